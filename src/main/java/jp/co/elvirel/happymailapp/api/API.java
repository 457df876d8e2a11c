/*
 * Declares the client side of the app's HTTP API for Retrofit. API builds the versioned base URL
 * from build constants, and the nested Request interface lists one method per endpoint; Retrofit
 * turns it into a working client when the interface is passed to Retrofit.create. Every method
 * except withdrawal takes its target as an @Url argument, so the caller supplies each endpoint
 * address, which is resolved against the base URL when relative. Form methods send their arguments
 * as application/x-www-form-urlencoded fields, and multipart methods send text and file parts.
 * Each method returns an unexecuted Call whose body arrives as a String, a raw ResponseBody or a
 * UrlResponse.
 */
package jp.co.elvirel.happymailapp.api;

import jp.co.elvirel.happymailapp.api.response.UrlResponse;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.utils.TerminalUtils;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * Has no fields or constructors of its own. Callers reach the two static URL helpers and the
 * nested Request interface through the class name, so nothing here keeps state between calls.
 */
public class API {
    /**
     * Get API url, always ending with "/"
     */
    public static String getURL() {
        // Host and version selection is left to getApiUrl; this method only normalises the ending.
        // Retrofit rejects a base URL that does not end in '/', and relative endpoint paths
        // resolve against the last '/' of the base.
        String apiUrl = getApiUrl();

        // The null and length tests come first because substring(length - 1) would throw on a null
        // reference and on an empty string, where the start index is -1. Only the final character
        // is inspected, so a value that already ends in '/' passes through untouched and no double
        // slash is produced.
        if (apiUrl != null && apiUrl.length() > 0 &&
                !apiUrl.substring(apiUrl.length() - 1).equals("/")) {
            // Worked example: for the three-character value "abc", substring(2) is "c", not "/",
            // so "abc/" is returned. Calling again with "abc/" takes the other path and returns it
            // unchanged.
            return apiUrl + "/";
        }
        // Reached for values that already end in '/', and also for null or empty values, which are
        // returned as they are with no slash added.
        return apiUrl;
    }

    /**
     * Get versioned api url
     */
    private static String getApiUrl() {

        // Picks one of two prefix constants and appends the version segment "9.24.0/". The segment
        // is written out in all three returns, so changing the API version means editing each of
        // them; otherwise debug and release builds would call different versions.
        if (AppConstants.isDebug) {
            // && evaluates left to right and stops early, so
            // TerminalUtils.TestDevices.isTestable() is consulted only when isConnectIosDebug is
            // set. Both must hold, inside a debug build, before the API_BASE_URL_IOS prefix is
            // used.
            if (AppConstants.isConnectIosDebug && TerminalUtils.TestDevices.isTestable()) {
                // The prefix is joined with no separator, so it has to end in '/' for the version
                // to become its own path segment. With plain string concatenation, a null constant
                // would produce the literal text null in front of the version rather than an
                // exception.
                return AppConstants.API_BASE_URL_IOS + "9.24.0/";
            } else {
                // A debug build that fails either iOS condition uses the same prefix and version
                // as a release build.
                return AppConstants.API_BASE_URL + "9.24.0/";
            }
        } else {
            // Release builds never look at isConnectIosDebug or the test-device check.
            return AppConstants.API_BASE_URL + "9.24.0/";
        }
    }

    public interface Request {
        @GET()
        Call<UrlResponse> get_urls(@Url String setting_url);

        @POST()
        Call<ResponseBody> get_area(@Url String settingArea);

        /**
         * Call<String> hands the response body back as text, which needs a String-producing
         * converter, such as a scalars converter, on the Retrofit instance; any JSON parsing is
         * left to the caller. The same applies to every Call<String> method in this interface.
         */
        @FormUrlEncoded
        @POST()
        Call<String> alert_strings(@Url String alertString,
                                   @Field("device_id") String deviceId,
                                   @Field("token") String token,
                                   @Field("type") String alertStringType
        );

        /**
         * Each of the seven values travels as one URL-encoded form field. A multi-line error_log
         * has its line breaks and reserved characters percent-encoded and stays in the request
         * body, so its length is not bound by URL limits.
         */
        @FormUrlEncoded
        @POST()
        Call<String> android_clash(@Url String androidClash,
                                   @Field("device_id") String deviceId,
                                   @Field("error_log") String errorLog,
                                   @Field("app_version") String versionName,
                                   @Field("app_name") String appName,
                                   @Field("device_name") String deviceName,
                                   @Field("device_model") String deviceModel,
                                   @Field("device_version") String deviceVersion
        );

        /**
         * g_token and i_token are independent fields. A null token is dropped from the form body
         * instead of being sent as the text null, so the request can carry either token, both, or
         * neither.
         */
        @FormUrlEncoded
        @POST()
        Call<String> android_verification_device(@Url String android_verification_device,
                                                 @Field("device_id") String deviceId,
                                                 @Field("g_token") String g_token,
                                                 @Field("i_token") String i_token
        );

        @FormUrlEncoded
        @POST()
        Call<String> age_certificate(@Url String deleteMessage,
                                     @Field("device_id") String deviceId, @Field("token") String token);

        /**
         * Sends the same four fields as billboard_18 below, in the same order. The two
         * declarations share only their shape, so the endpoint reached is decided purely by the
         * URL argument.
         */
        @FormUrlEncoded
        @POST()
        Call<String> age_verification(@Url String deleteMessage,
                                      @Field("device_id") String deviceId,
                                      @Field("token") String token,
                                      @Field("current_location") String currentLocation,
                                      @Field("action") String action);

        /**
         * Shares no code with age_verification, so a field added to one of the two requests has to
         * be added to the other declaration separately.
         */
        @FormUrlEncoded
        @POST()
        Call<String> billboard_18(@Url String billboard_18,
                                  @Field("device_id") String deviceId,
                                  @Field("token") String token,
                                  @Field("current_location") String currentLocation,
                                  @Field("action") String action
        );

        /**
         * The smallest authenticated body shape: device_id and token only, with no
         * current_location field.
         */
        @FormUrlEncoded
        @POST()
        Call<String> delete_age_certificate_msg(@Url String deleteMessage,
                                                @Field("device_id") String deviceId,
                                                @Field("token") String token);

        /**
         * All seven fields are Strings, so ids such as my_seq_id and to_seq_id must be turned into
         * text by the caller. Because the arguments share one type, swapping two of them still
         * compiles, and only the declared order protects the call site.
         */
        @FormUrlEncoded
        @POST()
        Call<String> delete_message(@Url String deleteMessage,
                                    @Field("device_id") String deviceId,
                                    @Field("token") String token,
                                    @Field("my_seq_id") String my_seq_id,
                                    @Field("to_seq_id") String to_seq_id,
                                    @Field("current_location") String current_location,
                                    @Field("delete_type") String delete_type,
                                    @Field("action_type") String action_type
        );

        /**
         * A null seq_id is omitted rather than sent empty, so the server sees a request without
         * that key at all.
         */
        @FormUrlEncoded
        @POST()
        Call<String> delete_message_option(@Url String deleteMessageOption,
                                           @Field("device_id") String device_id,
                                           @Field("token") String token,
                                           @Field("current_location") String current_location,
                                           @Field("seq_id") String seq_id
        );

        /**
         * member_seq_id, target_type, target_list_type and delete_type are passed through exactly
         * as given; nothing in this interface checks their values before sending.
         */
        @FormUrlEncoded
        @POST()
        Call<String> delete_each_list(@Url String deleteEachList,
                                      @Field("device_id") String device_id,
                                      @Field("token") String token,
                                      @Field("member_seq_id") String member_seq_id,
                                      @Field("target_type") String target_type,
                                      @Field("target_list_type") String target_list_type,
                                      @Field("delete_type") String delete_type
        );

        /**
         * Carries both my_member_seq_id and to_member_seq_id besides tab_select and delete_type,
         * seven fields after the URL. The two member ids are adjacent Strings, so reversing them
         * compiles.
         */
        @FormUrlEncoded
        @POST()
        Call<String> delete_typelist(@Url String deleteTypeList,
                                     @Field("device_id") String device_id,
                                     @Field("token") String token,
                                     @Field("current_location") String current_location,
                                     @Field("my_member_seq_id") String my_member_seq_id,
                                     @Field("to_member_seq_id") String to_member_seq_id,
                                     @Field("tab_select") String tab_select,
                                     @Field("delete_type") String delete_type
        );

        /**
         * Sends no token field: device_id, notification_message, action_type and message_seq_id
         * are the whole body. The notification text is percent-encoded as a single field.
         */
        @FormUrlEncoded
        @POST()
        Call<String> dialog_parts(@Url String dialogParts,
                                  @Field("device_id") String device_id,
                                  @Field("notification_message") String notification_message,
                                  @Field("action_type") String action_type,
                                  @Field("message_seq_id") String message_seq_id
        );

