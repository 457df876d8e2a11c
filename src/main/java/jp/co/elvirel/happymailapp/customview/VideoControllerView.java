/*
 * Builds an on-screen controller for a player supplied through MediaPlayerControl and drives it
 * from the user's touches. setAnchorView inflates the controller layout and wires its buttons and
 * seek bar; show then adds the view to the anchor on first use and starts two tasks on one
 * main-thread Handler. One task refreshes the bar and time texts about once per second of
 * playback, and the other hides the controller three seconds after a show during playback.
 * isShowing_ and isDragging_ gate both tasks: touching the seek bar cancels them, and letting go
 * calls show again. show does nothing until setAnchorView has run, and hide reports back through
 * viewHide.
 */
package jp.co.elvirel.happymailapp.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import jp.co.elvirel.happymailapp.R;

/**
 * 動画再生コントローラー
 * A media controller laid over the bottom of an anchor view: play/pause, a seek bar with the
 * current and total time, and, when the movie is being chosen for sending, cancel and choose
 * buttons. It hides itself a few seconds after show() while the movie plays.
 */
public class VideoControllerView extends FrameLayout {

    /** The player this controller drives. */
    public interface MediaPlayerControl {
        void start();
        void pause();
        int getDuration();
        int getCurrentPosition();
        void seekTo(int pos);
        boolean isPlaying();
        /**
         * Expected as 0 to 100; setProgress multiplies it by ten to fit the seek bar's scale.
         */
        int getBufferPercentage();
        boolean canPause();
        /**
         * Checked before every seek made by dragging the bar.
         */
        boolean canSeeking();
        /**
         * This and clickChoose are reached only from buttons that are visible in select mode.
         */
        void clickCancel();
        void clickChoose();
        /** Called when the controller has hidden itself. */
        void viewHide();
    }

    /**
     * Milliseconds before the automatic hide, which is scheduled only while the player is playing.
     */
    private static final int DEFAULT_TIMEOUT = 3000;

    private final boolean isSelectMode_;
    /**
     * Bound to the main looper so both posted tasks run on the UI thread, where they change views.
     */
    private final Handler handler_ = new Handler(Looper.getMainLooper());
    private MediaPlayerControl player_;
    private ViewGroup anchor_;
    private View root_;
    private SeekBar seekBar_;
    private TextView tvCurrent_;
    private TextView tvEnd_;
    private View ivPlay_;
    private View ivPause_;
    /**
     * True between show and hide; progressTask_ stops rescheduling itself once it is false.
     */
    private boolean isShowing_ = false;
    /**
     * True while the user holds the seek bar; setProgress then leaves the bar and texts alone, so
     * player updates do not fight the finger.
     */
    private boolean isDragging_ = false;

    /**
     * Kept as one instance so removeCallbacks can cancel exactly the task that was posted.
     */
    private final Runnable hideTask_ = this::hide;

    private final Runnable progressTask_ = new Runnable() {
        @Override
        public void run() {
            int pos = setProgress();
            // The loop ends when the user drags, the controller hides or playback pauses; show
            // posts it again.
            if (!isDragging_ && isShowing_ && player_ != null && player_.isPlaying()) {
                // Waits until the next whole second of playback: at position 2,350 ms it waits
                // 1000 − 350 = 650 ms, so the seconds text changes close to 3,000 ms.
                handler_.postDelayed(this, 1000 - (pos % 1000));
            }
        }
    };

    /**
     * @param isSelectMode true shows the cancel and choose buttons (choosing a movie to send)
     */
    public VideoControllerView(Context context, boolean isSelectMode) {
        super(context);
        this.isSelectMode_ = isSelectMode;
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        this.player_ = player;
        // Syncs the play and pause icons at once; this does nothing until setAnchorView has found
        // the icons.
        updatePausePlay();
    }

