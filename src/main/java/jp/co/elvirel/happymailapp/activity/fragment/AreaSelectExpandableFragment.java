/*
 * Shows a two-level area picker: prefecture rows under group headers, with city rows below each
 * prefecture for area types that have them. It keeps the checked state in two places: flags on the
 * row models, and the code sets selectParentList_ and selectChildList_. The setPrefectureChecked,
 * setCityChecked and update helpers change both together. onCreateView builds the lists through
 * initLists and only then wires the list and its click listeners in initControls. The host
 * activity reads the result back through getPrefectureCodeMulti, getCityCodeMulti or
 * getCityAreaInfoMulti, and the select mode it reports decides whether picks are single,
 * per-prefecture or multiple.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.AreaSelectExpandableActivity;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.adapter.AreaExpandableAdapter;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.callback.SimpleBooleanCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.model.AreaCityDataModel;
import jp.co.elvirel.happymailapp.model.AreaDataModel;
import jp.co.elvirel.happymailapp.model.AreaGroupDataModel;
import jp.co.elvirel.happymailapp.model.AreaInfo;
import jp.co.elvirel.happymailapp.model.AreaPrefectureDataModel;
import jp.co.elvirel.happymailapp.utils.AreaInfoHelper;
import jp.co.elvirel.happymailapp.utils.AsyncExecutor;
import jp.co.elvirel.happymailapp.utils.EditMyProfileUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

/**
 * 地区の選択
 */
public class AreaSelectExpandableFragment extends BaseFragment {

    /**
     * Used only by callRequestUpdateSingleProfile to send the profile update.
     */
    private final EditMyProfileUtils editMyProfileUtils_ = new EditMyProfileUtils();

    /**
     * Both stay null until initControls runs after initLists has finished.
     */
    private ExpandableListView expLv_ = null;
    private AreaExpandableAdapter adapter_ = null;

    //現在選択中の都道府県のグループ位置
    private int oldSelectGroupRow_ = -1;
    //現在選択中のエリアの位置
    private int oldSelectChildRow_ = -1;
    //全国のグループ選択位置
    private int allCountryRow_ = -1;

    /**
     * Read from the "area_select_type" argument; getAreaType maps 2 and 4 to AREA_2, 3 to AREA_4,
     * and anything else to AREA_1.
     */
    private int areaSelectType_ = -1;

    /**
     * Holds group header models and prefecture models in display order, so an adapter group
     * position indexes this list directly, header rows included.
     */
    private List<AreaDataModel> arrayParentList_; //全地域のリスト
    /**
     * Keyed by prefecture code and filled lazily by makeChildCityList. When a prefecture has more
     * than one city, entry 0 is a prefecture-wide row that the child click handler treats as
     * "all".
     */
    private Map<String, List<AreaCityDataModel>> arrayAllChildList_; //都道府県ごとの子リスト

    /**
     * Insertion order is kept, so the first element is the first selection, which is what
     * initLists and getSelectPrefectureName rely on.
     */
    private LinkedHashSet<String> selectParentList_; //選択済みの都道府県個別
    /**
     * Maps a prefecture's area_no to the in_area_no codes chosen in it. The nationwide code "A0"
     * maps to a set holding itself, so it still appears in getCityCodeMulti.
     */
    private LinkedHashMap<String, LinkedHashSet<String>> selectChildList_; //都道府県ごとの選択済み都市
    private String dataCode_;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must be non-null here, though the later check at the scroll step
        // tolerates null.
        areaSelectType_ = getArguments().getInt("area_select_type");
        dataCode_ = getArguments().getString("data_code");

        final View view = inflater.inflate(R.layout.fragment_areaselect_expandable, container, false);

        ReproUtils.autoMask(view, getClass().getSimpleName());