        /**
         * billboard_id and get_genre are Strings here, so either may be passed as null and is then
         * dropped from the body.
         */
        @FormUrlEncoded
        @POST()
        Call<String> edit_billboard(@Url String editBillboard,
                                    @Field("device_id") String device_id,
                                    @Field("token") String token,
                                    @Field("billboard_id") String billboard_id,
                                    @Field("get_genre") String get_genre
        );

        /**
         * billboard_id is an int here, unlike the String billboard_id of the other billboard
         * methods. It is therefore always sent, for example 42 as billboard_id=42, and cannot be
         * left out by passing null.
         */
        @FormUrlEncoded
        @POST()
        Call<String> delete_billboard_sound(@Url String deleteBillboardSound,
                                            @Field("device_id") String device_id,
                                            @Field("token") String token,
                                            @Field("billboard_id") int billboard_id
        );

        /**
         * Its body is identical to get_badge_count_message below: device_id, token and
         * current_location. Only the URL argument tells the two requests apart.
         */
        @FormUrlEncoded
        @POST()
        Call<String> get_badge_count(@Url String getBadgeCount,
                                     @Field("device_id") String device_id,
                                     @Field("token") String token,
                                     @Field("current_location") String current_location
        );

        /**
         * Same three fields as get_badge_count; a null current_location drops that key from both
         * alike.
         */
        @FormUrlEncoded
        @POST()
        Call<String> get_badge_count_message(@Url String getBadgeCountMessage,
                                             @Field("device_id") String device_id,
                                             @Field("token") String token,
                                             @Field("current_location") String current_location
        );

        /**
         * Combines member_seq_id and billboard_id with device_id and token. Both ids are text, so
         * an absent id is expressed by null and removed from the form.
         */
        @FormUrlEncoded
        @POST()
        Call<String> get_billboard(@Url String getBillboard,
                                   @Field("device_id") String device_id,
                                   @Field("token") String token,
                                   @Field("member_seq_id") String member_seq_id,
                                   @Field("billboard_id") String billboard_id
        );

        /**
         * Sends no token field, only device_id, current_location and billboard_wrap_genre.
         */
        @FormUrlEncoded
        @POST()
        Call<String> get_billboard_search(@Url String getBillboardSearch,
                                          @Field("device_id") String device_id,
                                          @Field("current_location") String current_location,
                                          @Field("billboard_wrap_genre") String billboard_wrap_genre
        );

        /**
         * offset and count are int parameters, so Retrofit always writes them as decimal text:
         * offset 20 and count 10 go out as offset=20 and count=10. Passing 0 sends 0; there is no
         * way to omit them.
         */
        @FormUrlEncoded
        @POST()
        Call<String> list_info(@Url String listInfo,
                               @Field("device_id") String device_id,
                               @Field("token") String token,
                               @Field("info_seq_id") String info_seq_id,
                               @Field("member_seq_id") String member_seq_id,
                               @Field("current_location") String current_location,
                               @Field("offset") int offset,
                               @Field("count") int count
        );

        /**
         * Uses the same info_seq_id field name as list_info, together with device_id, token and
         * current_location, but has no paging fields.
         */
        @FormUrlEncoded
        @POST()
        Call<String> delete_info(@Url String deleteInfo,
                                 @Field("device_id") String device_id,
                                 @Field("token") String token,
                                 @Field("info_seq_id") String info_seq_id,
                                 @Field("current_location") String current_location
        );

        /**
         * The paging fields are ints again and always included; the three String fields before
         * them may be null and are then omitted.
         */
        @FormUrlEncoded
        @POST()
        Call<String> list_inquire(@Url String listInquire,
                                  @Field("device_id") String device_id,
                                  @Field("token") String token,
                                  @Field("current_location") String current_location,
                                  @Field("offset") int offset,
                                  @Field("count") int count
        );

        /**
         * message is a JSONObject. Retrofit's default string conversion calls toString(), so the
         * field carries the compact JSON text, which is then URL-encoded like any other value. A
         * null message is left out of the body.
         */
        @FormUrlEncoded
        @POST()
        Call<String> send_inquire(@Url String sendInquire,
                                  @Field("device_id") String device_id,
                                  @Field("token") String token,
                                  @Field("current_location") String current_location,
                                  @Field("inquire_seq_id") String inquire_seq_id,
                                  @Field("message") JSONObject message
        );

        /**
         * Takes nothing but device_id besides the URL.
         */
        @FormUrlEncoded
        @POST()
        Call<String> get_delete_system_message(@Url String getDeleteSystemMessage,
                                               @Field("device_id") String device_id
        );

        /**
         * Sends no token: device_id, the my_seq_id/to_seq_id pair and no_display_flag, all passed
         * through as text.
         */
        @FormUrlEncoded
        @POST()
        Call<String> delete_system_message(@Url String deleteSystemMessage,
                                           @Field("device_id") String device_id,
                                           @Field("my_seq_id") String my_seq_id,
                                           @Field("to_seq_id") String to_seq_id,
                                           @Field("no_display_flag") String no_display_flag
        );

        /**
         * The body holds device_id, token and member_seq_id only.
         */
        @FormUrlEncoded
        @POST()
        Call<String> get_fixword(@Url String getFixword,
                                 @Field("device_id") String device_id,
                                 @Field("token") String token,
                                 @Field("member_seq_id") String member_seq_id
        );

        /**
         * type and to_sex are sent exactly as passed; a null to_sex removes that field from the
         * body.
         */
        @FormUrlEncoded
        @POST()
        Call<String> get_genre(@Url String getGenre,
                               @Field("device_id") String device_id,
                               @Field("token") String token,
                               @Field("type") String type,
                               @Field("to_sex") String to_sex
        );

        /**
         * reset is a String field. A null value leaves the key out, while an empty string is still
         * sent as reset= with no value, so the server can tell the two cases apart.
         */
        @FormUrlEncoded
        @POST()
        Call<String> get_interest(@Url String getInterest,
                                  @Field("device_id") String device_id,
                                  @Field("token") String token,
                                  @Field("current_location") String current_location,
                                  @Field("reset") String reset
        );

        /**
         * Same reset field as get_interest, but with no current_location.
         */
        @FormUrlEncoded
        @POST()
        Call<String> get_interest_billboard(@Url String interestBillboard,
                                            @Field("device_id") String device_id,
                                            @Field("token") String token,
                                            @Field("reset") String reset
        );

        /**
         * kbn is passed through as given and, with current_location, joins device_id and token in
         * the body.
         */
        @FormUrlEncoded
        @POST()
        Call<String> get_login_type(@Url String getLoginType,
                                    @Field("device_id") String device_id,
                                    @Field("token") String token,
                                    @Field("current_location") String current_location,
                                    @Field("kbn") String kbn
        );

        /**
         * Identifies the target by the movie_type and movie_id pair plus member_seq_id, all as
         * text, with current_location last.
         */
        @FormUrlEncoded
        @POST()
        Call<String> get_movie_url(@Url String getMovieUrl,
                                   @Field("device_id") String device_id,
                                   @Field("token") String token,
                                   @Field("member_seq_id") String member_seq_id,
                                   @Field("movie_type") String movie_type,
                                   @Field("movie_id") String movie_id,
                                   @Field("current_location") String current_location
        );

        /**
         * Carries the same movie_type and movie_id pair as get_movie_url but no member_seq_id.
         */
        @FormUrlEncoded
        @POST()
        Call<String> delete_movie(@Url String deleteMovie,
                                  @Field("device_id") String device_id,
                                  @Field("token") String token,
                                  @Field("movie_type") String movie_type,
                                  @Field("movie_id") String movie_id,
                                  @Field("current_location") String current_location
        );

        /**
         * Sends prof_status_main and prof_status_disp along with picture_type and picture_id, and
         * has no current_location field.
         */
        @FormUrlEncoded
        @POST()
        Call<String> get_picture_detail(@Url String getPictureDetail,
                                        @Field("device_id") String device_id,
                                        @Field("token") String token,
                                        @Field("picture_type") String picture_type,
                                        @Field("picture_id") String picture_id,
                                        @Field("prof_status_main") String prof_status_main,
                                        @Field("prof_status_disp") String prof_status_disp
        );

        /**
         * Mirrors get_movie_url field for field, with picture_type and picture_id in place of the
         * movie pair.
         */
        @FormUrlEncoded
        @POST()
        Call<String> get_picture_url(@Url String getPictureUrl,
                                     @Field("device_id") String device_id,
                                     @Field("token") String token,
                                     @Field("member_seq_id") String member_seq_id,
                                     @Field("picture_type") String picture_type,
                                     @Field("picture_id") String picture_id,
                                     @Field("current_location") String current_location
        );

        /**
         * Mirrors delete_movie, with picture_type and picture_id in place of the movie pair.
         */
        @FormUrlEncoded
        @POST()
        Call<String> delete_picture(@Url String deletePicture,
                                    @Field("device_id") String device_id,
                                    @Field("token") String token,
                                    @Field("picture_type") String picture_type,
                                    @Field("picture_id") String picture_id,
                                    @Field("current_location") String current_location
        );

