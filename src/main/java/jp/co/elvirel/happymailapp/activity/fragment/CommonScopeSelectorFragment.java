/*
 * Shows two side-by-side option lists filled from fragment arguments, where the user picks one row
 * per side in single mode or toggles any number of rows in MULTI mode, and reports the choices as
 * codes and labels for a profile update. onCreateView reads the arguments and finds both
 * ListViews. onActivityCreated then builds the row lists, drops rows whose master value is in the
 * ignore list, and attaches adapters and click listeners. Each click rebuilds that side's list
 * from its source strings, filters it again and refreshes its adapter.
 * callRequestUpdateSingleProfile sends the update and reports the outcome through a boolean
 * callback.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.adapter.ProfileEditNormalAdapter;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.callback.SimpleBooleanCallBack;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.model.ListSelectorNormalModel;
import jp.co.elvirel.happymailapp.utils.EditMyProfileUtils;
import jp.co.elvirel.happymailapp.utils.UpdateSingleProfileUtils;

public class CommonScopeSelectorFragment extends BaseFragment  implements UpdateSingleProfileUtils {
    // view
    private ListView lvLeft_;
    private ListView lvRight_;

    // adp
    private ProfileEditNormalAdapter adapterLeft_;
    /**
     * Both adapters are created in onActivityCreated, and changeEnableCheckLeft/Right use them, so
     * those methods must not run before that step.
     */
    private ProfileEditNormalAdapter adapterRight_;

    // data model
    private List<ListSelectorNormalModel> arrayDataListLeft_ = null;
    /**
     * Replaced with a fresh list on every rebuild; the previous list is kept only long enough to
     * carry MULTI check states over to the new rows.
     */
    private List<ListSelectorNormalModel> arrayDataListRight_ = null;
    /**
     * Left labels come from "select_datas"; the right side reuses the same array unless
     * "select_datas_to" is supplied.
     */
    private String[] dataStrings_;
    private String[] dataStringsTo_;
    /**
     * Indexed by a row's value code; together with the ignore arrays it decides which rows
     * removeIgnoreItem drops.
     */
    private String[] itemMasterValue_;
    private String[] itemMasterValueTo_;
    private String[] ignore_item_;
    private String[] ignore_itemTo_;
    /**
     * Turned on in onActivityCreated once filtering applies; after rows are removed, list
     * positions no longer equal codes, so clicks pass the row's value code instead of its
     * position.
     */
    private boolean needIgnoreItemLeft_;
    private boolean needIgnoreItemRight_;
    private String dataType_;
    /**
     * Raw "data_code" argument: either one number or "left/right", for example "2/5". It is also
     * passed unchanged to the update call.
     */
    private String dataCode_;
    private String dataCode1_;
    private String dataCode2_;
    /**
     * In single mode this is a dataStrings_ index; in MULTI mode it is the last toggled code. The
     * initial value is parsed from dataCode_.
     */
    private int selectedRowLeft_ = 0;
    private int selectedRowRight_ = 0;
    private String titleKey_;
    private boolean isSelfProfile_ = false; //自分プロフィール以外やプロフィール編集以外に画面画いて持った時のflag
    private boolean isSearchBoard_ = false; //自分プロフィール以外やプロフィール編集以外に画面画いて持った時のflag


    //ユーティリティ
    private EditMyProfileUtils editMyProfileUtils_ = new EditMyProfileUtils();

    /**
     * 描画処理
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bundle
        this.receiptData();

        // レイアウトの指定
        View view = inflater.inflate(R.layout.common_scope_selector, container, false);

        // Arguments are read before the views are looked up, and both must exist before
        // onActivityCreated builds the lists.
        this.initControls(view);

        return  view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // The first build uses the rows parsed from dataCode_; there is no previous list yet, so
        // in MULTI mode only that code starts checked.
        updateSelectDatasLeft(selectedRowLeft_);
        updateSelectDatasRight(selectedRowRight_);

        //左側の無視アイテムを設定する
        if(this.checkIgnoreItemEnableLeft()) {
            // The flag is set only when filtering is possible, so later clicks re-filter and
            // switch to passing value codes.
            needIgnoreItemLeft_ = true;
            removeIgnoreItem(arrayDataListLeft_, itemMasterValue_, ignore_item_, true);
        }
        //右側の無視アイテムを設定する
        if(this.checkIgnoreItemEnableRight()){
            needIgnoreItemRight_ = true; removeIgnoreItem(arrayDataListRight_, itemMasterValueTo_, ignore_itemTo_, true);
        }


        // Adapters get the already filtered lists; later rebuilds hand over new lists through
        // setNormalDatas.
        adapterLeft_ = new ProfileEditNormalAdapter(HpmContext.getInstance(), arrayDataListLeft_);
        adapterRight_ = new ProfileEditNormalAdapter(HpmContext.getInstance(), arrayDataListRight_);

        lvLeft_.setAdapter(adapterLeft_);
        lvRight_.setAdapter(adapterRight_);

        lvLeft_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the tapped row's checkbox. In single mode a tap on the row that is already
                // checked does nothing, so it stays selected; in MULTI mode every tap toggles.
                CheckBox chkBox = (CheckBox) view.findViewById(R.id.listrow_profileedit_normal_check);
                if(!chkBox.isChecked() || dataType_.equals(String.valueOf(AppConstants.profileDataRowType.MULTI))) {
                    // After filtering, position i points into the shortened list, so the code
                    // stored in the row is used. Example: with row code 1 removed, position 1
                    // holds code 2.
                    if (needIgnoreItemLeft_) {
                        ListSelectorNormalModel model = arrayDataListLeft_.get(i);
                        int code = model.getValueCode();
                        changeEnableCheckLeft(code);
                    } else {
                        changeEnableCheckLeft(i);
                    }
                }
            }
        });

        lvRight_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CheckBox chkBox = (CheckBox) view.findViewById(R.id.listrow_profileedit_normal_check);
                if(!chkBox.isChecked() || dataType_.equals(String.valueOf(AppConstants.profileDataRowType.MULTI))) {
                    if (needIgnoreItemRight_) {
                        ListSelectorNormalModel model = arrayDataListRight_.get(i);
                        int code = model.getValueCode();
                        changeEnableCheckRight(code);
                    } else {
                        changeEnableCheckRight(i);
                    }
                }
            }
        });
    }

    /**
     * check item on/off
     */
    public void changeEnableCheckLeft(int selectRow) {
        // The index is stored first so that getDataCode1 and getDataString1 reflect the click even
        // in single mode.
        selectedRowLeft_ = selectRow;
        updateSelectDatasLeft(selectRow);

        //無視アイテムを設定する
        if(needIgnoreItemLeft_) {
            // The rebuild restores every source row, so ignored rows must be removed again each
            // time.
            removeIgnoreItem(arrayDataListLeft_, itemMasterValue_, ignore_item_, true);
        }

        adapterLeft_.setNormalDatas(arrayDataListLeft_);
        adapterLeft_.notifyDataSetChanged();
    }

    /**
     * check item on/off
     */
    public void changeEnableCheckRight( int selectRow) {
        // Mirrors changeEnableCheckLeft for the right list and its own arrays.
        selectedRowRight_ = selectRow;
        updateSelectDatasRight(selectRow);

        if(needIgnoreItemRight_) {
            removeIgnoreItem(arrayDataListRight_, itemMasterValueTo_, ignore_itemTo_, true);
        }

        adapterRight_.setNormalDatas(arrayDataListRight_);
        adapterRight_.notifyDataSetChanged();
    }

    /**
     * 左データを設定
     */
    private void updateSelectDatasLeft(int selectIndex) {
        List<ListSelectorNormalModel> oldArray;
        if(arrayDataListLeft_ == null) {
            oldArray = null;
        } else {
            oldArray = arrayDataListLeft_;
        }
        // A new list is built even on a click, so adapterLeft_ must be given it again afterwards.
        arrayDataListLeft_ = new ArrayList<>();

        for (int i = 0, size = dataStrings_.length; i < size; i++) {
            // In MULTI mode, entry 0 of the source strings is skipped and each remaining entry i
            // gets code i-1. Example: labels {X, A, B} produce rows A with code 0 and B with code
            // 1.
            if(dataType_.equals(String.valueOf(AppConstants.profileDataRowType.MULTI)) &&  i == 0) {
            }
            else {

                ListSelectorNormalModel row;



                if (dataType_.equals(String.valueOf(AppConstants.profileDataRowType.MULTI))) {
                    // The clicked code flips its previous checked state: it becomes checked if it
                    // was absent or unchecked in the old list, and unchecked otherwise.
                    if( selectIndex  == i -1) {
                        if(oldArray == null || (oldArray != null && !isCheckedCode(oldArray, i - 1) ) )
                            row = new ListSelectorNormalModel(dataStrings_[i], i - 1, true);
                        else
                            row = new ListSelectorNormalModel(dataStrings_[i], i - 1, false);
                    }
                    else {
                        // Every other code keeps its old checked state; on the first build with no
                        // old list, they all start unchecked.
                        if(oldArray != null && isCheckedCode(oldArray, i - 1) )
                            row = new ListSelectorNormalModel(dataStrings_[i], i - 1, true);
                        else
                            row = new ListSelectorNormalModel(dataStrings_[i], i - 1, false);
                    }


                }
                else {
                    String list_value = dataStrings_[i];
                    // Outside the own-profile and search-board screens, the self-profile "no
                    // selection" label is shown with the interest "no selection" text instead.
                    if (!isSelfProfile_ && !isSearchBoard_ && list_value.equals(HpmContext.getInstance().getResources().getString(R.string.value_no_select_profile_self))) {
                        list_value = HpmContext.getInstance().getResources().getString(R.string.value_no_select_interest);
                    }
                    // In single mode the row code equals its source index, and only the row
                    // matching selectIndex is checked.
                    if (selectIndex == i)
                        row = new ListSelectorNormalModel(list_value, i, true);
                    else
                        row = new ListSelectorNormalModel(list_value, i, false);
                }


                arrayDataListLeft_.add(row);
            }
        }

    }

    /**
     * 右データを設定
     */
    private void updateSelectDatasRight(int selectIndex) {
        List<ListSelectorNormalModel> oldArray;
        if(arrayDataListRight_ == null) {
            oldArray = null;
        } else {
            oldArray = arrayDataListRight_;
        }
        arrayDataListRight_ = new ArrayList<>();

        // Same rebuild as the left side, but it reads dataStringsTo_ and keeps its state in
        // arrayDataListRight_.
        for (int i = 0, size = dataStringsTo_.length; i < size; i++) {
            if(dataType_.equals(String.valueOf(AppConstants.profileDataRowType.MULTI)) &&  i == 0) {
            }
            else {
                ListSelectorNormalModel row;
                if (dataType_.equals(String.valueOf(AppConstants.profileDataRowType.MULTI))) {
                    if( selectIndex  == i -1) {
                        if(oldArray == null || (oldArray != null && !isCheckedCode(oldArray, i - 1) ) )
                            row = new ListSelectorNormalModel(dataStringsTo_[i], i - 1, true);
                        else
                            row = new ListSelectorNormalModel(dataStringsTo_[i], i - 1, false);
                    }
                    else {
                        if(oldArray != null && isCheckedCode(oldArray, i - 1) )
                            row = new ListSelectorNormalModel(dataStringsTo_[i], i - 1, true);
                        else
                            row = new ListSelectorNormalModel(dataStringsTo_[i], i - 1, false);
                    }
                }
                else {
                    String list_value = dataStringsTo_[i];
                    // Applies the same label substitution as the left side, so both columns show
                    // the same "no selection" wording.
                    if (!isSelfProfile_ && !isSearchBoard_ && list_value.equals(HpmContext.getInstance().getResources().getString(R.string.value_no_select_profile_self))) {
                        list_value = HpmContext.getInstance().getResources().getString(R.string.value_no_select_interest);
                    }
                    if (selectIndex == i)
                        row = new ListSelectorNormalModel(list_value, i, true);
                    else
                        row = new ListSelectorNormalModel(list_value, i, false);
                }
                arrayDataListRight_.add(row);
            }
        }

    }

    /**
     * All three header handlers are empty, so the header buttons do nothing while this fragment
     * registers them.
     */
    @Override
    protected void setHeaderCallBacks() {
        // headerの押下コールバック
        CommonHeaderCallBack callBacks = new CommonHeaderCallBack() {
            @Override
            public void onBackBtnPress() {

            }

            @Override
            public void onRightBtn1Press() {

            }

            @Override
            public void onRightBtn2Press() {

            }
        };
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).setHeaderCallBackFromFragment(callBacks);
        }
    }

    private void initControls(View view) {
        lvLeft_ =(ListView) view.findViewById(R.id.common_scope_selector_lv_left);
        lvRight_ =(ListView) view.findViewById(R.id.common_scope_selector_lv_right);
    }


    /**
     * Every list and code field used later is filled here, so this must run before any list is
     * built.
     */
    private void receiptData() {
        dataStrings_ = getArguments().getStringArray("select_datas");
        dataStringsTo_ = getArguments().getStringArray("select_datas");
        titleKey_ = getArguments().getString("data_key");
        dataType_ = getArguments().getString("data_type");
        dataCode_ = getArguments().getString("data_code");
        // Master values and ignore items are shared by both sides unless the "_to" keys below
        // override them for the right side.
        if(getArguments().containsKey("select_profile_item_values")) {
            itemMasterValue_ = getArguments().getStringArray("select_profile_item_values");
            itemMasterValueTo_ = getArguments().getStringArray("select_profile_item_values");
        }
        else {
            itemMasterValue_ = null;
            itemMasterValueTo_ = null;
        }
        if(getArguments().containsKey("select_ignore_item")) {
            ignore_item_ = getArguments().getStringArray("select_ignore_item");
            ignore_itemTo_ = getArguments().getStringArray("select_ignore_item");
        }
        else {
            ignore_item_ = null;
            ignore_itemTo_ = null;
        }
        // The right-side overrides are read only when a separate right label array is given; if it
        // is given without the "_to" keys, the right side has no master or ignore data.
        if(getArguments().getStringArray("select_datas_to") != null) {
            dataStringsTo_ = getArguments().getStringArray("select_datas_to");
            if(getArguments().containsKey("select_profile_item_values_to")) {
                itemMasterValueTo_ = getArguments().getStringArray("select_profile_item_values_to");
            }
            else {
                itemMasterValueTo_ = null;
            }
            if(getArguments().containsKey("select_ignore_item_to")) {
                ignore_itemTo_ = getArguments().getStringArray("select_ignore_item_to");
            }
            else {
                ignore_itemTo_ = null;
            }
        }
        if(getArguments().containsKey("is_self_profile")) {
            isSelfProfile_ = getArguments().getBoolean("is_self_profile");
        }
        if(getArguments().containsKey("is_search_board")) {
            isSearchBoard_ = getArguments().getBoolean("is_search_board");
        }
        // The value is split only when "/" appears after the first character. Example: "3/7" gives
        // left 3 and right 7, while "4" gives left 4 and right "0".
        if(dataCode_.indexOf("/") > 0) {
            String[] tempCode = dataCode_.split("/");
            dataCode1_ = tempCode[0];
            dataCode2_ = tempCode[1];
        }
        else {
            dataCode1_ = dataCode_;
            dataCode2_ = "0";
        }
        selectedRowLeft_ = Integer.parseInt(dataCode1_);
        selectedRowRight_ = Integer.parseInt(dataCode2_);

        // Filtering flags start off; onActivityCreated turns them on only after checking that
        // filtering applies.
        needIgnoreItemLeft_ = false;
        needIgnoreItemRight_ = false;
    }
    /**
     * Returns the label at the stored row in the raw left array, or "" when the row is negative.
     */
    public String getDataString1() {
        if(selectedRowLeft_ >= 0) {
            return String.valueOf(dataStrings_[selectedRowLeft_]);
        }
        else {
            return "";
        }
    }

    public String getDataString2() {
        if(selectedRowRight_ >= 0) {
            return String.valueOf(dataStringsTo_[selectedRowRight_]);
        }
        else {
            return "";
        }
    }
    /**
     * In MULTI mode this returns the 1-based positions of checked rows, joined by commas. With no
     * removals, position p holds code p, so p+1 is that row's source index. Example: if codes 0
     * and 2 are checked, the result is "1,3". It is "" when nothing is checked.
     */
    public String getDataCode1() {
        if(dataType_.equals(String.valueOf(AppConstants.profileDataRowType.MULTI))) {
            String result_str = "";
            int size = arrayDataListLeft_.size();
            for (int i = 0; i < size; i++) {
                if (arrayDataListLeft_.get(i).isChecked()) {
                    if (result_str.equals("")){
                        result_str = String.valueOf(i + 1);
                    }
                    else {
                        result_str += ("," + String.valueOf(i + 1));
                    }
                }
            }
            return result_str;
        }
        else {
            // In single mode the stored index is returned as text.
            return String.valueOf(selectedRowLeft_);
        }
    }
    /**
     * Same encoding as getDataCode1, applied to the right list.
     */
    public String getDataCode2() {
        if(dataType_.equals(String.valueOf(AppConstants.profileDataRowType.MULTI))) {
            String result_str = "";
            int size = arrayDataListRight_.size();
            for (int i = 0; i < size; i++) {
                if (arrayDataListRight_.get(i).isChecked()) {
                    if (result_str.equals("")){
                        result_str = String.valueOf(i + 1);
                    }
                    else {
                        result_str += ("," + String.valueOf(i + 1));
                    }
                }
            }
            return result_str;
        }
        else {
            return String.valueOf(selectedRowRight_);
        }
    }

    /**
     * check item ignore enable left
     */
    private boolean checkIgnoreItemEnableLeft() {
        // Filtering applies only when the selected row is non-negative and both the ignore list
        // and the master values were supplied.
        boolean ignoreEnable = true;
        if(selectedRowLeft_ < 0) {
            ignoreEnable = false;
        }
        if(ignore_item_ == null) {
            ignoreEnable = false;
        };
        if(itemMasterValue_ == null) {
            ignoreEnable = false;
        };
        return ignoreEnable;
    }

    /**
     * check item ignore enable right
     */
    private boolean checkIgnoreItemEnableRight() {
        boolean ignoreEnable = true;
        if(selectedRowRight_ < 0) {
            ignoreEnable = false;
        }
        if(ignore_itemTo_ == null) {
            ignoreEnable = false;
        };
        if(itemMasterValueTo_ == null) {
            ignoreEnable = false;
        };
        return ignoreEnable;
    }

    /**
     * Returns the checked state of the first row with that code, or false when no row has it.
     */
    private boolean isCheckedCode(List<ListSelectorNormalModel> list, int code) {
        for (ListSelectorNormalModel model : list) {
            if (model.getValueCode() == code) {
                return model.isChecked();
            }
        }
        return false;
    }

    /**
     * Looks up the row's master value by its code and reports whether that value appears in the
     * ignore list.
     */
    private boolean checkIgnoreItem(ListSelectorNormalModel item,String[] itemMasterValue,String[] ignoreItem) {
        boolean result = false;
        String strItemMasterValue = itemMasterValue[item.getValueCode()];
        int size = ignoreItem.length;
        for(int i=0;i<size;i++) {
            if(ignoreItem[i].equals(strItemMasterValue)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Removes rows from the list in place; passing false for flag leaves the list untouched.
     */
    private void removeIgnoreItem(List<ListSelectorNormalModel> item, String[] masterParam, String[] ignoreItem,boolean flag) {
        if(flag) {
            for(int i=0;i<item.size();i++) {
                ListSelectorNormalModel listItem = item.get(i);
                if(checkIgnoreItem(listItem, masterParam, ignoreItem)) {
                    item.remove(i);
                    // 削除後に詰められた次の要素も判定する
                    i--;
                }
            }

        }
    }


    /**
     * データ更新API呼び出し
     * @param callback
     * @param bundle
     */
    @Override
    public void callRequestUpdateSingleProfile(Bundle bundle, final SimpleBooleanCallBack callback){
        // The update request carries dataCode_. The third argument reports false without going
        // through the API event.
        editMyProfileUtils_.callRequestUpdateSingleProfile(
                bundle,
                dataCode_,
                () -> callback.onResultCallBack(false),
                new APIEvent<BaseModel>() {

                    @Override
                    public void onSuccess(BaseModel response) {
                        // Success is passed straight to the caller as true.
                        updateSingleProfSuccess(callback);
                    }

                    @Override
                    public void onFailure(BaseModel error) {
                        // The failure reaches the caller as false only after the error dialog
                        // returns its result.
                        showSimpleErrorDialog(error, new CommonDialogCallBack() {
                                @Override
                                public void onResultCallBack(int result) {
                                    callback.onResultCallBack(false);
                                }
                        });
                    }
                });
    }

    private void updateSingleProfSuccess(SimpleBooleanCallBack callback){
        callback.onResultCallBack(true);
    }
}
