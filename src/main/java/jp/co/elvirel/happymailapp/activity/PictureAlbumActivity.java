/*
 * Hosts a PictureAlbumFragment with an empty argument Bundle under a photo-album header. The
 * header's first right button shows a delete icon and forwards presses to the fragment's header
 * callback. Two kinds of result are forwarded, each only on RESULT_OK: request 610 goes to the
 * callback from setSampleCallback, and REQUEST_PICTURE_PREVIEW_FOR_SEND goes to the one from
 * setPicturePreviewCallback. On back the activity finishes with RESULT_OK and an is_need_refresh
 * flag, which code outside this class can raise through setIsNeedRefresh.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.PictureAlbumFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * PictureAlbumActivity.
 */
public class PictureAlbumActivity extends BaseFragmentActivity {
    /**
     * Set by setSampleCallback; while it is null, request 610 results are ignored.
     */
    private ActivityResultCallBack sampleCallback_ = null;
    /**
     * Null until setPicturePreviewCallback is called; without it, preview results are ignored.
     */
    private ActivityResultCallBack picturePreviewCallback = null;
    /**
     * Starts false and changes only through setIsNeedRefresh; its value when back is pressed is
     * what the caller receives.
     */
    private boolean isNeedRefresh = false;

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
            final String headerTitle = getString(R.string.string_photo_album);
            super.createHeader(headerTitle, true);
            // ゴミ箱ボタン
            super.getHeaderView().changeRightBtn1DrawableId(R.drawable.icon_delete);

            // fragment読み込み
            loadFragment(new Bundle());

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
        // Holds the low 16 bits of the request code; e.g. 0x10262 becomes 0x262, that is 610,
        // which takes the first branch.
        final int resultId = requestCode & 0xffff;
        if (resultId == 610) {
            if (resultCode == RESULT_OK) {
                if (sampleCallback_ != null) {
                    final Bundle b = data.getExtras();
                    sampleCallback_.onResultCallBack(b);
                }
            }
        } else if (resultId == RequestCodeConstants.REQUEST_PICTURE_PREVIEW_FOR_SEND) {
            // Preview results follow the same rule: RESULT_OK and a registered callback are both
            // needed.
            if (resultCode == RESULT_OK) {
                if (picturePreviewCallback != null) {
                    final Bundle b = data.getExtras();
                    picturePreviewCallback.onResultCallBack(b);
                }
            }
        }
    }

    public void setSampleCallback(final ActivityResultCallBack callback_) {
        this.sampleCallback_ = callback_;
    }

    public void setPicturePreviewCallback(ActivityResultCallBack callback_) {
        this.picturePreviewCallback = callback_;
    }

    /**
     * Public, so code outside this class can set the flag that is reported when the user leaves.
     */
    public void setIsNeedRefresh(boolean isNeedRefresh){
        this.isNeedRefresh =isNeedRefresh;
    }

    private void loadFragment(final Bundle args) {
        // fragmentをnewする
        final PictureAlbumFragment f = new PictureAlbumFragment();
        // fragmentにバンドルを設定する（不要の場合は外す）
        f.setArguments(args);
        // fragmentManagerを取得する
        final FragmentTransaction ft = mFragmentManager.beginTransaction();
        // 必要なviewと置き換える
        ft.replace(R.id.activity_default_container, f, "fragment");
        // replaceの中身を実行させる
        ft.commit();
    }

    /**
     * ヘッダ右ボタンの処理
     */
    @Override
    protected void pressHeaderRightBtn1() {
        // Delete-icon presses reach the fragment only if it registered
        // mHeaderCallBackFromFragment_.
        if (mHeaderCallBackFromFragment_ != null) {
            mHeaderCallBackFromFragment_.onRightBtn1Press();
        }
    }

    /**
     * 物理back key 処理
     *
     * @return true: 処理完了
     */
    @Override
    protected boolean pressBackKeyHandle() {
        if (super.backKeyHandleCheck()) {
            Intent intent = new Intent();
            // The flag is written even when false, so the result always carries the key.
            intent.putExtra("is_need_refresh", isNeedRefresh);
            setResult(RESULT_OK,intent);
            finish();
            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
        }

        return true;
    }
}
