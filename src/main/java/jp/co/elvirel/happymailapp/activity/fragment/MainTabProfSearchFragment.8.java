package jp.co.elvirel.happymailapp.activity.fragment;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.emoji.widget.EmojiTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import java.util.List;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.adapter.BaseViewHolder;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.TopRoundedImageView;
import jp.co.elvirel.happymailapp.entity.ListProfileEntity;
import jp.co.elvirel.happymailapp.src.typelog.ShowMatchingPopupView;
import jp.co.elvirel.happymailapp.utils.EmojiUtils;
import jp.co.elvirel.happymailapp.utils.ImageUtils;
import jp.co.elvirel.happymailapp.utils.MasterDataConverter;
import jp.co.elvirel.happymailapp.utils.TextSizeUtils;

public class MainTabProfSearchFragment extends UpdateLocationTabFragment implements ShowMatchingPopupView {

    // プロフィール一覧AatapterArrayList_GRID
    private List<ListProfileEntity> arrayProfileListGrid_ = null;
    // プロフィール一覧AatapterArrayList_GRID(大)
    private List<ListProfileEntity> arrayProfileListGridBig_ = null;


    /**
     * グリッド表示用アダプタ (2列:大グリッド / 4列:通常グリッド)
     */
    private class GridAdapter extends RecyclerView.Adapter<BaseViewHolder<ListProfileEntity>>{

        /**
         * Expected to be 2 (big grid) or 4 (normal grid). Other code paths compare against both
         * values.
         */
        private int gridSpanCount = 0;
        private int item_width = 0;
        // グリッド表示時のスペース(ピクセルで格納)
        private int spanCount2MarginPx = 0;

        // TextViewの文字サイズ(キャッシュで保持させるため)
        private float tvAreaSize_ = 0;
        private float tvAgeSize_  = 0;

        private int ivLastLoginIconSize_ = 0;

        private DisplayMetrics metrics_ = HpmContext.getInstance().getResources().getDisplayMetrics();

