/*
 * Represents one billboard entry as twelve strings plus a list of SceneTagEntity objects, and
 * makes it Parcelable. The strings cover the id, post time, genre code and name, subject, read and
 * ret counts, and several further values, all kept as text. writeToParcel writes the strings first
 * and the scene list last. The private constructor, reached through CREATOR, reads them back in
 * exactly that order and rebuilds each list element through SceneTagEntity.CREATOR.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

public class ProfileBillBoardEntity extends SuperBaseModel implements Parcelable {
    private String billboard_id;
    private String billboard_post_time;
    private String billboard_genre_code;
    private String billboard_genre_name;
    private String billboard_subject;
    private String billboard_read_count;
    private String billboard_ret_count;
    private String billboard_my_read;
    private String billboard_chance;
    private String billboard_photo;
    private String billboard_tel_use;
    private String billboard_sound;
    private List<SceneTagEntity> billboard_scene;

    /**
     * The scene list is stored by reference, not copied, so later changes to the caller's list
     * show through this object.
     */
    public ProfileBillBoardEntity(String billboard_id, String billboard_post_time, String billboard_genre_code, String billboard_genre_name, String billboard_subject, String billboard_read_count, String billboard_ret_count, String billboard_my_read, String billboard_chance, String billboard_photo, String billboard_tel_use, String billboard_sound, List<SceneTagEntity> billboard_scene) {
        this.billboard_id = billboard_id;
        this.billboard_post_time = billboard_post_time;
        this.billboard_genre_code = billboard_genre_code;
        this.billboard_genre_name = billboard_genre_name;
        this.billboard_subject = billboard_subject;
        this.billboard_read_count = billboard_read_count;
        this.billboard_ret_count = billboard_ret_count;
        this.billboard_my_read = billboard_my_read;
        this.billboard_chance = billboard_chance;
        this.billboard_photo = billboard_photo;
        this.billboard_tel_use = billboard_tel_use;
        this.billboard_sound = billboard_sound;
        this.billboard_scene = billboard_scene;
    }

    /**
     * Reads twelve strings and then the list, matching writeToParcel. Because the list comes last,
     * any string added later must be placed before it in both methods.
     */
    private ProfileBillBoardEntity(Parcel in){
        billboard_id = in.readString();
        billboard_post_time = in.readString();
        billboard_genre_code = in.readString();
        billboard_genre_name = in.readString();
        billboard_subject = in.readString();
        billboard_read_count = in.readString();
        billboard_ret_count = in.readString();
        billboard_my_read = in.readString();
        billboard_chance = in.readString();
        billboard_photo = in.readString();
        billboard_tel_use = in.readString();
        billboard_sound = in.readString();
        // createTypedArrayList builds a new ArrayList whose entries are each rebuilt by
        // SceneTagEntity.CREATOR, or returns null when a null list was written.
        billboard_scene = in.createTypedArrayList(SceneTagEntity.CREATOR);
    }

    /**
     * Zero, because nothing written here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(billboard_id);
        parcel.writeString(billboard_post_time);
        parcel.writeString(billboard_genre_code);
        parcel.writeString(billboard_genre_name);
        parcel.writeString(billboard_subject);
        parcel.writeString(billboard_read_count);
        parcel.writeString(billboard_ret_count);
        parcel.writeString(billboard_my_read);
        parcel.writeString(billboard_chance);
        parcel.writeString(billboard_photo);
        parcel.writeString(billboard_tel_use);
        parcel.writeString(billboard_sound);
        // writeTypedList writes the element count followed by each SceneTagEntity's own
        // writeToParcel output, or a marker that reads back as null when the list is null. For
        // example, a list of two tags produces the count 2 followed by two flattened tags.
        parcel.writeTypedList(billboard_scene);
    }

    /**
     * Android finds this static field to recreate instances, and newArray just allocates an array
     * of nulls.
     */
    public static final transient Creator<ProfileBillBoardEntity> CREATOR = new Creator<ProfileBillBoardEntity>() {
        public ProfileBillBoardEntity createFromParcel(Parcel parcel) {
            return new ProfileBillBoardEntity(parcel);
        }

        public ProfileBillBoardEntity[] newArray(int size) {
            return new ProfileBillBoardEntity[size];
        }
    };

    /**
     * String getters return fields directly with no conversion, so values such as
     * billboard_read_count reach callers as text.
     */
    public String getbillboard_id(){return billboard_id;}
    public String getbillboard_post_time() {return billboard_post_time;}
    public String getbillboard_genre_code() {return billboard_genre_code;}
    public String getbillboard_genre_name() {return billboard_genre_name;}
    public String getbillboard_subject() {return billboard_subject;}
    public String getbillboard_read_count() {return billboard_read_count;}
    public String getbillboard_ret_count() {return billboard_ret_count;}
    public String getbillboard_my_read() {return billboard_my_read;}
    public String getbillboard_chance() {return billboard_chance;}
    public String getbillboard_photo() {return billboard_photo;}
    public String getbillboard_tel_use() {return billboard_tel_use;}
    public String getbillboard_sound() {return billboard_sound;}

    public void setbillboard_id(String billboard_id){this.billboard_id = billboard_id;}
    public void setbillboard_post_time(String billboard_post_time) {this.billboard_post_time = billboard_post_time;}
    public void setbillboard_genre_code(String billboard_genre_code) {this.billboard_genre_code = billboard_genre_code;}
    public void setbillboard_genre_name(String billboard_genre_name) {this.billboard_genre_name = billboard_genre_name;}
    public void setbillboard_subject(String billboard_subject) {this.billboard_subject = billboard_subject;}
    public void setbillboard_read_count(String billboard_read_count) {this.billboard_read_count = billboard_read_count;}
    public void setbillboard_ret_count(String billboard_ret_count) {this.billboard_ret_count = billboard_ret_count;}
    public void setbillboard_my_read(String billboard_my_read) {this.billboard_my_read = billboard_my_read;}
    public void setbillboard_chance(String billboard_chance) {this.billboard_chance = billboard_chance;}
    public void setbillboard_photo(String billboard_photo) {this.billboard_photo = billboard_photo;}
    public void setbillboard_tel_use(String billboard_tel_use) {this.billboard_tel_use = billboard_tel_use;}
    public void setbillboard_sound(String billboard_sound) {this.billboard_sound = billboard_sound;}

    /**
     * The setter keeps the caller's list, and the getter hands out that same stored list, so
     * anyone who modifies it changes this entity and what writeToParcel will write.
     */
    public void setBillboard_scene(List<SceneTagEntity> billboard_scene){this.billboard_scene = billboard_scene;}
    public List<SceneTagEntity> getBillboard_scene(){return billboard_scene;}
}
