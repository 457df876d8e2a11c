/*
 * Shows another member's profile. The header title comes from the member_nickname extra, and all
 * intent extras go to an OtherProfileBaseFragment. The Picasso LRU cache held by HpmContext is
 * cleared both when the screen is created and after it is destroyed. The fragment registers four
 * callbacks, for returns from memo edit, picture preview, block edit and message detail.
 * onActivityResult masks the request code to 16 bits and, on RESULT_OK, calls the matching
 * callback with the result extras. On back, the fragment's checkReload answer is returned as
 * is_reload with RESULT_OK.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.OtherProfileBaseFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.PicassoUtils;

/**
 * 他のユーザーのプロフィール画面
 */
public class OtherProfileActivity extends BaseFragmentActivity {


    private ActivityResultCallBack otherMemoEditCallback_ = null;
    private ActivityResultCallBack blockEditCallBack_     = null;
    private ActivityResultCallBack profilePictureCallBack_= null;
    private ActivityResultCallBack messageDetailCallBack_ = null;
    private OtherProfileBaseFragment profileBaseFragment_ = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_default);

            // The intent must carry extras. Without them this line throws, and the catch below
            // logs the error and finishes the activity.
            super.createHeader(getIntent().getExtras().getString("member_nickname"),false);

            HpmContext.getInstance();
            PicassoUtils.clearCache(HpmContext.getPicassoLruCache());

            createOtherProfileBaseFragment();

        } catch (Exception e) {
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() +":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy(){
        // The handlers and the fragment reference are cleared before super.onDestroy, so the
        // activity no longer holds the fragment or its callbacks.
        otherMemoEditCallback_ = null;
        blockEditCallBack_     = null;
        profilePictureCallBack_= null;
        messageDetailCallBack_ = null;
        profileBaseFragment_ = null;

        super.onDestroy();

        // The same cache cleared in onCreate is cleared again, this time after super.onDestroy has
        // run.
        HpmContext.getInstance();
        PicassoUtils.clearCache(HpmContext.getPicassoLruCache());
    }


    /**
     * Lets the fragment replace the header title that onCreate took from member_nickname.
     */
    public void setHeaderTitle(String title){
        getHeaderView().changeTitle(title);
    }


    /**
     *  メモ編集から戻った時のコールバック関数設定
     *  フラグメントからのコールバック
     */
    public void setOtherMemoEditCallback(ActivityResultCallBack callback){
        otherMemoEditCallback_ = callback;
    }


    /**
     *  ブロックリストを更新するコールバック
     *  フラグメントからのコールバック
     */
    public void setOtherBlockEditCallback(ActivityResultCallBack callback){
        blockEditCallBack_ = callback;
    }


    /**
     *  プロフ写真一覧に戻る時に画像を更新のコールバック
     *  フラグメントからのコールバック
     */
    public void setProfilePictureCallBack(ActivityResultCallBack callback){
        profilePictureCallBack_ = callback;
    }


    /**
     *  メッセージ詳細に戻る時にリストを更新のコールバック
     *  フラグメントからのコールバック
     */
    public void setMessageDetailCallBack(ActivityResultCallBack callback){
        messageDetailCallBack_ = callback;
    }



    private void createOtherProfileBaseFragment(){
        // All of the caller's extras, including member_nickname, become the fragment's arguments.
        Bundle otherProfileBundle = getIntent().getExtras();

        profileBaseFragment_ = new OtherProfileBaseFragment();
        profileBaseFragment_.setArguments(otherProfileBundle);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.activity_default_container, profileBaseFragment_, "fragment");
        // commitAllowingStateLoss does not throw if the state was already saved. The cost is that
        // the transaction can be lost if the activity is restored.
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

        int results = requestCode & 0x0000ffff;

        if(results == RequestCodeConstants.REQUEST_OTHER_PROFILE_MEMO_EDIT){        // 編集画面から戻った
            if (resultCode == RESULT_OK) {
                if(otherMemoEditCallback_ != null){
                    Bundle bundle = data.getExtras();
                    otherMemoEditCallback_.onResultCallBack(bundle);
                }
            }
        }

        else if(results == RequestCodeConstants.REQUEST_PICTURE_PREVIEW){
            if (resultCode == RESULT_OK) {
                if(profilePictureCallBack_ != null){
                    Bundle bundle = data.getExtras();
                    profilePictureCallBack_.onResultCallBack(bundle);
                }
            }
        }

        else if(results == RequestCodeConstants.REQUEST_BLOCK_EDIT){
            if (resultCode == RESULT_OK) {
                if(blockEditCallBack_ != null){
                    Bundle bundle = data.getExtras();
                    blockEditCallBack_.onResultCallBack(bundle);
                }
            }
        }

        else if(results == RequestCodeConstants.REQUEST_MESSAGE_DETAIL){
            if (resultCode == RESULT_OK) {
                if(messageDetailCallBack_ != null){
                    Bundle bundle = data.getExtras();
                    messageDetailCallBack_.onResultCallBack(bundle);
                }
            }
        }
    }


    /**
     *	ヘッダ左ボタン(戻る)押下時のhandler
     */
    @Override
    public boolean pressBackKeyHandle() {
        if (super.backKeyHandleCheck()) {
            // A null fragment reference, for example after onDestroy has cleared it, falls back to
            // false.
            boolean checkReloadResult = profileBaseFragment_ != null ? profileBaseFragment_.checkReload() : false;
            canGoBack(checkReloadResult);
        }

        return true;
    }


    private void canGoBack(boolean isReload){
        Intent intent = new Intent();
        // The result code is RESULT_OK whether is_reload is true or false, so the caller must read
        // the extra to tell the two apart.
        intent.putExtra("is_reload", isReload);
        setResult(RESULT_OK,intent);
        finish();
        overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
    }
}
