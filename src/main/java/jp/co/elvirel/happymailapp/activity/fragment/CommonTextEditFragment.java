/*
 * Hosts a single-field text editor for one profile item, chosen by the "data_key" argument, and
 * sends the edited value to the server. Arguments read in onCreateView set up the editor's limits,
 * notices and layout. Every text change refreshes the counter, toggles the host's save button and
 * stores a draft under the data key. The draft is restored on the next open and deleted once an
 * update succeeds. The header's right button runs either the comment path (check, optional confirm
 * dialog, update, then finish) or the nickname path (check, then a single-profile update that
 * reports back to ProfileEditActivity).
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.emoji.widget.EmojiEditText;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.CommentSentenceListActivity;
import jp.co.elvirel.happymailapp.activity.ProfileEditActivity;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.UpdateSingleProfileResponse;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.DetectableKeyboardEventLayout;
import jp.co.elvirel.happymailapp.entity.HowToWriteEntity;
import jp.co.elvirel.happymailapp.entity.LayoutCommentEntity;
import jp.co.elvirel.happymailapp.entity.ProfileEntity;
import jp.co.elvirel.happymailapp.utils.DraftMsgUtils;
import jp.co.elvirel.happymailapp.utils.EditMyProfileUtils;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.KeyboardUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.MyProfileInfoHelper;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.ViewUtils;

public class CommonTextEditFragment extends BaseFragment {
    private EmojiEditText edittext_ = null;
    private String dataKey_ = null;
    /**
     * Text the editor started from. It is compared with the current text on every change and on
     * back press to decide whether anything was edited; it falls back to "" when the argument is
     * absent.
     */
    private String mOrgMsg;
    private String noticeString_ = null;
    private String dataSupportMsgString_ = null;
    /**
     * Character limit. 0 means no limit: the counter is hidden and no length filter is installed.
     */
    private int maxTextSize_ = 0;
    /**
     * Only a value of 1 changes anything: the editor is shrunk to a single fixed-height line.
     */
    private int lineCount_;
    private Bundle bundle_;
    /**
     * Set only by the keyboard listener, which is registered only for "member_comment", so it
     * stays false for every other key.
     */
    private boolean isKeyboardVisible = false;
    private TextView tvCount_;
    private TextView tvNotice_;
    /**
     * Window soft-input mode from before attach, restored in onDetach so the host activity gets
     * its own mode back.
     */
    private int originSoftInputMode_;
    /**
     * Original "data_code" argument. It is handed to the host on finish and to the single-profile
     * update, even after the bundle's copy has been replaced with the typed text.
     */
    private String dataCode_= null;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Window window = activity.getWindow();
        originSoftInputMode_ = window.getAttributes().softInputMode;
        // Clears the adjust bits (0xf0) and keeps the state bits, then sets adjust-resize so the
        // layout shrinks above the keyboard instead of being covered by it.
        int newSoftInputMode = (originSoftInputMode_ & 0xffff0f) | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        getActivity().getWindow().setSoftInputMode(newSoftInputMode);
    }

    @Override
    public void onDetach() {
        // Restores the mode saved in onAttach before the fragment leaves the activity.
        getActivity().getWindow().setSoftInputMode(originSoftInputMode_);
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        bundle_ = getArguments();
        dataCode_ = bundle_.getString("data_code");
        if (bundle_.containsKey("data_key")) {
            dataKey_ = getArguments().getString("data_key");
        } else {
            LogUtils.e("Mylog", getClass().getSimpleName() + ":onCreateView_@INTENT_DATA_KEY not exitst!!");
        }
        // The default "" keeps the equals checks in the text watcher and back handler from failing
        // when no original text is passed.
        mOrgMsg = bundle_.getString("data_string", "");
        if (bundle_.containsKey("line_count")) {
            lineCount_ = bundle_.getInt("line_count");
        }

        if (bundle_.containsKey("max_text_size")) {
            maxTextSize_ = bundle_.getInt("max_text_size");
        }

        if (bundle_.containsKey("notice_text")) {
            noticeString_ = bundle_.getString("notice_text");
        }

        if (bundle_.containsKey("data_support_msg")) {

            dataSupportMsgString_ = bundle_.getString("data_support_msg");
        } else {
            dataSupportMsgString_ = null;
        }
        View view = inflater.inflate(R.layout.fragment_common_textedit, container, false);
        initControls(view);

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick from the sentence list is handled. setText fires the watcher, so
        // the counter, save button and draft all update.
        if(requestCode==RequestCodeConstants.REQUEST_COMMENT_SENTENCE_LIST
                && resultCode== Activity.RESULT_OK){
            String strSentence = data.getStringExtra("data_string");
            edittext_.setText(strSentence);
        }
    }

    private void initControls(View view) {

        // 文字数カウント用テキストビュー取得
        if (dataKey_.equals("member_comment")) {
            tvCount_ = view.findViewById(R.id.fragment_common_textedit_comment_tv_count);
            view.findViewById(R.id.fragment_common_textedit_tv_count).setVisibility(View.GONE);

            // ライトバージョンリンク
            TextView hintLink = view.findViewById(R.id.fragment_common_hint_link);
            HowToWriteEntity entity = HpmContext.getInstance().getHow_to_write_entity();
            if (entity != null) {
                // The hint link appears only when the shared entity's flag is "1". It opens the
                // entity's URL through the base class's web-view helper.
                if ("1".equals(entity.flag) && dataKey_.equals("member_comment")) {
                    hintLink.setVisibility(View.VISIBLE);
                    hintLink.setText(entity.title);
                    hintLink.setPaintFlags(hintLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                    hintLink.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoWebViewActivityWithCallWvApiForMemberCommentHint(entity.url);
                        }
                    });
                }
            }
        } else {
            tvCount_ = view.findViewById(R.id.fragment_common_textedit_tv_count);
        }

        edittext_ = view.findViewById(R.id.fragment_common_textedit_et);
        edittext_.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Runs for every change, including the initial setText below, so the
                        // counter and save-button state are correct as soon as the view is built.
                        updateTextCounter();
                        // The save button is enabled only while the text differs from the
                        // original. Typing back to the original text disables it again.
                        boolean dataChanged = !mOrgMsg.equals(s.toString());
                        FragmentActivity activity = getActivity();
                        if (activity instanceof ProfileEditActivity) {
                            ((ProfileEditActivity) activity).changeHeaderRightBtn1Enable(dataChanged);
                        }
                        // 編集中のデータを保存
                        DraftMsgUtils.save(dataKey_, s.toString());

                        // tvNotice_ is assigned only after the initial setText. This line is safe
                        // during that call only because isKeyboardVisible is still false then.
                        if (isKeyboardVisible) tvNotice_.setVisibility(View.GONE);
                    }
                }
        );

        if (maxTextSize_ == 0) {
            tvCount_.setVisibility(View.INVISIBLE);
        } else {
            tvCount_.setVisibility(View.VISIBLE);
            InputFilter[] filterArray = new InputFilter[1];
            // The filter is installed before the initial setText, so a restored draft longer than
            // the limit is cut to maxTextSize_ characters.
            filterArray[0] = new InputFilter.LengthFilter(maxTextSize_);
            edittext_.setFilters(filterArray);
        }

        String msg = DraftMsgUtils.get(dataKey_);
        // An unsent draft from an earlier visit wins over the original text. Only a null from the
        // draft store falls back to mOrgMsg.
        if (msg == null) msg = mOrgMsg;
        edittext_.setText(msg);

        tvNotice_ = view.findViewById(R.id.fragment_common_textedit_tv_notice);

        LinearLayout supportMsgLayout = view.findViewById(R.id.fragment_common_textedit_frame_support_msg);
        // The support message block is shown only when a "data_support_msg" argument was given.
        supportMsgLayout.setVisibility((isSupportMsg() ? View.VISIBLE : View.GONE));

        TextView dataSupportMsgTextView = view.findViewById(R.id.fragment_common_textedit_tv_support_msg);
        dataSupportMsgTextView.setText((isSupportMsg() ? dataSupportMsgString_ : ""));

        Button btnClear = view.findViewById(R.id.fragment_common_textedit_btn_clear);
        ViewUtils.setPressableViewTouchListener(btnClear);
        btnClear.setOnClickListener((View l) -> {
            // Clearing goes through the watcher too, so the empty text is saved as the draft and
            // the save button updates.
            edittext_.setText(null);
            if (isKeyboardVisible) tvNotice_.setVisibility(View.GONE);
            view.invalidate();
        });

        // 定型文ボタン
        Button btnUseSample = view.findViewById(R.id.fragment_common_textedit_btn_use_sample);
        ViewUtils.setPressableViewTouchListener(btnUseSample);
        btnUseSample.setOnClickListener((View v) -> transToCommentSentenceListActivity());

        //  一言コメントは専用ヘッダー表示とキーボードの表示・非表示判定
        if (dataKey_.equals("member_comment")) {
            DetectableKeyboardEventLayout keyboardEventLayout = view.findViewById(R.id.fragment_common_textedit_comment_frame);
            // Hides the notice while the keyboard is open and shows it again, if there is one,
            // when the keyboard closes.
            KeyboardUtils.setKeyboardVisibilityListener(keyboardEventLayout, isOpen -> {
                if (isOpen) {
                    isKeyboardVisible = true;
                    tvNotice_.setVisibility(View.GONE);
                } else {
                    isKeyboardVisible = false;
                    if (noticeString_ == null) {
                        tvNotice_.setVisibility(View.GONE);
                    } else {
                        tvNotice_.setText(noticeString_);
                        tvNotice_.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            FrameLayout commentLayout = view.findViewById(R.id.fragment_common_textedit_comment_header);
            commentLayout.setVisibility(View.GONE);
        }

        if (dataKey_.equals("member_nickname")) {
            TextView memberNickTextView = view.findViewById(R.id.fragment_common_textedit_tv_top_notice);
            memberNickTextView.setVisibility(View.VISIBLE);
            String strNickName = HpmContext.getInstance().getResources().getString(R.string.string_can_not_emoji_mypage);
            memberNickTextView.setText(strNickName);
        }

        // Initial notice state. It is shown whenever a notice string was passed, regardless of
        // keyboard state.
        if (noticeString_ == null) {
            tvNotice_.setVisibility(View.GONE);
        } else {
            tvNotice_.setText(noticeString_);
            tvNotice_.setVisibility(View.VISIBLE);
        }


        if (lineCount_ == 1) {
            final float scale = HpmContext.getInstance().getResources().getDisplayMetrics().density;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)edittext_.getLayoutParams();

            // left, top, right, bottom
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Converts 38dp to pixels with rounding. At density 2.0 this gives 38 * 2.0 + 0.5 =
            // 76.5, truncated to 76 px.
            layoutParams.height = (int) (38 * scale + 0.5f);
            layoutParams.weight = 0;
            edittext_.setLayoutParams(layoutParams);
            edittext_.setInputType(1);
        }

        // Only the key's presence matters, not its value. Selecting at the length puts the cursor
        // after the last character.
        if (getArguments().containsKey("edit_text_focus_on")) {
            edittext_.requestFocus();
            edittext_.setSelection(edittext_.length());
        }
    }

    @Override
    protected void setHeaderCallBacks() {
        CommonHeaderCallBack headerCallBack = new CommonHeaderCallBack() {
            @Override
            public void onBackBtnPress() {
                String editString = edittext_.getText().toString();
                // The discard prompt appears only when the text differs from the original.
                // Otherwise the screen closes reporting no change.
                if (!mOrgMsg.equals(editString)) {
                    // 入力チェック（編集中のデータが存在し、且つ編集中のデータが確定済みのメッセージと一致しない場合）
                    showConfirmInputDiscardPopup();
                } else {
                    finishFragment(false);
                }
            }

            @Override
            public void onRightBtn1Press() {
                // Ignored unless the data key is "member_comment" or "member_nickname".
                updateComment();
            }

            @Override
            public void onRightBtn2Press() {

            }
        };
        FragmentActivity activity = getActivity();
        // The callbacks take effect only when the host is a BaseFragmentActivity. Otherwise the
        // header buttons never reach this fragment.
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setHeaderCallBackFromFragment(headerCallBack);
        }
    }


    private void updateTextCounter() {
        int et_len = edittext_.getText().toString().length();
        int max_len = this.maxTextSize_;
        // Builds the counter label. With 12 characters and a limit of 100, the text is "12/100"
        // followed by the "word" string resource.
        String lenTxt =
                et_len + "/" + max_len + HpmContext.getInstance().getResources().getString(R.string.string_word);
        tvCount_.setText(lenTxt);
    }

    private void updateComment() {
        // Without a data key there is nothing to send, so the save button does nothing.
        if (dataKey_ == null) {
            return;
        }

        String strMemberComment = edittext_.getText().toString();

        if (dataKey_.equals("member_comment")) {
            ReproUtils.trackEvent("cmnt_myprofile_send");
            callRequestCheckProfileComment(strMemberComment);
        } else if (dataKey_.equals("member_nickname")) {
            callRequestNicknameCheck();
        }
    }

    /**
     * First step of the comment path. The loading lock shown here is released in either
     * checkProfileCommentSuccess or checkProfileCommentAbort.
     */
    private void callRequestCheckProfileComment(String member_comment) {
        showDisplayLockLoading();

        final String endpoint = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse()
            , "check_profile_comment.php");
        Requestor.getInstance()
                .check_profile_comment(endpoint
                , HpmContext.getInstance().getHpmDeviceId()
                , HpmContext.getSessionToken()
                , member_comment)
                .enqueue(new APIEvent<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel data) {
                        checkProfileCommentSuccess(member_comment);
                    }

                    @Override
                    public void onFailure(BaseModel data) {
                        checkProfileCommentAbort(data);
                    }
                });
    }

    private void checkProfileCommentSuccess(String member_comment) {
        super.closeDisplayLockLoading();

        LayoutCommentEntity entity = HpmContext.getInstance().getLayout_comment_entity();
        if (entity != null) {
            // When a layout comment entity exists, the update is sent only if the user presses the
            // button reported as 1. Any other choice leaves the screen open with the text intact.
            showYesNoConfirmDialog((button_type) -> {
                if (button_type == 1) { // はい
                    updateProfile(member_comment);
                }
            }, entity.title, entity.body, entity.btn1, entity.btn2);
        } else {
            updateProfile(member_comment);
        }
    }

    private void updateProfile(String member_comment) {
        callRequestUpdateComment(member_comment);
    }

    private void checkProfileCommentAbort(BaseModel data) {
        super.closeDisplayLockLoading();
        // Error 179 shows only the server's message in a plain dialog. Every other failure goes
        // through the generic error dialog.
        if (data.error_no == 179) {
            showSimpleDialog(data.error_msg);
        } else {
            super.showSimpleErrorDialog(data);
        }
    }

    private void updateCommentSuccess() {
        super.closeDisplayLockLoading();
        // The draft is dropped only after the server accepted the update, so a failed send keeps
        // the text for the next visit.
        DraftMsgUtils.delete(dataKey_);
        finishFragment(true);
    }

    private void updateCommentAbort(BaseModel data) {
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(data);
    }

    /**
     * Second step of the comment path. It needs the cached self profile and restarts the app
     * instead of sending when that cache is missing.
     */
    public void callRequestUpdateComment(String member_comment) {
        showDisplayLockLoading();

        ProfileEntity profileEntity = HpmContext.getInstance().getSelfProfileEntity();
        if (profileEntity == null) {
            restartApplication();
            return;
        }
        // The cached profile takes the new comment only after the request succeeds.
        String reqMemberComment = member_comment;

        final String endpoint = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse()
                , "update_profile_comment.php");

        Requestor.getInstance()
                .update_profile_comment(endpoint
                , HpmContext.getInstance().getHpmDeviceId()
                , HpmContext.getSessionToken()
                , HpmContext.getInstance().getLocationConvertString()
                , reqMemberComment)
                .enqueue(new APIEvent<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel data) {
                    // The cached profile is changed and stored back only here, after success.
                    // updateCommentSuccess then finishes with the changed flag set to true.
                    profileEntity.setMember_comment(member_comment);
                    HpmContext.getInstance().setSelfProfile(profileEntity);
                    updateCommentSuccess();
                    }

                    @Override
                    public void onFailure(BaseModel data) {
                        updateCommentAbort(data);
                    }
                });
    }


    @Override
    public String getDataCode() {
        // Returns the current editor text rather than the dataCode_ field.
        // callRequestUpdateSingleProfile relies on this to send the typed value.
        return edittext_.getText().toString();
    }

    public String getDataKey() {
        return dataKey_;
    }

    private boolean isSupportMsg() {
        return dataSupportMsgString_ != null;
    }

    private void finishFragment(boolean bChanged) {
        // A ProfileEditActivity host gets the original data code, the current text and the changed
        // flag before closing. Any other host is just finished without a result.
        Activity activity = requireActivity();
        if (activity instanceof ProfileEditActivity) {
            ((ProfileEditActivity) activity).putResultToBundle(dataCode_, edittext_.getText().toString(), "", bChanged);
            ((ProfileEditActivity) activity).finishActivity();
        } else {
            activity.finish();
        }
    }

    private void nicknameCheckSuccess() {
        // ニックネームに問題ないので ニックネーム編集処理へ
        callRequestUpdateSingleProfile();
    }

    private void nicknameCheckAbort(BaseModel data) {
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(data);

    }

    /**
     * Sends the editor text at call time, not the original, for the server-side nickname check.
     */
    private void callRequestNicknameCheck() {
        showDisplayLockLoading();
        final String endpoint = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse()
                , "nickname_check.php");
        Requestor.getInstance()
                .nickname_check(endpoint
                , HpmContext.getInstance().getHpmDeviceId()
                , edittext_.getText().toString())
                .enqueue(new APIEvent<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel data) {
                        nicknameCheckSuccess();
                    }

                    @Override
                    public void onFailure(BaseModel data) {
                        nicknameCheckAbort(data);
                    }
                });
    }

    private void callRequestUpdateSingleProfile() {
        // Overwrites the bundle's "data_code" with the typed text, while dataCode_ still holds the
        // original argument for the helper's separate parameter.
        bundle_.putString("data_code", getDataCode());
        new EditMyProfileUtils().callRequestUpdateSingleProfile(
                bundle_,
                dataCode_,
                () -> closeDisplayLockLoading(),
                new APIEvent<UpdateSingleProfileResponse>() {
                    @Override
                    public void onSuccess(UpdateSingleProfileResponse data) {
                        updateSingleProfSuccess(data);
                    }

                    @Override
                    public void onFailure(BaseModel data) {
                        closeDisplayLockLoading();
                        showSimpleErrorDialog(data);
                    }
                });
    }

    /**
     * Unlike the comment path, this does not finish the screen. It only tells ProfileEditActivity
     * through setNickNameCallBack.
     */
    private void updateSingleProfSuccess(UpdateSingleProfileResponse data) {
        closeDisplayLockLoading();
        DraftMsgUtils.delete(dataKey_);

        // リクエスト送信成功時、レスポンスデータ内ニックネームがnullでない場合、ニックネームキャッシュデータを更新
        if (data.getMember_nickname() != null) {
            String intentDataKey = bundle_.getString("data_key");
            String nickname = data.getMember_nickname();

            HpmContext.getInstance().getMyProfileInfoHelper().updateMyProfileInfo(MyProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM, intentDataKey, nickname);
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof ProfileEditActivity) {
           ((ProfileEditActivity) activity).setNickNameCallBack(true);
        }
    }

    private void showConfirmInputDiscardPopup() {
        CommonDialogConfirmFullScreen frg = new CommonDialogConfirmFullScreen();
        Bundle bundle = new Bundle();
        bundle.putString("title_string", getString(R.string.string_confirm_input_discard));
        bundle.putString("intent_ok_btn_title", getString(R.string.string_back));
        bundle.putString("intent_ng_btn_title", getString(R.string.string_no));

        frg.setArguments(bundle);
        frg.setOnSelectedListener((button_type) -> {
            // Only a button_type of 0 closes the screen, reporting no change. Any other choice
            // keeps the edit open.
            if (button_type == 0) {
                finishFragment(false);
            }
        });

        FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(frg,"");
        // Committing with state loss allowed lets the dialog be added even after the activity
        // state was saved, at the cost of losing it on restore.
        transaction.commitAllowingStateLoss();

    }

    private void transToCommentSentenceListActivity() {
        // Tells the sentence list whether the editor already holds text. The chosen sentence comes
        // back through onActivityResult under the same request code.
        boolean isDataInput = !edittext_.getText().toString().isEmpty();
        Intent intent = new Intent(HpmContext.getInstance(), CommentSentenceListActivity.class);
        intent.putExtra("intent_is_data_input", isDataInput);
        super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_COMMENT_SENTENCE_LIST);
    }
}
