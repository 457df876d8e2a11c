/*
 * Shows one picture chosen by the fragment arguments, and offers actions on it that depend on its
 * status. On each resume it requests the picture's URL, downloads the bitmap and then shows either
 * the publish/hide frame or the send frame. Publish and hide write either the picture id or an
 * empty string into the stored self profile and send the whole profile to update_profile.php; a
 * successful update leaves the screen. Send opens a library/camera menu, and the chosen file is
 * uploaded to upload_picture.php with this picture's id. The isRequesting_ flag is shared by the
 * get-picture and profile-update flows, so only one of them runs at a time.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.RequestFile;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.GetPictureUrlResponse;
import jp.co.elvirel.happymailapp.api.response.UploadPictureResponse;
import jp.co.elvirel.happymailapp.callback.BmpDownloadCallBack;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.constants.PictureType;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.PressableImageButton;
import jp.co.elvirel.happymailapp.entity.ProfileEntity;
import jp.co.elvirel.happymailapp.utils.BmpDownLoadUtils;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.FileUtils;
import jp.co.elvirel.happymailapp.utils.JsonUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.MasterDataConverter;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

import okhttp3.MultipartBody;

import org.json.JSONObject;

public class PortraitPreviewFragment extends BaseFragment {
    /**
     * Picture id from the arguments; sent as picture_id when fetching and uploading, and written
     * into the profile when publishing.
     */
    private String pictId_;
    private String createOn_;
    private String status_;
    /**
     * Read only when status_ is "4"; the value "1" makes hide the active button and publish the
     * dummy.
     */
    private String publish_;
    private String genre_;
    private ImageView imageView_;
    private TextView tvDate_, tvStatus_, tvGenre_;
    private LinearLayout frameInfo_, framePublish_, frameSend_;
    private ImageButton btnPublish_, btnPublishDummy_;
    private ImageButton btnHide_, btnHideDummy_;
    private ImageButton btnSend_, btnSendDummy_;

    /**
     * Loader manager of the host activity, taken in onCreateView and handed to BmpDownLoadUtils
     * for each download.
     */
    private LoaderManager pictureLoaderManager_;
    /**
     * Filled from the get-picture response just before downLoadBmp reads it.
     */
    private String url_ = null;

    /**
     * Set when a get-picture or profile-update request starts. For get-picture it is cleared only
     * in setImage (after the bitmap callback), getPictureAbort or getPictureCancel, so publish and
     * hide clicks are ignored until the download finishes.
     */
    private boolean isRequesting_ = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Arguments must be present; every key read below is used later, and status_ must be
        // non-null because initControls calls equals on it.
        pictureLoaderManager_ = getActivity().getSupportLoaderManager();

        pictId_ = getArguments().getString("picture_id");
        createOn_ = getArguments().getString("created_on");
        status_ = getArguments().getString("picture_status");
        publish_ = getArguments().getString("picture_publish");
        genre_ = getArguments().getString("picture_genre");

        View view = inflater.inflate(R.layout.fragment_portrait_preview, container, false);

        ReproUtils.autoMask(view, this.getClass().getSimpleName());

        initControls(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the return from the camera or gallery. The guard in
        // callRequestGetPicture drops a resume that happens while a fetch is still running.
        callRequestGetPicture();

    }

    @Override
    protected void setHeaderCallBacks() {

        // All three header callbacks are empty, so the header buttons do nothing on this screen;
        // they are registered only when the host is a BaseFragmentActivity.
        CommonHeaderCallBack callBack = new CommonHeaderCallBack() {
            @Override
            public void onRightBtn1Press() {

            }

            @Override
            public void onRightBtn2Press() {

            }

            @Override
            public void onBackBtnPress() {
            }
        };

        FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            BaseFragmentActivity act = (BaseFragmentActivity) activity;
            act.setHeaderCallBackFromFragment(callBack);
        }
    }

    private void initControls(View view) {
        imageView_ = (ImageView) view.findViewById(R.id.fragment_portrait_preview_iv_image);
        tvDate_ = (TextView) view.findViewById(R.id.fragment_portrait_preview_tv_date);
        tvStatus_ = (TextView) view.findViewById(R.id.fragment_portrait_preview_tv_status);
        tvGenre_ = (TextView) view.findViewById(R.id.fragment_portrait_preview_tv_genre);

        // Avatar placeholder chosen by the user's own sex; setImage replaces it only when the
        // download returns a non-null bitmap.
        if (HpmContext.getInstance().isSelfSexMale()) {
            imageView_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.avatar_male_d));
        } else {
            imageView_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.avatar_female_d));
        }

        tvDate_.setText(createOn_);
        tvStatus_.setText(MasterDataConverter.getPortraitStatusString(HpmContext.getInstance(),status_));
        tvGenre_.setText(MasterDataConverter.getPortraitGenreString(HpmContext.getInstance(),genre_));

        frameInfo_ = view.findViewById(R.id.fragment_portrait_preview_frame_info);

        framePublish_ = view.findViewById(R.id.fragment_portrait_preview_frame_publish);
        frameSend_ = view.findViewById(R.id.fragment_portrait_preview_frame_send);

        // These ids must be PressableImageButton in the layout, otherwise the cast throws.
        btnPublish_ = (PressableImageButton) view.findViewById(R.id.fragment_portrait_preview_btn_publish);
        btnPublishDummy_ = (ImageButton) view.findViewById(R.id.fragment_portrait_preview_btn_publish_dummy);
        // Each dummy button is tinted with color_alpha_white and is shown in place of its real
        // button when that action is not offered.
        btnPublishDummy_.setColorFilter(HpmContext.getInstance().getResources().getColor(R.color.color_alpha_white));
        btnHide_ = (PressableImageButton) view.findViewById(R.id.fragment_portrait_preview_btn_hide);
        btnHideDummy_ = (ImageButton) view.findViewById(R.id.fragment_portrait_preview_btn_hide_dummy);
        btnHideDummy_.setColorFilter(HpmContext.getInstance().getResources().getColor(R.color.color_alpha_white));
        btnSend_ = (PressableImageButton) view.findViewById(R.id.fragment_portrait_preview_btn_send);
        btnSendDummy_ = (ImageButton) view.findViewById(R.id.fragment_portrait_preview_btn_send_dummy);
        btnSendDummy_.setColorFilter(HpmContext.getInstance().getResources().getColor(R.color.color_alpha_white));

        btnPublish_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Publishing stores this picture's id as the profile's disclose value.
                callRequestUpdateProfile(pictId_);
            }
        });

        btnHide_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding stores an empty string in the same profile field.
                callRequestUpdateProfile("");
            }
        });

        btnSend_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOtherMenu();
            }
        });

        // With status "4" the info frame is hidden and exactly one of publish/hide is clickable;
        // for example, publish_ "1" shows the real hide button and the publish dummy. Any other
        // status shows the info frame, and send is clickable only for "-2" or "-1"; "0", for
        // example, gets the dummy. Whether the frames holding these buttons appear at all is
        // decided later, in getPictureSuccess.
        if (status_.equals("4")) {
            frameInfo_.setVisibility(View.GONE);

            if (publish_.equals("1")) {
                btnPublish_.setVisibility(View.GONE);
                btnPublishDummy_.setVisibility(View.VISIBLE);
                btnHide_.setVisibility(View.VISIBLE);
                btnHideDummy_.setVisibility(View.GONE);
            } else {
                btnPublish_.setVisibility(View.VISIBLE);
                btnPublishDummy_.setVisibility(View.GONE);
                btnHide_.setVisibility(View.GONE);
                btnHideDummy_.setVisibility(View.VISIBLE);
            }
        } else {
            frameInfo_.setVisibility(View.VISIBLE);

            if (status_.equals("-2") || status_.equals("-1")) {
                btnSend_.setVisibility(View.VISIBLE);
                btnSendDummy_.setVisibility(View.GONE);
            } else {
                btnSend_.setVisibility(View.GONE);
                btnSendDummy_.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showOtherMenu() {
        // Row order matters: index 0 is the library and index 1 is the camera, matching the cases
        // in dialogSelectRow.
        List<String> listString = new ArrayList<>();
        listString.add(HpmContext.getInstance().getResources().getString(R.string.string_select_library));
        listString.add(HpmContext.getInstance().getResources().getString(R.string.string_take_shot_camera));

        String[] arrayMenuString = new String[listString.size()];
        arrayMenuString = listString.toArray(arrayMenuString);

        // One color per menu row, so this array must stay as long as arrayMenuString.
        int[] color = new int[]{R.color.color_blue_2, R.color.color_blue_2};

        String title = HpmContext.getInstance().getResources().getString(R.string.notice_upload_photo);

        CommonDialogCallBack dialogCallBack = new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int position_row) {
                dialogSelectRow(position_row);
            }
        };

        super.showMenuDialogFromBottom(dialogCallBack, arrayMenuString, color, title);
    }

    private void dialogSelectRow(int position_row) {
        // Any other position, such as a cancel row, does nothing.
        switch (position_row) {
            case 0:
                callGalleryPhoto();
                break;
            case 1:
                callCameraPhoto();
                break;
        }
    }

    private void callCameraPhoto() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            BaseFragmentActivity act = (BaseFragmentActivity) activity;
            // The result comes back through onMediaCameraPhotoCallback; nothing happens if the
            // host is not a BaseFragmentActivity.
            act.callCameraPhoto(true);
        }
    }

    @Override
    public void onMediaCameraPhotoCallback(String path) {
        // An empty path means no photo was produced, so no upload is sent. A null path would throw
        // here.
        if (path.equals("")) {
            return;
        }

        callRequestUploadPicture(path);
    }

    private void callGalleryPhoto() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            BaseFragmentActivity act = (BaseFragmentActivity) activity;
            act.callGalleryPhoto(true);
        }
    }

    @Override
    public void onMediaGalleyPhotoCallback(String path) {
        // Same rule as for the camera: an empty gallery path ends the flow without a request.
        if (path.equals("")) {
            return;
        }

        callRequestUploadPicture(path);
    }

    /**
     * 似顔絵画像のアップロード成功
     */
    private void uploadPictureSuccess() {
        super.closeDisplayLockLoading();

        super.showSimpleDialog(null,HpmContext.getInstance().getResources().getString(R.string.confirm_msg_complete_request));
    }

    /**
     * Used both for server failures and for the local missing-extension case, which builds its own
     * BaseModel with code 1001.
     */
    private void uploadPictureAbort(BaseModel model) {
        super.closeDisplayLockLoading();

        super.showSimpleErrorDialog(model);
    }

    /**
     * Uploads a replacement file for pictId_ as multipart form fields. This flow does not check or
     * set isRequesting_.
     */
    private void callRequestUploadPicture(String upload_file) {
        boolean canUpload = true;
        // genre_ is sent as the type field; if it were null, String.valueOf would send the text
        // "null".
        String type = String.valueOf(genre_);
        // 画像指定がない場合、
        MultipartBody.Part fileMultipartBody = null;
        // With an empty path the file part stays null and the request is still sent with a null
        // part; both callers pass only non-empty paths.
        if (!TextUtils.isEmpty(upload_file)) {
            // 指定がある場合、
            try {
                RequestFile requestFile = new RequestFile(HpmContext.getInstance(), new File(upload_file));
                fileMultipartBody = requestFile.getFileMultipartBody("upload_file");
            } catch (FileUtils.FilenameExtensionNotFoundException e) {
                // A file without an extension aborts before any request: canUpload becomes false
                // and the error dialog is shown.
                uploadPictureAbort(new BaseModel(1001, e.getMessage()));
                canUpload = false;
            }
        }

        if (canUpload) {

            API.Request request = Requestor.getInstance();

            request.upload_picture(
                    /* url: */
                    EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),"upload_picture.php"),
                    /* deviceid: */
                    RequestFile.makeRequestBody(HpmContext.getInstance().getHpmDeviceId()),
                    /* sessionid: */
                    RequestFile.makeRequestBody(HpmContext.getSessionToken()),
                    RequestFile.makeRequestBody(type),
                    /* picture_id: */
                    RequestFile.makeRequestBody(pictId_),
                    RequestFile.makeRequestBody("0"),
                    /* loc: */
                    RequestFile.makeRequestBody(HpmContext.getInstance().getLocationConvertString()),
                    /* upload_file: */
                    fileMultipartBody)
            .enqueue(new APIEvent<UploadPictureResponse>() {
                @Override
                public void onSuccess(UploadPictureResponse successResponse) {

                    uploadPictureSuccess();
                }

                @Override
                public void onFailure(BaseModel failureResponse) {
                    uploadPictureAbort(failureResponse);
                }
            });

            // The lock loading shown here is closed by uploadPictureSuccess or uploadPictureAbort.
            showDisplayLockLoading();
        }
    }

    /**
     * Final step of the get-picture flow: a null bitmap keeps the avatar placeholder, but loading
     * is still closed and the guard released.
     */
    private void setImage(Bitmap bitmap) {
        if (bitmap != null)
            imageView_.setImageBitmap(bitmap);

        closeLoading();
        isRequesting_ = false;
    }

    private void downLoadBmp() {
        BmpDownloadCallBack callBack =  new BmpDownloadCallBack() {

            @Override
            public void onResultCallBack(Bitmap bitmap, String url, String id) {
                setImage(bitmap);
            }
        };

        // Downloads url_ keyed by pictId_; the callback ignores the returned url and id and passes
        // only the bitmap on.
        BmpDownLoadUtils.downLoadBitmap(HpmContext.getInstance(),pictureLoaderManager_ , url_, pictId_, 0, callBack);
    }

    /**
     * The download starts before the footer check, so isRequesting_ stays set until setImage runs.
     */
    private void getPictureSuccess(GetPictureUrlResponse responseBody) {
        url_ = responseBody.picture_url;
        downLoadBmp();

        // A footer flag of 0 hides both action frames. Otherwise status "4" shows the publish
        // frame and any other status shows the send frame, while the other frame keeps the
        // visibility it had before.
        if (responseBody.getFooterFlg() == 0) {
            framePublish_.setVisibility(View.GONE);
            frameSend_.setVisibility(View.GONE);
        } else {
            if (status_.equals("4")) {
                framePublish_.setVisibility(View.VISIBLE);
            } else {
                frameSend_.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Failure clears the guard and shows the server error; the placeholder avatar stays in place.
     */
    private void getPictureAbort(BaseModel failureResponse) {
        closeLoading();
        isRequesting_ = false;

        super.showSimpleErrorDialog(failureResponse);
    }

    /**
     * Cancel releases the loading view and the guard without showing any dialog.
     */
    private void getPictureCancel() {
        closeLoading();
        isRequesting_ = false;
    }

    private void callRequestGetPicture() {

        // 処理中は多重リクエストをブロック
        if (isRequesting_) {
            LogUtils.i("Mylog", this.getClass().getSimpleName() + ":callRequestGetPictureUrl@呼ばれたけど処理中なのでやらん");
            return;
        }

        // Set before enqueueing, so a second resume or a publish click made before a callback
        // arrives is rejected.
        isRequesting_ = true;

        API.Request request = Requestor.getInstance();

        request.get_picture_url(
                /* url: */
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),"get_picture_url.php"),
                /* deviceid: */
                HpmContext.getInstance().getHpmDeviceId(),
                /* sessionid: */
                HpmContext.getSessionToken(),
                "0",
                String.valueOf(PictureType.PICTURETYPE_NIGAOE_MAKED.getType()),
                /* picture_id: */
                pictId_,
                /* loc: */
                HpmContext.getInstance().getLocationConvertString())
                .enqueue(new APIEvent<GetPictureUrlResponse>(this) {
                    @Override
                    public GetPictureUrlResponse doAsyncBeforeCallback() {
                        response.getPictureSuccessWork(HpmContext.getInstance());
                        return response;
                    }
                    @Override
                    public void onSuccess(GetPictureUrlResponse dataResponse) {
                        getPictureSuccess(dataResponse);
                    }

                    @Override
                    public void onFailure(BaseModel failureResponse) {
                        getPictureAbort(failureResponse);
                    }

                    @Override
                    public void onCancel() {
                        getPictureCancel();
                    }
                });

        showLoading();
    }

    /**
     * A successful profile update closes the screen through the activity's back handling; if the
     * fragment is detached, it only resets its state.
     */
    private void updateProfileSuccess() {
        closeLoading();
        isRequesting_ = false;

        Activity activity = getActivity();
        if (activity != null)
            activity.onBackPressed();
    }

    private void updateProfileAbort(BaseModel responseBody) {
        closeLoading();
        isRequesting_ = false;

        super.showSimpleErrorDialog(responseBody);
    }

    /**
     * Rejected while any guarded request is in flight, including an unfinished picture download.
     * The publish argument is either pictId_ or "" from the two buttons.
     */
    public void callRequestUpdateProfile(String publish) {

        if (isRequesting_)
            return;
        isRequesting_ = true;

        ProfileEntity profileEntity = HpmContext.getInstance().getSelfProfileEntity();
        // The shared profile entity is changed and stored in memory before the request is sent, so
        // the in-memory profile holds the new value even when the update later fails.
        profileEntity.setDisclose_caricatur(publish);

        // プロフィールをメモリにも保持！
        HpmContext.getInstance().setSelfProfile(profileEntity);

        // 性別で分岐
        JSONObject params = HpmContext.getInstance().isSelfSexMale() ?
                JsonUtils.getProfileUpdateJsonMale(profileEntity) :
                JsonUtils.getProfileUpdateJsonFemale(profileEntity);

        API.Request request = Requestor.getInstance();

        request.update_profile(
                /* url: */
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),"update_profile.php"),
                /* deviceid: */
                HpmContext.getInstance().getHpmDeviceId(),
                /* sessionid: */
                HpmContext.getSessionToken(),
                /* loc: */
                HpmContext.getInstance().getLocationConvertString(),
                /* profile */
                params.toString())
                .enqueue(new APIEvent<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel successResponse) {
                        updateProfileSuccess();
                    }

                    @Override
                    public void onFailure(BaseModel failureResponse) {
                        updateProfileAbort(failureResponse);
                    }
                });

        // Loading shown here is closed by updateProfileSuccess or updateProfileAbort, which also
        // clear isRequesting_.
        showLoading();

    }
}
