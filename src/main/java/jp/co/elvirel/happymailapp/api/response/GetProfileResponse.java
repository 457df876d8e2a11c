/*
 * Gson fills this reply for the member's own profile, along with menu icon flags, points, photos
 * and age verification data. successGetProfileWork must run after parsing. It converts the raw
 * profile JSON into a ProfileEntity. When the reply's seq_id equals the context's and that
 * conversion gives a non-null entity, it pushes into HpmContext and shared preferences the
 * profile, a flattened key/value copy of it, picture and movie lists, ignore items, points, menu
 * flags and notification settings. The billboard, age verification, maintenance and age popup
 * steps at the end run whatever the seq_id.
 */
package jp.co.elvirel.happymailapp.api.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;
import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.AgeVerificationEntity;
import jp.co.elvirel.happymailapp.entity.MemberCommentStatusEntity;
import jp.co.elvirel.happymailapp.entity.MyProfileEntity;
import jp.co.elvirel.happymailapp.entity.ProfileEntity;
import jp.co.elvirel.happymailapp.entity.ProfileFirstPopupEntity;
import jp.co.elvirel.happymailapp.entity.ThumbnailMovieEntity;
import jp.co.elvirel.happymailapp.entity.ThumbnailPictureEntity;
import jp.co.elvirel.happymailapp.model.MyProfileInfo;
import jp.co.elvirel.happymailapp.utils.JsonUtils;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;
import jp.co.elvirel.happymailapp.utils.ProfileJsonUtils;
import jp.co.elvirel.happymailapp.utils.WebviewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetProfileResponse extends BaseModel {
	
	public String seq_id;	
	public String call_setting_flg;
	/**
	 * This private field is still filled by Gson through reflection. It is read only by
	 * isNeedPromoPhotoBanner.
	 */
	private String no_profile_image;
	public String myprofile_confirm_text;
	public String wv_url;
	public String available_point;
	
	public JsonObject profile;
	/**
	 * Gson skips this transient field. successGetProfileWork fills it. When profile is absent,
	 * Gson's fromJson returns null, and the whole seq_id-guarded block is skipped.
	 */
	public transient	ProfileEntity profile_entity;
	
	public ArrayList<ThumbnailPictureEntity> myprofile_profile_photo_list;
	
	public JsonElement myprofile_profile_photo_main;
	public String setting_pass_change;	

	public String ico_attestation;
	public String ico_nigaoe;
	public String ico_gofun;
	public String gofun_flg;
	public String ico_hapimelab;
	public String ico_couple_report;
	public String password_change_flg;
	public String age_popup;

	public String mileage_display;
	public String billboard_count;
	public String inapp_mainte_flg;
	
	public JsonElement age_verification;
	
	public MemberCommentStatusEntity member_comment;
	
	public JsonElement member_prof_list;
	
	/**
	 * Set only in the final age verification step of successGetProfileWork. It stays null for an
	 * empty array or a primitive value.
	 */
	public transient AgeVerificationEntity age_verification_transient;
	
	public String billboard_18;
	
	public String no_image_url;
	
	public ProfileFirstPopupEntity profile_first_popup;
	
	/**
	 * Converted in successGetProfileWork into a map from each key to a list of strings.
	 */
	public JsonElement ignore_item;
	
	/**
	 * @brief プロフィール取得処理終了後の制御
	 */
	public void successGetProfileWork(HpmContext acTx_) {
		
		// プロフィール項目をGSONからエンティティに変換
		profile_entity = new BaseModel().gson().fromJson(profile, ProfileEntity.class);
		
		// プロフィールの取得に実行のseq_idが送信したseq_idと同じか。
		if (acTx_.getSeqId().equals(seq_id) && profile_entity != null) {
			
			// 自分のprofileデータをセット
			acTx_.setSelfProfile(profile_entity);
			// voice_call取得
			PreferenceUtils.updatePreference(HpmContext.getInstance(), "set_permission_voice_call", profile_entity.getPermission_voice_call());
			// video_call取得
			PreferenceUtils.updatePreference(HpmContext.getInstance(), "set_permission_video_call", profile_entity.getPermission_video_call());
						
			////////////////////////////////
			//   マイプロフィールの保存
			////////////////////////////////
			// マイプロフィールの保存
			Map<String,String> map;
			
			// The map is flattened to strings: Gson turns numbers and booleans into their text. A
			// nested object or array left in convertedProfileMap would make fromJson throw
			// JsonSyntaxException.
			Type type = new TypeToken<HashMap<String, String>>(){}.getType();
			JsonElement profileMap = new BaseModel().gson().toJsonTree(profile);
			JsonObject convertedProfileMap = ProfileJsonUtils.convertProfileJson(profileMap.getAsJsonObject(), ApiSendParameters.PROFILE_ARRAY_IGNORE_LIST);

			
			map = new Gson().fromJson(convertedProfileMap.toString(), type);
			
			
			// member_pict, member_movie and member_billboard_pure are stored as JSON text. Each
			// one replaces any same-named key that the flattening produced.
			if (profile_entity.getMember_pict() != null)
				map.put("member_pict", new Gson().toJson(profile_entity.getMember_pict()));
			
			if (profile_entity.getMember_movie() != null)
				map.put("member_movie", new Gson().toJson(profile_entity.getMember_movie()));
			
			if (profile_entity.getMember_billboard_pure() != null)
				map.put("member_billboard_pure", new Gson().toJson(profile_entity.getMember_billboard_pure()));
			
			MyProfileEntity myprofile = new MyProfileEntity();
			myprofile.my_profile = new ArrayList<MyProfileInfo>();
			// count always equals the list size, so add(count, ...) appends. Entries come in
			// HashMap iteration order, not the server's order.
			int count = 0;
			for (Map.Entry<String,String> e : map.entrySet()) {
				MyProfileInfo myProfileInfo = new MyProfileInfo();
				myProfileInfo.item_type = 1;
				myProfileInfo.property = e.getKey();
				// An empty or null value leaves MyProfileInfo.value at its default instead of
				// storing "".
				if (e.getValue() != null && !e.getValue().equals(""))
					myProfileInfo.value = e.getValue().toString();
				
				myprofile.my_profile.add(count, myProfileInfo);
				count ++;
			}
			
			acTx_.setMyProfileEntity(myprofile);				
			acTx_.getMyProfileInfoHelper().setMyProfileItemEntity(myprofile);
						
			acTx_.setMyProfilePhotoMainEntity(JsonUtils.checkJsonGetEntity(myprofile_profile_photo_main, ThumbnailPictureEntity.class));
			
			// A null list keeps whatever photo list the context already held.
			if(myprofile_profile_photo_list != null){
				acTx_.setMyProfilePhotoListEntity(myprofile_profile_photo_list);
			}
			
			if(myprofile_confirm_text != null)
				HpmContext.setMyprofileConfirmText(myprofile_confirm_text);
			
						
			// The attestation menu flag is set true when the value is "0". The other icon flags
			// below are set true when the value is "1".
			if(!TextUtils.isEmpty(ico_attestation))
				acTx_.isNeedShowAttestationMenu_ = TextUtils.equals(ico_attestation, "0");
			
			if(!TextUtils.isEmpty(ico_nigaoe))
				acTx_.isNeedShowNigaoeMenu_ = TextUtils.equals(ico_nigaoe, "1");
			
			if(!TextUtils.isEmpty(ico_gofun))
				acTx_.isNeedShowGofunMenu_ = TextUtils.equals(ico_gofun, "1");
			
			if(!TextUtils.isEmpty(gofun_flg))
				acTx_.isProfileGofunFlg_ = TextUtils.equals(gofun_flg, "1");

			if(!TextUtils.isEmpty(ico_hapimelab))
				acTx_.isNeedShowHapimeLab_ = TextUtils.equals(ico_hapimelab, "1");

			if (!TextUtils.isEmpty(ico_couple_report)) {
				acTx_.isNeedShowCoupleReport_ = TextUtils.equals(ico_couple_report, "1");
			}

			// A null or non-numeric available_point is caught and ignored. A negative one, such as
			// "-1", is skipped. In both cases the context keeps its previous points.
			try {

				int available_point_int = Integer.parseInt(available_point);

				if(available_point_int >= 0) {
					acTx_.setAvailablePoint(available_point_int);

				}

			} catch(Exception ignore) {
				// 例外をキャッチしても何もしない
			}

			// wv_url must be present here. An empty string leaves the context's "wv_url" entry
			// untouched. Otherwise the URL-decoded value replaces that entry.
			if(!wv_url.equals("")) {
				acTx_.getWvUrlMap().put("wv_url", WebviewUtils.getUrlDecodeStr(wv_url));
			}
			
			acTx_.setNeedAutoLogin(profile_entity.getMember_auto_login());
			
			Map<String, List<ThumbnailPictureEntity>> mapThumb= new HashMap<>();
			Map<String, List<ThumbnailMovieEntity>> mapMovie= new HashMap<>();
			
			// Each list is shallow-copied into a new ArrayList and added only when non-empty. When
			// member_pict exists, the context gets this map even if it is empty. When member_pict
			// is null, the previous map stays.
			if (profile_entity.getMember_pict() != null) {
				if (profile_entity.getMember_pict().getMember_album_photo_list() != null && profile_entity.getMember_pict().getMember_album_photo_list().size()!=0) {
					List<ThumbnailPictureEntity> entityList = new ArrayList<>();
					entityList.addAll(profile_entity.getMember_pict().getMember_album_photo_list());
					mapThumb.put("member_album_photo_list", entityList);
					acTx_.setMapSelfThumbnailPictureList(mapThumb);
				}
				if (profile_entity.getMember_pict().getMember_profile_portrait_list() != null && profile_entity.getMember_pict().getMember_profile_portrait_list().size() != 0) {
					List<ThumbnailPictureEntity> entityList = new ArrayList<>();
					entityList.addAll(profile_entity.getMember_pict().getMember_profile_portrait_list());
					mapThumb.put("member_profile_portrait_list", entityList);
				}
				if (profile_entity.getMember_pict().getMember_profile_photo_list() != null && profile_entity.getMember_pict().getMember_profile_photo_list().size() != 0) {
					List<ThumbnailPictureEntity> entityList = new ArrayList<>();
					entityList.addAll(profile_entity.getMember_pict().getMember_profile_photo_list());
					mapThumb.put("member_profile_photo_list", entityList);
				}
				acTx_.setMapSelfThumbnailPictureList(mapThumb);
			}
			
			// Same rule as for pictures. An empty movie map replaces the context's map whenever
			// member_movie is non-null.
			if (profile_entity.getMember_movie() != null) {
				if (profile_entity.getMember_movie().getMember_profile_movie_list() != null && profile_entity.getMember_movie().getMember_profile_movie_list().size() != 0) {
					List<ThumbnailMovieEntity> entityList = new ArrayList<>();
					entityList.addAll(profile_entity.getMember_movie().getMember_profile_movie_list());
					mapMovie.put("member_profile_movie_list", entityList);
				}
				if (profile_entity.getMember_movie().getMember_album_movie_list() != null && profile_entity.getMember_movie().getMember_album_movie_list().size() != 0) {
					List<ThumbnailMovieEntity> entityList = new ArrayList<>();
					entityList.addAll(profile_entity.getMember_movie().getMember_album_movie_list());
					mapMovie.put("member_album_movie_list", entityList);
				}
				acTx_.setMapSelfThumbnailMovieList(mapMovie);
			}
			
			if(ignore_item != null) {
				
				Map<String, List<String>> mapIgnoreItem = new HashMap<>();
				
				// Only an object is read. If ignore_item is an array or a primitive, an empty map
				// is still stored below.
				if(ignore_item.isJsonObject()) {
					JSONObject ignoreItemJson;
					try {
						ignoreItemJson = new JSONObject(ignore_item.getAsJsonObject().toString());
						
						// Every key must map to an array. If the second key maps to a string,
						// getJSONArray throws JSONException. The catch below then leaves only the
						// first key's list in the map, and that partial map is still stored.
						for(int index = 0; index < ignoreItemJson.length(); index++) {
							String elementName = ignoreItemJson.names().getString(index);
							List<String> ignoreItemList = new ArrayList<>();
							
							for(int jsonArrayCnt = 0; jsonArrayCnt < ignoreItemJson.getJSONArray(elementName).length(); jsonArrayCnt++) {
								ignoreItemList.add(jsonArrayCnt, ignoreItemJson.getJSONArray(elementName).getString(jsonArrayCnt));
								
							}
							
							mapIgnoreItem.put(elementName, ignoreItemList);
							
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				// Replaces the context's ignore list whenever ignore_item is non-null, even after
				// a JSONException.
				acTx_.setMapSelfIgnoreItemList(mapIgnoreItem);
			}
			
			// 通知設定読み込み
			PreferenceUtils.updatePreference(acTx_, "vib_setting", ApiSendParameters.isNotificationSettingTypeOn(profile_entity.getNotify_vibration()));
			// The vibration and sound settings are stored as the result of
			// isNotificationSettingTypeOn. The display on/off values are stored as the profile
			// returns them.
			PreferenceUtils.updatePreference(acTx_, "voice_setting", ApiSendParameters.isNotificationSettingTypeOn(profile_entity.getNotify_sound()));
			PreferenceUtils.updatePreference(acTx_, "notify_disp_on", profile_entity.getNotify_disp_on());
			PreferenceUtils.updatePreference(acTx_, "notify_disp_off", profile_entity.getNotify_disp_off());
			
			// Any value other than "1", null included, stores false.
			if("1".equals(setting_pass_change)){
				acTx_.setSetting_pass_change(true);
			} else {
				acTx_.setSetting_pass_change(false);
			}
		}
						
		// From here on, every step runs even when seq_id did not match or the profile was missing.
		if(!TextUtils.isEmpty(billboard_18)){
			acTx_.isNeedShowBillboardWebView_ = TextUtils.equals(billboard_18, "1");
			
		}
		
		// Uses the object itself, or the first element of a non-empty array. An empty array or a
		// primitive sets nothing.
		if(age_verification != null){
			JsonObject jsonObject = null;
			
			if(age_verification.isJsonObject()) {
				jsonObject = age_verification.getAsJsonObject();
				
			} else if(age_verification.isJsonArray()) {
				if(age_verification.getAsJsonArray().size() > 0) {
					// The first array element must be an object, or getAsJsonObject throws.
					jsonObject = age_verification.getAsJsonArray().get(0).getAsJsonObject();
					
				}
			}
			
			if(jsonObject != null) {
				age_verification_transient = new SuperBaseModel().gson().fromJson(jsonObject, AgeVerificationEntity.class);
				// The entity is stored on the HpmContext singleton, not through the acTx_
				// argument.
				HpmContext.getInstance().setAgeVerification(age_verification_transient);
				
			}
		}

		// A missing or empty flag leaves the maintenance flag as it was.
		if(!TextUtils.isEmpty(this.inapp_mainte_flg))
			acTx_.isNeedShowAppMainte_ = TextUtils.equals(this.inapp_mainte_flg, "1");

		// This can only turn the age dialog flag on. Any other value leaves the flag as it was.
		if(age_popup!=null && age_popup.equals("1")){
			HpmContext.getInstance().setNeedShowAgeVfCompDialog(true);
		}
	}
	
	public boolean isNeedPromoPhotoBanner() {
		// True only for exactly "1". null gives false.
		return (no_profile_image != null) && no_profile_image.equals("1");
	}
}
