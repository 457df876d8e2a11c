/*
 * Holds one board post together with the posting member's details as 32 String fields plus a list
 * of scene tags, and lets that record cross Android component boundaries as a Parcelable. A record
 * is built either through the all-fields constructor or from a Parcel through CREATOR, which calls
 * the private Parcel constructor. writeToParcel and that constructor must handle the fields in the
 * same order, because a Parcel carries values by position rather than by name. Getters and setters
 * give plain access with no validation or conversion.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

/**
 * Extends SuperBaseModel and adds 32 String fields and one list; numeric-looking values such as
 * counts, age and dates are all kept as Strings, so any parsing is left to the caller.
 */
public class ListBillBoardEntity extends SuperBaseModel implements Parcelable {

    /**
     * Field declaration order matches the order in which writeToParcel writes and the Parcel
     * constructor reads, which makes a mismatch between the three easier to spot when a field is
     * added.
     */
    private String billboard_id;
    private String billboard_other_pure;
    private String billboard_other_adult;
    private String billboard_other_pure_photo;
    private String billboard_other_adult_photo;
    private String billboard_other_pure_sound;
    private String billboard_other_adult_sound;

    private String billboard_genre_code;
    private String billboard_genre_name;
    private String billboard_subject;
    private String billboard_write_date;
    /**
     * Stored as text, so an empty or non-numeric value from the source is kept as is and only
     * fails if a caller parses it.
     */
    private String billboard_read_count;
    private String billboard_my_read;
    private String billboard_chance;

    private String billboard_photo;

    private String billboard_tel_use;
    private String billboard_sound;

    /**
     * Member fields follow the post fields in the parcel as well, starting with member_seq_id as
     * the 18th String.
     */
    private String member_seq_id;
    private String member_name;
    private String member_sex;
    private String member_login_icon_color;
    private String member_age;
    private String member_residence;
    private String member_thumbnail;

    private String member_profile_portrait;
    /**
     * Every count here is a String, so a count of zero and a missing count are told apart only by
     * "0" versus null or empty text.
     */
    private String member_profile_portrait_count;
    private String member_profile_photo_count;
    private String member_profile_movie_count;
    private String member_album_photo_count;
    private String member_album_movie_count;
    private String member_memocategory;
    private String member_memo;

    /**
     * Only non-String field; it is written after all 32 Strings and may be null, which
     * writeTypedList and createTypedArrayList carry through as a null list rather than an empty
     * one.
     */
    private List<SceneTagEntity> billboard_scene;

    /**
     * Assigns each argument straight to its field with no null checks or copying; the scene list
     * is kept by reference, so later changes to the caller's list show through this object.
     */
    public ListBillBoardEntity(String billboard_id, String billboard_other_pure,
                               String billboard_other_adult,
                               String billboard_other_pure_photo,
                               String billboard_other_adult_photo,
                               String billboard_other_pure_sound,
                               String billboard_other_adult_sound,
                               String billboard_genre_code, String billboard_genre_name,
                               String billboard_subject, String billboard_write_date,
                               String billboard_read_count, String billboard_my_read,
                               String billboard_chance,
                               String billboard_photo,
                               String billboard_tel_use, String billboard_sound,
                               String member_seq_id, String member_name,
                               String member_sex, String member_login_icon_color, String member_age, String member_residence,
                               String member_thumbnail, String member_profile_portrait,
                               String member_profile_portrait_count,
                               String member_profile_photo_count, String member_profile_movie_count,
                               String member_album_photo_count,
                               String member_album_movie_count, String member_memocategory, String member_memo, List<SceneTagEntity> billboard_scene) {
        this.billboard_id = billboard_id;
        this.billboard_other_pure = billboard_other_pure;
        this.billboard_other_adult = billboard_other_adult;
        this.billboard_other_pure_photo = billboard_other_pure_photo;
        this.billboard_other_adult_photo = billboard_other_adult_photo;
        this.billboard_other_pure_sound = billboard_other_pure_sound;
        this.billboard_other_adult_sound = billboard_other_adult_sound;
        this.billboard_genre_code = billboard_genre_code;
        this.billboard_genre_name = billboard_genre_name;
        this.billboard_subject = billboard_subject;
        this.billboard_write_date = billboard_write_date;
        this.billboard_read_count = billboard_read_count;
        this.billboard_my_read = billboard_my_read;
        this.billboard_chance = billboard_chance;
        this.billboard_photo = billboard_photo;
        this.billboard_tel_use = billboard_tel_use;
        this.billboard_sound = billboard_sound;
        this.member_seq_id = member_seq_id;
        this.member_name = member_name;
        this.member_sex = member_sex;
        this.member_login_icon_color = member_login_icon_color;
        this.member_age = member_age;
        this.member_residence = member_residence;
        this.member_thumbnail = member_thumbnail;
        this.member_profile_portrait = member_profile_portrait;
        this.member_profile_portrait_count = member_profile_portrait_count;
        this.member_profile_photo_count = member_profile_photo_count;
        this.member_profile_movie_count = member_profile_movie_count;
        this.member_album_photo_count = member_album_photo_count;
        this.member_album_movie_count = member_album_movie_count;
        this.member_memocategory = member_memocategory;
        this.member_memo = member_memo;
        this.billboard_scene = billboard_scene;

    }

