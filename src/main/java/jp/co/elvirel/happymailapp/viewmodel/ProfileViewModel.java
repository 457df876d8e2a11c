/*
 * Sends profile, interest, pause and nickname API requests through Android loaders and, for some
 * replies, copies the results into the shared HpmContext before passing them to a ResultCallBack.
 * Most request methods build a Bundle holding the device ID, session token and current location
 * from HpmContext. Each then starts a loader under a fixed or caller-given ID, reports success or
 * error to the callback, and destroys that loader. Profile and interest replies are flattened into
 * lists of property/value items kept by helper objects, and getProfileUpdateJson and
 * getInterestUpdateJson turn those lists back into JSON for the update requests. Static helpers
 * build the lists of fields to request from the profile layout definitions held in HpmContext.
 */
package jp.co.elvirel.happymailapp.viewmodel;

import android.content.Context;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.elvirel.happymailapp.callback.ResultCallBack;
import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.MyProfileEntity;
import jp.co.elvirel.happymailapp.entity.ProfileEntity;
import jp.co.elvirel.happymailapp.entity.SearchProfileEntity;
import jp.co.elvirel.happymailapp.model.InterestProfileInfo;
import jp.co.elvirel.happymailapp.model.MyProfileInfo;
import jp.co.elvirel.happymailapp.model.ProfLayoutInfo;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.request.GetInterestRequest;
import jp.co.elvirel.happymailapp.request.GetProfileRequest;
import jp.co.elvirel.happymailapp.request.ListNicknameRequest;
import jp.co.elvirel.happymailapp.request.ListProfileRequest;
import jp.co.elvirel.happymailapp.request.UpdateInterestRequest;
import jp.co.elvirel.happymailapp.request.UpdatePauseRequest;
import jp.co.elvirel.happymailapp.request.UpdateProfileCommentRequest;
import jp.co.elvirel.happymailapp.request.UpdateProfileRequest;
import jp.co.elvirel.happymailapp.utils.InterestProfileInfoHelper;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.MyProfileInfoHelper;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;
import jp.co.elvirel.happymailapp.utils.ProfLayoutInfoHelper;
import jp.co.elvirel.happymailapp.utils.ProfileJsonUtils;
import jp.co.elvirel.happymailapp.utils.WebviewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own; every member uses the context objects kept by BaseViewModel, and
 * mHpmContext must be static because the static field-list helpers below read it.
 */
public class ProfileViewModel extends BaseViewModel {

	/**
	 * The context, HpmContext and LoaderManager go to the static setViewModelObjects rather than
	 * onto the new object, so they replace the objects used by every instance and by the static
	 * helpers; call this before any request method.
	 */
	public static ProfileViewModel newInstance(Context a_context, HpmContext a_hpmContext, LoaderManager a_manager) {
		ProfileViewModel viewModel = new ProfileViewModel();
		setViewModelObjects(a_context, a_hpmContext, a_manager);
		return viewModel;
	}

	/**
	 * Destroying a loader that is still running drops its pending result, so its callback never
	 * reports to the ResultCallBack; with no loader under that ID nothing happens.
	 */
	public void destroyLoader(final int loaderId) {
		mManager.destroyLoader(loaderId);
	}

	/**
	 * Sends the whole profile object as JSON text under the profile key, such as one built by
	 * getProfileUpdateJson or the male/female builders; the reply is passed on without changing
	 * HpmContext.
	 */
	public void callRequestUpdateProfile(final ResultCallBack rcb, final JSONObject jsonMyProfileUpdate) {
		// The anonymous callbacks read these final copies, so they keep the context and manager
		// this request started with even if the shared fields are set again before the reply
		// arrives.
		final Context context = mContext;
		final LoaderManager manager = mManager;
		final Bundle bundle = new Bundle();
		bundle.putString("device_id", mHpmContext.getDeviceId_2());
		bundle.putString("token", mHpmContext.getSessionToken());
		bundle.putString("current_location", mHpmContext.getLocationConvertString());
		bundle.putString("profile", jsonMyProfileUpdate.toString());

		// initLoader creates a new UpdateProfileRequest only when no loader with ID 121 exists; if
		// one is still present, that loader and its original bundle are reused and forceLoad
		// starts it again.
		manager.initLoader(121, bundle,
				new LoaderManager.LoaderCallbacks<RequestResultModel>() {
					@Override
					public Loader<RequestResultModel> onCreateLoader(int arg0, Bundle arg1) {
						return new UpdateProfileRequest(context, arg1);
					}

					@Override
					public void onLoadFinished(Loader<RequestResultModel> arg0, RequestResultModel arg1) {
						// The callback gets exactly one of onRequestResult or onRequestError,
						// chosen by isRequestSuccess.
						if (arg1.isRequestSuccess()) {
							rcb.onRequestResult(arg1);
						} else {
							rcb.onRequestError(arg1);
						}
						// Destroying the loader after delivery lets the next call with ID 121
						// create a fresh request from its own bundle instead of reusing this
						// finished loader.
						manager.destroyLoader(arg0.getId());
					}

					@Override
					public void onLoaderReset(Loader<RequestResultModel> arg0) {
						// Only logs; the destroyLoader call above is what leads here, and no
						// cached data needs releasing.
						LogUtils.i("Mylog", getClass().getSimpleName() + ":onLoaderReset");
					}
				}).forceLoad();
	}

	/**
	 * Sends only member_comment, separately from the full profile update; the reply is passed on
	 * unchanged.
	 */
	public void callRequestUpdateComment(final ResultCallBack rcb, final String member_comment) {
		final Context context = mContext;
		final LoaderManager manager = mManager;
		final Bundle bundle = new Bundle();
		bundle.putString("device_id", mHpmContext.getDeviceId_2());
		bundle.putString("token", mHpmContext.getSessionToken());
		bundle.putString("current_location", mHpmContext.getLocationConvertString());
		bundle.putString("member_comment", member_comment);

		// Among the fixed IDs in this class, 150 is used only here, so a comment update and a
		// profile update can be in flight together.
		manager.initLoader(150, bundle,
				new LoaderManager.LoaderCallbacks<RequestResultModel>() {
					@Override
					public Loader<RequestResultModel> onCreateLoader(int arg0, Bundle arg1) {
						return new UpdateProfileCommentRequest(context, arg1);
					}

					@Override
					public void onLoadFinished(Loader<RequestResultModel> arg0, RequestResultModel arg1) {
						if (arg1.isRequestSuccess()) {
							rcb.onRequestResult(arg1);
						} else {
							rcb.onRequestError(arg1);
						}
						manager.destroyLoader(arg0.getId());
					}

					@Override
					public void onLoaderReset(Loader<RequestResultModel> arg0) {
						LogUtils.i("Mylog", getClass().getSimpleName() + ":onLoaderReset");
					}
				}).forceLoad();
	}

