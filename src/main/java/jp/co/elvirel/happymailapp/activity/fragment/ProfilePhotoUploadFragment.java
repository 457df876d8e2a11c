/*
 * Lets the user pick a profile photo from the gallery or the camera, preview it and upload it, or
 * skip ahead, and both upload success and skip open SetSelfIntroduceActivity. onCreate reads the
 * user's sex, which picks the reference image, and initView starts with the complete button
 * disabled and the reselect button hidden. Each onResume fetches the user's own profile under a
 * lock overlay. Media callbacks pass the picked path to setImageData, which stores it in
 * mImagePath, shows the preview and enables the complete button, and the complete button then
 * uploads that stored path.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.io.File;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.SetSelfIntroduceActivity;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.RequestFile;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.GetProfileResponse;
import jp.co.elvirel.happymailapp.api.response.UploadPictureResponse;
import jp.co.elvirel.happymailapp.constants.PictureType;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.FileUtils;
import jp.co.elvirel.happymailapp.utils.ImageUtils;
import jp.co.elvirel.happymailapp.utils.JsonUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.StringUtils;

/**
 * プロフィール写真登録画面
 */
public class ProfilePhotoUploadFragment extends BaseFragment {
    /**
     * Defaults to "1" when the argument is missing; only the value "2" changes the reference
     * image.
     */
    private String mUserSex;

