/*
 * Shows a map whose behaviour is chosen by the "map_type" argument. Type 1 asks the server for
 * profiles inside the visible region and pins them, type 2 sends the map centre as a location
 * message to another member, and type 3 pins one member's "lat,lng" position. The map arrives
 * asynchronously: onActivityCreated checks Play Services, binds the MapView and calls getMapAsync,
 * and onMapReady stores googleMap. Location updates from the base class then centre the camera and
 * start the type-specific work. Busy flags stop a second request of the same kind until the
 * success or failure callback clears them, and listed-profile markers carry their list index as
 * title so click and info-window code can find the profile.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.collection.LruCache;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.MapActivity;
import jp.co.elvirel.happymailapp.activity.SearchConditionActivity;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.ListProfileResponse;
import jp.co.elvirel.happymailapp.api.response.PrepareActionResponse;
import jp.co.elvirel.happymailapp.api.response.SendMessageResponse;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.GeoCodingResultCallBack;
import jp.co.elvirel.happymailapp.callback.SimpleStringCallBack;
import jp.co.elvirel.happymailapp.constants.ActionTypeListProfile;
import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.constants.RequestPermissionCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.entity.GeoLocationEntity;
import jp.co.elvirel.happymailapp.entity.ListProfileEntity;
import jp.co.elvirel.happymailapp.entity.MessageDetailEntity;
import jp.co.elvirel.happymailapp.entity.ProfileEntity;
import jp.co.elvirel.happymailapp.model.GeoCodingResultModel;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.request.ImageDownLoadRequest;
import jp.co.elvirel.happymailapp.utils.ImageCache;
import jp.co.elvirel.happymailapp.utils.JsonUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.RuntimePermissionUtils;
import jp.co.elvirel.happymailapp.utils.StringUtils;
import jp.co.elvirel.happymailapp.viewmodel.MapViewModel;

/**
 * Location callbacks come through onLocationUpdated from UpdateLocationFragment, and
 * getMapAsync(this) delivers the map to onMapReady.
 */
