/*
 * Shows one image in a dialog at 95% of the screen width. The source is chosen in this order: a
 * set bitmap first, then an http or https path loaded with Glide, then any other non-empty path
 * decoded through ImageUtils.getAlignImage. When neither a bitmap nor a path is set, the image
 * view keeps whatever the layout defines. The cancel frame and the Back key both close the dialog.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.ImageUtils;

/**
 * Shows one picture in a dialog, from a bitmap, a local file path or a URL. The image must be set
 * before the dialog is created, because it is read only in onCreateDialog.
 */
public class CommonDialogImagePreview extends DialogFragment {
    private Bitmap bitmap_ = null;
    /**
     * This field is never null, because setImageFromPath turns null into "". The startsWith and
     * isEmpty calls below therefore always get a string.
     */
    private String imagePath_ = "";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(this.getActivity(), R.style.CommonDialogFromBottom);
        DisplayMetrics dm = HpmContext.getInstance().getResources().getDisplayMetrics();

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.common_image_dialog);

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        // The dialog is centred and 95% of the screen wide. For example, 1080 px gives 1026.
        layoutParams.width = (int) (dm.widthPixels * 0.95);

        ImageView imageView = dialog.findViewById(R.id.common_imagedialog_iv_image);
        // A bitmap takes precedence, so a path set at the same time is ignored.
        if (bitmap_ != null) {
            imageView.setImageBitmap(bitmap_);
        } else if (imagePath_.startsWith("http://") || imagePath_.startsWith("https://")) {
            // Glide fetches the URL in the background and fills the view when it arrives, so the
            // dialog can appear before the image does.
            Glide.with(HpmContext.getInstance()).load(imagePath_).into(imageView);
        } else if (!imagePath_.isEmpty()) {
            // Any non-empty path that is not an http(s) URL is treated as a local file.
            imageView.setImageBitmap(ImageUtils.getAlignImage(imagePath_));
        }

        dialog.findViewById(R.id.common_imagedialog_frame_cancel).setOnClickListener(view -> dismissAllowingStateLoss());
        dialog.setOnKeyListener((d, keyCode, event) -> {
            // Back closes only this dialog.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismissAllowingStateLoss();
                // Returning true consumes the key, so Back goes no further than this dialog. All
                // other keys return false and are handled normally.
                return true;
            }
            return false;
        });
        return dialog;
    }

    /**
     * Takes precedence over any path. It must be set before the dialog is created.
     */
    public void setImageFromBitmap(Bitmap bitmap) {
        this.bitmap_ = bitmap;
    }

    /** A local file path, or an http(s) URL. */
    public void setImageFromPath(String path) {
        this.imagePath_ = path == null ? "" : path;
    }
}
