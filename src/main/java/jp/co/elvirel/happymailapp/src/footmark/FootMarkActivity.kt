/*
 * Shows the footprint screen by hosting one FootMarkFragment, built from the launching intent's
 * extras, under a header whose first right button shows an edit icon and passes presses to that
 * fragment. When the other-profile request returns OK, its extras go to whatever callback is
 * stored in otherPforBrowsCallback_. Back finishes with RESULT_OK and a right-slide animation.
 */
package jp.co.elvirel.happymailapp.src.footmark

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants

/**
 * 足あと画面
 */
class FootMarkActivity : BaseFragmentActivity() {

    // フラグメント
    var fragment: FootMarkFragment = FootMarkFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_default)
        // Any exception during header setup or fragment loading closes the activity instead of
        // leaving a half-built screen.
        try {
            super.createHeader(getString(R.string.string_footmark), true)
            super.getHeaderView().changeRightBtn1DrawableId(R.drawable.icon_edit)
            super.getHeaderView().changeRightBtn2Visible(true)
            val bundle = intent.extras
            // フラグメント呼び出し
            loadFragment(bundle)
        } catch (exception: Exception) {
            finish()
        }

    }

    interface HeaderCallback {
        fun pressHeaderRightBtn1()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the low 16 bits are compared, so a request code with upper bits set still matches
        // the constant.
        when (requestCode and 0xffff) {
            RequestCodeConstants.REQUEST_OTHER_PROFILE_BROWS -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Nothing is delivered when no callback is set, and a null intent passes null
                    // extras.
                    otherPforBrowsCallback_?.onResultCallBack(data?.extras)
                }
            }
        }
    }

    override fun pressHeaderRightBtn1() {
        fragment.pressHeaderRightBtn1()
    }


    // リクエストコード701の結果を受け取るコールバック
    var otherPforBrowsCallback_: ActivityResultCallBack? = null

    /**
     * フラグメントを読み込む
     */
    fun loadFragment(bundle: Bundle?) {

        fragment.arguments = bundle
        val transaction = mFragmentManager.beginTransaction()

        // The same fragment instance is reused and replaces whatever the container already holds.
        transaction.replace(R.id.activity_default_container, fragment as Fragment, "fragment")
        transaction.commit()

    }

    override fun pressBackKeyHandle(): Boolean {
        if (super.backKeyHandleCheck()) {
            setResult(Activity.RESULT_OK, Intent())
            finish()
            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right)

        }
        // Returns true whether or not backKeyHandleCheck allowed the activity to finish.
        return true
    }
}
