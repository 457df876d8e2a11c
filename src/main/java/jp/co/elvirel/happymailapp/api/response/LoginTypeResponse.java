/*
 * Holds the detail block of a login reply: a member sequence id, a top image, both members'
 * thumbnails and sexes, and message and button texts. The fields are package-private and exposed
 * through plain getters and setters. LoginResponse passes one of these to HpmContext as dialog
 * data when the login type is "1".
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;

/**
 * No field has an initializer, so each getter returns null until its field is filled or set.
 */
public class LoginTypeResponse extends BaseModel {
    /**
     * Package-private, so code outside this package reaches these fields only through the
     * accessors below.
     */
    String member_seq_id;
    String top_img;
    String my_member_thumbnail;
    String to_member_thumbnail;
    String type_msg;
    String profile_btn;
    String other_msg;
    String type_btn;
    String my_member_sex;
    String to_member_sex;

    public String getMember_seq_id() {
        return member_seq_id;
    }

    public void setMember_seq_id(String member_seq_id) {
        this.member_seq_id = member_seq_id;
    }

    public String getTop_img() {
        return top_img;
    }

    public void setTop_img(String top_img) {
        this.top_img = top_img;
    }

    public String getMy_member_thumbnail() {
        return my_member_thumbnail;
    }

    public void setMy_member_thumbnail(String my_member_thumbnail) {
        this.my_member_thumbnail = my_member_thumbnail;
    }

    public String getTo_member_thumbnail() {
        return to_member_thumbnail;
    }

    public void setTo_member_thumbnail(String to_member_thumbnail) {
        this.to_member_thumbnail = to_member_thumbnail;
    }

    public String getType_msg() {
        return type_msg;
    }

    public void setType_msg(String type_msg) {
        this.type_msg = type_msg;
    }

    public String getProfile_btn() {
        return profile_btn;
    }

    public void setProfile_btn(String profile_btn) {
        this.profile_btn = profile_btn;
    }

    public String getOther_msg() {
        return other_msg;
    }

    public void setOther_msg(String other_msg) {
        this.other_msg = other_msg;
    }

    public String getType_btn() {
        return type_btn;
    }

    public void setType_btn(String type_btn) {
        this.type_btn = type_btn;
    }

    public String getMy_member_sex() {
        return my_member_sex;
    }

    public void setMy_member_sex(String my_member_sex) {
        this.my_member_sex = my_member_sex;
    }

    public String getTo_member_sex() {
        return to_member_sex;
    }

    public void setTo_member_sex(String to_member_sex) {
        this.to_member_sex = to_member_sex;
    }
}
