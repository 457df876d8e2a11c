/*
 * Carries one picture thumbnail record as five strings, two of them second variants of thumbnail
 * and src, and passes it between Android components as a Parcelable. writeToParcel writes
 * thumbnail, thumbnail2, src, src2 and picture_id in that order, and the private Parcel
 * constructor, reached through CREATOR, reads them back in the same order. Values are stored as
 * given without checks.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

/**
 * Entity model for a picture thumbnail (Models are like database tables)
 *
 */
public class ThumbnailPictureEntity extends SuperBaseModel implements Parcelable {

    private String thumbnail;
    private String thumbnail2;
    private String src;
    private String src2;
    private String picture_id;

    public ThumbnailPictureEntity(String thumbnail, String thumbnail2, String src, String src2, String picture_id) {
        this.thumbnail = thumbnail;
        this.thumbnail2 = thumbnail2;
        this.src = src;
        this.src2 = src2;
        this.picture_id = picture_id;
    }

    /**
     * Five reads mirror the five writes in writeToParcel; if the writer dropped thumbnail2, this
     * reader would put the src value into thumbnail2 and the src2 value into src.
     */
    private ThumbnailPictureEntity(Parcel in) {
        this.thumbnail = in.readString();
        this.thumbnail2 = in.readString();
        this.src = in.readString();
        this.src2 = in.readString();
        this.picture_id = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumbnail);
        dest.writeString(thumbnail2);
        dest.writeString(src);
        dest.writeString(src2);
        dest.writeString(picture_id);
    }

    public static final transient Parcelable.Creator<ThumbnailPictureEntity> CREATOR = new Creator<ThumbnailPictureEntity>() {
        @Override
        public ThumbnailPictureEntity createFromParcel(Parcel source) {
            return new ThumbnailPictureEntity(source);
        }

        @Override
        public ThumbnailPictureEntity[] newArray(int size) {
            return new ThumbnailPictureEntity[size];
        }
    };

    /**
     * Getters and setters.
     *
     */

    public String getthumbnail() {
        return thumbnail;
    }

    /**
     * thumbnail2 and src2 have getters but no setters, so after construction they change only
     * through a new object or a Parcel round trip.
     */
    public String getThumbnail2() {
        return thumbnail2;
    }

    public String getsrc() {
        return src;
    }

    public String getSrc2() {
        return src2;
    }

    public String getpicture_id() {
        return picture_id;
    }

    public void setthumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setsrc(String src) {
        this.src = src;
    }

    public void setpicture_id(String picture_id) {
        this.picture_id = picture_id;
    }

}
