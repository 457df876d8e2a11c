/*
 * Holds seven int values, named for profile, billboard and album picture, movie and voice entries,
 * and makes them Parcelable. writeToParcel emits the seven ints in declaration order, and the
 * private constructor, reached through CREATOR, reads them back in that same order.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

public class ProfIconEntity extends SuperBaseModel implements Parcelable {
    private int prof_pict;
    private int prof_movie;
    private int billboard_all;
    private int billboard_pict;
    private int billboard_voice;
    private int album_pict;
    private int album_movie;

    /**
     * Primitive ints cannot be null, so every instance holds all seven values, each zero only when
     * zero is passed.
     */
    public ProfIconEntity(int prof_pict, int prof_movie, int billboard_all, int billboard_pict, int billboard_voice, int album_pict, int album_movie) {
        this.prof_pict = prof_pict;
        this.prof_movie = prof_movie;
        this.billboard_all = billboard_all;
        this.billboard_pict = billboard_pict;
        this.billboard_voice = billboard_voice;
        this.album_pict = album_pict;
        this.album_movie = album_movie;
    }

    /**
     * Reads the ints in write order. Because every field is an int, reordering would still succeed
     * and silently swap values: a written prof_pict of 3 and prof_movie of 0 would come back
     * reversed.
     */
    private ProfIconEntity(Parcel in){
        prof_pict = in.readInt();
        prof_movie = in.readInt();
        billboard_all = in.readInt();
        billboard_pict = in.readInt();
        billboard_voice = in.readInt();
        album_pict = in.readInt();
        album_movie = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(prof_pict);
        parcel.writeInt(prof_movie);
        parcel.writeInt(billboard_all);
        parcel.writeInt(billboard_pict);
        parcel.writeInt(billboard_voice);
        parcel.writeInt(album_pict);
        parcel.writeInt(album_movie);
    }

    /**
     * The static creator Android uses to rebuild instances from a Parcel; newArray only allocates
     * nulls.
     */
    public static final transient Creator<ProfIconEntity> CREATOR = new Creator<ProfIconEntity>() {
        public ProfIconEntity createFromParcel(Parcel parcel) {
            return new ProfIconEntity(parcel);
        }

        public ProfIconEntity[] newArray(int size) {
            return new ProfIconEntity[size];
        }
    };

    public int getprof_pict() {return prof_pict;}
    public void setprof_pict(int prof_pict) {this.prof_pict = prof_pict;}

    public int getprof_movie() {return prof_movie;}
    public void setprof_movie(int prof_movie) {this.prof_movie = prof_movie;}

    public int getbillboard_all(){return billboard_all;}
    public void setbillboard_all(int billboard_all){this.billboard_all = billboard_all;}

    public int getbillboard_pict(){return billboard_pict;}
    public void setbillboard_pict(int billboard_pict){this.billboard_pict = billboard_pict;}

    public int getbillboard_voice(){return billboard_voice;}
    public void setbillboard_voice(int billboard_voice){this.billboard_voice = billboard_voice;}

    public int getalbum_pict(){return album_pict;}
    public void setalbum_pict(int album_pict){this.album_pict = album_pict;}

    public int getalbum_movie(){return album_movie;}
    public void setalbum_movie(int album_movie){this.album_movie = album_movie;}
}
