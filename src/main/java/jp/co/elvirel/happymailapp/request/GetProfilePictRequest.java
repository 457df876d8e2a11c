/*
 * Requests a member's picture and movie thumbnail lists from get_profile_pict.php and turns the
 * JSON reply into entity lists on the shared results object. The constructor fills the inherited
 * parameter list from the bundle, and responseParse later reads the reply held in mResults. An
 * optional require_point object becomes a RequirePointEntity. Three picture keys and two movie
 * keys are each parsed with Gson into lists and grouped in two maps keyed by the JSON field name.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.elvirel.happymailapp.entity.RequirePointEntity;
import jp.co.elvirel.happymailapp.entity.ThumbnailMovieEntity;
import jp.co.elvirel.happymailapp.entity.ThumbnailPictureEntity;
import jp.co.elvirel.happymailapp.utils.LogUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetProfilePictRequest extends BaseRequest{

    /**
     * Each value is read from the bundle under the same name it is sent as, so the caller must
     * supply device_id, token, current_location and member_seq_id; a missing key gives that pair a
     * null value.
     */
    public GetProfilePictRequest(Context context,Bundle inputData){
        super(context,"get_profile_pict.php");

        mNameValuePairList.add(new BasicNameValuePair("device_id", inputData.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token", inputData.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("current_location", inputData.getString("current_location")));
        mNameValuePairList.add(new BasicNameValuePair("member_seq_id", inputData.getString("member_seq_id")));
    }

    @Override
    protected void responseParse(){
        LogUtils.i("Mylog",getClass().getSimpleName() + ":responseParse_@");
        Gson gson = new Gson();
        JSONObject responseJson = mResults.getResultResponseJson();
        Map<String,List<ThumbnailPictureEntity>> mapThumbnailPictureList = new HashMap<String, List<ThumbnailPictureEntity>>();
        Map<String,List<ThumbnailMovieEntity>> mapThumbnailMovieList = new HashMap<String,List<ThumbnailMovieEntity>>();
        // require_point has its own try block, so a bad value there is only logged and does not
        // stop the thumbnail lists below from being parsed.
        if (responseJson.has("require_point")){
            try{
                // getString returns the nested object as JSON text, which Gson then maps onto
                // RequirePointEntity.
                String s = responseJson.getString("require_point");
                RequirePointEntity requirePointEntity = gson.fromJson(s,RequirePointEntity.class);
                mResults.setRequirePointEntity(requirePointEntity);
            }catch(JSONException e){
                LogUtils.e("Mylog",getClass().getSimpleName() + ":ResponseParse_error KEY_REQUIRE_POINT@" + Log.getStackTraceString(e));
            }
        }
        // One try covers all five lists, so a JSONException on any key skips every later key and
        // both map setters, and then neither map reaches mResults.
        try{

            // A JSON null reads back through getString as the text null, so an explicit null is
            // treated like an absent key and the list is left out of the map.
            if (responseJson.has("member_profile_portrait_list") &&
                    !responseJson.getString("member_profile_portrait_list").equals("null")) {
                // The array text is parsed again with Gson's parser and each element is converted
                // on its own; an empty array still stores an empty list under the key.
                JsonArray agr = new JsonParser().parse(responseJson.getString("member_profile_portrait_list")).getAsJsonArray();
                List<ThumbnailPictureEntity> memberProfilePortraitList = new ArrayList<ThumbnailPictureEntity>();
                for(JsonElement el : agr){
                    memberProfilePortraitList.add(gson.fromJson(el, ThumbnailPictureEntity.class));
                }
                mapThumbnailPictureList.put("member_profile_portrait_list",memberProfilePortraitList);
            }

            if (responseJson.has("member_profile_photo_list") &&
                    !responseJson.getString("member_profile_photo_list").equals("null")) {
                JsonArray agr = new JsonParser().parse(responseJson.getString("member_profile_photo_list")).getAsJsonArray();
                List<ThumbnailPictureEntity> memberProfilePhotoList = new ArrayList<ThumbnailPictureEntity>();
                for(JsonElement el : agr){
                    memberProfilePhotoList.add(gson.fromJson(el, ThumbnailPictureEntity.class));
                }
                mapThumbnailPictureList.put("member_profile_photo_list", memberProfilePhotoList);
            }

            if (responseJson.has("member_album_photo_list") &&
                    !responseJson.getString("member_album_photo_list").equals("null")) {
                JsonArray agr = new JsonParser().parse(responseJson.getString("member_album_photo_list")).getAsJsonArray();
                List<ThumbnailPictureEntity> memberAlbumPhotoList = new ArrayList<ThumbnailPictureEntity>();
                for(JsonElement el : agr){
                    memberAlbumPhotoList.add(gson.fromJson(el, ThumbnailPictureEntity.class));
                }
                mapThumbnailPictureList.put("member_album_photo_list", memberAlbumPhotoList);
            }
            // The picture map is set even when none of the three keys was usable, so consumers
            // then get an empty map.
            mResults.setMapThumbnailPictureList(mapThumbnailPictureList);

            if (responseJson.has("member_profile_movie_list") &&
                    !responseJson.getString("member_profile_movie_list").equals("null")) {
                JsonArray agr = new JsonParser().parse(responseJson.getString("member_profile_movie_list")).getAsJsonArray();
                List<ThumbnailMovieEntity> memberProfileMovieList = new ArrayList<ThumbnailMovieEntity>();
                for(JsonElement el : agr){
                    memberProfileMovieList.add(gson.fromJson(el, ThumbnailMovieEntity.class));
                }
                mapThumbnailMovieList.put("member_profile_movie_list", memberProfileMovieList);
            }

            if (responseJson.has("member_album_movie_list") &&
                    !responseJson.getString("member_album_movie_list").equals("null")) {
                JsonArray agr = new JsonParser().parse(responseJson.getString("member_album_movie_list")).getAsJsonArray();
                List<ThumbnailMovieEntity> memberAlbumMovieList = new ArrayList<ThumbnailMovieEntity>();
                for(JsonElement el : agr){
                    memberAlbumMovieList.add(gson.fromJson(el, ThumbnailMovieEntity.class));
                }
                mapThumbnailMovieList.put("member_album_movie_list", memberAlbumMovieList);
            }
            // The movie map is set after both movie keys are tried, and it is empty if neither key
            // was usable.
            mResults.setMapThumbnailMovieList(mapThumbnailMovieList);

        }catch(JSONException e){
            LogUtils.e("Mylog",getClass().getSimpleName() + ":ResponseParse_error@" + Log.getStackTraceString(e));
        }


    }
}
