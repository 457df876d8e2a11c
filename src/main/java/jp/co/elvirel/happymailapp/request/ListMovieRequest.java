/*
 * Builds the movie-list request and reads its reply. The constructor copies seven string values
 * out of the caller's Bundle into mNameValuePairList under the same key names. responseParse later
 * takes the reply JSON from mResults and writes selected parts back into mResults: the point count
 * and the total count as ints, the three paging keys through addResultMap, and movie_list as a
 * list of MovieEntity objects built with Gson. Apart from the paging calls, each block runs only
 * when its key is in the reply.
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
import java.util.List;

import jp.co.elvirel.happymailapp.entity.MovieEntity;
import jp.co.elvirel.happymailapp.utils.LogUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 動画一覧取得通信Request
 * 
 *
 */
public class ListMovieRequest extends BaseRequest {
	
    /**
     * コンストラクタ:パラメータを設定する。
     * 
     * @param context Context
     * @param requequestData requequestData
     */
	public ListMovieRequest(final Context context, final Bundle requequestData) {
	    super(context, "list_movie.php");
	    
        // パラメータ設定データを送信データに合わせて生成する
	    mNameValuePairList.add(new BasicNameValuePair("device_id", requequestData.getString("device_id")));
	    mNameValuePairList.add(new BasicNameValuePair("token", requequestData.getString("token")));
	    mNameValuePairList.add(new BasicNameValuePair("movie_type", requequestData.getString("movie_type")));
	    mNameValuePairList.add(new BasicNameValuePair("member_seq_id", requequestData.getString("member_seq_id")));
	    mNameValuePairList.add(new BasicNameValuePair("current_location", requequestData.getString("current_location")));
	    mNameValuePairList.add(new BasicNameValuePair("offset", requequestData.getString("offset")));
	    mNameValuePairList.add(new BasicNameValuePair("count", requequestData.getString("count")));
	}
	

    @Override
    protected void responseParse() {
    	JSONObject jsonObj = mResults.getResultResponseJson();
        Gson gson = new Gson();
        
        // 仮想ポイント数情報
        if (jsonObj.has("available_point")) {
            try {
                // getInt accepts a JSON number or a numeric string, so 150 and "150" both give
                // 150; any other value throws JSONException, which is logged and leaves the point
                // count unset.
                int availablePoint = jsonObj.getInt("available_point");
                LogUtils.i("Mylog", this.getClass().getSimpleName() + ":AVAILABLE_POINT@" + availablePoint);
                mResults.setAvailablePoint(availablePoint);
            } catch (JSONException e) {
                LogUtils.e("Mylog","*********************" + this.getClass().getSimpleName() + ":ResponseParse_error AVAILABLE_POINT@" + Log.getStackTraceString(e));
            }
        }
        // 該当動画数
        if (jsonObj.has("all_count")) {
			try {
				// getString turns a JSON number into its text, so an all_count of 42 becomes "42"
				// and then the int 42.
				mResults.setHitCount(Integer.parseInt(jsonObj.getString("all_count")));
			} catch (JSONException e) {
				LogUtils.e("Mylog", this.getClass().getSimpleName() + ":_parse all_count Error@" + Log.getStackTraceString(e));
			}
        }
        
        // ページング用
        super.addResultMap(jsonObj,"page");
        super.addResultMap(jsonObj,"pages");
        super.addResultMap(jsonObj,"per_page");
        
        // 動画一覧
        if (jsonObj.has("movie_list") && !jsonObj.isNull("movie_list")) {
            try {
                JsonParser parser = new JsonParser();
                // A JSON null movie_list is skipped above. Otherwise it must be a JSON array; an
                // object makes getAsJsonArray throw IllegalStateException rather than JSONException.
                JsonArray array = parser.parse(jsonObj.getString("movie_list")).getAsJsonArray();
                MovieEntity mData;
                List<MovieEntity> movieList = new ArrayList<MovieEntity>() ;
                // movie_list is read as text and parsed again by Gson's JsonParser, so an array
                // with two objects yields two MovieEntity entries in the same order.
                for (JsonElement entry : array) {
                    // Each element is mapped field by field onto a new MovieEntity, and the one
                    // Gson instance made at the top of the method serves every element.
                    mData = gson.fromJson(entry, MovieEntity.class);
                    movieList.add(mData);
                }
                // The movie list is set only when movie_list is present and not null. Otherwise
                // this setter is never called.
                mResults.setArrayMovieList(movieList);
            } catch (JSONException e) {
                LogUtils.e("Mylog", this.getClass().getSimpleName() + ":ResponseParse_error KEY_PICTURE_LIST@" + Log.getStackTraceString(e));
            }
        }
    }

}
