/*
 * Shows three tabs above a ViewPager with the titles of the previous, current and next pages, each
 * tinted with that page's colour from the adapter, and draws a bottom line in the current page's
 * colour. setViewPager links the pager: it fills the tabs once, then refills them through
 * updateText whenever a page is selected. Tab sizes come from the screen width in the constructor.
 * onMeasure and onLayout use those sizes to centre the current tab and leave the side tabs partly
 * off both edges. Tapping a side tab moves the pager one page back or forward.
 */
package jp.co.elvirel.happymailapp.board;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 *
 * ViewPagerと連動して動くタブ
 *
 */
public class PagerTabs extends ViewGroup {

	private static final String TAG = "PagerTabs";

	/**
	 * Null until setViewPager runs; the click listeners and onDraw check it before use.
	 */
	private ViewPager mPager;
	/**
	 * Set in setViewPager; it supplies each page's title, colour and the page count used by
	 * updateText and onDraw.
	 */
	private BoardListAdapter mAdapter;
	private PagerTab mPrevText;
	private PagerTab mCurrText;
	private PagerTab mNextText;
	private int mTabWidth;
	private int mTabHeight;
	private int mLineHeight;

	/**
	 * The AttributeSet constructor creates the tabs and the sizes that measure, layout and
	 * draw use; this one delegates to it.
	 */
	public PagerTabs(Context context) {
		this(context, null);
	}

	public PagerTabs(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 3つのタグをセットする
		mPrevText = new PagerTab(context);
		addView(mPrevText);
		mCurrText = new PagerTab(context);
		addView(mCurrText);
		mNextText = new PagerTab(context);
		addView(mNextText);
		// すべて中寄せにする
		mPrevText.setGravity(Gravity.CENTER_HORIZONTAL);
		mCurrText.setGravity(Gravity.CENTER_HORIZONTAL);
		mNextText.setGravity(Gravity.CENTER_HORIZONTAL);
		// 各タグのタップでページ遷移
		mPrevText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPager != null) {
					mPager.setCurrentItem(mPager.getCurrentItem() - 1);
				}
			}
		});
		mNextText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPager != null) {
					mPager.setCurrentItem(mPager.getCurrentItem() + 1);
				}
			}
		});
		// 各サイズを画面サイズ依存で決める
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// Integer division of the screen width: a 1080-pixel screen gives a tab width of 360, a
		// tab height of 72 and a line height of 5, since 5.4 is truncated.
		mTabWidth = screenWidth / 3;
		mTabHeight = screenWidth / 15;
		mLineHeight = screenWidth / 200;

		// 背景は白で固定
		setBackgroundColor(Color.WHITE);
	}

	/**
	 * ViewPagerを登録する
	 * @param viewPager
	 */
	public void setViewPager(final ViewPager viewPager) {
		mPager = viewPager;
		if (mPager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		// The pager's adapter must be a BoardListAdapter, or this cast throws ClassCastException.
		mAdapter = (BoardListAdapter) mPager.getAdapter();
		// Tabs are filled here for the current page and again whenever a page is selected.
		if (mAdapter.getCount() > 0) {
			updateText(mPager.getCurrentItem());
		}
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int position) {
				updateText(position);
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Fills the tabs around position. On the first page the previous tab is hidden and its text
	 * cleared, and on the last page the next tab is treated the same way; the current tab is
	 * always filled. For 3 pages at position 2, the previous tab shows page 1 and the next tab is
	 * GONE.
	 */
	private void updateText(int position) {
		// 前ページのタグ
		if (position >= 1) {
			mPrevText.setText(mAdapter.getPageTitle(position - 1));
			mPrevText.setGenreColor(mAdapter.getPageColor(position - 1));
			mPrevText.setTextColor(Color.WHITE);
			mPrevText.setVisibility(VISIBLE);
		} else {
			mPrevText.setText(null);
			mPrevText.setVisibility(GONE);
		}
		// 今ページのタグ
		mCurrText.setText(mAdapter.getPageTitle(position));
		mCurrText.setGenreColor(mAdapter.getPageColor(position));
		mCurrText.setTextColor(Color.WHITE);
		// 次ページのタグ
		if (position + 1 < mAdapter.getCount()) {
			mNextText.setText(mAdapter.getPageTitle(position + 1));
			mNextText.setGenreColor(mAdapter.getPageColor(position + 1));
			mNextText.setTextColor(Color.WHITE);
			mNextText.setVisibility(VISIBLE);
		} else {
			mNextText.setText(null);
			mNextText.setVisibility(GONE);
		}
	}

	// ----------------------------------------------------------
	// ViewGroup
	// ----------------------------------------------------------

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 自身の幅は固定でなければならない
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("横幅は固定でなければならない");
		}
		// 自身の高さは子要素の高さで決める
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			throw new IllegalStateException("縦幅は可変でなければならない");
		}
		// Children are measured at exactly the tab size, so their measured height equals
		// mTabHeight; the view's own height adds the bottom line below them.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidth = MeasureSpec.makeMeasureSpec(mTabWidth, MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(mTabHeight, MeasureSpec.EXACTLY);
		mPrevText.measure(childWidth, childHeight);
		mCurrText.measure(childWidth, childHeight);
		mNextText.measure(childWidth, childHeight);
		int height = mCurrText.getMeasuredHeight() + mLineHeight;
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// タブ2.5個分を除いた残りの幅を2つのタブ間隔に割り当てる
		int widthSum = mTabWidth + (mTabWidth * 3 / 2);
		// With a 1080 width and 360 tabs, widthSum is 900 and each of the two gaps is 90.
		int space = (getMeasuredWidth() - widthSum) / 2;
		// 間隔が負になる場合は0に補正する
		if (space < 0) {
			LogUtils.e(TAG, "タブ間のスペースが0未満: " + space);
			space = 0;
		}

		// タグの位置を決める
		mPrevText.setGravity(Gravity.CENTER);
		// The previous tab starts a quarter tab left of the view's edge. With the numbers above,
		// the tabs span -90..270, 360..720 and 810..1170, so a quarter of each side tab lies
		// outside the 1080-wide view and the current tab is centred.
		int prevTabOffsetL = -mTabWidth / 4;
		int prevTabOffsetR = prevTabOffsetL + mTabWidth;
		mPrevText.layout(prevTabOffsetL, 0, prevTabOffsetR, mTabHeight);
		mCurrText.setGravity(Gravity.CENTER);
		int currTabOffsetL = prevTabOffsetR + space;
		int currTabOffsetR = currTabOffsetL + mTabWidth;
		mCurrText.layout(currTabOffsetL, 0, currTabOffsetR, mTabHeight);
		mNextText.setGravity(Gravity.CENTER);
		int nextTabOffsetL = currTabOffsetR + space;
		int nextTabOffsetR = nextTabOffsetL + mTabWidth;
		mNextText.layout(nextTabOffsetL, 0, nextTabOffsetR, mTabHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 下端に現在ページの色で線を引く
		if (mPager == null) {
			return;
		}
		Paint paint = new Paint();
		paint.setColor(mAdapter.getPageColor(mPager.getCurrentItem()));
		// Fills a strip mLineHeight tall along the bottom, the area that onMeasure reserved
		// beneath the tabs.
		canvas.drawRect(0, getHeight() - mLineHeight, getWidth(), getHeight(), paint);
	}
}
