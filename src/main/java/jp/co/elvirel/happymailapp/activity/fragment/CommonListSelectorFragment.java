/*
 * Shows a list of profile choices that come in as string-array arguments, and lets the user pick
 * one row or several; ProfileEditNormalAdapter draws the rows. onCreateView reads the arguments
 * and parses the current code, onActivityCreated builds arrayDataList_ and attaches the adapter
 * and click listener, and each click rebuilds the whole list through changeEnableCheck and
 * updateProfileDatas before handing it back to the adapter. getDataCode and getDataString read the
 * checked state back as a comma-separated index code or a slash-joined title string.
 * callRequestUpdateSingleProfile sends dataCode_ through EditMyProfileUtils and reports the
 * outcome as a boolean callback. onActivityCreated must run before any click or getter, because
 * those need arrayDataList_ and the adapter.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.adapter.ProfileEditNormalAdapter;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.SimpleBooleanCallBack;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.model.ListSelectorNormalModel;
import jp.co.elvirel.happymailapp.utils.EditMyProfileUtils;
import jp.co.elvirel.happymailapp.utils.UpdateSingleProfileUtils;

public class CommonListSelectorFragment extends BaseFragment implements UpdateSingleProfileUtils {
    private ListView lvProfileEdit_;                         //プロファイル編集リスト
    private TextView tvNotice_;

    private ProfileEditNormalAdapter profileEditNormalAdapter_;     //プロファイル編集アダプタ

    /**
     * Row titles; their array index is the row index that dataCode_, iconFileNames_ and
     * itemMasterValue_ share.
     */
    private String[] dataStrings_;                   //情報内容
    private String[] iconFileNames_ = null;          //画像ファイル名
    private String[] itemMasterValue_;               //項目マスタ値
    /**
     * Master values whose rows are dropped from the single-select list; each entry is compared by
     * exact string match against itemMasterValue_.
     */
    private String[] ignore_item_;                   //不要な項目マスタ値

    private String dataType_;                        //プロファイル情報行種別
    /**
     * In multi mode, a comma-separated list of dataStrings_ indices; in single mode, one index,
     * with null or empty read as "0".
     */
    private String dataCode_;                        //プロファイル情報コード
    private String noticeStr_ = null;
    /**
     * Parsed as an int on each multi-select click; "0" or an absent argument means no cap on
     * checked rows.
     */
    private String itemLimit_ = null;
    /**
     * Index into dataStrings_ of the single selected row; it stays -1 in multi mode, and
     * getDataString uses it only when it is 0 or more.
     */
    private int selectedRow_ = -1;                      //選択された行番号

    private List<ListSelectorNormalModel> arrayDataList_ = null;    //通常リスト情報項目リスト

    /**
     * Strings, not ints: checkSelected compares each one with String.valueOf(rowIndex).
     */
    private String[] selectedRows_ = null;                //チェック選択時の選択された行番号配列
    /**
     * Set when the clicked unchecked row has master value "0"; updateProfileDatas then unchecks
     * every other row.
     */
    private boolean isMultiDefaultCheck_ = false;
    private boolean isMultiSelect_ = false;
    private boolean isSelfProfile_ = false;
    /**
     * In multi mode, row 0 of dataStrings_ is listed only when this is true; otherwise list
     * entries and codes are shifted by one.
     */
    private boolean needFirstRow_ = false;
    /**
     * In single mode, row 0 is left out of the list, so changeEnableCheck adds 1 to turn a click
     * position back into a dataStrings_ index.
     */
    private boolean hideFirstRow_ = false;
    private boolean needIcons_ = false;
    /**
     * Set once in onActivityCreated; it makes every later rebuild drop the ignored rows again.
     */
    private boolean needIgnoreItem_ = false;

    private EditMyProfileUtils editMyProfileUtils_ = new EditMyProfileUtils(); //EditMyProfileUtilsのオジェクト

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_list_selector, container, false);

        // Assumes getArguments() is non-null; only select_datas, data_type and data_code are read
        // without a containsKey check.
        dataStrings_ = getArguments().getStringArray("select_datas");
        if (getArguments().containsKey("select_profile_item_values")) {
            itemMasterValue_ = getArguments().getStringArray("select_profile_item_values");
        } else {
            itemMasterValue_ = null;
        }
        if (getArguments().containsKey("select_ignore_item")) {
            ignore_item_ = getArguments().getStringArray("select_ignore_item");
        } else {
            ignore_item_ = null;
        }
        if (getArguments().containsKey("select_icons")) {
            iconFileNames_ = getArguments().getStringArray("select_icons");
        } else {
            iconFileNames_ = null;
        }
        dataType_ = getArguments().getString("data_type");
        dataCode_ = getArguments().getString("data_code");
        if (getArguments().containsKey("is_self_profile")) {
            isSelfProfile_ = getArguments().getBoolean("is_self_profile");
        }
        if (getArguments().containsKey("notice_text")) {
            noticeStr_ = getArguments().getString("notice_text");
        }
        if (getArguments().containsKey("need_first_row")) {
            needFirstRow_ = getArguments().getBoolean("need_first_row");
        }
        if (getArguments().containsKey("is_hide_first_row")) {
            hideFirstRow_ = getArguments().getBoolean("is_hide_first_row");
        }
        if (getArguments().containsKey("item_limit")) {
            itemLimit_ = getArguments().getString("item_limit");
        } else {
            itemLimit_ = null;
        }
        if (getArguments().containsKey("need_icons")) {
            needIcons_ = getArguments().getBoolean("need_icons");
        } else {
            needIcons_ = false;
        }

        if (dataType_ != null && dataType_.equals(String.valueOf(AppConstants.profileDataRowType.MULTI))) {
            isMultiSelect_ = true;
        } else {
            isMultiSelect_ = false;
        }

        if (isMultiSelect_) {
            // In multi mode data_code is read without a null check. An empty code yields one ""
            // entry, which no row index matches, so nothing starts checked.
            if (dataCode_.equals("")) {
                selectedRows_ = new String[1];
                selectedRows_[0] = "";
            } else {
                // For example "2,5" becomes ["2","5"], so rows 2 and 5 of dataStrings_ start
                // checked; the match is exact, so "2, 5" would miss row 5.
                selectedRows_ = dataCode_.split(",");
            }
        } else {
            if (dataCode_ == null || dataCode_.equals("")) {
                dataCode_ = "0";
            }
            // An absent or empty code selects row 0; a non-numeric code makes Integer.parseInt
            // throw NumberFormatException.
            selectedRow_ = Integer.parseInt(dataCode_);
        }
        // Both flags start false: the default-check flag is set only by clicks, and ignore-item
        // removal is decided in onActivityCreated.
        isMultiDefaultCheck_ = false;
        needIgnoreItem_ = false;

        initControls(view);
        return view;
    }

    //コントロール初期化
    private void initControls(final View view) {
        lvProfileEdit_ = view.findViewById(R.id.common_listselector_lv);                    //プロファイル編集リスト
        tvNotice_ = view.findViewById(R.id.common_listselector_tv_notice);
        // The notice appears only when a notice_text argument was supplied.
        if (noticeStr_ == null) {
            tvNotice_.setVisibility(View.GONE);
        } else {
            tvNotice_.setText(noticeStr_);
            tvNotice_.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The multi path checks the rows from selectedRows_; the single path builds the list with
        // the parsed row already checked.
        if (isMultiSelect_) {
            initProfileDatasMulti();
        } else {
            updateProfileDatas(selectedRow_);
            // 不要な項目を削除
            if (checkIgnoreItemEnable()) {
                needIgnoreItem_ = true;
                removeIgnoreItem(arrayDataList_, true);
            }
        }

        // updateProfileDatas replaces arrayDataList_ with a new list on each rebuild, so
        // changeEnableCheck must pass it back with setNormalDatas.
        profileEditNormalAdapter_ = new ProfileEditNormalAdapter(HpmContext.getInstance(), arrayDataList_, needIcons_);
        lvProfileEdit_.setAdapter(profileEditNormalAdapter_);

        final Bundle bundle = getArguments();
        if (bundle != null) {
            // Scrolling is opt-in and defaults to false when the flag is absent.
            if (bundle.getBoolean("intent_need_to_scroll_to_selected_item", false)) {
                scrollToSelectItem();
            }
        }

        lvProfileEdit_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

                final String itemVal = arrayDataList_.get(position).getItemVal();

                //項目が「おび」の場合、クリックを無視
                if (itemVal != null && itemVal.equals("obi")) {
                    return;
                }

                // 単一選択で選択済みの行がクリックされた場合は何もしない
                final CheckBox cb = view.findViewById(R.id.listrow_profileedit_normal_check);
                // The check state is read from the clicked row's view; in single mode, clicking
                // the row that is already checked changes nothing.
                if (cb.isChecked() && !isMultiSelect_) {
                    return;
                }

                if (isMultiSelect_) {
                    isMultiDefaultCheck_ = false;
                    if (itemMasterValue_ != null) {
                        final int dataPos = position;
                        int count = 0;
                        // A click on an unchecked row whose master value is "0" becomes a default
                        // check, so the item limit is skipped and all other rows get cleared.
                        if (getItemMasterValue(arrayDataList_, dataPos).equals("0") && !arrayDataList_.get(dataPos).isChecked()) {
                            isMultiDefaultCheck_ = true;
                        }
                        if (!isMultiDefaultCheck_ && itemLimit_ != null) {
                            final int intLimit = Integer.parseInt(itemLimit_);
                            if (intLimit != 0) {
                                // The current count comes from the slash-joined titles. With limit
                                // 3 and "A/B/C", count is 3, so only a click on a checked row
                                // (unchecking it) gets through.
                                count = getDataString().isEmpty() ? 0 : getDataString().split("/").length;
                                if (count >= intLimit) {
                                    if (cb.isChecked()) {
                                        changeEnableCheck(position);
                                    }
                                } else {
                                    changeEnableCheck(position);
                                }
                            } else {
                                changeEnableCheck(position);
                            }
                        } else {
                            changeEnableCheck(position);
                        }
                    } else {
                        changeEnableCheck(position);
                    }
                } else {
                    if (needIgnoreItem_) {
                        final int valueCode = arrayDataList_.get(position).getValueCode();
                        // valueCode is the row's original dataStrings_ index. With hideFirstRow_,
                        // valueCode 4 is passed as 3, and changeEnableCheck adds 1 to get
                        // selectedRow_ 4.
                        changeEnableCheck(hideFirstRow_ ? valueCode - 1 : valueCode);
                    } else {
                        changeEnableCheck(position);
                    }
                }
            }
        });
    }

    // 選択された行番号を取得
    @Override
    public String getDataCode() {
        String strRet = "";

        // In multi mode an empty list returns "0", while a non-empty list with nothing checked
        // returns "".
        if (isMultiSelect_) {
            final int cnt = arrayDataList_.size();
            if (cnt == 0) {
                strRet = "0";
            }
            for (int i = 0; i < cnt; i++) {
                final int dataPos;
                // Puts back the skipped row 0: with needFirstRow_ false, checked list items 0 and
                // 2 produce "1,3", which matches the indices parsed from data_code.
                if (needFirstRow_) {
                    dataPos = i;
                } else {
                    dataPos = i + 1;
                }
                if (arrayDataList_.get(i).isChecked()) {
                    if (strRet.equals("")) {
                        strRet = String.valueOf(dataPos);
                    } else {
                        strRet += "," + String.valueOf(dataPos);
                    }
                }
            }
        } else {
            // The row is returned as an index even when its title was swapped for display.
            strRet = String.valueOf(selectedRow_);
        }
        return strRet;
    }

    // 選択された情報内容を取得
    public String getDataString() {
        String strRet = "";

        // Checked titles are joined with "/"; the click handler counts checked rows by splitting
        // this string again.
        if (isMultiSelect_) {
            final int cnt = arrayDataList_.size();
            if (cnt == 0) {
                strRet = "0";
            }
            for (int i = 0; i < cnt; i++) {
                if (arrayDataList_.get(i).isChecked()) {
                    if (strRet.equals("")) {
                        strRet = arrayDataList_.get(i).getTitle();
                    } else {
                        strRet += "/" + arrayDataList_.get(i).getTitle();
                    }
                }
            }
        } else {
            if (selectedRow_ >= 0) {
                // Reads the raw dataStrings_ entry, not the swapped title that updateProfileDatas
                // may show.
                strRet = String.valueOf(dataStrings_[selectedRow_]);
            }
        }
        return strRet;
    }

    // 通常プロファイル編集のデータを初期化(複数選択用)
    private void initProfileDatasMulti() {
        // 既存のデータリストを退避
        List<ListSelectorNormalModel> arrayBaksKetaigakuList = arrayDataList_;
        if (arrayBaksKetaigakuList == null) {
            arrayBaksKetaigakuList = null;
        }

        int cnt = 1;
        // 通常リスト情報項目リスト新規生成
        arrayDataList_ = new ArrayList<ListSelectorNormalModel>();
        if (needFirstRow_) {
            cnt = 0;
        }
        final int lineCnt = dataStrings_.length;
        // The loop index i is the dataStrings_ index and rowNo is the list index. For example,
        // with needFirstRow_ false, dataStrings_[3] becomes list item 2.
        for (int i = cnt; i < lineCnt; i++) {
            final int rowNo;
            if (needFirstRow_) {
                rowNo = i;
            } else {
                rowNo = i - 1;
            }
            boolean checked = false;
            // With a previous list, a selected row keeps its check only if it was unchecked
            // before, and an unselected row keeps its previous check, so the result is the XOR of
            // the two.
            if (checkSelected(i)) {
                if (arrayBaksKetaigakuList == null) {
                    checked = true;
                } else if (arrayBaksKetaigakuList != null && !arrayBaksKetaigakuList.get(rowNo).isChecked()) {
                    checked = true;
                }
            } else {
                if (arrayBaksKetaigakuList != null && arrayBaksKetaigakuList.get(rowNo).isChecked()) {
                    checked = true;
                }
            }
            String imgFileName = "";
            // 画像ファイルあり？
            if (iconFileNames_ != null) {
                // 画像ファイル名指定あり？
                imgFileName = iconFileNames_[i];
            }
            // rowNo is stored as the value code, which getItemMasterValue later uses as an index
            // into itemMasterValue_.
            arrayDataList_.add(new ListSelectorNormalModel(dataStrings_[i], rowNo, imgFileName, checked));
        }
    }

    // 選択された行番号行情報かチェック
    private boolean checkSelected(final int lineNo) {
        boolean blnRet = false;

        // A linear scan that stops at the first exact string match; an empty selection array
        // returns false.
        final int sltCnt = selectedRows_.length;
        for (int i = 0; i < sltCnt; i++) {
            if (selectedRows_[i].equals(String.valueOf(lineNo))) {
                blnRet = true;
                break;
            }
        }
        return blnRet;
    }

    // 通常プロファイル編集のデータを更新
    private void updateProfileDatas(final int position) {

        // 既存のデータリストを退避
        List<ListSelectorNormalModel> arrayBaksKetaigakuLists = arrayDataList_;
        if (arrayBaksKetaigakuLists == null) {
            arrayBaksKetaigakuLists = null;
        }
        // 通常リスト情報項目リスト新規生成
        arrayDataList_ = new ArrayList<ListSelectorNormalModel>();
        int cnt = 0;
        final int lineCnt = dataStrings_.length;
        if (isMultiSelect_) {
            if (!needFirstRow_) {
                cnt = 1;
            }
        } else {
            if (hideFirstRow_) {
                cnt = 1;
            }
        }
        for (int i = cnt; i < lineCnt; i++) {
            String imgFileName = "";
            // 画像ファイルあり？
            if (iconFileNames_ != null) {
                // 画像ファイル名指定あり？
                imgFileName = iconFileNames_[i];
            }
            ListSelectorNormalModel normalData;
            if (isMultiSelect_) {
                final int rowNo;
                if (needFirstRow_) {
                    rowNo = i;
                } else {
                    rowNo = i - 1;
                }
                // The clicked row flips: checked before means unchecked now, and unchecked or no
                // previous list means checked now.
                if (position == rowNo) {
                    // キャンセル？
                    if (arrayBaksKetaigakuLists != null && arrayBaksKetaigakuLists.get(rowNo).isChecked()) {
                        normalData = new ListSelectorNormalModel(dataStrings_[i], rowNo, imgFileName, false);
                    }
                    // 選択処理?
                    else {
                        normalData = new ListSelectorNormalModel(dataStrings_[i], rowNo, imgFileName, true);
                    }
                } else {
                    // 0が選択された場合のチェック処理
                    if (isMultiDefaultCheck_) {
                        normalData = new ListSelectorNormalModel(dataStrings_[i], rowNo, imgFileName, false);
                    } else if (arrayBaksKetaigakuLists != null && arrayBaksKetaigakuLists.get(rowNo).isChecked()) {
                        if (getItemMasterValue(arrayBaksKetaigakuLists, rowNo) == null) {
                            normalData = new ListSelectorNormalModel(dataStrings_[i], rowNo, imgFileName, true);
                        } else if (getItemMasterValue(arrayBaksKetaigakuLists, rowNo).equals("0")) {
                            normalData = new ListSelectorNormalModel(dataStrings_[i], rowNo, imgFileName, false);
                        } else {
                            normalData = new ListSelectorNormalModel(dataStrings_[i], rowNo, imgFileName, true);
                        }
                    } else {
                        normalData = new ListSelectorNormalModel(dataStrings_[i], rowNo, imgFileName, false);
                    }
                }
            } else {
                String title = dataStrings_[i];
                // When editing someone else's criteria, the self-profile "no selection" label is
                // swapped for the interest wording.
                if (!isSelfProfile_) {
                    if (title.equals(HpmContext.getInstance().getResources().getString(R.string.value_no_select_profile_self))) {
                        title = HpmContext.getInstance().getResources().getString(R.string.value_no_select_interest);
                    }
                }
                // In single mode only the row at position is checked. The value code is the
                // dataStrings_ index i, and only unchecked rows carry the master value in the
                // model.
                if (position == i) {
                    normalData = new ListSelectorNormalModel(title, i, imgFileName, true);
                } else {
                    if (itemMasterValue_ == null) {
                        normalData = new ListSelectorNormalModel(title, i, imgFileName, false);
                    } else {
                        normalData = new ListSelectorNormalModel(title, itemMasterValue_[i], i, imgFileName, false);
                    }
                }
            }
            arrayDataList_.add(normalData);
        }
    }

    // チェック状態を選択された項目のみにする
    public void changeEnableCheck(final int position) {
        // Turns a list position into a dataStrings_ index: with hideFirstRow_, position 0 means
        // row 1.
        if (hideFirstRow_) {
            selectedRow_ = position + 1;
        } else {
            selectedRow_ = position;
        }

        updateProfileDatas(selectedRow_);

        if (!isMultiSelect_) {
            // The rebuild puts back every row, so ignored rows have to be removed again before the
            // adapter sees the list.
            if (needIgnoreItem_) {
                removeIgnoreItem(arrayDataList_, true);
            }
        }

        profileEditNormalAdapter_.setNormalDatas(arrayDataList_);
        profileEditNormalAdapter_.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Looks up the master value through the model's value code rather than its list position;
     * returns null when no master values were supplied.
     */
    private String getItemMasterValue(final List<ListSelectorNormalModel> data, final int position) {
        if (itemMasterValue_ == null) {
            return null;
        }
        final int pos = data.get(position).getValueCode();
        return itemMasterValue_[pos];
    }

    private boolean checkIgnoreItemEnable() {
        // Removal applies only when a row is selected and both the ignore list and master values
        // were supplied.
        if (selectedRow_ >= 0) {
            if (ignore_item_ != null && itemMasterValue_ != null) {
                return true;
            }
        }
        return false;
    }

    private boolean checkIgnoreItem(final ListSelectorNormalModel data) {
        boolean isRemove = false;

        // Uses the model's value code as the index into itemMasterValue_, so it works even after
        // earlier removals have shifted list positions.
        final String itemVal = itemMasterValue_[data.getValueCode()];
        for (int i = 0; i < ignore_item_.length; i++) {
            if (ignore_item_[i].equals(itemVal)) {
                isRemove = true;
                break;
            }
        }
        if (isRemove) {
            return true;
        } else {
            return false;
        }

    }

    private void removeIgnoreItem(final List<ListSelectorNormalModel> data, final boolean remove) {
        if (remove) {
            // Removes in place. The index is stepped back after each removal so the item that
            // moves into slot i is also tested. The flag is true at every call shown here.
            for (int i = 0; i < data.size(); i++) {
                ListSelectorNormalModel tmp = data.get(i);
                if (checkIgnoreItem(tmp)) {
                    data.remove(i);
                    // 削除後に詰められた次の項目も判定する
                    i--;
                }
            }
        }
    }

    @Override
    public void callRequestUpdateSingleProfile(final Bundle bundle, final SimpleBooleanCallBack callBack) {
        // There are three outcomes: the no-argument callback handed to EditMyProfileUtils reports
        // false, API success reports true, and API failure reports false only after the error
        // dialog returns a result.
        editMyProfileUtils_.callRequestUpdateSingleProfile(bundle, dataCode_,
                () -> callBack.onResultCallBack(false),
                new APIEvent<BaseModel>() {
                    @Override
                    public void onSuccess(final BaseModel baseModel) {
                        updateSingleProfSuccess(callBack);
                    }

                    @Override
                    public void onFailure(final BaseModel baseModel) {
                        showSimpleErrorDialog(baseModel, new CommonDialogCallBack() {
                            @Override
                            public void onResultCallBack(final int dialogResultId) {
                                callBack.onResultCallBack(false);
                            }
                        });
                    }
                });
    }

    private void updateSingleProfSuccess(final SimpleBooleanCallBack callBack) {
                // Success needs no local work beyond reporting true.
                callBack.onResultCallBack(true);
    }

    private void scrollToSelectItem() {
        // Posting defers the check until the list has laid out the adapter rows, so
        // getLastVisiblePosition reflects them.
        lvProfileEdit_.post(() -> {
            final boolean isLastItem = lvProfileEdit_.getLastVisiblePosition() == arrayDataList_.size() - 1;
            // If the last row is already on screen, nothing further can scroll into view, so no
            // scroll is made.
            if (isLastItem) {
                return;
            }

            // Scrolls to the first checked row only, bringing it to the top (offset 0) over 500
            // ms.
            for (int pos = 0; pos < arrayDataList_.size(); pos++) {
                if (arrayDataList_.get(pos).isChecked()) {
                    final int offset = 0;
                    final int duration = 500;
                    lvProfileEdit_.smoothScrollToPositionFromTop(pos, offset, duration);
                    break;
                }
            }
        });
    }
}
