package jp.co.elvirel.happymailapp.utils;

import android.content.Context;

import org.apache.http.NameValuePair;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 同期の HTTP 通信 (ローダーの中から呼ぶ)。パラメーターはフォーム (GET ではクエリ) で送り、本文の文字列を返す
 */
public class HttpClientUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private final Context mContext;
    private final String mUrl;
    private final List<NameValuePair> mParams;
    private final Map<String, String> mHeaders;

    public HttpClientUtils(Context context, String url, List<NameValuePair> params) {
        this(context, url, params, null);
    }

    public HttpClientUtils(Context context, String url, List<NameValuePair> params, Map<String, String> headers) {
        mContext = context;
        mUrl = url;
        mParams = params;
        mHeaders = headers;
    }

    /**
     * パラメーターをフォームで POST し、本文を返す
     */
    public String requestPost() throws IOException {
        try (Response response = CLIENT.newCall(postRequest()).execute()) {
            return checked(response).body().string();
        }
    }

    /**
     * パラメーターをフォームで POST し、gzip の本文を展開して返す
     */
    public String requestPostGzip() throws IOException {
        try (Response response = CLIENT.newCall(postRequest()).execute()) {
            return GzipUtils.extract(GzipUtils.getGZIPInputStream(checked(response).body()));
        }
    }

    /**
     * パラメーターをクエリにして GET し、本文 (HTML) を返す
     */
    public String requestGetWebView() throws IOException {
        HttpUrl.Builder url = HttpUrl.get(mUrl).newBuilder();
        if (mParams != null) {
            for (NameValuePair pair : mParams) {
                url.addQueryParameter(pair.getName(), pair.getValue());
            }
        }
        try (Response response = CLIENT.newCall(withHeaders(new Request.Builder().url(url.build()).get())).execute()) {
            return checked(response).body().string();
        }
    }

    private Request postRequest() {
        FormBody.Builder form = new FormBody.Builder();
        if (mParams != null) {
            for (NameValuePair pair : mParams) {
                form.add(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
            }
        }
        return withHeaders(new Request.Builder().url(mUrl).post(form.build()));
    }

    private Request withHeaders(Request.Builder builder) {
        if (mHeaders != null) {
            for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return builder.build();
    }

    private static Response checked(Response response) throws IOException {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " " + response.request().url());
        }
        return response;
    }
}