	/**
	 * The reset argument is sent under the key proc, whereas callRequestGetInterest sends its
	 * reset argument under reset; the interest JSON can come from getInterestUpdateJson.
	 */
	public void callRequestUpdateInterest(final ResultCallBack rcb, final String reset, final JSONObject jsonMyProfileUpdate) {
		final Context context = mContext;
		final LoaderManager manager = mManager;
		final Bundle bundle = new Bundle();
		bundle.putString("device_id", mHpmContext.getDeviceId_2());
		bundle.putString("token", mHpmContext.getSessionToken());
		bundle.putString("current_location", mHpmContext.getLocationConvertString());
		bundle.putString("interest", jsonMyProfileUpdate.toString());
		bundle.putString("proc", reset);

		// With the fixed ID 510, a second call made while the first is still loading gets the
		// first loader back instead of a new request.
		manager.initLoader(510, bundle,
				new LoaderManager.LoaderCallbacks<RequestResultModel>() {
					@Override
					public Loader<RequestResultModel> onCreateLoader(int arg0, Bundle arg1) {
						return new UpdateInterestRequest(context, arg1);
					}

					@Override
					public void onLoadFinished(Loader<RequestResultModel> arg0, RequestResultModel arg1) {
						if (arg1.isRequestSuccess()) {
							rcb.onRequestResult(arg1);
						} else {
							rcb.onRequestError(arg1);
						}
						manager.destroyLoader(arg0.getId());
					}

					@Override
					public void onLoaderReset(Loader<RequestResultModel> arg0) {
						LogUtils.i("Mylog", getClass().getSimpleName() + ":onLoaderReset");
					}
				}).forceLoad();
	}

	/**
	 * The three entity setters run first and are not undone if parsing below throws. After a
	 * JSONException, HpmContext therefore holds the new entities while the helper keeps its old
	 * item list.
	 */
	private void successGetInterestWork(RequestResultModel arg1) {
		mHpmContext.setSearchInterest(arg1.getInterestEntity());
		mHpmContext.setSearchNameInterest(arg1.getNameInterestEntity());
		mHpmContext.setSearchInterestDefaultSetting(arg1.getInterestDefaultSettingEntity());

		try {
			// Each of the three response fields is read as text and parsed by Gson into a
			// String-to-String map; a missing field makes getString throw, which skips every later
			// step.
			Type type = new TypeToken<HashMap<String, String>>() {
			}.getType();
			Map<String, String> interest = new Gson().fromJson(arg1.getResultResponseJson()
					.getString("interest"), type);

			Map<String, String> interest_nickname = new Gson().fromJson(arg1.getResultResponseJson().getString(
					"name_interest"), type);

			Map<String, String> default_setting = new Gson().fromJson(arg1.getResultResponseJson()
					.getString("default_setting"), type);

			// Each source map becomes its own list, tagged by item_type: 1 for interest, 2 for
			// name_interest, 3 for default_setting.
			SearchProfileEntity setSearchProfileEntity = new SearchProfileEntity();
			setSearchProfileEntity.interest_profile = new ArrayList<InterestProfileInfo>();
			setSearchProfileEntity.interest_nickname = new ArrayList<InterestProfileInfo>();
			setSearchProfileEntity.default_setting = new ArrayList<InterestProfileInfo>();

			InterestProfileInfo add_interest = null;
			// i, ii and iii always equal the size of their list before each add, so add(index,
			// item) simply appends; the order is the HashMap's iteration order, not the order in
			// the response.
			int i = 0;
			int ii = 0;
			int iii = 0;
			for (Map.Entry<String, String> entry_interest : interest.entrySet()) {
				add_interest = new InterestProfileInfo();
				add_interest.item_type = 1;
				add_interest.property = entry_interest.getKey();
				// A null or empty value leaves value unassigned, so the item carries only its
				// property name; getInterestUpdateJson skips items whose value is null.
				if (entry_interest.getValue() != null && !entry_interest.getValue().equals("")) {
					add_interest.value = entry_interest.getValue().toString();
				}
				setSearchProfileEntity.interest_profile.add(i++, add_interest);
			}

			InterestProfileInfo add_interest_nickname = null;
			for (Map.Entry<String, String> entry_nickname : interest_nickname.entrySet()) {
				add_interest_nickname = new InterestProfileInfo();
				add_interest_nickname.item_type = 2;
				add_interest_nickname.property = entry_nickname.getKey();
				if (entry_nickname.getValue() != null && !entry_nickname.getValue().equals("")) {
					add_interest_nickname.value = entry_nickname.getValue().toString();
				}
				setSearchProfileEntity.interest_nickname.add(ii++, add_interest_nickname);
			}

			InterestProfileInfo add_default_setting = null;
			for (Map.Entry<String, String> entry_default_setting : default_setting.entrySet()) {
				add_default_setting = new InterestProfileInfo();
				add_default_setting.item_type = 3;
				add_default_setting.property = entry_default_setting.getKey();
				if (entry_default_setting.getValue() != null && !entry_default_setting.getValue().equals("")) {
					add_default_setting.value = entry_default_setting.getValue().toString();
				}
				setSearchProfileEntity.default_setting.add(iii++, add_default_setting);
			}

			// Hands the three lists to the helper that getInterestUpdateJson later reads back.
			mHpmContext.getInterestProfileInfoHelper().setInterestProfileItemEntity(setSearchProfileEntity);
		} catch (JSONException e) {
			LogUtils.e("Mylog", getClass().getSimpleName() + ":successGetInterestWork_error@"
					+ Log.getStackTraceString(e));
		}
	}

