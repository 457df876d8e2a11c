/*
 * Shows a five-image, swipeable tutorial for the message board, using the writing image set when
 * the "data_key" argument equals "writing_billboard" and the list set otherwise. onCreateView
 * reads the arguments, creates empty lists, inflates the layout and finds the views.
 * onActivityCreated then fills the image list, measures the dot width and attaches both adapters,
 * so the lists must exist before createTutorialImages runs. The ViewPager and a GridView of dots
 * share nowViewPagerPosition_ and the Boolean marker list, which each page change rebuilds before
 * the dots are redrawn. The skip and complete buttons on the pages call callTutorialEndRequest
 * with a one-based page number.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.PressableImageButton;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

/**
 * Fragment: 伝言板のチュートリアル (掲示板のチュートリアル)
 * 注意：伝言板のチュートリアルと「掲示版投稿」のチュートリアルは主要処理は同じ
 *      そのため、混合して一つのFragmentで処理されている
 */
public class TutorialBillboardFragment extends BaseTutorialFragment {
    /**
     * Resource IDs for the board-list tutorial, in page order; this is the default set for any
     * type other than the writing one.
     */
    private static final int TUTORIAL_BOARD_LIST_IMAGES[] = new int[]{R.drawable.tutorial_billboard_list_01, R.drawable.tutorial_billboard_list_02, R.drawable.tutorial_billboard_list_03, R.drawable.tutorial_billboard_list_04, R.drawable.tutorial_billboard_list_05};            ;
    /**
     * Resource IDs for the writing tutorial, in page order; chosen only when tutorialType_ is
     * exactly "writing_billboard".
     */
    private static final int TUTORIAL_BOARD_WRITE_IMAGES[] = new int[]{R.drawable.tutorial_billboard_write_01, R.drawable.tutorial_billboard_write_02, R.drawable.tutorial_billboard_write_03, R.drawable.tutorial_billboard_write_04, R.drawable.tutorial_billboard_write_05};            ;
    private View rootView_;                        // View: 本Fragmentのroot View
    private LoaderManager thumbnailLoaderManager_;            // LoaderManager: サムネイル取得用
    private String tutorialType_ = "";                        // tutorial type identifier
    private List<Integer> arrayTutorialBoardListImages_;    // チュートリアルで表示する画像のリソースID
    /**
     * Has one entry per page, and only the entry at nowViewPagerPosition_ is true; the dot adapter
     * reads it through this field, so replacing the list is seen on the next redraw.
     */
    private List<Boolean> arrayMarkerPagerVals_ = null;            // マーカーpagerで使用する配列 true=選択中 false=非選択
    /**
     * Only its text size and text are used, to measure the width of one dot cell.
     */
    private TextView tvHide_ = null;            // マーカーpagerの基準になるtextview
    private TextView tvBefore_ = null;            // 前へ
    private TextView tvNext_ = null;            // 次へ
    private GridView markPager_ = null;            // マーカーpager

    private ViewPager viewPager_ = null;            // ViewPager
    private ViewPagerAdapter viewPageAdapter_ = null;            // ViewPager用のアダプター
    private CommonPagerAdapter markPagerAdapter_ = null;            // マーカーpager用のアダプター

    private Bitmap completeBtnBmp_ = null;            // チュートリアルの一番最後の画面に使用する完了ボタンの画像
    private int nowViewPagerPosition_ = 0;            // 現在のviewPagerのposition
    /**
     * Stays -1 until createTutorialImages measures tvHide_.
     */
    private int markerItemWidth_ = -1;            // マーカーpagerの1項目のwidth

    private PressableImageButton btnComplete_ = null;            // チュートリアルの完了ボタン

    //region Constructor
    public TutorialBillboardFragment() {

    }
    //endregion

    //region Override Functions

    //<editor-fold desc="onCreateView">
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Runs before any view exists so the lists are non-null before listeners or adapters read
        // them.
        initDatas();

