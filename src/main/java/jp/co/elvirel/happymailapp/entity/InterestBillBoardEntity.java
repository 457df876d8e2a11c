/*
 * Stores fifty-five string search conditions, moves them across Android Parcels, and fills them
 * from key/value pairs. setInterestBillBoardDataByKey is the main way values are written. It
 * matches the key exactly and copies the value into the field of the same name. For keys ending in
 * _scope it splits a "low/high" string into a pair of fields. The parcel constructor and
 * writeToParcel must handle the fields in the same order, because Parcel values carry no names,
 * and CREATOR rebuilds an instance from that stream. Only two getters exist, so most values leave
 * the object only through the parcel.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * 掲示板興味設定
 *
 */
public class InterestBillBoardEntity extends SuperBaseModel implements Parcelable {

    /**
     * Every field is a nullable String with no initializer, so a condition that is never assigned
     * stays null. The scope branches store an empty string, not null, for a missing upper bound.
     * Ages, heights and sizes stay as text and are never parsed here, so "20" and "020" are kept
     * exactly as given.
     */
    private String search_billboard_age_high;
    private String search_billboard_age_low;
    private String search_billboard_area;
    private String search_billboard_blood_type;
    private String search_billboard_body_size_b_high;
    private String search_billboard_body_size_b_low;
    private String search_billboard_body_size_h_high;
    private String search_billboard_body_size_h_low;
    private String search_billboard_body_size_w_high;
    private String search_billboard_body_size_w_low;
    private String search_billboard_brassiere_size_high;
    private String search_billboard_brassiere_size_low;
    private String search_billboard_carrier;
    private String search_billboard_chance;
    private String search_billboard_childre;
    private String search_billboard_city;
    private String search_billboard_comment;
    private String search_billboard_constellation;
    private String search_billboard_drinking_status;
    private String search_billboard_have_car;
    private String search_billboard_height_high;
    private String search_billboard_height_low;
    private String search_billboard_income;
    private String search_billboard_interest;
    /**
     * Has no setter; only the parcel constructor and the meeting_purpose branch of
     * setInterestBillBoardDataByKey assign it.
     */
    private String search_billboard_meeting_purpose;
    private String search_billboard_interesting_age_condition;
    private String search_billboard_interesting_style_condition;
    private String search_billboard_janl;
    private String search_billboard_keyword;
    private String search_billboard_keyword_word;
    private String search_billboard_looks;
    private String search_billboard_looks_male;
    private String search_billboard_looks_female;
    private String search_billboard_marital_status;
    private String search_billboard_match_grade;
    private String search_billboard_match_grade_male;
    private String search_billboard_match_grade_female;
    private String search_billboard_max_mail;
    private String search_billboard_movie_status;
    private String search_billboard_occupation;
    private String search_billboard_occupation_male;
    private String search_billboard_occupation_female;
    private String search_billboard_picture_status;
    private String search_billboard_profile_area;
    private String search_billboard_profile_city;
    private String search_billboard_sex;
    private String search_billboard_smorking_status;
    private String search_billboard_voice;
    private String search_billboard_weight_high;
    private String search_billboard_weight_low;
    /**
     * When set by key, the four gendered weight bounds are always written together with the
     * unsuffixed pair, so all three lows hold one value and all three highs hold one value.
     * Calling their setters directly changes one field alone.
     */
    private String search_billboard_weight_high_male;
    private String search_billboard_weight_high_female;
    private String search_billboard_weight_low_male;
    private String search_billboard_weight_low_female;
    /**
     * Like meeting_purpose, it has no setter; only the scene key branch and the parcel constructor
     * assign it.
     */
    private String search_billboard_scene;

