/*
 * Gson fills this startup reply with webview URLs, messages, tutorial texts, password input rules
 * and an rns value. responseParse must run first: it splits wv_url_list into single-URL and
 * multi-URL maps and URL-decodes every entry. successGetStartUpInfoWork then pushes both maps and
 * the other values into HpmContext. Blank texts fall back to string resources, and unparsable
 * numbers fall back to fixed defaults. It also stores the device ID, encrypted with a key built
 * from rns, in Base64 form.
 */
package jp.co.elvirel.happymailapp.api.response;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.spec.SecretKeySpec;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.LayoutCommentEntity;
import jp.co.elvirel.happymailapp.entity.LinkEntity;
import jp.co.elvirel.happymailapp.utils.EncryptionUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class GetStartUpInfoResponse extends BaseModel {
	public String rns;
	
	public String srv_phone_no;
	
	public String srv_password;
	
	public String srv_auto_login;
	
	public String user_msg;
	
	public String versionup_msg;
	
	public String item_version;

	public String area_version;

	public String layout_version;
	
	public String transfer_btn_flg;
	
	public String exist_device_flg;
	
	public String info_msg_title;
	
	public String info_msg_body;
	
	public String info_msg_type;
	
	public String info_gps_title;
	
	public String info_gps_msg_1;
	
	public String info_gps_msg_2;
	
	public String info_location_title;
	
	public String info_location_msg_1;
	
	public String info_location_msg_2;
	
	public String point_service_view;
	
	public LinkedTreeMap<String, Object> wv_url_list;

	public String important_noti_url;
	
	public LayoutCommentEntity layout_comment;
	
	public List<LinkEntity> linkList;
	
	/**
	 * Gson skips these transient maps. They stay null until responseParse runs, and
	 * successGetStartUpInfoWork passes them on as they are.
	 */
	private transient Map<String, String> wvUrlMap;
	private transient Map<String, List<String>> wvUrlsMap;
	
    public String tutorial_profile;
    public String tutorial_billboard_list;
    public String tutorial_billboard_write;
    public String profp_url;
    public String age_certificate_notice_popup_flg;
    
    public String login_pass_placefolder;
    public String login_pass_keyboard;
    public String login_pass_errmsg;
    public String login_pass_length;
    
    public String register_pass_placefolder;
    public String register_pass_keyboard;
    public String register_pass_errmsg;
    public String register_pass_length;
    public String register_pass_text;
    
    /**
     * The "1" initializer is kept only when the reply lacks this field. An explicit JSON null
     * overwrites it.
     */
    public String android_verification_flag = "1";
    
    public String login_locked_url;
    
    public String point_shortage_ok_url;
    
    public String request_review;
    
    public String regist_msg_f1;
    public String regist_msg_f2;
    public String regist_msg_m1;
    public String regist_msg_m2;
    
	public void responseParse() {
		
		wvUrlMap = new HashMap<>();
		wvUrlsMap = new HashMap<>();
		
		// Gson reads arrays under an Object type as ArrayList and objects as LinkedTreeMap. Lists
		// go to wvUrlsMap and strings to wvUrlMap. Numbers and nested objects are dropped.
		if(wv_url_list != null) {
			for(String key : wv_url_list.keySet()) {
				Object obj = wv_url_list.get(key);
			
				if(obj instanceof  ArrayList) {
					ArrayList<String> urlList = new ArrayList<>();
					
					for(int i = 0; i < ((ArrayList) obj).size(); i++) {
						// Every list element must be a string. A number would arrive as Double and
						// throw ClassCastException.
						String url = (String) ((ArrayList) obj).get(i);
						// Uri.decode percent-decodes the URL, so "a%2Fb" becomes "a/b".
						url = Uri.decode(url);
						
						LogUtils.v("Mylog", "---" + this.getClass().getSimpleName() + ":wvUrlList@key:" + key + "[" + i +"] url:" + url);
						
						urlList.add(url);
						
					}
					
					wvUrlsMap.put(key, urlList);
					
				} else if(obj instanceof  String) {
					String url = (String) obj;
					url = Uri.decode(url);
					
					LogUtils.v("Mylog", "---" + this.getClass().getSimpleName() + ":wvUrlList@key:" + key + " url:" + url);
					
					wvUrlMap.put(key, url);
					
				}
			}
		}
		
	}
		
	public void successGetStartUpInfoWork(HpmContext acTx_) {
		
		// Both maps are null if responseParse was not called first.
		acTx_.setWvUrlMap(wvUrlMap);
		acTx_.setWvUrlsMap(wvUrlsMap);
		
		acTx_.setUserMessageFromService(user_msg);
		// Any value other than "1", null included, stores false.
		if("1".equals(transfer_btn_flg)) {
			acTx_.setTransferBtnFlg(true);
		} else {
			acTx_.setTransferBtnFlg(false);
		}
		
		acTx_.setInfo_gps_title_(info_gps_title);
		acTx_.setInfo_gps_msg_1_(info_gps_msg_1);
		acTx_.setInfo_gps_msg_2_(info_gps_msg_2);
		acTx_.setInfo_location_title_(info_location_title);
		acTx_.setInfo_location_msg_1_(info_location_msg_1);
		acTx_.setInfo_location_msg_2_(info_location_msg_2);
		
		acTx_.setTutorial_profile(tutorial_profile);
		acTx_.setTutorial_billboard_list(tutorial_billboard_list);
		acTx_.setTutorial_billboard_write(tutorial_billboard_write);
		
		acTx_.setPoint_service_view(point_service_view);
		
		acTx_.setProfp_url(profp_url);
		
		acTx_.setAgeCertificateNoticePopupFlg(age_certificate_notice_popup_flg);
		
		// A null or empty placeholder falls back to the hint_login_password resource.
		if(!TextUtils.isEmpty(login_pass_placefolder))
			acTx_.setLogin_pass_placefolder(login_pass_placefolder);	
		else
			acTx_.setLogin_pass_placefolder(acTx_.getResources().getString(R.string.hint_login_password));
		
		// A null or non-numeric value such as "abc" falls back to 1. The length below falls back
		// to 4 in the same way.
		try {
			acTx_.setLogin_pass_keyboard(Integer.parseInt(login_pass_keyboard));
	    } catch(Exception ignore) {
	    	acTx_.setLogin_pass_keyboard(1);
	    }
		
		if(!TextUtils.isEmpty(login_pass_errmsg))
			acTx_.setLogin_pass_errmsg(login_pass_errmsg);
		else
			acTx_.setLogin_pass_errmsg(acTx_.getResources().getString(R.string.notice_inputover_password));
		
		try {
			acTx_.setLogin_pass_length(Integer.parseInt(login_pass_length));
	    } catch(Exception ignore) {
	    	acTx_.setLogin_pass_length(4);
	    }
		
		// rnsから得た鍵で端末IDを暗号化してセット
		String deviceIdStr = acTx_.getHpmDeviceId();
		// Uses the same device ID for the key and the plaintext. A null key leaves dih unset.
		// Otherwise the ID's default-charset bytes are encrypted with AES/ECB/PKCS5Padding, and
		// the result is Base64-encoded with DEFAULT flags, which add line breaks.
		SecretKeySpec keySpec = EncryptionUtils.getDeviceIdKey(deviceIdStr, rns);
		if (keySpec != null)
			acTx_.setDih(Base64.encodeToString(EncryptionUtils.encryptByAesEcbPkcs5Padding(deviceIdStr.getBytes(), keySpec), Base64.DEFAULT));
		
		// ログイン失敗のリンク先
		acTx_.setLogin_locked_url(login_locked_url);
		
		// The register fields follow the login fallbacks: the same hint and error resources,
		// keyboard 1 and length 4.
		if(!TextUtils.isEmpty(register_pass_placefolder))
			acTx_.setRegister_pass_placefolder(register_pass_placefolder);
		else
			acTx_.setRegister_pass_placefolder(acTx_.getResources().getString(R.string.hint_login_password));
		
		try {
			acTx_.setRegister_pass_keyboard(Integer.parseInt(register_pass_keyboard));
	    } catch(Exception ignore) {
	    	acTx_.setRegister_pass_keyboard(1);
	    }
		
		if(!TextUtils.isEmpty(register_pass_errmsg))
			acTx_.setRegister_pass_errmsg(register_pass_errmsg);
		else
			acTx_.setRegister_pass_errmsg(acTx_.getResources().getString(R.string.notice_inputover_password));
		
		try {
			acTx_.setRegister_pass_length(Integer.parseInt(register_pass_length));
	    } catch(Exception ignore) {
	    	acTx_.setRegister_pass_length(4);
	    }
		
		// A blank text falls back to the string_password resource.
		if(!TextUtils.isEmpty(register_pass_text))
			acTx_.setRegister_pass_text(register_pass_text);
		else
			acTx_.setRegister_pass_text(acTx_.getResources().getString(R.string.string_password));
		
		acTx_.setLayout_comment_entity(layout_comment);
		
		// Stores "1" unless the reply sent another value.
		acTx_.setAndroidVerificationFlag(android_verification_flag);
		
	}
}
