/*
 * Fetches the device location for subclass fragments and passes each outcome to a shared context
 * and to an optional one-shot callback. onStart reconnects the GoogleApiClient, and its
 * onConnected callback runs getLastLocation. getLastLocation checks location settings, then
 * runtime permissions, then reads the last known fused location. If no cached location exists,
 * reqeustUpdateLocation waits for one update and retries once. A settings dialog returns through
 * onActivityResult, and permission results are stored by onRequestPermissionsResult and handled in
 * onResume; each outcome that is reported goes through setLocationData, which clears the one-shot
 * state and calls onLocationUpdated.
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
 * 現在地の更新通知を行うフラグメントの抽象クラス。
 */
public abstract class UpdateLocationFragment extends BaseFragment implements GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener{

    /**
     * Each connect of this client triggers onConnected and so one getLastLocation call;
     * locationClientConnect and locationClientDisconnect are the only places that drive it.
     */
    private GoogleApiClient mLocationClient;
    private LocationRequest mLocationRequest;

    /**
     * Built once in onActivityCreated from mLocationRequest and reused by every settings check in
     * getLastLocation.
     */
    private LocationSettingsRequest mLocationSettingsRequest;

    private final long HIGH_ACCURACY_INTERVAL = 1000 * 10;
    private final long HIGH_ACCURACY_FAST_INTERVAL = 1000 * 5;

    /**
     * 1000 * 10 ms gives a 10 s interval and 1000 * 5 ms a 5 s fastest interval; this pair is
     * applied both to mLocationRequest and to the one-off request in reqeustUpdateLocation.
     */
    private final long BALANCED_POWER_ACCURACY_INTERVAL = 1000 * 10;
    private final long BALANCED_POWER_ACCURACY_FAST_INTERVAL = 1000 * 5;

    // ロケーション精度リクエストの結果を示す
    private final int CONNECTION_RESULT = 0;
    /**
     * Result codes passed to setLocationData that choose which method of mLocationResultCallBack
     * runs; CONNECTION_RESULT covers success and most failures, the latter with a null location.
     */
    private final int PERMISSION_ERROR  = 1;
    private final int LOCATION_DISABLED = 2;

    /**
     * One-shot listener set by the public locationClientConnect overload; setLocationData invokes
     * it at most once and then nulls it.
     */
    private LocationResultCallBack mLocationResultCallBack;

    /**
     * Request type used whenever no one-shot type is pending; 0 until
     * setRequestLocationPermissionType is called.
     */
    private int mRequestPermissionType = 0;
    /**
     * String form of the type given to locationClientConnect(int, ...); null means nothing
     * pending, and a non-null value takes precedence in getRequestLocationPermissionType.
     */
    private String mRequestOncePermissionType;

    //パーミッション要求の結果をonResumeまで保持するResultHolder
    private PermissionResultHolder mPermissionResultHolder;

    /**
     * Cached in onActivityCreated and used as context and as listener host for the settings tasks,
     * so lookups assume onActivityCreated has run.
     */
    private Activity mActivity;