        public GridAdapter(int grid_span_count){

            this.gridSpanCount = grid_span_count;
            spanCount2MarginPx = (int)(metrics_.density * GridItemDecoration.GRID_SPAN_COUNT_2_MARGIN);

            if(grid_span_count == 2){
                // Each big-grid cell later gets spanCount2MarginPx on both left and right from
                // GridItemDecoration, so two margins per cell are subtracted here to keep two
                // cells plus four margins within the screen width. Example: 1080 px at density 3.0
                // gives a 15 px margin, so the cell is 1080/2 - 30 = 510 px; with 4 columns it is
                // 1080/4 = 270 px.
                item_width = (HpmContext.getInstance().getResources().getDisplayMetrics().widthPixels / grid_span_count) - (spanCount2MarginPx * 2);
            }
            else{
                item_width = (HpmContext.getInstance().getResources().getDisplayMetrics().widthPixels / grid_span_count);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // All items share a single view type; the layout depends only on gridSpanCount.
            return super.getItemViewType(position);
        }

        @Override
        public BaseViewHolder<ListProfileEntity> onCreateViewHolder(ViewGroup parent, int viewType) {

            BaseViewHolder viewHolder = null;
            int layout_id = -1;
            // 大グリッド・ビュー用
            if(gridSpanCount == 2){
                // Each adapter uses only one layout, chosen by column count: 2 gives the big item
                // layout and any other count gives the normal one.
                layout_id = R.layout.griditem_listprofile_big;
            }
            else{
                layout_id = R.layout.griditem_listprofile;
            }

            View view = LayoutInflater.from(parent.getContext()).inflate(layout_id, parent, false);
            viewHolder = new GridProfileViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder<ListProfileEntity> holder, int position) {
            if(gridSpanCount == 2) {
                holder.bindItem(arrayProfileListGridBig_.get(position),position);
            }
            else{
                holder.bindItem(arrayProfileListGrid_.get(position),position);
            }
        }

        @Override
        public int getItemCount() {
            if(gridSpanCount == 2) {
                return arrayProfileListGridBig_.size();
            }
            else{
                return arrayProfileListGrid_.size();
            }
        }

        // グリッド表示用　ビューホルダー
        public class GridProfileViewHolder extends BaseViewHolder<ListProfileEntity> {

            private LinearLayout frameGridProfile_;
            private ImageView ivLastLoginIcon_;
            private TextView tvArea_;
            private EmojiTextView tvAge_;
            private TopRoundedImageView ivThumbnail;
            private ImageView ivBeginner;
            private ImageView mTypedLabel;

            public GridProfileViewHolder(View itemView) {
                super(itemView);

                // アイテムの幅を動的にセット
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                // Setting the width here overrides the layout's own width, so every cell takes the
                // column width computed in the constructor.
                params.width = item_width;
                itemView.setLayoutParams(params);

                frameGridProfile_ = (LinearLayout)itemView.findViewById(R.id.griditem_listprofile_frame_grid);
                ivLastLoginIcon_ = (ImageView) itemView.findViewById(R.id.griditem_listprofile_iv_lastlogin_icon_circle);
                tvArea_ = (TextView)itemView.findViewById(R.id.griditem_listprofile_area);
                tvAge_ = (EmojiTextView)itemView.findViewById(R.id.griditem_listprofile_age);
                ivThumbnail = (TopRoundedImageView)itemView.findViewById(R.id.griditem_listprofile_image);
                ivBeginner = (ImageView)itemView.findViewById(R.id.griditem_listprofile_iv_beginner);
                mTypedLabel = (ImageView) itemView.findViewById(R.id.label_typed);

                // Zero means not yet computed. The sizes live on the adapter, so the first view
                // holder computes them and later holders reuse them; this holds because item_width
                // never changes for one adapter.
                if(tvAreaSize_ == 0){
                    if(gridSpanCount == 2){
                        tvAreaSize_ = TextSizeUtils.getVerticalFitTextSize(item_width, (int)(item_width * 0.12));
                    }
                    else{
                        tvAreaSize_ = TextSizeUtils.getVerticalFitTextSize(item_width, (int)(item_width * 0.13));
                    }
                }

                if(tvAgeSize_ == 0){
                    if(gridSpanCount == 2){
                        tvAgeSize_ = TextSizeUtils.getVerticalFitTextSize(item_width, (int)(item_width * 0.095));
                    }
                    else{
                        tvAgeSize_ = TextSizeUtils.getVerticalFitTextSize(item_width, (int)(item_width * 0.13));
                    }
                }

                // 最終ログインアイコンのサイズ
                if(ivLastLoginIconSize_ == 0){
                    if(gridSpanCount == 2){
                        // The icon's pixel size reuses the text-size helper, so it scales with the
                        // cell width like the text does: 7% of the width in the big grid and 9% in
                        // 4 columns.
                        ivLastLoginIconSize_ = (int) TextSizeUtils.getVerticalFitTextSize(item_width, (int)(item_width * 0.07));
                    }else{
                        ivLastLoginIconSize_ = (int) TextSizeUtils.getVerticalFitTextSize(item_width, (int)(item_width * 0.09));
                    }
                }

                // Only the big grid drops the frame background; 4-column cells keep the layout's
                // own background.
                if(gridSpanCount == 2){
                    // 独自背景を削除
                    frameGridProfile_.setBackgroundResource(0);
                }
            }


            @Override
            public void bindItem(final ListProfileEntity data, final int position) {
                // アイテムのタップでプロフィール閲覧へ
                frameGridProfile_.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This checks for 4 while binding checks for 2. With span counts 2 and 4
                        // both checks pick the same list, so the clicked entry is the one that was
                        // bound.
                        if(gridSpanCount == 4) {
                            if(arrayProfileListGrid_ != null && arrayProfileListGrid_.size() > 0) {
                                callRequestBrowsProfPrepare(arrayProfileListGrid_.get(position),position,0);
                            }
                        }
                        else{
                            if(arrayProfileListGridBig_ != null && arrayProfileListGridBig_.size() > 0) {
                                callRequestBrowsProfPrepare(arrayProfileListGridBig_.get(position),position,12);
                            }
                        }
                    }
                });

