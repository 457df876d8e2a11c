/*
 * Builds a screen header from a title, a back label and button, two right image buttons, an
 * optional search field and a lock overlay. The init* setters only store values in fields, and
 * onActivityCreated applies them once to the views that onCreateView looked up. So init* calls
 * must come before that step. The change* methods and changeTitle act on the views at once, so
 * they need onCreateView to have run. Header taps go to the CommonHeaderCallBack given to
 * setBackBtnCallBack, and search submissions go to the SimpleStringCallBack. The first right
 * button can spin on demand.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.callback.SimpleStringCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;

public class CommonHeaderFragment extends BaseFragment {

	/**
	 * Root of the inflated header; this and the other view fields stay null until onCreateView has
	 * run.
	 */
	private View rootView_;
	private TextView tvTitle_;
	private TextView tvBack_;
	/**
	 * Starts as null so the animation methods can tell when the views do not exist yet.
	 */
	private ImageButton btnRight1_ = null;
	private ImageButton btnRight2_ = null;
	private ImageView btnBack_;
	private LinearLayout frameLock_;
	private EditText etSearch_;
	private LinearLayout frameSearch_;
	private LinearLayout backFrame_;

	// --- リスナー系
	private CommonHeaderCallBack headerBtnCallback_ = null;
	private SimpleStringCallBack searchCallback_ = null;

	// --- 初期設定系
	private String tvTitleString_ = "";
	/**
	 * An empty string means the back label keeps the text from the layout.
	 */
	private String tvBackString_ = "";
	private boolean tvBackVisible_ = true;
	private boolean tvTitleVisible_ = true;
	private boolean btnRightVisible_ = false;
	private boolean btnBackVisible_ = true;
	private boolean etSearchVisible_ = false;
	/**
	 * A drawable id of 0 means none was set: the back button and right button 1 then keep the
	 * layout image, and right button 2 is hidden.
	 */
	private int rightBtn1DrawableId_ = 0;
	private int rightBtn2DrawableId_ = 0;
	private int leftBtnDrawableId_ = 0;
	/**
	 * Holds a color resource id, not an ARGB value; -1 means the layout color is kept.
	 */
	private int tvTitleColor_ = -1;

	// ---------------------------------------------------
	// 画面の生成
	// ---------------------------------------------------
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		// attachToRoot is false because the fragment framework attaches the returned view to the
		// container itself.
		rootView_ = inflater.inflate(R.layout.common_header, container, false);
		tvTitle_ = rootView_.findViewById(R.id.fragment_common_header_tv_title);
		tvBack_ = rootView_.findViewById(R.id.fragment_common_header_tv_back);
		btnRight1_ = rootView_.findViewById(R.id.fragment_common_header_btn_right_1);
		btnRight2_ = rootView_.findViewById(R.id.fragment_common_header_btn_right_2);
		btnBack_ =  rootView_.findViewById(R.id.fragment_common_header_btn_back);
		etSearch_ =  rootView_.findViewById(R.id.fragment_common_header_et_search);
		frameSearch_ =  rootView_.findViewById(R.id.fragment_common_header_frame_search);
		frameLock_ = rootView_.findViewById(R.id.fragment_common_header_frame_lock);
		backFrame_ = rootView_.findViewById(R.id.fragment_common_header_ll_back);

		return rootView_;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// --- backString
		// Without a stored text the label keeps the layout's own.
		if(!"".equals(tvBackString_)){
			tvBack_.setText(tvBackString_);
		}
		if(tvBackVisible_){
			tvBack_.setVisibility(View.VISIBLE);
		}else{
			tvBack_.setVisibility(View.GONE);
		}

		// --- title
		tvTitle_.setText(tvTitleString_);
		if(tvTitleVisible_){
			tvTitle_.setVisibility(View.VISIBLE);
			// The color is applied only while the title is visible; an id of 0 or more is looked
			// up with getColor.
			if(tvTitleColor_ >= 0){
				tvTitle_.setTextColor(HpmContext.getInstance().getResources().getColor(tvTitleColor_));
			}
		}else{
			tvTitle_.setVisibility(View.GONE);
		}

		if(btnRightVisible_){
			btnRight1_.setVisibility(View.VISIBLE);
		}else{
			btnRight1_.setVisibility(View.GONE);
		}

		if(btnBackVisible_){
			btnBack_.setVisibility(View.VISIBLE);
		}else{
			btnBack_.setVisibility(View.GONE);
		}

		// Only positive ids replace the layout image.
		if(leftBtnDrawableId_ > 0){
			btnBack_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(leftBtnDrawableId_));
		}
		if(rightBtn1DrawableId_ > 0){
			btnRight1_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(rightBtn1DrawableId_));
		}
		// Right button 2 is shown only when it has a drawable, whereas right button 1 is governed
		// by btnRightVisible_.
		if(rightBtn2DrawableId_==0){
			btnRight2_.setVisibility(View.GONE);
		}else{
			btnRight2_.setVisibility(View.VISIBLE);
			btnRight2_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(rightBtn2DrawableId_));
		}

		// The search field takes the title's place: the title is hidden even if tvTitleVisible_ is
		// true. The editor listener is attached only in this case.
		if(etSearchVisible_){
			frameSearch_.setVisibility(View.VISIBLE);
			tvTitle_.setVisibility(View.GONE);
			setEtSearchHandle();
		}else{
			frameSearch_.setVisibility(View.GONE);
		}
	}

	// ---------------------------------------------------
	// 検索バーの設定
	// ---------------------------------------------------
	private void setEtSearchHandle() {
		etSearch_.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the IME search action reports text, and an empty field is passed on as an
				// empty string.
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					if(searchCallback_!=null){
						searchCallback_.onResultCallBack(v.getText().toString());
					}
				}
				// Returning false leaves the action unconsumed, so the IME's default handling
				// still runs.
				return false;
			}
		});
	}

	// ---------------------------------------------------
	// ヘッダーロックフレームの表示／非表示を切り替える
	// @param visible
	// ---------------------------------------------------
	public void changeHeaderLockFrameVisible(boolean visible) {
		// While the frame is visible, its empty click listener absorbs taps meant for the header
		// controls under it.
		if(visible){
			frameLock_.setVisibility(View.VISIBLE);
			// --- タップを下のビューに通さないための空リスナー
			frameLock_.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}else{
			frameLock_.setVisibility(View.GONE);
			frameLock_.setOnClickListener(null);
		}
	}

	// ---------------------------------------------------
	// 右ボタン回すアニメーション開始
	// ---------------------------------------------------
	public void startAnimeRotateRightBtn() {
		// --- 対象画像を回転させる
		if(btnRight1_==null) return;
		// The cast requires right button 1 to hold a BitmapDrawable.
		Bitmap bitmap = ((BitmapDrawable) btnRight1_.getDrawable()).getBitmap();

		int mDensity = bitmap.getDensity();
		// A bitmap density of 0 means it has none, so no scale can be derived and no animation
		// starts.
		if (mDensity > 0) {
			int displayDensity  = HpmContext.getInstance().getResources().getDisplayMetrics().densityDpi;
			// Converts the bitmap size into display pixels for the pivot. For example, at bitmap
			// density 320 and display 480, the scale is 1.5, so a 48 px wide bitmap gets pivotX
			// 36.
			float scale = (float) displayDensity / mDensity;
			float pivotX = bitmap.getWidth() * scale / 2;
			float pivotY = bitmap.getHeight() * scale / 2;

			// One full turn per second at constant speed, repeating until stopAnimeRightBtn clears
			// it.
			RotateAnimation anim = new RotateAnimation(0.0f, 360.0f, pivotX, pivotY);
			anim.setDuration(1000L);
			anim.setInterpolator(new LinearInterpolator());
			anim.setRepeatCount(Animation.INFINITE);
			btnRight1_.startAnimation(anim);
		}
	}

	public void stopAnimeRightBtn() {
		if(btnRight1_==null) return;
		btnRight1_.clearAnimation();
	}

	// ---------------------------------------------------
	// ボタンのコールバックをセットする
	// ---------------------------------------------------
	public void setBtnCallBacksEvent() {
		// With no callback, any listeners set earlier are left in place.
		if (headerBtnCallback_ == null)
			return;

		// --- すべてのリスナをクリーニング
		btnBack_.setOnClickListener(null);
		btnRight1_.setOnClickListener(null);
		btnRight2_.setOnClickListener(null);

		backFrame_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field is read at tap time. After setBackBtnCallBack(null), the old listeners
				// remain but do nothing.
				if(headerBtnCallback_ != null){
					headerBtnCallback_.onBackBtnPress();
				}
			}
		});

		btnRight1_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(headerBtnCallback_ != null){
					headerBtnCallback_.onRightBtn1Press();
				}
			}
		});

		btnRight2_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(headerBtnCallback_ != null){
					headerBtnCallback_.onRightBtn2Press();
				}
			}
		});
	}

	// ---------------------------------------------------
	// 左ボタンのコールバックを設定する
	// @param backBtnCallback_
	// ---------------------------------------------------
	public void setBackBtnCallBack(CommonHeaderCallBack backBtnCallback_) {
		// Call this only after onCreateView, because a non-null callback makes
		// setBtnCallBacksEvent use the view fields.
		this.headerBtnCallback_ = backBtnCallback_;
		setBtnCallBacksEvent();
	}

	// ---------------------------------------------------
	// 検索のコールバック
	// ---------------------------------------------------
	public void setSearchCallback(SimpleStringCallBack searchCallback_) {
		// Read on each search action, so this can be set before or after the views exist.
		this.searchCallback_ = searchCallback_;
	}

	// ---------------------------------------------------
	// 初期の設定のsetter群
	// ---------------------------------------------------
	public void initTitleTextColor(int color){
		// Stored only; onActivityCreated resolves it as a color resource.
		this.tvTitleColor_ = color;
	}

	public void initTitleString(String tvTitleString_) {
		this.tvTitleString_ = tvTitleString_;
	}

	/**
	 * Not stored in tvTitleString_, so onActivityCreated would not reapply it.
	 */
	public void changeTitle(String str) {
		tvTitle_.setText(str);
	}

	public void initBackString(String tvBackString_) {
		this.tvBackString_ = tvBackString_;
	}

	public void initTvTitleVisible(boolean tvTitleVisible_) {
		this.tvTitleVisible_ = tvTitleVisible_;
	}

	public void initTvBackVisible(boolean tvBackVisible_) {
		this.tvBackVisible_ = tvBackVisible_;
	}

	public void initEtSearchVisible(boolean etSearchVisible_) {
		this.etSearchVisible_ = etSearchVisible_;
	}

	// ---------------------------------------------------
	// 右ボタンの画像・表示切替に関するsetter
	// ---------------------------------------------------
	public void changeRightBtn1DrawableId(int id_){
		// Updates the stored id as well as the view, so the new image is reapplied if
		// onActivityCreated runs again.
		this.rightBtn1DrawableId_ = id_;
		btnRight1_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(id_));
	}

	public void changeRightBtn1Visible(boolean visible_) {
		if(visible_){
			btnRight1_.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the button's space in the layout, unlike right button 2, which uses
			// GONE.
			btnRight1_.setVisibility(View.INVISIBLE);
		}
	}

	public void changeRightBtn2DrawableId(int id_){
		this.rightBtn2DrawableId_ = id_;
		// Unlike onActivityCreated, this does not change visibility, so a hidden button 2 stays
		// hidden until changeRightBtn2Visible(true).
		btnRight2_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(id_));
	}

	public void changeRightBtn2Visible(boolean visible_) {
		if(visible_){
			btnRight2_.setVisibility(View.VISIBLE);
		}else{
			btnRight2_.setVisibility(View.GONE);
		}
	}

	// ---------------------------------------------------
	// 表示設定に関するsetter
	// ---------------------------------------------------
	public void initRightBtn1Visible(boolean btnRightVisible_) {
		// Controls right button 1 only; right button 2 visibility follows its drawable id.
		this.btnRightVisible_ = btnRightVisible_;
	}

	public void initRightBtn1DrawableId(int rightBtn1DrawableId_) {
		this.rightBtn1DrawableId_ = rightBtn1DrawableId_;
	}

	public void initRightBtn2DrawableId(int rightBtn2DrawableId_) {
		// Passing 0 keeps right button 2 hidden when onActivityCreated applies the settings.
		this.rightBtn2DrawableId_ = rightBtn2DrawableId_;
	}

	public void initLeftBtnDrawableId(int leftBtnDrawableId_) {
		this.leftBtnDrawableId_ = leftBtnDrawableId_;
	}

	public void initBackBtnVisible(boolean visible_) {
		// Stored only; onActivityCreated applies it.
		this.btnBackVisible_ = visible_;
	}

}
