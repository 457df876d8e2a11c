/*
 * Builds the profile search conditions as a list of rows from the layout masters and the locally
 * stored PROFILE_ITEM values, and lets each row be edited. initLists turns each layout entry into
 * a SearchConditionDataRowModel through makeConditionValue, and the adapter reads the same
 * conditionRowMap_ list. A row tap in onRowClick picks an editor, saves the row's current code in
 * oldData_, and registers a result callback with SearchConditionActivity before starting it.
 * onInterestEditResultCallback converts the answer back into codes, stores it only when it differs
 * from oldData_, and rebuilds the rows. The search button posts the conditions and the reset
 * button fetches them again, and both set isUpdated_ on success.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import java.util.List;
import java.util.Map;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.AreaSelectExpandableActivity;
import jp.co.elvirel.happymailapp.activity.SearchConditionActivity;
import jp.co.elvirel.happymailapp.activity.SearchConditionEditActivity;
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
import jp.co.elvirel.happymailapp.utils.JsonUtils;
import jp.co.elvirel.happymailapp.utils.MasterDataConverter;
import jp.co.elvirel.happymailapp.utils.ProfLayoutInfoHelper;

/**
 * プロフィール検索条件 (SearchConditionFragmentのプロフィール検索タブ)
 * Rows come from the SEARCH_PROF layouts of the searched sex (default rows, then detail rows);
 * values are the PROFILE_ITEM interest entries. Edits go through the same editors as the
 * nickname search; the search button posts the conditions and closes the screen with need_update.
 */
public class SearchConditionProfileFragment extends BaseFragment {

    /** One entry of a profile item's choice list (JSON of the prof item master). */
    public static class ProfItem {
        /**
         * Label shown in the editor's choice list; the val read from the same JSON entry is the
         * code stored when the label is chosen.
         */
        public String title;
        public String val;
    }

