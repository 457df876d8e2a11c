/*
 * Shows a title, a message and an image. Their resource ids are read as ints from the arguments,
 * and each view is hidden when its id is not positive. Both buttons only dismiss the dialog. The
 * one result a caller receives is the dismissal itself, forwarded from onDismiss to the listener
 * set with setOnDismissListener. A caller therefore cannot tell a tap on OK from a tap on close.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.context.HpmContext;

/**
 * Confirmation dialog with a title, a message and an optional image (string and drawable resource
 * ids in the arguments "title_string", "message_string", "intent_image_res_id"); OK and the close
 * button both dismiss it, and the dismiss listener is told.
 */
public class CommonDialogConfirmWithCancel extends DialogFragment {

    /**
     * While this is null, dismissals are not reported to anyone.
     */
    private DialogInterface.OnDismissListener onDismissListener_ = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CommonDialogYesNo);
        // The width is 95% of the screen width. For example, 1080 px gives 1026.
        dialog.getWindow().getAttributes().width = (int) (HpmContext.getInstance().getResources().getDisplayMetrics().widthPixels * 0.95);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.common_confirm_with_cancel_dialog);

        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // These keys hold string resource ids read with getInt. A value stored under the key with
        // another type reads as the default 0, which hides the view.
        setTextOrHide(dialog.findViewById(R.id.common_confirm_with_cancel_dialog_tv_title), args.getInt("title_string", 0));
        setTextOrHide(dialog.findViewById(R.id.common_confirm_with_cancel_dialog_tv_message), args.getInt("message_string", 0));
        ImageView imageView = dialog.findViewById(R.id.common_confirm_with_cancel_dialog_iv_image);
        // -1 (a type without a sample) or no id hides the image.
        int imageRes = args.getInt("intent_image_res_id", -1);
        // Resource ids are positive, so the > 0 test rejects both the -1 default and 0.
        if (imageRes > 0) {
            imageView.setImageResource(imageRes);
        } else {
            imageView.setVisibility(View.GONE);
        }
        dialog.findViewById(R.id.common_confirm_with_cancel_dialog_btn_ok).setOnClickListener(v -> dismissAllowingStateLoss());
        dialog.findViewById(R.id.common_confirm_with_cancel_dialog_btn_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
        return dialog;
    }

    /**
     * Sets the string resource, or hides the view when the id is 0 or negative, so no empty row
     * remains.
     */
    private void setTextOrHide(TextView textView, int resId) {
        if (resId > 0) {
            textView.setText(resId);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener_ = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener_ != null) {
            onDismissListener_.onDismiss(dialog);
        }
    }
}
