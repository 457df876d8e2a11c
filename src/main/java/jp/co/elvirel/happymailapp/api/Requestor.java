/*
 * Builds and caches the Retrofit interfaces the app calls. One lazily created OkHttpClient carries
 * the timeouts, the user-agent header and logging. It is shared by the API interface and by every
 * per-URL HTML interface. getInstance rebuilds the API interface whenever API.getURL() returns a
 * different base URL, so callers should fetch it on each use rather than keep it. Every callback
 * is posted to the main looper.
 */
package jp.co.elvirel.happymailapp.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import jp.co.elvirel.happymailapp.BuildConfig;
import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.TerminalUtils;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * API リクエストの窓口。API.Request (各エンドポイント)、URL 設定の取得、HTML の取得を返す
 */
public class Requestor {

    /**
     * Applied to connect, read and write alike, so each phase may wait up to 30 seconds.
     */
    private static final long TIMEOUT_SECONDS = 30;
    /** Callbacks run on the main thread, as Retrofit does by itself on a device. */
    private static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);

    private static OkHttpClient client_ = null;
    private static API.Request request_ = null;
    /**
     * Base URL that request_ was built from; it is compared with API.getURL() on every call to
     * detect a change.
     */
    private static String requestBaseUrl_ = null;

    /**
     * API.Request (ベース URL は API.getURL()、文字列の応答はそのまま、JSON の応答は Gson で変換)
     */
    public static synchronized API.Request getInstance() {
        String baseUrl = API.getURL();
        // A null cache or a changed URL forces a rebuild: switching base URLs gives a new
        // interface, while the shared client stays the same.
        if (request_ == null || !baseUrl.equals(requestBaseUrl_)) {
            request_ = build(baseUrl).create(API.Request.class);
            requestBaseUrl_ = baseUrl;
        }
        return request_;
    }

    /**
     * URL 設定 (UrlResponse) を取得するためのリクエスト。get_urls には完全な URL を渡す
     */
    public static API.Request getUrlRequest() {
        // Returns the very same cached interface as getInstance, so it follows base-URL changes in
        // the same way.
        return getInstance();
    }

    /**
     * 指定 URL の HTML を取得するリクエスト。get_web_view() はこの URL へ POST する
     */
    public static APIHtml.Request getHtmlRequest(final String url) {
        // HttpUrl.get throws IllegalArgumentException for a malformed string, so a bad url fails
        // here before any request is made.
        final HttpUrl target = HttpUrl.get(url);
        // The interceptor replaces every request URL with target, so whatever path the interface
        // method declares, the call goes to exactly this URL.
        OkHttpClient client = getClient().newBuilder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(target).build()))
                .build();
        // Retrofit needs a base URL ending in "/", so the target's directory is used; for example,
        // a path /a/b.html gives /a/.
        return new Retrofit.Builder()
                .baseUrl(target.resolve("./"))
                .client(client)
                .callbackExecutor(MAIN_THREAD)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
                .create(APIHtml.Request.class);
    }

    private static Retrofit build(String baseUrl) {
        // Scalars comes first, so String responses are returned raw; other types fall through to
        // Gson with the empty-check adapter factory.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getClient())
                .callbackExecutor(MAIN_THREAD)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(
                        new GsonBuilder().registerTypeAdapterFactory(new EmptyCheckTypeAdapterFactory()).create()))
                .build();
    }

    /**
     * Synchronized so that threads making concurrent first calls still create only one client.
     */
    private static synchronized OkHttpClient getClient() {
        if (client_ == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    // ユーザーエージェント
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .header(ApiSendParameters.USER_AGENT_KEY, ApiSendParameters.USER_AGENT_VALUE + "/"
                                    + TerminalUtils.getAppVersionForApiHeader(HpmContext.getContext()))
                            .build()))
                    .addInterceptor(new LoggingInterceptor());
            // Body logging is added only when the build flag is set. Because it comes after the
            // user-agent interceptor, the logged requests already carry that header.
            if (BuildConfig.isApiLogOutput) {
                builder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
            }
            client_ = builder.build();
        }
        return client_;
    }
}
