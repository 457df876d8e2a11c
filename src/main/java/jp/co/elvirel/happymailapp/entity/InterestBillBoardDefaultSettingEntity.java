/*
 * Plain holder of the default board-search conditions, with one public String per condition and no
 * logic of its own, so any JSON handling comes from SuperBaseModel. Every value is a string,
 * whether it is a number bound, a code or free text. A field that is never assigned stays null.
 */
package jp.co.elvirel.happymailapp.entity;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

/**
 * 掲示板検索条件の初期値(get_interest_billboard の default_setting)。
 * 項目キーは InterestBillBoardEntity と同じ。toString() は平らなJSONになり、
 * GetInterestBillboardResponse がそれを InterestBillBoardInfo の行(item_type 2)に展開する。
 */
public class InterestBillBoardDefaultSettingEntity extends SuperBaseModel {
    public String search_billboard_sex;
    public String search_billboard_janl;
    public String search_billboard_chance;
    public String search_billboard_area;
    public String search_billboard_city;
    public String search_billboard_profile_area;
    public String search_billboard_profile_city;
    /**
     * From here down to the brassiere size, the fields come in _low/_high pairs, each pair
     * bounding one range. Both ends are strings, so comparing them as numbers is left to whoever
     * reads them.
     */
    public String search_billboard_age_low;
    public String search_billboard_age_high;
    public String search_billboard_height_low;
    public String search_billboard_height_high;
    public String search_billboard_weight_low;
    public String search_billboard_weight_high;
    public String search_billboard_body_size_b_low;
    public String search_billboard_body_size_b_high;
    public String search_billboard_body_size_w_low;
    public String search_billboard_body_size_w_high;
    public String search_billboard_body_size_h_low;
    public String search_billboard_body_size_h_high;
    public String search_billboard_brassiere_size_low;
    public String search_billboard_brassiere_size_high;
    /**
     * Looks, occupation and match grade each have a _male and a _female field, one condition per
     * sex, instead of a single shared field.
     */
    public String search_billboard_looks_male;
    public String search_billboard_looks_female;
    public String search_billboard_occupation_male;
    public String search_billboard_occupation_female;
    public String search_billboard_match_grade_male;
    public String search_billboard_match_grade_female;
    public String search_billboard_marital_status;
    public String search_billboard_smorking_status;
    public String search_billboard_drinking_status;
    public String search_billboard_blood_type;
    /**
     * The remaining fields are single conditions, neither ranges nor per-sex pairs.
     */
    public String search_billboard_picture_status;
    public String search_billboard_movie_status;
    public String search_billboard_voice;
    public String search_billboard_interest;
    public String search_billboard_meeting_purpose;
    public String search_billboard_keyword;
    public String search_billboard_keyword_word;
    public String search_billboard_scene;
}
