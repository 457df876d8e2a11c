/*
 * Pairs a file with a MIME type, either given or looked up from the file path. It turns the pair
 * into a multipart form part under a key, and its static helper wraps text as a text/plain body.
 * Missing inputs give a null result rather than an exception.
 */
package jp.co.elvirel.happymailapp.api;

import android.content.Context;

import java.io.File;

import jp.co.elvirel.happymailapp.utils.FileUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * HappyMail file request.
 */

public class RequestFile {
    private String mimeType;
    private File file;

    public RequestFile(String mimeType, File file) {
        this.mimeType = mimeType;
        this.file = file;
    }

    /**
     * The type comes from the file's path, and a path whose extension cannot be resolved raises
     * the declared exception.
     */
    public RequestFile(Context context, File file) throws FileUtils.FilenameExtensionNotFoundException {
        this.mimeType = FileUtils.getFileMimeType(context, file.getPath());
        this.file = file;
    }

    public String mimeType() {
        return mimeType;
    }

    public File file() {
        return file;
    }

    public String fileName() {
        return file.getName();
    }

    public long length() {
        return file.length();
    }

    private RequestBody getRequestBody() {
        // Returns null when either the type or the file is null, which getFileMultipartBody passes
        // on as a null part.
        if (this.mimeType == null || this.file == null) {
            return null;
        }
        return RequestBody.create(MediaType.parse(this.mimeType), this.file);
    }

    /**
     * get file to multipart
     *
     * @param key The request key
     * @return MultipartBody.Part or null
     */
    public MultipartBody.Part getFileMultipartBody(String key) {
        // A null or empty key gives null before any body is built.
        if (key == null || key.isEmpty()) {
            return null;
        }
        RequestBody body = getRequestBody();
        if (body == null) {
            return null;
        }
        // The part's filename is the file's own name from getName, and its content is the file
        // body.
        return MultipartBody.Part.createFormData(key, this.fileName(), body);
    }

    /**
     * Null text gives null rather than an empty body.
     */
    public static RequestBody makeRequestBody(String text) {
        if (text == null) {
            return null;
        }
        return RequestBody.create(MediaType.parse("text/plain"), text);
    }
}
