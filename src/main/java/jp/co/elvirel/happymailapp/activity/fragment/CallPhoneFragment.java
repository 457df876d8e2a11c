/*
 * Drives the call screen for one member. onActivityCreated sends voice_call with the two seq ids
 * from the arguments. On success the response is stored and its messages are shown; on failure an
 * error dialog appears and a hosting CallPhoneActivity is finished. The limited-call button first
 * sends check_voice_call and opens the dialer with limited_call_num only if that succeeds. The
 * number button sends the typed number to update_telno; after the success dialog it reloads
 * voice_call and clears the field. Every request shows the loading lock after it is queued, and
 * each of its callbacks closes the lock.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.CallPhoneActivity;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.VoiceCallResponse;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.PressableButton;
import jp.co.elvirel.happymailapp.customview.PressableImageButton;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.StringUtils;
import jp.co.elvirel.happymailapp.utils.TextSizeUtils;

/**
 * 電話をかけるにタッチしたら遷移させる画面のフラグメント.
 */
public class CallPhoneFragment extends BaseFragment {

    /**
     * Computed once in initControls and applied in raw pixels to every text view that is sized
     * there.
     */
    private float textSize;
    /**
     * 制限つき通話エリア.
     */
    private AppCompatTextView tvLimitMsg_;
    private PressableImageButton btLimitedBtn_;

    /**
     * 制限なし通話エリア.
     */
    private AppCompatTextView tvUnLimitMsg_;
    private PressableImageButton btUnLimitedBtn_;

    /**
     * 通話料金案内エリア.
     */
    private AppCompatTextView tvInquiryMsg_;
    private AppCompatTextView tvInquiryNumber_;

    private AppCompatEditText etPhoneNum_;
    private PressableButton btPhoneNum_;
    private AppCompatTextView tvCttelMsg_;

    /**
     * Stays null until the first voice_call succeeds; until then, taps on the limited-call button
     * do nothing.
     */
    private VoiceCallResponse voiceCallResponse;

