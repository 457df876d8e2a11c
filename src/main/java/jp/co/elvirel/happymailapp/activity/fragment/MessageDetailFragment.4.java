package jp.co.elvirel.happymailapp.activity.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import androidx.fragment.app.FragmentActivity;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.GetPictureUrlResponse;
import jp.co.elvirel.happymailapp.api.response.PrepareActionResponse;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.constants.PictureType;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.MessageDetailEntity;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.src.message.SendMessageTempleteData;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * [画面] メッセージ詳細画面
 */
@SuppressWarnings("ConstantConditions")
public class MessageDetailFragment extends BaseFragment implements HpmContext.AvailablePointListener {

	private LinearLayout frameSendText_;
	private LinearLayout frameStamp_;
	private LinearLayout frameMenu_;
	private LinearLayout frameTemplate_;

	/**
	 * Set while a prepare_action chain is in flight. Each callRequest...Prepare returns at once
	 * while it is set, so taps during a request are ignored; the ending callbacks clear it.
	 */
	private boolean isPreparing_;

	private int nowMode_;
	private boolean isModeChanging_;
	private int inDuration_;
	private int outDuration_;
	/**
	 * Camera and gallery status are 0 once the picker is launched and 1 after it returns a file
	 * path.
	 */
	private int mCameraStatus_;
	private int mGalleryStatus_;
	private String toSeqId_;
	private String mySeqId_;

	private String billBoardId_;
	private ListAdapter listAdapter_;

