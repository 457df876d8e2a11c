/*
 * Holds the fields of one billboard post together with its poster's profile, and responseParse
 * repackages them into a RequestResultModel for the caller. adult_flg, to_sex and
 * twilio_billboard_flag go into the result map by key, member_prof_list is passed on as the
 * profile entity, and the whole object is read again as a BillBoardDetailEntity.
 */
package jp.co.elvirel.happymailapp.api.response;

import java.util.ArrayList;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.entity.BillBoardDetailEntity;
import jp.co.elvirel.happymailapp.entity.ProfileEntity;
import jp.co.elvirel.happymailapp.entity.SceneTagEntity;
import jp.co.elvirel.happymailapp.model.RequestResultModel;

public class GetBillboardResponse extends BaseModel {
    public String adult_flg;
    public String billboard_mail_count_max;
    public String billboard_mail_count;
    public ProfileEntity member_prof_list;
    public String billboard_sexto;
    public String billboard_tel_no;
    public ArrayList<SceneTagEntity> billboard_scene;
    public String billboard_tel_action;
    public String billboard_tel_action_msg;
    public String billboard_tel_use;
    public String billboard_photo;
    public String sound_service_use;
    public String billboard_sound;
    public String billboard_memo;
    public String billboard_display;
    public String photo_billboard_src;
    public String billboard_genre_name;
    public String billboard_subject;
    public String billboard_body;
    public String billboard_photo_src;
    public String billboard_sound_src;
    public String billboard_post_time;
    public String to_sex;
    public String age_attestation_status;
    public String billboard_meal_shop;
    public String billboard_meal_people;
    public String billboard_meal_pay;
    public String billboard_meal_eat;
    public String age_attestation_msg;
    public String twilio_billboard_flag;
    public String billboard_send_mail;

    /**
     * Returns a new RequestResultModel on each call. The map keys match the field names, so
     * callers read the values back with those same strings.
     */
    public RequestResultModel responseParse() {
        RequestResultModel resultModel = new RequestResultModel();
        resultModel.addResultMap("adult_flg", adult_flg);
        // Re-parses this object's toString() text with gson(), so the detail entity receives
        // whichever of its fields appear in that text under matching names. This step depends on
        // toString() producing JSON.
        BillBoardDetailEntity billBoardDetailEntity = gson().fromJson(toString(), BillBoardDetailEntity.class);
        resultModel.setBillBoardDetailEntity(billBoardDetailEntity);
        resultModel.setProfileEntity(member_prof_list);
        resultModel.addResultMap("to_sex", to_sex);
        resultModel.addResultMap("twilio_billboard_flag", twilio_billboard_flag);
        return resultModel;
    }
}
