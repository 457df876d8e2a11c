/*
 * Builds a GestureDetector that turns horizontal flings into left or right swipe callbacks. A
 * fling counts only when vertical drift stays within sw_max_off_path, horizontal travel exceeds
 * sw_min_distance and horizontal speed exceeds sw_threshold_velocity.
 */
package jp.co.elvirel.happymailapp.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import jp.co.elvirel.happymailapp.callback.SwipeEventCallBack;

/**
 * タッチイベントユーティリティクラス
 *
 */
public class TouchEventUtils {
    /**
     * スワイプイベント取得
     */
    public static GestureDetector getSwipeHandleGestureDetector(Context context , final int sw_min_distance , final int sw_max_off_path , final int sw_threshold_velocity ,final SwipeEventCallBack swipe){

        GestureDetector gestureDetector = new GestureDetector (context ,new GestureDetector.SimpleOnGestureListener(){

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                // Example: with min distance 120, off-path 250 and velocity 200, a fling from x
                // 400 to 200 at |vx| 800 with 30px drift calls onLeftSwipe. Any exception thrown
                // here is swallowed.
                try {
                    if(Math.abs(e1.getY()-e2.getY())>sw_max_off_path) {
                        return false ;
                    }
                    if((e1.getX()-e2.getX())>sw_min_distance&&Math.abs(velocityX)>sw_threshold_velocity) {
                        swipe.onLeftSwipe();
                    } else if((e2.getX()-e1.getX())>sw_min_distance&&Math.abs(velocityX)>sw_threshold_velocity) {
                        swipe.onRightSwipe();
                    }
                }catch(Exception e) {
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }

            // Returning true from onDown keeps the detector tracking the gesture; with false,
            // onFling would never be reported.
            @Override
            public boolean onDown(MotionEvent e) {

                return true ;
            }

        });
        return gestureDetector;
    }


}
