/*
 * Builds the edit_billboard.php request from four Bundle values and turns the response JSON into
 * result objects. The whole response is mapped into one EditBillBoardEntity, and a fixed set of
 * top-level keys is handed to the inherited addResultMap. Two nested values get their own parsing:
 * genre_yuryo_list becomes a list of GenreYuryoEntity, and age_verification becomes one
 * AgeVerificationEntity or null. Each stage catches its own errors, so a failure in the entity
 * mapping does not stop the later stages.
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

import jp.co.elvirel.happymailapp.entity.AgeVerificationEntity;
import jp.co.elvirel.happymailapp.entity.EditBillBoardEntity;
import jp.co.elvirel.happymailapp.entity.GenreYuryoEntity;
import jp.co.elvirel.happymailapp.utils.LogUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class EditBillBoardRequest extends BaseRequest {
    public EditBillBoardRequest(Context context, Bundle bundle) {
        super(context, "edit_billboard.php");
        // Each value is read with Bundle.getString, so a key the caller did not put in the Bundle
        // is added as a pair with a null value rather than left out.
        mNameValuePairList.add(new BasicNameValuePair("device_id", bundle.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token", bundle.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("billboard_id", bundle.getString("billboard_id")));
        mNameValuePairList.add(new BasicNameValuePair("get_genre", bundle.getString("get_genre")));
    }

    @Override
    protected void responseParse() {
        LogUtils.v("Mylog", this.getClass().getSimpleName() + ":responseParse_@");
        JSONObject jsonObject = mResults.getResultResponseJson();
        Gson gson = new Gson();
        try {
            // Gson maps the whole response object by field name. If that mapping fails, the error
            // is logged and no entity is stored, but the addResultMap calls below still run.
            EditBillBoardEntity entity = gson.fromJson(jsonObject.toString(), EditBillBoardEntity.class);
            mResults.setEditBillBoardEntity(entity);
        } catch (Exception e) {
            LogUtils.e("Mylog", this.getClass().getSimpleName() + ":ResponseParse_error@" + Log.getStackTraceString(e));
        }
        // These calls run whatever happened to the entity mapping above, since they sit outside
        // its try block.
        super.addResultMap(jsonObject, "billboard_writing_area_list");
        super.addResultMap(jsonObject, "billboard_reception_count");
        super.addResultMap(jsonObject, "billboard_transfer_settings");
        super.addResultMap(jsonObject, "billboard_position_settings");
        super.addResultMap(jsonObject, "billboard_position_diff");
        super.addResultMap(jsonObject, "billboard_sound_src");
        super.addResultMap(jsonObject, "billboard_photo_src");
        super.addResultMap(jsonObject, "str_docomo");
        super.addResultMap(jsonObject, "str_other");
        super.addResultMap(jsonObject, "billboard_tel_msg");
        super.addResultMap(jsonObject, "age_attestation_status");
        super.addResultMap(jsonObject, "adult_flg");
        if ( jsonObject.has("genre_yuryo_list") ) {
            List<GenreYuryoEntity> genreYuryoArrayList ;
            try {
                JsonParser parser = new JsonParser();
                Gson gson_w = new Gson();
                genreYuryoArrayList = new ArrayList<GenreYuryoEntity>();
                // org.json's getString renders a JSON null as the text null, so this branch
                // catches a null list. The empty list is still stored below, so callers get an
                // empty list rather than none.
                if ( jsonObject.getString("genre_yuryo_list").equals("null") ) {
                    LogUtils.w("Mylog", "--------------------KEY_GENRE_YURYO_LIST null!!!");
                }else{
                    // The array comes back from org.json as JSON text and is re-parsed with Gson,
                    // one element at a time. For example, an array of two objects gives a
                    // two-entry list in response order.
                    JsonArray jsonArray = parser.parse(jsonObject.getString("genre_yuryo_list")).getAsJsonArray();
                    for (JsonElement tmp : jsonArray) {
                        GenreYuryoEntity gr = gson_w.fromJson(tmp, GenreYuryoEntity.class);
                        genreYuryoArrayList.add(gr);
                    }
                }
                mResults.setArrayGenreYuryoList(genreYuryoArrayList);
            } catch (JSONException e) {
                LogUtils.e("Mylog", this.getClass().getSimpleName() + ":ResponseParse_error@" + Log.getStackTraceString(e));
            }
        }
        if ( jsonObject.has("age_verification") ) {
            AgeVerificationEntity ageVerification;
            try {
                Gson gson_w = new Gson();
                JsonParser parser = new JsonParser();

                // Both a JSON null and an empty array mean there is no verification data and store
                // null. Any other value must be a JSON object, because getAsJsonObject is called
                // on it.
                if(jsonObject.getString("age_verification").equals("null") ||jsonObject.getString("age_verification").equals("[]") ){
                    LogUtils.w("Mylog", "--------------------null!!!");
                    ageVerification = null;
                } else {
                    LogUtils.w("Mylog", jsonObject.getString("age_verification"));
                    JsonObject jsonElement = parser.parse(jsonObject.getString("age_verification")).getAsJsonObject();
                    ageVerification = gson_w.fromJson(jsonElement, AgeVerificationEntity.class);
                }
                // Reached from both branches, so a present age_verification key sets the result,
                // with null in the empty cases.
                mResults.setAgeVerification(ageVerification);
            } catch (JSONException e) {
                LogUtils.e("Mylog", this.getClass().getSimpleName() + ":ResponseParse_error@" + Log.getStackTraceString(e));
            }
        }
    }

}
