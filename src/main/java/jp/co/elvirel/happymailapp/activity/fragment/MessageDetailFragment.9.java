package jp.co.elvirel.happymailapp.activity.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.viewpager.widget.PagerAdapter;
import java.util.Iterator;
import java.util.List;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.GetFixwordResponse;
import jp.co.elvirel.happymailapp.api.response.GetSoundUrlResponse;
import jp.co.elvirel.happymailapp.api.response.MessageDetailResponse;
import jp.co.elvirel.happymailapp.api.response.SendMessageResponse;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.constants.SoundType;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.MonitoringEditText;
import jp.co.elvirel.happymailapp.data.local.UnSentData;
import jp.co.elvirel.happymailapp.data.local.UnSentDataFile;
import jp.co.elvirel.happymailapp.entity.AgeVerificationEntity;
import jp.co.elvirel.happymailapp.entity.MessageDetailEntity;
import jp.co.elvirel.happymailapp.entity.PictureEntity;
import jp.co.elvirel.happymailapp.entity.UnSentDataEntity;
import jp.co.elvirel.happymailapp.model.UnSentDataInfo;
import jp.co.elvirel.happymailapp.src.message.SendMessageTempleteData;
import jp.co.elvirel.happymailapp.utils.EmojiUtils;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.JsonUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

/**
 * Message detail screen: it sends text, stamp and template messages, keeps one unsent draft per
 * partner, and shows the available point count through AvailablePointListener.
 */
public class MessageDetailFragment extends BaseFragment implements HpmContext.AvailablePointListener {

	private ImageButton btnSendAdultDummy_;
	private ImageButton btnSendAdultMessage_;
	private AgeVerificationEntity mAgeVerificationResultModel_1;
	private AgeVerificationEntity mAgeVerificationResultModel_2;
	private UnSentData mUnSentData_;
	private UnSentDataFile mUnSentDataFile_;
	private UnSentDataEntity mUnSentDataEntity_;
	private boolean mIsUsedFixedSentence;

	private TextView pointView_;

	private String billBoardId_;
	private String from_page_;

	private ImageButton btnSendMessage_ = null;
	private ImageButton btnSendDummy_ = null;
	private MonitoringEditText etSendText_ = null;
	private String mTmplateBody;

	private List<PictureEntity> arrayStampEntitys_;
	private PagerAdapter stampPageAdapter_ = null;
	private boolean isAttestationStatusOk_;
	/**
	 * Sent as "1" or "0" and reset to false after every send result.
	 */
	private Boolean messagePasteFlg_;
	private boolean isSendRequesting_;
	private boolean isModeChanging_;
	private boolean isPreparing_;
	private boolean checkAgeVerificationFlg;
	/**
	 * -1 means no stamp is selected.
	 */
	private int selectStampNo_;
	private String mySeqId_;
	private String toSeqId_;
	private String fixwordNo_;
	/**
	 * Sent as a string and reset to "0" after every send result.
	 */
	private String mPasteCount_;

	private void getFixWordAbort(BaseModel response) {
		// A failure is only logged: no dialog is shown and the loading state is left unchanged.
		LogUtils.e("Mylog", "\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605" + this.getClass().getSimpleName() + ":_getFixWordAbort@" + response.error_msg);
	}

	/**
	 * 定形文取得リクエストを送信する。
	 */
	private void callRequestGetFixWord() {
		String url = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_fixword.php");

		Requestor.getInstance().get_fixword(
				url,
				HpmContext.getInstance().getHpmDeviceId(),
				HpmContext.getInstance().getSessionToken(),
				toSeqId_)
				.enqueue(new APIEvent<GetFixwordResponse>() {
					@Override
					public void onSuccess(GetFixwordResponse response) {
						getFixWordSuccess(response);
					}

					@Override
					public void onFailure(BaseModel response) {
						getFixWordAbort(response);
					}
				});
	}

	/**
	 * メッセージ送信リクエストが成功した場合に呼び出される関数です。
	 */
	private void sendMessageSuccess() {
		// The paste flag and count go back to "not pasted" here, so the next message does not
		// report this paste.
		etSendText_.setText("");
		isPreparing_ = false;
		isSendRequesting_ = false;
		messagePasteFlg_ = false;
		mPasteCount_ = "0";
		reloadMessageList(0);
	}

	private void sendMessageAbort(BaseModel response) {
		super.closeLoading();
		isSendRequesting_ = false;
		isPreparing_ = false;
		messagePasteFlg_ = false;
		mPasteCount_ = "0";
		super.showSimpleErrorDialog(response);
	}

