/*
 * Holds thirty-five profile settings, all as strings, and makes them Parcelable so Android can
 * pass a full profile update between components as one object. The values fall into member
 * details, age and style ranges given as low and high pairs, body measurements, and disclose_ and
 * notify_ settings. The public constructor, the private Parcel constructor and writeToParcel all
 * handle the fields in the same declaration order, and CREATOR links the Parcel constructor to the
 * framework. The class does no parsing or validation; every value, including null, is stored and
 * written exactly as received.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

/**
 * Entity model for UPdate Profile(Model are like database tables)
 *
 */
public class UpdateProfileEntity extends SuperBaseModel implements Parcelable {
    /**
     * Every field is a String, so numeric-looking values such as member_age or member_height are
     * kept as text and never converted here.
     */
    private String member_residence;
    private String member_nickname;
    private String member_age;
    private String member_height;
    private String member_weight;
    private String member_occupation;
    private String member_looks;
    private String member_constellation;
    private String member_blood_type;
    private String member_marital_status;
    private String member_smorking_status;
    private String member_drinking_status;
    /**
     * The low and high bounds are stored independently; nothing checks that low is not above high,
     * so a low of 40 with a high of 20 is kept as is.
     */
    private String member_interesting_age_low;
    private String member_interesting_age_high;
    /**
     * The three measurement letters and the free field are separate strings, and no combined value
     * is derived from them.
     */
    private String member_body_size_b;
    private String member_body_size_h;
    private String member_body_size_w;
    private String member_body_size_free;
    private String member_brassiere_size;
    private String member_comment;
    private String member_children;
    private String member_have_car;
    /**
     * Another independent low and high pair, with no ordering check, the same as the age range.
     */
    private String member_favorite_style_low;
    private String member_favorite_style_high;
    private String member_interest;
    private String member_income;
    private String member_carrier;
    /**
     * The disclose_ and notify_ fields hold setting values as plain strings; this class gives them
     * no fixed set of allowed values.
     */
    private String disclose_location;
    private String disclose_profile;
    private String disclose_ashiato;
    private String notify_message;
    private String notify_footprint;
    private String notify_good;
    private String notify_announcement;
    private String disclose_caricatur;

    /**
     * Takes all thirty-five values positionally in field order; since every parameter is a String,
     * passing two of them in the wrong order compiles and only shows up as wrong data.
     */
    public UpdateProfileEntity(String member_residence, String member_nickname, String member_age, String member_height,
                               String member_weight, String member_occupation, String member_looks, String member_constellation, String member_blood_type,
                               String member_marital_status, String member_smorking_status, String member_drinking_status, String member_interesting_age_low,
                               String member_interesting_age_high, String member_body_size_b, String member_body_size_h, String member_body_size_w,
                               String member_body_size_free, String member_brassiere_size, String member_comment, String member_children, String member_have_car,
                               String member_favorite_style_low, String member_favorite_style_high, String member_interest, String member_income,
                               String member_carrier, String disclose_location, String disclose_profile, String disclose_ashiato, String notify_message,
                               String notify_footprint, String notify_good, String notify_announcement, String disclose_caricatur
    ) {
        // Assignments follow declaration order, which lets them be checked line by line against
        // the Parcel constructor and writeToParcel.
        this.member_residence = member_residence;
        this.member_nickname = member_nickname;
        this.member_age = member_age;
        this.member_height = member_height;
        this.member_weight = member_weight;
        this.member_occupation = member_occupation;
        this.member_looks = member_looks;
        this.member_constellation = member_constellation;
        this.member_blood_type = member_blood_type;
        this.member_marital_status = member_marital_status;
        this.member_smorking_status = member_smorking_status;
        this.member_drinking_status = member_drinking_status;
        this.member_interesting_age_low = member_interesting_age_low;
        this.member_interesting_age_high = member_interesting_age_high;
        this.member_body_size_b = member_body_size_b;
        this.member_body_size_h = member_body_size_h;
        this.member_body_size_w = member_body_size_w;
        this.member_body_size_free = member_body_size_free;
        this.member_brassiere_size = member_brassiere_size;
        this.member_comment = member_comment;
        this.member_children = member_children;
        this.member_have_car = member_have_car;
        this.member_favorite_style_low = member_favorite_style_low;
        this.member_favorite_style_high = member_favorite_style_high;
        this.member_interest = member_interest;
        this.member_income = member_income;
        this.member_carrier = member_carrier;
        this.disclose_location = disclose_location;
        this.disclose_profile = disclose_profile;
        this.disclose_ashiato = disclose_ashiato;
        this.notify_message = notify_message;
        this.notify_footprint = notify_footprint;
        this.notify_good = notify_good;
        this.notify_announcement = notify_announcement;
        this.disclose_caricatur = disclose_caricatur;
    }

