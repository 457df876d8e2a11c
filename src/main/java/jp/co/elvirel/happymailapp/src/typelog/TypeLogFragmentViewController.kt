/*
 * Base class for controllers that drive a TypeLogFragment's view and header. setTypeLogFragment
 * binds the fragment and its root view, then calls the subclass's initFragment. A refresh asked
 * for before binding is remembered and run once binding happens. The empty lifecycle hooks are
 * meant to be overridden. The read-on request refreshes badge counts only when it succeeds.
 */
package jp.co.elvirel.happymailapp.src.typelog

import android.view.View

import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity
import jp.co.elvirel.happymailapp.api.Requestor
import jp.co.elvirel.happymailapp.api.event.APIEvent
import jp.co.elvirel.happymailapp.api.model.BaseModel
import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.customview.CommonHeaderView
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils

abstract class TypeLogFragmentViewController {

  protected abstract fun initFragment()
  protected var fragment: TypeLogFragment? = null
  protected var rootView: View? = null
  /**
   * Set when a refresh is asked for while no fragment is bound, and consumed once in
   * setTypeLogFragment.
   */
  private var needToRefereshViewWhenInitFragment = false
  abstract val header: CommonHeaderView?

  protected fun refreshViewIfFragmentInitialized() {
    if (fragment == null) {
      needToRefereshViewWhenInitFragment = true
    } else {
      fragment!!.refreshView()
    }
  }

  /**
   * The fields are assigned before initFragment so that subclass code can use fragment and
   * rootView. The deferred refresh runs only after initFragment.
   */
  fun setTypeLogFragment(fragment: TypeLogFragment, rootView: View) {
    this.fragment = fragment
    this.rootView = rootView
    initFragment()
    if (needToRefereshViewWhenInitFragment) {
      needToRefereshViewWhenInitFragment = false
      fragment.refreshView()
    }
  }

  open fun onFragmentCreated() {}
  open fun onFragmentDestroy() {}
  open fun onTabShow() {}
  open fun onTabHide() {}
  fun onFragmentDataChanged() {
    requestTabBadgeCount()
  }

  /**
   * A failure is ignored and leaves the badge count as it is; it is refreshed only on success.
   */
  protected fun requestTypelistReandOn() {
    Requestor.getInstance().typelist_read_on(
      EndPointUrlUtils.getEndPointUrl(
        HpmContext.getInstance().urlResponse,
        "type_list_read_on.php"
      ),
      HpmContext.getInstance().hpmDeviceId, HpmContext.getSessionToken()
    )
      .enqueue(object : APIEvent<BaseModel>() {
        override fun onSuccess(response: BaseModel) {
          requestTabBadgeCount()
        }

        override fun onFailure(response: BaseModel) {}
      })
  }

  protected fun requestTabBadgeCount() {
    HpmContext.getInstance().badgeEntityManagerTask { badgeEntityManager -> badgeEntityManager.callRequestGetBadgeCount() }
  }

  /**
   * Null when no fragment is bound, the fragment has no activity, or the activity is not a
   * BaseFragmentActivity.
   */
  protected val activityHeader: CommonHeaderView?
    get() {
      val activity = fragment?.activity as? BaseFragmentActivity
      return activity?.headerView
    }

  /**
   * Null until setTypeLogFragment has provided a root view.
   */
  protected val fragmentHeader: CommonHeaderView?
    get() = rootView?.findViewById<CommonHeaderView>(R.id.fragment_typelist_header)

  protected val fragmentFooter: View?
    get() = rootView?.findViewById(R.id.fragment_typelist_footer)
}
