/*
 * Shows the user's own profile in a MyProfileFragment and passes along only whether the caller
 * sent a from_mypage extra. The fragment registers handlers for returns from profile editing and
 * from viewing another profile. onActivityResult masks the request code to its low 16 bits and, on
 * RESULT_OK, calls the matching handler with the result extras. Leaving is left to the fragment:
 * the back key asks fragment_.finishWork and closes the screen only if it reports true.
 * addPromoPhotoBanner shows a photo promotion banner just below the header and removes it on
 * cancel or register.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.MyProfileFragment;
import jp.co.elvirel.happymailapp.api.Const;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.customview.PromoPhotoBannerController;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * マイプロフィール画面
 */
public class MyProfileActivity extends BaseFragmentActivity {

    private ActivityResultCallBack myProfileNormalEditCallback_ = null;
    private ActivityResultCallBack myProfileAreaEditCallback_   = null;
    private ActivityResultCallBack myProfileCallback_   = null;
    /**
     * This reference is kept so the back handler asks the same fragment instance that was
     * committed whether leaving is allowed.
     */
    private MyProfileFragment fragment_;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_default);

            super.createHeader(getString(R.string.header_my_profile), true);

            createMyProfileFragment();
        } catch (Exception e) {
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() +":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     *  マイプロフ編集ボタンタップ時のコールバック関数設定
     *  フラグメントからのコールバック
     */
    public void setMyProfileNormalEditCallback(ActivityResultCallBack callback){
        myProfileNormalEditCallback_ = callback;
    }


    /**
     *  プロフィール画面から戻った時のコールバック関数設定
     *  フラグメントからのコールバック
     */
    public void setMyProfileCallback(ActivityResultCallBack callback){
        myProfileCallback_ = callback;
    }


    private void createMyProfileFragment(){
        Intent intent = getIntent();
        Bundle bundle = new Bundle();

        // Only the presence of the extra is checked; its value is ignored. The fragment gets true
        // when the extra exists and no key at all otherwise.
        if(intent.hasExtra("from_mypage")){
            bundle.putBoolean("from_mypage", true);
        }

        fragment_ = new MyProfileFragment();
        fragment_.setArguments(bundle);
        commitFragment();
    }


    private void commitFragment() {
        FragmentManager         fm = getSupportFragmentManager();
        FragmentTransaction     ft = fm.beginTransaction();

        ft.replace(R.id.activity_default_container, fragment_, "fragment");
        // commitAllowingStateLoss does not throw if the state was already saved. The cost is that
        // the transaction can be lost if the activity is later restored.
        ft.commitAllowingStateLoss();
    }


    /**
     * onActivityResultの受け取り。
     * 現状はコールバック発動のみ。
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){

        super.onActivityResult(requestCode, resultCode, data);

        // The same low-16-bit mask as the other screens, so codes from requests started inside the
        // fragment still equal the constants.
        int results = requestCode & 0x0000ffff;

        if(results == RequestCodeConstants.REQUEST_PROFILE_EDIT)
        {
            if (resultCode == RESULT_OK) {
                if(myProfileNormalEditCallback_ != null){
                    Bundle bundle = data.getExtras();
                    myProfileNormalEditCallback_.onResultCallBack(bundle);
                }
            }
        }
        else if(results == RequestCodeConstants.REQUEST_PROFILE_EDIT_AREA) {
            if (resultCode == RESULT_OK) {
                if(myProfileAreaEditCallback_ != null){
                    Bundle bundle = data.getExtras();
                    myProfileAreaEditCallback_.onResultCallBack(bundle);
                }
            }
        }
        else if(results == RequestCodeConstants.REQUEST_OTHER_PROFILE_BROWS){
            if (resultCode == RESULT_OK) {
                if(myProfileCallback_ != null){
                    Bundle bundle = data.getExtras();
                    myProfileCallback_.onResultCallBack(bundle);
                }
            }
        }
    }


    /**
     *	ヘッダ左ボタン(戻る)押下時のhandler
     */
    @Override
    protected boolean pressBackKeyHandle() {
        if (super.backKeyHandleCheck()) {
            // finishWork reports through a callback, so the activity closes only when the fragment
            // passes true. On false it stays open, and the back press is consumed either way.
            fragment_.finishWork(result -> {
                if(result){
                    canGoBack();
                }
            });
        }

        return true;
    }


    private void canGoBack(){
        Intent intent = new Intent();
        // The caller always receives need_update=false from this screen, together with RESULT_OK.
        intent.putExtra("need_update", false);
        setResult(RESULT_OK,intent);
        finish();
        overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
    }


    public void addPromoPhotoBanner(){

        PromoPhotoBannerController.BannerOperationCallback bannerOperation =
                new PromoPhotoBannerController.BannerOperationCallback() {
                    // Both buttons first call callRequestUpdateDisplayOnce with the
                    // profile-picture type and then remove the banner. Register also opens the
                    // picture top screen afterwards.
                    @Override
                    public void onCancel() {
                        MyProfileActivity.this.callRequestUpdateDisplayOnce(Const.DISPLAY_ONCE_TYPE.PROFILE_PICT);
                        MyProfileActivity.this.removePromoPhotoBanner();
                    }


                    @Override
                    public void onRegister() {
                        MyProfileActivity.this.callRequestUpdateDisplayOnce(Const.DISPLAY_ONCE_TYPE.PROFILE_PICT);
                        MyProfileActivity.this.removePromoPhotoBanner();
                        MyProfileActivity.this.transToPictureTopActivity();
                    }
                };

        View targetView = getHeaderView();
        // The banner's vertical offset is the header height plus 10. With no header it is 10; a
        // 120 px header gives 130. getHeight is 0 until the header has been laid out, so an early
        // call also gives 10.
        int targetViewY = (targetView == null) ? 0 : targetView.getHeight();

        super.addPromoPhotoBanner(PromoPhotoBannerController.BANNER_POS.TOP,
                                    targetViewY + 10,
                                    bannerOperation);
    }
}
