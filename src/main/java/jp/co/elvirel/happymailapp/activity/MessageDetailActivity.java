/*
 * Hosts the message-detail fragment, titled with the member nickname, and drives two header
 * buttons whose icon and visibility follow a status string. The status values "0", "1" and "2"
 * choose icons in changeRightBtn1Resource and changeRightBtn2Resource. The visibility methods show
 * a button only for "1". Results from the map, movie-preview, phone-invite and
 * notification-setting requests are routed by the low 16 bits of the request code, each to its own
 * callback set by a setter. Leaving, whether by back or by finishMessageDetailActivity, first runs
 * the fragment's unsent-data update and then returns its reload flag as "is_reload".
 */
package jp.co.elvirel.happymailapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.MessageDetailFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * 功能：メッセージ詳細
 */
public class MessageDetailActivity extends BaseFragmentActivity {

    // 通話の状態（不可、可能）
    public static final String REQUEST_NG = "0";
    /**
     * In the visibility methods REQUEST_OK shows a button, while REQUEST_NG and CALLING_OK both
     * hide it; the two differ only in the icon chosen.
     */
    public static final String REQUEST_OK = "1";
    // 通話の状態（通話可）
    public static final String CALLING_OK = "2";

    // コールバック
    // 地図選択コールバック
    private ActivityResultCallBack mapCallback_ = null;
    // プッシュ設定コールバック
    private ActivityResultCallBack pushSettingCallBack_ = null;

    /****************
     * 各種フラグメント
     ****************/
    // メッセージ詳細フラグメント
    private MessageDetailFragment fragment = null;
    // 動画再生コールバック
    private ActivityResultCallBack moviePreviewCallback = null;

    /**
     * Receives extras for the phone-invite request code.
     */
    private ActivityResultCallBack invitePhoneCallback = null;

    /**
     * Activityが起動する際に呼ばれる。
     * 初期起動処理とか。
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This screen uses activity_default_manual and sets no loading layout id. Any setup
        // exception is logged and closes the activity.
        try {
            // 常に実行する基本処理
            super.onCreate(savedInstanceState);
            // レイアウト設定
            setContentView(R.layout.activity_default_manual);
            Intent intent = getIntent();
            Bundle intent_bundle = intent.getExtras();
            // ヘッダ生成
            super.createHeader(intent.getStringExtra("member_nickname"), true);
            // Both right buttons start visible; the status methods below can later change them.
            super.getHeaderView().changeRightBtn1Visible(true);
            super.getHeaderView().changeRightBtn2Visible(true);
            // The full launch extras, including "member_nickname", become the fragment's
            // arguments.
            loadEditFragmentNormal(intent_bundle);
        } catch (Exception e) {
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }

    /**
     * Activityが再表示された時に動作
     */
    @Override
    public void onResume() {
        // 親のonResumeを呼び出す
        super.onResume();
    }

    /**
     * リクエストが来た場合
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 共通の戻りデータ処理を呼ぶ。（子が重複して書く必要はなし）
        super.onActivityResult(requestCode, resultCode, intent);
        // リクエスト区別
        if ((requestCode & 0xffff) == RequestCodeConstants.REQUEST_MAP) {
            // 地図選択コールバックに結果を渡す
            if (resultCode == Activity.RESULT_OK) {
                // Requests started from a fragment carry bits above the low 16, so each branch
                // compares only those bits; a code carried as 66146 (1 << 16 plus 610) still masks
                // to 610.
                Bundle bundle = intent.getExtras();
                mapCallback_.onResultCallBack(bundle);
            }
        } else if((requestCode & 0xffff) == RequestCodeConstants.REQUEST_MOVIE_PREVIEW_FOR_SEND) {
            // From here on, extras are passed on only for RESULT_OK with the matching callback
            // set. Codes that match no branch get only the base handling above.
            if (resultCode == Activity.RESULT_OK && moviePreviewCallback != null) {
                Bundle bundle = intent.getExtras();
                moviePreviewCallback.onResultCallBack(bundle);
            }
        } else if((requestCode & 0xffff) == RequestCodeConstants.REQUEST_CODE_INVITE_PHONE) {
            if (resultCode == Activity.RESULT_OK && invitePhoneCallback != null) {
                Bundle bundle = intent.getExtras();
                invitePhoneCallback.onResultCallBack(bundle);
            }
        } else if((requestCode & 0xffff) == RequestCodeConstants.REQUEST_SETTING_NOTICE) {
            // プッシュ設定コールバックに結果を渡す
            if (resultCode == Activity.RESULT_OK && pushSettingCallBack_ != null) {
                Bundle bundle = intent.getExtras();
                pushSettingCallBack_.onResultCallBack(bundle);
            }
        }
    }

    /**
     * パスコード入力完了時に呼ばれる。
     */
    @Override
    protected void completedPassCodeInput() {
        // Once the pass code is entered, the fragment's resume runs again; nothing happens if the
        // fragment was never created.
        if (fragment != null) {
            fragment.resume();
        }
    }

    /**
     * The touch coordinates are handed unchanged to the fragment; if there is no fragment the
     * touch is ignored.
     */
    @Override
    protected void closeKeyBoardWhenTouchOutSide(int x, int y) {
        if (fragment != null) {
            fragment.closeKeyBoardWhenTouchOutSide(x, y);
        }
    }

    /**
     * アクティビティ結果を受け取るコールバックをセット（地図用）
     * @param commonCallback 実行したいコールバック
     */
    public void setMapCallback(ActivityResultCallBack commonCallback) {
        mapCallback_ = commonCallback;
    }

