/*
 * Shows one member's profile as a single page of a pager hosted by OtherRecommendProfileFragment.
 * onCreate reads the page position and a JSON ProfileEntity from the arguments, and onViewCreated
 * binds the views, draws the thumbnail and asks the fragment's own view model to load the profile.
 * LiveData observers then fill in the basic info, the horizontal photo and movie grids and the
 * detail list, and they show error and loading UI. Tapping a grid picture either swaps the large
 * thumbnail and remembers it for the preview screen, or starts a point check. That check runs
 * through a confirm dialog, a prepare request and an action request, and the updated profile is
 * handed back to the parent tagged with this page's position.
 */
package jp.co.elvirel.happymailapp.activity.fragment.otherRecommendProfile

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson

import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.activity.MoviePreviewActivity
import jp.co.elvirel.happymailapp.activity.PicturePreviewActivity
import jp.co.elvirel.happymailapp.activity.fragment.BaseFragment
import jp.co.elvirel.happymailapp.adapter.ProfileDetailAdapter_new
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack
import jp.co.elvirel.happymailapp.callback.SimpleCallBack
import jp.co.elvirel.happymailapp.constants.MovieType
import jp.co.elvirel.happymailapp.constants.PictureType
import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.customview.RadiusImageView
import jp.co.elvirel.happymailapp.customview.ScrollViewInListView
import jp.co.elvirel.happymailapp.entity.ProfileEntity
import jp.co.elvirel.happymailapp.model.ProfileDataRowModel
import jp.co.elvirel.happymailapp.model.ProfileMediaDataRowModel
import jp.co.elvirel.happymailapp.model.ProfileMediaDataRowModel.MediaType
import jp.co.elvirel.happymailapp.utils.ImageUtils
import jp.co.elvirel.happymailapp.utils.LocationUtils
import jp.co.elvirel.happymailapp.utils.StringUtils
import jp.co.elvirel.happymailapp.utils.TextSizeUtils
import jp.co.elvirel.happymailapp.utils.ViewUtils
import jp.co.elvirel.happymailapp.wrapper.LazyLoadImageWrapper

class OtherRecommendProfileItemFragment : BaseFragment(){
    /**
     * Scoped to this fragment by viewModels(), so each pager page has its own view model and its
     * own LiveData.
     */
    private val viewModel: OtherRecommendProfileItemViewModel by viewModels()
    /**
     * Set in onCreate by casting requireParentFragment(); the "as" cast throws ClassCastException
     * if this fragment is hosted by any other parent.
     */
    lateinit var parent: OtherRecommendProfileFragment
    /**
     * Index of this page in the parent's pager. -1 only survives when there are no arguments,
     * because Bundle.getInt returns 0 for a missing key.
     */
    var position: Int = -1
    /**
     * Profile passed in by the pager. Several observers read flags and distance from this object
     * rather than from the freshly loaded profile.
     */
    lateinit var entity: ProfileEntity

    lateinit var ivThumbnail_: ImageView

    lateinit var tvAge: TextView
    lateinit var tvPlace: TextView
    lateinit var ivLastLoginIcon: ImageView
    lateinit var tvLastDate: TextView
    lateinit var tvRange: TextView
    lateinit var ivBeginner_: ImageView
    lateinit var ivNoticeBillboard_: ImageView
    lateinit var ivSwipeArrowBack_: ImageView
    lateinit var ivSwipeArrowNext_: ImageView
    lateinit var profileDataListView_: ScrollViewInListView
    /**
     * Pixel text size for the photo and movie title rows. It is computed in initControls and
     * reused by showMediaLayout, so initControls must run first.
     */
    var titleRowTextSize_ = 0f
    lateinit var mPhotoFrame_: LinearLayout
    lateinit var mMovieFrame_: LinearLayout
    lateinit var mPhotoTitleFrame_: LinearLayout
    lateinit var mMovieTitleFrame_: LinearLayout
    lateinit var mPhotoTextVew_: TextView
    lateinit var mMovieTextVew_: TextView

    lateinit var mPhotoGridViewRV_: RecyclerView
    lateinit var mMovieGridViewRV_: RecyclerView

