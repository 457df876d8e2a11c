/*
 * Plays one movie in a VideoView under a custom controller and lets the user delete it or, when
 * the host is the preview activity, accept or cancel it. onCreateView reads the movie's owner, id,
 * type and optional URL from the arguments and wires the views. Each onResume then plays the known
 * URL or fetches one from get_movie_url.php. The fragment is also the controller's
 * MediaPlayerControl, passing each call to the VideoView. A single isRequesting_ flag is shared by
 * the fetch and the delete, so only one of them can be in flight at a time.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.MoviePreviewActivity;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.GetMovieUrlResponse;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.VideoControllerView;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

/**
 * 動画プレビューの Fragmentです
 */
public class MoviePreviewFragment extends BaseFragment implements VideoControllerView.MediaPlayerControl {

  /**
   * Set when a fetch or delete starts and cleared in both its success and failure handlers; a call
   * made while it is true is logged and dropped.
   */
  private boolean isRequesting_ = false;
  /**
   * Compared with the signed-in user's seq id to decide which member id the fetch sends.
   */
  private String memberId_;
  private String movieId_;
  private String movieType_;
  private boolean fromMessage_ = false;
  private boolean fromOtherProf_ = false;
  private boolean fromMovieAlbumForSend_ = false;
  private boolean isMute_ = false;
  /**
   * Stays null until a non-empty movie_url argument or a successful fetch sets it; once set, later
   * resumes reuse it instead of requesting again.
   */
  private String moviePath_ = null;
  private VideoView videoView_;
  private VideoControllerView videoControllerView;
  private FrameLayout videoFrame_;
  private ProgressBar loading_;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    memberId_ = getArguments().getString("member_seq_id");
    movieId_ = getArguments().getString("movie_id");
    movieType_ = getArguments().getString("movie_type");
    // A missing key is read as false.
    fromMessage_ = getArguments().containsKey("from_message") ? getArguments().getBoolean("from_message") : false;
    fromMovieAlbumForSend_ = getArguments().getBoolean("from_movie_album_for_send", false);

    // An empty URL is ignored, so onResume falls back to fetching by movie id and type.
    if (getArguments().containsKey("movie_url") && !getArguments().getString("movie_url").equals("")) {

      moviePath_ = getArguments().getString("movie_url");

    }

    // マスク処理をする
    final View view = inflater.inflate(R.layout.fragment_movie_preview, container, false);
    ReproUtils.autoMask(view, this.getClass().getSimpleName());

