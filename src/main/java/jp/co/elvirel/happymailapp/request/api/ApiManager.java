/*
 * Declares Retrofit service interfaces. Each method sends a multipart POST to one PHP endpoint,
 * turning every map entry into a separate form part, and returns an RxJava Observable declared to
 * emit the response body as a String.
 */
package jp.co.elvirel.happymailapp.request.api;

import java.util.HashMap;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

import rx.Observable;

public class ApiManager {
    /**
     * The three message endpoints share one interface, so a single Retrofit-created instance
     * covers listing, detail and appending.
     */
    public interface MessageService {
        @Multipart
        @POST("list_message.php")
        Observable<String> list_message(@PartMap HashMap<String, String> params);

        @Multipart
        @POST("message_detail.php")
        Observable<String> message_detail(@PartMap HashMap<String, String> params);

        @Multipart
        @POST("message_append.php")
        Observable<String> message_append(@PartMap HashMap<String, String> params);
    }

    public interface ProfileService {
        @Multipart
        @POST("nickname_check.php")
        Observable<String> nickname_check(@PartMap HashMap<String, String> params);
    }

    public interface BadgeService {
        /**
         * The Java method name differs from the endpoint; Retrofit takes the path only from the
         * POST annotation.
         */
        @Multipart
        @POST("get_badge_number.php")
        Observable<String> get_badge_count(@PartMap HashMap<String, String> params);
    }

    public interface TypeService {
        @Multipart
        @POST("typelist.php")
        Observable<String> get_type_log_list(@PartMap HashMap<String, String> params);
    }

    public interface BlockService {
        @Multipart
        @POST("send_tuhou.php")
        Observable<String> send_tuhou(@PartMap HashMap<String, String> params);
    }
}
