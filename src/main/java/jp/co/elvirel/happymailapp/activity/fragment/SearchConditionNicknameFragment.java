/*
 * Shows the nickname-search conditions as a list and lets the user edit, reset and run them. The
 * rows come from the SEARCH_NICKNAME layout list, joined with the saved NICKNAME_ITEM interest
 * values. Tapping a row opens an area selector, a text editor or an option selector, and registers
 * a callback with the parent SearchConditionActivity. That callback turns the returned value back
 * into a stored code, writes it to the interest profile helper and rebuilds every list. The search
 * button sends all stored NICKNAME_ITEM values to update_interest.php and opens the results screen
 * on success; the reset button reloads them from get_interest.php. oldData_ links each editor
 * launch to its result, so an editor must set it before its callback runs.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.AreaSelectExpandableActivity;
import jp.co.elvirel.happymailapp.activity.SearchConditionActivity;
import jp.co.elvirel.happymailapp.activity.SearchConditionEditActivity;
import jp.co.elvirel.happymailapp.activity.SearchNicknameResultActivity;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.GetInterestResponse;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.model.DataCombineModel;
import jp.co.elvirel.happymailapp.model.InterestProfileInfo;
import jp.co.elvirel.happymailapp.model.ProfItemInfo;
import jp.co.elvirel.happymailapp.model.ProfLayoutInfo;
import jp.co.elvirel.happymailapp.model.SearchConditionDataRowModel;
import jp.co.elvirel.happymailapp.utils.AreaInfoHelper;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.InterestProfileInfoHelper;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.MasterDataConverter;
import jp.co.elvirel.happymailapp.utils.ProfLayoutInfoHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief  Search Condition Nickname Class.
 */
public class SearchConditionNicknameFragment extends BaseFragment {
    /**
     * Code of the row being edited. It is set when an editor opens and compared with the converted
     * result so an unchanged edit is dropped. The text and option editors store "0" when the code
     * is empty; the area editor stores the raw code.
     */
    private String oldData_;
    // views
    private ListView searchListView_ = null;
    /**
     * Created in initControls, so updateLists may only run after onCreateView.
     */
    private SearchTitleAdapter adapter_ = null;
    /**
     * One row per layout entry, in layout order, so a ListView position indexes this list
     * directly. initLists replaces it on every rebuild.
     */
    private List<SearchConditionDataRowModel> conditionRowMap_ = null;
    /**
     * Maps a layout key to its stored code and display text. A range entry is keyed by its whole
     * bracketed, comma-joined item string. Single-key entries with no stored value get no entry,
     * so addRowMap gives those rows empty strings.
     */
    private Map<String, DataCombineModel> conditionValueMap_ = null;
    /**
     * Property-to-value map of DEFAULT_SETTING_ITEM entries, used only to pick the value text
     * color. It stays null until such entries exist and keeps its old contents when a later
     * rebuild finds none.
     */
    private Map<String, String> conditionDefaultSettingMap_ = null;
    /**
     * The four layout lists are parallel: index i of each describes the same layout entry.
     */
    private List layoutCodes_;
    private List layoutStrings_;
    /**
     * "1" when the layout item contains a comma (a from/to range entry such as "[x_from, x_to]"),
     * otherwise "0".
     */
    private List layoutCodesArray_;
    /**
     * Null remarks are stored as "", so each index always has a string.
     */
    private List layoutRemarks_;

    /**
     * initLists must run before the view is built, because initControls attaches an adapter that
     * reads conditionRowMap_ at once.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Init
        initLists();

        // root
        View v = inflater.inflate(R.layout.fragment_search_condition_nickname, container, false);

        // Init Views
        initControls(v);

        return v;
    }

    /**
     * Opens the area selector for the residence row. The raw code is passed unchanged, so an empty
     * code stays empty here, unlike in the other two editors.
     */
    private void gotoAreaSelectActivity(final int position) {
        // Kept for onInterestEditResultCallback, which compares it with the new code to detect an
        // unchanged selection.
        oldData_ = conditionRowMap_.get(position).getValueCode1();

        final Intent i = new Intent(HpmContext.getInstance(), AreaSelectExpandableActivity.class);

        i.putExtra("title_string", conditionRowMap_.get(position).getTitleStr());
        i.putExtra("data_key", conditionRowMap_.get(position).getTitleKey());
        i.putExtra("data_type", String.valueOf(AppConstants.profileDataRowType.PLACE));
        i.putExtra("data_code", oldData_);
        i.putExtra("data_string", conditionRowMap_
                .get(position).getValueStr1());
        // The two selector type values 3 are passed as they stand.
        i.putExtra("area_select_type", 3);
        i.putExtra("common_selector_type", 3);
        i.putExtra("position", position);

        /* コールバック設定 */
        ActivityResultCallBack activityResultCallBack;
        // The callback goes through the parent activity, not through this fragment's own result
        // handling. If the host is not a SearchConditionActivity, no callback is registered here.
        activityResultCallBack = new ActivityResultCallBack() {
            @Override
            public void onResultCallBack(Bundle data) {
                onInterestEditResultCallback(data);
            }
        };
        FragmentActivity parentActivity = getActivity();
        if(parentActivity instanceof SearchConditionActivity){
            ((SearchConditionActivity) parentActivity).setSearchConditionEditCallback(activityResultCallBack);
        }
        // All three editors share REQUEST_SEARCH_CONDITION_EDIT, so the host tells them apart only
        // by the callback that was registered last.
        super.callStartActivitySlideInTransition(i, RequestCodeConstants.REQUEST_SEARCH_CONDITION_EDIT);
    }

