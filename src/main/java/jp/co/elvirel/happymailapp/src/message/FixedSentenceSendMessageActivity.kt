/*
 * Hosts the fixed-sentence send fragment, sets up the header and passes the intent extras to it.
 * When the user goes back, the fragment's resultJson is returned to the caller. The header's right
 * button undoes input in the fragment. A send from the fragment takes the same back path, so the
 * result is returned the same way.
 */
package jp.co.elvirel.happymailapp.src.message

import android.app.Activity
import android.os.Bundle
import android.util.Log
import androidx.activity.result.ActivityResultCallback

import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity
import jp.co.elvirel.happymailapp.src.common.entity.TemplateSendMessageEntity
import jp.co.elvirel.happymailapp.utils.JsonUtils
import jp.co.elvirel.happymailapp.utils.LogUtils

class FixedSentenceSendMessageActivity : BaseFragmentActivity() {

    private val fragment_ = FixedSentenceSendMessageFragment()


    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            this.setContentView(R.layout.activity_default)
            val localEntity = parseArguments()
            // True only when the parsed entity has exactly one checkbox and that checkbox's msg is
            // empty; the header is then created with false as its second argument.
            val isTemplateSentenceEdit = (localEntity != null) && (localEntity.checkboxData?.let{ it.size == 1 && it[0].msg.isEmpty() } == true)
            super.createHeader(resources.getString(R.string.string_fixed_sentence_title_create), !isTemplateSentenceEdit)
            this.getHeaderView().changeRightBtn1DrawableId(R.drawable.icon_teikei_undo)
            // All the extras, including data_json_text, go to the fragment as its arguments.
            this.loadFragment(intent.extras)
        } catch(e: Exception) {
            // Any failure during setup is logged and the screen closes rather than showing half
            // built.
            LogUtils.e("Mylog", "**********************" + this.javaClass.simpleName + ":_onCreate_Exception@" + Log.getStackTraceString(e))
            this.finish()
        }
    }

    private fun parseArguments() : TemplateSendMessageEntity? {
        return intent.extras?.let {
            JsonUtils.getEntity(it.getString("data_json_text"), TemplateSendMessageEntity::class.java)
        }
    }

    private fun loadFragment(bundle: Bundle?) {
        fragment_.arguments = bundle
        // A send is routed through pressBackKeyHandle, so it returns its result the same way the
        // back key does.
        fragment_.sendCallback = ActivityResultCallback {
            this.pressBackKeyHandle()
        }
        val ft = mFragmentManager.beginTransaction()
        ft.replace(R.id.activity_default_container, fragment_, "fragment")
        ft.commit()
    }

    override fun pressHeaderRightBtn1() {
        fragment_.rollbackInput()
    }

    override fun pressBackKeyHandle(): Boolean {
        // The fragment handles back first; its resultJson then replaces data_json_text in the
        // original intent, which is returned as RESULT_OK. True is returned whether or not the
        // check passes.
        if( super.backKeyHandleCheck() ) {
            fragment_.pressBackKeyHandle()

            intent.putExtra( "data_json_text", fragment_.resultJson )

            setResult(Activity.RESULT_OK, intent)
            finish()
            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right)

        }
        return true
    }
}
