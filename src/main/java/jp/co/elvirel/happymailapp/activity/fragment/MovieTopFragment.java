/*
 * Shows up to five profile-movie slots and a summary of the user's movie album, and lets the user
 * upload a new movie into an empty slot. Once the activity is ready, it resets the slot images and
 * sends two independent list requests: one for the user's own movies and one for the album. Each
 * request has its own in-flight flag. A successful response starts thumbnail downloads, and their
 * callbacks put each bitmap on the matching slot button or on the album image. Tapping a filled
 * slot opens a preview, and tapping an empty slot offers gallery or camera; the chosen media goes
 * through a send preview and, if confirmed, is uploaded, after which both lists reload. Result
 * handling for the screens it opens goes through callbacks handed to the hosting activity, which
 * calls them back with a result bundle.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.MovieAlbumActivity;
import jp.co.elvirel.happymailapp.activity.MoviePreviewActivity;
import jp.co.elvirel.happymailapp.activity.MovieTopActivity;
import jp.co.elvirel.happymailapp.activity.ProfileMoviePreviewActivity;
import jp.co.elvirel.happymailapp.api.RequestFile;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.ListMovieResponse;
import jp.co.elvirel.happymailapp.api.response.UploadMovieResponse;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.callback.BmpDownloadCallBack;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.constants.MovieType;
import jp.co.elvirel.happymailapp.constants.PictureType;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.MovieEntity;
import jp.co.elvirel.happymailapp.utils.BmpDownLoadUtils;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.FileUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

public class MovieTopFragment extends BaseFragment {
    /**
     * Number of slot buttons. initControls looks up exactly this many buttons and
     * resetMovieButtons indexes the same range, so the layout must define button ids with suffixes
     * 1 through 5.
     */
    private static final int MOVIE_MAX = 5;
    /**
     * Prefix for the slot button resource names; the 1-based slot number is appended when the id
     * is resolved at run time.
     */
    private static final String MOVIE_IV_NAME = "fragment_movietop_btn_movie_";

    // リクエスト中フラグ
    private boolean isRequestingProfile_ = false;
    /**
     * Each flag is set before its list request is enqueued and cleared in both its success and
     * failure handlers, so a reload while that request is still out skips it instead of sending a
     * duplicate.
     */
    private boolean isRequestingAlbum_ = false;

    // 動画リスト
    private List<MovieEntity> arrayMovies_ = null;
    // 動画ボタンリスト
    private List<ImageButton> arrayMovieButtons_ = null;

    // 動画アルバムで参照するmovie_id
    private String albumFirstMovieId_ = "";
    /**
     * The "none" text and the exists frame are switched as opposites by listMovieAlbumSuccess; the
     * count text and thumbnail live inside the frame.
     */
    private TextView tvMovieAlbumNone_;
    private ConstraintLayout frameMovieAlbumExists_;
    private TextView tvMovieAlbumCount_;
    private ImageView ivAlbumTopMovie_;

    /**
     * Loader manager of the hosting activity, passed to every thumbnail download; it is fetched in
     * onCreateView, before either list request is sent.
     */
    private LoaderManager movieLoaderManager_;

    /**
     * Fragment前提処理
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The lists must exist before initControls adds buttons, and recreating the view starts
        // from empty lists instead of appending to old ones.
        initLists();
        movieLoaderManager_ = getActivity().getSupportLoaderManager();

        // ラウトインフレート
        View view = inflater.inflate(R.layout.fragment_movie_top, container, false);
        // マスキング設定
        ReproUtils.autoMask(view, this.getClass().getSimpleName());
        // コントロール初期化
        initControls(view);
        return view;
    }

    /**
     * アクティビティ生成完了後処理
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The list reload runs here rather than in onCreateView, after the activity is created and
        // the controls are bound.
        super.onActivityCreated(savedInstanceState);

        // 動画リスト再読み込み
        reloadListMovie();
    }

    /**
     * Every slot gets the upload image first, so slots left unfilled by the new response do not
     * keep an old thumbnail. Then both requests fire; either one is skipped if its previous
     * request is still in flight.
     */
    private void reloadListMovie() {
        // ボタン画像を「動画アップロード」ボタンに戻しておく
        resetMovieButtons();
        // 自分の動画一覧取得
        callRequestListMovie();
        // アルバムの動画一覧取得
        callRequestListMovieAlbum();
    }

    /**
     * Only forwards to the base class; returns from opened screens are handled through the
     * callbacks registered on MovieTopActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Upload success path: closes the lock overlay, reloads both lists so the new movie appears in
     * a slot, then shows a completion notice with no title.
     */
    private void uploadMovieSuccess() {
        super.closeDisplayLockLoading();

        // 自分の動画一覧再取得
        reloadListMovie();

        String title = null;
        String detail = HpmContext.getInstance().getResources().getString(R.string.notice_media_upload_completed);
        showPopupDialog(title, detail);
    }

    /**
     * Upload failure path, used both for server errors and for the local extension error; it
     * closes the lock overlay and shows the error.
     */
    private void uploadMovieAbort(BaseModel errModel) {
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(errModel);
    }

    /**
     * Sends the file at filePath as a multipart part named upload_file with movie type
     * PROFILE_FREE, along with the device id, session token, location string and two fixed fields.
     * The lock overlay is shown after enqueue returns, and both callbacks close it.
     */
    private void callRequestUploadMovie(String filePath) {
        String type = String.valueOf(MovieType.MOVIETYPE_PROFILE_FREE.getType());
        try {
            Requestor.getInstance().upload_movie(
                    EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "upload_movie.php"),
                    RequestFile.makeRequestBody(HpmContext.getInstance().getHpmDeviceId()),
                    RequestFile.makeRequestBody(HpmContext.getSessionToken()),
                    RequestFile.makeRequestBody(type),
                    RequestFile.makeRequestBody(""),
                    RequestFile.makeRequestBody("0"),
                    RequestFile.makeRequestBody(HpmContext.getInstance().getLocationConvertString()),
                    new RequestFile(HpmContext.getInstance(), new File(filePath)).getFileMultipartBody("upload_file")
            ).enqueue(new APIEvent<UploadMovieResponse>() {
                @Override
                public void onSuccess(UploadMovieResponse data) {
                    uploadMovieSuccess();
                }

                @Override
                public void onFailure(BaseModel errMode) {
                    uploadMovieAbort(errMode);
                }
            });
            // ロック画面表示
            super.showDisplayLockLoading();
        } catch (FileUtils.FilenameExtensionNotFoundException e) {
            // A file name without an extension makes RequestFile throw before anything is
            // enqueued; the message is wrapped in an error model with code 1001 and goes through
            // the same abort path as a server failure.
            BaseModel model = new BaseModel(1001, e.getMessage());
            uploadMovieAbort(model);
        }
    }

    /**
     * 動画ボタン画像を「動画アップロード」ボタンに戻す
     */
    private void resetMovieButtons() {
        // Indexes 0 to MOVIE_MAX-1 directly, relying on initControls having added exactly
        // MOVIE_MAX buttons.
        for (int i = 0; i < MOVIE_MAX; i++) {
            arrayMovieButtons_.get(i).setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.upload_movie_btn));
        }
    }

    /**
     * ヘッダコールバック設定
     */
    @Override
    protected void setHeaderCallBacks() {
        // The header buttons do nothing on this screen, but an empty callback is still registered
        // so the header receives its handler from this fragment.
        CommonHeaderCallBack callback = new CommonHeaderCallBack() {
            @Override
            public void onBackBtnPress() {

            }

            @Override
            public void onRightBtn1Press() {

            }

            @Override
            public void onRightBtn2Press() {

            }
        };
        // ヘッダ用コールバック登録
        FragmentActivity parent = getActivity();
        // Registered only when the host is a BaseFragmentActivity; under any other host no header
        // callback is set.
        if (parent instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) parent).setHeaderCallBackFromFragment(callback);
        }
    }

    /**
     * リスト初期化
     */
    private void initLists() {
        arrayMovies_ = new ArrayList<>();
        arrayMovieButtons_ = new ArrayList<>();
    }

    /**
     * コントロール初期化
     *
     * @param view
     */
    private void initControls(View view) {
        frameMovieAlbumExists_ = view.findViewById(R.id.fragment_movietop_frame_album_exists);
        tvMovieAlbumNone_ = view.findViewById(R.id.fragment_movietop_tv_album_none);
        tvMovieAlbumCount_ = view.findViewById(R.id.fragment_movietop_tv_album_count);
        ivAlbumTopMovie_ = view.findViewById(R.id.fragment_movietop_iv_thumbnail);

        // 動画プレビューボタン
        for (int i = 0; i < MOVIE_MAX; i++) {
            // Looks up the id by name at run time. For example, i = 2 gives the name ending in _3,
            // which becomes the third entry in arrayMovieButtons_.
            ImageButton button = view.findViewById(HpmContext.getInstance().getResources().getIdentifier(MOVIE_IV_NAME + String.valueOf(i + 1), "id", HpmContext.getInstance().getPackageName()));
            // A final copy of i, so each listener keeps its own slot number.
            final int no = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A slot counts as filled when its index is below the current list size. With
                    // two movies, slots 0 and 1 open a preview and slots 2 to 4 open the upload
                    // menu.
                    if (no < arrayMovies_.size())
                        gotoMoviePreviewActivity(no, String.valueOf(MovieType.MOVIETYPE_PROFILE_FREE.getType()));
                    else
                        showMenuDialog();
                }
            });
            arrayMovieButtons_.add(button);
        }

        // プロフ見るボタン
        view.findViewById(R.id.fragment_movietop_btn_check_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoOtherProfileActivity(HpmContext.getInstance().getSelfProfileEntity());
            }
        });

        // 動画アルバム
        view.findViewById(R.id.fragment_movietop_frame_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMovieAlbumTopActivity();
            }
        });
    }

    /**
     * Opens the album screen. When that screen returns is_need_refresh as true, both lists reload;
     * a missing key counts as false.
     */
    private void gotoMovieAlbumTopActivity() {
        Intent intent = new Intent(HpmContext.getInstance(), MovieAlbumActivity.class);

        // 動画アルバムからの戻りで画面再読み込みあるかチェックするコールバックを登録
        ActivityResultCallBack callback = new ActivityResultCallBack() {
            @Override
            public void onResultCallBack(Bundle bundle) {
                boolean isNeedRefresh = bundle.getBoolean("is_need_refresh", false);
                if (isNeedRefresh) {
                    // 動画リスト再読み込み
                    reloadListMovie();
                }
            }
        };
        // 戻りで呼ばれるコールバックセット
        FragmentActivity parent = getActivity();
        // The callback is set only when the host is MovieTopActivity; under another host,
        // returning from the album triggers no reload.
        if (parent instanceof MovieTopActivity)
            ((MovieTopActivity) parent).setMovieAlbumPreviewCallback(callback);

        // 画面遷移
        super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_MOVIE_ALBUM_TOP);
    }

    /**
     * Row order matters: index 0 is the library and index 1 is the camera, matching the cases in
     * dialogSelectRow. Both rows use the same color.
     */
    private void showMenuDialog() {
        String menu[] = {
                HpmContext.getInstance().getResources().getString(R.string.string_select_library),
                HpmContext.getInstance().getResources().getString(R.string.string_take_shot_camera),
        };
        int menuColor[] = {
                R.color.color_blue_1,
                R.color.color_blue_1,
        };
        String title = HpmContext.getInstance().getResources().getString(R.string.notice_upload_movie);
        super.showMenuDialogFromBottom(new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int btnNo) {
                dialogSelectRow(btnNo);
            }
        }, menu, menuColor, title);
    }

    /**
     * Maps the dialog row index to an action; any other number does nothing.
     */
    private void dialogSelectRow(int btnNo) {
        switch (btnNo) {
            case 0:
                callGalleryMovie();
                break;
            case 1:
                callCameraMovie();
                break;
            default:
                break;
        }

    }

    /**
     * Delegates capture to the host activity; the recorded path comes back through
     * onMediaCameraMovieCallback.
     */
    private void callCameraMovie() {
        FragmentActivity parent = getActivity();
        if (parent instanceof BaseFragmentActivity)
            ((BaseFragmentActivity) parent).callCameraMovie();
    }

    /**
     * Camera and gallery results both go to the send preview, not straight to upload.
     */
    @Override
    public void onMediaCameraMovieCallback(String mediaPath) {
        gotoMoviePreviewActivityForSend(mediaPath);
    }

    /**
     * Delegates picking to the host activity; the chosen path comes back through
     * onMediaGalleyMovieCallback.
     */
    private void callGalleryMovie() {
        FragmentActivity parent = getActivity();
        if (parent instanceof BaseFragmentActivity)
            ((BaseFragmentActivity) parent).callGalleryMovie();
    }

    @Override
    public void onMediaGalleyMovieCallback(String mediaPath) {
        gotoMoviePreviewActivityForSend(mediaPath);
    }

    /**
     * 動画プレビュー画面へ
     *
     * @param no
     */
    private void gotoMoviePreviewActivity(int no, String movie_type) {
        // Reads the movie id and thumbnail at index no of arrayMovies_, so no must be below the
        // list size; the slot click handler checks this before calling.
        Intent intent = new Intent(HpmContext.getInstance(), ProfileMoviePreviewActivity.class);
        intent.putExtra("header_title", HpmContext.getInstance().getResources().getString(R.string.string_profile_douga));
        intent.putExtra("member_seq_id", HpmContext.getInstance().getSeqId());
        intent.putExtra("movie_id", arrayMovies_.get(no).getmovie_id());
        intent.putExtra("thumbnail", arrayMovies_.get(no).getthumbnail_url());
        intent.putExtra("movie_type", movie_type);

        // 動画プレビューからの戻りで画面再読み込みあるかチェックするコールバックを登録
        ActivityResultCallBack callback = new ActivityResultCallBack() {
            @Override
            public void onResultCallBack(Bundle bundle) {
                boolean isNeedRefresh = bundle.getBoolean("is_need_refresh", false);
                if (isNeedRefresh) {
                    // 動画リスト再読み込み
                    reloadListMovie();
                }
            }
        };
        // 戻りで呼ばれるコールバックセット
        FragmentActivity parent = getActivity();
        // Same host rule as the album screen: the reload callback is registered only under
        // MovieTopActivity.
        if (parent instanceof MovieTopActivity)
            ((MovieTopActivity) parent).setProfileMoviePreviewCallback(callback);

        // 画面遷移
        super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_MOVIE_PREVIEW);
    }

    /**
     * 動画送信用プレビュー画面へ
     *
     * @param mediaUrl
     */
    private void gotoMoviePreviewActivityForSend(String mediaUrl) {
        // A final copy captured by the callback, so the upload uses the same path that was shown
        // in the preview.
        final String movieUrl = mediaUrl;

        Intent intent = new Intent(HpmContext.getInstance(), MoviePreviewActivity.class);
        intent.putExtra("header_title", HpmContext.getInstance().getResources().getString(R.string.string_preview));
        intent.putExtra("from_movie_album_for_send", true);
        intent.putExtra("movie_url", mediaUrl);

        // 動画プレビューからの戻りでアップロード処理させるためのコールバック登録
        ActivityResultCallBack callback = new ActivityResultCallBack() {
            @Override
            public void onResultCallBack(Bundle bundle) {
                resultCallbackMoviePreview(bundle, movieUrl);
            }
        };
        // 戻りで呼ばれるコールバックセット
        FragmentActivity parent = getActivity();
        // Without a MovieTopActivity host, the callback is never set and confirming in the preview
        // uploads nothing.
        if (parent instanceof MovieTopActivity)
            ((MovieTopActivity) parent).setMoviePreviewCallback(callback);

        // 画面遷移
        super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_MOVIE_PREVIEW_FOR_SEND);
    }

    /**
     * Uploads only when the preview returns is_send_ok as true. A missing key counts as false, so
     * backing out of the preview sends nothing.
     */
    private void resultCallbackMoviePreview(Bundle bundle, String movieUrl) {
        boolean is_send_ok = bundle.getBoolean("is_send_ok", false);
        if (is_send_ok)
            callRequestUploadMovie(movieUrl);
    }


    /**
     * Linear search by movie id that returns the first match, or -1 when the id is not in the
     * current list.
     */
    private int getMovieIdIndex(String movieId) {
        int index = -1;
        int sizeList = arrayMovies_.size();
        for (int i = 0; i < sizeList; i++) {
            if (arrayMovies_.get(i).getmovie_id().equals(movieId)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * ImageViewに画像セット
     *
     * @param bitmap
     * @param movieId
     */
    private void setImage(Bitmap bitmap, String movieId, String movieType) {
        // Album thumbnails always go to the single album image. Profile thumbnails go to the
        // button at the movie's position in the current list, and are dropped when the bitmap is
        // null or the id is no longer listed.
        int index = this.getMovieIdIndex(movieId);
        if (bitmap != null) {
            if (movieType.equals(String.valueOf(MovieType.MOVIETYPE_ALBUM.getType())))
                ivAlbumTopMovie_.setImageBitmap(bitmap);
            else if (index >= 0 && this.arrayMovieButtons_.get(index) != null)
                this.arrayMovieButtons_.get(index).setImageBitmap(bitmap);
        }
    }

    /**
     * 動画サムネイル画像ダウンロード
     *
     * @param url
     * @param index
     */
    private void downLoadBmp(String url, String movieId, String pictType, int index) {
        // The movie id comes back through the callback and is looked up again in setImage, so a
        // download that finishes after the list was replaced lands on that movie's current slot.
        BmpDownloadCallBack callback = new BmpDownloadCallBack() {
            @Override
            public void onResultCallBack(Bitmap bmp, String movie_id, String thumbnail_url) {
                setImage(bmp, movie_id, pictType);
            }
        };

        BmpDownLoadUtils.downLoadBitmap(HpmContext.getInstance(), movieLoaderManager_, url, movieId, index, callback);
    }

    /**
     * Replaces the list as a whole; slot clicks and setImage both index into this list. It then
     * starts one thumbnail download per movie, each with a fresh task id for this fragment.
     */
    private void listMovieSuccess(ListMovieResponse res) {
        super.closeLoading();
        isRequestingProfile_ = false;

        arrayMovies_ = res.movie_list;
        // The loop count is taken from the response's all_count field, and each step reads
        // arrayMovies_ at that index.
        int sizeList = res.all_count;
        for (int i = 0; i < sizeList; i++) {
            // サムネイル画像ダウンロード開始
            int idx = HpmContext.getInstance().getImageDownLoadTaskId(getFragmentName());
            downLoadBmp(arrayMovies_.get(i).getthumbnail_url(), arrayMovies_.get(i).getmovie_id(), String.valueOf(MovieType.MOVIETYPE_PROFILE_FREE.getType()), idx);
        }
    }

    /**
     * Clears the profile in-flight flag so the next reload can send the request again.
     */
    private void listMovieAbort(BaseModel errModel) {
        super.closeLoading();
        isRequestingProfile_ = false;
        showSimpleErrorDialog(errModel);
    }

    /**
     * Skips the call when a profile request is already out; otherwise it marks one in flight and
     * enqueues the profile-type list request with the fixed paging fields shown.
     */
    private void callRequestListMovie() {
        if (isRequestingProfile_) {
            LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestListPicture@呼ばれたけど処理中なのでやらん");
            return;
        }
        isRequestingProfile_ = true;

        Requestor.getInstance().list_movie(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "list_movie.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                String.valueOf(PictureType.PICTURETYPE_PROFILE_FREE.getType()),
                "0",
                HpmContext.getInstance().getLocationConvertString(),
                "0",
                "16"
        ).enqueue(new APIEvent<ListMovieResponse>() {
            @Override
            public void onSuccess(ListMovieResponse data) {
                listMovieSuccess(data);
            }

            @Override
            public void onFailure(BaseModel errModel) {
                listMovieAbort(errModel);
            }
        });
    }

    /**
     * With a null or empty list, shows the "none" text. Otherwise it shows the count followed by
     * the unit text (all_count 3 gives "3" plus the unit) and downloads only the first movie's
     * thumbnail, whose id is kept in albumFirstMovieId_.
     */
    private void listMovieAlbumSuccess(ListMovieResponse res) {
        isRequestingAlbum_ = false;

        if (res.movie_list == null || res.movie_list.size() == 0) {
            // 動画なければ「まだ動画がありません」表示
            tvMovieAlbumNone_.setVisibility(View.VISIBLE);
            frameMovieAlbumExists_.setVisibility(View.GONE);
        } else {
            // 動画数とアルバムトップに表示する画像を表示
            tvMovieAlbumNone_.setVisibility(View.GONE);
            frameMovieAlbumExists_.setVisibility(View.VISIBLE);
            tvMovieAlbumCount_.setText(res.all_count + HpmContext.getInstance().getResources().getString(R.string.unit_movie));

            albumFirstMovieId_ = res.movie_list.get(0).getmovie_id();
            String url = res.movie_list.get(0).getthumbnail_url();

            // サムネイル画像ダウンロード開始
            int idx = HpmContext.getInstance().getImageDownLoadTaskId(getFragmentName());
            downLoadBmp(url, albumFirstMovieId_, String.valueOf(MovieType.MOVIETYPE_ALBUM.getType()), idx);
        }
    }

    /**
     * Clears the album flag and shows the error; the album views keep whatever state they had
     * before.
     */
    private void listMovieAlbumAbort(BaseModel errModel) {
        isRequestingAlbum_ = false;
        super.showSimpleErrorDialog(errModel);
    }

    /**
     * Same guard pattern as the profile request, but it asks for the album movie type and passes
     * "20" where the profile request passes "16".
     */
    private void callRequestListMovieAlbum() {
        if (isRequestingAlbum_) {
            LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestListMovieAlbum@呼ばれたけど処理中なのでやらん");
            return;
        }
        isRequestingAlbum_ = true;

        Requestor.getInstance().list_movie(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "list_movie.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                String.valueOf(MovieType.MOVIETYPE_ALBUM.getType()),
                "0",
                HpmContext.getInstance().getLocationConvertString(),
                "0",
                "20"
        ).enqueue(new APIEvent<ListMovieResponse>() {
            @Override
            public void onSuccess(ListMovieResponse data) {
                listMovieAlbumSuccess(data);
            }

            @Override
            public void onFailure(BaseModel errModel) {
                listMovieAlbumAbort(errModel);
            }
        });
    }
}
