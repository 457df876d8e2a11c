/*
 * Persists one UnSentData object to the app-private file unsent.dat with Java serialization and
 * reads it back. Both directions ignore every exception, so a failed save gives no sign and a
 * failed load returns null.
 */
package jp.co.elvirel.happymailapp.data.local;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 送信失敗データファイルスクラスです。
 */

public class UnSentDataFile {


    /**
     * 送信失敗データシリアライズファイル
     */
    private final String FILE_NAME = "unsent.dat";

    /**
     * コンストラクタ
     */
    public UnSentDataFile() {
    }

    /**
     * 送信失敗データファイルセーブ処理を行います。
     *
     * @param context コンテキスト
     * @param data    送信失敗データインスタンス
     */
    public void save(Context context, UnSentData data) {
        try {
            // ファイル保存
            try (FileOutputStream fos = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
                 ObjectOutputStream oos = new ObjectOutputStream(fos)) {
                // Each save overwrites the file, so it holds only the latest object.
                oos.writeObject(data);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 送信失敗データファイルロード処置を行います。
     *
     * @param context コンテキスト
     */
    public UnSentData load(Context context) {
        UnSentData data = null;
        try {
            // ファイル読み込み
            try (FileInputStream fis = context.openFileInput(FILE_NAME);
                 ObjectInputStream ois = new ObjectInputStream(fis)) {
                // serialVersionUID is fixed at 1L, so incompatible changes to UnSentData's fields
                // make readObject throw. A file holding another type fails the cast. In both cases
                // load returns null.
                data = (UnSentData) ois.readObject();
            }

        } catch (Exception e) {
        }
        return (data);
    }
}
