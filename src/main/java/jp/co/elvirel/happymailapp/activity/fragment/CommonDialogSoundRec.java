/*
 * Records microphone audio while the record button is held and turns it into a mono 16-bit WAV
 * file, inside a dialog anchored to the bottom of the screen. Pressing the button creates a
 * RecordingTask. Its constructor opens an AudioRecord on the UI thread. Its background step
 * streams samples into a raw temp file, publishes progress after each buffer, and stops when the
 * button is released or 30 seconds pass. The raw bytes are then copied behind a 44-byte header
 * into the wav file. The task's result step then shows an error, cancel or too-short notice, or
 * reports code 1 with the recording time to the SoundRecCallBack. The dialog and the task share
 * recTime_, isCancel_ and the two file fields.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.SoundRecCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * CommonDialogSoundRec
 * 音声録音ダイアログ
 */
public class CommonDialogSoundRec extends DialogFragment {

    /** 録音最大時間 */
    private static final int RECORDING_MAX_TIME = 30;
    /** 録音最小時間(秒) */
    private static final int RECORDING_MIN_TIME = 5;
    /** シークバー最大値 (秒(**.00秒) * 10) */
    private static final int SEEK_MAX = RECORDING_MAX_TIME * 10;

    /** 録音時間文字列埋め草 */
    private static final String ZERO_TIME = "0:00";

    /** ダイアログ表示、結果コールバック  */
    private SoundRecCallBack dialogCallBack_ = null;
    /** ダイアログ */
    private Dialog dialog_;
    /** 最大時間 */
    private TextView tvTimeMax_;
    /** カウント時間 */
    private TextView tvTimeCount_;
    /** シークバー */
    private SeekBar seekBar_;
    /** メッセージ域 */
    private TextView tvNotice_;
    /** 録音ボタン */
    private ImageButton btnRec_;
    /** シンプルダイアログ */
    private CommonDialogYesNo simpleDialog_;
    /** 録音時間 */
    private long recTime_;
    /** スレッド開始時間 */
    private long setupTime_;

    // Recoding

    // Vars
    /** サンプリングレート  */
    private static final int SOUND_RATE = 11025;
    /** 保存先のパス  */
    private String savePath_;
    /** 一時ファイル  */
    private File tmpFile_ = null;
    /** waveファイル  */
    private File wavFile_ = null;
    /** 録音中 */
    private boolean isRecording_ = false;
    /** 録音できない */
    private boolean isNoSupport_ = true;
    /** 録音キャンセル */
    private boolean isCancel_ = false;
    /** ポインタがダイアログの外に移動 */
    private boolean isPointer_ = false;
    /** 録音データ(バッグ) */
    private short[] bufferRecord_;
    /** 録音バッグサイズ */
    private int recordBufSize_;
    /** レコード */
    private AudioRecord audioRecord_;
    /** 録音中タスク */
    private RecordingTask recordingTask;


