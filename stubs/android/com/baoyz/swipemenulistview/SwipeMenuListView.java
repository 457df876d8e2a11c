// Stand-in for com.baoyz.swipemenulistview.SwipeMenuListView (served by no registry): a plain ListView
// whose rows slide left under a horizontal swipe to show the buttons the menu creator builds.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * Unlike the library, which can also be set to open menus by a rightward swipe, rows here only
 * ever slide left to show buttons at their right end. There is also no way to set the open and
 * close interpolators.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /** Returns false to have the menu closed after the click. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnMenuStateChangeListener {
        void onMenuOpen(int position);

        void onMenuClose(int position);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnMenuStateChangeListener mOnMenuStateChangeListener;
    private OnSwipeListener mOnSwipeListener;
    private boolean mSwipeEnable = true;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mStartTranslation;
    private MenuRow mTouchRow;
    private MenuRow mOpenRow;
    private boolean mSwiping;
    private boolean mSwallow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
        mOnMenuStateChangeListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        mOnSwipeListener = listener;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
        if (!swipeEnable) {
            smoothCloseMenu();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** Slides the open row, if any, back over its menu. */
    public void smoothCloseMenu() {
        MenuRow row = mOpenRow;
        if (row == null) {
            return;
        }
        mOpenRow = null;
        row.slideTo(0, true);
        if (mOnMenuStateChangeListener != null) {
            mOnMenuStateChangeListener.onMenuClose(row.position);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                mSwallow = false;
                mTouchRow = rowAt(ev.getX(), ev.getY());
                mStartTranslation = mTouchRow == null ? 0 : mTouchRow.content.getTranslationX();
                // A touch anywhere but on the open row's buttons closes that row and goes no further.
                if (mOpenRow != null && !(mTouchRow == mOpenRow && ev.getX() >= mOpenRow.getWidth() - mOpenRow.menuView.getWidth())) {
                    smoothCloseMenu();
                    mSwallow = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (startsSwipe(ev)) {
                    beginSwipe();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (mSwallow) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mSwallow = false;
            }
            return true;
        }
        if (!mSwiping) {
            if (action == MotionEvent.ACTION_MOVE && startsSwipe(ev)) {
                beginSwipe();
                // The list stops its own press or scroll handling of this gesture.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
            return super.onTouchEvent(ev);
        }
        MenuRow row = mTouchRow;
        int menuWidth = row.menuWidth();
        // The clamp holds the offset between minus the menu width and zero. This is what keeps a
        // row from sliding right, whichever way the finger moves.
        float target = Math.max(-menuWidth, Math.min(0, mStartTranslation + ev.getX() - mDownX));
        if (action == MotionEvent.ACTION_MOVE) {
            row.slideTo(target, false);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mSwiping = false;
            boolean wasOpen = mOpenRow == row;
            if (target < -menuWidth / 2f) {
                row.slideTo(-menuWidth, true);
                mOpenRow = row;
                if (!wasOpen && mOnMenuStateChangeListener != null) {
                    mOnMenuStateChangeListener.onMenuOpen(row.position);
                }
            } else {
                row.slideTo(0, true);
                if (wasOpen) {
                    mOpenRow = null;
                    if (mOnMenuStateChangeListener != null) {
                        mOnMenuStateChangeListener.onMenuClose(row.position);
                    }
                }
            }
            if (mOnSwipeListener != null) {
                mOnSwipeListener.onSwipeEnd(row.position);
            }
        }
        return true;
    }

    private boolean startsSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        return mSwipeEnable && !mSwiping && mTouchRow != null && mTouchRow.menuWidth() > 0
                && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
    }

    private void beginSwipe() {
        mSwiping = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (mOnSwipeListener != null) {
            mOnSwipeListener.onSwipeStart(mTouchRow.position);
        }
    }

    private MenuRow rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof MenuRow ? (MenuRow) child : null;
    }

    /** One list row: the adapter's view on top of the menu buttons, which sit at the row's right end. */
    private class MenuRow extends FrameLayout {
        final SwipeMenu menu;
        final LinearLayout menuView;
        View content;
        int position;

        MenuRow(Context context, View content, SwipeMenu menu) {
            super(context);
            this.menu = menu;
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            menuView.setVisibility(INVISIBLE);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.getMenuItem(i);
                TextView button = new TextView(context);
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                button.setTextColor(item.getTitleColor());
                if (item.getTitleSize() > 0) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                }
                button.setBackground(item.getBackground());
                button.setOnClickListener(v -> {
                    boolean keepOpen = mOnMenuItemClickListener != null
                            && mOnMenuItemClickListener.onMenuItemClick(position, this.menu, index);
                    if (!keepOpen) {
                        smoothCloseMenu();
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
            setContent(content);
        }

        void setContent(View view) {
            if (content != null) {
                removeView(content);
            }
            content = view;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
                    lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
        }

        int menuWidth() {
            int width = 0;
            for (SwipeMenuItem item : menu.getMenuItems()) {
                width += item.getWidth();
            }
            return width;
        }

        void slideTo(float translation, boolean animate) {
            content.animate().cancel();
            if (translation < 0) {
                menuView.setVisibility(VISIBLE);
            }
            if (!animate) {
                content.setTranslationX(translation);
                return;
            }
            // Opening and closing always run a fixed 200 ms animation of the content's
            // translation. The library scrolls the row with interpolators the app can set instead.
            content.animate().translationX(translation).setDuration(200).withEndAction(() -> {
                if (content.getTranslationX() == 0) {
                    menuView.setVisibility(INVISIBLE);
                }
            }).start();
        }
    }

    /** Hands every call to the app's adapter, and wraps each of its row views in a MenuRow. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
            View content = mAdapter.getView(position, row == null ? null : row.content, parent);
            if (row == null) {
                // The menu is given no view type here, so the creator cannot build different menus
                // for rows of different view types. The library sets the row's item view type on
                // the menu before calling create.
                SwipeMenu menu = new SwipeMenu(getContext());
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row = new MenuRow(getContext(), content, menu);
            } else if (row.content != content) {
                row.setContent(content);
            }
            if (row.position != position || row.content.getTranslationX() != 0 && row != mOpenRow) {
                // A recycled row shows a new item, closed.
                if (row == mOpenRow) {
                    mOpenRow = null;
                }
                row.content.animate().cancel();
                row.content.setTranslationX(0);
                row.menuView.setVisibility(INVISIBLE);
            }
            row.position = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
