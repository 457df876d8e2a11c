package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.MessageDetailActivity;
import jp.co.elvirel.happymailapp.adapter.MemberInfoAdapter;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;
import jp.co.elvirel.happymailapp.api.response.MessageDetailResponse;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.MessageInputDialogCallBack;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.KeyBoardRelayoutRecyclerView;
import jp.co.elvirel.happymailapp.customview.MonitoringEditText;
import jp.co.elvirel.happymailapp.entity.AgeVerificationEntity;
import jp.co.elvirel.happymailapp.entity.CallMsgEntity;
import jp.co.elvirel.happymailapp.entity.MemberInfoEntity;
import jp.co.elvirel.happymailapp.entity.MessageDetailEntity;
import jp.co.elvirel.happymailapp.model.ProfileDataRowModel;
import jp.co.elvirel.happymailapp.src.message.AgeVerificationFlag;
import jp.co.elvirel.happymailapp.utils.EmojiUtils;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.MasterDataConverter;
import jp.co.elvirel.happymailapp.utils.TimeUtils;
import jp.co.elvirel.happymailapp.utils.ViewUtils;

public class MessageDetailFragment extends BaseFragment implements HpmContext.AvailablePointListener {
    /** リストView */
    private KeyBoardRelayoutRecyclerView lvMessage_ = null;

    /** 新着メッセージ通知 */
    private AppCompatTextView tvMessageNotification_ = null;

    private LinearLayout footerMain_;
    private MonitoringEditText etSendText_ = null;
    private ListAdapter listAdapter_;

    //追加読み込み中か否か
    private boolean isListRequesting_;
    private String mySeqId_;
    private String toSeqId_;

    // スーパーにゃんにゃん
    private String call_voice_icon_;
    private String call_video_icon_;

    // スーパーにゃんにゃん追加対応
    private CallMsgEntity call_voice_ng_msg_;
    private CallMsgEntity call_video_ng_msg_;

    // 年齢認証対応 start
    private boolean checkAgeVerificationFlg;
    private boolean toReloadOnFinishActivity;
    private boolean mIsUsedFixedSentence;
    private AgeVerificationEntity mAgeVerificationResultModel_1;
    // 年齢認証対応 end

    /** メッセージ保存状態 */
    private String messageSaved_;

    //ファーストメッセージUI
    private LinearLayout footerFirstMessage_;
    private FrameLayout frameFirstMessageInfo_;
    private AppCompatTextView tvFirstMessageInfo_;
    private List<ProfileDataRowModel> mMemberInfoItems;
    private MemberInfoAdapter mMemberInfoAdapter;

    //バルーンUI
    private LinearLayout incBalloon_;
    private AppCompatTextView btnBalloonTitle_;
    private FrameLayout frameList_;

    //定型文
    private String mTmplateBody;

    //最新のメッセージレスポンス
    private MessageDetailResponse latestMsgResponse_;

    //再読み込みチェック用
    private List<MessageDetailEntity> arrayMessageDetail_;
    private int maxRec_;
    private String mInitialTimeStamp_;
    private String mInitialSaveMailStatus_;
    private boolean mMessageArrivedOthers_;
    private String mMessageOpenedDate_;
    private ArrayList<ArrayList<String>> canceledappendTask;

