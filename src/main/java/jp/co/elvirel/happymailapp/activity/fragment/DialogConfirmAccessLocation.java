/*
 * Asks whether location may be used, with a checkbox that both its icon and its surrounding row
 * toggle. Title and message come from the "title_string" and "message_string" arguments. The
 * yes/no choice and the checkbox state are kept in fields. onDismiss hands both to the listener
 * given through setOnDismissListener. Cancel is disabled, so the dialog closes only through the
 * yes or no button.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.context.HpmContext;

/**
 *
 * 位置情報使用の確認ダイアログ
 */
public class DialogConfirmAccessLocation extends DialogFragment {

    /**
     * Kept as a field so switchCheck can swap this button's background after each toggle.
     */
    ImageButton mCheckBtn;
    /**
     * Both flags start false. mIsPermit becomes true only when the yes button is pressed before
     * dismissal.
     */
    private boolean mIsChecked = false;
    /**
     * Written by the yes/no handlers just before dismiss(), then read in onDismiss.
     */
    private boolean mIsPermit  = false;
    private OnDismissListener mDismissListener;

    /**
     * Receives the final checkbox state and whether yes was chosen.
     */
    @FunctionalInterface
    public interface OnDismissListener{
        void onDismiss(boolean isChecked, boolean isPermit);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Arguments are required and missing ones throw. A missing title or message key falls back
        // to an empty string, so the dialog shows blank text rather than failing.
        Bundle args = getArguments();
        if (args == null) {
            throw new IllegalArgumentException();
        }

        String title = args.getString("title_string", "");
        String message = args.getString("message_string", "");

        Dialog mDialog = new Dialog(getActivity(), R.style.CommonDialogYesNo);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_confirm_access_location);

        TextView titleTextView = (TextView)mDialog.findViewById(jp.co.elvirel.suteki_happy.R.id.txt_title);
        titleTextView.setText(title);

        TextView messageTextView=(TextView)mDialog.findViewById(R.id.txt_msg);
        messageTextView.setText(message);

        mCheckBtn = mDialog.findViewById(R.id.btn_check);
        mCheckBtn.setOnClickListener(view -> {
            switchCheck();
        });

        // The whole row toggles the checkbox as well, so tapping either the icon or its row flips
        // the same state.
        LinearLayout checkLayout = mDialog.findViewById(R.id.frame_check);
        checkLayout.setOnClickListener(view -> {
            switchCheck();
        });

        //「YES」ボタン
        Button setButton = mDialog.findViewById(R.id.btn_permit);
        // mIsPermit is set before dismiss() because onDismiss reads it when the listener is
        // called.
        setButton.setOnClickListener(view -> {
            mIsPermit = true;
            dismiss();
        });

        //「NO」ボタン
        Button cancelButton = mDialog.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(view -> {
            // Explicitly resets to false, so the result is "not permitted" even if yes state were
            // set earlier.
            mIsPermit = false;
            dismiss();
        });

        return mDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Back and outside touches cannot close the dialog, so every dismissal goes through yes or
        // no.
        setCancelable(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Calls the listener after super with the current fields. If no listener was set, the result
     * is dropped.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(mDismissListener != null){
            mDismissListener.onDismiss(mIsChecked,mIsPermit);
        }
    }

    /**
     * Flips the state, then shows the matching icon. Starting from false, one tap gives true with
     * the "on" icon, and a second tap returns to false with the "off" icon.
     */
    private void switchCheck() {
        mIsChecked = !mIsChecked;
        Drawable background = ResourcesCompat
                .getDrawable(
                        HpmContext.getContext().getResources(),
                        mIsChecked? R.drawable.icon_square_check_on: R.drawable.icon_square_check_off,
                        null);
        mCheckBtn.setBackground(background);
    }

    /**
     * Must be called before the dialog is dismissed for the result to be delivered.
     */
    public void setOnDismissListener(OnDismissListener listener){
        mDismissListener = listener;
    }
}
