/*
 * Holds fifteen string profile fields for a member entry and carries them across Android
 * components as a Parcelable. writeToParcel writes the fields in a fixed order, and CREATOR
 * rebuilds an instance through the private Parcel constructor, which reads them back in that same
 * order. The positional constructor and the plain getters and setters fill and read the same
 * fields, without parsing or validating any of them.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

public class TypeLogProfileEntity extends SuperBaseModel {

    private String member_date;
    private String member_mikakunin_flg;
    private String member_mikakunin_msg;
    private String member_name;
    private String member_sex;
    private String member_residence;
    private String member_age;
    private String member_thumbnail;
    private String my_member_seq_id;
    private String to_member_seq_id;
    private String member_memo;
    private String member_memocategory;

    private String member_comment;

    private String opened_on;
    private String replied_on;

    /**
     * Leaves every field null until the setters are called.
     */
    public TypeLogProfileEntity() {
        super();
    }

    /**
     * Arguments are assigned by position, and since all are Strings the compiler will not catch
     * two swapped values.
     */
    public TypeLogProfileEntity(
            String member_date,
            String member_mikakunin_flg,
            String member_mikakunin_msg,
            String member_name,
            String member_sex,
            String member_residence,
            String member_age,
            String member_thumbnail,
            String my_member_seq_id,
            String to_member_seq_id,
            String member_memo,
            String member_memocategory,
            String member_comment,
            String opened_on,
            String replied_on) {
        this.member_date = member_date;
        this.member_mikakunin_flg = member_mikakunin_flg;
        this.member_mikakunin_msg = member_mikakunin_msg;
        this.member_name = member_name;
        this.member_sex = member_sex;
        this.member_residence = member_residence;
        this.member_age = member_age;
        this.member_thumbnail = member_thumbnail;
        this.my_member_seq_id = my_member_seq_id;
        this.to_member_seq_id = to_member_seq_id;
        this.member_memo = member_memo;
        this.member_memocategory = member_memocategory;
        this.member_comment = member_comment;
        this.opened_on = opened_on;
        this.replied_on = replied_on;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor; adding a field
     * means adding it at the same position in both.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(member_date);
        dest.writeString(member_mikakunin_flg);
        dest.writeString(member_mikakunin_msg);
        dest.writeString(member_name);
        dest.writeString(member_sex);
        dest.writeString(member_residence);
        dest.writeString(member_age);
        dest.writeString(member_thumbnail);
        dest.writeString(my_member_seq_id);
        dest.writeString(to_member_seq_id);
        dest.writeString(member_memo);
        dest.writeString(member_memocategory);
        dest.writeString(member_comment);
        dest.writeString(opened_on);
        dest.writeString(replied_on);
    }

    /**
     * Android uses this static Creator to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final transient Parcelable.Creator<TypeLogProfileEntity> CREATOR = new Parcelable.Creator<TypeLogProfileEntity>() {
        @Override
        public TypeLogProfileEntity createFromParcel(Parcel data) {
            // Delegates to the private constructor so that the reading order stays in one place.
            return new TypeLogProfileEntity(data);
        }

        @Override
        public TypeLogProfileEntity[] newArray(int size) {
            return new TypeLogProfileEntity[size];
        }
    };

    /**
     * Reads back in writeToParcel's order; a null written by writeString comes back as null.
     */
    private TypeLogProfileEntity(Parcel in) {
        member_date = in.readString();
        member_mikakunin_flg = in.readString();
        member_mikakunin_msg = in.readString();
        member_name = in.readString();
        member_sex = in.readString();
        member_residence = in.readString();
        member_age = in.readString();
        member_thumbnail = in.readString();
        my_member_seq_id = in.readString();
        to_member_seq_id = in.readString();
        member_memo = in.readString();
        member_memocategory = in.readString();
        member_comment = in.readString();
        opened_on = in.readString();
        replied_on = in.readString();
    }

    public String getmember_date() {
        return member_date;
    }

    public String getmember_mikakunin_flg() {
        return member_mikakunin_flg;
    }

    public String getmember_mikakunin_msg() {
        return member_mikakunin_msg;
    }


    public String getmember_name() {
        return member_name;
    }

    public String getmember_sex() {
        return member_sex;
    }

    public String getmember_residence() {
        return member_residence;
    }

    public String getmember_age() {
        return member_age;
    }

    public String getmember_thumbnail() {
        return member_thumbnail;
    }

    public String getmy_member_seq_id() {
        return my_member_seq_id;
    }

    public String getto_member_seq_id() {
        return to_member_seq_id;
    }

    public String getmember_memo() {
        return member_memo;
    }

    public String getmember_memocategory() {
        return member_memocategory;
    }

    public String getmember_comment() {
        return member_comment;
    }

    public String getopened_on() {
        return opened_on;
    }

    /**
     * Named with a capital R, unlike the other getters, so code that looks up accessors by name
     * must use this spelling.
     */
    public String getReplied_on() {
        return replied_on;
    }

    public void setmember_date(String member_date) {
        this.member_date = member_date;
    }

    public void setmember_mikakunin_flg(String member_mikakunin_flg) {
        this.member_mikakunin_flg = member_mikakunin_flg;
    }

    public void setmember_mikakunin_msg(String member_mikakunin_msg) {
        this.member_mikakunin_msg = member_mikakunin_msg;
    }

    public void setmember_name(String member_name) {
        this.member_name = member_name;
    }

    public void setmember_sex(String member_sex) {
        this.member_sex = member_sex;
    }

    public void setmember_residence(String member_residence) {
        this.member_residence = member_residence;
    }

    public void setmember_age(String member_age) {
        this.member_age = member_age;
    }

    public void setmember_thumbnail(String member_thumbnail) {
        this.member_thumbnail = member_thumbnail;
    }

    public void setmy_member_seq_id(String my_member_seq_id) {
        this.my_member_seq_id = my_member_seq_id;
    }

    public void setto_member_seq_id(String to_member_seq_id) {
        this.to_member_seq_id = to_member_seq_id;
    }

    public void setmember_memo(String member_memo) {
        this.member_memo = member_memo;
    }

    public void setmember_memocategory(String member_memocategory) {
        this.member_memocategory = member_memocategory;
    }

    public void setmember_comment(String member_comment) {
        this.member_comment = member_comment;
    }

    public void setopened_on(String opened_on) {
        this.opened_on = opened_on;
    }

    /**
     * Named with a capital R to match getReplied_on.
     */
    public void setReplied_on(String replied_on) {
        this.replied_on = replied_on;
    }
}
