/*
 * Moves a view with a TranslateAnimation and then applies the move to the view's layout. The
 * instance is registered as its own listener. At start it makes the view visible, lays it out at
 * its starting left and top, and disables clicks. At end it lays the view out at the start
 * position plus the stored offset, detaches the animation and re-enables clicks. A listener set
 * from outside through setAnimationListener is kept separately and called after this internal
 * handling in each callback. animate() starts the animation on the view.
 */
package jp.co.elvirel.happymailapp.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Animate the child.
 * アニメーションをするため、使うクラスです。
 */
public class AnimationUtils extends TranslateAnimation implements Animation.AnimationListener{
    private View mView;
    private AnimationListener mListener;
    private int mFromX;
    private int mFromY;
    /**
     * In both constructors, mToX and mToY hold offsets from mFromX and mFromY, not absolute
     * positions.
     */
    private int mToX, mToY;

    public AnimationUtils(View view, int duration, int x, int y) {
        //x,y is relative position.
        super(0, x, 0, y);
        setDuration(duration);

        mView = view;

        mFromX = view.getLeft();
        mFromY = mView.getTop();
        mToX = x;
        mToY = y;
        super.setAnimationListener(this);
    }

    public AnimationUtils(View view, int duration, int fromX, int toX, int fromY, int toY) {
        //fromX,toX,fromY,toY are absolute positions.
        super(fromX - view.getLeft(), toX - view.getLeft(), fromY - view.getTop(), toY - view.getTop());
        setDuration(duration);

        mView = view;

        mFromX = view.getLeft();
        mFromY = view.getTop();
        mToX = toX - mFromX;
        mToY = toY - mFromY;
        super.setAnimationListener(this);
    }

    public void animate() {
        mView.startAnimation(this);
    }

    @Override
    public void setAnimationListener(AnimationListener listener) {
        // An outside listener is stored in mListener instead of replacing this instance, so the
        // layout handling keeps running. A null listener throws on equals.
        if (!listener.equals(this))
            mListener = listener;
        else
            super.setAnimationListener(listener);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The translation only shifts the drawing, so this sets the view's real bounds to the
        // destination and keeps its current width and height.
        mView.layout(mFromX + mToX, mFromY + mToY, mFromX + mToX + mView.getWidth(), mFromY + mToY + mView.getHeight());
        mView.setAnimation(null);
        mView.setClickable(true);
        if (null != mListener)
            mListener.onAnimationEnd(animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        if (null != mListener)
            mListener.onAnimationRepeat(animation);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        mView.setVisibility(View.VISIBLE);
        mView.layout(mFromX, mFromY, mFromX + mView.getWidth(), mFromY + mView.getHeight());
        // Prevent from responding to click during the animation.
        mView.setClickable(false);
        if (null != mListener)
            mListener.onAnimationStart(animation);
    }
}
