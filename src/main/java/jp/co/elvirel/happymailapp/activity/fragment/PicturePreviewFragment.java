/*
 * Shows one picture full-screen and, depending on who owns it and where the screen was opened
 * from, offers owner actions (publish, hide, set as main, delete), a like button for another
 * member's picture, or send/cancel buttons for a message attachment preview. onCreateView reads
 * the image source and mode flags from the arguments, initControls and setBtnVisibles pick the
 * mode and wire the buttons, and onResume loads the image, either directly or by asking the API
 * for a URL and then downloading the bitmap. Each server action goes through Requestor with
 * APIEvent callbacks that close the loading overlays, set result flags on the hosting
 * PicturePreviewActivity and then close it. The isRequesting_ flag is shared by the picture,
 * update and delete requests so that only one runs at a time.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import java.io.File;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.PicturePreviewActivity;
import jp.co.elvirel.happymailapp.api.RequestFile;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.GetPictureDetailResponse;
import jp.co.elvirel.happymailapp.api.response.GetPictureUrlResponse;
import jp.co.elvirel.happymailapp.api.response.PrepareActionResponse;
import jp.co.elvirel.happymailapp.api.response.SendTypeResponse;
import jp.co.elvirel.happymailapp.api.response.UploadPictureResponse;
import jp.co.elvirel.happymailapp.callback.BmpDownloadCallBack;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.constants.PictureType;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.HpmLottieView;
import jp.co.elvirel.happymailapp.customview.PressableButton;
import jp.co.elvirel.happymailapp.customview.PressableImageButton;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.src.typelog.ShowMatchingPopupView;
import jp.co.elvirel.happymailapp.utils.BmpDownLoadUtils;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.FileUtils;
import jp.co.elvirel.happymailapp.utils.ImageUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

import uk.co.senab.photoview.PhotoView;

/**
 * Expects its arguments Bundle to be present from onCreateView onward, because onCreateView and
 * setBtnVisibles both read it directly.
 */
public class PicturePreviewFragment extends BaseFragment implements ShowMatchingPopupView {

	private ImageView imageView_;
	private HpmLottieView likeLottieView_;
	private PhotoView photoView_;
	private LoaderManager pictureLoaderManager_;
	/**
	 * Set while a picture-URL, picture-detail, update or delete request is in flight, and those
	 * calls return early while it is true. It is cleared by setImage after the bitmap arrives, by
	 * the URL success callback, or by the matching success or abort handler.
	 */
	private boolean isRequesting_ = false;

	private ConstraintLayout clSendLayout = null;
	private PressableImageButton btnSendCancel = null;
	private PressableImageButton btnSend = null;
	private PressableButton btnSendType_ = null;
	private PressableButton btnPublicshOn_ = null;
	private PressableButton btnPublicshOff_ = null;
	private PressableButton btnSettingMain_ = null;
	private PressableButton btnDelete_ = null;
	
	/**
	 * True once a like has been sent from this screen or when the arguments say it was already
	 * sent. It decides the like button's label and whether the button keeps a click listener.
	 */
	private boolean typedOn_ = false;

	private String memberId_ = null;
	private String pictureId_ = null;
	private String pictType_ = null;
	private String pictUrl_ = null;
	private String pictFilePath_ = null;
	/**
	 * These default to empty strings rather than null, so the equals("1") checks in setBtnVisibles
	 * still work when the arguments omit the keys. They are also passed as-is to
	 * get_picture_detail.
	 */
	private String pictStatusDisp_ = "";
	private String pictStatusMain_ = "";
	
	/**
	 * Set only when the arguments carry data_from_other_prof. It makes onResume use the
	 * picture-URL request and keeps the owner buttons hidden.
	 */
	private boolean fromOtherProf_ = false;
	private boolean fromPictureTop_ = false;
	private boolean needTypeBtn_ = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		this.pictureLoaderManager_ = getActivity().getSupportLoaderManager();

