/*
 * Hosts the fixed-sentence list screen. onCreate picks a header title from the "data_type" extra
 * and hands the intent extras to a FixedSentenceListFragment. When the fragment reports a result,
 * or the back key passes the base check, the fragment's resultJson is returned to the caller as a
 * RESULT_OK extra and the screen closes with a slide-out animation.
 */
package jp.co.elvirel.happymailapp.src.message

import android.content.Intent
import android.os.Bundle

import androidx.activity.result.ActivityResultCallback

import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity

/**
 * 定形文一覧画面
 */
class FixedSentenceListActivity : BaseFragmentActivity() {
    var fragment: FixedSentenceListFragment = FixedSentenceListFragment()
    /**
     * オーバーライドメソッド
     * onCreateの実装部分です。
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_default)
        try {
            val bundle = intent.extras
            // A missing bundle or missing key defaults to "1", which shows the same title as "0"
            // and unknown types.
            val type = bundle?.getString("data_type") ?: "1"
            val task = when (type) {
                "0", "1" -> getString(R.string.string_fixed_sentence)
                "2" -> getString(R.string.string_fixed_sentence_reply)
                "3" -> getString(R.string.string_fixed_sentence_2)
                else -> getString(R.string.string_fixed_sentence)
            }
            createHeader(task, false)
            loadFragment(bundle)
        } catch (e: Exception) {
            // Any exception during setup closes the screen instead of leaving it half built.
            finish()
        }
    }

    /**
     * FixedSentenceListFragmentのロード
     * @param bundle Bundle
     */
    fun loadFragment(bundle: Bundle?) {
        fragment.arguments = bundle
        // A delivered result takes the same path as the back key, so resultJson reaches the
        // caller.
        fragment.sendCallback = ActivityResultCallback {
            pressBackKeyHandle()
        }
        val transaction = mFragmentManager.beginTransaction()
        transaction.replace(R.id.activity_default_container, fragment, "fragment")
        transaction.commit()
    }

    /**
     * バックキー押下処理.
     * @return true : 何かしらの処理を行った場合
     *         false: 何も処理をしなかった場合
     */
    override fun pressBackKeyHandle(): Boolean {
        // Returns true even when the check fails, so the key always counts as handled.
        if (super.backKeyHandleCheck()) {
            val i = Intent()
            i.putExtra("data_json_text", fragment.resultJson)
            setResult(RESULT_OK, i)
            finish()
            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right)
        }
        return true
    }
}
