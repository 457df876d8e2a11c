/*
 * Models the data for editing a billboard post and turns it into the objects the rest of the app
 * uses. Once the fields are filled, getEditBillBoardEntity copies a subset of them into an
 * EditBillBoardEntity, expanding each of the four meal master rows from two parallel ID and name
 * lists into a list of BillBoardMealMstEntity pairs. successEditBillboardWork separately decodes
 * the loosely typed age_verification element into age_verification_transient, so that field stays
 * null until it is called. RowBillBoardMealMstEntity and the CustomConsumer callback walk those
 * parallel lists.
 */
package jp.co.elvirel.happymailapp.api.response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;
import jp.co.elvirel.happymailapp.entity.AgeVerificationEntity;
import jp.co.elvirel.happymailapp.entity.BillBoardMealMstEntity;
import jp.co.elvirel.happymailapp.entity.EditBillBoardEntity;
import jp.co.elvirel.happymailapp.entity.GenreYuryoEntity;
import jp.co.elvirel.happymailapp.entity.SceneTagEntity;

public class EditBillboardResponse extends BaseModel {

    public String adult_flg;
    public String billboard_genre_code;
    public String billboard_genre_name;
    public String billboard_interested;
    public String billboard_post_time;
    public String billboard_read_count;
    public String billboard_point_msg;
    public String billboard_subject;
    public String billboard_body;
    public String billboard_writing_area;
    public String billboard_forwarding_number;
    public String billboard_forwarding_carrier;
    public String billboard_view_entdate;
    public String billboard_transfer_entdate;
    public String age_attestation_status;
    public String age_attestation_msg1;
    public String age_attestation_msg2;
    public String billboard_photo_src;
    public String billboard_sound_src;
    public List<SceneTagEntity> billboard_scene;
    /**
     * Each meal master row arrives as two parallel lists; getEditBillBoardEntity calls forEach on
     * all four of these fields, so none of them may be null when it runs.
     */
    public RowBillBoardMealMstEntity billboard_meal_mst_eat;
    public RowBillBoardMealMstEntity billboard_meal_mst_shop;
    public RowBillBoardMealMstEntity billboard_meal_mst_people;
    public RowBillBoardMealMstEntity billboard_meal_mst_pay;
    public String billboard_meal_eat_id;
    public String billboard_meal_shop_id;
    public String billboard_meal_people_id;
    public String billboard_meal_pay_id;
    public String billboard_tel_settings_flag;
    public String billboard_tel_settings_text;
    public ArrayList<LinkedTreeMap<String, String>> billboard_writing_area_list;
    /**
     * Kept as a raw JsonElement because it may arrive either as an object or as an array;
     * successEditBillboardWork normalises it into age_verification_transient.
     */
    public JsonElement age_verification;

    /**
     * transient keeps Gson from filling or writing this field, so only successEditBillboardWork
     * sets it, and it stays null until that runs or when age_verification holds no usable object.
     */
    public transient AgeVerificationEntity age_verification_transient;

    public String republic_time;

    public ArrayList<LinkedTreeMap<String, String>> billboard_position_diff;
    public ArrayList<LinkedTreeMap<String, String>> billboard_position_settings;
    public ArrayList<LinkedTreeMap<String, String>> billboard_transfer_settings;
    public String transfer_set;
    public ArrayList<LinkedTreeMap<String, String>> billboard_reception_count;
    public String twilio_billboard_flag;
    public String str_docomo;
    public String str_other;
    public String billboard_nowatch_count;
    public String billboard_tel_msg;
    public List<GenreYuryoEntity> genre_yuryo_list;


