/*
 * Ties a Lottie animation view's visibility to its playback. defaultListenerSettings must be
 * called first for the view to hide itself when an animation ends or is cancelled. showAndPlay
 * makes the view visible and starts it, and changeState toggles between playing-and-shown and
 * cancelled-and-hidden.
 */
package jp.co.elvirel.happymailapp.customview;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

public class HpmLottieView extends LottieAnimationView {

    public HpmLottieView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public HpmLottieView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    /**
     * Each call adds one more listener, so calling this repeatedly stacks duplicate hide handlers.
     */
    public void defaultListenerSettings(){
        addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                hideView(true);
            }
            @Override
            public void onAnimationCancel(Animator animation) {
                hideView(true);
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    public void showAndPlay(){
        hideView(false);
        playAnimation();
    }

    public void hideView(boolean hide){
        // INVISIBLE keeps the view's layout space, so surrounding views do not shift.
        setVisibility(hide ? INVISIBLE : VISIBLE);
    }

    public void changeState(){
        // Read before toggling, because cancelAnimation and playAnimation change isAnimating. A
        // running animation is cancelled and hidden, and a stopped one is played and shown.
        boolean isAnimating = isAnimating();
        if(isAnimating){
            cancelAnimation();
        }else{
            playAnimation();
        }
        hideView(isAnimating);
    }
}
