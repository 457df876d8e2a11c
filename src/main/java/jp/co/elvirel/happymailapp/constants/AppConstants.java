/*
 * App-wide constants: build flags read from BuildConfig, connection endpoints, the notification
 * tags, the tab count, and enums shared by screens and the API. Enums mapped to server values keep
 * that value in a field read through a getter. Two helpers look up genre background drawables by
 * name at run time.
 */
package jp.co.elvirel.happymailapp.constants;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import jp.co.elvirel.happymailapp.BuildConfig;

/**
 * アプリ全体の定数
 */
public class AppConstants {

    // ビルド設定
    public static final boolean isDebug = BuildConfig.isDebug;
    public static final boolean isConnectIosDebug = BuildConfig.isConnectIosDebug;
    public static final boolean isNewEntryDebug = false;
    /**
     * Unlike the flags around it this is not final, so code may reassign it at run time.
     */
    public static Boolean isNora = BuildConfig.isNora;
    // Repro の初期化に失敗した時は false に落とされる
    public static boolean enableRepro = BuildConfig.ENABLE_REPRO;
    public static final String REPRO_API_KEY = "local";

    // API の接続先 (この端末のスタブサーバー)
    public static final String API_BASE_URL = "http://localhost:18080/";
    /**
     * Holds the same value as API_BASE_URL, so both connection settings reach one server.
     */
    public static final String API_BASE_URL_IOS = API_BASE_URL;
    // Web 画面の接続先
    public static final String NO_WEB_URL = API_BASE_URL + "web/";

    // MQTT トピックの先頭 ("/" を含まない 1 階層)
    public static final String MQTT_TOPIC_BASE = "hpm";

    // Twilio 通知のタグ
    public static final List<String> NOTIFY_TAGS = Arrays.asList("video");

    // メインタブの数
    public static final int TAB_MAX = 6;

    /**
     * ジャンルコードに対応する背景 shape (drawable "shape_genre_<code>", 無ければ 0)
     */
    public static int getGenreShape(Context context, String genreCode) {
        // getIdentifier returns 0 when no drawable has that name; for example, genre code "3"
        // looks up "shape_genre_3".
        return context.getResources().getIdentifier("shape_genre_" + genreCode, "drawable", context.getPackageName());
    }

    /**
     * ジャンルコードに対応する大きい背景 shape (drawable "shape_genre_large_<code>", 無ければ通常の shape)
     */
    public static int getGenreShapeLarge(Context context, String genreCode) {
        int id = context.getResources().getIdentifier("shape_genre_large_" + genreCode, "drawable", context.getPackageName());
        // The fallback can itself be 0, so callers of either helper must handle 0.
        return id != 0 ? id : getGenreShape(context, genreCode);
    }

    // 通話の状態
    public enum CallState {
        DISCONNECT,
        VOICE_CALLING,
        VOICE_INCOMING,
        VOICE_INCOMING_START_ACTIVITY,
        VIDEO_CALLING,
        VIDEO_INCOMING,
        VIDEO_INCOMING_START_ACTIVITY
    }

    // ビデオ通話の切断理由 (video_call_hangup.php の hangup_status)
    public enum HangUpStatus {
        UNDEFINED(0),
        CALL_OFF(1),
        CALLER_CANCEL(2),
        RECEIVER_CANCEL(3),
        TIME_OVER(4),
        /**
         * UNKNOWN is 9 and not 5, so ordinal() differs from getValue() here and cannot stand in
         * for the server value.
         */
        UNKNOWN(9);

        private final int value;

        HangUpStatus(int value) { this.value = value; }

        public int getValue() { return value; }
    }

    // ビデオ通話の状態 (video_call_status.php の video_status)
    public enum VideoCallStatus {
        NONE(0),
        VIDEO_CALL_IN_PROGRESS(1);

        private final int value;

        VideoCallStatus(int value) { this.value = value; }

        public int getValue() { return value; }
    }

    // おすすめ画面で押されたボタン
    public enum RecommendState {
        /**
         * NONE is what the recommended-profile screen reports from its close button and its
         * profile-error path; LIKE, DISLIKE and SKIP match its other three buttons.
         */
        NONE(0),
        LIKE(1),
        DISLIKE(2),
        SKIP(3);

        private final int value;

        RecommendState(int value) { this.value = value; }

        public int getValue() { return value; }
    }

    // 一覧の再読込の種類
    public enum ReloadType {
        NONE,
        ALL,
        LIST,
        BADGE
    }

    // MQTT 受信による画面更新の種類 (UpdateViewEvent の update_view_type)
    public enum UpdateViewType {
        /**
         * Each constant's name equals its string value; for example, screen_type carries
         * "screen_type".
         */
        badge("badge"),
        badge_message_append("badge_message_append"),
        screen_message("screen_message"),
        screen_message_append("screen_message_append"),
        screen_message_open("screen_message_open"),
        screen_type("screen_type");

        private final String value;

        UpdateViewType(String value) { this.value = value; }

        public String getValue() { return value; }
    }

    // 結果を受け取るフラグメントのタグ
    public enum HandleFragmentTags {
        /**
         * Tag string "update_location" is what a fragment is found by when it receives the result.
         */
        UPDATE_LOCATION("update_location");

        private final String tag;

        HandleFragmentTags(String tag) { this.tag = tag; }

        public String tag() { return tag; }
    }

    // プロフィール・検索条件の行の種類
    public enum profileDataRowType {
        TITLE,
        NAME,
        NORMAL,
        MULTI,
        STAR,
        SCOPE,
        BODY_SIZE_SCOPE,
        THREESIZE,
        PLACE,
        COMMENT,
        MEMO,
        NO_SELECTOR,
        BILLBOARD_PURE,
        BILLBOARD_ADULT,
        BILLBOARD_MORE
    }
}