    /**
     * Builds the entity from the current field values. The tel settings, writing area list,
     * position, transfer, reception count, genre list and several other fields are not passed on.
     */
    public EditBillBoardEntity getEditBillBoardEntity() {
        ArrayList<BillBoardMealMstEntity> billboeard_meal_mst_eat = new ArrayList<>();
        // Each ID and name at the same index becomes one BillBoardMealMstEntity, in list order. An
        // empty or unpaired row gives an empty list, not null.
        this.billboard_meal_mst_eat.forEach((key, value) -> billboeard_meal_mst_eat.add(new BillBoardMealMstEntity(key, value)));

        ArrayList<BillBoardMealMstEntity> billboeard_meal_mst_shop = new ArrayList<>();
        this.billboard_meal_mst_shop.forEach((key, value) -> billboeard_meal_mst_shop.add(new BillBoardMealMstEntity(key, value)));

        ArrayList<BillBoardMealMstEntity> billboeard_meal_mst_people = new ArrayList<>();
        this.billboard_meal_mst_people.forEach((key, value) -> billboeard_meal_mst_people.add(new BillBoardMealMstEntity(key, value)));

        ArrayList<BillBoardMealMstEntity> billboeard_meal_mst_pay = new ArrayList<>();
        this.billboard_meal_mst_pay.forEach((key, value) -> billboeard_meal_mst_pay.add(new BillBoardMealMstEntity(key, value)));

        // The argument order must match the EditBillBoardEntity constructor exactly, because most
        // parameters are Strings and a swap would still compile.
        return new EditBillBoardEntity(adult_flg, billboard_genre_code, billboard_genre_name,
                billboard_interested, billboard_post_time, billboard_read_count, billboard_point_msg,
                billboard_subject, billboard_body, billboard_writing_area, billboard_forwarding_number,
                billboard_forwarding_carrier, billboard_view_entdate, billboard_transfer_entdate,
                age_attestation_status, age_attestation_msg1, age_attestation_msg2,
                billboard_photo_src, billboard_sound_src,
                billboard_scene, billboeard_meal_mst_eat, billboeard_meal_mst_shop, billboeard_meal_mst_people, billboeard_meal_mst_pay,
                billboard_meal_eat_id, billboard_meal_shop_id, billboard_meal_people_id, billboard_meal_pay_id, republic_time);
    }

    /**
     * Must be called before age_verification_transient is read. An object is used directly and a
     * non-empty array contributes only its first element. A null element, an empty array or a
     * primitive leaves the transient field untouched.
     */
    public void successEditBillboardWork() {
        if (age_verification != null) {
            JsonObject ageVerification = null;
            if (age_verification.isJsonObject()) {
                ageVerification = age_verification.getAsJsonObject();
            } else if (age_verification.isJsonArray() && age_verification.getAsJsonArray().size() > 0) {
                // getAsJsonObject throws IllegalStateException if the first array element is not
                // an object, so the array form must hold objects.
                ageVerification = age_verification.getAsJsonArray().get(0).getAsJsonObject();
            }
            if (ageVerification != null) {
                // A fresh SuperBaseModel supplies the Gson instance that maps the object onto
                // AgeVerificationEntity.
                age_verification_transient = new SuperBaseModel().gson()
                        .fromJson(ageVerification, AgeVerificationEntity.class);
            }
        }
    }

    /**
     * Target for one meal master row, where MEAL_ID and MEAL_NAME are parallel lists matched by
     * index.
     */
    private static class RowBillBoardMealMstEntity {
        ArrayList<String> MEAL_ID; // ID.
        ArrayList<String> MEAL_NAME; // 名称.

        /**
         * Calls the consumer once for each index present in both lists. Example: three IDs and two
         * names give two calls, for indexes 0 and 1; the third ID is skipped, and names beyond the
         * ID count are never reached.
         */
        public void forEach(CustomConsumer<String, String> consumer) {
            // A null or empty list on either side means the consumer is not called at all.
            if (MEAL_ID != null && MEAL_NAME != null && MEAL_ID.size() != 0 && MEAL_NAME.size() != 0) {
                for (int i = 0; i < MEAL_ID.size(); i++) {
                    if (i < MEAL_NAME.size()) {
                        consumer.accept(MEAL_ID.get(i), MEAL_NAME.get(i));
                    }
                }
            }
        }
    }

    /**
     * Two-argument callback that RowBillBoardMealMstEntity.forEach uses to hand over an ID and its
     * matching name together.
     */
    public interface CustomConsumer<T, U> {
        void accept(T t, U u);
    }
}
