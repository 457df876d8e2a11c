/*
 * Hosts OutGoingPhoneFragment in the default container and gives it the launch intent's extras.
 * Extras from any later intent delivered to this activity go to the same fragment instance. Setup
 * errors in onCreate are logged and end the screen.
 */
package jp.co.elvirel.happymailapp.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log

import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.activity.fragment.OutGoingPhoneFragment
import jp.co.elvirel.happymailapp.utils.LogUtils

/**
 * Activity for the phone when member initiates call
 *
 * @see OutGoingPhoneFragment
 */
class OutGoingPhoneActivity : BaseFragmentActivity() {

    /**
     * Assigned only in createOutGoingFragment. onNewIntent reads it, so it depends on onCreate
     * having got that far.
     */
    private lateinit var outGoingPhoneFragment: OutGoingPhoneFragment

    /**
     * @see AppCompatActivity.onCreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_default)
            createOutGoingFragment()
        } catch (e: Exception) {
            LogUtils.e("Mylog", "**********************" + javaClass.simpleName + ":_onCreate_Exception@" + Log.getStackTraceString(e))
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * @see AppCompatActivity.onNewIntent
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val bundle = intent.extras
        // A new intent without extras is ignored.
        if (bundle != null) {
            outGoingPhoneFragment.onNewIntent(bundle)
        }
    }

    /**
     * @see OutGoingPhoneFragment
     */
    private fun createOutGoingFragment() {
        val intent = intent
        val bundle = intent.extras

        outGoingPhoneFragment = OutGoingPhoneFragment()
        outGoingPhoneFragment.arguments = bundle
        val fragmentManager = supportFragmentManager
        val ft = fragmentManager.beginTransaction()
        ft.replace(R.id.activity_default_container, outGoingPhoneFragment, "fragment")
        // commitAllowingStateLoss does not throw when the activity state has already been saved,
        // but the transaction can then be lost on restore.
        ft.commitAllowingStateLoss()
    }

    /**
     * @see BaseFragmentActivity.pressBackKeyHandle
     */
    override fun pressBackKeyHandle(): Boolean {
        // Always returns false and does nothing else: no result is set and the activity is not
        // finished here.
        return false
    }
}
