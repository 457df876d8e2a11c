/*
 * Lets the user edit billboard search conditions on two tabs: one lists each condition item with
 * its current value, and the other lists saved queries that can be applied or deleted. Loading is
 * chained: the interest-condition request fills the saved-query list and then the genre list, from
 * cache or by request. showInterestDatas waits for both completion flags, fetches the searchable
 * scenes once, then rebuilds conditionValueMap_ and conditionRowMap_ and refreshes both adapters.
 * A tapped detail row opens an edit or area screen, with a result callback registered on the host
 * activity. The returned code is written back to the stored conditions before the list is rebuilt,
 * and the search button posts the stored conditions to the server.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.AreaSelectExpandableActivity;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.BoardConditionActivity;
import jp.co.elvirel.happymailapp.activity.BoardConditionManageActivity;
import jp.co.elvirel.happymailapp.activity.SearchConditionEditActivity;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.GetBillboardSearchResponse;
import jp.co.elvirel.happymailapp.api.response.GetGenreResponse;
import jp.co.elvirel.happymailapp.api.response.GetInterestBillboardResponse;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.PressableButton;
import jp.co.elvirel.happymailapp.entity.GenreEntity;
import jp.co.elvirel.happymailapp.entity.InterestBillBoardEntity;
import jp.co.elvirel.happymailapp.entity.SceneEntity;
import jp.co.elvirel.happymailapp.entity.SearchQueryEntity;
import jp.co.elvirel.happymailapp.model.DataCombineModel;
import jp.co.elvirel.happymailapp.model.InterestBillBoardInfo;
import jp.co.elvirel.happymailapp.model.ProfItemInfo;
import jp.co.elvirel.happymailapp.model.ProfLayoutInfo;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.model.SearchConditionDataRowModel;
import jp.co.elvirel.happymailapp.utils.AreaInfoHelper;
import jp.co.elvirel.happymailapp.utils.EmojiUtils;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.InterestBillBoardInfoHelper;
import jp.co.elvirel.happymailapp.utils.JsonUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.MasterDataConverter;
import jp.co.elvirel.happymailapp.utils.ProfLayoutInfoHelper;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.SimpleResultCallback;
import jp.co.elvirel.happymailapp.wrapper.ListViewItems;

/**
 * 掲示板並び替え設定 メインFragment
 */
public class BoardConditionFragment extends BaseFragment {
    private DetailListAdapter detailAdapter_ = null;
    private ConditionListAdapter conditionListAdapter_ = null;
    /**
     * Last successful interest response, kept so getInterestBillboardSuccess can re-read its
     * save_query_list when it is handed a null model.
     */
    private GetInterestBillboardResponse getInterestBillboardResultModel_ = null;

    private ListView detailListView_ = null;
    private ListView conditionListView_ = null;
    private AppCompatButton btnDetail_ = null;
    private AppCompatButton btnConditionList_ = null;
    private ConstraintLayout frameSearch_ = null;
    private ConstraintLayout frameDelete_ = null;
    private FrameLayout frameSelectAll_ = null;
    private FrameLayout frameDeselectAll_ = null;
    private ImageButton btnDelete_ = null;
    private ImageButton btnDeleteDummy_ = null;
    /**
     * Next free key in conditionRowMap_. After the basic build it equals moreRow_ + 1, and
     * addConditionRowMapDetail moves it back by one before appending detail rows.
     */
    private int keyNo_;
    private PressableButton btnReset_;
    private PressableButton btnSearch_;
    /**
     * Value code of the row currently being edited, captured just before the edit screen opens.
     * onResultConditionEditCallback compares the returned code with it to skip unchanged results.
     */
    private String oldData_;
    /**
     * Titles shown by DetailListAdapter, index-aligned with the keys of conditionRowMap_. The
     * sentinel title "more" sits at index moreRow_ until the detail rows are expanded.
     */
    private List<String> searchTitles_ = null;
    /**
     * Titles of the detail layout, kept apart and appended to searchTitles_ only when the "more"
     * row is expanded.
     */
    private List<String> searchDetailTitles_ = null;
    /**
     * Saved queries shown on the condition tab, together with their per-index check state used in
     * delete mode.
     */
    private ListViewItems<SearchQueryEntity> arraySearchQueryList_ = null;
    private List<GenreEntity> arrayGenreListPure_;
    private List<GenreEntity> arrayGenreListAdult_;

    /**
     * Four parallel lists for the default layout: index i in each refers to the same item's code,
     * title, range flag ("1" when the code holds a comma, else "0") and remarks.
     */
    private List layoutCodes_;
    private List layoutStrings_;
    private List layoutCodesArray_;
    private List layoutRemarks_;

    /**
     * Same four parallel lists as above, for the detail layout revealed by the "more" row.
     */
    private List layoutDetailCodes_;
    private List layoutDetailStrings_;
    private List layoutDetailCodesArray_;
    private List layoutDetailRemarks_;

    /**
     * Index of the "more" row, equal to the number of default layout items, so it is also the key
     * under which the sentinel row is stored.
     */
    private int moreRow_ = 0;

    /**
     * Row models for the detail list, keyed by list position. Keys run consecutively from 0, so a
     * ListView position can be looked up directly.
     */
    private Map<Integer, SearchConditionDataRowModel> conditionRowMap_ = null;
    /**
     * Also holds a "more" entry with an empty model, which addConditionRowMapDetail removes on
     * expansion.
     */
    private Map<String, DataCombineModel> conditionValueMap_ = null; // layoutCodes_からの値のデータ取得用
    /**
     * Property-to-value pairs of the default-setting items, used only to pick the text colour of
     * each value. It stays at its previous value, initially null, when nothing is stored.
     */
    private Map<String, String> conditionDefaultSettingMap_ = null;

    /**
     * True while the detail tab is shown. changeDeleteMode does nothing in that state, so delete
     * mode exists only on the condition tab.
     */
    private boolean isDetailList_ = true;
    private boolean isDeleteMode_ = false;
    private boolean isUpdated_ = false;
    /**
     * Set once the user expands the "more" row, so that every later rebuild in showInterestDatas
     * re-appends the detail rows.
     */
    private boolean isShowMoreRow_ = false;

    /**
     * Gate flags for showInterestDatas: both must be true before the lists are rebuilt. The abort
     * handlers also set them true so that row taps are not blocked forever.
     */
    private boolean isGetGenreCompleted_ = false;
    private boolean isGetInterestCompleted_ = false;

    /**
     * Per-index completion flags for the delete requests sent in one confirmation, sized to the
     * whole saved-query list.
     */
    private List<Boolean> arrayDeleteCompleteList_;
    /**
     * Position of the last detail row opened for editing. It is the scroll target when the
     * expanded list is rebuilt after an edit.
     */
    private int showingRow_ = -1;

