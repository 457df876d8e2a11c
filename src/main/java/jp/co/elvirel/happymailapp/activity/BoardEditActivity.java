/*
 * Hosts the board post editor fragment and relays the results of its sub-screens to callbacks the
 * fragment registers. These cover genre, area, title, body, start time, reply interval, location,
 * disclosure interval, forwarding number, notifications, posting limits and four meal screens. The
 * launching intent's extras become the fragment's arguments. Two flags that the fragment sets are
 * sent back as "is_need_remove" and "is_need_refresh" when back is pressed.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.BoardEditFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * @explain
 * @todo 掲示板新規編集
 *
 */
public class BoardEditActivity extends BaseFragmentActivity {



    //コールバック
    //投稿が終わった
    private ActivityResultCallBack boardEditCallback_ = null;

    //ジャンル選択画面から来たら
    private ActivityResultCallBack selectGenreCallback_ = null;

    //エリア選択画面から来たら
    private ActivityResultCallBack selectAreaCallback_ = null;

    //タイトル入力画面から来たら
    private ActivityResultCallBack editTitleCallback_ = null;

    //本文入力画面から来たら
    private ActivityResultCallBack editBodyCallback_ = null;

    //募集開始選択画面から来たら
    private ActivityResultCallBack selectTransmitCallback_ = null;

    //応答間隔選択画面から来たら
    private ActivityResultCallBack selectReceiveLimitCallback_ = null;

    //場所選択画面から来たら
    private ActivityResultCallBack selectSendLocationCallback_ = null;

    //情報公開間隔判定画面
    private ActivityResultCallBack selectLocationMarginCallback_ = null;

    //公開転送先電話番号から来たら
    private ActivityResultCallBack editForwardingNumberCallback_ = null;

    //プッシュ通知設定画面から来たら
    private ActivityResultCallBack pushSettingCallBack_ = null;

    //投稿制限から来たら
    private ActivityResultCallBack nowatchSettingCallBack_ = null;

    //食事内容から来たら
    private ActivityResultCallBack mSelectMealEatCallback = null;


    //リスト更新するか
    private boolean isNeedRemove = false;
    /**
     * Both flags start false and keep the last value set; pressBackKeyHandle copies them into the
     * result intent.
     */
    private boolean isNeedRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Setup errors are logged and the activity finishes.
        try {

            super.onCreate(savedInstanceState);


            //レイアウト設定
            this.setContentView(R.layout.activity_default);

            //前の画面から引き渡すデータを取得
            Intent intent = getIntent();
            // Passed unchanged to the fragment; null when the intent has no extras.
            Bundle bundle = intent.getExtras();


            //ヘッダー部分タイトル
            super.createHeader(getString(R.string.string_board), false);

            // フラグメント表示
            loadEditFragmentNormal(bundle);




        } catch (Exception e) {

            LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":_" + "onCreate" + "_Exception@" + Log.getStackTraceString(e));

            //アクティビティ終了
            finish();

        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Extras are read once and null-checked before dispatch, so each callback gets null when
        // the returning screen sent no intent.
        Bundle bundle = null;

        // A cancelled screen may return no intent, hence the check.
        if (data != null) {
            //データを取得
            bundle = data.getExtras();
        }

        //下位16ビットを取得
        int requestId = (requestCode & 0xffff);

        //掲示板編集画面から来たら
        if (requestId == 610) {

            // Request 610, compared as is after masking, reaches boardEditCallback_ only on
            // RESULT_OK.
            if (resultCode == RESULT_OK) {

                if (boardEditCallback_ != null) {

                    //コールバック実行
                    boardEditCallback_.onResultCallBack(bundle);
                }
            }

        }
        // ジャンル選択
        else if (requestId == RequestCodeConstants.REQUEST_BOARD_SELECT_GENRE) {

            // In each branch the result code is checked first and the callback second; a result
            // other than RESULT_OK or a missing callback drops the data.
            if (resultCode == RESULT_OK) {

                if (selectGenreCallback_ != null) {

                    //コールバック実行
                    selectGenreCallback_.onResultCallBack(bundle);
                }
            }
        }
        // エリア選択
        else if (requestId == RequestCodeConstants.REQUEST_BOARD_SELECT_AREA) {

            if (resultCode == RESULT_OK) {

                if (selectAreaCallback_ != null) {

                    //コールバック実行
                    selectAreaCallback_.onResultCallBack(bundle);
                }
            }
        }