        /**
         * Ten form fields follow the URL. field_list and from_act_name are plain text chosen by
         * the caller, and any null argument, such as an absent billboard_id, is dropped from the
         * body.
         */
        @FormUrlEncoded
        @POST()
        Call<String> get_profile(@Url String getProfile,
                                 @Field("device_id") String device_id,
                                 @Field("token") String token,
                                 @Field("current_location") String current_location,
                                 @Field("member_seq_id") String member_seq_id,
                                 @Field("my_member_seq_id") String my_member_seq_id,
                                 @Field("edit") String edit,
                                 @Field("field_list") String field_list,
                                 @Field("from_act_name") String from_act_name,
                                 @Field("billboard_id") String billboard_id
        );

        /**
         * A smaller request than get_profile: device_id, token, current_location and
         * member_seq_id.
         */
        @FormUrlEncoded
        @POST()
        Call<String> get_profile_billboard(@Url String getProfileBillboard,
                                           @Field("device_id") String device_id,
                                           @Field("token") String token,
                                           @Field("current_location") String current_location,
                                           @Field("member_seq_id") String member_seq_id
        );

        /**
         * offset, count and minus are all ints and therefore always sent; a minus of 0 goes out as
         * minus=0 rather than being omitted.
         */
        @FormUrlEncoded
        @POST()
        Call<String> get_profile_list(@Url String getProfileList,
                                      @Field("device_id") String device_id,
                                      @Field("token") String token,
                                      @Field("current_location") String current_location,
                                      @Field("field_list") String field_list,
                                      @Field("from_list_name") String from_list_name,
                                      @Field("offset") int offset,
                                      @Field("count") int count,
                                      @Field("minus") int minus
        );

        /**
         * Has the same field layout as get_movie_url with sound_type and sound_id, plus an extra
         * billboard_id field at the end.
         */
        @FormUrlEncoded
        @POST()
        Call<String> get_sound_url(@Url String getSoundUrl,
                                   @Field("device_id") String device_id,
                                   @Field("token") String token,
                                   @Field("member_seq_id") String member_seq_id,
                                   @Field("sound_type") String sound_type,
                                   @Field("sound_id") String sound_id,
                                   @Field("current_location") String current_location,
                                   @Field("billboard_id") String billboard_id
        );

        /**
         * Sends no token field. app_version, member_meta, need_showing_notice and
         * password_return_flg travel as text next to device_id and current_location.
         */
        @FormUrlEncoded
        @POST()
        Call<String> get_startup_info(@Url String getStartupInfo,
                                      @Field("device_id") String device_id,
                                      @Field("app_version") String app_version,
                                      @Field("current_location") String current_location,
                                      @Field("member_meta") String member_meta,
                                      @Field("need_showing_notice") String need_showing_notice,
                                      @Field("password_return_flg") String password_return_flg
        );

        /**
         * The body holds only device_id and token.
         */
        @FormUrlEncoded
        @POST()
        Call<String> logout(@Url String logout,
                            @Field("device_id") String device_id,
                            @Field("token") String token
        );

        /**
         * Here offset and count are Strings, unlike the int paging of list_info or memolist. The
         * caller converts numbers to text and may drop either by passing null. Ten fields follow
         * the URL, several of them genre and filter values passed through unchanged.
         */
        @FormUrlEncoded
        @POST()
        Call<String> list_billboard2(@Url String getListBillboard,
                                     @Field("device_id") String device_id,
                                     @Field("token") String token,
                                     @Field("offset") String offset,
                                     @Field("count") String count,
                                     @Field("search_type") String search_type,
                                     @Field("save_query_time") String save_query_time,
                                     @Field("billboard_wrap_genre") String billboard_wrap_genre,
                                     @Field("billboard_genre") String billboard_genre,
                                     @Field("billboard_wrap_extracts") String billboard_wrap_extracts,
                                     @Field("billboard_chance") String billboard_chance
        );

        /**
         * offset and count are Strings, so an offset of zero must be passed as "0"; null omits it
         * altogether.
         */
        @FormUrlEncoded
        @POST()
        Call<String> list_message(@Url String getListMessage,
                                  @Field("device_id") String device_id,
                                  @Field("token") String token,
                                  @Field("tab") String tab,
                                  @Field("current_location") String current_location,
                                  @Field("offset") String offset,
                                  @Field("count") String count
        );

        /**
         * Uses the same String paging as list_message, plus movie_type and member_seq_id ahead of
         * current_location.
         */
        @FormUrlEncoded
        @POST()
        Call<String> list_movie(@Url String getListMovie,
                                @Field("device_id") String device_id,
                                @Field("token") String token,
                                @Field("movie_type") String movie_type,
                                @Field("member_seq_id") String member_seq_id,
                                @Field("current_location") String current_location,
                                @Field("offset") String offset,
                                @Field("count") String count
        );

        /**
         * Mixes int paging, which is always sent, with a String field_list that may be omitted by
         * passing null.
         */
        @FormUrlEncoded
        @POST()
        Call<String> list_nickname(@Url String getListNickname,
                                   @Field("device_id") String device_id,
                                   @Field("token") String token,
                                   @Field("current_location") String current_location,
                                   @Field("offset") int offset,
                                   @Field("count") int count,
                                   @Field("field_list") String field_list
        );

        /**
         * Follows the same field order as list_movie, with picture_type in place of movie_type.
         */
        @FormUrlEncoded
        @POST()
        Call<String> list_picture(@Url String getListPicture,
                                  @Field("device_id") String device_id,
                                  @Field("token") String token,
                                  @Field("picture_type") String picture_type,
                                  @Field("member_seq_id") String member_seq_id,
                                  @Field("current_location") String current_location,
                                  @Field("offset") String offset,
                                  @Field("count") String count
        );

        /**
         * Fourteen fields. action_type, offset and count are ints and always sent, while latitude,
         * longitude and their deltas are Strings, so the caller fixes their decimal formatting.
         * The tutorial variant declared next takes every field as a String, so those three can be
         * omitted there with null.
         */
        @FormUrlEncoded
        @POST()
        Call<String> list_profile(@Url String getListProfile,
                                  @Field("device_id") String device_id,
                                  @Field("token") String token,
                                  @Field("action_type") int action_type,
                                  @Field("direction") String direction,
                                  @Field("current_location") String current_location,
                                  @Field("latitude") String latitude,
                                  @Field("longitude") String longitude,
                                  @Field("latitude_delta") String latitude_delta,
                                  @Field("longitude_delta") String longitude_delta,
                                  @Field("offset") int offset,
                                  @Field("count") int count,
                                  @Field("save_query_time") String save_query_time,
                                  @Field("field_list") String field_list
        );

        // Get list profile in page tutorial
        @FormUrlEncoded
        @POST()
        Call<String> list_profile_tutorial(@Url String list_profile_tutorial,
                                           @Field("device_id") String device_id,
                                           @Field("token") String token,
                                           @Field("action_type") String action_type,
                                           @Field("direction") String direction,
                                           @Field("current_location") String current_location,
                                           @Field("latitude") String latitude,
                                           @Field("longitude") String longitude,
                                           @Field("latitude_delta") String latitude_delta,
                                           @Field("longitude_delta") String longitude_delta,
                                           @Field("offset") String offset,
                                           @Field("count") String count,
                                           @Field("save_query_time") String save_query_time,
                                           @Field("field_list") String field_list
        );

        /**
         * search_type_residence and search_type_order are sent as text, followed by String paging.
         */
        @FormUrlEncoded
        @POST()
        Call<String> list_type(@Url String getListType,
                               @Field("device_id") String device_id,
                               @Field("token") String token,
                               @Field("current_location") String current_location,
                               @Field("search_type_residence") String search_type_residence,
                               @Field("search_type_order") String search_type_order,
                               @Field("offset") String offset,
                               @Field("count") String count
        );

        /**
         * store_type and current_location travel with device_id and token; a null store_type is
         * left out.
         */
        @FormUrlEncoded
        @POST()
        Call<String> list_purchase_item(@Url String listPurchaseItem,
                                        @Field("device_id") String device_id,
                                        @Field("token") String token,
                                        @Field("store_type") String store_type,
                                        @Field("current_location") String current_location
        );

        /**
         * Its body is identical to list_use_point_log below: device_id, token, current_location
         * and String paging.
         */
        @FormUrlEncoded
        @POST()
        Call<String> list_purchase_log(@Url String listPurchaseLog,
                                       @Field("device_id") String device_id,
                                       @Field("token") String token,
                                       @Field("current_location") String current_location,
                                       @Field("offset") String offset,
                                       @Field("count") String count
        );

        /**
         * Same field set as list_purchase_log; only the URL argument separates them.
         */
        @FormUrlEncoded
        @POST()
        Call<String> list_use_point_log(@Url String listUsePointLog,
                                        @Field("device_id") String device_id,
                                        @Field("token") String token,
                                        @Field("current_location") String current_location,
                                        @Field("offset") String offset,
                                        @Field("count") String count
        );

