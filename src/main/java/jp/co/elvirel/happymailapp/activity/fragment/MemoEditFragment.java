/*
 * Shows and saves a memo about another member, with a category chosen from a list fetched from the
 * server. On resume an empty category list starts a chain: categoryList fills the category fields,
 * then edit_memo loads the saved memo, and editMemoSuccess shows its text and category icon.
 * Tapping the memo or category area opens a text editor or list selector, and their results come
 * back through callbacks stored on the hosting MemoEditActivity. Edited text is kept as a local
 * draft keyed by member until the block button posts text and category; after a successful save
 * the draft is deleted and a popup sends the host back.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.emoji.widget.EmojiTextView;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.CommonListSelectorActivity;
import jp.co.elvirel.happymailapp.activity.CommonTextEditActivity;
import jp.co.elvirel.happymailapp.activity.MemoEditActivity;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.EditMemoResponse;
import jp.co.elvirel.happymailapp.api.response.MemoCategoryResponse;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.MemoCategoryEntity;
import jp.co.elvirel.happymailapp.entity.MemoEntity;
import jp.co.elvirel.happymailapp.utils.DraftMsgUtils;
import jp.co.elvirel.happymailapp.utils.EmojiUtils;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.ImageUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

public class MemoEditFragment extends BaseFragment {

    /**
     * Categories from the server, replaced as a whole by each list response; while it is empty,
     * onResume refetches and the category selector will not open.
     */
    private List<MemoCategoryEntity> arrayCategoryList_ = null;

    /**
     * Member key from the "member_seq_id" argument, used both in every request and as the key of
     * the local memo draft.
     */
    private String memberMemoId_ = "";

    /**
     * Category names in the same order as arrayCategoryList_, so a selector row index is also a
     * list index.
     */
    private String[] categoryNames_ = null;
    /**
     * Icon file names parallel to arrayCategoryList_, rebuilt each time the selector opens and
     * read back by row index when it returns.
     */
    private String[] categoryIconFileNames_ = null;
    /**
     * Icon file names from a resource array, indexed by the row that
     * ImageUtils.getMemoIconRowFromCode returns for a category image code.
     */
    private String[] arrayIconFileNameList_ = null;
    /**
     * Category number sent with the save; stays null until a loaded memo has a category or one is
     * picked.
     */
    private String selectCategoryNo_ = null;

    private ImageView ivCategoryIcon_;
    private TextView tvIconNoSelect_;
    private TextView tvCategory_;
    private EmojiTextView tvMemo_;

    /**
     * Memo text as last confirmed: the "memo" argument at first, replaced only after a successful
     * save, never by unsaved edits.
     */
    private String mCurrentMemo = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before onResume, which reads the list size.
        initLists();
        arrayIconFileNameList_ = HpmContext.getInstance().getResources().getStringArray(R.array.memo_icon_name_array);

        Bundle rootBundle = getArguments();
        if (rootBundle != null) {
            memberMemoId_ = rootBundle.getString("member_seq_id", memberMemoId_);
            mCurrentMemo = rootBundle.getString("memo", mCurrentMemo);
        }

        View view = inflater.inflate(R.layout.fragment_memo_edit, container, false);
        ReproUtils.autoMask(view, getClass().getSimpleName());

        initControls(view);
        return view;
    }

    /**
     * リスト系の初期化
     */
    private void initLists() {
        arrayCategoryList_ = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching only while the list is empty keeps a return from the editor or selector from
        // reloading the memo over text shown there; an empty server list, though, is fetched again
        // on every resume.
        if (arrayCategoryList_.size() == 0) {
            callRequestListCategory();
        }
    }

    @Override
    protected void setHeaderCallBacks() {
        // All three handlers are empty, so header buttons have no action specific to this
        // fragment; they are registered only when the host is a BaseFragmentActivity.
        CommonHeaderCallBack headerCallBack = new CommonHeaderCallBack() {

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
        FragmentActivity act = getActivity();
        if (act instanceof BaseFragmentActivity){
            BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) act;
            baseFragmentActivity.setHeaderCallBackFromFragment(headerCallBack);
        }
    }

    /**
     * コントロール類の初期化
     */
    private void initControls(View view) {

        tvCategory_ = view.findViewById(R.id.fragment_memoedit_tv_category);
        tvMemo_ = view.findViewById(R.id.fragment_memoedit_tv_memo);
        ivCategoryIcon_ = view.findViewById(R.id.fragment_memoedit_iv_icon);
        tvIconNoSelect_ = view.findViewById(R.id.fragment_memoedit_tv_no_select);

        ImageButton ibtnBlock = view.findViewById(R.id.fragment_memoedit_btn_block);
        ibtnBlock.setOnClickListener(v -> callRequestWriteMemo());

        View frameCategory = view.findViewById(R.id.fragment_memoedit_frame_category);
        frameCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelectCategoryActivity();
            }
        });

        View frameMemo = view.findViewById(R.id.fragment_memoedit_frame_memo);
        frameMemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMemoEditActivity(true);
            }
        });

    }

    /**********************************************************************************************/
    /******************************************** Request *****************************************/
    /**********************************************************************************************/

    /**
     * [API] メモを開く
     */
    private void callRequestEditMemo() {

        Requestor.getInstance().edit_memo(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "edit_memo.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                memberMemoId_
        ).enqueue(new APIEvent<EditMemoResponse>() {
            @Override
            public void onSuccess(EditMemoResponse response) {
                editMemoSuccess(response);
            }

            @Override
            public void onFailure(BaseModel errorModel) {
                editMemoAbort(errorModel);
            }

        });

        showDisplayLockLoading();
    }

    /**
     * [API] メモを書く、メモを編集する
     */
    private void callRequestWriteMemo() {

        // Sends whatever the memo view shows, which may be an unsent draft, and selectCategoryNo_,
        // which may still be null.
        Requestor.getInstance().writing_memo(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "writing_memo.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                memberMemoId_,
                selectCategoryNo_,
                tvMemo_.getText().toString()
        ).enqueue(new APIEvent<BaseModel>() {
            @Override
            public void onSuccess(BaseModel response) {
                writeMemoSuccess();
            }

            @Override
            public void onFailure(BaseModel errorModel) {
                writeMemoAbort(errorModel);
            }
        });

        showDisplayLockLoading();
    }

    /**
     * [API] カテゴリ一覧取得
     */
    private void callRequestListCategory() {

        Requestor.getInstance().memocategorylist(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "memocategorylist.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                "3",
                HpmContext.getInstance().getLocationConvertString()
        ).enqueue(new APIEvent<MemoCategoryResponse>() {
            @Override
            public void onSuccess(MemoCategoryResponse response) {
                listCategorySuccess(response);
            }

            @Override
            public void onFailure(BaseModel errorModel) {
                listCategoryAbort(errorModel);
            }
        });

        // This lock stays up through listCategorySuccess; it is closed by editMemoSuccess or by
        // any of the abort handlers.
        super.showDisplayLockLoading();
    }

    /**********************************************************************************************/
    /**************************************** Response / Abort ************************************/
    /**********************************************************************************************/

    /**
     * メモを開く
     */
    private void editMemoSuccess(EditMemoResponse response) {
        super.closeDisplayLockLoading();

        // A draft saved by resultCallbackEditMemo wins over the server body whenever it is
        // non-null.
        String listEditingSavedData_ = DraftMsgUtils.getAssociatedWithUser("member_memo", memberMemoId_);
        List<MemoEntity> memoList = response.memo;

        // Without a server memo or without categories only the draft is shown, and the category
        // views keep their layout state.
        if (memoList.isEmpty() || arrayCategoryList_.isEmpty()){
            setMemoText(listEditingSavedData_);
            return;
        }
        setMemoText(listEditingSavedData_ != null ? listEditingSavedData_ : memoList.get(0).getbody());

        // An empty category number means no category, so the placeholder text is shown in place of
        // the icon.
        if (!memoList.get(0).getmemocategory_no().equals("")) {
            tvIconNoSelect_.setVisibility(View.GONE);
            ivCategoryIcon_.setVisibility(View.VISIBLE);
            selectCategoryNo_ = memoList.get(0).getmemocategory_no();
            // First category whose number matches is used; if none matches, the icon view stays
            // visible with no image set and the category label is unchanged.
            for (MemoCategoryEntity categoryItem: arrayCategoryList_) {
                if (categoryItem.getmemocategory_no().equals(selectCategoryNo_)) {
                    // An empty image code or the "none selected" string counts as a category
                    // without an icon.
                    if (categoryItem.getmemocategory_img().equals("")
                            || categoryItem.getmemocategory_img().equals(HpmContext.getInstance().getResources().getString(R.string.string_memocategory_none_select))) {
                        tvIconNoSelect_.setVisibility(View.VISIBLE);
                        ivCategoryIcon_.setVisibility(View.GONE);
                        // A category with no image shows its name but no icon.
                        tvCategory_.setText(categoryItem.getmemocategory_name());
                        return;
                    }

                    tvCategory_.setText(categoryItem.getmemocategory_name());
                    // Image code becomes a row in arrayIconFileNameList_, and that file name is
                    // resolved to a drawable id by name at run time.
                    int categoryIconIndex = ImageUtils.getMemoIconRowFromCode(HpmContext.getInstance(), categoryItem.getmemocategory_img());
                    String categoryIconFileName = arrayIconFileNameList_[categoryIconIndex];
                    final int id = HpmContext.getInstance().getResources().getIdentifier(
                            categoryIconFileName, "drawable", HpmContext.getInstance().getPackageName());
                    Drawable drw = HpmContext.getInstance().getResources().getDrawable(id);
                    ivCategoryIcon_.setImageDrawable(drw);
                    break;
                }
            }
        } else {
            tvIconNoSelect_.setVisibility(View.VISIBLE);
            ivCategoryIcon_.setVisibility(View.GONE);
        }
    }

    /**
     * メモを開く
     */
    private void editMemoAbort(BaseModel errorModel) {
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(errorModel);
    }

    /**
     * メモを書く、メモを編集する
     */
    private void writeMemoSuccess() {
        super.closeDisplayLockLoading();
        // The text is now stored on the server, so the local draft for this member is no longer
        // needed.
        DraftMsgUtils.deleteAssociatedWithUser("member_memo", memberMemoId_);
        // Kept so the host can read the saved text through getMemoSting.
        this.mCurrentMemo = tvMemo_.getText().toString();
        // When the popup is dismissed, a MemoEditActivity host handles it as a back press; any
        // other host stays as it is.
        CommonDialogCallBack callback = arg -> {
            FragmentActivity act = getActivity();
            if (act instanceof MemoEditActivity){
                MemoEditActivity memoEditActivity = (MemoEditActivity) act;
                memoEditActivity.pressBackKeyHandle();
            }
        };
        super.showPopupDialog(null, HpmContext.getInstance().getResources().getString(R.string.confirm_msg_complete_save_memocategory), callback);
    }

    /**
     * メモを書く、メモを編集する
     */
    private void writeMemoAbort(BaseModel errorModel) {
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(errorModel);
    }

    /**
     * カテゴリ一覧取得
     */
    private void listCategorySuccess(MemoCategoryResponse response) {
        // Lock from callRequestListCategory is not closed here because callRequestEditMemo follows
        // at once.
        arrayCategoryList_ = response.memocategory;

        List<String> categoryStringList = new ArrayList<>();
        for (MemoCategoryEntity item: arrayCategoryList_) {
            categoryStringList.add(item.getmemocategory_name());
        }
        categoryNames_ = categoryStringList.toArray(new String[0]);

        // Memo is loaded only after the categories so editMemoSuccess can match its category
        // number against the list.
        callRequestEditMemo();
    }

    /**
     * カテゴリ一覧取得
     */
    private void listCategoryAbort(BaseModel errorModel) {
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(errorModel);
    }

    /**
     * メモセット
     */
    private void setMemoText(String memoString) {
        // Guards calls made before the view exists.
        if (tvMemo_ == null) return;
        tvMemo_.setText(EmojiUtils.emojiUnescaper(memoString));
    }

    /**********************************************************************************************/
    /******************************************* CallBack Process *********************************/
    /**********************************************************************************************/

    /**
     * コールバック処理−メモ編集Activityへの遷移結果
     */
    private void resultCallbackEditMemo(Bundle data) {

        // Edited text is saved only locally as a draft until the block button posts it; a missing
        // "data_string" gives null.
        String saveString = data.getString("data_string", null);
        DraftMsgUtils.saveAssociatedWithUser("member_memo", saveString, memberMemoId_);
        setMemoText(saveString);
    }

    /**
     * メモ編集Activityへ遷移
     */
    private void gotoMemoEditActivity(boolean focusOn) {

        // Editor gets the text currently shown, a 250-character limit and the "member_memo" key;
        // focus is requested only when focusOn is true.
        Intent intent = new Intent(HpmContext.getInstance() , CommonTextEditActivity.class);
        intent.putExtra("title_string", HpmContext.getInstance().getResources().getString(R.string.string_memo));
        intent.putExtra("data_key", "member_memo");
        intent.putExtra("data_type", String.valueOf(AppConstants.profileDataRowType.MEMO));
        intent.putExtra("data_string", tvMemo_.getText().toString());
        intent.putExtra("max_text_size", 250);
        if (focusOn){
            intent.putExtra("edit_text_focus_on", true);
        }

        ActivityResultCallBack callback = new ActivityResultCallBack() {
            @Override
            public void onResultCallBack(Bundle data) {
                resultCallbackEditMemo(data);
            }
        };
        // Result reaches resultCallbackEditMemo only through this callback on a MemoEditActivity
        // host; other hosts get no callback from here.
        FragmentActivity act = getActivity();
        if (act instanceof MemoEditActivity){
            MemoEditActivity memoEditActivity = (MemoEditActivity) act;
            memoEditActivity.setEditMemoCallback_(callback);
        }
        callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_OTHER_PROFILE_MEMO_EDIT);
    }


    /**
     * 「カテゴリを選択」Activityを呼び出す
     */
    private void gotoSelectCategoryActivity() {

        // Does nothing until categories have loaded, since the selector needs the names and icons.
        if (arrayCategoryList_.size() == 0) return;

        // 引数の準備
        Intent intent = new Intent(HpmContext.getInstance(), CommonListSelectorActivity.class);
        // Rebuilt on each open so the icon array matches the current category list row for row.
        categoryIconFileNames_ = ImageUtils.getIconFileNameStringArray(HpmContext.getInstance(), arrayCategoryList_);
        intent.putExtra("data_key", "memocategory");
        intent.putExtra("select_datas", categoryNames_);   // 選択肢リスト
        intent.putExtra("select_icons", categoryIconFileNames_);   // 選択肢アイコンリスト
        intent.putExtra("need_icons", true);
        // This writes "0" into selectCategoryNo_ itself, so a later save sends "0" even if the
        // user closes the selector without picking.
        if ((selectCategoryNo_ == null) || selectCategoryNo_.equals("-1")) {
            selectCategoryNo_ = "0";
        }
        intent.putExtra("data_type", "");
        intent.putExtra("title_string", HpmContext.getInstance().getResources().getString(R.string.string_select_category));
        // Selector expects a row index, not a category number: with numbers "0", "5", "7" and
        // selectCategoryNo_ "7", data_code is "2".
        intent.putExtra("data_code", String.valueOf(getCategoryRowFromNo(selectCategoryNo_)));
        intent.putExtra("data_string", "");
        intent.putExtra("position", 0);

        // コールバック準備
        ActivityResultCallBack callback = new ActivityResultCallBack() {
            @Override
            public void onResultCallBack(Bundle data) {
                resultCallbackSelectCategory(data);
            }
        };
        FragmentActivity act = getActivity();
        if (act instanceof MemoEditActivity){
            MemoEditActivity memoEditActivity = (MemoEditActivity) act;
            memoEditActivity.setSelectCategoryCallback(callback);
        }

        callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_CATEGORY_SELECT);
    }

    /**
     * カテゴリIDからカテゴリ配列のIndexを取得
     */
    private int getCategoryRowFromNo(String categoryNo) {
        // Linear search for the first match; when nothing matches it returns 0, so an unknown
        // number preselects the first row.
        int numOfActive = arrayCategoryList_.size();
        for (int i=0; i<numOfActive; i++) {
            if (arrayCategoryList_.get(i).getmemocategory_no().equals(categoryNo)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * コールバック処理−カテゴリー選択Activityからの戻り
     */
    private void resultCallbackSelectCategory(Bundle data) {

        // data_code is the chosen row index; a negative value is only logged and the previous
        // category number is kept.
        if (Integer.parseInt(data.getString("data_code")) >= 0) {
            selectCategoryNo_ = arrayCategoryList_.get(Integer.parseInt(data.getString("data_code"))).getmemocategory_no();
        } else {
            LogUtils.e("Mylog", "!!!!!!!!!!!!!!!!!!!!:_resultCallbackSelectCategoryにて想定していないパターン発生@確認して下さい");
        }
        // Label is taken from the returned string whatever the index was.
        tvCategory_.setText(data.getString("data_string"));

        // ステータスを設定
        int categoryIndex = Integer.parseInt(data.getString("data_code"));
        // Short-circuit keeps a negative index from reaching the array; an empty icon name also
        // means no icon.
        if (categoryIndex < 0 || (categoryIconFileNames_[categoryIndex]).equals("")) {
            tvIconNoSelect_.setVisibility(View.VISIBLE);
            ivCategoryIcon_.setVisibility(View.GONE);
        } else {
            tvIconNoSelect_.setVisibility(View.GONE);
            ivCategoryIcon_.setVisibility(View.VISIBLE);
            final int id = HpmContext.getInstance().getResources().getIdentifier(
                    categoryIconFileNames_[categoryIndex], "drawable", HpmContext.getInstance().getPackageName());
            Drawable drw = HpmContext.getInstance().getResources().getDrawable(id);
            ivCategoryIcon_.setImageDrawable(drw);
        }
    }

    /**
     * Returns the last saved memo or the initial argument, not text still being edited.
     */
    public String getMemoSting() {
        return this.mCurrentMemo;
    }
}
