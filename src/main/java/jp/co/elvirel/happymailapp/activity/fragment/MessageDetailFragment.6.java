package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import java.util.ArrayList;
import java.util.List;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.CallPhoneActivity;
import jp.co.elvirel.happymailapp.activity.InvitePhoneActivity;
import jp.co.elvirel.happymailapp.activity.MessageDetailActivity;
import jp.co.elvirel.happymailapp.activity.MoviePreviewActivity;
import jp.co.elvirel.happymailapp.activity.PicturePreviewActivity;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.PrepareActionResponse;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.SoundRecCallBack;
import jp.co.elvirel.happymailapp.constants.MovieType;
import jp.co.elvirel.happymailapp.constants.PictureType;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.MonitoringEditText;
import jp.co.elvirel.happymailapp.customview.PressableImageButton;
import jp.co.elvirel.happymailapp.entity.MessageDetailEntity;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.utils.EmojiUtils;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;

public class MessageDetailFragment extends BaseFragment implements HpmContext.AvailablePointListener {
	private String messageSaved_;
	private String mySeqId_;
	private String toSeqId_;
	private boolean isPreparing_;
	private int selectStampNo_;
	private boolean isAttestationStatusOk_;

	private ConstraintLayout frameBottomBtn_;
	private RelativeLayout frameBottomMain_;
	private ImageButton btnSendMessage_;
	private ImageButton btnSendDummy_;
	private ImageButton btnFixedMsg_;
	private ImageButton btnAgeConfirm_;
	private TextView tvNotice_;
	private AppCompatTextView tvAgeAttention_;
	private PressableImageButton btnMessageSave_;
	private PressableImageButton btnMessageSave2_;
	private MonitoringEditText etSendText_ = null;
	private Boolean unidentifiedAgeFlg_;



	private List<MessageDetailEntity> arrayMessageDetail_;
	private List<Boolean> arrayMarkerPagerVals_ ;
	private int perPage_ ;
	private int pageCount_ ;
	private int offsetCount_ ;

	/**
	 * 初期化画面にする
	 */
	private void initSendForm() {
		isAttestationStatusOk_ = false;
		frameBottomMain_.setVisibility(View.GONE);
		tvNotice_.setVisibility(View.GONE);
		btnFixedMsg_.setVisibility(View.GONE);
		btnAgeConfirm_.setVisibility(View.GONE);
		tvAgeAttention_.setVisibility(View.GONE);
		frameBottomBtn_.setVisibility(View.GONE);
		btnSendMessage_.setVisibility(View.GONE);
		btnSendDummy_.setVisibility(View.GONE);
	}

