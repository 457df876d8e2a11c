/*
 * Carries one movie thumbnail record as three strings (thumbnail, src, movie_id) and lets Android
 * pass it between components as a Parcelable. writeToParcel writes the three values in field
 * order, and CREATOR rebuilds an object through the private Parcel constructor, which reads them
 * back in that same order. No value is checked, so null strings pass through unchanged.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

/**
 * Entity model for a movie thumbnail (Models are like database tables)
 *
 */
public class ThumbnailMovieEntity extends SuperBaseModel implements Parcelable {

    private String thumbnail;
    private String src;
    private String movie_id;

    public ThumbnailMovieEntity(String thumbnail, String src, String movie_id) {
        this.thumbnail = thumbnail;
        this.src = src;
        this.movie_id = movie_id;
    }

    /**
     * Must read in the order writeToParcel writes; swapping two reads would silently put the src
     * value into thumbnail, with no error raised.
     */
    private ThumbnailMovieEntity(Parcel in) {
        this.thumbnail = in.readString();
        this.src = in.readString();
        this.movie_id = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumbnail);
        dest.writeString(src);
        dest.writeString(movie_id);
    }

    /**
     * The Android framework finds this field by the exact name CREATOR when it rebuilds objects
     * from a Parcel.
     */
    public static final transient Parcelable.Creator<ThumbnailMovieEntity> CREATOR = new Parcelable.Creator<ThumbnailMovieEntity>() {
        @Override
        public ThumbnailMovieEntity createFromParcel(Parcel source) {
            return new ThumbnailMovieEntity(source);
        }

        @Override
        public ThumbnailMovieEntity[] newArray(int size) {
            return new ThumbnailMovieEntity[size];
        }
    };

    /**
     * Getters and setters.
     *
     */

    public String getthumbnail() {
        return thumbnail;
    }

    public String getsrc() {
        return src;
    }

    public String getmovie_id() {
        return movie_id;
    }

    public void setthumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setsrc(String src) {
        this.src = src;
    }

    public void setmovie_id(String movie_id) {
        this.movie_id = movie_id;
    }

}
