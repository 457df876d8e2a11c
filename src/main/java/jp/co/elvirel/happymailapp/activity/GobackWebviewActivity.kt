package jp.co.elvirel.happymailapp.activity

import android.os.Bundle

import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.activity.fragment.WebviewFragment

/**
 * Activity for the webview fragment with goback
 * @see WebviewFragment
 */
class GobackWebviewActivity : WebviewActivity() {

    /**
     * @see WebviewActivity.loadFragment
     * Add the "Goback" flag to the webview fragment
     */
    override fun loadFragment(bundle: Bundle?) {
        // The fragment is created only when none is tagged "fragment", so a fragment restored with
        // the activity is kept rather than replaced by a fresh one.
        if (mFragmentManager.findFragmentByTag("fragment") == null) {
            wvFragment_ = WebviewFragment()
            // Add "Goback" flag
            wvFragment_.setGobackFlag(true)
            wvFragment_.arguments = bundle
            val ft = mFragmentManager.beginTransaction()
            ft.replace(R.id.activity_default_container, wvFragment_, "fragment")
            ft.commit()
        }
    }

}
