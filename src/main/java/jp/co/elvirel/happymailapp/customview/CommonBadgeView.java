/*
 * A badge that inflates common_badge and shows at most one of two frames: a normal frame for short
 * text and a wider over-hundred frame. Setters given a positive count, and setFreeBadge(true),
 * show one frame with its text and hide the other; otherwise they hide both through hideBadge. The
 * free badge also blinks the over-hundred frame with a repeating ValueAnimator. The animator is
 * cancelled on detach and restarted on reattach while freeBadgeShown_ is set.
 */
package jp.co.elvirel.happymailapp.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.elvirel.happymailapp.R;

public class CommonBadgeView extends LinearLayout {
    private FrameLayout frameBadgeNormal_ = null;
    private TextView tvCountNormal_ = null;

    private FrameLayout frameBadgeOverHundred_ = null;
    private TextView tvCountOverHundred_ = null;

    /**
     * Drives the blink: its value runs from 0 to 1 each cycle, and the frame is visible while the
     * value is below 0.5. It toggles frameBadgeOverHundred_ regardless of the text that frame
     * currently holds.
     */
    private ValueAnimator animator = ValueAnimator.ofFloat(0, 1);

    /**
     * Records that the free badge is on, so onAttachedToWindow can restart the blink after the
     * view is reattached.
     */
    private boolean freeBadgeShown_ = false;

    /** バッジのスタイル */
    private int badgeStyle_;

    /** バッジのスタイル */
    /** 通常バッジ */
    final public static int BADGE_STYLE_NORM = 0;
    /** ミニサイズ */
    final public static int BADGE_STYLE_MINI = 1;

    public CommonBadgeView(Context context) {
        super(context);
        init(null);
    }

    public CommonBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public void init(AttributeSet attrs){
        Context context = getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.common_badge, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonBadgeView );

        // With no attrs, the style stays BADGE_STYLE_NORM and the rest of the setup still runs.
        if(attrs == null){
            badgeStyle_ = BADGE_STYLE_NORM;
        } else {
            // Index 0 is the first attribute of the CommonBadgeView styleable. If that attribute
            // is not set, the style falls back to BADGE_STYLE_NORM.
            badgeStyle_= ta.getInt(0, BADGE_STYLE_NORM);
        }
        ta.recycle();

        frameBadgeNormal_ = findViewById(R.id.common_badge_frame);
        tvCountNormal_ = findViewById(R.id.common_badge_tv_count);
        frameBadgeOverHundred_ = findViewById(R.id.common_badge_frame_hundred_over);
        tvCountOverHundred_ = findViewById(R.id.common_badge_tv_count_hundred_over);

        // Both frames start hidden, so nothing shows until a setter is called with a positive
        // count or the free badge is turned on.
        frameBadgeNormal_.setVisibility(GONE);
        frameBadgeOverHundred_.setVisibility(GONE);

        // 点滅表示
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override

            public void onAnimationUpdate(ValueAnimator animator) {

                float value = (Float)CommonBadgeView.this.animator.getAnimatedValue();

                if(value < 0.5) {

                    frameBadgeOverHundred_.setVisibility(VISIBLE);

                } else {

                    frameBadgeOverHundred_.setVisibility(GONE);

                }

            }

        });

        // The animation repeats until setFreeBadge(false) or a detach from the window cancels it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(1000);
    }

    /** 新着のバッジ表示 */
    public void setNewBadge(int count){
        if(count <=0){
            hideBadge();
        } else {
            // Style 0 is BADGE_STYLE_NORM, which shows the full new-arrival string in the wide
            // frame. The mini style shows just "N" in the normal frame.
            if(badgeStyle_ == 0) {
                frameBadgeNormal_.setVisibility(GONE);
                frameBadgeOverHundred_.setVisibility(VISIBLE);
                tvCountOverHundred_.setText(getContext().getString(R.string.string_new));
            }else{
                frameBadgeNormal_.setVisibility(VISIBLE);
                frameBadgeOverHundred_.setVisibility(GONE);
                tvCountNormal_.setText("N");
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isStarted check avoids restarting a blink that is already running.
        if (freeBadgeShown_ && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    /**
     * showFree must not be null, because assigning it to the boolean field unboxes it. Passing
     * true starts the blink on the wide frame, which holds the no-payment string.
     */
    public void setFreeBadge(Boolean showFree) {
        freeBadgeShown_ = showFree;
        if (showFree) {
                frameBadgeNormal_.setVisibility(GONE);
                frameBadgeOverHundred_.setVisibility(VISIBLE);
                tvCountOverHundred_.setText(getContext().getString(R.string.string_no_need_pay));
                animator.start();
        } else {
            hideBadge();
            frameBadgeOverHundred_.clearAnimation();
            animator.cancel();

        }
    }

    public void setExclamationBadge(int count){
        if(count <=0){
            hideBadge();
        } else{
            frameBadgeNormal_.setVisibility(VISIBLE);
            frameBadgeOverHundred_.setVisibility(GONE);
            tvCountNormal_.setText(getContext().getString(R.string.string_exclamation));
        }
    }


    public void hideBadge(){
        frameBadgeNormal_.setVisibility(GONE);
        frameBadgeOverHundred_.setVisibility(GONE);
    }

    /** 件数のバッジ表示 */
    public void setBadgeCount(int count){
        // Example: 0 or -3 hides both frames, 5 shows "5" and 99 shows "99" in the normal frame,
        // and 100 or more shows "99+" in the wide frame.
        if(count <=0){
            hideBadge();
        } else if (count <= 99){
            frameBadgeNormal_.setVisibility(VISIBLE);
            frameBadgeOverHundred_.setVisibility(GONE);
            tvCountNormal_.setText(String.valueOf(count));
        } else{
            frameBadgeNormal_.setVisibility(GONE);
            frameBadgeOverHundred_.setVisibility(VISIBLE);
            tvCountOverHundred_.setText("99+");
        }
    }
}