    /**
     * Reads the 32 Strings in exactly the order writeToParcel wrote them; adding, removing or
     * reordering one read shifts every later value into the wrong field, e.g. dropping the read of
     * billboard_other_adult would put its value into billboard_other_pure_photo and so on to the
     * end.
     */
    private ListBillBoardEntity(Parcel in) {
        this.billboard_id = in.readString();
        this.billboard_other_pure = in.readString();
        this.billboard_other_adult = in.readString();
        this.billboard_other_pure_photo = in.readString();
        this.billboard_other_adult_photo = in.readString();
        this.billboard_other_pure_sound = in.readString();
        this.billboard_other_adult_sound = in.readString();
        this.billboard_genre_code = in.readString();
        this.billboard_genre_name = in.readString();
        this.billboard_subject = in.readString();
        this.billboard_write_date = in.readString();
        this.billboard_read_count = in.readString();
        this.billboard_my_read = in.readString();
        this.billboard_chance = in.readString();
        this.billboard_photo = in.readString();
        this.billboard_tel_use = in.readString();
        this.billboard_sound = in.readString();
        this.member_seq_id = in.readString();
        this.member_name = in.readString();
        this.member_sex = in.readString();
        this.member_login_icon_color = in.readString();
        this.member_age = in.readString();
        this.member_residence = in.readString();
        this.member_thumbnail = in.readString();
        this.member_profile_portrait = in.readString();
        this.member_profile_portrait_count = in.readString();
        this.member_profile_photo_count = in.readString();
        this.member_profile_movie_count = in.readString();
        this.member_album_photo_count = in.readString();
        this.member_album_movie_count = in.readString();
        this.member_memocategory = in.readString();
        this.member_memo = in.readString();
        // the list field is still null here, so it is created from the parcel
        this.billboard_scene = in.createTypedArrayList(SceneTagEntity.CREATOR);
    }

    /**
     * Returns 0 to report that the written contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the 32 Strings and then the scene list; flags is not used, so the output is the same
     * whatever flags the caller passes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.billboard_id);
        dest.writeString(this.billboard_other_pure);
        dest.writeString(this.billboard_other_adult);
        dest.writeString(this.billboard_other_pure_photo);
        dest.writeString(this.billboard_other_adult_photo);
        dest.writeString(this.billboard_other_pure_sound);
        dest.writeString(this.billboard_other_adult_sound);
        dest.writeString(this.billboard_genre_code);
        dest.writeString(this.billboard_genre_name);
        dest.writeString(this.billboard_subject);
        dest.writeString(this.billboard_write_date);
        dest.writeString(this.billboard_read_count);
        dest.writeString(this.billboard_my_read);
        dest.writeString(this.billboard_chance);
        dest.writeString(this.billboard_photo);
        dest.writeString(this.billboard_tel_use);
        dest.writeString(this.billboard_sound);
        dest.writeString(this.member_seq_id);
        dest.writeString(this.member_name);
        dest.writeString(this.member_sex);
        dest.writeString(this.member_login_icon_color);
        dest.writeString(this.member_age);
        dest.writeString(this.member_residence);
        dest.writeString(this.member_thumbnail);
        dest.writeString(this.member_profile_portrait);
        dest.writeString(this.member_profile_portrait_count);
        dest.writeString(this.member_profile_photo_count);
        dest.writeString(this.member_profile_movie_count);
        dest.writeString(this.member_album_photo_count);
        dest.writeString(this.member_album_movie_count);
        dest.writeString(this.member_memocategory);
        dest.writeString(this.member_memo);
        // writeTypedList writes each element through its own writeToParcel, which is why the
        // reader must use SceneTagEntity.CREATOR; a null list is written as a length of -1.
        dest.writeTypedList(billboard_scene);
    }

    /**
     * Getters return the stored references directly; any of them may return null when the
     * constructor was given null or a null String was read from the parcel.
     */
    public String getbillboard_id() {
        return billboard_id;
    }

