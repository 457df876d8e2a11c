/*
 * Lets the user enter a new password twice and submits it to the server once both entries match
 * and pass the password checks. A single text watcher shared by both fields re-evaluates both on
 * every edit and switches the complete button between an enabled blue state and a disabled gray
 * state. On success a confirm dialog is shown. Its callback either resets the app context and
 * returns to StartActivity (when the fragment's arguments mark the flow as coming from login) or
 * finishes the host activity with RESULT_OK.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.Map;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.StartActivity;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.CustomInputEditTextView;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.RegisterAccountCheckUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

public class NewPasswordSettingFragment extends BaseFragment {

    /**
     * Both fields are watched by the same textWatcher, so typing in either one re-checks both.
     */
    private CustomInputEditTextView mPasswordEditTxt;
    private CustomInputEditTextView mReInputPasswordEditTxt;
    private Button mCompleteBtn;

    /** ログインからの遷移した場合、タイトルを表示 */
    private boolean mFromLogin = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null) {
            // This is the same key NickNameCheckFragment puts on its intent. Missing arguments or
            // a missing key leave the flag false.
            mFromLogin = bundle.getBoolean("intent_from_login");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_new_password, container, false);

        initView(view);

        ReproUtils.autoMask(view, this.getClass().getSimpleName());

        return view;
    }

    private void initView(View view) {
        TextView txt_title_forgot_user = view.findViewById(R.id.txt_title_forgot_user);
        // The title stays visible only in the login flow.
        if(!mFromLogin) txt_title_forgot_user.setVisibility(View.GONE);

        mPasswordEditTxt = view.findViewById(R.id.edit_txt_new_password);
        mPasswordEditTxt.addTextChangedListener(textWatcher);
        mReInputPasswordEditTxt = view.findViewById(R.id.edit_txt_new_password_retyping);
        mReInputPasswordEditTxt.addTextChangedListener(textWatcher);
        mCompleteBtn = view.findViewById(R.id.btn_complete);
        // The button starts disabled; only the text watcher can enable it.
        mCompleteBtn.setEnabled(false);

        // Only the first field's text is sent; the button is enabled only while both fields hold
        // equal text.
        mCompleteBtn.setOnClickListener(v -> callRequestPasswordChange(mPasswordEditTxt.getEditableText().toString()));
    }

    /**
     * The field initializer runs when the fragment is constructed, before initView attaches it, so
     * the watcher is never null there.
     */
    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            String password = mPasswordEditTxt.getEditableText().toString();
            String rePassword = mReInputPasswordEditTxt.getEditableText().toString();

            // For example, "abc" and "abd" keep the button disabled whatever the checks say. Equal
            // strings, including two empty ones, are passed on to checkValid.
            if (compare(password, rePassword)) {
                boolean isValid = checkValid(password);
                setCompleteButtonActive(isValid);
            } else {
                setCompleteButtonActive(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        private boolean compare(String password, String rePassword) {
            return password.equals(rePassword);
        }
    };

    /**
     * Returns the AND of all check results, and the !isValid term keeps a false once it is set.
     * For example, values true and false give false. An empty map gives true.
     */
    private boolean checkValid(String password){
        Map<String, Boolean> result = RegisterAccountCheckUtils.checkPasswordValid(password);

        boolean isValid = true;
        for(Boolean errorCheck : result.values()){
            if (!isValid || !errorCheck){
                isValid = false;
            }
        }
        return isValid;
    }

    private void setCompleteButtonActive(boolean bActive) {

        HpmContext ctx = getHpmContext();
        // Background and enabled state change together: blue and enabled, or gray and disabled.
        Drawable background = bActive ?
                ContextCompat.getDrawable(ctx, R.drawable.shape_radius_button_blue) :
                ContextCompat.getDrawable(ctx, R.drawable.shape_radius_button_gray);
        mCompleteBtn.setBackground(background);
        mCompleteBtn.setEnabled(bActive);
    }

    /**
     * パスワード変更リクエスト
     */
    private void callRequestPasswordChange(String password) {

        API.Request request = Requestor.getInstance();
        request.password_change(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "password_change.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                password
        ).enqueue(new APIEvent<BaseModel>() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                onPasswordChangeSuccess();
            }

            @Override
            public void onFailure(BaseModel baseModel) {
                onPasswordChangeFailed(baseModel);
            }
        });

        // The lock is shown after the call is enqueued; both the success and failure handlers
        // close it.
        super.showDisplayLockLoading();
    }

    private void onPasswordChangeSuccess() {
        super.closeDisplayLockLoading();

        // パスワード変更に成功しました。
        showConfirmDialog(dialog -> {
            // The branch is chosen when the dialog callback runs, based on mFromLogin as set in
            // onCreate.
            if(mFromLogin) {
                //  ログインからきた場合、スタートのユーザー情報を初期化して、StartActivityに画面移動です
                transToStartActivity();
            } else {
                // プロファイルから来た場合、画面を閉じる
                FragmentActivity activity = requireActivity();
                // Reports RESULT_OK to the activity that started the host.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }, "", getString(R.string.change_password_success_dialog_title), getString(R.string.btn_title_ok));
    }

    private void onPasswordChangeFailed(BaseModel baseModel) {
        super.closeDisplayLockLoading();

        super.showSimpleErrorDialog(baseModel);
    }

    /**
     * 最初画面へ遷移
     */
    private void transToStartActivity(){
        // The context is reset before the intent is built, so the intent uses the reset HpmContext
        // instance.
        HpmContext.getInstance().initializeHpmContext();

        Intent intent = new Intent(HpmContext.getInstance(), StartActivity.class);
        // setFlags replaces any other flags; CLEAR_TOP removes activities above an existing
        // StartActivity in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // ログアウトです
        intent.putExtra("from_logout", true);
        // The from_logout extra tells StartActivity that this arrival follows a logout.
        callStartActivitySimple(intent, RequestCodeConstants.REQUEST_START);
    }
}