    /**
     * Both areas are reset to the list and main footer first, so every call starts from the same
     * state.
     */
    private void checkFirstMessageEnable(MessageDetailResponse response) {
        //初期化
        changeMessageAreaType(0);
        changeFooterAreaType(0);

        if (response != null) {
            //ファーストメッセージ表示判定
            if (response.message_info != null && !response.message_info.isEmpty() && !response.age_attestation_status.equals("2")) {
                changeMessageAreaType(1);

                //タイトル・メッセージ
                if (response.message_info != null && !response.message_info.isEmpty()) {
                    String titleStr = response.message_info;
                    tvFirstMessageInfo_.setVisibility(View.VISIBLE);
                    tvFirstMessageInfo_.setText(titleStr);
                } else {
                    tvFirstMessageInfo_.setVisibility(View.GONE);
                    tvFirstMessageInfo_.setText("");
                }

                if (response.member_info != null && response.member_info.isJsonArray()) {
                    if (response.member_info.getAsJsonArray().size() > 0) {
                        // Rows are cleared only when the new array has entries, so an empty array
                        // keeps the previous rows.
                        mMemberInfoItems.clear();
                        Gson gson = new SuperBaseModel().gson();
                        Type jsonType = new TypeToken<List<MemberInfoEntity>>() {
                        }.getType();
                        List<MemberInfoEntity> data = gson.fromJson(response.member_info.getAsJsonArray().toString(), jsonType);

                        for (int i = 0; i < data.size(); i++) {
                            AppConstants.profileDataRowType type = null;
                            String value = "";
                            String content = "";

                            // "text" becomes a comment row with emoji unescaped. "check" becomes a
                            // multi row: a comma-separated value goes through the interest lookup,
                            // a single value through the age lookup. Any other type leaves type
                            // null and adds no row.
                            switch (data.get(i).getType()) {
                                case "text":
                                    type = AppConstants.profileDataRowType.COMMENT;
                                    value = data.get(i).getContent();
                                    content = EmojiUtils.emojiUnescaper(value);

                                    break;

                                case "check":
                                    type = AppConstants.profileDataRowType.MULTI;
                                    value = data.get(i).getContent();
                                    if (value.contains(",")) {
                                        content = MasterDataConverter.getInterestLooksStringFromCodeProfByVal(HpmContext.getInstance(), value, data.get(i).getKey(), 2);
                                    } else {
                                        content = MasterDataConverter.getAgeStringFromCodeProfByVal(HpmContext.getInstance(), value, 2, data.get(i).getKey());
                                    }

                                    break;
                            }

                            if (type != null) {
                                // A title row is added above the value row only when the title is
                                // non-empty.
                                if (data.get(i).getTitle() != null && !data.get(i).getTitle().isEmpty()) {
                                    ProfileDataRowModel profileDataRowModel = new ProfileDataRowModel(AppConstants.profileDataRowType.TITLE,
                                            data.get(i).getKey(), data.get(i).getTitle(), "", "", "");
                                    mMemberInfoItems.add(profileDataRowModel);
                                }

                                //単項目・複数項目表示セット
                                ProfileDataRowModel profileDataRowModel = new ProfileDataRowModel(type,
                                        data.get(i).getKey(), "", "", value, content);
                                mMemberInfoItems.add(profileDataRowModel);

                            }

                        }
                        mMemberInfoAdapter.notifyDataSetChanged();
                    }
                }
            }

            //定型文が設定されている場合は、ユーザーに表示する
            mTmplateBody = response.template_body;
            if (response.template_flg != null && !response.template_flg.isEmpty()) {
                int pattern = -1;
                String param = response.template_flg;
                // Flag "0"→0, "1"→1, "2"→3, "3"→4. Any other value gives -1, which falls to the
                // default title.
                switch (param) {
                    case "0":
                        pattern = 0;
                        break;
                    case "1":
                        pattern = 1;
                        break;
                    case "2":
                        pattern = 3;
                        break;
                    case "3":
                        pattern = 4;
                        break;
                }

                String titleMsg = "";
                switch (pattern) {
                    case 3:
                        titleMsg = getString(R.string.string_title_reply_confirmation_balloon);
                        break;
                    case 4:
                        titleMsg = getString(R.string.string_title_confirmation_balloon_2);
                        break;
                    default:
                        titleMsg = getString(R.string.string_title_confirmation_balloon);
                        break;
                }

                btnBalloonTitle_.setText(titleMsg);
                // The balloon footer is shown for any flag but "0", and only while the input is
                // empty and no fixed sentence has been used.
                if (!param.equals("0")) {
                    if (etSendText_.getText().toString().isEmpty() && mIsUsedFixedSentence == false)
                        changeFooterAreaType(1);
                }
            }
        }
    }

    /**
     * 0 shows the message list. Any other value shows the first-message panel.
     */
    private void changeMessageAreaType(int type) {
        if (type == 0) {
            frameList_.setVisibility(View.VISIBLE);
            frameFirstMessageInfo_.setVisibility(View.GONE);
        } else {
            frameList_.setVisibility(View.GONE);
            frameFirstMessageInfo_.setVisibility(View.VISIBLE);
        }
    }