	/**
	 * メッセージ送信リクエストを送信する。（default)
	 *
	 * @param msg, stamp, isTemplate
	 */
	private void callRequestSendMessage(String msg, String stamp, boolean isTemplate) {
		// Defaults: not a billboard reply, no fixword, save flag 0 and an empty post id.
		callRequestSendMessage(msg, stamp, isTemplate, false, false);
	}

	/**
	 * メッセージを送信リクエストを送信する。
	 *
	 * @param msg, stamp, isTemplate, isBillBoard, isWithFixword
	 */
	private void callRequestSendMessage(String msg, String stamp, boolean isTemplate, boolean isBillBoard, boolean isWithFixword) {
		callRequestSendMessage(msg, stamp, isTemplate, isBillBoard, isWithFixword, new SendMessageTempleteData(0, ""));
	}

	/**
	 * メッセージを送信リクエストを送信する。
	 *
	 * @param msg, stamp, isTemplate, isBillBoard, isWithFixword, sendMessageTempleteData
	 */
	private void callRequestSendMessage(String msg, String stamp,
	                                    boolean isTemplate, boolean isBillBoard,
	                                    boolean isWithFixword,
	                                    SendMessageTempleteData sendMessageTempleteData) {

		// Nothing to send, or a send is already in progress
		if (isSendRequesting_ || (msg.equals("") && stamp.equals(""))) {
			// Cleared on the early return as well, so the preparing state never stays set when
			// nothing is sent.
			isPreparing_ = false;
			return;
		}

		ReproUtils.trackEvent("message_detail_send");
		changeMode(0);
		selectStampNo_ = -1;
		if (stampPageAdapter_ != null) {
			stampPageAdapter_.notifyDataSetChanged();
		}
		// Set before the request is queued and cleared by both the success and the abort path, so
		// a second send while one is in flight is dropped by the check above.
		isSendRequesting_ = true;
		// The draft for this partner is deleted when the request starts, so it is gone even if the
		// send then fails.
		removeUnSentData(mUnSentDataEntity_);
		MessageDetailEntity messageDetailEntity = new MessageDetailEntity();
		messageDetailEntity.setfrom_member_seq_id(mySeqId_);
		messageDetailEntity.setto_member_seq_id(toSeqId_);
		if (isBillBoard) {
			messageDetailEntity.setbillboard_id(billBoardId_);
		}
		messageDetailEntity.setattached_photo("");
		messageDetailEntity.setattached_movie("");
		messageDetailEntity.setattached_stamp(stamp);
		messageDetailEntity.setattached_location("");
		messageDetailEntity.setattached_sound("");

		if (isWithFixword) {
			messageDetailEntity.setfixword_no(fixwordNo_);
		}

		// A template sends its text both as the body and as the attached fixed phrase; a normal
		// message leaves the fixed phrase empty.
		if (isTemplate) {
			messageDetailEntity.setmessage_body(msg);
			messageDetailEntity.setattached_fixed_phrase(msg);
		} else {
			messageDetailEntity.setmessage_body(msg);
			messageDetailEntity.setattached_fixed_phrase("");
		}

		String url = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "send_message.php");
		Requestor.getInstance().send_message(
				url,
				HpmContext.getInstance().getHpmDeviceId(),
				HpmContext.getInstance().getSessionToken(),
				HpmContext.getInstance().getLocationConvertString(),
				JsonUtils.getSendMessageJson(messageDetailEntity, isBillBoard, isWithFixword).toString(),
				sendMessageTempleteData.getOriginalSaveFlag(),
				messagePasteFlg_ ? "1" : "0",
				mPasteCount_,
				sendMessageTempleteData.getPostId(),
				from_page_
		)
				.enqueue(new APIEvent<SendMessageResponse>() {
					@Override
					public SendMessageResponse doAsyncBeforeCallback() {
						// Hands the response to HpmContext before onSuccess runs, and returns the
						// same response to the callback.
						response.sendMessageSuccessWork(HpmContext.getInstance());
						return response;
					}

					@Override
					public void onSuccess(SendMessageResponse response) {
						sendMessageSuccess();
						// The fixed sentence counts as used whenever a post id was sent, on
						// success and on failure alike.
						if (!sendMessageTempleteData.getPostId().isEmpty()) {
							mIsUsedFixedSentence = true;
						}
					}

					@Override
					public void onFailure(BaseModel response) {
						sendMessageAbort(response);
						if (!sendMessageTempleteData.getPostId().isEmpty()) {
							mIsUsedFixedSentence = true;
						}
					}
				});

