/*
 * Groups fifteen public lists of ProfLayoutInfo, one each for the profile, my-profile,
 * nickname-search and search variants, split by male, female or unisex. The fields are
 * uninitialised, so each list stays null until it is assigned, and the class has no accessors or
 * parceling.
 */
package jp.co.elvirel.happymailapp.entity;

import java.util.List;

import jp.co.elvirel.happymailapp.model.ProfLayoutInfo;

public class ProfLayoutEntity {

    public List<ProfLayoutInfo> profile_male;
    public List<ProfLayoutInfo> profile_female;
    public List<ProfLayoutInfo> myprofile_male;
    public List<ProfLayoutInfo> myprofile_female;
    public List<ProfLayoutInfo> search_nickname;
    public List<ProfLayoutInfo> search_prof_male_default;
    public List<ProfLayoutInfo> search_prof_female_default;
    public List<ProfLayoutInfo> search_prof_unisex_default;
    public List<ProfLayoutInfo> search_prof_male_detail;
    public List<ProfLayoutInfo> search_prof_female_detail;
    public List<ProfLayoutInfo> search_prof_unisex_detail;
    public List<ProfLayoutInfo> search_bill_male_default;
    public List<ProfLayoutInfo> search_bill_female_default;
    public List<ProfLayoutInfo> search_bill_male_detail;
    public List<ProfLayoutInfo> search_bill_female_detail;
}