        /**
         * Takes twenty-six String fields, any of which can be null; fields not needed for one
         * login path can be passed as null and are then left out of the form body. Every argument
         * has the same type, so the compiler cannot catch two swapped values, and call sites have
         * to follow the declared order exactly.
         */
        @FormUrlEncoded
        @POST()
        Call<String> login(@Url String login,
                           @Field("device_id") String device_id,
                           @Field("sns_type") String sns_type,
                           @Field("sns_id") String sns_id,
                           @Field("phone_no") String phone_no,
                           @Field("domain") String domain,
                           @Field("password") String password,
                           @Field("current_location") String current_location,
                           @Field("app_version") String app_version,
                           @Field("resolution") String resolution,
                           @Field("log") String log,
                           @Field("app_name") String app_name,
                           @Field("device_token") String device_token,
                           @Field("device_name") String device_name,
                           @Field("device_model") String device_model,
                           @Field("device_version") String device_version,
                           @Field("device_ids") String device_ids,
                           @Field("device_push") String device_push,
                           @Field("push_login") String push_login,
                           @Field("kbn") String kbn,
                           @Field("ridp") String ridp,
                           @Field("dih") String dih,
                           @Field("language") String language,
                           @Field("timezone") String timezone,
                           @Field("g_token") String g_token,
                           @Field("adjust_acclog") String adjust_acclog,
                           @Field("i_token") String i_token
        );

        /**
         * target_type and current_location follow device_id and token.
         */
        @FormUrlEncoded
        @POST()
        Call<String> memocategorylist(@Url String getMemocategorylist,
                                      @Field("device_id") String device_id,
                                      @Field("token") String token,
                                      @Field("target_type") String target_type,
                                      @Field("current_location") String current_location
        );

        /**
         * The paging ints are always sent. memosearch_word is a String, so a null search term
         * removes the field, while an empty string still sends memosearch_word= with no value.
         */
        @FormUrlEncoded
        @POST()
        Call<String> memolist(@Url String getMemolist,
                              @Field("device_id") String device_id,
                              @Field("token") String token,
                              @Field("current_location") String current_location,
                              @Field("memocategory_no") String memocategory_no,
                              @Field("memosearch_word") String memosearch_word,
                              @Field("offset") int offset,
                              @Field("count") int count
        );

        /**
         * Sends a single ex_number field with device_id and token, the same body as
         * message_common_ex below.
         */
        @FormUrlEncoded
        @POST()
        Call<String> member_comment_ex(@Url String getMemberCommentEx,
                                       @Field("device_id") String device_id,
                                       @Field("token") String token,
                                       @Field("ex_number") String ex_number
        );

        /**
         * Same three fields as member_comment_ex; the URL argument alone picks the endpoint.
         */
        @FormUrlEncoded
        @POST()
        Call<String> message_common_ex(@Url String getMessageCommentEx,
                                       @Field("device_id") String device_id,
                                       @Field("token") String token,
                                       @Field("ex_number") String ex_number
        );

        /**
         * Nine fields, including billboard_id and String paging. my_seq_id and to_seq_id are
         * adjacent Strings, so reversing them compiles without warning.
         */
        @FormUrlEncoded
        @POST()
        Call<String> message_detail(@Url String getMessageDetail,
                                    @Field("device_id") String device_id,
                                    @Field("token") String token,
                                    @Field("my_seq_id") String my_seq_id,
                                    @Field("to_seq_id") String to_seq_id,
                                    @Field("billboard_id") String billboard_id,
                                    @Field("current_location") String current_location,
                                    @Field("offset") String offset,
                                    @Field("count") String count
        );

        /**
         * save is sent as text alongside the seq id pair and current_location.
         */
        @FormUrlEncoded
        @POST()
        Call<String> message_save(@Url String getMessageSave,
                                  @Field("device_id") String device_id,
                                  @Field("token") String token,
                                  @Field("current_location") String current_location,
                                  @Field("my_seq_id") String my_seq_id,
                                  @Field("to_seq_id") String to_seq_id,
                                  @Field("save") String save
        );

        /**
         * Sends seq_id besides the my/to pair and has no current_location field.
         */
        @FormUrlEncoded
        @POST()
        Call<String> message_append(@Url String getMessageAppend,
                                    @Field("device_id") String device_id,
                                    @Field("token") String token,
                                    @Field("my_seq_id") String my_seq_id,
                                    @Field("to_seq_id") String to_seq_id,
                                    @Field("seq_id") String seq_id
        );

        /**
         * template_save_flg is an int and always present, whereas message_paste_flg and
         * message_paste_count are Strings that may be omitted. The message is sent as one
         * URL-encoded field, so reserved characters in it are percent-encoded.
         */
        @FormUrlEncoded
        @POST()
        Call<String> send_message(@Url String sendMessage,
                                  @Field("device_id") String device_id,
                                  @Field("token") String token,
                                  @Field("current_location") String current_location,
                                  @Field("message") String message,
                                  @Field("template_save_flg") int template_save_flg,
                                  @Field("message_paste_flg") String message_paste_flg,
                                  @Field("message_paste_count") String message_paste_count,
                                  @Field("template_id") String template_id,
                                  @Field("from_page") String from_page
        );

        /**
         * Nine fields after the URL. tuhou_list and tuhou_reason are passed as text, so any list
         * has to be serialised by the caller first.
         */
        @FormUrlEncoded
        @POST()
        Call<String> send_tuhou(@Url String sendTuhou,
                                @Field("device_id") String device_id,
                                @Field("token") String token,
                                @Field("current_location") String current_location,
                                @Field("member_seq_id") String member_seq_id,
                                @Field("display_from") String display_from,
                                @Field("to_member_seq_id") String to_member_seq_id,
                                @Field("message_seq_id") String message_seq_id,
                                @Field("tuhou_list") String tuhou_list,
                                @Field("tuhou_reason") String tuhou_reason
        );

        /**
         * Sends only device_id and nickname. Form encoding uses UTF-8 percent-encoding, so spaces
         * and non-ASCII characters reach the server as escaped UTF-8 bytes. The declaration that
         * follows sends the same two fields.
         */
        @FormUrlEncoded
        @POST()
        Call<String> nickname_check(@Url String getNicknameCheck,
                                    @Field("device_id") String device_id,
                                    @Field("nickname") String nickname
        );

        // Check nick name compare
        @FormUrlEncoded
        @POST()
        Call<String> nickname_compare(@Url String getNicknameCompare,
                                      @Field("device_id") String device_id,
                                      @Field("nickname") String nickname
        );

        /**
         * Takes only device_id.
         */
        @FormUrlEncoded
        @POST()
        Call<String> nigaoe(@Url String getNigaoe,
                            @Field("device_id") String device_id
        );

        /**
         * int paging, always sent, after device_id, token and current_location.
         */
        @FormUrlEncoded
        @POST()
        Call<String> denylist(@Url String getDenylist,
                              @Field("device_id") String device_id,
                              @Field("token") String token,
                              @Field("current_location") String current_location,
                              @Field("offset") int offset,
                              @Field("count") int count
        );

        /**
         * Same body as denylist; the URL argument selects the endpoint.
         */
        @FormUrlEncoded
        @POST()
        Call<String> nowatchlist(@Url String getNoWatchlist,
                                 @Field("device_id") String device_id,
                                 @Field("token") String token,
                                 @Field("current_location") String current_location,
                                 @Field("offset") int offset,
                                 @Field("count") int count
        );

        @FormUrlEncoded
        @POST()
        Call<String> passcode_setting(@Url String getNoWatchlist,
                                      @Field("device_id") String device_id
        );

        /**
         * device_id only, like passcode_setting.
         */
        @FormUrlEncoded
        @POST()
        Call<String> passcode_status(@Url String getPasswordStatus,
                                     @Field("device_id") String device_id
        );

        /**
         * The password goes in the form body as one field next to device_id, not in the URL; the
         * URL argument decides which endpoint receives it.
         */
        @FormUrlEncoded
        @POST()
        Call<String> password_change(@Url String getPasswordChange,
                                     @Field("device_id") String device_id,
                                     @Field("password") String password
        );

        /**
         * Same two fields as password_change, so the two requests differ only by their URL
         * argument.
         */
        @FormUrlEncoded
        @POST()
        Call<String> password_check(@Url String getPasswordCheck,
                                    @Field("device_id") String device_id,
                                    @Field("password") String password
        );

        /**
         * forget_flg is an int, so it is always sent, a value of 0 included; member_birthday is
         * text formatted by the caller.
         */
        @FormUrlEncoded
        @POST()
        Call<String> birthday_check(@Url String birthdayCheck,
                                    @Field("device_id") String device_id,
                                    @Field("member_birthday") String member_birthday,
                                    @Field("forget_flg") int forget_flg
        );

