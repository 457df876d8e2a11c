/*
 * Shows the user's album pictures in a four-column grid, loading them from the list API 48 at a
 * time as the grid scrolls near its end, and lets the user upload a new picture or delete a
 * checked set. Paging state and the isRequesting_ flag are shared by onResume, the scroll listener
 * and the list callbacks, so only one list request is in flight at a time. An upload goes from
 * gallery or camera to a preview activity, then, if the preview confirms, to a background JPEG
 * conversion in UploadPictureTask and finally a multipart upload. The header's right button
 * toggles delete mode, which the adapter reads together with the check states in
 * arrayAlbumPictures_. A successful delete leaves delete mode and reloads from offset 0, and both
 * a successful upload and a successful delete flag a PictureAlbumActivity host as needing refresh.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.PictureAlbumActivity;
import jp.co.elvirel.happymailapp.activity.PicturePreviewActivity;
import jp.co.elvirel.happymailapp.adapter.BaseViewHolder;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.RequestFile;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.ListPictureResponse;
import jp.co.elvirel.happymailapp.api.response.UploadPictureResponse;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.constants.PictureType;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.PictureEntity;
import jp.co.elvirel.happymailapp.model.CheckListItem;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.FileUtils;
import jp.co.elvirel.happymailapp.utils.ImageUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.ViewUtils;
import jp.co.elvirel.happymailapp.wrapper.ListViewItems;

/**
 * アルバムフラグメントクラス
 */
public class PictureAlbumFragment extends BaseFragment {

    private RecyclerView rvPhotoAlbum_  = null;
    private PhotoAlbumAdapter rvAdapter_ = null;
    private GridLayoutManager rvLayoutManager_ = null;

    /**
     * Set to true when a list request starts and cleared in both list callbacks;
     * callRequestListPictureAlbum, the scroll listener and changeMode all refuse to act while it
     * is true.
     */
    private boolean isRequesting_ = false;
    /**
     * Holds the current page number reported by the last list response; pages_ and maxRec_ hold
     * that response's page count and total record count.
     */
    private int pageCount_ = 0;
    private int pages_ = 0;
    private int maxRec_ = 0;
    /**
     * Offset sent with the next list request; it starts at 0 and grows by 48 after each successful
     * page.
     */
    private int offsetCount_ = 0;

    /**
     * Fills the delete button's slot in delete mode while checkCheckEnables reports nothing to
     * delete.
     */
    private ImageButton btnDummy_;
    private ImageButton btnUpload_;
    private ImageButton btnDelete_;