    /**
     * Rebuilds an instance by reading the strings back in exactly the order writeToParcel wrote
     * them. Parcel data is positional, so a read added, removed or moved without the matching
     * write shifts every later field. For example, one extra read before age_low would put the
     * stored age_low into the new field and the stored area into age_low. The constructor is
     * private, and here it is called only from CREATOR.
     */
    private InterestBillBoardEntity(Parcel in) {
        // Parcel.readString returns null where writeString wrote null, so unset conditions are
        // still null after the round trip.
        this.search_billboard_age_high = in.readString();
        this.search_billboard_age_low = in.readString();
        this.search_billboard_area = in.readString();
        this.search_billboard_blood_type = in.readString();
        this.search_billboard_body_size_b_high = in.readString();
        this.search_billboard_body_size_b_low = in.readString();
        this.search_billboard_body_size_h_high = in.readString();
        this.search_billboard_body_size_h_low = in.readString();
        this.search_billboard_body_size_w_high = in.readString();
        this.search_billboard_body_size_w_low = in.readString();
        this.search_billboard_brassiere_size_high = in.readString();
        this.search_billboard_brassiere_size_low = in.readString();
        this.search_billboard_carrier = in.readString();
        this.search_billboard_chance = in.readString();
        this.search_billboard_childre = in.readString();
        this.search_billboard_city = in.readString();
        this.search_billboard_comment = in.readString();
        this.search_billboard_constellation = in.readString();
        this.search_billboard_drinking_status = in.readString();
        this.search_billboard_have_car = in.readString();
        this.search_billboard_height_high = in.readString();
        this.search_billboard_height_low = in.readString();
        this.search_billboard_income = in.readString();
        this.search_billboard_interest = in.readString();
        this.search_billboard_meeting_purpose = in.readString();
        this.search_billboard_interesting_age_condition = in.readString();
        this.search_billboard_interesting_style_condition = in.readString();
        this.search_billboard_janl = in.readString();
        this.search_billboard_keyword = in.readString();
        this.search_billboard_keyword_word = in.readString();
        this.search_billboard_looks = in.readString();
        this.search_billboard_looks_male = in.readString();
        this.search_billboard_looks_female = in.readString();
        this.search_billboard_marital_status = in.readString();
        this.search_billboard_match_grade = in.readString();
        this.search_billboard_match_grade_male = in.readString();
        this.search_billboard_match_grade_female = in.readString();
        this.search_billboard_max_mail = in.readString();
        this.search_billboard_movie_status = in.readString();
        this.search_billboard_occupation = in.readString();
        this.search_billboard_occupation_male = in.readString();
        this.search_billboard_occupation_female = in.readString();
        this.search_billboard_picture_status = in.readString();
        this.search_billboard_profile_area = in.readString();
        this.search_billboard_profile_city = in.readString();
        this.search_billboard_sex = in.readString();
        this.search_billboard_smorking_status = in.readString();
        this.search_billboard_voice = in.readString();
        this.search_billboard_weight_high = in.readString();
        this.search_billboard_weight_low = in.readString();
        this.search_billboard_weight_high_male = in.readString();
        this.search_billboard_weight_high_female = in.readString();
        this.search_billboard_weight_low_male = in.readString();
        this.search_billboard_weight_low_female = in.readString();
        // This last read matches the last write; a new field must be added at the same position in
        // both methods.
        this.search_billboard_scene = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors, which fits because every value
        // written is a String.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes every field in declaration order, the same order the constructor reads them; the
        // flags argument is ignored.
        dest.writeString(this.search_billboard_age_high);
        dest.writeString(this.search_billboard_age_low);
        dest.writeString(this.search_billboard_area);
        dest.writeString(this.search_billboard_blood_type);
        dest.writeString(this.search_billboard_body_size_b_high);
        dest.writeString(this.search_billboard_body_size_b_low);
        dest.writeString(this.search_billboard_body_size_h_high);
        dest.writeString(this.search_billboard_body_size_h_low);
        dest.writeString(this.search_billboard_body_size_w_high);
        dest.writeString(this.search_billboard_body_size_w_low);
        dest.writeString(this.search_billboard_brassiere_size_high);
        dest.writeString(this.search_billboard_brassiere_size_low);
        dest.writeString(this.search_billboard_carrier);
        dest.writeString(this.search_billboard_chance);
        dest.writeString(this.search_billboard_childre);
        dest.writeString(this.search_billboard_city);
        dest.writeString(this.search_billboard_comment);
        dest.writeString(this.search_billboard_constellation);
        dest.writeString(this.search_billboard_drinking_status);
        dest.writeString(this.search_billboard_have_car);
        dest.writeString(this.search_billboard_height_high);
        dest.writeString(this.search_billboard_height_low);
        dest.writeString(this.search_billboard_income);
        dest.writeString(this.search_billboard_interest);
        dest.writeString(this.search_billboard_meeting_purpose);
        dest.writeString(this.search_billboard_interesting_age_condition);
        dest.writeString(this.search_billboard_interesting_style_condition);
        dest.writeString(this.search_billboard_janl);
        dest.writeString(this.search_billboard_keyword);
        dest.writeString(this.search_billboard_keyword_word);
        dest.writeString(this.search_billboard_looks);
        dest.writeString(this.search_billboard_looks_male);
        dest.writeString(this.search_billboard_looks_female);
        dest.writeString(this.search_billboard_marital_status);
        dest.writeString(this.search_billboard_match_grade);
        dest.writeString(this.search_billboard_match_grade_male);
        dest.writeString(this.search_billboard_match_grade_female);
        dest.writeString(this.search_billboard_max_mail);
        dest.writeString(this.search_billboard_movie_status);
        dest.writeString(this.search_billboard_occupation);
        dest.writeString(this.search_billboard_occupation_male);
        dest.writeString(this.search_billboard_occupation_female);
        dest.writeString(this.search_billboard_picture_status);
        dest.writeString(this.search_billboard_profile_area);
        dest.writeString(this.search_billboard_profile_city);
        dest.writeString(this.search_billboard_sex);
        dest.writeString(this.search_billboard_smorking_status);
        dest.writeString(this.search_billboard_voice);
        dest.writeString(this.search_billboard_weight_high);
        dest.writeString(this.search_billboard_weight_low);
        dest.writeString(this.search_billboard_weight_high_male);
        dest.writeString(this.search_billboard_weight_high_female);
        dest.writeString(this.search_billboard_weight_low_male);
        dest.writeString(this.search_billboard_weight_low_female);
        // Must stay the final write, to pair with the constructor's final read into scene.
        dest.writeString(this.search_billboard_scene);
    }

