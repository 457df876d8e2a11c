/*
 * Hosts MyPicturePreviewFragment in the default container and gives it the launch intent's extras
 * as its arguments. Any failure in onCreate is logged and closes the screen. Presses on the
 * header's right button go to a callback. The back path, which a public method can also start,
 * hands the original intent back to the caller with RESULT_OK. MyPictureInfo is a nested holder of
 * four nullable strings.
 */
package jp.co.elvirel.happymailapp.activity

import android.os.Bundle
import android.util.Log

import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.activity.fragment.MyPicturePreviewFragment
import jp.co.elvirel.happymailapp.utils.BaseJsonConvertor
import jp.co.elvirel.happymailapp.utils.LogUtils

/**
 * Activity for the My Picture Preview Fragment
 *
 * @see MyPicturePreviewFragment
 */
class MyPicturePreviewActivity : BaseFragmentActivity() {
    private var fragment_: MyPicturePreviewFragment? = null

    /**
     * @see AppCompatActivity.onCreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate is inside the try, so even a failure there is logged and ends the
        // activity.
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_default)
            super.createHeader("", false)
            val extras = intent.extras
            loadFragment(extras)
        } catch (e: Exception) {
            LogUtils.e("Mylog", "**********************" + javaClass.simpleName + ":_onCreate_Exception@" + Log.getStackTraceString(e))
            finish()
        }

    }

    /**
     * load the My Picture Preview fragment
     *
     * @param bundle [Bundle] arguments for the fragment
     * @see MyPicturePreviewFragment
     */
    private fun loadFragment(bundle: Bundle?) {
        val fragment = MyPicturePreviewFragment()
        fragment.arguments = bundle
        fragment_ = fragment
        val fragmentManager = mFragmentManager
        val ft = fragmentManager.beginTransaction()
        ft.replace(R.id.activity_default_container, fragment, "fragment")
        ft.commit()
    }

    /**
     * @see BaseFragmentActivity.pressHeaderRightBtn1
     */
    override fun pressHeaderRightBtn1() {
        // Nothing happens when no header callback is set.
        mHeaderCallBackFromFragment_?.onRightBtn1Press()
    }

    /**
     * Handle the back screen pressed from the fragment.
     */
    fun pressBackKeyHandleFromFragment() {
        pressBackKeyHandle()
    }

    /**
     * @see BaseFragmentActivity.pressBackKeyHandle
     */
    override fun pressBackKeyHandle(): Boolean {
        if (super.backKeyHandleCheck()) {
            val intent = intent
            // -1 is RESULT_OK. The caller gets back the same intent, and so the same extras, that
            // started this activity.
            setResult(-1, intent)
            finish()
            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right)
        }
        // Returns true whether or not the check let the activity finish.
        return true
    }

    /**
     * All four fields start as null.
     */
    class MyPictureInfo : BaseJsonConvertor() {
        var memberId: String? = null
        var type: String? = null
        var picId: String? = null
        var picUrl: String? = null
    }
}
