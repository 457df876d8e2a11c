package jp.co.elvirel.happymailapp.entity;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

/**
 * NG reference image of the profile picture rules (prof_reference_ng_img), read by Gson.
 */
public class NgImageEntity extends SuperBaseModel {

    private String src;
    private String thumbnail;
    private String msg;

    public String getSrc() {
        return src;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getMsg() {
        return msg;
    }
}