    lateinit var photo_adapter: GridViewAdapterRV
    lateinit var movie_adapter: GridViewAdapterRV

    lateinit var adapter_: ProfileDetailAdapter_new
    /**
     * URL currently shown in the large thumbnail. Empty means the sex-specific placeholder
     * drawable is shown instead.
     */
    var thumbnailUrl: String = ""
    /**
     * Empty means a thumbnail tap previews the entity's profile picture. Otherwise it holds
     * "picture_id" and "picture_type" of the grid picture last chosen by changeThumbnailPreview.
     */
    private val mPicturePreviewMap: MutableMap<String, String> = HashMap()

    /**
     * Last drawable Glide delivered. It is used as the placeholder of the next load, so switching
     * thumbnails keeps the old image on screen until the new one arrives.
     */
    var lowQuilityThumbnail_: Drawable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var bundle = arguments
        // Missing arguments give -1. A bundle without the key gives 0, which the arrow logic
        // treats as the first page.
        position = bundle?.getInt("position") ?: -1
        // Resolved here, before any view exists, because showThumbnail and the arrow logic read
        // parent.offset and the parent's view model.
        parent = requireParentFragment() as OtherRecommendProfileFragment
        val gson = Gson()
        // The pager passes the profile as a Gson-serialised string under "data_from_pager".
        entity = gson.fromJson(bundle?.getString("data_from_pager"), ProfileEntity::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater?.inflate(R.layout.fragment_other_recommend_profile_item, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Views and adapters must be bound before observers are registered, since every observer
        // writes into them. initControls also starts the load, and the LiveData delivers its
        // latest value once observation begins.
        initControls()
        initLiveData()
    }

    fun initLiveData() {
        // A failed master-data fetch shows an error dialog, and dismissing it restarts the
        // application.
        viewModel?.itemMasterErrDialog?.observe(viewLifecycleOwner) {
            showSimpleDialog(
                HpmContext.getInstance().resources.getString(R.string.string_error),
                HpmContext.getInstance().resources
                    .getString(R.string.error_msg_failed_recieve_data)
            ) { restartApplication() }
        }

        // Renders the header. Age, area, city, last-login text and icon colour come from the
        // loaded profile `it`, while the beginner flag, board-post flag and distance come from the
        // pager's `entity`.
        viewModel?.profileEntity?.observe(viewLifecycleOwner) {
            val memberAge = it.member_age
            val memberArea = it.member_area
            val memberCity = it.member_city
            val memberLastLogedIn = it.member_last_loged_in
            val beginner_flg = entity.beginner_flg
            val post_flg = entity.post_flg // 掲示板投稿
            // last login color
            val member_login_icon_color = it.member_login_icon_color
            // A null or empty colour hides the icon. A string Color.parseColor rejects leaves the
            // icon visible with the background colour the layout already gave it.
            if (member_login_icon_color != null && member_login_icon_color != "") {
                ivLastLoginIcon.visibility = View.VISIBLE
                try {
                    // The cast assumes the icon's background drawable is a GradientDrawable, so
                    // only its fill colour changes and its shape is kept.
                    val iconColor = Color.parseColor(member_login_icon_color)
                    (ivLastLoginIcon.background as GradientDrawable).setColor(iconColor)
                } catch (ignored: IllegalArgumentException) {
                }
            } else {
                ivLastLoginIcon.visibility = View.GONE
            }
            tvAge.text = memberAge
            // Filled only while empty, so a later emission or reload keeps the first place shown.
            // City wins over area whenever city is non-null.
            if (tvPlace.text == "") tvPlace.text = memberCity ?: memberArea
            tvLastDate.text = memberLastLogedIn

            // Distance is shown only when LocationUtils allows it for this viewer and this member.
            // It is the formatted entity.member_distance followed by the km unit string.
            if (LocationUtils.isNeedOtherLocationEnabled(
                    HpmContext.getInstance(),
                    HpmContext.getInstance().selfProfileEntity, entity
                )
            ) {
                tvRange.text =
                    (StringUtils.getDecimalFormatString(entity.member_distance, 2)
                            + HpmContext.getInstance().resources
                        .getString(R.string.unit_range_km))
                tvRange.visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the row's layout space when the distance is
                // hidden.
                tvRange.visibility = View.INVISIBLE
            }

            // Only the exact string "1" shows the beginner badge. Null and any other value hide it
            // but keep its space.
            if (beginner_flg != null) {
                if (beginner_flg == "1") {
                    ivBeginner_.visibility = View.VISIBLE
                } else {
                    ivBeginner_.visibility = View.INVISIBLE
                }
            } else {
                ivBeginner_.visibility = View.INVISIBLE
            }
            // Any non-zero post_flg shows the board-post badge.
            if (post_flg != 0) {
                ivNoticeBillboard_.visibility = View.VISIBLE
            } else {
                ivNoticeBillboard_.visibility = View.INVISIBLE
            }
            // Arrows are only ever switched on here, never back off. With 3 pages, position 0
            // shows only "next", position 1 shows both, and position 2 shows only "back".
            if (position != -1) {
                if (position > 0) {
                    ivSwipeArrowBack_.visibility = View.VISIBLE
                }
                if (position < parent.viewModel.profDatas_.size - 1) {
                    ivSwipeArrowNext_.visibility = View.VISIBLE
                }
            }
        }

        // The map is keyed by "prof_media_row_photo" and "prof_media_row_movie", the same mode
        // strings the grid adapters use.
        viewModel?.mediaItem?.observe(viewLifecycleOwner) {
            showMediaLayout(it)
        }

        viewModel?.profileRowMap?.observe(viewLifecycleOwner) {
            showDetailLayout(it)
        }

        // Drives the shared BaseFragment loading indicator.
        viewModel?.loading?.observe(viewLifecycleOwner) {
            if (it) {
                super.showLoading()
            } else {
                super.closeLoading()
            }
        }

        viewModel?.simpleErrDialog?.observe(viewLifecycleOwner) {
            super.showSimpleErrorDialog(it)
        }

        // A point-gated media item was tapped. Answer 1 (yes) starts the prepare request with the
        // same member, action type and media id, and any other answer does nothing.
        viewModel?.requirePointDialog?.observe(viewLifecycleOwner){
            super.showYesNoConfirmDialog(object : CommonDialogCallBack {
                override fun onResultCallBack(selectNo: Int) {

                    when(selectNo) {
                        1 -> {
                            viewModel.callRequestBrowsMediaPrepare(
                                it.member_id,
                                it.action_type,
                                it.pictId)
                        }
                    }
                }
            }, it.title, it.body)
        }

        // A prepare result that BaseFragment rejects stops the chain here. Otherwise the action
        // request runs for the same media.
        viewModel?.browsMediaPrepare?.observe(viewLifecycleOwner){
            if (!super.checkPrepareOrActionResult(it.resultModel)) {
                return@observe
            }
            viewModel.callRequestSetActionBrowsMedia(
                entity,
                it.member_id,
                it.action_type,
                it.pictId
            )
        }

        // The updated profile is stamped with this page's position before being pushed into the
        // parent's LiveData, so the parent can tell which page changed.
        viewModel?.updateProfile?.observe(viewLifecycleOwner){
            it.pos = position
            parent.viewModel.updateProfile.value = it
        }
    }

    /**
     * Binds every view, installs the list and grid adapters, sets text and icon sizes, then shows
     * the thumbnail and starts the profile load.
     */
    fun initControls() {
        ivThumbnail_ = requireView().findViewById(R.id.other_recommend_profile_item_iv_thumbnail)
        tvAge = requireView().findViewById(R.id.other_recommend_profile_item_tv_age_value)
        tvPlace = requireView().findViewById(R.id.other_recommend_profile_item_tv_place_value)
        ivLastLoginIcon =
            requireView().findViewById(R.id.other_recommend_profile_item_iv_lastlogin_icon_circle)
        tvLastDate = requireView().findViewById(R.id.other_recommend_profile_item_tv_lastlogin_value)
        tvRange = requireView().findViewById(R.id.other_recommend_profile_item_tv_range_value)
        ivBeginner_ = requireView().findViewById(R.id.other_recommend_profile_item_iv_beginner)
        ivNoticeBillboard_ = requireView().findViewById(R.id.other_recommend_profile_item_iv_notice_billboard)
        ivSwipeArrowBack_ = requireView().findViewById(R.id.other_recommend_profile_item_iv_swipe_arrow_back)
        ivSwipeArrowNext_ = requireView().findViewById(R.id.other_recommend_profile_item_iv_swipe_arrow_next)
        profileDataListView_ = requireView().findViewById(R.id.other_recommend_profile_item_lv_detail)
        mPhotoFrame_ = requireView().findViewById(R.id.other_recommend_profile_item_photo_frame)
        mMovieFrame_ = requireView().findViewById(R.id.other_recommend_profile_item_movie_frame)
        mPhotoTitleFrame_ = requireView().findViewById(R.id.other_recommend_profile_item_photo_title_frame)
        mMovieTitleFrame_ = requireView().findViewById(R.id.other_recommend_profile_item_movie_title_frame)
        mPhotoTextVew_ =
            requireView().findViewById<TextView>(R.id.other_recommend_profile_item_photo_tv_title)
        mMovieTextVew_ =
            requireView().findViewById<TextView>(R.id.other_recommend_profile_item_movie_tv_title)
        mPhotoGridViewRV_ = requireView().findViewById(R.id.other_recommend_profile_item_photo_rv)
        mMovieGridViewRV_ = requireView().findViewById(R.id.other_recommend_profile_item_movie_rv)
        // A tap previews either the grid picture last chosen or the profile picture; see
        // gotoPicturePreviewActivity.
        ivThumbnail_.setOnClickListener{
            gotoPicturePreviewActivity()
        }

        // Both callbacks are empty, so adapter request results cause no reaction in this fragment.
        adapter_ =
            ProfileDetailAdapter_new(object : SimpleCallBack {
                override fun onRequestResult() {}
                override fun onRequestError() {}
            })
        adapter_.setSecletSection(
            profileDataListView_,
            profileDataListView_.dividerHeight
        )
        profileDataListView_.adapter = adapter_

        // Span count 1 with HORIZONTAL orientation gives a single row that scrolls sideways.
        setHorizontalGridView(mPhotoGridViewRV_, "prof_media_row_photo", 1)
        setHorizontalGridView(mMovieGridViewRV_, "prof_media_row_movie", 1)

        // The sizes are not applied by name. The 16dp-ratio size goes to the last-login text, the
        // 18dp-ratio size goes to age and place, and the 15dp-ratio size goes to the distance.
        val age_textSize =
            TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_16dp)
        val lastid_share_textSize =
            TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_15dp)
        val range_textSize =
            TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_18dp)

        tvRange.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            lastid_share_textSize
        )
        // The login icon is sized to a 12-unit 320dpi-ratio square in pixels. The layout params
        // are edited in place before the first layout pass.
        val tiv_param =
            ivLastLoginIcon.layoutParams
        tiv_param.width = ViewUtils.getPxFrom320dpiRatio(12)
        tiv_param.height = ViewUtils.getPxFrom320dpiRatio(12)
        tvLastDate.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            age_textSize
        )
        tvAge.setTextSize(TypedValue.COMPLEX_UNIT_PX, range_textSize)
        tvPlace.setTextSize(TypedValue.COMPLEX_UNIT_PX, range_textSize)
        titleRowTextSize_ =
            TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_12dp)
        mPhotoTextVew_.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleRowTextSize_)
        mMovieTextVew_.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleRowTextSize_)

        // The thumbnail is drawn before the data load so the page shows an image or placeholder
        // straight away.
        showThumbnail()
        viewModel.otherRecommendProfileProc(entity)
    }
    /**
     * Picks the image and the fallback sex for the large thumbnail, then either sets a placeholder
     * drawable or loads the URL with Glide. A non-empty noImageUrl replaces the entity's
     * thumbnail, but only for a real member.
     */
    fun showThumbnail(noImageUrl: String = "") {
        val seqId = entity.member_seq_id
        // An empty member_seq_id marks a placeholder page. Only the page at parent.offset borrows
        // the parent's low-quality URL, and every other placeholder page shows the holder image.
        if (seqId.isEmpty()) {
            thumbnailUrl = if (position == parent.offset) {
                parent.lowQuilityThumbnailUrl_
            } else {
                // holderのみ
                ""
            }
        } else {
            thumbnailUrl = if (noImageUrl.isEmpty()) {
                entity.member_thumbnail
            } else {
                noImageUrl
            }
        }

        // holder
        var memberSex = "1"
        if (seqId.isEmpty()) {
            if (position == parent.offset) {
                arguments?.getString("member_sex")?.let {
                    memberSex = it
                }
            } else {
            // holder only
            }
        } else {
            memberSex = entity.member_sex
        }

        // With no URL, the holder drawable is chosen by ImageUtils.getOtherHolder from the
        // member's sex and whether the viewer is male.
        if (thumbnailUrl.isNullOrEmpty()) {
            ivThumbnail_.setImageDrawable(
                HpmContext.getInstance().resources
                    .getDrawable(
                        ImageUtils.getOtherHolder(
                            memberSex,
                            HpmContext.getInstance().isSelfSexMale()
                        )
                    )
            )
        } else {
            // onResourceReady stores the drawable for the next placeholder, sets it as a bitmap
            // itself and returns true, which tells Glide not to set the target. onLoadFailed
            // returns false, so Glide's normal failure handling applies. dontAnimate avoids a
            // crossfade between swaps.
            Glide.with(ivThumbnail_).load(thumbnailUrl)
                .placeholder(lowQuilityThumbnail_)
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        lowQuilityThumbnail_ = resource
                        ivThumbnail_.setImageBitmap(ImageUtils.drawableToBitmap(resource))
                        return true
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }
                })
                .dontAnimate()
                .into(ivThumbnail_)
        }
    }

    /**
     * Any mode other than "prof_media_row_photo" installs the adapter into movie_adapter, so the
     * mode string also decides which field is assigned.
     */
    fun setHorizontalGridView(recyclerView: RecyclerView, mode: String, span_count: Int) {
        if (mode == "prof_media_row_photo") {
            val mLayoutManager = GridLayoutManager(
                HpmContext.getInstance(), span_count, RecyclerView.HORIZONTAL, false
            )
            photo_adapter = GridViewAdapterRV("prof_media_row_photo")
            recyclerView.adapter = photo_adapter
            recyclerView.layoutManager = mLayoutManager
        } else {
            val mLayoutManager = GridLayoutManager(
                HpmContext.getInstance(), span_count, RecyclerView.HORIZONTAL, false
            )
            movie_adapter = GridViewAdapterRV("prof_media_row_movie")
            recyclerView.adapter = movie_adapter
            recyclerView.layoutManager = mLayoutManager
        }
    }

    /**
     * Clears the chosen grid picture so the next thumbnail tap previews the profile picture again,
     * then redraws and reloads as initControls does.
     */
    fun reload() {
        mPicturePreviewMap.clear()
        showThumbnail()
        viewModel.otherRecommendProfileProc(entity)
    }

    /**
     * Both frames are hidden first and each is shown again only when the pager entity has that
     * media field. A missing map key passes null to setData, which shows zero items. Any exception
     * is printed and leaves the frames as far as they got.
     */
    private fun showMediaLayout(item: HashMap<String, ArrayList<ProfileMediaDataRowModel>>) {
        try {
            mPhotoFrame_.visibility = View.GONE
            mMovieFrame_.visibility = View.GONE
            if (entity.member_pict != null) {
                val row_title = viewModel.getTitleRow("member_pict")
                mPhotoFrame_.visibility = View.VISIBLE
                // Sets the title row to a fixed 20-unit ratio height. An empty title from the view
                // model hides the row, while the grid below stays visible.
                mPhotoTitleFrame_.getLayoutParams().height = ViewUtils.getPxFrom320dpiRatio(20)
                mPhotoTextVew_.text = row_title
                mPhotoTextVew_.typeface = Typeface.DEFAULT_BOLD
                if (row_title.isEmpty()) {
                    mPhotoTitleFrame_.visibility = View.GONE
                }
                photo_adapter.setData(item["prof_media_row_photo"])
            }
            if (entity.member_movie != null) {
                val row_title = viewModel.getTitleRow("member_movie")
                mMovieFrame_.visibility = View.VISIBLE
                mMovieTitleFrame_.getLayoutParams().height = ViewUtils.getPxFrom320dpiRatio(20)
                mMovieTextVew_.text = row_title
                mMovieTextVew_.typeface = Typeface.DEFAULT_BOLD
                mMovieTextVew_.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleRowTextSize_)
                if (row_title.isEmpty()) {
                    mMovieTitleFrame_.visibility = View.GONE
                }
                movie_adapter.setData(item["prof_media_row_movie"])
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Passes the pager entity and the loaded row map, keyed by Int, to the detail list adapter,
     * along with the member-sex flags the view model derived.
     */
    private fun showDetailLayout(item: HashMap<Int, ProfileDataRowModel>) {
        if (adapter_ == null) return
        adapter_.setProfileEntity(entity)
        adapter_.setProfileData(
            item,
            viewModel.isMemberSexMale_,
            viewModel.isMemberSexFemale_
        )
    }


    /**
     * Entry point for the grid holders. It unpacks the tapped item's pictId and src.
     */
    fun changeThumbnailPreview(
        model: ProfileMediaDataRowModel,
        picture_type: String
    ) {
        changeThumbnailPreview(
            model.pictId,
            picture_type,
            model.src
        )
    }

    /**
     * The map is cleared first, so only the latest choice is kept. For a placeholder page (empty
     * member_seq_id) showThumbnail ignores image_url, so the stored choice changes but the image
     * does not.
     */
    private fun changeThumbnailPreview(
        picture_id: String,
        picture_type: String,
        image_url: String
    ) {
        mPicturePreviewMap.clear()
        mPicturePreviewMap["picture_id"] = picture_id
        mPicturePreviewMap["picture_type"] = picture_type
        thumbnailUrl = image_url
        showThumbnail(image_url)
    }



    /**
     * Opens the movie preview with the member's seq id, the movie id and a MovieType code, using
     * the BaseFragment slide-in transition with request code 533.
     */
    private fun gotoMoviePreviewActivity(
        title: String,
        movie_id: String,
        movie_type: String
    ) {
        val intent = Intent(
            HpmContext.getInstance() as Context, MoviePreviewActivity::class.java
        )
        intent.putExtra("header_title", title)
        intent.putExtra("member_seq_id", entity.member_seq_id)
        intent.putExtra("movie_id", movie_id)
        intent.putExtra("movie_type", movie_type)
        super.callStartActivitySlideInTransition(
            intent,
            533
        )
    }

    /**
     * True only after a grid picture has been chosen and not cleared since.
     */
    private fun isPicturePreview(): Boolean {
        return mPicturePreviewMap.size > 0
    }

    /**
     * With no grid choice and an empty or null profile_picture_url, the tap does nothing. A grid
     * choice sends its picture id and type. Otherwise the profile picture URL and type are sent
     * with need_type_btn set to false.
     */
    private fun gotoPicturePreviewActivity() {
        val isCustomPreview = isPicturePreview()
        if (!isCustomPreview) {
            if (entity.profile_picture_url == null
                || entity.profile_picture_url == ""
            ) {
                return
            }
        }
        if (isCustomPreview) {
            val intent = Intent(
                HpmContext.getInstance() as Context, PicturePreviewActivity::class.java
            )
            intent.putExtra("header_title", "")
            intent.putExtra("member_seq_id", entity.member_seq_id)
            intent.putExtra("data_from_other_prof", true)
            intent.putExtra("picture_id", mPicturePreviewMap["picture_id"])
            intent.putExtra("picture_type", mPicturePreviewMap["picture_type"])
            super.callStartActivitySlideInTransition(
                intent,
                513
            )
        } else {
            val intent = Intent(
                HpmContext.getInstance() as Context, PicturePreviewActivity::class.java
            )
            intent.putExtra("header_title", "")
            intent.putExtra("member_seq_id", entity.member_seq_id)
            intent.putExtra("data_from_other_prof", true)
            intent.putExtra("need_type_btn", false)
            intent.putExtra("picture_url", entity.profile_picture_url)
            intent.putExtra("picture_type", entity.picture_type)
            super.callStartActivitySlideInTransition(
                intent,
                513
            )
        }
    }

    /**
     * Adapter for one horizontal media row. mode_ decides whether a tap goes to the picture
     * handling or the movie handling. Size fields are shared by every holder of this adapter.
     */
    inner class GridViewAdapterRV(private val mode_: String) :
        RecyclerView.Adapter<GridViewAdapterRV.Holder>() {
        private var items_: List<ProfileMediaDataRowModel>? = null
        /**
         * Becomes true when the first holder is created and is never reset. The pixel sizes below
         * are therefore computed once per adapter.
         */
        private var isInitSize = false
        private var framePayCheckSize = 0
        private var framePaySuccessSize = 0
        private var frameMargin = 0
        private var tvCheckSize = 0f

        /**
         * Replaces the whole list and redraws every cell. Null is allowed and means no cells.
         */
        fun setData(items: List<ProfileMediaDataRowModel>?) {
            items_ = items
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.parts_media_thumbnail, parent, false)
            return Holder(view)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // items_ cannot be null here, because getItemCount returns 0 while it is null.
            holder.bindItem(items_!![position], position)
        }

        override fun getItemCount(): Int {
            return if (items_ == null) 0 else items_!!.size
        }

        inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var frame: LinearLayout =
                itemView.findViewById(R.id.parts_media_thumbnail_frame)
            var framePayCheck: LinearLayout =
                itemView.findViewById(R.id.parts_media_thumbnail_frame_pay_check)
            var tvCheck: TextView = itemView.findViewById(R.id.listrow_profildata_media_thumbnail_tv)
            var framePaySuccess: LinearLayout =
                itemView.findViewById(R.id.parts_media_thumbnail_frame_pay_success)
            var ivThumbnai: RadiusImageView =
                itemView.findViewById(R.id.listrow_profildata_media_thumbnail_iv)

            /**
             * Runs for every new holder, but only the first one per adapter computes the shared
             * sizes.
             */
            init {
                if (!isInitSize) {
                    framePayCheckSize = ViewUtils.getPxFrom320dpiRatio(78)
                    tvCheckSize =
                        TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_11dp)
                    framePaySuccessSize = ViewUtils.getPxFrom320dpiRatio(78)
                    frameMargin = ViewUtils.getPxFrom320dpiRatio(10)
                    isInitSize = true
                }
            }

            /**
             * The click listener is replaced on every bind and captures the bind-time position, so
             * a recycled holder always acts on its current item.
             */
            fun bindItem(item: ProfileMediaDataRowModel, position: Int) {
                frame.setOnClickListener {
                    if (mode_ == "prof_media_row_photo") {
                        photoGridViewProc(position)
                    } else {
                        movieGridViewProc(position)
                    }
                }
                framePayCheck.visibility = View.GONE
                framePaySuccess.visibility = View.GONE
                // Listed types show the image in the success frame. ReqPointProfPict is in this
                // list even though tapping it starts a point check. Every other type shows the
                // check frame with item.requireText instead of an image.
                when (item.mediaType) {
                    MediaType.ProfMainPict,
                    MediaType.ProfPict,
                    MediaType.PortraitPict,
                    MediaType.AlbumPict,
                    MediaType.ProfMovie,
                    MediaType.AlbumMovie,
                    MediaType.ReqPointProfPict
                    -> {
                        framePaySuccess.visibility = View.VISIBLE
                        val imageUrl = item.imageUrl
                        LazyLoadImageWrapper.loadThumbnailImage(HpmContext.getInstance() as Context, imageUrl, ivThumbnai)
                    }

                    else -> {
                        framePayCheck.visibility = View.VISIBLE
                        tvCheck.text  = item.requireText
                    }
                }
                // isInitSize is already true once any holder exists, so every bind forces both
                // frames to the same 78-unit square with 10-unit margins. The casts assume both
                // frames sit in a parent whose params are MarginLayoutParams.
                if (isInitSize) {
                    val frameLayoutParams_1 = framePayCheck.layoutParams
                    val frameLayoutParams_2 = framePaySuccess.layoutParams
                    frameLayoutParams_1.width = framePayCheckSize
                    frameLayoutParams_1.height = framePayCheckSize
                    frameLayoutParams_2.width = framePaySuccessSize
                    frameLayoutParams_2.height = framePaySuccessSize
                    (frameLayoutParams_1 as ViewGroup.MarginLayoutParams).topMargin =
                        frameMargin
                    frameLayoutParams_1.bottomMargin = frameMargin
                    frameLayoutParams_1.leftMargin = frameMargin
                    frameLayoutParams_1.rightMargin = frameMargin
                    (frameLayoutParams_2 as ViewGroup.MarginLayoutParams).topMargin =
                        frameMargin
                    frameLayoutParams_2.bottomMargin = frameMargin
                    frameLayoutParams_2.leftMargin = frameMargin
                    frameLayoutParams_2.rightMargin = frameMargin
                    tvCheck.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        tvCheckSize
                    )
                }
            }

            /**
             * Free pictures swap the large thumbnail and record a PictureType code for the
             * preview. Point-gated pictures send the member seq id, a fixed action code and the
             * picture id to the point check. Other types do nothing.
             */
            private fun photoGridViewProc(position: Int) {
                val arr = items_!!
                val pictId = arr[position].pictId

                when (arr[position].mediaType) {
                    MediaType.ProfMainPict,
                    MediaType.ProfPict -> {
                        changeThumbnailPreview(
                            arr[position],
                            PictureType.PICTURETYPE_PROFILE_FREE.type.toString()
                        )
                    }

                    MediaType.PortraitPict -> {
                        changeThumbnailPreview(
                            arr[position],
                            PictureType.PICTURETYPE_NIGAOE_MAKED.type.toString()
                        )
                    }

                    MediaType.AlbumPict ->{
                        changeThumbnailPreview(
                            arr[position],
                            PictureType.PICTURETYPE_ALBUM_IMAGE.type.toString()
                        )
                    }

                    MediaType.ReqPointProfPict -> {
                        viewModel.callRequestCheckRequirePoint(
                            entity.member_seq_id,
                            "15",
                            pictId
                        )
                    }

                    MediaType.ReqPointPortraitPict -> {
                        viewModel.callRequestCheckRequirePoint(
                            entity.member_seq_id,
                            "20",
                            pictId
                        )
                    }

                    MediaType.ReqPointAlbumPict -> {
                        viewModel.callRequestCheckRequirePoint(
                            entity.member_seq_id,
                            "17",
                            pictId
                        )
                    }

                    else -> {}
                }
            }

            /**
             * Free movies open the movie preview with a MovieType code. Point-gated movies send a
             * fixed action code and the movie id to the point check, whose answer comes back
             * through requirePointDialog. Other types do nothing.
             */
            private fun movieGridViewProc(position: Int) {
                val arr = items_!!
                val movieId = arr[position].pictId

                when(arr[position].mediaType) {
                    MediaType.ProfMovie -> {
                        gotoMoviePreviewActivity(
                            HpmContext.getInstance().resources
                                .getString(R.string.string_preview),
                            movieId,
                            MovieType.MOVIETYPE_PROFILE_FREE.type.toString()
                        )
                    }

                    MediaType.AlbumMovie -> {
                        gotoMoviePreviewActivity(
                            HpmContext.getInstance().resources
                                .getString(R.string.string_preview),
                            movieId,
                            MovieType.MOVIETYPE_ALBUM.type.toString()
                        )
                    }

                    MediaType.ReqPointProfMovie -> {
                        viewModel.callRequestCheckRequirePoint(
                            entity.member_seq_id,
                            "16",
                            movieId
                        )
                    }

                    MediaType.ReqPointAlbumMovie -> {
                        viewModel.callRequestCheckRequirePoint(
                            entity.member_seq_id,
                            "18",
                            movieId
                        )
                    }

                    else -> {}
                }
            }
        }
    }
}
