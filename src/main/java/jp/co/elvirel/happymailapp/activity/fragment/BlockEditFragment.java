/*
 * Lets the user put another member on the no_watch list (type 0) or block list (type 1) with an
 * optional memo and category, or send an alert report (type 2) with a chosen category and a
 * required body. Member data and the type come from the fragment arguments; initLists and
 * initControls build the category state and labels, and onResume starts the network loads. For
 * types 0 and 1 the memocategorylist result feeds edit_memo, and on execute writing_memo runs
 * before update_nowatchlist or update_denylist; alert posts send_tuhou directly. The results of
 * the text editor and list selector come back through callbacks registered on the hosting
 * BlockEditActivity, and selectCategoryNo_ and isUpdating_ are shared across these steps.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.emoji.widget.EmojiTextView;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.BlockEditActivity;
import jp.co.elvirel.happymailapp.activity.CommonListSelectorActivity;
import jp.co.elvirel.happymailapp.activity.CommonTextEditActivity;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.EditMemoResponse;
import jp.co.elvirel.happymailapp.api.response.GetProfileResponse;
import jp.co.elvirel.happymailapp.api.response.MemoCategoryResponse;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.PressableButton;
import jp.co.elvirel.happymailapp.entity.MemoCategoryEntity;
import jp.co.elvirel.happymailapp.entity.MemoEntity;
import jp.co.elvirel.happymailapp.utils.DraftMsgUtils;
import jp.co.elvirel.happymailapp.utils.EmojiUtils;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.ImageUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.StringUtils;

/**
 * The screen's behaviour depends on blockType_ throughout: 0 and 1 share the memo and category
 * flow through the memo APIs, while 2 uses the local alert category names and the tuhou API.
 */
public class BlockEditFragment extends BaseFragment {
    // View
    private TextView tvName_;//名前テキスト
    /**
     * Shows the title resource for memo on types 0 and 1 and the tuhou title on type 2.
     */
    private TextView tvMemoTitle_;//メモのタイトル部分の表記を切り替え
    /**
     * Its text is also checked before execute: for alert it must not be empty or the none-select
     * string, and for types 0 and 1 that string plus an empty memo skips the memo write.
     */
    private TextView tvCategory_;//カテゴリ名
    /**
     * Its text is the memo body sent to writing_memo or send_tuhou and passed to the edit screen.
     */
    private EmojiTextView tvMemo_;//メモ本文
    /**
     * Its label is set per type in initControls, and a tap opens the confirm dialog, not the
     * request.
     */
    private PressableButton btnExecute_;//実行ボタン
    /**
     * Shown only when a category with a non-empty icon code or icon file name is selected;
     * tvIconNoSelect_ is toggled as its opposite.
     */
    private ImageView ivCategoryIcon_;//カテゴリアイコン
    /**
     * Visible for types 0 and 1 at start, invisible for alert, and toggled against ivCategoryIcon_
     * once a category is known.
     */
    private TextView tvIconNoSelect_;//アイコン指定なし
    // ListData
    //全カテゴリ　memocategorylistから取得する
    private List<MemoCategoryEntity> arrayCategoryList_ = null;
    //対象メンバのメモリスト
    private List<MemoEntity> arrayMemoList_ = null;
    // Data
    //0:no_watch 1:block 2:alert
    private int blockType_;
    /**
     * Sent to every request in this fragment as the target member, wrapped as "[id]" for the list
     * updates, and used as the draft key.
     */
    private String memSeqId_;//memberのシーケンスID
    /**
     * "1" selects the blue name colour; any other non-empty value selects pink, and null or empty
     * selects black.
     */
    private String memSex_;
    /**
     * Also prefixed to the confirm message; for alert from scene "3" an empty value triggers a
     * profile fetch.
     */
    private String memNickName_;
    //[memocategory_name]のみ
    private String[] categoryNames_ = null;
    //選択中のカテゴリ alertではcategoryNames_のインデックス、それ以外はmemocategory_no
    private String selectCategoryNo_ = "-1";
    /**
     * Sent to send_tuhou, decides whether billBoardId_ is read, and with value "3" allows the
     * profile fetch in onResume.
     */
    private String fromScene_ = "";//呼び出し元シーン
    /**
     * Stays empty unless the scene is "1", so send_tuhou receives an empty string for other
     * scenes.
     */
    private String billBoardId_ = "";//掲示板ID
    /**
     * Filled in gotoSelectCategoryActivity in the same order as arrayCategoryList_, so a selector
     * index from resultCallbackSelectCategory picks the matching icon.
     */
    private String[] categoryIconFileNames_ = null;
    //gofunからの起動かの判定用のbool値
    private boolean isFromGofun_;
    //多重実行防止
    private boolean isUpdating_ = false;

