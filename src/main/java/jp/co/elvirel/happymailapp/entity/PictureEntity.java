/*
 * Carries one picture record for a member as fifteen strings and makes it Parcelable. The strings
 * cover identifiers, profile picture and status values, a thumbnail URL, and the picture_type,
 * picture_date, picture_public, picture_status and picture_genre values. Values arrive through the
 * public constructor or the setters, writeToParcel flattens them in declaration order, and CREATOR
 * rebuilds an instance by reading that same order back. Every field, including the date and the
 * status values, is kept as a String, so this class does no parsing or range checking.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

public class PictureEntity extends SuperBaseModel implements Parcelable {
    private String member_seq_id;
    private String picture_id;
    private String prof_picture_main;
    private String prof_picture_disp;
    private String prof_picture_status;
    private String prof_picture_ios_status;
    private String prof_status_ios;
    private String prof_status_main;
    private String prof_status_disp;
    private String thumbnail_url;
    private String picture_type;
    private String picture_date;
    private String picture_public;
    private String picture_status;
    private String picture_genre;

    /**
     * Each argument is stored as given. The parameter order matches both the field order and the
     * Parcel order, which makes it easy to check this constructor against writeToParcel when
     * fields change.
     */
    public PictureEntity(String member_seq_id, String picture_id, String prof_picture_main, String prof_picture_disp, String prof_picture_status, String prof_picture_ios_status, String prof_status_ios, String prof_status_main, String prof_status_disp, String thumbnail_url, String picture_type, String picture_date, String picture_public, String picture_status, String picture_genre) {
        this.member_seq_id = member_seq_id;
        this.picture_id = picture_id;
        this.prof_picture_main = prof_picture_main;
        this.prof_picture_disp = prof_picture_disp;
        this.prof_picture_status = prof_picture_status;
        this.prof_picture_ios_status = prof_picture_ios_status;
        this.prof_status_ios = prof_status_ios;
        this.prof_status_main = prof_status_main;
        this.prof_status_disp = prof_status_disp;
        this.thumbnail_url = thumbnail_url;
        this.picture_type = picture_type;
        this.picture_date = picture_date;
        this.picture_public = picture_public;
        this.picture_status = picture_status;
        this.picture_genre = picture_genre;
    }

    /**
     * Mirrors writeToParcel read for read, with fifteen readString calls in declaration order.
     * Since every entry is a String, reordering two lines still runs but swaps their values; for
     * example, prof_status_ios and prof_status_main would trade contents.
     */
    private PictureEntity(Parcel in){
        member_seq_id = in.readString();
        picture_id = in.readString();
        prof_picture_main = in.readString();
        prof_picture_disp = in.readString();
        prof_picture_status = in.readString();
        prof_picture_ios_status = in.readString();
        prof_status_ios = in.readString();
        prof_status_main = in.readString();
        prof_status_disp = in.readString();
        thumbnail_url = in.readString();
        picture_type = in.readString();
        picture_date = in.readString();
        picture_public = in.readString();
        picture_status = in.readString();
        picture_genre = in.readString();
    }

    /**
     * Nothing written is a file descriptor, so this returns zero.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(member_seq_id);
        parcel.writeString(picture_id);
        parcel.writeString(prof_picture_main);
        parcel.writeString(prof_picture_disp);
        parcel.writeString(prof_picture_status);
        parcel.writeString(prof_picture_ios_status);
        parcel.writeString(prof_status_ios);
        parcel.writeString(prof_status_main);
        parcel.writeString(prof_status_disp);
        parcel.writeString(thumbnail_url);
        parcel.writeString(picture_type);
        parcel.writeString(picture_date);
        parcel.writeString(picture_public);
        parcel.writeString(picture_status);
        parcel.writeString(picture_genre);
    }

    /**
     * createFromParcel delegates to the private constructor, and newArray returns an array whose
     * elements are all null.
     */
    public static final transient Creator<PictureEntity> CREATOR = new Creator<PictureEntity>() {
        public PictureEntity createFromParcel(Parcel parcel) {
            return new PictureEntity(parcel);
        }

        public PictureEntity[] newArray(int size) {
            return new PictureEntity[size];
        }
    };

    /**
     * Getters return fields directly. Accessor names must be used as spelled, because the get and
     * set forms differ in case for some fields: for example, getMember_seq_id pairs with
     * setmember_seq_id, and getPicture_id with setpicture_id.
     */
    public String getMember_seq_id(){return member_seq_id;}
    public String getPicture_id() {return picture_id;}
    public String getprof_picture_main() {return prof_picture_main;}
    public String getprof_picture_disp() {return prof_picture_disp;}
    public String getprof_picture_status() {return prof_picture_status;}
    public String getprof_picture_ios_status() {return prof_picture_ios_status;}
    public String getThumbnail_url() {return thumbnail_url;}
    public String getpicture_type() {return picture_type;}
    public String getpicture_date() {return picture_date;}
    public String getpicture_public() {return picture_public;}
    public String getpicture_status() {return picture_status;}
    public String getpicture_genre() {return picture_genre;}
    public String getprof_status_ios() {return prof_status_ios;}
    public String getprof_status_main() {return prof_status_main;}
    public String getprof_status_disp() {return prof_status_disp;}

    /**
     * Each setter overwrites one field without checks. Null is accepted and survives a Parcel
     * round trip as null.
     */
    public void setmember_seq_id(String member_seq_id){this.member_seq_id = member_seq_id;}
    public void setpicture_id(String pictureId) {this.picture_id = pictureId;}
    public void setprof_picture_main(String prof_picture_main) {this.prof_picture_main = prof_picture_main;}
    public void setprof_picture_disp(String prof_picture_disp) {this.prof_picture_disp = prof_picture_disp;}
    public void setprof_picture_status(String prof_picture_status) {this.prof_picture_status = prof_picture_status;}
    public void setprof_picture_ios_status(String prof_picture_ios_status) {this.prof_picture_ios_status = prof_picture_ios_status;}
    public void setthumbnail_url(String thumbnail_url) {this.thumbnail_url = thumbnail_url;}
    public void setpicture_type(String picture_type) {this.picture_type = picture_type;}
    public void setpicture_date(String picture_date) {this.picture_date = picture_date;}
    public void setpicture_public(String picture_public) {this.picture_public = picture_public;}
    public void setpicture_status(String picture_status) {this.picture_status = picture_status;}
    public void setpicture_genre(String picture_genre) {this.picture_genre = picture_genre;}
    public void setprof_status_ios(String prof_status_ios) {this.prof_status_ios = prof_status_ios;}
    public void setprof_status_main(String prof_status_main) {this.prof_status_main = prof_status_main;}
    public void setprof_status_disp(String prof_status_disp) {this.prof_status_disp = prof_status_disp;}
}