    /**
     * Holds the loaded pictures and their per-cell check states; the adapter indexes it directly
     * by adapter position.
     */
    private ListViewItems<PictureEntity> arrayAlbumPictures_ = null;
    private boolean isDeleteMode_ = false;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {

        // Runs before inflation, so every new view starts from an empty list at offset 0, which
        // makes onResume fetch the first page.
        initLists();

        final View view = inflater.inflate(R.layout.fragment_picture_album,
                container,
                false);
        ReproUtils.autoMask(view, getClass().getSimpleName());
        initControls(view);
        return view;
    }
    /** リスト初期化 */
    private void initLists() {
        // Zeroing these together with replacing the list keeps the paging counters consistent with
        // the list size that the scroll check compares against.
        pageCount_ = 0;
        pages_ = 0;
        maxRec_ = 0;
        offsetCount_ = 0;

        arrayAlbumPictures_ = new ListViewItems<PictureEntity>();
    }
    /** 選択状態確認 */
    private void checkCheckEnables() {
        // Shows the real delete button only while the list's checkEnable reports true; otherwise
        // the tinted dummy keeps its place.
        if (arrayAlbumPictures_.checkEnable()) {
            btnDummy_.setVisibility(View.GONE);
            btnDelete_.setVisibility(View.VISIBLE);
        } else {
            btnDummy_.setVisibility(View.VISIBLE);
            btnDelete_.setVisibility(View.GONE);
        }
    }
    /**
     * 削除写真IDリストの取得
     * @return 削除写真IDリスト
     */
    private String getDeletePcitureIdList() {
        // Each checked picture id is wrapped in double quotes, and List.toString adds brackets and
        // ", " separators; ids 12 and 34 give ["12", "34"], and with nothing checked the result is
        // [].
        final List<String> list = new ArrayList<>();
        for (final CheckListItem<PictureEntity> item : arrayAlbumPictures_.getItems()) {
            if (item.isChecked()) {
                list.add("\""+item.getItem().getPicture_id()+"\"");
            }
        }
        return list.toString();
    }
    /** モード変更 */
    private void changeMode() {
        // Mode changes are ignored while a list page is loading.
        if (isRequesting_) {
            return;
        }
        isDeleteMode_ = !isDeleteMode_;
        // initCheckList runs on both entering and leaving delete mode, before the grid is redrawn
        // at the end.
        arrayAlbumPictures_.initCheckList();
        final FragmentActivity activity = getActivity();
        // Entering delete mode shows the close icon in the header and hides upload, and the dimmed
        // dummy stands in until a picture is checked.
        if (isDeleteMode_) {
            if (activity instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) activity).changeHeaderRightBtnDrawable(
                        R.drawable.icon_close);
            }
            btnDummy_.setColorFilter(HpmContext.getInstance().getResources().
                    getColor(R.color.color_alpha_white));
            btnDummy_.setVisibility(View.VISIBLE);
            btnDelete_.setVisibility(View.GONE);

