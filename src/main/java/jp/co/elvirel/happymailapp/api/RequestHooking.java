/*
 * Sends the startup-info request. It encrypts the device id with an RSA public key decoded from an
 * embedded Base64 X.509 key, then collects the app version, location, member metadata and two
 * stored preference flags into a map. A registered callback may then inspect the map. The request
 * arguments are read back from the map afterwards, so any change the callback makes to it is what
 * gets sent, and the call is enqueued with the event as its callback.
 */
package jp.co.elvirel.happymailapp.api;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.EncryptionUtils;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.JsonUtils;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;
import jp.co.elvirel.happymailapp.utils.TerminalUtils;

import retrofit2.Call;

public class RequestHooking {
    public static void get_startup_info(APIEvent event) {
        //Encrypt
        String encryted = "";
        try {
            String beforeKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCzShHcpUN0yVn+aPB7mgBW9Yv+OItSYlPB6vRUAcIty/qB10E8zp2kJphieHCOCNVnVtZhzAgIexjFIPuFAlY8htxemI0n5oKNRoQCSVemfW5ZOrJUksVQuU/yikC4dPM4vtStFFS4BHm9N7+HeIK/S1YjUwKRfCNB/6C8L2IN5QIDAQAB";
            // The decoded bytes are an X.509 SubjectPublicKeyInfo, which is why X509EncodedKeySpec
            // is used to build the RSA key below.
            byte[] key = Base64.decode(beforeKey, Base64.NO_WRAP);

            KeyFactory fac = KeyFactory.getInstance("RSA");
            encryted = EncryptionUtils.encryptRSA(HpmContext.getInstance().getHpmDeviceId(), fac.generatePublic(new X509EncodedKeySpec(key)));
        } catch(Exception e) {
            e.printStackTrace();
        }
        HashMap<String,String> requestMap = new HashMap<>();
        requestMap.put("device_id", encryted);
        requestMap.put("app_version", TerminalUtils.getAppVersionForApiParameter(HpmContext.getInstance()));
        requestMap.put("current_location", HpmContext.getInstance().getLocationConvertString());
        requestMap.put("member_meta", JsonUtils.getMetaData(HpmContext.getInstance()));
        // Defaults to true when unset, and is sent as "1" or "0".
        boolean needShowingNotice = PreferenceUtils.getPreference(HpmContext.getInstance(), "need_showing_notice", true);
        requestMap.put("need_showing_notice", needShowingNotice ? "1" : "0");
        // Stored as a string and sent as is, with "0" when unset.
        requestMap.put("password_return_flg", PreferenceUtils.getPreference(HpmContext.getInstance(), "password_return_flg", "0"));
        //Callback
        if (HpmContext.getInstance().getAPIEventCallBack() != null) {
            HpmContext.getInstance().getAPIEventCallBack().onCallRequest(requestMap);
        }

        // The URL joins the stored URL response with the script name, and every value is read from
        // the map after the callback has run.
        Call<String> api = Requestor.getInstance().get_startup_info(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_startup_info.php"),
                requestMap.get("device_id"),
                requestMap.get("app_version"),
                requestMap.get("current_location"),
                requestMap.get("member_meta"),
                requestMap.get("need_showing_notice"),
                requestMap.get("password_return_flg"));
        // Runs asynchronously, and the event receives the response or the failure.
        api.enqueue(event);
    }
}