    /** Places the controller over the bottom of the given view. */
    public void setAnchorView(ViewGroup view) {
        anchor_ = view;
        // Clearing first lets setAnchorView run again without stacking a second inflated layout.
        removeAllViews();
        // Not attached during inflation, so the next line can add it with bottom-gravity layout
        // params.
        root_ = LayoutInflater.from(getContext()).inflate(R.layout.video_controller_view, this, false);
        addView(root_, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        initControllerView(root_);
    }

    private void initControllerView(View v) {
        ivPlay_ = v.findViewById(R.id.video_controller_iv_play);
        ivPause_ = v.findViewById(R.id.video_controller_iv_pause);
        tvCurrent_ = v.findViewById(R.id.video_controller_tv_current);
        tvEnd_ = v.findViewById(R.id.video_controller_tv_end);
        seekBar_ = v.findViewById(R.id.video_controller_seekbar);
        // The bar works in tenths of a percent: progress 0 to 1000 maps onto 0 to the duration.
        seekBar_.setMax(1000);
        v.findViewById(R.id.video_controller_btn_pause).setOnClickListener(view -> {
            doPauseResume();
            // The show that follows restarts the hide timer, or leaves none running if this click
            // paused playback.
            show();
        });
        // The cancel and choose buttons appear only in select mode.
        v.findViewById(R.id.video_controller_frame_select).setVisibility(isSelectMode_ ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.video_controller_btn_cancel).setOnClickListener(view -> {
            if (player_ != null) player_.clickCancel();
        });
        v.findViewById(R.id.video_controller_btn_choose).setOnClickListener(view -> {
            if (player_ != null) player_.clickChoose();
        });
        seekBar_.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Both timers stop while dragging, so the controller does not vanish under the
                // finger and refreshes do not move the thumb.
                isDragging_ = true;
                handler_.removeCallbacks(hideTask_);
                handler_.removeCallbacks(progressTask_);
            }

            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Progress set from code arrives with fromUser false and is ignored, so refreshing
                // the bar never triggers a seek.
                if (!fromUser || player_ == null || !player_.canSeeking()) return;
                // Long arithmetic avoids int overflow: a two-hour duration of 7,200,000 ms times
                // progress 500 is 3,600,000,000, past the int limit; in long it gives 3,600,000
                // ms.
                int newPosition = (int) ((long) player_.getDuration() * progress / 1000L);
                player_.seekTo(newPosition);
                tvCurrent_.setText(stringForTime(newPosition));
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                isDragging_ = false;
                // show restarts the progress and hide tasks that onStartTrackingTouch removed.
                show();
            }
        });
    }

    /** Shows the controller; it hides again after a few seconds while the movie plays. */
    public void show() {
        // Without an anchor there is nowhere to attach, so calling show before setAnchorView is a
        // no-op.
        if (anchor_ == null) return;
        if (!isShowing_) {
            // The view is added to the anchor only once; hide only sets GONE, so later shows just
            // make it visible again.
            if (getParent() == null) {
                anchor_.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.BOTTOM));
            }
            setVisibility(View.VISIBLE);
            isShowing_ = true;
        }
        setProgress();
        updatePausePlay();
        // Removing before posting keeps a single progress loop, however often show is called.
        handler_.removeCallbacks(progressTask_);
        handler_.post(progressTask_);
        // Each show restarts the hide timer; while paused none is scheduled, so the controller
        // stays up until hide is called.
        handler_.removeCallbacks(hideTask_);
        if (player_ != null && player_.isPlaying()) {
            handler_.postDelayed(hideTask_, DEFAULT_TIMEOUT);
        }
    }

    public boolean isShowing() {
        return isShowing_;
    }

    /** Hides the controller (the choose buttons stay reachable with the next show()). */
    public void hide() {
        // The guard makes repeated hides harmless and calls viewHide at most once per show.
        if (!isShowing_) return;
        handler_.removeCallbacks(progressTask_);
        handler_.removeCallbacks(hideTask_);
        setVisibility(View.GONE);
        isShowing_ = false;
        if (player_ != null) player_.viewHide();
    }

    /** Shows play or pause as the player stands now. */
    public void updatePausePlay() {
        // The icons are found only in initControllerView, so before setAnchorView this returns
        // without touching any view.
        if (ivPlay_ == null || player_ == null) return;
        boolean playing = player_.isPlaying();
        ivPlay_.setVisibility(playing ? View.GONE : View.VISIBLE);
        ivPause_.setVisibility(playing ? View.VISIBLE : View.GONE);
        // No progress loop runs while paused, so the position is refreshed here once.
        if (!playing) setProgress();
    }

    private void doPauseResume() {
        if (player_ == null) return;
        if (player_.isPlaying()) {
            // A player that cannot pause keeps playing; updatePausePlay then still shows its real
            // state.
            if (player_.canPause()) player_.pause();
        } else {
            player_.start();
        }
        updatePausePlay();
    }

    private int setProgress() {
        // Returns 0 when nothing is read; progressTask_ uses that 0 to wait a full 1,000 ms if it
        // reschedules.
        if (player_ == null || isDragging_ || seekBar_ == null) return 0;
        int position = player_.getCurrentPosition();
        int duration = player_.getDuration();
        // A duration of zero or less leaves the bar where it was and avoids dividing by zero; the
        // texts still update.
        if (duration > 0) {
            // Position 45,000 of 180,000 ms gives 1000 × 45000 / 180000 = 250.
            seekBar_.setProgress((int) (1000L * position / duration));
        }
        // A buffer of 0 to 100 percent times 10 matches the bar's 0 to 1000 scale.
        seekBar_.setSecondaryProgress(player_.getBufferPercentage() * 10);
        tvEnd_.setText(stringForTime(duration));
        tvCurrent_.setText(stringForTime(position));
        return position;
    }

    private static String stringForTime(int timeMs) {
        // Negative times clamp to 0. For example, 3,725,000 ms is 3,725 s, which is 1 h 2 min 5 s
        // and shows as 1:02:05; 65,000 ms shows as 01:05.
        int totalSeconds = Math.max(timeMs, 0) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds / 60) % 60;
        int seconds = totalSeconds % 60;
        // Locale.US keeps the digits ASCII whatever the device locale is.
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
