/*
 * Sends the app's RxJava API calls and turns each reply into a RequestResultModel. A subclass
 * first calls getPostParams and then getHeader to get the body and headers, builds a service
 * Observable, and passes it to request. request subscribes on the io scheduler, ties the stream to
 * the fragment's lifecycle and delivers on the main thread. Each emitted string goes through
 * checkResponse, which fills mResults and, when error_no is "0", calls the subclass's
 * responseParse. On completion the callback gets onSuccess, onFailure or onCancel, and a cancelled
 * fetch may subscribe again. After subscribing, request also opens an MQTT connection when a
 * heartbeat is running and no connected client exists.
 */
package jp.co.elvirel.happymailapp.request.rxjava;

import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.BaseFragment;
import jp.co.elvirel.happymailapp.callback.RxResultCallBack;
import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.ErrorEntity;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.mqtt.MqttHandler;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.NetworkUtils;
import jp.co.elvirel.happymailapp.utils.TerminalUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public abstract class RxBaseRequest {

    /*通信結果格納*/
    protected RequestResultModel mResults;
    /**
     * Holds the raw text of the last emitted response, or "error" after onError. Null means
     * nothing arrived, and onCompleted treats that as a cancel. This field and mResults are reset
     * at the start of each request.
     */
    protected String mResponse;

    /* HPM-Context */
    protected HpmContext mContext;

    /**
     * Holds the headers for the next service call. createHeader rebuilds it on every getPostParams
     * call, so getHeader must be read after getPostParams to carry the user agent and the token.
     */
    private HashMap<String, String> mHeaderMap = new HashMap<>();

    public RxBaseRequest(HpmContext context) {
        mContext = context;
    }

    /**
     * 投稿パラメーターへheaderマッピング
     */
    private void createHeader() {
        // A new map drops the x-api-token header left by any earlier call on this instance.
        mHeaderMap = new HashMap<>();
        //////////////////////////////////////////////////////////////
        //ユーザーエージェントを設定する
        //////////////////////////////////////////////////////////////
        mHeaderMap.put(
                "x-happy-user-agent"
                , ApiSendParameters.USER_AGENT_VALUE + "/" +
                        TerminalUtils.getAppVersionForApiHeader(mContext));
    }

    /**
     * header取得
     *
     * @return header
     */
    protected HashMap<String, String> getHeader() {
        return mHeaderMap;
    }

    /**
     * バンドルをHashMapへ
     *
     * @param bundle バンドル
     * @return post
     */
    protected HashMap<String, String> getPostParams(Bundle bundle) {
        // The headers are rebuilt here, which puts the user agent in place before the subclass
        // reads getHeader.
        createHeader();
        HashMap<String, String> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            map.put(key, bundle.getString(key));
            // A "token" entry moves from the body to the x-api-token header: once put it is found,
            // copied to the header unless one is already set, then removed, so it is never sent as
            // a parameter. For example, bundle {token: "abc", page: "2"} gives params {page: "2"}
            // and header x-api-token "abc".
            if (map.containsKey("token")) {
                if (!mHeaderMap.containsKey("x-api-token")) {
                    mHeaderMap.put("x-api-token", map.get(key));
                }
                map.remove(key);
            }
        }
        for (String key : map.keySet()) {
            LogUtils.d("Mylog", " --- " + getClass().getSimpleName() + "送信パラメーター@ " + key + ":" + bundle.getString(key));
        }
        return map;
    }

    /**
     * 送信メソッド
     *
     * @param observable    レトロ対応サービスオブジェクト
     * @param fragment      fragment
     * @param isReTryEnable 1:再リクエストする 0:しない
     * @param rcb           返却 callbask
     */
    public void request(final Observable<String> observable, final BaseFragment fragment, final int isReTryEnable, final RxResultCallBack rcb) {
        // Clears the previous attempt's state. A retry also comes back through here, so each
        // attempt starts with a new result model.
        mResponse = null;
        mResults = new RequestResultModel();
        // The lifecycle binding is composed before the scheduler operators, so the fragment can
        // end the stream. The work runs on io and the callbacks run on the main thread.
        observable.doOnSubscribe(new Action0() {
                    //Obserbavleの処理が開始される前にコールされるメソッド。
                    @Override
                    public void call() {
                        LogUtils.e("検証", "[Observables] : Started in onCreate(), running until onPause()");
                    }
                })
                .doOnUnsubscribe(new Action0() {
                    //実行する処理を削除する際に呼ばれるメソッド。
                    @Override
                    public void call() {
                        LogUtils.e("検証", "[Observables] : Unsubscribing subscription from onCreate()");
                    }
                })
                .compose(fragment.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.e("検証", "完了");
                        // Any response leads to onSuccess or onFailure, as checkResponse decided;
                        // this includes the "error" marker set by onError. Only a completion with
                        // no emission counts as a cancel.
                        if (checkResponseExists()) {
                            if (mResults.isRequestSuccess()) {
                                LogUtils.e("検証", "完了 -> 成功");
                                rcb.onSuccess(mResults);
                            } else {
                                LogUtils.e("検証", "完了 -> 失敗");
                                rcb.onFailure(mResults);
                            }
                        } else {
                            // With no response, a retry-enabled request subscribes the same
                            // observable again when the fragment reports checkIllegalLifecycle,
                            // and otherwise reports onCancel. A request without retry always
                            // reports onCancel here.
                            if (isReTryEnable == ApiSendParameters.RX_REQUEST_RETRY_ENABLE) {
                                //取得系APIのキャンセルは、リトライする
                                if (fragment.checkIllegalLifecycle()) {
                                    LogUtils.e("検証", "完了 -> 異常を検知 リトライ");
                                    retryRequest(observable, fragment, isReTryEnable, rcb);
                                } else {
                                    LogUtils.e("検証", "完了 -> 取得系API キャンセル");
                                    rcb.onCancel();
                                }
                            } else {
                                LogUtils.e("検証", "完了 -> 通常API キャンセル");
                                rcb.onCancel();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("検証", "エラー = " + e.toString());
                        // Storing the "error" marker makes checkResponse record a failure with
                        // code 0. The direct onCompleted call then routes it to onFailure, because
                        // Rx does not call onCompleted after onError.
                        setResponse("error");
                        onCompleted();
                    }

                    @Override
                    public void onNext(String response) {
                        LogUtils.e("検証", "ネクスト = " + response);
                        setResponse(response);
                    }
                });


        //ハートビート中でMQTTクライアントが無いか未接続なら接続する
        if (MqttHandler.getInstance().isHeartbeat() &&
                NetworkUtils.isNetworkConnected(mContext)) {
            // This MQTT check runs right after subscribing, on the calling thread, whatever the
            // request's outcome. It creates and connects a client only when a session token and
            // MQTT settings exist and no client is both present and connected.
            String token = HpmContext.getInstance().getSessionToken();
            LogUtils.e("Mylog", "Heartbeat -> MQTT 接続チェック");
            if (token != null && !token.isEmpty()
                    && HpmContext.getInstance().getMqttEntity() != null
                    && !(MqttHandler.getInstance().clientHandleExists() && MqttHandler.getInstance().getClientHandle().isConnected())) {
                String host = HpmContext.getInstance().getMqttEntity().getHost();
                String port = HpmContext.getInstance().getMqttEntity().getPort();
                String user = HpmContext.getInstance().getMqttEntity().getUser();
                String pass = HpmContext.getInstance().getMqttEntity().getPass();
                String myMemberId = HpmContext.getInstance().getMemberId();

                LogUtils.e("Mylog", "Heartbeat -> MQTT 接続 host " + host);
                LogUtils.e("Mylog", "Heartbeat -> MQTT 接続 port " + port);
                LogUtils.e("Mylog", "Heartbeat -> MQTT 接続 user " + user);

                MqttHandler.getInstance().getClient(mContext
                        , host
                        , port
                        , user
                        , pass
                        , myMemberId);

                MqttHandler.getInstance().connect(mContext);
            }
        }
    }

    /**
     * リトライ処理
     */
    private void retryRequest(Observable<String> observable, BaseFragment fragment, int isReTryEnable, RxResultCallBack rcb) {
        // Each retry is a new subscription with no count or delay. Retries go on as long as
        // completions keep arriving empty and the fragment keeps reporting checkIllegalLifecycle.
        request(observable, fragment, isReTryEnable, rcb);
    }

    /**
     * 送信結果セット
     */
    private void setResponse(String response) {
        mResponse = response;
        // Parsing happens on each emission, so mResults is ready before onCompleted reads it.
        checkResponse(mResponse);
    }

    /**
     * 通信結果存在チェック
     */
    private boolean checkResponseExists() {
        return mResponse != null;
    }

    /**
     * レスポンス整形処理
     *
     * @param response リスポンス
     */
    private void checkResponse(String response) {
        // Null, empty or "error" text fails with code 0 and the generic server message. Otherwise
        // the JSON's error_no must read "0" for success, and then responseParse fills the
        // API-specific fields. Any other error_no fails with that number and error_msg; for
        // example, {"error_no":"3","error_msg":"x"} gives ErrorEntity(3, "x").
        try {
            //レスポンスエラーなら辞める
            if (response == null || response.equals("") || response.equals("error")) {
                //通信エラー
                LogUtils.e("Mylog", this.getClass().getSimpleName() + ":_responseがカラ@");
                mResults.setIsRequestSuccess(false);
                mResults.setErrorEntity(new ErrorEntity(0, mContext.getString(R.string.error_msg_failed_server_response)));
                return;
            }
            //レスポンスをJSONObjectに変換
            mResults.setResultResponseJson(new JSONObject(response));
            //アプリ側のエラーチェック(エラーコード=0なら100％通信成功)
            if (mResults.getResultResponseJson().getString("error_no").equals(
                    "0")) {//エラーコード = 0なら通信成功!
                mResults.setIsRequestSuccess(true);
                responseParse();
            } else {
                mResults.setIsRequestSuccess(false);
                int errorNo = 0;
                String errorMsg = "";
                if (mResults.getResultResponseJson().has("error_no")) {
                    errorNo = Integer.parseInt(mResults.getResultResponseJson().getString("error_no").toString());
                }
                if (mResults.getResultResponseJson().has("error_msg")) {
                    errorMsg = mResults.getResultResponseJson().getString("error_msg").toString();
                }
                mResults.setErrorEntity(new ErrorEntity(errorNo, errorMsg));
            }
        } catch (JSONException e) {//レスポンスエラーなら辞める
            // Invalid JSON, or a reply with no error_no, ends here as a failure with code 0.
            LogUtils.e("Mylog", "----" + this.getClass().getSimpleName() + Log.getStackTraceString(e));
            mResults.setIsRequestSuccess(false);
            String errorMsg = mContext.getString(R.string.error_msg_failed_server_response);
            mResults.setErrorEntity(new ErrorEntity(0, errorMsg));
        } catch (Exception e) {
            // Any other exception also ends as a failure and overrides a success already set. This
            // covers a non-numeric error_no and an unchecked exception thrown from a subclass's
            // responseParse.
            LogUtils.e("Mylog", "----" + this.getClass().getSimpleName() + Log.getStackTraceString(e));
            mResults.setIsRequestSuccess(false);
            String errorMsg = mContext.getString(R.string.error_msg_failed_server_response);
            mResults.setErrorEntity(new ErrorEntity(0, errorMsg));
        }
    }

    /**
     * 各APIごとのParamsをマッピングするMap。
     */
    protected void addResultMap(JSONObject json, String key) {
        // Stores the key's value as a string only when the key is present. A read failure is
        // logged and the key is left out of the map.
        if (json.has(key)) {
            try {
                mResults.addResultMap(key, json.getString(key));
            } catch (JSONException e) {
                LogUtils.e("Mylog", this.getClass().getSimpleName() + ":_parse " + key + " Error@" + Log.getStackTraceString(e));
            }
        }
    }

    protected void addResultMap(String key, String value) {
        mResults.addResultMap(key, value);
    }

    /**
     * 通信結果を各APIごとに応じて変換する
     */
    protected abstract void responseParse();
}
