/*
 * Builds a floating menu of text rows and shows it in a PopupWindow beside an anchor view. The
 * constructor reads the screen size, builds a padded container holding a vertical list inside a
 * ScrollView, and wraps it in a focusable window that closes on outside touches. Callers set a
 * click listener, add rows, then call show or showActionBar. These measure the content, place it
 * above or below the anchor depending on which side has more room, and shrink the scroll area when
 * it would not fit. The scroll height is shared state: each show resets it to wrap content before
 * measuring.
 */
package jp.co.elvirel.happymailapp.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import jp.co.elvirel.happymailapp.R;

public class PopupMenu implements PopupWindow.OnDismissListener {

    /**
     * One menu row: its label, an optional start-side drawable resource id in left (0 for none),
     * and whether the row accepts clicks, which defaults to true.
     */
    public static class PopupMenuItem {
        String text;
        int left;
        boolean enabled = true;


        public PopupMenuItem(String text) {
            this.text = text;
            this.left = 0;
        }

        public PopupMenuItem(String text, int left) {
            this.text = text;
            this.left = left;
        }


        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    private static final String PARAM_ANDROID = "android";
    private static final String PARAM_DIMEN = "dimen";
    private static final String PARAM_STATUS_BAR_HEIGHT = "status_bar_height";
    private static final float PADDING_DP = 4f;

    private Context context;

    private View.OnClickListener itemClickListener;
    private WindowManager windowManager;

    private PopupWindow popupWindow;

    private RelativeLayout rootLayout;
    private LinearLayout contentLayout;

    private ScrollView scrollView;

    /**
     * Screen size in pixels, read once in the constructor and used for placement in every later
     * show.
     */
    private int screenWidth;
    private int screenHeight;
    private int padding;

    private static final int background_bottom = R.drawable.bg_cardview;
    private static final int background_top = R.drawable.bg_cardview;
    private static final int menuitem_layout = R.layout.layout_post_action;

    public static final int ADMIN_MENU_LINE_TEXT_ID = -1;

    public PopupMenu(Context context) {
        this.context = context;

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Order matters here. The window manager must exist before the screen is read, padding
        // must be set before configureDefaultPopupView applies it, and the root layout must exist
        // before initPopupWindow sets it as content.
        initScreen();
        final float scale = context.getResources().getDisplayMetrics().density;
        // Example: at density 2.0 this is 8 px, so the container gets 4 px side padding and 8 px
        // top and bottom padding.
        padding = (int) (PADDING_DP * scale);
        rootLayout = configureDefaultPopupView();
        initPopupWindow(R.style.PopupAnimation);
    }

    private void initScreen() {
        // API 13 and newer fill a Point from getSize; older releases fall back to the display's
        // width and height getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            screenWidth = size.x;
            screenHeight = size.y;
        } else {
            screenWidth = windowManager.getDefaultDisplay().getWidth();
            screenHeight = windowManager.getDefaultDisplay().getHeight();
        }
    }

    private void initPopupWindow(int animationStyle) {
        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(rootLayout);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(animationStyle);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches outside the window close it and are consumed. All other events return
                // false, so the rows still receive them.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();

                    return true;
                }

