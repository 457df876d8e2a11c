package jp.co.elvirel.happymailapp.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * 通話の呼び出し音・切断音
 * Plays the ringback tone while an outgoing call rings and a short tone when a call ends, on
 * the voice-call stream. The app ships no sound files, so the tones come from ToneGenerator.
 * release() frees it; the next getInstance() makes a new one.
 */
public class SoundPoolManager {

    private static final int DISCONNECT_TONE_MS = 400;

    private static SoundPoolManager instance_;

    private ToneGenerator toneGenerator_;
    private boolean playing_ = false;

    private SoundPoolManager(Context context) {
        try {
            toneGenerator_ = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, ToneGenerator.MAX_VOLUME / 2);
        } catch (RuntimeException e) {
            // 音声出力が使えない端末では鳴らさない
            LogUtils.e("SoundPoolManager", "ToneGenerator unavailable: " + e);
        }
    }

    public static synchronized SoundPoolManager getInstance(Context context) {
        if (instance_ == null) {
            instance_ = new SoundPoolManager(context);
        }
        return instance_;
    }

    /** 呼び出し音を鳴らす (it keeps sounding until stopRinging) */
    public void playRinging() {
        if (toneGenerator_ != null && !playing_) {
            playing_ = toneGenerator_.startTone(ToneGenerator.TONE_SUP_RINGTONE);
        }
    }

    public void stopRinging() {
        if (toneGenerator_ != null && playing_) {
            toneGenerator_.stopTone();
        }
        playing_ = false;
    }

    /** 切断音を鳴らす */
    public void playDisconnect() {
        stopRinging();
        if (toneGenerator_ != null) {
            toneGenerator_.startTone(ToneGenerator.TONE_PROP_PROMPT, DISCONNECT_TONE_MS);
        }
    }

    public void release() {
        stopRinging();
        if (toneGenerator_ != null) {
            toneGenerator_.release();
            toneGenerator_ = null;
        }
        synchronized (SoundPoolManager.class) {
            if (instance_ == this) instance_ = null;
        }
    }
}