    /**
     * Builds the dialog and wires its listeners. It also sets tmpFile_ and wavFile_ under the
     * app's files directory, which RecordingTask writes to, so this must run before the first
     * press.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // 変数初期化
        savePath_ = HpmContext.getInstance().getFilesDir().getPath();
        // Fixed names mean each recording overwrites the previous raw and wav files.
        tmpFile_ = new File(savePath_,"tempvoice.raw");
        wavFile_ = new File(savePath_,"tempvoice.wav");

        // ダイアログインスタンス生成
        dialog_ = new Dialog(getActivity(), R.style.CommonDialogFromBottom);
        int lcdWidth = HpmContext.getInstance().getResources().getDisplayMetrics().widthPixels;
        // The dialog takes 95% of the screen width, for example 1080 px gives 1026 px.
        int width = (int)(lcdWidth * 0.95);

        // ダイアログ画面設定
        dialog_.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // requestFeature is called on the window before setContentView, which Android requires for
        // window features.
        dialog_.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog_.setContentView(R.layout.common_sound_rec_dialog);
        WindowManager.LayoutParams params = dialog_.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width   = width;

        // ツールバー設定
        View viewBtnClose = dialog_.findViewById(R.id.common_sound_rec_btn_close);
        // The close button only reports result code 2 with an empty string and does not dismiss
        // the dialog itself; that is left to the callback's owner.
        viewBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialogCallBack_ != null) {
                    dialogCallBack_.onResultCallBack(2, "");
                }
            }
        });
        tvTimeMax_ = dialog_.findViewById(R.id.common_sound_rec_tv_time_max);
        tvTimeCount_ = dialog_.findViewById(R.id.common_sound_rec_tv_time_count);
        seekBar_ = dialog_.findViewById(R.id.common_sound_rec_seekbar);
        tvNotice_ = dialog_.findViewById(R.id.common_sound_rec_tv_notice);
        btnRec_ = dialog_.findViewById(R.id.common_sound_rec_btn_rec);

        // 初期状態
        seekBar_.setEnabled(false);
        tvTimeCount_.setText(ZERO_TIME);
        // Shows "/0:30". The literal "0:" prefix only reads correctly while the maximum stays
        // below one minute.
        tvTimeMax_.setText("/0:" + String.valueOf(RECORDING_MAX_TIME) );
        initSeekbar();

        // ボタン設定
        btnRec_.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A fresh task is made on every press because an AsyncTask can be executed
                    // only once.
                    recordingTask = new RecordingTask();
                    recordingTask.execute();

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (recordingTask != null) {
                        // Releasing only clears the task's flag; the recording loop notices it
                        // after its current read returns.
                        recordingTask.recordingStopTask();
                    }

                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // 移動は無視

                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (recordingTask != null) {
                        recordingTask.recordingStopTask();
                    }

                    // 録音キャンセル
                    isCancel_ = true;

                }
                // Returning false passes each event on to the button's own touch handling, so its
                // pressed state still works.
                return false;
            }
        });

        // Back ボタンクリック選択イベント
        dialog_.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The key listener fires for both key-down and key-up, so one Back press can
                // report code 2 twice. Returning true keeps the default cancel from dismissing the
                // dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if(dialogCallBack_ != null)
                            dialogCallBack_.onResultCallBack(2, "");
                    return true;
                }
                return false;
            }
        });

        return dialog_;
    }

    /**
     * Handles only the fragment-level audioRecord_ and isRecording_ fields; a RecordingTask keeps
     * and releases its own recorder.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (isRecording_) {
            if (audioRecord_ != null) {
                audioRecord_.stop();
            }
        }
        if (audioRecord_ != null) {
            audioRecord_.release();
            audioRecord_ = null;
        }
        super.onDismiss(dialog);
    }

    /**
     * createHeader
     * waveのヘッダを生成する
     * @param sampleRate 指定するサンプリングレート
     * @param length 前処理実施済のファイルサイズ
     **/
    private byte[] createHeader(int sampleRate, int length) {
        // RIFFチャンクサイズ (データサイズ + 36)
        byte[] riffSize = intToBytes(length + 36);
        // fmtチャンクのバイト数
        byte[] chunkSize = intToBytes(16);
        // サンプリング周波数
        byte[] rate = intToBytes(sampleRate);
        // バイト／秒
        byte[] byteRate = intToBytes(sampleRate * 2);
        // データサイズ
        byte[] dataSize = intToBytes(length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            out.write(new byte[]{'R', 'I', 'F', 'F'});
            out.write(riffSize);
            out.write(new byte[]{'W', 'A', 'V', 'E'});
            out.write(new byte[]{'f', 'm', 't', ' '});
            out.write(chunkSize);
            // Two 16-bit fields: format tag 1 (PCM) and 1 channel.
            out.write(new byte[]{1, 0, 1, 0});      // PCM, mono
            out.write(rate);
            out.write(byteRate);
            // Block align of 2 bytes per frame, then 16 bits per sample, each as a 16-bit field.
            out.write(new byte[]{2, 0, 16, 0});     // block align 2, 16 bits
            out.write(new byte[]{'d', 'a', 't', 'a'});
            out.write(dataSize);
        } catch (IOException e) {
            return out.toByteArray();
        }
        return out.toByteArray();
    }

    /**
     * setDialogCallBack
     * ダイアログ表示、結果コールバックを設定する
     * @param callBack コールバック定義化
     */
    public void setDialogCallBack(SoundRecCallBack callBack) {
        // A null callback is allowed; every call site checks for null before use.
        dialogCallBack_ = callBack;
    }

