/*
 * Fetches one member's profile from get_profile.php and spreads the reply over the shared results
 * object. The constructor builds the request parameters from the bundle and adds my_member_seq_id,
 * edit and billboard_id only under conditions. responseParse first passes eight scalar keys to
 * addResultMap. It then handles each structured key in its own try block, so one bad section is
 * logged without stopping the rest. ignore_item becomes a map of string lists, available_point an
 * int, and profile a ProfileEntity whose nested thumbnails and require_point are lifted out.
 * member_prof_list becomes a MemberInterestEntity, and age_verification and member_comment become
 * their entities or null.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.elvirel.happymailapp.entity.AgeVerificationEntity;
import jp.co.elvirel.happymailapp.entity.MemberCommentStatusEntity;
import jp.co.elvirel.happymailapp.entity.MemberInterestEntity;
import jp.co.elvirel.happymailapp.entity.ProfileEntity;
import jp.co.elvirel.happymailapp.entity.ThumbnailMovieEntity;
import jp.co.elvirel.happymailapp.entity.ThumbnailPictureEntity;
import jp.co.elvirel.happymailapp.utils.LogUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetProfileRequest extends BaseRequest {

    public GetProfileRequest(Context context,Bundle inputData){
        super(context,"get_profile.php");

        mNameValuePairList.add(new BasicNameValuePair("device_id", inputData.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token", inputData.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("current_location", inputData.getString("current_location")));
        mNameValuePairList.add(new BasicNameValuePair("member_seq_id", inputData.getString("member_seq_id")));
        // The bundle must hold a my_member_seq_id string because equals is called on it; an empty
        // string means the parameter is left out of the request.
        if (!inputData.getString("my_member_seq_id").equals("")){
            mNameValuePairList.add(new BasicNameValuePair("my_member_seq_id", inputData.getString("my_member_seq_id")));
        }
        // getBoolean returns false when edit is absent, so edit=1 is sent only when the caller set
        // it to true, and no edit pair is sent otherwise.
        if (inputData.getBoolean("edit")){
            mNameValuePairList.add(new BasicNameValuePair("edit", "1"));
        }
        mNameValuePairList.add(new BasicNameValuePair("field_list", inputData.getString("field_list")));
        mNameValuePairList.add(new BasicNameValuePair("from_act_name", inputData.getString("from_act_name")));
        // billboard_id is sent only when the bundle contains the key, whatever value it holds.
        if (inputData.containsKey("billboard_id")) {
            mNameValuePairList.add(new BasicNameValuePair("billboard_id", inputData.getString("billboard_id")));
        }
    }

    @Override
    protected void responseParse(){
        LogUtils.i("Mylog",getClass().getSimpleName() + ":responseParse_@");

        String s;
        JSONObject responseJson = mResults.getResultResponseJson();
        Gson gson = new Gson();
        JsonParser parser;
        Map<String,List<ThumbnailPictureEntity>> mapThumbnailPictureList = new HashMap<String, List<ThumbnailPictureEntity>>();
        Map<String,List<ThumbnailMovieEntity>> mapThumbnailMovieList = new HashMap<String, List<ThumbnailMovieEntity>>();
        // These scalar fields are passed to the inherited addResultMap one by one, with no has
        // check here, before any structured parsing.
        super.addResultMap(responseJson,"seq_id");
        super.addResultMap(responseJson,"wv_url");
        super.addResultMap(responseJson,"no_image_url");
        super.addResultMap(responseJson,"billboard_18");
        super.addResultMap(responseJson,"ico_attestation");
        super.addResultMap(responseJson,"ico_nigaoe");
        super.addResultMap(responseJson,"ico_gofun");
        super.addResultMap(responseJson, "gofun_flg");

        if (responseJson.has("ignore_item")){
            try{
                s = responseJson.getString("ignore_item");
                Map<String,List<String>> mapIgnoreItemList = new HashMap<String, List<String>>();
                // An empty ignore list can arrive as the array text [], which is skipped so that
                // getJSONObject is not called on an array; an empty map is then stored.
                if (!s.equals("[]")) {
                    JSONObject jsonIgnoreObject = responseJson.getJSONObject("ignore_item");
                    // Every name in ignore_item must map to a JSON array of strings; for example,
                    // key a holding ["1","2"] stores the list [1, 2] under a.
                    for (int i = 0; i < jsonIgnoreObject.names().length(); i++) {
                        String arrayName = jsonIgnoreObject.names().getString(i);
                        List<String> tempArrayProfIdList = new ArrayList<String>();
                        for (int j = 0; j < jsonIgnoreObject.getJSONArray(arrayName).length(); j++) {
                            // The index j always equals the list's current size here, so each add
                            // appends in array order.
                            tempArrayProfIdList.add(j, jsonIgnoreObject.getJSONArray(arrayName).getString(j));
                        }
                        mapIgnoreItemList.put(arrayName, tempArrayProfIdList);
                    }
                }
                // The map is set whenever parsing finishes without a JSONException, including the
                // empty case.
                mResults.setMapIgnoreItemList(mapIgnoreItemList);
            }catch(JSONException e){
                LogUtils.e("Mylog","*********************" + getClass().getSimpleName() + ":ResponseParse_error KEY_IGNORE_ITEM@" + Log.getStackTraceString(e));
            }
        }

        if (responseJson.has("available_point")){
            try{
                // getInt throws a JSONException when the value cannot be read as an int; that is
                // logged and no point value is set.
                int i = responseJson.getInt("available_point");
                LogUtils.v("Mylog",getClass().getSimpleName() + ":AVAILABLE_POINT@" + i);
                mResults.setAvailablePoint(i);
            }catch(JSONException e){
                LogUtils.e("Mylog","*********************" + getClass().getSimpleName() + ":ResponseParse_error AVAILABLE_POINT@" + Log.getStackTraceString(e));
            }
        }

        if (responseJson.has("profile")){
            try{
                s = responseJson.getString("profile");
                // Gson maps the whole profile object in one step, and the steps below only copy
                // pieces of it to separate result fields.
                ProfileEntity profileEntity = gson.fromJson(s,ProfileEntity.class);
                mResults.setProfileEntity(profileEntity);
                // Each of the three picture lists is copied into a new ArrayList and added only
                // when it is non-null and non-empty, so a missing list is absent from the map
                // rather than empty. The map itself is set only when member_pict exists.
                if (profileEntity != null && profileEntity.getMember_pict() != null) {
                    if (profileEntity.getMember_pict().getMember_album_photo_list() != null && profileEntity.getMember_pict().getMember_album_photo_list().size() != 0) {
                        List<ThumbnailPictureEntity> tempList = new ArrayList<ThumbnailPictureEntity>();
                        tempList.addAll(profileEntity.getMember_pict().getMember_album_photo_list());
                        mapThumbnailPictureList.put("member_album_photo_list", tempList);
                    }
                    if (profileEntity.getMember_pict().getMember_profile_portrait_list() != null && profileEntity.getMember_pict().getMember_profile_portrait_list().size() != 0) {
                        List<ThumbnailPictureEntity> tempList = new ArrayList<ThumbnailPictureEntity>();
                        tempList.addAll(profileEntity.getMember_pict().getMember_profile_portrait_list());
                        mapThumbnailPictureList.put("member_profile_portrait_list", tempList);
                    }
                    if (profileEntity.getMember_pict().getMember_profile_photo_list() != null && profileEntity.getMember_pict().getMember_profile_photo_list().size() != 0) {
                        List<ThumbnailPictureEntity> tempList = new ArrayList<ThumbnailPictureEntity>();
                        tempList.addAll(profileEntity.getMember_pict().getMember_profile_photo_list());
                        mapThumbnailPictureList.put("member_profile_photo_list", tempList);
                    }
                    mResults.setMapThumbnailPictureList(mapThumbnailPictureList);
                }

                // Movies follow the same rule with two lists, and if member_movie is null no movie
                // map is set at all.
                if (profileEntity != null && profileEntity.getMember_movie() != null){
                    if (profileEntity.getMember_movie().getMember_profile_movie_list() != null && profileEntity.getMember_movie().getMember_profile_movie_list().size() != 0) {
                        List<ThumbnailMovieEntity> tempList = new ArrayList<ThumbnailMovieEntity>();
                        tempList.addAll(profileEntity.getMember_movie().getMember_profile_movie_list());
                        mapThumbnailMovieList.put("member_profile_movie_list", tempList);
                    }
                    if (profileEntity.getMember_movie().getMember_album_movie_list() !=null && profileEntity.getMember_movie().getMember_album_movie_list().size() != 0) {
                        List<ThumbnailMovieEntity> tempList = new ArrayList<ThumbnailMovieEntity>();
                        tempList.addAll(profileEntity.getMember_movie().getMember_album_movie_list());
                        mapThumbnailMovieList.put("member_album_movie_list", tempList);
                    }
                    mResults.setMapThumbnailMovieList(mapThumbnailMovieList);
                }

                // require_point here comes from inside the profile object, not from the top level
                // of the reply.
                if (profileEntity != null && profileEntity.getRequire_point() != null){
                    mResults.setRequirePointEntity(profileEntity.getRequire_point());
                }

            }catch(JSONException e){
                LogUtils.e("Mylog",getClass().getSimpleName() + ":ResponseParse_error@" + Log.getStackTraceString(e));
            }
        }

        if (responseJson.has("member_prof_list")){

            try{
                // member_prof_list is read as JSON text and mapped by Gson onto
                // MemberInterestEntity.
                s = responseJson.getString("member_prof_list").toString();
                MemberInterestEntity memberInterestEntity = gson.fromJson(s,MemberInterestEntity.class);
                mResults.setMemberInterestEntity(memberInterestEntity);
            }catch(JSONException e){
                LogUtils.e("Mylog",getClass().getSimpleName() + ":ResponseParse_error KEY_MEMBER_PROF_LIST@" + Log.getStackTraceString(e));
            }
        }
        if (responseJson.has("age_verification")) {
            String secretStatus;
            try{

                // Both a JSON null and an empty array mean no age verification, and in that case a
                // null entity is set explicitly instead of leaving the field untouched.
                if(responseJson.getString("age_verification").equals("null") || responseJson.getString("age_verification").equals("[]")){
                    LogUtils.w("Mylog", "GetProfileRequest:age_verification value  = null");
                    AgeVerificationEntity entity = null;
                    mResults.setAgeVerification(entity);
                } else {
                    LogUtils.w("Mylog", "GetProfileRequest:age_verification value " + responseJson.getString("age_verification"));
                    gson = new Gson();
                    parser = new JsonParser();
                    secretStatus = responseJson.getString("age_verification");
                    // Otherwise the value must be a JSON object, which Gson's parser rebuilds and
                    // Gson maps onto AgeVerificationEntity.
                    JsonObject jsonAgeVerificationObject = parser.parse(secretStatus).getAsJsonObject();
                    AgeVerificationEntity entity = gson.fromJson(jsonAgeVerificationObject, AgeVerificationEntity.class);
                    mResults.setAgeVerification(entity);
                }

            }catch(JSONException e){
                LogUtils.e("Mylog",getClass().getSimpleName() + ":ResponseParse_error@" +  Log.getStackTraceString(e));
            }
        }
        if(responseJson.has("member_comment")){
            String commentStatus;
            try{
                gson = new Gson();
                parser = new JsonParser();
                // member_comment follows the same rule: null or [] sets a null status, and
                // anything else is parsed as an object into MemberCommentStatusEntity.
                if(responseJson.getString("member_comment").equals("null") || responseJson.getString("member_comment").equals("[]")){
                    LogUtils.w("Mylog", "GetProfileRequest:member_comment value  = null");
                    MemberCommentStatusEntity entity = null;
                    mResults.setMemberCommentStatus(entity);
                } else {
                    LogUtils.w("Mylog", "GetProfileRequest:member_comment value " + responseJson.getString("member_comment"));
                    commentStatus = responseJson.getString("member_comment");
                    JsonObject jsonCommentObject = parser.parse(commentStatus).getAsJsonObject();
                    MemberCommentStatusEntity entity = gson.fromJson(jsonCommentObject, MemberCommentStatusEntity.class);
                    mResults.setMemberCommentStatus(entity);
                }

            }catch(JSONException e){
                LogUtils.e("Mylog",getClass().getSimpleName() + ":ResponseParse_error@" +  Log.getStackTraceString(e));
            }
        }
    }
}
