/*
 * Runs the own-profile photo area of a screen: a large main image, up to five numbered sub
 * thumbnails, and two buttons whose click handlers the caller supplies. The constructor looks up
 * the fixed views from the given root and styles the confirm button. resetThumbnail then reads the
 * main photo and the photo list from the shared HpmContext and fills the slots. Sub thumbnails are
 * found at runtime by building an id name from a prefix and a 1-based slot number. Tapping a sub
 * thumbnail loads that photo's full-size source into the main image. The last main image that
 * loaded is kept and shown as the placeholder during the next load.
 */
package jp.co.elvirel.happymailapp.customview

import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.entity.ThumbnailPictureEntity
import jp.co.elvirel.happymailapp.utils.ImageUtils
import jp.co.elvirel.happymailapp.utils.TextSizeUtils
import jp.co.elvirel.happymailapp.wrapper.LazyLoadImageWrapper

class MyprofileThumbnailView(rootView: View) {
    /**
     * The root is kept so that sub thumbnail views can be looked up by name after construction.
     */
    private var rootView: View
    private val myProfBtn: Button
    private val hpmContext: HpmContext
    private val thumbnailMain: ImageView
    private val gdFrame: ConstraintLayout
    private val gotoPictTopBtn: AppCompatImageButton

    // ドローアブルクエリ、キャッシュのように利用する
    private var lowQuilityThumbnail: Drawable? = null

    private companion object {
        /**
         * The sub views must carry ids named with this prefix followed by a number from 1 to
         * THUMBNAIL_MAX.
         */
        const val SUB_PICT_NAME = "fragment_myprofile_sub_thumbnail_"

        //サムネイル数上限
        const val THUMBNAIL_MAX = 5
    }

    init {
        this.rootView = rootView;
        // CoreData取得
        this.hpmContext = HpmContext.getInstance()

        // ViewID
        myProfBtn = rootView.findViewById(R.id.fragment_myprofile_check_btn)
        thumbnailMain = rootView.findViewById(R.id.fragment_myprofile_main_thumbnail)
        gdFrame = rootView.findViewById(R.id.fragment_myprofile_pict_frame)
        gotoPictTopBtn = rootView.findViewById(R.id.fragment_myprofile_pict_top_button)

        // This is called after every view field is assigned, because it styles myProfBtn.
        layoutSetting()
    }

    //マイプロフを確認するボタンのタッチリスン
    fun setMyprofileButton(onClickListener: View.OnClickListener) {
        myProfBtn.setOnClickListener(onClickListener)
    }

    //写真設定へ遷移のタッチリスン
    fun setGotoPictTopButton(onClickListener: View.OnClickListener) {
        gotoPictTopBtn.setOnClickListener(onClickListener)
    }

    private fun layoutSetting() {
        //マイプロフを確認するボタン設定
        gdFrame.setBackgroundResource(R.drawable.gradtion_no_color)
        val confirmTxt: String = HpmContext.getMyprofileConfirmText()
        val textSize: Float = TextSizeUtils.getVerticalAutoTextSize(
            TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_15dp
        )
        // The size comes back in pixels scaled to screen height, which is why the PX unit is
        // passed.
        myProfBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        myProfBtn.text = confirmTxt
    }

    /**
     * サムネイル設定(リセット)
     */
    fun resetThumbnail() {
        // A null entity or a null or empty src falls through to the placeholder branch of
        // showThumbnailMain.
        val mainPictureEntity = hpmContext.myProfilePhotoMainEntity

        //メインサムネイル表示
        showThumbnailMain(mainPictureEntity?.getsrc())

        //サブサムネイル表示
        val pictureEntities = java.util.ArrayList<ThumbnailPictureEntity>()
        val photoMainEntity = hpmContext.myProfilePhotoMainEntity
        // Slot 1 holds the main photo itself and the list follows from slot 2, with null list
        // entries dropped. For example, a main photo plus three list photos fills slots 1 to 4.
        photoMainEntity?.let { pictureEntities.add(it) }
        val photoListEntity = hpmContext.myProfilePhotoListEntity
        photoListEntity?.let { pictureEntities.addAll(it.filterNotNull()) }
        val count = pictureEntities.size
        // An entity with a missing or empty src or thumbnail is skipped inside showThumbnailSub,
        // so that slot keeps whatever it showed before.
        for (i in 0 until count) {
            showThumbnailSub(pictureEntities.get(i), i + 1)
        }

        //残り非表示
        if (pictureEntities.size < THUMBNAIL_MAX) {
            // This hides the slots from count + 1 up to THUMBNAIL_MAX. With two photos, slots 3, 4
            // and 5 are hidden. INVISIBLE keeps their layout space.
            for (i in (pictureEntities.size + 1)..THUMBNAIL_MAX) {
                this.getThumbnailSubView(i)?.setVisibility(View.INVISIBLE)
            }
        }
    }

    private fun showThumbnailMain(url: String?) {
        // With no url, a placeholder chosen from the user's own sex data is shown and nothing is
        // loaded.
        if (url.isNullOrEmpty()) {
            //メインサムネイルを性別に応じたプレースホルダー画像で表示
            thumbnailMain.setImageDrawable(
                ContextCompat.getDrawable(
                    HpmContext.getContext(),
                    ImageUtils.getOtherHolder(
                        hpmContext.selfProfileEntity?.member_sex,
                        hpmContext.isSelfSexMale()
                    )
                )
            )
        } else {
            // Glide ties the request to thumbnailMain, so starting a newer load into this view
            // replaces an older one that is still pending.
            Glide.with(thumbnailMain)
                .load(url)
                .placeholder(lowQuilityThumbnail)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide handle the failure in its usual way.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The image is cached here so that the next call can use it as its
                        // placeholder.
                        lowQuilityThumbnail = resource
                        thumbnailMain.setImageBitmap(ImageUtils.drawableToBitmap(resource))
                        return true //自分でイメージセットするのでRequestManagerのonResourceReadyからViewにイメージセットされない
                    }
                }
                )
                .dontAnimate()
                .into(thumbnailMain)
        }
    }

    private fun getThumbnailSubView(thumbnailIndex: Int): RadiusImageView? {
        // getIdentifier resolves the id name at runtime and returns 0 when the name is unknown, so
        // callers must handle a null view.
        return rootView.findViewById(
            hpmContext.getResources().getIdentifier(
                SUB_PICT_NAME + thumbnailIndex, "id", hpmContext.getPackageName()
            )
        )
    }

    private fun showThumbnailSub(thumbnailEntity: ThumbnailPictureEntity?, count_: Int) {
        //Nullチェック
        if (thumbnailEntity == null) {
            return
        }
        // Both the src and the thumbnail must be present and non-empty, or the slot is left
        // untouched.
        val mainSrc: String = thumbnailEntity.getsrc() ?: return
        val thumbnailSrc: String = thumbnailEntity.getthumbnail() ?: return

        // 表示
        if (thumbnailSrc.isNotEmpty() && mainSrc.isNotEmpty()) {
            val thumbnailSubView: ImageView? = getThumbnailSubView(count_)
            if (thumbnailSubView != null) {
                // The slot shows the small thumbnail url, while its click handler loads the
                // full-size src into the main image.
                LazyLoadImageWrapper.loadThumbnailImage(hpmContext, thumbnailSrc, thumbnailSubView)
                thumbnailSubView.setVisibility(View.VISIBLE)
                thumbnailSubView.setOnClickListener(View.OnClickListener { showThumbnailMain(mainSrc) })
            }
        }
    }
}
