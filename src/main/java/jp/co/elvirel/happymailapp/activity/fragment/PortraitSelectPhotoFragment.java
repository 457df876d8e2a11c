/*
 * Lists the user's uploaded pictures in two grids, one filled by a list_picture request for the
 * PICTURETYPE_PROFILE_FREE type and one for the PICTURETYPE_ALBUM_IMAGE type, and lets the user
 * pick one picture across both grids. Confirming a pick requests that picture's URL, downloads the
 * bitmap, saves it to a local file and uploads it through upload_picture with the "data_code"
 * argument. A bottom menu offers gallery or camera instead, and the file URI the base class hands
 * back is uploaded directly. The selection id and type, the two parallel check lists, two
 * completion flags that share one loading indicator, and the isUploading_ guard are fields shared
 * by these paths. A finished upload shows a dialog and then opens MainTabActivity on tab 3.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.PortraitTopActivity;
import jp.co.elvirel.happymailapp.api.RequestFile;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.GetPictureUrlResponse;
import jp.co.elvirel.happymailapp.api.response.ListPictureResponse;
import jp.co.elvirel.happymailapp.api.response.UploadPictureResponse;
import jp.co.elvirel.happymailapp.callback.BmpDownloadCallBack;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.constants.PictureType;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.PictureEntity;
import jp.co.elvirel.happymailapp.utils.BmpDownLoadUtils;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.FileUtils;
import jp.co.elvirel.happymailapp.utils.ImageUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

import okhttp3.MultipartBody;

/**
 * 画像選択画面(Fragment)
 */
public class PortraitSelectPhotoFragment extends BaseFragment {
    /**
     * The host activity's loader manager, passed to BmpDownLoadUtils for every thumbnail and
     * full-size download; it is set in onCreateView, before any adapter can start a download.
     */
    private LoaderManager pictureLoaderManager_;

    /**
     * Codes 1 and 2 are appended to a picture id to form the tag of a grid thumbnail, so setImage
     * can find it again; code 3 marks a download whose bitmap is uploaded rather than displayed.
     */
    private final static int PICT_TYPE_IMAGE_PROF = 1;
    private final static int PICT_TYPE_IMAGE_ALBUM = 2;
    private final static int PICT_TYPE_IMAGE_ENTRY_PORTRAIT = 3;

    private GridView gvPhotoProfile_;
    private GridView gvPhotoAlbum_;

    /**
     * Replaced wholesale by each list response; the adapters read these fields live, so getCount
     * follows whatever list is current.
     */
    private List<PictureEntity> arrayPicturesProf_ = null;
    private List<PictureEntity> arrayPicturesAlbum_ = null;
    /**
     * Parallel to the picture lists by index, with at most one true entry across both lists; each
     * stays null until its picture list first arrives non-empty or a tap rebuilds it.
     */
    private List<Boolean> arrayCheckListProf_ = null;
    private List<Boolean> arrayCheckListAlbum_ = null;

    /**
     * Exactly one of these two is visible: the real button while a picture is selected, and the
     * gray-filtered dummy otherwise (see changeBtnEntryEnable).
     */
    private ImageButton btnEntry_;
    private ImageButton btnEntryDummy_;

    /**
     * Both list requests share one loading indicator, so whichever response finishes second,
     * success or failure, is the one that closes it.
     */
    private boolean isProfPhotoGetComplete_ = false;
    private boolean isAlbumPhotoGetComplete_ = false;
    //アップロード中フラグ(連続アクセス防止)
    private boolean isUploading_ = false;

    /**
     * An empty id or type means nothing is selected, and callRequestGetPictureUrl then does
     * nothing.
     */
    private String selectPictId_ = "";
    private String selectPictType_ = "";

