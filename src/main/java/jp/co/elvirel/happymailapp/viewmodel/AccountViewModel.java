/*
 * Sends account, login and session requests to the server through Android loaders, and updates the
 * shared HpmContext session state from the replies. The request methods build a Bundle of
 * parameters, mostly the device id and session token read from mHpmContext. They start a loader
 * under a fixed or caller-given ID, call forceLoad, and in onLoadFinished pass the result to the
 * caller's ResultCallBack as onRequestResult or onRequestError before destroying the loader. Calls
 * that change session state run a private success handler first, so when the callback fires the
 * context already holds the new sequence id, token, device id, MQTT settings or one-time ID. Login
 * with kbn "1" uses the one-time ID and key stored by account registration, and most other calls
 * send the token stored by login or registration.
 */
package jp.co.elvirel.happymailapp.viewmodel;

import android.content.Context;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import android.util.Base64;

import com.google.gson.Gson;

import javax.crypto.spec.SecretKeySpec;

import jp.co.elvirel.happymailapp.callback.ResultCallBack;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.MqttEntity;
import jp.co.elvirel.happymailapp.model.RegisterDataModel;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.request.AgeCertificateRequest;
import jp.co.elvirel.happymailapp.request.AgeVerificationRequest;
import jp.co.elvirel.happymailapp.request.AlertStringsRequest;
import jp.co.elvirel.happymailapp.request.CheckAttestationRequest;
import jp.co.elvirel.happymailapp.request.DeleteAgeCertificateRequest;
import jp.co.elvirel.happymailapp.request.DeleteEachListRequest;
import jp.co.elvirel.happymailapp.request.GetBadgeCountRequest;
import jp.co.elvirel.happymailapp.request.GetStartUpInfoRequest;
import jp.co.elvirel.happymailapp.request.GetTransferTokenRequest;
import jp.co.elvirel.happymailapp.request.LoginRequest;
import jp.co.elvirel.happymailapp.request.LoginTypeRequest;
import jp.co.elvirel.happymailapp.request.LogoutRequest;
import jp.co.elvirel.happymailapp.request.MemberCommentExRequest;
import jp.co.elvirel.happymailapp.request.RegisterAccountRequest;
import jp.co.elvirel.happymailapp.request.RegisterAreaListRequest;
import jp.co.elvirel.happymailapp.request.RegisterPushRequest;
import jp.co.elvirel.happymailapp.request.ReproUserProfileRequest;
import jp.co.elvirel.happymailapp.request.SetTransferTokenRequest;
import jp.co.elvirel.happymailapp.request.UpdateReadOnRequest;
import jp.co.elvirel.happymailapp.request.UpdateStatusRequest;
import jp.co.elvirel.happymailapp.utils.EncryptionUtils;
import jp.co.elvirel.happymailapp.utils.JsonUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.StringUtils;
import jp.co.elvirel.happymailapp.utils.TerminalUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no request state of its own apart from the push-popup login flag; all session data lives
 * in mHpmContext, which is shared with the rest of the app through the base class fields.
 */
public class AccountViewModel extends BaseViewModel {

    /**
     * プッシュ通知のポップアップからのログインかどうか
     */
    private Boolean fromPushPopup_ = false;


    /**
     * Creates the view model and passes the context, shared HpmContext and LoaderManager to
     * setViewModelObjects before returning it; every request method reads mContext, mHpmContext
     * and mManager, so these must be in place before the first call.
     */
    public static AccountViewModel newInstance(Context context, HpmContext hpmContext, LoaderManager manager) {
        AccountViewModel viewModel = new AccountViewModel();
        setViewModelObjects(context, hpmContext, manager);

        return viewModel;
    }

