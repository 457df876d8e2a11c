/*
 * Shows a full-screen notice that the user cannot cancel. It has an image with rounded top
 * corners, a checkbox and an OK button. The checkbox state lives in mIsChecked; icon and row taps
 * toggle it through switchCheck, which also swaps the icon. On dismissal the listener from
 * setOnDismissListener receives the final checkbox state.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.ImageUtils;

/**
 * Dialog 制限告知ダイアログ
 */
public class DialogNotifyFreeTypeOver extends DialogFragment {
    /**
     * Starts false and is only changed by switchCheck. Its value at dismissal is what the listener
     * receives.
     */
    private boolean mIsChecked = false;
    private ImageButton mCheckBtn;
    private OnDismissListener mDismissListener;

    /**
     * Receives only the checkbox state, since OK is the only way to close the dialog.
     */
    @FunctionalInterface
    public interface OnDismissListener{
        void onDismiss(boolean isChecked);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_notify_free_type_over);

        ImageView imageView = dialog.findViewById(R.id.image_type);
        // Rounds only the top corners of the image, with a radius argument of 10.0f passed to
        // ImageUtils.
        ImageUtils.setRoundedTopCornersProvider(imageView,10.0f);

        // mCheckBtn must be assigned here before any tap reaches switchCheck, which sets its
        // background.
        mCheckBtn = dialog.findViewById(R.id.btn_check);
        mCheckBtn.setOnClickListener(view -> {
            switchCheck();
        });

        // The row around the checkbox also toggles it, so either tap flips the same flag.
        LinearLayout checkLayout = dialog.findViewById(R.id.area_check);
        checkLayout.setOnClickListener(view -> {
            switchCheck();
        });

        Button okButton = dialog.findViewById(R.id.btn_ok);
        // OK only dismisses. The checkbox state reaches the caller through onDismiss, not through
        // this handler.
        okButton.setOnClickListener(view -> dismiss());

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Back and outside touches are ignored, so OK is the only exit.
        setCancelable(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        final Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }

        Window dialogWindow = dialog.getWindow();

        // The full-screen flag, transparent background and MATCH_PARENT size let the layout's own
        // drawing form the visible dialog.
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Flips the flag and shows the matching on/off icon. An even number of taps leaves it false.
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
     * Calls the listener after super with the current checkbox state. Without a listener the state
     * is dropped.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(mDismissListener != null){
            mDismissListener.onDismiss(mIsChecked);
        }
    }

    /**
     * Must be called before dismissal for the state to be delivered.
     */
    public void setOnDismissListener(OnDismissListener listener){
        mDismissListener = listener;
    }
}
