/*
 * Loads another member's billboard posts from the server and shows them in a list; tapping a row
 * opens the post's detail screen. onResume starts the fetch, and its success stores the response,
 * the post list and any age-verification prompt. subFragmentShow then builds the adapter and click
 * listener. A tap either shows the age-verification dialog first or goes straight to the
 * prepare_action request. Only an accepted prepare result starts BoardDetailActivity, whose result
 * callback triggers a new fetch.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.emoji.widget.EmojiTextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BoardDetailActivity;
import jp.co.elvirel.happymailapp.activity.OtherProfileBoardActivity;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.GetProfileBillboardResponse;
import jp.co.elvirel.happymailapp.api.response.PrepareActionResponse;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.SceneTagsFlexBoxView;
import jp.co.elvirel.happymailapp.entity.AgeVerificationEntity;
import jp.co.elvirel.happymailapp.entity.ProfileBillBoardEntity;
import jp.co.elvirel.happymailapp.entity.SceneTagEntity;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.utils.EmojiUtils;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.TextSizeUtils;
import jp.co.elvirel.happymailapp.utils.ViewUtils;

public class OtherProfileBoardFragment extends BaseFragment {

	/**
	 * Cached response of the last successful fetch. While it is null, onResume requests the
	 * billboard instead of rebuilding the list from the cache.
	 */
	private GetProfileBillboardResponse resultModel_ = null;

	private ListAdapterPure listAdapterPure_;
	private LinearLayout framePure_;
	private ListView listViewPure_ = null;

	private String mMember_nickname;
	private String mMember_seq_id;
	private String mMember_sex;
	private String mMember_age;
	private String mMember_residence;
	private String mMember_thumbnail;

	/**
	 * Posts shown in the list, taken from the response's billboard_pure. The adapter and the click
	 * listener both read it by row position.
	 */
	private List<ProfileBillBoardEntity> arrayBillBoardListPure_;

	/**
	 * Age-verification prompt from the last fetch response. While it is non-null, a tapped row
	 * shows the dialog before the prepare request. callRequestBrowsBoardPrepare clears it, so
	 * later taps skip the dialog until a new fetch sets it again.
	 */
	private AgeVerificationEntity mAgeVerificationResultModel = null;

	// サイズ調整
	private float firstTextSize_;
	/**
	 * These and firstTextSize_ are filled in by the ListAdapterPure constructor and stay zero
	 * until the first adapter is built. They are pixel sizes passed with COMPLEX_UNIT_PX.
	 */
	private float secondTextSize_;
	private float thirdTextSize_;

	/**
	 * Pixel heights scaled from a 320dpi base by ViewUtils.getPxFrom320dpiRatio.
	 * ivInfoAlreadyReadSize_ is used for both the width and the height of the read-mark icon.
	 */
	private int genreTextHeight_;
	private int ivReadCountSize_;
	private int ivPhotoSize_;
	private int ivSoundSize_;
	private int ivArrowSize_;
	private int ivInfoAlreadyReadSize_;
	private float tvInfoAlreadyReadSize_;

	/**
	 * Copies the member's details from the fragment arguments, which must be set because
	 * getArguments() is dereferenced without a check. The strings are later forwarded to the
	 * detail screen, and mMember_sex also sets the title color.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_other_profile_board, container, false);
		mMember_nickname = getArguments().getString("member_name");
		mMember_seq_id = getArguments().getString("member_seq_id");
		mMember_sex = getArguments().getString("member_sex");
		mMember_age = getArguments().getString("member_age");
		mMember_residence = getArguments().getString("member_residence");
		mMember_thumbnail = getArguments().getString("member_thumbnail");

		initControls(view);
		return view;
	}

	/**
	 * Only looks up the container and the list view; the adapter and the click listener are
	 * attached once data arrives.
	 */
	private void initControls(View view) {
		framePure_ = view.findViewById(R.id.fragment_otherprofile_board_frame_pure);
		listViewPure_ = view.findViewById(R.id.fragment_otherprofile_board_lv_pure);
	}

	/**
	 * Fetches on the first resume. On later resumes with a cached response it only rebuilds the
	 * list from that cache, without a new request.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (resultModel_ == null) {
			callGetProfileBillboard();
		} else {
			subFragmentShow();
		}
	}

	/**
	 * Shows the loading indicator and requests the member's billboard with the device id, session
	 * token, location string and member seq id. doAsyncBeforeCallback calls the response's two
	 * processing hooks and returns that same response object. On failure the indicator is closed
	 * and an error dialog is shown.
	 */
	private void callGetProfileBillboard() {
		super.showLoading();
		Requestor.getInstance().get_profile_billboard(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_profile_billboard.php"),
				HpmContext.getInstance().getHpmDeviceId(), HpmContext.getSessionToken(),
				HpmContext.getInstance().getLocationConvertString(), mMember_seq_id
		).enqueue(new APIEvent<GetProfileBillboardResponse>() {
			@Override
			public GetProfileBillboardResponse doAsyncBeforeCallback() {

				response.successGetProfileBillboardWork();
				response.onGetProfileBillboardSuccess(HpmContext.getInstance());
				// 実行結果を返す
				return response;
			}

			@Override
			public void onSuccess(GetProfileBillboardResponse response) {
				onGetProfileBillboardSuccess(response);

				// Stored after the list is built, but the click listener reads the field at tap
				// time, so taps still see this value.
				mAgeVerificationResultModel = response.age_verification_transient;
			}

			@Override
			public void onFailure(BaseModel resultModel) {
				closeLoading();
				showSimpleErrorDialog(resultModel);
			}
		});
	}

	/**
	 * Closes loading and caches the response so that later resumes skip the request. It then takes
	 * the pure post list and rebuilds the list view.
	 */
	private void onGetProfileBillboardSuccess(GetProfileBillboardResponse resultModel) {
		super.closeLoading();
		resultModel_ = resultModel;

		arrayBillBoardListPure_ = resultModel.billboard_pure;
		subFragmentShow();
	}

	/**
	 * Drops any pending age-verification prompt, then sends prepare_action for this post with the
	 * member seq id and billboard id. The parsed result and the tapped entity go to
	 * browsBoardPrepareSuccess.
	 */
	private void callRequestBrowsBoardPrepare(ProfileBillBoardEntity entity) {
		if (mAgeVerificationResultModel != null) {
			mAgeVerificationResultModel = null;
		}

		super.showLoading();
		Requestor.getInstance().prepare_action(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "prepare_action.php"),
				HpmContext.getInstance().getHpmDeviceId(), HpmContext.getSessionToken(),
				HpmContext.getInstance().getLocationConvertString(),
				String.valueOf(60), mMember_seq_id, entity.getbillboard_id(), ""
		).enqueue(new APIEvent<PrepareActionResponse>() {
			@Override
			public void onSuccess(PrepareActionResponse response) {
				browsBoardPrepareSuccess(response.responseParse(), entity);
			}

			@Override
			public void onFailure(BaseModel resultModel) {
				browsBoardPrepareAbort(resultModel);
			}
		});
	}

	/**
	 * Opens the detail screen only when checkPrepareOrActionResult accepts the result. Afterwards
	 * the post is marked read ("0" becomes "1"; other values stay). This change lives only in the
	 * in-memory entity, which the cached list shares, so a rebuild on resume shows the read mark.
	 */
	private void browsBoardPrepareSuccess(RequestResultModel resultModel, ProfileBillBoardEntity entity) {
		super.closeLoading();
		if (super.checkPrepareOrActionResult(resultModel)) {
			gotoBillBoardDetailActivity(entity);

			if (entity.getbillboard_my_read().equals("0")) {
				entity.setbillboard_my_read("1");
			}
		}
	}

	private void browsBoardPrepareAbort(BaseModel resultModel) {
		super.closeLoading();
		super.showSimpleErrorDialog(resultModel);
	}

	/**
	 * Hides the whole frame when the list is empty. Otherwise it builds a fresh adapter and click
	 * listener on every call. A null list throws inside the try; the catch only logs, so the frame
	 * keeps its previous state.
	 */
	private void showBiliBoardListPure() {
		try {
			if (arrayBillBoardListPure_.size() == 0) {
				framePure_.setVisibility(View.GONE);
			} else {
				framePure_.setVisibility(View.VISIBLE);

				listAdapterPure_ = new ListAdapterPure();
				listViewPure_.setAdapter(listAdapterPure_);
				listViewPure_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Passes the field value as it is at tap time, so the verification state
						// from the latest fetch or clear applies.
						checkAgeVerificationWork(mAgeVerificationResultModel, arrayBillBoardListPure_.get(position));
					}
				});
			}
		} catch (Exception e) {
			LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":showBiliBoardListPure" + ":_Exception@" + Log.getStackTraceString(e));
		}
	}

	/**
	 * Shared entry point, used both after a fetch and on resume with cached data.
	 */
	private void subFragmentShow() {
		showBiliBoardListPure();
	}

	/**
	 * Binds rows straight from the outer arrayBillBoardListPure_. getItem returns null and
	 * getItemId returns 0, so the click listener takes entities from the list by position itself.
	 */
	private class ListAdapterPure extends BaseAdapter {

		private LayoutInflater inflater_ = (LayoutInflater) HpmContext.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		/**
		 * Holder of the row being bound. It is reassigned on every getView call, so it is only
		 * meaningful within one call.
		 */
		private ViewHolderListPure holder_;

		public int getCount() {
			return arrayBillBoardListPure_.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Writes the shared text sizes and icon heights into the outer fragment's fields once per
		 * adapter, before any row is bound. firstTextSize_ and thirdTextSize_ use the same 12dp
		 * ratio.
		 */
		public ListAdapterPure() {

			firstTextSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_12dp);
			genreTextHeight_ = ViewUtils.getPxFrom320dpiRatio(20);
			ivReadCountSize_ = ViewUtils.getPxFrom320dpiRatio(8);

			secondTextSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_15dp);
			thirdTextSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_12dp);

			ivPhotoSize_ = ViewUtils.getPxFrom320dpiRatio(10);
			ivSoundSize_ = ViewUtils.getPxFrom320dpiRatio(10);
			ivArrowSize_ = ViewUtils.getPxFrom320dpiRatio(15);
			ivInfoAlreadyReadSize_ = ViewUtils.getPxFrom320dpiRatio(35);
			tvInfoAlreadyReadSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_9dp);
		}

		/**
		 * Inflates a row and stores its views in a holder tag when convertView is null; otherwise
		 * it reuses the tagged holder. Every text, size and visibility is then set on both paths,
		 * because a recycled row still carries the previous post's values. Any exception is
		 * logged, and the row is returned partly bound.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;
			try {
				if (view == null) {
					view = this.inflater_.inflate(R.layout.listrow_billboard_other_history, parent, false);

					this.holder_ = new ViewHolderListPure();
					holder_.tvGenre = view.findViewById(R.id.listrow_board_historyother_tv_genre);
					holder_.tvTitle = view.findViewById(R.id.listrow_board_historyother_tv_title);
					holder_.tvTime = view.findViewById(R.id.listrow_board_historyother_tv_time);
					holder_.tvReadCount = view.findViewById(R.id.listrow_board_historyother_tv_read_count);

					holder_.framePhoto_ = view.findViewById(R.id.listrow_board_historyother_frame_photo);
					holder_.frameSound_ = view.findViewById(R.id.listrow_board_historyother_frame_sound);

					holder_.infoAlreadyRead_ = view.findViewById(R.id.listrow_board_historyother_info_already_read);

					holder_.ivReadCount_ = view.findViewById(R.id.listrow_board_historyother_iv_read_count);

					holder_.ivPhoto_ = view.findViewById(R.id.listrow_board_historyother_iv_photo);
					holder_.tvPhoto_ = view.findViewById(R.id.listrow_board_historyother_tv_photo);
					holder_.ivSound_ = view.findViewById(R.id.listrow_board_historyother_iv_sound);
					holder_.tvSound_ = view.findViewById(R.id.listrow_board_historyother_tv_sound);
					holder_.ivArrow_ = view.findViewById(R.id.listrow_board_historyother_iv_arrow);

					holder_.ivInfoAlreadyRead_ = view.findViewById(R.id.listrow_board_historyother_iv_info_already_read);
					holder_.tvInfoAlreadyRead_ = view.findViewById(R.id.listrow_board_historyother_tv_info_already_read);

					holder_.sceneTagsLayout_ = view.findViewById(R.id.layout_scene_tags);

					view.setTag(holder_);
				} else {
					this.holder_ = (ViewHolderListPure) view.getTag();
				}

				ProfileBillBoardEntity entity = arrayBillBoardListPure_.get(position);

				holder_.tvGenre.setBackgroundResource(AppConstants.getGenreShapeLarge(HpmContext.getInstance(), entity.getbillboard_genre_code()));
				holder_.tvGenre.setText(entity.getbillboard_genre_name());
				holder_.tvTitle.setText(EmojiUtils.emojiUnescaper(entity.getbillboard_subject()));

				holder_.tvReadCount.setText(entity.getbillboard_read_count());

				// Sizes are reapplied on every bind, not only at inflate, so recycled rows get
				// them too.
				holder_.tvGenre.setTextSize(TypedValue.COMPLEX_UNIT_PX, firstTextSize_);
				holder_.tvGenre.getLayoutParams().height = genreTextHeight_;
				holder_.tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, firstTextSize_);
				holder_.ivReadCount_.getLayoutParams().height = ivReadCountSize_;
				holder_.tvReadCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, firstTextSize_);
				holder_.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, secondTextSize_);
				holder_.tvPhoto_.setTextSize(TypedValue.COMPLEX_UNIT_PX, thirdTextSize_);
				holder_.tvSound_.setTextSize(TypedValue.COMPLEX_UNIT_PX, thirdTextSize_);

				holder_.ivPhoto_.getLayoutParams().height = ivPhotoSize_;
				holder_.ivSound_.getLayoutParams().height = ivSoundSize_;
				holder_.ivArrow_.getLayoutParams().height = ivArrowSize_;

				holder_.ivInfoAlreadyRead_.getLayoutParams().height = ivInfoAlreadyReadSize_;
				holder_.ivInfoAlreadyRead_.getLayoutParams().width = ivInfoAlreadyReadSize_;
				holder_.tvInfoAlreadyRead_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvInfoAlreadyReadSize_);

				// An empty post time clears the text so a recycled row does not keep an old time.
				// A non-empty value must match "yyyy/MM/dd HH:mm"; a parse failure lands in the
				// catch below.
				if (!entity.getbillboard_post_time().equals("")) {
					DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
					Date date = format.parse(entity.getbillboard_post_time());

					Date dateNow = new Date();
					// Years are compared in the device's default time zone. A post from the
					// current year drops the year ("MM/dd HH:mm"), and an older one shows a
					// two-digit year ("yy/MM/dd HH:mm").
					if (date.getYear() == dateNow.getYear()) {
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd HH:mm");
						holder_.tvTime.setText(simpleDateFormat.format(date));
					} else {
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy/MM/dd HH:mm");
						holder_.tvTime.setText(simpleDateFormat.format(date));
					}
				} else {
					holder_.tvTime.setText("");
				}

				// The photo and sound frames show only for the exact string "1"; any other value,
				// such as "0", hides them.
				if (entity.getbillboard_photo().equals("1")) {
					holder_.framePhoto_.setVisibility(View.VISIBLE);
				} else {
					holder_.framePhoto_.setVisibility(View.GONE);
				}

				if (entity.getbillboard_sound().equals("1")) {
					holder_.frameSound_.setVisibility(View.VISIBLE);
				} else {
					holder_.frameSound_.setVisibility(View.GONE);
				}

				// browsBoardPrepareSuccess sets this flag to "1" after opening a post, so the read
				// marker appears on the next bind.
				if (entity.getbillboard_my_read().equals("1")) {
					holder_.infoAlreadyRead_.setVisibility(View.VISIBLE);
				} else {
					holder_.infoAlreadyRead_.setVisibility(View.GONE);
				}
				// The color comes from the profile's member_sex argument, not from the post, so
				// all rows share it. "1" and "2" each get a fixed color, and any other value gets
				// black.
				String native_tx;
				if (mMember_sex.equals("1")) {
					native_tx = "#4f74ff";
				} else if (mMember_sex.equals("2")) {
					native_tx = "#ff6ca3";
				} else {
					native_tx = "#000000";
				}
				holder_.tvTitle.setTextColor(Color.parseColor(native_tx));


				// Old tags are cleared and the new ones added only when the post has a tag list;
				// when it is null, the layout is not touched.
				List<SceneTagEntity> tags = entity.getBillboard_scene();
				if (tags != null) {
					holder_.sceneTagsLayout_.clearTagView();
					holder_.sceneTagsLayout_.addTagView(tags);
				}
			} catch (Exception e) {
				LogUtils.e("Mylog", "************************" + this.getClass().getSimpleName() + ":getView" + "@" + Log.getStackTraceString(e));
			}

			return view;
		}

		/**
		 * Views of one row, looked up once at inflate and kept as the row's tag.
		 */
		private class ViewHolderListPure {

			private TextView tvGenre;
			private EmojiTextView tvTitle;
			private TextView tvTime;
			private TextView tvReadCount;

			private LinearLayout framePhoto_;
			private LinearLayout frameSound_;

			private FrameLayout infoAlreadyRead_;

			private ImageView ivReadCount_;

			private ImageView ivPhoto_;
			private TextView tvPhoto_;
			private ImageView ivSound_;
			private TextView tvSound_;
			private ImageView ivArrow_;

			private ImageView ivInfoAlreadyRead_;
			private TextView tvInfoAlreadyRead_;

			private SceneTagsFlexBoxView sceneTagsLayout_;
		}
	}

	/**
	 * Forwards the profile's member fields and the post's id, unescaped subject and genre to the
	 * detail screen. The callback is registered on the host activity before the activity starts
	 * with REQUEST_BOARD_DETAIL, and when it fires the billboard is fetched again. The cast
	 * requires the host to be OtherProfileBoardActivity.
	 */
	private void gotoBillBoardDetailActivity(ProfileBillBoardEntity entity) {
		Intent intent = new Intent(HpmContext.getInstance(), BoardDetailActivity.class);

		intent.putExtra("member_name", mMember_nickname);
		intent.putExtra("member_seq_id", mMember_seq_id);

		intent.putExtra("billboard_id", entity.getbillboard_id());
		intent.putExtra("billboard_subject", EmojiUtils.emojiUnescaper(entity.getbillboard_subject()));
		intent.putExtra("billboard_genre_name", entity.getbillboard_genre_name());
		intent.putExtra("billboard_genre_code", entity.getbillboard_genre_code());

		intent.putExtra("member_sex", mMember_sex);
		intent.putExtra("member_age", mMember_age);
		intent.putExtra("member_residence", mMember_residence);
		intent.putExtra("member_thumbnail", mMember_thumbnail);
		((OtherProfileBoardActivity) getActivity()).setBoardDetailCallback(new ActivityResultCallBack() {
			@Override
			public void onResultCallBack(Bundle data) {
				callGetProfileBillboard();
			}
		});
		super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_BOARD_DETAIL);
	}

	/**
	 * A non-null model means the last fetch asked for verification, so the dialog comes first;
	 * otherwise the prepare request goes out directly.
	 */
	private void checkAgeVerificationWork(AgeVerificationEntity ageVerificationResultModel, ProfileBillBoardEntity entity) {
		if (ageVerificationResultModel != null) {
			showAgeVerificationDialog(entity);
		} else {
			callRequestBrowsBoardPrepare(entity);
		}
	}

	/**
	 * The dialog texts come from mAgeVerificationResultModel, which checkAgeVerificationWork has
	 * just seen non-null. Button index 1 sends verification with action "1" and continues to the
	 * same post; any other choice logs out.
	 */
	private void showAgeVerificationDialog(ProfileBillBoardEntity entity) {
		super.showAgeVerificationDialog(new CommonDialogCallBack() {
			@Override
			public void onResultCallBack(int which) {
				if (which == 1) {
					callRequestAgeVerification("1", entity);
				} else {
					callRequestAgeVerificationLogout();
				}
			}
		}, mAgeVerificationResultModel.title, mAgeVerificationResultModel.body, mAgeVerificationResultModel.button_1, mAgeVerificationResultModel.button_2);
	}

	private void showAgeVerificationErrorDialog(BaseModel resultModel) {
		super.showSimpleErrorDialog(resultModel);
	}

	/**
	 * On success it continues with the prepare request for the tapped post, which also clears the
	 * pending prompt. On failure it shows an error dialog, and the post is not opened.
	 */
	private void callRequestAgeVerification(String action, ProfileBillBoardEntity entity) {
		super.callRequestAgeVerification(new APIEvent() {
			@Override
			public void onSuccess(BaseModel resultModel) {
				callRequestBrowsBoardPrepare(entity);
			}

			@Override
			public void onFailure(BaseModel resultModel) {
				showAgeVerificationErrorDialog(resultModel);
			}
		}, action);
	}

	/**
	 * Runs only from the dialog's non-confirm choice. On success the session is reset; on failure
	 * an error dialog is shown and the user stays on this screen.
	 */
	private void callRequestAgeVerificationLogout() {
		super.callRequestAgeVerificationLogout(new APIEvent() {
			@Override
			public void onSuccess(BaseModel resultModel) {
				logoutSuccess();
			}

			@Override
			public void onFailure(BaseModel resultModel) {
				showAgeVerificationErrorDialog(resultModel);
			}
		});
	}

	/**
	 * Resets HpmContext before navigating, so the start screen runs with cleared state.
	 */
	private void logoutSuccess() {
		HpmContext.getInstance().initializeHpmContext();
		gotoStartActivityAfterLogout();
	}
}
