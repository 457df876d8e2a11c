/*
 * Runs a JSON-returning Rx request and turns its result into typed callbacks. subscribe() runs the
 * source on the IO scheduler and delivers to the main thread, optionally tied to a fragment's
 * lifecycle. The last emitted string is kept in response_str. On completion or error it is parsed
 * once as BaseModel to read error_no; only a zero code leads to a full parse into T in an
 * AsyncTask, where the MQTT check and doAsyncBeforeCallback run before onSuccess or onFailure.
 * Subclasses must fix T as a concrete type argument so the constructor can capture it.
 */
package jp.co.elvirel.happymailapp.api.event;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import jp.co.elvirel.happymailapp.activity.fragment.BaseFragment;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.mqtt.MqttHandler;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.NetworkUtils;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public abstract class APIRxEvent<T extends BaseModel> {
    public Context             context;
    public int                 response_code;
    public String              request_url;
    private Observable<String> mObservable;
    private Type               mResponseType;
    private BaseFragment       mBaseFragment;

    public String response_str;
    public T      response;

    /**
     * Leaves mObservable null, so subscribe() can only be used on objects built with the
     * two-argument constructor.
     */
    public APIRxEvent() {
    }

    public APIRxEvent(Observable<String> observable, BaseFragment baseFragment) {
        // The generic superclass is a ParameterizedType only when the runtime class extends
        // APIRxEvent with a concrete argument, e.g. an anonymous new APIRxEvent<FooModel>(obs,
        // f){} yields FooModel; otherwise mResponseType stays null.
        if (getClass().getGenericSuperclass() instanceof ParameterizedType) {
            mResponseType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }
        mObservable = observable;
        mBaseFragment = baseFragment;
    }

    @SuppressLint("StaticFieldLeak")
    public void subscribe(final int isReTryEnable) {
        // Work is subscribed on the IO pool, but every Observer callback, and so the AsyncTask
        // creation below, happens on the main thread.
        mObservable = mObservable
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        LogUtils.e("検証", "[Observables] : Started in onCreate(), running until onPause()");
                    }
                })
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        LogUtils.e("検証", "[Observables] : Unsubscribing subscription from onCreate()");
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // With no fragment, nothing ties the stream to a lifecycle and it runs until the source
        // ends.
        if (mBaseFragment != null) {
            mObservable = mObservable.compose(mBaseFragment.bindToLifecycle());
        }

        mObservable.subscribe(
                new Observer<String>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.e("検証", "完了");
                        // A null response_str means no value was emitted before the stream ended
                        // or failed, which selects the retry or cancel branch.
                        if (response_str != null) {
                            try {
                                // This first parse only reads error_no; a non-zero code is handed
                                // to onFailure as is, without building T.
                                BaseModel baseModel = new BaseModel().gson().fromJson(response_str, BaseModel.class);
                                if (baseModel.error_no == 0) {
                                    LogUtils.e("検証", "完了 -> 成功");
                                    // Started from the main thread because observeOn guarantees
                                    // it; the typed parse and the hook run in doInBackground and
                                    // the callbacks in onPostExecute.
                                    new AsyncTask<Void, Void, T>() {
                                        @Override
                                        protected T doInBackground(Void... params) {
                                            T result = null;
                                            try {
                                                // Stored in the shared field response, which the
                                                // default doAsyncBeforeCallback returns as the
                                                // result.
                                                response = new BaseModel().gson().fromJson(response_str, mResponseType);

                                                checkMQTT();

                                                result = doAsyncBeforeCallback();
                                            } catch (Exception e) {
                                                LogUtils.e("検証", "JsonParshing error: " + e.getMessage());
                                            }
                                            return result;
                                        }

                                        @Override
                                        protected void onPostExecute(T result) {
                                            LogUtils.e("検証", "完了 -> 成功");
                                            if (result != null) {
                                                onSuccess(result);
                                            } else {
                                                onFailure(new BaseModel());
                                            }
                                        }
                                    }.execute();
                                } else {
                                    LogUtils.e("検証", "完了 -> 失敗");
                                    onFailure(baseModel);
                                }
                            } catch (Exception e) {
                                LogUtils.e("検証", "JsonParshing error: " + e.getMessage());
                                onFailure(new BaseModel());
                            }
                        } else if (isReTryEnable == ApiSendParameters.RX_REQUEST_RETRY_ENABLE) {
                            if (mBaseFragment != null && mBaseFragment.checkIllegalLifecycle()) {
                                LogUtils.e("検証", "完了 -> 異常を検知 リトライ");
                                // Subscribes again with the same flag; response_str is still null
                                // at this point.
                                subscribe(isReTryEnable);
                            } else {
                                LogUtils.e("検証", "完了 -> 取得系API キャンセル");
                                onCancel();
                            }
                        } else {
                            LogUtils.e("検証", "完了 -> 通常API キャンセル");
                            onCancel();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("検証", "エラー = " + e.toString());
                        onCompleted();
                    }

                    @Override
                    public void onNext(String json) {
                        LogUtils.e("検証", "ネクスト = " + json);
                        response_str = json;
                    }
                }
        );
    }

    /**
     * Called on the main thread with a non-null result from doAsyncBeforeCallback.
     */
    public abstract void onSuccess(T model);

    /**
     * Receives the server's model with its error_no, or a fresh BaseModel when parsing or the hook
     * failed or returned null.
     */
    public abstract void onFailure(BaseModel model);

    /**
     * Default does nothing; override to react to a request that produced no response.
     */
    public void onCancel() {
    }

    /**
     * Runs on the AsyncTask background thread after response has been filled; overrides may do
     * extra work there, and returning null reports onFailure.
     */
    public T doAsyncBeforeCallback() {
        return response;
    }

    /**
     * Reconnects MQTT only when heartbeat is on, the network is up, the session token is
     * non-empty, connection info exists and no connected client handle exists.
     */
    private void checkMQTT() {
        // This local context shadows the field of the same name.
        HpmContext context = HpmContext.getInstance();
        MqttHandler mqtt = MqttHandler.getInstance();
        // Heartbeat処理
        if (mqtt.isHeartbeat() && NetworkUtils.isNetworkConnected(context)) {
            final String token = HpmContext.getSessionToken();
            LogUtils.e("Mylog", "Heartbeat -> MQTT 接続チェック");

            if (token != null && !token.isEmpty() && HpmContext.getInstance().getMqttEntity() != null) {
                // Rebuilds the client when no handle exists or the existing one is disconnected.
                if (!(mqtt.clientHandleExists() && mqtt.getClientHandle().isConnected())) {
                    // 接続情報処理
                    String host = context.getMqttEntity().getHost();
                    String port = context.getMqttEntity().getPort();
                    String user = context.getMqttEntity().getUser();
                    String pass = context.getMqttEntity().getPass();
                    String memberId = HpmContext.getInstance().getMemberId();
                    LogUtils.e("Mylog", "Heartbeat -> MQTT 接続 host " + host);
                    LogUtils.e("Mylog", "Heartbeat -> MQTT 接続 port " + port);
                    LogUtils.e("Mylog", "Heartbeat -> MQTT 接続 user " + user);
                    // The client is created from the stored credentials and member id first, and
                    // connect() then uses it.
                    mqtt.getClient(context, host, port, user, pass, memberId);
                    mqtt.connect(context);
                }
            }
        }
    }
}
