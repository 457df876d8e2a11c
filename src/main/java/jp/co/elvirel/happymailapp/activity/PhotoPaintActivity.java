/*
 * Hosts a PhotoPaintFragment, passing it the intent extras, and reports the fragment's state back
 * to the caller when the screen closes. closeActivity returns RESULT_OK with the fragment's no,
 * painted image path and original image path. The back key returns RESULT_CANCELED with only no.
 * Both exits read fragment_, so they rely on loadFragment having run in onCreate. A callback set
 * with setSampleCallback receives the extras of a request 610 result.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.PhotoPaintFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * PhotoPaintActivity.
 */
public class PhotoPaintActivity extends BaseFragmentActivity {
    /**
     * Set by setSampleCallback; while it is null, results are dropped.
     */
    private ActivityResultCallBack sampleCallback_ = null;
    /**
     * Assigned in loadFragment and read at exit time to build the result Intent.
     */
    private PhotoPaintFragment fragment_ = null;
    /**
     * onCreate.
     * @param savedInstanceState : save instance
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_default);

            // Loading Normal View Id set
            super.setLoadingNormalLayoutId(R.id.activity_default_loading_normal);

            // header設定
            final String headerTitle = getString(R.string.verify_attestation_photo_paint_header);
            super.createHeader(headerTitle, false);

            // fragment読み込み
            loadFragment(getIntent().getExtras());

        } catch (Exception e) {
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }

    /**
     * onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * onActivityResult.
     * @param requestCode : request code
     * @param resultCode  : result code
     * @param data        : data
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The same low-16-bit mask as in the other screens, so codes from fragment-started
        // requests still match 610.
        final int requestId = requestCode & 0xffff;
        if (requestId == 610) {
            // Both a registered callback and RESULT_OK are required; otherwise the result is
            // ignored.
            if (sampleCallback_ != null) {
                if (resultCode == RESULT_OK) {
                    final Bundle b = data.getExtras();
                    sampleCallback_.onResultCallBack(b);
                }
            }
        }
    }

    public void setSampleCallback(final ActivityResultCallBack callback_) {
        this.sampleCallback_ = callback_;
    }

    private void loadFragment(final Bundle args) {
        // fragmentをnewする
        fragment_ = new PhotoPaintFragment();
        // fragmentにバンドルを設定する（不要の場合は外す）
        fragment_.setArguments(args);
        // fragmentManagerを取得する
        final FragmentTransaction ft = mFragmentManager.beginTransaction();
        // 必要なviewと置き換える
        ft.replace(R.id.activity_default_container, fragment_, "fragment");
        // replaceの中身を実行させる
        ft.commit();
    }

    /**
     * 物理back key 処理
     *
     * @return true: 処理完了
     */
    @Override
    public boolean pressBackKeyHandle() {
        if (super.backKeyHandleCheck()) {
            final Intent outIntent = new Intent();
            // On cancel the caller still gets no, but none of the image paths.
            outIntent.putExtra("no", fragment_.getNo());
            setResult(RESULT_CANCELED, outIntent);
            finish();
            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
        }

        return true;
    }

    /**
     * Success exit: no, path from getPaintedImagePath and original_path from getOriginalImagePath
     * are read from the fragment at the moment of the call.
     */
    public void closeActivity() {
        final Intent outIntent = new Intent();
        outIntent.putExtra("no", fragment_.getNo());
        outIntent.putExtra("path", fragment_.getPaintedImagePath());
        outIntent.putExtra("original_path", fragment_.getOriginalImagePath());
        setResult(RESULT_OK, outIntent);
        finish();
        overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
    }
}
