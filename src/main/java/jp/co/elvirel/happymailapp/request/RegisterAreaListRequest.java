/*
 * Posts the device id and current location to register_area_list.php, then turns the reply's
 * country_list and residence_list into CountryEntity and ResidenceListEntity lists stored on
 * mResults. The two keys are handled independently: a missing key leaves its setter uncalled, a
 * JSON null stores an empty list, and a JSONException skips the setter for that key only.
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

import jp.co.elvirel.happymailapp.entity.CountryEntity;
import jp.co.elvirel.happymailapp.entity.ResidenceListEntity;
import jp.co.elvirel.happymailapp.utils.LogUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterAreaListRequest extends BaseRequest {

    public RegisterAreaListRequest(Context context, Bundle data) {
        super(context, "register_area_list.php");

        mNameValuePairList.add(new BasicNameValuePair("device_id", data.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("current_location", data.getString("current_location")));
    }

    @Override
    protected void responseParse() {
        JSONObject json				= mResults.getResultResponseJson();
        // One parser, one Gson instance and one jsonArray variable serve both keys, while each key
        // gets its own fresh list.
        JsonParser jsonParser 		= new JsonParser();
        JsonArray  jsonArray 		= null;
        Gson gson 					= new Gson();
        List<CountryEntity> temp1 	= null;
        List<ResidenceListEntity> temp2 	= null;
        if (json.has("country_list")) {
            try {
                temp1 = new ArrayList<>();
                // getString renders a JSON null as the text "null", so this branch catches it and
                // leaves temp1 empty instead of parsing it.
                if( json.getString( "country_list" ).equals("null") ) {
                    LogUtils.w( "Mylog", "--------------------KEY_COUNTRY_LIST null!!!" );
                } else {
                    // The array's string form is parsed again by Gson so each element can be bound
                    // to CountryEntity; a two-object array yields a two-entry list in reply order.
                    jsonArray = jsonParser.parse(json.getString("country_list")).getAsJsonArray();
                    for (JsonElement element : jsonArray) {
                        temp1.add(gson.fromJson(element, CountryEntity.class));
                    }
                }
                // Reached from both branches, so callers get an empty list, not null, when the
                // server sends null.
                mResults.setArrayCountryList(temp1);
            } catch (JSONException e) {
                LogUtils.e("Mylog", getClass().getSimpleName() + ":ResponseParse_error KEY_COUNTRY_LIST@" + Log.getStackTraceString(e));
            }
        }
        if (json.has("residence_list")) {
            try {
                temp2 = new ArrayList<>();
                if( json.getString( "residence_list" ).equals("null") ) {
                    LogUtils.w( "Mylog", "--------------------KEY_RESIDENCE_LIST null!!!" );
                } else {
                    // Same reparse as above, binding each element to ResidenceListEntity.
                    jsonArray = jsonParser.parse(json.getString("residence_list").toString()).getAsJsonArray();
                    for (JsonElement element : jsonArray) {
                        temp2.add(gson.fromJson(element, ResidenceListEntity.class));
                    }
                }
                mResults.setArrayResidenceList(temp2);
            } catch (JSONException e) {
                LogUtils.e("Mylog", getClass().getSimpleName() + ":ResponseParse_error KEY_RESIDENCE_LIST@" + Log.getStackTraceString(e));
            }
        }
    }
}
