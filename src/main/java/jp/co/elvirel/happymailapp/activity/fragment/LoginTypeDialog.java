/*
 * Shows a centred pop-up built from argument strings: a top image, two member thumbnails, a
 * message, a profile button, and an optional second message with its own button. onCreateDialog
 * sets up the window and wires the click handlers. onResume fills in the text and starts the image
 * loads, while the content frame stays hidden behind the host activity's loading lock. Each
 * downloadImage call raises loadedCountMax, each successful load raises loadedCount through
 * onImageLoaded, and the frame appears when the two match; a failed load instead closes the lock
 * and the dialog. Button taps are passed to the Listener given to setListener.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.ImageUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.TextSizeUtils;

/**
 * LoginTypeDialog
 * <p>
 * Loginタイミングで出すタイプ入力の誘導ダイアログ
 */
public class LoginTypeDialog extends DialogFragment {

    /**
     * Callbacks for the three buttons. With no listener set, taps on the profile and type buttons
     * do nothing, while close still dismisses the dialog.
     */
    public interface Listener {
        void onCloseBtn();

        void onProfBtn(String memberSeqId);

        void onTypeBtn();
    }

    private ConstraintLayout dialogFrame_ = null;
    private LinearLayout otherFrame_ = null;
    private ImageView ivTop_ = null; //背景の上部のイメージ
    private ShapeableImageView ivMyThumb_ = null; //左側のイメージ（自分側）
    private ShapeableImageView ivToThumb_ = null; //右側のイメージ（相手側）
    private TextView tvTypeMsg = null;
    private TextView tvOtherMsg = null;
    private ImageButton btnClose_ = null;
    private ImageButton btnProfile_ = null;
    private ImageButton btnOther_ = null;

    private Listener listener_ = null;
    private Context context_ = null;
    private Dialog dialog_ = null;

    /**
     * loadedCount counts images already shown. loadedCountMax counts requests started, plus one
     * extra hold while onResume runs. The frame is revealed when the two are equal.
     */
    private int loadedCount = 0;
    private int loadedCountMax = 0;


    /**
     * Pixel sizes computed in onResume from the screen height and applied with COMPLEX_UNIT_PX
     * rather than sp.
     */
    private float tvTypeMsgSize_;
    private float tvOtherMsgSize_;

    private LoaderManager imageLoaderManager_;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog_ = new Dialog(getActivity(), R.style.CommonDialogYesNo);

        // Seventy percent of the screen width in pixels, truncated to an int; a display 1080 px
        // wide gives 756.
        final int DIALOG_TARGET_WIDTH = (int) (HpmContext.getInstance().getResources().getDisplayMetrics().widthPixels * 0.7);

        imageLoaderManager_ = getActivity().getSupportLoaderManager();

        // requestFeature must come before setContentView, or the window rejects it.
        dialog_.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog_.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Colour value 0 is fully transparent, so only the layout's own shapes are drawn.
        dialog_.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog_.setContentView(R.layout.login_type_dialog);
        // The attributes object is changed in place, giving a centred window of the computed
        // width.
        WindowManager.LayoutParams windowLayoutParams = dialog_.getWindow().getAttributes();
        windowLayoutParams.gravity = Gravity.CENTER;
        windowLayoutParams.width = DIALOG_TARGET_WIDTH;

        context_ = dialog_.getContext();

        dialogFrame_ = dialog_.findViewById(R.id.login_type_dialog_outframe);
        otherFrame_ = dialog_.findViewById(R.id.login_type_dialog_other_frame);
        ivTop_ = dialog_.findViewById(R.id.login_type_dialog_iv_top);
        ivMyThumb_ = dialog_.findViewById(R.id.login_type_dialog_iv_my_thumb);
        ivToThumb_ = dialog_.findViewById(R.id.login_type_dialog_iv_to_thumb);
        tvTypeMsg = dialog_.findViewById(R.id.login_type_dialog_tv_type_msg);
        btnProfile_ = dialog_.findViewById(R.id.login_type_dialog_btn_profile);
        tvOtherMsg = dialog_.findViewById(R.id.login_type_dialog_tv_other_msg);
        btnOther_ = dialog_.findViewById(R.id.login_type_dialog_btn_other);
        btnClose_ = dialog_.findViewById(R.id.login_type_dialog_btn_close);


