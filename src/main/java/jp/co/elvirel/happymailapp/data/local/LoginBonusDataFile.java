/*
 * Stores one HTML string in the app-private file login_bonus.html and reads it back as a single
 * string. Each save replaces the whole file. Errors in either direction are printed and swallowed,
 * so load returns an empty string when the file is missing, or whatever it had read so far.
 */
package jp.co.elvirel.happymailapp.data.local;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public class LoginBonusDataFile {
    private final String FILE_NAME = "login_bonus.html";

    public void save(Context context, String html) {
        try {
            // ファイルなければ保存、あれば上書き
            try (FileOutputStream fileOutputStream = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE)) {
                fileOutputStream.write(html.getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String load(Context context) {
        StringBuffer sb = new StringBuffer();
        try {
            // ファイル読み込み
            try (FileInputStream stream = context.openFileInput(FILE_NAME);
                 BufferedReader br = new BufferedReader(new InputStreamReader(stream, "UTF-8"))) {
                String buf = null;
                // readLine drops line breaks, so a saved "a\nb" loads as "ab" and multi-line HTML
                // comes back as one line.
                while ((buf = br.readLine()) != null) {
                    sb.append(buf);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