		// Only one image source is kept. A URL wins over a file path, which wins over a picture
		// id, so a later key is ignored when an earlier one is present. onResume tests them in a
		// different order, id first, which is harmless only because at most one of them is
		// non-null.
		this.memberId_ = getArguments().getString("member_seq_id");
		if(getArguments().containsKey("picture_url")) {
			this.pictUrl_ = getArguments().getString("picture_url");
		}else if(getArguments().containsKey("picture_file_path")){
			this.pictFilePath_ = getArguments().getString("picture_file_path");
		}else {
			this.pictureId_ = getArguments().getString("picture_id");
		}

		
		LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + this.getClass().getSimpleName() + ":pictUrl_@:" + pictUrl_);
		LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + this.getClass().getSimpleName() + ":pictFilePath_@:" + pictFilePath_);
		LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + this.getClass().getSimpleName() + ":pictureId_@:" + pictureId_);

		// Opening from another member's profile brings the like state and the like-button request.
		// Otherwise the publish and main status strings are read, and only the owner buttons use
		// them.
		if(getArguments().containsKey("data_from_other_prof")) {
			this.fromOtherProf_ = getArguments().getBoolean("data_from_other_prof");
			this.typedOn_ = getArguments().getBoolean("data_typed_on");
			this.needTypeBtn_  = getArguments().getBoolean("need_type_btn");
			ReproUtils.trackEvent("pict_prof_main");//画像の閲覧数
		}else {
			this.fromOtherProf_ = false;
			this.typedOn_ = false;
			this.needTypeBtn_  = false;
			if(getArguments().containsKey("prof_status_disp")) {
				this.pictStatusDisp_ = getArguments().getString("prof_status_disp");
			}
			if(getArguments().containsKey("prof_status_main")) {
				this.pictStatusMain_ = getArguments().getString("prof_status_main");
			}
		}

		this.pictType_ = getArguments().getString("picture_type");
		// Defaults to false when absent, which selects the plain preview layout below.
		this.fromPictureTop_ = getArguments().getBoolean("from_picture_top", false);

		LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + this.getClass().getSimpleName() + ":_@onCreateView:pictStatusDisp_:" + this.pictStatusDisp_);
		LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + this.getClass().getSimpleName() + ":_@onCreateView:pictStatusMain_:" + this.pictStatusMain_);
		LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + this.getClass().getSimpleName() + ":_@onCreateView:fromOtherProf_:" + this.fromOtherProf_);
		LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + this.getClass().getSimpleName() + ":_@onCreateView:pictType_:" + this.pictType_);

		View root;
		if (fromPictureTop_) {
			root = inflater.inflate(R.layout.fragment_picture_preview_profile, container, false);
		} else {
			root = inflater.inflate(R.layout.fragment_picture_preview, container, false);
		}
		ReproUtils.autoMask(root,getClass().getSimpleName());
		initControls(root);
		
		return root;
	}
	
	private void initControls(View root) {
		
		imageView_ = root.findViewById(R.id.fragment_pictureview_iv_image);
		// Both image views start hidden and empty. setBtnVisibles reveals exactly one of them, and
		// setImage later writes the bitmap into whichever one is visible.
		imageView_.setVisibility(View.GONE);
		imageView_.setImageDrawable(null);
		imageView_.setImageBitmap(null);

		photoView_ = root.findViewById(R.id.fragment_pictureview_pv_image);
		// Pinch zoom on the viewer is capped at three times the fitted size.
		photoView_.setMaximumScale(3.0f);
		photoView_.setVisibility(View.GONE);
		photoView_.setImageDrawable(null);
		photoView_.setImageBitmap(null);

		clSendLayout = root.findViewById(R.id.fragment_picture_preview_cl_send);

		btnSendCancel = root.findViewById(R.id.fragment_picture_preview_btn_cancel);
		// Cancel and send act only when the host is PicturePreviewActivity. Each stores the user's
		// choice on the activity before closing it, and on any other host a click does nothing.
		btnSendCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				FragmentActivity fa = getActivity();
				if (fa instanceof PicturePreviewActivity) {
					((PicturePreviewActivity) fa).setIsSendOK(false);
					finishActivity();
				}
			}
		});
		btnSend = root.findViewById(R.id.fragment_picture_preview_btn_send);
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				FragmentActivity fa = getActivity();
				if (fa instanceof PicturePreviewActivity) {
					((PicturePreviewActivity) fa).setIsSendOK(true);
					finishActivity();
				}
			}
		});

		btnSendType_ = root.findViewById(R.id.fragment_picture_preview_btn_send_type);

		likeLottieView_ = root.findViewById(R.id.fragment_picture_preview_type_animation_view);
		// Stays hidden until a like succeeds, when sendTypeSuccess plays it.
		likeLottieView_.hideView(true);
		likeLottieView_.defaultListenerSettings();

		btnPublicshOn_ = root.findViewById(R.id.fragment_picture_preview_btn_publish_on);
		btnPublicshOff_ = root.findViewById(R.id.fragment_picture_preview_btn_publish_off);
		btnSettingMain_ = root.findViewById(R.id.fragment_picture_preview_btn_setteing_main);
		btnDelete_ = root.findViewById(R.id.fragment_picture_preview_btn_delete);

		// Each owner action first asks for confirmation, and its request is sent only on a yes
		// answer.
		btnPublicshOn_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDoPublishPicture();
			}
		});
		btnPublicshOff_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDoHidePicture();
			}
		});
		btnSettingMain_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDoMainPicture();
			}
		});
		btnDelete_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDeletePicture();
			}
		});

		setBtnVisibles();
	}

	/**
	 * Chooses one of three modes from the arguments. Owner mode needs the logged-in seq id to
	 * equal memberId_ with neither from_message nor the other-profile flag set, and it shows
	 * imageView_ and the status buttons. Otherwise from_photo_album_for_send gives the send
	 * preview, and anything else gives the zoomable photoView_ with an optional like button. For
	 * example, the user's own picture opened from a message skips owner mode and falls to the
	 * second or third branch.
	 */
	private void setBtnVisibles() {
		boolean fromMessage = getArguments().getBoolean("from_message", false);
		boolean fromPhotoAlbumForSend = getArguments().getBoolean(
				"from_photo_album_for_send", false);

		if(HpmContext.getInstance().getSeqId().equals(memberId_) && !fromMessage && !fromOtherProf_) {
			// 自分の画像表示
			imageView_.setVisibility(View.VISIBLE);
			btnSendType_.setVisibility(View.GONE);
			clSendLayout.setVisibility(View.GONE);

			// 公開設定のトグル
			if (pictStatusDisp_.equals("1")) {
				btnPublicshOff_.setVisibility(View.VISIBLE);
				btnPublicshOn_.setVisibility(View.GONE);
			} else {
				btnPublicshOff_.setVisibility(View.GONE);
				btnPublicshOn_.setVisibility(View.VISIBLE);
			}

			// メイン画像設定ボタン
			if (pictStatusMain_.equals("1")) {// メイン設定済み
				// The empty default counts as not main, so the set-as-main button shows in that
				// case.
				btnSettingMain_.setVisibility(View.GONE);
			} else {
				btnSettingMain_.setVisibility(View.VISIBLE);
			}
		} else if (fromPhotoAlbumForSend) {
			// メッセージでの画像送信プレビュー表示
			photoView_.setVisibility(View.VISIBLE);
			btnPublicshOn_.setVisibility(View.GONE);
			btnPublicshOff_.setVisibility(View.GONE);
			btnSettingMain_.setVisibility(View.GONE);
			btnDelete_.setVisibility(View.GONE);
			btnSendType_.setVisibility(View.GONE);
			// 送信ボタン表示
			clSendLayout.setVisibility(View.VISIBLE);
		} else {
			// その他画像表示
			photoView_.setVisibility(View.VISIBLE);
			btnPublicshOn_.setVisibility(View.GONE);
			btnPublicshOff_.setVisibility(View.GONE);
			btnSettingMain_.setVisibility(View.GONE);
			btnDelete_.setVisibility(View.GONE);
			clSendLayout.setVisibility(View.GONE);
			
			// 他人の画像でいいねボタンが必要なときはいいねボタンを出す
			if (needTypeBtn_ && !HpmContext.getInstance().getSeqId().equals(memberId_)) {
				btnSendType_.setVisibility(View.VISIBLE);
				changeSendTypeStatus();
				btnSendType_.invalidate();
			} else {
				btnSendType_.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * In the liked state, removing the listener is what prevents a second like. In the not-liked
	 * state, the new listener starts the chain prepare_action, then send_type, then
	 * sendTypeSuccess.
	 */
	private void changeSendTypeStatus(){
		if (typedOn_) {
			btnSendType_.setText(HpmContext.getInstance().getResources().getString(R.string.confirm_title_already_type));
			btnSendType_.drawableStateChangedOrigin(R.color.imagebtn_anytime_white);
			btnSendType_.setOnClickListener(null);
			
		} else {
			btnSendType_.setText(HpmContext.getInstance().getResources().getString(R.string.confirm_title_send_type));
			btnSendType_.drawableStateChangedOrigin(R.color.imagebtn_pressed_gray);

			btnSendType_.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					callRequestTypePrepare();
				}
			});
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}
    
	@Override
	public void onResume() {

		super.onResume();
		// This runs on every resume, so a returning screen requests the picture again, and
		// isRequesting_ drops any overlap. A picture id with the other-profile flag, or with any
		// type other than the two profile types, uses get_picture_url. The user's own profile
		// picture uses get_picture_detail. For example, pictType_ equal to the free profile type
		// with fromOtherProf_ false goes to the detail request.
		if(this.pictureId_ != null) {
			if (fromOtherProf_
					|| !(pictType_.equals(String.valueOf(PictureType.PICTURETYPE_PROFILE_FREE.getType()))
					|| pictType_.equals(String.valueOf(PictureType.PICTURETYPE_PROFILE_PAY.getType()))
				)) {
				callRequestGetPictureUrl();
			} else {
				callRequestGetPictureDetail();
			}
		} else if( /*画像を直で渡すよ！！*/ this.pictFilePath_ != null) {
			// A local file is decoded and aligned directly with no request, and setImage still
			// clears the loading state.
			setImage(ImageUtils.getAlignImage(this.pictFilePath_));
		}else if(this.pictUrl_ != null){
			// A known URL skips the API and goes straight to the bitmap download.
			getPictureSuccess(this.pictUrl_);
		}
	}
	
    @Override
    protected void setHeaderCallBacks() {
        FragmentActivity fa = getActivity();
        // Only the first right header button does anything: it opens the delete confirmation. The
        // back and second buttons do nothing here.
        if(fa instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity)fa).setHeaderCallBackFromFragment(new CommonHeaderCallBack() {
            	
            	// 戻るボタン
                @Override
                public void onBackBtnPress() {
                }

                // 削除ボタン
                @Override
                public void onRightBtn1Press() {
                	confirmDeletePicture();
                }

                @Override
                public void onRightBtn2Press() {
                }
            });
        }
    }
    

	// --------------------------------------------------------------------------------------------
	// アクティビティ終了
	// --------------------------------------------------------------------------------------------
	
	private void finishActivity() {
		
		// Closes the lock overlay first, because several success paths arrive here with it still
		// shown. It then asks PicturePreviewActivity to handle back, and on any other host the
		// screen stays open.
		super.closeDisplayLockLoading();
		FragmentActivity fa = getActivity();
		if (fa instanceof PicturePreviewActivity) {
			((PicturePreviewActivity) fa).pressBackKeyHandleFromFragment();
		}
	}

	// --------------------------------------------------------------------------------------------
    // 相手にいいねを送る
    // --------------------------------------------------------------------------------------------
	
	private void sendTypeSuccess(SendTypeResponse response) {

		super.closeDisplayLockLoading();

		// A matching flag of "1" runs the matching handler first. The like is marked as sent
		// whether or not a match happened.
		if (response.getMatching_flag().equals("1")) {
			// マッチング成立
			onSendTypeMatching();
		}
		// Setting typedOn_ before changeSendTypeStatus switches the button to the already-liked
		// label and removes its listener.
		this.typedOn_ = true;
		changeSendTypeStatus();		
		ReproUtils.trackEvent("pict_prof_type");//いいね
		ReproUtils.trackEvent("all_screen_type_total");//全画面いいね

		this.likeLottieView_.showAndPlay();		
	}

	private void sendTypeAbort(BaseModel model) {

		super.closeDisplayLockLoading();
		super.showSimpleErrorDialog(model);
	}


	/**
	 * Sends the like for memberId_ with source "pict". It runs only after prepare_action passes,
	 * so the lock overlay from callRequestTypePrepare is still up, and sendTypeSuccess or
	 * sendTypeAbort closes it.
	 */
	private void callRequestSendType() {
        Requestor.getInstance().send_type(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(
                        HpmContext.getInstance().getUrlResponse(),
                        "send_type.php"
                ),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                memberId_,
                "pict"
        ).enqueue(new APIEvent<SendTypeResponse>() {
            @Override
            public void onSuccess(SendTypeResponse response) {
                sendTypeSuccess(response);
            }

            @Override
            public void onFailure(BaseModel model) {
                sendTypeAbort(model);
            }
        });
    }
	//いいねを送る前の儀式

	private void typePrepareSuccess(RequestResultModel model) {
		// send_type is sent only if checkPrepareOrActionResult accepts the parsed prepare result.
		if (super.checkPrepareOrActionResult(model)) {
			callRequestSendType();
		}		
    }
    
	private void typePrepareAbort(BaseModel model) {

		super.closeDisplayLockLoading();
		super.showSimpleErrorDialog(model);
    }
	
	private void callRequestTypePrepare() {

        // The lock overlay shown here stays up through the following send_type request.
        super.showDisplayLockLoading();
        Requestor.getInstance().prepare_action(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(
                        HpmContext.getInstance().getUrlResponse(),
                        "prepare_action.php"
                ),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                String.valueOf(70),
                memberId_,
                "",
                ""
        ).enqueue(new APIEvent<PrepareActionResponse>() {
            @Override
            public void onSuccess(PrepareActionResponse response) {
                typePrepareSuccess(response.responseParse());
            }

            @Override
            public void onFailure(BaseModel model) {
                typePrepareAbort(model);
            }
        });
    }

	// --------------------------------------------------------------------------------------------
	// 画像URL/画像詳細取得/画像ダウンロード
	// --------------------------------------------------------------------------------------------

	  private void setImage(Bitmap bmp){

          // The target view is chosen by visibility, so this relies on setBtnVisibles having shown
          // imageView_ only in owner mode. A null bitmap leaves the view empty, but the loading
          // overlays and isRequesting_ are still reset.
          if(bmp != null){
              if(imageView_.getVisibility() == View.VISIBLE) {
                  imageView_.setImageBitmap(bmp);
              }else {
                  photoView_.setImageBitmap(bmp);
              }
          }

          super.closeDisplayLockLoading();
          super.closeLoading();
          isRequesting_ = false;
      }
	
	/**
	 * Shows the spinner, then hands the download to BmpDownLoadUtils with the activity's
	 * LoaderManager and the given task id. The callback passes the resulting bitmap, which may be
	 * null, to setImage, and setImage closes the spinner.
	 */
	private void downLoadBmp(String pictureUrl, String memberId, final int taskId) {
		
    	super.showLoading();
		BmpDownloadCallBack callBack = new  BmpDownloadCallBack(){

			@Override
			public void onResultCallBack(Bitmap resultBmp, String url, String id) {

				setImage(resultBmp);
			}
		};
		BmpDownLoadUtils.downLoadBitmap(HpmContext.getInstance(),
				pictureLoaderManager_, pictureUrl, memberId, taskId, callBack);

	}
	
	private void getPictureSuccess(String pictureUrl) {
		
        // The download task id is looked up in HpmContext by this fragment's name.
        int webImageDownloadTaskId = HpmContext.getInstance().getImageDownLoadTaskId(getFragmentName());
        downLoadBmp(pictureUrl, memberId_, webImageDownloadTaskId);
    }
	
	/**
	 * Used for URL and detail failures. It clears the spinner and the request flag, then shows the
	 * error from the model.
	 */
	private void getPictureAbort(BaseModel model) {

		super.closeLoading();
		isRequesting_ = false;
		super.showSimpleErrorDialog(model);
	}
	
	private void callRequestGetPictureDetail() {
		
		// Drops a second request, for example one from a quick pause and resume. After a
		// successful detail response the flag stays set until setImage resets it when the download
		// ends.
		if(isRequesting_) {
			
			LogUtils.i("Mylog", this.getClass().getSimpleName() + ":callRequestGetPictureUrl@呼ばれたけど処理中なのでやらん");
			return;
		}
		isRequesting_ = true;
        Requestor.getInstance().get_picture_detail(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(
                        HpmContext.getInstance().getUrlResponse(),
                        "get_picture_detail.php"
                ),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                this.pictType_,
                this.pictureId_,
                this.pictStatusMain_,
                this.pictStatusDisp_
        ).enqueue(new APIEvent<GetPictureDetailResponse>() {
            @Override
            public void onSuccess(GetPictureDetailResponse response) {
                getPictureSuccess(response.picture_url);
            }

            @Override
            public void onFailure(BaseModel model) {
                getPictureAbort(model);
            }
        });
		super.showLoading();
        
	}

	private void callRequestGetPictureUrl() {
		
		if(isRequesting_) {
			LogUtils.i("Mylog", this.getClass().getSimpleName() + ":callRequestGetPictureUrl@呼ばれたけど処理中なのでやらん");
			return;
		}
		isRequesting_ = true;
        Requestor.getInstance().get_picture_url(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(
                        HpmContext.getInstance().getUrlResponse(),
                        "get_picture_url.php"
                ),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                this.memberId_,
                this.pictType_,
                this.pictureId_,
                HpmContext.getInstance().getLocationConvertString()
        ).enqueue(new APIEvent<GetPictureUrlResponse>() {
            @Override
            public GetPictureUrlResponse doAsyncBeforeCallback() {
                response.getPictureSuccessWork(HpmContext.getInstance());
                return response;
            }

            @Override
            public void onSuccess(GetPictureUrlResponse response) {
                // Unlike the detail request, the flag is cleared here, before the download starts,
                // so the bitmap may still be loading when another request is allowed.
                isRequesting_ = false;
                getPictureSuccess(response.picture_url);
            }

            @Override
            public void onFailure(BaseModel model) {
                isRequesting_ = false;
                getPictureAbort(model);
            }
        });
		super.showLoading();
	}

	/**
	 * いいね済みか
	 */
	public boolean isTypedOn() {
		return typedOn_;
	}

	// --------------------------------------------------------------------------------------------
    // メイン設定/公開設定/非公開設定
    // --------------------------------------------------------------------------------------------

	private void confirmDoMainPicture() {

		CommonDialogCallBack commonCallBack = new CommonDialogCallBack() {

			@Override
			public void onResultCallBack(int which) {

				// which == 1 is the yes answer. Update type "1" sets the main picture and pairs
				// with the main-setting message in updatePictureSuccess.
				if (which == 1) {
					callRequestUpdatePicture("1");
				}
			}
		};

		super.showYesNoConfirmDialog(commonCallBack, "",
				HpmContext.getInstance().getResources().getString(R.string.confirm_msg_do_main_setting));
	}

	private void confirmDoPublishPicture() {

		CommonDialogCallBack commonCallBack = new CommonDialogCallBack() {

			@Override
			public void onResultCallBack(int which) {

				// Update type "2" pairs with the publish-completed message.
				if (which == 1) {
					callRequestUpdatePicture("2");
				}
			}
		};

		super.showYesNoConfirmDialog(commonCallBack, "",
				HpmContext.getInstance().getResources().getString(R.string.confirm_msg_do_publish));
	}

	private void confirmDoHidePicture() {

		CommonDialogCallBack commonCallBack = new CommonDialogCallBack() {

			@Override
			public void onResultCallBack(int which) {

				// Update type "3" pairs with the hide-completed message.
				if (which == 1) {
					callRequestUpdatePicture("3");
				}
			}
		};

		super.showYesNoConfirmDialog(commonCallBack, "",
				HpmContext.getInstance().getResources().getString(R.string.confirm_msg_do_hide));
	}

    // --------------------------------------------------------------------------------------------
    // 画像削除
    // --------------------------------------------------------------------------------------------

	private void confirmDeletePicture() {

		CommonDialogCallBack commonCallBack = new CommonDialogCallBack() {

			@Override
			public void onResultCallBack(int which) {

				if (which == 1) {
					// Deletion uses its own delete_picture endpoint, not update_picture.
					callRequestDeletePicture();
				}
			}
		};

		super.showYesNoConfirmDialog(commonCallBack, "",
				HpmContext.getInstance().getResources().getString(R.string.confirm_msg_delete_profile_image));
	}
	
	// --------------------------------------------------------------------------------------------
	// 画像削除 API
	// --------------------------------------------------------------------------------------------

	private void deletePictureSuccess() {

		// The lock overlay is not closed here; finishActivity closes it after the completion popup
		// is dismissed. Before the screen closes, the activity is flagged to refresh and to update
		// the profile.
		isRequesting_ = false;

		CommonDialogCallBack commonCallBack = new CommonDialogCallBack() {

			@Override
			public void onResultCallBack(int which) {

				FragmentActivity fa = getActivity();
				if (fa instanceof PicturePreviewActivity) {
					((PicturePreviewActivity) fa).setIsNeedRefresh(true);
				}

				setActivityProfileUpdateFlag();
				finishActivity();
			}
		};

		showPopupDialog(null,
				HpmContext.getInstance().getResources().getString(R.string.confirm_msg_complete_delete_profile_image),
				commonCallBack);
	}

	private void deletePictureAbort(BaseModel model) {

		super.closeDisplayLockLoading();
		isRequesting_ = false;

		super.showSimpleErrorDialog(model);
	}

	private void setActivityProfileUpdateFlag() {

		FragmentActivity fa = getActivity();
		if (fa instanceof PicturePreviewActivity) {
			((PicturePreviewActivity) fa).setIsProfileNeedUpdate(true);
		}
	}
	
	// --------------------------------------------------------------------------------------------
	// 画像削除/メイン設定/公開設定/非公開設定 API
	// --------------------------------------------------------------------------------------------

	private void updatePictureSuccess(final String updatePictType) {

		// Every type except "4" marks the profile for update at once, before the popup. The
		// refresh flag is set only when the popup is dismissed.
		isRequesting_ = false;

		if (!updatePictType.equals("4")) {
			setActivityProfileUpdateFlag();
		}

		CommonDialogCallBack commonCallBack = new CommonDialogCallBack() {

			@Override
			public void onResultCallBack(int which) {

				FragmentActivity fa = getActivity();
				if (fa instanceof PicturePreviewActivity) {
					((PicturePreviewActivity) fa).setIsNeedRefresh(true);
				}
				finishActivity();
			}
		};

		// Maps the update type to its completion message. For example, "3" gives
		// confirm_msg_hide_completed and "4" gives confirm_msg_notice_delete_completed.
		String msg = updatePictType.equals("1") ? HpmContext.getInstance().getResources()
				.getString(R.string.confirm_msg_main_setting_completed)
				: updatePictType.equals("2")
						? HpmContext.getInstance().getResources()
								.getString(R.string.confirm_msg_publish_setting_completed)
						: updatePictType.equals("3")
								? HpmContext.getInstance().getResources()
										.getString(R.string.confirm_msg_hide_completed)
								: updatePictType.equals("4")
										? HpmContext.getInstance().getResources()
												.getString(R.string.confirm_msg_notice_delete_completed)
										: "";// 空文字を渡すことで文言をなくし表記しない

		showPopupDialog("", msg, commonCallBack);
	}

	private void updatePictureAbort(BaseModel model) {

		super.closeDisplayLockLoading();
		isRequesting_ = false;

		super.showSimpleErrorDialog(model);
	}

	/**
	 * Sends updatePictType and pictureId_ to update_picture. The lock overlay is shown after
	 * enqueue and is closed by the abort handler, or by finishActivity once the success popup is
	 * answered. A call made while isRequesting_ is set only writes a log line.
	 */
	private void callRequestUpdatePicture(final String updatePictType) {
		if(isRequesting_) {
			LogUtils.i("Mylog", this.getClass().getSimpleName() + ":callRequestUpdatePicture@呼ばれたけど処理中なのでやらん");
			return;
		}
		isRequesting_ = true;
        Requestor.getInstance().update_picture(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(
                        HpmContext.getInstance().getUrlResponse(),
                        "update_picture.php"
                ),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                updatePictType,
                pictureId_
        ).enqueue(new APIEvent<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                updatePictureSuccess(updatePictType);
            }

            @Override
            public void onFailure(BaseModel model) {
                updatePictureAbort(model);
            }
        });
		super.showDisplayLockLoading();
	}
	
	private void callRequestDeletePicture() {

		if (isRequesting_) {
			LogUtils.i("Mylog",
					this.getClass().getSimpleName() + ":callRequestDeletePicture@呼ばれたけど処理中なのでやらん");
			return;
		}
		isRequesting_ = true;

		super.showDisplayLockLoading();
        Requestor.getInstance().delete_picture(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(
                        HpmContext.getInstance().getUrlResponse(),
                        "delete_picture.php"
                ),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                this.pictType_,
                "[" + String.valueOf(this.pictureId_) + "]",
                HpmContext.getInstance().getLocationConvertString()
        ).enqueue(new APIEvent<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                deletePictureSuccess();
            }

            @Override
            public void onFailure(BaseModel model) {
                deletePictureAbort(model);
            }
        });
	}
	
    // --------------------------------------------------------------------------------------------
    // 画像選択ダイアログ
    // --------------------------------------------------------------------------------------------

	private void showMenuDialog() {

		// The row order here must match dialogSelectRow: 0 is the gallery, 1 is the camera and 2
		// is delete.
		String[] items = new String[] {
				HpmContext.getInstance().getResources().getString(R.string.string_select_library),
				HpmContext.getInstance().getResources().getString(R.string.string_take_shot_camera),
				HpmContext.getInstance().getResources().getString(R.string.string_delete) };
		int[] colors = new int[] { R.color.color_blue_1, R.color.color_blue_1, R.color.color_blue_1, };

		String message = HpmContext.getInstance().getResources().getString(R.string.notice_upload_photo);

		CommonDialogCallBack commonCallBack = new CommonDialogCallBack() {

			@Override
			public void onResultCallBack(int which) {

				dialogSelectRow(which);
			}
		};

		super.showMenuDialogFromBottom(commonCallBack, items, colors, message);
	}

	private void dialogSelectRow(int row) {

		switch (row) {
		// Any other row index falls through to default and does nothing.
		case 0:
			callGalleryPhoto();
			break;
		case 1:
			callCameraPhoto();
			break;
		case 2:
			confirmDeletePicture();
			break;
		default:
			break;
		}
	}

	private void callCameraPhoto() {

		// Delegates to the host with true and does nothing when the host is not a
		// BaseFragmentActivity.
		FragmentActivity fa = getActivity();
		if (fa instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) fa).callCameraPhoto(true);
		}
	}

	private void callGalleryPhoto() {

		FragmentActivity fa = getActivity();
		if (fa instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) fa).callGalleryPhoto(true);
		}
	}

    // --------------------------------------------------------------------------------------------
    // アップロード API
    // --------------------------------------------------------------------------------------------

	private void uploadPictureSuccess() {

		// Closes the lock overlay, then closes the screen once the completion dialog is answered.
		super.closeDisplayLockLoading();
		super.showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.confirm_title_complete_upload),
				HpmContext.getInstance().getResources().getString(R.string.confirm_msg_complete_upload_image),
				new CommonDialogCallBack() {

					@Override
					public void onResultCallBack(int which) {

						finishActivity();
					}
				});
	}

	private void uploadPictureAbort(BaseModel model) {

		super.closeDisplayLockLoading();
		super.showSimpleErrorDialog(model);
	}

	private void callRequestUploadPicture(String filepath) {
		// Uploads always use the free profile picture type and the logged-in member's own seq id,
		// whatever picture is being previewed. The fifth form part is sent empty.
		String pictType = String.valueOf(PictureType.PICTURETYPE_PROFILE_FREE.getType());
		String memberId = HpmContext.getInstance().getSeqId();

		super.showDisplayLockLoading();
		try {
			String apiPath = EndPointUrlUtils.INSTANCE.getEndPointUrl(
                    HpmContext.getInstance().getUrlResponse(),
                    "upload_picture.php"
            );

			Requestor.getInstance().upload_picture(
			        apiPath,
                    RequestFile.makeRequestBody(HpmContext.getInstance().getHpmDeviceId()),
                    RequestFile.makeRequestBody(HpmContext.getSessionToken()),
                    RequestFile.makeRequestBody(pictType),
                    RequestFile.makeRequestBody(""),
                    RequestFile.makeRequestBody(memberId),
                    RequestFile.makeRequestBody(HpmContext.getInstance().getLocationConvertString()),
                    new RequestFile(HpmContext.getInstance(), new File(filepath)).getFileMultipartBody("upload_file")
            ).enqueue(new APIEvent<UploadPictureResponse>() {
                @Override
                public void onSuccess(UploadPictureResponse response) {
                    uploadPictureSuccess();
                }

                @Override
                public void onFailure(BaseModel model) {
                    uploadPictureAbort(model);
                }
            });

		} catch (FileUtils.FilenameExtensionNotFoundException e) {
			// A file without an extension never reaches the server. It becomes a local BaseModel
			// with code 1001 and the exception's message, shown through the same error path as a
			// server failure.
			uploadPictureAbort(new BaseModel(1001, e.getMessage()));
		}
	}

	@Override
    public void onMediaCameraPhotoCallback(String filepath) {
        // Camera and gallery results both lead to the same profile upload.
        callRequestUploadPicture(filepath);
    }

    @Override
    public void onMediaGalleyPhotoCallback(String filepath) {
        callRequestUploadPicture(filepath);
    }
	
}
