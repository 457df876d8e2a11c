/*
 * Holds a member id, a movie id and a thumbnail URL as strings and makes them Parcelable, so an
 * instance can be passed between Android components. writeToParcel and the private Parcel
 * constructor, reached through CREATOR, must handle the three fields in the same order.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

public class MovieEntity extends SuperBaseModel implements Parcelable {

    private String member_seq_id;
    private String movie_id;
    private String thumbnail_url;

    public MovieEntity() {
    }

    /**
     * Routes through the setters, so any logic later placed in a setter also applies here.
     */
    public MovieEntity(String member_seq_id, String movie_id, String thumbnail_url) {
        setmember_seq_id(member_seq_id);
        setmovie_id(movie_id);
        setthumbnail_url(thumbnail_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in the order written: member id, movie id, then thumbnail URL.
     */
    private MovieEntity(Parcel in) {
        member_seq_id = in.readString();
        movie_id = in.readString();
        thumbnail_url = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(member_seq_id);
        dest.writeString(movie_id);
        dest.writeString(thumbnail_url);
    }

    /**
     * Must keep this exact public static final name for Android to rebuild instances.
     */
    public static final transient Creator<MovieEntity> CREATOR = new Creator<MovieEntity>() {
        @Override
        public MovieEntity createFromParcel(Parcel in) {
            return new MovieEntity(in);
        }

        @Override
        public MovieEntity[] newArray(int size) {
            // Slots stay null until the framework fills them.
            return new MovieEntity[size];
        }
    };

    public String getmember_seq_id() {
        return member_seq_id;
    }

    public String getmovie_id() {
        return movie_id;
    }

    public String getthumbnail_url() {
        return thumbnail_url;
    }

    public void setmember_seq_id(String member_seq_id) {
        this.member_seq_id = member_seq_id;
    }

    public void setmovie_id(String movie_id) {
        this.movie_id = movie_id;
    }

    public void setthumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

}
