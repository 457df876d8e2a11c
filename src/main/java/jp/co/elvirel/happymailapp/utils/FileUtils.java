package jp.co.elvirel.happymailapp.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.net.URLConnection;
import java.util.Locale;

/**
 * ファイル操作
 */
public class FileUtils {

    /**
     * ファイル名に拡張子が無い
     */
    public static class FilenameExtensionNotFoundException extends Exception {
        public FilenameExtensionNotFoundException(String path) {
            super("filename extension not found: " + path);
        }
    }

    /**
     * アプリが画像などを書き出すディレクトリ (外部ストレージのアプリ領域、使えなければ内部領域)。作れなければ null
     */
    public static File getAppWritingDirectory(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    /**
     * SharedPreferences のファイルがあるディレクトリ
     */
    public static File getAppPrefPath(Context context) {
        return new File(context.getApplicationInfo().dataDir, "shared_prefs");
    }

    /**
     * ディレクトリ内の、名前が prefix で始まるファイルを削除する
     */
    public static void deleteFilesFromDirectory(String dirPath, String prefix) {
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().startsWith(prefix)) {
                file.delete();
            }
        }
    }

    /**
     * ギャラリーなどから返された Intent のファイルパス (取得できない時は null)
     */
    public static String getMediaPath(Context context, Intent data) {
        if (data == null) {
            return null;
        }
        return FilePathUtils.getPathFromUri(context, data.getData());
    }

    /**
     * 撮影用に渡した Uri のファイル
     */
    public static File getFileFromUri(Context context, Uri uri) {
        if (uri == null) {
            return new File("");
        }
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return new File(uri.getPath());
        }
        String path = FilePathUtils.getPathFromUri(context, uri);
        if (path != null) {
            return new File(path);
        }
        File dir = getAppWritingDirectory(context);
        return new File(dir, uri.getLastPathSegment());
    }

    /**
     * パスの最後の "/" より後ろ
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * ファイル名の拡張子から MIME タイプ (分からない時は null)
     */
    public static String getMimeType(String fileName) {
        if (fileName == null) {
            return null;
        }
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        String ext = fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (type == null) {
            type = URLConnection.guessContentTypeFromName(fileName.toLowerCase(Locale.ROOT));
        }
        return type;
    }

    /**
     * パスの MIME タイプ。拡張子が無ければ例外、拡張子から分からなければ application/octet-stream
     */
    public static String getFileMimeType(Context context, String path) throws FilenameExtensionNotFoundException {
        String name = getFileName(path);
        if (name == null || name.lastIndexOf('.') <= 0 || name.endsWith(".")) {
            throw new FilenameExtensionNotFoundException(path);
        }
        String type = getMimeType(name);
        return type != null ? type : "application/octet-stream";
    }
}