        this.rootView_ = inflater.inflate(R.layout.fragment_tutorial_board, container, false);

        //mask if need.
        ReproUtils.autoMask(this.rootView_, this.getClass().getSimpleName());

        // Takes rootView_ after it is assigned, because initControls reads tvHide_ through the
        // field rather than through its parameter.
        initControls(this.rootView_);

        return this.rootView_;

    }
    //</editor-fold>

    //<editor-fold desc="onActivityCreated">
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs here, after onCreateView has found every view this step touches.
        createTutorialImages();

    }
    //</editor-fold>

    //endregion

    //region Init Data
    private void initDatas() {
        // The fragment must be given arguments, or getArguments() returns null and this throws; if
        // "data_key" is absent, tutorialType_ becomes null and the equals call in
        // createTutorialImages throws.
        this.tutorialType_ = this.getArguments().getString("data_key");
        this.thumbnailLoaderManager_ = getActivity().getSupportLoaderManager();
        this.arrayTutorialBoardListImages_ = new ArrayList<Integer>();
        this.arrayMarkerPagerVals_ = new ArrayList<Boolean>();
    }

    //endregion

    //region Init Control
    private void initControls(View rootView) {
        this.tvHide_ = (TextView) this.rootView_.findViewById(R.id.fragment_tutorial_board_list_tv_hide);
        this.viewPager_ = (ViewPager) rootView.findViewById(R.id.fragment_tutorial_board_list_viewpager);
        this.markPager_ = (GridView) rootView.findViewById(R.id.common_pager_gv_pager);
        this.tvBefore_ = (TextView) rootView.findViewById(R.id.fragment_tutorial_board_btn_before);
        this.tvNext_ = (TextView) rootView.findViewById(R.id.fragment_tutorial_board_btn_next);

        // 保持するページ数設定
        this.viewPager_.setOffscreenPageLimit(10);

        // 前へボタン
        this.tvBefore_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps the target index at 0 or above; on the first page a tap does nothing.
                if (nowViewPagerPosition_ > 0) {
                    viewPager_.setCurrentItem( (nowViewPagerPosition_ - 1) );
                }
            }
        });

        // 次へボタン
        this.tvNext_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops at the last index; with 5 pages, a tap on index 4 compares 4 < 4 and does
                // nothing.
                if (nowViewPagerPosition_ < ( arrayTutorialBoardListImages_.size()-1) ) {
                    viewPager_.setCurrentItem( (nowViewPagerPosition_ + 1) );
                }
            }
        });

    }

    //endregion

    //region Create Tutorial Image
    private void createTutorialImages() {

        // タイプにより出す画像を選択
        int[] images = TUTORIAL_BOARD_LIST_IMAGES;
        // Any other value, including the empty default, keeps the list images.
        if (this.tutorialType_.equals("writing_billboard")) {
            // 伝言板書き込み場合
            images = TUTORIAL_BOARD_WRITE_IMAGES;
        }

        for(int i : images){
            this.arrayTutorialBoardListImages_.add(i);
        }

        // First build runs with nowViewPagerPosition_ still 0, so the first dot is marked before
        // the dot adapter exists.
        this.makeArrayMakePagerVal();

        // マーカーpagerの基準になるtextviewのwidth取得
        Paint p = new Paint();
        p.setTextSize(this.tvHide_.getTextSize());
        // The int cast truncates before scaling: a measured width of 20.7 px gives 20 * 15 / 10 =
        // 30 px per cell for up to 5 pages, while 6 or more pages use 20 * 11 / 10 = 22 px.
        if (this.arrayTutorialBoardListImages_.size() <= 5) {
            this.markerItemWidth_ = ((int) p.measureText(this.tvHide_.getText().toString()) * 15) / 10;
        } else {
            this.markerItemWidth_ = ((int) p.measureText(this.tvHide_.getText().toString()) * 11) / 10;
        }

        // viewPageAdapterのセット
        this.viewPageAdapter_ = new ViewPagerAdapter();
        this.viewPager_.setAdapter(this.viewPageAdapter_);
        this.viewPager_.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // Stored first because makeArrayMakePagerVal reads this field to choose which dot
                // is true.
                nowViewPagerPosition_ = i;
                makeArrayMakePagerVal();
                markPagerAdapter_.notifyDataSetChanged();

                // 「次へ」「前へ」ボタンの表示・非表示
                if (i == arrayTutorialBoardListImages_.size() - 1) {
                    tvNext_.setVisibility(View.INVISIBLE);
                } else if (i == 0) {
                    tvBefore_.setVisibility(View.INVISIBLE);
                } else {
                    tvBefore_.setVisibility(View.VISIBLE);
                    tvNext_.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        this.viewPager_.setCurrentItem(0);

        // マーカーpagerのセット
        this.markPager_.setNumColumns(this.arrayTutorialBoardListImages_.size());
        this.markPagerAdapter_ = new CommonPagerAdapter();
        this.markPager_.setAdapter(this.markPagerAdapter_);
        // gridviewの幅を項目数に合わせて設定
        this.markPager_.setLayoutParams(new LinearLayout.LayoutParams(this.markerItemWidth_ * this.arrayTutorialBoardListImages_.size(), LinearLayout.LayoutParams.WRAP_CONTENT));

    }
    //endregion

    //region Show Tutorial Board
    /**
     * チュートリアルmarker更新
     */
    private void makeArrayMakePagerVal() {
        // A new list replaces the old one on each call; its size always equals the image list, so
        // counts in both adapters agree.
        this.arrayMarkerPagerVals_ = new ArrayList<Boolean>();
        int cnt = this.arrayTutorialBoardListImages_.size();
        for (int i = 0; i < cnt; i++) {
            if (this.nowViewPagerPosition_ == i) {
                // 現在選択中のpage
                this.arrayMarkerPagerVals_.add(true);
            } else {
                this.arrayMarkerPagerVals_.add(false);
            }
        }
    }
    //endregion

    //region Class: PagerAdapter
    //<editor-fold desc="Class: PagerAdapter">
    private class ViewPagerAdapter extends PagerAdapter {
        /**
         * Taken from the HpmContext instance's system service, not from the fragment's activity.
         */
        private LayoutInflater inflater_ = null;

        public ViewPagerAdapter() {
            this.inflater_ = (LayoutInflater) HpmContext.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            FrameLayout layout = null;
            // Inflated with no parent, so the page is attached to the container by hand before it
            // is returned.
            layout = (FrameLayout) this.inflater_.inflate(R.layout.pager_tutorial_board, null);

            View btnSkip = layout.findViewById(R.id.pager_tutorial_board_btn_skip);
            PressableImageButton btnComplete = (PressableImageButton) layout.findViewById(R.id.pager_tutorial_board_btn_complete);

            // The last page shows only the complete button and the others only skip; both send
            // position + 1, so skipping on the first page sends 1 and completing on page five
            // sends 5.
            if (position == (arrayTutorialBoardListImages_.size() - 1)) {
                // 最後の画面
                btnSkip.setVisibility(View.GONE);
                // Holds the complete button of the most recently created last page.
                btnComplete_ = btnComplete;
                btnComplete_.setVisibility(View.VISIBLE);
                if (completeBtnBmp_ != null) {
                    btnComplete.setImageBitmap(completeBtnBmp_);
                }
                // The hidden button's listener is cleared so only the visible button can end the
                // tutorial.
                btnSkip.setOnClickListener(null);
                btnComplete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callTutorialEndRequest(tutorialType_, position + 1);
                    }
                });
            } else {
                // スキップボタン
                btnSkip.setVisibility(View.VISIBLE);
                btnComplete.setVisibility(View.GONE);
                btnSkip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // チュートリアル終了リクエスト
                        callTutorialEndRequest(tutorialType_, position + 1);
                    }
                });
                btnComplete.setOnClickListener(null);
            }

            final ImageView imageView = (ImageView) layout.findViewById(R.id.page_tutorial_board_iv);

            // Deferred with post so it runs after layout gives imageView a size and after the
            // drawable is set below. The image is scaled to fit inside the view: a 1080x1500 view
            // and a 720x1280 image give ratioX 1.5 and ratioY 1.171875; the smaller one yields
            // 843x1500, then height 1492 after subtracting 8.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    Rect bounds = imageView.getDrawable().getBounds();

                    float imageViewWidth = (float) imageView.getWidth();
                    float imageViewHeight = (float) imageView.getHeight();
                    float imageWidth = (float) bounds.width();
                    float imageHeight = (float) bounds.height();
                    float ratioX = imageViewWidth / imageWidth;
                    float ratioY = imageViewHeight / imageHeight;
                    float ratio = Math.min(ratioX, ratioY);

                    float finalWidth = imageWidth * ratio;
                    float finalHeight = imageHeight * ratio;

                    ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                    lp.width = (int) finalWidth;
                    lp.height = (int) finalHeight - 8;
                    imageView.setLayoutParams(lp);

                    // Shown only once sized, so the unscaled image never appears.
                    imageView.setVisibility(View.VISIBLE);

                }
            });
            imageView.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(arrayTutorialBoardListImages_.get(position)));

            container.addView(layout);

            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same FrameLayout that instantiateItem added and returned.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return arrayTutorialBoardListImages_.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page's key object is its own view, as returned by instantiateItem.
            return view.equals(object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager discard and rebuild every page whenever the
            // adapter reports a data change.
            return POSITION_NONE;
        }

        public void add(Integer imageID) {

        }
    }
    //</editor-fold>

    //region Class: Common Pageer Adapter
    //<editor-fold desc="Class: Common Pageer Adapter">
    private class CommonPagerAdapter extends BaseAdapter {
        private LayoutInflater inflater_;

        /**
         * One holder field is reused by every getView call and is reassigned each time from the
         * new or recycled view.
         */
        private ViewHolderCommonPager holder_;

        public CommonPagerAdapter() {
            this.inflater_ = (LayoutInflater) HpmContext.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Follows the marker list, which has one entry per tutorial image.
            return arrayMarkerPagerVals_.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;

            // Any failure here is logged under "Mylog" and the view is still returned, which is
            // null if inflation itself failed.
            try {
                // バインド
                if (view == null) {
                    view = this.inflater_.inflate(R.layout.griditem_maker_tutorial_board, parent, false);
                    this.holder_ = new ViewHolderCommonPager();
                    this.holder_.tvMark_ = (TextView) view.findViewById(R.id.griditem_tutorial_board_pager_tv_mark);
                    view.setTag(this.holder_);
                } else {
                    // A recycled view already carries its holder in its tag, so no lookup by ID is
                    // repeated.
                    this.holder_ = (ViewHolderCommonPager) view.getTag();
                }

                this.holder_.tvMark_.setText("●");

                // The current page's dot uses color_gray_1 and every other dot color_light_gray.
                if (arrayMarkerPagerVals_.get(position)) {
                    this.holder_.tvMark_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_gray_1));
                } else {
                    this.holder_.tvMark_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_light_gray));
                }

            } catch (Exception e) {
                LogUtils.e("Mylog", this.getClass().getSimpleName() + ":getView@" + Log.getStackTraceString(e));
            }

            return view;

        }

        //<editor-fold desc="Class: Common Pager Holder">
        private class ViewHolderCommonPager {
            // マーカーpagerの文字String
            private TextView tvMark_;
        }
        //</editor-fold>

    }
    //</editor-fold>

    //endregion

    //endregion

}
