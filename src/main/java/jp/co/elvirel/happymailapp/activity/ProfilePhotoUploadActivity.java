/*
 * Hosts the profile photo upload fragment, passing the launching intent's extras straight through
 * as its arguments, then calls IntegrityApiUtils.excuteIfNeeded. No header is created, and the
 * back key is ignored. A setup exception is logged and finishes the screen.
 */
package jp.co.elvirel.happymailapp.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.ProfilePhotoUploadFragment;
import jp.co.elvirel.happymailapp.utils.IntegrityApiUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * プロフ写真付け替えActivity
 *
 */
public class ProfilePhotoUploadActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_default);

            loadFragment();

            // Runs after the fragment commit is queued; if it throws, the catch still finishes the
            // activity.
            IntegrityApiUtils.INSTANCE.excuteIfNeeded();
        } catch (Exception e) {
            LogUtils.e("Mylog","**********************" + this.getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }

    private void loadFragment() {
        Fragment f = new ProfilePhotoUploadFragment();
        f.setArguments(getIntent().getExtras());
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.replace(R.id.activity_default_container, f, "fragment");
        ft.commit();
    }

    // 戻るキーは無効
    @Override
    public void onBackPressed() {
        // Returning without calling super means a back press neither pops a fragment nor finishes
        // the activity.
        return;
    }
}
