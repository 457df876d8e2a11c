/*
 * Groups three public lists of InterestProfileInfo: matches by interest, matches by nickname and
 * the rest; each list stays null until assigned.
 */
package jp.co.elvirel.happymailapp.entity;

import java.util.List;

import jp.co.elvirel.happymailapp.model.InterestProfileInfo;

public class SearchProfileEntity {

    /**
     * 興味のある人のデータ
     */
    public List<InterestProfileInfo> interest_profile;
    /**
     * ニックネーム
     */
    public List<InterestProfileInfo> interest_nickname;
    /**
     * その他のデータ
     */
    public List<InterestProfileInfo> default_setting;
}