    /**
     * Rebuilds all lists from the helpers. The four layout lists are filled first, then the value
     * map, the default map and finally the rows. The value map reads layoutCodes_ and
     * layoutCodesArray_, and the rows read the value map, so this order must be kept.
     */
    private void initLists() {
        final List lst = HpmContext.getInstance().getProfLayoutInfoHelper().getAllLayoutList(ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.SEARCH_NICKNAME);

        layoutCodes_ = new ArrayList<>(lst.size());
        layoutStrings_ = new ArrayList<>(lst.size());
        layoutCodesArray_ = new ArrayList<>(lst.size());
        layoutRemarks_ = new ArrayList<>(lst.size());

        final Iterator itr = lst.iterator();
        while (itr.hasNext()) {
            final ProfLayoutInfo profLayoutInfo = (ProfLayoutInfo) itr.next();
            layoutCodes_.add(profLayoutInfo.item);
            layoutStrings_.add(profLayoutInfo.title);
            // A comma marks a range entry whose item holds two keys. For example, "[x_from, x_to]"
            // gets flag "1" and "x_only" gets flag "0".
            if (profLayoutInfo.item.toString().contains(",")) {
                layoutCodesArray_.add("1");
            } else {
                layoutCodesArray_.add("0");
            }
            if (profLayoutInfo.remarks != null) {
                layoutRemarks_.add(profLayoutInfo.remarks);
            } else {
                layoutRemarks_.add("");
            }
        }

        makeConditionValueList();
        makeConditionDefaultSetting();
        makeSearchConditionRowMapBasic();

    }

