/*
 * Abstract tab fragment that finds the device location through Google Play services and reports it
 * to a shared context, to an optional one-shot callback and to a subclass hook. onStart connects a
 * GoogleApiClient, and its onConnected starts getLastLocation. That method checks the device
 * location settings, then the runtime permissions, then reads the fused provider's last known
 * location, falling back to one location update and one retry when none is cached. Most outcomes
 * end in setLocationData, which stores the location or null in HpmContext, fires the callback at
 * most once and then calls onLocationUpdated. Permission answers are saved in a holder and handled
 * only in onResume, while a settings dialog result comes back through onActivityResult and
 * reconnects.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.LocationResultCallBack;
import jp.co.elvirel.happymailapp.common.PermissionResultHolder;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.constants.RequestPermissionCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.RuntimePermissionUtils;

/**
 * Subclasses supply the view through initView and react to every reported outcome through
 * onLocationUpdated; onActivityCreated must build the clients before onStart, because connecting
 * does nothing while the client is null.
 */
public abstract class UpdateLocationTabFragment extends BaseTabFragment implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Cached in onActivityCreated; it scopes the settings-check listeners and hosts the resolution
     * dialog.
     */
    private Activity mActivity;

    /**
     * This client only triggers lookups: each connection runs onConnected, while the actual
     * reading goes through the fused provider client.
     */
    private GoogleApiClient mLocationClient;
    /**
     * One-shot receiver set by the public locationClientConnect(int, callback); setLocationData
     * clears it after one dispatch.
     */
    private LocationResultCallBack mLocationResultCallBack;

    private FusedLocationProviderClient mFusedLocationClient;
    private SettingsClient mSettingsClient;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    private LocationCallback mLocationCallback;
    private Location mCurrentLocation;
    /**
     * Stored as a String so that null means no one-shot override; it is parsed back in
     * getRequestLocationPermissionType and cleared by setLocationData.
     */
    private String mRequestOncePermissionType;
    /**
     * Non-null only while a permission request is outstanding: created just before
     * requestPermissions, filled by onRequestPermissionsResult, consumed and cleared in onResume.
     */
    private PermissionResultHolder mPermissionResultHolder;

    /**
     * Intervals in milliseconds, so 10000 is 10 s and 5000 is 5 s.
     */
    private final long HIGH_ACCURACY_INTERVAL = 10000;
    private final long HIGH_ACCURACY_FAST_INTERVAL = 5000;
    private final long BALANCED_POWER_ACCURACY_INTERVAL = 10000;

    private final long BALANCED_POWER_ACCURACY_FAST_INTERVAL = 5000;

    /**
     * Result codes that select which LocationResultCallBack method setLocationData calls.
     */
    private final int CONNECTION_RESULT = 0;
    private final int PERMISSION_ERROR = 1;
    private final int LOCATION_DISABLED = 2;

    /**
     * Default permission behaviour; 0 means no permission request is made.
     */
    private int mRequestPermissionType = 0;

    public UpdateLocationTabFragment() {
    }

    /**
     * Final so that every subclass builds its view only through initView.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        return initView(inflater, container, savedInstanceState);
    }

    protected abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mActivity = getActivity();
        // Clears any one-shot override and callback left from an earlier activity.
        this.mRequestOncePermissionType = null;
        this.mLocationResultCallBack = null;


        mLocationClient = new GoogleApiClient.Builder(mActivity)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();


        mFusedLocationClient =
                LocationServices.getFusedLocationProviderClient(mActivity.getApplicationContext());
        mSettingsClient =
                LocationServices.getSettingsClient(mActivity.getApplicationContext());

        // Mode 1 gives balanced power priority; this request only feeds the settings check built
        // below, and the actual updates use their own request.
        mLocationRequest = createLocationRequest(1);
        mLocationRequest.setInterval(HIGH_ACCURACY_INTERVAL);
        mLocationRequest.setFastestInterval(HIGH_ACCURACY_FAST_INTERVAL);

        LogUtils.e("Mylog", getClass().getSimpleName() + ":onActivityCreated@ 111");
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .setAlwaysShow(true)
                .addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
        LogUtils.e("Mylog", getClass().getSimpleName() + ":onActivityCreated@  222");
    }

    @Override
    public void onConnected(Bundle arg0) {
        LogUtils.i("Mylog", getClass().getSimpleName() + ":onConnected@");
        // Uses the effective permission type, the one-shot override or the default, and passes
        // isRetry false so one fallback update is allowed.
        getLastLocation(getRequestLocationPermissionType(), false);

    }


    @Override
    public void onConnectionFailed(ConnectionResult arg0) {
        LogUtils.i("Mylog", getClass().getSimpleName() + ":onConnectionFailed@");
        // A failed connection is reported as CONNECTION_RESULT with a null location, so a callback
        // receives onResult(null) rather than an error method.
        setLocationData(null, CONNECTION_RESULT);
    }


    @Override
    public void onStart() {
        super.onStart();
        LogUtils.e("Mylog", getClass().getSimpleName() + ":onStart@");
        // Connect the client.
        locationClientConnect();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The permission answer is handled here rather than in onRequestPermissionsResult; the
        // holder is cleared before processing so a later resume does not replay it.
        if (isRequestPermission()) {
            if (this.mPermissionResultHolder != null) {
                PermissionResultHolder holder = this.mPermissionResultHolder;
                this.mPermissionResultHolder = null;
                onPermissionsResult(holder);
            }
        }
    }

    public void onStop() {
        super.onStop();

        // Disconnect the client.
        locationClientDisconnect();
        // Removes a still-pending fallback update so its callback cannot run after the fragment
        // stops.
        if (mFusedLocationClient != null && mLocationCallback != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
            mLocationCallback = null;
        }
    }


    /**
     * 地理情報を受け取る
     *
     * @param location
     * @param resultCode
     */
    private void setLocationData(Location location, int resultCode) {
        // Ending a lookup drops the one-shot override, so later lookups use mRequestPermissionType
        // again.
        if (this.mRequestOncePermissionType != null) {
            this.mRequestOncePermissionType = null;
        }
        // The shared context is updated on every outcome, so a failure overwrites any earlier
        // stored location with null.
        HpmContext.getInstance().setLocationData(location);
        if (this.mLocationResultCallBack != null) {
            // A result code outside these three cases makes no call, but the callback is still
            // cleared below.
            switch (resultCode) {
                case CONNECTION_RESULT:
                    this.mLocationResultCallBack.onResult(location);
                    break;
                case PERMISSION_ERROR:
                    this.mLocationResultCallBack.onPermissionError();
                    break;
                case LOCATION_DISABLED:
                    this.mLocationResultCallBack.onLocationDisabled();
                    break;
            }
            this.mLocationResultCallBack = null;
        }
        // Runs on every outcome, whether or not a callback was registered.
        onLocationUpdated();
    }

    protected abstract void onLocationUpdated();

    /**
     * Locationのパーミッション許可の種類を設定する
     * 0は要求しない。1以上は許可を要求する。2は拒否されたらダイアログを表示する
     *
     * @param requestPermissionType
     */
    public void setRequestLocationPermissionType(int requestPermissionType) {
        this.mRequestPermissionType = requestPermissionType;
    }

    /**
     * Example: after locationClientConnect(2, cb) this returns 2 until setLocationData clears the
     * override, then falls back to mRequestPermissionType.
     */
    private int getRequestLocationPermissionType() {
        if (this.mRequestOncePermissionType != null) {
            return Integer.parseInt(mRequestOncePermissionType);
        } else {
            return this.mRequestPermissionType;
        }
    }

    /**
     * 1回限りLocationの初期化取得を行う
     *
     * @param requestPermissionType
     * @param locationResultCallBack
     */
    public void locationClientConnect(int requestPermissionType,
                                      LocationResultCallBack locationResultCallBack) {
        // A one-shot callback still pending from an earlier call is replaced here without being
        // called.
        this.mRequestOncePermissionType = String.valueOf(requestPermissionType);
        this.mLocationResultCallBack = locationResultCallBack;
        locationClientConnect();
    }

    private void locationClientConnect() {
        // Disconnecting first makes an already connected client connect anew, so onConnected runs
        // again and a new lookup starts.
        if (mLocationClient != null) {
            locationClientDisconnect();
            mLocationClient.connect();
        }

    }

    private void locationClientDisconnect() {
        if (mLocationClient != null) {
            if (mLocationClient.isConnected()) {
                mLocationClient.disconnect();
            }
        }
    }

    /**
     * Maps 0 to high accuracy, 1 to balanced power, 2 to low power and any other value to no
     * power.
     */
    private LocationRequest createLocationRequest(int locationMode) {
        LocationRequest mLocationRequest = new LocationRequest();

        if (locationMode == 0) {
            mLocationRequest
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        } else if (locationMode == 1) {
            mLocationRequest.setPriority(
                    LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        } else if (locationMode == 2) {
            mLocationRequest
                    .setPriority(LocationRequest.PRIORITY_LOW_POWER);
        } else {
            mLocationRequest
                    .setPriority(LocationRequest.PRIORITY_NO_POWER);
        }

        return mLocationRequest;
    }

    /**
     * 位置情報を取得する。取得できなければ位置情報の更新をリクエストする
     */
    @SuppressWarnings("MissingPermission")
    public void getLastLocation(final int requestPermissionType, final boolean isRetry) {
        LogUtils.d("Mylog", this.getClass().getSimpleName() + ":" + "getLastLocation@");
        LogUtils.e("検証", "getLastLocation = " + requestPermissionType);
        // 端末のロケーション設定
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(mActivity, new OnSuccessListener<LocationSettingsResponse>() {

                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        // On Android 6 and later, when the permission utility reports the location
                        // permissions as not held, no location is read in this pass.
                        if (isUpperOs6() &&
                                !RuntimePermissionUtils
                                        .hasSelfPermissions(
                                                mActivity.getApplicationContext(),
                                                Manifest.permission.ACCESS_FINE_LOCATION,
                                                Manifest.permission.ACCESS_COARSE_LOCATION)) {

                            // Any type above NONE asks the user; the holder is created first so
                            // the answer is recorded, and onResume then reconnects on grant or
                            // reports an error.
                            if (requestPermissionType > RequestPermissionCodeConstants.REQUEST_LOCATION_PERMISSION_TYPE_NONE) {
                                mPermissionResultHolder = new PermissionResultHolder();
                                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.ACCESS_COARSE_LOCATION}, RequestPermissionCodeConstants.PERMISSION_CODE_LOCATION);
                            } else {
                                // With type NONE the missing permission is reported at once as
                                // PERMISSION_ERROR.
                                setLocationData(null, PERMISSION_ERROR);
                            }
                            // Stops this pass; the lookup restarts only after the permission
                            // answer is handled.
                            return;
                        }

                        try {
                            LogUtils.d("Mylog", getClass().getSimpleName() + ":" + "getLastLocation@ setting onSuccess()");
                            mFusedLocationClient.getLastLocation()
                                    .addOnSuccessListener(new OnSuccessListener<Location>() {
                                        @Override
                                        public void onSuccess(Location location) {
                                            // A null last location, for example when nothing is
                                            // cached, leads to one live update request instead of
                                            // a result.
                                            if (location != null) {
                                                mCurrentLocation = location;
                                                LogUtils.d("Mylog", getClass().getSimpleName() + ":" + "getLastLocation@ mCurrentLocation = " + mCurrentLocation);
                                                setLocationData(mCurrentLocation, CONNECTION_RESULT);
                                            } else {
                                                reqeustUpdateLocation(requestPermissionType, isRetry);
                                            }
                                        }
                                    });
                        } catch (SecurityException e) {
                            // Exceptions here are reported as CONNECTION_RESULT with null, not as
                            // a permission error.
                            setLocationData(null, CONNECTION_RESULT);
                        } catch (Exception e) {
                            setLocationData(null, CONNECTION_RESULT);
                        }

                    }
                })
                .addOnFailureListener(mActivity, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // The cast assumes the settings client fails with an ApiException.
                        int statusCode = ((ApiException) e).getStatusCode();
                        LogUtils.d("Mylog", getClass().getSimpleName() + ":" + "getLastLocation@ setting onFailure() statusCode = " + statusCode);
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                LogUtils.e("Mylog", getClass().getSimpleName() + ":" + "getLastLocation@ setting RESOLUTION_REQUIRED");
                                LogUtils.e("検証", "getLastLocation 33333 = " + requestPermissionType);
                                // With type NONE no settings dialog is shown and a null location
                                // is reported at once.
                                if (requestPermissionType == RequestPermissionCodeConstants.REQUEST_LOCATION_PERMISSION_TYPE_NONE) {
                                    setLocationData(null, CONNECTION_RESULT);
                                } else {
                                    try {
                                        // Show the dialog by calling startResolutionForResult(),
                                        // and check the result in onActivityResult().
                                        ResolvableApiException rae = (ResolvableApiException) e;
                                        // The user's choice returns through onActivityResult with
                                        // REQUEST_CODE_LOCATION_CHECK_SETTINGS.
                                        rae.startResolutionForResult(mActivity, RequestCodeConstants.REQUEST_CODE_LOCATION_CHECK_SETTINGS);
                                    } catch (IntentSender.SendIntentException sie) {
                                        LogUtils.e("Mylog", "PendingIntent unable to execute request.");
                                        setLocationData(null, CONNECTION_RESULT);
                                    } catch (Exception ex) {
                                        setLocationData(null, CONNECTION_RESULT);
                                    }
                                }
                                break;
                            // Settings that cannot be changed are reported as null; other status
                            // codes match no case and report nothing, so a pending callback stays
                            // registered.
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                setLocationData(null, CONNECTION_RESULT);
                                LogUtils.e("Mylog", getClass().getSimpleName() + ":" +
                                        "getLastLocation@ setting SETTINGS_CHANGE_UNAVAILABLE");
                        }
                    }
                });
    }

    /**
     * Trace: isRetry false starts an update; its first result removes the callback, ignores the
     * delivered location and rereads the last location with isRetry true; if that is still null,
     * this runs again and the next result reports null, so at most two updates are made.
     */
    void reqeustUpdateLocation(final int requestPermissionType, final boolean isRetry) {

        try {
            LocationRequest request = LocationRequest.create();
            request.setInterval(HIGH_ACCURACY_INTERVAL);
            request.setFastestInterval(HIGH_ACCURACY_FAST_INTERVAL);
            // Balanced power priority with 10 s and 5 s intervals; only the first delivered result
            // is used.
            request.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            // BALANCED_POWER_ACCURACY  とりあえずバランス案

            LocationCallback locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    mFusedLocationClient.removeLocationUpdates(this);
                    if (!isRetry)
                        getLastLocation(requestPermissionType, true);
                    else setLocationData(null, CONNECTION_RESULT);
                }
            };

            // Kept so that onStop can remove the update if it is still pending.
            mLocationCallback = locationCallback;
            mFusedLocationClient.requestLocationUpdates(
                    request,
                    locationCallback,
                    null /* Looper */);
        } catch (SecurityException ex) {
            setLocationData(null, CONNECTION_RESULT);
        } catch (Exception ex) {
            setLocationData(null, CONNECTION_RESULT);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtils.v("Mylog", getClass().getSimpleName() + " UpdateLocationFragment:_onActivityResult@:");
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the settings-resolution code is handled: RESULT_OK reconnects and restarts the
        // whole lookup, and any other result reports LOCATION_DISABLED.
        switch (requestCode) {
            case RequestCodeConstants.REQUEST_CODE_LOCATION_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // All required changes were successfully made
                        locationClientConnect();
                        break;
                    default:
                        setLocationData(null, LOCATION_DISABLED);
                        break;
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are recorded only while this fragment has a request outstanding; processing
        // waits for onResume.
        if (this.mPermissionResultHolder != null) {
            this.mPermissionResultHolder.setResultParams(requestCode, permissions, grantResults);
        }
    }

    private void onPermissionsResult(PermissionResultHolder permissionResultHolder) {
        if (permissionResultHolder == null) {
            return;
        }
        int requestCode = permissionResultHolder.getRequestCode();
        LogUtils.d("Mylog", getClass().getSimpleName() + " --- onPermissionsResult パーミッション要求 "
                + "LocationFragment経由 requestCode = " + requestCode);
        if (requestCode == RequestPermissionCodeConstants.PERMISSION_CODE_LOCATION) {
            // An empty grant array, as from a cancelled request, counts as a denial.
            if (permissionResultHolder.getGrantResults().length > 0
                    && RuntimePermissionUtils.checkGrantResults(mActivity.getApplicationContext(),
                    permissionResultHolder.getPermissions(), permissionResultHolder.getGrantResults())) {
                // On grant, reconnecting restarts the full lookup, including the settings check.
                locationClientConnect();
            } else {
                // Only the HIGH type shows an explanatory dialog first; the message has the app
                // name substituted in, and any button then reports PERMISSION_ERROR.
                if(getRequestLocationPermissionType() == RequestPermissionCodeConstants.REQUEST_LOCATION_PERMISSION_TYPE_HIGH) {
                    CommonDialogCallBack dialogCallBack = new CommonDialogCallBack() {
                        @Override
                        public void onResultCallBack(int buttonNo) {
                            setLocationData(null, PERMISSION_ERROR);
                        }
                    };
                    this.showSimpleDialog(
                            HpmContext.getInstance().getResources().getString(R.string.confirm_title_need_permission),
                            HpmContext.getInstance().getResources().getString(R.string.confirm_msg_need_permission_location)
                                    .replace(
                                            HpmContext.getInstance().getResources().getString(R.string.replace_from_string_appname),
                                            HpmContext.getInstance().getResources().getString(R.string.app_name)
                                    ),
                            dialogCallBack);
                } else {
                    // Other types report the denial at once.
                    setLocationData(null, PERMISSION_ERROR);
                }
            }
        }
    }
}
