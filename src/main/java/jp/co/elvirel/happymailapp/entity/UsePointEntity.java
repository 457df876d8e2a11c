/*
 * Holds one point usage record, with a sequence id, the points used, a description, and created
 * and updated times, all as strings, and makes it Parcelable for passing between Android
 * components. writeToParcel writes the five values in field order, and the private Parcel
 * constructor, reached through CREATOR, reads them back in the same order. No value is parsed, so
 * use_point and the timestamps stay as text.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

/**
 * Entity model for a point usage record (Models are like database tables)
 *
 */
public class UsePointEntity extends SuperBaseModel implements Parcelable {

    private String seq_id;
    private String use_point;
    private String use_point_description;
    private String created_on;
    private String updated_on;

    public UsePointEntity(String seq_id, String use_point, String use_point_description, String created_on, String updated_on) {
        this.seq_id = seq_id;
        this.use_point = use_point;
        this.use_point_description = use_point_description;
        this.created_on = created_on;
        this.updated_on = updated_on;
    }

    /**
     * Five reads mirror the five writes; if created_on and updated_on were read in swapped order,
     * the two times would be exchanged with no error.
     */
    private UsePointEntity(Parcel in) {
        this.seq_id = in.readString();
        this.use_point = in.readString();
        this.use_point_description = in.readString();
        this.created_on = in.readString();
        this.updated_on = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(seq_id);
        dest.writeString(use_point);
        dest.writeString(use_point_description);
        dest.writeString(created_on);
        dest.writeString(updated_on);
    }

    public static final transient Parcelable.Creator<UsePointEntity> CREATOR = new Parcelable.Creator<UsePointEntity>() {
        @Override
        public UsePointEntity createFromParcel(Parcel source) {
            return new UsePointEntity(source);
        }

        @Override
        public UsePointEntity[] newArray(int size) {
            return new UsePointEntity[size];
        }
    };

    /**
     * Getters and setters.
     *
     */

    public String getseq_id() {
        return seq_id;
    }

    public String getuse_point() {
        return use_point;
    }

    public String getuse_point_description() {
        return use_point_description;
    }

    /**
     * Returns created_on as the raw string received; no date format is checked or converted.
     */
    public String getcreated_on() {
        return created_on;
    }

    public String getupdated_on() {
        return updated_on;
    }

    /**
     * Each setter replaces one value; changing use_point does not touch updated_on, so a caller
     * that wants a fresh update time must set it too.
     */
    public void setseq_id(String seq_id) {
        this.seq_id = seq_id;
    }

    public void setuse_point(String use_point) {
        this.use_point = use_point;
    }

    public void setuse_point_description(String use_point_description) {
        this.use_point_description = use_point_description;
    }

    public void setcreated_on(String created_on) {
        this.created_on = created_on;
    }

    public void setupdated_on(String updated_on) {
        this.updated_on = updated_on;
    }

}