    // Must run here so videoView_ and the listeners exist before onResume tries to set a URI.
    initControls(view);
    return view;
  }

  @Override
  public void onDestroy() {

    // After this, videoView_ is null, and the controller methods below turn into no-ops that
    // return 0 or false instead of touching a released view.
    this.videoView_.destroyDrawingCache();
    this.videoView_ = null;

    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();

    // Runs on every resume. For example, with a path already known, coming back from the
    // background sets the same URI again; without one, a new request starts unless one is still
    // pending.
    if (this.moviePath_ != null && !this.moviePath_.equals("")) {

      this.setVideoUrl(this.moviePath_);

    } else {

      this.callRequestGetMovie(this.movieId_, this.movieType_);

    }
  }

  @Override
  protected void setHeaderCallBacks() {
    // Only right button 1 does anything, and it leads to the delete confirmation; the back and
    // right-2 handlers are empty.
    CommonHeaderCallBack callback = new CommonHeaderCallBack() {
      @Override
      public void onBackBtnPress() {
      }

      @Override
      public void onRightBtn1Press() {
        MoviePreviewFragment.this.confirmDeleteMovie(); // 動画削除の確認ダイアログ
      }

      @Override
      public void onRightBtn2Press() {
      }
    };

    FragmentActivity activity = this.getActivity();
    // The callback is registered only when the host is a BaseFragmentActivity; any other host gets
    // no header actions.
    if (activity instanceof BaseFragmentActivity) {
      BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) activity;
      baseFragmentActivity.setHeaderCallBackFromFragment(callback);
    }
  }

  private void initControls(View parent) {
    this.loading_ = parent.findViewById(R.id.pb_loading);
    this.videoFrame_ = parent.findViewById(R.id.fl_video_container);

    // コントロールコンポーネント設定
    this.videoControllerView = new VideoControllerView(this.getActivity(), this.fromMovieAlbumForSend_);
    // Tapping anywhere on the video frame brings back the controller after it hides.
    this.videoFrame_.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        MoviePreviewFragment.this.videoControllerView.show();
      }
    });
    // The controller drives playback through this fragment's start, pause and seek methods and
    // positions itself over the video frame.
    this.videoControllerView.setMediaPlayer(this);
    this.videoControllerView.setAnchorView(this.videoFrame_);

    this.videoView_ = (VideoView) parent.findViewById(R.id.vv_video);
    // Once the video is prepared, the spinner is hidden, the position is set to 0 and the view is
    // laid out again for the loaded video. The controller is shown, but start is not called, so
    // the user begins playback.
    this.videoView_.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
      @Override
      public void onPrepared(MediaPlayer mediaPlayer) {
        MoviePreviewFragment.this.loading_.setVisibility(View.GONE);
        MoviePreviewFragment.this.seekTo(0);
        MoviePreviewFragment.this.videoView_.requestLayout();
        MoviePreviewFragment.this.videoControllerView.show();
      }
    });

    this.videoView_.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

      // 動画再生が終了したときの処理
      @Override
      public void onCompletion(MediaPlayer mediaPlayer) {

        // Rewinds to the start and refreshes the controller's play/pause button so it shows the
        // stopped state.
        MoviePreviewFragment.this.seekTo(0);
        MoviePreviewFragment.this.videoControllerView.updatePausePlay();

      }
    });
  }

  @Override
  public void viewHide() {

  }

  /**
   * 動画消去の確認ダイアログを表示します
   */
  private void confirmDeleteMovie() {
    super.showYesNoConfirmDialog(new CommonDialogCallBack() {
      @Override
      public void onResultCallBack(int result) {
        // Only a result of 1 (OK) starts the delete; every other result closes the dialog with no
        // action.
        switch (result) {
          case 1:
            // OKを選択
            MoviePreviewFragment.this.callRequestDeleteMovie();
            break;
          default:
            break;
        }
      }
    }, HpmContext.getInstance().getResources().getString(R.string.confirm_title_delete)
        , HpmContext.getInstance().getResources().getString(R.string.confirm_msg_delete_movie)
    );
  }

  /** セットビデオ **/
  private void setVideoUrl(String videoUrl) {

    // Does nothing when the view is already destroyed or the URL is null or empty. Otherwise it
    // clears the background so the video surface shows through.
    if (this.videoView_ != null && !TextUtils.isEmpty(videoUrl)) {
      this.videoView_.setBackgroundColor(Color.TRANSPARENT);
      this.videoView_.setVideoURI(Uri.parse(videoUrl));
    }
  }

  /**
   * get_movie_url.php レスポンス
   *
   * @param response get_movie_url.php レスポンスモデル
   */
  private void getMovieUrlSuccess(GetMovieUrlResponse response) {
    this.isRequesting_ = false;

    super.closeLoading();

    // Keeping the URL means a later onResume plays it without another request.
    this.moviePath_ = response.movie_url;
    this.setVideoUrl(this.moviePath_);
  }

  /**
   * get_movie_url.php レスポンス
   *
   * @param error 共通レスポンスモデル
   */
  private void getMovieUrlAbort(BaseModel error) {
    // moviePath_ stays unset, so the next resume tries the request again.
    this.isRequesting_ = false;

    super.closeLoading();
    super.showSimpleErrorDialog(error);
  }

  /**
   * get_movie_url.php をリクエスト
   */
  private void callRequestGetMovie(String movieName, String movieType) {
    if (this.isRequesting_) {
      LogUtils.i("Mylog", this.getClass().getSimpleName() + ":callRequestGetPictureUrl@呼ばれたけど処理中なのでやらん");
      return;
    }
    this.isRequesting_ = true;

    // 自分の動画の場合は "0" を送る
    String memberId = "0";
    if (!HpmContext.getInstance().getSeqId().equals(this.memberId_)) {
      memberId = this.memberId_;
    } else {
      memberId = "0";
    }

    // Paired with closeLoading in both the success and the failure handler.
    super.showLoading();
    Requestor.getInstance().get_movie_url(
        EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_movie_url.php")
        , HpmContext.getInstance().getHpmDeviceId()
        , HpmContext.getSessionToken()
        , memberId
        , movieType
        , movieName
        , HpmContext.getInstance().getLocationConvertString()
    ).enqueue(new APIEvent<GetMovieUrlResponse>() {
      // SUCCESSの処理
      @Override
      public GetMovieUrlResponse doAsyncBeforeCallback() {
        // Applies getMovieUrlSuccessWork to the response with the app context, then returns the
        // same object for onSuccess.
        response.getMovieUrlSuccessWork(HpmContext.getInstance());

        return response;
      }

      @Override
      public void onSuccess(GetMovieUrlResponse response) {
        MoviePreviewFragment.this.getMovieUrlSuccess(response);
      }

      @Override
      public void onFailure(BaseModel errorResult) {
        MoviePreviewFragment.this.getMovieUrlAbort(errorResult);
      }
    });
  }

  /**
   * 動画削除リクエストのレスポンス
   */
  private void deleteMovieSuccess() {
    // Ends the screen-locking spinner started in callRequestDeleteMovie. Whichever button closes
    // the completion dialog, the activity finishes, but only while the fragment is still attached.
    super.closeDisplayLockLoading();
    this.isRequesting_ = false;

    CommonDialogCallBack dialogCallBack = new CommonDialogCallBack() {
      // ダイアログのイベントコールバック
      @Override
      public void onResultCallBack(int result) {
        // 画面閉じる
        Activity activity = MoviePreviewFragment.this.getActivity();
        if (activity != null) {
          activity.finish();
        }
      }
    };

    String title = HpmContext.getInstance().getResources().getString(R.string.string_complete_delete);
    String msg = HpmContext.getInstance().getResources().getString(R.string.confirm_msg_complete_delete_movie);
    showSimpleDialog(title, msg, dialogCallBack);
  }

  /**
   * 動画削除リクエストのレスポンス
   *
   * @param error 共通レスポンスモデル
   */
  private void deleteMovieAbort(BaseModel error) {
    // The screen stays open after a failure, so the user can retry from the header button.
    super.closeDisplayLockLoading();
    this.isRequesting_ = false;
    super.showSimpleErrorDialog(error);
  }

  /**
   * delete_movie.php のリクエストをかける
   */
  private void callRequestDeleteMovie() {

    if (this.isRequesting_) {
      LogUtils.i("Mylog", this.getClass().getSimpleName() + ":callRequestDeletePicture@呼ばれたけど処理中なのでやらん");
      return;
    }
    this.isRequesting_ = true;

    // Unlike the fetch, the delete sends no member id, only the stored movie type and id.
    super.showDisplayLockLoading(); // ロックかかるローディング
    Requestor.getInstance().delete_movie(
        EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "delete_movie.php")
        , HpmContext.getInstance().getHpmDeviceId()
        , HpmContext.getSessionToken()
        , this.movieType_
        , this.movieId_
        , HpmContext.getInstance().getLocationConvertString()
    ).enqueue(new APIEvent<BaseModel>() {
      // SUCCESSの処理
      @Override
      public void onSuccess(BaseModel response) {
        MoviePreviewFragment.this.deleteMovieSuccess();
      }

      @Override
      public void onFailure(BaseModel errorResult) {
        MoviePreviewFragment.this.deleteMovieAbort(errorResult);
      }
    });
  }

  @Override
  public void start() {

    // Each playback method below checks for null because onDestroy clears videoView_ while the
    // controller may still call in.
    if (this.videoView_ != null) {

      this.videoView_.start();

    }

  }

  @Override
  public void pause() {

    if (this.videoView_ != null) {

      this.videoView_.pause();

    }

  }

  @Override
  public int getDuration() {

    // Returns 0 once the view is gone, so the controller shows a zero duration instead of failing.
    if (this.videoView_ != null) {

      return this.videoView_.getDuration();

    }

    return 0;

  }

  @Override
  public int getCurrentPosition() {

    if (this.videoView_ != null) {

      return this.videoView_.getCurrentPosition();

    }

    return 0;

  }

  @Override
  public void seekTo(int pos) {

    if (this.videoView_ != null) {

      this.videoView_.seekTo(pos);

    }

  }

  @Override
  public boolean isPlaying() {

    if (this.videoView_ != null) {

      return this.videoView_.isPlaying();

    }

    return false;

  }

  @Override
  public int getBufferPercentage() {

    if (this.videoView_ != null) {

      return this.videoView_.getBufferPercentage();

    }

    return 0;

  }

  /**
   * Pausing and seeking are always offered to the controller, whatever the video source.
   */
  @Override
  public boolean canPause() {
    return true;
  }

  @Override
  public boolean canSeeking() {
    return true;
  }

  @Override
  public void clickCancel() {

    // Acts only inside MoviePreviewActivity: it marks the movie as not to be sent, then leaves
    // through the activity's back-key handling.
    FragmentActivity act = this.getActivity();
    if (act instanceof MoviePreviewActivity) {

      ((MoviePreviewActivity) act).setIsSendOK(false);
      this.finishActivity();

    }

  }

  @Override
  public void clickChoose() {

    FragmentActivity act = this.getActivity();
    // Same path as clickCancel, except the movie is marked as OK to send before the screen closes.
    if (act instanceof MoviePreviewActivity) {

      ((MoviePreviewActivity) act).setIsSendOK(true);
      this.finishActivity();

    }

  }

  private void finishActivity() {

    // Closes any screen-locking spinner first, so it does not outlive the screen being left.
    super.closeDisplayLockLoading();

    FragmentActivity act = this.getActivity();
    if (act instanceof MoviePreviewActivity) {

      ((MoviePreviewActivity) act).pressBackKeyHandleFromFragment();

    }
  }

}
