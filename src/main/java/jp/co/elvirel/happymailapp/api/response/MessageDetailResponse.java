/*
 * Holds the parsed message-detail reply and, after parsing, turns its loosely typed JSON fields
 * into entities. initWithJson parses the text, then runs successMessageDetailWork, which converts
 * the two age verification elements and the two call NG message elements into the matching
 * transient entity fields. It also pushes available_point into the shared HpmContext. Each loose
 * field may arrive as an object or as an array: an object is used as is, and an array gives its
 * first element. Code that builds this object another way must call successMessageDetailWork
 * itself, or the transient fields stay null.
 */
package jp.co.elvirel.happymailapp.api.response;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.AddTypeEntity;
import jp.co.elvirel.happymailapp.entity.AgeVerificationEntity;
import jp.co.elvirel.happymailapp.entity.CallMsgEntity;
import jp.co.elvirel.happymailapp.entity.MessageDetailEntity;
import jp.co.elvirel.happymailapp.entity.SceneTagEntity;
import jp.co.elvirel.happymailapp.utils.JsonUtils;

public class MessageDetailResponse extends BaseModel {

    public String template_flg;
    /**
     * Raw element, object or array; read through age_verification_1_transient once
     * successMessageDetailWork has run.
     */
    public JsonElement age_verification_1;

    public String my_seq_id;
    public String my_nickname;
    public String to_seq_id;
    public String to_member_id;
    public String member_nickname;
    public String member_thumbnail;
    public String member_sex;
    public String page;
    public String per_page;
    public String pages;
    public String all_count;
    public String available_point;
    public String message_info;
    public String billboard_id;
    public String notice_msg;
    public String fixword;
    public String fixword_no;
    public String tips_url;
    public JsonElement age_verification_2;
    public String message_save;
    public String yc_msg;
    /**
     * Starts at -1, and keeps that value when the parse leaves it unset.
     */
    public int age_verification_flg = -1;
    public JsonElement call_voice_ng_msg;
    public JsonElement call_video_ng_msg;
    public String call_video_icon;

    public String call_video_icon_display;
    public String call_voice_icon;
    public String call_voice_icon_display;
    public AddTypeEntity add_type;
    public String call_video_button_add_text;
    public String call_voice_button_add_text;

    public JsonElement message_original;

    public String template_body;

    public JsonElement message_template;
    public JsonElement member_info;
    public ArrayList<SceneTagEntity> billboard_scene;
    public ArrayList<MessageDetailEntity> message_list;

    /**
     * Set only by successMessageDetailWork; stays null unless both raw age verification elements
     * are present and non-empty.
     */
    public transient AgeVerificationEntity age_verification_1_transient;
    public transient AgeVerificationEntity age_verification_2_transient;
    public CallMsgEntity call_voice_msg;
    public CallMsgEntity call_video_msg;
    /**
     * Set only by successMessageDetailWork from call_voice_ng_msg; null when that element is
     * missing, "[]" or an empty array.
     */
    public transient CallMsgEntity call_voice_ng_msg_transient;
    public transient CallMsgEntity call_video_ng_msg_transient;
    public String age_attestation_status;
    public String age_toast_msg;

    /**
     * Returns null when JsonUtils.getEntity gives null, so the conversion and the point update
     * only run on a parsed reply.
     */
    public static MessageDetailResponse initWithJson(String json) {
        MessageDetailResponse response = JsonUtils.getEntity(json, MessageDetailResponse.class);
        if (response == null) return null;
        response.successMessageDetailWork();
        return response;
    }

    public void successMessageDetailWork() {
        JsonElement jeAge_verification_1 = age_verification_1;
        JsonElement jeAge_verification_2 = age_verification_2;
        // Both elements must be present and not the literal "[]". If either fails, neither
        // transient entity is set, while an empty object {} still passes.
        if (jeAge_verification_1 != null && jeAge_verification_2 != null && !jeAge_verification_1.toString().equals("[]") && !jeAge_verification_2.toString().equals("[]")) {
            JsonObject jsonObject_age_verification_1 = null;
            JsonObject jsonObject_age_verification_2 = null;
            Gson gson = new SuperBaseModel().gson();

            if (jeAge_verification_1.isJsonObject()) {
                jsonObject_age_verification_1 = jeAge_verification_1.getAsJsonObject();
            } else if (jeAge_verification_1.isJsonArray()) {
                JsonArray jsonArray = jeAge_verification_1.getAsJsonArray();
                // An array keeps only its first element, e.g. [{a},{b}] uses {a}; getAsJsonObject
                // throws if that element is not an object.
                if (jsonArray.size() > 0)
                    jsonObject_age_verification_1 = jsonArray.get(0).getAsJsonObject();
            }

            if (jeAge_verification_2.isJsonObject()) {
                jsonObject_age_verification_2 = jeAge_verification_2.getAsJsonObject();
            } else if (jeAge_verification_2.isJsonArray()) {
                JsonArray jsonArray = jeAge_verification_2.getAsJsonArray();
                if (jsonArray.size() > 0)
                    jsonObject_age_verification_2 = jsonArray.get(0).getAsJsonObject();
            }

            // A primitive or JSON null value leaves the object null, so that entity is skipped.
            if (jsonObject_age_verification_1 != null) {
                age_verification_1_transient = gson.fromJson(jsonObject_age_verification_1, AgeVerificationEntity.class);
            }
            if (jsonObject_age_verification_2 != null) {
                age_verification_2_transient = gson.fromJson(jsonObject_age_verification_2, AgeVerificationEntity.class);
            }
        }

        JsonElement jeCall_voice_ng_msg = call_voice_ng_msg;
        // Checked on its own, unlike the age verification pair, with the same
        // object-or-first-array-element rule.
        if (jeCall_voice_ng_msg != null && !jeCall_voice_ng_msg.toString().equals("[]")) {
            JsonObject jsonObject = null;
            Gson gson = new SuperBaseModel().gson();

            if (jeCall_voice_ng_msg.isJsonObject()) {
                jsonObject = jeCall_voice_ng_msg.getAsJsonObject();
            } else if (jeCall_voice_ng_msg.isJsonArray()) {
                JsonArray jsonArray = jeCall_voice_ng_msg.getAsJsonArray();
                if (jsonArray.size() > 0)
                    jsonObject = jsonArray.get(0).getAsJsonObject();
            }

            if (jsonObject != null) {
                call_voice_ng_msg_transient = gson.fromJson(jsonObject, CallMsgEntity.class);
            }
        }
        // Same conversion as the voice message, into call_video_ng_msg_transient.
        JsonElement jeCall_video_ng_msg = call_video_ng_msg;
        if (jeCall_video_ng_msg != null && !jeCall_video_ng_msg.toString().equals("[]")) {
            JsonObject jsonObject = null;
            Gson gson = new SuperBaseModel().gson();

            if (jeCall_video_ng_msg.isJsonObject()) {
                jsonObject = jeCall_video_ng_msg.getAsJsonObject();
            } else if (jeCall_video_ng_msg.isJsonArray()) {
                JsonArray jsonArray = jeCall_video_ng_msg.getAsJsonArray();
                if (jsonArray.size() > 0)
                    jsonObject = jsonArray.get(0).getAsJsonObject();
            }

            if (jsonObject != null) {
                call_video_ng_msg_transient = gson.fromJson(jsonObject, CallMsgEntity.class);
            }
        }

        // Runs even when every conversion above was skipped, and passes available_point on as is,
        // null included.
        final HpmContext context = HpmContext.getInstance();
        context.setAvailablePoint(available_point);

    }


}