            btnUpload_.setVisibility(View.GONE);
        } else {
            if (activity instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) activity).changeHeaderRightBtnDrawable(
                        R.drawable.icon_delete);
            }
            btnDummy_.setVisibility(View.GONE);
            btnDelete_.setVisibility(View.GONE);
            btnUpload_.setVisibility(View.VISIBLE);
        }

        // A full redraw is needed because every cell's checkbox visibility depends on
        // isDeleteMode_.
        rvAdapter_.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only an empty list triggers a load, so returning from a preview keeps the loaded pages,
        // while a first load that failed is retried on the next resume.
        if (arrayAlbumPictures_.size() == 0) {
            callRequestListPictureAlbum();
        }
    }

    @Override
    protected void setHeaderCallBacks() {
        // Only the first right header button does anything here: it toggles delete mode.
        CommonHeaderCallBack callBack = new CommonHeaderCallBack() {
            @Override public void onRightBtn1Press() {
                changeMode();
            }
            @Override public void onRightBtn2Press() {}
            @Override public void onBackBtnPress() {}
        };
        final FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setHeaderCallBackFromFragment(callBack);
        }
    }

    /** ビューの初期設定 */
    private void initControls(final View view) {
        rvPhotoAlbum_ = view.findViewById(R.id.fragment_picture_albumtop_rv_album);
        // Four columns, scrolling vertically.
        rvLayoutManager_ = new GridLayoutManager(HpmContext.getInstance(), 4,
                GridLayoutManager.VERTICAL, false);
        rvPhotoAlbum_.setLayoutManager(rvLayoutManager_);

        rvAdapter_ = new PhotoAlbumAdapter();
        // Stable ids come from getItemId, which parses each picture_id.
        rvAdapter_.setHasStableIds(true);
        rvPhotoAlbum_.setAdapter(rvAdapter_);

        rvPhotoAlbum_.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first visible position, the attached child count and the total item count go
                // to onScrollLower; with first visible 40, 12 children and 52 items, 40 + 12 >=
                // 52, so the end is reached.
                if (onScrollLower(
                        rvLayoutManager_.findFirstVisibleItemPosition(),
                        rvPhotoAlbum_.getChildCount(),
                        rvLayoutManager_.getItemCount()
                )) {
                        // The next page is requested only while fewer pictures are loaded than the
                        // reported total, the current page is below the page count, and no request
                        // is running.
                        if (arrayAlbumPictures_.size() < maxRec_ &&
                                pageCount_ < pages_ &&
                                !isRequesting_
                        ) {
                            callRequestListPictureAlbum();
                        }
                }
            }
        });
        // Change animations are turned off so that notifyItemChanged on a checkbox toggle rebinds
        // the cell without a crossfade.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) rvPhotoAlbum_.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);

        btnUpload_ = view.findViewById(R.id.fragment_picture_albumtop_btn_upload);
        btnDummy_ = view.findViewById(R.id.fragment_picture_albumtop_btn_dummy);
        btnDelete_ = view.findViewById(R.id.fragment_picture_albumtop_btn_delete);

        btnUpload_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
        btnDelete_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDeletePicture();
            }
        });
    }
    /** メニュー表示 */
    private void showMenu() {
        // Index 0 is the library entry and index 1 the camera entry, which is the order selectMenu
        // relies on.
        final String[] titles = {
                HpmContext.getInstance().getResources().
                        getString(R.string.string_select_library),
                HpmContext.getInstance().getResources().
                        getString(R.string.string_take_shot_camera)
        };
        final int[] colors = {
                R.color.color_blue_1,
                R.color.color_blue_1
                };
        final String message = HpmContext.getInstance().getResources().
                getString(R.string.notice_upload_photo);

        super.showMenuDialogFromBottom(new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(final int result) {
                selectMenu(result);
            }
        }, titles, colors, message);
    }
    /**
     * メニュー選択処理
     * @param result 選択アイテムIndex
     */
    private void selectMenu(final int result) {
        // Any result other than 0 or 1 does nothing.
        if (result == 0) {
            showCallGalleryPhoto();
        } else if (result == 1) {
            showCallCameraPhoto();
        }
    }
    /** カメラ起動 */
    private void showCallCameraPhoto() {
        // Only a BaseFragmentActivity host can open the camera; with any other host the menu
        // choice does nothing.
        final FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).callCameraPhoto(false);
        }
    }
    /**
     * カメラ写真選択時のコールバック
     *
     * @param imagePath 写真パス
     */
    @Override
    public void onMediaCameraPhotoCallback(String imagePath) {
        // Camera and gallery results both go to the send preview, so nothing is uploaded until the
        // preview confirms.
        gotoPicturePreviewActivityForSend(imagePath);
    }
    /** ギャラリ起動 */
    private void showCallGalleryPhoto() {
        final FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).callGalleryPhoto(false);
        }
    }
    /**
     * ギャラリー写真選択時のコールバック
     *
     * @param imagePath 写真パス
     */
    @Override
    public void onMediaGalleyPhotoCallback(final String imagePath) {
        gotoPicturePreviewActivityForSend(imagePath);
    }
    /** 写真アップロード成功時の処理 */
    private void uploadPictureSuccess() {
        // Closes the lock loading opened in preCallRequestUploadPicture; the grid itself is not
        // reloaded here.
        super.closeDisplayLockLoading();
        final FragmentActivity activity = getActivity();
        if (activity instanceof PictureAlbumActivity) {
            ((PictureAlbumActivity) activity).setIsNeedRefresh(true);
        }
        // A null title leaves the popup with the notice text only.
        final String title = null;
        final String notice = HpmContext.getInstance().getResources().
                getString(R.string.notice_media_upload_completed);
        showPopupDialog(title, notice);
    }
    /**
     * 写真アップロード失敗時の処理
     * @param errorInfo エラー情報
     */
    private void uploadPictureAbort(final BaseModel errorInfo) {
        // Closes the lock loading opened before the upload and shows the error from the API or
        // from the missing-extension case.
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(errorInfo);
    }

    /**
     * アップロードタスク起動
     * @param path 写真パス
     */
    private void preCallRequestUploadPicture(final String path) {
        // An empty path returns before the lock loading is shown.
        if (path.equals("")) {
            return;
        }
        showDisplayLockLoading();

        // The JPEG conversion runs off the main thread, and the task then calls
        // callRequestUploadPicture with the converted path.
        UploadPictureTask task = new UploadPictureTask(this, path);
        task.execute();
    }
    /**
     * 写真アップロードAPIリクエスト
     * @param path 写真パス
     */
    private void callRequestUploadPicture(final String path) {
        // Receives the path returned by the JPEG conversion, not the original picked path.
        if (path.equals("")) {
            return;
        }
        final String pictureType = String.valueOf(PictureType.PICTURETYPE_ALBUM_IMAGE.
                getType());
        try {
            final API.Request request = Requestor.getInstance();
            final String endPointUrl;
            // Multipart fields in order: device id, session token, album picture type, an empty
            // string, "0", the location string, and the file part named upload_file.
            request.upload_picture(
                    endPointUrl = EndPointUrlUtils.INSTANCE.
                            getEndPointUrl(HpmContext.getInstance().getUrlResponse(),
                                    "upload_picture.php"),
                    RequestFile.makeRequestBody(HpmContext.getInstance().getHpmDeviceId()),
                    RequestFile.makeRequestBody(HpmContext.getSessionToken()),
                    RequestFile.makeRequestBody(pictureType),
                    RequestFile.makeRequestBody(""),
                    RequestFile.makeRequestBody("0"),
                    RequestFile.makeRequestBody(HpmContext.getInstance().getLocationConvertString()),
                    new RequestFile(HpmContext.getInstance(), new File(path)).
                            getFileMultipartBody("upload_file"))
                    .enqueue(new APIEvent<UploadPictureResponse>() {
                        @Override
                        public void onSuccess(UploadPictureResponse body) {
                            uploadPictureSuccess();
                        }

                        @Override
                        public void onFailure(BaseModel errorInfo) {
                            uploadPictureAbort(errorInfo);
                        }
                    });
        } catch (FileUtils.FilenameExtensionNotFoundException e) {
            // A file without a recognised extension is turned into a BaseModel with code 1001 and
            // sent through the same abort path, so the lock loading closes and an error dialog
            // appears.
            uploadPictureAbort(new BaseModel(1001, e.getMessage()));
        }
    }
    /** 写真削除の確認ダイアログ表示 */
    private void showConfirmDeletePicture() {
        final CommonDialogCallBack callBack = new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(final int result) {
                // Only result 1 from the yes/no dialog sends the delete request.
                if (result == 1) {
                    callRequestDeletePicture();
                }
            }
        };
        final String title = null;
        final String notice = HpmContext.getInstance().getResources().
                getString(R.string.confirm_msg_delete_album_image);
        showYesNoConfirmDialog(callBack, title, notice);
    }
    /** 写真削除完了時の処理 */
    private void deletePictureSuccess() {
        super.closeDisplayLockLoading();
        final FragmentActivity activity = getActivity();
        if (activity instanceof PictureAlbumActivity) {
            ((PictureAlbumActivity) activity).setIsNeedRefresh(true);
        }
        // Runs after the completion popup is dismissed: changeMode flips delete mode back, then
        // initLists empties the list and zeroes the offset, so callRequestListPictureAlbum reloads
        // from the first page.
        final CommonDialogCallBack callBack = new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int result) {
                changeMode();
                initLists();
                callRequestListPictureAlbum();
            }
        };
        final String title = null;
        final String notice = HpmContext.getInstance().getResources().
                getString(R.string.confirm_msg_complete_delete_album_image);
        showPopupDialog(title, notice, callBack);
    }
    /**
     * 写真削除失敗時の処理
     * @param errorInfo エラー情報
     */
    private void deletePictureAbort(final BaseModel errorInfo) {
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(errorInfo);
    }
    /** 写真削除APIリクエスト */
    private void callRequestDeletePicture() {
        // The delete request uses the blocking lock loading rather than isRequesting_.
        showDisplayLockLoading();
        final API.Request request = Requestor.getInstance();
        final String endPointUrl;
        // The quoted id list goes as a single string parameter together with the device id,
        // session token, picture type and location.
        request.delete_picture(
                endPointUrl = EndPointUrlUtils.INSTANCE.
                        getEndPointUrl(HpmContext.getInstance().getUrlResponse(),
                                "delete_picture.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                String.valueOf(PictureType.PICTURETYPE_ALBUM_IMAGE.getType()),
                getDeletePcitureIdList(),
                HpmContext.getInstance().getLocationConvertString())
                .enqueue(new APIEvent<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel responseBody) {
                        deletePictureSuccess();
                    }

                    @Override
                    public void onFailure(BaseModel errorInfo) {
                        deletePictureAbort(errorInfo);
                    }
                });
    }
    /**
     * 写真一覧取得成功時の処理
     * @param responseBody レスポンス情報
     */
    private void listPictureAlbumSuccess(final ListPictureResponse responseBody) {
        // Closes the loading shown in callRequestListPictureAlbum; clearing isRequesting_ then
        // allows the next page.
        super.closeLoading();
        isRequesting_ = false;

        pageCount_ = responseBody.page;
        pages_ = responseBody.pages;
        maxRec_ = responseBody.all_count;
        // The offset grows by the fixed page size 48, the same value sent as the record count;
        // after two pages the next request starts at 96.
        offsetCount_ = offsetCount_ + 48;

        // New pictures are appended, so pages accumulate in the order they arrive.
        for (final PictureEntity picture : responseBody.picture_list) {
            arrayAlbumPictures_.add(picture);
        }
        rvAdapter_.notifyDataSetChanged();
    }
    /**
     * 写真一覧取得失敗時の処理
     * @param errorInfo エラー情報
     */
    private void listPictureAlbumAbort(final BaseModel errorInfo) {
        super.closeLoading();
        // Clearing the flag lets a later scroll or resume try again.
        isRequesting_ = false;

        super.showSimpleErrorDialog(errorInfo);
    }
    /** 写真一覧取得APIリクエスト */
    private void callRequestListPictureAlbum() {
        // A second call while a list request is running is logged and dropped.
        if (isRequesting_) {
            LogUtils.i("Mylog", getClass().getSimpleName() +
                    ":callRequestListPicture@呼ばれたけど処理中なのでやらん");
            return;
        }
        // The flag is set before the loading indicator and the enqueue, so a scroll event in
        // between cannot start a duplicate request.
        isRequesting_ = true;

        final String offsetStr = Integer.toString(offsetCount_);
        final String recordStr = Integer.toString(48);

        super.showLoading();

        final API.Request request = Requestor.getInstance();
        final String endPointUrl;
        // Sends the device id, session token, album picture type, "0", the location string, the
        // current offset and the page size of 48.
        request.list_picture(
                endPointUrl = EndPointUrlUtils.INSTANCE.
                        getEndPointUrl(HpmContext.getInstance().getUrlResponse(),
                                "list_picture.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                String.valueOf(PictureType.PICTURETYPE_ALBUM_IMAGE.getType()),
                "0",
                HpmContext.getInstance().getLocationConvertString(),
                offsetStr,
                recordStr
        ).enqueue(new APIEvent<ListPictureResponse>() {
            @Override
            public void onSuccess(ListPictureResponse responseBody) {
                listPictureAlbumSuccess(responseBody);
            }

            @Override
            public void onFailure(BaseModel errorInfo) {
                listPictureAlbumAbort(errorInfo);
            }
        });
    }
    /**
     * 写真プレビュー起動
     * @param headerTitle ヘッダタイトル
     * @param pictureId 写真ID
     * @param pictureType 写真タイプ
     */
    private void gotoPicturePreviewActivity(final String headerTitle,
                                            final String pictureId,
                                            final String pictureType) {
        // Opens a preview of an existing album picture by its id, with deletion enabled in the
        // extras.
        final Intent intent = new Intent(HpmContext.getInstance(),
                PicturePreviewActivity.class);
        intent.putExtra("header_title", headerTitle);
        intent.putExtra("member_seq_id", HpmContext.getInstance().getSeqId());
        intent.putExtra("picture_id", pictureId);
        intent.putExtra("from_message", true);
        intent.putExtra("picture_type", pictureType);
        intent.putExtra("need_delete", true);

        // The result for REQUEST_PICTURE_PREVIEW is not handled in this class.
        super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_PICTURE_PREVIEW);
    }
    /**
     * 写真プレビュー起動（送信用）
     * @param path 写真パス
     */
    private void gotoPicturePreviewActivityForSend(final String path) {
        final Intent intent = new Intent(HpmContext.getInstance(),
                PicturePreviewActivity.class);
        // Send mode passes the local file path instead of a picture id.
        intent.putExtra("from_photo_album_for_send", true);
        intent.putExtra("picture_file_path", path);

        // The callback captures path, so the confirmation uploads the same file that was
        // previewed; it is registered only when the host is a PictureAlbumActivity.
        final ActivityResultCallBack resultCallBack = new ActivityResultCallBack() {
            @Override
            public void onResultCallBack(final Bundle extras) {
                resultCallbackPicturePreview(extras, path);
            }
        };
        final FragmentActivity activity = getActivity();
        if (activity instanceof PictureAlbumActivity) {
            ((PictureAlbumActivity) activity).setPicturePreviewCallback(resultCallBack);
        }

        super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_PICTURE_PREVIEW_FOR_SEND);
    }
    /**
     * プレビュー画面結果コールバック
     * @param extras Bundleデータ
     * @param path 写真パス
     */
    private void resultCallbackPicturePreview(final Bundle extras, final String path) {
        // Uploads only when the result bundle carries is_send_ok as true; a missing key counts as
        // false.
        if (extras.getBoolean("is_send_ok", false)) {
            preCallRequestUploadPicture(path);
        }
    }
    /**
     * 写真リスト表示領域スクロール時の処理
     * @param lastItem 最終表示Index
     * @param loadItems 表示アイテム数
     * @param listItems 写真総数
     * @return true=スクロール終端
     */
    private boolean onScrollLower(final int lastItem, final int loadItems,
                                  final int listItems) {
        // Zero visible children or zero items never counts as the end; when a short first page
        // fits on screen, 0 + 20 >= 20, so any scroll passes this check.
        return loadItems != 0 && listItems != 0 && lastItem + loadItems >= listItems;
    }