	/**
	 * Switches the send form by the age attestation status
	 * @param ageAttestationStatus ageAttestationStatus
	 */
	private void switchSendForm(String ageAttestationStatus) {
		// Only statuses "1", "0" and "4" restore the draft text at the end; "3" also enables
		// sending but leaves the input untouched. A status matching no branch changes no view and
		// keeps the previous isAttestationStatusOk_.
		final String[] codes = {"1", "0", "4"};

		// The Taiwan build takes this branch whatever the status, so it always gets the full send
		// form.
		if (TextUtils.equals("1", ageAttestationStatus) || super.isTaiwanVerApp()) {
			isAttestationStatusOk_ = true;
			frameBottomMain_.setVisibility(View.VISIBLE);
			tvNotice_.setVisibility(View.GONE);
			tvAgeAttention_.setVisibility(View.GONE);
			frameBottomBtn_.setVisibility(View.GONE);
			btnFixedMsg_.setVisibility(View.GONE);
			btnAgeConfirm_.setVisibility(View.GONE);
			setSendDummyVisible(true);
		} else if (TextUtils.equals("0", ageAttestationStatus)) {
			isAttestationStatusOk_ = false;
			frameBottomMain_.setVisibility(View.VISIBLE);
			tvNotice_.setVisibility(View.GONE);
			tvAgeAttention_.setVisibility(View.VISIBLE);
			frameBottomBtn_.setVisibility(View.VISIBLE);
			btnSendMessage_.setVisibility(View.GONE);
			btnSendDummy_.setVisibility(View.GONE);
			btnFixedMsg_.setVisibility(View.GONE);
			btnAgeConfirm_.setVisibility(View.GONE);
		} else if (TextUtils.equals("2", ageAttestationStatus)) {
			frameBottomMain_.setVisibility(View.GONE);
			tvNotice_.setVisibility(View.VISIBLE);
			tvAgeAttention_.setVisibility(View.GONE);
			frameBottomBtn_.setVisibility(View.GONE);
			btnSendMessage_.setVisibility(View.GONE);
			btnSendDummy_.setVisibility(View.GONE);
			btnFixedMsg_.setVisibility(View.GONE);
			btnAgeConfirm_.setVisibility(View.VISIBLE);
		}else if (TextUtils.equals("3", ageAttestationStatus)) {
			isAttestationStatusOk_ = true;
			frameBottomMain_.setVisibility(View.VISIBLE);
			tvNotice_.setVisibility(View.VISIBLE);
			tvAgeAttention_.setVisibility(View.GONE);
			frameBottomBtn_.setVisibility(View.GONE);
			btnFixedMsg_.setVisibility(View.GONE);
			btnAgeConfirm_.setVisibility(View.GONE);
			setSendDummyVisible(true);
		}else if (TextUtils.equals("4", ageAttestationStatus)) {
			isAttestationStatusOk_ = true;
			frameBottomMain_.setVisibility(View.VISIBLE);
			tvNotice_.setVisibility(View.VISIBLE);
			tvAgeAttention_.setVisibility(View.GONE);
			frameBottomBtn_.setVisibility(View.GONE);
			btnFixedMsg_.setVisibility(View.GONE);
			btnAgeConfirm_.setVisibility(View.GONE);
			setSendDummyVisible(true);
		}else if (TextUtils.equals("5", ageAttestationStatus)) { // 年齢未確認
			frameBottomMain_.setVisibility(View.GONE);
			tvNotice_.setVisibility(View.VISIBLE);
			tvAgeAttention_.setVisibility(View.GONE);
			frameBottomBtn_.setVisibility(View.GONE);
			btnSendMessage_.setVisibility(View.GONE);
			btnSendDummy_.setVisibility(View.GONE);
			btnFixedMsg_.setVisibility(View.GONE);
			btnAgeConfirm_.setVisibility(View.VISIBLE);
			// Set here but never cleared in this method, so it stays true if the status later
			// changes.
			this.unidentifiedAgeFlg_ = true;
		}

		boolean isInCodes = false;
		for (int i = 0; i < codes.length; i++) {
			if (codes[i].equals(ageAttestationStatus)) {
				isInCodes = true;
				break;
			}
		}
		// Text already typed wins over the saved unsent message. Either one is unescaped once
		// before it is shown, so the saved draft is read only when the field is empty.
		if (isInCodes && etSendText_ != null) {
			String temp = etSendText_.getText().toString();
			if (!TextUtils.isEmpty(temp)) {
				temp = EmojiUtils.emojiUnescaper(temp);
				etSendText_.setText(temp);
			} else {
				temp = getUnSentMessage();
				if (!TextUtils.isEmpty(temp)) {
					temp = EmojiUtils.emojiUnescaper(temp);
					etSendText_.setText(temp);
				}
			}
		}
	}

	private void initLists() {
		arrayMarkerPagerVals_ = new ArrayList<Boolean>();
		arrayMessageDetail_ = new ArrayList<MessageDetailEntity>();
		pageCount_ = 0;
		offsetCount_ = 0;
		selectStampNo_ = -1;
		perPage_ = 10;
	}

	/**
	 * Unlike initLists, this keeps the existing message list unless a loading overlay is
	 * requested. A silent reload therefore appends to or reuses the current entries.
	 */
	private void initMessageParams(boolean isOpenLoadingOverlay) {
		pageCount_ = 0;
		offsetCount_ = 0;
		selectStampNo_ = -1;
		// selectStampNo_ of -1 means no stamp is selected.
		perPage_ = 10;//一度に取得するメッセージの件数

		if (isOpenLoadingOverlay) {
			arrayMessageDetail_ = new ArrayList<>();
		}
	}

