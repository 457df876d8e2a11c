/*
 * Sends the one-time token given at creation, together with the current device id, to
 * set_transfer_token.php when the fragment resumes. On success, the device id in the reply is
 * validated, stored in preferences, reloaded into HpmContext, and the cached start-up info is
 * cleared. If the context then reports that id, the app restarts through SplashActivity with
 * is_transfer true. Otherwise a dialog is shown, then the activity finishes and the splash
 * restarts with false. A failed request shows the error, and closing it finishes the activity.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.SplashActivity;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.SetTransferTokenResponse;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;
import jp.co.elvirel.happymailapp.utils.StackTraceLogUtil;
import jp.co.elvirel.happymailapp.utils.TerminalUtils;

public class SetTokenFragment extends BaseFragment {

    private static final String ARG_ONETIME_TOKEN = "onetime_token";

    private String onetime_token_;
    /**
     * True from sending until either callback runs. It blocks duplicate requests across resumes.
     */
    private boolean isRequesting_ = false;

    /**
     * The only path that supplies the arguments onCreateView reads, so the fragment must be
     * created here.
     */
    public static SetTokenFragment newInstance(String onetime_token) {
        SetTokenFragment fragment = new SetTokenFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ONETIME_TOKEN, onetime_token);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        onetime_token_ = getArguments().getString(ARG_ONETIME_TOKEN);

        View view = inflater.inflate(R.layout.fragment_set_token, container, false);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. The flag only blocks while a reply is pending, so a resume after
        // the reply sends the token again.
        callSetTransferToken();
    }

    private void callSetTransferToken() {
        if (isRequesting_) {
            return;
        }

        isRequesting_ = true;
        showDisplayLockLoading();

        HpmContext context = HpmContext.getInstance();
        String url = EndPointUrlUtils.INSTANCE.getEndPointUrl(context.getUrlResponse(), "set_transfer_token.php");
        String deviceId =context.getHpmDeviceId();
        String onetimeToken = onetime_token_;

        Requestor.getInstance()
                .set_transfer_token(url, deviceId, onetimeToken)
                .enqueue(new APIEvent<SetTransferTokenResponse>() {
                    @Override
                    public void onSuccess(SetTransferTokenResponse response) {
                        successSetToken(response);
                    }

                    @Override
                    public void onFailure(BaseModel response) {
                        errorSetToken(response);
                    }
                });
    }

    private void successSetToken(SetTransferTokenResponse response) {
        isRequesting_ = false;
        closeDisplayLockLoading();
        // False when the id fails validation or when the context does not read back the new id.
        // Either case goes to the no-login-data dialog.
        if (!updateDeviceID(response.device_id)) {
            showNoLoginDataDialog();
        } else {
            reopenApp(true);
        }
    }

    /**
     * Validation happens before any write, so an invalid id leaves the preferences and the context
     * untouched.
     */
    private boolean updateDeviceID(String device_id) {
        if (!TerminalUtils.validateDeviceID(device_id)) {
            return false;
        }

        PreferenceUtils.updatePreference(HpmContext.getInstance(), "device_id", device_id);
        HpmContext.getInstance().updateDeviceId();
        // the start-up info cached for the old device id is fetched again for the new one
        HpmContext.getInstance().setStartUpInfoResult(null);

        // Confirms that updateDeviceId picked up the preference written above by comparing the
        // context's id with the one received.
        return HpmContext.getInstance().getHpmDeviceId().equals(device_id);
    }

    private void showNoLoginDataDialog() {

        showSimpleDialog(
                HpmContext.getInstance().getResources().getString(R.string.string_error),
                HpmContext.getInstance().getResources().getString(R.string.confirm_msg_transfer_no_login_data),
                new CommonDialogCallBack() {
                    @Override
                    public void onResultCallBack(int result) {
                        // The dialog result value is ignored. Any close finishes the activity and
                        // restarts the splash with is_transfer false.
                        Activity activity = getActivity();
                        if (activity != null) activity.finish();
                        reopenApp(false);
                    }
                });
    }

    private void errorSetToken(BaseModel response) {
        // The flag is cleared before the dialog, though closing the dialog finishes the activity
        // anyway.
        isRequesting_ = false;
        closeDisplayLockLoading();
        showSimpleErrorDialog(
                response,
                new CommonDialogCallBack() {
                    @Override
                    public void onResultCallBack(int result) {
                        Activity activity = getActivity();
                        if (activity != null) activity.finish();
                    }
                });
    }

    private void reopenApp(boolean is_transfer) {
        // When the fragment is detached, nothing is started and the log entry is skipped.
        Activity activity = getActivity();
        if (activity != null) {
            // !ISSUE 1702
            StackTraceLogUtil.INSTANCE.addStackLog("issue 1702 SplashActivity");

            Intent intent = new Intent(HpmContext.getInstance(), SplashActivity.class);
            // NEW_TASK is set, and the splash starts before this activity finishes.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("is_transfer", is_transfer);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