        /**
         * Carries two seq-id pairs, the current one and the pinned one, plus register_flg. Four
         * adjacent String ids leave argument order as the only guard against mix-ups.
         */
        @FormUrlEncoded
        @POST()
        Call<String> pin_message(@Url String pinMessage,
                                 @Field("device_id") String device_id,
                                 @Field("my_seq_id") String my_seq_id,
                                 @Field("to_seq_id") String to_seq_id,
                                 @Field("pinned_my_seq_id") String pinned_my_seq_id,
                                 @Field("pinned_to_seq_id") String pinned_to_seq_id,
                                 @Field("register_flg") String register_flg
        );

        /**
         * The body holds device_id and token only.
         */
        @FormUrlEncoded
        @POST()
        Call<String> policy_close(@Url String policyClose,
                                  @Field("device_id") String device_id,
                                  @Field("token") String token
        );

        /**
         * Sends call_type with the my/to seq pair and no token.
         */
        @FormUrlEncoded
        @POST()
        Call<String> pre_call(@Url String preCall,
                              @Field("device_id") String device_id,
                              @Field("my_seq_id") String my_seq_id,
                              @Field("to_seq_id") String to_seq_id,
                              @Field("call_type") String call_type
        );

        /**
         * device_id, token and current_location, the same body as get_badge_count.
         */
        @FormUrlEncoded
        @POST()
        Call<String> check_writing_billboard(@Url String checkWritingBillboard,
                                             @Field("device_id") String device_id,
                                             @Field("token") String token,
                                             @Field("current_location") String current_location
        );

        /**
         * Its first six fields match set_action further down in the same order, with from_act_name
         * added at the end.
         */
        @FormUrlEncoded
        @POST()
        Call<String> prepare_action(@Url String prepareAction,
                                    @Field("device_id") String device_id,
                                    @Field("token") String token,
                                    @Field("current_location") String current_location,
                                    @Field("action_type") String action_type,
                                    @Field("member_seq_id") String member_seq_id,
                                    @Field("target_id") String target_id,
                                    @Field("from_act_name") String from_act_name
        );

        /**
         * receipt and purchase_currency are text fields. A long receipt is percent-encoded into
         * the body, which grows by three bytes for each byte that needs escaping.
         */
        @FormUrlEncoded
        @POST()
        Call<String> purchase_point(@Url String purchasePoint,
                                    @Field("device_id") String device_id,
                                    @Field("token") String token,
                                    @Field("store_type") String store_type,
                                    @Field("item_type") String item_type,
                                    @Field("receipt") String receipt,
                                    @Field("current_location") String current_location,
                                    @Field("purchase_currency") String purchase_currency
        );

        /**
         * Like purchase_point without the receipt and purchase_currency fields.
         */
        @FormUrlEncoded
        @POST()
        Call<String> purchase_point_log(@Url String purchasePointLog,
                                        @Field("device_id") String device_id,
                                        @Field("token") String token,
                                        @Field("store_type") String store_type,
                                        @Field("item_type") String item_type,
                                        @Field("current_location") String current_location
        );

        /**
         * device_id and token only.
         */
        @FormUrlEncoded
        @POST()
        Call<String> get_user_point(@Url String getUserPoint,
                                    @Field("device_id") String device_id,
                                    @Field("token") String token
        );

        /**
         * Takes twenty-three String fields. member_residence and member_age are Strings here but
         * ints in register_flow_profile_input, so the same values travel differently in the two
         * flows: a null here omits them, an int there is always sent.
         */
        @FormUrlEncoded
        @POST()
        Call<String> register(@Url String register,
                              @Field("device_id") String device_id,
                              @Field("phone_no") String phone_no,
                              @Field("password") String password,
                              @Field("member_birthday") String member_birthday,
                              @Field("member_nickname") String member_nickname,
                              @Field("member_sex") String member_sex,
                              @Field("member_residence") String member_residence,
                              @Field("member_age") String member_age,
                              @Field("current_location") String current_location,
                              @Field("country_code") String country_code,
                              @Field("member_meta") String member_meta,
                              @Field("dih") String dih,
                              @Field("device_ids") String device_ids,
                              @Field("language") String language,
                              @Field("timezone") String timezone,
                              @Field("g_token") String g_token,
                              @Field("resolution") String resolution,
                              @Field("app_name") String app_name,
                              @Field("device_name") String device_name,
                              @Field("device_model") String device_model,
                              @Field("device_version") String device_version,
                              @Field("adjust_acclog") String adjust_acclog,
                              @Field("i_token") String i_token
        );

        /**
         * Has no device_id field; the device is named by device_uid instead. push_badge,
         * push_alert and push_sound are text values passed through as given.
         */
        @FormUrlEncoded
        @POST()
        Call<String> register_apns(@Url String registerApns,
                                   @Field("app_name") String app_name,
                                   @Field("app_version") String app_version,
                                   @Field("device_uid") String device_uid,
                                   @Field("device_token") String device_token,
                                   @Field("device_name") String device_name,
                                   @Field("device_model") String device_model,
                                   @Field("device_version") String device_version,
                                   @Field("push_badge") String push_badge,
                                   @Field("push_alert") String push_alert,
                                   @Field("push_sound") String push_sound,
                                   @Field("member_meta") String member_meta
        );

        /**
         * device_id and current_location only.
         */
        @FormUrlEncoded
        @POST()
        Call<String> register_area_list(@Url String register_area_list,
                                        @Field("device_id") String device_id,
                                        @Field("current_location") String current_location
        );

        /**
         * Takes only device_id.
         */
        @FormUrlEncoded
        @POST()
        Call<String> recommend_list(@Url String recommend_list,
                                    @Field("device_id") String device_id
        );

        /**
         * This method, recommend_back and recommend_skip share an identical body, device_id,
         * my_member_seq_id and to_member_seq_id, so only the URL argument tells them apart.
         */
        @FormUrlEncoded
        @POST()
        Call<String> recommend_no_type(@Url String recommend_no_type,
                                       @Field("device_id") String device_id,
                                       @Field("my_member_seq_id") String my_member_seq_id,
                                       @Field("to_member_seq_id") String to_member_seq_id
        );

        /**
         * Same three fields as recommend_no_type.
         */
        @FormUrlEncoded
        @POST()
        Call<String> recommend_back(@Url String recommend_back,
                                    @Field("device_id") String device_id,
                                    @Field("my_member_seq_id") String my_member_seq_id,
                                    @Field("to_member_seq_id") String to_member_seq_id
        );

        /**
         * Same three fields as recommend_no_type.
         */
        @FormUrlEncoded
        @POST()
        Call<String> recommend_skip(@Url String recommend_skip,
                                    @Field("device_id") String device_id,
                                    @Field("my_member_seq_id") String my_member_seq_id,
                                    @Field("to_member_seq_id") String to_member_seq_id
        );

        /**
         * member_residence and member_age are ints, so both are always sent; member_nickname is a
         * String and may be omitted.
         */
        @FormUrlEncoded
        @POST()
        Call<String> register_flow_profile_input(@Url String register_flow_profile_input,
                                                 @Field("device_id") String device_id,
                                                 @Field("member_residence") int member_residence,
                                                 @Field("member_age") int member_age,
                                                 @Field("member_nickname") String member_nickname
        );

        /**
         * The four ints are always sent. member_interest and member_meeting_purpose are
         * JSONObjects, sent as their toString() JSON text and URL-encoded; either is dropped if
         * null.
         */
        @FormUrlEncoded
        @POST()
        Call<String> register_flow_about_you(@Url String register_flow_about_you,
                                             @Field("device_id") String device_id,
                                             @Field("member_occupation") int member_occupation,
                                             @Field("member_income") int member_income,
                                             @Field("member_height") int member_height,
                                             @Field("member_weight") int member_weight,
                                             @Field("member_interest") JSONObject member_interest,
                                             @Field("member_meeting_purpose") JSONObject member_meeting_purpose
        );

        /**
         * The hope ranges are Strings, so each bound can be left out by passing null; hope_style
         * is a JSONObject serialised through toString().
         */
        @FormUrlEncoded
        @POST()
        Call<String> register_flow_preferences(@Url String register_flow_preferences,
                                               @Field("device_id") String device_id,
                                               @Field("hope_age_low") String hope_age_low,
                                               @Field("hope_age_high") String hope_age_high,
                                               @Field("hope_height_low") String hope_height_low,
                                               @Field("hope_height_high") String hope_height_high,
                                               @Field("hope_style") JSONObject hope_style
        );

        /**
         * save_type, save_query_name and save_query_time are passed through as text after
         * device_id and token.
         */
        @FormUrlEncoded
        @POST()
        Call<String> save_query_billboard(@Url String save_query_billboard,
                                          @Field("device_id") String device_id,
                                          @Field("token") String token,
                                          @Field("save_type") String save_type,
                                          @Field("save_query_name") String save_query_name,
                                          @Field("save_query_time") String save_query_time
        );

        /**
         * target_type and save_query_time identify what is removed; no current_location field is
         * sent.
         */
        @FormUrlEncoded
        @POST()
        Call<String> delete_save_query(@Url String delete_save_query,
                                       @Field("device_id") String device_id,
                                       @Field("token") String token,
                                       @Field("target_type") String target_type,
                                       @Field("save_query_time") String save_query_time
        );

