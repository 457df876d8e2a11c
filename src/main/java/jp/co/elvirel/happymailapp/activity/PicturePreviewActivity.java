/*
 * Hosts a PicturePreviewFragment that receives all launch extras, with the header title taken from
 * the header_title extra. When the user leaves by back, several values go into the RESULT_OK
 * Intent: flags set from outside through the setters, the fragment's typed-on state and whether
 * the screen was opened from another profile. Leaving by back means either the hardware key or
 * pressBackKeyHandleFromFragment. is_send_ok is added only when the launch extras set
 * from_photo_album_for_send.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.PicturePreviewFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * PicturePreviewActivity.
 */
public class PicturePreviewActivity extends BaseFragmentActivity {
    private ActivityResultCallBack headerBtnCallback_ = null;
    private PicturePreviewFragment fragment_;
    /**
     * Copied from the data_from_other_prof extra in onCreate and returned unchanged in the result.
     */
    private boolean isFromOtherProf_ = false;
    private boolean isSendOK = false;
    private boolean isNeedRefresh =false ;
    private boolean isProfileNeedUpdate =false ;

    /**
     * onCreate.
     * @param savedInstanceState : save instance
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_default);
            // A launch without extras makes the next line throw; the catch below logs it and
            // finishes the activity.
            final Bundle extras = getIntent().getExtras();
            // An absent key leaves the flag false.
            if (extras.containsKey("data_from_other_prof")) {
                isFromOtherProf_ = extras.getBoolean("data_from_other_prof");
            } else {
                isFromOtherProf_ = false;
            }
            // header設定
            final String headerTitle = extras.getString("header_title");
            super.createHeader(headerTitle, false);

            // fragment読み込み
            loadFragment(extras);

        } catch (Exception e) {
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }

    public void setSampleCallback(final ActivityResultCallBack callback_) {
        this.headerBtnCallback_ = callback_;
    }
    public void setIsSendOK (boolean isSendOK) {
        this.isSendOK = isSendOK;
    }
    public void setIsNeedRefresh (boolean isNeedRefresh) {
        this.isNeedRefresh = isNeedRefresh;
    }
    public void setIsProfileNeedUpdate (boolean isProfileNeedUpdate) {
        this.isProfileNeedUpdate = isProfileNeedUpdate;
    }
    private void loadFragment(final Bundle args) {
        // fragmentをnewする
        fragment_ = new PicturePreviewFragment();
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
     * ヘッダ右ボタンの処理
     */
    @Override
    protected void pressHeaderRightBtn1() {
        if (mHeaderCallBackFromFragment_ != null) {
            mHeaderCallBackFromFragment_.onRightBtn1Press();
        }
    }


    /**
     * Lets the fragment trigger the same exit as the hardware back key, including the
     * backKeyHandleCheck gate.
     */
    public void pressBackKeyHandleFromFragment() {
        pressBackKeyHandle();
    }

    /**
     * 物理back key 処理
     *
     * @return true: 処理完了
     */
    @Override
    protected boolean pressBackKeyHandle() {
        if (super.backKeyHandleCheck()) {
            final Intent intent = new Intent();
            intent.putExtra("data_from_other_prof", isFromOtherProf_);
            // Read from the fragment at exit time, so it reflects the fragment's state at that
            // moment.
            intent.putExtra("data_typed_on", fragment_.isTypedOn());
            intent.putExtra("is_need_refresh", this.isNeedRefresh);
            intent.putExtra("profile_update_flg", this.isProfileNeedUpdate);
            // 写真アルバムから送信用に開かれた場合
            final Intent i = getIntent();
            // The launch extras are read again with null checks; the album-for-send flag defaults
            // to false when missing.
            if( i!=null ) {
                final Bundle b = i.getExtras();
                if(b != null) {
                    if(b.getBoolean("from_photo_album_for_send",false)) {
                        // Only album-for-send launches receive is_send_ok; other launches get no
                        // such key.
                        intent.putExtra("is_send_ok", isSendOK);
                    }
                }
            }
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
        }

        return true;
    }
}