public class MapFragment extends UpdateLocationFragment implements
        OnMapReadyCallback {

	/**
	 * Centre of the camera at the last getMapLocationData call. It is sent with list requests and
	 * used as the attached location, so it is only current right after that call.
	 */
	private double mapLocationLatitude_;
	private double mapLocationLongitude_;

	/**
	 * Absolute latitude and longitude span of the visible region, also filled by
	 * getMapLocationData.
	 */
	private double mapLocationLatitudeDelta_;
	private double mapLocationLongitudeDelta_;

	private Boolean isGpsEnabled_;

	/**
	 * Markers added for listed profiles, kept so removeMarkers can take them off the map before
	 * the next listing.
	 */
	private List<Marker> markerList_;
	/**
	 * Profiles from the last listing, indexed by the number stored in each marker title.
	 */
	private List<ListProfileEntity> arrayListProfile_;
	/**
	 * Geocoding candidates. The list is reset before each search, and the menu dialog's choice is
	 * an index into it.
	 */
	private List<GeoLocationEntity> arrayGeoLocationList_ = null;

	/**
	 * Recipient and sender ids taken from the arguments and written into the location message.
	 */
	private String toSeqId_;
	private String mySeqId_;

	/**
	 * Turns true only after a location message is sent successfully, and is read by the hosting
	 * activity through isSendLocationComplete.
	 */
	private boolean isSendLocationComplete_ = false;

	private GoogleMap googleMap;
	private MapView googleMapView;
	private LocationManager _locMgr;
	/**
	 * Loader manager of the activity, used for thumbnail downloads keyed by member id.
	 */
	private LoaderManager thumbnailLoaderManager_;

	private String _locPrv;
	private String memberSex_;
	/**
	 * Last geocoding search text, repeated in the failure dialog.
	 */
	private String searchWord_ = "";
	private LinearLayout frameBase_;
	private MapViewModel mapVm_ = null;
	private int mapType_;
	/**
	 * Shared by callRequestListProfile and callRequestSendLocation, so either one blocks the other
	 * while it is pending.
	 */
	private boolean isRequesting_ = false;
	private boolean isGeoRequesting_ = false;
	private boolean isPrepareing_ = false;
	private HpmContext mHpmContext = null;
	private Context mContext = null;

	/**
	 * The view model gets this fragment's own LoaderManager, while thumbnails later use the
	 * activity's. mContext is the activity and is used by the info adapter for resources.
	 */
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mHpmContext = getHpmContext();
		mContext = getActivity();
		mapVm_ = MapViewModel.newInstance(mContext, mHpmContext, LoaderManager.getInstance(this));
	}

	/**
	 * getArguments() must be non-null here, or the first line throws. The arguments are read
	 * before initControls because it branches on mapType_. MapsInitializer is run before any
	 * BitmapDescriptorFactory use in the marker code.
	 */
	public View initView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
		mapType_ = getArguments().getInt("map_type");
		mySeqId_ = getArguments().getString("my_seq_id");
		toSeqId_ = getArguments().getString("to_seq_id");
		memberSex_ = getArguments().getString("member_sex");
		View rootView = inflater.inflate(R.layout.fragment_map, container, false);
		initControls(rootView);
		thumbnailLoaderManager_ = getActivity().getSupportLoaderManager();

		MapsInitializer.initialize(getActivity());

		return rootView;
	}

	/**
	 * The focus moves to the base frame so no text field keeps the keyboard open.
	 */
	private void hideKeyBoard() {
		// キーボード非表示
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(frameBase_.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		frameBase_.requestFocus();
	}

	/**
	 * Only removes markers from the map. The list object is replaced afterwards by initLists.
	 */
	private void removeMarkers() {
		if (markerList_ == null || markerList_.size() == 0 || googleMap == null) {
			return;
		}
		for (Marker marker : markerList_) {
			marker.remove();
		}
	}

	private void initLists() {
		// Markers must be removed before markerList_ is replaced, or the old markers would stay on
		// the map with no reference left to remove them.
		removeMarkers();
		markerList_ = new ArrayList<>();
		arrayListProfile_ = new ArrayList<ListProfileEntity>();
	}

	private void initControls(View rootView) {
		frameBase_ = (LinearLayout) rootView.findViewById(R.id.fragment_map_frame_base);
		ImageButton button1 = (ImageButton) rootView.findViewById(R.id.fragment_map_btn_showuser);
		ImageButton button2 = (ImageButton) rootView.findViewById(R.id.fragment_map_btn_nowplace);
		ImageButton button3 = (ImageButton) rootView.findViewById(R.id.fragment_map_btn_searchcondition);
		ImageButton button4 = (ImageButton) rootView.findViewById(R.id.fragment_map_btn_send_location);

		// 現在地ボタンを押下
		button2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				moveMapNowPlace();
			}
		});

		// Type 2 offers only "send location". Type 1 offers "show users" and "search condition".
		// Type 3 hides all three, and any other value leaves the layout defaults with only the
		// current-place button wired.
		if (mapType_ == 2) {
			button1.setVisibility(View.INVISIBLE);
			button3.setVisibility(View.INVISIBLE);
			button4.setVisibility(View.VISIBLE);

			// 位置を送るボタンを押下
			button4.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					callRequestSendLocation();
				}
			});
		} else if (mapType_ == 1) {
			button4.setVisibility(View.GONE);

			// 表示ボタンを押下
			button1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					callRequestListProfile();
				}
			});

			// 検索条件設定ボタンを押下
			button3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					gotoSearchConditionEditActivity();
				}
			});
			hideKeyBoard();
		} else if (mapType_ == 3) {
			button4.setVisibility(View.GONE);
			button1.setVisibility(View.INVISIBLE);
			button3.setVisibility(View.INVISIBLE);
		}
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The permission type is set after super.onActivityCreated and before any location work in
		// this fragment.
		super.setRequestLocationPermissionType(RequestPermissionCodeConstants.REQUEST_LOCATION_PERMISSION_TYPE_LOW);

		// Search text entered in MapActivity comes back through this callback and starts
		// geocoding. The cast below requires the host to be MapActivity.
		SimpleStringCallBack searchCallBack_ = new SimpleStringCallBack() {

			@Override
			public void onResultCallBack(String result) {
				callRequestGeoCoding(result);
			}
		};

		((MapActivity) getActivity()).setSearchCallBack(searchCallBack_);

		// Runs last, since showMap looks the MapView up through the activity and needs this
		// fragment's view attached.
		showMap(savedInstanceState);
	}

	/**
	 * MapView needs every lifecycle event forwarded. Start, resume and low-memory go after super;
	 * stop, pause and destroy go before it.
	 */
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (googleMapView != null) {
			googleMapView.onSaveInstanceState(outState);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (googleMapView != null) {
			googleMapView.onStart();
		}
	}

	@Override
	protected void onLocationUpdated() {
		// While the passcode lock is showing, location updates neither move the camera nor start
		// requests.
		if (super.isShowPassCodeLock()) {
			return;
		}
		getLocation();
	}

	@Override
	public void onStop() {
		if (googleMapView != null) {
			googleMapView.onStop();
		}
		super.onStop();
	}

	@Override
	public void onPause() {
		if (googleMapView != null) {
			googleMapView.onPause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (googleMapView != null) {
			googleMapView.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (googleMapView != null) {
			googleMapView.onLowMemory();
		}
	}

	public boolean isSendLocationComplete() {
		return isSendLocationComplete_;
	}

	/**
	 * If Play Services is unavailable, a resolvable error shows the library dialog with request
	 * code 1, and cancelling it finishes the activity. An unresolvable error logs and finishes.
	 * Both paths return without creating the map, but an exception inside this block is only
	 * logged and setup continues.
	 */
	private void showMap(Bundle savedInstanceState) {
		GoogleApiAvailability objGoogleAPIAvailability = GoogleApiAvailability.getInstance();
		int status = objGoogleAPIAvailability
				.isGooglePlayServicesAvailable(mContext);
		if (status != ConnectionResult.SUCCESS) {
			try {
				if (objGoogleAPIAvailability.isUserResolvableError(status)) {
					// Google Play Services 利用可能ダイアログ表示
					DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
						// キャンセルしたときはActivityを終了させる
						public void onCancel(DialogInterface dialog) {
							getActivity().finish();
						}
					};
					Dialog errorDialog = objGoogleAPIAvailability.getErrorDialog(
							getActivity(), status,
							1,
							cancelListener);
					errorDialog.show();
				} else {
					LogUtils.e("Mylog", getClass().getSimpleName() + ":_status@" + status);
					LogUtils.i("Mylog", getClass().getSimpleName() + ":_@"
							+ "this device is not supported.");
					getActivity().finish();
				}
				return;
			} catch (Exception e) {
				LogUtils.e("Mylog", "------------_GooglePlayServiceUtil:"
						+ Log.getStackTraceString(e));
			}
		}
		// Play Services 利用可能
		googleMapView = ((MapView) getActivity().findViewById(R.id.fragment_map_searchmap));
		// MapView.onCreate must be called with the saved state before getMapAsync.
		googleMapView.onCreate(savedInstanceState);
		googleMapView.getMapAsync(this);
	}

	/**
	 * 現在地へマップを移動する
	 */
	private void moveMapNowPlace() {
		// moveMap ignores a null location, so the button does nothing until the context holds a
		// fix.
		moveMap(mHpmContext.getLocation());
	}

	/**
	 * Zero results shows a failure dialog naming the search word, and one result moves there
	 * directly. For several results a menu of full names appears; for example, three matches and a
	 * tap on the second give selectType 1, which is arrayGeoLocationList_.get(1). A negative
	 * selectType is treated as no choice.
	 */
	private void getCodingSuccess(final GeoCodingResultModel result) {
		super.closeLoading();
		isGeoRequesting_ = false;
		arrayGeoLocationList_ = result.getArrayGeoEntityList();
		int listSize = arrayGeoLocationList_.size();
		// 取得エラー
		if (listSize == 0) {
			super.showSimpleDialog(
					getString(R.string.confirm_title_failed_get_geocode),
					getString(R.string.confirm_msg_failed_get_geocode) + "\n\n  " + searchWord_);
		} else if (listSize == 1) {
			// 1個なのでその場所に移動
			moveMapByArrayGeoList(0);
		} else {
			String[] textList;
			int[] textColorList;
			textList = new String[listSize];
			textColorList = new int[listSize];
			int index = 0;
			for (GeoLocationEntity loc : arrayGeoLocationList_) {
				textList[index] = loc.getname_full();
				textColorList[index] = R.color.color_black;
				index++;
			}
			CommonDialogCallBack callback_ = new CommonDialogCallBack() {

				@Override
				public void onResultCallBack(int selectType) {
					if (selectType >= 0) {
						moveMapByArrayGeoList(selectType);
					}
				}
			};
			super.showMenuDialogFromCenter(callback_, textList, textColorList);
		}
	}

	/**
	 * The Location only carries the coordinates parsed from the entity strings. parseDouble throws
	 * on a non-numeric value.
	 */
	private void moveMapByArrayGeoList(int selectType) {
		Location location = new Location("");
		location.setLatitude(Double.parseDouble(arrayGeoLocationList_
				.get(selectType).getlatitude()));
		location.setLongitude(Double.parseDouble(arrayGeoLocationList_
				.get(selectType).getlongitude()));
		moveMap(location);
	}

	/**
	 * Only clears the busy state and logs; the user sees no dialog.
	 */
	private void getCodingAbort(GeoCodingResultModel result) {
		super.closeLoading();
		isGeoRequesting_ = false;
		LogUtils.e("Mylog",
				"★★★★★★★★★★★★★★"
						+ getClass().getSimpleName() + ":getCodingAbort@");
	}

	private void callRequestGeoCoding(String searchWord) {
		// A search arriving while one is pending is dropped, not queued.
		if (isGeoRequesting_) {
			return;
		}
		GeoCodingResultCallBack callback = new GeoCodingResultCallBack() {

			@Override
			public void onRequestResult(GeoCodingResultModel result) {
				// 正常な結果。
				getCodingSuccess(result);
			}

			@Override
			public void onRequestError(GeoCodingResultModel result) {
				// エラー
				getCodingAbort(result);
			}
		};
		// The list is cleared and the flag set before the request, so the result callbacks always
		// see fresh state.
		arrayGeoLocationList_ = new ArrayList<>();
		isGeoRequesting_ = true;
		searchWord_ = searchWord;
		mapVm_.callRequestGeoCoding(callback, searchWord);
		super.showLoading();
	}

	/**
	 * マップ情報を取得する
	 */
	private void getMapLocationData() {
		if (googleMap == null) {
			return;
		}
		// The centre comes from the camera target and the deltas from the visible bounds. For
		// example, a northeast latitude of 35.70 and a southwest latitude of 35.60 give a latitude
		// delta of 0.10.
		CameraPosition cp = googleMap.getCameraPosition();
		mapLocationLatitude_ = cp.target.latitude;
		mapLocationLongitude_ = cp.target.longitude;

		VisibleRegion region = googleMap.getProjection().getVisibleRegion();
		mapLocationLatitudeDelta_ = Math.abs(region.latLngBounds.northeast.latitude - region.latLngBounds.southwest.latitude);
		mapLocationLongitudeDelta_ = Math.abs(region.latLngBounds.southwest.longitude - region.latLngBounds.northeast.longitude);
	}

	/**
	 * 位置情報を取得して、マップを移動する
	 */
	private void getLocation() {
		// GPS位置情報利用OFF
		if (!RuntimePermissionUtils.hasSelfPermissions(getActivity().getApplicationContext(),
				"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")) {
			// Nothing happens when RuntimePermissionUtils reports the location permissions
			// missing.
			return;
		}
		Location location = mHpmContext.getLocation();
		if (googleMap != null) {
			LatLng myLocationPoint;
			if (location != null) {
				myLocationPoint = new LatLng(location.getLatitude(), location.getLongitude());
				// A known fix is written back into the context.
				mHpmContext.setLocationData(location);
			} else {
				// 位置情報が無い場合の初期位置
				myLocationPoint = new LatLng(35.658517, 139.701334);
			}

			// setMyLocationEnabled throws SecurityException without location permission. It is
			// caught so the camera still moves.
			try {
				googleMap.setMyLocationEnabled(true);
			} catch (SecurityException ignored) {
			}
			// The built-in my-location button is hidden; the layout's current-place button calls
			// moveMapNowPlace instead.
			googleMap.getUiSettings().setMyLocationButtonEnabled(false);

			// Moves immediately, without animation, to zoom 15 at the chosen point.
			CameraPosition camera = new CameraPosition.Builder()
					.target(myLocationPoint).zoom(15).build();
			googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(camera));
		}

		if (googleMap == null) {
			return;
		}
		// Type 1 installs the info window adapter before listing so new markers use it. Listing
		// runs after the camera move, so the region sent is the one just set.
		if (mapType_ == 1) {
			googleMap.setInfoWindowAdapter(new MapInfoAdapter());

			callRequestListProfile();
		} else if (mapType_ == 3) {
			// "member_location" must be "lat,lng". For example "35.1,139.2" splits into "35.1" and
			// "139.2", and a missing argument or missing comma throws.
			String member_location = getArguments().getString("member_location");
			String[] member_location_array = member_location.split(",");

			Location memberLoc = new Location("");
			memberLoc.setLatitude(Double.parseDouble(member_location_array[0]));
			memberLoc.setLongitude(Double.parseDouble(member_location_array[1]));

			LatLng memberLoc_latlng = new LatLng(memberLoc.getLatitude(), memberLoc.getLongitude());

			moveMap(memberLoc);
			setMarker(memberLoc_latlng, memberSex_);
		}
	}

	/**
	 * animateCamera with newLatLng changes only the centre and keeps the current zoom.
	 */
	private void moveMap(Location location) {
		if (googleMap == null) {
			return;
		}
		if (location != null) {
			googleMap.animateCamera(CameraUpdateFactory
					.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
		}
	}

	/**
	 * ユーザリスト（マップ上でピン表示）
	 */
	private void callRequestListProfile() {
		// The order matters: set the flag, clear old markers and profiles, show loading, then
		// capture the region that goes into the request.
		if (isRequesting_) {
			return;
		}
		isRequesting_ = true;
		initLists();
		super.showLoading();
		getMapLocationData();

		Requestor.getInstance().list_profile(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(mHpmContext.getUrlResponse(), "list_profile.php"),
				mHpmContext.getDeviceId_2(),
				HpmContext.getSessionToken(),
				ActionTypeListProfile.CODE_NORMAL.getType(),
				"1",
				mHpmContext.getLocationConvertString(),
				String.valueOf(mapLocationLatitude_),
				String.valueOf(mapLocationLongitude_),
				String.valueOf(mapLocationLatitudeDelta_),
				String.valueOf(mapLocationLongitudeDelta_),
				1,
				10,
				"",
				StringUtils.setFieldListJson(ApiSendParameters.PROFILEFIELDS_GET_LIST)
		).enqueue(new APIEvent<ListProfileResponse>() {
			@Override
			public ListProfileResponse doAsyncBeforeCallback() {
				response.successListProfileWork(mHpmContext);
				return response;
			}
			@Override
			public void onSuccess(ListProfileResponse result) {
				listProfileSuccess(result);
			}

			@Override
			public void onFailure(BaseModel result) {
				listProfileAbort(result);
			}
		});
	}

	private void listProfileSuccess(ListProfileResponse result) {
		isRequesting_ = false;
		super.closeLoading();
		arrayListProfile_ = result.profile_list;
		int length = arrayListProfile_.size();
		for (int i = 0; i < length; i++) {
			ListProfileEntity profile = arrayListProfile_.get(i);
			// Profiles with an empty location get no marker, but the index i is still the list
			// index, so titles stay aligned with arrayListProfile_.
			if (profile.getMember_location().equals("")) {
				continue;
			}
			// Splits at the first comma. For example "35.5,139.7" gives substring(0, 4) = "35.5"
			// and substring(5) = "139.7", each parsed as a float.
			LatLng loc = new LatLng(Float.parseFloat(profile.getMember_location().toString().substring(0, profile.getMember_location().indexOf(","))),
					Float.parseFloat(profile.getMember_location().toString().substring(profile.getMember_location().indexOf(",") + 1)));

			setMarker(loc, profile, i);
		}
		// A tap on an info window turns the marker title back into a list index and prepares that
		// profile for browsing.
		googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker clickedMarker) {
				callRequestBrowsProfPrepare(arrayListProfile_.get(Integer.parseInt(clickedMarker.getTitle())));
			}
		});
	}

	private void browsProfPrepareSuccess(RequestResultModel result, ListProfileEntity profileEntity) {
		super.closeLoading();
		isPrepareing_ = false;
		// The profile screen opens only if checkPrepareOrActionResult accepts the prepare result.
		if (super.checkPrepareOrActionResult(result)) {
			super.gotoOtherProfileActivity(profileEntity, true);
		}
	}

	private void browsProfPrepareAbort(BaseModel result) {
		super.closeLoading();
		isPrepareing_ = false;
		super.showSimpleErrorDialog(result);
	}

	/**
	 * Guarded by its own flag, so a prepare can run while other requests are pending.
	 * profileEntity is final so the callback can pass it on.
	 */
	public void callRequestBrowsProfPrepare(final ListProfileEntity profileEntity) {
		if (isPrepareing_) {
			return;
		}
		isPrepareing_ = true;
		super.showLoading();
		Requestor.getInstance().prepare_action(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(mHpmContext.getUrlResponse(), "prepare_action.php"),
				mHpmContext.getDeviceId_2(),
				HpmContext.getSessionToken(),
				mHpmContext.getLocationConvertString(),
				String.valueOf(51),
				profileEntity.getMember_seq_id(),
				"",
				"prof"
		).enqueue(new APIEvent<PrepareActionResponse>() {
			@Override
			public void onSuccess(PrepareActionResponse result) {
				browsProfPrepareSuccess(result.responseParse(), profileEntity);
			}

			@Override
			public void onFailure(BaseModel result) {
				browsProfPrepareAbort(result);
			}
		});
	}

	private void sendLocationSuccess() {
		isRequesting_ = false;
		super.closeLoading();
		// Set before the dialog, so the flag is already true when the dialog's button asks
		// MapActivity to handle back with true.
		isSendLocationComplete_ = true;
		CommonDialogCallBack callback_ = new CommonDialogCallBack() {
			@Override
			public void onResultCallBack(int selectType) {
				((MapActivity) getActivity()).pressBackKeyHandle(true);
			}
		};
		super.showSimpleDialog(getString(R.string.string_complete_send), getString(R.string.confirm_msg_complete_send_location), callback_);
	}

	private void sendLocationAbort(BaseModel result) {
		isRequesting_ = false;
		super.closeLoading();
		super.showSimpleErrorDialog(result);
	}

	/**
	 * 位置送信
	 */
	public void callRequestSendLocation() {
		if (isRequesting_) {
			return;
		}
		isRequesting_ = true;
		// The location sent is the map's current centre, not the device fix, so the user picks it
		// by panning.
		getMapLocationData();
		MessageDetailEntity messageEntity = new MessageDetailEntity();
		messageEntity.setfrom_member_seq_id(mySeqId_);
		messageEntity.setto_member_seq_id(toSeqId_);
		messageEntity.setbillboard_id("");
		messageEntity.setmessage_body(getString(R.string.string_send_location2));
		messageEntity.setattached_photo("");
		messageEntity.setattached_movie("");
		messageEntity.setattached_stamp("");
		// Stored as "lat,lng" using Java's default double-to-string form.
		messageEntity.setattached_location(String.valueOf(mapLocationLatitude_)
				+ "," + String.valueOf(mapLocationLongitude_));
		messageEntity.setattached_sound("");
		messageEntity.setattached_fixed_phrase("");

		super.showLoading();
		Requestor.getInstance().send_message(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(mHpmContext.getUrlResponse(), "send_message.php"),
				mHpmContext.getDeviceId_2(),
				HpmContext.getSessionToken(),
				mHpmContext.getLocationConvertString(),
				JsonUtils.getSendMessageJson(messageEntity, false, false).toString(),
				0, "0", "0", "", ""
		).enqueue(new APIEvent<SendMessageResponse>() {
			@Override
			public SendMessageResponse doAsyncBeforeCallback() {
				response.sendMessageSuccessWork(mHpmContext);
				return response;
			}
			@Override
			public void onSuccess(SendMessageResponse result) {
				sendLocationSuccess();
			}
			@Override
			public void onFailure(BaseModel result) {
				sendLocationAbort(result);
			}
		});
	}

	private void gotoSearchConditionEditActivity() {
		Intent intent = new Intent(getActivity().getApplicationContext(),
				SearchConditionActivity.class);
		// Opens the search condition screen with request code 604 and a slide-in transition.
		super.callStartActivitySlideInTransition(
				intent,
				604
		);
	}

	private void listProfileAbort(BaseModel result) {
		isRequesting_ = false;
		super.closeLoading();
		super.showSimpleErrorDialog(result);
	}

	public void onResume() {
		super.onResume();
		if (googleMapView != null) {
			googleMapView.onResume();
		}
	}

	/**
	 * Looks up the best enabled provider for coarse, low-power, no-cost criteria. getBestProvider
	 * can return null when none matches.
	 */
	private void mapInit() {
		googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

		_locMgr = (LocationManager) getActivity().getSystemService(
				Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();

		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		criteria.setAltitudeRequired(false);
		criteria.setSpeedRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(false);

		_locPrv = _locMgr.getBestProvider(criteria, true);
	}

	/**
	 * マーカーを設定する
	 */
	private void setMarker(LatLng latlng, ProfileEntity entity) {
		BitmapDescriptor bitmapDescriptor;
		if (entity.getMember_sex().equals("1")) {
			bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.map_pin_m);
		} else {
			bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.map_pin_w);
		}
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(latlng);
		markerOptions.icon(bitmapDescriptor);
		markerOptions.title(entity.getMember_seq_id());
		markerOptions.snippet((latlng).toString());
		markerList_.add(googleMap.addMarker(markerOptions));
	}

	/**
	 * The title holds the list index as text; MapInfoAdapter and the click listener parse it back
	 * with Integer.parseInt.
	 */
	private void setMarker(LatLng latlng, ListProfileEntity entity, int index) {
		BitmapDescriptor bitmapDescriptor;
		if (entity.getMember_sex().equals("1")) {
			bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.map_pin_m);
		} else {
			bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.map_pin_w);
		}
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(latlng);
		markerOptions.icon(bitmapDescriptor);
		markerOptions.title(String.valueOf(index));
		markerOptions.snippet((latlng).toString());
		markerList_.add(googleMap.addMarker(markerOptions));
	}

	/**
	 * Used for the single pin of type 3. It has no title and is not added to markerList_, so
	 * removeMarkers does not remove it.
	 */
	private void setMarker(LatLng latlng,String member_sex) {
		BitmapDescriptor bitmapDescriptor;
		if (member_sex.equals("1")) {
			bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.map_pin_m);
		} else {
			bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.map_pin_w);
		}
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(latlng);
		markerOptions.icon(bitmapDescriptor);
		googleMap.addMarker(markerOptions);
	}

	/**
	 * マップ情報を定義する
	 */
	private class MapInfoAdapter implements GoogleMap.InfoWindowAdapter {
		private final View infoView_;
		private LruCache<String, Bitmap> profileThumbnailCache_;
		private String selfSeqNo_;
		private String lastMarkerId_;

		/**
		 * Built on the UI thread from getLocation. It reads the shared thumbnail cache and the
		 * user's own id once.
		 */
		public MapInfoAdapter() {
			infoView_ = getActivity().getLayoutInflater().inflate(
					R.layout.mapinfo_profile, null);
			profileThumbnailCache_ = ImageCache.getInstance().getLruCacheProfileThumbnail();
			selfSeqNo_ = mHpmContext.getSeqId();
		}

		/**
		 * Because this always returns a view, the map library never asks getInfoContents for these
		 * markers. setImage is its only caller.
		 */
		public View getInfoWindow(Marker marker) {
			render(marker, infoView_);
			return infoView_;
		}

		/**
		 * Showing the window again for the last rendered marker makes the map redraw the view with
		 * the new bitmap. It returns null because the full window comes from getInfoWindow.
		 */
		public View getInfoContents(Marker marker) {
			if (marker.getId().equals(lastMarkerId_)) {
				marker.showInfoWindow();
			}
			return null;
		}

		private void render(final Marker marker, View view) {
			if (marker.getId().equals(lastMarkerId_)) {
				return;
			}
			lastMarkerId_ = marker.getId();
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.mapinfo_profile_frame_other);
			TextView tvName = (TextView) view.findViewById(R.id.mapinfo_profile_tv_name);
			TextView tvComment = (TextView) view.findViewById(R.id.mapinfo_profile_tv_comment);
			ImageView ivThumbnail = (ImageView) view.findViewById(R.id.mapinfo_profile_iv_thumbnail);
			ImageView ivArrow = (ImageView) view.findViewById(R.id.mapinfo_profile_iv_arrow);
			ivArrow.setColorFilter(getResources().getColor(R.color.color_blue_1));
			// 自分自身であれば表示しない
			if (arrayListProfile_.get(Integer.parseInt(marker.getTitle())).getMember_seq_id().equals(selfSeqNo_)) {
				layout.setVisibility(View.GONE);
			} else {
				layout.setVisibility(View.VISIBLE);
				final ListProfileEntity item = arrayListProfile_.get(Integer.parseInt(marker.getTitle()));
				tvName.setText(item.getMember_nickname());
				tvComment.setText(item.getMember_comment());

				int color;
				Drawable d;
				// Sex "1" gets the first colour and the male avatar, "2" the second colour and the
				// female avatar, and anything else black with the female avatar.
				if (item.getMember_sex().equals("1")) {
					color = Color.parseColor("#4f74ff");
					d = mContext.getResources().getDrawable(R.drawable.avatar_male_d);
				} else if (item.getMember_sex().equals("2")) {
					color = Color.parseColor("#ff6ca3");
					d = mContext.getResources().getDrawable(R.drawable.avatar_female_d);
				} else {
					color = Color.parseColor("#000000");
					d = mContext.getResources().getDrawable(R.drawable.avatar_female_d);
				}
				tvName.setTextColor(color);
				ivThumbnail.setImageDrawable(d);
				// The tag lets setImage find this ImageView later. Once another marker is rendered
				// the tag changes, so a late download for the old member finds no view.
				ivThumbnail.setTag(item.getMember_seq_id());
				final Bundle workBundle = new Bundle();
				workBundle.putString("download_url",
						item.getMember_thumbnail());
				workBundle.putString("member_seq_id",
						item.getMember_seq_id());
				// The loader id is the member id parsed as an int, so a non-numeric id throws.
				// forceLoad starts the download, and the loader is destroyed when it finishes so a
				// later render with the same id starts a new one.
				thumbnailLoaderManager_.initLoader(
						Integer.parseInt(item.getMember_seq_id()), workBundle,
						new LoaderManager.LoaderCallbacks<Bitmap>() {
							@Override
							public Loader<Bitmap> onCreateLoader(int id, Bundle args) {
								return new ImageDownLoadRequest(mContext, args, profileThumbnailCache_);
							}
							@Override
							public void onLoadFinished(Loader<Bitmap> loader, Bitmap data) {
								setImage(data, item.getMember_seq_id(), marker);
								thumbnailLoaderManager_.destroyLoader(loader.getId());
							}
							@Override
							public void onLoaderReset(Loader<Bitmap> loader) {
								LogUtils.i("Mylog", getClass().getSimpleName()
										+ "******************:getView-onLoaderReset@"
										+ item.getMember_seq_id());
							}
						}).forceLoad();
			}
		}

		private void setImage(Bitmap data, String member_seq_id,
                              Marker marker) {
			// A failed download (null bitmap) leaves the placeholder avatar in place.
			if (data == null) {
				return;
			}

			ImageView ivThumbnail_ = (ImageView) infoView_.findViewWithTag(member_seq_id);
			if (ivThumbnail_ == null) {
				// 取得しようとしたViewは、もう既に廃棄されている。
				return;
			}
			ivThumbnail_.setImageBitmap(data);
			// Triggers the redraw through getInfoContents, which works only while this marker is
			// still the last one rendered.
			getInfoContents(marker);
		}

		private class ViewHolder {
			private ImageView ivThumbnail_;
			private TextView tvName_;
			private TextView tvComment;
		}
	}

	@Override
	public void onConnectionSuspended(int i) {
	}

	/**
	 * マップの準備が出来たら呼ばれる
	 *
	 * @param googleMap
	 */
	@Override
	public void onMapReady(GoogleMap googleMap) {
		// GoogleMapsを確保
		this.googleMap = googleMap;
		// Location updates that arrive before this point do nothing, because getLocation and
		// moveMap return while googleMap is null.
		setUpMap();
	}

	/**
	 * Google Mapを設定する
	 */
	public void setUpMap() {
		// Without location permission the map keeps its default settings.
		if (!RuntimePermissionUtils.hasSelfPermissions(getActivity().getApplicationContext(),
				"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")) {
			return;
		}
		// ハイブリッドマップ
		googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
		try {
			googleMap.setMyLocationEnabled(true);
		} catch (SecurityException ignored){
		}

		// マップタイプ変更
		googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
		googleMap.setMyLocationEnabled(true);
		googleMap.setTrafficEnabled(true);
		googleMap.setIndoorEnabled(true);
		googleMap.setBuildingsEnabled(true);
		googleMap.getUiSettings().setZoomControlsEnabled(true);
	}
}
