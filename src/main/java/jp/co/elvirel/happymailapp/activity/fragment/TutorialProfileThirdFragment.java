/*
 * Shows a tutorial step laid over a sample profile grid. It builds the overlay, marks the search
 * tab as selected and loads a banner. Once the activity exists, it fills the overlay from the
 * content entity held by the HpmContext singleton and binds a four-column RecyclerView to that
 * singleton's tutorial profile list. After 500 ms it hides the loading indicator and fades the
 * overlay in. initControls must run before showProfileGird, because showProfileGird and the
 * adapter rely on the view fields that initControls assigns.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.BannerWebView;
import jp.co.elvirel.happymailapp.customview.PressableImageButton;
import jp.co.elvirel.happymailapp.entity.ListProfileEntity;
import jp.co.elvirel.happymailapp.utils.MasterDataConverter;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.TextSizeUtils;

public class TutorialProfileThirdFragment extends BaseTutorialFragment {
    private boolean isRequesting_ = false;

    private BannerWebView bannerWebView_;
    private FrameLayout tutorialLayout07_;
    private ImageView ivTutorial07_;
    private TextView tvText07_;
    private PressableImageButton btnNext07_;
    private TextView searchBoxMsg_;

    private LoaderManager thumbnailLoaderManager_;

    /**
     * Sets both the grid's column count and each cell's width, which is the screen width divided
     * by this value.
     */
    private static final int GRID_SPAN_SIZE = 4;
    private RecyclerView gridView_ = null;
    private GridAdapter gridAdapter_ = null;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial_profile_third, container, false);
        ReproUtils.autoMask(view, this.getClass().getSimpleName());
        // Runs here so every view field is set before onActivityCreated calls showProfileGird.
        this.initControls(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Comes after onCreateView has finished, so the grid, overlay and search box views found
        // in initControls are all available.
        this.showProfileGird();
    }


    private void initControls(View view){
        //----------------------------------------------
        // チュートリアルメッセージエリア
        //----------------------------------------------
        this.tutorialLayout07_ = view.findViewById(R.id.fragment_tutorial_prof07_mask);
        // The empty listener makes the overlay clickable, so it takes taps instead of letting them
        // reach the grid beneath it.
        this.tutorialLayout07_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        this.ivTutorial07_ = view.findViewById(R.id.fragment_tutorial_prof07_image);
        this.tvText07_ = view.findViewById(R.id.fragment_tutorial_prof07_text);
        this.btnNext07_= view.findViewById(R.id.fragment_tutorial_prof07_btn_next);
        this.btnNext07_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands off to the base class to end the tutorial, passing the screen name and the
                // same 7 that appears in this overlay's ids.
                callTutorialEndRequest("list_profile", 7);
            }
        });

        //----------------------------------------------
        // プロフイールリストグリッド
        //----------------------------------------------
        this.thumbnailLoaderManager_ = getActivity().getSupportLoaderManager();
        this.gridView_ = view.findViewById(R.id.fragment_tutorial_prof_third_gridview);
        this.bannerWebView_ = view.findViewById(R.id.fragment_tutorial_prof_third_banner);
        this.bannerWebView_.setScrollType(1);

        //----------------------------------------------
        // 検索ボックス部分
        //----------------------------------------------
        this.searchBoxMsg_ = view.findViewById(R.id.maintab_profsearch_box_msg);

        //----------------------------------------------
        // タブ画像・文字反転
        //----------------------------------------------
        TextView tv = view.findViewById(R.id.maintab_footer_search_label);
        // Turns the search label blue and swaps its on and off images so the footer shows the
        // search tab as selected.
        tv.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_blue_1));
        View iv = view.findViewById(R.id.maintab_footer_image_search_on);
        iv.setVisibility(View.VISIBLE);
        iv = view.findViewById(R.id.maintab_footer_image_search_off);
        iv.setVisibility(View.GONE);

        // Must come after bannerWebView_ is assigned above, because changeBanner reads and loads
        // it.
        this.changeBanner();
    }


    //----------------------------------------------
    // グリッド表示
    //  ・チュートリアル画像表示
    //  ・出力テキスト（解説文の部分）指定
    //  ・出力テキスト（検索ボックスの説明文）指定
    //  ・グリッド設定
    //  ・レイアウトアニメーション
    //----------------------------------------------
    private void showProfileGird(){
        // Paired with closeLoading in the delayed runnable below, so the indicator stays up for
        // about 500 ms.
        super.showLoading();

        //----------------------------------------------
        // Tutorial画像表示
        //----------------------------------------------
        if (HpmContext.getInstance().getPcontentEntity() != null){
            // Glide.with(this) ties the load to this fragment's lifecycle. The callback sets the
            // bitmap whenever the load completes, which can be before or after the overlay fades
            // in.
            Glide.with(this).asBitmap().load(HpmContext.getInstance().getPcontentEntity().getP7_top_img())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // Passing back the unchanged params asks for a new layout pass so the
                            // view can resize to the loaded bitmap.
                            ViewGroup.LayoutParams lp = ivTutorial07_.getLayoutParams();
                            ivTutorial07_.setLayoutParams(lp);
                            ivTutorial07_.setImageBitmap(resource);
                        }
                    });
            Glide.with(this).asBitmap().load(HpmContext.getInstance().getPcontentEntity().getP7_bottom_img())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // Same re-layout step as for the top image, applied to the next
                            // button's image.
                            ViewGroup.LayoutParams lp = btnNext07_.getLayoutParams();
                            btnNext07_.setLayoutParams(lp);
                            btnNext07_.setImageBitmap(resource);
                        }
                    });
            //----------------------------------------------
            // テキストメッセージ
            //----------------------------------------------
            this.tvText07_.setText(Html.fromHtml(HpmContext.getInstance().getPcontentEntity().getP7_text()));
        }
        //----------------------------------------------
        // 下部検索ボタン付近のメッセージ
        //----------------------------------------------
        this.searchBoxMsg_.setText(HpmContext.getInstance().getTutorialMap("search_box_msg"));

        this.isRequesting_ = false;
        this.gridAdapter_ = new GridAdapter();
        this.gridView_.setLayoutManager(new GridLayoutManager(HpmContext.getInstance(), GRID_SPAN_SIZE,
                GridLayoutManager.VERTICAL, false));
        this.gridView_.setAdapter(this.gridAdapter_);
        // The adapter reads its count and items straight from HpmContext, so this refresh picks up
        // whatever the tutorial list holds at this moment.
        this.gridAdapter_.notifyDataSetChanged();

        //----------------------------------------------
        // 少し待ってからチュートリアル表示
        //----------------------------------------------
        this.gridView_.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeLoading();
                fadeInAnimation(tutorialLayout07_);
                // Visibility is set just after the fade starts, so the overlay is shown at the end
                // whatever its starting state in the layout.
                tutorialLayout07_.setVisibility(View.VISIBLE);
            }
        }, 500);
    }

    //-------------------------------------------
    // バナー表示
    //-------------------------------------------
    private void changeBanner() {
        // If no URL is stored under this key, or it is empty, the banner is hidden instead of
        // loaded.
        String bannerUrl = HpmContext.getInstance().getWvUrlString("web_banner2");
        if (!TextUtils.isEmpty(bannerUrl)) {
            // Adds the member sequence id after a question mark. For example, a base URL ending in
            // /banner with id 123 becomes one ending in /banner?123.
            bannerUrl += "?" + HpmContext.getInstance().getSelfProfileEntity().getMember_seq_id();
            // Loads only when the URL differs from the one already shown, so repeated calls don't
            // reload the same page.
            if (!TextUtils.equals(this.bannerWebView_.getUrl(), bannerUrl)) {
                this.bannerWebView_.loadUrl(bannerUrl);
            }
            this.bannerWebView_.setVisibility(View.VISIBLE);
        } else {
            this.bannerWebView_.setVisibility(View.GONE);
        }
    }

    //-------------------------------------------------------
    //  グリッドアダプター
    //-------------------------------------------------------
    private class GridAdapter extends RecyclerView.Adapter<GridAdapter.GridProfileViewHolder>{
        /**
         * Computed once, when the adapter is created, by integer division. A 1080 px wide screen
         * gives 270 px cells, and a 1082 px screen also gives 270, with the remainder dropped.
         */
        private int item_width = HpmContext.getInstance().getResources().getDisplayMetrics().widthPixels / GRID_SPAN_SIZE;
        /**
         * A value of 0 means the size is not yet computed. The first view holder fills it in, and
         * every later cell reuses it.
         */
        private float tvAreaSize_ = 0.0f;
        private float tvAgeSize_ = 0.0f;

        @Override
        public GridAdapter.GridProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //生成されるViewを管理するViewHolderインスタンス生成
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.griditem_listprofile, parent, false);
            return new GridProfileViewHolder(v);
        }

        @Override
        public void onBindViewHolder(GridAdapter.GridProfileViewHolder holder, int position) {
            //ViewHolderが参照するView要素に対して、データを結び付ける（Bindする）
            holder.bindItem(HpmContext.getInstance().getArrayProfileListTutorial().get(position), position);
        }

        @Override
        public int getItemCount() {
            // Reading the size on every call keeps the count in step with the shared list whenever
            // the grid refreshes.
            return HpmContext.getInstance().getArrayProfileListTutorial().size();
        }


        //------------------------------------------
        //  グリッドビュー１セル分の View Holder
        //------------------------------------------
        public class GridProfileViewHolder extends RecyclerView.ViewHolder{

            private TextView tvArea_;
            private TextView tvAge_;
            private ImageView ivThumbnail;

            public GridProfileViewHolder(View itemView) {
                super(itemView);

                //以下、xmlリソースを参照して、java側のオブジェクトに参照を持たせ、各要素を設定していく
                ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                // Overrides the inflated width so that all four cells together fill the screen
                // width.
                lp.width = item_width;
                itemView.setLayoutParams(lp);
                tvArea_ = itemView.findViewById(R.id.griditem_listprofile_area);
                tvAge_ = itemView.findViewById(R.id.griditem_listprofile_age);
                ivThumbnail = itemView.findViewById(R.id.griditem_listprofile_image);

                if (GridAdapter.this.tvAreaSize_ == 0.0f) {
                    // The target height is 13% of the cell width, truncated. For example, 270 px
                    // gives 270 * 0.13 = 35.1, so 35 px.
                    GridAdapter.this.tvAreaSize_ = TextSizeUtils.getVerticalFitTextSize(GridAdapter.this.item_width, (int) (GridAdapter.this.item_width * 0.13));
                }
                if (GridAdapter.this.tvAgeSize_ == 0.0f) {
                    // Uses the same formula as the area text, so both labels end up the same size.
                    GridAdapter.this.tvAgeSize_ = TextSizeUtils.getVerticalFitTextSize(GridAdapter.this.item_width, (int) (GridAdapter.this.item_width * 0.13));
                }
            }

            //------------------------------------------
            //  １セルの要素に値を設定していく
            //------------------------------------------
            public void bindItem(ListProfileEntity entity, int position) {

                String tmpStr = null;
                int tmpStrColor = 0;
                Drawable noimgDrawable = null;

                // Sex "1" gets blue text and the male avatar, and "2" gets pink text and the
                // female avatar. Any other value gets black text and the female avatar. The area
                // string is built the same way in all three branches.
                if (entity.getMember_sex().equals("1")) {
                    tmpStrColor = Color.parseColor("#4f74ff");
                    tmpStr = HpmContext.getInstance().getAreaStringShort(entity.getMember_residence(), 2);
                    noimgDrawable = HpmContext.getInstance().getResources().getDrawable(R.drawable.avatar_male_d);
                } else if (entity.getMember_sex().equals("2")) {
                    tmpStrColor = Color.parseColor("#ff6ca3");
                    tmpStr = HpmContext.getInstance().getAreaStringShort(entity.getMember_residence(), 2);
                    noimgDrawable = HpmContext.getInstance().getResources().getDrawable(R.drawable.avatar_female_d);
                } else {
                    tmpStr = HpmContext.getInstance().getAreaStringShort(entity.getMember_residence(), 2);
                    tmpStrColor = Color.parseColor("#000000");
                    noimgDrawable = HpmContext.getInstance().getResources().getDrawable(R.drawable.avatar_female_d);
                }
                this.tvArea_.setText(tmpStr);
                // The age string comes from the age code through MasterDataConverter, using the
                // same argument 2 as the area call.
                this.tvAge_.setText(MasterDataConverter.getAgeStringFromCodeProf(HpmContext.getInstance(), entity.getMember_age(), 2));
                this.tvArea_.setTextColor(tmpStrColor);
                this.tvAge_.setTextColor(tmpStrColor);
                // Pixel units match the pixel-based width used to compute these sizes.
                this.tvArea_.setTextSize(TypedValue.COMPLEX_UNIT_PX, GridAdapter.this.tvAreaSize_);
                this.tvAge_.setTextSize(TypedValue.COMPLEX_UNIT_PX, GridAdapter.this.tvAgeSize_);

                // For an empty thumbnail no load starts, so noimgDrawable is shown only when a
                // started load fails.
                if (!entity.getMember_thumbnail().equals("")) {
                    Glide
                            .with(TutorialProfileThirdFragment.this)
                            .load(entity.getMember_thumbnail())
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .error(noimgDrawable)
                            .into(this.ivThumbnail);
                }
            }
        }
    }
}
