/*
 * Static view helpers: scale a pixel size by the device's screen width, run a callback once a view
 * has a nonzero width, darken a view's background while it is touched, and map a boolean to a
 * visibility constant. The screen width is read from the app context on the first scaling call and
 * kept in a static field.
 */
package jp.co.elvirel.happymailapp.utils;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import jp.co.elvirel.happymailapp.context.HpmContext;

public class ViewUtils {
	public interface ViewUtilsInterface {
		      void globalLayoutCallback();
	}
	static float density_nexus5x = 2.625f;
	static float device_width_px = 0;
	static float density_320dpi = 2;
	static float width_px_320dpi = 768;
	static float width_px_480dpi = 1080;

	public static int getPxFrom320dpiRatio(int px){
		// Zero means the width has not been read yet; after the first read it is reused.
		if(device_width_px == 0 ) {
			device_width_px = HpmContext.getInstance().getResources().getDisplayMetrics().widthPixels;
		}
		// Result is truncated; for example, px=100 on a 1080-pixel-wide screen gives
		// 100*(2.625/1080)*1080 = 262.5, which becomes 262.
		return (int) (px * (density_nexus5x/width_px_480dpi) * device_width_px) ;
	}

	/**
    * Viewの高さ、幅が取得できたタイミングで処理 
    * */
	public static void setGlobalLayoutListener(final View view, final ViewUtilsInterface callback) {
		ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
		viewTreeObserver
		.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			  @Override
		public void onGlobalLayout() {

				// Layout passes before the view has a width are ignored, and the listener stays
				// registered.
				if(view.getWidth()==0) {
				    return;
				}

				ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
				callback.globalLayoutCallback();

				// Removing the listener after the callback makes it run only once.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				    viewTreeObserver.removeOnGlobalLayoutListener(this);
				} else {
				    viewTreeObserver.removeGlobalOnLayoutListener(this);
				}
		}
		});
	}
	

	// Darkens the background while the view is pressed
	private static final View.OnTouchListener pressableTouchListener = (v, event) -> {
        Drawable background = v.getBackground();

        if (background == null) {
        	return false;
        }

        switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	            // SRC_ATOP tints only the background's drawn pixels with translucent black.
	            background.setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
	            break;
	
	        case MotionEvent.ACTION_UP:
	        case MotionEvent.ACTION_CANCEL:
	            background.clearColorFilter();
	            break;
        }
        // Returning false leaves the event to the view's own click handling.
        return false;
    };

	public static void setPressableViewTouchListener(View view) {
		view.setOnTouchListener(pressableTouchListener);
	}
	
	public static int visibleOrGone (boolean isVisible) {
		return isVisible ? View.VISIBLE : View.GONE;
	}
}