	private void callRequestPreviewSoundPrepare(final String soundId) {

		if (isPreparing_) { return; }
		isPreparing_ = true;
		super.showLoading();

		Requestor.getInstance().prepare_action(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "prepare_action.php"),
				HpmContext.getInstance().getHpmDeviceId(),
				HpmContext.getSessionToken(),
				HpmContext.getInstance().getLocationConvertString(),
				String.valueOf(23),
				toSeqId_,
				soundId,
				"").enqueue(new APIEvent<PrepareActionResponse>() {
			@Override
			public void onSuccess(PrepareActionResponse response) {
				previewSoundPrepareSuccess(response.responseParse(), soundId);
			}

			@Override
			public void onFailure(BaseModel error) {
				previewSoundPrepareAbort(error);
			}
		});
	}

	/**
	 * On success the loading view and isPreparing_ stay up through get_picture_url, whose
	 * callbacks clear them.
	 */
	private void previewPicturePrepareSuccess(RequestResultModel model,final MessageDetailEntity item,final int position) {
		if (super.checkPrepareOrActionResult(model)) {
			callRequestGetPictureUrl(item,position);
		} else {
			super.closeLoading();
			isPreparing_ = false;
		}
	}

	private void callRequestGetPictureUrl(final MessageDetailEntity item,final int position) {
		Requestor.getInstance().get_picture_url(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_picture_url.php"),
				HpmContext.getInstance().getHpmDeviceId(),
				HpmContext.getSessionToken(),
				toSeqId_,
				String.valueOf(PictureType.PICTURETYPE_PRIVATE_IMAGE.getType()),
				item.getattached_photo(),
				HpmContext.getInstance().getLocationConvertString()
		).enqueue(new APIEvent<GetPictureUrlResponse>() {
			@Override
			public GetPictureUrlResponse doAsyncBeforeCallback() {
				response.getPictureSuccessWork(HpmContext.getInstance());
				return response;
			}

			@Override
			public void onSuccess(GetPictureUrlResponse response) {
				closeLoading();
				isPreparing_ = false;
				getPictureSuccess(item, response.picture_url,position);
			}

			@Override
			public void onFailure(BaseModel error) {
				closeLoading();
				isPreparing_ = false;
				getPictureAbort(error);
			}
		});
	}

	/**
	 * The URL fills the thumbnail only when it is empty. The row is refreshed only if position is
	 * still inside the adapter, since the list may have changed while the request ran.
	 */
	private void getPictureSuccess(final MessageDetailEntity item, final String url,final int position) {
		super.closeLoading();
		isPreparing_ = false;
		if(TextUtils.isEmpty(item.getattached_thumbnail())){
			item.setattached_thumbnail(url);
			if(listAdapter_.getItemCount() > position){
				listAdapter_.notifyItemChanged(position);
			}
		}
		gotoPicturePreviewActivity(item.getattached_photo(), toSeqId_, url);
	}

	private void getPictureAbort(final BaseModel error) {
		super.closeLoading();
		isPreparing_ = false;
		super.showSimpleErrorDialog(error);
	}

	private void callRequestPreviewPicturePrepare(final MessageDetailEntity item,final int position) {

		if (isPreparing_) { return; }
		isPreparing_ = true;
		super.showLoading();

		Requestor.getInstance().prepare_action(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "prepare_action.php"),
				HpmContext.getInstance().getHpmDeviceId(),
				HpmContext.getSessionToken(),
				HpmContext.getInstance().getLocationConvertString(),

				String.valueOf(21),
				toSeqId_,
				item.getattached_photo(),
				"").enqueue(new APIEvent<PrepareActionResponse>() {
			@Override
			public void onSuccess(PrepareActionResponse response) {
				previewPicturePrepareSuccess(response.responseParse(),item,position);
			}

			@Override
			public void onFailure(BaseModel error) {
				previewPicturePrepareAbort(error);
			}
		});
	}

	private void previewPicturePrepareAbort(final BaseModel error) {
		super.closeLoading();
		isPreparing_ = false;
		super.showSimpleErrorDialog(error);
	}

	private void sendMessagePrepareSuccess(final String sendMsg, final String sendStamp, final boolean withTail, final String actionCode, final int subjectCodeAction, final SendMessageTempleteData templete) {

		super.closeLoading();
		// Action code 30 opens template mode instead of sending. It clears isPreparing_ here
		// because no further request follows.
		if (actionCode.equals(String.valueOf(30))) {
			changeMode(3);
			isPreparing_ = false;
		} else {
			// Subject codes 1 and 2 go out as a first message, 3 goes out with the chosen
			// template, and others go out as a plain message. A non-empty billBoardId_ is passed
			// as a flag.
			switch (subjectCodeAction) {
				case 1:
				case 2: {
					callRequestSendFirstMessage(sendMsg, sendStamp, withTail, !TextUtils.isEmpty(billBoardId_), false, subjectCodeAction);
					break;
				}
				case 3: {
					callRequestSendMessage(sendMsg, sendStamp, withTail, !TextUtils.isEmpty(billBoardId_), false, templete);
					break;
				}
				default: {
					callRequestSendMessage(sendMsg, sendStamp, withTail, !TextUtils.isEmpty(billBoardId_), false);
					break;
				}
			}
			// Input returns to send-text mode once the send request has been started.
			changeMode(0);
		}
	}

	private void sendMessagePrepareAbort(final BaseModel error, final int subjectCodeAction) {
		isPreparing_ = false;
		super.closeLoading();
		super.showSimpleErrorDialog(error, new CommonDialogCallBack() {
			@Override
			public void onResultCallBack(int result) {
				// Subject codes 1 and 2 reopen the template input dialog once the error dialog
				// closes.
				switch (subjectCodeAction) {
					case 1:
					case 2: {
						showTemplateInputDialog();
						break;
					}
				}
			}
		});
	}

	private void callRequestSendMessagePrepare(final String msg, final String stamp, final boolean withTail, final String actionCode, final int requestType, final SendMessageTempleteData templete) {

		if (isPreparing_) { return; }
		isPreparing_ = true;
		super.showLoading();

		Requestor.getInstance().prepare_action(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "prepare_action.php"),
				HpmContext.getInstance().getHpmDeviceId(),
				HpmContext.getSessionToken(),
				HpmContext.getInstance().getLocationConvertString(),
				actionCode,
				toSeqId_,
				"",
				""
		).enqueue(new APIEvent<PrepareActionResponse>() {
			@Override
			public void onSuccess(PrepareActionResponse response) {
				sendMessagePrepareSuccess(msg, stamp, withTail, actionCode, requestType,templete);
			}

			@Override
			public void onFailure(BaseModel error) {
				sendMessagePrepareAbort(error, requestType);
			}
		});
	}

	private void browsProfPrepareSuccess(RequestResultModel model, final MessageDetailEntity item) {
		isPreparing_ = false;
		super.closeLoading();
		if (super.checkPrepareOrActionResult(model)) {
			gotoOtherProfileActivity(item, mySeqId_, toSeqId_);
		}
	}

	private void browsProfPrepareAbort(final BaseModel error) {
		isPreparing_ = false;
		super.closeLoading();
		super.showSimpleErrorDialog(error);
	}

	private void callRequestBrowsProfPrepare(final MessageDetailEntity item) {

		if (isPreparing_) { return; }
		isPreparing_ = true;
		super.showLoading();

		// The profile is prepared for the item's own to_member_seq_id rather than toSeqId_.
		Requestor.getInstance().prepare_action(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "prepare_action.php"),
				HpmContext.getInstance().getHpmDeviceId(),
				HpmContext.getSessionToken(),
				HpmContext.getInstance().getLocationConvertString(),
				String.valueOf(2),
				item.getto_member_seq_id(),
				"",
				""
		).enqueue(new APIEvent<PrepareActionResponse>() {
			@Override
			public void onSuccess(PrepareActionResponse response) {
				browsProfPrepareSuccess(response.responseParse(), item);
			}

			@Override
			public void onFailure(BaseModel error) {
				browsProfPrepareAbort(error);
			}
		});
	}

	private void callCameraPhoto() {
		setCameraStatus(0);
		FragmentActivity activity = getActivity();
		if (activity instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) activity).callCameraPhoto(true);
		}
	}

	@Override
	public void onMediaCameraPhotoCallback(final String filePath) {
		setCameraStatus(1);
		callRequestUploadPicture(filePath, true);
	}

	private void callCameraMovie() {
		setCameraStatus(0);
		FragmentActivity activity = getActivity();
		if (activity instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) activity).callCameraMovie();
		}
	}

	@Override
	public void onMediaCameraMovieCallback(final String filePath) {
		setCameraStatus(1);
		gotoMoviePreviewActivityForSend(filePath, true);
	}

	private void callGalleryPhoto() {
		setGalleryStatus(0);
		FragmentActivity activity = getActivity();
		if (activity instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) activity).callGalleryPhoto(true);
		}
	}

	@Override
	public void onMediaGalleyPhotoCallback(final String filePath) {
		setGalleryStatus(1);
		callRequestUploadPicture(filePath, false);
	}

	private void callGalleryMovie() {
		setGalleryStatus(0);
		FragmentActivity activity = getActivity();
		if (activity instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) activity).callGalleryMovie();
		}
	}

	@Override
	public void onMediaGalleyMovieCallback(final String filePath) {
		setGalleryStatus(1);
		gotoMoviePreviewActivityForSend(filePath, false);
	}

	private void setCameraStatus(final int status) {
		mCameraStatus_ = status;
	}

	private int getCameraStatus() {
		return mCameraStatus_;
	}

	private void setGalleryStatus(final int status) {
		mGalleryStatus_ = status;
	}

	private int getGalleryStatus() {
		return mGalleryStatus_;
	}

	private void onClickCommonRightBtn() {
		reloadMessageList(0);
	}

	// 0: send text, 1: stamp, 2: menu, 3: template
	private LinearLayout getFrame(final int mode) {
		// Any other mode gives null.
		return (mode == 0) ? frameSendText_ :
				(mode == 1) ? frameStamp_ :
						(mode == 2) ? frameMenu_ :
								(mode == 3) ? frameTemplate_ : null;
	}

	/**
	 * Requests that match the current mode, or that arrive while a transition runs, are dropped
	 * rather than queued. The moves 0 to 1 and 1 to 0 set nowMode_ at once; the other moves set it
	 * when their slide-in finishes.
	 */
	private void changeMode(final int mode) {

		if (mode == nowMode_ || isModeChanging_) { return; }
		isModeChanging_ = true;
		hideKeyBoard();
		if (nowMode_ == 0) {
			if (mode == 2) {
				animationFrameOutIn(nowMode_, mode);
			} else if (mode == 1) {
				// The stamp frame is shown before the send-text frame slides up.
				getFrame(1).setVisibility(View.VISIBLE);
				animationFrameIn(0);
				nowMode_ = 1;
			}
		} else if (nowMode_ == 1) {
			if (mode == 2) {
				// Leaving stamp mode for the menu slides out frame 0, the frame stamp mode shows,
				// and the stamp frame is hidden after it.
				animationFrameOutIn(0, mode);
			} else if (mode == 0) {
				animationFrameOut(nowMode_);
				nowMode_ = mode;
			}
		} else if (nowMode_ == 3) {
			animationFrameOutIn(3, mode);
		} else if (nowMode_ == 2) {
			if (mode == 3) {
				animationFrameOutIn(nowMode_, mode);
			} else if (mode == 1) {
				// Stamp mode needs its own frame visible, because animationFrameOutIn slides in
				// frame 0 for it.
				getFrame(1).setVisibility(View.VISIBLE);
				animationFrameOutIn(2, 1);
			} else {
				animationFrameOutIn(2, 0);
			}
		}
	}

	/**
	 * Slides the frame up from one full height below its place over 300 ms. The mode must be 0 to
	 * 3, since getFrame returns null otherwise.
	 */
	private boolean animationFrameIn(final int mode) {

		final LinearLayout targetFrame = getFrame(mode);

		inDuration_ = 300;

		isModeChanging_ = true;
		targetFrame.setVisibility(View.VISIBLE);
		TranslateAnimation animIn = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animIn.setDuration(inDuration_);
		animIn.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				isModeChanging_ = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		targetFrame.startAnimation(animIn);
		return true;
	}

	/**
	 * Used for stamp to send text. The send-text frame, not preFrame, slides down by 0.8 of its
	 * height, and preFrame is hidden only when that ends. Without fill-after, the send-text frame
	 * returns to its place once the animation finishes.
	 */
	private boolean animationFrameOut(final int mode) {

		final LinearLayout preFrame = getFrame(mode);
		final LinearLayout nextFrame = getFrame(0);
		// Only preFrame is checked, since nextFrame is always frame 0.
		if (preFrame == null) {
			return false;
		}

		outDuration_ = 300;

		isModeChanging_ = true;
		TranslateAnimation animOut = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.8f);
		animOut.setDuration(outDuration_);
		animOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				isModeChanging_ = false;
				preFrame.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		nextFrame.startAnimation(animOut);
		return true;
	}

	/**
	 * Swaps the input area: mode_out's frame slides down out of view, then the frame for mode_in
	 * slides up in. nowMode_ changes only when the slide-in ends, so isModeChanging_ stays set
	 * across both animations and changeMode ignores calls made in between.
	 */
	private boolean animationFrameOutIn(final int mode_out, final int mode_in) {

		// the stamp mode slides in the send text frame
		final int mode = mode_in == 1 ? 0 : mode_in;

		final LinearLayout preFrame = getFrame(mode_out);
		final LinearLayout nextFrame = getFrame(mode);
		final LinearLayout stampFrame = getFrame(1);

		if (preFrame == null || nextFrame == null) {
			LogUtils.i("Mylog", getClass().getSimpleName() + ":animationFrameOutIn" + "_@" + "どっちかがない");
			return false;
		}

		// Entering stamp mode or leaving send-text mode gives a 100 ms slide-out, otherwise 300
		// ms. Entering send-text mode gives a 100 ms slide-in, otherwise 300 ms. For example, menu
		// to send text is 300 ms out then 100 ms in, and send text to menu is 100 ms out then 300
		// ms in.
		if (mode_in == 1) {
			outDuration_ = 100;
		} else {
			outDuration_ = mode_out == 0 ? 100 : 300;
		}
		inDuration_ = mode_in == 0 ? 100 : 300;

		isModeChanging_ = true;
		TranslateAnimation animOut = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		animOut.setDuration(outDuration_);
		animOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				preFrame.setVisibility(View.GONE);
				// Bringing in the menu from any frame but stamp also hides the stamp frame, which
				// stays visible while stamp mode shows frame 0.
				if (mode_in == 2 && mode_out != 1) {
					stampFrame.setVisibility(View.GONE);
				}
				// Posting defers the slide-in to a later pass of the UI thread, after the outgoing
				// frame has been set to GONE.
				nextFrame.post(new Runnable() {
					@Override
					public void run() {
						nextFrame.setVisibility(View.VISIBLE);
						TranslateAnimation animIn = new TranslateAnimation(
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, 1.0f,
								Animation.RELATIVE_TO_SELF, 0.0f);
						animIn.setDuration(inDuration_);
						animIn.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								nowMode_ = mode_in;
								isModeChanging_ = false;
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}
						});
						nextFrame.startAnimation(animIn);
					}
				});
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		preFrame.startAnimation(animOut);
		return true;
	}
}