    /**
     * DetailListAdapter reports zero rows until this is set, so getView never reads
     * conditionRowMap_ before it has been built.
     */
    private boolean isDataCompleted = false;
    /**
     * Scenes returned by the billboard search request. While empty, showInterestDatas fetches them
     * again and the scene editor will not open.
     */
    private List<SceneEntity> mSearchableSceneList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lists are created before inflation because initControls attaches adapters whose getCount
        // reads them.
        initLists();
        initGenreLists();
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_board_condition, container, false);
        initControls(view);
        return  view;
    }


    /**
     * Resets the saved queries and rebuilds the layout lists. Each successful fetch calls it, so
     * queries from the previous fetch are dropped before the new ones are added.
     */
    private void initLists() {
        arraySearchQueryList_ = new ListViewItems();
        initDataLists();
    }

    private void initDataLists() {
        // Rebuilding the titles here also discards any detail titles appended by an earlier
        // expansion, restoring the default titles plus "more".
        initSearchTitlesAndMoreRow();
        makeConditionDefaultSetting();
    }

    private void initSearchTitlesAndMoreRow() {
        searchTitles_ = new ArrayList<String>();
        searchDetailTitles_ = new ArrayList<String>();
        // The entity is null before the first fetch. In that case the else branch below applies.
        InterestBillBoardEntity interestBillBoardEntity = HpmContext.getInstance().getInterestBillBoardEntity();

        // 検索対象の性別によってレイアウト種別を切り替える
        ProfLayoutInfoHelper.PROF_LAYOUT_TYPE layout_search_bill_max_defalut;
        ProfLayoutInfoHelper.PROF_LAYOUT_TYPE layout_search_bill_max_detail;

        // Search sex "1" selects the male layouts and "2" the female ones. Any other value, or a
        // missing entity, falls back to the male layouts.
        if(interestBillBoardEntity != null && interestBillBoardEntity.getsearch_billboard_sex().equals("1"))  {
            layout_search_bill_max_defalut = ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.SEARCH_BILL_MALE_DEFAULT;
            layout_search_bill_max_detail = ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.SEARCH_BILL_MALE_DETAIL;
        } else if(interestBillBoardEntity != null && interestBillBoardEntity.getsearch_billboard_sex().equals("2"))  {
            layout_search_bill_max_defalut = ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.SEARCH_BILL_FEMALE_DEFAULT;
            layout_search_bill_max_detail = ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.SEARCH_BILL_FEMALE_DETAIL;
        } else {
            layout_search_bill_max_defalut = ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.SEARCH_BILL_MALE_DEFAULT;
            layout_search_bill_max_detail = ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.SEARCH_BILL_MALE_DETAIL;
        }
        moreBtnSetting(layout_search_bill_max_defalut,layout_search_bill_max_detail);
    }

    /**
     * Fills the default and detail parallel lists from the layout helper. For example, with 5
     * default items, searchTitles_ ends as 5 titles plus "more", and moreRow_ is 5.
     */
    private void moreBtnSetting(ProfLayoutInfoHelper.PROF_LAYOUT_TYPE item_max_type_defalut,ProfLayoutInfoHelper.PROF_LAYOUT_TYPE item_max_type_detail) {
        List<ProfLayoutInfo> layoutArray = HpmContext.getInstance().getProfLayoutInfoHelper().getAllLayoutList(item_max_type_defalut);
        layoutCodes_ = new ArrayList<Object>(layoutArray.size());
        layoutStrings_ = new ArrayList<Object>(layoutArray.size());
        layoutCodesArray_ = new ArrayList<Object>(layoutArray.size());
        layoutRemarks_ = new ArrayList<Object>(layoutArray.size());
        for(ProfLayoutInfo profLayoutInfo : layoutArray) {
            layoutCodes_.add(profLayoutInfo.item);
            layoutStrings_.add(profLayoutInfo.title);
            searchTitles_.add(profLayoutInfo.title);
            // A code containing a comma is a range pair written like "[from, to]". Later code
            // strips the brackets and spaces and looks up each half separately.
            if(profLayoutInfo.item.toString().contains(",")) {
                layoutCodesArray_.add("1");
            } else {
                layoutCodesArray_.add("0");
            }
            // A null remark is stored as "" so that later toString calls on these entries do not
            // fail.
            if(profLayoutInfo.remarks != null) {
                layoutRemarks_.add(profLayoutInfo.remarks);
            } else {
                layoutRemarks_.add("");
            }
        }
        // Taken before "more" is appended, so moreRow_ is exactly the index of the sentinel title.
        moreRow_ = searchTitles_.size();
        searchTitles_.add("more");

        // The detail items fill their own lists and searchDetailTitles_ only. searchTitles_ gains
        // them later in addConditionRowMapDetail.
        List<ProfLayoutInfo> layoutDetailArray = HpmContext.getInstance().getProfLayoutInfoHelper().getAllLayoutList(item_max_type_detail);
        layoutDetailCodes_ = new ArrayList<Object>(layoutDetailArray.size());
        layoutDetailStrings_ = new ArrayList<Object>(layoutDetailArray.size());
        layoutDetailCodesArray_ = new ArrayList<Object>(layoutDetailArray.size());
        layoutDetailRemarks_ = new ArrayList<Object>(layoutArray.size());
        for(ProfLayoutInfo profLayoutInfo : layoutDetailArray) {
            layoutDetailCodes_.add(profLayoutInfo.item);
            layoutDetailStrings_.add(profLayoutInfo.title);
            searchDetailTitles_.add(profLayoutInfo.title);
            if(profLayoutInfo.item.toString().contains(",")) {
                layoutDetailCodesArray_.add("1");
            } else {
                layoutDetailCodesArray_.add("0");
            }
            if(profLayoutInfo.remarks != null) {
                layoutDetailRemarks_.add(profLayoutInfo.remarks);
            } else {
                layoutDetailRemarks_.add("");
            }
        }
    }

    /**
     * Empty lists make getGenreStringFromServerData return the loading placeholder until the genre
     * request completes.
     */
    private void initGenreLists() {
        arrayGenreListPure_ = new ArrayList<GenreEntity>();
        arrayGenreListAdult_ = new ArrayList<GenreEntity>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracks this screen's event name each time the fragment resumes.
        ReproUtils.trackEvent("billboard_list_setting_main");
    }

    /**
     * Ignores str. While the genre list is empty it returns the loading string; otherwise it
     * converts the code against the genre list received from the server.
     */
    private String getGenreStringFromServerData(String code, String str) {
        if(arrayGenreListPure_ == null || arrayGenreListPure_.size() == 0) {
            return HpmContext.getInstance().getResources().getString(R.string.string_geting);
        } else {
            return MasterDataConverter.getGenreStringFormServerData(code, arrayGenreListPure_);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first fetch starts here; onCreateView has already run, so conditionListView_, which
        // the request disables, exists.
        callRequestGetInterestBoard(false);
    }

    /**
     * 画面Headerのイベントに関するCallBackの設定
     */
    @Override
    protected void setHeaderCallBacks() {
        // Only right button 1 acts: it toggles delete mode on the condition tab. The other two
        // handlers are intentionally empty.
        CommonHeaderCallBack commonHeaderCallBack = new CommonHeaderCallBack() {
            @Override
            public void onBackBtnPress() {
                // 左ボタンなし
            }

            @Override
            public void onRightBtn1Press() {
                // 右ボタン1 編集モードの切り替え
                changeDeleteMode();
            }

            @Override
            public void onRightBtn2Press() {
                // 右ボタン2 ボタンなし
            }
        };
        // Activityへコールバックを設定
        FragmentActivity fragmentActivity = getActivity();
        // The callback is handed over only when the host extends BaseFragmentActivity; otherwise
        // the header buttons do nothing for this fragment.
        if (fragmentActivity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) fragmentActivity).setHeaderCallBackFromFragment(commonHeaderCallBack);
        }
    }

    /**
     * 全選択・全解除ボタン押下時の処理
     */
    private void changeSelectAllButton(){
        // 項目がない場合は何もしない
        if(arraySearchQueryList_.size() == 0) return;

        // Select-all and deselect-all share this path. For example, with 3 queries and 1 checked,
        // all become checked; with all 3 checked, all are cleared.
        changeCheckListAll();
        updateCheckListAll();
    }
    private void changeCheckListAll() {
        if(! arraySearchQueryList_.isAllItemChecked()) {
            // 全て選択
            arraySearchQueryList_.initCheckListToTrue();
        } else {
            // 全て解除
            arraySearchQueryList_.initCheckList();
        }
    }
    private void updateCheckListAll() {
        // The delete button follows checkEnable, and the select and deselect frames swap depending
        // on whether every item is checked.
        changeDeleteBtnEnable(arraySearchQueryList_.checkEnable());
        if(arraySearchQueryList_.isAllItemChecked()) {
            frameSelectAll_.setVisibility(View.INVISIBLE);
            frameDeselectAll_.setVisibility(View.VISIBLE);
        } else {
            frameSelectAll_.setVisibility(View.VISIBLE);
            frameDeselectAll_.setVisibility(View.INVISIBLE);
        }
        conditionListAdapter_.notifyDataSetChanged();
    }

    /**
     * 編集モードの切替えを行う
     */
    private void changeDeleteMode(){
        // 項目リスト以外削除モードで使用しない
        if(isDetailList_) return;

        // Flipped before the branch, so the branch below handles the new state.
        isDeleteMode_ = !isDeleteMode_;
        FragmentActivity fragmentActivity = getActivity();

        // Entering delete mode shows the close icon in the header and hides the search frame. The
        // delete frame slides up from one full height below, and checks are cleared so no earlier
        // selection is deleted.
        if(isDeleteMode_) { // 切り替え ON/OFF
            if (fragmentActivity instanceof BoardConditionActivity) {
                BoardConditionActivity fitness = (BoardConditionActivity) fragmentActivity;
                fitness.getHeaderView().changeRightBtn1Visible(true);
                fitness.getHeaderView().changeRightBtn1DrawableId(R.drawable.icon_close);
            }
            frameDelete_.setVisibility(View.VISIBLE);
            frameSearch_.setVisibility(View.GONE);

            // 下からのスライドインあねめーしょん
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,1.0f,Animation.RELATIVE_TO_SELF,0.0f);
            translateAnimation.setDuration(300); // アニメーション時間：300ミリ秒
            frameDelete_.startAnimation(translateAnimation);

            arraySearchQueryList_.initCheckList(); // チェックリスト初期化、未チェック状態にする
        } else {
            if (fragmentActivity instanceof BoardConditionActivity) {
                BoardConditionActivity fitness = (BoardConditionActivity) fragmentActivity;
                fitness.getHeaderView().changeRightBtn1Visible(true);
                fitness.getHeaderView().changeRightBtn1DrawableId(R.drawable.icon_delete);
            }
            // Leaving delete mode restores the delete icon and hides the delete frame. The search
            // frame stays hidden here because it is shown again only by changeListMode on the
            // detail tab.
            frameDelete_.setVisibility(View.GONE);
            // 下へのスライドアウトあねめーしょん
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,1.0f);
            translateAnimation.setDuration(300); // アニメーション時間：300ミリ秒
            frameDelete_.startAnimation(translateAnimation);
        }
        // アイテム更新
        updateCheckListAll();
    }

    /**
     * 削除ボタンの表示を有効・無効切り替える
     */
    private void changeDeleteBtnEnable(boolean isEnable){
        // Swaps the real button with a dimmed dummy instead of only disabling it, so the visible
        // button matches whether anything is checked.
        if (isEnable) {
            btnDelete_.setEnabled(true);
            btnDelete_.setVisibility(View.VISIBLE);
            btnDeleteDummy_.setVisibility(View.GONE);
        } else {
            btnDelete_.setVisibility(View.GONE);
            btnDeleteDummy_.setVisibility(View.VISIBLE);
            btnDelete_.setEnabled(false);
        }
    }

    /**
     * コントロールの初期化処理
     */
    private void initControls(View v){
        frameSearch_ = v.findViewById(R.id.fragment_boardcondition_frame_search);
        frameDelete_ = v.findViewById(R.id.fragment_boardcondition_frame_delete);
        frameSelectAll_ = v.findViewById(R.id.fragment_boardcondition_frame_selectall);
        frameDeselectAll_ = v.findViewById(R.id.fragment_boardcondition_frame_deselectall);
        ImageButton btnSelectAll = v.findViewById(R.id.fragment_boardcondition_btn_selectall);
        ImageButton btnDeselectAll = v.findViewById(R.id.fragment_boardcondition_btn_deselectall);
        btnDelete_ = v.findViewById(R.id.fragment_boardcondition_btn_delete);
        btnDeleteDummy_ = v.findViewById(R.id.fragment_boardcondition_btn_delete_dummy);
        // The dummy is tinted with a translucent white filter so it reads as the disabled form of
        // the delete button.
        btnDeleteDummy_.setColorFilter(HpmContext.getInstance().getResources().getColor(R.color.color_alpha_white));
        detailListView_ = v.findViewById(R.id.fragment_boardcondition_edit_lv_detil);
        conditionListView_ = v.findViewById(R.id.fragment_boardcondition_edit_lv_condition);
        // Deletion always goes through the YES/NO confirmation in confirmDeleteSaveQuery.
        btnDelete_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDeleteSaveQuery(); // 削除処理
            }
        });

        btnDetail_ = v.findViewById(R.id.fragment_boardcondition_btn_detail);
        btnConditionList_ = v.findViewById(R.id.fragment_boardcondition_btn_condition);
        btnReset_ = v.findViewById(R.id.fragment_boardcondition_btn_reset);
        btnSearch_ = v.findViewById(R.id.fragment_boardcondition_btn_execute_search);
        // ボタンリスナーの設置
        btnDetail_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeListMode(true);
            }
        });
        btnConditionList_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeListMode(false);
            }
        });
        // Reset fetches the interest conditions again, passing "billboard" as the last request
        // parameter instead of "".
        btnReset_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callRequestGetInterestBoardReset();
            }
        });
        // Sends the conditions as currently stored, including edits already written back by
        // onResultConditionEditCallback.
        btnSearch_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callRequestUpdateBoardInterest();
            }
        });
        btnSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeSelectAllButton();
            }
        });
        btnDeselectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeSelectAllButton();
            }
        });
        v.findViewById(R.id.fragment_boardcondition_btn_condition_manage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 並び替え設定管理画面へ遷移する
                gotoSearchConditionManageActivity();
            }
        });

        // Adapters are attached before any data exists. DetailListAdapter shows nothing until
        // isDataCompleted is set.
        detailAdapter_ = new DetailListAdapter();
        conditionListAdapter_ = new ConditionListAdapter();
        detailListView_.setAdapter(detailAdapter_);
        conditionListView_.setAdapter(conditionListAdapter_);

        // 詳細リストのアイテムリスナーを設定する
        detailListView_.setOnItemClickListener((parent, view, position, id) -> {
            // 希望条件の取得完了前は何もしない
            if (! isGetInterestCompleted_) return;

            // Positions map directly to keys because conditionRowMap_ keys run from 0 in list
            // order.
            SearchConditionDataRowModel searchConditionDataRowModel = conditionRowMap_.get(position);

            if(searchConditionDataRowModel == null) return;
            String titleKey = searchConditionDataRowModel.getTitleKey();
            switch (titleKey) {
                // The sentinel row expands the detail items in place instead of opening an editor.
                case "more":
                    if(HpmContext.getInstance().getInterestBillBoardEntity() != null) {
                        addConditionRowMapDetail(true);
                    }
                    break;
                case "search_billboard_scene":
                    transToBoardSceneEditActivity(searchConditionDataRowModel);
                    break;
                // Both area keys open the area picker, which returns a prefecture and a city.
                case "search_billboard_area":
                case "search_billboard_profile_area":
                    gotoAreaSelectExpandableActivity(position);
                    break;
                default:
                    // Recorded before the early returns below, so it reflects the tapped row even
                    // when no editor opens.
                    showingRow_ = position;
                    // ジャンルがロードできなかった場合、リターンする
                    if(searchConditionDataRowModel.getTitleKey().equals("search_billboard_janl"))  {
                        if(!isGetGenreCompleted_) return;

                    }
                    List<String> profileItemSceneType;
                    List<String> select_profile_item_values;
                    List<String> select_datas_not_need;
                    List<String> select_datas_notice;
                    List<String> select_datas_item_limit;

                    // 数値範囲のもの
                    String dataKey;
                    String dataKey_To="";
                    // Range keys are split into their two halves. For example, "[a, b]" splits
                    // into "[a" and " b]", giving dataKey "a" and dataKey_To "b".
                    if(searchConditionDataRowModel.getTitleKey().contains(",")) {
                        String [] searchDatasKeys = conditionRowMap_.get(position).getTitleKey().split(",");
                        dataKey = searchDatasKeys[0].replace("[", "");
                        dataKey_To = searchDatasKeys[1].replace("]", "").replace(" ", "");
                    } else {
                        dataKey = searchConditionDataRowModel.getTitleKey();
                    }

                    // Only the first profile item is used. Its type, option JSON, notice and limit
                    // each become a one-element list passed to gotoSearchConditionEdit.
                    List<ProfItemInfo> profileItemArray = HpmContext.getInstance().getProfItemInfoHelper().getProfileItemList(dataKey);
                    profileItemSceneType = new ArrayList<String>(profileItemArray.size());
                    select_profile_item_values = new ArrayList<String>(profileItemArray.size());
                    select_datas_not_need = new ArrayList<String>(profileItemArray.size());
                    select_datas_notice = new ArrayList<String>(profileItemArray.size());
                    select_datas_item_limit = new ArrayList<String>(profileItemArray.size());
                    if(profileItemArray.size() != 0) {
                        profileItemSceneType.add((String) profileItemArray.get(0).type);
                        select_profile_item_values.add((String) profileItemArray.get(0).item);
                        select_datas_notice.add((String) profileItemArray.get(0).notice);
                        select_datas_item_limit.add((String) profileItemArray.get(0).item_limit);

                        // 数値範囲の「まで」
                        List<ProfItemInfo> profileItemArray_To = HpmContext.getInstance().getProfItemInfoHelper().getProfileItemList(dataKey_To);
                        select_datas_not_need = new ArrayList<String>(profileItemArray_To.size());
                        if(profileItemArray_To.size() != 0) {
                            select_datas_not_need.add((String) profileItemArray_To.get(0).item);
                        }

                    } else {
                        // 選択肢の情報がない場合は遷移しない
                        return;
                    }
                    showingRow_ = position;

                    gotoSearchConditionEdit(position, select_profile_item_values, profileItemSceneType, select_datas_not_need, select_datas_notice, select_datas_item_limit);
                    break;
            }
        });
        // 条件リストにアイテムリスナを設定する
        conditionListView_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // In delete mode a tap toggles the row's check; otherwise it applies that saved
                // query and returns to the board.
                if(isDeleteMode_){
                    // 削除モード中の時
                    // チェック状態変更処理
                    changeEnableCheck(i);
                } else {
                    // 削除モード以外
                    // 掲示板メインへ戻る
                    backToMainBoardFragment(i);
                }
            }
        });

    }

    /**
     * 並び替え設定管理ActivityのCallback処理
     */
    private void onSearchConditionManageCallback(Bundle args) {
        // Uses the response already held in HpmContext when there is one, otherwise refetches.
        // Passing false leaves the current mode unchanged.
        GetInterestBillboardResponse responseModel = HpmContext.getInstance().getGetInterestBillboardResult();
        if(responseModel != null) {
            getInterestBillboardSuccess(responseModel, false);
        } else {
            callRequestGetInterestBoard(false);
        }
    }

    /**
     * 並び替え設定管理画面へ遷移する
     */
    private void gotoSearchConditionManageActivity() {
        // The result callback is registered on the host before launch, so the manage screen's
        // result is routed back to onSearchConditionManageCallback.
        Intent intent = new Intent(HpmContext.getInstance(), BoardConditionManageActivity.class);
        FragmentActivity fragmentActivity = this.getActivity();
        if (fragmentActivity instanceof BoardConditionActivity) {
            ((BoardConditionActivity) fragmentActivity).setSearchConditionManageCallback(new ActivityResultCallBack() {
                @Override
                public void onResultCallBack(Bundle data) {
                    onSearchConditionManageCallback(data);
                }
            });
        }
        super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_SEARCH_CONDITION_MANAGE);
    }

    /**
     * 選択された条件の削除を行う
     */
    private void confirmDeleteSaveQuery() {
        // YES/NOダイアログ
        showYesNoConfirmDialog(new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int buttonPushed) {
                switch (buttonPushed) {
                    case 1:
                        // YES
                        // 削除処理
                        int listSize = arraySearchQueryList_.size();
                        // A flag is allocated for every index, including unchecked ones, so flags
                        // stay index-aligned with the saved-query list. Requests are sent only for
                        // checked items.
                        arrayDeleteCompleteList_ = new ArrayList<Boolean>(listSize);

                        for(int i = 0; i < listSize; i++){
                            arrayDeleteCompleteList_.add(false);
                            if(arraySearchQueryList_.isChecked(i)){
                                // チェックがある場合のみ削除実行処理
                                callRequestDeleteSearchCondition(arraySearchQueryList_.get(i), i);
                            }
                        }
                        break;
                    default: // NO
                        break;
                }
            }
        }, null, HpmContext.getInstance().getResources().getString(R.string.confirm_search_query_delete));
    }

    /** 削除処理TRUEチェック */
    private boolean checkAllComplete(){
        // なにも選択されていないときは「すべて終了」とする
        boolean result = true;

        int listSize = arraySearchQueryList_.size();
        for(int i = 0; i <listSize; i++){
            if(arraySearchQueryList_.isChecked(i)){
                // 1つでも未完了の項目がある場合、falseを返す
                if(! arrayDeleteCompleteList_.get(i)) return false;
            }
        }

        return result;
    }

    /**
     * 検索条件削除リクエストSuccess
     */
    private void deleteSearchConditionSuccess(SearchQueryEntity model, int position){
        // 削除完了チェックリストの更新
        arrayDeleteCompleteList_.set(position, true);
        // all complete?
        if(!checkAllComplete()) return;
        // リストから削除
        for (int i = arraySearchQueryList_.size() - 1; i >= 0; i--) {
            if (arraySearchQueryList_.isChecked(i)) arraySearchQueryList_.remove(i);
        }

        // 削除完了
        // チェックリストの初期化
        arraySearchQueryList_.initCheckList();
        conditionListAdapter_.notifyDataSetChanged();

        // 削除ボタンの無効化
        changeDeleteBtnEnable(false);

        // ロック解除
        super.closeDisplayLockLoading();
        // Popup
        showPopupDialog(null, HpmContext.getInstance().getResources().getString(R.string.confirm_complete_search_query_delete), new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int buttonPushed) {
                // 希望条件を再取得する
                callRequestGetInterestBoard(true);
            }
        });
    }

    /**
     * 検索条件削除リクエストabort
     */
    private void deleteSearchConditionAbort(BaseModel model){
        // ロック解除
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(model);
    }

    /**
     * 検索条件の削除をリクエストする
     */
    private void callRequestDeleteSearchCondition(SearchQueryEntity model, int itemNo){
        // ロック
        showDisplayLockLoading();
        // リクエスト
        Requestor.getInstance()
                .delete_save_query(
                        EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),"delete_save_query.php")
                        , HpmContext.getInstance().getHpmDeviceId()
                        , HpmContext.getSessionToken()
                        , "2"
                        , model.getsave_query_time()
                )
                .enqueue(new APIEvent<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel response) {
                        deleteSearchConditionSuccess(model, itemNo);
                    }
                    @Override
                    public void onFailure(BaseModel response) {
                        deleteSearchConditionAbort(response);
                    }
                });
    }

    /**
     * チェック状態変更後の状態のリストを更新する
     */

    public void changeEnableCheck(int row){
        // チェック状態変更
        arraySearchQueryList_.switchChecked(row);

        // 対象の行に対するビューを取得する
        View view = conditionListView_.getChildAt(row - conditionListView_.getFirstVisiblePosition());

        if(view != null) {
            // 対象のアイテムに対するリストの表示を更新する
            conditionListView_.getAdapter().getView(row, view, conditionListView_);
        }
        updateCheckListAll();
    }

    /**
     * 掲示板希望条件を取得するリクエストのSuccess
     */
    private void getInterestBillboardSuccess(GetInterestBillboardResponse model, boolean isCompleteDeleteMode){
        // True only for the refetch after a delete. changeDeleteMode then flips delete mode off,
        // and it does nothing if the detail tab is showing.
        if(isCompleteDeleteMode){
            // 削除モードの解除
            // モードを通常に変更
            changeDeleteMode();
        }

        // Set before the lists are rebuilt, so detail-row taps are accepted once data is shown.
        isGetInterestCompleted_ = true;

        // 初期化
        initLists();

        // A null model keeps the previously stored response, whose query list is then reused.
        if(model != null) {
            getInterestBillboardResultModel_ = model;
        }

        // リストへ追加
        for(SearchQueryEntity entity : getInterestBillboardResultModel_.save_query_list){
            arraySearchQueryList_.add(entity);
        }
        // チェックリスト初期化
        arraySearchQueryList_.initCheckList();

        // With cached genres, getGenreSuccess runs at once and also closes the loading shown by
        // the fetch. Otherwise the genre request is sent and completes the chain later.
        GetGenreResponse response = HpmContext.getInstance().getGetGenreResult();
        if(response != null) {
            getGenreSuccess(response.resultModel);
        } else {
            callRequestGetGenre();
        }
    }

    /**
     * ジャンルの取得、掲示板の希望条件の取得完了後に処理する
     */
    private void showInterestDatas(){
        // Runs only after both the interest and the genre stages have finished. Whichever finishes
        // last triggers the rebuild.
        if(!isGetInterestCompleted_ || !isGetGenreCompleted_) {
            return;
        }

        // region 画面の表示
        Runnable runnable = () -> {
            // 初期化
            initDataLists();
            // リスト生成
            makeSearchConditionRowMapBasic();
            // Set before notifying, so the adapter reports a non-zero count on this refresh.
            isDataCompleted = true;
            if (!isShowMoreRow_) {
                detailAdapter_.notifyDataSetChanged();
                conditionListAdapter_.notifyDataSetChanged();
            } else {
                // In the expanded state the detail rows are appended again. Passing false scrolls
                // to showingRow_ instead of past the former "more" row.
                addConditionRowMapDetail(false);
            }
            // Re-enabled here after the fetch disabled it, so saved queries can be tapped only
            // once the data is shown.
            conditionListView_.setEnabled(true);
        };

        // 検索可能な掲示板情報を取得
        if (mSearchableSceneList.isEmpty()) {
            callRequestGetBillboardSearch(response -> {
                if (response != null) {
                    mSearchableSceneList = response.getSceneList();
                }
                runnable.run();
            });
        } else {
            runnable.run();
        }

        // endregion
    }

    /**
     * 項目リストにて、リストアイテムを押下時の処理として、
     * 掲示板メインのFragmentに戻る処理を記載する。
     * @param i 押下された行
     */
    private void backToMainBoardFragment(int i) {
        // Marks the screen as updated and hands the chosen query's save time to the host, which
        // returns to the board.
        isUpdated_ = true;

        String saveQueryTime = arraySearchQueryList_.get(i).getsave_query_time();

        FragmentActivity fragmentActivity = this.getActivity();
        if (fragmentActivity instanceof BoardConditionActivity) {
            ((BoardConditionActivity) fragmentActivity).backToMainBoardFragment(saveQueryTime);
        }
    }

    /**
     * 通常のリスト表示
     */
    private class DetailListAdapter extends BaseAdapter {
        private DetailViewHolder holder_;
        /**
         * Uses an inflater obtained from HpmContext as the Context.
         */
        private LayoutInflater inflater_ = (LayoutInflater) HpmContext.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        public DetailListAdapter(){ }

        @Override
        public int getCount() {
            // Zero rows until the first full build, so no row is drawn from a missing map.
            if(isDataCompleted) return searchTitles_.size();
            return 0;
        }
        @Override
        public Object getItem(int i) { return null; }
        @Override
        public long getItemId(int i) { return 0; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View dataRow = convertView;
            try {
                // A fresh view gets a holder stored in its tag; a recycled view reuses the holder
                // from its tag.
                if (dataRow == null) {
                    dataRow = inflater_.inflate(R.layout.listrow_searchcondition, parent, false);
                    // ビューホルダーの準備
                    holder_ = new DetailViewHolder();
                    holder_.frameNormal_ = dataRow.findViewById(R.id.listrow_searchcondition_frame_normal);
                    holder_.frameMore_ = dataRow.findViewById(R.id.listrow_searchcondition_frame_more);
                    holder_.tvNormalTitle_ = dataRow.findViewById(R.id.listrow_searchcondition_normal_tv_title);
                    holder_.tvNormalValue_ = dataRow.findViewById(R.id.listrow_searchcondition_normal_tv_value);
                    holder_.tvNotice_=dataRow.findViewById(R.id.listrow_searchcondition_normal_tv_notice);
                    dataRow.setTag(holder_);
                } else {
                    // ViewHolderの取得
                    holder_ = (DetailViewHolder) dataRow.getTag();
                }

                // データマップの参照を取得
                SearchConditionDataRowModel searchConditionDataRowModel = conditionRowMap_.get(position);
                String titleKey = searchConditionDataRowModel.getTitleKey();

                // 表示変化
                int textColor = MasterDataConverter.getTextColor(MasterDataConverter.getSearchProfItemTextColor(HpmContext.getInstance(), searchConditionDataRowModel, titleKey, conditionDefaultSettingMap_));
                holder_.tvNormalValue_.setTextColor(ContextCompat.getColor(HpmContext.getInstance(), textColor));

                // The sentinel title shows the "more" frame in place of the title and value frame.
                if(searchTitles_.get(position).equals("more")) {
                    holder_.frameNormal_.setVisibility(View.GONE);
                    holder_.frameMore_.setVisibility(View.VISIBLE);
                } else {
                    holder_.frameNormal_.setVisibility(View.VISIBLE);
                    holder_.frameMore_.setVisibility(View.GONE);

                    holder_.tvNormalTitle_.setText(searchConditionDataRowModel.getTitleStr());
                    // The value string is passed through EmojiUtils.emojiUnescaper before display.
                    holder_.tvNormalValue_.setText(EmojiUtils.emojiUnescaper(searchConditionDataRowModel.getValueStr1()));
                    // The remarks line is shown only for non-empty remarks, so rows without notes
                    // keep their height.
                    if (searchConditionDataRowModel.getRemarks() != null && (!searchConditionDataRowModel.getRemarks().isEmpty())) {
                        holder_.tvNotice_.setVisibility(View.VISIBLE);
                        holder_.tvNotice_.setText(searchConditionDataRowModel.getRemarks());
                    } else {
                        holder_.tvNotice_.setVisibility(View.GONE);
                    }

                }
            } catch(Exception e){
                LogUtils.e("Mylog", getClass().getSimpleName()+":getView@"+ Log.getStackTraceString(e));
            }

            return dataRow;
        }

        private class DetailViewHolder {
            private LinearLayout frameNormal_;
            private LinearLayout frameMore_;
            private TextView tvNormalTitle_;
            private TextView tvNormalValue_;
            private TextView tvNotice_;
        }
    }

    /**
     * One row per saved query: delete mode shows a checkbox reflecting the item's check state, and
     * normal mode shows an arrow.
     */
    private class ConditionListAdapter extends BaseAdapter {
        private final LayoutInflater inflater_ = (LayoutInflater) HpmContext.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public ConditionListAdapter(){ }

        @Override
        public int getCount() { return arraySearchQueryList_.size(); }
        @Override
        public Object getItem(int i) { return null; }
        @Override
        public long getItemId(int i) { return 0; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View dataRow = convertView;
            ViewHolderConditionList holder;

            try {
                // Same holder pattern as DetailListAdapter: a new view stores its holder in the
                // tag, and a recycled one reads it back.
                if (dataRow == null) {
                    dataRow = inflater_.inflate(R.layout.listrow_common_simple, parent, false);
                    // ビューホルダーの準備
                    holder = new ViewHolderConditionList();
                    // 要素の設定
                    holder.tvTitle_ = dataRow.findViewById(R.id.listrow_common_simple_tv_title);
                    holder.frameCheck_ = dataRow.findViewById(R.id.listrow_common_simple_frame_check);
                    holder.checkBox_ = (CheckBox) (dataRow.findViewById(R.id.listrow_common_simple_check));
                    holder.ivArrow_ = dataRow.findViewById(R.id.listrow_common_simple_iv_arrow);
                    // ビューホルダーの登録
                    dataRow.setTag(holder);
                } else {
                    // ViewHolderの取得
                    holder = (ViewHolderConditionList) dataRow.getTag();
                }

                // The query name is passed through EmojiUtils.emojiUnescaper before it is shown as
                // the row title.
                SearchQueryEntity model = arraySearchQueryList_.get(position);
                // データのセット
                holder.tvTitle_.setText(EmojiUtils.emojiUnescaper(model.getsave_query_name()));
                if (isDeleteMode_) {
                    holder.frameCheck_.setVisibility(View.VISIBLE);
                    holder.ivArrow_.setVisibility(View.GONE);
                    if (arraySearchQueryList_.isChecked(position)) {
                        holder.checkBox_.setChecked(true);
                    } else {
                        holder.checkBox_.setChecked(false);
                    }
                } else {
                    holder.frameCheck_.setVisibility(View.GONE);
                    holder.ivArrow_.setVisibility(View.VISIBLE);
                }
            } catch(Exception e){
                LogUtils.e("Mylog", getClass().getSimpleName()+":getView@"+ Log.getStackTraceString(e));
            }

            return dataRow;
        }

        private class ViewHolderConditionList {
            private TextView tvTitle_;
            private LinearLayout frameCheck_;
            private CheckBox checkBox_;
            private ImageView ivArrow_;
        }
    }

    /**
     * 項目・条件選択画面を切り替える
     * @param isDetailMode true:項目選択 false:条件選択
     */
    private void changeListMode(boolean isDetailMode) {
        // 同じモードが選択された場合
        if (isDetailList_ == isDetailMode) return;

        FragmentActivity fragmentActivity = this.getActivity();
        // Switching to the detail tab hides the header button, underlines its tab, shows the
        // search frame sliding up and shows the detail list.
        if (isDetailMode) {
            // 項目選択リスト
            if (isDeleteMode_) {
                // 削除モードなら解除
                changeDeleteMode();
            }
            if (fragmentActivity instanceof BoardConditionActivity) {
                // ヘッダーボタンの非表示
                ((BoardConditionActivity) fragmentActivity).getHeaderView().changeRightBtn1Visible(false);
            }
            // ボタン文字色を変更、アンダーバーの設定
            btnDetail_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_black));
            btnDetail_.setBackgroundResource(R.drawable.fragment_tab_underbar);
            btnConditionList_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_light_gray_8));
            btnConditionList_.setBackgroundColor(HpmContext.getInstance().getResources().getColor(R.color.color_white));

            // フレームの表示を切り替える
            frameSearch_.setVisibility(View.VISIBLE);
            frameDelete_.setVisibility(View.GONE);
            // 下からのスライドインあねめーしょん
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,1.0f,Animation.RELATIVE_TO_SELF,0.0f);
            translateAnimation.setDuration(300); // アニメーション時間：300ミリ秒
            frameSearch_.setAnimation(translateAnimation);

            // リストの表示を切り替える
            detailListView_.setVisibility(View.VISIBLE);
            conditionListView_.setVisibility(View.GONE);

        } else {
            // 条件選択リスト
            if (fragmentActivity instanceof BoardConditionActivity) {
                // ヘッダーボタンの表示
                ((BoardConditionActivity) fragmentActivity).getHeaderView().changeRightBtn1Visible(true);
            }
            // ボタン文字色を変更、アンダーバーの設定
            btnDetail_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_light_gray_8));
            btnDetail_.setBackgroundColor(HpmContext.getInstance().getResources().getColor(R.color.color_white));
            btnConditionList_.setBackgroundResource(R.drawable.fragment_tab_underbar);
            btnConditionList_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_black));

            // フレームの表示を切り替える
            frameSearch_.setVisibility(View.GONE);
            frameDelete_.setVisibility(View.GONE);
            // 下へのスライドアウトあねめーしょん
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
            translateAnimation.setDuration(300); // アニメーション時間：300ミリ秒
            frameSearch_.setAnimation(translateAnimation);

            // リストの表示を切り替える
            detailListView_.setVisibility(View.GONE);
            conditionListView_.setVisibility(View.VISIBLE);
            conditionListAdapter_.notifyDataSetChanged();
        }
        isDetailList_ = isDetailMode;

        // 希望条件が未取得の場合は取得する
        if (HpmContext.getInstance().getInterestBillBoardEntity() == null) {
            callRequestGetInterestBoard(false);
        }
    }

    /**
     * 掲示板希望条件を取得するリクエストのAbort
     */
    private void getInterestBillboardAbort(BaseModel model){
        // 希望条件の取得処理を終了扱いにする
        isGetInterestCompleted_ = true;
        // ロック解除
        super.closeLoading();
        // エラーダイアログの表示
        super.showSimpleErrorDialog(model, new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int buttonPushed) {
                Activity activity = getActivity();
                if(activity != null) activity.finish();
            }
        });
    }
    /**
     * 掲示板希望条件を取得するリクエストの発行
     */
    private void callRequestGetInterestBoard(boolean isCompleteDeleteMode_){
        // ロック
        super.showLoading();
        isGetInterestCompleted_ = false;
        conditionListView_.setEnabled(false);
        // リクエスト
        Requestor.getInstance()
                .get_interest_billboard(
                        EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_interest_billboard.php")
                        , HpmContext.getInstance().getHpmDeviceId()
                        , HpmContext.getSessionToken()
                        , ""
                )
                .enqueue(new APIEvent<GetInterestBillboardResponse>() {

                    @Override
                    public GetInterestBillboardResponse doAsyncBeforeCallback() {
                        response.getBillBoardInterestSuccessWork(HpmContext.getInstance());
                        return response;
                    }

                    @Override
                    public void onSuccess(GetInterestBillboardResponse response) {
                        getInterestBillboardSuccess(response, isCompleteDeleteMode_);
                    }

                    @Override
                    public void onFailure(BaseModel response) {
                        getInterestBillboardAbort(response);
                    }
                });
    }
    /**
     * 掲示板希望条件をリセットするリクエストの発行
     */
    private void callRequestGetInterestBoardReset(){
        // Same flow as callRequestGetInterestBoard, but with "billboard" as the last parameter and
        // never in post-delete mode.
        super.showLoading();
        isGetInterestCompleted_ = false;
        conditionListView_.setEnabled(false);
        Requestor.getInstance()
                .get_interest_billboard(
                        EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_interest_billboard.php")
                        , HpmContext.getInstance().getHpmDeviceId()
                        , HpmContext.getSessionToken()
                        , "billboard"
                )
                .enqueue(new APIEvent<GetInterestBillboardResponse>() {
                    @Override
                    public GetInterestBillboardResponse doAsyncBeforeCallback() {
                        response.getBillBoardInterestSuccessWork(HpmContext.getInstance());
                        return response;
                    }

                    @Override
                    public void onSuccess(GetInterestBillboardResponse response) {
                        getInterestBillboardSuccess(response, false);
                    }

                    @Override
                    public void onFailure(BaseModel response) {
                        getInterestBillboardAbort(response);
                    }
                });
    }

    /**
     * ジャンルリストの取得結果取得完了
     */
    private void getGenreSuccess(RequestResultModel model) {
        super.closeLoading();

        // ジャンルリストの取得完了
        isGetGenreCompleted_ = true;
        // 　データ設定
        arrayGenreListPure_ = model.getArrayGenrePureList();
        arrayGenreListAdult_ = model.getArrayGenreAdultList();
        showInterestDatas();
    }
    /**
     * ジャンルリストの取得結果取得Abort
     */
    private void getGenreAbort(BaseModel model) {
        // ジャンルリストの取得処理を終了扱いにする
        isGetGenreCompleted_ = true;

        super.closeLoading();
        super.showSimpleErrorDialog(model);
    }
    /**
     * ジャンルリストの取得リクエスト
     */
    private void callRequestGetGenre() {
        // ジャンルリストの取得中
        isGetGenreCompleted_ = false;

        // ジャンルの取得
        super.showLoading();

        Requestor.getInstance()
                .get_genre(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_genre.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                "2",
                HpmContext.getInstance().getInterestBillBoardEntity().getsearch_billboard_sex()
        )
                .enqueue(new APIEvent<GetGenreResponse>() {
                    @Override
                    public GetGenreResponse doAsyncBeforeCallback() {
                        response.responseParse(HpmContext.getInstance());
                        return response;
                    }

                    @Override
                    public void onSuccess(GetGenreResponse response) {
                        getGenreSuccess(response.resultModel);
                    }

                    @Override
                    public void onFailure(BaseModel response) {
                        getGenreAbort(response);
                    }
                });
    }

    /**
     * 基本のリスト表示
     */
    private void makeSearchConditionRowMapBasic(){
        // A stored genre of "200" is rewritten to "100" on the entity before the values are read.
        if(HpmContext.getInstance().getInterestBillBoardEntity() != null && HpmContext.getInstance().getInterestBillBoardEntity().getsearch_billboard_janl().equals("200")) {
            HpmContext.getInstance().getInterestBillBoardEntity().setsearch_billboard_janl("100");
        }
        // 値のリスト
        makeConditionValueList();
        // マップを作成
        conditionRowMap_ = new HashMap<Integer, SearchConditionDataRowModel>();
        keyNo_ = 0;

        int moreRow = moreRow_;
        List list = layoutCodes_;
        // Codes and titles are copied into arrays so that index i of each matches the layout item
        // at i.
        String[] searchDatas = (String[]) list.toArray(new String[list.size()]);
        List listStr = layoutStrings_;
        String[] searchDatas_STR = (String[]) listStr.toArray(new String[listStr.size()]);

        // 通常リスト
        for(int i = 0; i < moreRow; i++) {
            AppConstants.profileDataRowType rowType;
            if(searchDatas[i].equals("search_billboard_area") || searchDatas[i].equals("search_billboard_profile_area")) {
                rowType = AppConstants.profileDataRowType.PLACE;
            } else if(searchDatas[i].equals("search_billboard_janl") || searchDatas[i].equals("search_billboard_looks_male") || searchDatas[i].equals("search_billboard_looks_female")
                    || searchDatas[i].equals("search_billboard_occupation_male")
                    || searchDatas[i].equals("search_billboard_occupation_female")
                    || searchDatas[i].equals("search_billboard_marital_status")
                    || searchDatas[i].equals("search_billboard_match_grade_male")
                    || searchDatas[i].equals("search_billboard_match_grade_female")
                    || searchDatas[i].equals("search_billboard_smorking_status")
                    || searchDatas[i].equals("search_billboard_drinking_status")
                    || searchDatas[i].equals("search_billboard_blood_type")
                    || searchDatas[i].equals("search_billboard_interest")
                    || searchDatas[i].equals("search_billboard_meeting_purpose")
                    || searchDatas[i].equals("search_billboard_scene")) {
                rowType = AppConstants.profileDataRowType.MULTI;
            } else if(searchDatas[i].equals("search_billboard_keyword_word")) {
                rowType = AppConstants.profileDataRowType.COMMENT;
            } else {
                rowType = AppConstants.profileDataRowType.NORMAL;
            }

            if(layoutCodesArray_.get(i).toString().equals("1")) {
                rowType = AppConstants.profileDataRowType.SCOPE;
                if(searchDatas[i].contains("search_billboard_body_size_b_low") || searchDatas[i].contains("search_billboard_body_size_w_low") || searchDatas[i].contains("search_billboard_body_size_h_low")) {
                    rowType = AppConstants.profileDataRowType.BODY_SIZE_SCOPE;
                }
            }

            String remarks = "";
            if(layoutRemarks_.get(i).toString() != null) {
                remarks = layoutRemarks_.get(i).toString();
            }
            // Without a stored value, the row gets empty code and display strings.
            DataCombineModel valueModel = conditionValueMap_.get(searchDatas[i]);
            SearchConditionDataRowModel searchConditionDataRowModel
                    = new SearchConditionDataRowModel(
                            rowType
                        , searchDatas[i]
                        , searchDatas_STR[i]
                        , valueModel != null ? valueModel.getValueCode1() : ""
                        , valueModel != null ? valueModel.getValueStr1() : ""
                            , remarks);
            conditionRowMap_.put(keyNo_, searchConditionDataRowModel);
            keyNo_++;
        }

        // もっと見る
        conditionRowMap_.put(keyNo_, new SearchConditionDataRowModel(AppConstants.profileDataRowType.NORMAL, "more", "more", "", "",""));
        keyNo_++;
    }



    /** 詳細リストの追加表示 */
    private void addConditionRowMapDetail(boolean isClickMoreBtn) {
        isShowMoreRow_ = true;

        // Captured before keyNo_ is decremented, so it is one past the former sentinel key (6 in
        // the example above).
        int addPosition = keyNo_;

        // もっと見るアイテムの削除
        conditionRowMap_.remove(moreRow_);
        conditionValueMap_.remove("more");
        searchTitles_.remove(moreRow_);
        keyNo_ -= 1;

        int moreRow = layoutDetailCodes_.size();
        List list = layoutDetailCodes_;
        String[] searchDatas = (String[]) list.toArray(new String[list.size()]);
        List listStr = layoutDetailStrings_;
        String[] searchDatas_STR = (String[]) listStr.toArray(new String[listStr.size()]);

        // 通常リスト
        for(int i = 0; i < moreRow; i++) {
            // 詳細リストのタイトルを追加
            searchTitles_.add(searchDetailTitles_.get(i));

            // Same row-type rules as in makeSearchConditionRowMapBasic, applied to the detail
            // codes.
            AppConstants.profileDataRowType rowType;
            if(searchDatas[i].equals("search_billboard_area") || searchDatas[i].equals("search_billboard_profile_area")) {
                rowType = AppConstants.profileDataRowType.PLACE;
            } else if(searchDatas[i].equals("search_billboard_janl") || searchDatas[i].equals("search_billboard_looks_male") || searchDatas[i].equals("search_billboard_looks_female")
                    || searchDatas[i].equals("search_billboard_occupation_male")
                    || searchDatas[i].equals("search_billboard_occupation_female")
                    || searchDatas[i].equals("search_billboard_marital_status")
                    || searchDatas[i].equals("search_billboard_match_grade_male")
                    || searchDatas[i].equals("search_billboard_match_grade_female")
                    || searchDatas[i].equals("search_billboard_smorking_status")
                    || searchDatas[i].equals("search_billboard_drinking_status")
                    || searchDatas[i].equals("search_billboard_blood_type")
                    || searchDatas[i].equals("search_billboard_interest")
                    || searchDatas[i].equals("search_billboard_meeting_purpose")
                    || searchDatas[i].equals("search_billboard_scene")) {
                rowType = AppConstants.profileDataRowType.MULTI;
            } else if(searchDatas[i].equals("search_billboard_keyword_word")) {
                rowType = AppConstants.profileDataRowType.COMMENT;
            } else {
                rowType = AppConstants.profileDataRowType.NORMAL;
            }

            if(layoutDetailCodesArray_.get(i).toString().equals("1")) {
                rowType = AppConstants.profileDataRowType.SCOPE;
                if(searchDatas[i].contains("search_billboard_body_size_b_low") || searchDatas[i].contains("search_billboard_body_size_w_low") || searchDatas[i].contains("search_billboard_body_size_h_low")) {
                    rowType = AppConstants.profileDataRowType.BODY_SIZE_SCOPE;
                }
            }

            String remarks = "";
            if(layoutDetailRemarks_.get(i).toString() != null) {
                remarks = layoutDetailRemarks_.get(i).toString();
            }

            DataCombineModel valueModel = conditionValueMap_.get(searchDatas[i]);
            SearchConditionDataRowModel searchConditionDataRowModel
                    = new SearchConditionDataRowModel(
                    rowType
                    , searchDatas[i]
                    , searchDatas_STR[i]
                    , valueModel != null ? valueModel.getValueCode1() : ""
                    , valueModel != null ? valueModel.getValueStr1() : ""
                    , remarks);
            conditionRowMap_.put(keyNo_, searchConditionDataRowModel);
            keyNo_++;
        }

        // region リスト更新
        // リスト更新
        detailAdapter_.notifyDataSetChanged();

        // Posted so the scroll runs after the list has laid out the new rows. After a "more" tap
        // the target is addPosition plus the visible child count minus 3, for example 6 + 10 − 3 =
        // 13. After an edit it is showingRow_.
        detailListView_.post(new Runnable() {
            public void run() {
                int pos = addPosition + detailListView_.getChildCount() - 3;
                //編集画面から戻ってきた場合画面表示でその位置に移動
                if (!isClickMoreBtn) {
                    pos = showingRow_;
                }
                detailListView_.smoothScrollToPosition(pos);
            }
        });
        // endregion
    }

    /**
     * エリアが選択された場合、エリア選択画面へ遷移する
     */
    private void gotoAreaSelectExpandableActivity(int position) {
        Intent intent = new Intent(HpmContext.getInstance(), AreaSelectExpandableActivity.class);
        String titleKey = conditionRowMap_.get(position).getTitleKey();
        intent.putExtra("title_string", conditionRowMap_.get(position).getTitleStr());
        intent.putExtra("data_key", conditionRowMap_.get(position).getTitleKey());
        intent.putExtra("data_type", String.valueOf(AppConstants.profileDataRowType.PLACE));
        intent.putExtra("common_selector_type", 2);
        intent.putExtra("data_string", conditionRowMap_.get(position).getValueStr1());
        intent.putExtra("area_select_type", 1);
        intent.putExtra("position", position);

        if (titleKey.equals("search_billboard_area")) {
            oldData_ = getInterestBillBoardValue("search_billboard_city");
        } else if (titleKey.equals("search_billboard_profile_area")) {
            oldData_ = getInterestBillBoardValue("search_billboard_profile_city");
        }else {
            oldData_ = conditionRowMap_.get(position).getValueCode1();
        }
        intent.putExtra("data_code", oldData_);

        ActivityResultCallBack listener = new ActivityResultCallBack() {
            @Override
            public void onResultCallBack(Bundle data) {
                // 条件設定画面の結果を参照
                onResultConditionEditCallback(data);
            }
        };
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof BoardConditionActivity) {
            ((BoardConditionActivity) fragmentActivity).setSearchConditionEditCallback(listener);
        }
        super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_SEARCH_CONDITION_EDIT);
    }

    /** 編集画面への遷移 */
    private void gotoSearchConditionEdit(int position, List<String> select_profile_item_values, List<String> profileItemSceneType, List<String> select_datas_not_need, List<String> notice_text, List<String> item_limit) {
        Intent intent = new Intent(HpmContext.getInstance(), SearchConditionEditActivity.class);
        oldData_ = conditionRowMap_.get(position).getValueCode1();
        String titleKey = conditionRowMap_.get(position).getTitleKey();

        // 検索結果項目編集か検索条件編集かの選別
        intent.putExtra("interest_type", 1);

        // title
        intent.putExtra("title_string", conditionRowMap_.get(position).getTitleStr());
        // key
        intent.putExtra("data_key", conditionRowMap_.get(position).getTitleKey());
        // data
        intent.putExtra("data_string", conditionRowMap_.get(position).getValueStr1());
        // positionのインデックスを渡す
        intent.putExtra("position", position);
        //フラグを渡す
        intent.putExtra("is_search_board", true);
        // data code
        intent.putExtra("data_code", oldData_);

        List<String> select_datas = new ArrayList<String>();
        List<String> select_datas_to = new ArrayList<String>();
        // スリーサイズの範囲指定の場合
        boolean isParameterStateType = conditionRowMap_.get(position).getRowType().equals(AppConstants.profileDataRowType.BODY_SIZE_SCOPE);

        // コメントの場合は選択リストがないので、選択リストの設定をしないようにする
        if (!conditionRowMap_.get(position).getRowType().equals(AppConstants.profileDataRowType.COMMENT) && !isParameterStateType) {
            // Without option JSON, the method logs and returns without opening the editor.
            if (select_profile_item_values.size() == 0) {
                LogUtils.v("Mylog", "*************************" + this.getClass().getSimpleName() + ":gotoSearchConditionEdit@ProfItemInfo=NULL");
                return;
            }else {
                List<String> select_profile_item_title = new ArrayList<String>();
                // The sex row gets an extra leading "no selection" entry in both arrays, and the
                // editor is told to hide that first row.
                if (titleKey.equals("search_billboard_sex")) {
                    select_profile_item_title.add(HpmContext.getInstance().getString(R.string.value_no_select_interest));
                    //交換条件設定時に表示に使用する値もわたす。
                    select_datas.add(HpmContext.getInstance().getString(R.string.value_no_select_interest_val));
                    //次画面にわたす、未選択はいらないのでtrue
                    intent.putExtra("is_hide_first_row", true);
                }
                // The option JSON is parsed into BoardItem entries. Titles go to the display array
                // and val strings to the value array, so both stay index-aligned (after the sex
                // row's leading entry).
                BoardItem[] profileInfo = new Gson().fromJson(
                        select_profile_item_values.get(0)
                        , BoardItem[].class);

                for(BoardItem board : profileInfo) {
                    select_profile_item_title.add(board.title.toString());
                    select_datas.add(board.val.toString());
                }
                //表示する値と交換する値の配列を渡す
                intent.putExtra("select_datas", select_profile_item_title.toArray(new String[select_profile_item_title.size()]));
                intent.putExtra("select_profile_item_values", select_datas.toArray(new String[select_datas.size()]));

                // 数値範囲の「まで」
                if(select_datas_not_need.size() != 0) {
                    List<String> select_profile_item_title_To = new ArrayList<String>();

                    BoardItem[] profileInfo_To = new Gson().fromJson(
                            select_datas_not_need.get(0)
                            , BoardItem[].class);

                    for(BoardItem board : profileInfo_To) {
                        select_profile_item_title_To.add(board.title.toString());
                        select_datas_to.add(board.val.toString());
                    }
                    intent.putExtra("select_datas_to", select_profile_item_title_To.toArray(new String[select_profile_item_title_To.size()]));
                    intent.putExtra("select_profile_item_values_to", select_datas_to.toArray(new String[select_datas_to.size()]));
                }
            }
        }

        String[] select_datas_Array = select_datas.toArray(new String[select_datas.size()]);
        String[] select_datas_to_Array = select_datas_to.toArray(new String[select_datas_to.size()]);

        // The editor type follows the first item's type: star, text, check (multi with notice and
        // limit), comment, or otherwise a range or single choice. For checks, ranges and single
        // choices, data_code is rewritten into the editor's form through MasterDataConverter.
        if (profileItemSceneType.size() != 0) {
            if (profileItemSceneType.get(0).equals("star")) {
                // star type
                intent.putExtra("data_type", String.valueOf(AppConstants.profileDataRowType.STAR));
            } else if (profileItemSceneType.get(0).equals("text")) {
                // text type
                intent.putExtra("data_type", String.valueOf(AppConstants.profileDataRowType.NAME));
            } else if (profileItemSceneType.get(0).equals("check")) {
                // check type
                intent.putExtra("data_type", String.valueOf(AppConstants.profileDataRowType.MULTI));
                intent.putExtra("need_first_row", true);
                intent.putExtra("data_code", MasterDataConverter.getLooksRowFromCodeByVal(HpmContext.getInstance(), oldData_, titleKey));
                intent.putExtra("notice_text", notice_text.get(0));
                intent.putExtra("item_limit", item_limit.get(0));
            } else if (profileItemSceneType.get(0).equals("comment")) {
                // text over 2,3 line
                intent.putExtra("data_type", String.valueOf(AppConstants.profileDataRowType.COMMENT));
            } else {
                // normal type
                if (titleKey.contains(",")) {
                    // 数値範囲
                    intent.putExtra("data_type", String.valueOf(AppConstants.profileDataRowType.SCOPE));
                    intent.putExtra("data_code", MasterDataConverter.getParseWeightScopeRowProfByList(oldData_, select_datas_Array, select_datas_to_Array));
                } else {
                    // 1つ選択
                    intent.putExtra("data_type", String.valueOf(AppConstants.profileDataRowType.NORMAL));
                    intent.putExtra("data_code", MasterDataConverter.getIntentRowFromCodeByVal(HpmContext.getInstance(), oldData_, titleKey));
                }
            }
        }

        // 性別の場合はコードをそのまま渡す
        if (titleKey.equals("search_billboard_sex")) {
            intent.putExtra("data_code", oldData_);
        }

        // ジャンル Data Code null 対策
        if(titleKey.equals("search_billboard_janl")) {
            if(arrayGenreListPure_.size() == 0) return;
            intent.putExtra("select_datas", getActiveGenreStringsPure());
            intent.putExtra("data_code", MasterDataConverter.getActiveGenreRowFromCode(arrayGenreListPure_, oldData_));
        }

        // Registered on the host right before launch, so the result returns to
        // onResultConditionEditCallback.
        ActivityResultCallBack listener = new ActivityResultCallBack() {
            @Override
            public void onResultCallBack(Bundle data) {
                // 条件設定画面の結果を参照
                onResultConditionEditCallback(data);
            }
        };
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof BoardConditionActivity) {
            ((BoardConditionActivity) fragmentActivity).setSearchConditionEditCallback(listener);
        }

        super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_SEARCH_CONDITION_EDIT);
    }

    /** 編集からの結果を設定する */
    private void onResultConditionEditCallback(Bundle data) {
        String dataCode = data.getString("data_code");
        String dataCode2 = "";
        if(data.containsKey("data_code2"))dataCode2 = data.getString("data_code2");
        String key = data.getString("data_key");

        // 数値範囲のもの
        String dataKey;
        String dataKey_To="";
        // The range key is split exactly as in the row-click handler, into the lower and upper
        // stored keys.
        if(key.contains(",")) {
            String [] searchDatasKeys = key.split(",");
            dataKey = searchDatasKeys[0].replace("[", "");
            dataKey_To = searchDatasKeys[1].replace("]", "").replace(" ", "");
        } else {
            dataKey = key;
        }

        // Genre rows turn the selected row back into an active genre code. Sex and area keys are
        // used as returned, and ranges are converted from the selected values.
        if(key.equals("search_billboard_janl")) {
            dataCode = MasterDataConverter.getGenreActiveCodeFromRow(arrayGenreListPure_, dataCode, true);
        } else if(key.equals("search_billboard_sex") || key.equals("search_billboard_area") || key.equals("search_billboard_city") || key.equals("search_billboard_profile_area") || key.equals("search_billboard_profile_city")) {
            // Do nothing (from Str)
        }else if(key.contains(",")) {
            // 数値範囲の場合
            dataCode = MasterDataConverter.getParseWeightScopeCodeBoardByVal(HpmContext.getInstance(), dataCode, dataKey);
        } else if(key.equals("search_billboard_scene")) {
            // Scene results are comma-separated positions in mSearchableSceneList, mapped back to
            // scene ids. For example, "0,2" with three scenes gives the first and third ids, and
            // positions out of range are dropped.
            if (dataCode == null) {
                dataCode = "";
            } else if (!dataCode.isEmpty()) {
                var items = dataCode.split(",");
                List<String> scenes = new ArrayList<>();
                for (String item : items) {
                    final var pos = Integer.parseInt(item);
                    if (pos >= 0 && pos < mSearchableSceneList.size()) {
                        scenes.add(mSearchableSceneList.get(pos).sceneId);
                    }
                }
                dataCode = String.join(",", scenes);
            }
        }
        // 　その他
        else {
            // All remaining keys have their row selection converted back into a code by
            // MasterDataConverter.
            dataCode = MasterDataConverter.getInterestingCodeFromRowByVal(HpmContext.getInstance(), dataCode, key);
        }

        // An area result carries the city in data_code and the prefecture in data_code2. The
        // prefecture is converted to its number form and both are saved in the store; the entity
        // itself is not updated on this path.
        if(key.equals("search_billboard_area")) {
            String oldDataCode = getInterestBillBoardValue("search_billboard_city");
            // 同じの場合何もしない
            if(oldDataCode.equals(dataCode)) return;
            //IdConverter to Number
            dataCode2=AreaInfoHelper.convertPrefectureCodeIntoNumber(dataCode2);

            HpmContext.getInstance().getInterestBillBoardInfoHelper().updateInterestBillBoardInfo(InterestBillBoardInfoHelper.PROF_ITEM_TYPE.INTEREST_ITEM, "search_billboard_area", dataCode2);
            HpmContext.getInstance().getInterestBillBoardInfoHelper().updateInterestBillBoardInfo(InterestBillBoardInfoHelper.PROF_ITEM_TYPE.INTEREST_ITEM, "search_billboard_city", dataCode);
        } else if(key.equals("search_billboard_profile_area")) {
            String oldDataCode = getInterestBillBoardValue("search_billboard_profile_city");
            // 同じの場合何もしない
            if(oldDataCode.equals(dataCode)) return;
            //IdConverter to Number
            dataCode2=AreaInfoHelper.convertPrefectureCodeIntoNumber(dataCode2);

            HpmContext.getInstance().getInterestBillBoardInfoHelper().updateInterestBillBoardInfo(InterestBillBoardInfoHelper.PROF_ITEM_TYPE.INTEREST_ITEM, "search_billboard_profile_area", dataCode2);
            HpmContext.getInstance().getInterestBillBoardInfoHelper().updateInterestBillBoardInfo(InterestBillBoardInfoHelper.PROF_ITEM_TYPE.INTEREST_ITEM, "search_billboard_profile_city", dataCode);
        } else {
            // 同じの場合何もしない
            if(oldData_.equals(dataCode)) {
                return;
            }

            // データの設定
            // 掲示板の希望条件データ(Entity)をアップデートする
            HpmContext.getInstance().getInterestBillBoardEntity().setInterestBillBoardDataByKey(key, dataCode);

            // Range codes have the form "low/high", the same form makeConditionValueList builds.
            // For example, "3/7" stores "3" under the lower key and "7" under the upper key.
            if(key.contains(",")) {
                String dataCodeTo[] = dataCode.split("/");
                HpmContext.getInstance().getInterestBillBoardInfoHelper().updateInterestBillBoardInfo(InterestBillBoardInfoHelper.PROF_ITEM_TYPE.INTEREST_ITEM, dataKey, dataCodeTo[0]);
                HpmContext.getInstance().getInterestBillBoardInfoHelper().updateInterestBillBoardInfo(InterestBillBoardInfoHelper.PROF_ITEM_TYPE.INTEREST_ITEM, dataKey_To, dataCodeTo[1]);
            } else {
                // 掲示板の希望条件(DB)をアップデートする
                HpmContext.getInstance().getInterestBillBoardInfoHelper().updateInterestBillBoardInfo(InterestBillBoardInfoHelper.PROF_ITEM_TYPE.INTEREST_ITEM, dataKey, dataCode);
            }

            // Changing the sex refetches genres. That call clears isGetGenreCompleted_ right away,
            // so the showInterestDatas call below returns early and the rebuild happens after the
            // genres arrive.
            if(key.equals("search_billboard_sex")) {
                callRequestGetGenre();
            }
        }
        // For every other key, the lists are rebuilt here so the edited value appears.
        showInterestDatas();
    }

    /**
     * ActiveジャンルListからString配列の取得(メイン)
     */
    public String[] getActiveGenreStringsPure() {
        String[] select_datas = new String[arrayGenreListPure_.size()];

        int i = 0;
        for(GenreEntity row : arrayGenreListPure_){
            select_datas[i] = row.getGenre_name();
            i++;
        }
        return select_datas;
    }

    /**
     * Becomes true once a saved query is chosen or the update request succeeds.
     */
    public boolean isUpdated() {
        return isUpdated_;
    }

    /**
     * 掲示板希望条件リクエストSuccess
     */
    private void updateBoardInterestSuccess(){
        super.closeDisplayLockLoading();

        isUpdated_ = true;

        FragmentActivity fragmentActivity = this.getActivity();
        if (fragmentActivity instanceof BoardConditionActivity) {
            ((BoardConditionActivity) fragmentActivity).pressBackKeyHandle();
        }
    }
    /**
     * 掲示板希望条件リクエストAbort
     */
    private void updateBoardInterestAbort(BaseModel model){
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(model);
    }
    /**
     * 掲示板希望条件を更新するリクエスト
     */
    private void callRequestUpdateBoardInterest(){
        showDisplayLockLoading();

        Requestor.getInstance()
                .update_interest_billboard(
                        EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_interest_billboard.php")
                        , HpmContext.getInstance().getHpmDeviceId()
                        , HpmContext.getSessionToken()
                        , JsonUtils.getBoardInterestUpdateJson(HpmContext.getInstance()).toString()
                )
                .enqueue(new APIEvent<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel response) {
                        updateBoardInterestSuccess();
                    }
                    @Override
                    public void onFailure(BaseModel response) {
                        updateBoardInterestAbort(response);
                    }
                });
    }

    /**
     * ジャンルリストに存在するコードだけを残す(存在しない場合は"100")
     */
    private String checkGenreCodeExists(String code){
        if(arrayGenreListPure_ == null || arrayGenreListPure_.size() == 0) return code;

        String result = "";
        if(code.indexOf(",") <= 0) {
            // 単独
            for(GenreEntity genreEntity : arrayGenreListPure_) {
                if(genreEntity.getGenre_code().equals(code)) {
                    // あり
                    result = code;
                    break;
                }
            }
        } else {
            // 複数
            String[] codes = code.split(",");
            for(String c : codes) {
                for(GenreEntity genreEntity : arrayGenreListPure_) {
                    if(genreEntity.getGenre_code().equals(c)) {
                        // あり
                        if(result.equals("")){
                            result = c;
                        } else {
                            result = result + "," + c;
                        }
                        break;
                    }
                }
            }
        }

        if(result.equals("")) {
            result = "100";
        }
        return result;
    }


    /**
     * ディティール＆条件リストの値のリストの作成
     */
    private void makeConditionValueList(){
        if(HpmContext.getInstance().getInterestBillBoardEntity() == null) return;
        conditionValueMap_ = new HashMap<String, DataCombineModel>();

        for(int count = 0; count < layoutCodes_.size(); count++) {
            String dataCode="";
            String dataStr="";

            if(layoutCodesArray_.get(count).equals("0")) {
                // A single code with no stored entry gets no map entry, and its row later shows
                // empty values.
                String data = getInterestBillBoardValue(layoutCodes_.get(count).toString());
                if(data != null) {
                    String tmp;
                    if (layoutCodes_.get(count).toString().equals("search_billboard_sex")) {
                        tmp = MasterDataConverter.getInterestSexStringByVal(HpmContext.getInstance(), data, "search_billboard_sex");
                    } else if(layoutCodes_.get(count).toString().equals("search_billboard_area") || layoutCodes_.get(count).toString().equals("search_billboard_profile_area")) {
                        // Area values are stored as numbers and converted to prefecture codes
                        // before the short name is looked up.
                        tmp = HpmContext.getInstance().getAreaStringShort(AreaInfoHelper.convertPrefectureNumberIntoCode(data), 3, AreaInfoHelper.AREA_TYPE.AREA_1);
                    } else if(layoutCodes_.get(count).toString().equals("search_billboard_city") || layoutCodes_.get(count).toString().equals("search_billboard_profile_city")) {
                        tmp = HpmContext.getInstance().getAreaStringShort(data, 3, AreaInfoHelper.AREA_TYPE.AREA_1);
                    } else if(layoutCodes_.get(count).toString().equals("search_billboard_janl")) {
                        tmp = MasterDataConverter.getGenreString(HpmContext.getInstance(), data);
                        // The genre code is pruned to genres that exist, and that pruned code is
                        // what the map keeps. The display string comes from the server list, or
                        // the placeholder while it is not loaded.
                        data = checkGenreCodeExists(data);
                        tmp = getGenreStringFromServerData(data, tmp);
                    } else if(layoutCodes_.get(count).toString().equals("search_billboard_scene")) {
                        // Scene ids are turned into names using mSearchableSceneList. If none
                        // match, the "no selection" string is shown.
                        var sceneList = getSceneNameList(data.split(","));
                        tmp = sceneList.isEmpty() ? HpmContext.getInstance().getString(R.string.value_no_select_interest) : String.join(",", sceneList);
                    } else {
                        // Comma-separated values are multi-selections and are converted as a list;
                        // a single value uses the basic master lookup.
                        if (data.contains(",")) {
                            tmp = MasterDataConverter.getInterestLooksStringFromCodeProfByVal(HpmContext.getInstance(), data, layoutCodes_.get(count).toString(), 3);
                        } else {
                            tmp = MasterDataConverter.getBasicStringFromMaster(HpmContext.getInstance(), data, layoutCodes_.get(count).toString());
                        }
                    }
                    conditionValueMap_.put(layoutCodes_.get(count).toString(), new DataCombineModel(data, tmp));
                    LogUtils.v("Mylog", getClass().getSimpleName()+":layoutCodes_@"+layoutCodes_.get(count).toString());
                }
            } else {
                // Each half of a range is looked up separately. Missing halves become "0" in the
                // code and an empty string in the label, so a low of "3" with no high gives code
                // "3/0".
                String temp_array[] = layoutCodes_.get(count).toString().split(",");
                for (int i = 0, size = temp_array.length; i < size; i++) {
                    temp_array[i] = temp_array[i].replace("[", "");
                    temp_array[i] = temp_array[i].replace("]", "");
                    temp_array[i] = temp_array[i].replace(" ", "");
                    final String codeKey = temp_array[i];
                    temp_array[i] = getInterestBillBoardValue(temp_array[i]);
                    String tmp = "";
                    if (temp_array[i] != null) {
                        tmp = MasterDataConverter.getBasicStringFromMaster(HpmContext.getInstance(), temp_array[i], codeKey);
                    } else {
                        temp_array[i] = "";
                    }
                    if (dataCode.equals("")) {
                        if (!temp_array[i].equals("")) {
                            dataCode = temp_array[i];
                        } else {
                            dataCode = "0";
                        }
                    } else {
                        dataCode = dataCode+"/"+(!temp_array[i].equals("") ? temp_array[i] : "0");
                    }

                    if (dataStr.equals("")) {
                        dataStr = tmp;
                    } else {
                        // The two halves' labels are joined with a wave dash, as in "low 〜 high".
                        dataStr = dataStr+" \u301c "+tmp;
                    }
                }
                conditionValueMap_.put(layoutCodes_.get(count).toString(), new DataCombineModel(dataCode, dataStr));
            }
        }
        // Sentinel entry that keeps the map aligned with the "more" row; addConditionRowMapDetail
        // removes it.
        conditionValueMap_.put("more", new DataCombineModel(""));
        // Same conversion for the detail codes, except that there is no scene branch: a scene code
        // here takes the generic branch.
        for(int count = 0; count < layoutDetailCodes_.size(); count++) {
            if(layoutDetailCodesArray_.get(count).equals("0")) {
                String data = getInterestBillBoardValue(layoutDetailCodes_.get(count).toString());
                if(data != null) {
                    String tmp;
                    if (layoutDetailCodes_.get(count).toString().equals("search_billboard_sex")) {
                        tmp = MasterDataConverter.getInterestSexStringByVal(HpmContext.getInstance(), data, "search_billboard_sex");
                    } else if(layoutDetailCodes_.get(count).toString().equals("search_billboard_area") || layoutDetailCodes_.get(count).toString().equals("search_billboard_profile_area")) {
                        tmp = HpmContext.getInstance().getAreaStringShort(AreaInfoHelper.convertPrefectureNumberIntoCode(data), 3, AreaInfoHelper.AREA_TYPE.AREA_1);
                    } else if(layoutDetailCodes_.get(count).toString().equals("search_billboard_city") || layoutDetailCodes_.get(count).toString().equals("search_billboard_profile_city")) {
                        tmp = HpmContext.getInstance().getAreaStringShort(data, 3, AreaInfoHelper.AREA_TYPE.AREA_1);
                    } else if(layoutDetailCodes_.get(count).toString().equals("search_billboard_janl")) {
                        tmp = MasterDataConverter.getGenreString(HpmContext.getInstance(), data);
                        data = checkGenreCodeExists(data);
                        tmp = getGenreStringFromServerData(data, tmp);
                    } else {
                        if (data.contains(",")) {
                            tmp = MasterDataConverter.getInterestLooksStringFromCodeProfByVal(HpmContext.getInstance(), data, layoutDetailCodes_.get(count).toString(), 3);
                        } else {
                            tmp = MasterDataConverter.getBasicStringFromMaster(HpmContext.getInstance(), data, layoutDetailCodes_.get(count).toString());
                        }
                    }
                    conditionValueMap_.put(layoutDetailCodes_.get(count).toString(), new DataCombineModel(data, tmp));
                }
            } else {
                String dataCode="";
                String dataStr="";
                String temp_array[] = layoutDetailCodes_.get(count).toString().split(",");
                for(int i = 0, size = temp_array.length; i < size; i++) {
                    temp_array[i] = temp_array[i].replace("[", "");
                    temp_array[i] = temp_array[i].replace("]", "");
                    temp_array[i] = temp_array[i].replace(" ", "");
                    final String codeKey = temp_array[i];
                    temp_array[i] = getInterestBillBoardValue(temp_array[i]);
                    String tmp = "";
                    if(temp_array[i] != null) {
                        tmp = MasterDataConverter.getBasicStringFromMaster(HpmContext.getInstance(), temp_array[i], codeKey);
                    } else {
                        temp_array[i] = "";
                    }
                    if(dataCode.equals("")) {
                        dataCode = (! temp_array[i].equals("")) ? temp_array[i] : "0";
                    } else {
                        dataCode = dataCode + "/" + (!temp_array[i].equals("") ? temp_array[i] : "0");
                    }

                    if(dataStr.equals("")) {
                        dataStr = tmp;
                    } else {
                        dataStr = dataStr + " \u301c " + tmp;
                    }
                }
                conditionValueMap_.put(layoutDetailCodes_.get(count).toString(), new DataCombineModel(dataCode, dataStr));
                LogUtils.v("Mylog",getClass().getSimpleName()+":layoutDetailCodes_@"+layoutDetailCodes_.get(count).toString());
            }
        }
    }

    /**
     * Loads the default-setting pairs used for value colouring. When none are stored, it returns
     * early and the previous map, possibly null, is kept.
     */
    private void makeConditionDefaultSetting(){
        List<InterestBillBoardInfo> layoutArray = HpmContext.getInstance().getInterestBillBoardInfoHelper().getInterestBillBoardListAll(InterestBillBoardInfoHelper.PROF_ITEM_TYPE.DEFAULT_SETTING_ITEM);
        if(layoutArray == null || layoutArray.size() == 0) return;

        conditionDefaultSettingMap_ = new HashMap<String, String>();
        for(int count = 0; count < layoutArray.size(); count++){
            conditionDefaultSettingMap_.put(layoutArray.get(count).property, layoutArray.get(count).value);
        }
    }

    /**
     * 値の取得
     * @param code 項目キー
     * @return 値(存在しない場合はnull)
     */
    private String getInterestBillBoardValue(String code){
        // Array配列にとりだしDBを検索する
        List<InterestBillBoardInfo> layoutArray = HpmContext.getInstance().getInterestBillBoardInfoHelper().getInterestBillBoardList(InterestBillBoardInfoHelper.PROF_ITEM_TYPE.INTEREST_ITEM, code);
        if(layoutArray.size() != 0) {
            if(layoutArray.get(0).value != null) {
                // 存在と有効の値両方あり
                return layoutArray.get(0).value.toString();
            } else {
                // 存在あり無効値あり
                return "";
            }
        }
        // 存在なし
        return null;
    }

    /**
     * シーンIDからシーン名を取得
     * @param sceneIds シーンID
     * @return シーン名のリスト
     */
    private List<String> getSceneNameList(String... sceneIds) {
        List<String> sceneNameList = new ArrayList<>();
        if (sceneIds == null) {
            return sceneNameList;
        }
        for (String sceneId : sceneIds) {
            for (SceneEntity sceneEntity : mSearchableSceneList) {
                if (sceneEntity.sceneId.equals(sceneId)) {
                    sceneNameList.add(sceneEntity.name);
                    break;
                }
            }
        }
        return sceneNameList;
    }

    /**
     * 検索可能な掲示板情報取得リクエスト
     */
    private void callRequestGetBillboardSearch(SimpleResultCallback<GetBillboardSearchResponse> callback) {
        showDisplayLockLoading();

        Requestor.getInstance()
            .get_billboard_search(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_billboard_search.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getInstance().getLocationConvertString(),
                "1"
            )
            .enqueue(new APIEvent<GetBillboardSearchResponse>() {
                @Override
                public void onSuccess(GetBillboardSearchResponse response) {
                    closeDisplayLockLoading();
                    callback.onResult(response);
                }
                @Override
                public void onFailure(BaseModel response) {
                    closeDisplayLockLoading();
                    callback.onResult(null);
                }
            });
    }

    /**
     * 検索対象シーンを変更する
     * @param data シーンの行データ
     */
    private void transToBoardSceneEditActivity(SearchConditionDataRowModel data) {

        if (mSearchableSceneList.isEmpty()) {
            // 検索可能なシーンリストが未取得の場合
            return;
        }

        if (data == null) {
            return;
        }

        oldData_ = data.getValueCode1();
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof BoardConditionActivity) {
            ActivityResultCallBack listener = new ActivityResultCallBack() {
                @Override
                public void onResultCallBack(Bundle args) {
                    onResultConditionEditCallback(args);
                }
            };
            ((BoardConditionActivity) fragmentActivity).setSearchConditionEditCallback(listener);
        }

        Intent intent = new Intent(HpmContext.getInstance(), SearchConditionEditActivity.class);
        intent.putExtra("data_type", String.valueOf(data.getRowType()));
        intent.putExtra("interest_type", 1);
        intent.putExtra("title_string", data.getTitleStr());
        intent.putExtra("data_key", data.getTitleKey());
        intent.putExtra("data_string", data.getTitleStr());
        intent.putExtra("notice_text", getString(R.string.string_multiple_choices_allowed));
        intent.putExtra("is_search_board", true);
        intent.putExtra("need_first_row", true);

        // マルチタイプへのデータ形式調整
        var selectedList = data.getValueCode1().split(",");
        List<String> dataCodeList = new ArrayList<>();
        for (String selected: selectedList) {
            for (int i = 0; i < mSearchableSceneList.size(); i++) {
                if (mSearchableSceneList.get(i).sceneId.equals(selected)) {
                    dataCodeList.add(String.valueOf(i));
                    break;
                }
            }
        }
        intent.putExtra("data_code", String.join(",", dataCodeList));

        // リスト調整
        List<String> sceneNameList = new ArrayList<>();
        List<String> sceneValueList = new ArrayList<>();
        for (SceneEntity item : mSearchableSceneList) {
            sceneNameList.add(item.name);
            sceneValueList.add(item.sceneId);
        }
        intent.putExtra("select_datas", sceneNameList.toArray(new String[0]));
        intent.putExtra("select_profile_item_values", sceneValueList.toArray(new String[0]));

        super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_SEARCH_CONDITION_EDIT);
    }

    /**
     * 選択肢JSONの1要素(表示名と値)
     */
    public class BoardItem {
        public String title;
        public String val;
        public BoardItem(String title, String val){
            this.title = title;
            this.val = val;
        }
    }
}