    /**
     * Wires the search and reset buttons and the row tap handler to the list built by initLists.
     */
    private void initControls(final View root) {
        searchListView_ = (ListView) root.findViewById(R.id.fragment_searchcondition_edit_lv);

        // search
        final View buttonSearch = root.findViewById(R.id.fragment_searchcondition_btn_search);
        buttonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the stored NICKNAME_ITEM values as they are now; it does not read anything
                // from the visible rows.
                callRequestUpdateInterest();

            }
        });

        // reset
        final View buttonReset = root.findViewById(R.id.fragment_searchcondition_btn_reset);
        buttonReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reset discards local edits by reloading the nickname interest values from the
                // server; the list is rebuilt in getInterestSuccess.
                callRequestGetInterest();
            }
        });

        adapter_ = new SearchTitleAdapter();
        searchListView_.setAdapter(adapter_);
        searchListView_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // title_key_val is the key whose options and type are looked up. title_key_split
                // is the second key of a range row and stays "" for other rows.
                String title_key_split = "";
                String title_key_val = "";
                if (conditionRowMap_.get(position).getTitleKey().contains(",")) {
                    title_key_split = conditionRowMap_.get(position).getTitleKey();
                    // For "[x_from, x_to]" the split gives "[x_from" and " x_to]". The brackets
                    // and space are stripped, leaving title_key_val "x_from" and title_key_split
                    // "x_to".
                    String[] title_key_array = title_key_split.split(",");
                    title_key_val = title_key_array[0].replace("[", "");
                    title_key_array[1] = title_key_array[1].replace("]", "");
                    title_key_array[1] = title_key_array[1].replace(" ", "");
                    title_key_split = title_key_array[1];
                } else {
                    // The billboard row reads its options under
                    // interest_writing_billboard_himitu_off instead of its own key.
                    if (conditionRowMap_.get(position).getTitleKey().equals("interest_writing_billboard")) {
                        title_key_val = "interest_writing_billboard_himitu_off";
                    } else {
                        title_key_val = conditionRowMap_.get(position).getTitleKey();
                    }

                }
                // Residence uses the area selector; every other key is looked up in the profile
                // item master.
                if (title_key_val.equals("interest_residence")) {
                    gotoAreaSelectActivity(position);
                } else {
                    List<ProfItemInfo> profItemInfoList = HpmContext.getInstance().getProfItemInfoHelper().getProfileItemList(title_key_val);

                    List<String> typeList = new ArrayList<String>(profItemInfoList.size());
                    List<String> itemList = new ArrayList<String>(profItemInfoList.size());
                    List<String> maxlengthList = new ArrayList<String>(profItemInfoList.size());
                    List<String> noticeList = new ArrayList<String>(profItemInfoList.size());
                    List<String> itemLimtList = new ArrayList<String>(profItemInfoList.size());
                    // If the master has no entry for the key, the tap does nothing. Only the first
                    // entry of each lookup is ever used.
                    if (profItemInfoList.size() != 0) {
                        typeList.add((String) profItemInfoList.get(0).type);
                        itemList.add((String) profItemInfoList.get(0).item);
                        maxlengthList.add((String) profItemInfoList.get(0).maxlength);
                        noticeList.add((String) profItemInfoList.get(0).notice);
                        itemLimtList.add((String) profItemInfoList.get(0).item_limit);

                        // The second key's option JSON fills the "to" side of a range selector.
                        List<ProfItemInfo> profItemInfoList_to = HpmContext.getInstance().getProfItemInfoHelper().getProfileItemList(title_key_split);

                        List<String> items = new ArrayList<String>(profItemInfoList_to.size());
                        if (profItemInfoList_to.size() != 0) {
                            items.add((String) profItemInfoList_to.get(0).item);

                        }
                        if (title_key_val != null) {
                            // Nickname takes its length limit and notice from string resources,
                            // replacing the master values.
                            if (title_key_val.equals("interest_nickname")) {
                                maxlengthList.set(0, HpmContext.getInstance().getString(R.string.string_nickname_max_length));
                                noticeList.set(0, HpmContext.getInstance().getString(R.string.string_nickname_search_notice));

                            }
                        }
                        // A "text" type opens the free-text editor; every other type opens the
                        // option selector.
                        if (typeList.get(0).equals("text")) {
                            gotoNameEditActivity(position, maxlengthList, noticeList);
                        } else {
                            gotoSearchConditionEdit(position, itemList, typeList, items, noticeList, itemLimtList);
                        }

                    }
                }
            }
        });
    }

    /**
     * Builds one display row per layout entry. The row type comes from the key: COMMENT, PLACE,
     * MULTI for the listed keys, and NORMAL otherwise. Any range entry is then overridden to
     * SCOPE, or to BODY_SIZE_SCOPE when its item names one of the body-size keys.
     */
    private void makeSearchConditionRowMapBasic() {
        conditionRowMap_ = new ArrayList<>();
        String[] layoutCodes;
        String[] layoutStrings;
        List lstCodes = layoutCodes_;
        // The raw lists must hold only String values, or toArray into a String array throws
        // ArrayStoreException.
        layoutCodes = (String[]) lstCodes.toArray(new String[lstCodes.size()]);
        List lstStrings = layoutStrings_;
        layoutStrings = (String[]) lstStrings.toArray(new String[lstStrings.size()]);

        // The bound comes from the title list, which initLists fills to the same length as the
        // other three.
        final int array_size = layoutStrings.length;

        for (int index = 0; index < array_size; index++) {
            AppConstants.profileDataRowType profileDataRowType = AppConstants.profileDataRowType.NORMAL;
            if (layoutCodes[index].equals("interest_comment") ||
                    layoutCodes[index].equals("interest_comment_word")) {
                profileDataRowType = AppConstants.profileDataRowType.COMMENT;
            } else if (layoutCodes[index].equals("interest_residence")) {
                profileDataRowType = AppConstants.profileDataRowType.PLACE;
            } else if (layoutCodes[index].equals("interest_looks_male") ||
                    layoutCodes[index].equals("interest_looks_female") ||
                    layoutCodes[index].equals("interest_occupation_male") ||
                    layoutCodes[index].equals("interest_occupation_female") ||
                    layoutCodes[index].equals("interest_marital_status") ||
                    layoutCodes[index].equals("interest_smorking_status") ||
                    layoutCodes[index].equals("interest_drinking_status") ||
                    layoutCodes[index].equals("interest_match_grade") ||
                    layoutCodes[index].equals("interest_match_grade_male") ||
                    layoutCodes[index].equals("interest_match_grade_female") ||
                    layoutCodes[index].equals("interest_blood_type") ||
                    layoutCodes[index].equals("interest_interest") ||
                    layoutCodes[index].equals("interest_meeting_purpose")) {
                profileDataRowType = AppConstants.profileDataRowType.MULTI;
            }
            // This check runs after the key checks, so a range entry's type always replaces the
            // earlier choice. For example, "[search_billboard_body_size_b_low, ...]" gets flag
            // "1", which makes it SCOPE, and then BODY_SIZE_SCOPE.
            if (layoutCodesArray_.get(index).toString().equals("1")) {
                profileDataRowType = AppConstants.profileDataRowType.SCOPE;
                if (layoutCodes[index].contains("search_billboard_body_size_b_low") ||
                        layoutCodes[index].contains("search_billboard_body_size_w_low") ||
                        layoutCodes[index].contains("search_billboard_body_size_h_low")) {
                    profileDataRowType = AppConstants.profileDataRowType.BODY_SIZE_SCOPE;
                }
            }
            String remarks = "";
            if (layoutRemarks_.get(index).toString() != null) {
                remarks = layoutRemarks_.get(index).toString();
            }
            addRowMap(profileDataRowType, layoutCodes[index], layoutStrings_.get(index).toString(), remarks);
        }

    }

    /**
     * Appends one row. The stored code and text come from conditionValueMap_ by the full layout
     * key, or are "" when there is no entry.
     */
    private void addRowMap(final AppConstants.profileDataRowType type, final String key, final String title, final String remarks) {
        final DataCombineModel valueModel = conditionValueMap_.get(key);
        if (valueModel != null) {
            conditionRowMap_.add(new SearchConditionDataRowModel(type, key, title, valueModel.getValueCode1(),
                    valueModel.getValueStr1(), remarks));
        } else {
            conditionRowMap_.add(new SearchConditionDataRowModel(type, key, title, "", "", remarks));
        }
    }


    /**
     * Opens the text editor. An empty code is sent as "0", and only the first max-length and
     * notice values are used.
     */
    private void gotoNameEditActivity(final int position, final List<String> maxlengthList, final List<String> noticeList) {

        final Intent i = new Intent(HpmContext.getInstance(), SearchConditionEditActivity.class);
        if (TextUtils.isEmpty(conditionRowMap_.get(position).getValueCode1())) {
            oldData_ = "0";
        } else {
            oldData_ = conditionRowMap_.get(position).getValueCode1();
        }
        final String valTitle = conditionRowMap_.get(position).getTitleKey();
        i.putExtra("title_string", conditionRowMap_.get(position).getTitleStr());
        i.putExtra("data_key", valTitle);
        i.putExtra("data_type", String.valueOf(AppConstants.profileDataRowType.NAME));
        i.putExtra("data_code", oldData_);
        i.putExtra("data_string", conditionRowMap_
                .get(position).getValueStr1());
        i.putExtra("position", position);
        i.putExtra("max_text_size", maxlengthList.get(0));
        i.putExtra("notice_text", noticeList.get(0));

        /* コールバック設定 */
        ActivityResultCallBack activityResultCallBack;
        activityResultCallBack = new ActivityResultCallBack() {
            @Override
            public void onResultCallBack(Bundle data) {
                onInterestEditResultCallback(data);
            }
        };
        FragmentActivity parentActivity = getActivity();
        if(parentActivity instanceof SearchConditionActivity){
            ((SearchConditionActivity) parentActivity).setSearchConditionEditCallback(activityResultCallBack);
        }
        super.callStartActivitySlideInTransition(i, RequestCodeConstants.REQUEST_SEARCH_CONDITION_EDIT);
    }


    /**
     * Opens the option editor. The first item entry is parsed as a JSON array of title/val pairs
     * into parallel title and value arrays, plus "to" arrays for range rows. data_type and the
     * data_code form then depend on the item type. Extras put later under the same key replace
     * earlier ones, so data_code is overwritten for check, scope, normal and sex rows.
     */
    private void gotoSearchConditionEdit(final int position, final List<String> itemList, final List<String> typeList, final List<String> items, final List<String> noticeList, final List<String> itemLImitList) {
        final Intent i = new Intent(HpmContext.getInstance(), SearchConditionEditActivity.class);
        if (TextUtils.isEmpty(conditionRowMap_.get(position).getValueCode1())) {
            oldData_ = "0";
        } else {
            oldData_ = conditionRowMap_.get(position).getValueCode1();
        }
        final String valTitle = conditionRowMap_.get(position).getTitleKey();
        i.putExtra("title_string", conditionRowMap_.get(position).getTitleStr());
        i.putExtra("data_key", valTitle);
        i.putExtra("data_code", oldData_);
        i.putExtra("data_string", conditionRowMap_
                .get(position).getValueStr1());
        List<String> titles = new ArrayList<String>();
        List<String> values = new ArrayList<String>();
        List<String> titles_to = new ArrayList<String>();
        List<String> values_to = new ArrayList<String>();

        if (itemList.size() != 0) {
            final Gson gson = new Gson();
            SearchConditionProfileFragment.ProfItem[] profItemInfos_;


            // Sex gets an extra no-selection option at index 0, with a flag asking the editor to
            // hide that row.
            if (valTitle.equals("interest_sex")) {
                titles.add(HpmContext.getInstance().getString(R.string.value_no_select_interest));
                values.add(HpmContext.getInstance().getString(R.string.value_no_select_interest_val));
                i.putExtra("is_hide_first_row", true);
            }
            // Each parsed item adds its title and val at the same index, so index n of titles
            // labels index n of values.
            profItemInfos_ = gson.fromJson(itemList.get(0), SearchConditionProfileFragment.ProfItem[]
                    .class);
            String str;
            for (SearchConditionProfileFragment.ProfItem profItemInfo : profItemInfos_) {
                str = profItemInfo.title.toString();
                titles.add(str);
                str = profItemInfo.val.toString();
                values.add(str);
            }
            i.putExtra("select_datas", titles.toArray(
                    new String[titles.size()]));
            i.putExtra("select_profile_item_values", values.toArray(
                    new String[values.size()]));
            if (items.size() != 0) {
                profItemInfos_ = gson.fromJson(items.get(0), SearchConditionProfileFragment.ProfItem[]
                        .class);
                for (SearchConditionProfileFragment.ProfItem profItemInfo : profItemInfos_) {
                    str = profItemInfo.title.toString();
                    titles_to.add(str);
                    str = profItemInfo.val.toString();
                    values_to.add(str);
                }
                i.putExtra("select_datas_to", titles_to.toArray(
                        new String[titles_to.size()]));
                i.putExtra("select_profile_item_values_to", values_to.toArray(
                        new String[values_to.size()]));
            }
            // values_to stays empty when the second key had no options; these arrays feed the
            // range conversion below.
            String[] select_item_values = values.toArray(new String[values.size()]);
            String[] select_item_values_to = values_to.toArray(new String[values_to.size()]);
            if (typeList.size() != 0) {
                if (typeList.get(0).equals("star")) {
                    i.putExtra("data_type", String.valueOf(AppConstants.profileDataRowType.STAR));
                } else if (typeList.get(0).equals("text")) {
                    i.putExtra("data_type", String.valueOf(AppConstants.profileDataRowType.NAME));
                } else if (typeList.get(0).equals("check")) {
                    // A "check" item is a multi-select. The stored code is turned into row form
                    // for the editor, and the first notice and item limit are passed along.
                    i.putExtra("data_type", String.valueOf(AppConstants.profileDataRowType.MULTI));
                    i.putExtra("need_first_row", true);
                    i.putExtra("data_code",
                            MasterDataConverter.getLooksRowFromCodeByVal(HpmContext.getInstance(),
                                    oldData_, valTitle));
                    i.putExtra("notice_text", noticeList.get(0));
                    i.putExtra("item_limit", itemLImitList.get(0));
                } else if (typeList.get(0).equals("comment")) {
                    i.putExtra("data_type", String.valueOf(AppConstants.profileDataRowType.COMMENT));
                } else {
                    // A comma in the key marks a range row, whose code is parsed against both
                    // value lists into the editor's row form.
                    if (valTitle.contains(",")) {
                        i.putExtra("data_type", String.valueOf(AppConstants.profileDataRowType.SCOPE));
                        i.putExtra("data_code", MasterDataConverter.getParseWeightScopeRowProfByList(oldData_, select_item_values, select_item_values_to));
                    } else {
                        i.putExtra("data_type", String.valueOf(AppConstants.profileDataRowType.NORMAL));
                        i.putExtra("data_code",
                                MasterDataConverter.getIntentRowFromCodeByVal(HpmContext.getInstance(),
                                        oldData_, valTitle));
                    }
                }
            }
            // Sex always gets the raw code, replacing any converted data_code put above.
            if (valTitle.equals("interest_sex")) {
                i.putExtra("data_code", oldData_);
            }
            i.putExtra("position", position);

            /* コールバック設定 */
            ActivityResultCallBack activityResultCallBack;
            activityResultCallBack = new ActivityResultCallBack() {
                @Override
                public void onResultCallBack(Bundle data) {
                    onInterestEditResultCallback(data);
                }
            };
            FragmentActivity parentActivity = getActivity();
            if(parentActivity instanceof SearchConditionActivity){
                ((SearchConditionActivity) parentActivity).setSearchConditionEditCallback(activityResultCallBack);
            }

            super.callStartActivitySlideInTransition(i, RequestCodeConstants.REQUEST_SEARCH_CONDITION_EDIT);


        } else {
            // With no item JSON, nothing opens and the tap is only logged.
            LogUtils.v("Mylog", "*************************" + this.getClass().
                    getSimpleName() + ":" + "gotoSearchConditionEdit@" + "ProfItemInfo=NULL");

        }
    }


    /**
     * Handles an editor result. The returned row value is converted back to a stored code: sex and
     * nickname are kept as is, residence maps "g0" to "A0", range keys go through the scope
     * converter and other keys through the interest converter. An unchanged code stops here.
     * Otherwise the code is written to the search-name interest object (when present) and to the
     * profile helper, then the lists are rebuilt.
     */
    private void onInterestEditResultCallback(Bundle data) {
        final String newData = data.getString("data_code");
        final String keyVal = data.getString("data_key");


        LogUtils.v("Mylog", "*************************" + this.getClass().getSimpleName() + ":" + "onResultCallback@");
        LogUtils.v("Mylog", "*************************" + this.getClass().getSimpleName() + ":" + "oldData_@" + oldData_);
        LogUtils.v("Mylog", "*************************" + this.getClass().getSimpleName() + ":" + "newData_@" + newData);
        LogUtils.v("Mylog", this.getClass().getSimpleName() + ":" + "INTENT_DATA_CODE@" + data.getString("data_code"));
        LogUtils.v("Mylog", this.getClass().getSimpleName() + ":" + "INTENT_DATA_KEY@" + data.getString("data_key"));


        String str_split = "";
        String str_val = "";
        // For "[x_from, x_to]" this gives str_val "x_from" and str_split "x_to", the same parsing
        // as the tap handler.
        if (keyVal.contains(",")) {
            str_split = keyVal;
            String[] str_split_array = str_split.split(",");
            str_val = str_split_array[0].replace("[", "");
            str_split_array[1] = str_split_array[1].replace("]", "");
            str_split_array[1] = str_split_array[1].replace(" ", "");
            str_split = str_split_array[1];

        } else {
            str_val = keyVal;

        }

        String array_val = newData;
        if (!keyVal.equals("interest_sex") && !keyVal.equals("interest_nickname")) {
            if (keyVal.equals("interest_residence")) {
                if (newData.equals("g0")) {
                    array_val = "A0";
                }
            } else {
                if (keyVal.contains(",")) {
                    array_val = MasterDataConverter.getParseWeightScopeCodeBoardByVal(HpmContext.getInstance(), newData, str_val);
                } else {
                    array_val = MasterDataConverter.getInterestingCodeFromRowByVal(HpmContext.getInstance(), newData, keyVal);
                }
            }
        }
        // oldData_ holds the code captured when this editor opened; an equal code means nothing
        // changed, so nothing is stored and nothing is rebuilt.
        if (oldData_.equals(array_val)) {
            return;
        }
        if (HpmContext.getInstance().getSearchNameInterest() != null) {
            HpmContext.getInstance().getSearchNameInterest().
                    setInterestDataByKey(data.getString("data_key"),
                            array_val);
        }
        // A range code has the form "from/to". For example, "3/5" stores x_from=3 and x_to=5. The
        // code must contain "/", or reading index 1 throws.
        if (keyVal.contains(",")) {
            String[] array_val_array = array_val.split("/");
            HpmContext.getInstance().getInterestProfileInfoHelper().
                    updateInterestProfileInfo(InterestProfileInfoHelper.PROF_ITEM_TYPE.NICKNAME_ITEM,
                            str_val, array_val_array[0]);
            HpmContext.getInstance().getInterestProfileInfoHelper().
                    updateInterestProfileInfo(InterestProfileInfoHelper.PROF_ITEM_TYPE.NICKNAME_ITEM,
                            str_split, array_val_array[1]);

        } else {
            HpmContext.getInstance().getInterestProfileInfoHelper().
                    updateInterestProfileInfo(InterestProfileInfoHelper.PROF_ITEM_TYPE.NICKNAME_ITEM,
                            str_val, array_val);
        }
        LogUtils.v("Mylog", this.getClass().getSimpleName() + ":" + "_@" + HpmContext.getInstance().getSelfProfileEntity().getMember_nickname());


        // Rebuilds the rows from the helper so the edited value and its text appear.
        updateLists();
    }

    /**
     * Closes the spinner and opens the nickname search results with request code 610.
     */
    private void updateInterestSuccess() {
        super.closeLoading();
        final Intent intent = new Intent(HpmContext.getInstance(), SearchNicknameResultActivity.class);
        super.callStartActivitySlideInTransition(intent, 610);

    }

    /**
     * Closes the spinner before showing the error so the dialog is not covered.
     */
    private void updateInterestAbort(BaseModel errorResetApiResponseModel) {
        super.closeLoading();
        super.showSimpleErrorDialog(errorResetApiResponseModel);
    }

    /**
     * Builds one JSON object from every NICKNAME_ITEM entry with a non-null value, keyed by
     * property. A repeated property keeps the last value, because JSONObject.put replaces it. On a
     * JSON error the method logs and returns before the spinner is shown.
     */
    private void callRequestUpdateInterest() {
        //一括更新APIの接続でリクエストするデータ整形
        JSONObject jsonObject = new JSONObject();
        try {
            List<InterestProfileInfo> profile_list = HpmContext.getInstance().getInterestProfileInfoHelper().getInterestProfileListAll(InterestProfileInfoHelper.PROF_ITEM_TYPE.NICKNAME_ITEM);
            for (int i = 0; i < profile_list.size(); i++) {
                if (profile_list.get(i).value != null) {
                    jsonObject.put(profile_list.get(i).property.toString(), profile_list.get(i).value.toString());
                }


            }
        } catch (JSONException e) {
            LogUtils.e("Mylog", this.getClass().getSimpleName() + ":" + "NameInterestParse_error@" + Log.getStackTraceString(e));
            return;
        }

        // Shown only after the body is built, so the early return leaves no spinner open.
        super.showLoading();

        final API.Request request = Requestor.getInstance();

        // The trailing "N" argument is passed as it stands.
        request.update_interest(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_interest.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(), jsonObject, "N").enqueue(new APIEvent<BaseModel>() {

            @Override
            public void onSuccess(BaseModel data) {
                updateInterestSuccess();
            }

            @Override
            public void onFailure(BaseModel errorData) {
                updateInterestAbort(errorData);
            }
        });

    }

    /**
     * Rebuilds every list from the helpers and redraws the rows; adapter_ must already exist.
     */
    public void updateLists() {

        initLists();
        adapter_.notifyDataSetChanged();
    }
    /**
     * Builds the value and display text for each layout entry. If there are no NICKNAME_ITEM
     * entries, it returns with the map empty.
     */
    private void makeConditionValueList() {

        // The list is used only to check for emptiness. Each key's value is read through
        // MasterDataConverter.
        List<InterestProfileInfo> profile_list = HpmContext.getInstance().getInterestProfileInfoHelper().getInterestProfileListAll(InterestProfileInfoHelper.PROF_ITEM_TYPE.NICKNAME_ITEM);
        conditionValueMap_ = new HashMap<>();
        // Returns with an empty map, so every row shows empty text.
        if (profile_list.size() == 0) {
            return;
        }

        for (int i = 0; i < layoutCodes_.size(); i++) {
            // "0" marks a single-key entry; a null stored value adds no map entry.
            if (layoutCodesArray_.get(i).equals("0")) {
                String val = MasterDataConverter.getInterestProfileValue(HpmContext.getInstance(),
                        InterestProfileInfoHelper.PROF_ITEM_TYPE.NICKNAME_ITEM, layoutCodes_.get(i).toString());
                if (val != null) {
                    String val_str = "";
                    if (layoutCodes_.get(i).toString().
                            equals("interest_sex")) {
                        val_str = MasterDataConverter.getInterestSexStringByVal(HpmContext.
                                        getInstance(), val,
                                "interest_sex");

                    } else if (layoutCodes_.get(i).toString().
                            equals("interest_residence")) {

                        // The area text is built with the arguments 3 and AREA_1 as they stand.
                        val_str = HpmContext.getInstance().getAreaStringShort(val, 3, AreaInfoHelper.AREA_TYPE.AREA_1);

                    } else if (layoutCodes_.get(i).toString().
                            equals("interest_nickname")) {
                        val_str = val;
                    } else {
                        // A comma in the value means several codes, which are turned into text by
                        // the looks converter.
                        if (val.contains(",")) {
                            val_str = MasterDataConverter.getInterestLooksStringFromCodeProfByVal(
                                    HpmContext.getInstance(), val, layoutCodes_.get(i).toString(), 3);
                        } else {
                            val_str = MasterDataConverter.getBasicStringFromMaster(HpmContext.getInstance(),
                                    val, layoutCodes_.get(i).toString());
                        }
                    }
                    conditionValueMap_.put(layoutCodes_.get(i).toString(), new DataCombineModel(val, val_str));
                    LogUtils.v("Mylog", this.getClass().getSimpleName() + ":layoutCodes_@" + layoutCodes_.get(i).toString());
                }
            } else {
                // A range entry is split into its keys after stripping brackets and spaces. Each
                // key's stored value is read; a missing one becomes "0". Codes are joined with "/"
                // and texts with a separator. For example, stored "3" and nothing gives the code
                // "3/0".
                String[] layoutCodes_array = layoutCodes_.get(i).toString().split(",");
                int layout_length = layoutCodes_array.length;
                String val = "";
                String val_str2 = "";
                for (int j = 0; j < layout_length; j++) {
                    layoutCodes_array[j] = layoutCodes_array[j].replace("[", "");
                    layoutCodes_array[j] = layoutCodes_array[j].replace("]", "");
                    layoutCodes_array[j] = layoutCodes_array[j].replace(" ", "");
                    String layoutCodes = layoutCodes_array[j];
                    layoutCodes_array[j] = MasterDataConverter.getInterestProfileValue(HpmContext.getInstance(),
                            InterestProfileInfoHelper.PROF_ITEM_TYPE.NICKNAME_ITEM, layoutCodes);
                    String val_str = "";
                    if (layoutCodes_array[j] != null) {
                        val_str = MasterDataConverter.getBasicStringFromMaster(HpmContext.getInstance(),
                                layoutCodes_array[j], layoutCodes);
                    } else {
                        layoutCodes_array[j] = "0";
                    }
                    if (val.equals("")) {
                        // The "0" branch is used only when a stored value is an empty string.
                        if (!layoutCodes_array[j].equals("")) {
                            val = layoutCodes_array[j];
                        } else {
                            val = "0";
                        }
                    } else {
                        if (!layoutCodes_array[j].equals("")) {
                            val = val + "/" + layoutCodes_array[j];
                        } else {
                            val = val + "/" + "0";
                        }
                    }
                    // Text is joined only after a non-empty first text. If the first side has no
                    // value, only the second side's text is shown, with no separator.
                    if (val_str2.equals("")) {
                        val_str2 = val_str;
                    } else {
                        val_str2 = val_str2 + " \u301c " + val_str;
                    }

                }
                // Range entries are always stored, even as "0/0", so range rows always carry a
                // code.
                conditionValueMap_.put(layoutCodes_.get(i).toString(), new DataCombineModel(val, val_str2));
            }
        }
    }


    /**
     * Copies DEFAULT_SETTING_ITEM entries into a map for the row text colors.
     */
    private void makeConditionDefaultSetting() {
        final List lst = HpmContext.getInstance().getInterestProfileInfoHelper().getInterestProfileListAll(InterestProfileInfoHelper.PROF_ITEM_TYPE.DEFAULT_SETTING_ITEM);

        // The early return keeps any map from an earlier rebuild, or leaves it null.
        if (lst == null || lst.size() == 0) {
            return;
        }

        conditionDefaultSettingMap_ = new HashMap<>();
        InterestProfileInfo defaultSetting;

        for (int i = 0; i < lst.size(); i++) {
            defaultSetting = (InterestProfileInfo) lst.get(i);
            conditionDefaultSettingMap_.put(defaultSetting.property, defaultSetting.value);
        }
    }

    /**
     * Reset. The "nickname" interest values are requested and the list is rebuilt from the helpers
     * on success.
     */
    private void callRequestGetInterest() {
        super.showLoading();

        final API.Request request = Requestor.getInstance();
        request.get_interest(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_interest.php"),
                        HpmContext.getInstance().getHpmDeviceId(),
                        HpmContext.getSessionToken(), HpmContext.getInstance().getLocationConvertString(), "nickname")
                .enqueue(new APIEvent<GetInterestResponse>() {
            @Override
            public GetInterestResponse doAsyncBeforeCallback() {
                response.successGetInterestWork();
                return response;
            }

            @Override
            public void onSuccess(GetInterestResponse data) {

                getInterestSuccess(data);
            }

            @Override
            public void onFailure(BaseModel errorData) {

                getInterestAbort(errorData);
            }
        });
    }

    /**
     * Closes the spinner, then shows the error from the response.
     */
    private void getInterestAbort(BaseModel errorResetApiResponseModel) {
        super.closeLoading();
        super.showSimpleErrorDialog(errorResetApiResponseModel);
    }

    /**
     * Closes the spinner and, if interest_sex is neither "1" nor "2", sets a value based on the
     * member's sex. Member sex "2" stores "1", and any other member sex stores "2". The list is
     * rebuilt even when data is null.
     */
    private void getInterestSuccess(GetInterestResponse data) {
        super.closeLoading();
        if (data != null) {

            String val = MasterDataConverter.getInterestProfileValue(HpmContext.getInstance(),
                    InterestProfileInfoHelper.PROF_ITEM_TYPE.NICKNAME_ITEM,
                    "interest_sex");
            if (!(android.text.TextUtils.equals(val, "1")) &&
                    !(android.text.TextUtils.equals(val, "2"))) {
                if (HpmContext.getInstance().getSelfProfileEntity().getMember_sex().
                        equals("2")) {
                    HpmContext.getInstance().getInterestProfileInfoHelper().
                            updateInterestProfileInfo(InterestProfileInfoHelper.PROF_ITEM_TYPE.NICKNAME_ITEM,
                                    "interest_sex", "1");
                } else {
                    HpmContext.getInstance().getInterestProfileInfoHelper().
                            updateInterestProfileInfo(InterestProfileInfoHelper.PROF_ITEM_TYPE.NICKNAME_ITEM,
                                    "interest_sex", "2");
                }
            }
        }
        updateLists();
    }

    /**
     * Title Adapter
     */
    private class SearchTitleAdapter extends BaseAdapter {
        /** LayoutInflater */
        private final LayoutInflater inflater_ = (LayoutInflater) HpmContext
                .getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        /**
         * Rows are read straight from conditionRowMap_, so the adapter sees every rebuild after
         * notifyDataSetChanged.
         */
        public SearchTitleAdapter() {
            super();
        }

        @Override
        public int getCount() {
            // Returns 0 before the rows exist.
            return (conditionRowMap_ != null) ? conditionRowMap_.size()
                    : 0;
        }

        @Override
        public Object getItem(int position) {
            // The tap handler reads conditionRowMap_ directly instead of calling getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses a recycled row through its ViewHolder tag. It sets title and value, colors the
         * value from the row and the default-setting map, and shows the notice only for non-empty
         * remarks.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View v = convertView;

            if (v == null) {
                v = inflater_.inflate(R.layout.listrow_searchcondition, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.tvNormalTitle_ = (TextView) v.findViewById(R.id.listrow_searchcondition_normal_tv_title);
                viewHolder.tvNormalValue_ = (TextView) v.findViewById(R.id.listrow_searchcondition_normal_tv_value);
                viewHolder.tvNotice_ = (TextView) v.findViewById(R.id.listrow_searchcondition_normal_tv_notice);

                v.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) v.getTag();
            }

            final SearchConditionDataRowModel searchConditionDataRowModel = conditionRowMap_.get(position);
            viewHolder.tvNormalTitle_.setText(searchConditionDataRowModel.getTitleStr());
            viewHolder.tvNormalValue_.setText(searchConditionDataRowModel.getValueStr1());
            String ret_key = searchConditionDataRowModel.getTitleKey();

            // The default-setting map may be null here if there were no DEFAULT_SETTING_ITEM
            // entries.
            viewHolder.tvNormalValue_.setTextColor(ContextCompat.getColor(HpmContext.getInstance(), MasterDataConverter.getTextColor(
                    MasterDataConverter.getSearchProfItemTextColor(HpmContext.getInstance(), searchConditionDataRowModel,
                            ret_key, conditionDefaultSettingMap_)
            )));


            if (searchConditionDataRowModel.getRemarks() != null && !searchConditionDataRowModel.getRemarks().equals("")) {
                viewHolder.tvNotice_.setVisibility(View.VISIBLE);
                viewHolder.tvNotice_.setText(searchConditionDataRowModel.getRemarks());
            } else {
                // The notice is hidden and cleared so a recycled row does not show the remarks of
                // its earlier position.
                viewHolder.tvNotice_.setVisibility(View.GONE);
                viewHolder.tvNotice_.setText("");
            }


            return v;
        }

        /**
         * 画面表示用
         */
        private class ViewHolder {
            /**
             * Holds the three text views of a row so they are found once, when the row is
             * inflated.
             */
            public ViewHolder() {}

            private TextView tvNormalTitle_;
            private TextView tvNormalValue_;
            private TextView tvNotice_;
        }
    }


}
