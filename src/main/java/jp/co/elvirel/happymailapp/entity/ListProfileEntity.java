/*
 * Holds one member's profile as thirty-three strings plus a nested ProfIconEntity, and carries it
 * between Android components by flattening it into a Parcel. writeToParcel writes every field in a
 * fixed order, and the private Parcel constructor, reached through CREATOR, reads them back in
 * exactly that order, so both lists must always change together. Apart from isTyped, which turns
 * type_sita_flag into a boolean, the public accessors only store or return a field unchanged.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

public class ListProfileEntity extends SuperBaseModel implements Parcelable {
    /**
     * Every string field keeps the raw value it was given; nothing here parses or validates it, so
     * numeric-looking values such as age, distance or height stay text and may be null.
     */
    private String album_movies;
    private String created_on;
    private String member_age;
    private String member_distance;
    private String member_interest;
    private String member_last_loged_in;
    private String member_location;
    private String member_height;
    private String member_weight_male;
    private String member_weight_female;
    private String member_income;
    private String member_occupation_male;
    private String member_occupation_female;
    private String member_nickname;
    private String member_residence;
    private String member_seq_id;
    private String member_sex;
    private String member_status;
    private String member_thumbnail;
    private String member_comment;
    private String member_memo;
    private String action_created_on;
    private String action_updated_on;
    private String profile_movies;
    private String ashiato_info;
    private String updated_on;
    private String opened_on;
    private String member_memocategory;
    private String replied_on;
    private String beginner_flg;
    /**
     * The only non-string field; writeParcelable requires ProfIconEntity to be a Parcelable, and
     * it is written and read as a nested object between beginner_flg and
     * member_high_quality_thumbnail.
     */
    private ProfIconEntity prof_icon;
    private String member_high_quality_thumbnail;
    /**
     * Private with no getter or setter, so it is set only through the full constructor or a
     * Parcel, and isTyped is its only reader.
     */
    private String type_sita_flag;
    private String member_login_icon_color;

    /**
     * Android looks up this public static field by name to rebuild instances from a Parcel;
     * createFromParcel hands the Parcel to the private constructor, which consumes it field by
     * field.
     */
    public static final transient Creator<ListProfileEntity> CREATOR = new Creator<ListProfileEntity>() {
        @Override
        public ListProfileEntity createFromParcel(Parcel parcel) {
            return new ListProfileEntity(parcel);
        }

        @Override
        public ListProfileEntity[] newArray(int i) {
            // Returns an array of the requested length with every slot null, as the Parcelable
            // contract expects when typed arrays are unmarshalled.
            return new ListProfileEntity[i];
        }
    };

    /**
     * Leaves every field null except member_seq_id, which starts as an empty string, so
     * getMember_seq_id on a fresh instance returns "" rather than null.
     */
    public ListProfileEntity() {
        this.member_seq_id = "";
    }

    /**
     * Arguments are assigned by name, but the positional order differs from the field and parcel
     * order: opened_on, member_memocategory and replied_on come before updated_on here, so
     * positional callers must follow this parameter list, not the field list.
     */
    public ListProfileEntity(String album_movies, String created_on, String member_age, String member_distance, String member_interest, String member_last_loged_in,
                     String member_location, String member_height, String member_weight_male, String member_weight_female, String member_income, String member_occupation_male, String member_occupation_female,
                     String member_nickname, String member_residence, String member_seq_id, String member_sex, String member_status, String member_thumbnail, String member_comment, String member_memo, String action_created_on, String action_updated_on,
                     String profile_movies, String ashiato_info, String opened_on, String member_memocategory, String replied_on, String updated_on, String beginner_flg, ProfIconEntity prof_icon, String member_high_quality_thumbnail,
                     String type_sita_flag, String member_login_icon_color){
        this.album_movies = album_movies;
        this.created_on = created_on;
        this.member_age = member_age;
        this.member_distance = member_distance;
        this.member_interest = member_interest;
        this.member_last_loged_in = member_last_loged_in;
        this.member_location = member_location;
        this.member_height = member_height;
        this.member_weight_male = member_weight_male;
        this.member_weight_female = member_weight_female;
        this.member_income = member_income;
        this.member_occupation_male = member_occupation_male;
        this.member_occupation_female = member_occupation_female;
        this.member_nickname = member_nickname;
        this.member_residence = member_residence;
        this.member_seq_id = member_seq_id;
        this.member_sex = member_sex;
        this.member_status = member_status;
        this.member_thumbnail = member_thumbnail;
        this.member_comment = member_comment;
        this.member_memo = member_memo;
        this.action_created_on = action_created_on;
        this.action_updated_on = action_updated_on;
        this.profile_movies = profile_movies;
        this.ashiato_info = ashiato_info;
        this.updated_on = updated_on;
        this.opened_on = opened_on;
        this.member_memocategory = member_memocategory;
        this.replied_on = replied_on;
        this.beginner_flg = beginner_flg;
        this.prof_icon = prof_icon;
        this.member_high_quality_thumbnail = member_high_quality_thumbnail;
        this.type_sita_flag = type_sita_flag;
        this.member_login_icon_color = member_login_icon_color;
    }

    /**
     * Reads in exactly the order writeToParcel wrote; a Parcel carries no field names, so any
     * mismatch silently shifts every later value into the wrong field instead of failing.
     */
    private ListProfileEntity(Parcel in) {
        album_movies = in.readString();
        created_on = in.readString();
        member_age = in.readString();
        member_distance = in.readString();
        member_interest = in.readString();
        member_last_loged_in = in.readString();
        member_location = in.readString();
        member_height = in.readString();
        member_weight_male = in.readString();
        member_weight_female = in.readString();
        member_income = in.readString();
        member_occupation_male = in.readString();
        member_occupation_female = in.readString();
        member_nickname = in.readString();
        member_residence = in.readString();
        member_seq_id = in.readString();
        member_sex = in.readString();
        member_status = in.readString();
        member_thumbnail = in.readString();
        member_comment = in.readString();
        member_memo = in.readString();
        action_created_on = in.readString();
        action_updated_on = in.readString();
        profile_movies = in.readString();
        ashiato_info = in.readString();
        updated_on = in.readString();
        opened_on = in.readString();
        member_memocategory = in.readString();
        replied_on = in.readString();
        beginner_flg = in.readString();
        // The ProfIconEntity class loader lets the framework resolve the class name written ahead
        // of the nested object; a null icon comes back as null.
        prof_icon = in.readParcelable(ProfIconEntity.class.getClassLoader());
        member_high_quality_thumbnail = in.readString();
        type_sita_flag = in.readString();
        member_login_icon_color = in.readString();
    }

    /**
     * The flags argument is only forwarded to the nested prof_icon; the string writes ignore it.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order is the wire format: updated_on goes before opened_on and prof_icon sits
        // after beginner_flg, matching the reader, so a new field must go at the same position in
        // both methods.
        parcel.writeString(album_movies);
        parcel.writeString(created_on);
        parcel.writeString(member_age);
        parcel.writeString(member_distance);
        parcel.writeString(member_interest);
        parcel.writeString(member_last_loged_in);
        parcel.writeString(member_location);
        parcel.writeString(member_height);
        parcel.writeString(member_weight_male);
        parcel.writeString(member_weight_female);
        parcel.writeString(member_income);
        parcel.writeString(member_occupation_male);
        parcel.writeString(member_occupation_female);
        parcel.writeString(member_nickname);
        parcel.writeString(member_residence);
        parcel.writeString(member_seq_id);
        parcel.writeString(member_sex);
        parcel.writeString(member_status);
        parcel.writeString(member_thumbnail);
        parcel.writeString(member_comment);
        parcel.writeString(member_memo);
        parcel.writeString(action_created_on);
        parcel.writeString(action_updated_on);
        parcel.writeString(profile_movies);
        parcel.writeString(ashiato_info);
        parcel.writeString(updated_on);
        parcel.writeString(opened_on);
        parcel.writeString(member_memocategory);
        parcel.writeString(replied_on);
        parcel.writeString(beginner_flg);
        // Writes the icon's class name before its contents, which is why the reader needs a class
        // loader to rebuild it.
        parcel.writeParcelable(prof_icon, i);
        parcel.writeString(member_high_quality_thumbnail);
        parcel.writeString(type_sita_flag);
        parcel.writeString(member_login_icon_color);
    }

    /**
     * 0 because no field holds a file descriptor, the only special content this value can signal.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The plain accessors below return or replace a field without checking it and do not affect
     * the parcel layout.
     */
    public String getAlbum_movies() {
        return album_movies;
    }

    public void setAlbum_movies(String album_movies) {
        this.album_movies = album_movies;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public String getMember_age() {
        return member_age;
    }

    public void setMember_age(String member_age) {
        this.member_age = member_age;
    }

    public String getMember_distance() {
        return member_distance;
    }

    public void setMember_distance(String member_distance) {
        this.member_distance = member_distance;
    }

    public String getMember_interest() {
        return member_interest;
    }

    public void setMember_interest(String member_interest) {
        this.member_interest = member_interest;
    }

    public String getMember_last_loged_in() {
        return member_last_loged_in;
    }

    public void setMember_last_loged_in(String member_last_loged_in) {
        this.member_last_loged_in = member_last_loged_in;
    }

    public String getMember_location() {
        return member_location;
    }

    public void setMember_location(String member_location) {
        this.member_location = member_location;
    }

    public String getMember_height() {
        return member_height;
    }

    public void setMember_height(String member_height) {
        this.member_height = member_height;
    }

    public String getMember_weight_male() {
        return member_weight_male;
    }

    public void setMember_weight_male(String member_weight_male) {
        this.member_weight_male = member_weight_male;
    }

    public String getMember_weight_female() {
        return member_weight_female;
    }

    public void setMember_weight_female(String member_weight_female) {
        this.member_weight_female = member_weight_female;
    }

    public String getMember_income() {
        return member_income;
    }

    public void setMember_income(String member_income) {
        this.member_income = member_income;
    }

    public String getMember_occupation_male() {
        return member_occupation_male;
    }

    public void setMember_occupation_male(String member_occupation_male) {
        this.member_occupation_male = member_occupation_male;
    }

    public String getMember_occupation_female() {
        return member_occupation_female;
    }

    public void setMember_occupation_female(String member_occupation_female) {
        this.member_occupation_female = member_occupation_female;
    }

    public String getMember_nickname() {
        return member_nickname;
    }

    public void setMember_nickname(String member_nickname) {
        this.member_nickname = member_nickname;
    }

    public String getMember_residence() {
        return member_residence;
    }

    public void setMember_residence(String member_residence) {
        this.member_residence = member_residence;
    }

    public String getMember_seq_id() {
        return member_seq_id;
    }

    /**
     * Overwrites the empty-string default from the no-argument constructor; passing null here
     * makes getMember_seq_id return null.
     */
    public void setMember_seq_id(String member_seq_id) {
        this.member_seq_id = member_seq_id;
    }

    public String getMember_sex() {
        return member_sex;
    }

    public void setMember_sex(String member_sex) {
        this.member_sex = member_sex;
    }

    public String getMember_status() {
        return member_status;
    }

    public void setMember_status(String member_status) {
        this.member_status = member_status;
    }

    public String getMember_thumbnail() {
        return member_thumbnail;
    }

    public void setMember_thumbnail(String member_thumbnail) {
        this.member_thumbnail = member_thumbnail;
    }

    public String getMember_comment() {
        return member_comment;
    }

    public void setMember_comment(String member_comment) {
        this.member_comment = member_comment;
    }

    public String getMember_memo() {
        return member_memo;
    }

    public void setMember_memo(String member_memo) {
        this.member_memo = member_memo;
    }

    /**
     * Accessors with a lowercase prefix follow; their getters and setters for action_created_on,
     * action_updated_on, opened_on and member_memocategory are placed apart from each other.
     */
    public String getaction_created_on() {
        return action_created_on;
    }

    public String getaction_updated_on() {
        return action_updated_on;
    }

    public String getProfile_movies() {
        return profile_movies;
    }

    public void setProfile_movies(String profile_movies) {
        this.profile_movies = profile_movies;
    }

    public String getAshiato_info() {
        return ashiato_info;
    }

    public void setAshiato_info(String ashiato_info) {
        this.ashiato_info = ashiato_info;
    }

    public String getUpdated_on() {
        return updated_on;
    }

    public void setUpdated_on(String updated_on) {
        this.updated_on = updated_on;
    }

    public String getopened_on() {
        return opened_on;
    }

    public String getmember_memocategory() {
        return member_memocategory;
    }

    /**
     * Writes action_created_on only; despite its parameter name, the created_on field is left as
     * it was.
     */
    public void setaction_created_on(String created_on) {
        this.action_created_on = created_on;
    }

    public void setaction_updated_on(String updated_on) {
        this.action_updated_on = updated_on;
    }

    /**
     * Writes opened_on; the parameter named created_on has no link to the created_on field.
     */
    public void setopened_on(String created_on) {
        this.opened_on = created_on;
    }

    /**
     * The memo_key argument goes straight into member_memocategory without any lookup or
     * conversion.
     */
    public void setmember_memocategory(String memo_key) {
        this.member_memocategory = memo_key;
    }

    public String getReplied_on() {
        return replied_on;
    }

    public void setReplied_on(String replied_on) {
        this.replied_on = replied_on;
    }

    public String getBeginner_flg() {
        return beginner_flg;
    }

    public void setBeginner_flg(String beginner_flg) {
        this.beginner_flg = beginner_flg;
    }

    /**
     * Returns the same ProfIconEntity instance this object holds, so changes made through it show
     * up here too.
     */
    public ProfIconEntity getProf_icon() {
        return prof_icon;
    }

    public void setProf_icon(ProfIconEntity prof_icon) {
        this.prof_icon = prof_icon;
    }

    public String getMember_high_quality_thumbnail() {
        return member_high_quality_thumbnail;
    }

    public void setMember_high_quality_thumbnail(String member_high_quality_thumbnail) {
        this.member_high_quality_thumbnail = member_high_quality_thumbnail;
    }

    public String getMember_login_icon_color() {
        return member_login_icon_color;
    }

    public void setMember_login_icon_color(String member_login_icon_color) {
        this.member_login_icon_color = member_login_icon_color;
    }

    /**
     * True only for the exact string "1": a null flag gives false without throwing because the
     * null check runs first, and values such as "0", " 1" or "true" all give false.
     */
    public boolean isTyped() {
        return type_sita_flag != null && type_sita_flag.equals("1");
    }
}