    public String getbillboard_other_pure() {
        return billboard_other_pure;
    }

    public String getbillboard_other_adult() {
        return billboard_other_adult;
    }

    public String getbillboard_other_pure_photo() {
        return billboard_other_pure_photo;
    }

    public String getbillboard_other_adult_photo() {
        return billboard_other_adult_photo;
    }

    public String getbillboard_other_pure_sound() {
        return billboard_other_pure_sound;
    }

    public String getbillboard_other_adult_sound() {
        return billboard_other_adult_sound;
    }

    public String getbillboard_genre_code() {
        return billboard_genre_code;
    }

    public String getbillboard_genre_name() {
        return billboard_genre_name;
    }

    public String getbillboard_subject() {
        return billboard_subject;
    }

    public String getbillboard_write_date() {
        return billboard_write_date;
    }

    /**
     * Returned as the raw String; a caller needing a number must parse it and handle empty or
     * non-numeric text itself.
     */
    public String getbillboard_read_count() {
        return billboard_read_count;
    }

    public String getbillboard_my_read() {
        return billboard_my_read;
    }

    public String getbillboard_chance() {
        return billboard_chance;
    }

    public String getbillboard_photo() {
        return billboard_photo;
    }

    public String getbillboard_tel_use() {
        return billboard_tel_use;
    }

    public String getbillboard_sound() {
        return billboard_sound;
    }

    /**
     * Member getters follow the same pattern and likewise may return null.
     */
    public String getmember_seq_id() {
        return member_seq_id;
    }

    public String getmember_name() {
        return member_name;
    }