    /**
     * Reads all state from the arguments before inflating, because initLists and initControls
     * depend on the type and member fields being set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must be non-null, and "data_from_scene" must be present because
        // fromScene_.equals is called on it just below.
        memSeqId_ = getArguments().getString("member_seq_id");
        memSex_ = getArguments().getString("member_sex");
        memNickName_ = getArguments().getString("member_nickname");
        fromScene_ = getArguments().getString("data_from_scene");
        //シーン"1"の場合のみ掲示板IDを送信する
        if (fromScene_.equals("1")) {
            // Only read for scene "1"; any other scene clears it so a stale value is never sent.
            billBoardId_ = getArguments().getString("billboard_id");
        } else {
            billBoardId_ = "";
        }
        // Bundle.getInt returns 0 when the key is absent, so a missing type falls back to the
        // no_watch flow.
        blockType_ = getArguments().getInt("data_type");
        // The flag is optional; without the key the alert category starts at index "0" instead of
        // the first gofun entry.
        if (getArguments().containsKey("is_from_gofun")) {
            isFromGofun_ = getArguments().getBoolean("is_from_gofun");
        } else {
            isFromGofun_ = false;
        }
        // Must run before initControls, which reads categoryNames_ and selectCategoryNo_ to fill
        // the alert category label.
        initLists();
        View view = inflater.inflate(R.layout.fragment_block_edit, container, false);
        ReproUtils.autoMask(view, getClass().getSimpleName());
        // Wires the views, so they exist before onResume can start requests whose callbacks write
        // to them.
        initControls(view);
        return view;
    }

    /**
     * Only delegates to the superclass; no extra work is done after the host activity is created.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        //alert以外はメモカテゴリ一覧を取得する
        if (arrayCategoryList_.size() == 0 && blockType_ != 2) {
            // The empty-list check makes the load run once: listCategorySuccess replaces the list,
            // so later resumes skip the category and memo requests unless the server returned no
            // categories.
            callRequestListCategory();
        }
        //名前が渡されていない場合はプロフィールから取得する
        if (blockType_ == 2 && fromScene_.equals("3") && memNickName_.isEmpty()) {
            // memNickName_ must be non-null here, since isEmpty() is called on the argument value
            // directly.
            callRequestGetProfile();
        }
    }

    //ヘッダーのボタン操作ではこの画面は何もしない
    @Override
    protected void setHeaderCallBacks() {
        // All three handlers are empty, so header back and right buttons cause no action from this
        // fragment.
        CommonHeaderCallBack iHeaderCallBack = new CommonHeaderCallBack() {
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
        FragmentActivity activity = getActivity();
        // The callbacks are only registered when hosted by a BaseFragmentActivity; other hosts get
        // nothing.
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setHeaderCallBackFromFragment(iHeaderCallBack);
        }
    }

    //List変数の初期化
    private void initLists() {
        // Always starts empty; for types 0 and 1 it is replaced by the memocategorylist result,
        // and for alert it stays empty, which later loops over it rely on.
        arrayCategoryList_ = new ArrayList<>();
        // Only alert builds local category names; for types 0 and 1 categoryNames_ stays null
        // until listCategorySuccess fills it from the server.
        if (blockType_ == 2) {
            //gofunのフラグが有効であればgofun用カテゴリを追加する
            if (HpmContext.getInstance().isProfileGofunFlg_) {
                //通報カテゴリを格納
                String[] items = HpmContext.getInstance().getResources().getStringArray(R.array.alert_category_array);
                //gofun用カテゴリを格納
                String[] gofunItems = HpmContext.getInstance().getResources().getStringArray(R.array.alert_category_gofun_array);
                // Keys are a running counter as strings, alert items first and gofun items after,
                // so the keys run without gaps. Example: 5 alert items and 2 gofun items give keys
                // "0" to "6".
                HashMap<String, String> map = new HashMap<String, String>();
                int cnt = 0;
                for (int i = 0; i < items.length; i++) {
                    map.put(String.valueOf(cnt), items[i]);
                    cnt++;
                }

                for (int i = 0; i < gofunItems.length; i++) {
                    map.put(String.valueOf(cnt), gofunItems[i]);
                    cnt++;
                }

                // Rebuilds an ordered array by reading keys "0" up to size-1, so categoryNames_[i]
                // equals the i-th item of the concatenation.
                categoryNames_ = new String[map.size()];
                // Records the index of the entry equal to the first gofun item; with 5 alert items
                // it becomes "5". A later equal entry overwrites an earlier match, and "0" stays
                // if none matches.
                String gofunNo = "0";
                for (int i = 0; i < map.size(); i++) {
                    categoryNames_[i] = map.get(String.valueOf(i));
                    if (categoryNames_[i].equals(gofunItems[0])) {
                        gofunNo = String.valueOf(i);
                    }
                }

                // Starting from gofun preselects the gofun category; otherwise the first alert
                // category is the default.
                if (isFromGofun_) {
                    selectCategoryNo_ = gofunNo;
                } else {
                    selectCategoryNo_ = "0";
                }
            } else {
                // Without the gofun flag only the alert items are offered, and index "0" is
                // preselected.
                categoryNames_ = HpmContext.getInstance().getResources().getStringArray(R.array.alert_category_array);
                selectCategoryNo_ = "0";
            }
        }

    }

    //コントロール初期化
    private void initControls(View view) {
        //名前
        tvName_ = (TextView) view.findViewById(R.id.fragment_block_tv_name);
        //メモタイトル
        tvMemoTitle_ = (TextView) view.findViewById(R.id.fragment_block_tv_memo_title);
        //アクティビティ側で設定した値を表示する
        tvName_.setText(memNickName_);
        //カテゴリ
        tvCategory_ = (TextView) view.findViewById(R.id.fragment_block_tv_category);
        //メモ本文
        tvMemo_ = (EmojiTextView) view.findViewById(R.id.fragment_block_tv_memo);
        //最初は空白表記で対応
        tvMemo_.setText("");
        //実行ボタン(表示文字の切り替えを含む)
        btnExecute_ = (PressableButton) view.findViewById(R.id.fragment_block_btn_block);

        //カテゴリアイコン
        ivCategoryIcon_ = (ImageView) view.findViewById(R.id.fragment_block_iv_icon);
        //アイコン指定なし表記
        tvIconNoSelect_ = (TextView) view.findViewById(R.id.fragment_block_tv_no_select);
        //性別で名前の色を切り替え
        if (memSex_ != null && !memSex_.isEmpty()) {
            // Same colour rule as getProfileSuccess, which reapplies it after the profile loads.
            if (memSex_.equals("1")) {
                tvName_.setTextColor(ContextCompat.getColor(HpmContext.getInstance(), R.color.color_blue_1));
            } else {
                tvName_.setTextColor(ContextCompat.getColor(HpmContext.getInstance(), R.color.color_pink));
            }
        } else {
            tvName_.setTextColor(ContextCompat.getColor(HpmContext.getInstance(), R.color.color_black));
        }
        //0:no_watch 1:block 2:alert
        String noticeOptional = "";
        // Stays empty for types outside 0 to 2, so the info texts then render empty.
        String noticeRequired = "";
        String noticeTitleOptional = "";
        // Each type sets its memo title, button label and two notice texts; only block also shows
        // the info title view.
        if (blockType_ == 0) {
            tvIconNoSelect_.setVisibility(View.VISIBLE);
            tvMemoTitle_.setText(HpmContext.getInstance().getResources().getString(R.string.title_memo));
            noticeOptional = HpmContext.getInstance().getResources().getString(R.string.notice_block_edit_add_text_nowatch);
            btnExecute_.setText("登録");
            noticeRequired = HpmContext.getInstance().getResources().getString(R.string.notice_block_edit_info_1);
        } else if (blockType_ == 1) {
            tvIconNoSelect_.setVisibility(View.VISIBLE);
            tvMemoTitle_.setText(HpmContext.getInstance().getResources().getString(R.string.title_memo));
            noticeOptional = HpmContext.getInstance().getResources().getString(R.string.notice_block_edit_add_text_block);
            btnExecute_.setText("登録");
            noticeTitleOptional = HpmContext.getInstance().getResources().getString(R.string.notice_block_edit_info_7_title);
            noticeRequired = HpmContext.getInstance().getResources().getString(R.string.notice_block_edit_info_7);
            ((TextView) view.findViewById(R.id.fragment_block_tv_info_title)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.fragment_block_tv_info_title)).setText(noticeTitleOptional);
        } else if (blockType_ == 2) {
            // For alert selectCategoryNo_ was set by initLists to an index string such as "0" or
            // "5", so it is parsed and used directly as an array index.
            if (selectCategoryNo_ != null) {
                int selectedNum = Integer.parseInt(selectCategoryNo_);
                if (selectedNum >= 0) {
                    tvCategory_.setText(categoryNames_[selectedNum]);
                } else {
                    // A negative index falls back to the first category name instead of indexing
                    // out of range.
                    tvCategory_.setText(categoryNames_[0]);
                }
            } else {
                tvCategory_.setText(categoryNames_[0]);
            }

            // INVISIBLE keeps the layout space while hiding the no-icon label, since alert
            // categories have no icons.
            tvIconNoSelect_.setVisibility(View.INVISIBLE);
            tvMemoTitle_.setText(HpmContext.getInstance().getResources().getString(R.string.title_tsuho));
            btnExecute_.setText("通報する");
            noticeOptional = HpmContext.getInstance().getResources().getString(R.string.notice_block_edit_add_text_alert);
            // The required notice for alert is the three info strings joined in order.
            noticeRequired
                    = HpmContext.getInstance().getResources().getString(R.string.notice_block_edit_info_4)
                    + HpmContext.getInstance().getResources().getString(R.string.notice_block_edit_info_5)
                    + HpmContext.getInstance().getResources().getString(R.string.notice_block_edit_info_6);
        }

        TextView tvOptional = (TextView) view.findViewById(R.id.fragment_block_tv_notice_bottom);
        // Html.fromHtml turns the markup in the resource strings into styled text.
        tvOptional.setText(Html.fromHtml(noticeOptional));
        //改行タグを反映するためにこれで表示
        TextView tvRequired = (TextView) view.findViewById(R.id.fragment_block_tv_info);
        tvRequired.setText(Html.fromHtml(noticeRequired));
        //カテゴリボタン
        view.findViewById(R.id.fragment_block_frame_category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For types 0 and 1 this tap is ignored until the category list has loaded.
                gotoSelectCategoryActivity();
            }
        });
        //メモ本文編集ボタン タップで編集画面を起動し、editTextにフォーカスを与える
        view.findViewById(R.id.fragment_block_frame_block_memo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true asks the edit screen to focus its text field on open.
                gotoMemoEditActivity(true);
            }
        });
        //実行ボタン
        view.findViewById(R.id.fragment_block_btn_block).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only opens the confirmation; executeBlockWorks runs after a positive answer.
                showExecuteConfirmDialog();
            }
        });

    }

    //executeBlockWorks()の直前に確認ダイアログを表示する
    private void showExecuteConfirmDialog() {
        //2:alertは本文が必須
        if (blockType_ == 2) {
            //カテゴリ空欄・カテゴリが選ばれていない・本文が未記入の場合弾く
            if (tvCategory_.getText().equals("")
                    || tvCategory_.getText().equals(HpmContext.getInstance().getResources().getString(R.string.string_none_select))
                    || tvMemo_.getText().equals("")) {
                // Alert is blocked with a dialog when the category label is empty or shows the
                // none-select text, or when the body is empty; types 0 and 1 skip this check.
                showSimpleDialog(null, HpmContext.getInstance().getResources().getString(R.string.confirm_msg_alert_need_body));
                return;
            }
        }

        // Only resultCode 1 starts the work; any other result closes the dialog without a request.
        CommonDialogCallBack iExecuteConfirm = new CommonDialogCallBack() {

            @Override
            public void onResultCallBack(int resultCode) {
                if (resultCode == 1) {
                    //処理実行
                    executeBlockWorks();
                }
            }
        };
        String title = "";
        String message = "";
        if (blockType_ == 0) {//nowatch
            title = HpmContext.getInstance().getResources().getString(R.string.string_check_nowatch_entry);
            message = HpmContext.getInstance().getResources().getString(R.string.confirm_msg_nowatch_entry);
        } else if (blockType_ == 1) {//block
            title = HpmContext.getInstance().getResources().getString(R.string.string_check_block_entry);
            message = HpmContext.getInstance().getResources().getString(R.string.confirm_msg_block_entry);
        } else if (blockType_ == 2) {//alert
            title = HpmContext.getInstance().getResources().getString(R.string.string_check_alert);
            message = HpmContext.getInstance().getResources().getString(R.string.confirm_msg_alert_entry);
        }
        // The member's nickname is prefixed to the type-specific confirm message.
        showYesNoConfirmDialog(iExecuteConfirm, title, memNickName_ + message);
    }

    // call_response ////////////////////////////////////////////////////////////////////////////

    //ブロックタイプごとの処理
    private void executeBlockWorks() {
        //alertならsend_tuhouへ
        if (blockType_ == 2) {
            // Alert needs no memo write, so the report is posted directly.
            callRequestSendTuhou();
        } else {
            //nowatch block
            //checkWriteMemoはカテゴリが未選択＆memoも未記入の場合、update系から開始する
            checkWriteMemo();
        }
    }

    /**
     * Success for the report closes the loading lock and shows the completion dialog, whose close
     * sends the screen back.
     */
    private void sendTuhouSuccess() {
        super.closeDisplayLockLoading();
        showBlockCompleteDialog(true);
    }

