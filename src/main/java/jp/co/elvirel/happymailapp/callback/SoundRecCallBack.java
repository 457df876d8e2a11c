package jp.co.elvirel.happymailapp.callback;

/**
 * 録音ダイアログの結果のコールバック
 */
public interface SoundRecCallBack {
    /**
     * select: 1 = recorded and sent, 2 = closed without recording. recTime is the recorded time
     * as a string ("" when closed).
     */
    void onResultCallBack(int select, String recTime);
}
