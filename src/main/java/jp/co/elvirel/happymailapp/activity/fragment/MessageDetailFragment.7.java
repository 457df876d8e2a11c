package jp.co.elvirel.happymailapp.activity.fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.AttestationTopActivity;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.MessageDetailActivity;
import jp.co.elvirel.happymailapp.api.response.MessageDetailResponse;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.KeyBoardRelayoutRecyclerView;
import jp.co.elvirel.happymailapp.customview.PressableImageButton;
import jp.co.elvirel.happymailapp.customview.SceneTagsFlexBoxView;
import jp.co.elvirel.happymailapp.entity.AddTypeEntity;
import jp.co.elvirel.happymailapp.entity.CallMsgEntity;
import jp.co.elvirel.happymailapp.entity.MessageDetailEntity;
import jp.co.elvirel.happymailapp.src.common.entity.TemplateSendCheckboxEntity;
import jp.co.elvirel.happymailapp.src.common.entity.TemplateSendMessageEntity;
import jp.co.elvirel.happymailapp.src.message.FixedSentenceListActivity;
import jp.co.elvirel.happymailapp.src.message.SendMessageTempleteData;
import jp.co.elvirel.happymailapp.utils.JsonUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.UserUniquePreferenceUtils;

/**
 * メッセージ表示
 *
 */
public class MessageDetailFragment extends BaseFragment implements HpmContext.AvailablePointListener {

    private KeyBoardRelayoutRecyclerView lvMessage_ = null;

    /** 相手のSEQ_ID */
    private String toSeqId_;
    /** 自分のSEQ_ID */
    private String mySeqId_;
    /** 自分のSEQ_ID */
    private String from_member_seq_id_;
    /** 相手のSEQ_ID */
    private String to_member_seq_id_;

    /** タイトル名 */
    private String mTitleName_;

    /** 最大レコード数 */
    private int maxRec_;

    /** 1回に読込む件数 */
    private int perPage_;

    /** ページ数  */
    private int pageCount_;

    /** オフセット */
    private int offsetCount_;

    /** 初期のメッセージ保存状態 */
    private String mInitialSaveMailStatus_;

    /** 初期表示時の最新メッセージ日時 */
    private String mInitialTimeStamp_;

    /** 既読チェック用の日時 */
    private String mMessageOpenedDate_;

    float tvNoticeSize_;
    float tvDateSize_;

    /** メッセージリスト（コレクション） */
    private List<MessageDetailEntity> arrayMessageDetail_;

    /** Adapter */
    private ListAdapter listAdapter_;

    /** MessageDetailActivity 戻り後のリロード判定用フラグ */
    private boolean toReloadOnFinishActivity;

    /** Listがリクエスト中の場合はTrueとし、リクエスト実行不可とする */
    private boolean isListRequesting_;

    /** スクロールのオフセット */
    private int verticalScrollOffset_;

    /** スクロール位置の再設定フラグ */
    private boolean toScrollReset;

    /** 年齢認証ダイアログ表示済みフラグ（一度だけ表示する）*/
    private boolean isAttestationDialogShowed_;

    /** 画像、ムービーの追加使用状況 */
    private AddTypeEntity addType_;

    /** ライブカメラ */
    private PressableImageButton btnCamera_;

    /** ライブカメラ2 */
    private PressableImageButton btnCamera2_;

    /** フォトギャラリー */
    private PressableImageButton btnGalleryPhoto_;

    /** フォトギャラリー2 */
    private PressableImageButton btnGalleryPhoto2_;

    /** ムービーギャラリー */
    private PressableImageButton btnGalleryMovie_;

    /** ムービーギャラリー2 */
    private PressableImageButton btnGalleryMovie2_;

    /** ボイス */
    private PressableImageButton btnVoice_;

    /** ボイス2 */
    private PressableImageButton btnVoice2_;

    /** メッセージ保存 */
    private PressableImageButton btnMessageSave_;

    /** メッセージ保存2 */
    private PressableImageButton btnMessageSave2_;

    /** メッセージヒント */
    private PressableImageButton btnMessageHint_;

    /** メッセージヒント2 */
    private PressableImageButton btnMessageHint2_;

    /** 電話番号送信 */
    private PressableImageButton btnInvitePhone_;

