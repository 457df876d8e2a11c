/*
 * Lets the user draw over a photo and saves the drawing, photo included, as a PNG. The photo path
 * and a number come from the fragment arguments. The image is loaded, turned upright if it is
 * wider than tall, and shown both in a sizing ImageView and as the background of the drawing view.
 * On the first usable layout pass the drawing view is resized to the largest size that keeps the
 * image's aspect ratio inside that ImageView. Stroke width is shared by the canvas and a sample
 * text and moves in steps of 10; the next button saves, then asks the host activity to close.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.FileOutputStream;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.PhotoPaintActivity;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.CanvasHandPaintView;
import jp.co.elvirel.happymailapp.customview.PressableImageButton;
import jp.co.elvirel.happymailapp.utils.ImageUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.TerminalUtils;

public class PhotoPaintFragment extends BaseFragment {

	/**
	 * Starting stroke width, and also the smallest width the shrink button leaves in place.
	 */
	private static final int LINE_SIZE_DEF = 10;
	private ImageView ivSize_ = null;
	private CanvasHandPaintView canvasHandPaintView_ = null;
	private int no_ = -1;
	private String imagePathOrigin_ = "";
	/**
	 * Starts equal to the original path and changes only after a successful save, so
	 * getPaintedImagePath returns the original path when nothing was written.
	 */
	private String paintedImagePath_ = "";
	private TextView mSampleDotText;
	private PressableImageButton mResizeSmallButton;
	private PressableImageButton mResizeBigButton;
	private int lineSize_ = LINE_SIZE_DEF;
	/**
	 * Limits the canvas sizing in the layout listener to one run; onActivityCreated sets it back
	 * to true.
	 */
	private boolean needInit_ = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Requires arguments carrying "no" and "path"; both fields must be set before initControls
		// reads imagePathOrigin_.
		no_ = getArguments().getInt("no");
		paintedImagePath_ = imagePathOrigin_ = getArguments().getString("path");

		View view = inflater.inflate(R.layout.fragment_photo_paint, container, false);
		ReproUtils.autoMask(view, getClass().getSimpleName());

		initControls(view);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// onActivityCreated runs after onCreateView, so this re-arms the one-time sizing for the
		// next layout pass.
		needInit_ = true;
	}

	private void initControls(View view) {
		ivSize_ = (ImageView) view.findViewById(R.id.fragment_photo_paint_iv_size);

		// エラー発生時にわかりやすいよう　＠ファイルパスログする
		FirebaseCrashlytics.getInstance().setCustomKey("photoPaint_imagePathOrigin", imagePathOrigin_); // 画像ファイルパス
		Bitmap img = ImageUtils.getAlignImage(imagePathOrigin_);

		if (img == null) {
			// A null image means loading failed: a dialog is shown, and the activity is finished
			// when the dialog returns. This only happens when the host is a PhotoPaintActivity.
			final FragmentActivity act = getActivity();
			if (act instanceof PhotoPaintActivity) {
				((PhotoPaintActivity) act).showSimpleDialog("", HpmContext.getInstance().getResources().getString(R.string.notice_get_image_path_failed_1), new CommonDialogCallBack() {
					@Override
					public void onResultCallBack(int result) {
						// getActivity is read again inside the callback because the fragment can
						// be detached by the time the dialog returns.
						final Activity activity = getActivity();
						if (activity != null) {
							activity.finish();
						}
					}
				});
			}
		}
		else {
			// Landscape images are rotated 90 degrees, so a 1600x1200 photo becomes 1200x1600 and
			// the canvas always works in portrait.
			if (img.getWidth() > img.getHeight()) {
				img = ImageUtils.rotateBitmap(img, 90); // 横幅大で画像が入ってきたら、縦に回転
			}

			ivSize_.setImageBitmap(img);
		}

		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener fires on every layout pass. The drawable check skips passes where
				// no image was set, and needInit_ stops the work after the first real run.
				if (needInit_ && ivSize_.getDrawable() != null) {
					needInit_ = false;
					final Rect boundsOriginal = ivSize_.getDrawable().getBounds();
					// Takes the scale that fits both sides. For example, an ImageView of 1080x1500
					// and bounds of 1200x1600 give 0.9 and 0.9375; the minimum is 0.9, so the
					// canvas becomes 1080x1440.
					final float percent = Math.min(ivSize_.getWidth() / (float) boundsOriginal.width(), ivSize_.getHeight() / (float) boundsOriginal.height());
					canvasHandPaintView_.getLayoutParams().width = (int) (boundsOriginal.width() * percent);
					canvasHandPaintView_.getLayoutParams().height = (int) (boundsOriginal.height() * percent);
				}
			}
		});

		// Assigned after the listener is registered but before any layout pass, so the listener
		// always sees a non-null canvas.
		canvasHandPaintView_ = (CanvasHandPaintView) view.findViewById(R.id.fragment_photo_paint_canvas);
		if (img != null) {
			// The photo becomes the canvas background, so the drawing cache taken in saveImage
			// holds the photo under the strokes.
			final BitmapDrawable d = new BitmapDrawable(HpmContext.getInstance().getResources(), img);

			// setBackground exists from API 16; older devices use setBackgroundDrawable.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				canvasHandPaintView_.setBackground(d);
			}
			else {
				canvasHandPaintView_.setBackgroundDrawable(d);
			}
		}

		// 線の太さを設定
		canvasHandPaintView_.setStrokeWidth(lineSize_);

		view.findViewById(R.id.fragment_photo_paint_btn_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				canvasHandPaintView_.allDelete();
			}
		});

		mResizeSmallButton = view.findViewById(R.id.fragment_photo_paint_btn_linesize_small);
		mResizeSmallButton.setOnClickListener(v -> onResizeSmallButtonClick());

		mResizeBigButton = view.findViewById(R.id.fragment_photo_paint_btn_linesize_big);
		mResizeBigButton.setOnClickListener(v -> onResizeBigButtonClick());

		view.findViewById(R.id.btn_next).setOnClickListener(v -> {
			// Saving happens before closing, so getPaintedImagePath already holds the new path
			// while the activity closes.
			saveImage();
			FragmentActivity activity = getActivity();
			if (activity instanceof PhotoPaintActivity) {
				((PhotoPaintActivity) activity).closeActivity();
			}
		});

		mSampleDotText = view.findViewById(R.id.fragment_photo_paint_tv_sample);
		// The sample text is 70% of the stroke width, e.g. width 10 gives text size 7.
		mSampleDotText.post(() -> mSampleDotText.setTextSize(lineSize_ - lineSize_ * 0.3f));
	}

	private void onResizeSmallButtonClick() {
		// Shrinks only from 11 upward, so widths go 50, 40, … down to 10 and stop there.
		if (lineSize_ >= 11) {
			lineSize_ -= 10;
			canvasHandPaintView_.setStrokeWidth(lineSize_);
			mSampleDotText.setTextSize(lineSize_ - lineSize_ * 0.3f);
		}
	}

	private void onResizeBigButtonClick() {
		// Grows only while below 50, so the steps are 10, 20, 30, 40, 50.
		if (lineSize_ < 50) {
			lineSize_ += 10;
			canvasHandPaintView_.setStrokeWidth(lineSize_);
			mSampleDotText.setTextSize(lineSize_ - lineSize_ * 0.3f);
		}
	}

	/**
	 * @return 識別番号
	 */
	public int getNo() {
		return no_;
	}

	/**
	 * @return 加工後の画像のパス
	 */
	public String getPaintedImagePath() {
		return paintedImagePath_;
	}

	/**
	 * @return 加工前の画像のパス
	 */
	public String getOriginalImagePath() {
		return imagePathOrigin_;
	}

	/**
	 * 加工済み画像を保存する
	 */
	private void saveImage() {
		// 加工をした画像をPNGで保存しておく
		canvasHandPaintView_.setDrawingCacheEnabled(true);

		// The cache is copied before caching is turned off, so the bitmap stays usable after the
		// next line.
		final Bitmap bitmap = Bitmap.createBitmap(canvasHandPaintView_.getDrawingCache());
		canvasHandPaintView_.setDrawingCacheEnabled(false);

		// The path is replaced only after the file is written. If writing fails, the exception is
		// only logged and the path keeps its previous value.
		final String path = TerminalUtils.getOutputMediaFileUri(HpmContext.getInstance(), TerminalUtils.MEDIA_TYPE_ATTESTATION_IMAGE).getPath();

		// try-with-resources closes the stream whether compress succeeds, fails or throws.
		try (final FileOutputStream fos = new FileOutputStream(path)) {
			// PNG is lossless, so the quality argument has no effect. The path is updated only
			// when compress reports success.
			if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
				fos.flush();
				paintedImagePath_ = path;
			}
		}
		catch (Exception e) {
			LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":_Exception@" + Log.getStackTraceString(e));
		}
	}
}