    /**
     * Reads the thirty-five values in the order writeToParcel writes them; the uneven indentation
     * has no effect, only the statement order matters.
     */
    private UpdateProfileEntity(Parcel in) {
        this.member_residence = in.readString();
        this.member_nickname = in.readString();
        this.member_age = in.readString();
        this.member_height = in.readString();
        this.member_weight = in.readString();
        this.member_occupation = in.readString();
        this.member_looks = in.readString();
        this.member_constellation = in.readString();
    this.member_blood_type = in.readString();
            this.member_marital_status = in.readString();
        this.member_smorking_status = in.readString();
            this.member_drinking_status = in.readString();
            this.member_interesting_age_low = in.readString();
        this.member_interesting_age_high = in.readString();
            // If the read of member_interesting_age_high above were removed, this line would
            // receive the age-high text and every later field would shift by one.
            this.member_body_size_b = in.readString();
        this.member_body_size_h = in.readString();
            this.member_body_size_w = in.readString();
        this.member_body_size_free = in.readString();
            this.member_brassiere_size = in.readString();
        this.member_comment = in.readString();
            this.member_children = in.readString();
        this.member_have_car = in.readString();
            this.member_favorite_style_low = in.readString();
        this.member_favorite_style_high = in.readString();
            this.member_interest = in.readString();
        this.member_income = in.readString();
            this.member_carrier = in.readString();
        // The disclose_ and notify_ values come last in the stream, matching their position in
        // writeToParcel.
        this.disclose_location = in.readString();
            this.disclose_profile = in.readString();
        this.disclose_ashiato = in.readString();
            this.notify_message = in.readString();
        this.notify_footprint = in.readString();
            this.notify_good = in.readString();
        this.notify_announcement = in.readString();
            // Last value read, matching the last value writeToParcel writes, so this object's part
            // of the stream is fully consumed.
            this.disclose_caricatur = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    /**
     * Writes each field with writeString, which also accepts null, so a null value survives the
     * round trip as null; the order here is the format the Parcel constructor depends on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {dest.writeString(this.member_residence);
        dest.writeString(this.member_nickname);
        dest.writeString(this.member_age);
        dest.writeString(this.member_height);
        dest.writeString(this.member_weight);
        dest.writeString(this.member_occupation);
        dest.writeString(this.member_looks);
        dest.writeString(this.member_constellation);
        dest.writeString(this.member_blood_type);
        dest.writeString(this.member_marital_status);
        dest.writeString(this.member_smorking_status);
        dest.writeString(this.member_drinking_status);
        dest.writeString(this.member_interesting_age_low);
        dest.writeString(this.member_interesting_age_high);
        dest.writeString(this.member_body_size_b);
        dest.writeString(this.member_body_size_h);
        dest.writeString(this.member_body_size_w);
        dest.writeString(this.member_body_size_free);
        dest.writeString(this.member_brassiere_size);
        dest.writeString(this.member_comment);
        dest.writeString(this.member_children);
        dest.writeString(this.member_have_car);
        dest.writeString(this.member_favorite_style_low);
        dest.writeString(this.member_favorite_style_high);
        dest.writeString(this.member_interest);
        dest.writeString(this.member_income);
        dest.writeString(this.member_carrier);
        // Any new field must be appended here and read at the same position in the Parcel
        // constructor, for example after disclose_caricatur if it is added last.
        dest.writeString(this.disclose_location);
        dest.writeString(this.disclose_profile);
        dest.writeString(this.disclose_ashiato);
        dest.writeString(this.notify_message);
        dest.writeString(this.notify_footprint);
        dest.writeString(this.notify_good);
        dest.writeString(this.notify_announcement);
        dest.writeString(this.disclose_caricatur);
    }

    /**
     * Android locates this by the name CREATOR when rebuilding an UpdateProfileEntity from a
     * Parcel.
     */
    public static final transient Parcelable.Creator<UpdateProfileEntity> CREATOR = new Creator<UpdateProfileEntity>() {
        @Override
        public UpdateProfileEntity createFromParcel(Parcel source) {
            // Delegates to the private constructor, so Parcel reading stays in one place and code
            // outside the class cannot build an instance from a Parcel directly.
            return new UpdateProfileEntity(source);
        }

        @Override
        public UpdateProfileEntity[] newArray(int size) {
            // Returns an array of the requested length whose slots are null until filled.
            return new UpdateProfileEntity[size];
        }
    };

    /**
     * Getters and setters.
     */

    public String getMember_residence() {
        // Getters for the member_ fields use the getMember_ prefix, while those for the disclose_
        // and notify_ fields start with Get, so callers must use these exact mixed names.
        return this.member_residence;
    }

    public String getMember_nickname() {
        return this.member_nickname;
    }

    /**
     * member_age is returned as text, so a stored "25" comes back as the string "25", not a
     * number.
     */
    public String getMember_age() {
        return this.member_age;
    }

    public String getMember_height() {
        return this.member_height;
    }

    public String getMember_weight() {
        return this.member_weight;
    }

    public String getMember_occupation() {
        return this.member_occupation;
    }

    public String getMember_looks() {
        return this.member_looks;
    }

    public String getMember_constellation() {
        return this.member_constellation;
    }

    public String getMember_blood_type() {
        return this.member_blood_type;
    }

    public String getMember_marital_status() {
        return this.member_marital_status;
    }

    /**
     * The getter follows the field's spelling smorking, so a search for smoking will not find it.
     */
    public String getMember_smorking_status() {
        return this.member_smorking_status;
    }

    public String getMember_drinking_status() {
        return this.member_drinking_status;
    }

    /**
     * Returns the lower age bound as stored; it is never compared with member_interesting_age_high
     * here.
     */
    public String getMember_interesting_age_low() {
        return this.member_interesting_age_low;
    }

    public String getMember_interesting_age_high() {
        return this.member_interesting_age_high;
    }

    public String getMember_body_size_b() {
        return this.member_body_size_b;
    }

    public String getMember_body_size_h() {
        return this.member_body_size_h;
    }
    public String getMember_body_size_w() {
        return this.member_body_size_w;
    }
    public String getMember_body_size_free() {
        return this.member_body_size_free;
    }
    /**
     * Like the other body fields, returns whatever string was last set or read from a Parcel,
     * possibly null.
     */
    public String getMember_brassiere_size() {
        return this.member_brassiere_size;
    }
    public String getMember_comment() {
        return this.member_comment;
    }
    public String getMember_children() {
        return this.member_children;
    }
    public String getMember_have_car() {
        return this.member_have_car;
    }
    public String getMember_favorite_style_low() {
        return this.member_favorite_style_low;
    }
    public String getMember_favorite_style_high() {
        return this.member_favorite_style_high;
    }
    public String getMember_interest() {
        return this.member_interest;
    }
    public String getMember_income() {
        return this.member_income;
    }
    /**
     * Returns the raw stored value of member_carrier; no lookup or mapping is done.
     */
    public String getMember_carrier() {
        return this.member_carrier;
    }
    /**
     * Note the capital G; this name differs in case from the getMember_ getters above.
     */
    public String Getdisclose_location() {
        return this.disclose_location;
    }
    public String Getdisclose_profile() {
        return this.disclose_profile;
    }
    public String Getdisclose_ashiato() {
        return this.disclose_ashiato;
    }
    public String Getnotify_message() {
        return this.notify_message;
    }
    public String Getnotify_footprint() {
        return this.notify_footprint;
    }
    public String Getnotify_good() {
        return this.notify_good;
    }
    public String Getnotify_announcement() {
        return this.notify_announcement;
    }
    /**
     * Returns disclose_caricatur, the last field in both read and write order.
     */
    public String Getdisclose_caricatur() {
        return this.disclose_caricatur;
    }

    /**
     * Setters all use a capital-S Set prefix followed by the field name, unlike the getters for
     * the same member_ fields, which use getMember_.
     */
    public void Setmember_residence(String member_residence) {
        this.member_residence = member_residence;
    }

    public void Setmember_nickname(String member_nickname) {
        this.member_nickname = member_nickname;
    }
    /**
     * Accepts any string, including null or text that is not a number; no range is enforced.
     */
    public void Setmember_age(String member_age){
        this.member_age = member_age;
    }
    public void Setmember_height(String member_height) {
        this.member_height = member_height;
    }
    public void Setmember_weight(String member_weight) {
        this.member_weight = member_weight;
    }
    /**
     * Each Set method overwrites one field and returns nothing, so calls cannot be chained.
     */
    public void Setmember_occupation(String member_occupation) {
        this.member_occupation = member_occupation;
    }
    public void Setmember_looks(String member_looks) {
        this.member_looks = member_looks;
    }
    public void Setmember_constellation(String member_constellation) {
        this.member_constellation = member_constellation;
    }
    public void Setmember_blood_type(String member_blood_type) {
        this.member_blood_type = member_blood_type;
    }
    public void Setmember_marital_status(String member_marital_status) {
        this.member_marital_status = member_marital_status;
    }
    /**
     * Uses the same smorking spelling as the field and its getter.
     */
    public void Setmember_smorking_status(String member_smorking_status) {
        this.member_smorking_status = member_smorking_status;
    }
    public void Setmember_drinking_status(String member_drinking_status) {
        this.member_drinking_status = member_drinking_status;
    }
    /**
     * Updating one bound of the pair leaves the other untouched, so a caller changing both must
     * call both setters.
     */
    public void Setmember_interesting_age_low(String member_interesting_age_low) {
        this.member_interesting_age_low = member_interesting_age_low;
    }
    public void Setmember_interesting_age_high(String member_interesting_age_high) {
        this.member_interesting_age_high = member_interesting_age_high;
    }
    public void Setmember_body_size_b(String member_body_size_b) {
        this.member_body_size_b = member_body_size_b;
    }
    public void Setmember_body_size_h(String member_body_size_h) {
        this.member_body_size_h = member_body_size_h;
    }
    public void Setmember_body_size_w(String member_body_size_w) {
        this.member_body_size_w = member_body_size_w;
    }
    /**
     * The free measurement is set separately from the b, h and w values; none of them is updated
     * by the others.
     */
    public void Setmember_body_size_free(String member_body_size_free) {
        this.member_body_size_free = member_body_size_free;
    }
    public void Setmember_brassiere_size(String member_brassiere_size) {
        this.member_brassiere_size = member_brassiere_size;
    }
    public void Setmember_comment(String member_comment) {
        this.member_comment = member_comment;
    }
    public void Setmember_children(String member_children) {
        this.member_children = member_children;
    }
    public void Setmember_have_car(String member_have_car) {
        this.member_have_car = member_have_car;
    }
    public void Setmember_favorite_style_low(String member_favorite_style_low) {
        this.member_favorite_style_low = member_favorite_style_low;
    }
    /**
     * Sets only the upper bound of the favorite style pair; the lower bound keeps its value, as
     * with the age range setters.
     */
    public void Setmember_favorite_style_high(String member_favorite_style_high) {
        this.member_favorite_style_high = member_favorite_style_high;
    }
    public void Setmember_interest(String member_interest) {
        this.member_interest = member_interest;
    }
    public void Setmember_income(String member_income) {
        this.member_income = member_income;
    }
    public void Setmember_carrier(String member_carrier) {
        this.member_carrier = member_carrier;
    }
    /**
     * Setters for the disclose_ and notify_ fields store the value without checking it against any
     * allowed set.
     */
    public void Setdisclose_location(String disclose_location) {
        this.disclose_location = disclose_location;
    }
    public void Setdisclose_profile(String disclose_profile) {
        this.disclose_profile = disclose_profile;
    }
    public void Setdisclose_ashiato(String disclose_ashiato) {
        this.disclose_ashiato = disclose_ashiato;
    }
    /**
     * Notify values are stored as given; this class attaches no meaning to particular strings.
     */
    public void Setnotify_message(String notify_message) {
        this.notify_message = notify_message;
    }
    public void Setnotify_footprint(String notify_footprint) {
        this.notify_footprint = notify_footprint;
    }
    public void Setnotify_good(String notify_good) {
        this.notify_good = notify_good;
    }
    public void Setnotify_announcement(String notify_announcement) {
        this.notify_announcement = notify_announcement;
    }
    /**
     * A Parcel written before a setter call keeps the old value; the change travels only with a
     * later writeToParcel.
     */
    public void Setdisclose_caricatur(String disclose_caricatur) {
        this.disclose_caricatur = disclose_caricatur;
    }
}