        // タイトル編集
        else if (requestId == RequestCodeConstants.REQUEST_BOARD_EDIT_TITLE) {

            if (resultCode == RESULT_OK) {

                if (editTitleCallback_ != null) {

                    //コールバック実行
                    editTitleCallback_.onResultCallBack(bundle);
                }
            }


        }
        // 本文編集
        else if (requestId == RequestCodeConstants.REQUEST_BOARD_EDIT_BODY) {

            if (resultCode == RESULT_OK) {

                if (editBodyCallback_ != null) {

                    //コールバック実行
                    editBodyCallback_.onResultCallBack(bundle);
                }
            }
        }
        // 募集開始時刻選択
        else if (requestId == RequestCodeConstants.REQUEST_BOARD_SELECT_TRANSMIT) {

            if (resultCode == RESULT_OK) {

                if (selectTransmitCallback_ != null) {

                    //コールバック実行
                    selectTransmitCallback_.onResultCallBack(bundle);
                }
            }
        }
        // 応答許可間隔選択
        else if (requestId == RequestCodeConstants.REQUEST_BOARD_SELECT_RECEIVE_LIMIT) {

            if (resultCode == RESULT_OK) {

                if (selectReceiveLimitCallback_ != null) {

                    //コールバック実行
                    selectReceiveLimitCallback_.onResultCallBack(bundle);
                }
            }
        }
        // 場所選択
        else if (requestId == RequestCodeConstants.REQUEST_BOARD_SELECT_SEND_LOCATION) {


            // Location results go to the callback from setSelectSendLocationCallback.
            if (resultCode == RESULT_OK) {

                if (selectSendLocationCallback_ != null) {

                    //コールバック実行
                    selectSendLocationCallback_.onResultCallBack(bundle);
                }
            }
        }
        // 情報公開間隔選択
        else if (requestId == RequestCodeConstants.REQUEST_BOARD_SELECT_LOCATION_MARGIN) {

            if (resultCode == RESULT_OK) {

                if (selectLocationMarginCallback_ != null) {

                    //コールバック実行
                    selectLocationMarginCallback_.onResultCallBack(bundle);
                }
            }
        }
        // 公開転送先編集
        else if (requestId == RequestCodeConstants.REQUEST_BOARD_EDIT_FORWORDING_NUMBER) {


            // Forwarding-number results go to the callback from setEditForwardingNumberCallback.
            if (resultCode == RESULT_OK) {

                if (editForwardingNumberCallback_ != null) {

                    //コールバック実行
                    editForwardingNumberCallback_.onResultCallBack(bundle);
                }
            }
        }
        // プッシュ通知設定
        else if (requestId == RequestCodeConstants.REQUEST_SETTING_NOTICE) {

            //通知設定画面から来たら

            if (resultCode == RESULT_OK) {

                // Registered through setPushSettingCallBack.
                if (pushSettingCallBack_ != null) {

                    //コールバック実行
                    pushSettingCallBack_.onResultCallBack(bundle);
                }
            }
        }
        // 投稿制限設定
        else if (requestId == RequestCodeConstants.REQUEST_NOWATCH_LIST) {

            if (resultCode == RESULT_OK) {

                // Posting-limit results go to the callback from setNowatchSettingCallBack.
                if (nowatchSettingCallBack_ != null) {

                    //コールバック実行
                    nowatchSettingCallBack_.onResultCallBack(bundle);
                }
            }
        } else if (requestCode == RequestCodeConstants.REQUEST_BOARD_SELECT_MEAL_EAT
                || requestCode == RequestCodeConstants.REQUEST_BOARD_SELECT_MEAL_SHOP
                || requestCode == RequestCodeConstants.REQUEST_BOARD_SELECT_MEAL_PEOPLE
                || requestCode == RequestCodeConstants.REQUEST_BOARD_SELECT_MEAL_PAY) {
            // The four meal screens (eat, shop, people, pay) share one callback. It receives only
            // the bundle, so the receiver must tell them apart from its contents.
            if (resultCode == RESULT_OK) {
                if (mSelectMealEatCallback != null) {
                    mSelectMealEatCallback.onResultCallBack(bundle);
                }
            }
        }
    }

    /**
     * @todo setter
     * @param callback
     */
    public void setPushSettingCallBack(ActivityResultCallBack callback) {
        // Each setter replaces the previous callback for its screen.
        pushSettingCallBack_ = callback;
    }

    // コールバックSetter
    public void setSelectGenreCallback(ActivityResultCallBack callback) {
        selectGenreCallback_ = callback;
    }

    public void setSelectAreaCallback(ActivityResultCallBack callback) {
        selectAreaCallback_ = callback;
    }

    public void setEditTitleCallback(ActivityResultCallBack callback) {
        editTitleCallback_ = callback;
    }

    /**
     * Registers the callback for the body input screen.
     */
    public void setEditBodyallback(ActivityResultCallBack callback) {
        editBodyCallback_ = callback;
    }

    public void setSelectTransmitCallback(ActivityResultCallBack callback) {
        selectTransmitCallback_ = callback;
    }

    public void setSelectReceiveLimitCallback(ActivityResultCallBack callback) {
        selectReceiveLimitCallback_ = callback;
    }

    public void setSelectSendLocationCallback(ActivityResultCallBack callback) {
        selectSendLocationCallback_ = callback;
    }

    public void setSelectLocationMarginCallback(ActivityResultCallBack callback) {
        selectLocationMarginCallback_ = callback;
    }

    public void setEditForwardingNumberCallback(ActivityResultCallBack callback) {
        editForwardingNumberCallback_ = callback;
    }

    public void setNowatchSettingCallBack(ActivityResultCallBack callback) {
        nowatchSettingCallBack_ = callback;
    }

    public void setSelectMealEatCallback(ActivityResultCallBack callback) {
        mSelectMealEatCallback = callback;
    }

    // 再取得フラグセット
    public void setIsRemoveRefresh(boolean isNeedRemove) {
        // Sets isNeedRemove, which is returned as "is_need_remove".
        this.isNeedRemove = isNeedRemove;
    }

    public void setIsNeedRefresh(boolean isNeedRefresh) {
        // Returned as "is_need_refresh" when the screen closes.
        this.isNeedRefresh = isNeedRefresh;
    }


    /**
     * @todo 編集フラグメントを表示
     */
    private void loadEditFragmentNormal(Bundle bundle) {

        //フラグメントクラスを生成
        BoardEditFragment fragment = new BoardEditFragment();

        //ユーザーデータ引き渡す
        fragment.setArguments(bundle);

        //トランザクション開始
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

        //オブジェクト設定
        fragmentTransaction.replace(R.id.activity_default_container, fragment, "fragment");

        //コミット
        fragmentTransaction.commit();

    }

    /**
     * Returns true on every path. When the base check allows it, both flags travel back in a
     * RESULT_OK intent and the screen slides out to the right.
     */
    @Override
    public boolean pressBackKeyHandle() {

        //戻るキー処理が可能かチェック
        boolean canUse = super.backKeyHandleCheck();

        //処理できない場合は何もしない
        if (!canUse) {
            return true;
        }

        //intent
        Intent intent = new Intent();

        //削除するか
        intent.putExtra( "is_need_remove", isNeedRemove );

        //リフレッシュするか
        intent.putExtra( "is_need_refresh", isNeedRefresh );

        //前画面に戻る
        this.setResult(RESULT_OK, intent);

        //アクティビティ終了
        finish();

        //遷移アニメーション指定
        overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);


        return true;

    }
}