    /**
     * Android finds this field by its exact name when unparceling, so it must stay public, static
     * and named CREATOR. The transient modifier has no effect on standard Java serialization,
     * which never serializes static fields.
     */
    public static final transient Parcelable.Creator<InterestBillBoardEntity> CREATOR =
            new Parcelable.Creator<InterestBillBoardEntity>() {

                @Override
                public InterestBillBoardEntity createFromParcel(Parcel source) {
                    // Delegates to the private constructor, which consumes fifty-five strings from
                    // the parcel's current position onward.
                    return new InterestBillBoardEntity(source);
                }

                @Override
                public InterestBillBoardEntity[] newArray(int size) {
                    // Returns an array of the requested size filled with nulls, as the Parcelable
                    // contract expects for typed arrays.
                    return new InterestBillBoardEntity[size];
                }
            };


    /**
     * Only janl and sex have getters in this class; the other conditions can be written, but they
     * are read back only through the parcel.
     */
    public String getsearch_billboard_janl() {
        return this.search_billboard_janl;
    }

    public String getsearch_billboard_sex() {
        return this.search_billboard_sex;
    }

    /**
     * Besides direct calls, the age scope branch passes the second slash-separated part here, or
     * an empty string when the scope has no slash. A one-sided range therefore clears the high
     * bound rather than keeping an old one.
     */
    public void setsearch_billboard_age_high(String search_billboard_age_high) {
        this.search_billboard_age_high = search_billboard_age_high;
    }

    /**
     * The age scope branch passes the part before the first slash here, or the whole value when
     * there is no slash.
     */
    public void setsearch_billboard_age_low(String search_billboard_age_low) {
        this.search_billboard_age_low = search_billboard_age_low;
    }

    public void setsearch_billboard_area(String search_billboard_area) {
        this.search_billboard_area = search_billboard_area;
    }

