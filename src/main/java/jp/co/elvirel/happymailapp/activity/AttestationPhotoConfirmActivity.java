/*
 * Shows the photo confirmation fragment and hands it the launching intent's extras as its
 * arguments. It returns RESULT_OK with an empty intent when the back key passes
 * backKeyHandleCheck, and setup errors are logged and finish the activity.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.AttestationPhotoConfirmFragment;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class AttestationPhotoConfirmActivity extends BaseFragmentActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    try {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_default);

      super.setLoadingNormalLayoutId(R.id.activity_default_loading_normal);
      super.createHeader(getString(R.string.verify_attestation_photo_confirm_header), false);

      // When the launcher added no extras, getExtras gives null and the fragment starts with null
      // arguments.
      Bundle bundle = getIntent().getExtras();
      loadFragment(bundle);
    } catch (Exception e) {
      LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
      this.finish();
    }
  }


  private void loadFragment(Bundle bun) {
    Fragment frag = new AttestationPhotoConfirmFragment();
    frag.setArguments(bun);
    FragmentTransaction transaction = mFragmentManager.beginTransaction();
    transaction.replace(R.id.activity_default_container, frag, "fragment");
    transaction.commit();
  }

  @Override
  public boolean pressBackKeyHandle() {
    if (super.backKeyHandleCheck()) {
      // None of the incoming extras are passed back; only the result code reaches the caller.
      Intent intent = new Intent();
      setResult(RESULT_OK, intent);
      finish();
      overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
    }
    return true;
  }
}
