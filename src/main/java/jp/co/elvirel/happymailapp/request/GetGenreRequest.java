/*
 * Posts device_id, token, type and to_sex to get_genre.php and splits the response into several
 * results. adult_flg goes to the inherited result map, and genre_pure and genre_adult each become
 * a list of GenreEntity. genre_type becomes numbered entries genre_type0, genre_type1 and so on in
 * the same map. The three sections are independent: each runs only when its key is present and
 * catches its own JSONException.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.entity.GenreEntity;
import jp.co.elvirel.happymailapp.utils.LogUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetGenreRequest extends BaseRequest {
    public GetGenreRequest(Context context, Bundle bundle) {
        super(context, "get_genre.php");
        mNameValuePairList.add(new BasicNameValuePair("device_id", bundle.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token", bundle.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("type", bundle.getString("type")));
        mNameValuePairList.add(new BasicNameValuePair("to_sex", bundle.getString("to_sex")));
    }

    @Override
    protected void responseParse() {
        LogUtils.i("Mylog", this.getClass().getSimpleName() + ":responseParse_@");
        JSONObject jsonObject = mResults.getResultResponseJson();
        super.addResultMap(jsonObject, "adult_flg");
        if ( jsonObject.has("genre_pure") ) {
            List<GenreEntity> genrePureArrayList;
            try {
                JsonParser parser = new JsonParser();
                Gson gson_w = new Gson();
                genrePureArrayList = new ArrayList<GenreEntity>();
                // A JSON null comes back from getString as the text null, so an empty list is
                // stored rather than none.
                if ( jsonObject.getString("genre_pure").equals("null") ) {
                    LogUtils.w("Mylog", "--------------------KEY_GENRE_PURE null!!!");
                }else{
                    JsonArray jsonArray = parser.parse(jsonObject.getString("genre_pure")).getAsJsonArray();
                    for (JsonElement tmp : jsonArray) {
                        GenreEntity gr = gson_w.fromJson(tmp, GenreEntity.class);
                        genrePureArrayList.add(gr);
                    }
                }

                // Reached from both branches, so a present genre_pure key sets the list, possibly
                // empty.
                mResults.setArrayGenrePureList(genrePureArrayList);
            } catch (JSONException e) {
                LogUtils.e("Mylog", this.getClass().getSimpleName() + ":ResponseParse_error KEY_GENRE_PURE@" + Log.getStackTraceString(e));
            }
        }
        if ( jsonObject.has("genre_adult") ) {
            List<GenreEntity> genreAdultList;
            try {
                JsonParser parser = new JsonParser();
                Gson gson_w = new Gson();
                genreAdultList = new ArrayList<GenreEntity>();
                if ( jsonObject.getString("genre_adult").equals("null") ) {
                    LogUtils.w("Mylog", "--------------------KEY_GENRE_ADULT null!!!");
                }else{
                    JsonArray jsonArray = parser.parse(jsonObject.getString("genre_adult").toString()).getAsJsonArray();
                    for( JsonElement tmp : jsonArray) {
                        GenreEntity gr = gson_w.fromJson(tmp,GenreEntity.class);
                        genreAdultList.add(gr);
                    }
                    // Unlike genre_pure, an empty adult array is logged as a warning. The empty
                    // list is still stored below.
                    if ( genreAdultList.size() == 0 ) {
                        LogUtils.w("Mylog", "--------------------KEY_GENRE_ADULT genreAdultList.size = 0!");
                    }
                }
                mResults.setArrayGenreAdultList(genreAdultList);
            } catch (JSONException e) {
                LogUtils.e("Mylog", this.getClass().getSimpleName() + ":ResponseParse_error KEY_GENRE_ADULT@" + Log.getStackTraceString(e));
            }
        }
        if (jsonObject.has("genre_type")){
            try{
                JsonParser parser = new JsonParser();
                // A null genre_type adds no numbered entries at all.
                if (jsonObject.getString("genre_type").equals("null")){
                    LogUtils.w("Mylog", "--------------------KEY_GENRE_TYPE null!!!");
                }
                else {
                    JsonArray jsonArray = parser.parse(jsonObject.getString("genre_type").toString()).getAsJsonArray();
                    int i = 0;
                    // each element holds its value under its own index as key
                    for(JsonElement tmp : jsonArray){
                        JsonObject jsonObject1 = tmp.getAsJsonObject();
                        // The key follows the element's position in the array. For example,
                        // [{"0":"A"},{"1":"B"}] adds genre_type0 and genre_type1. Because
                        // JsonElement.toString gives JSON text, a string value is stored with its
                        // quotes, as "A" including the quote marks.
                        super.addResultMap("genre_type"+String.valueOf(i),
                                jsonObject1.get(String.valueOf(i)).toString());
                        i++;
                    }
                }
            }
            catch (JSONException e){
                LogUtils.e("Mylog", this.getClass().getSimpleName() + ":ResponseParse_error KEY_GENRE_TYPE@" + Log.getStackTraceString(e));
            }
        }
    }
}