    public void setsearch_billboard_blood_type(String search_billboard_blood_type) {
        this.search_billboard_blood_type = search_billboard_blood_type;
    }

    /**
     * The bust, waist and hip setters are filled by their own scope keys in the same way as the
     * age pair: the first part goes to low, and the second part or "" goes to high.
     */
    public void setsearch_billboard_body_size_b_high(String search_billboard_body_size_b_high) {
        this.search_billboard_body_size_b_high = search_billboard_body_size_b_high;
    }

    public void setsearch_billboard_body_size_b_low(String search_billboard_body_size_b_low) {
        this.search_billboard_body_size_b_low = search_billboard_body_size_b_low;
    }

    public void setsearch_billboard_body_size_h_high(String search_billboard_body_size_h_high) {
        this.search_billboard_body_size_h_high = search_billboard_body_size_h_high;
    }

    public void setsearch_billboard_body_size_h_low(String search_billboard_body_size_h_low) {
        this.search_billboard_body_size_h_low = search_billboard_body_size_h_low;
    }

    public void setsearch_billboard_body_size_w_high(String search_billboard_body_size_w_high) {
        this.search_billboard_body_size_w_high = search_billboard_body_size_w_high;
    }

    public void setsearch_billboard_body_size_w_low(String search_billboard_body_size_w_low) {
        this.search_billboard_body_size_w_low = search_billboard_body_size_w_low;
    }

    /**
     * The brassiere scope key fills this pair with the same split rules; a value without a slash
     * leaves the high bound as an empty string.
     */
    public void setsearch_billboard_brassiere_size_high(String search_billboard_brassiere_size_high) {
        this.search_billboard_brassiere_size_high = search_billboard_brassiere_size_high;
    }

    public void setsearch_billboard_brassiere_size_low(String search_billboard_brassiere_size_low) {
        this.search_billboard_brassiere_size_low = search_billboard_brassiere_size_low;
    }

    public void setsearch_billboard_carrier(String search_billboard_carrier) {
        this.search_billboard_carrier = search_billboard_carrier;
    }

    public void setsearch_billboard_chance(String search_billboard_chance) {
        this.search_billboard_chance = search_billboard_chance;
    }

    public void setsearch_billboard_childre(String search_billboard_childre) {
        this.search_billboard_childre = search_billboard_childre;
    }

    /**
     * City has its own key and is never set together with profile_city; each of the two is written
     * only by its matching key.
     */
    public void setsearch_billboard_city(String search_billboard_city) {
        this.search_billboard_city = search_billboard_city;
    }

    public void setsearch_billboard_comment(String search_billboard_comment) {
        this.search_billboard_comment = search_billboard_comment;
    }

    public void setsearch_billboard_constellation(String search_billboard_constellation) {
        this.search_billboard_constellation = search_billboard_constellation;
    }

    public void setsearch_billboard_drinking_status(String search_billboard_drinking_status) {
        this.search_billboard_drinking_status = search_billboard_drinking_status;
    }

    public void setsearch_billboard_have_car(String search_billboard_have_car) {
        this.search_billboard_have_car = search_billboard_have_car;
    }

    /**
     * Filled by the height scope branch, for example "150/170" gives low "150" and high "170". It
     * can also be set alone through the height_high key.
     */
    public void setsearch_billboard_height_high(String search_billboard_height_high) {
        this.search_billboard_height_high = search_billboard_height_high;
    }

    public void setsearch_billboard_height_low(String search_billboard_height_low) {
        this.search_billboard_height_low = search_billboard_height_low;
    }

    public void setsearch_billboard_income(String search_billboard_income) {
        this.search_billboard_income = search_billboard_income;
    }

    public void setsearch_billboard_interest(String search_billboard_interest) {
        this.search_billboard_interest = search_billboard_interest;
    }

    public void setsearch_billboard_interesting_age_condition(String search_billboard_interesting_age_condition) {
        this.search_billboard_interesting_age_condition = search_billboard_interesting_age_condition;
    }

    public void setsearch_billboard_interesting_style_condition(String search_billboard_interesting_style_condition) {
        this.search_billboard_interesting_style_condition = search_billboard_interesting_style_condition;
    }

