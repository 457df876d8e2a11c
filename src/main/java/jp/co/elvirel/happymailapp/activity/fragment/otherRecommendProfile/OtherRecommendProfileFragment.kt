package jp.co.elvirel.happymailapp.activity.fragment.otherRecommendProfile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.gson.Gson

import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.activity.OtherRecommendProfileActivity
import jp.co.elvirel.happymailapp.activity.fragment.BaseFragment
import jp.co.elvirel.happymailapp.constants.AppConstants
import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.utils.HappyTimeUtils

/**
 * Profile of a recommended member, opened from a card of MainTabProfRecommendFragment. The
 * arguments are the activity's extras: "member_seq_id", "member_sex", "member_thumbnail" (shown
 * until the profile arrives) and "is_free" (likes are free during the happy time). Each profile
 * is a page (OtherRecommendProfileItemFragment) of a pager; the like, dislike and skip buttons
 * close the screen with that choice, and the recommend tab then swipes the card the same way.
 */
class OtherRecommendProfileFragment : BaseFragment() {
    val viewModel: OtherRecommendProfileViewModel by viewModels()

    /** Page of the member that was opened; its placeholder page shows lowQuilityThumbnailUrl_. */
    var offset = 0
    var lowQuilityThumbnailUrl_: String = ""

    private lateinit var pager: ViewPager2
    private lateinit var pagerAdapter: PagerAdapter

    /** One id per page; a new id makes the pager rebuild that page with the updated profile. */
    private val pageIds = ArrayList<Long>()
    private var nextPageId = 0L
    private var happyTimeListener: HappyTimeUtils.HappyTimeListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lowQuilityThumbnailUrl_ = arguments?.getString("member_thumbnail") ?: ""
        if (viewModel.profDatas_.isEmpty()) {
            viewModel.createDummy()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_other_recommend_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        pageIds.clear()
        viewModel.profDatas_.forEach { _ -> pageIds.add(nextPageId++) }
        pagerAdapter = PagerAdapter()
        pager = view.findViewById(R.id.other_recommend_profile_vp)
        pager.adapter = pagerAdapter
        pager.setCurrentItem(offset, false)

        view.findViewById<View>(R.id.other_recommend_profile_btn_close).setOnClickListener { close(AppConstants.RecommendState.NONE) }
        view.findViewById<View>(R.id.other_recommend_profile_btn_like).setOnClickListener { close(AppConstants.RecommendState.LIKE) }
        view.findViewById<View>(R.id.other_recommend_profile_btn_dislike).setOnClickListener { close(AppConstants.RecommendState.DISLIKE) }
        view.findViewById<View>(R.id.other_recommend_profile_btn_skip).setOnClickListener { close(AppConstants.RecommendState.SKIP) }
        // 出現しない・着信拒否の解除
        view.findViewById<View>(R.id.other_recommend_profile_tv_release_nowatch).setOnClickListener {
            viewModel.callRequestUpdateCantWatch(pager.currentItem, "2")
        }
        view.findViewById<View>(R.id.other_recommend_profile_tv_release_deny).setOnClickListener {
            viewModel.callRequestUpdateDeny(pager.currentItem, "2")
        }

        initLiveData()

        // Free likes end with the happy time: the screen then closes and the tab reloads.
        if (arguments?.getBoolean("is_free", false) == true) {
            happyTimeListener = object : HappyTimeUtils.HappyTimeListener {
                override fun onTick(millisecond: Long) {}
                override fun finish() {
                    (activity as? OtherRecommendProfileActivity)?.pressBackKeyHandleByTimer()
                }
            }.also { HappyTimeUtils.setListener(it) }
        }

        if (viewModel.profDatas_[offset].member_seq_id.isEmpty()) {
            requestProfile()
        } else {
            showReleaseBanners(offset)
        }
    }

    override fun onDestroyView() {
        happyTimeListener?.let { HappyTimeUtils.list.remove(it) }
        happyTimeListener = null
        super.onDestroyView()
    }

    private fun requestProfile() {
        val memberSeqId = arguments?.getString("member_seq_id") ?: return
        viewModel.callRequestGetProfile(
            offset,
            memberSeqId,
            arguments?.getString("member_sex") ?: "",
            false,
            HpmContext.getInstance().seqId ?: "",
            "recommend",
            ""
        )
    }

    private fun initLiveData() {
        viewModel.closing.observe(viewLifecycleOwner) {
            if (it) super.showLoading() else super.closeLoading()
        }
        viewModel.locking.observe(viewLifecycleOwner) {
            if (it) super.showDisplayLockLoading() else super.closeDisplayLockLoading()
        }
        viewModel.updateProfile.observe(viewLifecycleOwner) {
            val pos = it.pos
            if (pos < 0 || pos >= viewModel.profDatas_.size) return@observe
            viewModel.profDatas_[pos] = it
            pageIds[pos] = nextPageId++
            pagerAdapter.notifyItemChanged(pos)
            showReleaseBanners(pos)
        }
        viewModel.popUp.observe(viewLifecycleOwner) {
            super.showSimpleDialog(it.title, it.body)
        }
        viewModel.errorDialog.observe(viewLifecycleOwner) {
            super.showSimpleErrorDialog(it)
        }
        // Without the profile there is nothing to show: the screen closes after the error.
        viewModel.getProfileErrorDialog.observe(viewLifecycleOwner) {
            super.showSimpleErrorDialog(it) { close(AppConstants.RecommendState.NONE) }
        }
    }

    /** A member on the no-watch or deny list gets a bar that releases them. */
    private fun showReleaseBanners(position: Int) {
        val entity = viewModel.profDatas_[position]
        val root = view ?: return
        root.findViewById<TextView>(R.id.other_recommend_profile_tv_release_nowatch).visibility =
            if (entity.getmember_nowatch_on() == "1") View.VISIBLE else View.GONE
        root.findViewById<TextView>(R.id.other_recommend_profile_tv_release_deny).visibility =
            if (entity.member_deny_on == "1") View.VISIBLE else View.GONE
    }

    private fun close(state: AppConstants.RecommendState) {
        val act = activity as? OtherRecommendProfileActivity ?: return
        act.recommendBtnState = state
        act.onBackPressed()
    }

    private inner class PagerAdapter : FragmentStateAdapter(this) {
        override fun getItemCount(): Int = viewModel.profDatas_.size

        override fun getItemId(position: Int): Long = pageIds[position]

        override fun containsItem(itemId: Long): Boolean = pageIds.contains(itemId)

        override fun createFragment(position: Int): Fragment {
            val fragment = OtherRecommendProfileItemFragment()
            fragment.arguments = Bundle().apply {
                putInt("position", position)
                putString("data_from_pager", Gson().toJson(viewModel.profDatas_[position]))
                putString("member_sex", this@OtherRecommendProfileFragment.arguments?.getString("member_sex"))
            }
            return fragment
        }
    }
}