	private void saveMessageSuccess() {
		super.closeLoading();

		String title = "";
		// The wording is picked before the toggle below, so it describes the action just
		// requested.
		String saveMsg = messageSaved_.equals("0") ? HpmContext.getInstance().getResources().getString(R.string.string_complete_save_1) : HpmContext.getInstance().getResources().getString(R.string.string_complete_unlock_1);
		showSimpleDialog(title, saveMsg, new CommonDialogCallBack()
		{
			public void onResultCallBack(int clickButton)
			{
				Drawable drawable;
				if (messageSaved_.equals("0")) {
					messageSaved_ = "1";
					drawable = HpmContext.getInstance().getResources().getDrawable(R.drawable.message_save_unlock_btn);
					btnMessageSave_.setImageDrawable(drawable);
					btnMessageSave2_.setImageDrawable(drawable);
				} else {
					messageSaved_ = "0";
					drawable = HpmContext.getInstance().getResources().getDrawable(R.drawable.message_save_btn);
					btnMessageSave_.setImageDrawable(drawable);
					btnMessageSave2_.setImageDrawable(drawable);
				}
				// The guard is released only after the user closes the dialog, so no other save or
				// prepare request can start while it is showing.
				isPreparing_ = false;
			}
		});
	}

	/**
	 * This path must reset the flag itself, because the success path resets it only inside the
	 * dialog callback.
	 */
	private void saveMessageAbort(BaseModel bm) {
		super.closeLoading();
		isPreparing_ = false;
		super.showSimpleErrorDialog(bm);
	}