        // initControls builds the adapter over the lists that initLists creates, so it must run in
        // the then step and not before.
        AsyncExecutor.runAsync(this::initLists)
                .then(() -> {
                    initControls(view);
                    Bundle args = getArguments();
                    if (args != null && args.getBoolean("intent_need_to_scroll_to_selected_item", false)) {
                        scrollToSelectItem();
                    }
                });
        return view;
    }

    /**
     * Rebuilds every list from scratch. The selection sets are filled first because
     * makePrefectureList consults them to pre-check rows and build child lists.
     */
    private void initLists() {
        arrayParentList_ = new ArrayList<>();
        arrayAllChildList_ = new HashMap<>();
        selectParentList_ = new LinkedHashSet<>();
        selectChildList_ = new LinkedHashMap<>();

        initSelectIdList();
        makePrefectureList();

        // In the single modes, the first preselected prefecture and its first city become the
        // "previous" selection that the click handlers clear on the next pick.
        if (isSingleSelector() || isPrefectureSingleSelector()) {
            // 先頭の選択済み県・都市の位置を保持
            if (!selectParentList_.isEmpty()) {
                String tempParentCode = selectParentList_.iterator().next();
                oldSelectGroupRow_ = getParentIndex(tempParentCode);
                // getChildIndex yields -1 when no child list was built, for example for area types
                // without cities.
                oldSelectChildRow_ = getChildIndex(tempParentCode, selectChildList_.get(tempParentCode).iterator().next());
            }
        }
    }

    /**
     * Linear search over all rows, including headers; returns -1 when the code is absent.
     */
    private int getParentIndex(String parentCode) {
        int index = 0;
        for (AreaDataModel parentModel : arrayParentList_) {
            if (TextUtils.equals(parentModel.getCode(), parentCode)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Returns -1 for an empty city code or for a prefecture whose child list has not been built.
     */
    private int getChildIndex(String parentCode, String childCode) {
        if (!TextUtils.isEmpty(childCode) && arrayAllChildList_.containsKey(parentCode)) {
            int index = 0;
            for (AreaDataModel innerModel : arrayAllChildList_.get(parentCode)) {
                if (TextUtils.equals(innerModel.getCode(), childCode)) {
                    return index;
                }
                index++;
            }

        }

        return -1;
    }

    /**
     * Turns the comma-separated "data_code" argument into the initial selection sets. It only
     * records codes; the row models are checked later by makePrefectureList and makeChildCityList.
     */
    private void initSelectIdList() {
        String defSelectedCode = getArguments().getString("data_code");
        LogUtils.v("Mylog", "\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605"
                + getClass().getSimpleName() + ":onCreateView@defSelectedCode_@:" + defSelectedCode);

        if (TextUtils.isEmpty(defSelectedCode)) {
            return;
        }

        // The nationwide code is stored as its own parent and child and is never split or looked
        // up.
        if (isAllCountryCode(defSelectedCode)) {
            selectParentList_.add(defSelectedCode);
            selectChildList_.put(defSelectedCode, new LinkedHashSet<>());
            selectChildList_.get(defSelectedCode).add(defSelectedCode);
            return;
        }

        List<String> codeList = Arrays.asList(defSelectedCode.split(","));
        List<AreaInfo> selectedList = HpmContext.getInstance().getAreaInfoHelper().getAreaInfoList(codeList, getAreaType());
        for (AreaInfo selItem : selectedList) {
            // In single and prefecture-single modes, once one prefecture is recorded, later codes
            // are kept only if they belong to that same prefecture. For example, codes resolving
            // to prefectures P, P and Q keep both P entries and drop Q.
            if (!isSingleSelector() && !isPrefectureSingleSelector() || selectParentList_.size() != 1 || selectParentList_.contains(selItem.area_no)) {
                selectParentList_.add(selItem.area_no);
                updateSelectChildList(selItem, true);
            }
        }
    }

    /**
     * Looks up the row by code, then applies the model overload to the first match only.
     */
    private void setPrefectureChecked(String parentCode, boolean isChecked) {
        for (AreaDataModel checkModel : arrayParentList_) {
            if (TextUtils.equals(checkModel.getCode(), parentCode)) {
                setPrefectureChecked(checkModel, isChecked);
                break;
            }
        }
    }

    /**
     * Header rows carry no selection, so they are skipped; this lets callers loop over every row
     * safely.
     */
    private void setPrefectureChecked(AreaDataModel parentModel, boolean isChecked) {
        if (parentModel instanceof AreaGroupDataModel) {
            return;
        }

        parentModel.setChecked(isChecked);
        updateSelectParentList(parentModel.getInfo(), isChecked);
    }

    private void updateSelectParentList(AreaInfo info, boolean isChecked) {
        String parentID = info.area_no;
        if (isChecked) {
            selectParentList_.add(parentID);
        } else {
            // Unchecking a prefecture also drops all of its chosen cities from the sets.
            selectParentList_.remove(parentID);

            if (selectChildList_.containsKey(parentID)) {
                selectChildList_.remove(parentID);
            }
        }
    }

    private void setCityChecked(AreaDataModel checkModel, boolean isChecked) {
        checkModel.setChecked(isChecked);
        updateSelectChildList(checkModel.getInfo(), isChecked);
    }

    /**
     * Unchecking the last city of a prefecture cascades into unchecking the prefecture itself
     * through setPrefectureChecked. Callers that re-check a row afterward must therefore re-check
     * the prefecture too, as the child click handler does.
     */
    private void updateSelectChildList(AreaInfo info, boolean isChecked) {
        String parentID = info.area_no;
        if (isChecked) {
            if (!selectChildList_.containsKey(parentID)) {
                selectChildList_.put(parentID, new LinkedHashSet<>());
            }
            selectChildList_.get(parentID).add(info.in_area_no);
        } else {
            if (selectChildList_.containsKey(parentID)) {
                selectChildList_.get(parentID).remove(info.in_area_no);

                if (selectChildList_.get(parentID).isEmpty()) {
                    setPrefectureChecked(info.area_no, isChecked);
                }
            }
        }
    }


    /**
     * A header row is inserted whenever group_name differs from the previous entry. Entries
     * grouped X, X, Y yield rows [header X, pref, pref, header Y, pref]. This assumes the helper
     * returns prefectures grouped together.
     */
    private void makePrefectureList() {
        String beforeGName = null;
        // 先に都道府県をリストから表示用に作成
        List<AreaInfo> areaInfoList = HpmContext.getInstance().getAreaInfoHelper().getPrefectureList(getAreaType());
        for (AreaInfo info : areaInfoList) {
            if (!TextUtils.equals(beforeGName, info.group_name)) {
                arrayParentList_.add(new AreaGroupDataModel(info, false));
                beforeGName = info.group_name;
            }

            AreaDataModel prefModel = new AreaPrefectureDataModel(info, false);
            if (isSelectParent(prefModel.getCode())) {
                setPrefectureChecked(prefModel, true);
                if (!hasChildAreaType()) {
                    // Taken before the add, so this is the index the prefecture row is about to
                    // occupy.
                    oldSelectGroupRow_ = arrayParentList_.size();
                } else {
                    // Child lists are built up front only for preselected prefectures; the rest
                    // are built on first click.
                    makeChildCityList(prefModel);
                }
            }

            arrayParentList_.add(prefModel);

            if (isAllCountryCode(info.area_no)) {
                // Taken after the add, so size minus one is the row just appended.
                allCountryRow_ = arrayParentList_.size() - 1;
            }
        }
    }

    private void makeChildCityList(AreaDataModel prefModel) {
        // 市区町村リストを作成
        List<AreaInfo> cityList = HpmContext.getInstance().getAreaInfoHelper().getCityList(prefModel.getCode(), getAreaType());
        List<AreaCityDataModel> cityGroup = new ArrayList<>(cityList.size());
        // The prefecture-wide "all" row is prepended only when there is more than one city. With a
        // single city, position 0 is that city itself.
        if (cityList.size() > 1) {
            cityGroup.add(new AreaCityDataModel(prefModel.getInfo(), isSelectChild(prefModel.getInfo())));
        }

        for (AreaInfo cityInfo : cityList) {
            cityGroup.add(new AreaCityDataModel(cityInfo, isSelectChild(cityInfo)));
        }

        arrayAllChildList_.put(prefModel.getCode(), cityGroup);
    }

    /**
     * 選択対象タイプによってエリア検索タイプを選択します
     *
     * @return 選択されたエリア検索タイプ
     */
    private AreaInfoHelper.AREA_TYPE getAreaType() {
        // Write-board and my-profile share AREA_2, which hasChildAreaType treats as having no city
        // level.
        if (isWriteBoard() || isMyProfile()) {
            return AreaInfoHelper.AREA_TYPE.AREA_2;
        } else if (isNicknameSearch()) {
            return AreaInfoHelper.AREA_TYPE.AREA_4;
        } else {
            return AreaInfoHelper.AREA_TYPE.AREA_1;
        }
    }


    private boolean isWriteBoard() {
        return areaSelectType_ == 2;
    }

    private boolean isProfSearch() {
        return areaSelectType_ == 0;
    }

    private boolean isNicknameSearch() {
        return areaSelectType_ == 3;
    }

    private boolean isMyProfile() {
        return areaSelectType_ == 4;
    }

    private boolean isAllCountryCode(String countryCode) {
        return TextUtils.equals(countryCode, "A0");
    }

    /**
     * 都道府県が選択済みかどうか
     */
    private boolean isSelectParent(String parentCode) {
        return selectParentList_.contains(parentCode);
    }

    /**
     * When isTaiwanVerApp() is true, any chosen city in the prefecture marks every row of that
     * prefecture as selected. Otherwise the exact in_area_no must be in the prefecture's set.
     */
    private boolean isSelectChild(AreaInfo info) {
        if (super.isTaiwanVerApp()) {
            return selectChildList_.containsKey(info.area_no);
        } else {
            return selectChildList_.containsKey(info.area_no) && selectChildList_.get(info.area_no).contains(info.in_area_no);
        }
    }

    @Override
    protected void setHeaderCallBacks() {
        CommonHeaderCallBack callBack = new CommonHeaderCallBack() {
            @Override
            public void onRightBtn1Press() {
                // The first right header button acts as a "nationwide" shortcut and redraws the
                // whole list.
                setAllCountrySelectOn();
                adapter_.notifyDataSetChanged();
            }

            @Override
            public void onBackBtnPress() {
                //処理なし
            }

            @Override
            public void onRightBtn2Press() {
                //処理なし
            }
        };
        final FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setHeaderCallBackFromFragment(callBack);
        }
    }

    /**
     * 選択状態チェック
     *
     * @param code エリアのコード
     * @return チェックの状態
     */
    private boolean checkChildCheckEnables(String code) {
        // Returns true as soon as any child row of the prefecture is checked; a prefecture with no
        // built child list counts as unchecked.
        if (arrayAllChildList_.containsKey(code)) {
            for (AreaDataModel model : arrayAllChildList_.get(code)) {
                if (model.isChecked()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clears the remembered selection. If the previous group has a child list and a remembered
     * city, only that city is unchecked, which cascades to the prefecture if it was the last one.
     * Otherwise the prefecture row itself is unchecked. Out-of-range rows are ignored.
     */
    private void setOldSelectOff() {
        if (arrayParentList_.size() > oldSelectGroupRow_ && oldSelectGroupRow_ >= 0) {
            final AreaDataModel model = arrayParentList_.get(oldSelectGroupRow_);

            if (arrayAllChildList_.containsKey(model.getCode()) && oldSelectChildRow_ >= 0) {
                setCityChecked(arrayAllChildList_.get(model.getCode()).get(oldSelectChildRow_), false);
            } else {
                setPrefectureChecked(model, false);
            }
        }
    }

    private void updateGroupView(int groupPosition) {
        //不正なGroupPositionは無視
        if (groupPosition < 0) {
            return;
        }

        // getChildAt takes an index among on-screen views, hence the offset by the first visible
        // position. An off-screen row yields null and is skipped, since it will bind fresh state
        // when it scrolls in.
        final View view = expLv_.getChildAt(groupPosition - expLv_.getFirstVisiblePosition());
        if (view != null) {
            adapter_.getGroupView(groupPosition, false, view, expLv_);
        }
    }

    private void updateChildView(int groupPosition, int childPosition, View view) {
        if (view != null) {
            adapter_.getChildView(groupPosition, childPosition, false, view, expLv_);
        }
    }

    /**
     * Select mode 1 means one pick overall; mode 3 means one prefecture but several cities in it.
     * Both read from the host activity.
     */
    private boolean isSingleSelector() {
        final FragmentActivity activity = getActivity();
        return activity instanceof AreaSelectExpandableActivity && ((AreaSelectExpandableActivity) activity).getSelectMode() == 1;
    }

    private boolean isPrefectureSingleSelector() {
        final FragmentActivity activity = getActivity();
        return activity instanceof AreaSelectExpandableActivity && ((AreaSelectExpandableActivity) activity).getSelectMode() == 3;
    }

    /**
     * 全国を未選択にする
     */
    private void setAllCountrySelectOff() {
        if (allCountryRow_ < 0) {
            return;
        }

        // Unchecking the nationwide row goes through the normal prefecture path, which also drops
        // its self-mapped child entry.
        final AreaDataModel allCountryModel = arrayParentList_.get(allCountryRow_);
        setPrefectureChecked(allCountryModel, false);
        updateGroupView(allCountryRow_);
    }

    /**
     * 「全国」を選択状態にする際に、選択済みのデータを削除
     */
    private void setAllCountrySelectOn() {
        if (allCountryRow_ < 0) {
            return;
        }

        final AreaDataModel allCountryModel = arrayParentList_.get(allCountryRow_);
        if (allCountryModel.isChecked()) {
            return;
        }

        clearAllSelected();
        setPrefectureChecked(allCountryModel, true);
        String allCountryCode = allCountryModel.getInfo().area_no;
        // Mirrors the initial "A0" handling in initSelectIdList, so the nationwide code is
        // returned as both parent and child.
        if (!selectChildList_.containsKey(allCountryCode)) {
            selectChildList_.put(allCountryCode, new LinkedHashSet<>());
        }
        selectChildList_.get(allCountryCode).add(allCountryCode);
    }

    /**
     * Resets the sets and prefecture flags and collapses every group. City row flags are left as
     * they are; the group click handler resets them when an unselected prefecture is expanded
     * again.
     */
    private void clearAllSelected() {
        selectParentList_.clear();
        selectChildList_.clear();

        int groupRow = 0;
        for (AreaDataModel model : arrayParentList_) {
            setPrefectureChecked(model, false);

            expLv_.collapseGroup(groupRow);
            groupRow++;
        }
    }

/** --------------------------------------------------------------------------------------------
 *  Control
 *  -------------------------------------------------------------------------------------------*/

    private void initControls(View view) {

        // Enter
        final LinearLayout layoutEnter = (LinearLayout) view.findViewById(R.id.fragment_areaselect_expandable_frame_enter);
        // The enter button is hidden for write-board and my-profile; in the other types it
        // triggers the activity's back handling.
        if (!isWriteBoard() && !isMyProfile()) {
            layoutEnter.setVisibility(View.VISIBLE);
            final View btnEnter = view.findViewById(R.id.fragment_areaselect_expandable_btn_enter);
            btnEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final FragmentActivity activity = getActivity();
                    // 完了ボタンで戻る処理を呼ぶ
                    if (activity instanceof AreaSelectExpandableActivity) {
                        ((AreaSelectExpandableActivity) activity).callPressBackKeyHandle();
                    }
                }
            });
        } else {
            layoutEnter.setVisibility(View.GONE);
        }

        // 地域リスト
        expLv_ = (ExpandableListView) view.findViewById(R.id.fragment_areaselect_expandable_listview);
        expLv_.setGroupIndicator(null);

        adapter_ = new AreaExpandableAdapter(HpmContext.getInstance(), arrayParentList_, arrayAllChildList_);
        expLv_.setAdapter(adapter_);

        // Returning true consumes the click so the group does not expand; returning false lets the
        // list toggle expansion.
        expLv_.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                final AreaDataModel data =  arrayParentList_.get(groupPosition);
                LogUtils.w("Mylog", "\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605"
                        + getClass().getSimpleName() + "onGroupClick:groupPosition:" + groupPosition + " id:" + id);
                if (TextUtils.isEmpty(data.getCode())) {
                    return true;
                }
                // Nationwide is handled before the type check, so it behaves the same whether or
                // not cities exist.
                if (isAllCountryCode(data.getCode())) {
                    setAllCountrySelectOn();

                    adapter_.notifyDataSetChanged();
                    return true;
                }

                // 子エリアを持たない場合には内容表示を行わない
                if (!hasChildAreaType()) {
                    // In flat mode a click only ever checks: clicking an already checked
                    // prefecture changes nothing.
                    if (!data.isChecked()) {
                        setAllCountrySelectOff();
                        setPrefectureChecked(data, !data.isChecked());
                        if (isSingleSelector()) {
                            setOldSelectOff();
                            // Redraws the row that was just cleared before oldSelectGroupRow_ is
                            // overwritten below.
                            updateGroupView(oldSelectGroupRow_);
                        }
                        updateGroupView(groupPosition);
                        oldSelectGroupRow_ = groupPosition;
                    }
                    return true;
                } else {
                    // リストをアコーディオン表示の場合
                    // 子リストが無い場合は生成する
                    if (!arrayAllChildList_.containsKey(data.getCode())) {
                        // Built on first expansion. Its rows take their checked state from the
                        // selection sets through isSelectChild.
                        makeChildCityList(data);
                    } else if (!expLv_.isGroupExpanded(groupPosition)) {
                        // 都市が未選択の場合は子リストの選択状態をリセット
                        if (!selectChildList_.containsKey(data.getCode())) {
                            List<AreaCityDataModel> childList = arrayAllChildList_.get(data.getCode());
                            for (AreaDataModel carm : childList) {
                                setCityChecked(carm, false);
                            }
                        }
                    }
                }
                return false;
            }
        });

        expLv_.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Reads the child list without a null check; a child click is only possible after
                // the group click handler has built it.
                final AreaDataModel parentModel = arrayParentList_.get(groupPosition);
                List<AreaCityDataModel> childList = arrayAllChildList_.get(parentModel.getCode());
                AreaDataModel childModel = childList.get(childPosition);

                // Clearing runs only when the tapped row is currently unchecked, so tapping a
                // checked row simply unchecks it.
                if(!childModel.isChecked()){
                    setAllCountrySelectOff();

                    if(isSingleSelector()){
                        setOldSelectOff();
                    }else if(isPrefectureSingleSelector() && oldSelectGroupRow_ != -1 && oldSelectGroupRow_ != groupPosition){
                        setPrefectureChecked(arrayParentList_.get(oldSelectGroupRow_), false);
                        expLv_.collapseGroup(oldSelectGroupRow_);
                    }

                    // Picking the "all" row clears every city, and picking a city clears the "all"
                    // row, so the two never stay checked together. The loop also clears the tapped
                    // row, so the toggle below turns it on.
                    if (childPosition == 0) {
                        // 全てを選択
                        for (AreaDataModel tempChildModel : childList) {
                            setCityChecked(tempChildModel, false);
                        }
                    } else {
                        // 都道府県の「全て」チェックは外す
                        setCityChecked(childList.get(0), false);
                    }
                }

                // The toggle may cascade the prefecture off when its set empties. The next line
                // restores the prefecture if any child is still checked, so the order of these two
                // lines matters.
                setCityChecked(childModel, !childModel.isChecked());
                setPrefectureChecked(parentModel, checkChildCheckEnables(parentModel.getCode()));

                if(childModel.isChecked()){
                    oldSelectChildRow_ = childPosition;
                    oldSelectGroupRow_ = groupPosition;
                }else{
                    // Unchecking forgets the remembered city, and also the prefecture unless
                    // prefecture-single mode still has it checked.
                    oldSelectChildRow_ = -1;
                    if (!isPrefectureSingleSelector() || !parentModel.isChecked()) {
                        oldSelectGroupRow_ = -1;
                    }
                }

                // A full redraw is used because several rows, and possibly another group, may have
                // changed.
                adapter_.notifyDataSetChanged();

                return false;
            }
        });
    }

    private boolean hasChildAreaType() {
        final AreaInfoHelper.AREA_TYPE areaType = getAreaType();

        // Of the types getAreaType returns, only AREA_2 turns off the city level.
        return !(areaType == AreaInfoHelper.AREA_TYPE.AREA_2 || areaType == AreaInfoHelper.AREA_TYPE.AREA_3);
    }


    /**
     * @return 選択された都道府県ID
     */
    public String getPrefectureCodeMulti() {
        // Prefecture codes in selection order, such as "P1,P2".
        return getSelectListString(",", selectParentList_);
    }

    /**
     * 選択中の先頭地域の名称を返す
     *
     * @return 選択地域の名称
     */
    public String getSelectPrefectureName() {
        if (selectParentList_.isEmpty()) {
            return "";
        }

        // The first element in insertion order is the earliest recorded selection.
        String code = selectParentList_.toArray(new String[selectParentList_.size()])[0];
        for (AreaDataModel model : arrayParentList_) {
            if (TextUtils.equals(model.getCode(), code)) {
                return model.getName();
            }
        }
        return "";
    }

    /**
     * Joins each prefecture's city codes and then joins the groups, both with commas. Selections
     * {P1: [a, b], P2: [c]} give "a,b,c".
     */
    public String getCityCodeMulti() {
        StringBuffer buff = new StringBuffer();
        Set<Map.Entry<String, LinkedHashSet<String>>> entries = selectChildList_.entrySet();
        for (Map.Entry<String, LinkedHashSet<String>> entry : entries) {
            if (buff.length() != 0) {
                buff.append(",");
            }
            buff.append(getSelectListString(",", entry.getValue()));
        }

        return buff.toString();
    }

    /**
     * Flattens all chosen codes, including "A0" when nationwide is set, and resolves them through
     * the area helper using the current area type.
     */
    public ArrayList<AreaInfo> getCityAreaInfoMulti() {
        ArrayList<String> areaIdList = new ArrayList<String>();
        Set<Map.Entry<String, LinkedHashSet<String>>> entries = selectChildList_.entrySet();
        for (Map.Entry<String, LinkedHashSet<String>> entry : entries) {
            areaIdList.addAll(entry.getValue());
        }
        return HpmContext.getInstance().getAreaInfoHelper().getAreaInfoList(areaIdList, getAreaType());
    }

    public String getSelectListString(String separator, AbstractCollection<String> values) {
        return TextUtils.join(separator, values.toArray(new String[values.size()]));
    }

    /**
     * Sends the update with dataCode_, the code passed in the arguments, not the current
     * selection. The callback receives true on success and false on failure once the error dialog
     * button is pressed, or when the second argument's runnable runs.
     */
    public void callRequestUpdateSingleProfile(Bundle bundle, SimpleBooleanCallBack apiResultCallBack) {
        editMyProfileUtils_.callRequestUpdateSingleProfile(bundle, dataCode_,
                () -> apiResultCallBack.onResultCallBack(false),
                new APIEvent<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel baseModel) {
                        updateSingleProfSuccess(apiResultCallBack);
                    }

                    @Override
                    public void onFailure(BaseModel baseModel) {
                        showSimpleErrorDialog(baseModel, new CommonDialogCallBack() {
                            @Override
                            public void onResultCallBack(int buttonId) {
                                apiResultCallBack.onResultCallBack(false);
                            }
                        });
                    }
                });
    }


    private void updateSingleProfSuccess(SimpleBooleanCallBack apiResultCallBack) {
        apiResultCallBack.onResultCallBack(true);
    }

    private void scrollToSelectItem() {
        // Posted to the list so it runs after the adapter has laid out rows. It scrolls to the
        // header of the first checked prefecture over 500 ms.
        expLv_.post(() -> {
            AreaDataModel model;
            for (int i = 0; i < arrayParentList_.size(); i++) {
                model = arrayParentList_.get(i);
                if (model.isChecked()) {
                    int itemHeaderPosition = getHeaderItemPos(model);
                    if (itemHeaderPosition >= 0) {
                        expLv_.smoothScrollToPositionFromTop(itemHeaderPosition, 0, 500);
                    }
                    break;
                }
            }
        });
    }

    /**
     * Returns the position of the first header row with the same group name, or -1 when the model
     * has no group name or no header matches.
     */
    private int getHeaderItemPos(AreaDataModel itemData) {
        String groupName = itemData.getInfo().group_name;
        if (groupName == null || groupName.isEmpty()) {
            return -1;
        }

        for (int i = 0; i < arrayParentList_.size(); i++) {
            final AreaDataModel compareData = arrayParentList_.get(i);
            if (compareData instanceof AreaGroupDataModel) {
                String compareGroupName = compareData.getInfo().group_name;
                if (compareGroupName != null && compareGroupName.equals(groupName)) {
                    return i;
                }
            }
        }

        return -1;
    }
}