    /**
     * On failure the screen stays open with an error dialog, so the user can retry.
     */
    private void sendTuhouAbort(BaseModel entity) {
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(entity);
    }

    /**
     * selectCategoryNo_ holds an index string for alert; both logs and the lookup parse it, so it
     * must be a valid index into categoryNames_.
     */
    private void callRequestSendTuhou() {
        LogUtils.v("Mylog", getClass().getSimpleName() + ":_selectCategoryNo@" + selectCategoryNo_);
        LogUtils.v("Mylog", getClass().getSimpleName() + ":_categoryName@" + categoryNames_[Integer.parseInt(selectCategoryNo_)]);
        // The category's display name is sent, not a number.
        String categoryName = categoryNames_[Integer.parseInt(selectCategoryNo_)];
        // The lock is shown before the request is queued and is closed by sendTuhouSuccess or
        // sendTuhouAbort.
        super.showDisplayLockLoading();

        API.Request requester = Requestor.getInstance();
        // The endpoint URL is resolved from the stored URL response plus the script name;
        // fromScene_, billBoardId_ and the memo text go with the target member id.
        requester.send_tuhou(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "send_tuhou.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                HpmContext.getInstance().getSeqId(),
                fromScene_,
                memSeqId_,
                billBoardId_,
                categoryName,
                tvMemo_.getText().toString()
        ).enqueue(new APIEvent<BaseModel>() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                // Success and failure are routed to private handlers so the dialog and lock logic
                // live in one place.
                sendTuhouSuccess();
            }

            @Override
            public void onFailure(BaseModel baseModel) {
                sendTuhouAbort(baseModel);
            }
        });
    }

    //edit_memoの戻り値を受け取ってカテゴリ・本文・アイコンを表示する
    private void editMemoSuccess(EditMemoResponse editMemoResponse) {
        // Closes the lock that callRequestEditMemo showed, which also ends the lock left open by
        // the category load.
        super.closeDisplayLockLoading();
        //取得データの展開(リスト)
        arrayMemoList_ = editMemoResponse.memo;
        // The response memo list must hold at least one entry, since get(0) is read here and
        // below; its category number becomes the current selection.
        selectCategoryNo_ = arrayMemoList_.get(0).getmemocategory_no();
        // Looks up the display name by memocategory_no; if no category matches, the label keeps
        // its current text.
        for (int i = 0; i < arrayCategoryList_.size(); i++) {
            if (arrayCategoryList_.get(i).getmemocategory_no().equals(selectCategoryNo_)) {
                tvCategory_.setText(arrayCategoryList_.get(i).getmemocategory_name());

                break;
            }
        }
        //下書きがあれば下書きを優先して表示する
        String defaultMessage = DraftMsgUtils.getAssociatedWithUser("member_memo", memSeqId_);
        // A draft stored by resultCallbackEditMemo wins over the server body, so unsaved edits
        // survive reopening the screen.
        if (null == defaultMessage) {
            setMemoText(arrayMemoList_.get(0).getbody());
        } else {
            setMemoText(defaultMessage);
        }
        //カテゴリ未選択状態
        if (arrayMemoList_.get(0).getmemocategory_no().equals("")) {
            tvIconNoSelect_.setVisibility(View.VISIBLE);
            ivCategoryIcon_.setVisibility(View.GONE);
        } else {
            tvIconNoSelect_.setVisibility(View.GONE);
            ivCategoryIcon_.setVisibility(View.VISIBLE);
            // Refreshes the selection from the first memo before the icon lookup below uses it.
            selectCategoryNo_ = arrayMemoList_.get(0).getmemocategory_no();
            // The loop body ends with break, so only the first memo sets the icon.
            for (MemoEntity memoEntity : arrayMemoList_) {
                //カテゴリが設定されている場合
                if (!memoEntity.getmemocategory_no().equals("")
                        && !memoEntity.getmemocategory_no().equals(HpmContext.getInstance().getResources().getString(R.string.string_memocategory_none_select))) {
                    // Stays empty if no loaded category has the selected number, which leads to
                    // the no-icon branch.
                    String iconName = "";
                    //等しいNoでアイコンコードを取得
                    for (int i = 0; i < arrayCategoryList_.size(); i++) {
                        if (arrayCategoryList_.get(i).getmemocategory_no().equals(selectCategoryNo_)) {
                            iconName = arrayCategoryList_.get(i).getmemocategory_img();
                            break;
                        }
                    }

                    // A null, empty or none-select icon code means the category has no icon.
                    if (iconName == null || iconName.equals(HpmContext.getInstance().getResources().getString(R.string.string_memocategory_none_select))
                            || iconName.equals("")) {
                        tvIconNoSelect_.setVisibility(View.VISIBLE);
                        ivCategoryIcon_.setVisibility(View.GONE);
                    } else {
                        // The icon code is mapped to a drawable file name and resolved by name
                        // with getIdentifier in this package.
                        String selectedColorName = ImageUtils.getMemoIconFileNameFromCode(HpmContext.getInstance(), iconName);
                        Drawable icon = HpmContext.getInstance().getResources().getDrawable(
                                HpmContext.getInstance().getResources().getIdentifier(selectedColorName,
                                        "drawable", HpmContext.getInstance().getPackageName()));
                        ivCategoryIcon_.setImageDrawable(icon);
                    }
                } else {
                    tvIconNoSelect_.setVisibility(View.VISIBLE);
                    ivCategoryIcon_.setVisibility(View.GONE);
                }
                //先頭のメモのみ対象
                break;
            }
        }
    }

    //テキスト本文をセットする
    private void setMemoText(String data) {
        // Guards against a result arriving before initControls assigned the view.
        if (tvMemo_ == null) return;
        // The stored text is unescaped back to emoji before display.
        tvMemo_.setText(EmojiUtils.emojiUnescaper(data));
    }

    /**
     * Closes the lock and shows the server error; the memo view stays as initControls left it.
     */
    private void editMemoAbort(BaseModel entity) {
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(entity);
    }

    /**
     * Loads the saved memo for the target member; it is started from listCategorySuccess so
     * categories are ready for the name and icon lookups.
     */
    private void callRequestEditMemo() {
        API.Request requester = Requestor.getInstance();
        requester.edit_memo(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "edit_memo.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                memSeqId_
        ).enqueue(new APIEvent<EditMemoResponse>() {
            @Override
            public void onSuccess(EditMemoResponse editMemoResponse) {
                editMemoSuccess(editMemoResponse);
            }

            @Override
            public void onFailure(BaseModel baseModel) {
                editMemoAbort(baseModel);
            }
        });
        // The lock is shown after the request is queued; editMemoSuccess or editMemoAbort closes
        // it.
        showDisplayLockLoading();
    }

    private void updateDenySuccess() {
        // The draft is dropped once the block is registered, so the next open loads the server
        // memo.
        DraftMsgUtils.deleteAssociatedWithUser("member_memo", memSeqId_);
        //戻りActivityに再読み込みを促す
        FragmentActivity activity = getActivity();
        // Tells the host activity to reload the previous screen when going back; other hosts are
        // not told.
        if (activity instanceof BlockEditActivity) {
            ((BlockEditActivity) activity).setNeedReload(true);
        }
        //Updatingフラグを下ろす
        isUpdating_ = false;
        // isUpdating_ is cleared before the completion dialog, whose close sends the screen back.
        super.closeDisplayLockLoading();
        showBlockCompleteDialog(true);
    }

    /**
     * Clearing isUpdating_ on failure lets the user tap execute again.
     */
    private void updateDenyAbort(BaseModel entity) {
        super.closeDisplayLockLoading();
        //Updatingフラグを下ろす
        isUpdating_ = false;
        super.showSimpleErrorDialog(entity);
    }

    //update_denylistを送信する
    private void callRequestUpdateDeny() {
        // Called either from writeMemoSuccess after the memo is saved or from checkWriteMemo when
        // there is nothing to write.
        API.Request requester = Requestor.getInstance();
        // The member id is wrapped as "[id]" to match the format expected for a list of ids; the
        // other arguments are fixed values.
        requester.update_denylist(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_denylist.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                "[" + memSeqId_ + "]",//送信形式に合わせる
                "1",
                "",
                "",
                ""
        ).enqueue(new APIEvent<BaseModel>() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                updateDenySuccess();
            }

            @Override
            public void onFailure(BaseModel baseModel) {
                updateDenyAbort(baseModel);
            }
        });
        // Shows the lock once the request is queued; updateDenySuccess and updateDenyAbort close
        // it.
        super.showDisplayLockLoading();
    }
    // callback ////////////////////////////////////////////////////////////////////////////////////

    /**
     * MEMO編集画面へ遷移する
     *
     * @param setEditTextHere true:EditTextにフォーカスを与える
     */
    private void gotoMemoEditActivity(boolean setEditTextHere) {
        // Opens the common text editor with the current memo text, a title that depends on the
        // type, and a limit of 250 characters.
        Intent intent = new Intent(HpmContext.getInstance(), CommonTextEditActivity.class);
        intent.putExtra("title_string"
                , blockType_ == 2 ? HpmContext.getInstance().getResources().getString(R.string.title_tsuho) : HpmContext.getInstance().getResources().getString(R.string.string_memo));
        intent.putExtra("data_key", "member_memo");
        // The editor receives the MEMO row type as a string.
        intent.putExtra("data_type", String.valueOf(AppConstants.profileDataRowType.MEMO));
        //メモ文字列の受け渡し
        intent.putExtra("data_string", tvMemo_.getText().toString());
        intent.putExtra("max_text_size", 250);
        // The focus extra is only added when requested, so its absence means no focus request.
        if (setEditTextHere) intent.putExtra("edit_text_focus_on", true);
        // The result is delivered through a callback stored on BlockEditActivity, so it must be
        // registered before the editor starts.
        ActivityResultCallBack iCallBack = new ActivityResultCallBack() {
            @Override
            public void onResultCallBack(Bundle arg) {
                //取得値を利用して自身のフラグメント内の処理を実施
                resultCallbackEditMemo(arg);
            }
        };
        FragmentActivity activity = getActivity();
        // With another host no callback is registered, and the edited text is not applied here.
        if (activity instanceof BlockEditActivity) {
            ((BlockEditActivity) activity).setEditMemoCallback_(iCallBack);
        }
        // The request code pairs with the memo callback the host activity stores.
        super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_BLOCK_MEMO);
    }

    //MEMO編集からの戻り値を下書きとして保存し、表示に反映する
    private void resultCallbackEditMemo(Bundle bundle) {
        // A missing "data_string" yields null, which is saved and shown as given.
        String memoData = bundle.getString("data_string", null);
        // Except for alert, the edited text is saved as a draft for this member before it is
        // shown, so editMemoSuccess prefers it on the next load.
        if (blockType_ != 2) {
            // For types 0 and 1 the edited text is saved as a draft for this member before being
            // shown, so editMemoSuccess prefers it on the next load.
            DraftMsgUtils.saveAssociatedWithUser("member_memo", memoData, memSeqId_);
        }
        setMemoText(memoData);
    }

    //カテゴリ選択画面へ遷移する
    private void gotoSelectCategoryActivity() {
        // For types 0 and 1 nothing opens until memocategorylist has filled the list, because the
        // names and icons come from it.
        if (arrayCategoryList_.size() == 0 && blockType_ != 2) return;
        Intent intent = new Intent(HpmContext.getInstance(), CommonListSelectorActivity.class);
        intent.putExtra("data_key", "memocategory");
        //メモカテゴリ使用時とレポートカテゴリ使用時で使い分け
        if (blockType_ == 2) {
            // Alert offers only the local names, with no icons.
            intent.putExtra("select_datas", categoryNames_);
        } else {
            // Icon file names are built in category order so the selector's returned index matches
            // both arrays.
            categoryIconFileNames_ = ImageUtils.getIconFileNameStringArray(HpmContext.getInstance(), arrayCategoryList_);
            intent.putExtra("select_icons", categoryIconFileNames_);
            intent.putExtra("select_datas", categoryNames_);
            intent.putExtra("need_icons", true);
        }
        //未選択(-1)の場合は先頭を選択状態とする
        if (blockType_ != 2 && selectCategoryNo_.equals("-1")) selectCategoryNo_ = "0";

        // The type, current text and position extras are fixed values for this selector.
        intent.putExtra("data_type", "");
        intent.putExtra("title_string", HpmContext.getInstance().getResources().getString(R.string.string_select_category));
        //現在の選択値のインデックスを送る
        for (int i = 0; i < arrayCategoryList_.size(); i++) {
            if (arrayCategoryList_.get(i).getmemocategory_no().equals(selectCategoryNo_)) {
                intent.putExtra("data_code", String.valueOf(i));
                break;
            }
        }
        intent.putExtra("data_string", "");
        intent.putExtra("position", 0);
        ActivityResultCallBack iCallBack = new ActivityResultCallBack() {
            @Override
            public void onResultCallBack(Bundle arg) {
                //取得値を利用して自身のフラグメント内の処理を実施
                resultCallbackSelectCategory(arg);
            }
        };
        // The host stores the callback; without BlockEditActivity no selection comes back here.
        FragmentActivity activity = getActivity();
        if (activity instanceof BlockEditActivity) {
            ((BlockEditActivity) activity).setSelectCategoryCallback(iCallBack);
        }
        super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_CATEGORY_SELECT);
    }

    //カテゴリ選択画面からの結果値を受け取る
    private void resultCallbackSelectCategory(Bundle bundle) {
        // For alert the returned index string is kept as is, since send_tuhou and initControls use
        // it as an index into categoryNames_.
        if (blockType_ == 2) {
            selectCategoryNo_ = bundle.getString("data_code");
        } else {
            //インデックスからmemocategory_noを取得する
            if (Integer.parseInt(bundle.getString("data_code")) >= 0) {
                selectCategoryNo_ = arrayCategoryList_.get(Integer.parseInt(bundle.getString("data_code"))).getmemocategory_no();
            } else {
                LogUtils.e("Mylog", "!!!!!!!!!!!!!!!!!!!!:_resultCallbackSelectCategoryにて想定していないパターン発生@確認して下さい");
            }

            // The same index picks the icon file name built in gotoSelectCategoryActivity; an
            // empty name or negative index shows the no-icon label.
            if (Integer.parseInt(bundle.getString("data_code")) >= 0 && !categoryIconFileNames_[Integer.parseInt(bundle.getString("data_code"))].equals("")) {
                tvIconNoSelect_.setVisibility(View.GONE);
                ivCategoryIcon_.setVisibility(View.VISIBLE);
                // The drawable is looked up by file name in this package.
                Drawable icon = HpmContext.getInstance().getResources().getDrawable(
                        HpmContext.getInstance().getResources().getIdentifier(categoryIconFileNames_[Integer.parseInt(bundle.getString("data_code"))],
                                "drawable", HpmContext.getInstance().getPackageName()));
                ivCategoryIcon_.setImageDrawable(icon);
            } else {
                tvIconNoSelect_.setVisibility(View.VISIBLE);
                ivCategoryIcon_.setVisibility(View.GONE);
            }
        }

        // The label always takes the selector's returned text, for every type.
        tvCategory_.setText(bundle.getString("data_string"));
    }

    //メモカテゴリ一覧を受け取り、カテゴリ名の配列を作成してからメモを取得する
    private void listCategorySuccess(MemoCategoryResponse memoCategoryResponse) {
        // The server list replaces the empty list from initLists, which also stops onResume from
        // reloading it.
        arrayCategoryList_ = memoCategoryResponse.memocategory;
        List<String> nameList = new ArrayList<>();
        for (MemoCategoryEntity category : arrayCategoryList_) {
            // Names are collected in list order, so categoryNames_[i] and
            // arrayCategoryList_.get(i) describe the same category.
            nameList.add(category.getmemocategory_name());
        }
        //List型からString型の配列へ変換
        categoryNames_ = nameList.toArray(new String[0]);

        // The memo is requested only after categories are stored, because editMemoSuccess looks up
        // names and icons in them; the loading lock stays up across both calls.
        callRequestEditMemo();
    }

    /**
     * On failure the memo is not loaded and the category list stays empty, so the next onResume
     * tries again.
     */
    private void listCategoryAbort(BaseModel entity) {
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(entity);
    }

    /**
     * call_response カテゴリ一覧取得
     */
    private void callRequestListCategory() {
        //Requestインターフェイスを取得
        API.Request requester = Requestor.getInstance();
        // The fixed value "3" and the location string are sent with the device id and session
        // token.
        requester.memocategorylist(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "memocategorylist.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                "3",
                HpmContext.getInstance().getLocationConvertString()
        ).enqueue(new APIEvent<MemoCategoryResponse>() {
            @Override
            public void onSuccess(MemoCategoryResponse memoCategoryResponse) {
                listCategorySuccess(memoCategoryResponse);
            }

            @Override
            public void onFailure(BaseModel baseModel) {
                listCategoryAbort(baseModel);
            }
        });
        // The lock is shown after queuing; it is closed by listCategoryAbort or, on success, by
        // the memo load that follows.
        super.showDisplayLockLoading();
    }

    //メモ書き込み後にブロックタイプごとの更新処理を行う
    private void writeMemoSuccess() {
        // isUpdating_ is not cleared here; the update handlers that follow clear it when they
        // finish.
        if (blockType_ == 0) {//nowatch
            callRequestUpdateNoWatch();
        } else if (blockType_ == 1) {//block
            callRequestUpdateDeny();
        }

    }

    /**
     * A memo write failure stops the chain, so no list update is sent.
     */
    private void writeMemoAbort(BaseModel entity) {
        super.closeDisplayLockLoading();
        //更新フラグをおろす
        isUpdating_ = false;
        LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":_@" + entity.error_msg);
        // The error text is logged before the dialog shows it.
        super.showSimpleErrorDialog(entity);
    }

    /**
     * nowatchとblockとalertの共通終了ダイアログを表示する
     *
     * @param isBlockCommand true:ダイアログを閉じたら画面を戻す
     */
    private void showBlockCompleteDialog(boolean isBlockCommand) {
        // The completion message is chosen by type; for types outside 0 to 2 it stays empty.
        String message = "";
        if (blockType_ == 0) {//nowatch
            message = HpmContext.getInstance().getResources().getString(R.string.confirm_msg_nowatch_complete);
        } else if (blockType_ == 1) {//block
            message = HpmContext.getInstance().getResources().getString(R.string.confirm_msg_block_complete);
        } else if (blockType_ == 2) {//alert
            message = HpmContext.getInstance().getResources().getString(R.string.confirm_msg_alert_complete);
        }

        // Closing the dialog asks BlockEditActivity to handle back, which leaves the screen.
        CommonDialogCallBack iCommonDialog = new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int resultCode) {
                //ダイアログを閉じたら画面を戻す
                FragmentActivity activity = getActivity();
                if (activity instanceof BlockEditActivity) {
                    ((BlockEditActivity) activity).pressBackKeyHandle(true);
                }
            }
        };

        // Every caller in this class passes true, so the dialog always closes the screen after
        // success.
        if (isBlockCommand) {
            showPopupDialog(null, message, iCommonDialog);
        } else {
            showPopupDialog(null, message);
        }
    }

    //カテゴリ・メモがともに指定されていない場合はupdate系へ、それ以外はメモを書き込む
    private void checkWriteMemo() {
        //多重実行防止
        if (isUpdating_) return;
        //Updateフラグを立てる
        isUpdating_ = true;
        // Only when the category label shows the none-select text and the memo is empty is the
        // memo write skipped; any other combination writes the memo first.
        if (tvCategory_.getText().equals(HpmContext.getInstance().getResources().getString(R.string.string_none_select))
                && tvMemo_.getText().equals("")) {
            if (blockType_ == 0) {//nowatch
                callRequestUpdateNoWatch();
            } else if (blockType_ == 1) {//block
                callRequestUpdateDeny();
            }
        } else {
            // The update for the type follows from writeMemoSuccess once the memo is saved.
            callRequestWriteMemo();
        }
    }

    /**
     * メモを書き込む API
     */
    private void callRequestWriteMemo() {
        // No lock is shown here; the update request that follows on success shows it, and
        // writeMemoAbort closes it on failure.
        API.Request requester = Requestor.getInstance();
        // selectCategoryNo_ is sent as is: a memocategory_no from edit_memo or the selector, or
        // "0" or "-1" if neither set it.
        requester.writing_memo(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "writing_memo.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                memSeqId_,
                selectCategoryNo_,
                tvMemo_.getText().toString()
        ).enqueue(new APIEvent<BaseModel>() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                writeMemoSuccess();
            }

            @Override
            public void onFailure(BaseModel baseModel) {
                writeMemoAbort(baseModel);
            }
        });
    }

    /**
     * call_response
     * NoWatch登録
     */
    private void callRequestUpdateNoWatch() {
        //Requestインターフェイスを取得
        API.Request requester = Requestor.getInstance();
        // Same request shape as update_denylist: the member id wrapped as "[id]" and fixed values.
        requester.update_nowatchlist(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_nowatchlist.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                //送信形式に合わせる
                "[" + memSeqId_ + "]",
                String.valueOf(1),
                "",
                "",
                "").enqueue(new APIEvent<BaseModel>() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                updateNoWatchSuccess();
            }

            @Override
            public void onFailure(BaseModel baseModel) {
                updateNoWatchAbort(baseModel);
            }
        });
        // The lock is shown after queuing; updateNoWatchSuccess and updateNoWatchAbort close it.
        super.showDisplayLockLoading();
    }

    private void updateNoWatchSuccess() {
        // As with the deny list, the memo draft for this member is removed after a successful
        // update.
        DraftMsgUtils.deleteAssociatedWithUser("member_memo", memSeqId_);
        //戻りActivityに再読み込みを促す
        FragmentActivity activity = getActivity();
        // The host reloads the previous screen on return.
        if (activity instanceof BlockEditActivity) {
            ((BlockEditActivity) activity).setNeedReload(true);
        }
        //Updatingフラグを下ろす
        isUpdating_ = false;
        super.closeDisplayLockLoading();
        // The completion dialog sends the screen back when closed.
        showBlockCompleteDialog(true);
    }

    /**
     * The error dialog is shown and isUpdating_ is cleared so execute can be tapped again.
     */
    private void updateNoWatchAbort(BaseModel entity) {
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(entity);
        //Updatingフラグを下ろす
        isUpdating_ = false;
    }

    //取得したプロフィールで名前と性別の色を反映する
    private void getProfileSuccess(GetProfileResponse getProfileResponse) {
        super.closeDisplayLockLoading();
        // The profile overwrites the sex and nickname from the arguments, so the confirm message
        // later uses the fetched name.
        memSex_ = getProfileResponse.profile_entity.getMember_sex();
        memNickName_ = getProfileResponse.profile_entity.getMember_nickname();
        tvName_.setText(memNickName_);
        // Reapplies the colour rule from initControls with the fetched sex.
        if (memSex_ != null && !memSex_.isEmpty()) {
            if (memSex_.equals("1")) {
                tvName_.setTextColor(ContextCompat.getColor(HpmContext.getInstance(), R.color.color_blue_1));
            } else {
                tvName_.setTextColor(ContextCompat.getColor(HpmContext.getInstance(), R.color.color_pink));
            }
        } else {
            tvName_.setTextColor(ContextCompat.getColor(HpmContext.getInstance(), R.color.color_black));
        }

    }

    /**
     * On failure the name field keeps the empty argument value.
     */
    private void getProfileAbort(BaseModel entity) {
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(entity);
    }

    //プロフィールを受け取る処理
    private void callRequestGetProfile() {
        // The requested profile fields are serialized as a JSON field list from the constant.
        String jsonData = StringUtils.setFieldListJson(ApiSendParameters.PROFILEFIELDS_GET_ARET);
        API.Request requester = Requestor.getInstance();
        requester.get_profile(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_profile.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                memSeqId_,
                "",
                "0",
                jsonData,
                "",
                ""
        ).enqueue(new APIEvent<GetProfileResponse>() {
            @Override
            public GetProfileResponse doAsyncBeforeCallback(GetProfileResponse getProfileResponse) {
                getProfileResponse.successGetProfileWork(HpmContext.getInstance());

                return getProfileResponse;
            }

            @Override
            public void onSuccess(GetProfileResponse getProfileResponse) {
                getProfileSuccess(getProfileResponse);
            }

            @Override
            public void onFailure(BaseModel baseModel) {
                getProfileAbort(baseModel);
            }
        });
        // The lock is shown after queuing and closed by getProfileSuccess or getProfileAbort.
        super.showDisplayLockLoading();
    }
}
