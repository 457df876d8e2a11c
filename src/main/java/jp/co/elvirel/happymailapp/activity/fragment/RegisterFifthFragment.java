/*
 * Registration step where the user writes a self-introduction comment of up to 500 characters,
 * with a live character counter. The sample button asks the server for a sample comment, puts it
 * in the field, and stores the returned number; that number labels the button and is sent with the
 * next sample request. Saving rejects an empty field, writes the comment into the shared self
 * profile, and sends a profile update. Success opens RegisterFinishActivity. The header's first
 * right button offers to skip straight to that screen after a yes/no confirmation. Both network
 * calls show a lock-loading overlay, and each callback closes it.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.emoji.widget.EmojiEditText;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.RegisterFinishActivity;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.MemberCommentExResponse;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.PressableButton;
import jp.co.elvirel.happymailapp.entity.HowToWriteEntity;
import jp.co.elvirel.happymailapp.entity.ProfileEntity;
import jp.co.elvirel.happymailapp.model.ProfItemInfo;
import jp.co.elvirel.happymailapp.utils.EmojiUtils;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.JsonUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.TextSizeUtils;

public class RegisterFifthFragment extends BaseFragment {

    /**
     * The last sample-comment response, set only on success.
     */
    private MemberCommentExResponse resultModel_ = null;

    /**
     * The first comment body from the last sample response, or "" when it had none.
     */
    private String sampleComment_ = "";

    private PressableButton btnUseEx_ = null;
    private AppCompatTextView tvCount_ = null;
    private EmojiEditText etIntroduction_ = null;
    private TextView tvNotice_ = null;
    private float etIntroductionSize_ = 0f;

    /**
     * The number used for the button label and the sample request until a response supplies
     * ex_number.
     */
    private final String exDefaultNum_ = "1";
    /**
     * Empty until the first successful sample response, then holds that response's ex_number.
     */
    private String exNum_ = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_fifth, container, false);
        ReproUtils.autoMask(view, getClass().getSimpleName());
        initControls(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ReproUtils.trackEvent("cmnt_register_main");
    }

    @Override
    protected void setHeaderCallBacks() {
        CommonHeaderCallBack callBacks = new CommonHeaderCallBack() {
            @Override
            public void onBackBtnPress() {

            }

            @Override
            public void onRightBtn1Press() {
                // The first right header button leads to the skip confirmation rather than saving.
                showCommentInputSkipConfirm();
            }

            @Override
            public void onRightBtn2Press() {

            }
        };

        FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            BaseFragmentActivity bfaActivity = (BaseFragmentActivity) activity;
            bfaActivity.setHeaderCallBackFromFragment(callBacks);
        }
    }

    private void initControls(final View rootView) {
        //コントロールを初期化する
        View btnSave = rootView.findViewById(R.id.fragment_register_fifth_btn_save);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is tracked on every press, whether or not checkComment then rejects
                // the empty field.
                checkComment();
                ReproUtils.trackEvent("cmnt_register_send");
            }
        });

        View btnClear = rootView.findViewById(R.id.fragment_register_fifth_btn_clear);
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, so the counter drops back to 0.
                etIntroduction_.setText("");
                rootView.invalidate();
            }
        });

        btnUseEx_ = (PressableButton) rootView.findViewById(R.id.fragment_register_fifth_btn_use_sample);
        btnUseEx_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches a sample comment; the result replaces the field's text in
                // getCommentExSuccess.
                callRequestGetMemberCommentEx();
                ReproUtils.trackEvent("cmnt_register_example");
            }
        });

        tvCount_ = (AppCompatTextView) rootView.findViewById(R.id.fragment_register_fifth_tv_count);
        etIntroduction_ = (EmojiEditText) rootView.findViewById(R.id.fragment_register_fifith_textedit_et);

        // The counter refreshes after every change, including text set by code from the clear and
        // sample buttons.
        etIntroduction_.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                showNowTextSize();
            }
        });

        InputFilter[] filters = new InputFilter[1];
        // Caps the field at 500 chars; the counter uses getText().length(), the same unit, so its
        // total matches the cap.
        filters[0] = new InputFilter.LengthFilter(500);
        etIntroduction_.setFilters(filters);
        // Fills in the counter once before any edit, so it shows 0 at the start.
        showNowTextSize();

        // The first label uses exDefaultNum_, because exNum_ is still empty here.
        showExBtnText();

        etIntroductionSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_15dp);
        etIntroduction_.setTextSize(TypedValue.COMPLEX_UNIT_PX, etIntroductionSize_);

        // コメントの書き方リンク
        TextView hintLinkView = (TextView) rootView.findViewById(R.id.fragment_register_fifth_hint_link);
        final HowToWriteEntity entity = HpmContext.getInstance().getHow_to_write_entity();
        // The link is shown only when an entity exists and its flag is the string "1"; otherwise
        // it keeps the layout's visibility and has no click handler.
        if (entity != null &&"1".equals(entity.flag)) {
            // 表示状態にする
            hintLinkView.setVisibility(View.VISIBLE);
            hintLinkView.setText(entity.title);
            // 下線とする
            hintLinkView.setPaintFlags(hintLinkView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            hintLinkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The url captured from the entity when the view was set up is the one opened
                    // on click.
                    gotoWebViewActivityWithCallWvApiForMemberCommentHint(entity.url);
                }
            });
        }

        // コメントお願い文言
        tvNotice_ = (TextView) rootView.findViewById(R.id.fragment_register_fifth_tv_notice);

        List<ProfItemInfo> itemList = HpmContext.getInstance().getProfItemInfoHelper().getProfileItemList("member_comment");
        // The notice text comes from the first "member_comment" item; with an empty list the
        // layout's own text stays.
        if(itemList.size() != 0) {
            ProfItemInfo item = itemList.get(0);
            tvNotice_.setText((CharSequence) item.notice);
        }
    }

    private void showNowTextSize() {
        String over;
        // For example, 42 characters give "42/500" followed by the string_word resource.
        over = etIntroduction_.getText().length() + "/500" + HpmContext.getInstance().getResources().getString(R.string.string_word);
        tvCount_.setText(over);
    }

    private void showExBtnText() {
        // APIレスポンスexnumberが未取得の場合デフォルト値を使用
        String exNum = (exNum_.equals("")) ? this.exDefaultNum_ : this.exNum_;

        String text = HpmContext.getInstance().getResources().getString(R.string.notice_register_comment_ex_btn, exNum);
        btnUseEx_.setText(text);
    }

    private void setIntroEt(String str){
        // A null or empty sample is ignored and leaves the user's text untouched; any other sample
        // replaces the whole field after emoji escaping.
        if(str != null && !str.equals("")){
            etIntroduction_.setText(EmojiUtils.emojiEscaper(str));
        }
    }

    private void showCommentInputSkipConfirm(){
        CommonDialogCallBack callBacks = new CommonDialogCallBack(){
            @Override
            public void onResultCallBack(int nVal) {
                // Only result value 1 leaves for the finish screen; any other value keeps the user
                // here.
                switch(nVal){
                    case 1:
                        gotoRegisterFinishActivity();
                        break;
                }
            }
        };
        // The dialog has no title, and its two buttons are labelled skip and cancel.
        showYesNoConfirmDialog(callBacks,"", HpmContext.getInstance().getResources().getString(R.string.notice_register_comment_skip), HpmContext.getInstance().getResources().getString(R.string.string_skip), HpmContext.getInstance().getResources().getString(R.string.btn_title_cancel));
    }

    private void getCommentExSuccess(MemberCommentExResponse response) {
        // The overlay is closed before the field is changed.
        super.closeDisplayLockLoading();

        resultModel_ = response;
        // Only the first body is used; a null or empty list gives "", which setIntroEt ignores, so
        // the current text stays.
        sampleComment_ = (resultModel_.comment_body == null || resultModel_.comment_body.isEmpty()) ? "" : resultModel_.comment_body.get(0);
        // The returned number is stored before showExBtnText so that the label and the next
        // request both use it.
        exNum_ = resultModel_.ex_number;

        setIntroEt(sampleComment_);
        showExBtnText();
    }

    private void getCommentExAbort(BaseModel model) {
        // On failure exNum_ is left as it was, so pressing the button again asks for the same
        // sample number.
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(model);
    }

    private void callRequestGetMemberCommentEx() {

        // APIレスポンスexnumberが未取得の場合デフォルト値を使用
        String exNum = (exNum_.equals("")) ? this.exDefaultNum_ : this.exNum_;

        // async通信
        API.Request request = Requestor.getInstance();
        // The endpoint is resolved from the URL response held in HpmContext, and the device id,
        // session token and sample number go with it.
        request.member_comment_ex(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(
                        HpmContext.getInstance().getUrlResponse(),
                        "member_comment_ex.php"
                ),
                HpmContext.getInstance().getDeviceId_2(),
                HpmContext.getSessionToken(),
                exNum
        ).enqueue(new APIEvent<MemberCommentExResponse>() {
            @Override
            public void onSuccess(MemberCommentExResponse res) {
                getCommentExSuccess(res);
            }

            @Override
            public void onFailure(BaseModel res) {
                // エラーダイアログ表示
                getCommentExAbort(res);
            }
        });

        // The overlay is shown right after enqueueing; the success and failure handlers each close
        // it.
        super.showDisplayLockLoading();
    }

    // コメント入力チェック
    private void checkComment() {
        // Only a field that is fully empty is rejected; text made only of spaces passes.
        if (etIntroduction_.getText().toString().equals("")) {
            // アラート
            String message = HpmContext.getInstance().getResources().getString(R.string.confirm_msg_please_input_one_comment);
            showSimpleDialog(message);
            return;
        }
        // プロフィールにコメントをセットし、更新する
        ProfileEntity pfEntity = HpmContext.getInstance().getSelfProfileEntity();
        // The comment is written into the shared profile before the request, so HpmContext keeps
        // it even if the update fails.
        pfEntity.setMember_comment(etIntroduction_.getText().toString());
        HpmContext.getInstance().setSelfProfile(pfEntity);

        callRequestUpdateProfile();
    }


    private void updateProfileSuccess() {
        super.closeDisplayLockLoading();

        //登録完了画面に遷移する
        gotoRegisterFinishActivity();
    }

    private void updateProfileAbort(BaseModel model) {
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(model);
    }

    public void callRequestUpdateProfile() {
        // The overlay goes up first; updateProfileSuccess and updateProfileAbort both take it
        // down.
        showDisplayLockLoading();

        String strJSON;

        // The JSON is built by the male or female builder from the self profile, which now holds
        // the new comment.
        if(HpmContext.getInstance().isSelfSexMale()) {
            strJSON = JsonUtils.getProfileUpdateJsonMale(HpmContext.getInstance().getSelfProfileEntity()).toString();
        } else {
            strJSON = JsonUtils.getProfileUpdateJsonFemale(HpmContext.getInstance().getSelfProfileEntity()).toString();
        }

        // async通信
        API.Request request = Requestor.getInstance();
        request.update_profile(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(
                        HpmContext.getInstance().getUrlResponse(),
                        "update_profile.php"
                ),
                HpmContext.getInstance().getDeviceId_2(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                strJSON
        ).enqueue(new APIEvent<BaseModel>() {
            @Override
            public void onSuccess(BaseModel res) {
                updateProfileSuccess();
            }

            @Override
            public void onFailure(BaseModel res) {
                // On failure the user stays on this screen with the text kept and can press save
                // again.
                updateProfileAbort(res);
            }
        });

    }

    // HappyMail 「登録完了」画面へ遷移
    private void gotoRegisterFinishActivity() {
        // Started with REQUEST_REGISTER_FINISH as the request code, through the base class's
        // slide-in transition.
        Intent intent = new Intent(HpmContext.getInstance(), RegisterFinishActivity.class);
        super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_REGISTER_FINISH);
    }

}
