/*
 * Takes a nickname and asks the server whether it matches the account, as one step before a new
 * password is set. The next button is enabled by a text watcher as soon as the field is non-empty.
 * Pressing it sends the text, together with the device id, to the nickname comparison endpoint
 * under a display-lock loading indicator. On success it opens NewPasswordSettingActivity marked as
 * coming from login; on failure it shows the server's error dialog.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.NewPasswordSettingActivity;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.CustomInputEditTextView;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

public class NickNameCheckFragment extends BaseFragment {

    private CustomInputEditTextView mNickNameEditTxt;

    private Button mNextBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nick_name_check, container, false);

        initView(view);

        ReproUtils.autoMask(view, this.getClass().getSimpleName());

        return view;
    }

    private void initView(View view) {
        mNickNameEditTxt = view.findViewById(R.id.edit_txt_nick_name);
        mNickNameEditTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables the button, including text made only of spaces.
                boolean isValid = !s.toString().isEmpty();
                setNextButtonActive(isValid);
            }
        });

        mNextBtn = view.findViewById(R.id.btn_next);
        // Disabled until the first edit produces text.
        mNextBtn.setEnabled(false);
        mNextBtn.setOnClickListener(v -> {
            // The text is sent exactly as typed, without trimming.
            String nickName = mNickNameEditTxt.getEditableText().toString();
            callRequestNickNameCompare(nickName);
        });
    }

    private void setNextButtonActive(boolean isActive) {
            HpmContext ctx = getHpmContext();
            Drawable background = isActive ?
                    ContextCompat.getDrawable(ctx, R.drawable.shape_radius_button_blue) :
                    ContextCompat.getDrawable(ctx, R.drawable.shape_radius_button_gray);
            mNextBtn.setBackground(background);
            mNextBtn.setEnabled(isActive);
    }

    /**
     * ニックネーム比較リクエスト
     */
    private void callRequestNickNameCompare(String nickName) {
        API.Request request = Requestor.getInstance();
        // The server decides whether the nickname matches; only the success or failure callback
        // tells the two cases apart.
        request.nickname_compare(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "nickname_compare.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                nickName
        ).enqueue(new APIEvent<BaseModel>() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                onNickNameCompareSuccess();
            }

            @Override
            public void onFailure(BaseModel baseModel) {
                onNickNameCompareFailed(baseModel);
            }
        });

        // The lock is shown after enqueueing, and both result handlers close it.
        super.showDisplayLockLoading();
    }

    private void onNickNameCompareSuccess() {
        // A match leads straight to the next screen with no dialog.
        super.closeDisplayLockLoading();

        // ニックネームが一致しました。

        // 次の画面へ遷移
        transToNewPasswordSettingActivity();
    }

    private void onNickNameCompareFailed(BaseModel baseModel) {
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(baseModel);
    }

    /**
     * 新パスワード設定Activityへ遷移
     */
    private void transToNewPasswordSettingActivity() {
        Intent intent = new Intent(HpmContext.getInstance(), NewPasswordSettingActivity.class);
        // NewPasswordSettingFragment reads the same key to show its title and, on success, to
        // return to StartActivity instead of finishing.
        intent.putExtra("intent_from_login", true);
        // REQUEST_CHANGE_PASSWORD identifies the result when the password screen returns.
        super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_CHANGE_PASSWORD);
    }
}
