/*
 * Shows SmsAuthSecondFragment, with no arguments, beneath an empty header. It closes itself
 * through an overridden finishActivity that takes a result code. Leaving by back returns
 * RESULT_OK. If the REQUEST_REGISTER_PROFILE screen it launched comes back cancelled, this screen
 * passes RESULT_CANCELED on to its own caller.
 */
package jp.co.elvirel.happymailapp.activity

import android.content.Intent
import android.os.Bundle

import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.activity.fragment.SmsAuthSecondFragment
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants

/**
 * Activity for the second step of the authentication by sms
 *
 * @see SmsAuthSecondFragment
 */
class SmsAuthSecondActivity : BaseFragmentActivity() {

    /**
     * @see AppCompatActivity.onCreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_default)
        // The try covers header and fragment setup only; a failure there finishes the activity
        // without logging.
        try {
            super.createHeader("", false)
            loadFragment()
        } catch (e: Exception) {
            finish()
        }

    }

    /**
     * @see AppCompatActivity.onActivityResult
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            RequestCodeConstants.REQUEST_REGISTER_PROFILE -> {
                //Check which code is sent
                when (resultCode) {
                    // Other result codes keep this screen on display.
                    RESULT_CANCELED -> finishActivity(RESULT_CANCELED)
                }
            }
        }
    }

    /**
     * @see SmsAuthSecondFragment
     */
    fun loadFragment() {
        val fragment = SmsAuthSecondFragment()
        val ft = mFragmentManager.beginTransaction()
        ft.replace(R.id.activity_default_container, fragment, "fragment")
        ft.commit()
    }

    /**
     * @see BaseFragmentActivity.pressBackKeyHandle
     */
    override fun pressBackKeyHandle(): Boolean {
        if (super.backKeyHandleCheck()) {
            // The transition is set after finish so that it applies to this activity's exit.
            finishActivity(RESULT_OK)
            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right)
        }
        return true
    }

    /**
     * @see BaseFragmentActivity.finishActivity
     */
    override fun finishActivity(result: Int) {
        // The int here is a result code, not a request code, and it is returned together with an
        // empty intent.
        val intent = Intent()
        setResult(result, intent)
        finish()
    }

    /**
     * Skips backKeyHandleCheck and the slide transition, closing at once with RESULT_OK.
     */
    override fun onBackPressed() {
        finishActivity(RESULT_OK)
    }
}
