/*
 * Full-screen dialog shown when age verification completes. Creating the dialog first sends an
 * update_display_once request carrying the device id and "1" and ignores its result, then inflates
 * the layout and wires both buttons to dismiss. The guide text and the mileage description depend
 * on the member's sex, which is read once when the popup object is constructed. onStart then makes
 * the window full screen with a transparent background.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.ImageUtils;

public class AgeVerificationCompletedPopup extends DialogFragment {

    /**
     * Captured at construction, so later changes in the shared context do not affect a popup that
     * already exists.
     */
    private final boolean mIsMemberSexMale = HpmContext.getInstance().isSelfSexMale();

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Runs on every dialog creation, including when the fragment is recreated, so one popup
        // can send the request more than once.
        callRequestUpdateDisplayOnce();
        final Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_age_verification_complete);
        initView(dialog);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // With no dialog or window, the styling is skipped and the defaults remain.
        if (dialog == null) {
            return;
        }
        final Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The transparent background and match-parent size let the popup layout fill the screen in
        // place of the default dialog background.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void initView(Dialog dialog) {
        //閉じるボタン
        ImageButton btnCancel = dialog.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(v -> dismiss());
        // 完了
        Button btnFinish = dialog.findViewById(R.id.btn_close);
        btnFinish.setOnClickListener(v -> dismiss());
        // バナー
        ImageUtils.setRoundedTopCornersProvider((ImageView) dialog.findViewById(R.id.bnr_completed_verification), 10.0F);
        // 説明文
        TextView mTxtMsg = dialog.findViewById(R.id.txt_msg);
        mTxtMsg.setText(mIsMemberSexMale ?
                R.string.string_age_verify_comp_guide_male :
                R.string.string_age_verify_comp_guide_female
        );
        TextView txtMileageDesc = dialog.findViewById(R.id.txt_mileage_desc);
        // The mileage description is hidden for male members and shown otherwise.
        txtMileageDesc.setVisibility(mIsMemberSexMale ? View.GONE : View.VISIBLE);
    }

    private void callRequestUpdateDisplayOnce() {
        Requestor.getInstance()
                .update_display_once(
                        EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_display_once.php"),
                        HpmContext.getInstance().getHpmDeviceId(),
                        "1"
                )
                .enqueue(new APIEvent<BaseModel>() {
                    // Success is ignored, and so is failure below; the call is enqueued, so the
                    // dialog is built without waiting for it.
                    @Override
                    public void onSuccess(@NonNull BaseModel entity) {
                        // NOP
                    }

                    @Override
                    public void onFailure(@NonNull BaseModel errorEntity) {
                        // NOP
                    }
                });
    }
}
