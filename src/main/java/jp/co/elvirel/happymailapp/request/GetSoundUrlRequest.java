/*
 * Asks get_sound_url.php for a sound's URL using seven values from the bundle. On reply it passes
 * sound_url to addResultMap and stores available_point as an int when that key is present.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import jp.co.elvirel.happymailapp.utils.LogUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSoundUrlRequest extends BaseRequest{

    public GetSoundUrlRequest(Context context,Bundle inputData){
        super(context,"get_sound_url.php");

        // All seven parameters are sent without condition, and a key missing from the bundle gives
        // its pair a null value.
        mNameValuePairList.add(new BasicNameValuePair("device_id", inputData.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token", inputData.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("member_seq_id", inputData.getString("member_seq_id")));
        mNameValuePairList.add(new BasicNameValuePair("sound_type", inputData.getString("sound_type")));
        mNameValuePairList.add(new BasicNameValuePair("sound_id", inputData.getString("sound_id")));
        mNameValuePairList.add(new BasicNameValuePair("current_location", inputData.getString("current_location")));
        mNameValuePairList.add(new BasicNameValuePair("billboard_id", inputData.getString("billboard_id")));
    }

    @Override
    protected void responseParse(){
        JSONObject responseJson = mResults.getResultResponseJson();
        super.addResultMap(responseJson, "sound_url");
        // available_point is optional. A value that getInt cannot read as an int is logged and no
        // point value is set, while sound_url has already been handled either way.
        if (responseJson.has("available_point")){
            try{
                int i = responseJson.getInt("available_point");
                LogUtils.i("Mylog",getClass().getSimpleName() + ":nickname AVAILABLE_POINT@" + i);
                mResults.setAvailablePoint(i);
            }catch(JSONException e){
                LogUtils.e("Mylog","*********************" + getClass().getSimpleName() + ":ResponseParse_error AVAILABLE_POINT@" + Log.getStackTraceString(e));
            }
        }
    }
}