    private LinearLayout mUploadLayout;
    private ImageView mPhotoImage;
    private Button mReselectBtn;
    private Button mCompleteBtn;
    /**
     * Stays null until a photo is picked. The complete button is enabled only in setImageData, so
     * an upload never starts before this is set.
     */
    private String mImagePath;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserSex = getArguments().getString("intent_user_sex", "1");
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_photo_upload, container, false);
        initView(view);

        // 自動マスク部分にセット
        ReproUtils.autoMask(view,getClass().getSimpleName());

        return view;
    }

	@Override
    public void onResume() {
        super.onResume();
        ReproUtils.trackEvent("register_pict_main");
        // The profile is fetched again on every resume, each time behind a lock overlay.
        callRequestGetProfile();
    }

    private void initView(View view) {
        FrameLayout uploadLayout = (FrameLayout) view.findViewById(R.id.layout_upload_photo);
        // Tapping the upload area and the reselect button both open the same picker menu.
        uploadLayout.setOnClickListener(v -> showPhotoMenuDialog());

        mUploadLayout = (LinearLayout) view.findViewById(R.id.icon_upload);
        mPhotoImage = (ImageView) view.findViewById(R.id.view_photo);

        mReselectBtn = (Button) view.findViewById(R.id.btn_reselect_photo);
        // The reselect button stays hidden until setImageData has shown a picked photo.
        mReselectBtn.setVisibility(View.GONE);
        mReselectBtn.setOnClickListener(v -> showPhotoMenuDialog());

        // Only the value "2" swaps in the women's reference image; any other value keeps the
        // layout default.
        if(mUserSex.equals("2")){
            ImageView reference = (ImageView) view.findViewById(R.id.view_photo_reference);
            reference.setBackground(getResources().getDrawable(R.drawable.profile_picture_reference_women));
        }

        mCompleteBtn = (Button) view.findViewById(R.id.btn_complete);
        // Starts disabled, so nothing can be uploaded until a photo has been picked.
        mCompleteBtn.setEnabled(false);
        // mImagePath is read at click time, so the most recently picked photo is the one uploaded.
        mCompleteBtn.setOnClickListener(v -> callRequestUploadPicture(mImagePath));

        TextView skipBtn = (TextView) view.findViewById(R.id.txt_skip);
        // Skipping opens the next screen directly, with no upload and no check that a photo was
        // picked.
        skipBtn.setOnClickListener(v -> transToSetSelfIntroduceActivity());
    }

    /**
     * 端末の写真/カメラから写真を選択
     */
    private void showPhotoMenuDialog() {
        String list[] = new String[]{
                HpmContext.getInstance().getResources().getString(R.string.string_select_library),
                HpmContext.getInstance().getResources().getString(R.string.string_take_shot_camera),
        };
        // 文字の色の配列
        int colorList[] = new int[]{
                R.color.color_blue_1,
                R.color.color_blue_1,
        };
        String notes = HpmContext.getInstance().getResources().getString(R.string.notice_upload_photo);// 注意書き

        // ダイアログ表示
        super.showMenuDialogFromBottom(row -> {
            FragmentActivity activity = getActivity();
            if (activity instanceof BaseFragmentActivity) {
                BaseFragmentActivity baseActivity = (BaseFragmentActivity) activity;
                // Row 0 opens the gallery and row 1 the camera, both with true passed in. Other
                // rows, and hosts that are not a BaseFragmentActivity, do nothing.
                switch (row) {
                    /** 端末写真*/
                    case 0:
                        baseActivity.callGalleryPhoto(true);
                        break;
                    /** カメラ*/
                    case 1:
                        baseActivity.callCameraPhoto(true);
                        break;
                }
            }
        }, list, colorList, notes);
    }

    @Override
    public void onMediaGalleyPhotoCallback(String result) {
        setImageData(result);
    }

    @Override
    public void onMediaCameraPhotoCallback(String result) {
        setImageData(result);
    }

    /**
     * 画像をセット
     */
    private void setImageData(String path) {
        // TextUtils.isEmpty is true for both null and "", so an empty result keeps the previous
        // photo and button state.
        if (TextUtils.isEmpty(path)) return;

        ReproUtils.trackEvent("regist_pict_add");

        HpmContext context = getHpmContext();
        // Converts 10 dp to pixels and truncates the result: density 2.75 gives 27.5, which
        // becomes 27 px.
        int radius = (int)(10  * context.getResources().getDisplayMetrics().density);

        // The stored path is what the complete button later uploads, so picking again replaces it.
        mImagePath = path;
        mPhotoImage.setBackground(ImageUtils.getRoundedCornerDrawable(getHpmContext(),ImageUtils.getAlignImage(mImagePath),radius));

        mUploadLayout.setVisibility(View.GONE);
        mReselectBtn.setVisibility(View.VISIBLE);

        // The button is only ever activated here; nothing in this fragment turns it back off.
        setCompleteButtonActive(true);
    }

    /**
     * 完了ボタンのActive状態を変え
     */
    private void setCompleteButtonActive(boolean active){
        HpmContext context = getHpmContext();
        // Blue background marks the active state and gray the inactive one, and the enabled flag
        // follows the same boolean.
        Drawable drawable = active ? ContextCompat.getDrawable(
                context, R.drawable.shape_radius_button_blue) : ContextCompat.getDrawable(
                context, R.drawable.shape_radius_button_gray);
        mCompleteBtn.setBackground(drawable);

        mCompleteBtn.setEnabled(active);
    }

    /** get_profile */
    private void callRequestGetProfile() {
        // The lock overlay stays up until onGetProfileSuccess or onGetProfileFailed closes it.
        showDisplayLockLoading();

        // 自分のプロフィール欄を取得
        String fieldList = StringUtils.setFieldListJson(JsonUtils.getProfileFieldsGetSelf(HpmContext.getInstance()));
        // The requested fields come from the self-profile field list converted to JSON, and the
        // user's own seq id is the profile asked for.
        API.Request request = Requestor.getInstance();
        request.get_profile(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_profile.php"),
                HpmContext.getInstance().getHpmDeviceId(), HpmContext.getSessionToken(), HpmContext.getInstance().getLocationConvertString(),
                HpmContext.getInstance().getSeqId(), "", "0", fieldList, "", "")
                .enqueue(new APIEvent<GetProfileResponse>() {
                    @Override
                    public GetProfileResponse doAsyncBeforeCallback() {
                        // successGetProfileWork processes the response with the application
                        // context before onSuccess runs; this hook returns the same response
                        // object.
                        response.successGetProfileWork(HpmContext.getInstance());
                        return response;
                    }
                    @Override
                    public void onSuccess(GetProfileResponse response) {
                        onGetProfileSuccess();
                    }

                    @Override
                    public void onFailure(BaseModel baseModel) {
                        onGetProfileFailed(baseModel);
                    }
                });
    }

    /**　
     * Profile取得成功
     */
    private void onGetProfileSuccess() {
        // The profile data is not read here; success only removes the lock overlay.
        closeDisplayLockLoading();
    }

    /** Profile取得失敗 */
    private void onGetProfileFailed(BaseModel baseModel) {
        super.closeDisplayLockLoading();

        showSimpleErrorDialog(baseModel);
    }

    /**
     * 写真アップロード
     */
    private void callRequestUploadPicture(String path) {
        // The picture is always sent as the free profile type, and the user's seq id fills the
        // field after the empty string.
        String pictureType = String.valueOf(PictureType.PICTURETYPE_PROFILE_FREE.getType());
        String setType = HpmContext.getInstance().getSeqId();
        try {
            API.Request request = Requestor.getInstance();
            request.upload_picture(
                    EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "upload_picture.php"),
                    RequestFile.makeRequestBody(HpmContext.getInstance().getHpmDeviceId()),RequestFile.makeRequestBody(HpmContext.getSessionToken()),
                    RequestFile.makeRequestBody(pictureType), RequestFile.makeRequestBody(""),
                    RequestFile.makeRequestBody(setType), RequestFile.makeRequestBody(HpmContext.getInstance().getLocationConvertString()),
                    new RequestFile(HpmContext.getInstance(),new File(path)).getFileMultipartBody("upload_file"))
                    .enqueue(new APIEvent<UploadPictureResponse>() {
                        @Override
                        public void onSuccess(UploadPictureResponse response) {
                            onUploadPictureSuccess();
                        }

                        @Override
                        public void onFailure(BaseModel baseModel) {
                            onUploadPictureFailed(baseModel);
                        }
                    });

            // The lock is shown only after the request is enqueued. If building the file part
            // throws, it is never shown, and the failure handler still closes it.
            showDisplayLockLoading();

        } catch (FileUtils.FilenameExtensionNotFoundException e) {
            // A file-part error is reported like a server failure, as a BaseModel with code 1001
            // and the exception message.
            onUploadPictureFailed(new BaseModel(1001, e.getMessage()));
        }
    }

    /**
     * アップロード成功 次ページへ
     */
    private void onUploadPictureSuccess() {
        closeDisplayLockLoading();

        // The lock is closed before opening the next screen, so no overlay is left when this
        // fragment is shown again.
        transToSetSelfIntroduceActivity();
    }

    /**
     * アップロード失敗
     */
    private void onUploadPictureFailed(BaseModel baseModel) {
        super.closeDisplayLockLoading();
        showSimpleErrorDialog(baseModel);
    }

    /**
     * 自己紹介登録画面へ遷移
     */
    private void transToSetSelfIntroduceActivity(){
        Intent intent = new Intent(HpmContext.getInstance(), SetSelfIntroduceActivity.class);
        // Starts the next screen without a request code, so no result is tied back to this
        // fragment.
        super.callStartActivitySlideInTransition(intent);
    }

}