        /**
         * Sends no token: device_id with seq_id, uid, s_id and sms_result.
         */
        @FormUrlEncoded
        @POST()
        Call<String> sms_result(@Url String smsResultUrl,
                                @Field("device_id") String device_id,
                                @Field("seq_id") String seq_id,
                                @Field("uid") String uid,
                                @Field("s_id") String s_id,
                                @Field("sms_result") String sms_result
        );

        /**
         * billboard_id and current_location follow device_id and token.
         */
        @FormUrlEncoded
        @POST()
        Call<String> socket_tel(@Url String socket_tel,
                                @Field("device_id") String device_id,
                                @Field("token") String token,
                                @Field("billboard_id") String billboard_id,
                                @Field("current_location") String current_location
        );

        /**
         * Takes only device_id.
         */
        @FormUrlEncoded
        @POST()
        Call<String> start_image_change(@Url String start_image_change,
                                        @Field("device_id") String device_id
        );

        /**
         * Takes only device_id.
         */
        @FormUrlEncoded
        @POST()
        Call<String> talk_setting(@Url String talk_setting,
                                  @Field("device_id") String device_id
        );

        /**
         * device_id, token and current_location only.
         */
        @FormUrlEncoded
        @POST()
        Call<String> tel_set(@Url String tel_set,
                             @Field("device_id") String device_id,
                             @Field("token") String token,
                             @Field("current_location") String current_location
        );

        /**
         * page_no is an int and always sent; from_page is text and dropped when null.
         */
        @FormUrlEncoded
        @POST()
        Call<String> tutorial_end(@Url String tutorial_end,
                                  @Field("device_id") String device_id,
                                  @Field("token") String token,
                                  @Field("current_location") String current_location,
                                  @Field("from_page") String from_page,
                                  @Field("page_no") int page_no
        );

        /**
         * String paging plus tab_select and current_location.
         */
        @FormUrlEncoded
        @POST()
        Call<String> typelist(@Url String typelist,
                              @Field("device_id") String device_id,
                              @Field("token") String token,
                              @Field("current_location") String current_location,
                              @Field("tab_select") String tab_select,
                              @Field("offset") String offset,
                              @Field("count") String count
        );

        /**
         * member_seq_id and from_page follow the usual device_id, token and current_location.
         */
        @FormUrlEncoded
        @POST()
        Call<String> send_type(@Url String send_type,
                               @Field("device_id") String device_id,
                               @Field("token") String token,
                               @Field("current_location") String current_location,
                               @Field("member_seq_id") String member_seq_id,
                               @Field("from_page") String from_page
        );

        /**
         * device_id and token only.
         */
        @FormUrlEncoded
        @POST()
        Call<String> typelist_read_on(@Url String typelist_read_on,
                                      @Field("device_id") String device_id,
                                      @Field("token") String token
        );

        /**
         * Seven fields after the URL; target_type, read_type and action_type pass through
         * unchanged.
         */
        @FormUrlEncoded
        @POST()
        Call<String> update_read_on(@Url String update_read_on,
                                    @Field("device_id") String device_id,
                                    @Field("token") String token,
                                    @Field("my_seq_id") String my_seq_id,
                                    @Field("to_seq_id") String to_seq_id,
                                    @Field("target_type") String target_type,
                                    @Field("read_type") String read_type,
                                    @Field("action_type") String action_type
        );

        /**
         * call_setting is a single text field next to device_id, with no token.
         */
        @FormUrlEncoded
        @POST()
        Call<String> update_call_setting(@Url String update_call_setting,
                                         @Field("device_id") String device_id,
                                         @Field("call_setting") String call_setting
        );

        /**
         * Its body matches update_nowatchlist field for field, eight Strings including
         * memocategory_no and memosearch_word.
         */
        @FormUrlEncoded
        @POST()
        Call<String> update_denylist(@Url String update_denylist,
                                     @Field("device_id") String device_id,
                                     @Field("token") String token,
                                     @Field("current_location") String current_location,
                                     @Field("member_seq_id") String member_seq_id,
                                     @Field("update_type") String update_type,
                                     @Field("action_type") String action_type,
                                     @Field("memocategory_no") String memocategory_no,
                                     @Field("memosearch_word") String memosearch_word
        );

        /**
         * function_setting is a single text field next to device_id.
         */
        @FormUrlEncoded
        @POST()
        Call<String> update_function_setting(@Url String update_function_setting,
                                             @Field("device_id") String device_id,
                                             @Field("function_setting") String function_setting
        );

        /**
         * The paging ints are always sent; genre_code and tab_select are text.
         */
        @FormUrlEncoded
        @POST()
        Call<String> history_billboard(@Url String history_billboard,
                                       @Field("device_id") String device_id,
                                       @Field("token") String token,
                                       @Field("genre_code") String genre_code,
                                       @Field("offset") int offset,
                                       @Field("count") int count,
                                       @Field("tab_select") String tab_select
        );

        /**
         * billboard_id and type follow device_id and token.
         */
        @FormUrlEncoded
        @POST()
        Call<String> update_history_billboard(@Url String update_history_billboard,
                                              @Field("device_id") String device_id,
                                              @Field("token") String token,
                                              @Field("billboard_id") String billboard_id,
                                              @Field("type") String type
        );

        /**
         * Sends history_billboard_id rather than billboard_id.
         */
        @FormUrlEncoded
        @POST()
        Call<String> delete_history_billboard(@Url String delete_history_billboard,
                                              @Field("device_id") String device_id,
                                              @Field("token") String token,
                                              @Field("history_billboard_id") String history_billboard_id
        );

        /**
         * interest is a JSONObject sent as its toString() JSON text; proc is plain text.
         */
        @FormUrlEncoded
        @POST()
        Call<String> update_interest(@Url String update_interest,
                                     @Field("device_id") String device_id,
                                     @Field("token") String token,
                                     @Field("current_location") String current_location,
                                     @Field("interest") JSONObject interest,
                                     @Field("proc") String proc
        );

        /**
         * interest_billboard is a String, unlike the JSONObject interest of update_interest, so
         * the caller serialises it before the call.
         */
        @FormUrlEncoded
        @POST()
        Call<String> update_interest_billboard(@Url String update_interest_billboard,
                                               @Field("device_id") String device_id,
                                               @Field("token") String token,
                                               @Field("interest_billboard") String interest_billboard
        );

        /**
         * action_type is the only field besides device_id and token.
         */
        @FormUrlEncoded
        @POST()
        Call<String> update_list(@Url String update_list,
                                 @Field("device_id") String device_id,
                                 @Field("token") String token,
                                 @Field("action_type") String action_type
        );

        /**
         * memocategory is sent as one text field, so any structure has to be serialised by the
         * caller.
         */
        @FormUrlEncoded
        @POST()
        Call<String> update_memocategorylist(@Url String update_memocategorylist,
                                             @Field("device_id") String device_id,
                                             @Field("token") String token,
                                             @Field("current_location") String current_location,
                                             @Field("memocategory") String memocategory
        );

        /**
         * notify_setting is a single text field next to device_id.
         */
        @FormUrlEncoded
        @POST()
        Call<String> update_notify(@Url String update_notify,
                                   @Field("device_id") String device_id,
                                   @Field("notify_setting") String notify_setting
        );

        /**
         * Same eight fields as update_denylist.
         */
        @FormUrlEncoded
        @POST()
        Call<String> update_nowatchlist(@Url String update_nowatchlist,
                                        @Field("device_id") String device_id,
                                        @Field("token") String token,
                                        @Field("current_location") String current_location,
                                        @Field("member_seq_id") String member_seq_id,
                                        @Field("update_type") String update_type,
                                        @Field("action_type") String action_type,
                                        @Field("memocategory_no") String memocategory_no,
                                        @Field("memosearch_word") String memosearch_word
        );

        /**
         * pause_status is an int, so it is always sent, 0 included.
         */
        @FormUrlEncoded
        @POST()
        Call<String> update_pause(@Url String update_pause,
                                  @Field("device_id") String device_id,
                                  @Field("token") String token,
                                  @Field("current_location") String current_location,
                                  @Field("pause_status") int pause_status
        );

        /**
         * update_type and picture_id follow device_id, token and current_location.
         */
        @FormUrlEncoded
        @POST()
        Call<String> update_picture(@Url String update_picture,
                                    @Field("device_id") String device_id,
                                    @Field("token") String token,
                                    @Field("current_location") String current_location,
                                    @Field("update_type") String update_type,
                                    @Field("picture_id") String picture_id
        );

        @Multipart
        @POST()
        Call<String> upload_picture(@Url String upload_picture,
                                    @Part("device_id") RequestBody device_id,
                                    @Part("token") RequestBody token,
                                    @Part("picture_type") RequestBody picture_type,
                                    @Part("picture_id") RequestBody picture_id,
                                    @Part("member_seq_id") RequestBody member_seq_id,
                                    @Part("current_location") RequestBody current_location,
                                    @Part MultipartBody.Part face_picture
        );

