/*
 * Sets up the main tab of the TypeLog fragment: initFragment styles the shared header and hides
 * the footer, and the tab show and hide hooks forward to base-class requests. Both setup steps
 * read fragmentHeader, fragmentFooter and fragment from the base class and silently skip their
 * work when any of them is null.
 */
package jp.co.elvirel.happymailapp.src.typelog

import android.view.View
import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack
import jp.co.elvirel.happymailapp.customview.CommonHeaderView

class TypeLogFragmentViewControllerMainTab : TypeLogFragmentViewController() {

    //MARK: Override
    override fun initFragment() {
        initFragmentHeader()
        initFragmentFooter()
    }

    override val header: CommonHeaderView?
        get() = fragmentHeader

    override fun onTabShow() {
        refreshViewIfFragmentInitialized()
        requestTabBadgeCount()
    }

    override fun onTabHide() {
        requestTypelistReandOn()
    }

    //MARK: Private
    private fun initFragmentHeader() {
        // If either the header or the fragment is null, the whole header setup is skipped, so the
        // header keeps whatever state it already had.
        val headerView: CommonHeaderView = fragmentHeader ?: return
        val typeLogFragment: TypeLogFragment = fragment ?: return
        headerView.apply {
            visibility = View.VISIBLE
            changeTitle(typeLogFragment.getString(R.string.header_title_typelist))
            changeBackBtnVisible(false)
            changeTvBackVisible(false)
            changeRightBtn1DrawableId(R.drawable.icon_edit)
            changeRightBtn1Visible(true)
            // Only right button 1 does anything: it calls pressHeaderRightBtn1 on the fragment
            // captured above, while back and right button 2 presses are ignored.
            setBackBtnCallBack(object : CommonHeaderCallBack {
                override fun onBackBtnPress() {
                    // NOTE: nothing
                }
                override fun onRightBtn1Press() {
                    typeLogFragment.pressHeaderRightBtn1()
                }
                override fun onRightBtn2Press() {
                    // NOTE: nothing
                }
            })
        }
    }
    
    private fun initFragmentFooter() {
        val footerView: View = fragmentFooter ?: return
        // INVISIBLE rather than GONE, so the footer still takes up its layout space.
        footerView.visibility = View.INVISIBLE
    }
}
