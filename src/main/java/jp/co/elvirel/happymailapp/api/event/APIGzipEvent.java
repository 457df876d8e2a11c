/*
 * Receives a gzip-compressed Retrofit body and inflates it to a string on an AsyncTask worker via
 * GzipUtils. The string then passes through the doAsyncBeforeCallback hook on that worker, and the
 * result reaches onSuccess on the main thread. A missing body, a decompression error, a null hook
 * result or a transport failure all end in onFailure(null), so the error string is null on every
 * shown path.
 */
package jp.co.elvirel.happymailapp.api.event;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import jp.co.elvirel.happymailapp.mqtt.MqttHandler;
import jp.co.elvirel.happymailapp.utils.GzipUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Gzipレスポンスは非同期のデフォルトとする
 */
public abstract class APIGzipEvent implements Callback<ResponseBody> {
    public abstract void onSuccess(String responseString);

    public abstract void onFailure(String errorString);

    public String response_str;
    public Context context;
    public int response_code;
    public ResponseBody response;

    public String request_url;

    public APIGzipEvent() {
        LogUtils.d("CallerInfo_Request", LogUtils.getCallerInfo());
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        ResponseBody responseBody = response.body();
        this.response_code = response.code();
        request_url = call.request().url().toString();
        LogUtils.d("CallerInfo_Response_S", request_url);

        // The MQTT check runs here on every response and again in the worker after a successful
        // inflate.
        checkMQTT();

        if (responseBody != null) {
            new ApiTask(this, responseBody).execute();
        } else {
            onFailure(null);
        }
    }

    private static class ApiTask extends AsyncTask<Void, Void, String> {

        APIGzipEvent apiEvent;
        ResponseBody responseBody;

        ApiTask(APIGzipEvent apiEventParam, ResponseBody responseBodyParam) {
            this.apiEvent = apiEventParam;
            this.responseBody = responseBodyParam;
        }

        @Override
        protected String doInBackground(Void... voids) {
            String response = null;
            try {
                // Any exception during the inflate or the hook is logged with the request URL and
                // leaves response null, which onPostExecute turns into onFailure.
                apiEvent.response_str = GzipUtils.extract(GzipUtils.getGZIPInputStream(responseBody));
                apiEvent.checkMQTT();
                response = apiEvent.doAsyncBeforeCallback();
            } catch (Exception e) {
                LogUtils.e("Mylog", "APIGzipEvent:doInBackground@" + apiEvent.request_url + "\n" + Log.getStackTraceString(e));
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) apiEvent.onSuccess(result);
            else apiEvent.onFailure(null);
        }
    }

    /**
     * サーバーからの返却文字列を展開後のコールバック
     */
    public String doAsyncBeforeCallback() {
        // Returns the inflated text unchanged; an override runs on the worker thread, and a null
        // return is reported as a failure.
        return response_str;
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
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // There is no retry here: transport errors go straight to onFailure(null) after recording
        // and logging the URL.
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
