/*
 * Holds fifty-three text values, many of them paired as _low and _high bounds, and passes them
 * between Android components as a Parcelable. Values come in through the single-field setters or
 * through setInterestDataByKey. That method maps a string key onto one or more fields and splits
 * "low/high" range text into its two bounds. writeToParcel and the Parcel constructor walk one
 * fixed field order by position, so both lists must change together. A field added to only one of
 * them shifts every later value. Nothing checks the stored text, so any string, empty string or
 * null is kept as given.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class InterestEntity extends SuperBaseModel implements Parcelable {

    /**
     * Range conditions are stored as separate _low and _high strings. A _scope key in
     * setInterestDataByKey fills both fields of a pair at once. The text is kept exactly as
     * received: nothing parses it as a number, and nothing requires low to be below high.
     */
    private String interest_body_size_h_low;
    private String interest_body_size_h_high;
    private String interest_body_size_w_low;
    private String interest_body_size_w_high;
    private String interest_body_size_b_low;
    private String interest_body_size_b_high;
    private String interest_brassiere_size_low;
    private String interest_brassiere_size_high;
    private String interest_marital_status;
    /**
     * The spelling stands as written. The key accepted by setInterestDataByKey is the literal
     * "interest_childre", so renaming this field alone does not change which key sets it.
     */
    private String interest_childre;
    private String interest_carrier;
    private String interest_blood_type;
    private String interest_constellation;
    private String interest_comment;
    private String interest_occupation;
    /**
     * The plain, _male and _female occupation fields are independent. Each one has its own key and
     * setter, and setting one leaves the other two unchanged. The weight fields behave
     * differently.
     */
    private String interest_occupation_male;
    private String interest_occupation_female;
    private String interest_have_car;
    /**
     * The spelling stands as written. The key string "interest_smorking_status" in
     * setInterestDataByKey matches it, and changing one without the other makes that key fall
     * through to the log branch.
     */
    private String interest_smorking_status;
    private String interest_drinking_status;
    private String interest_interesting_age_condition;
    private String interest_interesting_style_condition;
    private String interest_age_low;
    private String interest_age_high;
    private String interest_residence;
    private String interest_sex;
    private String interest_looks;
    private String interest_looks_male;
    private String interest_looks_female;
    /**
     * Weight bounds exist in plain, _male and _female forms. Every weight key in
     * setInterestDataByKey writes all three forms of a bound together, while each individual
     * setter writes only its own field.
     */
    private String interest_weight_low;
    private String interest_weight_high;
    private String interest_weight_low_male;
    private String interest_weight_high_male;
    private String interest_weight_low_female;
    private String interest_weight_high_female;
    /**
     * Here income_high is declared before income_low, unlike most pairs. Declaration order has no
     * effect on parceling, because both Parcel methods list the fields in their own order.
     */
    private String interest_income_high;
    private String interest_income_low;
    private String interest_height_low;
    private String interest_height_high;
    private String interest_type;
    private String interest_nickname;
    private String interest_interest;
    private String interest_match_grade;
    private String interest_match_grade_male;
    private String interest_match_grade_female;
    private String interest_meeting_purpose;
    private String interest_picture_status;
    private String interest_movie_status;

    private String interest_order;
    private String interest_comment_word;
    private String interest_recent_activity;
    private String interest_writing_billboard;
    private String interest_voice;

    /**
     * Android's Parcel machinery looks up this static field by name to rebuild instances.
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * of nulls for the caller to fill.
     */
    public static final transient Parcelable.Creator<InterestEntity> CREATOR = new Parcelable.Creator<InterestEntity>() {
        public InterestEntity createFromParcel(Parcel source) {
            return new InterestEntity(source);
        }

        public InterestEntity[] newArray(int size) {
            return new InterestEntity[size];
        }
    };

    /**
     * Reads the values back in exactly the order writeToParcel wrote them. Parcel strings carry no
     * names, so position is the only link between the two methods. A null written by writeString
     * comes back as null here.
     */
    private InterestEntity(Parcel in) {
        this.interest_age_high = in.readString();
        this.interest_age_low = in.readString();
        this.interest_blood_type = in.readString();

        this.interest_body_size_b_high = in.readString();
        this.interest_body_size_b_low = in.readString();
        this.interest_body_size_h_high = in.readString();
        this.interest_body_size_h_low = in.readString();
        this.interest_body_size_w_high = in.readString();
        this.interest_body_size_w_low = in.readString();
        this.interest_brassiere_size_high = in.readString();
        this.interest_brassiere_size_low = in.readString();

        this.interest_carrier = in.readString();
        this.interest_childre = in.readString();
        this.interest_comment = in.readString();
        this.interest_comment_word = in.readString();
        this.interest_constellation = in.readString();
        this.interest_drinking_status = in.readString();
        this.interest_have_car = in.readString();
        this.interest_height_high = in.readString();
        this.interest_height_low = in.readString();
        this.interest_income_high = in.readString();
        this.interest_income_low = in.readString();
        this.interest_interest = in.readString();
        this.interest_meeting_purpose = in.readString();
        this.interest_type = in.readString();

        // This block, and every one after it, must stay in step with the matching block in
        // writeToParcel. All fields are strings, so swapping two reads gives no error; it just
        // swaps those two fields' values after a round trip.
        this.interest_interesting_age_condition = in.readString();
        this.interest_interesting_style_condition = in.readString();
        this.interest_looks = in.readString();
        this.interest_looks_male = in.readString();
        this.interest_looks_female = in.readString();
        this.interest_marital_status = in.readString();
        this.interest_match_grade = in.readString();
        this.interest_match_grade_male = in.readString();
        this.interest_match_grade_female = in.readString();
        this.interest_movie_status = in.readString();
        this.interest_occupation = in.readString();
        this.interest_occupation_male = in.readString();
        this.interest_occupation_female = in.readString();

        this.interest_order = in.readString();
        this.interest_picture_status = in.readString();
        this.interest_recent_activity = in.readString();
        this.interest_residence = in.readString();
        this.interest_sex = in.readString();
        this.interest_smorking_status = in.readString();
        this.interest_voice = in.readString();
        this.interest_weight_high = in.readString();
        this.interest_weight_low = in.readString();
        this.interest_weight_high_male = in.readString();
        this.interest_weight_high_female = in.readString();
        this.interest_weight_low_male = in.readString();
        this.interest_weight_low_female = in.readString();

        // nickname is read last. A new field has to be appended here and at the end of
        // writeToParcel, in the same position in both.
        this.interest_writing_billboard = in.readString();
        this.interest_nickname = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is fixed to match the Parcel constructor, not the field declarations; for
        // example, age_high is written before age_low. A null field is still written as one slot,
        // so every field takes a place whether it is set or not.
        dest.writeString(this.interest_age_high);
        dest.writeString(this.interest_age_low);
        dest.writeString(this.interest_blood_type);

        dest.writeString(this.interest_body_size_b_high);
        dest.writeString(this.interest_body_size_b_low);
        dest.writeString(this.interest_body_size_h_high);
        dest.writeString(this.interest_body_size_h_low);
        dest.writeString(this.interest_body_size_w_high);
        dest.writeString(this.interest_body_size_w_low);
        dest.writeString(this.interest_brassiere_size_high);
        dest.writeString(this.interest_brassiere_size_low);

        dest.writeString(this.interest_carrier);
        dest.writeString(this.interest_childre);
        dest.writeString(this.interest_comment);
        dest.writeString(this.interest_comment_word);
        dest.writeString(this.interest_constellation);
        dest.writeString(this.interest_drinking_status);
        dest.writeString(this.interest_have_car);
        dest.writeString(this.interest_height_high);
        dest.writeString(this.interest_height_low);
        dest.writeString(this.interest_income_high);
        dest.writeString(this.interest_income_low);
        dest.writeString(this.interest_interest);
        dest.writeString(this.interest_meeting_purpose);
        dest.writeString(this.interest_type);

        dest.writeString(this.interest_interesting_age_condition);
        dest.writeString(this.interest_interesting_style_condition);
        dest.writeString(this.interest_looks);
        dest.writeString(this.interest_looks_male);
        dest.writeString(this.interest_looks_female);
        dest.writeString(this.interest_marital_status);
        dest.writeString(this.interest_match_grade);
        dest.writeString(this.interest_match_grade_male);
        dest.writeString(this.interest_match_grade_female);
        dest.writeString(this.interest_movie_status);
        dest.writeString(this.interest_occupation);
        dest.writeString(this.interest_occupation_male);
        dest.writeString(this.interest_occupation_female);

        dest.writeString(this.interest_order);
        dest.writeString(this.interest_picture_status);
        dest.writeString(this.interest_recent_activity);
        dest.writeString(this.interest_residence);

        // Sex, smoking and voice come between residence and the weight values in both methods. The
        // reader relies on this exact sequence.
        dest.writeString(this.interest_sex);
        dest.writeString(this.interest_smorking_status);
        dest.writeString(this.interest_voice);
        dest.writeString(this.interest_weight_high);
        dest.writeString(this.interest_weight_low);
        dest.writeString(this.interest_weight_high_male);
        // The two weight highs are written before the two weight lows. The constructor reads them
        // in the same high-then-low order.
        dest.writeString(this.interest_weight_high_female);

        dest.writeString(this.interest_weight_low_male);
        dest.writeString(this.interest_weight_low_female);

        // nickname is the final slot. Anything appended after it must be read after nickname in
        // the constructor too.
        dest.writeString(this.interest_writing_billboard);
        dest.writeString(this.interest_nickname);
    }

    /**
     * Each setter stores the reference exactly as given, including null or an empty string. None
     * of them checks format or range.
     */
    public void setinterest_age_high(String interest_age_high) {
        this.interest_age_high = interest_age_high;
    }

    public void setinterest_age_low(String interest_age_low) {
        this.interest_age_low = interest_age_low;
    }

    public void setinterest_blood_type(String interest_blood_type) {
        this.interest_blood_type = interest_blood_type;
    }

    public void setinterest_body_size_b_high(String interest_body_size_b_high) {
        this.interest_body_size_b_high = interest_body_size_b_high;
    }

    public void setinterest_body_size_b_low(String interest_body_size_b_low) {
        this.interest_body_size_b_low = interest_body_size_b_low;
    }

    public void setinterest_body_size_h_high(String interest_body_size_h_high) {
        this.interest_body_size_h_high = interest_body_size_h_high;
    }

    public void setinterest_body_size_h_low(String interest_body_size_h_low) {
        this.interest_body_size_h_low = interest_body_size_h_low;
    }

    public void setinterest_body_size_w_high(String interest_body_size_w_high) {
        this.interest_body_size_w_high = interest_body_size_w_high;
    }

    public void setinterest_body_size_w_low(String interest_body_size_w_low) {
        this.interest_body_size_w_low = interest_body_size_w_low;
    }

    public void setinterest_brassiere_size_high(String interest_brassiere_size_high) {
        this.interest_brassiere_size_high = interest_brassiere_size_high;
    }

    public void setinterest_brassiere_size_low(String interest_brassiere_size_low) {
        this.interest_brassiere_size_low = interest_brassiere_size_low;
    }

    /**
     * This name starts with a capital I, unlike most setters here, so callers must use this exact
     * spelling. setInterestDataByKey reaches it through the key "interest_carrier".
     */
    public void setInterest_carrier(String interest_carrier) {
        this.interest_carrier = interest_carrier;
    }

    public void setinterest_childre(String interest_childre) {
        this.interest_childre = interest_childre;
    }

    public void setinterest_comment(String interest_comment) {
        this.interest_comment = interest_comment;
    }

    public void setinterest_comment_word(String interest_comment_word) {
        this.interest_comment_word = interest_comment_word;
    }

    public void setinterest_constellation(String interest_constellation) {
        this.interest_constellation = interest_constellation;
    }

    public void setinterest_drinking_status(String interest_drinking_status) {
        this.interest_drinking_status = interest_drinking_status;
    }

    public void setinterest_have_car(String interest_have_car) {
        this.interest_have_car = interest_have_car;
    }

    public void setinterest_height_high(String interest_height_high) {
        this.interest_height_high = interest_height_high;
    }

    public void setinterest_height_low(String interest_height_low) {
        this.interest_height_low = interest_height_low;
    }

    public void setinterest_income_high(String interest_income_high) {
        this.interest_income_high = interest_income_high;
    }

    public void setinterest_income_low(String interest_income_low) {
        this.interest_income_low = interest_income_low;
    }

    public void setinterest_interest(String interest_interest) {
        this.interest_interest = interest_interest;
    }

    public void setinterest_type(String interest_type) {
        this.interest_type = interest_type;
    }

    public void setinterest_interesting_age_condition(String interest_interesting_age_condition) {
        this.interest_interesting_age_condition = interest_interesting_age_condition;
    }

    public void setinterest_interesting_style_condition(String interest_interesting_style_condition) {
        this.interest_interesting_style_condition = interest_interesting_style_condition;
    }

    public void setinterest_looks(String interest_looks) {
        this.interest_looks = interest_looks;
    }

    public void setinterest_looks_male(String interest_looks_male) {
        this.interest_looks_male = interest_looks_male;
    }

    public void setinterest_looks_female(String interest_looks_female) {
        this.interest_looks_female = interest_looks_female;
    }

    public void setinterest_marital_status(String interest_marital_status) {
        this.interest_marital_status = interest_marital_status;
    }

    public void setinterest_match_grade(String interest_match_grade) {
        this.interest_match_grade = interest_match_grade;
    }

    public void setinterest_match_grade_male(String interest_match_grade_male) {
        this.interest_match_grade_male = interest_match_grade_male;
    }

    public void setinterest_match_grade_female(String interest_match_grade_female) {
        this.interest_match_grade_female = interest_match_grade_female;
    }

    public void setinterest_movie_status(String interest_movie_status) {
        this.interest_movie_status = interest_movie_status;
    }

    public void setinterest_occupation(String interest_occupation) {
        this.interest_occupation = interest_occupation;
    }

    public void setinterest_occupation_male(String interest_occupation_male) {
        this.interest_occupation_male = interest_occupation_male;
    }

    public void setinterest_occupation_female(String interest_occupation_female) {
        this.interest_occupation_female = interest_occupation_female;
    }

    public void setinterest_order(String interest_order) {
        this.interest_order = interest_order;
    }

    public void setinterest_picture_status(String interest_picture_status) {
        this.interest_picture_status = interest_picture_status;
    }

    public void setinterest_recent_activity(String interest_recent_activity) {
        this.interest_recent_activity = interest_recent_activity;
    }

    public void setinterest_residence(String interest_residence) {
        this.interest_residence = interest_residence;
    }

    public void setinterest_sex(String interest_sex) {
        this.interest_sex = interest_sex;
    }

    public void setinterest_smorking_status(String interest_smorking_status) {
        this.interest_smorking_status = interest_smorking_status;
    }

    /**
     * Also spelled with a capital I. setInterestDataByKey has no branch that sets interest_voice,
     * so only a direct call to this method changes that field.
     */
    public void setInterest_voice(String interest_voice) {
        this.interest_voice = interest_voice;
    }

    /**
     * This writes only the plain weight_high field. The _male and _female highs stay as they were,
     * unlike the weight keys in setInterestDataByKey, which set all three.
     */
    public void setinterest_weight_high(String interest_weight_high) {
        this.interest_weight_high = interest_weight_high;
    }

    public void setinterest_weight_low(String interest_weight_low) {
        this.interest_weight_low = interest_weight_low;
    }

    public void setinterest_weight_high_male(String interest_weight_high_male) {
        this.interest_weight_high_male = interest_weight_high_male;
    }

    public void setinterest_weight_high_female(String interest_weight_high_female) {
        this.interest_weight_high_female = interest_weight_high_female;
    }

    public void setinterest_weight_low_male(String interest_weight_low_male) {
        this.interest_weight_low_male = interest_weight_low_male;
    }

    public void setinterest_weight_low_female(String interest_weight_low_female) {
        this.interest_weight_low_female = interest_weight_low_female;
    }

    public void setinterest_writing_billboard(String interest_writing_billboard) {
        this.interest_writing_billboard = interest_writing_billboard;
    }

    public void setinterest_nickname(String interest_nickname) {
        this.interest_nickname = interest_nickname;
    }

    /** Sets one field by its key; "_scope" keys take a "low/high" pair. */
    public void setInterestDataByKey(String _key, String _value) {
        // Keys are compared with equals, so matching is exact and case-sensitive. A null _key
        // throws NullPointerException on this first comparison. Branches are tested top to bottom,
        // and at most one of them runs per call.
        if ( _key.equals("interest_sex") ) {
            this.setinterest_sex(_value);
        } else if ( _key.equals("interest_age_scope") ) {
            // For scope keys _value must not be null, since indexOf is called on it. "20/30" gives
            // low "20" and high "30", while "20" gives low "20" and high "". "/30" gives low ""
            // and high "30", and anything after a second slash is ignored. "20/" gives low "20"
            // and high "", since split is told to keep trailing empty strings.
            if ( _value.indexOf("/") >= 0 ) {
                // A slash was found, so split with limit -1 returns at least two elements, and
                // _list[1] is always in bounds. A value of just "/" gives two empty strings.
                String[] _list = _value.split("/", -1);
                this.setinterest_age_low(_list[0]);
                this.setinterest_age_high(_list[1]);
            } else {
                // Without a slash, the high bound is reset to "" rather than kept. A scope key
                // therefore always overwrites both bounds: "25" after an earlier "20/30" leaves
                // low "25" and high "".
                this.setinterest_age_low(_value);
                this.setinterest_age_high("");
            }
        } else if ( _key.equals("interest_age_low") ) {
            // A single-bound key sets only that bound and leaves the other bound as it was, unlike
            // the scope key above.
            this.setinterest_age_low(_value);
        } else if ( _key.equals("interest_age_high") ) {
            this.setinterest_age_high(_value);
        } else if ( _key.equals("interest_residence") ) {
            this.setinterest_residence(_value);
        } else if ( _key.equals("interest_height_scope") ) {
            // Uses the same split rule as the age scope, applied to the height pair.
            if ( _value.indexOf("/") >= 0 ) {
                String[] _list = _value.split("/", -1);
                this.setinterest_height_low(_list[0]);
                this.setinterest_height_high(_list[1]);
            } else {
                this.setinterest_height_low(_value);
                this.setinterest_height_high("");
            }
        } else if ( _key.equals("interest_height_low") ) {
            this.setinterest_height_low(_value);
        } else if ( _key.equals("interest_height_high") ) {
            this.setinterest_height_high(_value);
        } else if ( _key.equals("interest_weight_scope") ) {
            if ( _value.indexOf("/") >= 0 ) {
                // One scope value is copied into all six weight fields. For example, "50/60" gives
                // low "50" and high "60" in the plain, _male and _female forms alike.
                String[] _list = _value.split("/", -1);
                this.setinterest_weight_low(_list[0]);
                this.setinterest_weight_high(_list[1]);
                this.setinterest_weight_low_male(_list[0]);
                this.setinterest_weight_high_male(_list[1]);
                this.setinterest_weight_low_female(_list[0]);
                this.setinterest_weight_high_female(_list[1]);
            } else {
                // Without a slash, all three lows take the whole value and all three highs become
                // "".
                this.setinterest_weight_low(_value);
                this.setinterest_weight_low_male(_value);
                this.setinterest_weight_low_female(_value);
                this.setinterest_weight_high("");
                this.setinterest_weight_high_male("");
                this.setinterest_weight_high_female("");
            }
        } else if ( _key.equals("interest_weight_low") ) {
            // A single weight bound also fans out to the plain, _male and _female fields. The
            // three weight highs are left unchanged.
            this.setinterest_weight_low(_value);
            this.setinterest_weight_low_male(_value);
            this.setinterest_weight_low_female(_value);
        } else if ( _key.equals("interest_weight_high") ) {
            this.setinterest_weight_high(_value);
            this.setinterest_weight_high_male(_value);
            this.setinterest_weight_high_female(_value);
        } else if ( _key.equals("interest_looks") ) {
            this.setinterest_looks(_value);
        } else if ( _key.equals("interest_looks_male") ) {
            this.setinterest_looks_male(_value);
        } else if ( _key.equals("interest_looks_female") ) {
            this.setinterest_looks_female(_value);
        } else if ( _key.equals("interest_occupation") ) {
            this.setinterest_occupation(_value);
        } else if ( _key.equals("interest_occupation_male") ) {
            this.setinterest_occupation_male(_value);
        } else if ( _key.equals("interest_occupation_female") ) {
            this.setinterest_occupation_female(_value);
        } else if ( _key.equals("interest_income_scope") ) {
            // Income follows the same split rule. With no slash, income_high is cleared to "".
            if ( _value.indexOf("/") >= 0 ) {
                String[] _list = _value.split("/", -1);
                this.setinterest_income_low(_list[0]);
                this.setinterest_income_high(_list[1]);
            } else {
                this.setinterest_income_low(_value);
                this.setinterest_income_high("");
            }
        } else if ( _key.equals("interest_income_low") ) {
            this.setinterest_income_low(_value);
        } else if ( _key.equals("interest_income_high") ) {
            this.setinterest_income_high(_value);
        } else if ( _key.equals("interest_picture_status") ) {
            this.setinterest_picture_status(_value);
        } else if ( _key.equals("interest_movie_status") ) {
            this.setinterest_movie_status(_value);
        } else if ( _key.equals("interest_brassiere_size_scope") ) {
            // Uses the same split rule for the brassiere size pair, touching only those two
            // fields.
            if ( _value.indexOf("/") >= 0 ) {
                String[] _list = _value.split("/", -1);
                this.setinterest_brassiere_size_low(_list[0]);
                this.setinterest_brassiere_size_high(_list[1]);
            } else {
                this.setinterest_brassiere_size_low(_value);
                this.setinterest_brassiere_size_high("");
            }
        } else if ( _key.equals("interest_brassiere_size_low") ) {
            this.setinterest_brassiere_size_low(_value);
        } else if ( _key.equals("interest_brassiere_size_high") ) {
            this.setinterest_brassiere_size_high(_value);
        } else if ( _key.equals("interest_body_size_b_scope") ) {
            // The three body-size scopes (b, w and h) each repeat the same split and touch only
            // their own low/high pair.
            if ( _value.indexOf("/") >= 0 ) {
                String[] _list = _value.split("/", -1);
                this.setinterest_body_size_b_low(_list[0]);
                this.setinterest_body_size_b_high(_list[1]);
            } else {
                this.setinterest_body_size_b_low(_value);
                this.setinterest_body_size_b_high("");
            }
        } else if ( _key.equals("interest_body_size_b_low") ) {
            this.setinterest_body_size_b_low(_value);
        } else if ( _key.equals("interest_body_size_b_high") ) {
            this.setinterest_body_size_b_high(_value);
        } else if ( _key.equals("interest_body_size_w_scope") ) {
            if ( _value.indexOf("/") >= 0 ) {
                String[] _list = _value.split("/", -1);
                this.setinterest_body_size_w_low(_list[0]);
                this.setinterest_body_size_w_high(_list[1]);
            } else {
                this.setinterest_body_size_w_low(_value);
                this.setinterest_body_size_w_high("");
            }
        } else if ( _key.equals("interest_body_size_w_low") ) {
            this.setinterest_body_size_w_low(_value);
        } else if ( _key.equals("interest_body_size_w_high") ) {
            this.setinterest_body_size_w_high(_value);
        } else if ( _key.equals("interest_body_size_h_scope") ) {
            if ( _value.indexOf("/") >= 0 ) {
                String[] _list = _value.split("/", -1);
                this.setinterest_body_size_h_low(_list[0]);
                this.setinterest_body_size_h_high(_list[1]);
            } else {
                this.setinterest_body_size_h_low(_value);
                this.setinterest_body_size_h_high("");
            }
        } else if ( _key.equals("interest_body_size_h_low") ) {
            this.setinterest_body_size_h_low(_value);
        } else if ( _key.equals("interest_body_size_h_high") ) {
            this.setinterest_body_size_h_high(_value);
        } else if ( _key.equals("interest_interesting_age_condition") ) {
            this.setinterest_interesting_age_condition(_value);
        } else if ( _key.equals("interest_interesting_style_condition") ) {
            this.setinterest_interesting_style_condition(_value);
        } else if ( _key.equals("interest_marital_status") ) {
            this.setinterest_marital_status(_value);
        } else if ( _key.equals("interest_childre") ) {
            this.setinterest_childre(_value);
        } else if ( _key.equals("interest_carrier") ) {
            this.setInterest_carrier(_value);
        } else if ( _key.equals("interest_blood_type") ) {
            this.setinterest_blood_type(_value);
        } else if ( _key.equals("interest_constellation") ) {
            this.setinterest_constellation(_value);
        } else if ( _key.equals("interest_comment") ) {
            this.setinterest_comment(_value);
        } else if ( _key.equals("interest_smorking_status") ) {
            this.setinterest_smorking_status(_value);
        } else if ( _key.equals("interest_drinking_status") ) {
            this.setinterest_drinking_status(_value);
        } else if ( _key.equals("interest_have_car") ) {
            this.setinterest_have_car(_value);
        } else if ( _key.equals("interest_recent_activity") ) {
            this.setinterest_recent_activity(_value);
        } else if ( _key.equals("interest_writing_billboard") ) {
            this.setinterest_writing_billboard(_value);
        } else if ( _key.equals("interest_nickname") ) {
            this.setinterest_nickname(_value);
        } else if ( _key.equals("interest_match_grade") ) {
            this.setinterest_match_grade(_value);
        } else if ( _key.equals("interest_match_grade_male") ) {
            this.setinterest_match_grade_male(_value);
        } else if ( _key.equals("interest_match_grade_female") ) {
            this.setinterest_match_grade_female(_value);
        } else if ( _key.equals("interest_interest") ) {
            this.setinterest_interest(_value);
        } else if ( _key.equals("interest_meeting_purpose") ) {
            // The value is assigned to the field directly instead of through a setter. The stored
            // result is the same as for the other single-field keys.
            this.interest_meeting_purpose = _value;
        } else if ( _key.equals("interest_type") ) {
            this.setinterest_type(_value);
        } else if ( _key.equals("interest_comment_word") ) {
            this.setinterest_comment_word(_value);
        } else if ( _key.equals("interest_order") ) {
            this.setinterest_order(_value);
        } else {
            // An unrecognized key changes no field and raises no exception. The key is only
            // written to the error log with this class's simple name, and the method returns
            // normally.
            LogUtils.e("Mylog", "★★★★★★★★★★★★★★setInterestDataByKey" + this.getClass().getSimpleName() + ":_keyが設定されていません！！！@" + _key);
        }
    }


}
