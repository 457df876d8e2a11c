/*
 * Shows the thumbnail of an existing member movie and lets the user play, replace or delete it.
 * onCreateView copies the id, type and thumbnail arguments into fields that every later request
 * reads, and onResume loads the thumbnail through the activity's loader manager. Tapping the
 * thumbnail asks the server for a playable URL and opens the player, with isRequesting_ keeping
 * only one such request in flight. The change button opens a three-row menu whose row index picks
 * gallery, camera or delete. Picked media paths come back through the media callbacks and are
 * uploaded, and a success dialog for upload or delete leads into finishActivity on dismissal.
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

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import java.io.File;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.MoviePreviewActivity;
import jp.co.elvirel.happymailapp.activity.ProfileMoviePreviewActivity;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.RequestFile;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.GetMovieUrlResponse;
import jp.co.elvirel.happymailapp.api.response.UploadMovieResponse;
import jp.co.elvirel.happymailapp.callback.BmpDownloadCallBack;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.constants.MovieType;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.BmpDownLoadUtils;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.FileUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

/**
 * プロフィールムービープレビュー画面
 */
public class ProfileMoviePreviewFragment extends BaseFragment {

	private ImageView imageView_;
	private ImageButton btnConfirmation_;// 決定
	private ImageButton btnChange_;// 変更

	/**
	 * Taken from the host activity in onCreateView and used by downLoadBmp, so onCreateView must
	 * run before any thumbnail download.
	 */
	private LoaderManager loaderManager_;
	/**
	 * These four stay null until onCreateView copies them from the arguments, and a missing
	 * argument key leaves its field null.
	 */
	private String memberId_ = null;
	private String movieId_ = null;
	private String movieType_ = null;
	private String movieUrl_ = null;

	/**
	 * When null, no thumbnail is downloaded in onResume and initControls sets no tap handler on
	 * the image.
	 */
	private String thumbnailUrl_ = null;// サムネイルのURL

	/**
	 * リクエスト制御フラグ<br>
	 * （get_movie_urlリクエスト）
	 */
	private boolean isRequesting_ = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reaching the loader manager through getActivity requires the fragment to be attached
		// while the view is created.
		loaderManager_ = getActivity().getSupportLoaderManager();

		Bundle bundle = getArguments();

		memberId_ = bundle.getString("member_seq_id");// member_seq_id
		thumbnailUrl_ = bundle.getString("thumbnail");// サムネイルのURL
		movieId_ = bundle.getString("movie_id");// movie_id
		movieType_ = bundle.getString("movie_type");// movie_type

		// レイアウトの選択と、Viewの取得
		View view = inflater.inflate(R.layout.fragment_profile_movie_preview, container, false);
		// 自動マスク部分にセット
		ReproUtils.autoMask(view, this.getClass().getSimpleName());

		// 各View初期化
		initControls(view);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

