/*
 * Shows one LikeListFragment in the default layout's container and sets up a header whose two
 * right buttons are forwarded to that fragment. onCreate sets the layout, builds the header, then
 * hands the launching intent's extras to the fragment as its arguments. A back press finishes with
 * RESULT_OK and an empty Intent, but only when the base check allows it.
 */
package jp.co.elvirel.happymailapp.src.likelist

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity

class LikeListActivity : BaseFragmentActivity() {

    /**
     * This one instance both receives the header button presses and is placed into the container,
     * so replacing it elsewhere would send presses to a fragment that isn't shown.
     */
    var fragment: LikeListFragment = LikeListFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_default)
        try {
            super.createHeader(getString(R.string.string_like), true)
            headerView.changeRightBtn1DrawableId(R.drawable.edit_btn)
            headerView.changeRightBtn2DrawableId(R.drawable.all_read_btn)
            headerView.changeRightBtn2Visible(true)

            loadFragment(intent.extras)
        } catch (e: Exception) {
            finish()
        }

    }

    override fun pressHeaderRightBtn1() {
        fragment.pressHeaderRightBtn1()
    }

    override fun pressHeaderRightBtn2() {
        fragment.pressHeaderRightBtn2()
    }

    fun loadFragment(bundle: Bundle?) {
        // Arguments are attached before the transaction commits, so the fragment has the extras
        // once it is added.
        fragment.arguments = bundle
        val transaction = mFragmentManager.beginTransaction()
        transaction.replace(R.id.activity_default_container, fragment, "fragment")
        transaction.commit()
    }

    override fun pressBackKeyHandle(): Boolean {
        if (super.backKeyHandleCheck()) {
            setResult(Activity.RESULT_OK, Intent())
            finish()
            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right)
        }
        // This returns true even when the base check declines, so the back key counts as handled
        // either way.
        return true
    }

    interface HeaderCallback {
        fun pressHeaderRightBtn1()

        fun pressHeaderRightBtn2()
    }
}
