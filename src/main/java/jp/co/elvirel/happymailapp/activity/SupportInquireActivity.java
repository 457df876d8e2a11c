/*
 * Shows the inquiry screen: a header titled for inquiries over the default layout, the inquiry
 * fragment in its container, and a back key that closes with RESULT_OK.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.SupportInquireFragment;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * お問い合わせ画面(サポートとのやり取りの一覧と送信)
 */
public class SupportInquireActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_default);
            super.createHeader(getString(R.string.header_inquiry), false);

            SupportInquireFragment f = new SupportInquireFragment();
            // Missing extras become an empty Bundle, so the fragment always gets non-null
            // arguments.
            f.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
            FragmentTransaction ft = super.mFragmentManager.beginTransaction();
            ft.replace(R.id.activity_default_container, f, "fragment");
            ft.commit();
        } catch (Exception e) {
            // Any exception while building the screen is logged, and the activity closes.
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }

    @Override
    protected boolean pressBackKeyHandle() {
        if (super.backKeyHandleCheck()) {
            setResult(RESULT_OK, new Intent());
            finish();

            // This comes after finish so the slide-right animation replaces this activity's
            // closing transition.
            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
        }

        return true;
    }
}