		// 画像読み込み
		if (thumbnailUrl_ != null) {
			// The task id is looked up by fragment name, and the number "0" is handed back to the
			// download callback, which ignores it.
			int task_id = HpmContext.getInstance().getImageDownLoadTaskId(getFragmentName());
			downLoadBmp(thumbnailUrl_, "0", task_id);
		}
	}

	/**
	 * ヘッダー初期化
	 */
	@Override
	protected void setHeaderCallBacks() {
		// Every one of the three header actions has an empty body, so header presses trigger no
		// fragment-side behaviour here.
		CommonHeaderCallBack callBack = new CommonHeaderCallBack() {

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
		FragmentActivity activity = getActivity();
		// Only a BaseFragmentActivity host receives the callback; with any other host the header
		// callback is left unset.
		if (activity instanceof BaseFragmentActivity) {
			BaseFragmentActivity fragmentActivity = (BaseFragmentActivity) activity;
			fragmentActivity.setHeaderCallBackFromFragment(callBack);
		}
	}

	/**
	 * 各View初期化
	 */
	private void initControls(View view) {
		imageView_ = (ImageView) view.findViewById(R.id.fragment_profile_movie_preview_iv_image);
		// 動画画像タップ
		if (thumbnailUrl_ != null) {
			imageView_.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callRequestGetMovieUrl();
				}
			});
		}

		// 決定
		btnConfirmation_ = (ImageButton) view.findViewById(R.id.fragment_profile_movie_preview_btn_confirmation);
		// 変更
		btnChange_ = (ImageButton) view.findViewById(R.id.fragment_profile_movie_preview_btn_change);
		btnConfirmation_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirmation button passes the cached self profile from the shared context,
				// not anything loaded by this fragment.
				gotoOtherProfileActivity(HpmContext.getInstance().getSelfProfileEntity());
			}
		});
		btnChange_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenuDialog();
			}
		});
	}

	/**
	 * ダイアログの選択
	 */
	private void dialogSelectRow(int row) {
		// Row indices follow the entry order built in showMenuDialog: library, camera, delete. Any
		// other value falls through to default and does nothing.
		switch (row) {
			/** ライブラリから選択*/
			case 0:
				showCallGalleryMovie();
				break;
			/** カメラで撮影*/
			case 1:
				showCallCameraMovie();
				break;
			/** 削除*/
			case 2:
				showConfirmDeleteMovie();
				break;
			default:
				break;
		}
	}

	/**
	 * 削除成功
	 */
	private void deleteMovieSuccess() {
		// Closes the lock overlay that callRequestDeleteMovie showed before the request, and does
		// so before the completion dialog appears.
		closeDisplayLockLoading();

		// ダイアログを表示
		CommonDialogCallBack dialogCallBack = new CommonDialogCallBack() {
			@Override
			public void onResultCallBack(int result) {
				FragmentActivity activity = getActivity();

				// Only a ProfileMoviePreviewActivity host gets the refresh flag, and it is set
				// before finishActivity hands control back. Upload success does not set it.
				if (activity instanceof ProfileMoviePreviewActivity) {
					ProfileMoviePreviewActivity previewActivity = (ProfileMoviePreviewActivity) activity;
					previewActivity.setIsNeedRefresh(true);// リフレッシュ
				}

				finishActivity();
			}
		};
		// The message is the movie-type label followed by the delete-complete text; for an album
		// movie that is the album label plus that text.
		showPopupDialog(null, getMovieTypeStr() + HpmContext.getInstance().getResources().getString(R.string.confirm_msg_complete_to_delete),
				dialogCallBack);
	}

	/**
	 * movieTypeにより削除完了メッセージのムービータイプの文字取得
	 */
	private String getMovieTypeStr() {
		String res = null;
		// movieType_ is compared with the string form of the album type number, and every other
		// value gets the profile label. equals is called on movieType_, so it must be non-null
		// here.
		if (movieType_.equals(String.valueOf(MovieType.MOVIETYPE_ALBUM.getType()))) {
			res = HpmContext.getInstance().getResources().getString(R.string.string_album_movie);

		} else {
			res = HpmContext.getInstance().getResources().getString(R.string.string_prof_movie);
		}

		return res;
	}

	/**
	 * 削除失敗
	 */
	private void deleteMovieAbort(BaseModel baseModel) {
		closeDisplayLockLoading();
		showSimpleErrorDialog(baseModel);
	}

	/**
	 * ムービー削除リクエスト呼び出し
	 */
	private void callRequestDeleteMovie() {
		/** ロック表示 */
		showDisplayLockLoading();
		String movieType = "";
		// Collapses the screen's movie type to two request values: album stays album, and anything
		// else is sent as the free profile type.
		if (movieType_.equals(String.valueOf(MovieType.MOVIETYPE_ALBUM.getType()))) {
			movieType = String.valueOf(MovieType.MOVIETYPE_ALBUM.getType());

		} else {
			movieType = String.valueOf(MovieType.MOVIETYPE_PROFILE_FREE.getType());
		}

		// The movie id is sent wrapped in brackets as a one-element list, so id 42 goes out as
		// "[42]". Both the success and the failure handler close the lock shown above.
		API.Request request = Requestor.getInstance();

		// delete_movieをリクエスト
		request.delete_movie(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "delete_movie.php"),
				HpmContext.getInstance().getHpmDeviceId(), HpmContext.getSessionToken(),
				movieType, "[" + movieId_ + "]", HpmContext.getInstance().getLocationConvertString())
				.enqueue(new APIEvent<BaseModel>() {
					@Override
					public void onSuccess(BaseModel response) {
						deleteMovieSuccess();
					}

					@Override
					public void onFailure(BaseModel baseModel) {
						deleteMovieAbort(baseModel);
					}
				});
	}

	/**
	 * ActivityのpressBackKeyHandleFromFragment呼び出し処理
	 */
	private void finishActivity() {
		// Closes the lock overlay before leaving. Only a ProfileMoviePreviewActivity host is then
		// asked to run its back-key handling, and with any other host the screen stays open.
		super.closeDisplayLockLoading();

		FragmentActivity activity = getActivity();

		if (activity instanceof ProfileMoviePreviewActivity) {
			ProfileMoviePreviewActivity previewActivity = (ProfileMoviePreviewActivity) activity;
			previewActivity.pressBackKeyHandleFromFragment();
		}
	}

	/**
	 * アップロード成功
	 */
	private void uploadMovieSuccess() {
		closeDisplayLockLoading();

		LogUtils.v("Mylog", "\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605" + this.getClass().getSimpleName() + ":_movieType_@:" + movieType_);

		// 成功ダイアログを表示
		CommonDialogCallBack dialogCallBack = new CommonDialogCallBack() {
			@Override
			public void onResultCallBack(int result) {
				// Upload success only leaves the screen; unlike deletion, it sets no refresh flag
				// on the host.
				finishActivity();
			}
		};
		showPopupDialog(null, HpmContext.getInstance().getResources().getString(R.string.notice_media_upload_completed),
				dialogCallBack);
	}

	/**
	 * アップロード失敗
	 */
	private void uploadMovieAbort(BaseModel baseModel) {
		super.closeDisplayLockLoading();
		showSimpleErrorDialog(baseModel);
	}

	/**
	 * ムービーアップロードリクエスト呼び出し
	 */
	private void callRequestUploadMovie(String path) {
		// Uploads are always sent as the free profile type, even when this screen was opened for
		// an album movie.
		String movieType = String.valueOf(MovieType.MOVIETYPE_PROFILE_FREE.getType());

		try {
			// Each form field goes out as its own multipart body, with an empty string and "0" as
			// fixed values. The file at path is attached under the part name upload_file.
			API.Request request = Requestor.getInstance();

			request.upload_movie(
					EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "upload_movie.php"),
					RequestFile.makeRequestBody(HpmContext.getInstance().getHpmDeviceId()), RequestFile.makeRequestBody(HpmContext.getSessionToken()),
					RequestFile.makeRequestBody(movieType), RequestFile.makeRequestBody(""), RequestFile.makeRequestBody("0"),
					RequestFile.makeRequestBody(HpmContext.getInstance().getLocationConvertString()),
					new RequestFile(HpmContext.getInstance(), new File(path)).getFileMultipartBody("upload_file"))
					.enqueue(new APIEvent<UploadMovieResponse>() {
						@Override
						public void onSuccess(UploadMovieResponse response) {
							uploadMovieSuccess();
						}

						@Override
						public void onFailure(BaseModel baseModel) {
							uploadMovieAbort(baseModel);
						}
					});
			/** ロック表示 */
			showDisplayLockLoading();

		} catch (FileUtils.FilenameExtensionNotFoundException e) {
			// If building the file part throws, nothing is enqueued and the lock is never shown.
			// The abort path still closes the lock and shows an error with code 1001 and the
			// exception message.
			uploadMovieAbort(new BaseModel(1001, e.getMessage()));
		}
	}

	/**
	 * 削除確認ダイアログ表示
	 */
	private void showConfirmDeleteMovie() {
		// ムービー削除リクエスト呼び出し
		CommonDialogCallBack dialogCallBack = new CommonDialogCallBack() {
			@Override
			public void onResultCallBack(int result) {
				// Only result 1 (yes) starts the delete request; any other result just dismisses
				// the dialog.
				switch (result) {
					// はい
					case 1:
						callRequestDeleteMovie();
						break;
				}
			}
		};
		showYesNoConfirmDialog(dialogCallBack, null, HpmContext.getInstance().getResources().getString(R.string.confirm_msg_delete_pfof_movie));
	}

	/**
	 * ムービーカメラ画面表示
	 */
	private void showCallCameraMovie() {
		FragmentActivity activity = getActivity();
		// Only a BaseFragmentActivity host can launch the camera, and the recorded file path
		// returns through onMediaCameraMovieCallback.
		if (activity instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) activity).callCameraMovie();
		}
	}

	@Override
	public void onMediaCameraMovieCallback(String result) {
		// The returned path goes straight into an upload with no check for empty or null.
		callRequestUploadMovie(result);
	}

	/**
	 * ギャラリームービー画面表示
	 */
	private void showCallGalleryMovie() {
		FragmentActivity activity = getActivity();
		if (activity instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) activity).callGalleryMovie();
		}
	}

	@Override
	public void onMediaGalleyMovieCallback(String result) {
		callRequestUploadMovie(result);
	}

	/**
	 * ダイアログメニュー
	 */
	private void showMenuDialog() {
		// The three labels must stay in the order dialogSelectRow expects, and colorList gives one
		// colour per entry at the same index.
		String list[] = new String[]{
				HpmContext.getInstance().getResources().getString(R.string.string_select_library),
				HpmContext.getInstance().getResources().getString(R.string.string_take_shot_camera),
				HpmContext.getInstance().getResources().getString(R.string.string_delete),
		};
		// 文字の色の配列
		int colorList[] = new int[]{
				R.color.color_blue_1,
				R.color.color_blue_1,
				R.color.color_blue_1,
		};
		String notes = HpmContext.getInstance().getResources().getString(R.string.notice_upload_movie);// 注意書き

		// 基底クラス
		super.showMenuDialogFromBottom(new CommonDialogCallBack() {
			@Override
			public void onResultCallBack(int result) {
				// The tapped row index is passed through unchanged, so the menu order and the
				// dialogSelectRow cases must stay in step.
				dialogSelectRow(result);
			}
		}, list, colorList, notes);
	}

	/**
	 * 画像セット
	 */
	private void setImage(Bitmap image_bmp) {
		// A null bitmap keeps whatever the image view already shows but still reaches the loading
		// check below.
		if (image_bmp != null) {
			imageView_.setImageBitmap(image_bmp);
		}

		// Leaves the loading indicator and request flag to an in-flight get_movie_url request.
		if (!isRequesting_) {
			closeLoading();
		}
	}

	/**
	 * 画像ダウンロード呼び出し
	 */
	private void downLoadBmp(String url, String number, int task_id) {
		BmpDownloadCallBack callBack = new BmpDownloadCallBack() {
			@Override
			public void onResultCallBack(Bitmap image_bmp, String url, String number) {
				setImage(image_bmp);
			}
		};

		BmpDownLoadUtils.downLoadBitmap(HpmContext.getInstance(), loaderManager_, url, number, task_id, callBack);
	}

	/**
	 * ムービーURL取得成功
	 */
	private void getMovieUrlSuccess(GetMovieUrlResponse response) {
		// Clearing the flag after closing the loading indicator lets the next tap start a new
		// request.
		closeLoading();
		isRequesting_ = false;

		String movie_url = response.movie_url;
		// An empty URL closes the loading indicator and does nothing more: no error dialog and no
		// player.
		if (!movie_url.equals("")) {
			// 動画プレイヤーのアクティビティ呼び出し
			gotoMoviePreviewActivity(movie_url);
		}
	}

	/**
	 * プレイヤーのアクティビティへ遷移（ムービーURL取得成功に紐づく処理）
	 */
	private void gotoMoviePreviewActivity(String url) {
		Intent intent = new Intent(HpmContext.getInstance(), MoviePreviewActivity.class);
		intent.putExtra("header_title", HpmContext.getInstance().getResources().getString(R.string.string_preview));

		intent.putExtra("member_seq_id", memberId_);
		intent.putExtra("movie_id", movieId_);
		intent.putExtra("movie_url", url);
		intent.putExtra("movie_type", movieType_);
		// The movie's ids and type are forwarded alongside the URL, and the REQUEST_MOVIE_PREVIEW
		// request code tags the result that comes back from the player screen.
		super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_MOVIE_PREVIEW);
	}

	/**
	 * ムービーURL取得失敗に紐づく処理
	 */
	private void getMovieUrlAbort(BaseModel baseModel) {
		closeLoading();
		// The flag is cleared on failure too; without this, every later tap would be ignored as
		// still in flight.
		isRequesting_ = false;
		super.showSimpleErrorDialog(baseModel);
	}

	/**
	 * ムービーURL取得リクエスト呼び出し
	 */
	private void callRequestGetMovieUrl() {
		// リクエスト中は再リクエストしない
		if (isRequesting_) {
			LogUtils.i("Mylog", getClass().getSimpleName() + ":" + "callRequestGetMovieUrl@呼ばれたけど処理中なのでやらん");
			return;
		}
		// Setting the flag before the loading indicator and the enqueue makes a quick second tap
		// return early at the guard above.
		isRequesting_ = true;

		super.showLoading();

		API.Request request = Requestor.getInstance();

		// get_movie_urlをリクエスト
		request.get_movie_url(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_movie_url.php"),
				HpmContext.getInstance().getHpmDeviceId(), HpmContext.getSessionToken(),
				"0", movieType_, movieId_,
				HpmContext.getInstance().getLocationConvertString())
				.enqueue(new APIEvent<GetMovieUrlResponse>() {
					@Override
					public GetMovieUrlResponse doAsyncBeforeCallback() {
						// This hook runs getMovieUrlSuccessWork on the response with the
						// application context, then hands the same object back before onSuccess is
						// called.
						response.getMovieUrlSuccessWork(HpmContext.getInstance());
						return response;
					}

					@Override
					public void onSuccess(GetMovieUrlResponse response) {
						getMovieUrlSuccess(response);
					}

					@Override
					public void onFailure(BaseModel baseModel) {
						getMovieUrlAbort(baseModel);
					}
				});
	}

}