    /**
     * アクティビティ結果を受け取るコールバックをセット（プッシュ設定用）
     * @param commonCallback 実行したいコールバック
     */
    public void setPushSettingCallBack(ActivityResultCallBack commonCallback) {
        this.pushSettingCallBack_ = commonCallback;
    }

    /**
     * アクティビティ結果を受け取るコールバックをセット（動画再生用）
     * @param moviePreviewCallback 実行したいコールバック
     */
    public void setMoviePreviewCallback(ActivityResultCallBack moviePreviewCallback) {
        this.moviePreviewCallback = moviePreviewCallback;
    }

    public void setInvitePhoneCallback(ActivityResultCallBack invitePhoneCallback) {
        this.invitePhoneCallback = invitePhoneCallback;
    }

    /**
     * このアクティビティに紐づいているフラグメントを設置
     *
     * @param bundle 渡したいbundle
     */
    private void loadEditFragmentNormal(Bundle bundle) {
        // メッセージ詳細フラグメント
        fragment = new MessageDetailFragment();
        // パラメータを渡す
        fragment.setArguments(bundle);
        // replace leaves only this fragment in the container, tagged "fragment". commit schedules
        // the change, so the fragment may not be attached yet when onCreate returns.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // フラグメントを追加、表示
        transaction.replace(R.id.activity_default_container, fragment, "fragment");
        // コミット
        transaction.commit();
    }

    /**
     * ヘッダ右ボタン１を押下したことをフラグメントにまわす
     * */
    @Override
    protected void pressHeaderRightBtn1() {
        if (mHeaderCallBackFromFragment_ != null) {
            mHeaderCallBackFromFragment_.onRightBtn1Press();
        }
    }

    /**
     * ヘッダ右ボタン２を押下したことをフラグメントにまわす
     * */
    @Override
    protected void pressHeaderRightBtn2() {
        if (mHeaderCallBackFromFragment_ != null) {
            mHeaderCallBackFromFragment_.onRightBtn2Press();
        }
    }

    /**
     * バックキーが押下されたハンドル
     *
     * @return 常にtrue
     */
    @Override
    protected boolean pressBackKeyHandle() {
        // バック許可かをチェックする。
        if (super.backKeyHandleCheck()) {
            // Starts as false, so a screen with no fragment still returns a defined "is_reload".
            boolean isReload = false;
            if (fragment != null) {
                // 未送信リクエスト最新化実行
                fragment.updateUnSentDataExecute();
                // The unsent-data update is started first, and then the fragment's reload flag
                // becomes the result extra.
                isReload = fragment.checkReload();
            }
            // 結果インテント
            Intent intent = new Intent();
            intent.putExtra("is_reload", isReload);
            setResult(Activity.RESULT_OK, intent);
            // アクティビティ終了
            finish();
            // 遷移アニメーション
            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
        }
        return true;
    }

    // 画面を終了する
    public void finishMessageDetailActivity() {
        // Uses the same back path, so the base check, the unsent-data update and the "is_reload"
        // result all apply when the screen is closed this way.
        pressBackKeyHandle();
    }

    /**
     * 右ボタン１のリソース設置
     * @param state 通話ステイタス
     */
    public void changeRightBtn1Resource(String state) {
        // The status is matched by string value. An unknown status leaves the icon unchanged, and
        // a null status throws NullPointerException from the String switch.
        switch (state) {
            case REQUEST_NG:
                getHeaderView().changeRightBtn1DrawableId(R.drawable.ic_action_voice_calling_ng);
                break;
            case REQUEST_OK:
                getHeaderView().changeRightBtn1DrawableId(R.drawable.ic_action_voice_calling_request_ok);
                break;
            case CALLING_OK:
                getHeaderView().changeRightBtn1DrawableId(R.drawable.ic_action_voice_calling_ok);
                break;
        }
    }

    /**
     * 右ボタン１の可視設置
     * @param state 通話ステイタス
     */
    public void isRightBtn1Visibile(String state) {
        // Only "1" makes the button visible; "0", "2" and any other value hide it. For example,
        // status CALLING_OK "2" picks the calling-ok icon in changeRightBtn1Resource, but the
        // default branch here hides the button.
        switch (state) {
            case REQUEST_NG:
                getHeaderView().changeRightBtn1Visible(false);
                break;
            case REQUEST_OK:
                getHeaderView().changeRightBtn1Visible(true);
                break;
            default:
                getHeaderView().changeRightBtn1Visible(false);
                break;
        }
    }

    /**
     * 右ボタン２のリソース設置
     * @param state 通話ステイタス
     */
    public void changeRightBtn2Resource(String state) {
        // The mapping is the same as for button one but uses the video-calling icons; unknown
        // values keep the current icon.
        switch (state) {
            case REQUEST_NG:
                getHeaderView().changeRightBtn2DrawableId(R.drawable.ic_action_video_calling_ng);
                break;
            case REQUEST_OK:
                getHeaderView().changeRightBtn2DrawableId(R.drawable.ic_action_video_calling_request_ok);
                break;
            case CALLING_OK:
                getHeaderView().changeRightBtn2DrawableId(R.drawable.ic_action_video_calling_ok);
                break;
        }
    }

    /**
     * 右ボタン２の可視設置
     * @param state 通話ステイタス
     */
    public void isRightBtn2Visibile(String state) {
        // As with button one, only "1" shows the button and every other value hides it.
        switch (state) {
            case REQUEST_NG:
                getHeaderView().changeRightBtn2Visible(false);
                break;
            case REQUEST_OK:
                getHeaderView().changeRightBtn2Visible(true);
                break;
            default:
                getHeaderView().changeRightBtn2Visible(false);
                break;
        }
    }
}