        /**
         * profile is sent as one text field; the body matches update_single_profile.
         */
        @FormUrlEncoded
        @POST()
        Call<String> update_profile(@Url String update_profile,
                                    @Field("device_id") String device_id,
                                    @Field("token") String token,
                                    @Field("current_location") String current_location,
                                    @Field("profile") String profile
        );

        /**
         * member_comment is one percent-encoded text field, sent with current_location.
         */
        @FormUrlEncoded
        @POST()
        Call<String> update_profile_comment(@Url String update_profile_comment,
                                            @Field("device_id") String device_id,
                                            @Field("token") String token,
                                            @Field("current_location") String current_location,
                                            @Field("member_comment") String member_comment
        );

        /**
         * Like update_profile_comment but without current_location.
         */
        @FormUrlEncoded
        @POST()
        Call<String> check_profile_comment(@Url String check_profile_comment,
                                           @Field("device_id") String device_id,
                                           @Field("token") String token,
                                           @Field("member_comment") String member_comment
        );

        /**
         * Same four fields as update_profile.
         */
        @FormUrlEncoded
        @POST()
        Call<String> update_single_profile(@Url String update_single_profile,
                                           @Field("device_id") String device_id,
                                           @Field("token") String token,
                                           @Field("current_location") String current_location,
                                           @Field("profile") String profile
        );

        /**
         * current_status precedes current_location here; both are text.
         */
        @FormUrlEncoded
        @POST()
        Call<String> update_status(@Url String update_status,
                                   @Field("device_id") String device_id,
                                   @Field("token") String token,
                                   @Field("current_status") String current_status,
                                   @Field("current_location") String current_location
        );

        /**
         * forward and carrier are ints and always sent, whereas update_data_talk_setting sends
         * forward as a String.
         */
        @FormUrlEncoded
        @POST()
        Call<String> update_talk_setting(@Url String update_talk_setting,
                                         @Field("device_id") String device_id,
                                         @Field("my_seq_id") String my_seq_id,
                                         @Field("to_seq_id") String to_seq_id,
                                         @Field("ctTel") String ctTel,
                                         @Field("forward") int forward,
                                         @Field("carrier") int carrier
        );

        /**
         * member_cttel is one text field after device_id, token and current_location.
         */
        @FormUrlEncoded
        @POST()
        Call<String> update_telno(@Url String update_telno,
                                  @Field("device_id") String device_id,
                                  @Field("token") String token,
                                  @Field("current_location") String current_location,
                                  @Field("member_cttel") String member_cttel
        );


        /**
         * display_once is a single text field next to device_id.
         */
        @FormUrlEncoded
        @POST()
        Call<String> update_display_once(@Url String update_display_once,
                                         @Field("device_id") String device_id,
                                         @Field("display_once") String display_once
        );

        /**
         * Carries two optional file parts. Passing null for upload_picture or upload_sound skips
         * that part, so a request can carry a picture, a sound, both or neither. Parts are written
         * in parameter order.
         */
        @Multipart
        @POST()
        Call<String> upload_billboard(@Url String upload_billboard,
                                      @Part("device_id") RequestBody device_id,
                                      @Part("token") RequestBody token,
                                      @Part("billboard_id") RequestBody billboard_id,
                                      @Part("cid") RequestBody cid,
                                      @Part("upload_picture_id") RequestBody upload_picture_id,
                                      @Part MultipartBody.Part upload_picture,
                                      @Part("upload_sound_id") RequestBody upload_sound_id,
                                      @Part MultipartBody.Part upload_sound
        );

        /**
         * Same part layout as upload_picture, with movie_type, movie_id and the movie_file part.
         */
        @Multipart
        @POST()
        Call<String> upload_movie(@Url String upload_movie,
                                  @Part("device_id") RequestBody device_id,
                                  @Part("token") RequestBody token,
                                  @Part("movie_type") RequestBody movie_type,
                                  @Part("movie_id") RequestBody movie_id,
                                  @Part("member_seq_id") RequestBody member_seq_id,
                                  @Part("current_location") RequestBody current_location,
                                  @Part MultipartBody.Part movie_file
        );

        /**
         * Same part layout as upload_movie, with sound_type, sound_id and sound_file.
         */
        @Multipart
        @POST()
        Call<String> upload_sound(@Url String upload_sound,
                                  @Part("device_id") RequestBody device_id,
                                  @Part("token") RequestBody token,
                                  @Part("sound_type") RequestBody sound_type,
                                  @Part("sound_id") RequestBody sound_id,
                                  @Part("member_seq_id") RequestBody member_seq_id,
                                  @Part("current_location") RequestBody current_location,
                                  @Part MultipartBody.Part sound_file
        );

        /**
         * Reserved characters such as + and = in signed_data or signature are percent-encoded by
         * the form encoding, so the server's form decoder receives the original text. Encoding
         * them beforehand in the caller would encode them twice.
         */
        @FormUrlEncoded
        @POST()
        Call<String> verify_purchase(@Url String verify_purchase,
                                     @Field("device_id") String device_id,
                                     @Field("token") String token,
                                     @Field("store_type") String store_type,
                                     @Field("signed_data") String signed_data,
                                     @Field("signature") String signature,
                                     @Field("current_location") String current_location
        );

        /**
         * device_id and the my/to seq pair only.
         */
        @FormUrlEncoded
        @POST()
        Call<String> voice_call(@Url String voice_call,
                                @Field("device_id") String device_id,
                                @Field("my_seq_id") String my_seq_id,
                                @Field("to_seq_id") String to_seq_id
        );

        /**
         * Takes only device_id.
         */
        @FormUrlEncoded
        @POST()
        Call<String> check_voice_call(@Url String check_voice_call,
                                      @Field("device_id") String device_id
        );

        @FormUrlEncoded
        @POST("withdrawal.php")
        Call<String> withdrawal(@Field("device_id") String device_id,
                                @Field("token") String token
        );

        /**
         * Nine parameters: the billboard text as a RequestBody part, two optional files, and
         * billboard_scene_code as the last part. Each may be null, and the part is then skipped.
         */
        @Multipart
        @POST()
        Call<String> writing_billboard(@Url String writing_billboard,
                                       @Part("device_id") RequestBody device_id,
                                       @Part("token") RequestBody token,
                                       @Part("billboard_id") RequestBody billboard_id,
                                       @Part("billboard") RequestBody billboard,
                                       @Part("upload_picture_id") RequestBody upload_picture_id,
                                       @Part MultipartBody.Part upload_picture,
                                       @Part("upload_sound_id") RequestBody upload_sound_id,
                                       @Part MultipartBody.Part upload_sound,
                                       @Part("billboard_scene_code") RequestBody billboard_scene_code
        );

        /**
         * The same six fields as prepare_action, without from_act_name.
         */
        @FormUrlEncoded
        @POST()
        Call<String> set_action(@Url String setAction,
                                @Field("device_id") String device_id,
                                @Field("token") String token,
                                @Field("current_location") String current_location,
                                @Field("action_type") String action_type,
                                @Field("member_seq_id") String member_seq_id,
                                @Field("target_id") String target_id
        );

        /**
         * message_seq_id and action_type follow device_id, token and current_location.
         */
        @FormUrlEncoded
        @POST()
        Call<String> wv_api(@Url String wvApi,
                            @Field("device_id") String device_id,
                            @Field("token") String token,
                            @Field("current_location") String current_location,
                            @Field("action_type") String action_type,
                            @Field("message_seq_id") String message_seq_id
        );

        /**
         * forward is a String here, so it may be omitted, unlike the int forward of
         * update_talk_setting.
         */
        @FormUrlEncoded
        @POST()
        Call<String> update_data_talk_setting(@Url String updateDataTalkSetting,
                                              @Field("device_id") String device_id,
                                              @Field("my_seq_id") String my_seq_id,
                                              @Field("to_seq_id") String to_seq_id,
                                              @Field("forward") String forward,
                                              @Field("call_type") String call_type
        );

        /**
         * seq_id, call_type and button_type follow the my/to seq pair; no token is sent.
         */
        @FormUrlEncoded
        @POST()
        Call<String> update_data_call_status(@Url String updateDataCallStatus,
                                             @Field("device_id") String device_id,
                                             @Field("my_seq_id") String my_seq_id,
                                             @Field("to_seq_id") String to_seq_id,
                                             @Field("seq_id") String seq_id,
                                             @Field("call_type") String call_type,
                                             @Field("button_type") String button_type
        );

        /**
         * Sends only to_seq_id and call_type with device_id.
         */
        @FormUrlEncoded
        @POST()
        Call<String> data_talk_setting(@Url String dataTalkSetting,
                                       @Field("device_id") String device_id,
                                       @Field("to_seq_id") String to_seq_id,
                                       @Field("call_type") String call_type
        );

        /**
         * billboard_id and call_type follow the my/to seq pair.
         */
        @FormUrlEncoded
        @POST()
        Call<String> send_data_talk_billboard(@Url String sendDataTalkBillboard,
                                              @Field("device_id") String device_id,
                                              @Field("my_seq_id") String my_seq_id,
                                              @Field("to_seq_id") String to_seq_id,
                                              @Field("billboard_id") String billboard_id,
                                              @Field("call_type") String call_type
        );

