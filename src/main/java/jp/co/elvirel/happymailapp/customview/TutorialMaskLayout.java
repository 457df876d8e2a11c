/*
 * Covers the screen with a tutorial mask colour that leaves one circle clear, then places a
 * tappable view over that circle and an optional speech-bubble message beside it. clipCircleMask
 * stores the circle's centre and radius and asks for a redraw. onDraw then paints the mask and, on
 * the first such pass, adds the touch view and hooks up the skip button from the inflated layout.
 * Taps go to the callbacks held by the two setters, which are read at tap time.
 * createMessageTextView positions itself from the circle fields, so clipCircleMask should be
 * called first.
 */
package jp.co.elvirel.happymailapp.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.callback.SimpleCallBack;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class TutorialMaskLayout extends FrameLayout {

    public static final int ARROW_TYPE_TOP_LEFT = 0;
    public static final int ARROW_TYPE_TOP_RIGHT = 1;
    public static final int ARROW_TYPE_BOTTOM_LEFT = 2;
    public static final int ARROW_TYPE_BOTTOM_RIGHT = 3;
    
    private Paint paint_;
    private Canvas canvas_ = null;
    private View rootView_;

    /**
     * These are the centre and radius of the clear circle. A negative radius means no mask has
     * been asked for, and drawing then skips the mask.
     */
    private float circleX_ = -1.0f;
    private float circleY_ = -1.0f;
    private float circleSize_ = -1.0f;

    private View touchView_ = null;
    private TextView tvMessage_;
    private TextView tvMessageFrame_ = null;

    private SimpleCallBack touchViewTouchCallBack_ = null;
    private SimpleCallBack touchSkipBtnCallBack_ = null;

    public TutorialMaskLayout(Context context) {
        super(context);
        init(null);
    }

    public TutorialMaskLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        init(attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas_ = canvas;

        // The mask is painted in onDraw, which runs before child views draw, so the skip button,
        // touch view and message stay above it.
        drawClipCircleMask();
    }

    public void init(AttributeSet attrs) {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this as root, the layout's views become children of this layout, where
        // createTouchView later finds the skip button.
        rootView_ = inflater.inflate(R.layout.tutorial_mask_layout, this);
    }

    private void drawClipCircleMask() {
        if (circleSize_ < 0)return;
        try {
            paint_ = new Paint();
            paint_.setColor(this.getResources().getColor(R.color.color_common_lock_masklayer_tutorial));
            Path path = new Path();
            // The screen rectangle is added clockwise and the circle counter-clockwise, so under
            // the path's default non-zero fill the circle is left unpainted.
            path.addRect(0, 0, canvas_.getWidth(), canvas_.getHeight(), Path.Direction.CW);
            path.addCircle(circleX_, circleY_, circleSize_, Path.Direction.CCW);
            canvas_.drawPath(path, paint_);
            // This runs on every draw with a circle set. Only the first pass adds the touch view and
            // sets the skip listener, as adding a view brings on another draw.
            if (touchView_ == null) createTouchView();
        }catch (Exception e) {
            LogUtils.e("Mylog", "\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605" + this.getClass().getSimpleName() + ":_clipCircleMask@:" + Log.getStackTraceString(e));
        }
    }

    public void createMessageTextView(final String msg, final int arrowType) {
        // Only the first call builds the message; later calls return at once, whatever text or
        // arrow type they pass.
        if (tvMessageFrame_ != null)return;
        tvMessageFrame_ = new TextView(getContext());
        // The arrow type picks how the bubble background is turned: top-left rotates it a half
        // turn, and top-right and bottom-left flip it about the horizontal axis. Both bottom types
        // start hidden because their final position is known only after layout.
        if (arrowType == ARROW_TYPE_TOP_LEFT) {
            tvMessageFrame_.setRotation(180);
        } else if (arrowType == ARROW_TYPE_TOP_RIGHT) {
            tvMessageFrame_.setRotationX(180);
        } else if (arrowType == ARROW_TYPE_BOTTOM_LEFT) {
            tvMessageFrame_.setVisibility(INVISIBLE);
            tvMessageFrame_.setRotationX(180);
        } else if (arrowType == ARROW_TYPE_BOTTOM_RIGHT) {
            tvMessageFrame_.setVisibility(INVISIBLE);
        }
        LayoutParams relativeParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        relativeParams.gravity = Gravity.TOP | Gravity.LEFT;
        if(arrowType == ARROW_TYPE_BOTTOM_RIGHT){
            relativeParams.setMargins(20, 0, 20, 0);
        } else {
            // For every type but bottom-right the bubble starts just below the circle, so centre y
            // 300 with radius 50 gives a top margin of 350.
            relativeParams.setMargins(20, (int)(circleY_ + circleSize_), 20, 0);
        }
        tvMessageFrame_.setLayoutParams(relativeParams);
        tvMessageFrame_.setTextColor(getResources().getColor(R.color.color_zero));
        tvMessageFrame_.setBackgroundResource(R.drawable.fukidasi_tutorial);
        tvMessageFrame_.setTextSize(22);

        tvMessageFrame_.setText(Html.fromHtml(msg));

        // Runs once the bubble is laid out and its height is known. It adds a second text view
        // with the same text in white over the bubble and, for the bottom types, moves the bubble
        // above the circle.
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    tvMessage_ = new TextView(getContext());
                    tvMessage_.setVisibility(INVISIBLE);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(tvMessageFrame_.getLayoutParams().width, tvMessageFrame_.getLayoutParams().height);

                    if (arrowType == ARROW_TYPE_TOP_LEFT) {
                        params.setMargins(50,
                                (int)(circleY_ + circleSize_) + 40,
                                40, 0);
                    } else if(arrowType == ARROW_TYPE_TOP_RIGHT){
                        params.setMargins(50,
                                (int)(circleY_ + circleSize_ ) + 40,
                                40, 0);
                    } else if(arrowType == ARROW_TYPE_BOTTOM_LEFT || arrowType == ARROW_TYPE_BOTTOM_RIGHT){
                        // This top margin puts the bubble above the circle: centre y 800, bubble
                        // height 200 and radius 50 give 550, and the text view goes 15 px lower at
                        // 565.
                        int padding = (int)(circleY_ - tvMessageFrame_.getHeight() - circleSize_);
                        FrameLayout.LayoutParams para = (FrameLayout.LayoutParams) tvMessageFrame_.getLayoutParams();
                        para.setMargins(50, padding, 40, 0);
                        tvMessageFrame_.setLayoutParams(para);
                        params.setMargins(80, padding + 15, 0, 0);
                    }
                    tvMessage_.setLayoutParams(params);
                    tvMessage_.setBackgroundColor(getResources().getColor(R.color.color_zero));
                    tvMessage_.setTextColor(getResources().getColor(R.color.color_white));
                    tvMessage_.setText(Html.fromHtml(msg));
                    tvMessage_.setTextSize(22);
                    addView(tvMessage_);
                    // The listener removes itself so it runs only once; the newer removal name
                    // exists only from Jelly Bean on.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        tvMessageFrame_.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
                    } else {
                        tvMessageFrame_.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
                    }
                    // Both views become visible together in a task posted to the main thread,
                    // after this callback has returned.
                    tvMessage_.post(new Runnable() {
                        @Override
                        public void run() {
                            tvMessage_.setVisibility(VISIBLE);
                            tvMessageFrame_.setVisibility(VISIBLE);
                        }
                    });
                }
            };
        tvMessageFrame_.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        addView(tvMessageFrame_);
    }

    /**
     * Kept in a field so the anonymous listener can pass itself to the remove call.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    private void createTouchView() {
        touchView_ = new View(getContext());
        // A square the size of the circle's diameter is placed over it by margins: centre (200,
        // 300) with radius 50 gives a 100 px square with left margin 150 and top margin 250.
        LayoutParams relativeParams = new LayoutParams((int)circleSize_ * 2, (int)circleSize_ * 2);
        relativeParams.gravity = Gravity.TOP | Gravity.LEFT;
        relativeParams.setMargins((int)(circleX_ - circleSize_), (int)(circleY_ - circleSize_), 0, 0);
        touchView_.setLayoutParams(relativeParams);
        touchView_.setBackgroundColor(getResources().getColor(R.color.color_zero));
        addView(touchView_);
        touchView_.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (touchViewTouchCallBack_ != null) {
                    touchViewTouchCallBack_.onRequestResult();
                }
            }
        });

        View skipButton = rootView_.findViewById(R.id.tutorial_mask_layout_btn_skip);
        // The skip listener is set here as well, so the skip button does nothing until the first
        // mask has been drawn.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (touchSkipBtnCallBack_ != null) {
                    touchSkipBtnCallBack_.onRequestResult();
                }
            }
        });
    }

    public void setTouchViewTouchCallBack(SimpleCallBack callBack) {
        touchViewTouchCallBack_ = callBack;
    }

    public void setTouchSkipBtnCallBack(SimpleCallBack callBack) {
        touchSkipBtnCallBack_ = callBack;
    }

    /**
     * size is the radius. The touch view and the message take their positions from these values
     * only when first built, so later calls move only the painted mask.
     */
    public void clipCircleMask(float x, float y, float size) {
        this.circleX_ = x;
        this.circleY_ = y;
        this.circleSize_ = size;

        invalidate();
    }
}
