/*
 * Carries six member strings (name, sex, age, residence, thumbnail and seq id) and moves them
 * through an Android Parcel. writeToParcel and the private Parcel constructor must walk the fields
 * in the same order. Every field is a String, so a swapped pair would not fail: it would silently
 * put one value in the other's field. Each getter and setter reads or replaces exactly one field.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

public class CantWatchEntity extends SuperBaseModel implements Parcelable {

    private String member_name;
    private String member_sex;
    private String member_age;
    private String member_residence;
    private String member_thumbnail;
    private String member_seq_id;

    /**
     * Stores each argument as given, nulls included; age is kept as text and is not parsed.
     */
    public CantWatchEntity(String member_name, String member_sex, String member_age, String member_residence, String member_thumbnail, String member_seq_id) {
        this.member_name = member_name;
        this.member_sex = member_sex;
        this.member_age = member_age;
        this.member_residence = member_residence;
        this.member_thumbnail = member_thumbnail;
        this.member_seq_id = member_seq_id;
    }

    /**
     * Reads in the order that writeToParcel writes. A new field must be added at the same position
     * in both methods, or every later value shifts by one.
     */
    private CantWatchEntity(Parcel in) {
        this.member_name = in.readString();
        this.member_sex = in.readString();
        this.member_age = in.readString();
        this.member_residence = in.readString();
        this.member_thumbnail = in.readString();
        this.member_seq_id = in.readString();
    }

    public static final transient Creator<CantWatchEntity> CREATOR = new Creator<CantWatchEntity>() {
        @Override
        public CantWatchEntity createFromParcel(Parcel in) {
            return new CantWatchEntity(in);
        }

        @Override
        public CantWatchEntity[] newArray(int size) {
            return new CantWatchEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel.writeString accepts null and readString returns it as null, so an unset field
     * survives the round trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(member_name);
        dest.writeString(member_sex);
        dest.writeString(member_age);
        dest.writeString(member_residence);
        dest.writeString(member_thumbnail);
        dest.writeString(member_seq_id);
    }

    public String getmember_name() {
        return member_name;
    }

    public String getmember_sex() {
        return member_sex;
    }

    public String getmember_age() {
        return member_age;
    }

    public String getmember_residence() {
        return member_residence;
    }

    public String getmember_thumbnail() {
        return member_thumbnail;
    }

    public String getmember_seq_id() {
        return member_seq_id;
    }

    public void setmember_name(String member_name) {
        this.member_name = member_name;
    }

    public void setmember_sex(String member_sex) {
        this.member_sex = member_sex;
    }

    public void setmember_age(String member_age) {
        this.member_age = member_age;
    }

    public void setmember_residence(String member_residence) {
        this.member_residence = member_residence;
    }

    public void setmember_thumbnail(String member_thumbnail) {
        this.member_thumbnail = member_thumbnail;
    }

    public void setmember_seq_id(String member_seq_id) {
        this.member_seq_id = member_seq_id;
    }
}
