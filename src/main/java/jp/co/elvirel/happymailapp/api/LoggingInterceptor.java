/*
 * OkHttp interceptor that passes each request on unchanged and returns its response, with no
 * logging.
 */
package jp.co.elvirel.happymailapp.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * カスタム Interceptor です。
 */
public class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        return chain.proceed(request);
    }
}
