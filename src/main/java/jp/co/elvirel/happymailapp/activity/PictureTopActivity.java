/*
 * Hosts PictureTopFragment in the shared default layout under the photo-upload header, and passes
 * results of activities started from this screen to callbacks that the fragment registers through
 * the setters. onActivityResult picks a callback by the low 16 bits of the request code: the
 * literal 610, the album request or the preview request. A preview result whose extras hold a true
 * profile_update_flg raises a flag. The back key reports that flag in the result intent when the
 * activity finishes, so the caller learns whether any preview during this screen's life updated
 * the profile. The header's first right button goes to a handler registered from a fragment.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.PictureTopFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class PictureTopActivity  extends BaseFragmentActivity {

    // Fragment返回用コールバックを設定するメンバ定義
    private ActivityResultCallBack sampleCallback_ = null;
    // 画像選択時
    private ActivityResultCallBack pictureAlbumCallback = null;
    // プレビュー時
    private ActivityResultCallBack picturePreviewCallback = null;
    // プロフィール更新した場合フラグ
    private boolean isProfileNeedUpdate = false;

    /**
     * onCreate
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Any exception during setup is logged with its stack trace, and the activity finishes
        // instead of staying open with a half-built screen.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_default);
            super.createHeader(getString(R.string.header_upload_photo),false);
            // The fragment gets an empty Bundle, so nothing from this activity's launch intent
            // reaches it as arguments.
            loadFragment(new Bundle());
        }catch (final Exception e) {
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName()
                    + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }

    /**
     * Resume
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * onActivityResult
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees the result first. Each branch below then needs RESULT_OK and a
        // registered callback, and drops the result without notice otherwise.
        super.onActivityResult(requestCode, resultCode, data);
        // Masking with 0xffff keeps only the low 16 bits, because requests started from a fragment
        // carry extra bits above them; for example 0x00010262 masks to 0x262, which is 610.
        if ((requestCode & 0xffff) == 610) {
            if (resultCode == RESULT_OK) {
                if ( sampleCallback_ != null ) {
                    final Bundle extras = data.getExtras();
                    sampleCallback_.onResultCallBack(extras);
                }
            }
        } else if ((requestCode & 0xffff) == RequestCodeConstants.REQUEST_PICTURE_ALUBUM_TOP) {
            if (resultCode == RESULT_OK) {
                if ( pictureAlbumCallback != null ) {
                    final Bundle extras = data.getExtras();
                    pictureAlbumCallback.onResultCallBack(extras);
                }
            }
        } else if ((requestCode & 0xffff) == RequestCodeConstants.REQUEST_PICTURE_PREVIEW) {
            if (resultCode == RESULT_OK) {
                if ( picturePreviewCallback != null ) {
                    final Bundle extras = data.getExtras();
                    // プロフィール更新された場合
                    if (extras != null) {
                        // A missing key reads as false, and the flag is only raised here, never
                        // lowered. If three previews return false, true and false, the final back
                        // result still reports true.
                        boolean isProfileUpdate_ = extras.getBoolean("profile_update_flg", false);
                        if (isProfileUpdate_) {
                            isProfileNeedUpdate = true;
                        }
                    }
                    // The callback runs even when extras is null, and then receives null.
                    picturePreviewCallback.onResultCallBack(extras);
                }
            }
        }
    }

    /**
     * * Fragment返回用コールバック 前画面のonActivityResultからFragmentのitemClickを利用する場合に利用する。
     * （Activity.onActivityResult → Fragment.onResultCallBack → Fragment.ItemClick）
     *
     * @param callback 設定先のインタフェース
     */
    public void setSampleCallback(final ActivityResultCallBack callback) {
        // A later call replaces the earlier callback; passing null stops delivery for the 610
        // request.
        sampleCallback_ = callback;
    }
    /**
     * 画像選択時コールバックを設定
     *
     * @param callback 設定先のインタフェース
     */
    public void setPictureAlbumCallback(final ActivityResultCallBack callback) {
        pictureAlbumCallback = callback;
    }
    /**
     * プレビュー時コールバックを設定
     *
     * @param callback 設定先のインタフェース
     */
    public void setPicturePreviewCallback(final ActivityResultCallBack callback) {
        picturePreviewCallback = callback;
    }

    /**
     * 初めてでPictureTopFragment
     *
     * @param extras 遷移するため、と返すため利用するBundle
     */
    private void loadFragment(final Bundle extras) {
        PictureTopFragment fragment = new PictureTopFragment();
        fragment.setArguments(extras);
        FragmentTransaction transaction
                = mFragmentManager.beginTransaction();
        // replace removes whatever fragment the container holds before adding this one under the
        // tag "fragment", so the container shows one fragment at a time.
        transaction.replace(R.id.activity_default_container, fragment, "fragment");
        // commit schedules the transaction on the main thread rather than running it immediately.
        transaction.commit();
    }
    /**
     * pressHeaderRightBtn1
     */
    @Override
    protected void pressHeaderRightBtn1() {
        // With no handler registered, pressing the button does nothing.
        if (mHeaderCallBackFromFragment_ != null) {
            // 上位Fragmentからボタン押下コールバックが設定されている場合
            mHeaderCallBackFromFragment_.onRightBtn1Press();
        }
    }
    public void callPressBackeyHandle() {
        // Public entry that runs the same handling as the back key and drops its return value.
        pressBackKeyHandle();
    }
    /**
     * androidのバックキーを押してのイベントを処理するメソッドのoverride to finishActivity
     */
    @Override
    protected boolean pressBackKeyHandle() {
        // The base class's backKeyHandleCheck decides whether back may proceed; when it refuses,
        // the activity stays open and the method still returns true.
        if (super.backKeyHandleCheck()) {
            Intent intent = new Intent();
            // プロフィール更新した場合フラグが設置する
            intent.putExtra("profile_update_flg", isProfileNeedUpdate);
            setResult(RESULT_OK, intent);
            finish();
            // The slide animation is set right after finish so that the closing transition uses
            // it.
            this.overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
        }
        // Returning true on every path marks the back key as handled, whether or not the activity
        // finished.
        return true;
    }

}