/////////////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////////////
/*/////////////////// アルバムのアダプタ用クラス (RecyclervView)*//////////////*/
/////////////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////////////
    /** アダプタクラス */
    private class PhotoAlbumAdapter extends RecyclerView.Adapter<BaseViewHolder<PictureEntity>> {
        /**
         * The checkbox size is computed once per adapter from 25 via getPxFrom320dpiRatio and
         * applied on every bind.
         */
        private int checkBoxSize_ = ViewUtils.getPxFrom320dpiRatio(25);

        public PhotoAlbumAdapter() {}

        @Override
        public BaseViewHolder<PictureEntity> onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.griditem_movie_gallery, parent, false);
            return new PictureAlbumViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder<PictureEntity> holder, int position) {
            holder.bindItem(arrayAlbumPictures_.get(position), position);
        }

        @Override
        public int getItemCount() {
            // Returns 0 while the list has not been created yet.
            if (arrayAlbumPictures_ != null) {
                return arrayAlbumPictures_.size();
            }
            return 0;
        }

        @Override
        public long getItemId(int position) {
            // Long.parseLong requires every picture_id to be a decimal number that fits in a long.
            return Long.parseLong(arrayAlbumPictures_.get(position).getPicture_id());
        }

        public class PictureAlbumViewHolder extends BaseViewHolder<PictureEntity> {
            private ImageView ibThumbnail_;
            private CheckBox chkDelete_;

            public PictureAlbumViewHolder(View itemView) {
                super(itemView);
                ibThumbnail_ = itemView.findViewById(R.id.griditem_gallary_iv_thumbnail);
                chkDelete_ = itemView.findViewById(R.id.griditem_gallary_check_delete);
            }

            @Override
            public void bindItem(final PictureEntity item, int position) {
                // In delete mode only checked cells show their checkbox; INVISIBLE keeps the
                // layout space for unchecked cells, and GONE hides it outside delete mode.
                if (isDeleteMode_) {
                    chkDelete_.setChecked(arrayAlbumPictures_.isChecked(position));
                    if (arrayAlbumPictures_.isChecked(position)) {
                        chkDelete_.setVisibility(View.VISIBLE);
                    } else {
                        chkDelete_.setVisibility(View.INVISIBLE);
                    }
                } else {
                    chkDelete_.setVisibility(View.GONE);
                }
                // The listener is replaced on every bind and captures the position of that bind.
                ibThumbnail_.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isDeleteMode_) {
                            // Toggles the check state stored in the list, not in the CheckBox
                            // view.
                            if (arrayAlbumPictures_.isChecked(position)) {
                                arrayAlbumPictures_.set(false, position);
                            } else {
                                arrayAlbumPictures_.set(true, position);
                            }
                            // 表示中のセルのみ更新
                            View targetView = rvPhotoAlbum_.getChildAt(
                                    position - rvLayoutManager_.findFirstVisibleItemPosition());
                            if (targetView != null) {
                                rvPhotoAlbum_.getAdapter().notifyItemChanged(position);
                            }
                            // Refreshes the dummy and delete buttons after each toggle.
                            checkCheckEnables();
                        } else {
                            // Outside delete mode, a tap opens the preview for that picture.
                            gotoPicturePreviewActivity(
                                    HpmContext.getInstance().getResources().
                                            getString(R.string.string_preview),
                                    arrayAlbumPictures_.get(position).getPicture_id(),
                                    String.valueOf(PictureType.PICTURETYPE_ALBUM_IMAGE.getType()));
                        }
                    }
                });
                // The thumbnail is center-cropped, cached on disk with the automatic strategy and
                // shown without a fade.
                Glide.with(HpmContext.getInstance())
                        .load(item.getThumbnail_url())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .dontAnimate()
                        .into(ibThumbnail_);
                // The layout params are changed in place at each bind, so recycled cells always
                // get the computed size.
                chkDelete_.getLayoutParams().width = checkBoxSize_;
                chkDelete_.getLayoutParams().height = checkBoxSize_;
            }
        }
    }

    /**
     * 写真アップロード処理 (JPEG変換付き)
     */
    private static class UploadPictureTask extends AsyncTask<Void, Void, String> {
        /**
         * A weak reference lets the fragment be collected while the conversion runs; if it is gone
         * by then, the upload is skipped.
         */
        private WeakReference<PictureAlbumFragment> weakReference;
        private String imagePath;

        UploadPictureTask(PictureAlbumFragment fragment, String imagePath) {
            weakReference = new WeakReference<>(fragment);
            this.imagePath = imagePath;
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Converts the picked image to a JPEG at quality 100 and returns the new file's path.
            return ImageUtils.getJpegImageFile(HpmContext.getInstance(), imagePath, 100);
        }

        @Override
        protected void onPostExecute(String path) {
            // Runs on the main thread, so callRequestUploadPicture can touch the fragment's UI
            // state.
            PictureAlbumFragment fragment = weakReference.get();
            if (fragment != null) {
                fragment.callRequestUploadPicture(path);
            }
        }
    }
}