    private String getLatestAgeAttestationStatus() {
        // Gives "" when there is no response or no status.
        return latestMsgResponse_ != null && latestMsgResponse_.age_attestation_status != null ? latestMsgResponse_.age_attestation_status : "";
    }

    private AgeVerificationFlag getLatestAgeVerificationFlg() {
        if (latestMsgResponse_ == null) {
            return AgeVerificationFlag.OK;
        }

        // Falls back to OK when there is no response or initValue gives null.
        AgeVerificationFlag ageVerificationFlg = AgeVerificationFlag.initValue(latestMsgResponse_.age_verification_flg);
        if (ageVerificationFlg == null) {
            return AgeVerificationFlag.OK;
        }

        return ageVerificationFlg;
    }

    /**
     * Type 0 shows the main footer and hides the balloon. Any other type shows the balloon and the
     * first-message footer. Status "5" hides both input footers, while the balloon still follows
     * type.
     */
    private void changeFooterAreaType(int type) {
        boolean isMain = type == 0;
        incBalloon_.setVisibility(isMain ? View.GONE : View.VISIBLE);

        // 年齢確認ステータスが「5」の場合は、メッセージ一覧の下の入力エリアを非表示にする
        if (TextUtils.equals("5", getLatestAgeAttestationStatus())) {
            footerMain_.setVisibility(View.GONE);
            footerFirstMessage_.setVisibility(View.GONE);
        } else {
            int main = ViewUtils.visibleOrGone(isMain);
            int first = ViewUtils.visibleOrGone(!isMain);
            footerMain_.setVisibility(main);
            footerFirstMessage_.setVisibility(first);
        }
    }


    //定型文入力
    public void showTemplateInputDialog() {
        showTemplateInputDialog(new MessageInputDialogCallBack() {

            @Override
            public void onResultCallBack(int resultSong, String body) {
                //1か2だとOK
                if (resultSong == 1 || resultSong == 2) {
                    //定型文として設定
                    mTmplateBody = EmojiUtils.emojiUnescaper(body);
                    etSendText_.setText(mTmplateBody);
                    updateUnSentDataExecute();

                    //年齢認証対応
                    if (checkAgeVerificationFlg) {

                        //2の場合
                        int sendKind = 4;
                        if (resultSong == 2) {
                            sendKind = 5;
                        }

                        showAgeVerificationDialog(mAgeVerificationResultModel_1.title, mAgeVerificationResultModel_1.body,
                                mAgeVerificationResultModel_1.button_1, mAgeVerificationResultModel_1.button_2, sendKind);
                    } else {
                        // Without that check, the result code is passed straight to sendMessage.
                        if (resultSong == 2) {
                            sendMessage(2);
                        } else {
                            sendMessage(1);
                        }
                    }
                }
            }
        }, EmojiUtils.emojiUnescaper(mTmplateBody));
    }

    private void showCopyTextMenu(TextView tvMessage) {
        String arrStr[] = {HpmContext.getInstance().getResources().getString(R.string.string_select_copy)};
        int[] arrColor = {R.color.color_blue_1};

        super.showMenuDialogFromBottom(
                new CommonDialogCallBack() {
                    @Override
                    public void onResultCallBack(int ret) {
                        // Index 0 is the only entry, "copy". The text goes to the clipboard as
                        // plain text with an empty label.
                        if (ret == 0) {
                            final String Text = tvMessage.getText().toString();
                            ClipboardManager clipboardManager = (ClipboardManager) HpmContext.getInstance()
                                    .getSystemService(Context.CLIPBOARD_SERVICE);
                            final ClipData copyTextData = ClipData.newPlainText("", Text);
                            clipboardManager.setPrimaryClip(copyTextData);
                        }
                    }
                }, arrStr, arrColor, null);

    }