    /**
     * Copies the two attestation values from the reply into the shared context as raw strings, so
     * the caller's callback and later screens can read them from mHpmContext instead of from the
     * result.
     */
    private void successCheckAttestationWork(RequestResultModel result) {
        mHpmContext.setAtteStationStatus(result.getResultMapValue("attestation_on"));
        mHpmContext.setAtteStationWait(result.getResultMapValue("attestation_wait"));
    }
    /**
     * Requests the member's attestation status using the device id, the session token and the
     * sequence id stored at login, so it only makes sense after a successful login or
     * registration.
     */
    public void callRequestCheckAttestation(final ResultCallBack rcb) {
        // Context and manager are copied into final locals because the anonymous callbacks below
        // capture them and run later, on loader completion.
        final Context context = mContext ;
        final LoaderManager manager = mManager ;

        Bundle bundle = new Bundle();
        bundle.putString("device_id", mHpmContext.getDeviceId_2() );
        bundle.putString("token", mHpmContext.getSessionToken());
        bundle.putString("member_seq_id", mHpmContext.getSeqId() );


        // No other fixed loader ID in this class uses 106. If a loader with this ID is still
        // active, initLoader reuses it and the bundle built here is ignored; forceLoad then starts
        // the request at once.
        manager.initLoader(106,
                bundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                // 非同期処理
                return new CheckAttestationRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel result) {
                // 非同期処理完了時に呼ばれる

                if ( result.isRequestSuccess() ){
                    // The context is updated before the callback runs, so code inside
                    // onRequestResult already sees the new attestation values.
                    successCheckAttestationWork( result ) ;
                    rcb.onRequestResult( result );

                } else{
                    //リクエスト失敗
                    rcb.onRequestError(result);
                }

                // Destroying the finished loader lets the next call with the same ID create a new
                // loader from its new bundle; without this, initLoader would keep reusing the old
                // loader and drop the fresh arguments.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                //新しいクエリにリセットしたいタイミングで呼び出される
                LogUtils.i("Mylog",
                        this.getClass().getSimpleName() + ":onLoaderReset") ;
            }
        }).forceLoad();

    }

    /**
     * Stores the start-up configuration in the shared context: web view URL maps, the domain list,
     * a service message, the transfer button flag, GPS and location wording, tutorial texts and a
     * few other values, each copied as the server sent it.
     */
    private void successGetStartUpInfoWork(RequestResultModel result) {
        mHpmContext.setWvUrlMap( result.getWvUrlMap() );
        mHpmContext.setWvUrlsMap( result.getWvUrlsMap() );
        mHpmContext.setArrayDomainList(result.getArrayDomainList());
        mHpmContext.setUserMessageFromService(result.getResultMapValue("user_msg"));
        // Only the exact string "1" turns the transfer button on; "0", an empty string or a
        // missing value (null) all give false, because "1".equals(null) is false.
        mHpmContext.setTransferBtnFlg("1".equals(result.getResultMapValue("transfer_btn_flg")));

        //GPSに関する文言を設定
        mHpmContext.setInfo_gps_title_(result.getResultMapValue("info_gps_title"));
        mHpmContext.setInfo_gps_msg_1_(result.getResultMapValue("info_gps_msg_1"));
        mHpmContext.setInfo_gps_msg_2_(result.getResultMapValue("info_gps_msg_2"));
        mHpmContext.setInfo_location_title_(result.getResultMapValue("info_location_title"));
        mHpmContext.setInfo_location_msg_1_(result.getResultMapValue("info_location_msg_1"));
        mHpmContext.setInfo_location_msg_2_(result.getResultMapValue("info_location_msg_2"));

        mHpmContext.setTutorial_profile(result.getResultMapValue("tutorial_profile"));
        mHpmContext.setTutorial_billboard_list(result.getResultMapValue("tutorial_billboard_list"));
        mHpmContext.setTutorial_billboard_write(result.getResultMapValue("tutorial_billboard_write"));
        mHpmContext.setPoint_service_view(result.getResultMapValue("point_service_view"));
        mHpmContext.setProfp_url(result.getResultMapValue("profp_url"));
    }


    /**
     * Fetches start-up information. The bundle carries no session token, only the device id, app
     * version, current location and member metadata, so the request does not depend on a prior
     * login.
     */
    public void callRequestGetStartUpInfo(final ResultCallBack rcb) {
        final Context context = mContext ;
        final LoaderManager manager = mManager ;

        // Member metadata is built from the base class's getMetaData and serialized to a JSON
        // string, because Bundle parameters here are all strings.
        Bundle bundle = new Bundle();
        bundle.putString("device_id", mHpmContext.getDeviceId_2() );
        bundle.putString("app_version", TerminalUtils.getAppVersionForApiParameter(context));

        bundle.putString("current_location", mHpmContext.getLocationConvertString() );
        bundle.putString("member_meta", JsonUtils.getMemberMetaJson(super.getMetaData(mContext)).toString());



        // Loader ID 100 identifies this start-up request; the same reuse and destroy rules apply
        // as for every other loader in this class.
        manager.initLoader(100,
                bundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                // 非同期処理
                return new GetStartUpInfoRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel result) {
                // 非同期処理完了時に呼ばれる

                if ( result.isRequestSuccess() ){
                    // The success handler fills the context before the callback, so the caller can
                    // read the new URL maps and wording straight from mHpmContext.
                    successGetStartUpInfoWork( result ) ;
                    rcb.onRequestResult( result );

                } else{
                    //リクエスト失敗
                    rcb.onRequestError(result);
                }

                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                //新しいクエリにリセットしたいタイミングで呼び出される
                LogUtils.i("Mylog",
                        this.getClass().getSimpleName() + ":onLoaderReset") ;
            }
        }).forceLoad();

    }


    /**
     * ログイン結果を保持し、MQTT接続情報を復号して設定する
     * @param result
     */
    private void successLoginWork( RequestResultModel result ) {

        //ログイン成功後、必要な処理実行
        mHpmContext.setSeqId( StringUtils.getValueFromJson(result.getResultResponseJson(), "seq_id" ));
        // The sequence id and token are read from the raw response JSON, while the other fields
        // come from the result map. The token must be stored before the MQTT key is derived below,
        // because that key is built from getSessionToken().
        mHpmContext.setSessionToken( StringUtils.getValueFromJson(result.getResultResponseJson(), "token" ));
        mHpmContext.setUniquePhoneNo( result.getResultMapValue("unique_phone_no") );
        // The device id returned by the server is first written to preferences and then reloaded
        // into the context by updateDeviceId, so later calls that use getDeviceId_2() send the
        // server's value.
        PreferenceUtils.updatePreference( mContext, "device_id", result.getResultMapValue("device_id"));
        mHpmContext.updateDeviceId() ;
        // Login type is true only when the server sends "1". equals is called on the returned
        // value, so a reply without login_type would throw here.
        mHpmContext.setLoginType(result.getResultMapValue("login_type").equals("1"));
        // Member id is kept alongside the sequence id; both are read later from the context rather
        // than from this result.
        mHpmContext.setMemberId(result.getResultMapValue("member_id"));

        /*
         *  MQTT接続情報
         */
        SecretKeySpec secretKeyspec2 = EncryptionUtils.getMqttKey(mHpmContext.getSessionToken());
        // hmmt carries the MQTT connection settings as Base64 text encrypted with a key derived
        // from the session token just stored.
        String hmmt = result.getResultMapValue("hmmt");
        LogUtils.d("Mylog", "hmmt = " + hmmt);
        // When hmmt is null or empty, the whole MQTT block is skipped and any MqttEntity already
        // in the context stays unchanged.
        if (hmmt != null && (!hmmt.isEmpty()) ) {
            // Decoding order matters: Base64 text to bytes, then AES decryption with the
            // token-derived key, then bytes to a String, which uses the platform default charset.
            byte[] resultByte2 = Base64.decode(hmmt, Base64.DEFAULT);
            byte[] decrypted2 = EncryptionUtils.decryptByAES(resultByte2, secretKeyspec2);
            String decrypted_hmmt_json = new String(decrypted2);

            // Parsing through JSONObject first means malformed decrypted text raises
            // JSONException, which is caught and printed, and leaves the previous MqttEntity in
            // place; Gson then maps the same JSON onto MqttEntity.
            try {
                JSONObject hmmt_JsonObj = new JSONObject(decrypted_hmmt_json);
                Gson gson = new Gson();
                MqttEntity mqtt_entity = gson.fromJson(hmmt_JsonObj.toString(), MqttEntity.class);
                mHpmContext.setMqttEntity(mqtt_entity);
                // for Debug
                LogUtils.d("Mylog", "host = " + mHpmContext.getMqttEntity().getHost());
                LogUtils.d("Mylog", "port = " + mHpmContext.getMqttEntity().getPort());
                LogUtils.d("Mylog", "user = " + mHpmContext.getMqttEntity().getUser());

            } catch (JSONException e) {
                e.printStackTrace();

            }

        }
    }

    /**
     * Login entry point for callers that need to mark whether the login came from a push popup.
     * The parameter shadows the field of the same name, so this.fromPushPopup_ is needed to set
     * the field.
     */
    public void callRequestLogin(final ResultCallBack rcb, String sns_type, String sns_id, String phone_no, String domain, String password, String resolution, String log, Boolean fromPushPopup_, String Kbn) {

        // The flag is stored in the field because the other overload reads it from there while it
        // builds its bundle.
        this.fromPushPopup_= fromPushPopup_;

        // The delegate builds the bundle, including push_login, synchronously before returning;
        // only the network work runs later, so the flag is already captured when it is reset on
        // the next line.
        callRequestLogin( rcb, sns_type, sns_id, phone_no, domain, password, resolution, log, Kbn ) ;

        // Resetting to false makes a later call of the plain overload send push_login "0" unless a
        // caller sets the flag again through this overload.
        this.fromPushPopup_ = false;

    }

    /**
     * Builds the login bundle from the credentials, device details and the push-popup flag,
     * optionally adds the encrypted one-time ID, and starts the login loader. On success the
     * context is updated and, when Repro is enabled, the callback is deferred until the Repro
     * profile request completes.
     */
    public void callRequestLogin(final ResultCallBack rcb, String sns_type, String sns_id, String phone_no, String domain, String password, String resolution, String log,String kbn) {
        final Context context = mContext ;
        final LoaderManager manager = mManager ;

        Bundle bundle = new Bundle();
        bundle.putString("device_id", mHpmContext.getDeviceId_2() );
        bundle.putString("sns_type", sns_type);
        bundle.putString("sns_id", sns_id );
        bundle.putString("phone_no", phone_no);
        bundle.putString("domain", domain);
        bundle.putString("password", password);
        // Login passes true to getLocationConvertString, as do area list and account registration;
        // the other requests use the no-argument form.
        bundle.putString("current_location", mHpmContext.getLocationConvertString(true) );
        bundle.putString("app_version",TerminalUtils.getAppVersionForApiParameter(context) );
        bundle.putString("resolution", resolution);
        bundle.putString("log", log);
        bundle.putString("app_name", mHpmContext.getAppName());
        bundle.putString("device_token", mHpmContext.getDeviceToken());

        bundle.putString("device_name", android.os.Build.DEVICE);
        bundle.putString("device_model", android.os.Build.MODEL);
        bundle.putString("device_version", android.os.Build.VERSION.RELEASE);
        bundle.putString("device_ids", mHpmContext.getDeviceIds());
        bundle.putString("device_push", mHpmContext.getDevicePush());

        // push_login is "1" only when the flag overload set fromPushPopup_ to true for this call,
        // otherwise "0".
        if ( this.fromPushPopup_ ){
            bundle.putString("push_login", "1");
        }else{
            bundle.putString("push_login", "0");
        }

        // kbn must be non-null, because the check below calls equals on the value read back from
        // the bundle.
        bundle.putString("kbn", kbn);

        /**
         *  phoneNo ワンタイムID 暗号化
         */

        if(bundle.getString("kbn").equals("1")){
            // Only for kbn "1": the one-time ID saved at registration is encrypted with a key
            // built from the stored one-time key plus the last four characters of phone_no.
            String pNo    = phone_no;
            // Takes the last four characters, e.g. "08011112222" gives "2222". A phone_no shorter
            // than four characters makes substring throw, and a null phone_no throws as well.
            String subPno = pNo.substring(pNo.length() -4); // 文字列後ろ４桁抽出
            // For example, a stored key of 12 characters plus the 4 digits gives 16 bytes. The
            // combined bytes must match an AES key length (16, 24 or 32 bytes) for AES encryption
            // to accept them.
            String rakey  = mHpmContext.getOneTimeEncKey() + subPno; // 暗号化キー
            String roneTimeKey = rakey;
            String rId    = mHpmContext.getOneTimeID();
            //ワンタイムID暗号化
            if(rId != null) {
                // The combined key string is used directly as raw AES key bytes, with no hashing
                // or derivation step.
                byte[] keyBytes = roneTimeKey.getBytes();
                SecretKeySpec secretKeyspec = new SecretKeySpec(keyBytes, "AES");
                // The one-time ID bytes are encrypted in AES ECB mode with PKCS5 padding, so the
                // output length is a multiple of 16 bytes.
                byte[]resultByte = EncryptionUtils.encryptByAesEcbPkcs5Padding(rId.getBytes(), secretKeyspec);
                // Base64.DEFAULT inserts line breaks into longer output; the server receives the
                // encoded text exactly as produced here.
                String encString = Base64.encodeToString(resultByte, Base64.DEFAULT);
                LogUtils.d("Mylog", "暗号化 phoneNo = " + pNo);
                LogUtils.d("Mylog", "暗号化 oneTimePhoneNo 4桁 = " + subPno);
                // ridp is added only when a one-time ID exists; otherwise the login request goes
                // out without it.
                bundle.putString("ridp", encString);
            }
        }

        // Loader ID 103 is reserved for login; a second login started while one is still running
        // reuses that loader and its first bundle.
        manager.initLoader(103,
                bundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                // 非同期処理
                return new LoginRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel result) {
                // 非同期処理完了時に呼ばれる

                if ( result.isRequestSuccess() ){
                    // Session data, device id and MQTT settings are stored before anything else,
                    // so the Repro request below can send the new token.
                    successLoginWork( result ) ;
                    // With Repro enabled, the caller's onRequestResult is not called here; it is
                    // called from the Repro loader's completion with this login result.
                    if ( AppConstants.enableRepro ){
                        //ログインが成功している時のみuserProfileを取得しreproに登録する
                        callRequestReproUserProfile( rcb, result );
                    }else{
                        // Without Repro, the login result goes straight to the caller once the
                        // context is updated.
                        rcb.onRequestResult( result );
                    }

                } else{
                    //リクエスト失敗
                    rcb.onRequestError(result);
                }

                // The login loader is destroyed here, while the Repro loader, if started, runs
                // under its own ID and is destroyed separately.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                //新しいクエリにリセットしたいタイミングで呼び出される
                LogUtils.i("Mylog",
                        this.getClass().getSimpleName() + ":onLoaderReset") ;
            }
        }).forceLoad();

    }

    /**
     * Fetches the Repro user profile using the token stored by the login that just succeeded, and
     * always reports the original login result to the caller, whatever the profile request
     * returns.
     */
    public void callRequestReproUserProfile( final ResultCallBack rcb, final RequestResultModel loginResult ) {
        final Context context = mContext ;
        final LoaderManager manager = mManager ;

        // The bundle is final because onCreateLoader passes this same object rather than args;
        // both refer to the bundle given to initLoader.
        final Bundle bundle = new Bundle();
        bundle.putString("device_id", mHpmContext.getDeviceId_2() );
        bundle.putString("token", mHpmContext.getSessionToken());

        // Loader ID 2303 is used only here, so the profile request does not collide with the login
        // loader that started it.
        manager.initLoader(2303,
                bundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                // 非同期処理
                return new ReproUserProfileRequest(context, bundle);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel result) {
                // 非同期処理完了時に呼ばれる
                rcb.onRequestResult( loginResult );
                // The caller has already received the login result before this check runs, so the
                // profile is registered with Repro after the caller's success handling, and a
                // failed profile request only logs an error.
                if ( result.isRequestSuccess() ){
                    // userProfileの登録
                    try {
                        // A reply without a userprofile object, or one that is not a JSON object,
                        // raises JSONException, which is printed and skipped; the login still
                        // counts as successful.
                        ReproUtils.setUserProfile( result.getResultResponseJson().getJSONObject("userprofile"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else{
                    //リクエスト失敗
                    LogUtils.e("Mylog",
                            "**********************" +  this.getClass().getSimpleName() + ":callRequestReproUserProfile@" ) ;
                }

                // Destroyed after use like the other loaders, so the next successful login starts
                // a fresh profile request.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                //新しいクエリにリセットしたいタイミングで呼び出される
                LogUtils.i("Mylog", this.getClass().getSimpleName() + ":onLoaderReset") ;
            }
        }).forceLoad();

    }

    /**
     * Asks the server for the login type using the device id, token and current location; the
     * result goes to the caller unchanged, without updating the context.
     */
    public void callRequestLoginType(final ResultCallBack rcb) {
        final Context context = mContext ;
        final LoaderManager manager = mManager ;

        Bundle bundle = new Bundle();
        bundle.putString("device_id", mHpmContext.getDeviceId_2() );
        bundle.putString("token", mHpmContext.getSessionToken());
        bundle.putString("current_location", mHpmContext.getLocationConvertString());

        // Loader ID 2302 is only used for this request.
        manager.initLoader(2302,
                bundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                // 非同期処理
                return new LoginTypeRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel result) {
                // 非同期処理完了時に呼ばれる

                if ( result.isRequestSuccess() ){
                    rcb.onRequestResult( result );

                } else{
                    //リクエスト失敗
                    rcb.onRequestError(result);
                }

                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                //新しいクエリにリセットしたいタイミングで呼び出される
                LogUtils.i("Mylog",
                        this.getClass().getSimpleName() + ":onLoaderReset") ;
            }
        }).forceLoad();

    }

    /**
     * Fetches badge counts with a loader ID chosen by the caller, so different screens can run
     * this request side by side; two calls with the same ID share one loader while it is still
     * active.
     */
    public void callRequestGetBadgeCount(final ResultCallBack rcb, final int LOADER_ID ) {
        final Context context = mContext ;
        final LoaderManager manager = mManager ;

        Bundle bundle = new Bundle();
        bundle.putString("device_id", mHpmContext.getDeviceId_2() );
        bundle.putString("token", mHpmContext.getSessionToken());
        bundle.putString("current_location", mHpmContext.getLocationConvertString());

        // Because the ID comes from the caller, it must not match one of the fixed IDs used by the
        // other requests in this class, or initLoader would reuse that other request's loader.
        manager.initLoader(LOADER_ID,
                bundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                // 非同期処理
                return new GetBadgeCountRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel result) {
                // 非同期処理完了時に呼ばれる

                if ( result.isRequestSuccess() ){
                    rcb.onRequestResult( result );

                } else{
                    //リクエスト失敗
                    rcb.onRequestError(result);
                }

                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                //新しいクエリにリセットしたいタイミングで呼び出される
                LogUtils.i("Mylog",
                        this.getClass().getSimpleName() + ":onLoaderReset") ;
            }
        }).forceLoad();

    }


    /**
     * Sends exNumber together with the device id and token, and passes the result to the caller
     * without touching the context.
     */
    public void callRequestMemberCommentEx( final ResultCallBack rcb, final String exNumber ) {
        final Context context = mContext ;
        final LoaderManager manager = mManager ;

        Bundle bundle = new Bundle();
        bundle.putString("device_id", mHpmContext.getDeviceId_2() );
        bundle.putString("token", mHpmContext.getSessionToken());
        bundle.putString("ex_number", exNumber);

        // Loader ID 118 is only used for this request.
        manager.initLoader(118,
                bundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                // 非同期処理
                return new MemberCommentExRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel result) {
                // 非同期処理完了時に呼ばれる

                if ( result.isRequestSuccess() ){
                    rcb.onRequestResult( result );

                } else{
                    //リクエスト失敗
                    rcb.onRequestError(result);
                }

                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                //新しいクエリにリセットしたいタイミングで呼び出される
                LogUtils.i("Mylog",
                        this.getClass().getSimpleName() + ":onLoaderReset") ;
            }
        }).forceLoad();

    }

    /**
     * 指定した種別のアラート文言を取得する
     */
    public void callRequestAlertStrings(final ResultCallBack rcb, String Type) {
        // The alert type given by the caller is sent as the type parameter, along with the device
        // id and session token.
        final Context context = mContext ;
        final LoaderManager manager = mManager ;

        Bundle bundle = new Bundle();
        bundle.putString("device_id", mHpmContext.getDeviceId_2() );
        bundle.putString("token", mHpmContext.getSessionToken());
        bundle.putString("type", Type);

        // Loader ID 117 is only used for this request; a second request for a different type while
        // the first is running reuses the first loader and its type.
        manager.initLoader(117,
                bundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                // 非同期処理
                return new AlertStringsRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel result) {
                // 非同期処理完了時に呼ばれる

                if ( result.isRequestSuccess() ){
                    rcb.onRequestResult( result );

                } else{
                    //リクエスト失敗
                    rcb.onRequestError(result);
                }

                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                //新しいクエリにリセットしたいタイミングで呼び出される
                LogUtils.i("Mylog",
                        this.getClass().getSimpleName() + ":onLoaderReset") ;
            }
        }).forceLoad();

    }

    /**
     * Logs out the current session identified by the device id and token; successLogoutWork runs
     * on success before the callback.
     */
    public void callRequestLogout(final ResultCallBack rcb) {
        final Context context = mContext ;
        final LoaderManager manager = mManager ;

        Bundle bundle = new Bundle();
        bundle.putString("device_id", mHpmContext.getDeviceId_2() );
        bundle.putString("token", mHpmContext.getSessionToken());

        manager.initLoader(104,
                bundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                // 非同期処理
                return new LogoutRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel result) {
                // 非同期処理完了時に呼ばれる

                if ( result.isRequestSuccess() ){
                    // Runs before the callback, so any context changes it makes are visible to the
                    // caller's success handler.
                    successLogoutWork( ) ;
                    rcb.onRequestResult( result );

                } else{
                    //リクエスト失敗
                    rcb.onRequestError(result);
                }

                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                //新しいクエリにリセットしたいタイミングで呼び出される
                LogUtils.i("Mylog",
                        this.getClass().getSimpleName() + ":onLoaderReset") ;
            }
        }).forceLoad();

    }

    /**
     * Sends the device id, token and target type; the result goes to the caller without changing
     * the context.
     */
    public void callRequestUpdateReadOn(final ResultCallBack rcb, String targetType) {
        final Context context = mContext ;
        final LoaderManager manager = mManager ;

        Bundle bundle = new Bundle();
        bundle.putString("device_id", mHpmContext.getDeviceId_2() );
        bundle.putString("token", mHpmContext.getSessionToken());

        bundle.putString("target_type", targetType);

        // Loader ID 141 is only used for this request.
        manager.initLoader(141,
                bundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                // 非同期処理
                return new UpdateReadOnRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel result) {
                // 非同期処理完了時に呼ばれる

                if ( result.isRequestSuccess() ){
                    rcb.onRequestResult( result );

                } else{
                    //リクエスト失敗
                    rcb.onRequestError(result);
                }

                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                //新しいクエリにリセットしたいタイミングで呼び出される
                LogUtils.i("Mylog",
                        this.getClass().getSimpleName() + ":onLoaderReset") ;
            }
        }).forceLoad();

    }


    /**
     * Sends the member sequence id, target type, list type and delete type as given by the caller;
     * the values are passed through without checks and the result goes straight to the callback.
     */
    public void callRequestDeleteEachList(final ResultCallBack rcb, String memberSeqId, String targetType, String targetListType, String deleteType) {
        final Context context = mContext ;
        final LoaderManager manager = mManager ;

        Bundle bundle = new Bundle();
        bundle.putString("device_id", mHpmContext.getDeviceId_2() );
        bundle.putString("token", mHpmContext.getSessionToken());

        bundle.putString("member_seq_id", memberSeqId);
        bundle.putString("target_type", targetType);
        bundle.putString("target_list_type", targetListType);
        bundle.putString("delete_type", deleteType);

        // Loader ID 142 is only used for this request.
        manager.initLoader(142,
                bundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                // 非同期処理
                return new DeleteEachListRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel result) {
                // 非同期処理完了時に呼ばれる

                if ( result.isRequestSuccess() ){
                    rcb.onRequestResult( result );

                } else{
                    //リクエスト失敗
                    rcb.onRequestError(result);
                }

                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                //新しいクエリにリセットしたいタイミングで呼び出される
                LogUtils.i("Mylog",
                        this.getClass().getSimpleName() + ":onLoaderReset") ;
            }
        }).forceLoad();

    }

    /**
     * Updates the sequence id and token only when the reply carries non-empty values, so a push
     * registration that returns empty strings keeps the existing session. Both values must be
     * non-null, since equals is called on them.
     */
    private void successRegisterPushWork(final RequestResultModel result ) {

        // An empty seq_id means no change: the id from login or registration stays in the context.
        if(!result.getResultMapValue("seq_id").equals("")){
            mHpmContext.setSeqId( result.getResultMapValue("seq_id") );
        }
        // An empty token means no change, for the same reason.
        if(!result.getResultMapValue("token").equals("")) {
            mHpmContext.setSessionToken(result.getResultMapValue("token"));
        }
    }
    /**
     * Registers the device for push notifications with app and device details, sending the device
     * id under the device_uid key rather than device_id.
     */
    public void callRequestRegisterPush(final ResultCallBack rcb) {
        final Context context = mContext ;
        final LoaderManager manager = mManager ;

        Bundle bundle = new Bundle();

        // Sends no session token; the server may return seq_id and token, which
        // successRegisterPushWork stores.
        bundle.putString("app_name", mHpmContext.getAppName());
        bundle.putString("app_version",TerminalUtils.getAppVersionForApiParameter(context) );
        bundle.putString("device_uid", mHpmContext.getDeviceId_2() );
        bundle.putString("device_token", mHpmContext.getDeviceToken() );
        bundle.putString("device_name", android.os.Build.DEVICE);
        bundle.putString("device_model", android.os.Build.MODEL);
        bundle.putString("device_version", android.os.Build.VERSION.RELEASE);
        // push_badge, push_alert and push_sound are always sent as "0" from this method.
        bundle.putString("push_badge", "0" );
        bundle.putString("push_alert", "0" );
        bundle.putString("push_sound", "0" );
        bundle.putString("member_meta", JsonUtils.getMemberMetaJson(super.getMetaData(mContext)).toString());

        // Loader ID 102 is only used for push registration.
        manager.initLoader(102,
                bundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                // 非同期処理
                return new RegisterPushRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel result) {
                // 非同期処理完了時に呼ばれる

                if ( result.isRequestSuccess() ){
                    // The session is updated before the callback, so the caller sees any new
                    // sequence id or token at once.
                    successRegisterPushWork( result ) ;
                    rcb.onRequestResult( result );

                } else{
                    //リクエスト失敗
                    rcb.onRequestError(result);
                }

                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                //新しいクエリにリセットしたいタイミングで呼び出される
                LogUtils.i("Mylog",
                        this.getClass().getSimpleName() + ":onLoaderReset") ;
            }
        }).forceLoad();

    }

    /**
     * Stores what account registration returns: the sequence id, token, phone number, one-time ID
     * and its encryption key.
     */
    private void successRegisterAccountWork( RequestResultModel result ) {

        //登録成功後、必要な処理実行
        mHpmContext.setSeqId( result.getResultMapValue("seq_id") );
        // The token stored here lets later calls such as attestation, login type or badge count
        // run right after registration.
        mHpmContext.setSessionToken( result.getResultMapValue("token") );
        // The phone number is taken from the server reply, because the registration request sends
        // phone_no as an empty string.
        mHpmContext.setUniquePhoneNo( result.getResultMapValue("phone_no") );

        /**
         * ワンタイムID　と　その暗号化キーを保持
         */
        mHpmContext.setOneTimeId(result.getResultMapValue("rid"));
        // The one-time ID and key kept here are what a later login with kbn "1" reads to build the
        // encrypted ridp parameter.
        mHpmContext.setOneTimeEncKey(result.getResultMapValue("ridk"));

        // The phone number is also written to preferences under "phone", so it is kept outside the
        // in-memory context as well.
        PreferenceUtils.updatePreference( mContext, "phone", result.getResultMapValue("phone_no"));
    }
    /**
     * Fetches the residence area list used during registration; it sends the device id and
     * location but no session token.
     */
    public void callRequestRegisterAreaList(final ResultCallBack rcb) {
        final Context context = mContext ;
        final LoaderManager manager = mManager ;

        Bundle bundle = new Bundle();
        bundle.putString("device_id", mHpmContext.getDeviceId_2() );
        // Uses the true form of getLocationConvertString, like login and account registration.
        bundle.putString("current_location", mHpmContext.getLocationConvertString(true));

        manager.initLoader(111,
                bundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                // 非同期処理
                return new RegisterAreaListRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel result) {
                // 非同期処理完了時に呼ばれる

                if ( result.isRequestSuccess() ){
                    rcb.onRequestResult( result );

                } else{
                    //リクエスト失敗
                    rcb.onRequestError(result);
                }

                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                //新しいクエリにリセットしたいタイミングで呼び出される
                LogUtils.i("Mylog",
                        this.getClass().getSimpleName() + ":onLoaderReset") ;
            }
        }).forceLoad();

    }
    /**
     * Registers a new account from the profile values in RegisterData, the location, member
     * metadata and device details, then stores the returned session and one-time data in the
     * context.
     */
    public void callRequestRegisterAccount(final ResultCallBack rcb, RegisterDataModel RegisterData ) {
        final Context context = mContext ;
        final LoaderManager manager = mManager ;

        Bundle bundle = new Bundle();
        bundle.putString("device_id", mHpmContext.getDeviceId_2() );
        // phone_no is always sent empty here; the server-assigned phone number comes back in the
        // reply and is stored by successRegisterAccountWork.
        bundle.putString("phone_no", 	"");
        bundle.putString("password", 	RegisterData.getPassword() );
        bundle.putString("member_nickname",
                RegisterData.getNickName());
        bundle.putString("member_age",
                RegisterData.getAge() );
        bundle.putString("member_sex",
                RegisterData.getSex());
        bundle.putString("member_residence",
                RegisterData.getResidenceCode());
        bundle.putString("current_location", mHpmContext.getLocationConvertString(true));
        bundle.putString("country_code",
                RegisterData.getCountryCode());
        // Member metadata is built the same way as for start-up info and push registration.
        bundle.putString("member_meta", JsonUtils.getMemberMetaJson(super.getMetaData(mContext)).toString());

        bundle.putString("device_name", android.os.Build.DEVICE);
        bundle.putString("device_model", android.os.Build.MODEL);
        bundle.putString("device_version", android.os.Build.VERSION.RELEASE);


        // Loader ID 101 is only used for account registration.
        manager.initLoader(101,
                bundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                // 非同期処理
                return new RegisterAccountRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel result) {
                // 非同期処理完了時に呼ばれる

                if ( result.isRequestSuccess() ){
                    // Stores session data before the callback, so the caller can move straight to
                    // requests that need the new token.
                    successRegisterAccountWork( result );
                    rcb.onRequestResult( result );

                } else{
                    //リクエスト失敗
                    rcb.onRequestError(result);
                }

                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                //新しいクエリにリセットしたいタイミングで呼び出される
                LogUtils.i("Mylog",
                        this.getClass().getSimpleName() + ":onLoaderReset") ;
            }
        }).forceLoad();

    }

    /**
     * 現在のステータスと位置情報を送信する
     * @param rcb
     * @param currentStatus
     */
    public void callRequestUpdateStatus(final ResultCallBack rcb, String currentStatus ) {
        // Sends the caller's status string together with the current location from the context;
        // the result is passed on without updating the context.
        final Context context = mContext ;
        final LoaderManager manager = mManager ;

        Bundle bundle = new Bundle();
        bundle.putString("device_id", mHpmContext.getDeviceId_2() );
        bundle.putString("token", mHpmContext.getSessionToken());

        // Uses the no-argument location form, as the other requests that carry a token do.
        bundle.putString("current_location", mHpmContext.getLocationConvertString() );
        bundle.putString("current_status", currentStatus );

        manager.initLoader(201,
                bundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                // 非同期処理
                return new UpdateStatusRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel result) {
                // 非同期処理完了時に呼ばれる

                if ( result.isRequestSuccess() ){
                    rcb.onRequestResult( result );

                } else{
                    //リクエスト失敗
                    rcb.onRequestError(result);
                }

                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                //新しいクエリにリセットしたいタイミングで呼び出される
                LogUtils.i("Mylog",
                        this.getClass().getSimpleName() + ":onLoaderReset") ;
            }
        }).forceLoad();

    }



    /**
     * ユーザ引継ぎトークン取得
     */
    public void callGetTransferToken(final ResultCallBack rcb){
        // Requests a user transfer token; only the device id is sent, with no session token.
        final Context context = mContext ;
        final LoaderManager manager = mManager ;

        Bundle bundle = new Bundle();
        // The token is not stored in the context; the caller reads it from the result passed to
        // onRequestResult.
        bundle.putString("device_id", mHpmContext.getDeviceId_2());

        manager.initLoader( 202,
                bundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                //非同期処理
                return new GetTransferTokenRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel result) {
                //非同期処理完了時に呼ばれる

                if (result.isRequestSuccess()){
                    rcb.onRequestResult(result);
                }else{
                    rcb.onRequestError(result);
                }
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                //新しいクエリにリセットしたいタイミングで呼び出される
                LogUtils.i("Mylog",
                        this.getClass().getSimpleName() + ":onLoaderReset");
            }
        }).forceLoad();
    }

    /**
     * Sends a one-time transfer token, given by the caller, together with the device id.
     */
    public void callSetTransferToken(final ResultCallBack rcb,String onetime_token){
        final Context context = mContext ;
        final LoaderManager manager = mManager ;

        Bundle bundle = new Bundle();
        bundle.putString("device_id", mHpmContext.getDeviceId_2());
        // onetime_token is passed through unchanged; its format is checked only by the server.
        bundle.putString("onetime_token", onetime_token);

        manager.initLoader( 203,
                bundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                //非同期処理
                return new SetTransferTokenRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel result) {
                //非同期処理完了時に呼ばれる

                if (result.isRequestSuccess()){
                    rcb.onRequestResult(result);
                }else{
                    rcb.onRequestError(result);
                }
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                //新しいクエリにリセットしたいタイミングで呼び出される
                LogUtils.i("Mylog",
                        this.getClass().getSimpleName() + ":onLoaderReset");
            }
        }).forceLoad();
    }
    /**
     * 年齢認証API
     *
     * 年齢認証状況を取得する
     */
    public void callRequestAgeCertificationCheck(final ResultCallBack rcb) {
        // Gets the age certification status with the device id and session token; the result goes
        // to the caller unchanged.
        final Context context = mContext;
        final LoaderManager manager = mManager;

        Bundle bundle = new Bundle();
        bundle.putString("device_id", mHpmContext.getDeviceId_2() );
        bundle.putString("token", mHpmContext.getSessionToken());

        // IDs 2401, 2402 and 2403 separate the three age-related requests, so they can run at the
        // same time without sharing a loader.
        manager.initLoader(2401,
                bundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                // 非同期処理
                return new AgeCertificateRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel result) {
                // 非同期処理完了時に呼ばれる

                if ( result.isRequestSuccess() ){
                    rcb.onRequestResult( result );

                } else{
                    //リクエスト失敗
                    rcb.onRequestError(result);
                }

                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                //新しいクエリにリセットしたいタイミングで呼び出される
                LogUtils.i("Mylog",
                        this.getClass().getSimpleName() + ":onLoaderReset") ;
            }
        }).forceLoad();

    }

    /**
     * 年齢認証API
     *
     * 年齢認証情報を削除する
     */
    public void callRequestDeleteAgeCertification( final ResultCallBack rcb ){
        // Deletes the stored age certification using the device id and token.
        final Context context = mContext ;
        final LoaderManager manager = mManager ;

        Bundle bundle = new Bundle();
        bundle.putString("device_id", mHpmContext.getDeviceId_2());
        bundle.putString("token", mHpmContext.getSessionToken());

        // Loader ID 2402 is only used for this request.
        manager.initLoader( 2402,
                bundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                //非同期処理
                return new DeleteAgeCertificateRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel result) {
                //非同期処理完了時に呼ばれる

                if (result.isRequestSuccess()){
                    rcb.onRequestResult(result);
                }else{
                    rcb.onRequestError(result);
                }
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                //新しいクエリにリセットしたいタイミングで呼び出される
                LogUtils.i("Mylog",
                        this.getClass().getSimpleName() + ":onLoaderReset");
            }
        }).forceLoad();
    }

    /**
     * 年齢確認API
     *
     * 年齢認証ステータスをサーバーサイドに連絡
     */
    public void callRequestAgeVerification(final ResultCallBack rcb,String action) {
        // Sends an age verification action string from the caller, together with the device id,
        // token and current location.
        final Context context = mContext;
        final LoaderManager manager = mManager;

        Bundle bundle = new Bundle();
        bundle.putString("device_id", mHpmContext.getDeviceId_2());
        bundle.putString("token", mHpmContext.getSessionToken());
        bundle.putString("current_location", mHpmContext.getLocationConvertString());
        bundle.putString("action", action);

        // Loader ID 2403 is only used for this request; its onLoaderReset log names the method,
        // unlike the other callbacks.
        manager.initLoader(2403,
                bundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                // 非同期処理
                return new AgeVerificationRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel result) {
                // 非同期処理完了時に呼ばれる

                if ( result.isRequestSuccess() ){
                    rcb.onRequestResult( result );

                } else{
                    //リクエスト失敗
                    rcb.onRequestError(result);
                }

                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                //新しいクエリにリセットしたいタイミングで呼び出される
                LogUtils.i("Mylog",
                        this.getClass().getSimpleName() + ":callRequestAgeVerification-onLoaderReset") ;
            }
        }).forceLoad();

    }

    /**
     * Called from the logout loader's success branch just before the callback. It makes no
     * changes, so the sequence id, token and MQTT entity stay in the context after logout.
     */
    private void successLogoutWork( ) {
    }
}