    public String getmember_sex() {
        return member_sex;
    }
    /**
     * Unlike most accessors here, this one starts with an upper-case Member_, so callers must use
     * this exact spelling.
     */
    public String getMember_login_icon_color() {
        return member_login_icon_color;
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

    public String getmember_profile_portrait() {
        return member_profile_portrait;
    }

    public String getmember_profile_portrait_count() {
        return member_profile_portrait_count;
    }

    public String getmember_profile_photo_count() {
        return member_profile_photo_count;
    }

    public String getmember_profile_movie_count() {
        return member_profile_movie_count;
    }

    public String getmember_album_photo_count() {
        return member_album_photo_count;
    }

    public String getmember_album_movie_count() {
        return member_album_movie_count;
    }
    /**
     * The memo category and memo accessors use the same upper-case Member_ spelling as the icon
     * colour accessors.
     */
    public String getMember_memocategory() {
        return member_memocategory;
    }

    /**
     * The two memo fields are set independently; nothing here keeps member_memocategory and
     * member_memo consistent with each other.
     */
    public void setMember_memocategory(String member_memocategory) {
        this.member_memocategory = member_memocategory;
    }

    public String getMember_memo() {
        return member_memo;
    }

    public void setMember_memo(String member_memo) {
        this.member_memo = member_memo;
    }


    /**
     * Setters overwrite the field with no validation, so a null or empty value is accepted and
     * will be written to the parcel as is.
     */
    public void setbillboard_id(String billboard_id) {
        this.billboard_id = billboard_id;
    }

    public void setbillboard_other_pure(String billboard_other_pure) {
        this.billboard_other_pure = billboard_other_pure;
    }

    public void setbillboard_other_adult(String billboard_other_adult) {
        this.billboard_other_adult = billboard_other_adult;
    }

    public void setbillboard_other_pure_photo(String billboard_other_pure_photo) {
        this.billboard_other_pure_photo = billboard_other_pure_photo;
    }

    public void setbillboard_other_adult_photo(String billboard_other_adult_photo) {
        this.billboard_other_adult_photo = billboard_other_adult_photo;
    }

    public void setbillboard_other_pure_sound(String billboard_other_pure_sound) {
        this.billboard_other_pure_sound = billboard_other_pure_sound;
    }

    public void setbillboard_other_adult_sound(String billboard_other_adult_sound) {
        this.billboard_other_adult_sound = billboard_other_adult_sound;
    }

    public void setbillboard_genre_code(String billboard_genre_code) {
        this.billboard_genre_code = billboard_genre_code;
    }

    public void setbillboard_genre_name(String billboard_genre_name) {
        this.billboard_genre_name = billboard_genre_name;
    }

    public void setbillboard_subject(String billboard_subject) {
        this.billboard_subject = billboard_subject;
    }

    public void setbillboard_write_date(String billboard_write_date) {
        this.billboard_write_date = billboard_write_date;
    }

    public void setbillboard_read_count(String billboard_read_count) {
        this.billboard_read_count = billboard_read_count;
    }

    public void setbillboard_my_read(String billboard_my_read) {
        this.billboard_my_read = billboard_my_read;
    }

    public void setbillboard_chance(String billboard_chance) {
        this.billboard_chance = billboard_chance;
    }

    public void setbillboard_photo(String billboard_photo) {
        this.billboard_photo = billboard_photo;
    }

    public void setbillboard_tel_use(String billboard_tel_use) {
        this.billboard_tel_use = billboard_tel_use;
    }

    public void setbillboard_sound(String billboard_sound) {
        this.billboard_sound = billboard_sound;
    }

    public void setmember_seq_id(String member_seq_id) {
        this.member_seq_id = member_seq_id;
    }

    public void setmember_name(String member_name) {
        this.member_name = member_name;
    }

    public void setmember_sex(String member_sex) {
        this.member_sex = member_sex;
    }
    /**
     * Upper-case spelling again, matching getMember_login_icon_color rather than the lower-case
     * setters around it.
     */
    public void setMember_login_icon_color(String member_login_icon_color) {
        this.member_login_icon_color = member_login_icon_color;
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

    public void setmember_profile_portrait(String member_profile_portrait) {
        this.member_profile_portrait = member_profile_portrait;
    }

    public void setmember_profile_portrait_count(String member_profile_portrait_count) {
        this.member_profile_portrait_count = member_profile_portrait_count;
    }

    public void setmember_profile_photo_count(String member_profile_photo_count) {
        this.member_profile_photo_count = member_profile_photo_count;
    }

    public void setmember_profile_movie_count(String member_profile_movie_count) {
        this.member_profile_movie_count = member_profile_movie_count;
    }

    public void setmember_album_photo_count(String member_album_photo_count) {
        this.member_album_photo_count = member_album_photo_count;
    }

    public void setmember_album_movie_count(String member_album_movie_count) {
        this.member_album_movie_count = member_album_movie_count;
    }

    /**
     * Stores the caller's list itself; writeToParcel later writes whatever the list holds at that
     * moment.
     */
    public void setBillboard_scene(List<SceneTagEntity> billboard_scene) {
        this.billboard_scene = billboard_scene;
    }

    /**
     * Returns the internal list, not a copy, so adding or removing tags through it changes this
     * record; may be null.
     */
    public List<SceneTagEntity> getBillboard_scene() {
        return billboard_scene;
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild records from a Parcel,
     * e.g. when the record is read back from an Intent or Bundle.
     */
    public static final transient Parcelable.Creator<ListBillBoardEntity> CREATOR = new Parcelable.Creator<ListBillBoardEntity>() {
        public ListBillBoardEntity createFromParcel(Parcel in) {
            return new ListBillBoardEntity(in);
        }

        // Allocates an array of nulls for Parcel's array reads; the elements are filled in
        // separately by createFromParcel.
        public ListBillBoardEntity[] newArray(int size) {
            return new ListBillBoardEntity[size];
        }
    };

}
