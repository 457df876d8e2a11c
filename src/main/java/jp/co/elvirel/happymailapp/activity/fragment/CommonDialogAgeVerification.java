/*
 * Builds a dialog whose title and message come from the "title_string" and "message_string"
 * arguments, and hides either text view when its value is empty. The yes and no buttons both go
 * through select. Any labels and callback set through the setters are read when the dialog is
 * built or a button is tapped. When a callback is set, tapping a button leaves the dialog open,
 * and closing it is up to the callback's owner. With no callback set, either button closes the
 * dialog itself.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;

/**
 * Dialog asking for age verification, with the server's title and message. Yes (verify) reports 1,
 * No reports 0. The setters must run before the dialog is created.
 */
public class CommonDialogAgeVerification extends DialogFragment {

    /**
     * While this is null, either button simply dismisses the dialog instead of reporting a choice.
     */
    private CommonDialogCallBack selectCallback_ = null;
    /**
     * An empty or null value keeps the label defined in the layout. A non-empty value replaces it
     * when the dialog is built.
     */
    private String yesBtnTitle_ = "";
    private String noBtnTitle_ = "";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CommonDialogYesNo);
        // The width is 95% of the screen width in pixels, truncated. For example, 1080 px gives
        // 1026.
        dialog.getWindow().getAttributes().width = (int) (HpmContext.getInstance().getResources().getDisplayMetrics().widthPixels * 0.95);
        // requestFeature must come before setContentView, or Android throws because content has
        // already been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.common_age_verification_dialog);

        Bundle args = getArguments();
        // Missing arguments and a missing key both yield an empty string, which hides the matching
        // view below.
        String titleText = args == null ? "" : args.getString("title_string", "");
        String messageText = args == null ? "" : args.getString("message_string", "");

        TextView titleTextView = dialog.findViewById(R.id.common_age_verification_dialog_tv_title);
        titleTextView.setText(titleText);
        titleTextView.setVisibility(titleText == null || titleText.isEmpty() ? View.GONE : View.VISIBLE);
        TextView messageTextView = dialog.findViewById(R.id.common_age_verification_dialog_tv_message);
        messageTextView.setText(messageText);
        messageTextView.setVisibility(messageText == null || messageText.isEmpty() ? View.GONE : View.VISIBLE);

        Button btnYes = dialog.findViewById(R.id.common_age_verification_dialog_btn_yes);
        Button btnNo = dialog.findViewById(R.id.common_age_verification_dialog_btn_no);
        if (yesBtnTitle_ != null && !yesBtnTitle_.isEmpty()) btnYes.setText(yesBtnTitle_);
        if (noBtnTitle_ != null && !noBtnTitle_.isEmpty()) btnNo.setText(noBtnTitle_);
        btnYes.setOnClickListener(v -> select(1));
        btnNo.setOnClickListener(v -> select(0));
        return dialog;
    }

    /**
     * Reports 1 or 0 to the callback without dismissing. Only when no callback is set does the
     * dialog close itself. dismissAllowingStateLoss avoids an exception if the tap arrives after
     * the activity has saved its state.
     */
    private void select(int selectId) {
        if (selectCallback_ != null) {
            selectCallback_.onResultCallBack(selectId);
        } else {
            dismissAllowingStateLoss();
        }
    }

    public void setSelectCallBacks(CommonDialogCallBack callback) {
        this.selectCallback_ = callback;
    }

    public void setBtnYesTitle(String title) {
        this.yesBtnTitle_ = title;
    }

    public void setBtnNoTitle(String title) {
        this.noBtnTitle_ = title;
    }
}