	/**
	 * Unlike most requests here, the loader ID comes from the caller, so separate interest loads
	 * can run side by side; an ID still in use returns its existing loader.
	 */
	public void callRequestGetInterest(final ResultCallBack rcb, final int loaderId, final String reset) {
		final Context context = mContext;
		final LoaderManager manager = mManager;
		final Bundle bundle = new Bundle();
		bundle.putString("device_id", mHpmContext.getDeviceId_2());
		bundle.putString("token", mHpmContext.getSessionToken());
		bundle.putString("current_location", mHpmContext.getLocationConvertString());
		bundle.putString("reset", reset);

		manager.initLoader(loaderId, bundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
			@Override
			public Loader<RequestResultModel> onCreateLoader(int arg0, Bundle arg1) {
				return new GetInterestRequest(context, arg1);
			}

			@Override
			public void onLoadFinished(Loader<RequestResultModel> arg0, RequestResultModel arg1) {
				if (arg1.isRequestSuccess()) {
					// HpmContext is updated before the callback runs, so the caller already sees
					// the new interest state in onRequestResult.
					successGetInterestWork(arg1);
					rcb.onRequestResult(arg1);
				} else {
					rcb.onRequestError(arg1);
				}
				manager.destroyLoader(arg0.getId());
			}

			@Override
			public void onLoaderReset(Loader<RequestResultModel> arg0) {
				LogUtils.i("Mylog", getClass().getSimpleName() + ":onLoaderReset");
			}
		}).forceLoad();
	}

	/**
	 * Stores data only when the response's seq_id equals the logged-in member's ID from
	 * HpmContext; for another member's profile only the billboard flag at the end is applied.
	 * Inside the own-profile branch, a JSONException skips the item list, but the flags, points,
	 * URL and preferences below are still updated.
	 */
	private void successGetProfileWork(RequestResultModel arg1) {
		ProfileEntity profileEntity = arg1.getProfileEntity();
		String seq_id = arg1.getResultMapValue("seq_id");
		if (mHpmContext.getSeqId().equals(seq_id)) {
			mHpmContext.setSelfProfile(profileEntity);

			if (arg1.getMemberCommentStatus() != null) {
				mHpmContext.setMemberCommentStatusEntity(arg1.getMemberCommentStatus());
			}

			Type type = new TypeToken<HashMap<String, String>>() {
			}.getType();
			try {
				// The profile object is converted by ProfileJsonUtils, with
				// PROFILE_ARRAY_IGNORE_LIST passed in, and the result is parsed by Gson into a
				// flat String-to-String map.
				JSONObject profile = arg1.getResultResponseJson().getJSONObject("profile");
				Map<String, String> profileMap = (Map<String, String>) new Gson().fromJson(
						ProfileJsonUtils.convertProfileJson(profile, ApiSendParameters.PROFILE_ARRAY_IGNORE_LIST)
								.toString(), type);

				// map上書き
				if (profileEntity.getMember_pict() != null) {
					// These three keys are replaced by Gson's JSON text of the entity's values, so
					// their map values hold JSON strings rather than plain values.
					profileMap.put("member_pict", new Gson().toJson(profileEntity.getMember_pict()));
				}
				if (profileEntity.getMember_movie() != null) {
					profileMap.put("member_movie", new Gson().toJson(profileEntity.getMember_movie()));
				}
				if (profileEntity.getMember_billboard_pure() != null) {
					profileMap.put("member_billboard_pure",
							new Gson().toJson(profileEntity.getMember_billboard_pure()));
				}

				MyProfileEntity setMyProfileEntity = new MyProfileEntity();
				setMyProfileEntity.my_profile = new ArrayList<MyProfileInfo>();

				MyProfileInfo add;
				// As in successGetInterestWork, i tracks the list size so add appends; every item
				// gets item_type 1, and an empty value stays unassigned.
				int i = 0;
				for (Map.Entry<String, String> entry : profileMap.entrySet()) {
					add = new MyProfileInfo();
					add.item_type = 1;
					add.property = entry.getKey();
					if (entry.getValue() != null && !entry.getValue().equals("")) {
						add.value = entry.getValue().toString();
					}
					setMyProfileEntity.my_profile.add(i++, add);
				}

				// The same entity goes both to HpmContext and to the helper that
				// getProfileUpdateJson reads from.
				mHpmContext.setMyProfileEntity(setMyProfileEntity);
				mHpmContext.getMyProfileInfoHelper().setMyProfileItemEntity(setMyProfileEntity);
			} catch (JSONException e) {
				LogUtils.e("Mylog", getClass().getSimpleName() + ":successGetInterestWork_error@"
						+ Log.getStackTraceString(e));
			}

			// Each server flag below changes its HpmContext field only when present and non-empty;
			// an absent flag keeps the previous value. ico_attestation works the other way round
			// from the rest: "0" turns the attestation menu on and any other text turns it off.
			String ico_attestation = arg1.getResultMapValue("ico_attestation");
			if (!TextUtils.isEmpty(ico_attestation)) {
				if (TextUtils.equals(ico_attestation, "0")) {
					mHpmContext.isNeedShowAttestationMenu_ = true;
				} else {
					mHpmContext.isNeedShowAttestationMenu_ = false;
				}
			}

			String ico_nigaoe = arg1.getResultMapValue("ico_nigaoe");
			if (!TextUtils.isEmpty(ico_nigaoe)) {
				// Only "1" shows this menu; for example "0" or "2" hides it.
				if (TextUtils.equals(ico_nigaoe, "1")) {
					mHpmContext.isNeedShowNigaoeMenu_ = true;
				} else {
					mHpmContext.isNeedShowNigaoeMenu_ = false;
				}
			}

			String ico_gofun = arg1.getResultMapValue("ico_gofun");
			if (!TextUtils.isEmpty(ico_gofun)) {
				if (TextUtils.equals(ico_gofun, "1")) {
					mHpmContext.isNeedShowGofunMenu_ = true;
				} else {
					mHpmContext.isNeedShowGofunMenu_ = false;
				}
			}

			// Sets a profile flag rather than a menu flag, with the same rule: "1" is true and
			// other non-empty text is false.
			String gofun_flg = arg1.getResultMapValue("gofun_flg");
			if (!TextUtils.isEmpty(gofun_flg)) {
				if (TextUtils.equals(gofun_flg, "1")) {
					mHpmContext.isProfileGofunFlg_ = true;
				} else {
					mHpmContext.isProfileGofunFlg_ = false;
				}
			}

			int available_point = arg1.getAvailablePoint();
			// A negative value leaves the stored points unchanged, so 0 is stored but -1 is not.
			if (available_point >= 0) {
				mHpmContext.setAvailablePoint(available_point);
			}

			// WV_URL
			if (!arg1.getResultMapValue("wv_url").equals("")) {
				// Stored decoded by WebviewUtils under the wv_url key of the shared map; an empty
				// value keeps any earlier entry.
				mHpmContext.getWvUrlMap().put("wv_url",
						WebviewUtils.getUrlDecodeStr(arg1.getResultMapValue("wv_url")));
			}

			// Auto-login and the thumbnail and ignore-item maps are passed straight from the
			// response, with no empty check like the flags above.
			mHpmContext.setNeedAutoLogin(profileEntity.getMember_auto_login());
			mHpmContext.setMapSelfThumbnailPictureList(arg1.getMapThumbnailPictureList());
			mHpmContext.setMapSelfThumbnailMovieList(arg1.getMapThumbnailMovieList());
			mHpmContext.setMapSelfIgnoreItemList(arg1.getMapIgnoreItemList());

			// Vibration, sound and LED are stored as on/off through
			// ApiSendParameters.isNotificationSettingTypeOn, while the display on/off values are
			// stored as received, so device preferences follow the server profile.
			PreferenceUtils.updatePreference(getActivity(), "vib_setting",
					ApiSendParameters.isNotificationSettingTypeOn(profileEntity.getNotify_vibration()));
			PreferenceUtils.updatePreference(getActivity(), "voice_setting",
					ApiSendParameters.isNotificationSettingTypeOn(profileEntity.getNotify_sound()));
			PreferenceUtils.updatePreference(getActivity(), "light_setting",
					ApiSendParameters.isNotificationSettingTypeOn(profileEntity.getNotify_led()));
			PreferenceUtils.updatePreference(getActivity(), "notify_disp_on",
					profileEntity.getNotify_disp_on());
			PreferenceUtils.updatePreference(getActivity(), "notify_disp_off",
					profileEntity.getNotify_disp_off());
		}

		// Billboard web view flag applies to any profile, not only our own
		String billboard18 = arg1.getResultMapValue("billboard_18");
		// Same rule as the flags above: an absent or empty billboard_18 keeps the previous value.
		if (!TextUtils.isEmpty(billboard18)) {
			if (TextUtils.equals(billboard18, "1")) {
				mHpmContext.isNeedShowBillboardWebView_ = true;
			} else {
				mHpmContext.isNeedShowBillboardWebView_ = false;
			}
		}

	}

	/**
	 * Shortest form: the own seq ID and billboard ID are passed on as empty strings.
	 */
	public void callRequestGetProfile(ResultCallBack rcb, String seqId, boolean isEdit, boolean fromProf,
			String fieldList, int loaderId) {
		callRequestGetProfile(rcb, seqId, "", isEdit, fromProf, fieldList, loaderId);
	}

	/**
	 * The empty billBoardId passed on means the billboard_id key is left out of the request.
	 */
	public void callRequestGetProfile(ResultCallBack rcb, String seqId, String my_seqId, boolean isEdit, boolean fromProf,
			String fieldList, int loaderId) {
		callRequestGetProfile(rcb, seqId, my_seqId, isEdit, fromProf, fieldList, loaderId, "");
	}

	public void callRequestGetProfile(final ResultCallBack rcb, final String seqId, String my_seqId, boolean isEdit,
			boolean fromProf, String fieldList, final int loaderId, String billBoardId) {
		final Context context = mContext;
		final LoaderManager manager = mManager;
		final Bundle bundle = new Bundle();
		bundle.putString("device_id", mHpmContext.getDeviceId_2());
		bundle.putString("token", mHpmContext.getSessionToken());
		bundle.putString("member_seq_id", seqId);	
		bundle.putString("my_member_seq_id", my_seqId);
		// edit is the only value sent as a boolean; the others go as strings.
		bundle.putBoolean("edit", isEdit);
		bundle.putString("current_location", mHpmContext.getLocationConvertString());
		bundle.putString("field_list", fieldList);
		// fromProf only chooses between "prof" and an empty from_act_name.
		bundle.putString("from_act_name", fromProf ? "prof" : "");
		// billboard_id is added only for a non-null, non-empty ID, so both shorter overloads leave
		// it out.
		if(billBoardId != null && !billBoardId.isEmpty()){
			bundle.putString("billboard_id", billBoardId);
		}

		// The caller-supplied loaderId lets several profiles load at once, one loader per ID.
		manager.initLoader(loaderId, bundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {

			@Override
			public Loader<RequestResultModel> onCreateLoader(int arg0, Bundle arg1) {
				return new GetProfileRequest(context, arg1);
			}

			@Override
			public void onLoadFinished(Loader<RequestResultModel> arg0, RequestResultModel arg1) {
				if (arg1.isRequestSuccess()) {
					// The own-profile and flag state is stored before the callback, so
					// onRequestResult sees it.
					successGetProfileWork(arg1);
					rcb.onRequestResult(arg1);
				} else {
					rcb.onRequestError(arg1);
				}
				manager.destroyLoader(arg0.getId());
			}

			@Override
			public void onLoaderReset(Loader<RequestResultModel> arg0) {
				LogUtils.i("Mylog", getClass().getSimpleName() + ":onLoaderReset");
			}
		}).forceLoad();
	}

	/**
	 * The billboard entry points differ from callRequestGetProfile only in passing the billboard
	 * ID through.
	 */
	public void callRequestGetProfileFromBillBoard(ResultCallBack rcb, String seqId, boolean isEdit,
			boolean fromProf, String fieldList, int loaderId, String billBoardId) {
		callRequestGetProfile(rcb, seqId, "", isEdit, fromProf, fieldList, loaderId, billBoardId);
	}

	public void callRequestGetProfileFromBillBoard(ResultCallBack rcb, String seqId, String my_seqId, boolean isEdit,
			boolean fromProf, String fieldList, int loaderId, String billBoardId) {
		callRequestGetProfile(rcb, seqId, my_seqId, isEdit, fromProf, fieldList, loaderId, billBoardId);
	}
	
	/**
	 * Every list-profile request below runs this before its callback; the login bonus is true only
	 * for point_service_flg "1", and "0", an empty value or any other text sets it false.
	 */
	private void successListProfileWork(RequestResultModel arg1) {
		mHpmContext.setLoginBonus(arg1.getResultMapValue("point_service_flg").equals("1"));
	}

	/**
	 * latitude, longitude: current location
	 * latitude_d, longitude_d: delta
	 */
	public void callRequestGetFootMarkProfile(final ResultCallBack rcb, final String actionType,
			final String direction, final String latitude, final String longitude, final String latitude_d,
			final String longitude_d, final String offset, final String count, final String ashiomField) {

		// Footprint listing uses ListProfileRequest under loader ID 122; unlike
		// callRequestListProfile it sends no save_query_time.
		final Context context = mContext;
		final LoaderManager manager = mManager;
		final Bundle bundle = new Bundle();
		bundle.putString("device_id", mHpmContext.getDeviceId_2());
		bundle.putString("token", mHpmContext.getSessionToken());
		bundle.putString("action_type", actionType);
		bundle.putString("current_location", mHpmContext.getLocationConvertString());

		bundle.putString("direction", direction);
		bundle.putString("latitude", latitude);
		bundle.putString("longitude", longitude);
		bundle.putString("latitude_delta", latitude_d);
		bundle.putString("longitude_delta", longitude_d);
		bundle.putString("offset", offset);
		bundle.putString("count", count);
		bundle.putString("field_list", ashiomField);

		manager.initLoader(122, bundle,
				new LoaderManager.LoaderCallbacks<RequestResultModel>() {

					@Override
					public Loader<RequestResultModel> onCreateLoader(int arg0, Bundle arg1) {
						return new ListProfileRequest(context, arg1);
					}

					@Override
					public void onLoadFinished(Loader<RequestResultModel> arg0, RequestResultModel arg1) {
						if (arg1.isRequestSuccess()) {
							successListProfileWork(arg1);
							rcb.onRequestResult(arg1);
						} else {
							rcb.onRequestError(arg1);
						}
						manager.destroyLoader(arg0.getId());
					}

					@Override
					public void onLoaderReset(Loader<RequestResultModel> arg0) {
						LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestListProfile-onLoaderReset");
					}

				}).forceLoad();
	}

	/**
	 * latitude, longitude: current location
	 * latitude_d, longitude_d: delta
	 */
	public void callRequestGetLikeProfile(final ResultCallBack rcb, final String actionType, final String direction,
			final String latitude, final String longitude, final String latitude_d, final String longitude_d,
			final String offset, final String count, final String ashiomField) {

		// Same parameters and request class as the footprint list; only loader ID 123 differs, so
		// the two lists can load at the same time.
		final Context context = mContext;
		final LoaderManager manager = mManager;
		final Bundle bundle = new Bundle();
		bundle.putString("device_id", mHpmContext.getDeviceId_2());
		bundle.putString("token", mHpmContext.getSessionToken());
		bundle.putString("action_type", actionType);
		bundle.putString("current_location", mHpmContext.getLocationConvertString());

		bundle.putString("direction", direction);
		bundle.putString("latitude", latitude);
		bundle.putString("longitude", longitude);
		bundle.putString("latitude_delta", latitude_d);
		bundle.putString("longitude_delta", longitude_d);
		bundle.putString("offset", offset);
		bundle.putString("count", count);
		bundle.putString("field_list", ashiomField);

		manager.initLoader(123, bundle,
				new LoaderManager.LoaderCallbacks<RequestResultModel>() {

					@Override
					public Loader<RequestResultModel> onCreateLoader(int arg0, Bundle arg1) {

						return new ListProfileRequest(context, arg1);
					}

					@Override
					public void onLoadFinished(Loader<RequestResultModel> arg0, RequestResultModel arg1) {
						if (arg1.isRequestSuccess()) {
							successListProfileWork(arg1);
							rcb.onRequestResult(arg1);
						} else {
							rcb.onRequestError(arg1);
						}
						manager.destroyLoader(arg0.getId());
					}

					@Override
					public void onLoaderReset(Loader<RequestResultModel> arg0) {
						LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestListProfile-onLoaderReset");
					}

				}).forceLoad();
	}

	
	/**
	 * Uses an empty bundle, so no device ID, token or location is added. The loader is built from
	 * the given response text and a true flag instead of request parameters, and its result goes
	 * through the same success handling as the other list requests.
	 */
	public void callDirectListProfileParse(final ResultCallBack rcb, final String response) {
		final Context context = mContext;
		final LoaderManager manager = mManager;

		// Shares ID 116 with callRequestListProfile when isShowDialog is false, so while one of
		// them is loading, the other's initLoader finds that loader instead of creating its own.
		manager.initLoader(116, new Bundle() ,
				new LoaderManager.LoaderCallbacks<RequestResultModel>() {


					@Override
					public Loader<RequestResultModel> onCreateLoader(int arg0, Bundle arg1) {
						
						return new ListProfileRequest(context, true, response);
					}

					@Override
					public void onLoadFinished(Loader<RequestResultModel> arg0, RequestResultModel arg1) {
						if (arg1.isRequestSuccess()) {
							successListProfileWork(arg1);
							rcb.onRequestResult(arg1);
						} else {
							rcb.onRequestError(arg1);
						}
						manager.destroyLoader(arg0.getId());
					}

					@Override
					public void onLoaderReset(Loader<RequestResultModel> arg0) {
						LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestListProfile-onLoaderReset");
					}

				}).forceLoad();
	}
	
	/**
	 * latitude, longitude: current location
	 * latitude_d, longitude_d: delta
	 */
	public void callRequestListProfile(final ResultCallBack rcb, final String actionType, final String direction,
			final String latitude, final String longitude, final String latitude_d, final String longitude_d,
			final String offset, final String count, final String query_time, final String ashiomField) {
			// Delegates with isShowDialog false, which means loader ID 116.
			callRequestListProfile(rcb, false, actionType, direction, latitude, longitude, latitude_d, longitude_d, offset,count,query_time,ashiomField);
	}
	
	/**
	 * isShowDialog is read only to pick loader ID 115 when true or 116 when false; no dialog is
	 * shown here.
	 */
	public void callRequestListProfile(final ResultCallBack rcb, final boolean isShowDialog, final String actionType, final String direction,
			final String latitude, final String longitude, final String latitude_d, final String longitude_d,
			final String offset, final String count, final String query_time, final String ashiomField) {

		final Context context = mContext;
		final LoaderManager manager = mManager;
		final HpmContext hpmContext = mHpmContext;
		final Bundle bundle = new Bundle();
		bundle.putString("device_id", mHpmContext.getDeviceId_2());
		bundle.putString("token", mHpmContext.getSessionToken());
		bundle.putString("action_type", actionType);
		bundle.putString("current_location", mHpmContext.getLocationConvertString());

		bundle.putString("direction", direction);
		bundle.putString("latitude", latitude);
		bundle.putString("longitude", longitude);
		bundle.putString("latitude_delta", latitude_d);
		bundle.putString("longitude_delta", longitude_d);
		bundle.putString("offset", offset);
		bundle.putString("count", count);
		// Of the list requests here, only this one sends save_query_time.
		bundle.putString("save_query_time", query_time);
		bundle.putString("field_list", ashiomField);

		manager.initLoader(isShowDialog ? 115 : 116, bundle,
				new LoaderManager.LoaderCallbacks<RequestResultModel>() {

					@Override
					public Loader<RequestResultModel> onCreateLoader(int arg0, Bundle arg1) {
						
						return new ListProfileRequest(context, arg1);
					}

					@Override
					public void onLoadFinished(Loader<RequestResultModel> arg0, RequestResultModel arg1) {
						if (arg1.isRequestSuccess()) {
							successListProfileWork(arg1);
							rcb.onRequestResult(arg1);
						} else {
							rcb.onRequestError(arg1);
						}
						manager.destroyLoader(arg0.getId());
					}

					@Override
					public void onLoaderReset(Loader<RequestResultModel> arg0) {
						LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestListProfile-onLoaderReset");
					}

				}).forceLoad();
	}

	/**
	 * pause_status is sent as decimal text, so 1 becomes "1"; the reply is passed on without
	 * touching HpmContext.
	 */
	public void callRequestUpdatePause(final ResultCallBack rcb, int pause_status) {
		final Context context = mContext;
		final LoaderManager manager = mManager;
		final Bundle bundle = new Bundle();
		bundle.putString("device_id", mHpmContext.getDeviceId_2());
		bundle.putString("token", mHpmContext.getSessionToken());
		bundle.putString("current_location", mHpmContext.getLocationConvertString());
		bundle.putString("pause_status", String.valueOf(pause_status));

		manager.initLoader(143,
				bundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {

					@Override
					public Loader<RequestResultModel> onCreateLoader(int arg0, Bundle arg1) {

						return new UpdatePauseRequest(context, arg1);
					}

					@Override
					public void onLoadFinished(Loader<RequestResultModel> arg0, RequestResultModel arg1) {
						if (arg1.isRequestSuccess()) {
							rcb.onRequestResult(arg1);
						} else {
							rcb.onRequestError(arg1);
						}
						manager.destroyLoader(arg0.getId());
					}

					@Override
					public void onLoaderReset(Loader<RequestResultModel> arg0) {
						LogUtils.i("Mylog", getClass().getSimpleName() + ":onLoaderReset");
					}

				}).forceLoad();
	}

	/**
	 * offset and count are sent as text, so offset 20 and count 10 become "20" and "10"; loader ID
	 * 144 is used.
	 */
	public void callRequestListNickname(final ResultCallBack rcb, int offset, int count, final String field_list) {

		final Context context = mContext;
		final LoaderManager manager = mManager;
		final Bundle bundle = new Bundle();
		bundle.putString("device_id", mHpmContext.getDeviceId_2());
		bundle.putString("token", mHpmContext.getSessionToken());
		bundle.putString("current_location", mHpmContext.getLocationConvertString());
		bundle.putString("offset", String.valueOf(offset));
		bundle.putString("count", String.valueOf(count));
		bundle.putString("field_list", field_list);

		manager.initLoader(144,
				bundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {

					@Override
					public Loader<RequestResultModel> onCreateLoader(int arg0, Bundle arg1) {

						return new ListNicknameRequest(context, arg1);
					}

					@Override
					public void onLoadFinished(Loader<RequestResultModel> arg0, RequestResultModel arg1) {
						if (arg1.isRequestSuccess()) {
							rcb.onRequestResult(arg1);
						} else {
							rcb.onRequestError(arg1);
						}
						manager.destroyLoader(arg0.getId());
					}

					@Override
					public void onLoaderReset(Loader<RequestResultModel> arg0) {
						LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestListNickname-onLoaderReset");
					}

				}).forceLoad();
	}

	/**
	 * Builds update JSON from a ProfileEntity for a male member. Compared with the female builder,
	 * it adds member_looks_male, member_occupation_male and member_cool_grade and leaves out the
	 * body sizes, brassiere size, female looks, female occupation and lovely grade; both send
	 * member_brother_male.
	 */
	public JSONObject getProfileUpdateJsonMale(ProfileEntity setProfile) {
		JSONObject jsonMyProfileUpdate = new JSONObject();
		// Android's JSONObject.put removes the key when given null, so a getter that returns null
		// leaves that field out of the request instead of sending null.
		try {
			jsonMyProfileUpdate.put("member_nickname", setProfile.getMember_nickname());
			jsonMyProfileUpdate.put("member_sex", setProfile.getMember_sex());
			jsonMyProfileUpdate.put("member_age", setProfile.getMember_age());
			jsonMyProfileUpdate.put("member_residence", setProfile.getMember_residence());
			jsonMyProfileUpdate.put("member_area", setProfile.getMember_area());
			jsonMyProfileUpdate.put("member_city", setProfile.getMember_city());
			jsonMyProfileUpdate.put("member_blood_type", setProfile.getMember_blood_type());
			jsonMyProfileUpdate.put("member_constellation", setProfile.getMember_constellation());
			jsonMyProfileUpdate.put("member_height", setProfile.getMember_height());
			jsonMyProfileUpdate.put("member_weight", setProfile.getMember_weight());
			jsonMyProfileUpdate.put("member_looks_male", setProfile.getMember_looks_male());
			jsonMyProfileUpdate.put("member_occupation_male", setProfile.getMember_occupation_male());
			jsonMyProfileUpdate.put("member_income", setProfile.getMember_income());
			jsonMyProfileUpdate.put("member_interesting_age_high",
					setProfile.getMember_interesting_age_high());
			jsonMyProfileUpdate.put("member_interesting_age_low",
					setProfile.getMember_interesting_age_low());
			jsonMyProfileUpdate.put("member_favorite_style_high",
					setProfile.getMember_favorite_style_high());
			jsonMyProfileUpdate.put("member_favorite_style_low",
					setProfile.getMember_favorite_style_low());
			jsonMyProfileUpdate.put("member_marital_status", setProfile.getMember_marital_status());
			jsonMyProfileUpdate.put("member_children", setProfile.getMember_children());
			jsonMyProfileUpdate.put("member_smorking_status", setProfile.getMember_smorking_status());
			jsonMyProfileUpdate.put("member_drinking_status", setProfile.getMember_drinking_status());
			jsonMyProfileUpdate.put("member_have_car", setProfile.getMember_have_car());
			jsonMyProfileUpdate.put("member_interest", setProfile.getMember_interest());
			jsonMyProfileUpdate.put("member_cool_grade", setProfile.getMember_cool_grade());
			jsonMyProfileUpdate.put("member_sexy_grade", setProfile.getMember_sexy_grade());
			jsonMyProfileUpdate.put("member_smart_grade", setProfile.getMember_smart_grade());
			jsonMyProfileUpdate.put("member_clever_grade", setProfile.getMember_clever_grade());
			jsonMyProfileUpdate.put("member_style_grade", setProfile.getMember_style_grade());
			jsonMyProfileUpdate.put("member_rich_grade", setProfile.getMember_rich_grade());
			jsonMyProfileUpdate.put("member_kindness_grade", setProfile.getMember_kindness_grade());
			jsonMyProfileUpdate.put("member_lewd_grade", setProfile.getMember_lewd_grade());
			jsonMyProfileUpdate.put("member_sadist_grade", setProfile.getMember_sadist_grade());
			jsonMyProfileUpdate.put("member_masochist_grade", setProfile.getMember_masochist_grade());

			jsonMyProfileUpdate.put("disclose_location", setProfile.getDisclose_location());
			jsonMyProfileUpdate.put("disclose_profile", setProfile.getDisclose_profile());
			jsonMyProfileUpdate.put("disclose_ashiato", setProfile.getDisclose_ashiato());
			jsonMyProfileUpdate.put("disclose_caricatur", setProfile.getDisclose_caricatur());
			jsonMyProfileUpdate.put("notify_device_push", setProfile.getNotify_device_push());
			jsonMyProfileUpdate.put("notify_message", setProfile.getNotify_message());
			jsonMyProfileUpdate.put("notify_footprint", setProfile.getNotify_footprint());
			jsonMyProfileUpdate.put("notify_good", setProfile.getNotify_good());
			jsonMyProfileUpdate.put("notify_announcement", setProfile.getNotify_announcement());
			jsonMyProfileUpdate.put("notify_type", setProfile.getNotify_type());
			jsonMyProfileUpdate.put("notify_inquire", setProfile.getNotify_inquire());
			jsonMyProfileUpdate.put("notify_pause", setProfile.getNotify_pause());
			jsonMyProfileUpdate.put("notify_sound", setProfile.getNotify_sound());
			jsonMyProfileUpdate.put("notify_vibration", setProfile.getNotify_vibration());
			jsonMyProfileUpdate.put("notify_led", setProfile.getNotify_led());
			jsonMyProfileUpdate.put("notify_disp_content", setProfile.getNotify_disp_content());
			jsonMyProfileUpdate.put("notify_disp_on", setProfile.getNotify_disp_on());
			jsonMyProfileUpdate.put("notify_disp_off", setProfile.getNotify_disp_off());
			jsonMyProfileUpdate.put("notify_pause_msg", setProfile.getNotify_pause_msg());
			jsonMyProfileUpdate.put("notify_gofun", setProfile.getNotify_gofun());

			jsonMyProfileUpdate.put("member_comment", setProfile.getMember_comment());
			jsonMyProfileUpdate.put("member_auto_login", setProfile.getMember_auto_login());
			jsonMyProfileUpdate.put("font_size", setProfile.getFont_size());

			jsonMyProfileUpdate.put("member_personality", setProfile.getMember_personality());
			jsonMyProfileUpdate.put("member_birth_area", setProfile.getMember_birth_area());
			jsonMyProfileUpdate.put("member_housemate", setProfile.getMember_housemate());
			jsonMyProfileUpdate.put("member_brother_male", setProfile.getMember_brother_male());
			jsonMyProfileUpdate.put("member_hope_before_meet", setProfile.getMember_hope_before_meet());
			jsonMyProfileUpdate.put("member_first_date_cost", setProfile.getMember_first_date_cost());

			jsonMyProfileUpdate.put("hope_age_low", setProfile.getHope_age_low());
			jsonMyProfileUpdate.put("hope_age_high", setProfile.getHope_age_high());
			jsonMyProfileUpdate.put("hope_height_low", setProfile.getHope_height_low());
			jsonMyProfileUpdate.put("hope_height_high", setProfile.getHope_height_high());
			jsonMyProfileUpdate.put("hope_style_low", setProfile.getHope_style_low());
			jsonMyProfileUpdate.put("hope_style_high", setProfile.getHope_style_high());
			jsonMyProfileUpdate.put("hope_child", setProfile.getHope_child());
			jsonMyProfileUpdate.put("hope_smoke", setProfile.getHope_smoke());
			jsonMyProfileUpdate.put("hope_liquor", setProfile.getHope_liquor());
			jsonMyProfileUpdate.put("hope_car", setProfile.getHope_car());
			jsonMyProfileUpdate.put("hope_blood", setProfile.getHope_blood());
			jsonMyProfileUpdate.put("hope_constellation", setProfile.getHope_constellation());
		} catch (JSONException e) {
			// A JSONException, for example from a non-finite number, stops at that field; fields
			// already put are kept and the partial object is still returned.
			LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":getProfileUpdateJsonMale@"
					+ Log.getStackTraceString(e));
		}
		return jsonMyProfileUpdate;
	}

	/**
	 * Same keys as getProfileUpdateJsonMale apart from the sex-specific ones noted there; null
	 * values and exceptions are handled the same way.
	 */
	public JSONObject getProfileUpdateJsonFemale(ProfileEntity setProfile) {
		JSONObject jsonMyProfileUpdate = new JSONObject();
		try {
			jsonMyProfileUpdate.put("member_nickname", setProfile.getMember_nickname());
			jsonMyProfileUpdate.put("member_age", setProfile.getMember_age());
			jsonMyProfileUpdate.put("member_sex", setProfile.getMember_sex());
			jsonMyProfileUpdate.put("member_residence", setProfile.getMember_residence());
			jsonMyProfileUpdate.put("member_area", setProfile.getMember_area());
			jsonMyProfileUpdate.put("member_city", setProfile.getMember_city());
			jsonMyProfileUpdate.put("member_blood_type", setProfile.getMember_blood_type());
			jsonMyProfileUpdate.put("member_constellation", setProfile.getMember_constellation());
			jsonMyProfileUpdate.put("member_height", setProfile.getMember_height());
			jsonMyProfileUpdate.put("member_weight", setProfile.getMember_weight());
			jsonMyProfileUpdate.put("member_body_size_b", setProfile.getMember_body_size_b());
			jsonMyProfileUpdate.put("member_body_size_w", setProfile.getMember_body_size_w());
			jsonMyProfileUpdate.put("member_body_size_h", setProfile.getMember_body_size_h());
			jsonMyProfileUpdate.put("member_brassiere_size", setProfile.getMember_brassiere_size());
			jsonMyProfileUpdate.put("member_looks_female", setProfile.getMember_looks_female());
			jsonMyProfileUpdate
					.put("member_occupation_female", setProfile.getMember_occupation_female());
			jsonMyProfileUpdate.put("member_income", setProfile.getMember_income());
			jsonMyProfileUpdate.put("member_interesting_age_high",
					setProfile.getMember_interesting_age_high());
			jsonMyProfileUpdate.put("member_interesting_age_low",
					setProfile.getMember_interesting_age_low());
			jsonMyProfileUpdate.put("member_favorite_style_high",
					setProfile.getMember_favorite_style_high());
			jsonMyProfileUpdate.put("member_favorite_style_low",
					setProfile.getMember_favorite_style_low());
			jsonMyProfileUpdate.put("member_marital_status", setProfile.getMember_marital_status());
			jsonMyProfileUpdate.put("member_children", setProfile.getMember_children());
			jsonMyProfileUpdate.put("member_smorking_status", setProfile.getMember_smorking_status());
			jsonMyProfileUpdate.put("member_drinking_status", setProfile.getMember_drinking_status());
			jsonMyProfileUpdate.put("member_have_car", setProfile.getMember_have_car());
			jsonMyProfileUpdate.put("member_interest", setProfile.getMember_interest());
			jsonMyProfileUpdate.put("member_lovely_grade", setProfile.getMember_lovely_grade());
			jsonMyProfileUpdate.put("member_sexy_grade", setProfile.getMember_sexy_grade());
			jsonMyProfileUpdate.put("member_smart_grade", setProfile.getMember_smart_grade());
			jsonMyProfileUpdate.put("member_clever_grade", setProfile.getMember_clever_grade());
			jsonMyProfileUpdate.put("member_style_grade", setProfile.getMember_style_grade());
			jsonMyProfileUpdate.put("member_rich_grade", setProfile.getMember_rich_grade());
			jsonMyProfileUpdate.put("member_kindness_grade", setProfile.getMember_kindness_grade());
			jsonMyProfileUpdate.put("member_lewd_grade", setProfile.getMember_lewd_grade());
			jsonMyProfileUpdate.put("member_sadist_grade", setProfile.getMember_sadist_grade());
			jsonMyProfileUpdate.put("member_masochist_grade", setProfile.getMember_masochist_grade());

			jsonMyProfileUpdate.put("disclose_location", setProfile.getDisclose_location());
			jsonMyProfileUpdate.put("disclose_profile", setProfile.getDisclose_profile());
			jsonMyProfileUpdate.put("disclose_ashiato", setProfile.getDisclose_ashiato());
			jsonMyProfileUpdate.put("disclose_caricatur", setProfile.getDisclose_caricatur());
			jsonMyProfileUpdate.put("notify_device_push", setProfile.getNotify_device_push());
			jsonMyProfileUpdate.put("notify_message", setProfile.getNotify_message());
			jsonMyProfileUpdate.put("notify_footprint", setProfile.getNotify_footprint());
			jsonMyProfileUpdate.put("notify_good", setProfile.getNotify_good());
			jsonMyProfileUpdate.put("notify_announcement", setProfile.getNotify_announcement());
			jsonMyProfileUpdate.put("notify_type", setProfile.getNotify_type());
			jsonMyProfileUpdate.put("notify_inquire", setProfile.getNotify_inquire());
			jsonMyProfileUpdate.put("notify_pause", setProfile.getNotify_pause());
			jsonMyProfileUpdate.put("notify_sound", setProfile.getNotify_sound());
			jsonMyProfileUpdate.put("notify_vibration", setProfile.getNotify_vibration());
			jsonMyProfileUpdate.put("notify_led", setProfile.getNotify_led());
			jsonMyProfileUpdate.put("notify_disp_content", setProfile.getNotify_disp_content());
			jsonMyProfileUpdate.put("notify_disp_on", setProfile.getNotify_disp_on());
			jsonMyProfileUpdate.put("notify_disp_off", setProfile.getNotify_disp_off());
			jsonMyProfileUpdate.put("notify_pause_msg", setProfile.getNotify_pause_msg());
			jsonMyProfileUpdate.put("notify_gofun", setProfile.getNotify_gofun());

			jsonMyProfileUpdate.put("member_comment", setProfile.getMember_comment());
			jsonMyProfileUpdate.put("member_auto_login", setProfile.getMember_auto_login());
			jsonMyProfileUpdate.put("font_size", setProfile.getFont_size());

			jsonMyProfileUpdate.put("member_personality", setProfile.getMember_personality());
			jsonMyProfileUpdate.put("member_birth_area", setProfile.getMember_birth_area());
			jsonMyProfileUpdate.put("member_housemate", setProfile.getMember_housemate());
			jsonMyProfileUpdate.put("member_brother_male", setProfile.getMember_brother_male());
			jsonMyProfileUpdate.put("member_hope_before_meet", setProfile.getMember_hope_before_meet());
			jsonMyProfileUpdate.put("member_first_date_cost", setProfile.getMember_first_date_cost());

			jsonMyProfileUpdate.put("hope_age_low", setProfile.getHope_age_low());
			jsonMyProfileUpdate.put("hope_age_high", setProfile.getHope_age_high());
			jsonMyProfileUpdate.put("hope_height_low", setProfile.getHope_height_low());
			jsonMyProfileUpdate.put("hope_height_high", setProfile.getHope_height_high());
			jsonMyProfileUpdate.put("hope_style_low", setProfile.getHope_style_low());
			jsonMyProfileUpdate.put("hope_style_high", setProfile.getHope_style_high());
			jsonMyProfileUpdate.put("hope_child", setProfile.getHope_child());
			jsonMyProfileUpdate.put("hope_smoke", setProfile.getHope_smoke());
			jsonMyProfileUpdate.put("hope_liquor", setProfile.getHope_liquor());
			jsonMyProfileUpdate.put("hope_car", setProfile.getHope_car());
			jsonMyProfileUpdate.put("hope_blood", setProfile.getHope_blood());
			jsonMyProfileUpdate.put("hope_constellation", setProfile.getHope_constellation());
		} catch (JSONException e) {
			LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":getProfileUpdateJsonFemale@"
					+ Log.getStackTraceString(e));
		}
		return jsonMyProfileUpdate;
	}

	/**
	 * Rebuilds the full profile update from the helper's PROFILE_ITEM items rather than from a
	 * ProfileEntity, so every value, numbers included, is sent as text. Items with a null value
	 * are skipped, and a repeated property keeps its last value.
	 */
	public JSONObject getProfileUpdateJson() {
		JSONObject jsonMyProfileUpdate = new JSONObject();

		try {
			List<MyProfileInfo> setList = mHpmContext.getMyProfileInfoHelper().getMyProfileListAll(
					MyProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM);
			for (int i = 0; i < setList.size(); i++) {
				if (setList.get(i).value != null) {
					jsonMyProfileUpdate.put(setList.get(i).property.toString(), setList.get(i).value.toString());
				}
			}
		} catch (JSONException e) {
			LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":getProfileUpdateJson@"
					+ Log.getStackTraceString(e));
		}
		return jsonMyProfileUpdate;
	}

	/**
	 * Same method for interests: only PROFILE_ITEM items with a value are sent, each as text,
	 * which is the form callRequestUpdateInterest sends under the interest key.
	 */
	public JSONObject getInterestUpdateJson() {
		JSONObject jsonMyInterestUpdate = new JSONObject();

		try {
			List<InterestProfileInfo> setList = mHpmContext.getInterestProfileInfoHelper().getInterestProfileListAll(
					InterestProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM);
			for (int i = 0; i < setList.size(); i++) {
				if (setList.get(i).value != null) {
					jsonMyInterestUpdate.put(setList.get(i).property.toString(), setList.get(i).value.toString());
				}
			}

		} catch (JSONException e) {
			LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":getInterestUpdateJson@"
					+ Log.getStackTraceString(e));
		}
		return jsonMyInterestUpdate;
	}

	/**
	 * Static, so it relies on mHpmContext having been set through newInstance. Collects field
	 * names from the own-profile layout for the member's sex in layout order, then appends
	 * PROFILEFIELDS_GET_SELF; duplicates are kept.
	 */
	public static String[] getProfileFieldsGetSelf() {
	    List<String> rtnList = new ArrayList<String>();

	    ProfLayoutInfoHelper.PROF_LAYOUT_TYPE type = mHpmContext.isSelfSexMale()
	            ? ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.MYPROFILE_MALE
	            : ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.MYPROFILE_FEMALE;
	    List<ProfLayoutInfo> layouts = mHpmContext.getProfLayoutInfoHelper().getAllLayoutList(type);
	    for (ProfLayoutInfo layout : layouts) {
	        // Because item is declared Object, Gson gives a String for a single name and a List
	        // for a JSON array. For example, content [{"item":["a","b"]},{"item":"c"}] adds a, b
	        // and c.
	        ProfItem[] info = new Gson().fromJson(layout.content.toString(), ProfItem[].class);
	        for (ProfItem item : info) {
	            // an item naming several fields is parsed as a list
	            if (item.item instanceof List) {
	                for (String name : (List<String>) item.item) {
	                    rtnList.add(name);
	                }
	            } else {
	                rtnList.add(item.item.toString());
	            }
	        }
	    }

	    // The fixed self-profile fields always come after every layout field in the returned
	    // array.
	    for (int i = 0; i < ApiSendParameters.PROFILEFIELDS_GET_SELF.length; i++) {
	        rtnList.add(ApiSendParameters.PROFILEFIELDS_GET_SELF[i]);
	    }
	    return rtnList.toArray(new String[rtnList.size()]);
	}

	/**
	 * isSelf picks the layout from the member's own sex; otherwise sex_code "1" selects the male
	 * layout and any other code, including an empty one, the female layout. Uses the PROF_ layouts
	 * rather than MYPROFILE_ and appends PROFILEFIELDS_GET_OTHER after the layout names.
	 */
	public static String[] getProfileFieldsGetOther(boolean isSelf, String sex_code) {
	    List<String> rtnList = new ArrayList<String>();

	    ProfLayoutInfoHelper.PROF_LAYOUT_TYPE type;
	    if (isSelf) {
	        type = mHpmContext.isSelfSexMale() ? ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.PROF_MALE
	                : ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.PROF_FEMALE;
	    } else {
	        type = sex_code.equals("1") ? ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.PROF_MALE
	                : ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.PROF_FEMALE;
	    }
	    List<ProfLayoutInfo> layouts = mHpmContext.getProfLayoutInfoHelper().getAllLayoutList(type);
	    for (ProfLayoutInfo layout : layouts) {
	        // Each item is split the same way as in getProfileFieldsGetSelf: list items add every
	        // name, single items add their text.
	        ProfItem[] info = new Gson().fromJson(layout.content.toString(), ProfItem[].class);
	        for (ProfItem item : info) {
	            // an item naming several fields is parsed as a list
	            if (item.item instanceof List) {
	                for (String name : (List<String>) item.item) {
	                    rtnList.add(name);
	                }
	            } else {
	                rtnList.add(item.item.toString());
	            }
	        }
	    }

	    for (int i = 0; i < ApiSendParameters.PROFILEFIELDS_GET_OTHER.length; i++) {
	        rtnList.add(ApiSendParameters.PROFILEFIELDS_GET_OTHER[i]);
	    }
	    return rtnList.toArray(new String[rtnList.size()]);
	}

	/**
	 * Shape of one entry in a layout's content JSON, as parsed by the two field-list helpers
	 * above.
	 */
	public class ProfItem {
	    public String title;
	    /**
	     * Declared Object so that one field can hold either a single field name or a list of
	     * names.
	     */
	    public Object item;
	    public String val;

	    public ProfItem(String title, Object item, String val) {
	        this.title = title;
	        this.item = item;
	        this.val = val;
	    }
	}

}
