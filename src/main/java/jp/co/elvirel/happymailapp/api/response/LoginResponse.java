/*
 * Holds the login reply and, in successLoginWork, spreads it across the shared HpmContext, the
 * preferences, and crash and analytics reporting. The session fields are stored first, then the
 * device id is persisted and the member id reported. Next the encrypted hmmt payload is decrypted
 * into an MqttEntity, and the remaining flags, notice URLs and messages are set one by one. The
 * response object itself is stored last, after its values have been applied.
 */
package jp.co.elvirel.happymailapp.api.response;

import android.os.Bundle;
import android.util.Base64;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.List;

import javax.crypto.spec.SecretKeySpec;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.HowToWriteEntity;
import jp.co.elvirel.happymailapp.entity.MqttEntity;
import jp.co.elvirel.happymailapp.utils.EncryptionUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;
import jp.co.elvirel.happymailapp.utils.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse extends BaseModel {
    public String seq_id;
    public String unique_phone_no;
    public String token;
    public String device_id;
    public String member_id;
    public String request_review;

    public String important_noti_store_scheme;
    public String important_noti_store_url;
    public List<String> important_noti_url;
    public String login_type;
    public int typelist_flg = -1;
    public LoginTypeResponse login_type_detail;
    public String list_profile_type;

    public String push_login ;
    public String hmmt ;

    public HowToWriteEntity how_to_write ;
    public String android_verification_flag ;

    public String login_ng;
    public String login_ng_title;
    public String login_ng_msg;

    public String point_service_flg ;       // ログインボーナス 1 or 0
    public String pickup_flg ;

    public String happytime_end_time ;  //ハッピータイム終了時刻
    public String happytime_popup_flg ;
    public String pickup_badge_flag ;

    public void successLoginWork(HpmContext hpm) {
        // These setters run before the MQTT key below is derived from
        // HpmContext.getSessionToken().
        hpm.setSeqId(this.seq_id);
        hpm.setSessionToken(this.token);
        hpm.setUniquePhoneNo(this.unique_phone_no);


        // The reply's device id is written to the preferences before updateDeviceId runs.
        PreferenceUtils.updatePreference(hpm, "device_id", this.device_id);
        hpm.updateDeviceId();

        // Set Member ID to Crashlytics
        FirebaseCrashlytics.getInstance().setUserId(this.member_id);
        // Set Member ID to Analytics
        Bundle params = new Bundle();
        params.putString("member_id", this.member_id);
        params.putString("current_time", TimeUtils.getStringCurrentTime(System.currentTimeMillis()));
        HpmContext.logEvent("login", params);
        hpm.setMemberId(this.member_id);

        // MQTT
        SecretKeySpec keySpec = EncryptionUtils.getMqttKey(HpmContext.getSessionToken());
        LogUtils.d("Mylog", "hmmt = " + this.hmmt);
        if(this.hmmt != null && !this.hmmt.isEmpty()) {
            // hmmt is Base64 text: it is decoded, decrypted with the key, and its bytes are turned
            // into a String with the platform default charset before JSON parsing.
            byte[] encryptByAES = EncryptionUtils.decryptByAES(Base64.decode(this.hmmt, Base64.DEFAULT), keySpec);
            String json = new String(encryptByAES);

            try {
                // Parsing through JSONObject first turns malformed text into a JSONException,
                // which is printed and leaves the entity unchanged. Otherwise the object is
                // serialized again, mapped onto MqttEntity by Gson, and its host, port and user
                // are logged.
                JSONObject jsonObject = new JSONObject(json);
                hpm.setMqttEntity(new Gson().fromJson(jsonObject.toString(), MqttEntity.class));
                LogUtils.d("Mylog", "host = " + hpm.getMqttEntity().getHost());
                LogUtils.d("Mylog", "port = " + hpm.getMqttEntity().getPort());
                LogUtils.d("Mylog", "user = " + hpm.getMqttEntity().getUser());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        HpmContext.getInstance().setListProfileType(this.list_profile_type);
        // The login bonus is true only for "1"; null or any other value sets it false.
        hpm.setLoginBonus(this.point_service_flg!=null && this.point_service_flg.equals("1"));
        // Only "1" sets the login type; null or any other value leaves it unset.
        hpm.setLoginType("1".equals(this.login_type));
        // The dialog data is stored only when the login type was set from "1" and is cleared
        // otherwise.
        if(hpm.getLoginType()){
            hpm.setRyouOmoiDialogData(this.login_type_detail);
        } else {
            hpm.clearRyouOmoiDialogData();
        }

        // These values are copied as they came, nulls included, with no checks.
        HpmContext.getInstance().setImportantNotiUrl(important_noti_url);
        HpmContext.getInstance().setImportant_noti_store_url(important_noti_store_url);
        HpmContext.getInstance().setImportant_noti_store_scheme(important_noti_store_scheme);

        HpmContext.getInstance().setHow_to_write_entity(how_to_write);
        HpmContext.getInstance().setLoginNg(this.login_ng);
        HpmContext.getInstance().setLoginNgTitle(this.login_ng_title);
        HpmContext.getInstance().setLoginNgMsg(this.login_ng_msg);
        HpmContext.getInstance().setAndroidVerificationFlagFromLogin(this.android_verification_flag);
        HpmContext.getInstance().setHappytime_end_time(this.happytime_end_time);
        HpmContext.getInstance().setHappytime_popup_flg(this.happytime_popup_flg);
        HpmContext.getInstance().setPickup_badge_flag(this.pickup_badge_flag);

        // Stored last, after every field above has been applied to the context.
        HpmContext.getInstance().setLoginResponse(this);
    }

}
