/*
 * Handles a Retrofit string response in two stages. First the body is parsed as a BaseModel
 * envelope to read error_no. Only when error_no is 0 does a background task decode the body into
 * the concrete model type and run a hook. Both paths end in callBackWork, which notifies a global
 * HpmContext listener, fires a one-shot boolean callback, and then calls onSuccess, onFailure or
 * onCancel depending on the outcome and on whether the Fragment is still alive. Transport failures
 * can be retried after a fixed delay before giving up.
 */
package jp.co.elvirel.happymailapp.api.event;

import android.os.AsyncTask;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.callback.SimpleBooleanCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.mqtt.MqttHandler;
import jp.co.elvirel.happymailapp.utils.CrashReportUtils;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class APIEvent<T extends BaseModel> implements Callback<String> {
    public abstract void onSuccess(T response);

    public abstract void onFailure(BaseModel baseModel);

    public String response_str;
    public int response_code;
    public T response;

    public String request_url;
    public Type mResponseType;
    private Fragment fragment = null;
    private SimpleBooleanCallBack responseReceiveCallback_;
    /**
     * When true, onResponse passes the parsed envelope to setResponseType before decoding, so the
     * target type can depend on the response itself.
     */
    private boolean isDynamicCastingMode = false;

    /**
     * リトライまでの待ち時間（ミリ秒）
     */
    private final int DELAY_TIME = 5000;
    private boolean isNeedRetry;
    private int maxRetryCount;
    private int retryCount;

    public APIEvent() {
        initialize();
    }

    public APIEvent(int maxRetryCount) {
        initialize();
        isNeedRetry = true;
        retryCount = 0;
        this.maxRetryCount = maxRetryCount;
    }

    public APIEvent(Fragment aFragment) {
        fragment = aFragment;
        initialize();
    }

    /**
     * Unlike the other constructors, this one skips initialize, so mResponseType starts null and
     * setResponseType is where a subclass can assign it.
     */
    public APIEvent(boolean isDynamicCastingMode) {
        this.isDynamicCastingMode = isDynamicCastingMode;
    }


    private void initialize() {
        // Reads the first type argument of the direct generic superclass. For an anonymous new
        // APIEvent<FooModel>() {...} this is FooModel; if the superclass is not parameterized,
        // mResponseType stays null.
        if (this.getClass().getGenericSuperclass() instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) this.getClass().getGenericSuperclass();
            mResponseType = parameterizedType.getActualTypeArguments()[0];
        }
    }

    /**
     * Returns true when no Fragment is attached. Otherwise the Fragment must still have an
     * Activity and a lifecycle state of CREATED or later, so a DESTROYED fragment yields false.
     */
    public boolean isValidFragment() {
        if (fragment == null) {
            return true;
        } else {
            if (fragment.getActivity() == null) {
                return false;
            } else {
                Lifecycle.State state = fragment.getLifecycle().getCurrentState();
                if (state.isAtLeast(Lifecycle.State.CREATED)) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * API呼び出し完了時のコールバック
     */
    public void setResponseCallback(SimpleBooleanCallBack _callback) {
        responseReceiveCallback_ = _callback;
    }

    /**
     * Clearing the reference after the call makes the completion callback fire at most once per
     * registration.
     */
    private void runResponseCallback(Boolean flag) {
        if (responseReceiveCallback_ == null) return;
        responseReceiveCallback_.onResultCallBack(flag);
        responseReceiveCallback_ = null;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        this.response_str = response.body();
        this.response_code = response.code();
        request_url = call.request().url().toString();

        CrashReportUtils.addCrashReportList(request_url, response_str, Integer.toString(response_code));

        if (response_str != null) {
            try {
                BaseModel baseModel = new BaseModel().gson().fromJson(response_str, BaseModel.class);
                if (isDynamicCastingMode) {
                    setResponseType(baseModel);
                }

                // error_no defaults to -1 in BaseModel, so an envelope without that field is
                // treated as an error and passed to onFailure as it is.
                if (baseModel.error_no == 0) {
                    new ApiTask<>(this).execute();

                } else {
                    callBackWork(false, baseModel);
                }
            } catch (JsonSyntaxException e) {
                PreferenceUtils.sendAndroidCrash(HpmContext.getInstance(), e);
                callBackWork(false, null);
            } catch (JsonParseException e) {
                PreferenceUtils.sendAndroidCrash(HpmContext.getInstance(), e);
                callBackWork(false, null);
            } catch (Exception e) {
                callBackWork(false, null);
            }

        } else {
            // Error bodies are decoded into the full response type; if that fails, errorModel
            // stays null and callBackWork substitutes an empty BaseModel.
            BaseModel errorModel = null;
            ResponseBody errorBody = response.errorBody();
            if (errorBody != null) {
                try {
                    errorModel = new Gson().fromJson(errorBody.string(), mResponseType);
                } catch (Exception e) {

                }
            }
            callBackWork(false, errorModel);
        }
    }

    private static class ApiTask<T extends BaseModel> extends AsyncTask<Void, Void, Boolean> {

        APIEvent<T> apiEvent;

        ApiTask(APIEvent<T> apiEventParam) {
            this.apiEvent = apiEventParam;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                apiEvent.response = new BaseModel().gson().fromJson(apiEvent.response_str, apiEvent.mResponseType);
                // If the Fragment is gone by now, the MQTT check and the hook are skipped but the
                // decoded response is still kept, and callBackWork then routes to onCancel.
                if (apiEvent.isValidFragment()) {
                    apiEvent.checkMQTT();
                    apiEvent.response = apiEvent.doAsyncBeforeCallback();
                }
            } catch (JsonSyntaxException e) {
                PreferenceUtils.sendAndroidCrash(HpmContext.getInstance(), e);
                return false;
            } catch (JsonParseException e) {
                PreferenceUtils.sendAndroidCrash(HpmContext.getInstance(), e);
                return false;
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Success needs both no exception and a non-null model, so a hook that returns null
            // turns the call into a failure.
            if (apiEvent.response != null) {
                if (result) apiEvent.callBackWork(true, apiEvent.response);
                else apiEvent.callBackWork(false, null);
            } else {
                apiEvent.callBackWork(false, null);
            }
        }
    }

    private void callBackWork(boolean isSuccess, BaseModel baseModel) {
        if (HpmContext.getInstance().getAPIEventCallBack() != null) {
            HpmContext.getInstance().getAPIEventCallBack().onAPIEvent(this);
        }

        runResponseCallback(isSuccess && isValidFragment());

        // onFailure never receives null: a missing model is replaced with a fresh BaseModel whose
        // error_no is -1.
        if (isValidFragment()) {
            if (isSuccess) {
                onSuccess((T) baseModel);
            } else {
                if (baseModel != null) onFailure(baseModel);
                else onFailure(new BaseModel());
            }
        } else {
            onCancel();
        }
    }

    /**
     * サーバーからの返却文字列をjsonオブジェクトへ変換後のコールバック
     */
    public T doAsyncBeforeCallback() {
        // Runs on the AsyncTask worker thread after decoding; overriding either overload lets a
        // subclass post-process or replace the model before onSuccess sees it.
        return doAsyncBeforeCallback(response);
    }

    /**
     * 変換後のレスポンスを受け取る形のフック (既定ではそのまま返す)
     */
    public T doAsyncBeforeCallback(T response) {
        return response;
    }

    public void setResponseType(BaseModel baseModel) {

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
        // With maxRetryCount 3, the same request is cloned and re-enqueued up to three times, each
        // after 5000 ms. retryCount is bumped when each retry is sent, so the fourth failure falls
        // through to the final failure path.
        if (isNeedRetry && retryCount < maxRetryCount) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    call.clone().enqueue(APIEvent.this);
                    retryCount++;
                }
            }, DELAY_TIME);
        } else {
            // This final failure does not go through callBackWork, so the global listener is not
            // told and the Fragment check is not applied.
            request_url = call.request().url().toString();
            checkMQTT();
            runResponseCallback(false);
            onFailure(new BaseModel());
        }
    }

    /**
     * サーバー通信等によりキャンセルされた際の処理
     */
    public void onCancel() {

    }
}
