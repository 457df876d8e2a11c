/*
 * Runs a live camera preview for photographing an identity document, with a mask overlay, red
 * frame, title and sample frame all chosen by the attestation type from the fragment arguments.
 * The camera helper is created and opened when the TextureView's surface becomes available, then
 * closed and dropped when the surface is destroyed. When the camera opens, its preview size sets
 * the preview area's minimum height. The capture button scales the current preview frame and the
 * mask to their on-screen sizes and lays the mask over the frame. It saves the result as a
 * timestamped JPEG and opens the confirm screen with the saved path, while the guide text opens
 * album selection instead.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.Date;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.AttestationPhotoConfirmActivity;
import jp.co.elvirel.happymailapp.activity.AttestationSendPhotoActivity;
import jp.co.elvirel.happymailapp.constants.AttestationType;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.ImageUtils;
import jp.co.elvirel.happymailapp.utils.PreviewCaptureCompat;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

public class AttestationMaskPhotoFragment extends BaseFragment {
    /**
     * onCreate replaces this with the type from the arguments. Every image and name resource set
     * in intiView comes from it, so it must be set before the view is built.
     */
    private AttestationType mAttestationType = AttestationType.Invalid;

    /**
     * Non-null only while the preview surface exists. The capture button does nothing while it is
     * null.
     */
    private PreviewCaptureCompat mCaptureCompat;
    private FrameLayout mPreviewArea;
    private TextureView mPreviewView;
    private ImageView mMaskView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        // The arguments are read without a null check, so the fragment must be created with a
        // Bundle holding intent_attestation_type.
        mAttestationType = AttestationType.getEnum(bundle.getInt("intent_attestation_type"));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attestation_mask_photo, container, false);
        intiView(view);

        ReproUtils.autoMask(view, getClass().getSimpleName());
        return view;
    }

    private void intiView(View view) {
        // 赤枠の設置
        ((ImageView)view.findViewById(R.id.attestation_sample_red_frame_image)).setImageResource(mAttestationType.getRedFrameImgRes());
        // タイトルの設定
        ((TextView)view.findViewById(R.id.attestation_name_text)).setText(mAttestationType.getNameRes());
        // プレビュー領域の高さの調整のために保持
        mPreviewArea = (FrameLayout)view.findViewById(R.id.preview_area);
        // プレビュー画面を初期化
        initPreviewView(view);
        // マスクイメージ
        initMaskView(view);
        // 見本
        initPhotoFrameView(view);
        // ガイドテキスト
        ((TextView) view.findViewById(R.id.txt_guide)).setOnClickListener(v -> transToSendPhotoActivity());
        // カメラボタン
        ((Button) view.findViewById(R.id.btn_capture)).setOnClickListener(v -> {
            // A press before the surface is ready, or after it is destroyed, is ignored.
            if (mCaptureCompat != null) {
                // 背景画像のスケーリング
                Bitmap previewBmp = ImageUtils.getScaledBitmap(mCaptureCompat.getPreviewBitmap(),
                        mPreviewView.getMeasuredWidth(), mPreviewView.getMeasuredHeight());
                // マスクイメージのスケーリング
                Bitmap maskBmp = ImageUtils.getScaledBitmap(
                        ImageUtils.drawableToBitmap(mMaskView.getDrawable())
                        , mMaskView.getMeasuredWidth(), mMaskView.getMeasuredHeight());
                // Giving the mask the preview's density stops the mask from being rescaled by a
                // density ratio when it is drawn onto the preview.
                maskBmp.setDensity(previewBmp.getDensity());
                // 2枚目のイメージを1枚目のイメージにかぶせる
                Bitmap compositeImg = ImageUtils.getCombinedBitmap(previewBmp, maskBmp,
                        mMaskView.getLeft() - mPreviewView.getLeft(),
                        mMaskView.getTop() - mPreviewView.getTop());
                // 合成後のファイルを保存
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                // The name changes only once per second, so the timestamp separates captures made
                // at least a second apart.
                String formattedDate = sdf.format(new Date());
                String filePath = ImageUtils.saveBitmapToLocal(HpmContext.getInstance(), compositeImg
                        , "attestation_image_" + formattedDate + ".jpg");
                // Only a non-empty path moves on. An empty one leaves the user on this screen with
                // no message.
                if (filePath.length() > 0) {
                    // 成功の場合、確認画面に遷移
                    transToPhotoConfirmActivity(filePath);
                }
            }
        });
    }

    private void initPreviewView(View view) {
        mPreviewView = (TextureView) view.findViewById(R.id.view_preview);
        mPreviewView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // The camera is opened only once the surface exists, because the helper renders
                // its preview into this TextureView.
                mCaptureCompat = new PreviewCaptureCompat(cameraStateCallback, mPreviewView);
                mCaptureCompat.openCamera();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Dropping the helper here makes the capture button inert until a new surface
                // arrives and a new helper is created.
                if (null != mCaptureCompat) {
                    mCaptureCompat.closeCamera();
                    mCaptureCompat = null;
                }
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    /**
     * Passed to each PreviewCaptureCompat created when the surface appears, and invoked with the
     * opened preview's size.
     */
    private final PreviewCaptureCompat.CameraStateCallback cameraStateCallback = new PreviewCaptureCompat.CameraStateCallback() {
        @Override
        public void onOpened(int width, int height) {
            // プレビューの高さが必要で、プレビューのサイズが設定されてから更新を行う
            mPreviewArea.post(() -> {
                // Posting runs the calculation on the UI thread after pending layout, so getWidth
                // is measured. For example, an area 1080 wide with a 1440x1080 preview gives 1080
                // * 1080 / 1440 = 810 as the minimum height.
                int maxHeight = (int)((double)mPreviewArea.getWidth() * ((double)height / (double)width));
                mPreviewArea.setMinimumHeight(maxHeight);
            });
        }

        @Override
        public void onClosed() {
        }
    };

    private void initMaskView(View view) {
        mMaskView = (ImageView)view.findViewById(R.id.view_mask);
        // At capture time this drawable is converted to a bitmap and scaled to the mask view's
        // measured size.
        mMaskView.setImageResource(mAttestationType.getMaskImgRes());
    }

    private void initPhotoFrameView(View view) {
        ((ImageView)view.findViewById(R.id.view_photo_frame)).setImageResource(mAttestationType.getPhotoFrameImgRes());
    }

    /**
     * 合成後のイメージファイルのパスを渡して、確認画面表示に遷移
     *
     * @param photoPath イメージファイルのパス
     */
    private void transToPhotoConfirmActivity(String photoPath) {
        // These are the same key names AttestationPhotoConfirmFragment reads from its arguments
        // for the path and type.
        Intent intent = new Intent(HpmContext.getInstance(), AttestationPhotoConfirmActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("intent_attestation_photo_path", photoPath);
        bundle.putInt("intent_attestation_type", mAttestationType.getValue());
        intent.putExtras(bundle);
        super.callStartActivitySlideInTransition(intent);
    }

    /**
     * アルバムから選択画面に遷移
     */
    private void transToSendPhotoActivity() {
        // Only the type's int value is passed; the album screen receives no image path.
        Intent intent = new Intent(HpmContext.getInstance(), AttestationSendPhotoActivity.class);
        intent.putExtra("intent_attestation_type", mAttestationType.getValue());
        super.callStartActivitySlideInTransition(intent);
    }
}