    /** サブメニュー１ */
    private LinearLayout frameMenuSub1_;
    /** サブメニュー２ */
    private LinearLayout frameMenuSub2_;
    /** メッセージ保存状態 */
    private String messageSaved_;
    /** バーに表示する定型文 */
    private String fixwordMessage_;
    /** 定型文番号 */
    private String fixwordNo_;
    /** YCメッセージ */
    private String yc_msg_;
    /** タイムライン */
    private TextView tvNotice_;
    /** 送信日時 */
    private TextView tvDate_;
    /** シーンタグ表示用*/
    private SceneTagsFlexBoxView sceneTagsLayout_;

    /** 相手メンバーID */
    private String to_member_id;

    /** 相手の名前 */
    private String nickName_;
    /** 相手のサムネイルURL*/
    private String thumbnail_url_;
    /** 自分の名前 */
    private String myNickname_;

    /** 相手の性別 */
    private String memberSex_;

    /** ボイスコール NG時メッセージ */
    private CallMsgEntity call_voice_ng_msg_;
    /** ビデオコール NG時メッセージ */
    private CallMsgEntity call_video_ng_msg_;
    /** ボイスコールアイコン */
    private String call_voice_icon_;

    /** ビデオコールアイコン */
    private String call_video_icon_;
    /** ボイスコール利用可メッセージ */
    private CallMsgEntity call_voice_msg_;
    /** ビデオコール利用可メッセージ */
    private CallMsgEntity call_video_msg_;

    /** ボイスコール ボタン付加テキスト */
    private String call_voice_button_add_text_;
    /** ビデオコール ボタン付加テキスト */
    private String call_video_button_add_text_;

    /**
     * メッセージリスト
     */
    private MessageDetailResponse listMessageResultWork_ = null;

    /** 各スタンプダウンロードまで完了したらTrue　スクロール時に利用*/
    private boolean isStampDownLoadCompleted_;

    /**
     * 定型文一覧画面へ遷移
     */
    private void gotoFixedSentenceListActivity(MessageDetailResponse response) {
        // Nothing is launched without a response.
        if (response == null) {
            return;
        }
        Intent intent = new Intent(HpmContext.getInstance(), FixedSentenceListActivity.class);
        // The whole response is passed to the list screen as JSON.
        intent.putExtra("fixed_sentence", new Gson().toJson(response));
        if (response.template_flg != null) {
            intent.putExtra("data_type", response.template_flg);
        }
        String genreName = getArguments().getString("genre_name", "");
        // The genre name is forwarded only when the arguments hold a non-empty one.
        if (!genreName.isEmpty()) {
            intent.putExtra("genre_name", genreName);
        }
        intent.putExtra("member_seq_id", toSeqId_);
        intent.putExtra("member_sex", memberSex_);
        // The stored temporary input text is removed before the template list opens.
        UserUniquePreferenceUtils.delete("message_temp_input_text");
        super.launchSlideInTransition(intent, result -> {
            Intent data = result.getData();
            if (data == null) {
                return;
            }
            String jsonText = data.getStringExtra("data_json_text");
            if (jsonText.equals("")) {
                return;
            }
            // The footer is switched before the entity is parsed, so it changes even when parsing
            // yields null.
            changeFooterAreaType(0);
            TemplateSendMessageEntity entity = JsonUtils.getEntity(jsonText, TemplateSendMessageEntity.class);
            if (entity == null) {
                return;
            }
            // 先頭のチェック項目の番号（1始まり）、なければ0
            List<TemplateSendCheckboxEntity> checkboxData = entity.getCheckboxData();
            int selectedNo = 0;
            if (checkboxData.size() > 0 && checkboxData.get(0) != null) {
                // The number is 1-based. An original index of 2 sends 3, and no checked item sends
                // 0.
                selectedNo = checkboxData.get(0).getOriginalIndex() + 1;
            }
            sendTemplateMessage(entity.getApiData().getMsg(),
                    new SendMessageTempleteData(selectedNo, entity.getApiData().getId()));
        });
    }

    /**
     * 電話番号送信画面からの戻り処理
     */
    private void resultCallbackInvitePhone(Bundle bundle) {
        // Only a successful update shows the message, marks the screen for reload on finish and
        // reloads with type 0.
        if (bundle.getBoolean("is_update_ok", false)) {
            showSimpleDialog(bundle.getString("update_talk_setting_msg_body"));
            toReloadOnFinishActivity = true;
            reloadMessageList(0);
        }
    }