        /**
         * Takes only device_id.
         */
        @FormUrlEncoded
        @POST()
        Call<String> update_data_video_call_agree(@Url String update_data_video_call_agree,
                                                  @Field("device_id") String device_id
        );

        /**
         * Takes only device_id; the URL argument alone separates it from
         * update_data_video_call_agree.
         */
        @FormUrlEncoded
        @POST()
        Call<String> data_video_call_agree(@Url String default_url,
                                           @Field("device_id") String device_id
        );

        /**
         * delete_type with memocategory_no and memosearch_word; all seven fields are text.
         */
        @FormUrlEncoded
        @POST()
        Call<String> delete_memo(@Url String delete_memo,
                                 @Field("device_id") String device_id,
                                 @Field("token") String token,
                                 @Field("member_seq_id") String member_seq_id,
                                 @Field("memocategory_no") String memocategory_no,
                                 @Field("memosearch_word") String memosearch_word,
                                 @Field("delete_type") String delete_type
        );

        /**
         * member_seq_id is the only field besides device_id and token.
         */
        @FormUrlEncoded
        @POST()
        Call<String> edit_memo(@Url String delete_memo,
                               @Field("device_id") String device_id,
                               @Field("token") String token,
                               @Field("member_seq_id") String member_seq_id
        );

        /**
         * The field named body carries the memo text as one percent-encoded value.
         */
        @FormUrlEncoded
        @POST()
        Call<String> writing_memo(@Url String delete_memo,
                                  @Field("device_id") String device_id,
                                  @Field("token") String token,
                                  @Field("member_seq_id") String member_seq_id,
                                  @Field("memocategory_no") String memocategory_no,
                                  @Field("body") String body
        );

        /**
         * memo is sent as one text field after device_id, token and current_location.
         */
        @FormUrlEncoded
        @POST()
        Call<String> send_memo(@Url String send_memo,
                               @Field("device_id") String device_id,
                               @Field("token") String token,
                               @Field("current_location") String current_location,
                               @Field("memo") String memo
        );

        /**
         * device_id and token only.
         */
        @FormUrlEncoded
        @POST()
        Call<String> repro_userprofile(@Url String repro_userprofile,
                                       @Field("device_id") String device_id,
                                       @Field("token") String token
        );

        /**
         * push_date is text, so its format is whatever the caller passes.
         */
        @FormUrlEncoded
        @POST()
        Call<String> repro_push(@Url String repro_push,
                                @Field("device_id") String device_id,
                                @Field("member_id") String member_id,
                                @Field("push_date") String push_date,
                                @Field("push_type") String push_type
        );

        /**
         * Takes only device_id.
         */
        @FormUrlEncoded
        @POST()
        Call<String> get_transfer_token(@Url String get_transfer_token,
                                        @Field("device_id") String device_id
        );

        /**
         * onetime_token is sent with device_id; no token field.
         */
        @FormUrlEncoded
        @POST()
        Call<String> set_transfer_token(@Url String set_transfer_token,
                                        @Field("device_id") String device_id,
                                        @Field("onetime_token") String onetime_token
        );

        /**
         * Takes only device_id.
         */
        @FormUrlEncoded
        @POST()
        Call<String> happytime_end(@Url String happytime_end,
                                   @Field("device_id") String device_id
        );

        /**
         * call_type follows device_id, token and current_location.
         */
        @FormUrlEncoded
        @POST()
        Call<String> clear_fwdtel(@Url String clear_fwdtel,
                                  @Field("device_id") String device_id,
                                  @Field("token") String token,
                                  @Field("current_location") String current_location,
                                  @Field("call_type") String call_type
        );

        /**
         * text is sent as one percent-encoded field; a null text removes it, and an empty string
         * sends text= with no value.
         */
        @FormUrlEncoded
        @POST()
        Call<String> check_text_limit(@Url String check_text_limit,
                                      @Field("device_id") String device_id,
                                      @Field("token") String token,
                                      @Field("text") String text
        );

        /**
         * billboard_id follows device_id and token.
         */
        @FormUrlEncoded
        @POST()
        Call<String> billboard_flag_check(@Url String checkDataCall,
                                          @Field("device_id") String device_id,
                                          @Field("token") String token,
                                          @Field("billboard_id") String billboard_id
        );

        /**
         * Same three fields as get_fixword.
         */
        @FormUrlEncoded
        @POST()
        Call<String> check_attestation(@Url String check_attestation,
                                       @Field("device_id") String deviceId,
                                       @Field("token") String token,
                                       @Field("member_seq_id") String memberSeqId
        );

        /**
         * action_type and member_seq_id follow device_id and token.
         */
        @FormUrlEncoded
        @POST()
        Call<String> check_require_point(@Url String check_require_point,
                                          @Field("device_id") String device_id,
                                          @Field("token") String token,
                                          @Field("action_type") String action_type,
                                          @Field("member_seq_id") String member_seq_id
        );

        /**
         * Three numbered file groups, each of a title, an original name, a type and a file part.
         * Any group member passed as null is skipped, so the same method sends one, two or three
         * files.
         */
        @Multipart
        @POST()
        Call<String> send_attestation(@Url String send_attestation,
                                      @Part("device_id") RequestBody device_id,
                                      @Part("token") RequestBody token,
                                      @Part("member_seq_id") RequestBody member_seq_id,
                                      @Part("file_title_1") RequestBody file_title_1,
                                      @Part("original_file_name_1") RequestBody original_file_name_1,
                                      @Part("file_type_1") RequestBody file_type_1,
                                      @Part MultipartBody.Part file_1,
                                      @Part("file_title_2") RequestBody file_title_2,
                                      @Part("original_file_name_2") RequestBody original_file_name_2,
                                      @Part("file_type_2") RequestBody file_type_2,
                                      @Part MultipartBody.Part file_2,
                                      @Part("file_title_3") RequestBody file_title_3,
                                      @Part("original_file_name_3") RequestBody original_file_name_3,
                                      @Part("file_type_3") RequestBody file_type_3,
                                      @Part MultipartBody.Part file_3
        );

        /**
         * Like get_area: an empty POST body and a raw ResponseBody the caller must close.
         */
        @POST()
        Call<ResponseBody> prof_layout(@Url String prof_layout);

        /**
         * Same shape as prof_layout.
         */
        @POST()
        Call<ResponseBody> prof_item(@Url String prof_item);

        // Voice call
        @FormUrlEncoded
        @POST()
        Call<String> send_call_sid(@Url String send_call_sid,
                                   @Field("device_id") String device_id,
                                   @Field("receiver_seq_id") String receiver_seq_id,
                                   @Field("sender_seq_id") String sender_seq_id,
                                   @Field("is_voice_call") int is_voice_call,
                                   @Field("sender_prof_seq_id") String sender_prof_seq_id,
                                   @Field("receiver_prof_seq_id") String receiver_prof_seq_id,
                                   @Field("sid") String sid,
                                   @Field("my_nickname") String my_nickname
        );

        /**
         * is_voice_call is an int and always sent; room_name and member_thumbnail are text.
         */
        @FormUrlEncoded
        @POST()
        Call<String> send_invite_message(@Url String send_invite_message,
                                         @Field("device_id") String device_id,
                                         @Field("receiver_seq_id") String receiver_seq_id,
                                         @Field("sender_seq_id") String sender_seq_id,
                                         @Field("is_voice_call") int is_voice_call,
                                         @Field("room_name") String room_name,
                                         @Field("member_thumbnail") String member_thumbnail,
                                         @Field("sender_prof_seq_id") String sender_prof_seq_id
        );

        /**
         * Sends only receiver_seq_id with device_id.
         */
        @FormUrlEncoded
        @POST()
        Call<String> received_invite_message(@Url String received_invite_message,
                                             @Field("device_id") String device_id,
                                             @Field("receiver_seq_id") String receiver_seq_id
        );

        /**
         * Sends only room_id with device_id.
         */
        @FormUrlEncoded
        @POST()
        Call<String> video_call_in_progress(@Url String video_call_in_progress,
                                            @Field("device_id") String device_id,
                                            @Field("room_id") String room_id
        );

        /**
         * status is an int and always sent, 0 included.
         */
        @FormUrlEncoded
        @POST()
        Call<String> video_call_hangup(@Url String video_call_hangup,
                                       @Field("device_id") String device_id,
                                       @Field("receiver_seq_id") String receiver_seq_id,
                                       @Field("sender_seq_id") String sender_seq_id,
                                       @Field("status") int status
        );

        /**
         * The receiver/sender seq pair with device_id; no status field.
         */
        @FormUrlEncoded
        @POST()
        Call<String> video_call_status(@Url String video_call_status,
                                       @Field("device_id") String device_id,
                                       @Field("receiver_seq_id") String receiver_seq_id,
                                       @Field("sender_seq_id") String sender_seq_id
        );
    }
}