                // "1" gives blue and "2" gives pink; any other value falls back to black. The
                // chosen color tints the age text, and in 4-column mode the area text as well.
                String color = "#000000";
                switch (data.getMember_sex()) {
                    case "1": // 男性
                        color = "#4f74ff";
                        break;

                    case "2": // 女性
                        color = "#ff6ca3";
                        break;

                    default: // 不明
                        color = "#000000";
                        break;
                }

                // The placeholder depends on both the member's sex and the user's own sex. It is
                // used when there is no thumbnail and as Glide's error image.
                Drawable bg = ImageUtils.getNoImageHolder(data.getMember_sex(),HpmContext.getInstance().isSelfSexMale());
                // 大グリッド・ビュー
                if(gridSpanCount == 2){
                    // 「年齢　エリア」
                    tvArea_.setText(MasterDataConverter.getAgeStringFromCodeProfByVal(HpmContext.getInstance(),data.getMember_age(),2, "member_age") + " " + HpmContext.getInstance().getAreaStringProfSearch(data.getMember_residence()));

                    // コメント
                    tvAge_.setText(EmojiUtils.emojiUnescaper(data.getMember_comment()));

                    tvArea_.setTextColor(Color.parseColor(color));

                    tvArea_.setTextSize(TypedValue.COMPLEX_UNIT_PX,tvAreaSize_ );
                    tvAge_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvAgeSize_);
                }
                // 4列グリッド・ビュー
                else{
                    tvArea_.setText(MasterDataConverter.getAgeStringFromCodeProfByVal(HpmContext.getInstance(),data.getMember_age(),2, "member_age"));
                    tvAge_.setText(HpmContext.getInstance().getAreaStringProfSearch(data.getMember_residence()));
                    tvArea_.setTextColor(Color.parseColor(color));
                    tvAge_.setTextColor(Color.parseColor(color));

                    tvAge_.setTextSize(TypedValue.COMPLEX_UNIT_PX,tvAgeSize_ );
                    // 画面密度と文字数に応じてフォントサイズを縮小する
                    int deviceDpi =  metrics_.densityDpi;
                    // In 4-column mode the age text is shrunk by length. Above DENSITY_XXHIGH:
                    // over 10 chars gives 0.7x, exactly 10 gives 0.8x, exactly 9 gives 0.9x,
                    // otherwise full size. From DENSITY_XHIGH up to DENSITY_XXHIGH: over 10 gives
                    // 0.7x, 9–10 gives 0.8x, 8 gives 0.9x, otherwise full size. Below
                    // DENSITY_XHIGH no size is set here, so the view keeps its layout size or the
                    // size from an earlier bind.
                    int textLength = tvArea_.getText().length();
                    if (deviceDpi > DisplayMetrics.DENSITY_XXHIGH) {
                        if (textLength>10) {
                            tvArea_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvAreaSize_ * 0.7f);
                        } else if (textLength == 10)
                            tvArea_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvAreaSize_ * 0.8f);
                        else if (textLength == 9)
                            tvArea_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvAreaSize_ * 0.9f);
                        else {
                            tvArea_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvAreaSize_);
                        }
                    } else if (deviceDpi >= DisplayMetrics.DENSITY_XHIGH) {
                        if (textLength > 10) {
                            tvArea_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvAreaSize_ * 0.7f);
                        } else if (textLength > 8)
                            tvArea_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvAreaSize_ * 0.8f);
                        else if (textLength > 7)
                            tvArea_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvAreaSize_ * 0.9f);
                        else {
                            tvArea_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvAreaSize_);
                        }
                    }
                }

                // 最終ログインアイコンをプロフィール画像に重ねる
                if(data.getMember_login_icon_color() != null
                        && !data.getMember_login_icon_color().equals("")) {
                    ivLastLoginIcon_.setVisibility(View.VISIBLE);

                    ivLastLoginIcon_.getLayoutParams().width = ivLastLoginIconSize_;
                    ivLastLoginIcon_.getLayoutParams().height = ivLastLoginIconSize_;

                    // When the color string cannot be parsed, the exception is dropped and the
                    // icon keeps whatever background color it had before.
                    try{
                        // ArgumentExceptionの可能性があるのでキャッチ
                        int lastLoginColor = Color.parseColor(data.getMember_login_icon_color());

                        // 背景色を動的に設定
                        GradientDrawable drawable = (GradientDrawable)ivLastLoginIcon_.getBackground();
                        drawable.setColor(lastLoginColor);
                    }
                    catch(IllegalArgumentException e){
                    }
                }
                else{
                    ivLastLoginIcon_.setVisibility(View.GONE);
                }

                // An empty thumbnail shows the sex-based placeholder and starts no Glide request.
                // In the big grid this also skips the high-quality image.
                if(data.getMember_thumbnail().equals("")) {
                    ivThumbnail.setImageDrawable(bg);
                }
                // 通常グリッド・ビュー
                else if(gridSpanCount == 4){
                    Glide.with(HpmContext.getInstance())
                            .load(data.getMember_thumbnail())
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .error(bg)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Returning false lets Glide go on and show the error drawable
                                    // bg.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    ivThumbnail.setImageBitmap(ImageUtils.drawableToBitmap(resource));
                                    // Returning true tells Glide the listener already handled the
                                    // resource, so Glide does not set it on the view itself; the
                                    // bitmap set above is what gets shown.
                                    return true;
                                }
                            })
                            .into(ivThumbnail);
                }
                // 大グリッド・ビュー
                else if(gridSpanCount == 2){
                    // The big grid loads the high-quality image and shows the normal thumbnail as
                    // a quick preview until it arrives. Both are circle-cropped so the swap keeps
                    // the same shape.
                    Glide.with(HpmContext.getInstance())
                            .load(data.getMember_high_quality_thumbnail())
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .error(bg)
                            .apply(RequestOptions.circleCropTransform())
                            .thumbnail(
                                    Glide.with(HpmContext.getInstance())
                                        .load(data.getMember_thumbnail())
                                        .centerCrop()
                                        .apply(RequestOptions.circleCropTransform())
                            )
                            .into(ivThumbnail);
                }

                // Only "1" shows the beginner mark. Null, empty or any other value hide it with
                // INVISIBLE, so its space stays reserved, unlike the typed label, which uses GONE.
                if(data.getBeginner_flg() != null && !data.getBeginner_flg().equals("")) {
                    if (data.getBeginner_flg().equals("1")) {
                        ivBeginner.setVisibility(View.VISIBLE);
                    } else {
                        ivBeginner.setVisibility(View.INVISIBLE);
                    }
                }
                else{
                    ivBeginner.setVisibility(View.INVISIBLE);
                }

                mTypedLabel.setVisibility(data.isTyped() ? View.VISIBLE : View.GONE);
            }
        }
    }


    private class HeaderMainTabView  {
        static final int LOGIN     = 0;
        static final int ACCOUNT_ENTRY = 1;
        static final int NEAR = 2;
        static final int PICKUP = 3;

        TextView tv;
        View v;

        public HeaderMainTabView(TextView tv,View v){
            this.tv = tv;
            this.v = v;
        }

        public void setSelected(boolean val){
            if(tv != null && v != null) {
                tv.setTextColor(HpmContext.getInstance().getResources().getColor(val ? R.color.color_blue_4 : R.color.color_gray_2));
                // A color of 0 is fully transparent, so unselected tabs show no underline.
                v.setBackgroundColor(val ? HpmContext.getInstance().getResources().getColor(R.color.color_blue_4) : 0);
            }
        }
    }

    private class GridItemDecoration extends RecyclerView.ItemDecoration{

        private static final double GRID_HEADER_HEIGHT_DP = 100.5;
        private static final double GRID_FOOTER_HEIGHT_DP = 60;

        private DisplayMetrics metrics = HpmContext.getInstance().getResources().getDisplayMetrics();
        private int headerHeightPx = 0;
        private int footerHeightPx = 0;

        // グリッド表示時のスペース
        public static final double GRID_SPAN_COUNT_2_MARGIN = 5d; // 5dp
        /**
         * Must stay equal to the adapter's spanCount2MarginPx, since both derive from
         * GRID_SPAN_COUNT_2_MARGIN and the cell width depends on it.
         */
        private int spanCount2MarginPx = 0; // 上の5dpをPxに変換

        private int gridSpanCount = 0;

        // 大グリッドビュー用ヘダーTOP:高さ
        private int headerHeightPxBig = 0;

        public GridItemDecoration(int grid_span_count){

            this.gridSpanCount = grid_span_count;
            headerHeightPx = (int)(metrics.density * GRID_HEADER_HEIGHT_DP);
            footerHeightPx = (int) (metrics.density * GRID_FOOTER_HEIGHT_DP);
            spanCount2MarginPx = (int)(metrics.density * GRID_SPAN_COUNT_2_MARGIN);
            // The big-grid header is 10 dp taller than the normal one. Example: at density 3.0,
            // 110.5 dp gives 331 px after truncation, against 301 px for the normal header.
            headerHeightPxBig = (int)(metrics.density * (GRID_HEADER_HEIGHT_DP + 10));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);

            // 1行目
            if(isFirstLineGridItemPosition(gridSpanCount,position)) {
                if(gridSpanCount == 2){
                    // The first row gets header space on top. The big grid also gets side margins,
                    // which item_width already subtracts.
                    Rect mlrMargin = new Rect(spanCount2MarginPx,headerHeightPxBig,spanCount2MarginPx,0);
                    outRect.set(mlrMargin);
                }
                else{
                    Rect mlrMargin = new Rect(0,headerHeightPx,0,0);
                    outRect.set(mlrMargin);
                }
            }
            // 最終行
            else if(isLastLineGridItemPosition(gridSpanCount, parent.getAdapter().getItemCount(),position)){
                if(gridSpanCount == 2){
                    Rect mlrMargin = new Rect(spanCount2MarginPx,0,spanCount2MarginPx, footerHeightPx);
                    outRect.set(mlrMargin);
                }
                else{
                    Rect mlrMargin = new Rect(0,0,0, footerHeightPx);
                    outRect.set(mlrMargin);
                }
            }
            // 中間的な奴は左右のみのマージン
            else{
                // In the 4-column grid, middle rows get no offsets at all.
                if(gridSpanCount == 2){
                    Rect mlrMargin = new Rect(spanCount2MarginPx,0,spanCount2MarginPx,0);
                    outRect.set(mlrMargin);
                }
            }
        }

    }


    private class ListItemDecoration extends RecyclerView.ItemDecoration{

        private static final double LIST_HEADER_HEIGHT_DP = 100.5;
        private static final double LIST_FOOTER_HEIGHT_DP = 60;

        private DisplayMetrics metrics = HpmContext.getInstance().getResources().getDisplayMetrics();
        private int headerHeightPx = 0;
        private int footerHeightPx = 0;

        // 区切り線
        private Drawable divider;

        public ListItemDecoration(){
            headerHeightPx = (int)(metrics.density * LIST_HEADER_HEIGHT_DP);
            footerHeightPx = (int) (metrics.density * LIST_FOOTER_HEIGHT_DP);

            divider = ResourcesCompat.getDrawable(HpmContext.getInstance().getResources(),R.drawable.list_divider_vertical,null);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);

            // Position 0 takes priority. With a single item it gets the header space and no
            // footer.
            if(position == 0) {
                Rect mlrMargin = new Rect(0,headerHeightPx,0,0);
                outRect.set(mlrMargin);
            } else if (position == parent.getAdapter().getItemCount() - 1) {
                Rect mlrMargin = new Rect(0,0,0, footerHeightPx);
                outRect.set(mlrMargin);
            }

        }

        // 各アイテムの下に区切り線を描画
        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The divider sits just below each child, including its bottom margin, and is
                // drawn under every visible child, the last one included.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }

    }
}
