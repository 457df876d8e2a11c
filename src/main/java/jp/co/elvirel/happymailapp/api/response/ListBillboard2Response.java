/*
 * Carries one billboard search reply and, through responseParse, copies it into a
 * RequestResultModel. The genre and message strings go into its result map under their own field
 * names. The total count becomes the hit count, and the entity list is passed on when present.
 * age_verification is turned into an AgeVerificationEntity whether the reply holds it as an object
 * or as an array.
 */
package jp.co.elvirel.happymailapp.api.response;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;
import jp.co.elvirel.happymailapp.entity.AgeVerificationEntity;
import jp.co.elvirel.happymailapp.entity.ListBillBoardEntity;
import jp.co.elvirel.happymailapp.model.RequestResultModel;

public class ListBillboard2Response extends BaseModel {

    public String billboard_wrap_genre_name;
    public String billboard_genre_name;
    public String age_attestation_status;
    public String age_attestation_msg;
    public String billboard_description_msg;
    public String genre_description_msg;
    public String genre_info;
    public String adult_flg;
    public String offset;

    public String query_set;

    public int billboard_total_search_count;

    /**
     * Left unparsed so responseParse can accept either a JSON object or an array whose first
     * element is the object.
     */
    public JsonElement age_verification;

    public ArrayList<ListBillBoardEntity> billboard_search_result;
    public String age_popup;

    public RequestResultModel responseParse() {
        RequestResultModel requestResultModel = new RequestResultModel();
        requestResultModel.addResultMap("billboard_wrap_genre_name", billboard_wrap_genre_name);
        requestResultModel.addResultMap("billboard_genre_name", billboard_genre_name);
        requestResultModel.addResultMap("age_attestation_status", age_attestation_status);
        requestResultModel.addResultMap("age_attestation_msg", age_attestation_msg);
        requestResultModel.addResultMap("billboard_description_msg", billboard_description_msg);
        requestResultModel.addResultMap("genre_description_msg", genre_description_msg);
        requestResultModel.addResultMap("genre_info", genre_info);
        requestResultModel.addResultMap("adult_flg", adult_flg);
        requestResultModel.addResultMap("offset", offset);
        requestResultModel.addResultMap("query_set", query_set);
        requestResultModel.setHitCount(billboard_total_search_count);
        // A null list is not passed on, so the model's list is left untouched in that case.
        if(billboard_search_result!=null) {
            requestResultModel.setArrayBillBoardList(billboard_search_result);
        }
        // set age_verification
        if(age_verification!=null) {
            JsonObject jsonObject = null;
            // Uses the Gson instance that SuperBaseModel builds, so the entity is read with that
            // configuration rather than with a plain Gson.
            Gson gson = new SuperBaseModel().gson();
            if(age_verification.isJsonObject()) {
                jsonObject = age_verification.getAsJsonObject();
            } else if(age_verification.isJsonArray() && age_verification.getAsJsonArray().size()>0) {
                jsonObject = age_verification.getAsJsonArray().get(0).getAsJsonObject();
            }
            if(jsonObject!=null) {
                AgeVerificationEntity ageVerification = gson.fromJson(jsonObject, AgeVerificationEntity.class);
                requestResultModel.setAgeVerification(ageVerification);
            } else {
                requestResultModel.setAgeVerification(null);
            }
        } else {
            requestResultModel.setAgeVerification(null);
        }

        return requestResultModel;
    }
}
