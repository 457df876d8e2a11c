/*
 * Plain holder of the default profile-search conditions, with one public String per condition and
 * no logic of its own, so any JSON handling comes from SuperBaseModel. A field that is never
 * assigned stays null. Several conditions appear both as a shared field and as _male/_female
 * variants, so one condition can be spread over several fields.
 */
package jp.co.elvirel.happymailapp.entity;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

/**
 * プロフィール検索条件の初期値(get_interest の default_setting)。
 * 項目キーは InterestEntity と同じ。toString() は平らなJSONになり、
 * GetInterestResponse がそれを InterestProfileInfo の行(item_type 3)に展開する。
 */
public class InterestDefaultSettingEntity extends SuperBaseModel {
    /**
     * Body sizes and brassiere size are _low/_high pairs, each bounding one range, and are kept as
     * strings like every other value here.
     */
    public String interest_body_size_h_low;
    public String interest_body_size_h_high;
    public String interest_body_size_w_low;
    public String interest_body_size_w_high;
    public String interest_body_size_b_low;
    public String interest_body_size_b_high;
    public String interest_brassiere_size_low;
    public String interest_brassiere_size_high;
    public String interest_marital_status;
    public String interest_childre;
    public String interest_carrier;
    public String interest_blood_type;
    public String interest_constellation;
    public String interest_comment;
    public String interest_occupation;
    /**
     * Occupation, like looks and match grade further down, has a shared field plus one field for
     * each sex.
     */
    public String interest_occupation_male;
    public String interest_occupation_female;
    public String interest_have_car;
    public String interest_smorking_status;
    public String interest_drinking_status;
    public String interest_interesting_age_condition;
    public String interest_interesting_style_condition;
    public String interest_age_low;
    public String interest_age_high;
    public String interest_residence;
    public String interest_sex;
    public String interest_looks;
    public String interest_looks_male;
    public String interest_looks_female;
    /**
     * Weight has three ranges: a shared one and one for each sex, each range being a _low/_high
     * pair.
     */
    public String interest_weight_low;
    public String interest_weight_high;
    public String interest_weight_low_male;
    public String interest_weight_high_male;
    public String interest_weight_low_female;
    public String interest_weight_high_female;
    /**
     * Income declares _high before _low, the reverse of the other pairs, but the two fields still
     * bound one range.
     */
    public String interest_income_high;
    public String interest_income_low;
    public String interest_height_low;
    public String interest_height_high;
    public String interest_type;
    public String interest_nickname;
    public String interest_interest;
    public String interest_match_grade;
    public String interest_match_grade_male;
    public String interest_match_grade_female;
    public String interest_meeting_purpose;
    public String interest_picture_status;
    public String interest_movie_status;
    public String interest_order;
    public String interest_comment_word;
    public String interest_recent_activity;
    public String interest_writing_billboard;
    public String interest_voice;
}
