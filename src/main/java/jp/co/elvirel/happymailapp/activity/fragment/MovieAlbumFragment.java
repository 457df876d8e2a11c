/*
 * Shows the user's album movies in a four-column grid, loaded 48 at a time from the list endpoint
 * as the user scrolls to the bottom, and lets them delete or upload movies. The header's first
 * right button toggles a delete mode in which tapping a thumbnail flips its check flag, and the
 * delete button sends every checked id to the delete endpoint, then clears and reloads the list.
 * Uploading goes from a bottom menu to the gallery or camera, then to a preview screen, and only a
 * positive result from that screen starts the multipart upload. The loaded list, the paging
 * counters, the delete-mode flag and the in-flight request flag are fragment fields shared by the
 * scroll listener, the header callback and the adapter.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.MovieAlbumActivity;
import jp.co.elvirel.happymailapp.activity.MoviePreviewActivity;
import jp.co.elvirel.happymailapp.adapter.BaseViewHolder;
import jp.co.elvirel.happymailapp.api.RequestFile;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.ListMovieResponse;
import jp.co.elvirel.happymailapp.api.response.UploadMovieResponse;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.constants.MovieType;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.MovieEntity;
import jp.co.elvirel.happymailapp.model.CheckListItem;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.FileUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.ViewUtils;
import jp.co.elvirel.happymailapp.wrapper.ListViewItems;

public class MovieAlbumFragment extends BaseFragment {

    private RecyclerView rvMovieAlbum_ = null;
    private MovieAlbumAdapter rvAdapter_ = null;
    private GridLayoutManager rvLayoutManager_ = null;

    /**
     * Paging state taken from the last list response: the server's current page, the total pages
     * and the total record count. Together with the loaded size, these decide whether scrolling
     * fetches more.
     */
    private int pageCount_;
    private int pages_;
    private int maxRec_;
    /**
     * Offset sent with the next list request; it grows by 48 per successful page and is reset to 0
     * by initLists.
     */
    private int offsetCount_;
    /**
     * True from the start of a list request until its success or failure handler runs; it blocks
     * duplicate page loads and mode switches while a page is loading.
     */
    private boolean isRequesting_ = false;

    private ImageButton btnUpload_;
    private ImageButton btnDummy_;
    private ImageButton btnDelete_;

    /**
     * Loaded movies, each paired with a check flag; initLists replaces the whole object, so the
     * adapter always reads it through this field rather than keeping a reference.
     */
    private ListViewItems<MovieEntity> arrayAlbumMovies_ = null;
    /**
     * Read by the view holders on every bind to decide whether checkboxes show and what a
     * thumbnail tap does.
     */
    private boolean isDeleteMode_ = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Resets the list and paging before inflating, so a recreated view starts empty and
        // onResume then reloads from offset 0.
        initLists();

        View fragmentView = inflater.inflate(R.layout.fragment_movie_album,container,false);
        ReproUtils.autoMask( fragmentView, getClass().getSimpleName() );
        initControls(fragmentView);
        return fragmentView;
    }

    private void initLists() {
        pageCount_ = 0;
        pages_ = 0;
        maxRec_ = 0;
        offsetCount_ = 0;
        arrayAlbumMovies_ = new ListViewItems<>();
    }

    /**
     * アクティビティと紐付けされた時の処理。
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * フラグメントが表示時になった時。
     */
    @Override
    public void onResume() {
        // Requests the first page only while the list is empty, so returning from the preview
        // screen does not append a duplicate page.
        super.onResume();

        // 最初のページを表示するかどうか判断
        if( arrayAlbumMovies_.size() == 0 ){
            // リクエストしてリスト追加準備
            callRequestListMovieAlbum();
        }
    }

    @Override
    protected void setHeaderCallBacks() {
        // Only the first right button does anything: it toggles delete mode. The callback is
        // registered only when the host is a BaseFragmentActivity.
        CommonHeaderCallBack headerCallBack = new CommonHeaderCallBack() {
            @Override
            public void onBackBtnPress() {
            }
            @Override
            public void onRightBtn1Press() {
                changeMode();
            }
            @Override
            public void onRightBtn2Press() {
            }
        };
        FragmentActivity fa = getActivity();
        if( fa instanceof BaseFragmentActivity){
            BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) fa;
            baseFragmentActivity.setHeaderCallBackFromFragment(headerCallBack);
        }
    }

    private void initControls(View rootView){
        // コントロール初期化
        rvMovieAlbum_ = (RecyclerView) rootView.findViewById(R.id.fragment_moviealbum_top_rv_album);						                    // リサイクラーリスト本体
        // Four columns, scrolling vertically and not reversed.
        rvLayoutManager_ = new GridLayoutManager(HpmContext.getInstance(), 4, RecyclerView.VERTICAL, false);		                        // レイアウトマネージャー
        rvMovieAlbum_.setLayoutManager(rvLayoutManager_);
        rvAdapter_ = new MovieAlbumAdapter();
        // Stable ids come from getItemId, which parses each movie_id.
        rvAdapter_.setHasStableIds(true);
        rvMovieAlbum_.setAdapter(rvAdapter_);
        rvMovieAlbum_.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires when the last visible cell reaches the end of the list; for example, first
                // visible 40 with 8 children and 48 items gives 48 >= 48, so the inner checks run.
                if (onScrollLower(rvLayoutManager_.findFirstVisibleItemPosition(), rvMovieAlbum_.getChildCount(), rvLayoutManager_.getItemCount())) {
                    // まだデータがある場合（最大数に達していない場合）リスト要求
                    if( arrayAlbumMovies_.size() < maxRec_ ) {
                        // Pageが超えていないかどうか判断
                        if( pageCount_ < pages_ ){
                            if( isRequesting_ == false ) {
                                // リクエストしてリスト追加準備
                                callRequestListMovieAlbum();
                            }
                        }
                    }
                }
            }
        });
        // アイテムアニメーションを無効化
        ((SimpleItemAnimator)rvMovieAlbum_.getItemAnimator()).setSupportsChangeAnimations(false);

        btnUpload_ = (ImageButton) rootView.findViewById(R.id.fragment_moviealbum_top_btn_upload);
        // btnDummy_ takes the delete button's place while nothing is checked; checkCheckEnables
        // swaps the two whenever a check flag changes.
        btnDummy_ = (ImageButton) rootView.findViewById(R.id.fragment_moviealbum_top_btn_dummy);
        btnDelete_ = (ImageButton) rootView.findViewById(R.id.fragment_moviealbum_top_btn_delete);

        // リスナー
        btnUpload_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
        btnDelete_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDeleteMovie();
            }
        });
    }

    private void showConfirmDeleteMovie() {
        CommonDialogCallBack callBack = new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int index) {
                // Index 1 is the affirmative choice; any other index leaves the movies untouched.
                if( index == 1 ){
                    callRequestDeleteMovie();
                }
            }
        };
        String title = null;
        String message = HpmContext.getInstance().getResources().getString(R.string.confirm_msg_delete_album_movie);
        showYesNoConfirmDialog(callBack, title, message);
    }

    /**
     * Uses the display-lock loading, which both the success and failure handlers close.
     */
    private void callRequestDeleteMovie() {
        showDisplayLockLoading();
        // 動画削除
        Requestor.getInstance().delete_movie(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "delete_movie.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                String.valueOf(MovieType.MOVIETYPE_ALBUM.getType()),
                "[" + getDeleteMovieIdList() + "]",
                HpmContext.getInstance().getLocationConvertString()).enqueue(new APIEvent<BaseModel>() {
            @Override
            public void onSuccess(BaseModel base) {
                deleteMovieSuccess();
            }
            @Override
            public void onFailure(BaseModel base) {
                deleteMovieAbort(base);
            }
        });
    }

    private void deleteMovieSuccess(){
        super.closeDisplayLockLoading();
        // 親復帰時にリフレッシュさせるようにセット
        FragmentActivity fa = getActivity();
        if( fa instanceof MovieAlbumActivity ){
            MovieAlbumActivity movieAlbumActivity = (MovieAlbumActivity) fa;
            movieAlbumActivity.setIsNeedRefresh(true);
        }
        CommonDialogCallBack callBack = new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int index) {
                // Runs after the popup is dismissed: changeMode leaves delete mode and clears the
                // checks, initLists drops the loaded items and resets the offset, and the reload
                // starts again from offset 0. changeMode does nothing if a list request is still
                // running.
                changeMode();
                initLists();
                callRequestListMovieAlbum();
            }
        };
        showPopupDialog(
                null,
                HpmContext.getInstance().getResources().getString(R.string.confirm_msg_complete_delete_album_movie),
                callBack);
    }

    private void deleteMovieAbort(BaseModel base){
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(base);
    }

    private void checkCheckEnables() {
        // Called after every check toggle, so only one of the dummy and delete buttons is ever
        // visible in delete mode.
        if( arrayAlbumMovies_.checkEnable() ){
            // チェックがひとつでもついている場合はありチェックを表示
            btnDummy_.setVisibility(View.GONE);
            btnDelete_.setVisibility(View.VISIBLE);
        }else{
            // チェックがひとつもついていない場合は無しチェック画像を表示
            btnDummy_.setVisibility(View.VISIBLE);
            btnDelete_.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the checked ids with commas in list order, without a leading comma; for example,
     * checks on ids 5 and 9 give "5,9", and no checks give "".
     */
    private String getDeleteMovieIdList(){
        String nowSelectedList = "";
        // 選択になっているリストを取得
        for( CheckListItem<MovieEntity> item:arrayAlbumMovies_.getItems() ){
            if( item.isChecked() ){
                // 選択されている場合、処理対象
                if( nowSelectedList.equals("") ){
                    nowSelectedList = item.getItem().getmovie_id();
                }else{
                    String addText = "," + item.getItem().getmovie_id();
                    nowSelectedList += addText;
                }
            }
        }
        return nowSelectedList;
    }

    /**
     * 選択モードを切り替える。
     */
    private void changeMode() {

        // 要求中は何もしない
        if (isRequesting_) {
            return;
        }

        // Check flags are cleared both on entering and on leaving delete mode, so a new delete
        // session always starts with nothing selected.
        isDeleteMode_ = !isDeleteMode_;
        arrayAlbumMovies_.initCheckList();	// 変更合わせチェックビットを全てクリアー

        FragmentActivity fa = getActivity();
        // On entering delete mode nothing is checked, so the tinted dummy button shows in place of
        // delete and upload is hidden; on leaving, the header icon returns to delete and only
        // upload shows.
        if (isDeleteMode_) {
            if( fa instanceof BaseFragmentActivity){
                BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) fa;
                baseFragmentActivity.changeHeaderRightBtnDrawable(R.drawable.icon_close);
            }
            btnDummy_.setColorFilter(HpmContext.getInstance().getResources().getColor(R.color.color_alpha_white));
            btnDummy_.setVisibility(View.VISIBLE);
            btnDelete_.setVisibility(View.GONE);
            btnUpload_.setVisibility(View.GONE);
        } else {
            if( fa instanceof BaseFragmentActivity){
                BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) fa;
                baseFragmentActivity.changeHeaderRightBtnDrawable(R.drawable.icon_delete);
            }
            btnDummy_.setVisibility(View.GONE);
            btnDelete_.setVisibility(View.GONE);
            btnUpload_.setVisibility(View.VISIBLE);
        }
        // チェックつきアイコンを表示させることができるようにリフレッシュ要求
        rvAdapter_.notifyDataSetChanged();
    }

    /**
     * Takes the paging values from the response, appends the returned movies and redraws the grid.
     * Clearing isRequesting_ here reopens scroll loading.
     */
    private void listMovieAlbumSuccess(ListMovieResponse response){
        super.closeLoading();
        isRequesting_ = false;
        pageCount_ = response.page;
        pages_ = response.pages;
        maxRec_ = response.all_count;
        // Advances by the fixed request size rather than by the number returned; for example,
        // after the second page the next offset is 96.
        offsetCount_ += 48;

        for (MovieEntity item : response.movie_list) {
            arrayAlbumMovies_.add(item);
        }
        // リスト要素追加
        rvAdapter_.notifyDataSetChanged();
    }
    private void listMovieAlbumAbort(BaseModel base){
        super.closeLoading();
        // Clears the flag so a later scroll or onResume can retry after the error dialog.
        isRequesting_ = false;
        super.showSimpleErrorDialog(base);
    }

    private void callRequestListMovieAlbum() {

        // リクエスト制御
        if( isRequesting_ ){
            // リクエスト中は拒否
            LogUtils.i( "Mylog", getClass().getSimpleName() + ":callRequestListMovieAlbum@呼ばれたけど処理中なのでやらん" );
            return;
        }
        isRequesting_ = true;

        // Offset and page size go to the server as strings; successive pages use offsets 0, 48, 96
        // with a count of 48.
        String offset = Integer.toString( offsetCount_ );
        String itemCount = Integer.toString( 48 );

        super.showLoading();
        // リクエスト
        Requestor.getInstance().list_movie(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "list_movie.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                String.valueOf(MovieType.MOVIETYPE_ALBUM.getType()),
                "0",
                HpmContext.getInstance().getLocationConvertString(),
                offset,
                itemCount).enqueue(new APIEvent<ListMovieResponse>() {
            @Override
            public void onSuccess(ListMovieResponse listMovieResponse) {
                listMovieAlbumSuccess(listMovieResponse);
            }
            @Override
            public void onFailure(BaseModel base) {
                listMovieAlbumAbort(base);
            }
        });
    }

    private void showMenu(){
        // Labels and colours are parallel arrays; their indexes 0 and 1 are the values selectMenu
        // receives.
        String[] arrayDatas = {
                HpmContext.getInstance().getResources().getString(R.string.string_select_library),
                HpmContext.getInstance().getResources().getString(R.string.string_take_shot_camera),
        };
        int[] arrayColors = {
                R.color.color_blue_1,
                R.color.color_blue_1,
        };
        String removeMessage = HpmContext.getInstance().getResources().getString(R.string.notice_upload_movie);

        CommonDialogCallBack callBack = new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int index) {
                // 選択されたメニュー処理
                selectMenu(index);
            }
        };
        super.showMenuDialogFromBottom(callBack, arrayDatas, arrayColors, removeMessage);
    }
    private void selectMenu( int which ){
        // Index 0 opens the gallery and index 1 the camera; any other index is ignored.
        if( which == 0 ){
            // ライブラリー
            showCallGalleryMovie();
        }else if( which == 1 ){
            // カメラ
            showCallCameraMovie();
        }
    }

    /**
     * Does nothing unless the host is a BaseFragmentActivity.
     */
    private void showCallCameraMovie(){
        FragmentActivity fa = getActivity();
        if( fa instanceof BaseFragmentActivity ) {
            BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) fa;
            // カメラからビデオ撮影
            baseFragmentActivity.callCameraMovie();
        }
    }
    @Override
    public void onMediaCameraMovieCallback(String filePath) {
        // プレビュー
        gotoMoviePreviewActivityForSend(filePath);
    }
    private void showCallGalleryMovie(){
        FragmentActivity fa = getActivity();
        if( fa instanceof BaseFragmentActivity ) {
            BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) fa;
            // ギャラリーから選択
            baseFragmentActivity.callGalleryMovie();
        }
    }
    @Override
    public void onMediaGalleyMovieCallback(String movieFilePath) {
        // プレビュー
        gotoMoviePreviewActivityForSend(movieFilePath);
    }

    /**
     * Does not reload the grid itself; it only flags the parent for refresh and shows a completion
     * popup.
     */
    private void uploadMovieSuccess(){
        super.closeDisplayLockLoading();
        // 親復帰時にリフレッシュさせるようにセット
        FragmentActivity fa = getActivity();
        if( fa instanceof MovieAlbumActivity ){
            MovieAlbumActivity movieAlbumActivity = (MovieAlbumActivity) fa;
            movieAlbumActivity.setIsNeedRefresh(true);
        }
        showPopupDialog(null, HpmContext.getInstance().getResources().getString(R.string.notice_media_upload_completed));
    }
    private void uploadMovieAbort(BaseModel base){
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(base);
    }

    /**
     * Builds seven multipart parts, with the file itself sent under the part name upload_file,
     * then shows the display-lock loading that the success or abort handler closes.
     */
    private void callRequestUploadMovie(String filePath){
        String type = String.valueOf(MovieType.MOVIETYPE_ALBUM.getType());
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
                public void onSuccess(UploadMovieResponse response) {
                    uploadMovieSuccess();
                }
                @Override
                public void onFailure(BaseModel base) {
                    uploadMovieAbort(base);
                }
            });
            showDisplayLockLoading();
        } catch (FileUtils.FilenameExtensionNotFoundException e) {
            // A file name without an extension is reported through the same error dialog path,
            // with the exception's message wrapped in a BaseModel.
            uploadMovieAbort( new BaseModel(1001, e.getMessage()));
        }
    }

    /**
     * Opens the preview for an album movie that is already uploaded, passing its id, thumbnail and
     * album type, under REQUEST_MOVIE_PREVIEW rather than the send request code.
     */
    private void gotoMoviePreviewActivity(MovieEntity entity) {

        boolean fromMessage = true;
        Intent intent = new Intent(HpmContext.getInstance(), MoviePreviewActivity.class);
        String title = HpmContext.getInstance().getResources().getString(R.string.string_preview);
        intent.putExtra("header_title", title);
        intent.putExtra("member_seq_id", HpmContext.getInstance().getSeqId());
        intent.putExtra("movie_id", entity.getmovie_id());
        intent.putExtra("from_message", fromMessage);
        intent.putExtra("thumbnail", entity.getthumbnail_url());
        intent.putExtra("movie_type", String.valueOf(MovieType.MOVIETYPE_ALBUM.getType()));
        super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_MOVIE_PREVIEW);
    }

    /**
     * Opens the preview in send mode for a local file. The result callback is registered on the
     * host before the screen starts; when the host is not a MovieAlbumActivity no callback is set,
     * so the upload never starts.
     */
    private void gotoMoviePreviewActivityForSend(final String filePathString) {
        Intent intent = new Intent(HpmContext.getInstance(), MoviePreviewActivity.class);

        String title = HpmContext.getInstance().getResources().getString(R.string.string_preview);
        intent.putExtra("header_title", title);

        // 動画送信用
        intent.putExtra("from_movie_album_for_send", true);
        intent.putExtra("movie_url", filePathString);

        // 結果コールバック設定
        ActivityResultCallBack callBack = new ActivityResultCallBack() {
            @Override
            public void onResultCallBack(Bundle bundle) {
                //result Bundle取得
                resultCallbackMoviePreview(bundle, filePathString);
            }
        };
        FragmentActivity fa = getActivity();
        if( fa instanceof MovieAlbumActivity ){
            MovieAlbumActivity movieAlbumActivity = (MovieAlbumActivity) fa;
            movieAlbumActivity.setMoviePreviewCallback(callBack);
        }

        super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_MOVIE_PREVIEW_FOR_SEND);
    }
    /**
     * Starts the upload only when the bundle's is_send_ok is true; a missing key counts as false.
     * The file path comes from the preview call, not from the bundle.
     */
    private void resultCallbackMoviePreview(Bundle bundle, final  String filePath){
        boolean isSendOk = bundle.getBoolean("is_send_ok", false);
        // 送信が許可されている場合は処理開始
        if( isSendOk ){
            callRequestUploadMovie(filePath);
        }
    }
    // ---------------------------------------------------------------- Private Method

    /**
     * 指定の引数からスクロールが終端にいるかを判定する。
     *
     * @param firstVisibleItem  最初に表示されているアイテムのリスト内の位置
     * @param visibleItemCount  現在の画面で表示されているアイテム数
     * @param totalItemCount    アイテムが持つ総数
     * @return 真:一番下位置  偽:一番下位置ではない
     */
    private boolean onScrollLower(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the visible range reaches the end and both counts are non-zero; for example,
        // 44 + 4 >= 48 is true, while an empty grid (0 children) always gives false.
        return visibleItemCount != 0 && totalItemCount != 0 && (firstVisibleItem + visibleItemCount) >= totalItemCount;
    }

    /**
     * Reads the fragment's list and delete-mode flag directly, so a change to either needs a
     * notify call before the grid shows it.
     */
    private class MovieAlbumAdapter extends RecyclerView.Adapter<BaseViewHolder<MovieEntity>>{

        /**
         * Checkbox side length in pixels, computed once per adapter by ViewUtils from the value
         * 25.
         */
        private int checkBoxSize_ = ViewUtils.getPxFrom320dpiRatio(25);

        public MovieAlbumAdapter() {
        }

        @Override
        public BaseViewHolder<MovieEntity> onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.griditem_movie_gallery, parent, false);
            return new MovieAlbumViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder<MovieEntity> holder, int position) { holder.bindItem(arrayAlbumMovies_.get(position), position);}

        @Override
        public int getItemCount() {
            // Returns 0 before the list exists.
            return ( arrayAlbumMovies_ != null )? arrayAlbumMovies_.size():0;
        }

        @Override
        public long getItemId(int position) {
            // Requires each movie_id to be a numeric string; a non-numeric id makes Long.parseLong
            // throw.
            return Long.parseLong( arrayAlbumMovies_.get(position).getmovie_id() );
        }

        public class MovieAlbumViewHolder extends BaseViewHolder<MovieEntity> {

            private ImageView ibThumbnail_;
            private CheckBox chkDelete_;

            public MovieAlbumViewHolder(@NonNull View itemView) {
                super(itemView);
                // コントロール
                ibThumbnail_ = (ImageView) itemView.findViewById(R.id.griditem_gallary_iv_thumbnail);
                chkDelete_ = (CheckBox) itemView.findViewById(R.id.griditem_gallary_check_delete);
            }

            @Override
            public void bindItem(final MovieEntity targetData, final int position) {

                // チェックボックス
                if( isDeleteMode_ ) {
                    chkDelete_.setChecked( arrayAlbumMovies_.isChecked( position ) );
                    if( arrayAlbumMovies_.isChecked( position ) ) {
                        chkDelete_.setVisibility( View.VISIBLE );
                    } else {
                        chkDelete_.setVisibility( View.INVISIBLE );
                    }
                } else {
                    // 通常時は何も表示させない
                    chkDelete_.setVisibility( View.GONE );
                }

                // A new listener is set on every bind, capturing the position given at bind time.
                ibThumbnail_.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if( isDeleteMode_ ) {
                            // リストを更新
                            // チェック状態を反転する
                            if( arrayAlbumMovies_.isChecked( position ) ) {
                                arrayAlbumMovies_.set( false, position );
                            }else{
                                arrayAlbumMovies_.set( true, position );
                            }
                            // 画面に表示されているか判断
                            if( rvMovieAlbum_.getChildAt( position - rvLayoutManager_.findFirstVisibleItemPosition() ) != null ){
                                rvMovieAlbum_.getAdapter().notifyItemChanged(position);
                            }
                            // ボタン切り替え
                            checkCheckEnables();
                        } else {
                            // MoviePreview : 動画再生
                            gotoMoviePreviewActivity( arrayAlbumMovies_.get( position ) );
                        }
                    }
                });
                // Loads the thumbnail center-cropped, without a fade, with Glide's automatic disk
                // cache, into the recycled view.
                Glide.with(HpmContext.getInstance())
                        .load(targetData.getthumbnail_url())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .dontAnimate()
                        .into(ibThumbnail_);
                // チェックボックス
                chkDelete_.getLayoutParams().width = checkBoxSize_;
                chkDelete_.getLayoutParams().height = checkBoxSize_;
            }
        }
    }
}