	/**
	 * 保存解除要求
	 */
	private void callRequestSaveMessage() {
		// isPreparing_ is shared by the save, sound, photo and movie requests, so only one of them
		// can be in flight at a time. Every success and abort path must reset it, or all of these
		// actions stay blocked.
		if (isPreparing_) {
			return;
		}
		isPreparing_ = true;

		// The request asks for the opposite of the current state: "0" sends action "1", and
		// anything else sends "0". messageSaved_ must not be null here.
		final String action = (messageSaved_.equals("0")) ? "1" : "0";
		Requestor.getInstance().message_save(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "message_save.php"),
				HpmContext.getInstance().getHpmDeviceId(),
				HpmContext.getSessionToken(),
				HpmContext.getInstance().getLocationConvertString(),
				mySeqId_,
				toSeqId_,
				action
		).enqueue(new APIEvent<BaseModel>()
		{
			public void onSuccess(BaseModel response)
			{
				saveMessageSuccess();
			}

			public void onFailure(BaseModel error)
			{
				saveMessageAbort(error);
			}
		});
	}



	private void sendSoundPrepareSuccess(RequestResultModel result) {
		super.closeLoading();
		// The guard is cleared before the result check, so a rejected prepare still lets the user
		// try again.
		isPreparing_ = false;

		//共通準備判定
		if (super.checkPrepareOrActionResult(result)) {
			SoundRecCallBack soundRecCallBack = new SoundRecCallBack() {
				public void onResultCallBack(int clickButton, String recSound) {
					do {
						// NO
						if (clickButton == 2) {
							return;
						}

						// file upload
						callRequestUploadSound();
					} while (false);
				}
			};

			// Changes the mode first and then opens the recorder. The upload starts only from the
			// recorder callback, and only when it is not dismissed with button 2.
			this.changeMode(0);
			this.showSoundRecDialog(soundRecCallBack);
		}
	}

	private void sendSoundPrepareAbort(BaseModel bm) {
		super.closeLoading();
		isPreparing_ = false;
		super.showSimpleErrorDialog(bm);
	}

	private void callRequestSendSoundPrepare() {
		if (isPreparing_) {
			return;
		}
		isPreparing_ = true;
		super.showLoading();

		// Each prepare call differs only in this action type: 24 for sound, 8 for photo and 9 for
		// movie.
		final String actionType = String.valueOf(24); //act type
		Requestor.getInstance().prepare_action(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "prepare_action.php"),
				HpmContext.getInstance().getHpmDeviceId(),
				HpmContext.getSessionToken(),
				HpmContext.getInstance().getLocationConvertString(),
				actionType,
				toSeqId_,
				"",
				""
		).enqueue(new APIEvent<PrepareActionResponse>() {
			public void onSuccess(PrepareActionResponse response) {
				sendSoundPrepareSuccess(response.responseParse());
			}

			public void onFailure(BaseModel error) {
				sendSoundPrepareAbort(error);
			}
		});
	}



	private void sendPhotoPrepareSuccess(RequestResultModel result, final boolean isCamera) {
		super.closeLoading();
		isPreparing_ = false;

		//共通準備判定
		if (super.checkPrepareOrActionResult(result)) {
			// Which picker opens is carried from the request through the callback, because the
			// prepare step itself does not depend on it.
			if (isCamera) {
				callCameraPhoto();
			} else {
				callGalleryPhoto();
			}
		}
	}

	private void sendPhotoPrepareAbort(BaseModel bm) {
		super.closeLoading();
		isPreparing_ = false;
		super.showSimpleErrorDialog(bm);
	}

	private void callRequestSendPhotoPrepare(final boolean isCamera) {
		if (isPreparing_) {
			return;
		}
		isPreparing_ = true;
		super.showLoading();

		final String actionType = String.valueOf(8); //act type
		Requestor.getInstance().prepare_action(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "prepare_action.php"),
				HpmContext.getInstance().getHpmDeviceId(),
				HpmContext.getSessionToken(),
				HpmContext.getInstance().getLocationConvertString(),
				actionType,
				toSeqId_,
				"",
				""
		).enqueue(new APIEvent<PrepareActionResponse>() {
			public void onSuccess(PrepareActionResponse response) {
				sendPhotoPrepareSuccess(response.responseParse(), isCamera);
			}

			public void onFailure(BaseModel error) {
				sendPhotoPrepareAbort(error);
			}
		});
	}

	private void sendMoviePrepareSuccess(RequestResultModel result, final boolean isCamera) {
		super.closeLoading();
		isPreparing_ = false;

		//共通準備判定
		if (super.checkPrepareOrActionResult(result)) {
			if (isCamera) {
				callCameraMovie();
			} else {
				callGalleryMovie();
			}
		}
	}

	private void sendMoviePrepareAbort(BaseModel bm) {
		super.closeLoading();
		isPreparing_ = false;
		super.showSimpleErrorDialog(bm);
	}

	private void callRequestSendMoviePrepare(final boolean isCamera) {
		if (isPreparing_) {
			return;
		}
		isPreparing_ = true;
		super.showLoading();

		final String actionType = String.valueOf(9); //act type
		Requestor.getInstance().prepare_action(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "prepare_action.php"),
				HpmContext.getInstance().getHpmDeviceId(),
				HpmContext.getSessionToken(),
				HpmContext.getInstance().getLocationConvertString(),
				actionType,
				toSeqId_,
				"",
				""
		).enqueue(new APIEvent<PrepareActionResponse>() {
			public void onSuccess(PrepareActionResponse response) {
				sendMoviePrepareSuccess(response.responseParse(), isCamera);
			}

			public void onFailure(BaseModel error) {
				sendMoviePrepareAbort(error);
			}
		});
	}



	private void onMapSendLocationResult(Bundle bundle) {

		do {
			// イベント処理判定
			if (bundle.getBoolean("need_update")) {
				this.changeMode(0);
				int type = 0;
				reloadMessageList(type);
			}
		} while (false);
	}

	private void gotoPicturePreviewActivity(final String pictureId, final String fromSeqId, final String targetPicturePath) {
		Intent intent = new Intent(HpmContext.getInstance(), PicturePreviewActivity.class);
		intent.putExtra("header_title", "");
		intent.putExtra("header_title", "");

		intent.putExtra("member_seq_id", fromSeqId);
		intent.putExtra("picture_id", pictureId);
		intent.putExtra("picture_url", targetPicturePath);
		intent.putExtra("picture_type", String.valueOf(PictureType.PICTURETYPE_PRIVATE_IMAGE.getType()));
		intent.putExtra("from_message", true);

		// Request code 513 is shared by both picture preview overloads, so the result cannot tell
		// which one opened it.
		super.callStartActivitySlideInTransition(intent, 513);
	}

	/**
	 * Same as the overload above but with no picture URL, so the preview screen gets only the id.
	 */
	private void gotoPicturePreviewActivity(final String pictureId, final String fromSeqId) {
		Intent intent = new Intent(HpmContext.getInstance(), PicturePreviewActivity.class);
		intent.putExtra("header_title", "");
		intent.putExtra("header_title", "");

		intent.putExtra("member_seq_id", fromSeqId);
		intent.putExtra("picture_id", pictureId);
		intent.putExtra("picture_type", String.valueOf(PictureType.PICTURETYPE_PRIVATE_IMAGE.getType()));
		intent.putExtra("from_message", true);

		super.callStartActivitySlideInTransition(intent, 513);
	}

	private void gotoMoviePreviewActivity(final String movieId, final String fromSeqId, final String targetMoviePath) {
		Intent intent = new Intent(HpmContext.getInstance(), MoviePreviewActivity.class);
		intent.putExtra("header_title", HpmContext.getInstance().getResources().getString(R.string.string_preview));
		intent.putExtra("member_seq_id", fromSeqId);
		intent.putExtra("movie_id", movieId);
		intent.putExtra("movie_url", targetMoviePath);
		intent.putExtra("movie_type", String.valueOf(MovieType.MOVIETYPE_PRIVATE.getType()));
		intent.putExtra("from_message", true);

		// Both movie preview overloads use 533, while the send preview uses 536, so results for
		// viewing and sending stay apart.
		super.callStartActivitySlideInTransition(intent, 533);
	}

	private void gotoMoviePreviewActivity(final String movieId, final String fromSeqId) {
		Intent intent = new Intent(HpmContext.getInstance(), MoviePreviewActivity.class);
		intent.putExtra("header_title", HpmContext.getInstance().getResources().getString(R.string.string_preview));
		intent.putExtra("member_seq_id", fromSeqId);
		intent.putExtra("movie_id", movieId);
		intent.putExtra("movie_type", String.valueOf(MovieType.MOVIETYPE_PRIVATE.getType()));
		intent.putExtra("from_message", true);

		super.callStartActivitySlideInTransition(intent, 533);
	}

	private void gotoMoviePreviewActivityForSend(final String path, final boolean isCamera) {
		Intent intent = new Intent(HpmContext.getInstance(), MoviePreviewActivity.class);
		intent.putExtra("header_title", HpmContext.getInstance().getResources().getString(R.string.string_preview));
		intent.putExtra("from_movie_album_for_send", true);
		intent.putExtra("from_message", true);
		intent.putExtra("movie_url", path);

		ActivityResultCallBack callback = new ActivityResultCallBack() {
			public void onResultCallBack(Bundle bundle) {
				resultCallbackMoviePreview(bundle, path, isCamera);
			}
		};

		// コールバック登録
		FragmentActivity act = getActivity();
		// The callback is registered before the activity starts, so it is in place when the result
		// arrives. Under any other host activity it is never registered and the preview result is
		// dropped.
		if (act instanceof MessageDetailActivity) {
			((MessageDetailActivity)act).setMoviePreviewCallback(callback);
		}
		super.callStartActivitySlideInTransition(intent, 536);
	}

	private void resultCallbackMoviePreview(final Bundle b, final String path, final boolean isCamera) {
		do {
			// A missing key counts as false, so the movie is uploaded only when the preview
			// explicitly confirms sending.
			if (b.getBoolean("is_send_ok", false)) {
				callRequestUploadMovie(path, isCamera);
			}
		} while (false);
	}

	private void gotoCallPhoneActivity() {
		Intent intent = new Intent(HpmContext.getInstance(), CallPhoneActivity.class);
		intent.putExtra("to_seq_id", toSeqId_);
		intent.putExtra("my_seq_id", mySeqId_);
		// The phone screens use 4000 and 4001, kept separate from the preview request codes.
		super.callStartActivitySlideInTransition(intent, 4000);
	}

	private void gotoInvitePhoneActivity(final String my_seq_id, final String to_seq_id) {
		Intent intent = new Intent(HpmContext.getInstance(), InvitePhoneActivity.class);
		intent.putExtra("my_seq_id", my_seq_id);
		intent.putExtra("to_seq_id", to_seq_id);

		ActivityResultCallBack callback = new ActivityResultCallBack() {
			public void onResultCallBack(Bundle bundle) {
				resultCallbackInvitePhone(bundle);
			}
		};

		// コールバック登録
		FragmentActivity act = getActivity();
		// As with the movie preview, the invite result reaches resultCallbackInvitePhone only when
		// the host is MessageDetailActivity.
		if (act instanceof MessageDetailActivity) {
			((MessageDetailActivity)act).setInvitePhoneCallback(callback);
		}
		super.callStartActivitySlideInTransition(intent, 4001);
	}

}