    /**
     * Code of the row being edited, saved in onRowClick before the editor starts.
     * onInterestEditResultCallback compares the converted answer against it, so an unchanged
     * choice writes nothing. For non-residence rows an empty code is saved as "0".
     */
    private String oldData_;
    /**
     * Becomes true after a successful search post or a successful reload and is never reset in
     * this class; the host reads it through isUpdated().
     */
    private boolean isUpdated_ = false;
    /**
     * Null until onCreateView runs, which is why updateLists checks it before notifying.
     */
    private SearchTitleAdapter adapter_ = null;
    /**
     * Rows in display order, with the default layouts first and the detail layouts after them.
     * initLists refills this one list object instead of replacing it, so the adapter keeps reading
     * current data.
     */
    private final List<SearchConditionDataRowModel> conditionRowMap_ = new ArrayList<>();
    /**
     * Maps each DEFAULT_SETTING_ITEM property to its value, and the adapter uses it to pick the
     * colour of each value. It stays null until a non-empty list is read, and a later empty read
     * keeps the previous map.
     */
    private Map<String, String> conditionDefaultSettingMap_ = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rows are rebuilt each time the view is created, so a recreated view shows the values
        // stored now.
        initLists();
        // The view reuses the nickname search layout and its view ids.
        View v = inflater.inflate(R.layout.fragment_search_condition_nickname, container, false);
        ListView listView = (ListView) v.findViewById(R.id.fragment_searchcondition_edit_lv);
        adapter_ = new SearchTitleAdapter();
        listView.setAdapter(adapter_);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowClick(position);
            }
        });
        v.findViewById(R.id.fragment_searchcondition_btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callRequestUpdateInterest();
            }
        });
        v.findViewById(R.id.fragment_searchcondition_btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset does not clear anything locally. It fetches the profile conditions and
                // rebuilds the rows only after the request succeeds.
                callRequestGetInterest();
            }
        });
        return v;
    }

    /**
     * プロフィール検索条件を更新した後かどうか
     */
    public boolean isUpdated() {
        return isUpdated_;
    }

    /** The layouts follow the searched sex: "1" male, "2" female, anything else both. */
    private void initLists() {
        // The searched sex is itself a stored PROFILE_ITEM value, so editing the interest_sex row
        // and rebuilding switches the whole set of layouts.
        String sex = MasterDataConverter.getInterestProfileValue(HpmContext.getInstance(),
                InterestProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM, "interest_sex");
        ProfLayoutInfoHelper.PROF_LAYOUT_TYPE def = ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.SEARCH_PROF_UNISEX_DEFAULT;
        ProfLayoutInfoHelper.PROF_LAYOUT_TYPE detail = ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.SEARCH_PROF_UNISEX_DETAIL;
        if ("1".equals(sex)) {
            def = ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.SEARCH_PROF_MALE_DEFAULT;
            detail = ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.SEARCH_PROF_MALE_DETAIL;
        } else if ("2".equals(sex)) {
            def = ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.SEARCH_PROF_FEMALE_DEFAULT;
            detail = ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.SEARCH_PROF_FEMALE_DETAIL;
        }
        // A new list is made so that appending the detail layouts leaves the helper's default list
        // untouched.
        List<ProfLayoutInfo> layouts = new ArrayList<>(HpmContext.getInstance().getProfLayoutInfoHelper().getAllLayoutList(def));
        layouts.addAll(HpmContext.getInstance().getProfLayoutInfoHelper().getAllLayoutList(detail));

        // The list is cleared and refilled in place because the adapter reads this same field.
        conditionRowMap_.clear();
        for (ProfLayoutInfo layout : layouts) {
            // item is either a single key or a range key such as "[a, b]". The comma test below
            // overrides the COMMENT or PLACE choice, so every range key becomes a SCOPE row.
            String code = layout.item.toString();
            AppConstants.profileDataRowType type = AppConstants.profileDataRowType.NORMAL;
            if (code.equals("interest_comment") || code.equals("interest_comment_word")) {
                type = AppConstants.profileDataRowType.COMMENT;
            } else if (code.equals("interest_residence")) {
                type = AppConstants.profileDataRowType.PLACE;
            }
            if (code.contains(",")) {
                type = AppConstants.profileDataRowType.SCOPE;
            }
            DataCombineModel value = makeConditionValue(code);
            // Only the first code and text of the value are used. Missing remarks become "", so
            // the adapter hides the notice.
            conditionRowMap_.add(new SearchConditionDataRowModel(type, code, layout.title,
                    value.getValueCode1(), value.getValueStr1(), layout.remarks != null ? layout.remarks : ""));
        }

        // The list is raw, and each entry is cast to InterestProfileInfo so its property and value
        // can be read.
        final List lst = HpmContext.getInstance().getInterestProfileInfoHelper().getInterestProfileListAll(InterestProfileInfoHelper.PROF_ITEM_TYPE.DEFAULT_SETTING_ITEM);
        if (lst != null && lst.size() != 0) {
            conditionDefaultSettingMap_ = new HashMap<>();
            for (Object o : lst) {
                InterestProfileInfo info = (InterestProfileInfo) o;
                conditionDefaultSettingMap_.put(info.property, info.value);
            }
        }
    }

    /**
     * Stored code and display text of one layout entry. A range "[a, b]" joins its codes with "/"
     * (a missing one is "0") and its texts with " 〜 ".
     */
    private DataCombineModel makeConditionValue(String code) {
        HpmContext context = HpmContext.getInstance();
        // For a single key, the stored value is turned into text by a converter chosen by the key,
        // or by whether the value holds several comma-separated codes.
        if (!code.contains(",")) {
            String val = MasterDataConverter.getInterestProfileValue(context, InterestProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM, code);
            // With no stored value both the code and the text are empty, so the row shows no
            // value.
            if (val == null) {
                return new DataCombineModel("", "");
            }
            String str;
            if (code.equals("interest_sex")) {
                str = MasterDataConverter.getInterestSexStringByVal(context, val, code);
            } else if (code.equals("interest_residence")) {
                // Residence codes are shown as area names through getAreaStringShort, called with
                // 3 and AREA_1.
                str = context.getAreaStringShort(val, 3, AreaInfoHelper.AREA_TYPE.AREA_1);
            } else if (val.contains(",")) {
                str = MasterDataConverter.getInterestLooksStringFromCodeProfByVal(context, val, code, 3);
            } else {
                str = MasterDataConverter.getBasicStringFromMaster(context, val, code);
            }
            return new DataCombineModel(val, str);
        }
        // For a range, each side is read separately. Example: a stored "3" and b unset give vals
        // "3/0" and strs "<text of 3> 〜 ". With a unset and b "5", strs is still empty at b, so no
        // separator is added and only b's text shows.
        StringBuilder vals = new StringBuilder();
        StringBuilder strs = new StringBuilder();
        for (String key : splitRangeKey(code)) {
            String val = MasterDataConverter.getInterestProfileValue(context, InterestProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM, key);
            String str = val != null ? MasterDataConverter.getBasicStringFromMaster(context, val, key) : "";
            // A null or empty side is written as "0", so the joined code always has one part for
            // each key.
            vals.append(vals.length() == 0 ? "" : "/").append(TextUtils.isEmpty(val) ? "0" : val);
            strs.append(strs.length() == 0 ? "" : " \u301c ").append(str);
        }
        return new DataCombineModel(vals.toString(), strs.toString());
    }

    /** "[a, b]" → {"a", "b"} */
    private static String[] splitRangeKey(String key) {
        // Brackets and all spaces are removed before splitting, so a plain key gives a one-element
        // array holding only itself. The callers test keys.length > 1 to detect a range.
        return key.replace("[", "").replace("]", "").replace(" ", "").split(",");
    }

    private void onRowClick(int position) {
        // position is the ListView position, the same index the adapter used to draw the row.
        SearchConditionDataRowModel row = conditionRowMap_.get(position);
        String key = row.getTitleKey();
        String[] keys = splitRangeKey(key);
        // Residence rows open the area picker with the raw stored code instead of a choice list.
        if (keys[0].equals("interest_residence")) {
            oldData_ = row.getValueCode1();
            Intent i = newEditIntent(AreaSelectExpandableActivity.class, row, position, AppConstants.profileDataRowType.PLACE);
            i.putExtra("data_code", oldData_);
            i.putExtra("area_select_type", 3);
            i.putExtra("common_selector_type", 3);
            startEdit(i);
            return;
        }
        // The choices and the input type come from the first prof item of the first key. A key
        // without prof items opens no editor.
        List<ProfItemInfo> infos = HpmContext.getInstance().getProfItemInfoHelper().getProfileItemList(keys[0]);
        if (infos.size() == 0) {
            return;
        }
        ProfItemInfo info = infos.get(0);
        // An empty code is saved as "0". If the editor's answer later converts to "0" on an unset
        // row, it therefore counts as unchanged and nothing is written.
        oldData_ = TextUtils.isEmpty(row.getValueCode1()) ? "0" : row.getValueCode1();
        Intent i;
        // Free-text items open the editor as a NAME row, with the raw code, the length limit and
        // the notice.
        if ("text".equals(info.type)) {
            i = newEditIntent(SearchConditionEditActivity.class, row, position, AppConstants.profileDataRowType.NAME);
            i.putExtra("data_code", oldData_);
            i.putExtra("max_text_size", str(info.maxlength));
            i.putExtra("notice_text", str(info.notice));
            startEdit(i);
            return;
        }
        i = newEditIntent(SearchConditionEditActivity.class, row, position, AppConstants.profileDataRowType.NORMAL);
        List<String> titles = new ArrayList<>();
        List<String> values = new ArrayList<>();
        // interest_sex gets an extra first choice for no selection, whose label and value come
        // from string resources, together with is_hide_first_row.
        if (key.equals("interest_sex")) {
            titles.add(HpmContext.getInstance().getString(R.string.value_no_select_interest));
            values.add(HpmContext.getInstance().getString(R.string.value_no_select_interest_val));
            i.putExtra("is_hide_first_row", true);
        }
        // info.item is a JSON array of ProfItem entries. titles and values are filled in step, so
        // each index pairs a label with its code.
        addChoices(str(info.item), titles, values);
        i.putExtra("select_datas", titles.toArray(new String[0]));
        i.putExtra("select_profile_item_values", values.toArray(new String[0]));
        // Multi-select items pass the stored code converted to row form, along with the notice and
        // item_limit for the editor.
        if ("check".equals(info.type)) {
            i.putExtra("data_type", String.valueOf(AppConstants.profileDataRowType.MULTI));
            i.putExtra("need_first_row", true);
            i.putExtra("data_code", MasterDataConverter.getLooksRowFromCodeByVal(HpmContext.getInstance(), oldData_, key));
            i.putExtra("notice_text", str(info.notice));
            i.putExtra("item_limit", str(info.item_limit));
        } else if ("comment".equals(info.type)) {
            i.putExtra("data_type", String.valueOf(AppConstants.profileDataRowType.COMMENT));
            i.putExtra("data_code", oldData_);
        } else if (keys.length > 1) {
            List<String> titlesTo = new ArrayList<>();
            List<String> valuesTo = new ArrayList<>();
            List<ProfItemInfo> infosTo = HpmContext.getInstance().getProfItemInfoHelper().getProfileItemList(keys[1]);
            if (infosTo.size() != 0) {
                addChoices(str(infosTo.get(0).item), titlesTo, valuesTo);
            }
            i.putExtra("select_datas_to", titlesTo.toArray(new String[0]));
            i.putExtra("select_profile_item_values_to", valuesTo.toArray(new String[0]));
            i.putExtra("data_type", String.valueOf(AppConstants.profileDataRowType.SCOPE));
            i.putExtra("data_code", MasterDataConverter.getParseWeightScopeRowProfByList(oldData_,
                    values.toArray(new String[0]), valuesTo.toArray(new String[0])));
        } else {
            // Single-choice items pass the stored code converted into the editor's row form.
            i.putExtra("data_code", MasterDataConverter.getIntentRowFromCodeByVal(HpmContext.getInstance(), oldData_, key));
        }
        // For interest_sex this replaces the converted row with the raw stored code, because its
        // answer is stored without conversion.
        if (key.equals("interest_sex")) {
            i.putExtra("data_code", oldData_);
        }
        startEdit(i);
    }

    /**
     * Keeps null as null instead of the text "null" that String.valueOf would give, so a missing
     * master field arrives as a null extra.
     */
    private static String str(Object o) {
        return o == null ? null : o.toString();
    }

    /**
     * Entries are appended in JSON order, so the title and value at one index come from the same
     * entry.
     */
    private static void addChoices(String itemJson, List<String> titles, List<String> values) {
        for (ProfItem item : new Gson().fromJson(itemJson, ProfItem[].class)) {
            titles.add(item.title);
            values.add(item.val);
        }
    }

    /**
     * Extras shared by every editor. data_key comes back in the result and decides how
     * onInterestEditResultCallback converts the answer.
     */
    private Intent newEditIntent(Class<?> activity, SearchConditionDataRowModel row, int position, AppConstants.profileDataRowType type) {
        Intent i = new Intent(HpmContext.getInstance(), activity);
        i.putExtra("title_string", row.getTitleStr());
        i.putExtra("data_key", row.getTitleKey());
        i.putExtra("data_type", String.valueOf(type));
        i.putExtra("data_string", row.getValueStr1());
        i.putExtra("position", position);
        return i;
    }

    /** Every editor answers with request code 610 through SearchConditionActivity. */
    private void startEdit(Intent i) {
        // The callback is set on the host before the editor starts, so the result of this edit
        // reaches onInterestEditResultCallback. Under another host the editor still opens, but no
        // callback is registered.
        FragmentActivity parentActivity = getActivity();
        if (parentActivity instanceof SearchConditionActivity) {
            ((SearchConditionActivity) parentActivity).setSearchConditionEditCallback(new ActivityResultCallBack() {
                @Override
                public void onResultCallBack(Bundle data) {
                    onInterestEditResultCallback(data);
                }
            });
        }
        super.callStartActivitySlideInTransition(i, RequestCodeConstants.REQUEST_SEARCH_CONDITION_EDIT);
    }

    /** Turns the editor's data_code back into stored codes and writes them to PROFILE_ITEM. */
    private void onInterestEditResultCallback(Bundle data) {
        final String newData = data.getString("data_code");
        final String keyVal = data.getString("data_key");
        String[] keys = splitRangeKey(keyVal);
        // Residence answers are kept as returned, except that "g0" is stored as "A0". Range and
        // ordinary answers are converted from rows back into codes, and interest_sex is kept as
        // returned.
        String code = newData;
        if (keyVal.equals("interest_residence")) {
            if ("g0".equals(newData)) {
                code = "A0";
            }
        } else if (keyVal.contains(",")) {
            code = MasterDataConverter.getParseWeightScopeCodeBoardByVal(HpmContext.getInstance(), newData, keys[0]);
        } else if (!keyVal.equals("interest_sex")) {
            code = MasterDataConverter.getInterestingCodeFromRowByVal(HpmContext.getInstance(), newData, keyVal);
        }
        // A null conversion or an unchanged value writes nothing and leaves the rows as they are.
        if (code == null || code.equals(oldData_)) {
            return;
        }
        InterestProfileInfoHelper helper = HpmContext.getInstance().getInterestProfileInfoHelper();
        // A range code is split on "/": "3/5" stores 3 for the first key and 5 for the second. A
        // missing second part is stored as "0", which matches how makeConditionValue fills an
        // unset side.
        if (keys.length > 1) {
            String[] codes = code.split("/");
            helper.updateInterestProfileInfo(InterestProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM, keys[0], codes[0]);
            helper.updateInterestProfileInfo(InterestProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM, keys[1], codes.length > 1 ? codes[1] : "0");
        } else {
            helper.updateInterestProfileInfo(InterestProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM, keyVal, code);
        }
        updateLists();
    }

    /**
     * Rebuilds the rows from the stored values and redraws the list if the view exists.
     */
    private void updateLists() {
        initLists();
        if (adapter_ != null) {
            adapter_.notifyDataSetChanged();
        }
    }

    /** Posts the PROFILE_ITEM conditions; on success the screen closes and the list reloads. */
    private void callRequestUpdateInterest() {
        // The loading indicator stays until one of the callbacks closes it.
        super.showLoading();
        Requestor.getInstance().update_interest(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_interest.php"),
                HpmContext.getInstance().getHpmDeviceId(), HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                JsonUtils.getInterestUpdateJson(HpmContext.getInstance()), "H").enqueue(new APIEvent<BaseModel>() {
            @Override
            public void onSuccess(BaseModel data) {
                SearchConditionProfileFragment.super.closeLoading();
                // Set before pressBackKeyHandle, so isUpdated() already returns true while the
                // host closes the screen.
                isUpdated_ = true;
                FragmentActivity activity = getActivity();
                if (activity instanceof SearchConditionActivity) {
                    ((SearchConditionActivity) activity).pressBackKeyHandle();
                }
            }

            @Override
            public void onFailure(BaseModel errorData) {
                SearchConditionProfileFragment.super.closeLoading();
                SearchConditionProfileFragment.super.showSimpleErrorDialog(errorData);
            }
        });
    }

    /** The reset button has the server reset the profile conditions and reloads them. */
    private void callRequestGetInterest() {
        super.showLoading();
        Requestor.getInstance().get_interest(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_interest.php"),
                HpmContext.getInstance().getHpmDeviceId(), HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(), "profile").enqueue(new APIEvent<GetInterestResponse>() {
            @Override
            public GetInterestResponse doAsyncBeforeCallback() {
                // successGetInterestWork is run on the response here, before onSuccess rebuilds
                // the rows from the stored values.
                response.successGetInterestWork();
                return response;
            }

            @Override
            public void onSuccess(GetInterestResponse data) {
                SearchConditionProfileFragment.super.closeLoading();
                // A successful reset also counts as an update for the host.
                isUpdated_ = true;
                updateLists();
            }

            @Override
            public void onFailure(BaseModel errorData) {
                SearchConditionProfileFragment.super.closeLoading();
                SearchConditionProfileFragment.super.showSimpleErrorDialog(errorData);
            }
        });
    }

    /**
     * Draws conditionRowMap_ directly; the item id is simply the position.
     */
    private class SearchTitleAdapter extends BaseAdapter {
        private final LayoutInflater inflater_ = (LayoutInflater) HpmContext.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @Override
        public int getCount() {
            return conditionRowMap_.size();
        }

        @Override
        public Object getItem(int position) {
            return conditionRowMap_.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled row views are reused, so every field below is set each time, including the
            // hidden notice text.
            View v = convertView != null ? convertView : inflater_.inflate(R.layout.listrow_searchcondition, parent, false);
            SearchConditionDataRowModel row = conditionRowMap_.get(position);
            ((TextView) v.findViewById(R.id.listrow_searchcondition_normal_tv_title)).setText(row.getTitleStr());
            TextView value = (TextView) v.findViewById(R.id.listrow_searchcondition_normal_tv_value);
            value.setText(row.getValueStr1());
            // The value's colour is chosen by comparing the row with the default-setting map,
            // which may still be null.
            value.setTextColor(ContextCompat.getColor(HpmContext.getInstance(), MasterDataConverter.getTextColor(
                    MasterDataConverter.getSearchProfItemTextColor(HpmContext.getInstance(), row, row.getTitleKey(), conditionDefaultSettingMap_))));
            TextView notice = (TextView) v.findViewById(R.id.listrow_searchcondition_normal_tv_notice);
            // Rows without remarks hide the notice and clear its text, so a recycled view does not
            // show old remarks.
            boolean hasRemarks = !TextUtils.isEmpty(row.getRemarks());
            notice.setVisibility(hasRemarks ? View.VISIBLE : View.GONE);
            notice.setText(hasRemarks ? row.getRemarks() : "");
            return v;
        }
    }
}
