/*
 * Entry screen for portrait creation. Each resume requests a notice from nigaoe.php, until one
 * success sets isGetNigaoeNotice; that response decides which notice parts and whether the
 * selection section stay visible. The static info text is rendered from HTML string resources.
 * Male users get a style button that leads to PortraitSelectTasteActivity, others get a photo
 * button that opens PortraitSelectPhotoActivity with the normal free picture type. A separate
 * button opens PortraitListActivity. A failed notice request shows an error dialog and closes the
 * host activity; a cancelled one only drops the loading lock.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.PortraitListActivity;
import jp.co.elvirel.happymailapp.activity.PortraitSelectPhotoActivity;
import jp.co.elvirel.happymailapp.activity.PortraitSelectTasteActivity;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.NigaoeResponse;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.constants.PictureType;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.TextSizeUtils;

public class PortraitTopFragment extends BaseFragment {

	/**
	 * Set only in nigaoeNoticeSuccess, so failed or cancelled requests leave it false and the next
	 * onResume asks again.
	 */
	private boolean isGetNigaoeNotice = false;

	private LinearLayout llNigaoeNotice_, llNigaoeSelect_;
	private TextView tvNoticeTitle_, tvNoticeBody_;
	/**
	 * Pixel text size computed once in initControls for the apply-notice text.
	 */
	private float tvSize_;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_portrait_top, container, false);
		ReproUtils.autoMask(view, getClass().getSimpleName());

		this.initControls(view);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume; the flag check inside keeps it to one successful fetch per
		// fragment instance.
		this.callRequestNigaoeNotice();
	}

	private void callRequestNigaoeNotice() {
		if (isGetNigaoeNotice)
			return;

		super.showDisplayLockLoading();
		Requestor.getInstance().nigaoe(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "nigaoe.php"), HpmContext.getInstance().getHpmDeviceId()).enqueue(new APIEvent<NigaoeResponse>(this) {
			@Override
			public void onSuccess(NigaoeResponse response) {
				nigaoeNoticeSuccess(response);
			}

			@Override
			public void onFailure(BaseModel error) {
				nigaoeAbort(error);
			}

			@Override
			public void onCancel() {
				nogaoeCalcel();
			}
		});

	}

	/**
	 * Both title and body empty hides the whole notice block; otherwise each empty part is hidden
	 * alone. Example: empty title with a body shows the block, hides the title and fills the body.
	 * Parts are only ever hidden here, and the flag stops this from running twice.
	 */
	private void nigaoeNoticeSuccess(NigaoeResponse result) {
		this.isGetNigaoeNotice = true;
		super.closeDisplayLockLoading();

		if (TextUtils.isEmpty(result.title) && TextUtils.isEmpty(result.body)) {
			this.llNigaoeNotice_.setVisibility(View.GONE);
		}
		else {
			this.llNigaoeNotice_.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(result.title)) {
				this.tvNoticeTitle_.setVisibility(View.GONE);
			}
			else {
				this.tvNoticeTitle_.setText(result.title);
			}

			if (TextUtils.isEmpty(result.body)) {
				this.tvNoticeBody_.setVisibility(View.GONE);
			}
			else {
				this.tvNoticeBody_.setText(result.body);
			}
		}

		// An entry flag of 0 hides the selection section; any other value leaves it as the layout
		// set it.
		if (result.getEntryFlg() == 0) {
			this.llNigaoeSelect_.setVisibility(View.GONE);
		}
	}

	private void nigaoeAbort(BaseModel result) {
		super.closeDisplayLockLoading();
		// The dialog callback finishes the host activity whatever resultCode it gets, provided the
		// fragment is still attached.
		super.showSimpleErrorDialog(result, new CommonDialogCallBack() {

			@Override
			public void onResultCallBack(int resultCode) {
				Activity activity = getActivity();
				if (activity != null)
					activity.finish();
			}
		});

	}

	/**
	 * Only releases the loading lock; isGetNigaoeNotice stays false so the request repeats on the
	 * next resume.
	 */
	private void nogaoeCalcel() {
		super.closeDisplayLockLoading();

	}

	@Override
	protected void setHeaderCallBacks() {
		// All handlers are empty, so header buttons have no effect from this fragment.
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

		FragmentActivity activity = getActivity();
		if (activity instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) activity).setHeaderCallBackFromFragment(callback);
		}

	}

	private void initControls(View view) {
		this.llNigaoeNotice_ = (LinearLayout) view.findViewById(R.id.fragment_portrait_top_ll_nigaoe_notice);
		this.llNigaoeSelect_ = (LinearLayout) view.findViewById(R.id.fragment_portrait_top_ll_nigaoe_select);
		this.tvNoticeTitle_ = (TextView) view.findViewById(R.id.fragment_portrait_top_tv_nigaoe_notice_title);
		this.tvNoticeBody_ = (TextView) view.findViewById(R.id.fragment_portrait_top_tv_nigaoe_notice_body);

		// Each info string is an HTML resource, so Html.fromHtml is needed to render its markup
		// instead of showing tags.
		String strInfo1 = HpmContext.getInstance().getResources().getString(R.string.notice_portrait_top_info_1);
		((TextView) view.findViewById(R.id.fragment_portrait_detail_tv_info_1)).setText(Html.fromHtml(strInfo1));

		String strInfo2 = HpmContext.getInstance().getResources().getString(R.string.notice_portrait_top_info_2);
		((TextView) view.findViewById(R.id.fragment_portrait_detail_tv_info_2)).setText(Html.fromHtml(strInfo2));

		String strInfo3 = HpmContext.getInstance().getResources().getString(R.string.notice_portrait_top_info_3);
		((TextView) view.findViewById(R.id.fragment_portrait_detail_tv_info_3)).setText(Html.fromHtml(strInfo3));

		String strInfo6 = HpmContext.getInstance().getResources().getString(R.string.notice_portrait_top_info_6);
		((TextView) view.findViewById(R.id.fragment_portrait_top_tv_point_info_male)).setText(Html.fromHtml(strInfo6));

		String strInfo7 = HpmContext.getInstance().getResources().getString(R.string.notice_portrait_top_info_7);
		((TextView) view.findViewById(R.id.fragment_portrait_top_tv_point_info_female)).setText(Html.fromHtml(strInfo7));

		String strNotice = "";
		// The point notice differs by sex: info_4 for male users, info_5 otherwise.
		if(HpmContext.getInstance().isSelfSexMale()) {
			strNotice = HpmContext.getInstance().getResources().getString(R.string.notice_portrait_top_info_4);
		} else {
			strNotice = HpmContext.getInstance().getResources().getString(R.string.notice_portrait_top_info_5);
		}
		((TextView) view.findViewById(R.id.fragment_portrait_top_tv_point_notice)).setText(Html.fromHtml(strNotice));

		final ImageButton btnTaste = (ImageButton) view.findViewById(R.id.fragment_portrait_top_btn_taste);
		final ImageButton btnSelectPhoto = (ImageButton) view.findViewById(R.id.fragment_portrait_top_btn_selectphoto);

		// ================================
		// Set size
		// ================================
		this.tvSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_13dp);
		((TextView)view.findViewById(R.id.fragment_portrait_top_tv_notice_apply)).setTextSize(TypedValue.COMPLEX_UNIT_PX, this.tvSize_);

		// Exactly one of the two entry buttons is shown, and only the visible one gets a click
		// listener.
		if (HpmContext.getInstance().isSelfSexMale()) {
			btnTaste.setVisibility(View.VISIBLE);
			btnSelectPhoto.setVisibility(View.GONE);

			btnTaste.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoPortraitSelectTasteActivity();
				}
			});
		}
		else {
			btnTaste.setVisibility(View.GONE);
			btnSelectPhoto.setVisibility(View.VISIBLE);

			btnSelectPhoto.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoPortraitSelectPhotoActivity();
				}
			});
		}

		view.findViewById(R.id.fragment_portrait_top_btn_selectportrait).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoPortraitListActivity();
			}
		});
	}

	/**
	 * Skips style selection and always sends PICTURETYPE_NORMAL_FREE, the same value
	 * PortraitSelectTasteFragment sends for its first row.
	 */
	private void gotoPortraitSelectPhotoActivity() {
		Intent intent = new Intent(HpmContext.getInstance(), PortraitSelectPhotoActivity.class);
		intent.putExtra("data_code", String.valueOf(PictureType.PICTURETYPE_NORMAL_FREE.getType()));
		super.callStartActivitySlideInTransition(intent);
	}

	private void gotoPortraitListActivity() {
		Intent intent = new Intent(HpmContext.getInstance(), PortraitListActivity.class);
		super.callStartActivitySlideInTransition(intent);
	}

	private void gotoPortraitSelectTasteActivity() {
		Intent intent = new Intent(HpmContext.getInstance(), PortraitSelectTasteActivity.class);
		// Unlike the other two transitions, this one passes request code 602 to the base class.
		super.callStartActivitySlideInTransition(intent, 602);
	}

}
