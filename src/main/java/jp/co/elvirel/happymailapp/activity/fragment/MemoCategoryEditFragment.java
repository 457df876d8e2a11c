/*
 * Shows and edits a list of memo categories, each with a name and an icon, and sends the whole
 * list back to the server. The category list is fetched when the host activity is created; each
 * entry fills one row of up to ten view rows, found by building resource id names with a row
 * suffix. Name edits go straight into the shared entity list through text watchers, and icon
 * choices go in through a sliding icon grid split into three tabs. The update button serializes
 * that same list to JSON text and posts it, then fetches the list again once the completion dialog
 * is dismissed.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.MemoCategoryResponse;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.DetectableKeyboardEventLayout;
import jp.co.elvirel.happymailapp.entity.MemoCategoryEntity;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.ImageUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MemoCategoryEditFragment extends BaseFragment {

	/**
	 * Icons shown per tab; a tab's first icon sits at offset (tab - 1) * 68 in the full icon
	 * arrays.
	 */
	private final static int ICON_PAGE_SIZE = 68;
	/**
	 * Number of category rows looked up in the layout; row ids use suffixes 1 to 10.
	 */
	private final static int CATEGORY_MAX = 10;	
	private final static int CATEGORY_NAME_MAXSIZE = 30;
	private final static int FRAME_ANIME_DURATION = 300;
	private final static int ICON_TAB_1 = 1;
	private final static int ICON_TAB_2 = 2;
	private final static int ICON_TAB_3 = 3;
	/**
	 * Rows with index up to this value (0, 1 and 2) get a read-only TextView for the name; rows 3
	 * to 9 get an EditText.
	 */
	private final static int CANT_EDIT_CATEGORY_NO_LIMIT = 2;
	private final static String TV_ICON_NOSELECT_ID = "listrow_memocategory_tv_no_select_";
	private final static String IV_ICON_ID = "listrow_memocategory_iv_icon_";
	private final static String BTN_ICON_CHANGE_ID = "listrow_memocategory_btn_icon_change_";
	private final static String TV_CATEGORY_NAME_ID = "listrow_memocategory_tv_category_name_";
	private final static String ET_CATEGORY_NAME_ID = "listrow_memocategory_et_category_name_";
	
	private DetectableKeyboardEventLayout frameBase_;
	private InputMethodManager inputMethodManager_ = null;
	private LinearLayout frameScrollBase_;
	/**
	 * The file-name and code arrays are parallel: the same index gives an icon's drawable name and
	 * its code.
	 */
	private String[] arrayIconFileNameList_ = null;
	private String[] arrayIconCodeList_ = null;
	/**
	 * Icon file names for the tab now shown in the grid; replaced on every tab change.
	 */
	private String[] arrayIconDispList_ = null;
	/**
	 * Categories from the last list response; the row index in the view lists equals the index
	 * here.
	 */
	private List<MemoCategoryEntity> arrayMemoCategoryList_ = null;

	private LinearLayout frameUpdate_;
	private LinearLayout frameIcon_ = null;
	private LinearLayout frameLock_ = null;
	private GridView gvIconList_ = null;
	private IconGridAdapter iconGridAdapter_ = null;
	private TextView tvTab1_ = null,
					 tvTab2_ = null,
					 tvTab3_ = null,
					 tvInfo_ = null;
	/**
	 * Set after the list is shown; not read elsewhere in this class.
	 */
	private int frameBaseHeight_ = 0;
	/**
	 * nowTabNo_ is 0 when no tab is loaded, so the next open always reloads tab 1; selectIconNo_
	 * is an absolute index into the full icon arrays, or -1 for none; selectCategoryNo_ is the row
	 * whose change button opened the grid.
	 */
	private int nowTabNo_ = 0,
				selectIconNo_ = -1,
				selectCategoryNo_ = -1;
	/**
	 * True while a slide animation runs; both animation methods return early while it is set, so
	 * taps during the 300 ms slide are ignored.
	 */
	private boolean isModeChanging_ = false;
	private List<TextView> tvCategoryNameList_ = null;
	private List<EditText> etCategoryNameList_ = null;
	private List<TextView> tvIconList_ = null;
	private List<ImageView> ivIconList_ = null;
	private List<ImageButton> btnChangeList_ = null;
	/**
	 * Set after a successful update so the caller can ask, through isCategoryUpdated, whether
	 * anything was saved.
	 */
	private boolean isCategoryUpdated_ = false;

	/**
	 * 初期化処理
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Only the icon arrays and a fresh entity list matter here; onCreateView calls initLists
		// again and replaces the view lists.
		initLists();
		
	}

	/**
	 * viewをセットアップ
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_memo_category_edit, container, false);

		ReproUtils.autoMask(rootView, this.getClass().getSimpleName());

		// Must run before initControls, because initControls appends to these lists; calling it
		// again on a recreated view starts them empty, so rows are not added twice.
		initLists();
		initControls(rootView);

		return rootView;
		
	}

	/**
	 * Listの初期化処理
	 */
	private void initLists() {

		arrayIconFileNameList_ = HpmContext.getInstance().getResources().getStringArray(R.array.memo_icon_name_array);
		arrayIconCodeList_ = HpmContext.getInstance().getResources().getStringArray(R.array.memo_icon_code_array);
		arrayMemoCategoryList_ = new ArrayList<MemoCategoryEntity>();
		tvCategoryNameList_ = new ArrayList<TextView>();
		etCategoryNameList_ = new ArrayList<EditText>();
		tvIconList_ = new ArrayList<TextView>();
		ivIconList_ = new ArrayList<ImageView>();
		btnChangeList_ = new ArrayList<ImageButton>();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Relies on frameBase_, which initControls set in onCreateView; the request then fills the
		// rows asynchronously.
		hideKeyBoard();
		callRequestListCategory();

	}

	@Override
	protected void setHeaderCallBacks() {

		// The header buttons are given empty handlers, so pressing them while this fragment is
		// shown does nothing here.
		CommonHeaderCallBack headerCallBack = new CommonHeaderCallBack() {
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
		// Hosts that are not a BaseFragmentActivity get no header callbacks.
		if ( activity instanceof BaseFragmentActivity == false )  {

			return;
		}
		((BaseFragmentActivity)activity).setHeaderCallBackFromFragment(headerCallBack);

	}

	/**
	 * キーボード非表示処理
	 */
	private void hideKeyBoard() {

		Activity activity = getActivity();
		if (activity != null) {

			inputMethodManager_ = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard for the base frame's window, then gives focus to the base frame,
			// so any focused name field loses focus and runs its blur branch.
			inputMethodManager_.hideSoftInputFromWindow(
					frameBase_.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		}

		frameBase_.requestFocus();
	}

	/**
	 * コントロール初期化処理
	 */
	private void initControls(View rootView) {

		frameBase_ = (DetectableKeyboardEventLayout) rootView.findViewById(R.id.fragment_memocategory_frame_category_list);
		frameScrollBase_ = (LinearLayout) rootView.findViewById(R.id.fragment_memocategory_edit_frame_scrollbase);
		// Kept invisible until the category list has loaded, so empty rows are never shown.
		frameScrollBase_.setVisibility(View.INVISIBLE);

		frameBase_.setKeyboardListener(new DetectableKeyboardEventLayout.KeyboardListener() {

			@Override
			public void onKeyboardShown() {
			}

			@Override
			public void onKeyboardHidden() {

			}
		});

		frameUpdate_ = (LinearLayout) rootView.findViewById(R.id.fragment_memocategory_edit_frame_update);
		gvIconList_ = (GridView) rootView.findViewById(R.id.fragment_memocategory_edit_gv_iconlist);

		frameIcon_ = (LinearLayout) rootView.findViewById(R.id.fragment_memocategory_frame_icon_list);
		frameLock_ = (LinearLayout) rootView.findViewById(R.id.fragment_memocategory_frame_lock);
		tvTab1_ = (TextView) rootView.findViewById(R.id.fragment_memocategory_edit_tv_tab_1);
		tvTab2_ = (TextView) rootView.findViewById(R.id.fragment_memocategory_edit_tv_tab_2);
		tvTab3_ = (TextView) rootView.findViewById(R.id.fragment_memocategory_edit_tv_tab_3);
		tvInfo_ = (TextView) rootView.findViewById(R.id.fragment_memocategory_edit_tv_info);

		tvTab1_.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				changeGridData(ICON_TAB_1);

			}
		});
		tvTab2_.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				changeGridData(ICON_TAB_2);

			}
		});
		tvTab3_.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				changeGridData(ICON_TAB_3);

			}
		});

		// The update button sends the current in-memory list, including unsaved name and icon
		// changes.
		rootView.findViewById(R.id.fragment_memocategory_edit_btn_update).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				updateMemoCategory();

			}
		});

		// Cancel only slides the grid away; the category keeps its icon.
		rootView.findViewById(R.id.fragment_memocategory_edit_tv_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				animationFrameOutIconList();

			}
		});

		// Filterの設定
		InputFilter[] editFilters = { new InputFilter.LengthFilter(CATEGORY_NAME_MAXSIZE) };

		// カテゴリの設定
		for (int i = 0; i < CATEGORY_MAX; i ++) {

			// Example: i = 0 looks up the name TextView with suffix 1; i = 3 looks up the EditText
			// with suffix 4 and becomes element 0 of etCategoryNameList_.
			if (i <= CANT_EDIT_CATEGORY_NO_LIMIT) {

				tvCategoryNameList_.add((TextView) rootView.findViewById(HpmContext.getInstance().getResources().getIdentifier(
						TV_CATEGORY_NAME_ID + String.valueOf(i + 1),
						"id", HpmContext.getInstance().getPackageName())));

			} else {

				// Kept as the category index, not the EditText list index, so the watcher writes
				// into the matching entity.
				final int row = i;
				final EditText edCategoryName = (EditText) rootView.findViewById(HpmContext.getInstance().getResources().getIdentifier(
						ET_CATEGORY_NAME_ID + String.valueOf(i + 1),
						"id", HpmContext.getInstance().getPackageName()));

				// Limits typed names to 30 characters.
				edCategoryName.setFilters(editFilters);
				// フォーカス変更時の設定
				edCategoryName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View view, boolean isFocused) {

						if (isFocused) {
							// フォーカスが設定された場合

							InputMethodManager imf = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
							// On focus the keyboard is forced up; setInputType installs a key
							// listener again, which re-enables typing after the blur branch
							// cleared it.
							imf.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

							// 標準テキスト入力に変更
							edCategoryName.setInputType(InputType.TYPE_CLASS_TEXT);

							// Ellipsize処理OFF
							edCategoryName.setEllipsize(null);


						} else {
							// フォーカスが解除された場合

							// テキスト入力NG設定
							edCategoryName.setKeyListener(null);
							// Ellipsize処理ON
							edCategoryName.setEllipsize(TextUtils.TruncateAt.END);


						}
					}

				});

				edCategoryName.addTextChangedListener(new TextWatcher() {

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {

						if (arrayMemoCategoryList_ != null) {

							// The size check skips rows the current list does not cover; setText
							// in showCategoryData also fires this and writes the same name back.
							if (arrayMemoCategoryList_.size() > row) {

								arrayMemoCategoryList_.get(row).setmemocategory_name(s.toString());

							}

						}

					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});

				etCategoryNameList_.add(edCategoryName);

			}

			// Every row, editable or not, gets a placeholder TextView, an icon ImageView and a
			// change button, so these three lists always hold ten entries indexed by row.
			tvIconList_.add((TextView) rootView.findViewById(HpmContext.getInstance().getResources().getIdentifier(
					TV_ICON_NOSELECT_ID + String.valueOf(i + 1),
					"id", HpmContext.getInstance().getPackageName())));
			ivIconList_.add((ImageView) rootView.findViewById(HpmContext.getInstance().getResources().getIdentifier(
					IV_ICON_ID + String.valueOf(i + 1),
					"id", HpmContext.getInstance().getPackageName())));
			btnChangeList_.add((ImageButton) rootView.findViewById(HpmContext.getInstance().getResources().getIdentifier(
					BTN_ICON_CHANGE_ID + String.valueOf(i + 1),
					"id", HpmContext.getInstance().getPackageName())));

		}

	}

	// ============================================================
	// ロック制御
	// ============================================================

	/**
	 * ロック表示切替
	 * 
	 * @param isVisibleLock
	 */
	private void changeFrameLockVisible(boolean isVisibleLock) {

		// Locking shows the header lock frame and a full-screen frame whose empty click listener
		// consumes taps, so nothing below it reacts while the grid is open.
		FragmentActivity activity = getActivity();

		if (isVisibleLock) {
			// ロック表示時

			// フレームロックを表示
			if (activity instanceof BaseFragmentActivity) {

				((BaseFragmentActivity)activity).getHeaderView().changeHeaderLockFrameVisible(true);

			}
			// 枠ごとロックして、タッチ時の処理を排除
			frameLock_.setVisibility(View.VISIBLE);
			frameLock_.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});

		} else {
			// ロック解除時。

			// フレームロックを非表示
			if (activity instanceof BaseFragmentActivity) {

				((BaseFragmentActivity)activity).getHeaderView().changeHeaderLockFrameVisible(false);

			}
			// 枠ごとのロックを解除
			frameLock_.setVisibility(View.GONE);
			frameLock_.setOnClickListener(null);
		}
	}

	// ============================================================
	// カテゴリリスト取得処理
	// ============================================================

	/**
	 * カテゴリリスト取得成功時処理
	 * 
	 * @param response
	 */
	private void listCategorySuccess(MemoCategoryResponse response) {

		super.closeDisplayLockLoading();

		// The list from the response replaces the previous one, so text watchers and the update
		// request work on the new entities from here on.
		arrayMemoCategoryList_ = response.memocategory;
		tvInfo_.setText(response.memocategory_msg);

		MemoCategoryEntity memoCategoryEntity = null;
		int pos = 0, iconRow = -1;

		for (Iterator<MemoCategoryEntity> it = arrayMemoCategoryList_.iterator(); it.hasNext();) {

			memoCategoryEntity = it.next();

			// Translates each icon code into a row of the icon arrays; a code with no match (-1)
			// gets an empty file name, so its row shows the placeholder text instead of an image.
			iconRow = ImageUtils.getMemoIconRowFromCode(HpmContext.getInstance(), memoCategoryEntity.getmemocategory_img());
			if (iconRow == -1) {

				memoCategoryEntity.setMemocategory_file_name("");

			} else {

				memoCategoryEntity.setMemocategory_file_name(arrayIconFileNameList_[iconRow]);

			}

			showCategoryData(pos);

			pos++;

		}

		// Only now are the rows made visible, after every entity has been drawn.
		frameScrollBase_.setVisibility(View.VISIBLE);
		frameBaseHeight_ = frameBase_.getHeight();

	}

	/**
	 * カテゴリ表示処理
	 *
	 * @param pos
	 */
	private void showCategoryData(final int pos) {

		MemoCategoryEntity memoCategoryEntity = null;

		memoCategoryEntity = arrayMemoCategoryList_.get(pos);

		// Rows 3 and above use the EditText list shifted by three: pos 3 maps to index 0, pos 9 to
		// index 6.
		if (pos <= CANT_EDIT_CATEGORY_NO_LIMIT) {

			tvCategoryNameList_.get(pos).setText(memoCategoryEntity.getmemocategory_name());

		} else {

			etCategoryNameList_.get(pos - CANT_EDIT_CATEGORY_NO_LIMIT - 1).setText(memoCategoryEntity.getmemocategory_name());

		}

		// An empty file name means no known icon: the placeholder text is shown and the image
		// hidden.
		if (memoCategoryEntity.getmemocategory_file_name().equals("")) {

			tvIconList_.get(pos).setVisibility(View.VISIBLE);
			ivIconList_.get(pos).setVisibility(View.GONE);

		} else {

			tvIconList_.get(pos).setVisibility(View.GONE);
			ivIconList_.get(pos).setVisibility(View.VISIBLE);

			// The file name is resolved as a drawable resource name in the app package.
			final Drawable iconDrawable = HpmContext.getInstance().getResources().getDrawable(
					HpmContext.getInstance().getResources().getIdentifier(
							memoCategoryEntity.getmemocategory_file_name(), "drawable",
							HpmContext.getInstance().getPackageName()));

			ivIconList_.get(pos).setImageDrawable(iconDrawable);

		}

		// A listener is only attached when the layout left the change button visible, so rows with
		// a hidden button can never open the grid.
		if (btnChangeList_.get(pos).getVisibility() == View.VISIBLE) {

			btnChangeList_.get(pos).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					hideKeyBoard();
					selectCategoryNo_ = pos;
					// The icon row is computed again from the entity's current code, so an icon
					// picked earlier in this session shows as selected when the grid reopens.
					animationFrameInIconList(ImageUtils.getMemoIconRowFromCode(
							HpmContext.getInstance(), arrayMemoCategoryList_.get(pos).getmemocategory_img()));

				}
			});
		}

	}

	/**
	 * カテゴリリスト取得失敗時処理
	 * 
	 * @param baseModel
	 */
	private void listCategoryAbort(BaseModel baseModel) {

		super.closeDisplayLockLoading();

		super.showSimpleErrorDialog(baseModel);

	}


	// ============================================================
	// Request
	// ============================================================

	/**
	 * カテゴリリスト取得リクエスト発行
	 */
	private void callRequestListCategory() {

		// The request is queued first and the loading lock shown after; both callbacks close that
		// lock.
		Requestor.getInstance().memocategorylist(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "memocategorylist.php"),
				HpmContext.getInstance().getHpmDeviceId(),
				HpmContext.getSessionToken(),
				"2",
				HpmContext.getInstance().getLocationConvertString()
		).enqueue(new APIEvent<MemoCategoryResponse>() {
			@Override
			public void onSuccess(MemoCategoryResponse response) {

				listCategorySuccess(response);

			}

			@Override
			public void onFailure(BaseModel baseModel) {

				listCategoryAbort(baseModel);

			}

		});

		super.showDisplayLockLoading();

	}

	/**
	 * Gives the chosen tab the selected background and the other two the unselected one; any other
	 * number changes nothing.
	 */
	private void changeMemoIconTabBackGround(final int tabNo) {

		if (tabNo == ICON_TAB_1) {

			tvTab1_.setBackgroundResource(R.drawable.shape_memoicon_select);
			tvTab2_.setBackgroundResource(R.drawable.shape_memoicon_not_select);
			tvTab3_.setBackgroundResource(R.drawable.shape_memoicon_not_select);

		} else if (tabNo == ICON_TAB_2) {

			tvTab1_.setBackgroundResource(R.drawable.shape_memoicon_not_select);
			tvTab2_.setBackgroundResource(R.drawable.shape_memoicon_select);
			tvTab3_.setBackgroundResource(R.drawable.shape_memoicon_not_select);

		} else if (tabNo == ICON_TAB_3) {

			tvTab1_.setBackgroundResource(R.drawable.shape_memoicon_not_select);
			tvTab2_.setBackgroundResource(R.drawable.shape_memoicon_not_select);
			tvTab3_.setBackgroundResource(R.drawable.shape_memoicon_select);

		}

	}

	public boolean isCategoryUpdated() {

		return isCategoryUpdated_;

	}

	// ============================================================
	// アイコン表示制御処理
	// ============================================================

	/**
	 * アイコン表示処理
	 * 
	 * @param tabNo
	 */
	private void changeGridData(final int tabNo) {

		// Tapping the tab already shown does nothing; nowTabNo_ is reset to 0 when the grid
		// closes, so opening it always loads tab 1.
		if (tabNo == nowTabNo_) {

			return;

		}

		nowTabNo_ = tabNo;

		// タブの選択状態を変更
		changeMemoIconTabBackGround(tabNo);

		makeDispIconList(tabNo);

		// グリッドアダプタ格納
		iconGridAdapter_ = new IconGridAdapter();
		gvIconList_.setAdapter(iconGridAdapter_);
		// A grid position indexes arrayIconDispList_, the list for the current tab, not the full
		// arrays.
		gvIconList_.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			/**
			 * 処理確定
			 */
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The slide-out starts first; the chosen icon's code and file name are then stored
				// on the category that opened the grid, and its row shows the image.
				animationFrameOutIconList();

				final String iconFileName = arrayIconDispList_[position];
				arrayMemoCategoryList_.get(selectCategoryNo_).setmemocategory_img(getIconCodeFromFileName(iconFileName));
				arrayMemoCategoryList_.get(selectCategoryNo_).setMemocategory_file_name(arrayIconDispList_[position]);
				tvIconList_.get(selectCategoryNo_).setVisibility(View.GONE);
				ivIconList_.get(selectCategoryNo_).setVisibility(View.VISIBLE);

				final Drawable iconDrawable = HpmContext.getInstance().getResources().getDrawable(
						HpmContext.getInstance().getResources().getIdentifier(
								arrayMemoCategoryList_.get(selectCategoryNo_).getmemocategory_file_name(), "drawable",
								HpmContext.getInstance().getPackageName()));
				ivIconList_.get(selectCategoryNo_).setImageDrawable(iconDrawable);

			}
		});


		iconGridAdapter_.notifyDataSetChanged();
		gvIconList_.invalidateViews();

	}

	/**
	 * Looks up the code at the same index as the file name and prefixes "&"; a name with no match
	 * returns an empty string with no prefix. Example: a name at index 5 returns "&" plus the code
	 * at index 5.
	 */
	private String getIconCodeFromFileName(String fileName) {

		String response = "";

		for (int i = 0, max = arrayIconFileNameList_.length; i < max; i++) {

			if (arrayIconFileNameList_[i].equals(fileName)) {

				response = arrayIconCodeList_[i];

				break;

			}

		}

		if (!response.equals("")) {

			response = "&" + response;

		}

		return response;

	}


	/**
	 * アイコンリスト出現時アニメーション処理
	 * @param iconNo
	 */
	private void animationFrameInIconList(final int iconNo) {

		// Ignored while a slide is running, so repeated taps cannot stack animations or relock the
		// screen.
		if (isModeChanging_) {

			return;

		}

		// 画面操作ロック
		changeFrameLockVisible(true);

		isModeChanging_ = true;
		frameIcon_.setVisibility(View.VISIBLE);

		// 現在選択中のアイコン番号を設定
		selectIconNo_ = iconNo;

		changeGridData(ICON_TAB_1);

		// Slides the icon frame from one full own height below its place up to its place over 300
		// ms.
		TranslateAnimation slideUpAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF,1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0);

		slideUpAnimation.setDuration(FRAME_ANIME_DURATION);
		slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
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

		frameIcon_.startAnimation(slideUpAnimation);

	}

	// ============================================================
	// メモカテゴリ更新処理
	// ============================================================

	/**
	 * メモカテゴリ更新成功時処理
	 */
	private void updateMemoCategorySuccess() {

		super.closeDisplayLockLoading();

		// The flag is set before the dialog, so it stays true even if the following reload fails.
		isCategoryUpdated_ = true;

		CommonDialogCallBack commonDialogCallBack = new CommonDialogCallBack() {
			@Override
			public void onResultCallBack(int which) {

				// 再取得処理をかける
				callRequestListCategory();

			}
		};
		showPopupDialog("",
				HpmContext.getInstance().getResources().getString(
						R.string.confirm_msg_complete_update_memocategory), commonDialogCallBack);
	}

	/**
	 * メモカテゴリ更新失敗時処理
	 * @param baseModel
	 */
	private void updateMemoCategoryAbort(BaseModel baseModel) {

		super.closeDisplayLockLoading();

		super.showSimpleErrorDialog(baseModel);

	}

	private void updateMemoCategory() {

		callRequestUpdateMemoCategory();

	}

	/**
	 * メモカテゴリリスト更新リクエスト発行
	 */
	private void callRequestUpdateMemoCategory() {

		Requestor.getInstance().update_memocategorylist(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_memocategorylist.php"),
				HpmContext.getInstance().getHpmDeviceId(),
				HpmContext.getSessionToken(),
				HpmContext.getInstance().getLocationConvertString(),
				getUpdateCategorysString()
		).enqueue(new APIEvent<BaseModel>() {

			@Override
			public void onSuccess(BaseModel baseModel) {

				updateMemoCategorySuccess();

			}

			@Override
			public void onFailure(BaseModel baseModel) {

				updateMemoCategoryAbort(baseModel);

			}

		});

		super.showDisplayLockLoading();

	}

	/**
	 * Builds JSON array text by joining each category object with commas; an empty list gives
	 * "[]". Each object is at least "{}", so the empty-string check only matches before the first
	 * element.
	 */
	public String getUpdateCategorysString() {

		MemoCategoryEntity memoCategoryEntity;
		String sendStr = "";

		for (Iterator<MemoCategoryEntity> it = arrayMemoCategoryList_.iterator(); it.hasNext();) {

			memoCategoryEntity = it.next();

			if (sendStr.equals("")) {

				sendStr = getCategoryJson(memoCategoryEntity).toString();

			} else {

				sendStr += "," + getCategoryJson(memoCategoryEntity).toString();

			}

		}

		return "[" + sendStr + "]";

	}

	private JSONObject getCategoryJson(MemoCategoryEntity memoCategoryEntity) {

		final JSONObject categoryJson = new JSONObject();

		try {

			// Number, icon code and name are sent for each category; the code is stored in
			// whatever form the entity holds, including any "&" prefix added when an icon was
			// picked.
			categoryJson.put("memocategory_no", memoCategoryEntity.getmemocategory_no());
			categoryJson.put("memocategory_img", memoCategoryEntity.getmemocategory_img());
			categoryJson.put("memocategory_name", memoCategoryEntity.getmemocategory_name());

		} catch (JSONException e) {

			// On a JSON error the object is returned with only the fields set before the failure.
			LogUtils.e( "Mylog", "**********************" + this.getClass().getSimpleName()
					+ ":getCategoryJson@" + Log.getStackTraceString(e) );

		}

		return categoryJson;

	}

	/**
	 * アイコン一覧消去時アニメーション処理
	 */
	private void animationFrameOutIconList() {

		// Also guarded by the same flag, so a grid tap made during the slide-in still updates the
		// category but leaves the grid open.
		if (isModeChanging_) {

			return;

		}

		isModeChanging_ = true;

		// Slides the icon frame from its place down by one full own height.
		TranslateAnimation iconListFrameAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF,0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1);

		iconListFrameAnimation.setDuration(FRAME_ANIME_DURATION);
		iconListFrameAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// Tab reset, hiding and unlocking all wait for the end of the slide, so the frame
				// stays on screen and blocks input until then.
				nowTabNo_ = 0;
				isModeChanging_ = false;
				frameIcon_.setVisibility(View.GONE);

				// 画面操作ロックを解除
				changeFrameLockVisible(false);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		frameIcon_.startAnimation(iconListFrameAnimation);

	}


	/**
	 * ICONリスト作成
	 * @param tabNo
	 */
	private void makeDispIconList(final int tabNo) {

		arrayIconDispList_ = null;

		int pageSize = ICON_PAGE_SIZE;
		int offset = 0;

		// Tab 1 covers indexes 0 to 67, tab 2 covers 68 to 135, and tab 3 takes two extra icons,
		// covering 136 to 205, so the file-name array must hold at least 206 entries.
		offset = (tabNo - 1) * ICON_PAGE_SIZE;
		if (tabNo == ICON_TAB_3) {

			pageSize += 2;

		}

		arrayIconDispList_ = new String[pageSize];
		for (int i = 0; i < pageSize; i++) {

			arrayIconDispList_[i] = arrayIconFileNameList_[i + offset];

		}

	}



	/**
	 * ICON格納クラス(GridView用)
	 */
	private class IconGridAdapter extends BaseAdapter {

		private LayoutInflater inflater_;

		private ViewHolderIconGrid holder_;

		public IconGridAdapter() {

			inflater_ = (LayoutInflater) HpmContext.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		/*
		 * (非 Javadoc)
		 * 
		 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			try {

				// New cells get a holder filled with their views; recycled cells reuse the holder
				// stored in their tag, which is set again at the end.
				if (convertView == null) {

					holder_ = new ViewHolderIconGrid();
					convertView = inflater_.inflate(R.layout.griditem_memo_icon, parent, false);
					holder_.ivIcon_ = (ImageView) convertView.findViewById(R.id.griditem_memoicon_image);
					holder_.frame_ = (LinearLayout) convertView.findViewById(R.id.griditem_memoicon_frame);

				} else {

					holder_ = (ViewHolderIconGrid) convertView.getTag();

				}

				// Entries that are empty strings skip both the outline and the image.
				if (!arrayIconDispList_[position].equals("") || arrayIconDispList_[position].equals("-1")) {

					// Changes the grid position back to an absolute index: on tab 2, position 5
					// gives 68 + 5 = 73, which must equal selectIconNo_ for the blue outline.
					if (selectIconNo_ == ((nowTabNo_ - 1) * ICON_PAGE_SIZE) + position) {

						holder_.frame_.setBackgroundResource(R.drawable.shape_stroke_blue);

					} else {

						holder_.frame_.setBackgroundColor(HpmContext.getInstance().getResources().getColor(R.color.color_zero));

					}

					final Drawable iconDrawable = HpmContext.getInstance().getResources().getDrawable(
							HpmContext.getInstance().getResources().getIdentifier(
									arrayIconDispList_[position], "drawable",
									HpmContext.getInstance().getPackageName()));

					holder_.ivIcon_.setImageDrawable(iconDrawable);

				}

				convertView.setTag(holder_);

			} catch (Exception e) {

				// Any failure while drawing a cell is logged and the view is returned as it
				// stands, so one bad icon name does not stop the grid.
				LogUtils.e( "Mylog", this.getClass().getSimpleName()
						+ ":getView@" + Log.getStackTraceString(e) );

			}

			return convertView;

		}

		/*
		 * (非 Javadoc)
		 * 
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount() {

			// One cell per entry of the current tab: 68, or 70 on tab 3.
			return arrayIconDispList_.length;

		}

		/*
		 * (非 Javadoc)
		 * 
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) {

			// The grid's click handler reads arrayIconDispList_ by position, so no item object or
			// id is needed.
			return null;

		}

		/*
		 * (非 Javadoc)
		 * 
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {

			return 0;
		}

		/**
		 * ViewHolder(画像)
		 *
		 */
		private class ViewHolderIconGrid {

			private ImageView ivIcon_;
			private LinearLayout frame_;
		}

	}


}
