/*
 * Hosts a TypeLogFragment under the activity header, which has an edit icon on its first right
 * button. onCreate builds the header and loads the fragment, and header button presses are
 * forwarded to the fragment. Back returns RESULT_OK and slides out.
 */
package jp.co.elvirel.happymailapp.src.typelog

import android.content.Intent
import android.os.Bundle

import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity

/**
 * タイプログ
 * Display Main on Fragment
 */
class TypeLogActivity : BaseFragmentActivity() {

  /**
   * Created with the activity, so pressHeaderRightBtn1 can forward to it even before loadFragment
   * runs.
   */
  var fragment: TypeLogFragment = TypeLogFragment()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_default)

    // Any exception during header or fragment setup finishes the activity instead of leaving it
    // half built.
    try {
      // create header
      super.createHeader(getString(R.string.header_title_typelist), true)
      super.getHeaderView().changeRightBtn1DrawableId(R.drawable.icon_edit)

      loadFragment(intent.extras)
    } catch (e: Exception) {
      finish()
    }
  }

  override fun pressHeaderRightBtn1() {
    fragment.pressHeaderRightBtn1()
  }

  fun loadFragment(bundle: Bundle?) {
    // The controller is set before the transaction commits, so the fragment already has it when it
    // is attached.
    fragment.fragmentViewController = TypeLogFragmentViewControllerDefault()
    fragment.arguments = bundle
    val fragmentTransaction = mFragmentManager.beginTransaction()
    fragmentTransaction.replace(R.id.activity_default_container, fragment, "fragment")
    fragmentTransaction.commit()
  }

  /**
   * 戻るボタン処理
   */
  override fun pressBackKeyHandle(): Boolean {
    // The result and exit animation apply only when backKeyHandleCheck allows it.
    if (super.backKeyHandleCheck()) {
      setResult(RESULT_OK, Intent())
      finish()

      // アニメーション処理の追加
      overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right)
    }
    // Always reports the back key as handled, even when the activity stays open.
    return true
  }

  interface HeaderCallback {
    fun pressHeaderRightBtn1()
  }
}
