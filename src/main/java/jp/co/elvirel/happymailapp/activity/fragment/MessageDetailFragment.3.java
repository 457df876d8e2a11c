package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import java.io.File;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.RequestFile;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.GetMovieUrlResponse;
import jp.co.elvirel.happymailapp.api.response.GetProfileResponse;
import jp.co.elvirel.happymailapp.api.response.PrepareActionResponse;
import jp.co.elvirel.happymailapp.api.response.UploadMovieResponse;
import jp.co.elvirel.happymailapp.api.response.UploadPictureResponse;
import jp.co.elvirel.happymailapp.api.response.UploadSoundResponse;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.constants.MovieType;
import jp.co.elvirel.happymailapp.constants.PictureType;
import jp.co.elvirel.happymailapp.constants.SoundType;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.ProfileEntity;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.FileUtils;
import jp.co.elvirel.happymailapp.utils.JsonUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;
import jp.co.elvirel.happymailapp.utils.StringUtils;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Message detail screen: pushes changed notification settings to the server, uploads photos,
 * movies and voice to the partner in toSeqId_, and prepares movie and voice previews.
 */
public class MessageDetailFragment extends BaseFragment implements HpmContext.AvailablePointListener {

    private LinearLayout frameBase_;
    private InputMethodManager inputMethodManager_ = null;

    private String toSeqId_;

    /**
     * One flag guards picture, movie and sound uploads together, so only one of them can be in
     * flight. Every success and abort path must clear it, or all later uploads are ignored.
     */
    private boolean isSendRequesting_;
    /**
     * Guards the preview chain (prepare, then fetch). It stays true until the last step of the
     * chain finishes or fails.
     */
    private boolean isPreparing_;

    private void onSettingPushCallback(Bundle callBackBundle) {
        String push_status_device_setting = callBackBundle.getString("push_status_device_setting");
        String push_status_message = callBackBundle.getString("push_status_message");
        String push_status_footmark = callBackBundle.getString("push_status_footmark");
        String push_status_notice = callBackBundle.getString("push_status_notice");
        String push_status_type = callBackBundle.getString("push_status_type");
        String push_status_inquery = callBackBundle.getString("push_status_inquery");
        String push_status_gofun = callBackBundle.getString("push_status_gofun");
        String push_status_sound = callBackBundle.getString("push_status_sound");
        String push_status_vibration = callBackBundle.getString("push_status_vibration");
        String push_status_disp_content = callBackBundle.getString("push_status_disp_content");
        int push_status_screen_on_popup = callBackBundle.getInt("push_status_screen_on_popup");
        int push_status_screen_off_popup = callBackBundle.getInt("push_status_screen_off_popup");

        ProfileEntity profileEntity = HpmContext.getInstance().getSelfProfileEntity();
        // The profile is only written and re-sent when at least one setting differs, so an
        // unchanged callback costs no request. The profile's getters must not return null, since
        // equals is called on them. A null string from the bundle counts as a change, and a
        // missing popup key reads as 0.
        if (!profileEntity.getNotify_device_push().equals(push_status_device_setting)
                || !profileEntity.getNotify_message().equals(push_status_message)
                || !profileEntity.getNotify_footprint().equals(push_status_footmark)
                || !profileEntity.getNotify_announcement().equals(push_status_notice)
                || !profileEntity.getNotify_type().equals(push_status_type)
                || !profileEntity.getNotify_inquire().equals(push_status_inquery)
                || !profileEntity.getNotify_gofun().equals(push_status_gofun)
                || !profileEntity.getNotify_sound().equals(push_status_sound)
                || !profileEntity.getNotify_vibration().equals(push_status_vibration)
                || !profileEntity.getNotify_disp_content().equals(push_status_disp_content)
                || profileEntity.getNotify_disp_on() != push_status_screen_on_popup
                || profileEntity.getNotify_disp_off() != push_status_screen_off_popup) {
            HpmContext.getInstance().getSelfProfileEntity().setNotify_device_push(push_status_device_setting);
            HpmContext.getInstance().getSelfProfileEntity().setNotify_message(push_status_message);
            HpmContext.getInstance().getSelfProfileEntity().setNotify_footprint(push_status_footmark);
            HpmContext.getInstance().getSelfProfileEntity().setNotify_announcement(push_status_notice);
            HpmContext.getInstance().getSelfProfileEntity().setNotify_type(push_status_type);
            HpmContext.getInstance().getSelfProfileEntity().setNotify_inquire(push_status_inquery);
            HpmContext.getInstance().getSelfProfileEntity().setNotify_gofun(push_status_gofun);
            HpmContext.getInstance().getSelfProfileEntity().setNotify_sound(push_status_sound);
            HpmContext.getInstance().getSelfProfileEntity().setNotify_vibration(push_status_vibration);
            HpmContext.getInstance().getSelfProfileEntity().setNotify_disp_content(push_status_disp_content);
            HpmContext.getInstance().getSelfProfileEntity().setNotify_disp_on(push_status_screen_on_popup);
            HpmContext.getInstance().getSelfProfileEntity().setNotify_disp_off(push_status_screen_off_popup);

            // Vibration, sound and both popup flags are also mirrored into preferences so they can
            // be read without the profile entity.
            PreferenceUtils.updatePreference(HpmContext.getInstance(), "vib_setting",
                    ApiSendParameters.isNotificationSettingTypeOn(push_status_vibration));
            PreferenceUtils.updatePreference(HpmContext.getInstance(), "voice_setting",
                    ApiSendParameters.isNotificationSettingTypeOn(push_status_sound));
            PreferenceUtils.updatePreference(HpmContext.getInstance(), "notify_disp_on",
                    push_status_screen_on_popup);
            PreferenceUtils.updatePreference(HpmContext.getInstance(), "notify_disp_off",
                    push_status_screen_off_popup);

            // The update is sent only after the in-memory profile is changed, because the request
            // body is built from that entity.
            callRequestUpdateProfile();
        }
    }