    /**
     * Overwritten from the fragment arguments in onCreateView and sent with every voice_call
     * request.
     */
    private String mySeqId_ = "";
    private String toSeqId_ = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_call_phone, container, false);

        // getArguments is used without a null check, so this fragment must be created with
        // arguments that carry these keys.
        mySeqId_ = getArguments().getString("my_seq_id");
        toSeqId_ = getArguments().getString("to_seq_id");

        initControls(root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request starts only once the views from onCreateView exist, because its success
        // handler writes into them.
        callRequestVoiceCall();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initControls(View root) {
        tvLimitMsg_ = root.findViewById(R.id.fragment_call_phone_limit_msg);
        btLimitedBtn_ = root.findViewById(R.id.fragment_call_phone_limited_btn);

        tvUnLimitMsg_ = root.findViewById(R.id.fragment_call_phone_unlimit_msg);
        btUnLimitedBtn_= root.findViewById(R.id.fragment_call_phone_unlimited_btn);

        tvInquiryMsg_ = root.findViewById(R.id.fragment_call_phone_inquiry_msg);
        tvInquiryNumber_ = root.findViewById(R.id.fragment_call_phone_inquiry_call_num);

        etPhoneNum_ = root.findViewById(R.id.fragment_call_phone_chage_number_input);
        btPhoneNum_ = root.findViewById(R.id.fragment_call_phone_chage_number_btn);

        tvCttelMsg_ = root.findViewById(R.id.fragment_call_phone_cttel_msg);

        // 転送番号を登録するボタンのクリックイベント
        btPhoneNum_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed text is sent as it stands; this class does no format check before the
                // request.
                callRequestUpdateTelNo(etPhoneNum_.getText().toString());
            }
        });

        // 通話料金制限つきで話すボタンのクリックイベント
        btLimitedBtn_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The call is placed only after check_voice_call succeeds, and it uses the number
                // from the stored response rather than any typed input.
                if (voiceCallResponse != null) {
                    // 通話可否を確認してから発信する
                    callRequestCheckVoiceCall(voiceCallResponse.limited_call_num);
                    return;
                }

            }
        });

        // フォーカスを当てた番号入力欄からフォーカスを外してキーボードを非表示させる
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch inside the number field's hit rectangle keeps the keyboard open, and a
                // touch anywhere else hides it. Returning false lets the touch go on to other
                // handlers.
                if (etPhoneNum_ != null) {
                    Rect rect = new Rect();
                    etPhoneNum_.getHitRect(rect);
                    if (!rect.contains((int) event.getX(), (int) event.getY())) {
                        hideKeyBoard(root);
                    }
                }
                return false;
            }
        });

        // フォントサイズ設定
        textSize = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_16dp);
        tvLimitMsg_.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvUnLimitMsg_.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvInquiryMsg_.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvInquiryNumber_.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        etPhoneNum_.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvCttelMsg_.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    private void goToTelActivity(String requestPhoneNum) {
        Activity parent = getActivity();
        if (parent == null) {
            return;
        }

        // ACTION_DIAL only opens the dialer with the number filled in, so the user still confirms
        // the call and no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + requestPhoneNum));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        parent.startActivity(intent);
    }

    private void callRequestUpdateTelNo(String requestPhoneNum) {
        API.Request request = Requestor.getInstance();
        request.update_telno(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_telno.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                requestPhoneNum
        ).enqueue(new APIEvent<BaseModel>() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                updateTelNoSuccess();
            }

            @Override
            public void onFailure(BaseModel baseModel) {
                updateTelNoAbort(baseModel);
            }
        });

        // The lock is shown after the call is queued; both updateTelNoSuccess and updateTelNoAbort
        // close it.
        super.showDisplayLockLoading();
    }

    private void updateTelNoSuccess() {
        super.closeDisplayLockLoading();

        // The message puts the current field text between the two string resources. It must be
        // read here, because the dialog callback clears the field afterwards.
        showSimpleDialog("",
                HpmContext.getInstance().getResources().getString(R.string.confirm_msg_complete_update_transmit_number_1) +
                        etPhoneNum_.getText().toString() +
                        HpmContext.getInstance().getResources().getString(R.string.confirm_msg_complete_update_transmit_number_2),
                new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int resultCode) {
                // Reloading voice_call after the dialog closes refreshes the displayed messages
                // for the new number; the field is cleared only after that.
                callRequestVoiceCall();
                etPhoneNum_.getText().clear();
            }
        });
    }

    private void updateTelNoAbort(BaseModel responseModel) {
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(responseModel);
    }

    private void callRequestVoiceCall() {
        API.Request request = Requestor.getInstance();
        request.voice_call(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "voice_call.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                mySeqId_,
                toSeqId_
        ).enqueue(new APIEvent<VoiceCallResponse>() {
            @Override
            public void onSuccess(VoiceCallResponse voiceCallResponse) {
                voiceCallSuccess(voiceCallResponse);
            }

            @Override
            public void onFailure(BaseModel baseModel) {
                voiceCallAbort(baseModel);
            }
        });

        super.showDisplayLockLoading();
    }

    private void voiceCallSuccess(VoiceCallResponse voiceCallResponse) {
        // Kept for the limited-call button, which reads limited_call_num from it.
        this.voiceCallResponse = voiceCallResponse;
        tvLimitMsg_.setText(this.voiceCallResponse.limited_call_msg);
        tvInquiryMsg_.setText(this.voiceCallResponse.inquiry_call_msg);
        // The inquiry number goes through StringUtils.changeMidStrBlueColorByNumber and is
        // rendered as HTML rather than as plain text.
        tvInquiryNumber_.setText(Html.fromHtml(StringUtils.changeMidStrBlueColorByNumber(this.voiceCallResponse.inquiry_call_num)));
        tvCttelMsg_.setText(this.voiceCallResponse.update_cttel_msg);

        // The lock is closed only after every text view has been filled, so the user never sees
        // half-updated messages.
        super.closeDisplayLockLoading();
    }

    private void voiceCallAbort(BaseModel responseModel) {
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(responseModel, new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int resultCode) {
                // Only a CallPhoneActivity host is closed after the error; any other host stays
                // open.
                if (getActivity() instanceof CallPhoneActivity) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * phoneNum is captured by the callback and used only when the check succeeds; on failure an
     * error dialog appears and no dialer opens.
     */
    private void callRequestCheckVoiceCall(final String phoneNum) {
        API.Request request = Requestor.getInstance();
        request.check_voice_call(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "check_voice_call.php"),
                HpmContext.getInstance().getHpmDeviceId()
        ).enqueue(new APIEvent<BaseModel>() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                checkVoiceCallSuccess(phoneNum);
            }

            @Override
            public void onFailure(BaseModel baseModel) {
                CheckVoiceCallAbort(baseModel);
            }
        });

        super.showDisplayLockLoading();
    }

    private void checkVoiceCallSuccess(String phoneNum) {
        super.closeDisplayLockLoading();
        // The lock is closed before the dialer opens, so it is not left covering this screen when
        // the user comes back.
        goToTelActivity(phoneNum);
    }

    private void CheckVoiceCallAbort(BaseModel responseModel) {
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(responseModel);
    }

    /**
     * キーボードを非表示にさせる.
     *
     * @param v フォーカスを移すビュー
     */
    public void hideKeyBoard(View v) {
        // The service comes from the application context held by HpmContext. The request for focus
        // on v then pulls focus away from the number field.
        InputMethodManager inputMethodManager = (InputMethodManager) HpmContext.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        v.requestFocus();
    }
}
