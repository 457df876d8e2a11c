/*
 * Parsed reply with string flags, counts and messages, read only through getters. Several of these
 * getters replace null with a default, so callers need no null check.
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;

public class SendTypeResponse extends BaseModel {
    private String typed_flg;
    private String matching_flag;
    private String typed_msg;
    private String free_count;
    private String recommend_message;
    private String current_pickup_count;
    private String refresh_msg;
    private String available_point;
    private String happytime_end_popup;

    private String paid_notice_popup_flg;

    /**
     * typed_flg, matching_flag, typed_msg, free_count and paid_notice_popup_flg are returned raw
     * and may be null.
     */
    public String getTyped_flg() {
        return typed_flg;
    }

    public String getMatching_flag() {
        return matching_flag;
    }

    public String getTyped_msg() {
        return typed_msg;
    }

    public String getFree_count() {
        return free_count;
    }

    /**
     * A null value reads as "", as it does in the next three getters.
     */
    public String getRecommend_message() {
        if (recommend_message == null) {
            return "";
        }
        return recommend_message;
    }

    public String getCurrent_pickup_count() {
        if (current_pickup_count == null) {
            return "";
        }
        return current_pickup_count;
    }

    public String getRefresh_msg() {
        if (refresh_msg == null) {
            return "";
        }
        return refresh_msg;
    }

    public String getAvailable_point() {
        if (available_point == null) {
            return "";
        }
        return available_point;
    }

    /**
     * Unlike the getters above, a missing value reads as "0", not "", so parsing it as a number
     * still works.
     */
    public String getHappytime_end_popup() {
        if (happytime_end_popup == null) {
            return "0";
        }
        return happytime_end_popup;
    }

    /**
     * The only setter, so matching_flag is the one field that can be overwritten after parsing.
     */
    public void setMatching_flag(String matching_flag) {
        this.matching_flag = matching_flag;
    }

    public String getPaid_notice_popup_flg() {
        return paid_notice_popup_flg;
    }
}
