/*
 * Default controller: it refreshes the view when the fragment is created, sends the read-on
 * request on destroy, and uses the activity's header.
 */
package jp.co.elvirel.happymailapp.src.typelog

import jp.co.elvirel.happymailapp.customview.CommonHeaderView

class TypeLogFragmentViewControllerDefault : TypeLogFragmentViewController() {
  override fun initFragment() {}
  override fun onFragmentCreated() {
    super.onFragmentCreated()
    refreshViewIfFragmentInitialized()
  }

  override fun onFragmentDestroy() {
    super.onFragmentDestroy()
    requestTypelistReandOn()
  }

  override val header: CommonHeaderView?
    get() = activityHeader
}