    /**
     * showSimpleDialog
     * ダイアログを表示する
     * @param title 　タイトル
     * @param msg メッセージ
     */
    public void showSimpleDialog(final String title ,final String msg, final CommonDialogCallBack callBack) {

        // Posting to the main looper lets this be called from any thread. The child fragment
        // manager ties the notice to this dialog.
        final FragmentManager fm = getChildFragmentManager();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only one notice is shown at a time; a request made while one is open is dropped.
                if(simpleDialog_ != null)
                    return;

                // ダイアログ表示
                Bundle bundle = new Bundle();
                bundle.putString("title_string",title );
                bundle.putString("message_string",msg);
                final CommonDialogCallBack resultCallBack = new CommonDialogCallBack() {
                    @Override
                    public void onResultCallBack(final int data) {
                        // Guards against the choice being delivered twice after the notice has
                        // already been cleared.
                        if(simpleDialog_ == null)
                            return;
                        try{
                            simpleDialog_.dismissAllowingStateLoss();
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                        simpleDialog_ = null;
                        if(callBack != null){
                            Handler handler = new Handler(Looper.getMainLooper());
                            // The caller's callback is posted so it runs after the notice's
                            // dismissal, which is why initSeekbar from a task result sees a
                            // settled UI.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onResultCallBack(data);
                                }
                            });
                        }
                    }
                };
                simpleDialog_ = new CommonDialogYesNo();
                simpleDialog_.setArguments(bundle);
                // Not cancelable, so the notice closes only through its OK button and the result
                // callback always runs.
                simpleDialog_.setCancelable(false);
                simpleDialog_.setSelectCallBack(resultCallBack);
                simpleDialog_.setOkOnly(true);
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(simpleDialog_,"");
                // Allowing state loss avoids an IllegalStateException when the notice is shown
                // after the host has saved its state.
                transaction.commitAllowingStateLoss();
            }
        });
    }
    /**
     * Same as the three-argument form, with no follow-up action after OK.
     */
    public void showSimpleDialog(final String title ,final String message){
        showSimpleDialog(title,message,null);
    }

    /**
     * getCurrentPosition
     * 録音時間を算出
     * @return retCurrentPos 録音時間
     */
    private long getCurrentPosition() {
        long retCurrentPos;
        // Milliseconds elapsed since setupTime_.
        retCurrentPos = System.currentTimeMillis() - setupTime_;
        return retCurrentPos;
    }

    /**
     * The cast keeps the low 8 bits of each shift, low byte first. For example, 220536
     * (0x00035D78) becomes 78 5D 03 00.
     */
    public static byte[] intToBytes(int value) {
        // WAV header fields are little-endian.
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    /**
     * 録音初期化
     */
    private void initSeekbar() {
        seekBar_.setProgress(0);
        // The maximum of 300 is tenths of a second, matching the counter that onProgressUpdate
        // computes as milliseconds / 100.
        seekBar_.setMax(SEEK_MAX);

        tvNotice_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_black));
        tvNotice_.setText(R.string.notice_sound_rec_normal);
        tvTimeCount_.setText(ZERO_TIME);
        setupTime_ = 0L;
        // Clearing isCancel_ here is what stops an earlier cancellation from affecting the next
        // recording.
        isCancel_ = false;
        isPointer_ = false;
    }

    /**
     * 録音変数初期化
     */
    private void initRecorder() {
        // Sets up the fragment-level recorder and moves both file paths to the external cache
        // directory. isNoSupport_ starts true and is cleared only when the recorder initialises.
        recordBufSize_ = AudioRecord.getMinBufferSize(SOUND_RATE,
                   AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

        savePath_ = HpmContext.getInstance().getExternalCacheDir().getPath();
        tmpFile_ = new File(savePath_, "tempvoice.raw");
        wavFile_ = new File(savePath_, "tempvoice.wav");
        if (recordBufSize_ != AudioRecord.ERROR_BAD_VALUE) {
            audioRecord_ = new AudioRecord(MediaRecorder.AudioSource.MIC, SOUND_RATE,
                                           AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                                           recordBufSize_);
            int recordState = audioRecord_.getState();
            if (recordState == AudioRecord.STATE_INITIALIZED) {
                // getMinBufferSize returns a byte count; a short array of that length holds twice
                // that many bytes.
                bufferRecord_ = new short[recordBufSize_];
                isRecording_ = true;
                isNoSupport_ = false;
            }
        }

        // 利用できない端末の場合
        if (isNoSupport_) {
            showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.string_error),
                             HpmContext.getInstance().getResources().getString(R.string.confirm_msg_this_terminal_cant_rec));
        }
    }

    /**
     * Handles one press-and-hold. It keeps its own recorder, buffer and flags, separate from the
     * same-named fragment fields.
     */
    public class RecordingTask extends AsyncTask<Void, Integer, Boolean> {

        /** サンプリングレート  */
        private static final int SOUND_RATE = 11025;
        /** 録音時間(秒) */
        private int elapsedTime;
        /** 録音スレッド開始時間 */
        private long startTime;
        /** 録音中  */
        private boolean isRecording = false;
        /** 録音出来メモリ不足、異常 */
        private boolean isNoSupport = true;
        /** プログレスカウンタ */
        private int progressCount = 0;
        /** 録音時間表示 */
        private String recordTimeFormat = "";
        /** 録音バッグサイズ */
        private int recordBufSize;
        /** 録音データ(バッグ) */
        private short[] bufferRecord;
        /** レコード */
        private AudioRecord audioRecord;


        /**
         * コンストラクタ
         */
        public RecordingTask() {
            // Runs on the UI thread, since it is created in the touch listener, so it may touch
            // seekBar_.
            super();

            // 録音変数初期化
            recordTimeFormat = String.format(HpmContext.getInstance().getResources().getString(R.string.record_time_format),
                    0, 0);
            progressCount = 0;
            seekBar_.setEnabled(true);
            seekBar_.setProgress(0);

            try {
                recordBufSize = AudioRecord.getMinBufferSize(SOUND_RATE,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                if (recordBufSize == AudioRecord.ERROR_BAD_VALUE) {
                    // Returning early leaves isNoSupport true, so doInBackground returns false at
                    // once and onPostExecute shows the error notice.
                    return;
                }
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SOUND_RATE,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                        recordBufSize);
                int state = audioRecord.getState();
                if (state != AudioRecord.STATE_INITIALIZED) {
                    // The recorder created above stays assigned and is released later in
                    // onPostExecute.
                    return;
                }
                bufferRecord = new short[recordBufSize];
                isRecording = true;
                isNoSupport = false;
            } catch (Exception e) {
                // Any failure here also leaves isNoSupport true.
                e.printStackTrace();
            }
        }

        /**
         * 録音終了
         */
        public void recordingStopTask() {
            // The recording loop checks this flag only between reads.
            isRecording = false;
        }

        /**
         * 録音エラー終了
         */
        public void recordingErrStopTask() {
            // Same effect as recordingStopTask.
            isRecording = false;
        }

        /**
         * Runs on a background thread and returns true only when the wav file has been fully
         * written.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            byte[] data;
            FileInputStream in = null;
            FileOutputStream out = null;
            try {
                if (isNoSupport) { return false; }

                // Samples go through a buffered stream so each two-byte sample write does not
                // reach the file directly.
                FileOutputStream fos = new FileOutputStream(tmpFile_);
                BufferedOutputStream bos = new BufferedOutputStream(fos);
                DataOutputStream dos = new DataOutputStream(bos);
                try {
                    audioRecord.startRecording();
                } catch (Exception e) {
                    // Marks the device unsupported so onPostExecute shows the error notice.
                    isNoSupport = true;
                    isRecording = false;
                    fos.close();
                    e.printStackTrace();
                    return false;
                }

                // startTime is read by this loop and by onProgressUpdate to time the recording.
                startTime = System.currentTimeMillis();

                // 録音中、無限ループ
                while (isRecording) {
                    // read returns the number of shorts read or a negative error code; a negative
                    // count skips the copy loop.
                    int bufferReadResult = audioRecord.read(bufferRecord, 0, recordBufSize);
                    for (int i = 0; i < bufferReadResult; i++) {
                        // Low byte first, then high byte, giving the little-endian order WAV
                        // needs. For example, sample -2 (0xFFFE) is written as FE FF.
                        dos.writeByte(bufferRecord[i] & 0xFF);
                        dos.writeByte(bufferRecord[i] >> 8 & 0xFF);
                    }

                    // 定期、ビューへリクエスト
                    publishProgress(++progressCount);

                    // 録音時間
                    recTime_ = System.currentTimeMillis() - startTime;
                    // 最大の録音時間判定
                    if (RECORDING_MAX_TIME <= (int) recTime_ / 1000) {
                        isRecording = false;
                    }
                }
                audioRecord.stop();
                audioRecord.release();
                // Setting the field to null makes onPostExecute skip a second release.
                audioRecord = null;
                // バッファ内の録音データを書き出してから閉じる
                dos.close();

                // 録音ファイルをwaveフォーマットに変換
                in = new FileInputStream(tmpFile_);
                out = new FileOutputStream(wavFile_);

                // wavヘッダ設定
                out.write(createHeader(SOUND_RATE, (int) tmpFile_.length()));

                // 録音データ保存
                data = new byte[(int) tmpFile_.length()];
                int bytesRead = 0;
                int totalBytesRead = 0;
                // Loops because read may return fewer bytes than asked; it stops when the array is
                // full or read returns -1 at end of file.
                while (totalBytesRead < data.length &&
                        (bytesRead = in.read(data, totalBytesRead,
                                data.length - totalBytesRead)) >= 0) {
                    totalBytesRead += bytesRead;
                }
                out.write(data);
            }
            catch (IOException e) {
                e.printStackTrace();
                return false;

            } catch (IllegalStateException e) {
                e.printStackTrace();
                return false;

            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A return inside finally replaces any earlier result with false.
                    return false;
                }
            }
            //録音出来
            return true;
        }

        /**
         * Runs on the UI thread. For example, 12345 ms gives a counter of 123 for the seek bar and
         * 12 elapsed seconds, shown as 0 min 12 s. elapsedTime keeps the value from the last
         * update, which onPostExecute checks.
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {
            int recTime = (int)(System.currentTimeMillis() - startTime);
            int counter = recTime / 100;

            elapsedTime = recTime / 1000;
            // 録音時間後は長さを計算
            int min = elapsedTime / 60;
            int sec = elapsedTime % 60;
            recordTimeFormat = String.format(HpmContext.getInstance().getResources().getString(R.string.record_time_format),
                                             min, sec);
            tvNotice_.setText(HpmContext.getInstance().getResources().getString(R.string.string_recoding));
            tvNotice_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_red));
            tvTimeCount_.setText(recordTimeFormat);

            seekBar_.setProgress(counter);
        }

        /**
         * Outcomes are checked in order: unsupported, cancelled, too short, then sending.
         */
        @Override
        protected void onPostExecute(Boolean isThisFile) {
            // Releases a recorder left behind when the constructor stopped after creating it.
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }

            // 利用できない端末の場合
            if (isNoSupport) {
                showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.string_error),
                                 HpmContext.getInstance().getResources().getString(R.string.confirm_msg_this_terminal_cant_rec));
                return;
            }
            if(isCancel_) {
                // スリップ中
                showSimpleDialog("",
                        HpmContext.getInstance().getResources().getString(R.string.confirm_msg_message_is_sleep),
                        new CommonDialogCallBack() {
                            @Override
                            public void onResultCallBack(int data) {
                                // Resets the UI only after the user presses OK, readying the next
                                // press.
                                initSeekbar();
                            }
                        }
                );
            }
            else if (elapsedTime < RECORDING_MIN_TIME) {
                // 録音時間は５秒未満、エラー
                showSimpleDialog("",
                        HpmContext.getInstance().getResources().getString(R.string.confirm_msg_message_is_shortest),
                        new CommonDialogCallBack() {
                            @Override
                            public void onResultCallBack(int data) {
                                initSeekbar();
                            }
                        }
                );
            }
            else {
                // 録音時間５秒以上
                tvNotice_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_black));
                tvNotice_.setText(HpmContext.getInstance().getResources().getString(R.string.string_sending));

                if (isThisFile) {
                    // 音声作成完了
                    if(dialogCallBack_ != null) {
                        // Reports code 1 with the length in milliseconds as text, for example
                        // "12345".
                        dialogCallBack_.onResultCallBack(1, String.valueOf(recTime_));
                    }
                }
                else {
                    LogUtils.e("Mylog", "★★★★★★★★★★★★★★"
                            + getClass().getSimpleName()
                            +""
                    );
                }
            }
            // Runs for every outcome except unsupported, which returns earlier.
            seekBar_.setEnabled(false);
        }
    }
}