        // Read once here and captured by the profile click handler, so the arguments bundle must
        // already hold this key when the dialog is created.
        final String memberSeqId = getArguments().getString("member_seq_id");
        btnClose_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog_ != null) {
                    try {
                        // The dialog is dismissed before the listener is told. An exception from
                        // either step is printed and not rethrown.
                        dismissAllowingStateLoss();
                        if (listener_ != null) {
                            listener_.onCloseBtn();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        btnProfile_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener_ != null) {
                    listener_.onProfBtn(memberSeqId);
                }
            }
        });

        btnOther_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener_ != null) {
                    listener_.onTypeBtn();
                }
            }
        });


        return dialog_;
    }


    /**
     * onResume.
     */
    @Override
    public void onResume() {
        super.onResume();


        // The content stays hidden, while keeping its layout space, until every image has loaded.
        // The host must be a BaseFragmentActivity for this cast to succeed.
        dialogFrame_.setVisibility(View.INVISIBLE);
        ((BaseFragmentActivity) getActivity()).showDisplayLockLoading();


        String typeMsg = getArguments().getString("type_msg");
        final String otherMsg = getArguments().getString("other_msg");
        String topImg = getArguments().getString("top_img");
        String myMemberThumbnail = getArguments().getString("my_member_thumbnail");
        String toMemberThumbnail = getArguments().getString("to_member_thumbnail");
        String profileBtn = getArguments().getString("profile_btn");
        String typeBtn = getArguments().getString("type_btn");
        String mySex = getArguments().getString("my_member_sex");
        String toSex = getArguments().getString("to_member_sex");

        tvTypeMsg.setText(typeMsg);
        tvOtherMsg.setText(otherMsg);

        tvTypeMsgSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_18dp);
        tvOtherMsgSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_10dp);
        tvTypeMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTypeMsgSize_);
        tvOtherMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvOtherMsgSize_);

        // Held open until every request below has been started, so cached images delivered at once
        // cannot reveal the content early.
        loadedCountMax++;
        LogUtils.d("Mylog", "----LoginTypeDialog:top_img:" + topImg);
        // Each downloadImage call adds one to loadedCountMax. A thumbnail with an empty URL uses a
        // local placeholder and adds nothing.
        downloadImage(ivTop_, topImg);

        LogUtils.d("Mylog", "----LoginTypeDialog:my_member_thumbnail:" + myMemberThumbnail);
        setMemberThumbnail(ivMyThumb_, myMemberThumbnail, mySex);

        LogUtils.d("Mylog", "----LoginTypeDialog:to_member_thumbnail:" + toMemberThumbnail);
        setMemberThumbnail(ivToThumb_, toMemberThumbnail, toSex);

        LogUtils.d("Mylog", "----LoginTypeDialog:profile_btn:" + profileBtn);
        downloadImage(btnProfile_, profileBtn);


        // The second message decides whether the second frame and its button image are used. When
        // the message is empty, the frame is removed from layout and no request is started for its
        // button.
        if (!otherMsg.equals("")) {
            otherFrame_.setVisibility(View.VISIBLE);
            LogUtils.d("Mylog", "----LoginTypeDialog:type_btn:" + typeBtn);
            downloadImage(btnOther_, typeBtn);

        } else {
            otherFrame_.setVisibility(View.GONE);
        }
        // Drops the hold. With all five images requested, the count goes 1, 6, then 5, and the
        // frame appears on the fifth onImageLoaded. If every load already finished during this
        // method, the check below shows the frame now.
        loadedCountMax--;
        if (loadedCount == loadedCountMax) {
            dialogFrame_.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the member's image from its URL, or, when the URL is empty, a local placeholder chosen
     * from the member's sex and the user's own sex. The placeholder gets 3 px padding and corners
     * of 8 dp, which is 16 px at density 2.0.
     */
    private void setMemberThumbnail(ShapeableImageView view, String url, String sex) {
        DisplayMetrics metrics = HpmContext.getInstance().getResources().getDisplayMetrics();
        if (url.isEmpty()) {
            //デフォルト画像を表示
            view.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(ImageUtils.getOtherHolder(sex, HpmContext.getInstance().isSelfSexMale())));
            view.setPadding(3, 3, 3, 3);
            view.setShapeAppearanceModel(view.getShapeAppearanceModel()
                    .toBuilder().setTopLeftCorner(CornerFamily.ROUNDED, metrics.density * 8).setTopRightCorner(CornerFamily.ROUNDED, metrics.density * 8)
                    .setBottomLeftCorner(CornerFamily.ROUNDED, metrics.density * 8).setBottomRightCorner(CornerFamily.ROUNDED, metrics.density * 8).build());
        } else {
            // Only this path counts toward loadedCountMax; the placeholder branch above is shown
            // at once.
            downloadImage(view, url);
        }
    }

    private void downloadImage(ImageView imageView, String url) {
        // Counted before the request starts, so a result delivered synchronously is already
        // included in the total.
        loadedCountMax++;
        try {
            // Glide loads into the view using the application context, fit-centre scaling and
            // automatic disk caching.
            Glide.with(HpmContext.getInstance()).load(url).fitCenter().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                    Target<Drawable> target, boolean isFirstResource) {
                            // Returning false leaves the failure to Glide's own handling on the
                            // target. The dialog is closed as for any other load error.
                            onLoadError();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            // Because true is returned below, Glide does not set the drawable
                            // itself. The view receives the converted bitmap instead, and a failed
                            // conversion is treated as a load error.
                            Bitmap bitmap = ImageUtils.drawableToBitmap(resource);
                            if (bitmap != null) {
                                imageView.setImageBitmap(bitmap);
                                onImageLoaded();
                            } else {
                                onLoadError();
                            }
                            return true;
                        }
                    }).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A single failed image ends the whole pop-up: the loading lock is closed and the dialog
     * dismissed, without calling the listener's close callback.
     */
    private void onLoadError() {
        final FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).closeDisplayLockLoading();
        }

        if (dialog_ != null) {
            try {
                dismissAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // 全画像の読み込みが終わったらダイアログを表示する
    private void onImageLoaded() {
        // Runs once per successful image. The lock is closed on every call, while the frame stays
        // hidden until loadedCount reaches loadedCountMax.
        final FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).closeDisplayLockLoading();
        }
        ++loadedCount;
        if (loadedCount == loadedCountMax) {
            dialogFrame_.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The listener is kept only in this field, so the host must set it for the button callbacks to
     * reach it.
     */
    public void setListener(Listener listener) {
        listener_ = listener;
    }

}//END OF CLASS
