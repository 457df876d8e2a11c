/*
 * Asks for the current password and checks it with the server before the user moves on. The next
 * button sends non-empty input to password_check.php along with the device id, and a lock loading
 * display shows while the request runs. On success the loading closes and
 * NewPasswordSettingActivity opens. On failure the loading closes, the error dialog appears and
 * the title changes, and error 197 leads on to PasswordCheckErrorActivity once the dialog calls
 * back.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.NewPasswordSettingActivity;
import jp.co.elvirel.happymailapp.activity.PasswordCheckErrorActivity;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.CustomInputEditTextView;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

public class PasswordCheckFragment extends BaseFragment {

    private TextView mTitleTxt;
    private CustomInputEditTextView mPasswordEditTxt;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password_check, container, false);
        initView(view);
        ReproUtils.autoMask(view, this.getClass().getSimpleName());
        return view;
    }

    private void initView(View view) {

        // The title id comes from jp.co.elvirel.suteki_happy.R rather than this package's R; the
        // view must be found, because onPasswordCheckFailed sets its text.
        mTitleTxt = view.findViewById(jp.co.elvirel.suteki_happy.R.id.txt_title);
        mPasswordEditTxt = view.findViewById(R.id.edit_txt_password);
        Button mNextBtn = view.findViewById(R.id.btn_next);
        mNextBtn.setOnClickListener(v -> {
            String passStr = mPasswordEditTxt.getEditableText().toString();
            // An empty field sends nothing and shows no message; whitespace-only input is not
            // empty and is sent as it is.
            if (!passStr.isEmpty()) {
                callRequestPasswordCheck(passStr);
            }
        });
    }

    private void callRequestPasswordCheck(String password) {
        String endPoint = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "password_check.php");
        Requestor.getInstance().password_check(endPoint, HpmContext.getInstance().getHpmDeviceId(), password)
                .enqueue(new APIEvent<BaseModel>() {
                    @Override
                    public void onSuccess(@NonNull BaseModel response) {
                        onPasswordCheckSuccess();
                    }

                    @Override
                    public void onFailure(@NonNull BaseModel errorResponse) {
                        onPasswordCheckFailed(errorResponse);
                    }
                });
        // The loading display is shown after enqueue returns, and each of the two callbacks closes
        // it before acting.
        super.showDisplayLockLoading();
    }

    private void onPasswordCheckSuccess() {
        super.closeDisplayLockLoading();
        transToNewPasswordSettingActivity();
    }

    private void onPasswordCheckFailed(BaseModel errorResponse) {
        super.closeDisplayLockLoading();
        // Only error_no equal to API_ERROR_CODE_197 moves on to the error screen, and only from
        // the dialog's callback; other errors keep the user here to retry.
        super.showSimpleErrorDialog(errorResponse, callbackId -> {
            if (errorResponse.error_no == ApiSendParameters.API_ERROR_CODE_197) {
                transToPasswordCheckErrorActivity();
            }
        });
        // The title changes at once, before the dialog is dismissed, and nothing here resets it on
        // a later success.
        mTitleTxt.setText(getString(R.string.change_password_check_current_password_error_title));
    }

    private void transToPasswordCheckErrorActivity() {
        Intent intent = new Intent(HpmContext.getInstance(), PasswordCheckErrorActivity.class);
        super.callStartActivitySlideInTransition(intent);
    }

    private void transToNewPasswordSettingActivity() {
        Intent intent = new Intent(HpmContext.getInstance(), NewPasswordSettingActivity.class);
        // Started with REQUEST_CHANGE_PASSWORD as the request code, whereas the error screen is
        // started without one.
        super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_CHANGE_PASSWORD);
    }

}
