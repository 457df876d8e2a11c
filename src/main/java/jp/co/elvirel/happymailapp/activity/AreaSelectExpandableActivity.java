/*
 * Hosts an area-selection fragment and, when the user backs out, returns the selected city and
 * prefecture codes as the activity result. onCreate reads the intent extras into bundle_, sets the
 * header title from "title_string" and an optional selector mode, and gives the same bundle to the
 * fragment as its arguments. pressBackKeyHandle later reads the selection from fragment_ and
 * encodes it according to "area_select_type". Type 1 builds the code strings through
 * AreaInfoHelper. Type 4 first asks the fragment to update the profile and finishes only in its
 * callback, and every other type finishes at once.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.AreaSelectExpandableFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.callback.SimpleBooleanCallBack;
import jp.co.elvirel.happymailapp.model.AreaInfo;
import jp.co.elvirel.happymailapp.utils.AreaInfoHelper;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class AreaSelectExpandableActivity extends BaseFragmentActivity {

    /**
     * Stays null until setSampleCallback is called; onActivityResult skips it while it is null.
     */
    private ActivityResultCallBack 	sampleCallback_ 	= null;
    private AreaSelectExpandableFragment 		fragment_ 			= null;
    /**
     * Stays -1 when the extras carry no "common_selector_type"; getSelectMode reports it as is.
     */
    private int				 			selectMode_			= -1;
    private Bundle bundle_;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_default);
            super.setLoadingNormalLayoutId(R.id.activity_default_loading_normal);

            Intent intent = this.getIntent();
            // getExtras gives null when the launcher passed no extras. The next line would then
            // throw, and the catch below finishes the activity.
            bundle_ = intent.getExtras();
            super.createHeader(bundle_.getString("title_string"), false);
            if (bundle_.containsKey("common_selector_type")) {
                selectMode_ = bundle_.getInt("common_selector_type");
            }
            LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + getClass().getSimpleName() + ":onCreate:_selectMode_@:" + selectMode_);

            loadFragment(bundle_);

		} catch (Exception e) {
			LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
			this.finish();
		}
    }

    @Override
    public void onResume() {
    	super.onResume();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the low 16 bits are compared, so request 610 still matches when higher bits are set
		// on the request code.
		int activityCode = requestCode & 0xFFFF;
		switch (activityCode) {
			case 610:
				if (sampleCallback_ != null	&& resultCode == RESULT_OK) {
					Bundle extras = data.getExtras();
					sampleCallback_.onResultCallBack(extras);
				}
				break;
		}
	}

	public int getSelectMode() {
		return selectMode_;
	}

	public void setSampleCallback(ActivityResultCallBack sampleCallback) {
		this.sampleCallback_ = sampleCallback;
	}

	private void loadFragment(Bundle bun) {
		Fragment frag = new AreaSelectExpandableFragment();
		// Kept so that pressBackKeyHandle can read the selection. That method depends on
		// loadFragment having run, or fragment_ would be null.
		fragment_ = (AreaSelectExpandableFragment)frag;
		fragment_.setArguments(bun);
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		transaction.replace(R.id.activity_default_container, frag, "fragment");
		transaction.commit();
	}

	@Override
    protected void pressHeaderRightBtn1() {
    	// Without a callback registered from a fragment, the header press does nothing.
    	if (mHeaderCallBackFromFragment_ != null) {
    		mHeaderCallBackFromFragment_.onRightBtn1Press();
		}
    }

    @Override
    protected void pressHeaderRightBtn2() {
    	if (mHeaderCallBackFromFragment_ != null) {
    		mHeaderCallBackFromFragment_.onRightBtn2Press();
		}
    }

    /**
     * Public entry that runs the same result-and-finish path as the back key.
     */
    public void callPressBackKeyHandle() {
    	pressBackKeyHandle();
    }

	@Override
	protected boolean pressBackKeyHandle() {
		LogUtils.e("Mylog", getClass().getSimpleName() + ":pressBackKeyHandle@");
		// When backKeyHandleCheck fails, no result is set and the activity stays open, yet the
		// method still returns true.
		if (super.backKeyHandleCheck()) {

			// Both branches put city codes under "data_code" and prefecture codes under
			// "data_code2". Type 1 derives them from the fragment's AreaInfo list; other types
			// take strings already built by the fragment.
			if (bundle_.getInt("area_select_type") == 1) {
				ArrayList<AreaInfo> cityAreaInfoList = fragment_.getCityAreaInfoMulti();

				String cityStrList = AreaInfoHelper.getCityCodesStr(cityAreaInfoList);
				String prefectureStrList = AreaInfoHelper.getPrefectureCodesStr(cityAreaInfoList);
				bundle_.putString("data_code", cityStrList);
				bundle_.putString("data_code2", prefectureStrList);
			} else {
				bundle_.putString("data_code", fragment_.getCityCodeMulti());
				bundle_.putString("data_code2", fragment_.getPrefectureCodeMulti());
			}

			LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + getClass().getSimpleName() + ":pressBackKeyHandle_:prefectureCode@:" + bundle_.getString("data_code2"));
			LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + getClass().getSimpleName() + ":pressBackKeyHandle_:cityCode@:" + bundle_.getString("data_code"));

			// Type 2 also returns the chosen prefecture's name under "data_string".
			if (bundle_.getInt("area_select_type") == 2) {
				bundle_.putString("data_string", fragment_.getSelectPrefectureName());
				LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + getClass().getSimpleName() + ":pressBackKeyHandle_:prefectureName@:" + bundle_.getString("data_string"));
			}
			// フラグタイプ4[マイページ連動都道府県選択]の場合
			if (bundle_.getInt("area_select_type") == 4) {
				// For type 4, the result is set and the screen closes only when this callback
				// runs, with its success flag stored under "profile_update_flg".
				SimpleBooleanCallBack callback = new SimpleBooleanCallBack() {
					@Override
					public void onResultCallBack(Boolean isSuccess) {
						bundle_.putBoolean("profile_update_flg", isSuccess);
						Intent intent = new Intent();
						intent.putExtras(bundle_);
						setResult(RESULT_OK, intent);
						finish();
						overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
					}
				};
				fragment_.callRequestUpdateSingleProfile(bundle_, callback);
			}
			else {
				Intent intent = new Intent();
				intent.putExtras(bundle_);
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
			}
		}
		return true;
	}
}