                return false;
            }
        });


    }
    private RelativeLayout configureDefaultPopupView() {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        scrollView = new ScrollView(context);
        scrollView.setLayoutParams(scrollParams);
        scrollView.addView(contentLayout);
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(scrollView);
        layout.setPadding(padding / 2, padding, padding / 2, padding);
        layout.setBackgroundResource(R.drawable.bg_timeline_addpop);

        return layout;
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void addActionItem(PopupMenuItem item, int menuid) {
        // The row is inflated with no parent, so the XML root's layout params are not applied. The
        // layout's root must be a TextView or the cast fails.
        TextView view = (TextView) LayoutInflater.from(context).inflate(menuitem_layout, null);
        view.setId(menuid);
        view.setCompoundDrawablesWithIntrinsicBounds(item.left, 0, 0, 0);
        view.setText(item.text);
        // The listener is captured when the row is added, so setItemClickListener must be called
        // first. Rows added earlier keep whatever listener, possibly null, was set at that time.
        view.setOnClickListener(itemClickListener);
        view.setEnabled(item.enabled);

        contentLayout.addView(view);
    }

    public void addActionItem(PopupMenuItem item, int menuid, float fontsize) {
        TextView view = (TextView) LayoutInflater.from(context).inflate(menuitem_layout, null);
        view.setId(menuid);
        view.setCompoundDrawablesWithIntrinsicBounds(item.left, 0, 0, 0);
        view.setText(item.text);
        // fontsize is taken as raw pixels, not sp.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
        view.setOnClickListener(itemClickListener);
        view.setEnabled(item.enabled);

        contentLayout.addView(view);
    }

    public void show(View anchor) {
        int location[] = new int[2];

        anchor.getLocationOnScreen(location);

        Rect anchorRect = new Rect(location[0], location[1],
                location[0] + anchor.getWidth(),
                location[1] + anchor.getHeight());

        // Reset to wrap content because calculateVerticalPosition may have capped the scroll
        // height on an earlier show; otherwise the menu would be measured at that old, smaller
        // height.
        scrollView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rootLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int rootHeight = rootLayout.getMeasuredHeight();
        final int rootWidth = rootLayout.getMeasuredWidth();

        final int topMargin = anchorRect.top;
        final int bottomMargin = screenHeight - anchorRect.bottom;

        // The menu goes above the anchor when more screen lies above it than below. Example: a
        // screen height of 1920 and an anchor spanning 1500 to 1600 give 1500 above versus 320
        // below, so the menu opens upward.
        final boolean addToTop = topMargin > bottomMargin;

        final int xPos = calculateHorizontalPosition(anchor, anchorRect, rootWidth, screenWidth);
        final int yPos = calculateVerticalPosition(
                anchor, anchorRect, rootHeight, addToTop, topMargin, bottomMargin);

        showArrow(addToTop ? Gravity.TOP : Gravity.BOTTOM);

        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
    }


    public void showActionBar(View anchor) {
        int location[] = new int[2];

        anchor.getLocationOnScreen(location);

        Rect anchorRect = new Rect(location[0], location[1],
                location[0] + anchor.getWidth(),
                location[1] + anchor.getHeight());

        scrollView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rootLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int rootHeight = rootLayout.getMeasuredHeight();
        final int rootWidth = rootLayout.getMeasuredWidth();

        final int topMargin = anchorRect.top;
        final int bottomMargin = screenHeight - anchorRect.bottom;

        final boolean addToTop = topMargin > bottomMargin;
        calculateHorizontalPosition(anchor, anchorRect, rootWidth, screenWidth);
        final int yPos = calculateVerticalPosition(
                anchor, anchorRect, rootHeight, addToTop, topMargin, bottomMargin);

        showArrow(addToTop ? Gravity.TOP : Gravity.BOTTOM);

        // The x position here is screenWidth - rootWidth, which places the menu flush with the
        // right edge of the screen.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, screenWidth - rootWidth, yPos);
    }


    private int calculateVerticalPosition(
            View anchor, Rect anchorRect, int rootHeight, boolean isArrowTop, int topMargin, int bottomMargin) {
        int yPos;
        // Above the anchor: if the menu fits, its bottom meets the anchor's top, e.g. rootHeight
        // 400 and top 1500 give yPos 1100. If it does not fit, the menu starts below the status
        // bar and the scroll area is capped at topMargin minus the anchor height.
        if (isArrowTop) {
            if (rootHeight > topMargin) {
                yPos = getStatusBarHeight();
                scrollView.getLayoutParams().height = topMargin - anchor.getHeight();
            } else {
                yPos = anchorRect.top - rootHeight;
            }
        } else {
            // Below the anchor, the menu starts at the anchor's bottom edge. A menu taller than
            // the space left is capped to that space so it scrolls.
            yPos = anchorRect.bottom;

            if (rootHeight > bottomMargin) {
                scrollView.getLayoutParams().height = bottomMargin;
            }
        }

        return yPos;
    }

    private int calculateHorizontalPosition(View anchor, Rect anchorRect, int rootWidth, int screenWidth) {
        int xPos;
        if (anchorRect.left + rootWidth > screenWidth) {
            xPos = anchorRect.left - (rootWidth - anchor.getWidth());
        } else {
            if (anchor.getWidth() > rootWidth) {
                xPos = anchorRect.centerX() - (rootWidth / 2);
            } else {
                xPos = anchorRect.left;
            }
        }

        // The result right-aligns the menu, leaving the post_more_padding_right dimension as a gap
        // from the screen edge. For example, a 1080 px screen, a 300 px menu and a 24 px gap give
        // x 756.
        return screenWidth - rootWidth - (int) context.getResources().getDimension(R.dimen.post_more_padding_right);

    }

    private void showArrow(int whichArrow) {
    }

    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        // Looks up the platform's status_bar_height dimension. getIdentifier returns 0 when no
        // such resource exists, and the height then stays 0.
        int resourceId = context.getResources().getIdentifier(PARAM_STATUS_BAR_HEIGHT,
                PARAM_DIMEN, PARAM_ANDROID);
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }


    @Override
    public void onDismiss() {
    }

    /**
     * Sets the maximum menu height by resource ID.
     */
    public void setMaxHeightResource(int resId) {
        int dimenPx = context.getResources().getDimensionPixelSize(resId);
        // Sets a fixed window height in pixels, replacing the WRAP_CONTENT set in initPopupWindow.
        popupWindow.setHeight(dimenPx);
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setChecked(int id, boolean checked) {
        // Searches only the added rows. An unknown id, or a row that is not Checkable, is ignored
        // without error.
        View view = contentLayout.findViewById(id);
        if (view != null && view instanceof Checkable) {
            Checkable checkableView = (Checkable) view;
            checkableView.setChecked(checked);
        }
    }
}