    protected abstract View initView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState);
    protected abstract void onLocationUpdated();

    private Location mCurrentLocation;
    private FusedLocationProviderClient mFusedLocationClient;
    private SettingsClient mSettingsClient;
    /**
     * Callback of the pending one-off update, kept so onStop or a newer request can unregister it.
     */
    private LocationCallback mLocationCallback;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Declared final, so subclasses supply their view only through initView.
        return initView(inflater,container,savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mActivity = getActivity();

        // Clears one-shot state so results before the next locationClientConnect(int, ...) call
        // reach only onLocationUpdated.
        mRequestOncePermissionType = null;
        mLocationResultCallBack = null;

        // Registers this fragment for both connection callbacks; the connection itself is started
        // in onStart.
        mLocationClient = new GoogleApiClient.Builder(mActivity).addApi(LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();

        //위치를 받기 위함
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mActivity.getApplicationContext());

        //위치 설정값을 체크하기 위함
        mSettingsClient = LocationServices.getSettingsClient(mActivity.getApplicationContext());

        // Argument 1 selects PRIORITY_BALANCED_POWER_ACCURACY in createLocationRequest; the next
        // two lines then set the 10 s and 5 s intervals.
        mLocationRequest = createLocationRequest(1);

        mLocationRequest.setInterval(BALANCED_POWER_ACCURACY_INTERVAL);
        mLocationRequest.setFastestInterval(BALANCED_POWER_ACCURACY_FAST_INTERVAL);

        /// GPS 설정상태 체크 시작
        LogUtils.e("Mylog",getClass().getSimpleName() + ":onActivityCreated@ 111");
        mLocationSettingsRequest = new LocationSettingsRequest.Builder().setAlwaysShow(true).addLocationRequest(mLocationRequest).build();
        /// GPS 설정상태 체크 끝

        LogUtils.e("Mylog",getClass().getSimpleName() + ":onActivityCreated@  222");


    }

    //-----------------------------------------/
    //region:BaseFragmentLifeCycle
    //-----------------------------------------/

    @Override
    public void onConnected(Bundle connectionHint) {
        LogUtils.i("Mylog",getClass().getSimpleName() + ":onConnected@");
        // Each successful connection starts a lookup with the one-shot type if pending, else the
        // persistent type; isRetry false allows one update-and-retry cycle.
        getLastLocation(getRequestLocationPermissionType(),false);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        LogUtils.i("Mylog",getClass().getSimpleName() + ":onConnectionFailed@");
        // A failed connection is reported as CONNECTION_RESULT with a null location, so the
        // callback's onResult receives null.
        setLocationData(null,CONNECTION_RESULT);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.e("Mylog",getClass().getSimpleName() + ":onStart@");
        // Reconnecting on every start means each return to the foreground runs a fresh lookup.
        locationClientConnect();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Permission results are handled here, not in onRequestPermissionsResult, and only once
        // isRequestPermission() is true; the field is cleared first so the same result is handled
        // once.
        if(isRequestPermission() && mPermissionResultHolder != null) {
            PermissionResultHolder permissionResultHolder = mPermissionResultHolder;
            mPermissionResultHolder = null;
            onPermissionsResult(permissionResultHolder);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters a pending one-off update before disconnecting, so its callback cannot run
        // after the fragment stops.
        if(mLocationCallback != null){
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
            mLocationCallback = null;
        }
        locationClientDisconnect();
    }

    //-----------------------------------------/
    //endregion
    //-----------------------------------------/

    //-----------------------------------------/
    //region:PrivateMethod
    //-----------------------------------------/

    private void setLocationData(Location location,int resultType){
        // Ends the one-shot request, so later lookups fall back to mRequestPermissionType.
        if(mRequestOncePermissionType != null) {
            mRequestOncePermissionType = null;
        }

        // The shared context receives every outcome, including null on failure.
        HpmContext.getInstance().setLocationData(location);
        if(mLocationResultCallBack != null){
            switch (resultType){
                case CONNECTION_RESULT:
                    mLocationResultCallBack.onResult(location);
                    break;
                case PERMISSION_ERROR:
                    mLocationResultCallBack.onPermissionError();
                    break;
                case LOCATION_DISABLED:
                    mLocationResultCallBack.onLocationDisabled();
                    break;
                default:
                    break;
            }

            // The callback is dropped after one delivery; later results reach only
            // onLocationUpdated.
            mLocationResultCallBack = null;

        }
        // Runs for every outcome, success or failure, whether or not a callback was set.
        onLocationUpdated();
    }

    public void setRequestLocationPermissionType(int permissionType){
        mRequestPermissionType = permissionType;
    }

    /**
     * Example: after locationClientConnect(2, cb) this returns 2 until setLocationData clears the
     * one-shot value, then returns mRequestPermissionType.
     */
    private int getRequestLocationPermissionType(){
        int requestType = 0;
        if(mRequestOncePermissionType != null){
            requestType = Integer.parseInt(mRequestOncePermissionType);
        }else{
            requestType = mRequestPermissionType;
        }
        return requestType;
    }

    /**
     * Stores the type and callback, then reconnects; the answer arrives later through
     * setLocationData. Calling again before that replaces the earlier callback, which then never
     * runs.
     */
    public void locationClientConnect(int permissionType,LocationResultCallBack locationResultCallBack){
        mRequestOncePermissionType = String.valueOf(permissionType);
        mLocationResultCallBack = locationResultCallBack;
        locationClientConnect();
    }

    /**
     * Disconnecting first makes an already connected client go through onConnected again, so a
     * fresh lookup runs.
     */
    private void locationClientConnect(){
        if(mLocationClient != null){
            locationClientDisconnect();
            mLocationClient.connect();
        }
    }

    private void locationClientDisconnect(){
        if(mLocationClient != null && mLocationClient.isConnected()){
            mLocationClient.disconnect();
        }
    }

    /**
     * Maps 0 to high accuracy, 1 to balanced, 2 to low power and any other value to no power.
     */
    private LocationRequest createLocationRequest(int pargeType) {
        LocationRequest mLocationRequest = new LocationRequest();
        // Be sure to use the appropriate priority for your use case
        if(pargeType == 0){
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        }else if(pargeType == 1){
            mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        }else if(pargeType == 2){
            mLocationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
        }else{
            mLocationRequest.setPriority(LocationRequest.PRIORITY_NO_POWER);
        }

        return mLocationRequest;
    }

    /**
     * Each branch either ends in setLocationData or hands off to a settings dialog, a permission
     * request or a pending update whose result restarts or finishes the lookup.
     */
    public void getLastLocation(final int requestPermissionType, final boolean isRetry) {

        LogUtils.d("Mylog",getClass().getSimpleName() + ":getLastLocation@requestPermissionType = " + requestPermissionType);

        mSettingsClient
                .checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(mActivity, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        // OSバージョン判定&パーミッション許可チェック
                        if (isUpperOs6()) {
                            if (!RuntimePermissionUtils.hasSelfPermissions(mActivity.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                // Types above REQUEST_LOCATION_PERMISSION_TYPE_NONE ask the user;
                                // a type at or below it reports PERMISSION_ERROR at once.
                                if (requestPermissionType > RequestPermissionCodeConstants.REQUEST_LOCATION_PERMISSION_TYPE_NONE) {
                                    // A fresh holder marks this request as pending;
                                    // onRequestPermissionsResult records results only while it is
                                    // non-null.
                                    mPermissionResultHolder = new PermissionResultHolder();
                                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, RequestPermissionCodeConstants.PERMISSION_CODE_LOCATION);
                                } else {
                                    setLocationData(null, PERMISSION_ERROR);
                                }
                                // The lookup stops here and resumes only if the permission result
                                // leads to a reconnect.
                                return;
                            }
                        }
                        try {
                            LogUtils.d("Mylog",getClass().getSimpleName() + ":getLastLocation@ setting onSuccess()");

                            mFusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                                @Override
                                public void onSuccess(Location location) {
                                    // A null last location means no cached fix, so one update is
                                    // requested and the read is retried.
                                    if(location != null){
                                        mCurrentLocation = location;

                                        LogUtils.d("Mylog",getClass().getSimpleName() + ":getLastLocation@ mCurrentLocation = " + mCurrentLocation);

                                        setLocationData(mCurrentLocation,CONNECTION_RESULT);
                                    }
                                    else{
                                        reqeustUpdateLocation(requestPermissionType, isRetry);
                                    }
                                }
                            });

                        } catch (SecurityException Ex){
                            // Failures while starting the read are reported as CONNECTION_RESULT
                            // with a null location.
                            setLocationData(null, CONNECTION_RESULT);
                        }
                        catch (Exception ex){
                            setLocationData(null,CONNECTION_RESULT);
                        }
                    }
                })
                .addOnFailureListener(mActivity, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // The cast assumes the settings task fails with an ApiException carrying a
                        // status code.
                        int statusCode = ((ApiException) e).getStatusCode();
                        LogUtils.d("Mylog",getClass().getSimpleName() + ":getLastLocation@ setting onFailure() statusCode = " + statusCode);

                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                LogUtils.e("Mylog",getClass().getSimpleName() + ":getLastLocation@ setting RESOLUTION_REQUIRED");

                                // With type NONE no dialog is shown and a null location is
                                // reported.
                                if(requestPermissionType == RequestPermissionCodeConstants.REQUEST_LOCATION_PERMISSION_TYPE_NONE){
                                    setLocationData(null, CONNECTION_RESULT);
                                }else{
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
                                    }catch (Exception ex){
                                        setLocationData(null,CONNECTION_RESULT);
                                    }

                                }

                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                // Settings cannot be fixed from here, so a null location is
                                // reported.
                                setLocationData(null, CONNECTION_RESULT);
                                LogUtils.e("Mylog",getClass().getSimpleName() + ":getLastLocation@ setting SETTINGS_CHANGE_UNAVAILABLE");

                                break;
                            default:
                                break;
                        }
                    }
                });



    }

    /**
     * The first update only serves as a trigger: the callback unregisters itself and on the first
     * attempt reruns getLastLocation with isRetry true; if that retry again finds no cached
     * location and lands here, the next update reports null, ending the cycle after one retry.
     */
    void reqeustUpdateLocation(final int requestPermissionType, final boolean isRetry)
    {
        try
        {
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setInterval(BALANCED_POWER_ACCURACY_INTERVAL);
            locationRequest.setFastestInterval(BALANCED_POWER_ACCURACY_FAST_INTERVAL);
            locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

            //콜백설정
            LocationCallback locationCallback = new LocationCallback()
            {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    // Removing itself first keeps later updates from rerunning the lookup.
                    mFusedLocationClient.removeLocationUpdates(this);

                    if(!isRetry){
                        getLastLocation(requestPermissionType,true);
                    }else{
                        setLocationData(null, CONNECTION_RESULT);
                    }
                }
            };

            // Replaces any earlier pending request, so at most one update callback stays
            // registered.
            if(mLocationCallback != null){
                mFusedLocationClient.removeLocationUpdates(mLocationCallback);
            }
            mLocationCallback = locationCallback;
            mFusedLocationClient.requestLocationUpdates(locationRequest,locationCallback,null);
        }
        catch (SecurityException sec)
        {
            setLocationData(null, CONNECTION_RESULT);

        }
        catch (Exception ex)
        {
            setLocationData(null, CONNECTION_RESULT);

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.v("Mylog",getClass().getSimpleName() + " UpdateLocationFragment:_onActivityResult@:");
        super.onActivityResult(requestCode,resultCode,data);
        switch (requestCode){
            case RequestCodeConstants.REQUEST_CODE_LOCATION_CHECK_SETTINGS:
                // RESULT_OK reconnects and so repeats the whole lookup; any other result reports
                // LOCATION_DISABLED.
                if( resultCode == Activity.RESULT_OK){
                    locationClientConnect();
                }else{
                    setLocationData(null, LOCATION_DISABLED);
                }

                break;
            default:
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are recorded only for requests made by getLastLocation; handling waits for
        // onResume.
        if(mPermissionResultHolder != null) {
            mPermissionResultHolder.setResultParams(requestCode, permissions, grantResults);
        }
    }

    private void onPermissionsResult(PermissionResultHolder permissionResultHolder) {
        if(permissionResultHolder == null) return;
        int requestCode = permissionResultHolder.getRequestCode();

        LogUtils.d("Mylog",getClass().getSimpleName() + " --- onPermissionsResult パーミッション要求 LocationFragment経由 requestCode = " + requestCode);


        switch (requestCode) {
            case RequestPermissionCodeConstants.PERMISSION_CODE_LOCATION:
                // A grant needs non-empty results accepted by checkGrantResults; reconnecting
                // repeats the lookup, which can now pass the permission check.
                if(permissionResultHolder.getGrantResults().length > 0
                        && RuntimePermissionUtils.checkGrantResults(mActivity.getApplicationContext(), permissionResultHolder.getPermissions(), permissionResultHolder.getGrantResults())) {
                    locationClientConnect();
                } else { // 要求タイプが2の場合、システム許可ダイアログ拒否は利用不可メッセージを表示する
                    // For REQUEST_LOCATION_PERMISSION_TYPE_HIGH a dialog is shown first, and
                    // PERMISSION_ERROR is reported whichever button is pressed.
                    if(getRequestLocationPermissionType() == RequestPermissionCodeConstants.REQUEST_LOCATION_PERMISSION_TYPE_HIGH) {
                        showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.confirm_title_need_permission)
                                , HpmContext.getInstance().getResources().getString(R.string.confirm_msg_need_permission_location)
                                        .replace(HpmContext.getInstance().getResources().getString(R.string.replace_from_string_appname), HpmContext.getInstance().getResources().getString(R.string.app_name))
                                , new CommonDialogCallBack() {

                                    @Override
                                    public void onResultCallBack(int buttonResult) {
                                        setLocationData(null, PERMISSION_ERROR);
                                    }
                                }
                        );
                    }else{
                        setLocationData(null, PERMISSION_ERROR);
                    }

                }
                break;
            default: break;
        }

    }

    //-----------------------------------------/
    //endregion
    //-----------------------------------------/
}
