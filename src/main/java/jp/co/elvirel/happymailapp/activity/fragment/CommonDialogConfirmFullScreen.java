/*
 * Fills the whole window with the shared yes/no layout in its two-button form. The title or
 * message frame is hidden when its argument is missing or empty. A button label is replaced only
 * when its argument is non-empty. A tap dismisses the dialog first and then passes BUTTON_OK or
 * BUTTON_NG to the OnSelectedListener. The listener is read at tap time, so it can be set before
 * or after the dialog is shown.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import jp.co.elvirel.happymailapp.R;

/**
 * 画面全体を覆う 2 択の確認ダイアログ。
 * 引数: "title_string", "message_string", "intent_ok_btn_title", "intent_ng_btn_title"。
 * OK で 0、NG で 1 をリスナーに渡して閉じる
 */
public class CommonDialogConfirmFullScreen extends DialogFragment {

    /**
     * These are the values passed to OnSelectedListener.onSelected: 0 for the OK button and 1 for
     * the NG button.
     */
    public static final int BUTTON_OK = 0;
    public static final int BUTTON_NG = 1;

    public interface OnSelectedListener {
        void onSelected(int buttonType);
    }

    private OnSelectedListener onSelectedListener_ = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CommonDialogYesNo);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.common_yesno_dialog);
        // Setting MATCH_PARENT on both axes, after setContentView, makes the window cover the
        // screen instead of using a percentage width.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // An empty Bundle is used when there are no arguments, so every lookup below returns null
        // and the defaults apply.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        setTextOrHide(dialog.findViewById(R.id.common_yesnodialog_frame_title),
                dialog.findViewById(R.id.common_yesnodialog_tv_title), args.getString("title_string"));
        setTextOrHide(dialog.findViewById(R.id.frame_msg),
                dialog.findViewById(R.id.common_yesnodialog_tv_message), args.getString("message_string"));

        dialog.findViewById(R.id.common_yesnodialog_frame_okonly).setVisibility(View.GONE);
        dialog.findViewById(R.id.common_yesnodialog_frame_yesno).setVisibility(View.VISIBLE);
        Button btnOk = dialog.findViewById(R.id.common_yesnodialog_tv_yes);
        Button btnNg = dialog.findViewById(R.id.common_yesnodialog_tv_no);
        // TextUtils.isEmpty treats both null and "" as empty, so the layout's label is kept in
        // either case.
        if (!TextUtils.isEmpty(args.getString("intent_ok_btn_title"))) {
            btnOk.setText(args.getString("intent_ok_btn_title"));
        }
        if (!TextUtils.isEmpty(args.getString("intent_ng_btn_title"))) {
            btnNg.setText(args.getString("intent_ng_btn_title"));
        }
        btnOk.setOnClickListener(v -> select(BUTTON_OK));
        btnNg.setOnClickListener(v -> select(BUTTON_NG));
        return dialog;
    }

    /**
     * Hides the frame rather than the text view, so the whole block and its spacing disappear. A
     * non-empty text is set on the view inside the frame.
     */
    private void setTextOrHide(View frame, TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            frame.setVisibility(View.GONE);
        } else {
            textView.setText(text);
        }
    }

    private void select(int buttonType) {
        // The dialog is dismissed before the listener runs. Allowing state loss avoids an
        // exception if the tap comes after the activity has saved its state.
        dismissAllowingStateLoss();
        if (onSelectedListener_ != null) {
            onSelectedListener_.onSelected(buttonType);
        }
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        onSelectedListener_ = listener;
    }
}