    public void setsearch_billboard_janl(String search_billboard_janl) {
        this.search_billboard_janl = search_billboard_janl;
    }

    public void setsearch_billboard_keyword(String search_billboard_keyword) {
        this.search_billboard_keyword = search_billboard_keyword;
    }

    public void setsearch_billboard_keyword_word(String search_billboard_keyword_word) {
        this.search_billboard_keyword_word = search_billboard_keyword_word;
    }

    public void setsearch_billboard_looks(String search_billboard_looks) {
        this.search_billboard_looks = search_billboard_looks;
    }

    public void setsearch_billboard_looks_male(String search_billboard_looks_male) {
        this.search_billboard_looks_male = search_billboard_looks_male;
    }

    public void setsearch_billboard_looks_female(String search_billboard_looks_female) {
        this.search_billboard_looks_female = search_billboard_looks_female;
    }

    public void setsearch_billboard_marital_status(String search_billboard_marital_status) {
        this.search_billboard_marital_status = search_billboard_marital_status;
    }

    public void setsearch_billboard_match_grade(String search_billboard_match_grade) {
        this.search_billboard_match_grade = search_billboard_match_grade;
    }

    public void setsearch_billboard_match_grade_male(String search_billboard_match_grade_male) {
        this.search_billboard_match_grade_male = search_billboard_match_grade_male;
    }

    public void setsearch_billboard_match_grade_female(String search_billboard_match_grade_female) {
        this.search_billboard_match_grade_female = search_billboard_match_grade_female;
    }

    public void setsearch_billboard_max_mail(String search_billboard_max_mail) {
        this.search_billboard_max_mail = search_billboard_max_mail;
    }

    public void setsearch_billboard_movie_status(String search_billboard_movie_status) {
        this.search_billboard_movie_status = search_billboard_movie_status;
    }

    public void setsearch_billboard_occupation(String search_billboard_occupation) {
        this.search_billboard_occupation = search_billboard_occupation;
    }

    public void setsearch_billboard_occupation_male(String search_billboard_occupation_male) {
        this.search_billboard_occupation_male = search_billboard_occupation_male;
    }

    public void setsearch_billboard_occupation_female(String search_billboard_occupation_female) {
        this.search_billboard_occupation_female = search_billboard_occupation_female;
    }

    public void setsearch_billboard_picture_status(String search_billboard_picture_status) {
        this.search_billboard_picture_status = search_billboard_picture_status;
    }

    /**
     * Kept apart from search_billboard_area: the two keys map to different fields, and neither
     * branch touches the other one.
     */
    public void setsearch_billboard_profile_area(String search_billboard_profile_area) {
        this.search_billboard_profile_area = search_billboard_profile_area;
    }

    public void setsearch_billboard_profile_city(String search_billboard_profile_city) {
        this.search_billboard_profile_city = search_billboard_profile_city;
    }

    public void setsearch_billboard_sex(String search_billboard_sex) {
        this.search_billboard_sex = search_billboard_sex;
    }

    public void setsearch_billboard_smorking_status(String search_billboard_smorking_status) {
        this.search_billboard_smorking_status = search_billboard_smorking_status;
    }

    public void setsearch_billboard_voice(String search_billboard_voice) {
        this.search_billboard_voice = search_billboard_voice;
    }

    /**
     * Setting this directly changes only the unsuffixed high bound. The weight_high and
     * weight_scope keys also update the _male and _female highs.
     */
    public void setsearch_billboard_weight_high(String search_billboard_weight_high) {
        this.search_billboard_weight_high = search_billboard_weight_high;
    }

    /**
     * Direct calls leave the gendered low bounds unchanged; only the weight_low and weight_scope
     * keys copy the value into all three.
     */
    public void setsearch_billboard_weight_low(String search_billboard_weight_low) {
        this.search_billboard_weight_low = search_billboard_weight_low;
    }

