/*
 * Shows a single-choice list of portrait styles and turns the chosen row into a server request and
 * then a screen change. The labels and sample images come from paired resource arrays, picked by
 * whether the user is male. The inner adapter reads tasteList_, tasteSampleImageList_ and
 * tasteCheckList_ directly, and changeEnableCheck keeps those arrays and selectedRow_ in step with
 * the visible rows. The flow runs onCreateView (initLists, then initControls), then onResume
 * (attach adapter), then row click (changeEnableCheck), then the select button
 * (callRequestPortraitPrepare). If the result passes checkPrepareOrActionResult,
 * gotoPortraitSelectPhotoActivity maps the same row to a PictureType code.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.PortraitSelectPhotoActivity;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.PrepareActionResponse;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.constants.PictureType;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.TextSizeUtils;
import jp.co.elvirel.happymailapp.utils.ViewUtils;

public class PortraitSelectTasteFragment extends BaseFragment {

	/**
	 * Created lazily in onResume; it holds no data of its own and reads the fragment's arrays on
	 * every bind.
	 */
	private ListAdapter listAdapter_ = null;
	/**
	 * Only one of the pair is visible at a time, switched by changeSelectBtnEnable; only
	 * btnSelect_ gets a click listener, so the prepare request can only start from it.
	 */
	private ImageButton btnSelect_, btnSelectDummy_;
	private ListView listViewTaste_;
	/**
	 * Same length as tasteList_; changeEnableCheck keeps at most one entry true, the one at
	 * selectedRow_.
	 */
	private boolean[] tasteCheckList_;
	private String[] tasteList_;
	/**
	 * Drawable resource names looked up by getIdentifier in getView, index-aligned with
	 * tasteList_, so the two arrays must be the same length.
	 */
	private String[] tasteSampleImageList_;
	/**
	 * -1 means no row chosen yet; gotoPortraitSelectPhotoActivity returns early on any negative
	 * value.
	 */
	private int selectedRow_ = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Must run before the list is bound, since getCount and initCheckList size themselves from
		// tasteList_; it also clears any earlier selection whenever the view is rebuilt.
		this.initLists();

		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_portrait_select_tatste, container, false);
		ReproUtils.autoMask(view, getClass().getSimpleName());

		// Button visibility starts as the layout defines it; changeSelectBtnEnable is first called
		// on a row click.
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

		// The adapter and click listener are set once per list view. The adapter reads the
		// outer arrays on every getView call, so it follows whatever initLists last assigned.
		if (this.listAdapter_ == null || this.listViewTaste_.getAdapter() == null) {
			this.listAdapter_ = new ListAdapter(HpmContext.getInstance());
			this.listViewTaste_.setAdapter(this.listAdapter_);

			this.listViewTaste_.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterview, View view, int pos, long arg3) {
					changeEnableCheck(pos);
				}
			});
		}

	}

	/**
	 * Both arrays come from the same branch so labels and images stay paired; initCheckList then
	 * sizes the check array from the new label array.
	 */
	private void initLists() {
		if (HpmContext.getInstance().isSelfSexMale()) {
			this.tasteList_ = HpmContext.getInstance().getResources()
									.getStringArray(R.array.portrait_taste_array_male_string);
			this.tasteSampleImageList_ = HpmContext.getInstance().getResources()
										.getStringArray(R.array.portrait_taste_array_male_image);
		}
		else {
			this.tasteList_ = HpmContext.getInstance().getResources()
										.getStringArray(R.array.portrait_taste_array_female_string);
			this.tasteSampleImageList_ = HpmContext.getInstance().getResources()
										.getStringArray(R.array.portrait_taste_array_female_image);
		}

		this.initCheckList();

		this.selectedRow_ = -1;
	}

	private void changeSelectBtnEnable(boolean enable) {
		if(enable) {
			this.btnSelect_.setEnabled(true);
			this.btnSelect_.setVisibility(View.VISIBLE);
			this.btnSelectDummy_.setVisibility(View.GONE);
		} else {
			this.btnSelect_.setVisibility(View.GONE);
			this.btnSelectDummy_.setVisibility(View.VISIBLE);
			this.btnSelect_.setEnabled(false);
		}
	}

	/**
	 * Sized from tasteList_, so it must run after tasteList_ is assigned; it also resets
	 * selectedRow_, leaving no row checked.
	 */
	private void initCheckList() {
		this.selectedRow_ = -1;
		this.tasteCheckList_ = new boolean[this.tasteList_.length];
    	for (int i = 0; i < this.tasteList_.length; i++) {
    		this.tasteCheckList_[i] = false;
    	}
	}

	/**
	 * Rebinds only the two affected rows instead of the whole list. Clicking the row already
	 * selected skips the array update but still enables the button. Example: first visible
	 * position 3, selectedRow_ 5, click row 7: entry 5 cleared and child 5-3=2 rebound, entry 7
	 * set and child 7-3=4 rebound.
	 */
	public void changeEnableCheck(int row) {
		if (row != this.selectedRow_) {
			  int firstVisiblePosition = this.listViewTaste_.getFirstVisiblePosition();

			  // change previous selected row
			  if (this.selectedRow_ >= 0) {
				  this.tasteCheckList_[this.selectedRow_]= false;
				  View preSelectedRow = this.listViewTaste_.getChildAt(this.selectedRow_ - this.listViewTaste_.getFirstVisiblePosition());
			      if (preSelectedRow != null) {
			    	  // Passing the existing child as the convert view makes getView update it in
			    	  // place from tasteCheckList_; a row scrolled off screen has a null child and
			    	  // picks up its state when it is bound again.
			    	  this.listViewTaste_.getAdapter().getView(this.selectedRow_, preSelectedRow, this.listViewTaste_);
			      }
			  }

			  // change currently selected row
			  this.tasteCheckList_[row] = true;
			  this.selectedRow_ = row;
			  View currentSelectedRow = this.listViewTaste_.getChildAt(row - firstVisiblePosition);
		      if (currentSelectedRow != null) {
		    	  this.listViewTaste_.getAdapter().getView(row, currentSelectedRow, this.listViewTaste_);
		      }
		  }

		this.changeSelectBtnEnable(true);
	}

	@Override
	protected void setHeaderCallBacks() {
		// Every header handler is empty, so header buttons do nothing on this screen.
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
		// The callback is only registered when the host is a BaseFragmentActivity.
		if (activity instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) activity).setHeaderCallBackFromFragment(callback);
		}

	}

	private void portraitPreparePrepareSuccess(RequestResultModel result) {
		// The loading lock from callRequestPortraitPrepare is closed before the result is checked,
		// so it is released on both outcomes.
		super.closeDisplayLockLoading();
		if (super.checkPrepareOrActionResult(result)) {
			// go to PortraitSelectPhotoActivity.
			gotoPortraitSelectPhotoActivity();
		}

	}

	private void portraitPreparePrepareAbort(BaseModel result) {
		super.closeDisplayLockLoading();
		super.showSimpleErrorDialog(result);
	}

	/**
	 * Rows 0 to 4 map to fixed request codes, for example selectedRow_ 2 gives "43"; any other row
	 * leaves dataCode as "" and the request is still sent.
	 */
	private void callRequestPortraitPrepare() {
		String dataCode = "";

		switch(this.selectedRow_) {
		case 0:
			dataCode = String.valueOf(40);
			break;
		case 1:
			dataCode = String.valueOf(42);
			break;
		case 2:
			dataCode = String.valueOf(43);
			break;
		case 3:
			dataCode = String.valueOf(44);
			break;
		case 4:
			dataCode = String.valueOf(45);
			break;

		}

		// Shown before enqueue; both onSuccess and onFailure close it through the handlers below.
		super.showDisplayLockLoading();
		Requestor.getInstance().prepare_action(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "prepare_action.php"),
											HpmContext.getInstance().getHpmDeviceId(),
											HpmContext.getSessionToken(),
											HpmContext.getInstance().getLocationConvertString(),
											dataCode,
											"0",
											"",
											"prof").enqueue(new APIEvent<PrepareActionResponse>() {
			@Override
			public void onSuccess(PrepareActionResponse response) {
				// responseParse converts the API response into the RequestResultModel that
				// checkPrepareOrActionResult expects.
				portraitPreparePrepareSuccess(response.responseParse());
			}

			@Override
			public void onFailure(BaseModel error) {
				portraitPreparePrepareAbort(error);
			}
		});

	}

	private void initControls(View view) {
		this.btnSelectDummy_ = ((ImageButton) view.findViewById(R.id.fragment_portrait_selecttaste_btn_select_dummy));
		// Greys the placeholder button so it reads as disabled while no style is chosen.
		this.btnSelectDummy_.setColorFilter(HpmContext.getInstance().getResources().getColor(R.color.color_alpha_gray));
		this.btnSelect_ = ((ImageButton) view.findViewById(R.id.fragment_portrait_selecttaste_btn_select));
		this.btnSelect_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callRequestPortraitPrepare();
			}
		});
		this.listViewTaste_ = ((ListView) view.findViewById(R.id.fragment_portrait_selecttaste_lv_taste));
	}

	private void gotoPortraitSelectPhotoActivity() {
		if (this.selectedRow_ < 0)
			return;

		String dataCode = "";

		// Uses the same row order as callRequestPortraitPrepare, but maps to PictureType values,
		// for example row 1 gives PICTURETYPE_AVATAR's type; rows beyond 4 leave the extra as "".
		switch (this.selectedRow_) {
		case 0:
			dataCode = String.valueOf(PictureType.PICTURETYPE_NORMAL_FREE.getType());
			break;
		case 1:
			dataCode = String.valueOf(PictureType.PICTURETYPE_AVATAR.getType());
			break;
		case 2:
			dataCode = String.valueOf(PictureType.PICTURETYPE_CUTE.getType());
			break;
		case 3:
			dataCode = String.valueOf(PictureType.PICTURETYPE_GRAPHIC.getType());
			break;
		case 4:
			dataCode = String.valueOf(PictureType.PICTURETYPE_COMIC.getType());
			break;
		}

		Intent intent = new Intent(HpmContext.getInstance(), PortraitSelectPhotoActivity.class);
		// The receiving screen reads this under the key "data_code", the same key
		// PortraitTopFragment uses.
		intent.putExtra("data_code", dataCode);

		super.callStartActivitySlideInTransition(intent);
	}

	/**
	 * Binds list rows from the outer fragment's arrays; getItem returns null and getItemId returns
	 * 0, so callers work with positions only.
	 */
	private class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater_;
		private ViewHolderList holder_;
		private boolean isInitSize_ = false;
		private int checkBoxSize_;
		private float tvSampleName_;

		public ListAdapter(Context context) {
			super();

			this.inflater_ = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// ================================
			// set size of controls
			// ================================
			if (!this.isInitSize_) {
				this.checkBoxSize_ = ViewUtils.getPxFrom320dpiRatio(25);
				this.tvSampleName_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_16dp);

				this.isInitSize_ = true;
			}
		}

		public int getCount() {
			return tasteList_.length;
		}

		public Object getItem(int pos) {
			return null;
		}

		public long getItemId(int pos) {
			return 0;
		}

		/**
		 * The second parameter is the recycled row view; when it is null a row is inflated and its
		 * subviews cached in a ViewHolderList stored as the view's tag. holder_ is overwritten on
		 * every call.
		 */
		public View getView(int pos, View parent, ViewGroup arg2) {
			View v = parent;
			try {
				if (v == null) {
					v = inflater_.inflate(R.layout.listrow_portrait_taste, arg2, false);
					holder_ = new ViewHolderList();
					holder_.tvSampleName_ = ((TextView) v.findViewById(R.id.listrow_portrait_taste_tv_typename));
					holder_.checkBox_ = ((CheckBox) v.findViewById(R.id.listrow_portrait_taste_check));
					holder_.ivSampleImage_ = ((ImageView) v.findViewById(R.id.listrow_portrait_taste_iv_sample));

					v.setTag(holder_);
				}
				else {
					holder_ = (ViewHolderList) v.getTag();
				}

				holder_.tvSampleName_.setText(tasteList_[pos]);
				// The image resource is resolved at runtime from its drawable name in the app's
				// package.
				holder_.ivSampleImage_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(
						HpmContext.getInstance().getResources().getIdentifier(tasteSampleImageList_[pos], "drawable", HpmContext.getInstance().getPackageName())));

				// Check state comes only from tasteCheckList_, which is what lets
				// changeEnableCheck refresh a row by calling getView again.
				holder_.checkBox_.setChecked(tasteCheckList_[pos]);

				// set size of controls
				if (this.isInitSize_) {
					holder_.tvSampleName_.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.tvSampleName_);

					holder_.checkBox_.getLayoutParams().height = this.checkBoxSize_;
					holder_.checkBox_.getLayoutParams().width = this.checkBoxSize_;
				}

				return v;
			}
			catch (Exception e) {
				LogUtils.e("Mylog", getClass().getSimpleName() + ":getView@" + Log.getStackTraceString(e));
			}

			return v;
		}

		private class ViewHolderList {
			private LinearLayout frameTasteRow_;
			private TextView tvSampleName_;
			private CheckBox checkBox_;
			private ImageView ivSampleImage_;
		}

	}

}
