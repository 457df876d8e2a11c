/*
 * Shows the other-type attestation fragment, with no arguments, under a fixed header. It returns
 * RESULT_OK with an empty intent when the back key passes backKeyHandleCheck, and any exception
 * during setup is logged and finishes the activity.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.AttestationOtherTypeFragment;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class AttestationOtherTypeActivity extends BaseFragmentActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    try {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_default);

      super.setLoadingNormalLayoutId(R.id.activity_default_loading_normal);
      super.createHeader(getString(R.string.verify_attestation_other_type_header), false);

      loadFragment();
    } catch (Exception e) {
      LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
      this.finish();
    }
  }


  private void loadFragment() {
    AttestationOtherTypeFragment frag = new AttestationOtherTypeFragment();
    FragmentTransaction transaction = mFragmentManager.beginTransaction();
    transaction.replace(R.id.activity_default_container, frag, "fragment");
    transaction.commit();
  }

  @Override
  public boolean pressBackKeyHandle() {
    if (super.backKeyHandleCheck()) {
      Intent intent = new Intent();
      setResult(RESULT_OK, intent);
      finish();
      overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
    }
    // True is returned whether or not the check passed, so the activity stays open when the check
    // fails.
    return true;
  }
}