    /**
     * No key in setInterestBillBoardDataByKey names a gendered weight field. These four setters
     * are reached only from the weight_scope, weight_low and weight_high branches, which always
     * pass them the unsuffixed value.
     */
    public void setsearch_billboard_weight_high_male(String search_billboard_weight_high_male) {
        this.search_billboard_weight_high_male = search_billboard_weight_high_male;
    }

    public void setsearch_billboard_weight_high_female(String search_billboard_weight_high_female) {
        this.search_billboard_weight_high_female = search_billboard_weight_high_female;
    }

    public void setsearch_billboard_weight_low_male(String search_billboard_weight_low_male) {
        this.search_billboard_weight_low_male = search_billboard_weight_low_male;
    }

    public void setsearch_billboard_weight_low_female(String search_billboard_weight_low_female) {
        this.search_billboard_weight_low_female = search_billboard_weight_low_female;
    }

    /**
     * データを代入
     */
    public void setInterestBillBoardDataByKey(String _key, String value) {
        // Dispatches on an exact, case-sensitive match of the key. _key must be non-null because
        // equals is called on it. Each key writes the field of the same name, with two exceptions:
        // the _scope keys fill a low/high pair, and the weight keys fill three variants. Keys that
        // are not listed fall through to the final log branch, and no field changes.
        if (_key.equals("search_billboard_sex")) {
            setsearch_billboard_sex(value);
        } else if (_key.equals("search_billboard_area")) {
            setsearch_billboard_area(value);
        } else if (_key.equals("search_billboard_profile_area")) {
            setsearch_billboard_profile_area(value);
        } else if (_key.equals("search_billboard_city")) {
            setsearch_billboard_city(value);
        } else if (_key.equals("search_billboard_profile_city")) {
            setsearch_billboard_profile_city(value);
        } else if (_key.equals("search_billboard_janl")) {
            setsearch_billboard_janl(value);
        } else if (_key.equals("search_billboard_chance")) {
            setsearch_billboard_chance(value);
        } else if (_key.equals("search_billboard_age_scope")) {
            // For scope keys the value must be non-null, since indexOf is called on it. Any slash,
            // even a leading or trailing one, takes the split path.
            if (value.indexOf("/") >= 0) {
                // The -1 limit keeps trailing empty parts, so "20/" gives ["20",""], index 1
                // exists, and the high bound becomes empty. With the default limit the array would
                // be ["20"], and index 1 would throw ArrayIndexOutOfBoundsException. "/30" gives
                // ["","30"], and for "20/30/40" the third part is ignored.
                String[] str_search_age = value.split("/", -1);
                setsearch_billboard_age_low(str_search_age[0]);
                setsearch_billboard_age_high(str_search_age[1]);
            } else {
                // No slash means a lower bound only: "25" stores low "25" and high "", replacing
                // whatever high bound was there before.
                setsearch_billboard_age_low(value);
                setsearch_billboard_age_high("");
            }
        } else if (_key.equals("search_billboard_age_low")) {
            // The single-sided keys change one bound and leave the other as it was, unlike the
            // scope key, which always writes both.
            setsearch_billboard_age_low(value);
        } else if (_key.equals("search_billboard_age_high")) {
            setsearch_billboard_age_high(value);
        } else if (_key.equals("search_billboard_height_scope")) {
            // Height scope uses the same split rules as age, writing only the height pair.
            if (value.indexOf("/") >= 0) {
                String[] str_search_height = value.split("/", -1);
                setsearch_billboard_height_low(str_search_height[0]);
                setsearch_billboard_height_high(str_search_height[1]);
            } else {
                setsearch_billboard_height_low(value);
                setsearch_billboard_height_high("");
            }
        } else if(_key.equals("search_billboard_height_low")) {
            setsearch_billboard_height_low(value);
        } else if(_key.equals("search_billboard_height_high")) {
            setsearch_billboard_height_high(value);
        } else if(_key.equals("search_billboard_weight_scope")) {
            // Weight scope writes the same pair into the unsuffixed, _male and _female fields. For
            // example, "45/60" sets all three lows to "45" and all three highs to "60".
            if(value.indexOf("/")>=0) {
                String[] str_search_weight_middle = value.split("/", -1);
                setsearch_billboard_weight_low(str_search_weight_middle[0]);
                setsearch_billboard_weight_high(str_search_weight_middle[1]);
                setsearch_billboard_weight_low_male(str_search_weight_middle[0]);
                setsearch_billboard_weight_high_male(str_search_weight_middle[1]);
                setsearch_billboard_weight_low_female(str_search_weight_middle[0]);
                setsearch_billboard_weight_high_female(str_search_weight_middle[1]);
            } else {
                // Without a slash, all three lows take the whole value and all three highs become
                // empty strings.
                setsearch_billboard_weight_low(value);
                setsearch_billboard_weight_high("");
                setsearch_billboard_weight_low_male(value);
                setsearch_billboard_weight_high_male("");
                setsearch_billboard_weight_low_female(value);
                setsearch_billboard_weight_high_female("");
            }
        } else if(_key.equals("search_billboard_weight_low")) {
            // A single weight bound also spreads to the _male and _female variants, while the
            // opposite bound is not touched.
            setsearch_billboard_weight_low(value);
            setsearch_billboard_weight_low_male(value);
            setsearch_billboard_weight_low_female(value);
        } else if(_key.equals("search_billboard_weight_high")) {
            setsearch_billboard_weight_high(value);
            setsearch_billboard_weight_high_male(value);
            setsearch_billboard_weight_high_female(value);
        } else if(_key.equals("search_billboard_looks")) {
            // Unlike weight, the looks, occupation and match grade keys write only the field the
            // key names, so their plain, _male and _female variants stay independent.
            setsearch_billboard_looks(value);
        } else if(_key.equals("search_billboard_looks_male")) {
            setsearch_billboard_looks_male(value);
        } else if(_key.equals("search_billboard_looks_female")) {
            setsearch_billboard_looks_female(value);
        } else if(_key.equals("search_billboard_occupation")) {
            setsearch_billboard_occupation(value);
        } else if(_key.equals("search_billboard_occupation_male")) {
            setsearch_billboard_occupation_male(value);
        } else if(_key.equals("search_billboard_occupation_female")) {
            setsearch_billboard_occupation_female(value);
        } else if(_key.equals("search_billboard_picture_status")) {
            setsearch_billboard_picture_status(value);
        } else if(_key.equals("search_billboard_movie_status")) {
            setsearch_billboard_movie_status(value);
        } else if(_key.equals("search_billboard_income")) {
            setsearch_billboard_income(value);
        } else if(_key.equals("search_billboard_interesting_age_condition")) {
            setsearch_billboard_interesting_age_condition(value);
        } else if(_key.equals("search_billboard_interesting_style_condition")) {
            setsearch_billboard_interesting_style_condition(value);
        } else if(_key.equals("search_billboard_marital_status")) {
            setsearch_billboard_marital_status(value);
        } else if(_key.equals("search_billboard_childre")) {
            setsearch_billboard_childre(value);
        } else if(_key.equals("search_billboard_smorking_status")) {
            setsearch_billboard_smorking_status(value);
        } else if(_key.equals("search_billboard_drinking_status")) {
            setsearch_billboard_drinking_status(value);
        } else if(_key.equals("search_billboard_have_car")) {
            setsearch_billboard_have_car(value);
        } else if(_key.equals("search_billboard_blood_type")) {
            setsearch_billboard_blood_type(value);
        } else if(_key.equals("search_billboard_constellation")) {
            setsearch_billboard_constellation(value);
        } else if(_key.equals("search_billboard_carrier")) {
            setsearch_billboard_carrier(value);
        } else if(_key.equals("search_billboard_comment")) {
            setsearch_billboard_comment(value);
        } else if(_key.equals("search_billboard_voice")) {
            setsearch_billboard_voice(value);
        } else if(_key.equals("search_billboard_max_mail")) {
            setsearch_billboard_max_mail(value);
        } else if(_key.equals("search_billboard_match_grade")) {
            setsearch_billboard_match_grade(value);
        } else if(_key.equals("search_billboard_match_grade_male")) {
            setsearch_billboard_match_grade_male(value);
        } else if(_key.equals("search_billboard_match_grade_female")) {
            setsearch_billboard_match_grade_female(value);
        } else if(_key.equals("search_billboard_interest")) {
            setsearch_billboard_interest(value);
        } else if(_key.equals("search_billboard_meeting_purpose")) {
            // Assigned directly because the class defines no setter for meeting_purpose.
            this.search_billboard_meeting_purpose = value;
        } else if(_key.equals("search_billboard_keyword_word")) {
            // Branch order does not matter here: equals needs an exact match, so keyword_word is
            // never taken for keyword, or keyword for keyword_word.
            setsearch_billboard_keyword_word(value);
        } else if(_key.equals("search_billboard_keyword")) {
            setsearch_billboard_keyword(value);
        } else if(_key.equals("search_billboard_brassiere_size_scope")) {
            if (value.indexOf("/") >= 0) {
                String[] str_search = value.split("/", -1);
                setsearch_billboard_brassiere_size_low(str_search[0]);
                setsearch_billboard_brassiere_size_high(str_search[1]);
            } else {
                setsearch_billboard_brassiere_size_low(value);
                setsearch_billboard_brassiere_size_high("");
            }
        } else if(_key.equals("search_billboard_brassiere_size_low")) {
            setsearch_billboard_brassiere_size_low(value);
        } else if(_key.equals("search_billboard_brassiere_size_high")) {
            setsearch_billboard_brassiere_size_high(value);
        } else if(_key.equals("search_billboard_body_size_b_scope")) {
            if (value.indexOf("/") >= 0) {
                String[] str_search = value.split("/", -1);
                setsearch_billboard_body_size_b_low(str_search[0]);
                setsearch_billboard_body_size_b_high(str_search[1]);
            } else {
                setsearch_billboard_body_size_b_low(value);
                setsearch_billboard_body_size_b_high("");
            }
        } else if(_key.equals("search_billboard_body_size_b_low")) {
            // The single-sided body size keys again change one bound only; the matching scope key
            // is what resets both.
            setsearch_billboard_body_size_b_low(value);
        } else if(_key.equals("search_billboard_body_size_b_high")) {
            setsearch_billboard_body_size_b_high(value);
        } else if(_key.equals("search_billboard_body_size_w_scope")) {
            if (value.indexOf("/") >= 0) {
                String[] str_search = value.split("/", -1);
                setsearch_billboard_body_size_w_low(str_search[0]);
                setsearch_billboard_body_size_w_high(str_search[1]);
            } else {
                setsearch_billboard_body_size_w_low(value);
                setsearch_billboard_body_size_w_high("");
            }
        } else if(_key.equals("search_billboard_body_size_w_low")) {
            setsearch_billboard_body_size_w_low(value);
        } else if(_key.equals("search_billboard_body_size_w_high")) {
            setsearch_billboard_body_size_w_high(value);
        } else if(_key.equals("search_billboard_body_size_h_scope")) {
            if (value.indexOf("/") >= 0) {
                String[] str_search = value.split("/", -1);
                setsearch_billboard_body_size_h_low(str_search[0]);
                setsearch_billboard_body_size_h_high(str_search[1]);
            } else {
                setsearch_billboard_body_size_h_low(value);
                setsearch_billboard_body_size_h_high("");
            }
        } else if(_key.equals("search_billboard_body_size_h_low")) {
            setsearch_billboard_body_size_h_low(value);
        } else if(_key.equals("search_billboard_body_size_h_high")) {
            setsearch_billboard_body_size_h_high(value);
        } else if(_key.equals("search_billboard_scene")) {
            // Assigned directly because no setter exists for scene.
            this.search_billboard_scene = value;
        } else {
            // Any other key, including one with different letter case, only produces an error log
            // naming the class and the key. No exception is thrown and no field changes, so a new
            // condition needs its own branch here or its values are silently dropped.
            LogUtils.e("Mylog", "\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605setInterestBillBoardDataByKey" + this.getClass().getSimpleName() + ":_keyが設定されていません！！！@" + _key);
        }
    }

}
