/*
 * Delivers a Retrofit string body as is to onSuccess on the callback thread, with no parsing or
 * background step. A null body or a transport failure calls onFailure(null). Each path first
 * records the request URL, logs it and runs the MQTT check.
 */
package jp.co.elvirel.happymailapp.api.event;

import android.content.Context;

import jp.co.elvirel.happymailapp.mqtt.MqttHandler;
import jp.co.elvirel.happymailapp.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class APIHtmlEvent implements Callback<String> {
    public abstract void onSuccess(String responseString);

    public abstract void onFailure(String errorString);

    public String response;
    public Context context;
    public int response_code;

    public String request_url;

    public APIHtmlEvent() {
        LogUtils.d("CallerInfo_Request", LogUtils.getCallerInfo());
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        this.response = response.body();
        this.response_code = response.code();
        request_url = call.request().url().toString();
        LogUtils.d("CallerInfo_Response_S", request_url);

        checkMQTT();

        // Retrofit gives a null body for non-2xx statuses, so any error status ends here in
        // onFailure(null).
        if (this.response != null) {
            onSuccess(this.response);
        } else {
            onFailure(null);
        }
    }

    /**
     * MQTT接続チェック
     */
    private void checkMQTT() {
        MqttHandler.getInstance().checkMQTT();
    }

    /**
     * API接続失敗時の処理<br>
     * 処理を上書きする場合は後ろにsuper.onFailure(call, t)を忘れずに実装すること
     */
    @Override
    public void onFailure(Call<String> call, Throwable t) {
        request_url = call.request().url().toString();
        LogUtils.d("CallerInfo_Response_F", request_url);

        checkMQTT();

        onFailure(null);
    }

    /**
     * サーバー通信等によりキャンセルされた際の処理
     */
    public void onCancel() {

    }
}
