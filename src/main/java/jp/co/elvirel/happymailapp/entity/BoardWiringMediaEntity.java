/*
 * Serializable holder of the two attachment paths of a board post, each one read and written
 * through its own getter and setter.
 */
package jp.co.elvirel.happymailapp.entity;

import java.io.Serializable;

/**
 * 掲示板書き込みに添付するメディア(写真・ボイス)のファイルパス。
 * 未添付は "" (null ではない)。http で始まるパスはサーバーに既にあるメディア。
 */
public class BoardWiringMediaEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String photoPath = "";
    private String voicePath = "";

    public String getPhotoPath() {
        return photoPath;
    }

    /**
     * The value is stored as given, so passing null here breaks the empty-string default described
     * above.
     */
    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }
}
