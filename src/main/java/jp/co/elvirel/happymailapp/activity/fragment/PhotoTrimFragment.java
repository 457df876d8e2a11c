/*
 * Lets the user move and zoom a photo behind a square window, then crops that square out of the
 * image and writes it as a PNG. The image path and a screen label come from the fragment
 * arguments. After layout, two bands above and below the window take the height left once a square
 * as wide as the top band is removed from the view's height. The header's right button ends an
 * event and runs saveImage. saveImage maps the view's saved matrix back to image pixels, clamps
 * the square into the image, writes it, and asks the activity to go back.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import java.io.FileOutputStream;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.PhotoTrimActivity;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.PhotoTrimImageView;
import jp.co.elvirel.happymailapp.utils.ImageUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.TerminalUtils;

public class PhotoTrimFragment extends BaseFragment {

	private PhotoTrimImageView ivSize_ = null;
	private FrameLayout flTop_ = null;
	private FrameLayout flBottom_ = null;
	private String imagePathOrigin_ = "";
	private String paintedImagePath_ = "";
	private String whatScreen_ = "";
	/**
	 * Height of each band. It is shared with the image view and subtracted from the matrix's Y
	 * translation in saveImage.
	 */
	private int blockHeight_;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		imagePathOrigin_ = getArguments().getString("path");
		whatScreen_ = getArguments().getString("what_screen");

		View view = inflater.inflate(R.layout.fragment_photo_trim, container, false);
		ReproUtils.autoMask(view, getClass().getSimpleName());

		initControls(view);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected void setHeaderCallBacks() {
		CommonHeaderCallBack commonHeaderCallBack = new CommonHeaderCallBack() {
			@Override
			public void onBackBtnPress() {

			}

			@Override
			public void onRightBtn1Press() {

				// イベント解除
				((PhotoTrimActivity)getActivity()).setReproEvent(false, whatScreen_);

				saveImage();
			}

			@Override
			public void onRightBtn2Press() {
			}
		};

		FragmentActivity fragmentActivity = getActivity();
		// Header buttons are wired only when the host is a BaseFragmentActivity; otherwise
		// saveImage is never triggered from here.
		if (fragmentActivity instanceof BaseFragmentActivity) {
			((BaseFragmentActivity)fragmentActivity).setHeaderCallBackFromFragment(commonHeaderCallBack);
		}
	}

	private void initControls(View view) {
		ivSize_ = (PhotoTrimImageView) view.findViewById(R.id.fragment_photo_trim_iv_size);

		Bitmap img = ImageUtils.getAlignImage(imagePathOrigin_);

		// On a null image only the dialog is shown; the bands and the layout listener are never
		// set up.
		if (img == null) {
			final FragmentActivity act = getActivity();
			if (act instanceof PhotoTrimActivity) {
				((PhotoTrimActivity) act).showSimpleDialog("", HpmContext.getInstance().getResources().getString(R.string.notice_get_image_path_failed_1), new CommonDialogCallBack() {
					@Override
					public void onResultCallBack(int result) {
						Activity activity = getActivity();
						if (activity != null) {
							activity.finish();
						}
					}
				});
			}
		}
		else {
			ivSize_.setImage(img);

			flTop_ = (FrameLayout)view.findViewById(R.id.fragment_photo_trim_fl_top);
			flBottom_ = (FrameLayout)view.findViewById(R.id.fragment_photo_trim_fl_bottom);

			view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// For example, a view height of 1500 and a band width of 1080 give
					// (1500-1080)/2 = 210 for each band, leaving a 1080 square between them. This
					// runs on every layout pass.
					blockHeight_ = (ivSize_.getHeight() - flTop_.getWidth()) / 2;
					ivSize_.setBlockHeight(blockHeight_);
					flTop_.getLayoutParams().height = blockHeight_;
					flBottom_.getLayoutParams().height = blockHeight_;
					// requestLayout is needed so the new band heights take effect.
					flTop_.requestLayout();
					flBottom_.requestLayout();
				}
			});
		}
	}

	/**
	 * @return 加工後の画像のパス
	 */
	public String getTrimedImagePath() {
		return paintedImagePath_;
	}

	/**
	 * 加工済み画像を保存する
	 * 正方形の切り抜き範囲を算出
	 */
	private void saveImage() {
		// Loaded the same way as in initControls, so its pixel coordinates match the ones the
		// view's matrix maps.
		final Bitmap image = ImageUtils.getAlignImage(imagePathOrigin_);

		int imageWidth = image.getWidth();
		int imageHeight = image.getHeight();

		// 1. ImageViewのタッチした際の移動後の座標を取得
		Matrix matrix = ivSize_.getSavedImageMatrix();

		float[] matr = new float[9];
		matrix.getValues(matr);

		// ズーム倍率
		float magnifier = Math.max(matr[Matrix.MSCALE_X], matr[Matrix.MSCALE_Y]);
		// 切り抜き矩形の幅
		int cropRectWidth = (int)Math.floor(flTop_.getWidth() / magnifier);

		// X座標
		float xaxis = matr[Matrix.MTRANS_X];
		// Dividing the translation by the scale gives the image x under the window's left edge,
		// negated. For example, scale 2 and transX -300 give -150, so posX is 150, and the crop
		// width is 1080/2 = 540.
		final int xposition = (int)Math.floor(xaxis / matr[Matrix.MSCALE_X]);
		int posX = xposition * -1;

		// Y座標
		float yaxis = matr[Matrix.MTRANS_Y];
		// Y is measured from the window's top, which lies blockHeight_ below the view's top. For
		// example, transY -90, band 210 and scale 2 give (-300)/2 = -150, so posY is 150.
		final int yposition = (int)Math.floor((yaxis - blockHeight_) / matr[Matrix.MSCALE_Y]);
		int posY = yposition * -1;

		// Keeps the square inside the image's width and height.
		if (imageWidth < cropRectWidth) {
			cropRectWidth = imageWidth; // 切り抜き幅を画像内に収める
		}
		if (imageHeight < cropRectWidth) {
			cropRectWidth = imageHeight; // 切り抜き幅を画像内に収める
		}

		// 2. 画像が欠けている場合の補正
		int fallX = checkTrimSize(posX + cropRectWidth, imageWidth); // 横
		int fallY = checkTrimSize(posY + cropRectWidth, imageHeight); // 縦

		posX -= fallX;
		posY -= fallY;

		// 座標がマイナス状態のときの補正
		if (posX < 0) {
			posX = 0;
		}
		if (posY < 0) {
			posY = 0;
		}

		// いざ切り抜き
		try {
			// xとy、正方形
			Bitmap trimedImage = Bitmap.createBitmap(image, posX, posY, cropRectWidth, cropRectWidth, null, true);

			// The path is set before writing. If any step throws, the catch block replaces it with
			// a marker.
			paintedImagePath_ = TerminalUtils.getOutputMediaFileUri(HpmContext.getInstance(), TerminalUtils.MEDIA_TYPE_IMAGE).getPath();
			final FileOutputStream fos = new FileOutputStream(paintedImagePath_);
			trimedImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();

			// 画面を閉じる
			FragmentActivity act = getActivity();
			// The screen is left only when cropping and writing finish without an exception.
			if (act instanceof PhotoTrimActivity) {
				((PhotoTrimActivity) act).pressBackKeyHandleNoRepro();
			}
		}
		catch (Exception e) {
			// A fixed marker string, so getTrimedImagePath does not return a path that may hold a
			// partial file.
			paintedImagePath_ = "failed getting path";
			LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":_Exception@" + Log.getStackTraceString(e));
		}
	}

	/**
	 * Returns how far cond exceeds size, or 0 if it does not. For example, cond 1240 and size 1200
	 * give 40.
	 */
	private int checkTrimSize(int cond, int size) {
		int fall = 0;
		if (cond <= size) {
			LogUtils.d("Mylog", "画像のトリミング補正 なし");
		}
		else {
			LogUtils.d("Mylog", "画像のトリミング補正 有り = " + (cond - size));
			fall = cond - size;
		}
		return fall;
	}
}