    //画像アップロード時に送るデータコード
    private String selectTast_;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //初期化処理
        initLists();
        //Loaderマネージャー
        pictureLoaderManager_ = getActivity().getSupportLoaderManager();
        // Sent as a form part of upload_picture on every upload; getArguments() must be non-null
        // and is expected to carry this key.
        selectTast_ = getArguments().getString("data_code");
        View root = inflater.inflate(
                R.layout.fragment_portrait_select_photo, container, false);
        //Repro用マスク設定
        ReproUtils.autoMask(root, getClass().getSimpleName());
        initControls(root);
        return root;
    }

    //初期化処理
    private void initLists() {
        // Starting with empty lists lets onResume's size check trigger the first fetch without a
        // null check.
        arrayPicturesProf_ = new ArrayList<>();
        arrayPicturesAlbum_ = new ArrayList<>();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both lists are fetched again on every resume while the profile list is empty, for
        // example when the profile request returned no pictures even though the album returned
        // five.
        if (arrayPicturesProf_.size() == 0) {
            //プロフコーナー写真一覧取得
            callRequestListPictureProf();
            //アルバム写真一覧取得
            callRequestListPictureAlbum();
        }
    }

    /**
     * ヘッダーのコールバック処理
     */
    @Override
    protected void setHeaderCallBacks() {
        //初期化(何もしないので空オーバーライド)
        FragmentActivity activity = getActivity();
        // The header buttons get callbacks that do nothing, and only when hosted by a
        // BaseFragmentActivity.
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setHeaderCallBackFromFragment(
                    new CommonHeaderCallBack() {
                        //左ボタンコールバック
                        @Override
                        public void onBackBtnPress() {
                        }

                        //右ボタン1コールバック
                        @Override
                        public void onRightBtn1Press() {
                        }

                        //右ボタン2コールバック
                        @Override
                        public void onRightBtn2Press() {
                        }
                    }
            );
        }
    }

    /**
     * 基底クラスからの結果(カメラ・ギャラリーからの戻り)
     * BaseActivity>基底クラス(BaseFragment)
     *
     * @param requestCode int
     * @param resultCode  int
     * @param data        Intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing is handled here; the picked or captured file comes back through
        // onMediaCameraPhotoCallback or onMediaGalleyPhotoCallback.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 写真一覧（プロフ）OFFセット処理
     */
    private void initCheckStatusListProf() {
        // Rebuilding with all false, sized to the current picture list, clears any profile
        // selection; the album version below does the same for the album grid.
        arrayCheckListProf_ = new ArrayList<Boolean>();
        for (int i = 0, length = arrayPicturesProf_.size(); i < length; i++) {
            arrayCheckListProf_.add(false);
        }
    }

    /**
     * 写真一覧（アルバム）OFFセット処理
     */
    private void initCheckStatusListAlbum() {
        arrayCheckListAlbum_ = new ArrayList<Boolean>();
        for (int i = 0, length = arrayPicturesAlbum_.size(); i < length; i++) {
            arrayCheckListAlbum_.add(false);
        }
    }

    /**
     * 写真一覧（プロフ）クリック時処理
     *
     * @param int position
     */
    private void changeCheckStatusProf(int pos) {
        // Tapping the already-checked item deselects it and hides the entry button. Tapping any
        // other item resets both grids first, so only one picture is ever selected. For example,
        // profile item 2 checked and profile item 4 tapped gives only item 4 checked, with its id
        // and type stored.
        if (arrayCheckListProf_.get(pos)) {
            initCheckStatusListProf();
            selectPictId_ = "";
            selectPictType_ = "";
            ((PictureProfileAdapter) gvPhotoProfile_.getAdapter()).notifyDataSetChanged();
            changeBtnEntryEnable(false);
        } else {
            initCheckStatusListProf();
            // Also clears the album grid so a selection cannot exist in both grids at once; if the
            // album list is empty this just yields an empty check list.
            initCheckStatusListAlbum();
            arrayCheckListProf_.set(pos, true);
            selectPictId_ = arrayPicturesProf_.get(pos).getPicture_id();
            selectPictType_ = arrayPicturesProf_.get(pos).getpicture_type();
            ((PictureProfileAdapter) gvPhotoProfile_.getAdapter()).notifyDataSetChanged();
            // The album grid has no adapter when its list came back empty or has not arrived yet.
            if (gvPhotoAlbum_.getAdapter() != null) {
                ((PictureAlbumAdapter) gvPhotoAlbum_.getAdapter()).notifyDataSetChanged();
            }
            changeBtnEntryEnable(true);
        }
    }

    /**
     * 写真一覧（アルバム）クリック時処理
     *
     * @param int position
     */
    private void changeCheckStatusAlbum(int pos) {
        // Mirror of changeCheckStatusProf with the grids swapped: the same item toggles off, and
        // any other item becomes the single selection across both grids.
        if (arrayCheckListAlbum_.get(pos)) {
            initCheckStatusListAlbum();
            selectPictId_ = "";
            selectPictType_ = "";
            ((PictureAlbumAdapter) gvPhotoAlbum_.getAdapter()).notifyDataSetChanged();
            changeBtnEntryEnable(false);
        } else {
            initCheckStatusListProf();
            initCheckStatusListAlbum();
            arrayCheckListAlbum_.set(pos, true);
            selectPictId_ = arrayPicturesAlbum_.get(pos).getPicture_id();
            selectPictType_ = arrayPicturesAlbum_.get(pos).getpicture_type();
            // The profile grid may have no adapter yet, for the same reasons as the album grid
            // above.
            if (gvPhotoProfile_.getAdapter() != null) {
                ((PictureProfileAdapter) gvPhotoProfile_.getAdapter()).notifyDataSetChanged();
            }
            ((PictureAlbumAdapter) gvPhotoAlbum_.getAdapter()).notifyDataSetChanged();
            changeBtnEntryEnable(true);
        }
    }

    /*画像一覧取得(アルバム)-[Request]---------------------------------------------------------*/
    private void listPictureAlbumSuccess(ListPictureResponse response) {
        // Marked complete before the list is read, so the loading indicator closes even when the
        // list turns out empty.
        isAlbumPhotoGetComplete_ = true;
        if (isProfPhotoGetComplete_) {
            super.closeLoading();
        }
        //アルバム写真リスト
        arrayPicturesAlbum_ = response.picture_list != null ? response.picture_list : new ArrayList<PictureEntity>();
        // A null picture_list becomes an empty list; the adapter and check list are built only
        // when pictures exist, because getView reads the check list by position.
        if (arrayPicturesAlbum_ != null && arrayPicturesAlbum_.size() > 0) {
            initCheckStatusListAlbum();
            PictureAlbumAdapter adapterPhotoAlbum = new PictureAlbumAdapter();
            gvPhotoAlbum_.setAdapter(adapterPhotoAlbum);
            adapterPhotoAlbum.notifyDataSetChanged();
        }
        return;
    }

    /**
     * A failure also counts as complete so the shared loading indicator is not left open; the
     * error goes to the standard dialog.
     */
    private void listPictureAlbumAbort(BaseModel errorModel) {
        isAlbumPhotoGetComplete_ = true;
        if (isProfPhotoGetComplete_) {
            super.closeLoading();
        }
        super.showSimpleErrorDialog(errorModel);
        return;
    }

    private void callRequestListPictureAlbum() {
        // Cleared before the request so a success or failure of the profile request arriving first
        // does not close the loading indicator early.
        isAlbumPhotoGetComplete_ = false;
        super.showLoading();
        Requestor.getInstance().list_picture(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "list_picture.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                String.valueOf(PictureType.PICTURETYPE_ALBUM_IMAGE.getType()),
                "0",
                HpmContext.getInstance().getLocationConvertString(),
                "0",
                "50"
        ).enqueue(new APIEvent<ListPictureResponse>() {
            @Override
            public void onSuccess(ListPictureResponse response) {
                listPictureAlbumSuccess(response);
            }

            @Override
            public void onFailure(BaseModel errorModel) {
                listPictureAlbumAbort(errorModel);
            }
        });
    }
    /*-----------------------------------------------------------------------------------------*/

    /*個別画像取得-[Request]-------------------------------------------------------------------*/
    private void getPictureSuccess(String pictId, String purl) {
        // Downloads the full picture as type 3, whose callback saves and uploads it; isUploading_
        // stays true until that upload succeeds or fails.
        downLoadBmp(purl, pictId, PICT_TYPE_IMAGE_ENTRY_PORTRAIT,
                HpmContext.getInstance().getImageDownLoadTaskId(getFragmentName())
        );
    }

    private void getPictureAbort(BaseModel errorModel) {
        // Clearing the guard lets the user tap the entry button again after the error.
        super.closeLoading();
        isUploading_ = false;
        super.showSimpleErrorDialog(errorModel);
    }

    private void callRequestGetPictureUrl(final String pictId, final String pictType) {
        // Blocks a second tap while a picture-URL, download or upload sequence started here is
        // still running.
        if (isUploading_) {
            LogUtils.e("Mylog", "\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605"
                    + this.getClass().getSimpleName()
                    + ":callRequestGetPictureUrl_アップロード中なので処理しない@");
            return;
        }
        // Returns before the guard is set, so an empty selection never leaves isUploading_ stuck
        // true.
        if (pictId.equals("") || pictType.equals("")) {
            return;
        }
        isUploading_ = true;
        Requestor.getInstance().get_picture_url(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_picture_url.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                "0",
                pictType,
                pictId,
                HpmContext.getInstance().getLocationConvertString()
        ).enqueue(new APIEvent<GetPictureUrlResponse>() {
            @Override
            public GetPictureUrlResponse doAsyncBeforeCallback() {
                // Runs the response's getPictureSuccessWork with the app context and returns the
                // same response object, which onSuccess then receives.
                response.getPictureSuccessWork(HpmContext.getInstance());
                return response;
            }

            @Override
            public void onSuccess(GetPictureUrlResponse response) {
                getPictureSuccess(pictId, response.picture_url);
            }

            @Override
            public void onFailure(BaseModel errorModel) {
                getPictureAbort(errorModel);
            }
        });
        // Shown after enqueue; the guard set above is what prevents a second request, not this
        // indicator.
        super.showLoading();
    }

    /*-----------------------------------------------------------------------------------------*/

    /*画像一覧取得(プロフコーナー)-[Request]---------------------------------------------------*/
    private void listPictureProfileSuccess(ListPictureResponse response) {
        // Same completion handshake as listPictureAlbumSuccess, with the roles of the two flags
        // swapped.
        isProfPhotoGetComplete_ = true;
        if (isAlbumPhotoGetComplete_) {
            super.closeLoading();
        }

        //プロフィール写真リスト
        arrayPicturesProf_ = response.picture_list != null ? response.picture_list : new ArrayList<PictureEntity>();
        if (arrayPicturesProf_ != null && arrayPicturesProf_.size() > 0) {
            initCheckStatusListProf();
            PictureProfileAdapter adapterPhotoProfile = new PictureProfileAdapter();
            gvPhotoProfile_.setAdapter(adapterPhotoProfile);
            adapterPhotoProfile.notifyDataSetChanged();
        }
        return;
    }

    private void listPictureProfileAbort(BaseModel errorModel) {
        isProfPhotoGetComplete_ = true;
        if (isAlbumPhotoGetComplete_) {
            super.closeLoading();
        }
        super.showSimpleErrorDialog(errorModel);
        return;
    }

    private void callRequestListPictureProf() {
        // Same request shape as the album list, but with the profile picture type and "16" in
        // place of "50" as the last argument.
        isProfPhotoGetComplete_ = false;
        super.showLoading();
        Requestor.getInstance().list_picture(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "list_picture.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                String.valueOf(PictureType.PICTURETYPE_PROFILE_FREE.getType()),
                "0",
                HpmContext.getInstance().getLocationConvertString(),
                "0",
                "16"
        ).enqueue(new APIEvent<ListPictureResponse>() {
            @Override
            public void onSuccess(ListPictureResponse response) {
                listPictureProfileSuccess(response);
            }
            @Override
            public void onFailure(BaseModel errorModel) {
                listPictureProfileAbort(errorModel);
            }
        });
    }
    /*-----------------------------------------------------------------------------------------*/

    /**
     * 基底クラスからの結果(カメラ呼出)
     * BaseActivity
     */
    private void callCameraPhoto() {
        // The camera is opened through the host activity only when it is a BaseFragmentActivity;
        // any other host leaves the tap without effect.
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).callCameraPhoto(true);
        }
    }

    /**
     * 写真撮影後の画像ファイルURI取得
     *
     * @param String imageFileUri
     */
    @Override
    public void onMediaCameraPhotoCallback(String imageFileUri) {
        // An empty URI means no photo came back; a new file is uploaded with an empty picture id
        // because it is not one of the listed pictures.
        if (imageFileUri.equals("")) {
            return;
        }
        //画像アップロードWEB-API(upload_picture)叩き
        callRequestUploadPicture(imageFileUri, "");
        return;
    }

    /**
     * 基底クラスからの結果(写真ギャラリー選択)
     * BaseActivity
     */
    private void callGalleryPhoto() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).callGalleryPhoto(true);
        }
    }

    /**
     * ギャラリー選択時の画像ファイルURI取得
     *
     * @param String imageFileUri
     */
    @Override
    public void onMediaGalleyPhotoCallback(String imageFileUri) {
        // Same as the camera path: an empty URI is ignored, otherwise the chosen file is uploaded
        // with an empty picture id.
        if (imageFileUri.equals("")) {
            return;
        }
        //画像アップロードWEB-API(upload_picture)叩き
        callRequestUploadPicture(imageFileUri, "");
        return;
    }

    /*画像アップロード-[Request]---------------------------------------------------------------*/
    private void gotoMainTabActivityMenu() {
        Intent intent = new Intent(HpmContext.getInstance(), MainTabActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing MainTabActivity in the
        // task, and "currentTabNo" 3 names the tab to show.
        intent.putExtra("currentTabNo", 3);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        super.callStartActivitySimple(intent);
        return;
    }

    private void uploadPictureSuccess() {
        // Both indicators are closed, since the selected-picture path may still have the regular
        // loading open while the upload uses the display-lock one.
        super.closeDisplayLockLoading();
        super.closeLoading();
        isUploading_ = false;
        // Any button on the completion dialog leads to the main tab screen, because the result
        // index is ignored.
        CommonDialogCallBack popCallBack = new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int which) {
                gotoMainTabActivityMenu();
            }
        };
        showPopupDialog(null, HpmContext.getInstance().getResources().getString(R.string.confirm_msg_complete_request), popCallBack);
        return;
    }

    private void uploadPictureAbort(BaseModel errorModel) {
        super.closeDisplayLockLoading();
        super.closeLoading();
        // Resetting the guard here also covers the local-file failure in callRequestUploadPicture,
        // which reports through this method.
        isUploading_ = false;
        super.showSimpleErrorDialog(errorModel);
        return;
    }

    private void callRequestUploadPicture(String fileUri, String pictId) {
        // String.valueOf turns a null selectTast_ into the text "null" instead of throwing.
        String dateCode = String.valueOf(selectTast_);
        // Closes the regular loading opened by callRequestGetPictureUrl; the display-lock loading
        // shown after enqueue takes its place for the upload.
        super.closeLoading();
        RequestFile reqFile;
        MultipartBody.Part file = null;
        boolean isProceed = true;
        // With an empty URI the file part stays null and the request is still sent, only without a
        // file.
        if (!TextUtils.isEmpty(fileUri)) {
            try {
                reqFile = new RequestFile(HpmContext.getInstance(), new File(fileUri));
                file = reqFile.getFileMultipartBody("upload_file");
            } catch (FileUtils.FilenameExtensionNotFoundException e) {
                // A file without a name extension is reported as error code 1001 through
                // uploadPictureAbort and stops the upload.
                BaseModel error = new BaseModel(1001, e.getMessage());
                uploadPictureAbort(error);
                isProceed = false;
            }
        }
        if (!isProceed) {
            return;
        }
        // Callers are the two media callbacks, with a new file and an empty id, and the download
        // callback, with the saved bitmap file and the selected picture id.
        Requestor.getInstance().upload_picture(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "upload_picture.php"),
                RequestFile.makeRequestBody(HpmContext.getInstance().getHpmDeviceId()),
                RequestFile.makeRequestBody(HpmContext.getSessionToken()),
                RequestFile.makeRequestBody(dateCode),
                RequestFile.makeRequestBody(pictId),
                RequestFile.makeRequestBody("0"),
                RequestFile.makeRequestBody(HpmContext.getInstance().getLocationConvertString()),
                file
        ).enqueue(new APIEvent<UploadPictureResponse>() {
            @Override
            public void onSuccess(UploadPictureResponse response) {
                uploadPictureSuccess();
            }
            @Override
            public void onFailure(BaseModel errorModel) {
                uploadPictureAbort(errorModel);
            }
        });
        showDisplayLockLoading();
    }
    /*-----------------------------------------------------------------------------------------*/


    /**
     * コントロールの初期化
     */
    private void initControls(View rootView) {
        gvPhotoProfile_ = (GridView) rootView.findViewById(R.id.fragment_portrait_photoselect_gv_profphoto);
        gvPhotoAlbum_ = (GridView) rootView.findViewById(R.id.fragment_portrait_photoselect_gv_album);
        btnEntry_ = (ImageButton) rootView.findViewById(R.id.fragment_portrait_photoselect_btn_entry);
        // The click sends whatever selection is current at tap time; repeated taps are filtered by
        // the isUploading_ guard.
        btnEntry_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //この画像に決定する
                callRequestGetPictureUrl(selectPictId_, selectPictType_);
            }
        });
        btnEntryDummy_ = (ImageButton) rootView.findViewById(R.id.fragment_portrait_photoselect_btn_entry_dummy);
        // Tinting the dummy gray makes it look like a disabled entry button while nothing is
        // selected.
        btnEntryDummy_.setColorFilter(HpmContext.getInstance().getResources().getColor(R.color.color_alpha_gray));
        //カメラ呼出
        rootView.findViewById(R.id.fragment_portrait_photoselect_btn_takephoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //ライブラリ選択・写真撮影メニュー表示
                showOtherMenu();
                return;
            }
        });
        return;
    }

    /*決定ボタン制御
     *
     * @param boolean: 制御文字(ON/OFF)
     */
    private void changeBtnEntryEnable(boolean isChange) {
        if (isChange) {
            // true shows the real entry button and hides the dummy; false does the reverse.
            btnEntry_.setVisibility(View.VISIBLE);
            btnEntryDummy_.setVisibility(View.GONE);
        } else {
            btnEntry_.setVisibility(View.GONE);
            btnEntryDummy_.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ポートレート詳細へ
     */
    private void gotoPortraitDetail() {
        // Opens PortraitTopActivity with a slide-in transition under request code
        // REQUEST_PORTRAIT_DETAIL.
        super.callStartActivitySlideInTransition(new Intent(HpmContext.getInstance(), PortraitTopActivity.class), RequestCodeConstants.REQUEST_PORTRAIT_DETAIL);
    }

    /**
     * ライブラリ選択・写真を撮るメニュー表示
     */
    private void showOtherMenu() {
        // Item order matters: dialogSelectRow maps index 0 to the gallery and index 1 to the
        // camera.
        String[] items = new String[]{
                HpmContext.getInstance().getResources().getString(R.string.string_select_library),    //ライブラリを選択
                HpmContext.getInstance().getResources().getString(R.string.string_take_shot_camera),    //写真を撮る
        };
        // One color per menu item, in the same order as items.
        int[] colors = {R.color.color_blue_2, R.color.color_blue_2};
        CommonDialogCallBack callBack = new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int selectedRow) {
                dialogSelectRow(selectedRow);
            }
        };
        String headerTitle = HpmContext.getInstance().getResources().getString(R.string.notice_upload_photo);    //選択した写真をアップロードします
        super.showMenuDialogFromBottom(callBack, items, colors, headerTitle);
        return;
    }

    /**
     * ライブラリ選択メニュー処理
     *
     * @param selectRow
     */
    private void dialogSelectRow(int selectRow) {
        // Any other row index, such as a cancel row if the dialog reports one, falls through and
        // does nothing.
        switch (selectRow) {
            case 0: //ライブラリを選択処理
                this.callGalleryPhoto();
                break;
            case 1: //カメラでの写真撮影
                this.callCameraPhoto();
                break;
        }
        return;
    }

    /**
     * Bitmapをviewにセットする
     *
     * @param bmp               Bitmap
     * @param pictId            String
     * @param pictType:1:プロフコーナー 2:アルバム
     */
    private void setImage(Bitmap bmp, String pictId, int pictType) {
        // A null bitmap, for example from a failed download, leaves the thumbnail unchanged.
        if (bmp == null) {
            return;
        }
        ImageView imgView = null;
        //--Bitmapセット
        if (pictType == PICT_TYPE_IMAGE_PROF) {
            // The tag is the id with the type appended, so id "abc" in the album grid is found
            // under "abc2". A recycled view that now shows another picture no longer matches, and
            // a late bitmap is then dropped instead of landing on the wrong cell.
            imgView = (ImageView) gvPhotoProfile_.findViewWithTag(pictId + String.valueOf(pictType));
        } else if (pictType == PICT_TYPE_IMAGE_ALBUM) {
            imgView = (ImageView) gvPhotoAlbum_.findViewWithTag(pictId + String.valueOf(pictType));
        }
        if (imgView != null) {
            imgView.setImageBitmap(bmp);
        }
        return;
    }

    /**
     * 画像ダウンロード
     *
     * @param String thumbnailUrl
     * @param String pictId
     * @param int    pictType 1:プロフコーナー 2:アルバム 3:選択画像のアップロード
     * @param int    taskId
     */
    private void downLoadBmp(String thumbnailUrl, String pictId, final int pictType, int taskId) {

        //画像ダウンロード完了コールバック
        BmpDownloadCallBack cb = new BmpDownloadCallBack() {
            // The callback's own pictId parameter shadows the method's, while pictType is captured
            // from the method call.
            @Override
            public void onResultCallBack(Bitmap bmp, String pictId, String url) {
                // Type 3 saves the bitmap as "upload_file.jpg" and uploads it under selectPictId_
                // as it stands when the download finishes.
                if (pictType == PICT_TYPE_IMAGE_ENTRY_PORTRAIT) {
                    //画像処理
                    String fileUri = ImageUtils.saveBitmapToLocal(
                            HpmContext.getInstance(),
                            bmp,
                            "upload_file.jpg"
                    );
                    //画像アップロードWEB-API(upload_picture)叩き
                    callRequestUploadPicture(fileUri, selectPictId_);
                } else {
                    setImage(bmp, pictId, pictType);
                }
                return;
            }
        };
        // The task id comes from the caller, which takes it from HpmContext per fragment name for
        // every download.
        BmpDownLoadUtils.downLoadBitmap(
                HpmContext.getInstance(),
                pictureLoaderManager_,
                thumbnailUrl,
                pictId,
                taskId,
                cb
        );
        return;
    }

    //プロフィール画像設定
    private class PictureProfileAdapter extends BaseAdapter {
        private LayoutInflater inflater_;
        /**
         * One holder field is shared by all getView calls and reassigned on each, so it is only
         * valid within the current call.
         */
        private ViewHolderPictureProfile holder_;

        public PictureProfileAdapter() {
            inflater_ = (LayoutInflater) HpmContext.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return arrayPicturesProf_.size();
        }

        @Override
        public Object getItem(int position) {
            // The grid is driven by position alone, so getItem returns null and getItemId returns
            // 0.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            // A recycled view already holds its holder in its tag; a new view gets one that is
            // stored at the end of this method.
            View view = convertView;
            try {
                if (view == null) {
                    holder_ = new ViewHolderPictureProfile();
                    view = inflater_.inflate(R.layout.griditem_gallery, parent, false);
                    holder_.ibThumbnail_ = (ImageView) view.findViewById(R.id.griditem_gallary_iv_thumbnail);
                    holder_.tvStatus_ = (TextView) view.findViewById(R.id.griditem_gallary_tv_status);
                    holder_.checkBox_ = (CheckBox) view.findViewById(R.id.griditem_gallary_check_select);
                } else {
                    holder_ = (ViewHolderPictureProfile) view.getTag();
                }
                // The status text in the shared griditem_gallery layout is not used by this grid.
                holder_.tvStatus_.setVisibility(View.GONE);

                //Tagに画像ID+種別をセットする(Bitmapセット時の検索に使用するため)
                holder_.ibThumbnail_.setTag(arrayPicturesProf_.get(pos).getPicture_id() + String.valueOf(PICT_TYPE_IMAGE_PROF));
                // pos is final so each thumbnail's listener toggles the row it was bound to.
                holder_.ibThumbnail_.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeCheckStatusProf(pos);
                    }
                });
                //チェックボックス
                if (arrayCheckListProf_.get(pos)) {
                    holder_.checkBox_.setVisibility(View.VISIBLE);
                    holder_.checkBox_.setChecked(true);
                } else {
                    holder_.checkBox_.setVisibility(View.GONE);
                    holder_.checkBox_.setChecked(false);
                }

                //ダウンロードタスクID
                //イメージ(サムネイル)ダウンロード処理
                int imgTaskId = HpmContext.getInstance().getImageDownLoadTaskId(getFragmentName());
                // Every bind starts a thumbnail download, so a row scrolled back into view is
                // fetched again; setImage fills it in once its tag matches.
                downLoadBmp(arrayPicturesProf_.get(pos).getThumbnail_url(), arrayPicturesProf_.get(pos).getPicture_id(), PICT_TYPE_IMAGE_PROF, imgTaskId);
                view.setTag(holder_);
            } catch (Exception e) {
                // Any exception during binding is logged and the view is returned as it stands
                // rather than failing the grid.
                LogUtils.e("Mylog", this.getClass().getSimpleName() + ":getView@" + Log.getStackTraceString(e));
            }
            return view;
        }

        /**
         * Caches the three child views of one grid cell to avoid repeated findViewById calls on
         * recycled views.
         */
        private class ViewHolderPictureProfile {
            public ImageView ibThumbnail_;
            public CheckBox checkBox_;
            public TextView tvStatus_;
        }
    }

    //アルバム画像設定
    private class PictureAlbumAdapter extends BaseAdapter {
        /**
         * Same structure as PictureProfileAdapter, but bound to the album picture and check lists
         * with type code 2.
         */
        private LayoutInflater inflater_;
        private ViewHolderPhotoAlbum holder_;

        public PictureAlbumAdapter() {
            inflater_ = (LayoutInflater) HpmContext.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Read live from the field, so a newer album response changes the count without a new
            // adapter.
            return arrayPicturesAlbum_.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            // Binding mirrors the profile adapter: tag with id plus type 2, tap toggles the album
            // selection, checkbox follows arrayCheckListAlbum_.
            View view = convertView;
            try {
                if (view == null) {
                    holder_ = new ViewHolderPhotoAlbum();
                    view = inflater_.inflate(R.layout.griditem_gallery, parent, false);
                    holder_.ibThumbnail_ = (ImageView) view.findViewById(R.id.griditem_gallary_iv_thumbnail);
                    holder_.tvStatus_ = (TextView) view.findViewById(R.id.griditem_gallary_tv_status);
                    holder_.checkBox_ = (CheckBox) view.findViewById(R.id.griditem_gallary_check_select);
                } else {
                    holder_ = (ViewHolderPhotoAlbum) view.getTag();
                }
                holder_.tvStatus_.setVisibility(View.GONE);

                //Tagに画像ID+種別をセットする
                holder_.ibThumbnail_.setTag(arrayPicturesAlbum_.get(pos).getPicture_id() + String.valueOf(PICT_TYPE_IMAGE_ALBUM));
                holder_.ibThumbnail_.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Routes to the album handler so the selection stored comes from
                        // arrayPicturesAlbum_.
                        changeCheckStatusAlbum(pos);
                    }
                });
                //チェックボックス
                if (arrayCheckListAlbum_.get(pos)) {
                    holder_.checkBox_.setVisibility(View.VISIBLE);
                    holder_.checkBox_.setChecked(true);
                } else {
                    holder_.checkBox_.setVisibility(View.GONE);
                    holder_.checkBox_.setChecked(false);
                }

                //ダウンロードタスクID
                int imgTaskId = HpmContext.getInstance().getImageDownLoadTaskId(getFragmentName());
                // Starts the album thumbnail download; setImage looks the view up in gvPhotoAlbum_
                // by the tag set above.
                downLoadBmp(arrayPicturesAlbum_.get(pos).getThumbnail_url(), arrayPicturesAlbum_.get(pos).getPicture_id(), PICT_TYPE_IMAGE_ALBUM, imgTaskId);
                view.setTag(holder_);
            } catch (Exception e) {
                LogUtils.e("Mylog", this.getClass().getSimpleName() + ":getView@" + Log.getStackTraceString(e));
            }
            return view;
        }

        /**
         * Same cached child views as the profile holder, for album grid cells.
         */
        private class ViewHolderPhotoAlbum {
            public ImageView ibThumbnail_;
            public CheckBox checkBox_;
            public TextView tvStatus_;
        }
    }

}