    /**
     * メッセージリストの再読込
     */
    private void reloadMessageList(int reloadType) {
        // Type 1 resets paging, refreshes the adapter and loads again. Type 2 replaces as many
        // pages as are already loaded, falling back to the type 1 path when none are. Any other
        // value reinitialises without refreshing the adapter. Each path clears isListRequesting_
        // first so the new request is not blocked.
        if (reloadType == 1) {
            initMessageParams(true);
            listAdapter_.notifyDataSetChanged();
            isListRequesting_ = false;
            callRequestDetailMessageReplace(pageCount_, 1);
        } else if (reloadType == 2) {
            // The page count is copied before initMessageParams runs, so the replace request still
            // covers the pages loaded so far.
            int pageCount = pageCount_;
            if (pageCount > 0) {
                // 読込済みのページ分を置き換える
                initMessageParams(false);
                isListRequesting_ = false;
                callRequestDetailMessageReplace(pageCount, 0);
            } else {
                initMessageParams(true);
                listAdapter_.notifyDataSetChanged();
                isListRequesting_ = false;
                callRequestDetailMessageReplace(pageCount_, 1);
            }
        } else {
            initMessageParams(false);
            isListRequesting_ = false;
            callRequestDetailMessageReplace(pageCount_, 1);
        }
    }

