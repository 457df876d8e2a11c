/*
 * Shows OtherRecommendProfileFragment full screen with the shared header hidden, and relays the
 * results of screens it launches to the callback registered for that request. Four callback slots
 * are filled through setters, and each call replaces the previous callback; onActivityResult
 * chooses a slot by request code. recommendBtnState collects what the user chose, so that the two
 * exit paths can return it in the result intent. The back path returns it only when it is not
 * NONE. The timer path always returns it, under a different key.
 */
package jp.co.elvirel.happymailapp.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.activity.fragment.otherRecommendProfile.OtherRecommendProfileFragment
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack
import jp.co.elvirel.happymailapp.constants.AppConstants
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants

class OtherRecommendProfileActivity : BaseFragmentActivity() {

    private var otherMemoEditCallback_: ActivityResultCallBack? = null
    private var profilePictureCallBack_: ActivityResultCallBack? = null
    private var blockEditCallBack_: ActivityResultCallBack? = null
    private var messageDetailCallBack_: ActivityResultCallBack? = null

    /**
     * Starts at NONE. While it stays NONE, a normal back exit adds no extra.
     */
    var recommendBtnState: AppConstants.RecommendState = AppConstants.RecommendState.NONE

    /**
     * Set Other Memo CallBack to get callback
     *
     * @param callback [ActivityResultCallBack]
     */
    fun setOtherMemoEditCallback(callback: ActivityResultCallBack) {
        otherMemoEditCallback_ = callback
    }

    /**
     * Set blockEdit CallBack to get callback
     *
     * @param callback [ActivityResultCallBack]
     */
    fun setOtherBlockEditCallback(callback: ActivityResultCallBack) {
        blockEditCallBack_ = callback
    }

    /**
     * Set Profile Picture CallBack to get callback
     *
     * @param callBack [ActivityResultCallBack]
     */
    fun setProfilePictureCallBack(callBack: ActivityResultCallBack) {
        profilePictureCallBack_ = callBack
    }

    /**
     * Set Message detail CallBack to get callback
     *
     * @param callback [ActivityResultCallBack]
     */
    fun setMessageDetailCallBack(callback: ActivityResultCallBack) {
        messageDetailCallBack_ = callback
    }

    /**
     * @see AppCompatActivity.onCreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_default)

        // super.onCreate and setContentView run outside the try, so their exceptions are not
        // caught. A failure inside the try ends the activity without logging.
        try {
            findViewById<View>(R.id.activity_default_header).visibility = View.GONE

            loadFragment(intent.extras)
        } catch (e: Exception) {
            finish()
        }

    }

    /**
     * @see AppCompatActivity.onActivityResult
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Each request code is masked to its low 16 bits, so a code with extra bits in the upper
        // half still matches its constant: 0x10005 and 0xffff gives 5. This covers codes that
        // carry bits added when a fragment starts the request. A callback runs only for RESULT_OK
        // and only if one was set. It receives data?.extras, which is null when no data came back.
        super.onActivityResult(requestCode, resultCode, data)
        // Results are passed on with the extras of the returned data
        if (requestCode and 0xffff == RequestCodeConstants.REQUEST_OTHER_PROFILE_MEMO_EDIT) {
            if (resultCode == RESULT_OK) {
                otherMemoEditCallback_?.let {
                    val extras = data?.extras
                    it.onResultCallBack(extras)
                }
            }
        } else if (requestCode and 0xffff == RequestCodeConstants.REQUEST_PICTURE_PREVIEW) {
            if (resultCode == RESULT_OK) {
                profilePictureCallBack_?.let {
                    val extras = data?.extras
                    profilePictureCallBack_!!.onResultCallBack(extras)
                }
            }
        } else if (requestCode and 0xffff == RequestCodeConstants.REQUEST_BLOCK_EDIT) {
            if (resultCode == RESULT_OK) {
                blockEditCallBack_?.let {
                    val extras = data?.extras
                    it.onResultCallBack(extras)
                }
            }
        } else if (requestCode and 0xffff == RequestCodeConstants.REQUEST_MESSAGE_DETAIL) {
            if (resultCode == RESULT_OK) {
                messageDetailCallBack_?.let {
                    val extras = data?.extras
                    it.onResultCallBack(extras)
                }
            }
        }
    }

    /**
     * load the other Recommend Profile fragment
     *
     * @param bundle [Bundle] arguments for the fragment
     * @see OtherRecommendProfileFragment
     */
    fun loadFragment(bundle: Bundle?) {
        // Uses replace, so a second call swaps out whatever fragment the container already holds.
        val fragment = OtherRecommendProfileFragment()
        fragment.arguments = bundle

        val ft = mFragmentManager.beginTransaction()
        ft.replace(R.id.activity_default_container, fragment, "fragment")
        ft.commit()
    }

    /**
     * @see BaseFragmentActivity.pressBackKeyHandle
     */
    override fun pressBackKeyHandle(): Boolean {
        // Only a passing check finishes the activity; true is returned either way.
        if (super.backKeyHandleCheck()) {
            val intent = Intent()
            if (recommendBtnState != AppConstants.RecommendState.NONE) {
                // The extra carries recommendBtnState.value, not the enum itself.
                intent.putExtra("intent_what_is_clicked_from_other_recommend", recommendBtnState.value)
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
            overridePendingTransition(R.anim.dummy, R.anim.toptobottom)
        }
        return true
    }


    /**
     * @see OtherRecommendProfileActivity#pressBackKeyHandle()
     */
    fun pressBackKeyHandleByTimer(): Boolean {
        // Unlike pressBackKeyHandle, this skips backKeyHandleCheck and always adds the state, NONE
        // included, under its own key, so the caller can tell the two exits apart.
        val intent = Intent()
        intent.putExtra("intent_happytime_end_from_other_recommend", recommendBtnState.value)
        setResult(Activity.RESULT_OK, intent)
        finish()
        overridePendingTransition(R.anim.dummy, R.anim.toptobottom)
        return true
    }

}
