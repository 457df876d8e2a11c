/*
 * Static helpers that lazily build and cache two Retrofit services. One fetches an access token as
 * a raw String, and the other uses Jackson to register a push binding and send a notification.
 * Each cache keeps one instance and its base URL, and is rebuilt when asked for with another URL.
 * The public methods return Calls that have not run, so the caller must enqueue or execute them.
 */
package jp.co.elvirel.happymailapp.api;

import androidx.annotation.Nullable;

import java.util.List;

import jp.co.elvirel.happymailapp.api.model.Binding;
import jp.co.elvirel.happymailapp.api.model.Notification;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class TwilioSDKStarterAPI {
    private static HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
    /**
     * Both interceptors are set to level NONE, so no requests or responses are logged.
     */
    private static OkHttpClient.Builder httpClient =
            new OkHttpClient.Builder().addInterceptor(logging.setLevel(HttpLoggingInterceptor.Level.NONE));

    private static HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor().setLevel
            (HttpLoggingInterceptor.Level.NONE);

    /**
     * Token service, null until the first call to initSdkStarterService.
     */
    static SDKStarterService sdkStarterService = null;
    /**
     * Base URL of the token service. The binding service keeps its own URL, and a later
     * call with a different URL rebuilds whichever service is asked for.
     */
    static String preUrl = null;
    /**
     * Base URL of the cached binding service, compared the same way as preUrl.
     */
    static String preTwilioUrl = null;
    static SDKStarterTwilioService sdkStarterTwilioService = null;

    /**
     * Intialize or return existed instance of service to fetch token
     */
    static SDKStarterService initSdkStarterService(String url) {
        // Example: a first call with URL A builds the service, a second call with A returns it, a
        // call with B replaces it, and a later call with A builds it again.
        if (sdkStarterService == null || (preUrl != null && !preUrl.equals(url))) {
            preUrl = url;
            // The scalars converter returns the token response body as a plain String.
            sdkStarterService = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .client(httpClient.addInterceptor(httpLoggingInterceptor).build())
                    .build()
                    .create(SDKStarterService.class);
        }
        return sdkStarterService;
    }

    /**
     * Intialize or return existed instance of service to register binding
     */
    static SDKStarterTwilioService initSDKStarterTwilioService(String url) {
        if (sdkStarterTwilioService == null || (preTwilioUrl != null && !preTwilioUrl.equals(url))) {
            preTwilioUrl = url;
            // The Jackson converter serializes the Notification body to JSON and reads JSON
            // replies.
            sdkStarterTwilioService = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(JacksonConverterFactory.create())
                    .client(httpClient.addInterceptor(httpLoggingInterceptor).build())
                    .build()
                    .create(SDKStarterTwilioService.class);
        }
        return sdkStarterTwilioService;
    }

    public static Call<String> fetchToken(String url, @Nullable String identity, @Nullable String roomName) {
        SDKStarterService starterService = initSdkStarterService(url);
        // With no identity the request has no query at all, and any room name is ignored. An
        // identity alone adds one parameter, and an identity with a room adds both.
        if (identity == null) {
            return starterService.fetchToken();
        }
        if (roomName == null) {
            return starterService.fetchToken(identity);

        } else {
            return starterService.fetchToken(identity, roomName);
        }
    }

    public static Call<Void> registerBinding(String url, Binding binding) {
        SDKStarterTwilioService starterTwilioService = initSDKStarterTwilioService(url);
        // Each binding field becomes a query parameter of a GET, and Retrofit adds one Tag
        // parameter per list element.
        return starterTwilioService.register(
                binding.identity,
                binding.endpoint,
                binding.address,
                binding.bindingType,
                binding.tag);
    }

    public static Call<Void> notify(String url, Notification body) {
        SDKStarterTwilioService starterTwilioService = initSDKStarterTwilioService(url);
        return starterTwilioService.sendNotification(body);
    }

    interface SDKStarterTwilioService {
        /**
         * Paths starting with "/" are resolved from the host root, so any path in the base URL is
         * dropped.
         */
        @Headers("Content-Type: application/json")
        @POST("/send-notification")
        Call<Void> sendNotification(@Body Notification notification);

        @Headers("Content-Type: application/json")
        @GET("/register-binding")
        Call<Void> register(
                @Query("identity") String identity,
                @Query("Endpoint") String Endpoint,
                @Query("Address") String Address,
                @Query("BindingType") String BindingType,
                @Query("Tag") List<String> Tag);
    }

    interface SDKStarterService {
        /**
         * The three overloads hit the same endpoint and differ only in the query parameters they
         * add.
         */
        @GET("/android/accessToken.php")
        @Headers("Content-Type: application/json")
        Call<String> fetchToken();

        @GET("/android/accessToken.php")
        @Headers("Content-Type: application/json")
        Call<String> fetchToken(@Query("identity") String identity);

        @GET("/android/accessToken.php")
        @Headers("Content-Type: application/json")
        Call<String> fetchToken(@Query("identity") String identity, @Query("room_name") String roomName);
    }
}
