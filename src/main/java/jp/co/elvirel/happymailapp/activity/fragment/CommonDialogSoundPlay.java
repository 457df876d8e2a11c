/*
 * Plays one sound from soundUrl_ in a dialog at the bottom of the screen, with a play/pause
 * button, a position bar and a time label. prepare() creates a MediaPlayer and starts async
 * preparation while the dialog is built. The prepared listener enables play and starts playback,
 * and progressTask_ then refreshes the bar and time every 200 ms while sound plays. The close
 * button and the back key both go through closeDialog, which releases the player, reports
 * SELECT_OK and dismisses. onDismiss also releases, and release does nothing once the player is
 * gone. setContext, setSoundUrl and setDialogCallBack must be called before the dialog is shown.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Locale;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * CommonDialogSoundPlay
 * 音声再生ダイアログ: plays the sound at the given URL or file path with MediaPlayer. The play
 * button starts or pauses it; closing stops it and reports SELECT_OK (1) to the callback.
 */
public class CommonDialogSoundPlay extends DialogFragment {

    private CommonDialogCallBack dialogCallBack_ = null;
    private Context context_;
    private String soundUrl_ = "";
    private MediaPlayer mediaPlayer_;
    /**
     * Set only in the prepared listener and reset in release; playback calls are skipped while it
     * is false.
     */
    private boolean isPrepared_ = false;
    private ImageButton btnPlay_;
    private SeekBar seekBar_;
    private TextView tvTime_;
    private final Handler handler_ = new Handler(Looper.getMainLooper());

    /** 再生位置の表示更新 */
    private final Runnable progressTask_ = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer_ != null && isPrepared_) {
                seekBar_.setProgress(mediaPlayer_.getCurrentPosition());
                // The label shows the position over the total, for example 15000 of 75000 ms gives
                // "0:15/1:15".
                tvTime_.setText(formatTime(mediaPlayer_.getCurrentPosition()) + "/" + formatTime(mediaPlayer_.getDuration()));
                if (mediaPlayer_.isPlaying()) handler_.postDelayed(this, 200);
            }
        }
    };

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CommonDialogFromBottom);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.common_sound_play_dialog);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        // Bottom gravity with 95% of the display width.
        params.width = (int) (HpmContext.getInstance().getResources().getDisplayMetrics().widthPixels * 0.95);

        btnPlay_ = dialog.findViewById(R.id.common_sound_play_btn_play);
        seekBar_ = dialog.findViewById(R.id.common_sound_play_seekbar);
        tvTime_ = dialog.findViewById(R.id.common_sound_play_tv_time);
        // The bar only shows the position, and play stays off until the player is prepared.
        seekBar_.setEnabled(false);
        btnPlay_.setEnabled(false);
        tvTime_.setText(formatTime(0) + "/" + formatTime(0));

        dialog.findViewById(R.id.common_sound_play_btn_close).setOnClickListener(v -> closeDialog());
        btnPlay_.setOnClickListener(v -> {
            // Taps before preparation ends or after release are ignored.
            if (mediaPlayer_ == null || !isPrepared_) return;
            if (mediaPlayer_.isPlaying()) {
                mediaPlayer_.pause();
                btnPlay_.setImageResource(android.R.drawable.ic_media_play);
            } else {
                startPlay();
            }
        });
        // Back is routed through closeDialog so the player is released and the callback hears
        // SELECT_OK.
        dialog.setOnKeyListener((d, keyCode, event) -> {
            if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                closeDialog();
                return true;
            }
            return false;
        });
        // Runs after the views are found, because the player's listeners write to btnPlay_,
        // seekBar_ and tvTime_.
        prepare();
        return dialog;
    }

    private void prepare() {
        mediaPlayer_ = new MediaPlayer();
        mediaPlayer_.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
        mediaPlayer_.setOnPreparedListener(mp -> {
            isPrepared_ = true;
            // The bar's max is the duration in ms, so a position can be set on it directly.
            seekBar_.setMax(mp.getDuration());
            btnPlay_.setEnabled(true);
            // Playback starts as soon as preparation ends, with no tap needed.
            startPlay();
        });
        mediaPlayer_.setOnCompletionListener(mp -> {
            btnPlay_.setImageResource(android.R.drawable.ic_media_play);
            // One last run shows the final position; it does not post again because the player has
            // stopped.
            progressTask_.run();
        });
        mediaPlayer_.setOnErrorListener((mp, what, extra) -> {
            LogUtils.d("CommonDialogSoundPlay", "play error " + what + "/" + extra);
            tvTime_.setText(R.string.string_sound_play_error);
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener.
            return true;
        });
        try {
            // Uses the application context when setContext was never called.
            Context context = context_ != null ? context_ : HpmContext.getInstance();
            mediaPlayer_.setDataSource(context, Uri.parse(soundUrl_));
            // Preparation ends later in the prepared listener; if this block throws, the error
            // text shows and play stays disabled.
            mediaPlayer_.prepareAsync();
        } catch (Exception e) {
            LogUtils.d("CommonDialogSoundPlay", "setDataSource failed " + e);
            tvTime_.setText(R.string.string_sound_play_error);
        }
    }

    private void startPlay() {
        mediaPlayer_.start();
        btnPlay_.setImageResource(android.R.drawable.ic_media_pause);
        handler_.post(progressTask_);
    }

    private static String formatTime(int millis) {
        // Negative times count as 0, and for example 125400 ms gives 125 s, which prints as
        // "2:05".
        int sec = Math.max(millis, 0) / 1000;
        return String.format(Locale.US, "%d:%02d", sec / 60, sec % 60);
    }

    private void release() {
        // Stops the progress loop before the player is released so it cannot touch a released
        // player.
        handler_.removeCallbacks(progressTask_);
        if (mediaPlayer_ != null) {
            try {
                // stop is called only on a prepared, playing player; an IllegalStateException is
                // caught so release still runs.
                if (isPrepared_ && mediaPlayer_.isPlaying()) mediaPlayer_.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer_.release();
            // Nulling the field makes a second release do nothing, and the play button and
            // progress task then ignore the player.
            mediaPlayer_ = null;
            isPrepared_ = false;
        }
    }

    private void closeDialog() {
        release();
        // The callback runs before the dismiss; dismissAllowingStateLoss still closes the dialog
        // after the activity has saved state.
        if (dialogCallBack_ != null) {
            dialogCallBack_.onResultCallBack(CommonDialogCallBack.SELECT_OK);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Covers dismissals that skip closeDialog; the player is released there, but no callback
        // is sent.
        release();
        super.onDismiss(dialog);
    }

    public void setContext(Context context) {
        this.context_ = context;
    }

    public void setSoundUrl(String soundUrl) {
        this.soundUrl_ = soundUrl == null ? "" : soundUrl;
    }

    public void setDialogCallBack(CommonDialogCallBack callBack) {
        this.dialogCallBack_ = callBack;
    }
}