    /**
     * 年齢認証ダイアログ表示
     */
    private void showAtteStationDialog(String message) {
        showYesNoConfirmDialog(new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int result) {
                // 1 is the confirm button; any other result does nothing.
                if (result == 1) {
                    // While age verification is pending, a notice is shown instead of opening the
                    // verification screen again.
                    if (HpmContext.getInstance().isAtteStationWait()) {
                        // 認証確認中
                        showSimpleDialog(HpmContext.getInstance().getResources()
                                        .getString(R.string.string_checking),
                                HpmContext.getInstance().getResources()
                                        .getString(R.string.notice_attestation_checking));
                    } else {
                        Intent intent = new Intent(HpmContext.getInstance(), AttestationTopActivity.class);
                        callStartActivitySlideInTransition(intent, 1011);
                    }
                }
            }
        }, HpmContext.getInstance().getResources().getString(R.string.string_addstation), message,
                HpmContext.getInstance().getResources().getString(R.string.string_goto_addstation),
                HpmContext.getInstance().getResources().getString(R.string.btn_title_cancel));
    }

    /**
     * 添付削除確認ダイアログ表示
     */
    private void showDeleteAppendDialog(String seq_id, String message) {
        showYesNoConfirmDialog(new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int result) {
                // Deletion is requested only after the user confirms.
                if (result == 1) {
                    callRequestDeleteMessageOption(seq_id);
                }
            }
        }, "", message, HpmContext.getInstance().getResources().getString(R.string.btn_title_ok),
                HpmContext.getInstance().getResources().getString(R.string.btn_title_cancel));
    }

    /**
     * メッセージリストをview描画
     * 新規タイムラインタイプ表示用
     */
    private void getListMessageSuccess(final MessageDetailResponse listMessageResult,
                                       final int scrollMode, final boolean isReload) {

        // 相手のnickname・thumbnailを取得します。
        to_member_id = listMessageResult.to_member_id;
        nickName_ = listMessageResult.member_nickname;
        thumbnail_url_ = listMessageResult.member_thumbnail;

        // 相手の性別
        if (memberSex_ == null) {
            checkMemberSex(listMessageResult.member_sex);
        }

        myNickname_ = listMessageResult.my_nickname;

        // 年齢
        if (listMessageResult != null
                && listMessageResult.age_toast_msg != null
                && !listMessageResult.age_toast_msg.isEmpty()) {
            showPopupDialog("", listMessageResult.age_toast_msg, 5000, null);
        }

        List tagsData = listMessageResult.billboard_scene;
        if (tagsData != null && tagsData.size() > 0) {
            // Tag表示
            sceneTagsLayout_.clearTagView();
            sceneTagsLayout_.addTagView(tagsData);
            sceneTagsLayout_.setVisibility(View.VISIBLE);//表示
        } else {
            sceneTagsLayout_.setVisibility(View.GONE);//非表示
        }

        //voiceボタン、voiceNG時メッセージ更新処理
        MessageDetailActivity activity = (MessageDetailActivity) getActivity();
        // The host activity must be a MessageDetailActivity, because the cast is unconditional.
        call_voice_ng_msg_ = listMessageResult.call_voice_ng_msg_transient;
        call_video_ng_msg_ = listMessageResult.call_video_ng_msg_transient;
        call_voice_icon_ = (listMessageResult.call_voice_icon);
        call_video_icon_ = (listMessageResult.call_video_icon);
        call_video_msg_ = listMessageResult.call_video_msg;
        call_voice_msg_ = listMessageResult.call_voice_msg;

        activity.changeRightBtn1Resource(call_voice_icon_); //VoiceCall icon
        activity.changeRightBtn2Resource(call_video_icon_); //VideoCall icon

        activity.isRightBtn1Visibile(listMessageResult.call_voice_icon_display); //VoiceCall icon表示設定
        activity.isRightBtn2Visibile(listMessageResult.call_video_icon_display); //VideoCall icon表示設定

        call_voice_button_add_text_ = (listMessageResult.call_voice_button_add_text);
        call_video_button_add_text_ = (listMessageResult.call_video_button_add_text);
        // YCメッセージ表示
        String yc_msg = listMessageResult.yc_msg;
        yc_msg_ = yc_msg;
        // The flag is set whenever yc_msg is non-empty, even if the status is not "2". So this
        // dialog is offered at most once and only on the first such response.
        if (isAttestationDialogShowed_ == false & yc_msg != null && TextUtils.equals("",yc_msg) == false) {
            // 年齢認証のダイアログを表示する
            if (listMessageResult != null && listMessageResult.age_attestation_status != null
                    && TextUtils.equals(listMessageResult.age_attestation_status, "2")) {
                showAtteStationDialog(yc_msg_);
            }

            isAttestationDialogShowed_ = true;
        }

        fixwordMessage_ = listMessageResult.fixword;
        fixwordNo_ = listMessageResult.fixword_no;

        // タイムライン
        tvNotice_.setText(listMessageResult.notice_msg);
        tvNotice_.setTextSize(TypedValue.COMPLEX_UNIT_PX,tvNoticeSize_);

        // 送信日時
        tvDate_.setTextSize(TypedValue.COMPLEX_UNIT_PX,tvDateSize_);

        // メッセージ保存ボタン（画像差し替え用）
        messageSaved_ = listMessageResult.message_save;

        // "0" shows the normal save icon and any other value shows the unlock icon, on both button
        // sets.
        if (messageSaved_.equals("0")) {
            btnMessageSave_.setImageDrawable(HpmContext.getInstance().getResources()
                    .getDrawable(R.drawable.message_save_btn));
            btnMessageSave2_.setImageDrawable(HpmContext.getInstance().getResources()
                    .getDrawable(R.drawable.message_save_btn));
        } else {
            btnMessageSave_.setImageDrawable(HpmContext.getInstance().getResources()
                    .getDrawable(R.drawable.message_save_unlock_btn));
            btnMessageSave2_.setImageDrawable(HpmContext.getInstance().getResources()
                    .getDrawable(R.drawable.message_save_unlock_btn));
        }

        // The first response fixes the initial save status. Any value other than "0" is stored as
        // "1", and later responses do not overwrite it.
        if (mInitialSaveMailStatus_ == null) {
            if (messageSaved_.equals("0")) {
                mInitialSaveMailStatus_ = "0";
            } else {
                mInitialSaveMailStatus_ = "1";
            }
        }

        // メッセージ送信エリアのレイアウト切替
        switchSendForm(listMessageResult.age_attestation_status);

        //何もなければ初期化
        List<MessageDetailEntity> allArray = new ArrayList<>();

        from_member_seq_id_ = listMessageResult.my_seq_id;
        to_member_seq_id_ = listMessageResult.to_seq_id;

        // Until stamp downloads finish, this response is only parked in listMessageResultWork_ and
        // the method returns. Header, tags, call buttons, save icons and the send form are already
        // applied, but the list, paging counters, request flag and loading indicator stay
        // untouched.
        if (!isStampDownLoadCompleted_) {
            // スタンプのダウンロード完了まで保持しておく
            this.listMessageResultWork_ = listMessageResult;
            return;
        }

        this.listMessageResultWork_ = null;

        // The request flag and loading indicator are cleared only once the response is really
        // applied to the list.
        isListRequesting_ = false;
        super.closeLoading();

        mTitleName_ = listMessageResult.member_nickname;
        try {
            // Both values are parsed in one try. If all_count fails, per_page is never read, and
            // both fall back to 0 and 10.
            maxRec_ = Integer.parseInt(listMessageResult.all_count);
            perPage_ = Integer.parseInt(listMessageResult.per_page);
        } catch (Exception e) {
            LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() +
                    ":_Exception perPage_ parseInt error@" + Log.getStackTraceString(e));

            maxRec_ = 0;
            perPage_ = 10; // デフォルトの件数

        }
        // The offset grows by perPage_ on every applied response. If parsing failed, that is the
        // default of 10.
        offsetCount_ += perPage_;

        if (isReload) {
            // オフセットからページ数を再計算する
            pageCount_ = offsetCount_ / 10;
            if (offsetCount_ % 10 != 0) pageCount_ += 1;
            LogUtils.d("Mylog", getClass().getSimpleName() + "\u30ea\u30d7\u30ec\u30a4\u30b9\u306b\u3088\u308b\u30da\u30fc\u30b8\u518d\u8a08\u7b97 = " + pageCount_);
        } else {
            pageCount_ += 1;
        }

        LogUtils.d("Mylog", getClass().getSimpleName() + " offset = " + offsetCount_ +
                " perPage_ = " + perPage_ +
                " \u73fe\u5728\u306e\u30da\u30fc\u30b8\u6570 =  " + pageCount_
        );

        if (arrayMessageDetail_.size() == 0) {
            // 最初はそのまま利用
            arrayMessageDetail_ = listMessageResult.message_list;
            Collections.reverse(arrayMessageDetail_);
        } else {
            // 追加でメッセージ読み込み 先頭に追加する
            final List<MessageDetailEntity> addArray = listMessageResult.message_list;
            // allArray stays empty on the first load. Its size becomes the scroll target when
            // older messages are prepended, so the view stays on the message that was on top
            // before.
            allArray = addArray;

            for (MessageDetailEntity cont : addArray) {
                // Each older message is inserted at index 0 in turn. A batch [a, b, c] therefore
                // ends up as c, b, a above the existing items, matching the reversed order of the
                // first load.
                arrayMessageDetail_.add(0, cont);
            }
        }

        // 日付リスト作成
        makeArrayDateList(false, listMessageResult.message_list.size());

        // 既読チェック
        if (!TextUtils.isEmpty(mMessageOpenedDate_)) {
            // The read check runs once with the stored date, which is then cleared so later page
            // loads skip it.
            checkMessageOpened(mMessageOpenedDate_);
            mMessageOpenedDate_ = null;
        }

        listAdapter_.notifyDataSetChanged();

        // The newest timestamp is taken only once, from the last item after the reversal. Later
        // page loads never change it.
        if (mInitialTimeStamp_ == null && arrayMessageDetail_ != null &&
                arrayMessageDetail_.size() > 0) {
            // 最新の時間を取得する
            mInitialTimeStamp_ = arrayMessageDetail_.get(arrayMessageDetail_.size() - 1).getcreated_on();
        }

        // メディア使用情報の更新　
        addType_ = listMessageResult.add_type;
        if (addType_ != null) {

            // カメラ利用判断
            if (addType_.gettype1() == 1) {
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        changeMode(0);
                        showCameraMenuDialog();
                    }
                };

                changeBtnEnable(1, btnCamera_, onClickListener);
                changeBtnEnable(1, btnCamera2_, onClickListener);

            } else {
                changeBtnEnable(0, btnCamera_, null);
                changeBtnEnable(0, btnCamera2_, null);
            }

            // 写真利用判断
            if (addType_.gettype2() == 1) {

                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        changeMode(0);
                        callRequestSendPhotoPrepare(false);
                    }
                };

                changeBtnEnable(1, btnGalleryPhoto_, onClickListener);
                changeBtnEnable(1, btnGalleryPhoto2_, onClickListener);
            } else {
                changeBtnEnable(0, btnGalleryPhoto_, null);
                changeBtnEnable(0, btnGalleryPhoto2_, null);
            }

            // ムービー利用判断
            if (addType_.gettype3() == 1) {
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        changeMode(0);
                        callRequestSendMoviePrepare(false);
                    }
                };

                changeBtnEnable(1, btnGalleryMovie_, onClickListener);
                changeBtnEnable(1, btnGalleryMovie2_, onClickListener);
            } else {
                changeBtnEnable(0, btnGalleryMovie_, null);
                changeBtnEnable(0, btnGalleryMovie2_, null);
            }

            // ボイス利用判断
            if (addType_.gettype4() == 1) {
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callRequestSendSoundPrepare();
                    }
                };

                changeBtnEnable(1, btnVoice_, onClickListener);
                changeBtnEnable(1, btnVoice2_, onClickListener);
            } else {
                changeBtnEnable(0, btnVoice_, null);
                changeBtnEnable(0, btnVoice2_, null);
            }

            // 定型文利用判定
            if (addType_.gettype6() == 1) {
                changeBtnTemplateEnable("");
            } else {
                changeBtnTemplateEnable("1");
            }

            // サブメニュー表示判断
            if (addType_.gettype7() == 2) {
                frameMenuSub1_.setVisibility(View.VISIBLE);
                frameMenuSub2_.setVisibility(View.GONE);


            } else if (addType_.gettype7() == 1) {
                frameMenuSub1_.setVisibility(View.GONE);
                frameMenuSub2_.setVisibility(View.VISIBLE);

                // 電話番号送信ボタン
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        changeMode(0);

                        gotoInvitePhoneActivity(mySeqId_, toSeqId_);
                    }
                };

                changeBtnEnable(1, btnInvitePhone_, onClickListener);

            } else { // 0の場合＋想定外処理
                frameMenuSub1_.setVisibility(View.GONE);
                frameMenuSub2_.setVisibility(View.VISIBLE);
                changeBtnEnable(0, btnInvitePhone_, null);
            }
        }

        // ヒントボタンの表示変更
        String tips_url = listMessageResult.tips_url;
        // The hint button goes to whichever submenu is currently visible. When add_type is null,
        // that visibility is left from earlier state.
        if (frameMenuSub1_.getVisibility() == View.VISIBLE) {
            changeBtnMessageHintEnable(tips_url, btnMessageHint_, View.INVISIBLE);
        } else {
            changeBtnMessageHintEnable(tips_url, btnMessageHint2_, View.GONE);
        }

        if (isReload) {
            if (scrollMode == 1) { // モード1のイベント
                // 最下部にもっていく
                lvMessage_.scrollToPosition(listAdapter_.getItemCount() - 1);
                lvMessage_.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listAdapter_.getItemCount() > 0) {
                            lvMessage_.smoothScrollToPosition(listAdapter_.getItemCount() - 1);
                        }
                    }
                }, 100);
            }
        } else {
            if (scrollMode == 1) { // モード1のイベント
                // 最下部にもっていく
                lvMessage_.scrollToPosition(listAdapter_.getItemCount() - 1);
                lvMessage_.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listAdapter_.getItemCount() > 0) {
                            lvMessage_.smoothScrollToPosition(listAdapter_.getItemCount() - 1);
                        }
                    }
                }, 100);
            } else {

                // 追加で読み込んだ件数分の位置へスクロールする
                LinearLayoutManager linearLayout = (LinearLayoutManager) lvMessage_.getLayoutManager();
                if (linearLayout != null) {
                    // Jumps to the first previously shown item, which now sits after the
                    // allArray.size() prepended items. After the first load this is position 0.
                    linearLayout.scrollToPositionWithOffset(allArray.size(), 0);
                }

                // The offset is saved for a later scroll reset only when the view has a measurable
                // scroll range. With a range of 0, nothing is recorded.
                if (lvMessage_.computeVerticalScrollRange() != 0) {
                    verticalScrollOffset_ = lvMessage_.computeVerticalScrollOffset();
                    toScrollReset = true;
                }
            }
        }

        // Header更新
        activity.getHeaderView().refreshHeaders();

        // ヘッダー更新
        if (activity instanceof BaseFragmentActivity) {
            activity.getHeaderView().changeTitle(listMessageResult.member_nickname);
        }
    }

}