		// The loading indicator is shown only after the request has been queued; sendMessageAbort
		// closes it on failure.
		super.showLoading();
	}


	/**
	 * requestType 2 sends with original save flag 1, any other with 0.
	 */
	private void callRequestSendFirstMessage(String msg, String stamp, boolean isTemplate, boolean isBillBoard, boolean isWithFixword, int requestType) {
		if (requestType == 2) {
			callRequestSendMessage(msg, stamp, isTemplate, isBillBoard, isWithFixword, new SendMessageTempleteData(1, ""));
		} else {
			callRequestSendMessage(msg, stamp, isTemplate, isBillBoard, isWithFixword, new SendMessageTempleteData(0, ""));
		}
	}

	/**
	 * メッセージオプション削除リクエストを送信する。
	 *
	 * @param optionId
	 */
	private void callRequestDeleteMessageOption(final String optionId) {
		String url = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "delete_message_option.php");
		Requestor.getInstance().delete_message_option(
				url,
				HpmContext.getInstance().getHpmDeviceId(),
				HpmContext.getInstance().getSessionToken(),
				HpmContext.getInstance().getLocationConvertString(),
				optionId)
				.enqueue(new APIEvent<BaseModel>() {
					@Override
					public void onSuccess(BaseModel response) {
						getDeleteMessageOptionSuccess();
					}

					@Override
					public void onFailure(BaseModel response) {
						getDeleteMessageOptionAbort(response);
					}
				});
		super.showLoading();
	}

	private void getDeleteMessageOptionSuccess() {
		super.closeLoading();
		reloadMessageList(0);
	}

	private void getDeleteMessageOptionAbort(BaseModel response) {
		super.closeLoading();
		super.showSimpleErrorDialog(response);
	}

	/**
	 * 音声再生 申請リクエストを送信する。
	 *
	 * @param seqId
	 * @param soundId
	 */
	private void callRequestGetSound(String seqId, String soundId) {
		super.showLoading();

		String url = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_sound_url.php");
		Requestor.getInstance().get_sound_url(
				url,
				HpmContext.getInstance().getHpmDeviceId(),
				HpmContext.getInstance().getSessionToken(),
				soundId,
				String.valueOf(SoundType.SOUNDTYPE_PRIVATE.getType()),
				seqId,
				HpmContext.getInstance().getLocationConvertString(),
				"")
				.enqueue(new APIEvent<GetSoundUrlResponse>() {
					@Override
					public void onSuccess(GetSoundUrlResponse response) {
						HpmContext.getInstance().setAvailablePoint(response.available_point);
						getSoundSuccess(response);
					}

					@Override
					public void onFailure(BaseModel response) {
						getSoundAbort(response);
					}
				});
	}

	private void getSoundSuccess(GetSoundUrlResponse response) {
		super.closeLoading();
		super.showSoundPlayDialog(response.sound_url);
	}

	private void getSoundAbort(BaseModel response) {
		super.closeLoading();
		super.showSimpleErrorDialog(response);
	}

	/**
	 * Selects the given stamp, or deselects it when it is already selected.
	 *
	 * @param stampNo
	 */
	private void changeSelectStamp(int stampNo) {
		// Stamp taps are ignored while the mode is changing.
		if (isModeChanging_) {
			return;
		}

		if (selectStampNo_ == stampNo) {
			// deselect the stamp
			selectStampNo_ = -1;
			// After a stamp is deselected, the disabled button is shown only if the text field is
			// empty as well.
			if (etSendText_.getText().toString().equals("")) {
				// no text either: show the disabled send button
				setSendDummyVisible(true);
			}
		} else {
			// select the stamp
			selectStampNo_ = stampNo;
			// enable the send button
			setSendDummyVisible(false);
		}

		// redraw the stamp selection state
		stampPageAdapter_.notifyDataSetChanged();
	}

	/**
	 * Switches between the real send button and its disabled dummy, for the adult or normal button set.
	 *
	 * @param is_zero_sendable
	 */
	private void setSendDummyVisible(boolean is_zero_sendable) {
		// Only one button pair is toggled: the normal pair when attestation is OK or the app is
		// the Taiwan build, the adult pair otherwise.
		if (isAttestationStatusOk_ || super.isTaiwanVerApp()) {
			if (is_zero_sendable) {
				btnSendMessage_.setVisibility(View.GONE);
				btnSendDummy_.setVisibility(View.VISIBLE);
			} else {
				btnSendMessage_.setVisibility(View.VISIBLE);
				btnSendDummy_.setVisibility(View.GONE);
			}
		} else {
			if (is_zero_sendable) {
				btnSendAdultMessage_.setVisibility(View.GONE);
				btnSendAdultDummy_.setVisibility(View.VISIBLE);
			} else {
				btnSendAdultMessage_.setVisibility(View.VISIBLE);
				btnSendAdultDummy_.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns the delete confirmation message for the given item.
	 *
	 * @param groupItemName
	 * @return
	 */
	private String getDeleteConfirmMsg(String groupItemName) {
		// confirmation message
		String message = HpmContext.getInstance().getResources().getString(R.string.confirm_msg_delete_option);

		// placeholder to be replaced
		String targetStr = HpmContext.getInstance().getResources().getString(R.string.confirm_msg_delete_option_replace_item);

		// put the item name in place of the placeholder
		message = message.replace(targetStr, groupItemName);

		return message;
	}

	@Override
	public void onPointUpdated(int pt) {
		// A point update that arrives while the fragment is hidden or paused is not shown.
		if (isVisible() && isResumed()) {
			pointView_.setText(String.valueOf(pt));
		}
	}

	private String getUnSentMessage() {
		// Returns the first draft for toSeqId_, or "" when none exists.
		if (mUnSentDataEntity_.data.size() > 0) {
			for (UnSentDataInfo unSentDataInfo : mUnSentDataEntity_.data) {
				if (unSentDataInfo.toSeqId.equals(toSeqId_)) {
					return unSentDataInfo.value;
				}
			}
		}
		return "";
	}

	/**
	 * Removes only the first entry for toSeqId_, and writes the file only when an entry was
	 * removed.
	 */
	private void removeUnSentData(UnSentDataEntity entity) {
		if (entity.data.size() < 0) return;
		int index = -1;
		int i = 0;
		for (UnSentDataInfo unSentDataInfo : entity.data) {
			if (unSentDataInfo.toSeqId.equals(toSeqId_)) {
				index = i;
				break;
			}
			i++;
		}
		if (index != -1) {
			entity.data.remove(index);
			mUnSentData_.setData(entity.data);
			mUnSentDataFile_.save(HpmContext.getInstance(), mUnSentData_);
		}
	}

	public void updateUnSentDataExecute() {
		// Returns early when the text field has not been set up yet.
		if (etSendText_ == null) return;
		String text = etSendText_.getText().toString();
		// Empty text deletes the partner's draft instead of storing an empty one.
		if (text == null || TextUtils.isEmpty(text)) {
			removeUnSentData(mUnSentDataEntity_);
			return;
		}
		UnSentDataInfo unSentDataInfo = new UnSentDataInfo();
		unSentDataInfo.mySeqId = mySeqId_;
		unSentDataInfo.toSeqId = toSeqId_;
		// The draft is stored unescaped; sendMessage escapes the text again before sending.
		unSentDataInfo.value = EmojiUtils.emojiUnescaper(text);
		updateUnSentData(mUnSentDataEntity_, unSentDataInfo);
	}

	private void updateUnSentData(UnSentDataEntity entity, UnSentDataInfo dataInfo) {
		if (entity.data.size() < 0) return;
		int index = -1;
		int i = 0;
		for (UnSentDataInfo unSentDataInfo : entity.data) {
			if (unSentDataInfo.toSeqId.equals(dataInfo.toSeqId)) {
				index = i;
				break;
			}
			i++;
		}
		if (index != -1) {
			entity.data.remove(index);
		}

		// an existing entry for the same partner was removed above, so only the newest one is kept
		entity.data.add(dataInfo);
		// keep at most 10 entries, dropping the oldest
		if (entity.data.size() > 10) {
			// For example, when a new partner's draft makes the list 11 entries long, the entry at
			// index 0 (the one added first) is dropped.
			entity.data.remove(0);
		}
		// The trimmed list is written to the file on every update.
		mUnSentData_.setData(entity.data);
		mUnSentDataFile_.save(HpmContext.getInstance(), mUnSentData_);
	}

	/**
	 * Stores age verification dialogs 1 and 2 from the message detail response.
	 *
	 * @param r
	 */
	private void checkAgeVerification(MessageDetailResponse r) {
		checkAgeVerificationFlg = false;
		// Both dialogs must be present; otherwise the flag stays false and the models from an
		// earlier response are kept.
		if (r != null && r.age_verification_1_transient != null && r.age_verification_2_transient != null) {
			checkAgeVerificationFlg = true;
			mAgeVerificationResultModel_1 = r.age_verification_1_transient;
			mAgeVerificationResultModel_2 = r.age_verification_2_transient;
		}
	}

	public void showAgeVerificationDialog(final String title, final String body, final String button1, final String button2, final int actionType) {
		super.showAgeVerificationDialog(new CommonDialogCallBack() {
			@Override
			public void onResultCallBack(int result) {
				// Result 1 confirms with status "3"; any other result logs the user out.
				if (result == 1) {
					callRequestAgeVerification("3", actionType);
				} else {
					callRequestAgeVerificationLogout(actionType);
				}
			}
		}, title, body, button1, button2);
	}

	private void showAgeVerificationErrorDialog(BaseModel response, final int actionType) {
		super.showSimpleErrorDialog(response, new CommonDialogCallBack() {
			@Override
			public void onResultCallBack(int result) {
				// The send actions (2, 4, 5) show dialog 1 again, and every other action shows
				// dialog 2, so the user retries the same step.
				if (actionType == 2 || actionType == 4 || actionType == 5) {
					showAgeVerificationDialog(mAgeVerificationResultModel_1.title
							, mAgeVerificationResultModel_1.body
							, mAgeVerificationResultModel_1.button_1
							, mAgeVerificationResultModel_1.button_2
							, actionType);
				} else {
					showAgeVerificationDialog(mAgeVerificationResultModel_2.title
							, mAgeVerificationResultModel_2.body
							, mAgeVerificationResultModel_2.button_1
							, mAgeVerificationResultModel_2.button_2
							, actionType);
				}
			}
		});
	}

	private void callRequestAgeVerification(final String _status, final int actionType) {
		super.callRequestAgeVerification(new APIEvent<BaseModel>() {
			@Override
			public void onSuccess(BaseModel response) {
				checkAgeVerificationFlg = false;
				// resume the action that needed the age verification
				switch (actionType) {
					case 0:
						changeMode(2);
						break;
					case 1:
						changeMode(1);
						break;
					case 2:
						sendMessage(0);
						break;
					case 4:
						sendMessage(1);
						break;
					case 5:
						sendMessage(2);
						break;
				}
			}

			@Override
			public void onFailure(BaseModel response) {
				showAgeVerificationErrorDialog(response, actionType);
			}
		}, _status);
	}

	/**
	 * Sends a template message.
	 *
	 * @param msg
	 * @param templeteData
	 */
	private void sendTemplateMessage(String msg, SendMessageTempleteData templeteData) {
		// A template is always sent as text only (action 7), with no stamp and request type 3.
		callRequestSendMessagePrepare(EmojiUtils.emojiEscaper(msg), "", false
				, String.valueOf(7), 3
				, templeteData);
	}

	/**
	 * Sends the typed text (or the template body for request types 1 and 2) with the selected stamp.
	 */
	private void sendMessage(int flg) {
		String strMsg = etSendText_.getText().toString();
		String stampId = "";
		String action = "";
		// selectStampNo_ is an index into arrayStampEntitys_; -1 means no stamp is selected.
		if (selectStampNo_ >= 0) {
			// a stamp is selected
			PictureEntity selectStamp = arrayStampEntitys_.get(selectStampNo_);
			stampId = selectStamp.getPicture_id();
			if (strMsg.equals("")) {
				// stamp only
				action = String.valueOf(28);
			} else {
				// text with stamp
				action = String.valueOf(29);
			}
		} else {
			// text only
			action = String.valueOf(7);
		}
		// Request types 1 and 2 send mTmplateBody instead of the typed text, together with any
		// selected stamp.
		if (flg == 1 || flg == 2) {
			callRequestSendMessagePrepare(EmojiUtils.emojiEscaper(mTmplateBody), stampId, false, action, flg, new SendMessageTempleteData(0, ""));
		} else {
			callRequestSendMessagePrepare(EmojiUtils.emojiEscaper(strMsg), stampId, false, action, flg, new SendMessageTempleteData(0, ""));
		}
	}

	/**
	 * Sends the logout request when the age verification dialog was declined.
	 */
	private void callRequestAgeVerificationLogout(final int actionType) {
		super.callRequestAgeVerificationLogout(new APIEvent<BaseModel>() {
			@Override
			public void onSuccess(BaseModel response) {
				checkAgeVerificationFlg = false;
				logoutSuccess();
			}

			@Override
			public void onFailure(BaseModel response) {
				showAgeVerificationErrorDialog(response, actionType);
			}
		});
	}

	private void logoutSuccess() {
		// The context is reset before the start screen opens.
		HpmContext.getInstance().initializeHpmContext();
		gotoStartActivityAfterLogout();
	}
}
