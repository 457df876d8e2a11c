/*
 * Hosts a PhotoTrimFragment with an empty header title and a decision_btn image on the first right
 * header button. Presses of that button go to the fragment's registered header callback. Leaving
 * by back stores the fragment's trimmed image path in the HpmContext singleton and finishes with
 * RESULT_OK and an empty Intent, so the caller reads the path from HpmContext rather than from the
 * result. pressBackKeyHandle also records a cancel event through setReproEvent.
 * pressBackKeyHandleNoRepro makes the same exit without that event.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.PhotoTrimFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

/**
 * PhotoTrimActivity.
 */
public class PhotoTrimActivity extends BaseFragmentActivity {
    /**
     * Set by setSampleCallback; while it is null, request 610 results are dropped.
     */
    private ActivityResultCallBack sampleCallback_ = null;
    /**
     * Set in loadFragment; both back paths read its trimmed image path from it, so they need
     * onCreate to have loaded it.
     */
    private PhotoTrimFragment fragment_ = null;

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
            final String headerTitle = "";
            super.createHeader(headerTitle, true);
            // Replaces the first right button's drawable; presses of that button are routed
            // through pressHeaderRightBtn1.
            super.getHeaderView().changeRightBtn1DrawableId(R.drawable.decision_btn);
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
        final int requestId = requestCode & 0xffff;
        // Masking keeps fragment-started request codes comparable to 610.
        if (requestId == 610) {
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
        fragment_ = new PhotoTrimFragment();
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
     *  HeaderRightBtnを押す.
     */
    @Override
    protected void pressHeaderRightBtn1() {
        if (mHeaderCallBackFromFragment_ != null) {
            mHeaderCallBackFromFragment_.onRightBtn1Press();
        }
    }

    /**
     * 物理back key 処理.
     *
     * @return true: 処理完了
     */
    @Override
    public boolean pressBackKeyHandle() {
        if (super.backKeyHandleCheck()) {
            // Passes isCancel true with the what_screen extra of the launching intent; an event is
            // sent only when that extra is PictureTopActivity.
            setReproEvent(true, getIntent().getStringExtra("what_screen"));
            // The path is stored before finish, so it is already in HpmContext when the caller
            // handles the result.
            HpmContext.getInstance().setPhotoTrimPath(fragment_.getTrimedImagePath());
            // RESULT_OK is returned even on back, and the result Intent carries no extras.
            setResult(RESULT_OK, new Intent());
            finish();
            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
        }

        return true;
    }

    /**
     * 物理back key 処理（Reproイベントなし）.
     *
     * @return true: 処理完了
     */
    public boolean pressBackKeyHandleNoRepro() {
        // Same exit as pressBackKeyHandle (same gate, stored path and RESULT_OK) but without the
        // setReproEvent call.
        if (super.backKeyHandleCheck()) {
            HpmContext.getInstance().setPhotoTrimPath(fragment_.getTrimedImagePath());
            setResult(RESULT_OK, new Intent());
            finish();
            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
        }

        return true;
    }

    /**
     * repro event set.
     * @param isCancel : is cancel
     * @param screenName : screen name
     */
    public void setReproEvent(final boolean isCancel, final String screenName) {
        // The null check covers a launch without the what_screen extra, which then sends no event.
        if (screenName != null && screenName.equals("PictureTopActivity")) {
            // Trim type 2 selects the library event pair and type 4 the camera pair; any other
            // type sends nothing. Example: type 4 with isCancel true sends
            // mypage_pict_add_camera_cancel.
            if (HpmContext.getInstance().getTrimType() == 2) {
                // The only call in this class passes true, from pressBackKeyHandle.
                if (isCancel) {
                    ReproUtils.trackEvent("mypage_pict_add_library_cancel");
                } else {
                    ReproUtils.trackEvent("mypage_pict_add_library_ok");
                }
            } else if (HpmContext.getInstance().getTrimType() == 4) {
                if (isCancel) {
                    ReproUtils.trackEvent("mypage_pict_add_camera_cancel");
                } else {
                    ReproUtils.trackEvent("mypage_pict_add_camera_ok");
                }
            }
        }
    }
}
