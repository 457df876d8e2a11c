/*
 * Shows a map screen whose mode comes from the intent's map_type and picks the header title from
 * it. In mode 1 the header search field is shown, and its text is relayed to whatever receiver the
 * fragment later sets. On first creation the intent's map type, member ids and location are copied
 * into the map fragment's arguments. Leaving the screen returns RESULT_OK with a need_update flag,
 * which can be set beforehand through pressBackKeyHandle(boolean).
 */
package jp.co.elvirel.happymailapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.MapFragment;
import jp.co.elvirel.happymailapp.callback.SimpleStringCallBack;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class MapActivity extends BaseFragmentActivity{

	/**
	 * Mode read from map_type; going by the titles, 1 is search on map, 2 is send location and 3
	 * is show location.
	 */
	private int mapType_;
	private String memberSeqId_;
	private String memberSex_;
    private String location_;
	/**
	 * Receiver for header search text; while it is null, typed searches are dropped.
	 */
	private SimpleStringCallBack searchCallBack_ = null;
	/**
	 * Stays false unless pressBackKeyHandle(boolean) sets it; it is returned to the caller as
	 * need_update.
	 */
	private boolean isNeedReload_ = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_default);
			
			Intent intent = getIntent();
			// A missing extra falls back to 1, which also turns on the search field below.
			mapType_ = intent.getIntExtra("map_type", 1);
			memberSeqId_ = intent.getStringExtra("member_seq_id");
			memberSex_ = intent.getStringExtra("member_sex");
            location_ = intent.getStringExtra("member_location");

			// Any map_type other than 1, 2 or 3 leaves the header title empty.
			String headerTitle = "";
			if (mapType_ == 2) {
				headerTitle = getString(R.string.string_send_location3);
			}
			else if (mapType_ == 1) {
				headerTitle = getString(R.string.string_search_on_map);
			}
            else if (mapType_ == 3) {
                headerTitle = getString(R.string.string_location);
            }
			
			super.createHeader(headerTitle, false);

			if (mapType_ == 1) {
				// The wrapper reads searchCallBack_ at call time, so a receiver set after onCreate
				// still gets text typed later.
				SimpleStringCallBack searchCallback = new SimpleStringCallBack() {
					@Override
					public void onResultCallBack(String searchText) {
						if (searchCallBack_ != null) {
							searchCallBack_.onResultCallBack(searchText);
						}
					}
				};
				getHeaderView().setSearchCallback(searchCallback);
				getHeaderView().changeEtSearchVisible(true);
			}
			
			// Only on first creation, because a recreated activity gets its fragment back from the
			// fragment manager.
			if (savedInstanceState == null) {
				loadMapFragment();
			}
		}
		catch (Exception e) {
			// Any failure while building the screen is logged with its stack trace, and the
			// activity closes.
			LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}
	
    private void loadMapFragment() {
        final MapFragment fragment = new MapFragment();
        final Bundle bundle = new Bundle();
        // Passes the same keys on, so the fragment sees the intent's values; missing strings
        // travel as null.
        bundle.putInt("map_type", mapType_);
        bundle.putString("member_seq_id", memberSeqId_);
        bundle.putString("member_sex", memberSex_);
        bundle.putString("member_location", location_);
        fragment.setArguments(bundle);

        final FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Tagged with the UPDATE_LOCATION tag instead of the "fragment" tag the other screens use.
        transaction.add(R.id.activity_default_container, fragment, AppConstants.HandleFragmentTags.UPDATE_LOCATION.tag());
        transaction.commit();
    }
    
    /**
     * Records the reload flag first, so the result built by the back handling carries it; for
     * example, passing true yields need_update=true.
     */
    public void pressBackKeyHandle(boolean isNeedReload){
    	isNeedReload_ = isNeedReload;
    	pressBackKeyHandle();
    }

    @Override
    protected boolean pressBackKeyHandle() {
        if (super.backKeyHandleCheck()) {
            final Intent intent = new Intent();
            // If the base check blocked an earlier close, a flag set then is still in place here.
            intent.putExtra("need_update", isNeedReload_);
            setResult(Activity.RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
            return true;
        }
        return true;
    }
    
    public void setSearchCallBack(SimpleStringCallBack callBack){
    	searchCallBack_ = callBack;
    }
}