    /**
     * Shows loading, sends the whole self profile (male or female layout), then re-reads it on
     * success. On failure it shows an error and does not restore the old local values.
     */
    public void callRequestUpdateProfile() {
        super.showLoading();
        JSONObject parameter;
        if (HpmContext.getInstance().isSelfSexMale()) {
            parameter = JsonUtils.getProfileUpdateJsonMale(HpmContext.getInstance().getSelfProfileEntity());
        } else {
            parameter = JsonUtils.getProfileUpdateJsonFemale(HpmContext.getInstance().getSelfProfileEntity());
        }
        API.Request requestCall = Requestor.getInstance();
        requestCall.update_profile(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),
                "update_profile.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                parameter.toString())
                .enqueue(new APIEvent<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel baseModel) {
                        updateProfileSuccess();
                    }

                    @Override
                    public void onFailure(BaseModel baseModel) {
                        updateProfileAbort(baseModel);
                    }
                });
    }

    /**
     * Loading is closed before the re-fetch, which runs without a loading indicator.
     */
    private void updateProfileSuccess() {
        super.closeLoading();
        callRequestGetPushProfile();
    }

    private void updateProfileAbort(BaseModel baseModel) {
        super.closeLoading();
        super.showSimpleErrorDialog(baseModel);
    }

    /**
     * Re-reads the self profile so local state matches what the server stored.
     */
    private void callRequestGetPushProfile() {

        String profileJsonStrFld = StringUtils.setFieldListJson(
                JsonUtils.getProfileFieldsGetSelf(HpmContext.getInstance()));

        API.Request requestCall = Requestor.getInstance();
        requestCall.get_profile(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),
                "get_profile.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                HpmContext.getInstance().getSeqId(),
                "",
                "0",
                profileJsonStrFld,
                "",
                "")
                .enqueue(new APIEvent<GetProfileResponse>() {
                    // Runs successGetProfileWork off the main callback, before onSuccess, so the
                    // context is updated before any UI reacts.
                    @Override
                    public GetProfileResponse doAsyncBeforeCallback() {
                        response.successGetProfileWork(HpmContext.getInstance());
                        return response;
                    }

                    @Override
                    public void onSuccess(GetProfileResponse baseModel) {
                        getProfileSuccess();
                    }

                    @Override
                    public void onFailure(BaseModel baseModel) {
                        getProfileAbort(baseModel);
                    }
                });
    }

    /**
     * A failed re-fetch is only logged. The update itself already succeeded, so no dialog is
     * shown.
     */
    private void getProfileAbort(BaseModel baseModel) {
        LogUtils.e("Mylog", "★★★★★★★★★★★★★★" + this.getClass().getSimpleName() + ":getProfileAbort_@" + baseModel.error_msg);
    }

    /**
     * Splits on a literal dot (the regex needs escaping). With fewer than two parts nothing
     * happens. With more, only the first two are used, e.g. "a.b.c" opens "a" with "b".
     */
    private void gotoSupportWebviewActivity(String escapeAnchor) {
        String[] data = escapeAnchor.split("\\.");
        if (data.length > 1) {
            gotoWebViewActivityWithCallWvApi(data[0], data[1]);
        }
    }


    private void hideKeyBoard() {
        Activity activity = getActivity();

        if (activity != null) {

            // The manager is looked up again on each call, so it is only set once an activity was
            // attached.
            inputMethodManager_ = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager_.hideSoftInputFromWindow(frameBase_.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // Runs even without an activity, so frameBase_ must already be set.
        frameBase_.requestFocus();
    }

    private void showCameraMenuDialog() {

        String[] imageMenu = {HpmContext.getInstance().getResources().getString(R.string.string_take_shot_photo),
                HpmContext.getInstance().getResources().getString(R.string.string_take_shot_movie)};
        // The Taiwan build offers photo only. The color array keeps two entries, which covers both
        // menu lengths.
        if(isTaiwanVerApp()){
            imageMenu = new String[]{HpmContext.getInstance().getResources().getString(R.string.string_take_shot_photo)};
        }
        super.showMenuDialogFromBottom(new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int result) {
                cameraMenuSelect(result);
            }
        }, imageMenu, new int[]{R.color.color_black, R.color.color_black});
    }

    private void cameraMenuSelect(int result) {

        // The result is the index in the menu: 0 is photo, 1 is movie. Any other value does
        // nothing.
        switch (result) {
            case 0:
                //image
                callRequestSendPhotoPrepare(true);
                break;

            case 1:
                //movie
                callRequestSendMoviePrepare(true);
                break;
        }
    }

    private void uploadPictureSuccess(boolean isCamera) {
        super.closeLoading();
        isSendRequesting_ = false;

        // The camera or gallery status is reset on both success and failure, so the source can be
        // used again.
        if (isCamera) {
            setCameraStatus(0);
        } else {
            setGalleryStatus(0);
        }
        reloadMessageList(0);
    }

    private void uploadPictureAbort(BaseModel baseModel, boolean isCamera) {
        super.closeLoading();
        isSendRequesting_ = false;
        if (isCamera) {
            setCameraStatus(0);
        } else {
            setGalleryStatus(0);
        }
        super.showSimpleErrorDialog(baseModel);
    }

    private void callRequestUploadPicture(String filePathString, final boolean isCamera) {

        // A second tap while an upload is running is dropped, not queued.
        if (isSendRequesting_) {
            return;
        }
        isSendRequesting_ = true;

        // Uploads go to the partner in toSeqId_ as a private picture with an empty title.
        final String pictureType = String.valueOf(PictureType.PICTURETYPE_PRIVATE_IMAGE.getType());
        try {
            API.Request requestCall = Requestor.getInstance();

            RequestBody rb_deviceId = RequestFile.makeRequestBody(HpmContext.getInstance().getHpmDeviceId());
            RequestBody rb_sessionToken = RequestFile.makeRequestBody(HpmContext.getSessionToken());
            RequestBody rb_pictureType = RequestFile.makeRequestBody(pictureType);
            RequestBody rb_title = RequestFile.makeRequestBody("");
            RequestBody rb_hopeSeqId = RequestFile.makeRequestBody(toSeqId_);
            RequestBody rb_location = RequestFile.makeRequestBody(HpmContext.getInstance().getLocationConvertString());
            RequestFile mRequestFile = new RequestFile(HpmContext.getInstance(), new File(filePathString));

            requestCall.upload_picture(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),
                    "upload_picture.php"),
                    rb_deviceId,
                    rb_sessionToken,
                    rb_pictureType,
                    rb_title,
                    rb_hopeSeqId,
                    rb_location,
                    mRequestFile.getFileMultipartBody("upload_file"))
                    .enqueue(new APIEvent<UploadPictureResponse>() {
                        @Override
                        public void onSuccess(UploadPictureResponse baseModel) {
                            // Points are updated before the success handler, so listeners see the
                            // new balance when the list reloads.
                            HpmContext.getInstance().setAvailablePoint(baseModel.available_point);
                            uploadPictureSuccess(isCamera);
                        }

                        @Override
                        public void onFailure(BaseModel baseModel) {
                            uploadPictureAbort(baseModel, isCamera);
                        }
                    });
            // Loading is shown only after the request is queued. If building the file part throws,
            // the abort path runs without a prior showLoading.
            super.showLoading();
        } catch (FileUtils.FilenameExtensionNotFoundException e) {
            // Turns a file name without an extension into error 1001, so the user sees the same
            // dialog as for a server failure.
            uploadPictureAbort(new BaseModel(1001, e.getMessage()), isCamera);
        }
    }

    private void uploadMovieSuccess(boolean isCamera) {
        super.closeLoading();
        isSendRequesting_ = false;

        if (isCamera) {
            setCameraStatus(0);
        } else {
            setGalleryStatus(0);
        }
        reloadMessageList(0);
    }

    private void uploadMovieAbort(BaseModel baseModel, boolean isCamera) {
        super.closeLoading();
        isSendRequesting_ = false;
        if (isCamera) {
            setCameraStatus(0);
        } else {
            setGalleryStatus(0);
        }
        super.showSimpleErrorDialog(baseModel);
    }

    private void callRequestUploadMovie(String filePathString, final boolean isCamera) {

        if (isSendRequesting_) {
            return;
        }
        isSendRequesting_ = true;

        final String movieType = String.valueOf(MovieType.MOVIETYPE_PRIVATE.getType());
        try {
            API.Request requestCall = Requestor.getInstance();

            RequestBody rb_deviceId = RequestFile.makeRequestBody(HpmContext.getInstance().getHpmDeviceId());
            RequestBody rb_sessionToken = RequestFile.makeRequestBody(HpmContext.getSessionToken());
            RequestBody rb_movieType = RequestFile.makeRequestBody(movieType);
            RequestBody rb_title = RequestFile.makeRequestBody("");
            RequestBody rb_hopeSeqId = RequestFile.makeRequestBody(toSeqId_);
            RequestBody rb_location = RequestFile.makeRequestBody(HpmContext.getInstance().getLocationConvertString());
            RequestFile mRequestFile = new RequestFile(HpmContext.getInstance(), new File(filePathString));

            requestCall.upload_movie(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),
                    "upload_movie.php"),
                    rb_deviceId,
                    rb_sessionToken,
                    rb_movieType,
                    rb_title,
                    rb_hopeSeqId,
                    rb_location,
                    mRequestFile.getFileMultipartBody("upload_file"))
                    .enqueue(new APIEvent<UploadMovieResponse>() {
                        @Override
                        public void onSuccess(UploadMovieResponse baseModel) {
                            // Here the success handler runs before the point update, so the list
                            // reload starts with the old balance.
                            uploadMovieSuccess(isCamera);
                            HpmContext.getInstance().setAvailablePoint(baseModel.available_point);
                        }

                        @Override
                        public void onFailure(BaseModel baseModel) {
                            uploadMovieAbort(baseModel, isCamera);
                        }
                    });
            super.showLoading();
        } catch (FileUtils.FilenameExtensionNotFoundException e) {
            // Same 1001 mapping as the picture upload.
            uploadMovieAbort(new BaseModel(1001, e.getMessage()), isCamera);
        }
    }

    private void uploadSoundSuccess() {
        // Sound uses the display-lock loading, so closing must use the matching call.
        super.closeDisplayLockLoading();
        isSendRequesting_ = false;
        reloadMessageList(0);
    }

    private void uploadSoundAbort(BaseModel baseModel) {
        super.closeDisplayLockLoading();
        isSendRequesting_ = false;
        super.showSimpleErrorDialog(baseModel);
    }

    private void callRequestUploadSound() {

        if (isSendRequesting_) {
            return;
        }
        isSendRequesting_ = true;

        final String soundType = String.valueOf(SoundType.SOUNDTYPE_PRIVATE.getType());
        try {
            API.Request requestCall = Requestor.getInstance();

            RequestBody rb_deviceId = RequestFile.makeRequestBody(HpmContext.getInstance().getHpmDeviceId());
            RequestBody rb_sessionToken = RequestFile.makeRequestBody(HpmContext.getSessionToken());
            RequestBody rb_soundType = RequestFile.makeRequestBody(soundType);
            RequestBody rb_title = RequestFile.makeRequestBody("");
            RequestBody rb_hopeSeqId = RequestFile.makeRequestBody(toSeqId_);
            RequestBody rb_location = RequestFile.makeRequestBody(HpmContext.getInstance().getLocationConvertString());
            // Always uploads the fixed file tempvoice.wav in the app files directory. Whatever was
            // recorded there last is what gets sent.
            RequestFile mRequestFile = new RequestFile(HpmContext.getInstance(), new File(HpmContext.getInstance().getFilesDir().getPath() + "/tempvoice.wav"));

            requestCall.upload_sound(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),
                    "upload_sound.php"),
                    rb_deviceId,
                    rb_sessionToken,
                    rb_soundType,
                    rb_title,
                    rb_hopeSeqId,
                    rb_location,
                    mRequestFile.getFileMultipartBody("upload_file"))
                    .enqueue(new APIEvent<UploadSoundResponse>() {
                        @Override
                        public void onSuccess(UploadSoundResponse baseModel) {
                            HpmContext.getInstance().setAvailablePoint(baseModel.available_point);
                            uploadSoundSuccess();
                        }

                        @Override
                        public void onFailure(BaseModel baseModel) {
                            uploadSoundAbort(baseModel);
                        }
                    });
            // Shown after enqueue, as in the other uploads.
            showDisplayLockLoading();
        } catch (FileUtils.FilenameExtensionNotFoundException e) {
            uploadSoundAbort(new BaseModel(1001, e.getMessage()));
        }
    }

    /**
     * movie_viewer is passed through unchanged as the movie type parameter.
     */
    private void callRequestGetMovie(final String movieId, String movie_viewer) {

        final String movieType = movie_viewer;

        API.Request requestCall = Requestor.getInstance();
        requestCall.get_movie_url(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),
                "get_movie_url.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                toSeqId_,
                movieType,
                movieId,
                HpmContext.getInstance().getLocationConvertString())
                .enqueue(new APIEvent<GetMovieUrlResponse>() {
                    // getMovieUrlSuccessWork updates the context before onSuccess runs.
                    @Override
                    public GetMovieUrlResponse doAsyncBeforeCallback() {
                        response.getMovieUrlSuccessWork(HpmContext.getInstance());
                        return response;
                    }

                    @Override
                    public void onSuccess(GetMovieUrlResponse baseModel) {
                        getMovieUrlSuccess(movieId, baseModel);
                    }

                    @Override
                    public void onFailure(BaseModel baseModel) {
                        getMovieUrlAbort(baseModel);
                    }
                });
    }

    /**
     * End of the movie preview chain. This is where isPreparing_ and the loading started by the
     * prepare call are cleared.
     */
    private void getMovieUrlSuccess(String movieId, GetMovieUrlResponse baseModel) {
        isPreparing_ = false;
        super.closeLoading();
        gotoMoviePreviewActivity(movieId, toSeqId_, baseModel.movie_url);
    }

    private void getMovieUrlAbort(BaseModel baseModel) {
        super.closeLoading();
        isPreparing_ = false;
        super.showSimpleErrorDialog(baseModel);
    }

    /**
     * On an accepted prepare, loading and isPreparing_ stay on, because the URL fetch continues
     * the chain. Only a rejected result ends it here.
     */
    private void previewMoviePrepareSuccess(RequestResultModel result, String movieId) {
        if (super.checkPrepareOrActionResult(result)) {
            callRequestGetMovie(movieId, String.valueOf(MovieType.MOVIETYPE_PRIVATE.getType()));
        } else {
            super.closeLoading();
            isPreparing_ = false;
        }
    }

    private void previewMoviePrepareAbort(BaseModel baseModel) {
        super.closeLoading();
        isPreparing_ = false;
        super.showSimpleErrorDialog(baseModel);
    }

    /**
     * Preview step one: asks the server to prepare the action for this movie and partner. The URL
     * fetch follows only if it is accepted.
     */
    private void callRequestPreviewMoviePrepare(final String movieId) {

        // Drops repeated taps while a preview is being prepared or fetched.
        if (isPreparing_) {
            return;
        }
        isPreparing_ = true;

        super.showLoading();

        API.Request requestCall = Requestor.getInstance();
        requestCall.prepare_action(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),
                "prepare_action.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                String.valueOf(22),
                toSeqId_,
                movieId,
                "")
                .enqueue(new APIEvent<PrepareActionResponse>() {
                    @Override
                    public void onSuccess(PrepareActionResponse baseModel) {
                        previewMoviePrepareSuccess(baseModel.responseParse(), movieId);
                    }

                    @Override
                    public void onFailure(BaseModel baseModel) {
                        previewMoviePrepareAbort(baseModel);
                    }
                });
    }

    /**
     * Unlike the movie chain, loading and isPreparing_ are cleared before the voice fetch starts,
     * so a new preview can begin while it runs.
     */
    private void previewSoundPrepareSuccess(RequestResultModel result, String soundId) {
        super.closeLoading();
        isPreparing_ = false;
        // The voice is fetched only when the prepare result is accepted.
        if (super.checkPrepareOrActionResult(result)) {
            callRequestGetSound(soundId, toSeqId_);
        }
    }

    private void previewSoundPrepareAbort(BaseModel baseModel) {
        super.closeLoading();
        isPreparing_ = false;
        super.showSimpleErrorDialog(baseModel);
    }


}
