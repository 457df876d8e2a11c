/*
 * Plays one video in a dialog 95% of the screen wide, from the path and type given through
 * setMovieFromPath or setMovieFromPathAndType before the dialog is created. The path and type are
 * written to saved state and read back in onCreateDialog, so a recreated dialog plays the same
 * video. Playback starts once the player is prepared. Tapping the cancel frame or pressing back
 * dismisses the dialog with state loss allowed, and onDismiss drops the video view reference.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.context.HpmContext;

public class CommonDialogMoviePreview extends DialogFragment {
    private VideoView videoView_;
    private Dialog dialog_;
    /**
     * Empty means nothing to play; onCreateDialog then leaves the video view without a source.
     */
    private String moviePath_ = "";
    /**
     * "local" loads moviePath_ as a file path; any other value parses it as a URI.
     */
    private String movieType_ = "local";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Falls back to the setter values when the keys are absent.
            moviePath_ = savedInstanceState.getString("moviePath", moviePath_);
            movieType_ = savedInstanceState.getString("movieType", movieType_);
        }
    	// 初期化
    	dialog_ = new Dialog(this.getActivity(), R.style.CommonDialogFromBottom);

        // 画面の大きさを取得
        DisplayMetrics dm = HpmContext.getInstance().getResources().getDisplayMetrics();
        
        // 画面サイズに合わせる
        int dialogWidth = (int)(dm.widthPixels * 0.95);

        dialog_.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog_.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog_.setContentView(R.layout.common_movie_dialog);
        
        // サイズ設定
        WindowManager.LayoutParams layoutParams = dialog_.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        // A 1080 px wide screen gives 1026 px.
        layoutParams.width = dialogWidth;
        
        
        // ビデオのセット
        videoView_ = (VideoView)dialog_.findViewById(R.id.common_moviedialog_video);
        videoView_.setMediaController(new MediaController(getActivity()));
        
        // 動画の表示
        if(videoView_ != null && ! moviePath_.equals(""))
        {
	        if(movieType_.equals("local")) {
	        	videoView_.setVideoPath(moviePath_);
	        }else{
	        	videoView_.setVideoURI(Uri.parse(moviePath_));
	        }
	        // The VideoView prepares its source asynchronously, so starting playback is deferred
	        // to this callback.
	        videoView_.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				
				@Override
				public void onPrepared(MediaPlayer mp) {
					videoView_.start();
				}
			});
        }
        
        dialog_.findViewById(R.id.common_moviedialog_frame_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Allows dismissal after state has been saved, where a plain dismiss would
                    // throw.
                    dismissAllowingStateLoss();
                }
            });

        OnKeyListener onKeyListener = new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                switch (keyCode) {

                    case KeyEvent.KEYCODE_BACK:
                        dismissAllowingStateLoss();
                        // Returning true consumes the back key, so the dialog's default cancel
                        // handling does not also run.
                        return true;

                    default:
                        return false;
                }
            }
        };

        dialog_.setOnKeyListener(onKeyListener);
        

        return dialog_;
    }
    
   @Override
   public void onDismiss(DialogInterface dialog) {
	   videoView_.destroyDrawingCache();
	   // Cleared so the fragment stops holding the view once the dialog is gone.
	   videoView_ = null;	   
	   super.onDismiss(dialog);
   } 
   
   @Override
   public void onSaveInstanceState(Bundle outState) {
	   super.onSaveInstanceState(outState);
	   outState.putString("moviePath", moviePath_);
	   outState.putString("movieType", movieType_);
   }

   public void setMovieFromPath(String path) {
	   this.moviePath_ = path;
   }
   
   /**
    * Sets both values together; pass "local" for a file path or anything else for a URI string.
    */
   public void setMovieFromPathAndType(String path, String type) {
	   this.moviePath_ = path;
	   this.movieType_ = type;
   } 
   
}