    public boolean checkReload() {
        //年齢認証対応
        if (toReloadOnFinishActivity) {
            return true;
        }

        //ローカルache 最後のデータが違う
        if (arrayMessageDetail_ != null && arrayMessageDetail_.size() > 0) {
            // This check is skipped when nothing is loaded or no initial timestamp was kept.
            if (mInitialTimeStamp_ != null) {
                int last = arrayMessageDetail_.size() - 1;
                if (!arrayMessageDetail_.get(last).getcreated_on().equals(mInitialTimeStamp_)) {
                    return true;
                }
            }
        }

        //保存状態が初期状態と違う場合
        if (messageSaved_ != null && mInitialSaveMailStatus_ != null) {
            if (!messageSaved_.equals(mInitialSaveMailStatus_)) {
                return true;
            }
        }

        if (mMessageArrivedOthers_) {
            return true;
        }

        return false;
    }

    /**
     * SUBSCRIBE：ルームID取得
     *
     * @return キーを所有するRoomID名
     */
    protected HashMap<String, String> getRoomID() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("my_seq_id", mySeqId_);
        hashMap.put("to_seq_id", toSeqId_);
        return hashMap;
    }

    /**
     * SUBSCRIBE：スクリーンイベント
     * message: append
     *
     * @param app_seq_id_ary 追加するサブスクライブイベントスクリーン：app_seq_id_ary
     */
    protected void subscribe_screen_message_append(String[] app_seq_id_ary) {
        ArrayList<String> appSeqIdList = new ArrayList<>();
        if (arrayMessageDetail_ != null && arrayMessageDetail_.size() > 0) {
            //追加されたseq_id
            for (int i = 0; i < app_seq_id_ary.length; i++) {
                appSeqIdList.add(app_seq_id_ary[i]);
            }

            //既に追加されているseq_idを取り除く
            //持っているリストを直接削ると対象場所がずれるのでArrayListに格納
            for (int i = 0; i < arrayMessageDetail_.size(); i++) {
                int index = checkNotAppend(arrayMessageDetail_.get(i).getseq_id(), app_seq_id_ary);
                if (index != -1) {
                    appSeqIdList.remove(app_seq_id_ary[index]);
                }
            }
            // Every id is already shown, so there is nothing to fetch.
            if (appSeqIdList.size() == 0) return;
        }

        // While the first-message panel is shown, or no rows are loaded yet, the whole list is
        // reloaded instead of appended.
        if (frameList_.getVisibility() == View.VISIBLE) {
            if (arrayMessageDetail_ != null && arrayMessageDetail_.size() > 0) {
                messageAppend(appSeqIdList);
            } else {
                reloadMessageList(1);
            }
        } else {
            reloadMessageList(1);
        }
    }

    /**
     * SUBSCRIBE：スクリーンイベント
     * message: append_others
     */
    protected void subscribe_screen_message_append_others() {
        // This only sets a flag, which checkReload reads later.
        mMessageArrivedOthers_ = true;
    }

    /**
     * Returns the index of the first matching id, or -1 on no match or null input.
     */
    private int checkNotAppend(String appId, String[] app_seq_id_ary) {
        if (appId == null || app_seq_id_ary == null) return -1;
        int ret = -1;
        for (int i = 0; i < app_seq_id_ary.length; i++) {
            if (appId.equals(app_seq_id_ary[i])) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    /**
     * SUBSCRIBE：スクリーンイベント
     * message: opened
     *
     * @param app_seq_id 追加するサブスクライブイベントスクリーン：app_seq_id
     * @param opened_on  追加するサブスクライブイベントスクリーン：opened_on
     */
    protected void subscribe_screen_message_opened(String app_seq_id, String opened_on) {
        mMessageOpenedDate_ = opened_on;
        checkMessageOpenedUpdateView(opened_on);

    }

    private boolean isMessageOpenedDateChecker() {
        return mMessageOpenedDate_ != null;
    }

    /**
     * リストの追加読み込み(SubscribeのPublic予告通知での読み込み)
     *
     * @param appSeqIdList list of seq which append
     */
    private void messageAppend(ArrayList<String> appSeqIdList) {
        // Only one append chain runs at a time. Ids arriving meanwhile are queued in
        // canceledappendTask. The flag is cleared again in messageAppendSuccess or
        // messageAppendAbort.
        if (isListRequesting_) {
            //実行中リクエスト登録
            setCanceledAppendTask(appSeqIdList);
            return;
        }
        //読み込み中のフラグをON
        isListRequesting_ = true;
        callRequestMessageAppend(appSeqIdList, new ArrayList<>(), false);
    }

    /**
     * Fetches the queued seq ids one at a time, always sending element 0, so the list must not be
     * empty. A copy is taken so that trimming for the next call leaves the caller's list alone.
     * When isAborted is set it returns at once and sends nothing.
     */
    private void callRequestMessageAppend(ArrayList<String> appSeqIdList, List<MessageDetailEntity> response, boolean isAborted) {
        if (isAborted) return;
        //基本非同期
        ArrayList<String> mKeepList = new ArrayList<>();
        mKeepList.addAll(appSeqIdList);
        Requestor.getInstance().message_append(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(
                        HpmContext.getInstance().getUrlResponse(),
                        "message_append.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                mySeqId_,
                toSeqId_,
                appSeqIdList.get(0)
        ).enqueue(new APIEvent<MessageDetailEntity>() {
            @Override
            public void onSuccess(MessageDetailEntity result) {
                //スーパーにゃんにゃん
                call_voice_ng_msg_ = result.call_voice_ng_msg;
                call_video_ng_msg_ = result.call_video_ng_msg;
                call_voice_icon_ = result.call_voice_icon;
                call_video_icon_ = result.call_video_icon;

                //フラグが1の場合、リロード
                if (result.refresh_flag != null && result.refresh_flag.equals("1")) {
                    reloadMessageList(0);
                }

                MessageDetailActivity parentActivity = (MessageDetailActivity) getActivity();
                if (parentActivity != null) {
                    //アイコンセット
                    parentActivity.changeRightBtn1Resource(call_voice_icon_);
                    parentActivity.changeRightBtn2Resource(call_video_icon_);

                    //右ボタン表示指定
                    parentActivity.isRightBtn1Visibile(result.call_voice_icon_display);
                    parentActivity.isRightBtn2Visibile(result.call_video_icon_display);
                }
                //返ってきた順番に保存していく
                response.add(result);
                // With more than one id left, it drops the head and recurses with the rest. For
                // ["a","b","c"] it requests a, then b, then c, and only then hands the three
                // results to messageAppendSuccess.
                if (mKeepList.size() > 1) {
                    //次のseq_idを順に読み込む
                    String appId = mKeepList.get(0);
                    mKeepList.remove(appId);
                    callRequestMessageAppend(mKeepList, response, false);
                } else {
                    //一番末尾だと読み終えたらコールバック
                    messageAppendSuccess(response);
                }

            }

            @Override
            public void onFailure(BaseModel result) {

                // A failure ends the chain. Results fetched so far are not merged, and the flag is
                // cleared so a later append can start.
                messageAppendAbort(result, true);
            }
        });
    }

    /**
     * 追加読み込み成功処理
     *
     * @param appendModel 読み込みメッセージモデル
     */
    private void messageAppendSuccess(List<MessageDetailEntity> appendModel) {
        //フラグ解除
        isListRequesting_ = false;
        //保留中の追加読み込みを実行
        excuteCanceledAppendTask();

        List<MessageDetailEntity> messageModel = new ArrayList<>();
        //取得件数確認
        maxRec_ += appendModel.size();
        // Both branches store the batch newest-last by reversing it. When the list is empty the
        // batch itself is reversed and becomes the backing list. Otherwise it is appended from the
        // end backwards. Results [a,b,c] end up stored as c,b,a.
        if (arrayMessageDetail_.size() == 0) {
            //1件も無い時点は、そのまま入れる
            //時間順に逆順
            arrayMessageDetail_ = appendModel;
            //更にreverse
            Collections.reverse(arrayMessageDetail_);
        } else {
            //時間順
            messageModel = appendModel;
            if (appendModel != null) {
                for (int i = 0; i < appendModel.size(); i++) {
                    // This runs before the batch is merged, so only rows already shown are
                    // checked. Unread own rows created before an appended message's time are
                    // marked read.
                    checkMessageOpened(appendModel.get(i).getcreated_on());
                }
            }
        }

        // This is measured before the new rows are added, so it tells whether the user was already
        // at the bottom. It stays true when the list is empty and becomes false when there is no
        // layout manager.
        boolean lastVisibleItemVisible = true;
        if (arrayMessageDetail_.size() > 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) lvMessage_.getLayoutManager();
            if (layoutManager != null) {
                lastVisibleItemVisible = (layoutManager.findLastCompletelyVisibleItemPosition() == arrayMessageDetail_.size() - 1);
            } else {
                lastVisibleItemVisible = false;
            }
        }
        /*
         * append (追加する場合は直接または逆順のものを基本的に後ろから追加)
         */
        if (messageModel != null) {
            for (int i = messageModel.size() - 1; i >= 0; i--) {
                arrayMessageDetail_.add(messageModel.get(i));
            }
        }
        //追加分の過去時間データの追加
        makeArrayDateList(true, appendModel.size());
        listAdapter_.notifyDataSetChanged();
        // If the user was at the bottom, scroll to the new last row and hide the banner. Otherwise
        // keep the position and show the banner for the newest message.
        if (lastVisibleItemVisible) {
            lvMessage_.scrollToPosition(listAdapter_.getItemCount() - 1);
            showMessageNotification(arrayMessageDetail_, false);
        } else {
            showMessageNotification(arrayMessageDetail_, true);
        }
    }

    /**
     * 追加読み込み失敗処理
     *
     * @param error        　エラーステータス
     * @param isDispDialog 　ダイアログ表示するか否か
     */
    private void messageAppendAbort(BaseModel error, boolean isDispDialog) {
        //フラグ解除
        isListRequesting_ = false;
        if (isDispDialog) {
            super.showSimpleErrorDialog(error);
        }
    }

    /**
     * 既読処理後ViewのUI更新
     *
     * @param date 既読になった日付
     */
    private void checkMessageOpenedUpdateView(String date) {
        // Nothing happens until rows are loaded.
        if (arrayMessageDetail_ == null) return;
        if (arrayMessageDetail_.size() > 0) {
            checkMessageOpened(date);
            listAdapter_.notifyDataSetChanged();
        }
    }

    /**
     * 既読処理
     *
     * @param date 既読処理になった日付
     */
    private void checkMessageOpened(String date) {
        if (arrayMessageDetail_ == null) return;
        for (int i = 0; i < arrayMessageDetail_.size(); i++) {
            // Only own rows (type "0") not yet read are checked. If a date cannot be parsed, that
            // row stays unread and the loop goes on.
            if (arrayMessageDetail_.get(i).getType() == null) continue;
            if (arrayMessageDetail_.get(i).getType().equals("0")) {
                if (!arrayMessageDetail_.get(i).getopened_on().equals("1")) {
                    String dateSub = arrayMessageDetail_.get(i).getcreated_on();
                    //既読の日付より前のデータなら既読処理を行う
                    try {
                        if (TimeUtils.checkBefore(date, dateSub, "yyyy/MM/dd hh:mm:ss")) {
                            arrayMessageDetail_.get(i).setopened_on("1");
                        }
                    } catch (Exception e) {
                        //何もしない
                    }
                }
            }
        }
    }

    /**
     * 新着メッセージ表示
     */
    private void showMessageNotification(List<MessageDetailEntity> array, boolean isNew) {
        if (isNew) {
            if (array.size() > 0) {
                tvMessageNotification_.setVisibility(View.VISIBLE);
                // The banner shows the last row as "nick:body".
                int last = array.size() - 1;
                String nickName = array.get(last).getmember_nickname();
                String body = array.get(last).getmessage_body();

                StringBuilder string = new StringBuilder();
                string.append(nickName).append(":").append(body);
                tvMessageNotification_.setText(string.toString());
            } else {
                tvMessageNotification_.setVisibility(View.GONE);
                tvMessageNotification_.setText("");
            }
        } else {
            tvMessageNotification_.setVisibility(View.GONE);
            tvMessageNotification_.setText("");
        }
    }

    private void setCanceledAppendTask(ArrayList<String> appSeqIdList) {
        // Each queued list is one pending append, run later by excuteCanceledAppendTask.
        canceledappendTask.add(appSeqIdList);
    }

}
