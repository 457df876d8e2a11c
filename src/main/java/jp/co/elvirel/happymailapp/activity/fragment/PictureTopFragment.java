/*
 * Drives a screen for the member's own pictures: up to five profile picture buttons, an album
 * summary, and sample, rule and notice panels. onCreateView builds the lists and wires the views,
 * then onActivityCreated calls loadData, which resets the profile buttons and sends two
 * list_picture requests, one for profile pictures and one for album pictures. The profile response
 * fills the buttons through asynchronous bitmap downloads, marks a picture under review, shows any
 * NG notice and closes the loaders. The album response shows a count and its first thumbnail.
 * Uploads, a confirmed notice delete, and preview or album screens returning is_need_refresh all
 * end in loadData again, while boolean flags stop a request type from being sent twice while one
 * is pending.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.PictureAlbumActivity;
import jp.co.elvirel.happymailapp.activity.PicturePreviewActivity;
import jp.co.elvirel.happymailapp.activity.PictureTopActivity;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.RequestFile;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.ListPictureResponse;
import jp.co.elvirel.happymailapp.api.response.UploadPictureResponse;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.callback.BmpDownloadCallBack;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.constants.PictureType;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.ImageNgSampleView;
import jp.co.elvirel.happymailapp.customview.ImageOkSampleView;
import jp.co.elvirel.happymailapp.customview.ImageSampleView;
import jp.co.elvirel.happymailapp.customview.ProfImageThumbnailView;
import jp.co.elvirel.happymailapp.entity.PictureEntity;
import jp.co.elvirel.happymailapp.utils.BmpDownLoadUtils;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.FileUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.StringUtils;
import jp.co.elvirel.happymailapp.utils.TextSizeUtils;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;

public class PictureTopFragment extends BaseFragment {
	private View rootView_;
    private ScrollView svPictureTop_;
	/**
	 * Placeholder set on every profile button while a picture is under review; initLists chooses
	 * it by the member's sex.
	 */
	private int grayDrawableId_;
	/**
	 * Add-picture placeholder set on every button by initProfImages, and by
	 * changeStateImageThumbnail when nothing is under review; initLists chooses it by sex.
	 */
	private int addImageDrawableId_;
	private ConstraintLayout framePictAlbumExists_;
	private LinearLayout frameProfImages_;
	private LinearLayout frameAlbumImages_;
    private LinearLayout frameImageAgree_;
	private TextView tvPictAlbumNone_;
	private TextView tvPictAlbumCount_;
    private ImageView ivAlbumTopPict_;
	private ImageSampleView ivSample1_;
	private ImageSampleView ivSample2_;
	private ImageSampleView ivSample3_;
	private TextView tvProfAgreeDetail_;
	/**
	 * Text size for the agreement text, computed once in initControls and applied each time the
	 * profile response resets that text.
	 */
	private float tvProfAgreeDetailSize_;
	private FrameLayout photoAlbumFrame_;
	private LinearLayout pictrueTopFrame_;
	private LinearLayout framePictrueRlues_;
	private LinearLayout framePictrueRluesDummy_;
	private AppCompatButton framePictrueHpmBtn_;
	private AppCompatButton tbPictureBtn_;
	private AppCompatButton tbAlbumBtn_;
	private ConstraintLayout framePictrueHpmLab_;
	/**
	 * Set while the profile list_picture request is pending and cleared in both callbacks, so a
	 * loadData call during that time skips the profile request.
	 */
	private boolean isRequestingProfile_ = false;
	/**
	 * Set while the album list_picture request is pending; it is cleared inside
	 * listPictureAlbumSuccess and listPictureAlbumAbort, not in the callbacks themselves.
	 */
	private boolean isRequestingAlbum_ = false;
	/**
	 * Replaced by picture_list from each profile response. Positions here are picture positions,
	 * which differ from button positions by one after the review slot.
	 */
	private List<PictureEntity> arrayPictures_ = null;
	/**
	 * Buttons found by initProfImages in id order; may hold fewer than PICTURE_MAX when an id has
	 * no view behind it.
	 */
	private List<ProfImageThumbnailView> arrayImageButtons_ = null;
	/**
	 * Prefix for the button ids; suffixes 1 to PICTURE_MAX give fragment_picturetop_btn_picture_1
	 * through fragment_picturetop_btn_picture_5.
	 */
	private static final String PICTURE_IV_NAME = "fragment_picturetop_btn_picture_";
	private static final int PICTURE_MAX = 5;
	private LoaderManager pictureLoaderManager_;
	/**
	 * True when the last profile response carried a non-empty prof_picture_review_thumbnail. The
	 * listeners set in initProfImages read it at tap time and then do nothing.
	 */
	private boolean mIsReviewingThumbExist = false;
	private List<ImageNgSampleView> arrayNgImageViewList_ = null;
	private List<ImageOkSampleView> arrayOkImageViewList_ = null;
	private TextView tvNgComment_;
	private LinearLayout frameNotice_;
	private AppCompatTextView tvNotice_;
	private ProfImageThumbnailView ivNgThumbnail_;
	/**
	 * Id of the first album picture from the last album response; it is also passed as the id for
	 * that thumbnail's download.
	 */
	private String albumFirstPictId_ = "";
	/**
	 * Set while an update_picture call is pending and cleared in both of its callbacks.
	 */
	private boolean isRequesting_ = false;
	private boolean isInitSize_ = false;

	/**
	 * Order matters here. initLists must run before initControls, which appends to the NG and OK
	 * view lists, and initProfImages later reads the drawable ids set there. rootView_ is kept
	 * because initProfImages looks the buttons up in it on every reload.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		initLists();
		// Every bitmap download in this fragment runs through the host activity's loader manager
		// kept here.
		pictureLoaderManager_ = getActivity().getSupportLoaderManager();
		final String tagName = this.getClass().getSimpleName();
		rootView_ = inflater.inflate(R.layout.fragment_picture_top, container, false);
		ReproUtils.autoMask(rootView_, tagName);
		initControls(rootView_);
		return rootView_;
	}

	/**
	 * Loading starts here, once the host activity exists. The white container background is set
	 * only when the host is a BaseFragmentActivity.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		FragmentActivity activity = getActivity();

		if (activity instanceof BaseFragmentActivity) {
			//背景色を変更する
			((BaseFragmentActivity)activity).setFragmentContainerBackGroundColor(HpmContext.getInstance().getResources().getColor(R.color.color_white));
		}

		loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	//各種APIをリクエストしてデータ表示.
	private void loadData() {
		// initProfImages runs first, so each reload starts from placeholder buttons with fresh
		// listeners, including the review slot whose listener the previous response removed. The
		// profile and album requests are then sent independently and may complete in either order.
		initProfImages();
        //プロフィール画像取得
        callRequestListPictureProfile();
        callRequestListPictureAlbum();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
    }

    //プロフィール画像の更新成功時.
	private void updatePictureSuccess() {
		// Does not close the lock loader shown by callRequestUpdatePicture; the profile request
		// from loadData closes it, in checkAllImageDlComplete or in listPictureProfileAbort.
		loadData();
	}
	//更新失敗時処理.
	private void updatePictureAbort(BaseModel errResModel) {
		// Closes the lock loader opened by the update or upload call before showing the error from
		// the server.
		super.closeDisplayLockLoading();
		super.showSimpleErrorDialog(errResModel);
	}

	//プロフィール画像更新.
	//@param :pictId.
	//@param :pictType.
	private void callRequestUpdatePicture(String pictId, String pictType) {
		// A second call while one is pending is only logged and dropped, so a repeated
		// confirmation cannot send two updates at once.
		if (isRequesting_) {
			LogUtils.i("Mylog",this.getClass().getSimpleName() + ":callRequestUpdatePicture@呼ばれたけど処理中なのでやらん");
			return;
		}
		isRequesting_ = true;
		API.Request requestInerface = Requestor.getInstance();
		//URL.
        String endPointUrl = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_picture.php");
		//デバイスID.
        String hpmDevId =  HpmContext.getInstance().getHpmDeviceId();
		//セッショントークン.
        String sessToken = HpmContext.getInstance().getSessionToken();
		//位置情報.
		String locationStr = HpmContext.getInstance().getLocationConvertString();

		Call<String> call = requestInerface.update_picture(endPointUrl, hpmDevId, sessToken, locationStr, pictType, pictId);
		call.enqueue(new APIEvent<BaseModel>() {
			@Override
			public void onSuccess(BaseModel resModel) {
				// The flag is cleared before the handler runs, so a reload started from the
				// handler leaves a new update free to be sent.
				isRequesting_ = false;
				updatePictureSuccess();
			}
			@Override
			public void onFailure(BaseModel errResModel) {
				isRequesting_ = false;
				updatePictureAbort(errResModel);
			}

		});
		// The loader is shown after enqueue, and both outcome paths lead to it being closed.
		super.showDisplayLockLoading();
	}

	//プロフィール画像のアップロード成功時.
	private void uploadPictureSuccess() {
		super.closeDisplayLockLoading();
		// loadData runs inside the dialog callback, so the reload starts only once the completion
		// popup reports a result.
		super.showPopupDialog(null,HpmContext.getInstance().getResources().getString(R.string.notice_media_upload_completed),new CommonDialogCallBack() {
			@Override
			public void onResultCallBack(int result) {
				//成功時画像を取得しなおして...
				loadData();
			}
		});
	}
	//プロフィール画像アップロード失敗時処理.
	private void uploadPictureAbort(BaseModel errModel) {
		// Shared by the server failure path and the local extension error built in
		// callRequestUploadPicture.
		super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(errModel);
	}

	//プロフィール画像アップロード.
	private void callRequestUploadPicture(String uploadFile) {
		/**
		プロフィール画像(自由)アップロード.
		@param : device_id.
		@param : session_token.
		@param : picture_type : プロフィール画像(自由).
		@param : upload_file  : 画像データ.
		 */
		String picture_type  = String.valueOf(PictureType.PICTURETYPE_PROFILE_FREE.getType());
		//画像ID : 無指定（新規）.
		String picture_id = "";
		//シーケンスID.
		String seq_id = HpmContext.getInstance().getSeqId();
		// Each form field is wrapped as a RequestBody for the multipart call. picture_id is left
		// empty for a new picture, and the type is the free profile type.
		try {
			API.Request requestInerface = Requestor.getInstance();
			//URL.
			String endPointUrl = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "upload_picture.php");
			//デバイスID.
			RequestBody hpmDevId = RequestFile.makeRequestBody(HpmContext.getInstance().getHpmDeviceId());
			//セッショントークン.
			RequestBody sessToken = RequestFile.makeRequestBody(HpmContext.getInstance().getSessionToken());
			RequestBody picType = RequestFile.makeRequestBody(picture_type);
			//画像ID.
			RequestBody pictId = RequestFile.makeRequestBody(picture_id);
            RequestBody seqId = RequestFile.makeRequestBody(seq_id);
			//位置情報.
            RequestBody locationStr = RequestFile.makeRequestBody(HpmContext.getInstance().getLocationConvertString());
			// The file path handed in by the gallery or camera callback becomes the upload_file
			// part. Building it can throw FilenameExtensionNotFoundException, which is caught
			// below.
			RequestFile creator = new RequestFile(HpmContext.getInstance(), new File(uploadFile));
			MultipartBody.Part fileData = creator.getFileMultipartBody("upload_file");
			Call<String> call = requestInerface.upload_picture(endPointUrl, hpmDevId, sessToken, picType, pictId, seqId, locationStr, fileData);
			// No pending flag is set for uploads, so each media callback sends its own upload.
			call.enqueue(new APIEvent<UploadPictureResponse>() {
				@Override
				public void onSuccess(UploadPictureResponse resModel) {
					//成功.
					uploadPictureSuccess();
				}
				@Override
				public void onFailure(BaseModel errResModel) {
					//失敗.
					uploadPictureAbort(errResModel);
				}

			});
			// Reached only when the call was enqueued; if building the part throws, control jumps
			// to the catch and skips this line.
			super.showDisplayLockLoading();
		} catch (FileUtils.FilenameExtensionNotFoundException e) {
			//画像拡張子指定エラー.
            BaseModel resModel = new BaseModel(1001, e.getMessage());

            // The exception becomes a BaseModel with code 1001 and the exception message, so it
            // reaches the same error dialog path as a server failure.
            uploadPictureAbort(resModel);
		}
	}

	/**
	 * Registers a header callback whose three handlers are all empty, so this fragment adds no
	 * action for the back or right header buttons. Nothing is registered when the host is not a
	 * BaseFragmentActivity.
	 */
	@Override
	protected void setHeaderCallBacks() {
        FragmentActivity activity = getActivity();
		if (activity instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) activity).setHeaderCallBackFromFragment(new CommonHeaderCallBack() {

				@Override
				public void onBackBtnPress() {
				}

				@Override
				public void onRightBtn1Press() {
				}

				@Override
				public void onRightBtn2Press() {
				}

			});
		}
	}

	//初期化.
	private void initLists() {
		// The lists are created anew on every onCreateView, so no view from an earlier hierarchy
		// stays in them.
		arrayPictures_ = new ArrayList<PictureEntity>();
		//配列内にはProfImageThumbnailViewを入れる.
		arrayImageButtons_ = new ArrayList<ProfImageThumbnailView>();
		//プロフィールNG画像.
		arrayNgImageViewList_ = new ArrayList<ImageNgSampleView>();
		//プロフィールOK画像.
		arrayOkImageViewList_ = new ArrayList<ImageOkSampleView>();
		// Sex is read here, and the two placeholder ids stay fixed until the next onCreateView.
		if (HpmContext.getInstance().isSelfSexMale()) {
			grayDrawableId_ = R.drawable.my_pict_none_m;
			addImageDrawableId_ = R.drawable.my_pict_add_m;
		} else {
			grayDrawableId_ = R.drawable.my_pict_none_f;
			addImageDrawableId_ = R.drawable.my_pict_add_f;
		}
	}

	//コントロール.
	//@param :view. 親View.
	private void initControls(View view) {
		// Each cast assumes the layout's view type; a different type at one of these ids throws
		// ClassCastException here.
		svPictureTop_ = view.findViewById(R.id.fragment_picture_top_scrollview);
		framePictAlbumExists_ = (ConstraintLayout)view.findViewById(R.id.fragment_picturetop_frame_album_exists);
		frameProfImages_      = (LinearLayout)view.findViewById(R.id.fragment_picturetop_frame_prof_images);
		frameAlbumImages_     = (LinearLayout)view.findViewById(R.id.fragment_picturetop_frame_album_images);
        frameImageAgree_      = (LinearLayout)view.findViewById(R.id.fragment_picturetop_frame_agree);
		tvPictAlbumNone_      = (TextView)view.findViewById(R.id.fragment_picturetop_tv_album_none);
		tvPictAlbumCount_      = (TextView)view.findViewById(R.id.fragment_picturetop_tv_album_count);
        ivAlbumTopPict_       = (ImageView)view.findViewById(R.id.fragment_picturetop_iv_thumbnail);
		ivSample1_      = (ImageSampleView)view.findViewById(R.id.fragment_picsample_1);
		ivSample2_      = (ImageSampleView)view.findViewById(R.id.fragment_picsample_2);
		ivSample3_      = (ImageSampleView)view.findViewById(R.id.fragment_picsample_3);
		photoAlbumFrame_      = (FrameLayout)view.findViewById(R.id.fragment_picture_photo_album_frame);
		pictrueTopFrame_      = (LinearLayout)view.findViewById(R.id.fragment_picture_frame);
		
		framePictrueRlues_      = (LinearLayout)view.findViewById(R.id.fragment_profile_picture_rules_frame);
		framePictrueRluesDummy_      = (LinearLayout)view.findViewById(R.id.fragment_profile_picture_rules_frame_dummy);
		// Tapping the rules frame swaps it for the dummy frame and scrolls the page to the bottom.
		// The scroll is posted with a 100 ms delay, so it runs after showPictureRules below has
		// changed the visibilities.
		framePictrueRlues_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				svPictureTop_.postDelayed(new Runnable() {
					@Override
					public void run() {
						svPictureTop_.fullScroll(ScrollView.FOCUS_DOWN);
					}
				}, 100L);
				PictureTopFragment.this.showPictureRules(true);
			}
		});
		// Tapping the dummy frame swaps the two frames back, with no scroll.
		framePictrueRluesDummy_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PictureTopFragment.this.showPictureRules(false);
			}
		});


		tbPictureBtn_ = (AppCompatButton)view.findViewById(R.id.fragment_picture_tab);
		tbAlbumBtn_ = (AppCompatButton)view.findViewById(R.id.fragment_picture_photo_album_tab);
		// The picture tab calls changeTab with false and the album tab calls it with true.
		tbPictureBtn_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PictureTopFragment.this.changeTab(false);
			}
		});
		tbAlbumBtn_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PictureTopFragment.this.changeTab(true);
			}
		});

		framePictrueHpmLab_= (ConstraintLayout)view.findViewById(R.id.fragment_picture_top_happymaillab_frame);
		//男性のみ表示.
		if (HpmContext.getInstance().isSelfSexMale()) {
			framePictrueHpmLab_.setVisibility(View.VISIBLE);
		} else {
			framePictrueHpmLab_.setVisibility(View.GONE);
		}

		framePictrueHpmBtn_= (AppCompatButton)view.findViewById(R.id.fragment_picture_top_happymaillab_button);

        // The text sizes in this method come from TextSizeUtils height ratios and are applied as
        // raw pixels through COMPLEX_UNIT_PX.
        float rulesTextSz = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_15dp);

        framePictrueHpmBtn_.setTextSize(TypedValue.COMPLEX_UNIT_PX, rulesTextSz);
		framePictrueHpmBtn_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// gotoWebview splits the literal on its dot into the two arguments of
				// gotoWebViewActivityWithCallWvApi.
				PictureTopFragment.this.gotoWebview("52.28");
			}
		});

        //ＮＧ内容
		tvNgComment_ = (TextView)view.findViewById(R.id.fragment_picturetop_iv_ng_thumbnail_comment);
		tvNgComment_.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_10dp));
		//ＮＧお知らせ領域
		frameNotice_ = (LinearLayout)view.findViewById(R.id.fragment_picturetop_frame_notice);
		//ＮＧお知らせ文言
		tvNotice_ = (AppCompatTextView)view.findViewById(R.id.fragment_picturetop_tv_notice);
		tvNotice_.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_14dp));
        //NG画像
		ivNgThumbnail_ = (ProfImageThumbnailView)view.findViewById(R.id.fragment_picturetop_iv_ng_thumbnail);
        //画像利用規約
		tvProfAgreeDetail_ = (TextView)view.findViewById(R.id.fragment_picturetop_tv_image_agree_detail);

        //NG
		arrayNgImageViewList_.add((ImageNgSampleView)view.findViewById(R.id.fragment_picturetop_iv_prof_ng_01));
		// Three NG views and then three OK views are added in id order, and list positions 0 to 2
		// index the string and icon arrays below.
		arrayNgImageViewList_.add((ImageNgSampleView)view.findViewById(R.id.fragment_picturetop_iv_prof_ng_02));
		arrayNgImageViewList_.add((ImageNgSampleView)view.findViewById(R.id.fragment_picturetop_iv_prof_ng_03));
        //OK
		arrayOkImageViewList_.add((ImageOkSampleView)view.findViewById(R.id.fragment_picturetop_iv_prof_ok_01));
		arrayOkImageViewList_.add((ImageOkSampleView)view.findViewById(R.id.fragment_picturetop_iv_prof_ok_02));
		arrayOkImageViewList_.add((ImageOkSampleView)view.findViewById(R.id.fragment_picturetop_iv_prof_ok_03));

		//OK
		//男性.
		String[] okStrings = HpmContext.getInstance().getResources().getStringArray(R.array.prof_image_sample_male_ok_string);
		//女性.
		String[] okMStrings = HpmContext.getInstance().getResources().getStringArray(R.array.prof_image_sample_female_ok_string);
		// Each OK view takes the string at its own position from the array for the member's sex,
		// so that array must hold at least three entries.
		int size = arrayOkImageViewList_.size();
		for (int i = 0; i < size; i++) {
			if (HpmContext.getInstance().isSelfSexMale()) {
				//男性.
				arrayOkImageViewList_.get(i).setTvInfoText(okStrings[i]);
			} else {
				//女性.
				arrayOkImageViewList_.get(i).setTvInfoText(okMStrings[i]);
			}
		} //end for.

		//NG
		//男性.
		String[] ngStrings = HpmContext.getInstance().getResources().getStringArray(R.array.prof_image_sample_male_ng_string);
		//女性.
		String[] ngAtStrings = HpmContext.getInstance().getResources().getStringArray(R.array.prof_image_sample_female_ng_string);
		// size is reset to the NG list's size, and the same position mapping is applied to the NG
		// views.
		size = arrayNgImageViewList_.size();
		for (int i = 0; i < size; i++) {
			if (HpmContext.getInstance().isSelfSexMale()) {
				//男性.
				arrayNgImageViewList_.get(i).setTvInfoText(ngStrings[i]);
			} else {
				//女性.
				arrayNgImageViewList_.get(i).setTvInfoText(ngAtStrings[i]);
			} 
		} //end for.

		//性別オブジェクト設定.
		setPictureRuleDrawable();

		//アルバム領域のイベント.
		view.findViewById(R.id.fragment_picturetop_frame_album).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoPictureAlbumTopActivity();
			}
		});

		// The notice delete control asks for confirmation first. Only buttonId 1 sends
		// update_picture, with an empty picture id and type "4", and a successful update then
		// reloads the screen.
		view.findViewById(R.id.fragment_picturetop_tv_notice_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/**
				@param : picture_id : "".
                @param : "4".
				 */
                PictureTopFragment.super.showYesNoConfirmDialog(new CommonDialogCallBack() {
                    @Override
                    public void onResultCallBack(int buttonId) {
                        if (buttonId == 1) {
                            // 画像削除処理
                            callRequestUpdatePicture("", "4");
                        }
                    }
                }, HpmContext.getInstance().getResources().getString(R.string.confirm_title_delete_type), HpmContext.getInstance().getResources().getString(R.string.confirm_msg_image_notice_delete));
			}
		});

		// Computed once per fragment instance. A later onCreateView keeps the first value because
		// isInitSize_ stays true.
		if (!isInitSize_) {
			tvProfAgreeDetailSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_14dp);
			isInitSize_ = true;
		}

		// The album sample panels get fixed images and icons from resources, the same for either
		// sex.
		ivSample1_.setIvSampleDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.photoalbum_sample01, null));
		ivSample1_.setIvIconDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.icon_cooking, null));
		ivSample2_.setIvSampleDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.photoalbum_sample02, null));
        ivSample2_.setIvIconDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.icon_travel, null));
		ivSample3_.setIvSampleDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.photoalbum_sample03, null));
        ivSample3_.setIvIconDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.icon_hobby, null));
	}

	//プロフィール画像用の配列とイメージボタン名のセッティング
	private void initProfImages() {
		//ロード時空イメージセット.
		Resources r = HpmContext.getContext().getResources();
        // One drawable instance, from the add-image id chosen by sex, is set on every button found
        // below.
        Drawable drawable = ResourcesCompat.getDrawable(r, addImageDrawableId_, null);

        ProfImageThumbnailView pictVw = null;
        // The list is cleared first, so repeated loadData calls rebuild it instead of appending
        // duplicates.
        arrayImageButtons_.clear(); //要初期化.
		for (int i = 0; i < PICTURE_MAX; i++) {
			//イメージボタンViewはフルネーム.
			String ivName = PICTURE_IV_NAME + String.valueOf(i + 1);
			//動的にリソースIDを取得.
			int resId = r.getIdentifier(ivName, "id", HpmContext.getInstance().getPackageName());
			pictVw = rootView_.findViewById(resId);
			if ( pictVw == null) {
                continue;
            }

            pictVw.initView();
            pictVw.setImageDrawable(drawable);
            // The listener checks mIsReviewingThumbExist at tap time, so while a picture is under
            // review these buttons ignore taps. orderAndSetThumbnails later replaces the listener
            // on the review slot and on picture buttons that have a url and an id.
            pictVw.setOnClickListener(view -> {
                if (mIsReviewingThumbExist) {
                    return;
                }
                showMenuDialog();
            });
            arrayImageButtons_.add(pictVw);
		}
	}

	/**
	 * true hides the rules frame and shows the dummy frame, false does the reverse, so one of the
	 * two is visible after any call.
	 */
	private void showPictureRules(boolean show) {
		if ( show ) {
			framePictrueRlues_.setVisibility(View.GONE); // 閉じる.
			framePictrueRluesDummy_.setVisibility(View.VISIBLE); // 開く.
		} else {
			framePictrueRlues_.setVisibility(View.VISIBLE); // 開く.
			framePictrueRluesDummy_.setVisibility(View.GONE); // 閉じる.
		}
	}

	/**
	 * Restyles both tab buttons as selected or unselected and shows only the matching content
	 * frame; isAlbum true shows photoAlbumFrame_ and hides pictrueTopFrame_.
	 */
	private void changeTab(boolean isAlbum) {
		if (isAlbum) {
            //ノーマルへ
			tbPictureBtn_.setBackgroundResource(R.drawable.fragment_tab_left_white);
			tbPictureBtn_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_light_gray_8));
			//選択状態
			tbAlbumBtn_.setBackgroundResource(R.drawable.fragment_tab_right_blue);
			tbAlbumBtn_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_white));

            photoAlbumFrame_.setVisibility(View.VISIBLE);
            pictrueTopFrame_.setVisibility(View.GONE);
		} else {
            //ノーマルへ
			tbAlbumBtn_.setBackgroundResource(R.drawable.fragment_tab_right_white);
			tbAlbumBtn_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_light_gray_8));
			//選択状態
			tbPictureBtn_.setBackgroundResource(R.drawable.fragment_tab_left_blue);
			tbPictureBtn_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_white));

            photoAlbumFrame_.setVisibility(View.GONE);
            pictrueTopFrame_.setVisibility(View.VISIBLE);
		}
	}

	private void gotoWebview(String url) {
		// The argument is split on literal dots. "a.b" passes "a" and "b", input with no dot
		// passes itself and "0", and with more dots only the first two parts are used.
		String[] token = url.split("\\.");
		if (token.length > 1) {
			super.gotoWebViewActivityWithCallWvApi(token[0], token[1]);
		} else {
			super.gotoWebViewActivityWithCallWvApi(url, "0");
		}
	}

	private void setPictureRuleDrawable() {
		// The female arrays are loaded first and replaced by the male ones when the member is
		// male, so the loops below read the arrays for the member's own sex.
		String[] okImagesFree = HpmContext.getInstance().getResources().getStringArray(R.array.picture_upload_sex_female_ok_icons);
		String[] ngImagesFree = HpmContext.getInstance().getResources().getStringArray(R.array.picture_upload_sex_female_ng_icons);
		String[] okImagesFreeMale = HpmContext.getInstance().getResources().getStringArray(R.array.picture_upload_sex_male_ok_icons);
		String[] ngImagesFreeMale = HpmContext.getInstance().getResources().getStringArray(R.array.picture_upload_sex_male_ng_icons);
		
		android.graphics.drawable.Drawable okIconDrawable = HpmContext.getInstance().getResources().getDrawable(R.drawable.ok_icon);
	    android.graphics.drawable.Drawable ngIconDrawable = HpmContext.getInstance().getResources().getDrawable(R.drawable.ng_icon);

		// ngItemMax, computed below, is the last NG list position, which is 2 for the three NG
		// views. That view gets a null icon in the NG loop, and the others get the shared NG icon.
		int okLength = okImagesFreeMale.length;
		int ngLength = ngImagesFreeMale.length;
		//最後のNG画像にはアイコンを付けない.
		int ngItemMax = arrayNgImageViewList_.size() - 1;
		if (HpmContext.getInstance().isSelfSexMale()) {
			//自分が男性.
			okImagesFree = okImagesFreeMale;
		}
		if (HpmContext.getInstance().isSelfSexMale()) {
			//自分が男性.
			ngImagesFree = ngImagesFreeMale;
		}
		//ＯＫ
		for (int i = 0; i < okLength; i++) {
			//動的にリソースIDを取得.
			android.graphics.drawable.Drawable drawable = HpmContext.getInstance().getResources().getDrawable(HpmContext.getInstance().getResources().getIdentifier(okImagesFree[i], "drawable", HpmContext.getInstance().getPackageName()));
			// Each icon name is turned into a drawable id by getIdentifier within this package,
			// and the same okIconDrawable instance is set on every OK view.
			arrayOkImageViewList_.get(i).setIvOkSampleDrawable(drawable);
            //アイコンは共通.
			arrayOkImageViewList_.get(i).setIvOkIconDrawable(okIconDrawable);
		} //end for.
		//ＮＧ
		for (int i = 0; i < ngLength; i++) {
			//動的にリソースIDを取得.
			android.graphics.drawable.Drawable drawable = HpmContext.getInstance().getResources().getDrawable(HpmContext.getInstance().getResources().getIdentifier(ngImagesFree[i], "drawable", HpmContext.getInstance().getPackageName()));
			arrayNgImageViewList_.get(i).setIvNgSampleDrawable(drawable);
			if (i != ngItemMax) {
                //アイコンは共通.
				arrayNgImageViewList_.get(i).setIvNgIconDrawable(ngIconDrawable);
			} else {
				arrayNgImageViewList_.get(i).setIvNgIconDrawable(null);
			}
		} //end for.
	}
	//写真一覧画面へ遷移.
	private void gotoPictureAlbumTopActivity() {
		// Before the album screen starts, a callback is registered on the host. A returned Bundle
		// with is_need_refresh true reloads this screen, and the flag counts as false when it is
		// absent.
		Intent intent = new Intent(HpmContext.getInstance(), PictureAlbumActivity.class);
		ActivityResultCallBack  processBackCallBack = new ActivityResultCallBack()
		{
			@Override
			public void onResultCallBack(Bundle result) {
				/**
				(HOST)Activityからのコールバックを受け取る
				@param is_need_refresh: Bundle形式.
				 */
				boolean is_need_refresh = result.getBoolean("is_need_refresh", false);
				if (is_need_refresh) {
					//自画面を更新.
					loadData();
				}
			}
		};
        FragmentActivity activity = getActivity();
		// The callback is registered only when the host is a PictureTopActivity; the album screen
		// is started either way.
		if (activity instanceof PictureTopActivity) {
			//コールバック登録.
			((PictureTopActivity)activity).setPictureAlbumCallback(processBackCallBack);
		}
		super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_PICTURE_ALUBUM_TOP);
	}

	private void showMenuDialog() {
		//dialog作成にはstring配列必須.
		ReproUtils.trackEvent("mypage_pict_add");
		// Entry 0 is the library and entry 1 the camera, and dialogSelectRow depends on that
		// order.
		String[] textArray = {HpmContext.getInstance().getResources().getString(R.string.string_select_library), HpmContext.getInstance().getResources().getString(R.string.string_take_shot_camera)};
		//色は共通仕様.
		int[] arrayTextColors = {R.color.color_blue_1,
                R.color.color_blue_1};
		//タイトルのみ変更.
		String dialogTitle = HpmContext.getInstance().getResources().getString(R.string.notice_upload_photo);
        super.showMenuDialogFromBottom(new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int index) {
                //選択番号別に処理
                PictureTopFragment.this.dialogSelectRow(index);
            }
        }, textArray, arrayTextColors, dialogTitle);
	}

	/**
	 * Index 0 opens the gallery and index 1 the camera through the host. Any other index, or a
	 * host that is not a BaseFragmentActivity, does nothing.
	 */
	private void dialogSelectRow(int index) {
        FragmentActivity activity = getActivity();
		if (activity instanceof BaseFragmentActivity) {
			switch (index) {
				case 0 :
					((BaseFragmentActivity)activity).callGalleryPhoto(true);
					break;
				case 1 :
					((BaseFragmentActivity)activity).callCameraPhoto(true);
					break;
				default  :
					break;
			}
		}
	}

	//コールバック.(写真アップロード:ギャラリより)
	@Override
	public void onMediaGalleyPhotoCallback(String uploadPicFile) {
		// Gallery and camera results take the same path: an upload of the given file as a free
		// profile picture.
		callRequestUploadPicture(uploadPicFile);
	}
	//コールバック.
	//この画面では同じ処理.
	@Override
	public void onMediaCameraPhotoCallback(String uploadPicFile) {
		callRequestUploadPicture(uploadPicFile);
	}

	/**
	*写真プレビュー画面
	**/
	private void gotoPictureViewActivity(int seq, String pictType) {
		// seq is a position in arrayPictures_, not a button position. orderAndSetThumbnails passes
		// its picture counter, so with the review slot at button 1, the button at position 2 opens
		// seq 1.
		Intent intent = new Intent(HpmContext.getInstance(), PicturePreviewActivity.class);
		/**
		@param :header_title : 自分のプロフィール画像.
		*/
		intent.putExtra("header_title", HpmContext.getInstance().getResources().getString(R.string.string_profile_photo));
		intent.putExtra("member_seq_id", HpmContext.getInstance().getSeqId());
		intent.putExtra("picture_id", arrayPictures_.get(seq).getPicture_id());
		intent.putExtra("picture_type", pictType);//プロフィール画像に対するタイプ.
		intent.putExtra("prof_status_disp", arrayPictures_.get(seq).getprof_status_disp());
		intent.putExtra("prof_status_main", arrayPictures_.get(seq).getprof_status_main());
		// Every preview opened from here gets need_delete and from_picture_top set to true.
		intent.putExtra("need_delete", true);
		intent.putExtra("from_picture_top", true);
		ActivityResultCallBack  processBackCallBack = new ActivityResultCallBack()
		{
			@Override
			public void onResultCallBack(Bundle result) {
				/**
				(HOST)Activityからのコールバックを受け取る
				@param is_need_refresh: Bundle形式.
				 */
				boolean is_need_refresh = result.getBoolean("is_need_refresh", false);
				if (is_need_refresh) {
					//自画面を更新.
					loadData();
				}
			}
		};
		//コールバック登録;
        FragmentActivity activity = getActivity();
		// As for the album screen, the refresh callback is registered on a PictureTopActivity host
		// before the preview starts.
		if (activity instanceof PictureTopActivity) {
			((PictureTopActivity)activity).setPicturePreviewCallback(processBackCallBack);
		}

		super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_PICTURE_PREVIEW);
	}

	//画像IDの位置を取得.
	private int getPictureIdIndex(String pictId) {
		// Linear search for the first entry whose picture id equals pictId. Null entries and null
		// ids are skipped, and an id that is not found, or a null pictId, returns -1.
		int size = arrayPictures_.size();
		PictureEntity pictEntity = null;
		for (int i = 0; i < size; i++) {
			pictEntity = arrayPictures_.get(i);
			if (pictEntity != null) {
				if ((pictEntity.getPicture_id() != null) && pictEntity.getPicture_id().equals(pictId)) {
					return i;
				}
			}
		}
		return  -1;
	}

	/**
	 * Makes the profile, album and agreement frames visible and closes both loaders. It is called
	 * right after the thumbnail downloads are started, without waiting on their callbacks.
	 */
	private void checkAllImageDlComplete() {
		frameProfImages_.setVisibility(View.VISIBLE);
		frameAlbumImages_.setVisibility(View.VISIBLE);
		frameImageAgree_.setVisibility(View.VISIBLE);
		super.closeLoading();//完了時＆エラー時は閉じる.
		super.closeDisplayLockLoading();
	}

	/**
	 * Routes a downloaded bitmap by type: the album type string goes to the album thumbnail, and
	 * any other type goes to the button at resultPictureId's position in arrayPictures_. A null
	 * bitmap, or an id that is not found, changes nothing.
	 */
	private void setImage(Bitmap bmp, String resultPictureId, String picType) {
		int index = getPictureIdIndex(resultPictureId);
		if (bmp != null) {
			if (picType.equals(String.valueOf(PictureType.PICTURETYPE_ALBUM_IMAGE.getType()))) {
				// アルバムの画像を表示
				ivAlbumTopPict_.setImageBitmap(bmp);
			} else {
                // プロフィールの画像を表示
				if ((index >= 0) && (arrayImageButtons_.get(index) != null)) {
					ProfImageThumbnailView pictVw = arrayImageButtons_.get(index);
					pictVw.setImageBitmap(bmp);
				}
			}
		}
	}

	private void setThumb(Bitmap bmp, int selectedIndex) {
		// A position outside the current button list is ignored, while a null bitmap is still set
		// on a button in range.
		if ((selectedIndex >= 0) && (selectedIndex < arrayImageButtons_.size())) {
			ProfImageThumbnailView pictVw = arrayImageButtons_.get(selectedIndex);
			pictVw.setImageBitmap(bmp);
		}
	}
	//ＤＬタスク.
	private void downLoadBmp(final String url, final String pctureId, final String pictType, int taskId) {
		// Only the album path uses this helper, and it passes the album type, so setImage writes
		// the result to ivAlbumTopPict_.
		BmpDownLoadUtils.downLoadBitmap(HpmContext.getInstance(), pictureLoaderManager_, url, pctureId, taskId, new BmpDownloadCallBack() {
			@Override
			public void onResultCallBack(android.graphics.Bitmap bmp, String picId, String thumbnailHashValue) {
                PictureTopFragment.this.setImage(bmp, picId, pictType);
			}
		});
	}
	//サムネイル取得ロジック.
	private void downloadThumbBmp(String url, String pictureId, int taskId, int selectedIndex) {
		// The result is placed by the button position given here, not by the id that the callback
		// reports.
		BmpDownLoadUtils.downLoadBitmap(HpmContext.getInstance(), pictureLoaderManager_, url, pictureId, taskId, new BmpDownloadCallBack() {
			@Override
			public void onResultCallBack(android.graphics.Bitmap bmp, String picId, String thumbnailHashValue) {
				PictureTopFragment.this.setThumb(bmp, selectedIndex);
			}
		});
	}
	//プロフィール画像ＮＧ時のレスポンス添付画像
	private void downLoadNgResponseBmp(final String fileUrl) {
		// A new task id is taken for this fragment's name, and the member's seq id is passed as
		// the id argument.
		int taskId = HpmContext.getInstance().getImageDownLoadTaskId(this.getFragmentName());
		BmpDownLoadUtils.downLoadBitmap(HpmContext.getInstance(), pictureLoaderManager_, fileUrl, HpmContext.getInstance().getSeqId(), taskId, new BmpDownloadCallBack() {
			@Override
			public void onResultCallBack(android.graphics.Bitmap bmp, String picId, String thumbnailHashValue) {
				// A null bitmap leaves the NG thumbnail as it was.
				if (bmp != null) {
					ivNgThumbnail_.setImageBitmap(bmp);
				}
			}
		});
	}
	//審査中のイメージ.
	//@param :審査中サムネイルの画像表示対象.
	//（プロフィール画像用の配置）
	private void downLoadInReviewBmp(final int selectedIndex, String fileUrl) {
		// As for the NG thumbnail, the member's seq id is passed as the id argument.
		int taskId = HpmContext.getInstance().getImageDownLoadTaskId(this.getFragmentName());
		BmpDownLoadUtils.downLoadBitmap(HpmContext.getInstance(), pictureLoaderManager_, fileUrl, HpmContext.getInstance().getSeqId(), taskId, new BmpDownloadCallBack() {
			@Override
			public void onResultCallBack(android.graphics.Bitmap bmp, String picId, String thumbnailHashValue) {
				// On a non-null bitmap the button at selectedIndex shows it with the checking
				// label in red on the NG shape; a null bitmap leaves the button unchanged.
				if (bmp != null) {
					ProfImageThumbnailView pictVw = arrayImageButtons_.get(selectedIndex);
					//画像
					pictVw.setImageBitmap(bmp);
					pictVw.setTvNoticeText(HpmContext.getInstance().getResources().getString(R.string.string_checking));
					pictVw.setTvNoticeTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_red));
					pictVw.setTvNoticeBackGroudResoure(R.drawable.shape_picture_ng);
				}
			}
		});
	}
	//追加ボタンの画像を変更する（審査期間中はグレー）
	//@param :審査中かどうか.
	private void changeStateImageThumbnail(boolean isInReview) {
		// Sets a new drawable on every button: the gray placeholder when isInReview is true,
		// otherwise the add-image placeholder.
		for (int i = 0; i < arrayImageButtons_.size(); i++) {
			if (!isInReview) {
				//追加ボタン画像.
				int addButtonResId = addImageDrawableId_;
				arrayImageButtons_.get(i).setImageDrawable(HpmContext.getInstance().getResources().getDrawable(addButtonResId));
			} else {
				//審査中表示
				int addButtonResId = grayDrawableId_;
				arrayImageButtons_.get(i).setImageDrawable(HpmContext.getInstance().getResources().getDrawable(addButtonResId));
			}
		}
	}

	//（自身の画像＆追加ボタン）
	private void listPictureProfileSuccess(ListPictureResponse resModel) {
		// Thumbnails and review state are set first, then the placeholders that depend on that
		// state, then the NG notice, then the frames are shown and the loaders closed. The
		// agreement text comes last, from prof_agreement converted by StringUtils and parsed as
		// HTML.
		orderAndSetThumbnails(resModel);
		// Passes the flag that orderAndSetThumbnails has just set.
		changeStateImageThumbnail(mIsReviewingThumbExist); //審査中表示.
		//プロフィール画像ＮＧお知らせセット判定.
		setPictureNgNotice(resModel);
		//くるくるを消す
		checkAllImageDlComplete();
        //画像利用規約をセット
		tvProfAgreeDetail_.setText(Html.fromHtml(StringUtils.changeProfImageAgreeStrings(resModel.prof_agreement)));
		if (isInitSize_) {
			tvProfAgreeDetail_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvProfAgreeDetailSize_);
		}
	}

	//プロフィール画像のDL処理・セット
	private void orderAndSetThumbnails(ListPictureResponse resModel) {
		PictureEntity pictEntity = null;
		//審査中サムネイル.
		//審査中画像:arrayPictureに含まれない.
		int convSelectedPager = 1; //審査中サムネイルを表示するボタンの位置.
		arrayPictures_ = resModel.picture_list; 
		
		if (arrayPictures_.size() == 0) {
			convSelectedPager = 0;
		}
		String prof_picture_review_thumbnail = resModel.prof_picture_review_thumbnail;
		//審査中サムネイルフラグ代入.
		mIsReviewingThumbExist = !( prof_picture_review_thumbnail == null || prof_picture_review_thumbnail.isEmpty() );
		// With no pictures, only the review picture, if there is one, is placed on button 0, and
		// its listener is removed. The other buttons keep the listeners from initProfImages.
		if (arrayPictures_.size() == 0) {
			if (mIsReviewingThumbExist) {
				// This check skips the review slot when initProfImages found no button at that
				// position.
				if (convSelectedPager <= (arrayImageButtons_.size() - 1)) {
					//審査中なのでクリックイベントを外す.
					arrayImageButtons_.get(convSelectedPager).setOnClickListener(null);
					//審査画像のセット.
					downLoadInReviewBmp(convSelectedPager, prof_picture_review_thumbnail);
				}
			}
			return; //不要データは処理しない.
		} else {
			int arraySize = 0;
			int size = arrayPictures_.size();
			//審査中サムネイル加味したサイズ.
			arraySize = size + (mIsReviewingThumbExist ? 1 : 0);
			int convRespCnt = 0;
			String thumbUrl = "";
			ProfImageThumbnailView pictVw = null;
			for (int i = 0; i < arraySize; i++) {
				if (mIsReviewingThumbExist) {
					// The review slot's listener is removed, so taps on it do nothing, and
					// continue leaves the picture counter unchanged.
					if (i == convSelectedPager) {
						//審査中なのでクリックイベントを外す.
						arrayImageButtons_.get(i).setOnClickListener(null);
						//審査画像のセット.
						downLoadInReviewBmp(i, prof_picture_review_thumbnail);
						continue;
					}
				}
				//表示ボタンより表示画像数が多い場合
				if (i >= arrayImageButtons_.size()) {
					break;
				}
				pictVw = arrayImageButtons_.get(i);
				if (pictVw != null) {
					//ボタン位置と画像位置は審査中サムネイル分ずれる.
					pictEntity = arrayPictures_.get(convRespCnt);
					// convRespCnt points at the next picture to place. It advances at the end of
					// this block even when the entry is null or lacks a url or id, in which case
					// that button keeps its placeholder.
					if (pictEntity != null) {
						//イメージ取得先のURLを取得
						thumbUrl = pictEntity.getThumbnail_url();
						String pictureId = pictEntity.getPicture_id();
						// The button gets a download, a publish frame, a label and a listener only
						// when both the thumbnail url and the picture id are non-empty.
						if ((thumbUrl != null) && (!thumbUrl.isEmpty()) && (pictureId != null) && (!pictureId.isEmpty())) {
							//画像ダウンロード先のURL＆保存位置を指定して画像ダウンロード
							int taskId = HpmContext.getInstance().getImageDownLoadTaskId(this.getFragmentName());
							downloadThumbBmp(thumbUrl, pictureId, taskId, i);
							String statDisp = pictEntity.getprof_status_disp();
							// prof_status_disp "1" marks a published picture, which gets the
							// publish frame. Only the first picture, at convRespCnt 0, also gets
							// the main label, and other published pictures get an empty label.
							// Unpublished pictures lose the frame.
							boolean isPublished = (statDisp != null) && statDisp.equals("1");
								if (isPublished) {
									//イメージビューにstroke表示.
									pictVw.setOutFrameBackGround(R.drawable.shape_picture_publish);
									//先頭画像はメイン表示.
									if (convRespCnt == 0) {
										pictVw.setTvNoticeText(HpmContext.getInstance().getResources().getString(R.string.string_seted_main));
										pictVw.setTvNoticeTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_black));
                                        pictVw.setTvNoticeBackGround(R.drawable.shape_picture_main);
									} else {
										pictVw.setTvNoticeText("");
										}
								} else {
									pictVw.clearOutFrameBackGround();
								}

								//Appleでのお知らせ表記判定.
								String iosStatus = pictEntity.getprof_status_ios();
								// prof_status_ios "1" shows the button's ios publish-NG marker,
								// and any other value, or null, hides it.
								boolean publishNgAtAppStore = (iosStatus != null) && iosStatus.equals("1");
								pictVw.setTvIosPublishNgVisiblity(publishNgAtAppStore ? View.VISIBLE : View.GONE);

								//参照用画像位置
								final int updateIndex = convRespCnt;
								//クリックイベント
								pictVw.setOnClickListener(v -> {
									String picType = String.valueOf(PictureType.PICTURETYPE_PROFILE_FREE.getType());
									gotoPictureViewActivity(updateIndex, picType);
								});
							}
						}
						++convRespCnt;
					}
				} //end for..
			}
	}
	//プロフィール画像がNGの場合のお知らせ
	private void setPictureNgNotice(ListPictureResponse resModel) {
		// prof_picture_ng "1" shows the notice with prof_picture_ng_msg and downloads the attached
		// NG thumbnail; any other value hides the notice.
		String ng = resModel.prof_picture_ng;
		if (ng.equals("1")) {
			//Ng.
			frameNotice_.setVisibility(View.VISIBLE);
			//改行表現を変換.
			String ngMsg = resModel.prof_picture_ng_msg;
			// For example, "first<br>second" is shown on two lines.
			ngMsg = ngMsg.replace("<br>", "\n");
			tvNotice_.setText(ngMsg);
			//ＮＧレスポンス添付画像ＤＬ.
			downLoadNgResponseBmp(resModel.prof_picture_ng_thumbnail);
		} else {
			frameNotice_.setVisibility(View.GONE);
		}
	}


	//失敗処理.
	private void listPictureProfileAbort(BaseModel errResModel) {
		// Closes the plain loader shown by callRequestListPictureProfile and any lock loader, then
		// shows the error.
		super.closeLoading();
		super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(errResModel);
	}
	
	/**
	*各APIリクエスト系
	**/

    //プロフィール画像取得リクエスト.
	private void callRequestListPictureProfile() {
		// While a profile request is pending, this call is only logged and does nothing. The flag
		// is cleared in both callbacks before their handlers run.
		if (isRequestingProfile_) {
			LogUtils.i("Mylog",this.getClass().getSimpleName() + ":callRequestListPictureProfile@呼ばれたけど処理中なのでやらん");
			return;
		}
		isRequestingProfile_ = true;
		// The plain loader shown here is closed by checkAllImageDlComplete on success or by
		// listPictureProfileAbort on failure.
		super.showLoading();
		API.Request requestInerface = Requestor.getInstance();
		//URL.
        String endPointUrl = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "list_picture.php");
		//デバイスID.
        String hpmDevId = HpmContext.getInstance().getHpmDeviceId();
		//セッショントークン.
        String sessToken = HpmContext.getInstance().getSessionToken();
		//プロフィール画像(自由)タイプ.
        String picType = String.valueOf(PictureType.PICTURETYPE_PROFILE_FREE.getType());
		// The profile and album requests send the same context, seq id and size strings and differ
		// only in picture type.
		String context = "0";
		//位置情報.
		String locationStr = HpmContext.getInstance().getLocationConvertString();
		String seqId  = "0";
		String size = "16"; 

		Call<String> call = requestInerface.list_picture(endPointUrl, hpmDevId, sessToken, picType, context, locationStr, seqId, size);
		call.enqueue(new APIEvent<ListPictureResponse>() {
			@Override
			public void onSuccess(ListPictureResponse resModel) {
				isRequestingProfile_ = false;
				listPictureProfileSuccess(resModel);
			}
			@Override
			public void onFailure(BaseModel errResModel) {
				isRequestingProfile_ = false;
				listPictureProfileAbort(errResModel);
			}
		});
	}

	private void listPictureAlbumSuccess(ListPictureResponse resModel) {
		isRequestingAlbum_ = false;
		// A null list or an all_count of 0 shows the none text and hides the album frame.
		// Otherwise the count text is all_count followed by the unit string; an all_count of 7,
		// for example, gives "7" then the unit.
		if((resModel.picture_list == null) || (resModel.all_count == 0)) {
			tvPictAlbumNone_.setVisibility(View.VISIBLE);
			framePictAlbumExists_.setVisibility(View.GONE);
		} else {
			tvPictAlbumNone_.setVisibility(View.GONE);
			framePictAlbumExists_.setVisibility(View.VISIBLE);

			//写真枚数セット
			tvPictAlbumCount_.setText(String.valueOf(resModel.all_count) + HpmContext.getInstance().getResources().getString(R.string.unit_thumbnail));
			LogUtils.v("Mylog","★★★★★★★★★★★★★★★★★★"+ this.getClass().getSimpleName() + ":_resultModel.getArrayListPicture().size()@:" + resModel.picture_list.size());
			//先頭1枚を取得.
			albumFirstPictId_ = resModel.picture_list.get(0).getPicture_id();
			String thumbUrl = resModel.picture_list.get(0).getThumbnail_url();
			String picType = String.valueOf(PictureType.PICTURETYPE_ALBUM_IMAGE.getType());
			//画像ダウンロード先のURL＆保存位置を指定して画像ダウンロード
			int taskId = HpmContext.getInstance().getImageDownLoadTaskId(this.getFragmentName());
			downLoadBmp(thumbUrl, albumFirstPictId_, picType, taskId);
		}
	}
	/**
	 * Closes no loader, because the album request never shows one.
	 */
	private void listPictureAlbumAbort(BaseModel errResModel) {
		isRequestingAlbum_ = false;
        super.showSimpleErrorDialog(errResModel);
	}

    //自身アルバム画像取得リクエスト.
	private void callRequestListPictureAlbum() {
		// Same duplicate guard as the profile request but with its own flag, so a profile request
		// and an album request can be pending together.
		if (isRequestingAlbum_) {
			LogUtils.i("Mylog",this.getClass().getSimpleName() + ":callRequestListPictureAlbum@呼ばれたけど処理中なのでやらん");
			return;
		}
		isRequestingAlbum_ = true;
		API.Request requestInerface = Requestor.getInstance();
		//URL.
        String endPointUrl = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "list_picture.php");
		//デバイスID.
        String hpmDevId = HpmContext.getInstance().getHpmDeviceId();
		//セッショントークン.
        String sessToken = HpmContext.getInstance().getSessionToken();
		//アルバム画像タイプ.
        String picType = String.valueOf(PictureType.PICTURETYPE_ALBUM_IMAGE.getType());
		String context = "0";
		//位置情報.
		String locationStr = HpmContext.getInstance().getLocationConvertString();
		String seqId        = "0";
		String size         = "16";

		// No loader is shown for this request; its result only updates the album frame.
		Call<String> call = requestInerface.list_picture(endPointUrl, hpmDevId, sessToken, picType, context, locationStr, seqId, size);
		call.enqueue(new APIEvent<ListPictureResponse>() {
			@Override
			public void onSuccess(ListPictureResponse resModel) {
				listPictureAlbumSuccess(resModel);
			}
			@Override
			public void onFailure(BaseModel errResModel) {
				listPictureAlbumAbort(errResModel);
			}
		});
	}

}
