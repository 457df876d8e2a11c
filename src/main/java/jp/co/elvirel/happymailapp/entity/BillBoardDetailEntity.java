/*
 * Carries the details of one billboard post: twenty-eight strings plus a list of SceneTagEntity
 * items. Values are set through one all-field constructor or individual setters and read back
 * through plain getters. The object also crosses Android Parcel boundaries. writeToParcel and the
 * private Parcel constructor must walk the same twenty-nine values in the same order, with the
 * scene list in twenty-fifth place, between billboard_tel_action and billboard_meal_eat. No value
 * is parsed or checked anywhere, so every field keeps whatever the caller or parcel supplied, null
 * included.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

public class BillBoardDetailEntity extends SuperBaseModel implements Parcelable {

    /**
     * Fields are declared in the same order that the constructor assigns them and the Parcel code
     * reads and writes them. A new field must go in at one matching position in both writeToParcel
     * and the Parcel constructor.
     */
    private String adult_flg;
    private String billboard_display;
    private String billboard_genre_name;
    private String photo_billboard_src;
    private String billboard_sexto;
    private String billboard_subject;
    private String billboard_body;
    private String billboard_photo;
    private String billboard_photo_thumbnail;
    private String billboard_photo_src;
    private String sound_service_use;
    private String billboard_tel_use;
    private String billboard_sound;
    private String billboard_sound_src;
    private String billboard_post_time;

    private String billboard_mail_count;
    private String billboard_mail_count_max;
    private String billboard_send_mail;
    private String billboard_memo;
    private String age_attestation_status;

    private String age_attestation_msg;
    private String billboard_tel_no;
    private String billboard_tel_action_msg;
    private String billboard_tel_action;
    /**
     * Declared as List, so setBillboard_scene accepts any List implementation. The public
     * constructor takes an ArrayList, and the Parcel constructor builds an ArrayList, or null if
     * null was written.
     */
    private List<SceneTagEntity> billboard_scene;

    private String billboard_meal_eat;
    private String billboard_meal_shop;
    private String billboard_meal_people;
    private String billboard_meal_pay;

    /**
     * Takes every value by position. Twenty-eight of the twenty-nine parameters are Strings, so
     * swapping two of them still compiles and just stores them in the wrong fields. There is no
     * no-argument constructor, so this and the private Parcel constructor are the only ways to
     * create an instance.
     */
    public BillBoardDetailEntity(String adult_flg,String billboard_display,String billboard_genre_name,String photo_billboard_src,
                                 String billboard_sexto, String billboard_subject,String billboard_body,String billboard_photo,
                                 String billboard_photo_thumbnail, String billboard_photo_src,String sound_service_use,String billboard_tel_use,
                                 String billboard_sound,String billboard_sound_src, String billboard_post_time,String billboard_mail_count,
                                 String billboard_mail_count_max, String billboard_send_mail,String billboard_memo,String age_attestation_status,
                                 String age_attestation_msg, String billboard_tel_no,String billboard_tel_action_msg,String billboard_tel_action,
                                 ArrayList<SceneTagEntity> billboard_scene,String billboard_meal_eat,String billboard_meal_shop,String billboard_meal_people,
                                 String billboard_meal_pay) {
        this.adult_flg = adult_flg;
        this.billboard_display = billboard_display;
        this.billboard_genre_name = billboard_genre_name;
        this.photo_billboard_src = photo_billboard_src;
        this.billboard_sexto = billboard_sexto;
        this.billboard_subject = billboard_subject;
        this.billboard_body = billboard_body;
        this.billboard_photo = billboard_photo;
        this.billboard_photo_thumbnail = billboard_photo_thumbnail;
        this.billboard_photo_src = billboard_photo_src;
        this.sound_service_use = sound_service_use;
        this.billboard_tel_use = billboard_tel_use;
        this.billboard_sound = billboard_sound;
        this.billboard_sound_src = billboard_sound_src;
        this.billboard_post_time = billboard_post_time;
        this.billboard_mail_count = billboard_mail_count;
        this.billboard_mail_count_max = billboard_mail_count_max;
        this.billboard_send_mail = billboard_send_mail;
        this.billboard_memo = billboard_memo;
        this.age_attestation_status = age_attestation_status;
        this.age_attestation_msg = age_attestation_msg;
        this.billboard_tel_no = billboard_tel_no;
        this.billboard_tel_action_msg = billboard_tel_action_msg;
        this.billboard_tel_action = billboard_tel_action;
        // The caller's ArrayList is kept by reference, not copied. Later changes the caller makes
        // to it show through getBillboard_scene and are included in the next writeToParcel.
        this.billboard_scene = billboard_scene;
        this.billboard_meal_eat = billboard_meal_eat;
        this.billboard_meal_shop = billboard_meal_shop;
        this.billboard_meal_people = billboard_meal_people;
        this.billboard_meal_pay = billboard_meal_pay;
    }

    /**
     * Must read in writeToParcel's exact order. readString returns null wherever null was written,
     * so missing values survive the round trip as null.
     */
    private BillBoardDetailEntity(Parcel in) {
        adult_flg = in.readString();
        billboard_display = in.readString();
        billboard_genre_name = in.readString();
        photo_billboard_src = in.readString();
        billboard_sexto = in.readString();
        billboard_subject = in.readString();
        billboard_body = in.readString();
        billboard_photo = in.readString();
        billboard_photo_thumbnail = in.readString();
        billboard_photo_src = in.readString();
        sound_service_use = in.readString();
        billboard_tel_use = in.readString();
        billboard_sound = in.readString();
        billboard_sound_src = in.readString();
        billboard_post_time = in.readString();
        billboard_mail_count = in.readString();
        billboard_mail_count_max = in.readString();
        billboard_send_mail = in.readString();
        billboard_memo = in.readString();
        age_attestation_status = in.readString();
        age_attestation_msg = in.readString();
        billboard_tel_no = in.readString();
        billboard_tel_action_msg = in.readString();
        billboard_tel_action = in.readString();
        // createTypedArrayList reads the count that writeTypedList wrote and rebuilds each element
        // with SceneTagEntity.CREATOR into a new ArrayList. A list written as null comes back as
        // null, and an empty list comes back empty. Because this read sits mid-stream, a mismatch
        // here misaligns all four meal fields that follow.
        billboard_scene = in.createTypedArrayList(SceneTagEntity.CREATOR);
        billboard_meal_eat = in.readString();
        billboard_meal_shop = in.readString();
        billboard_meal_people = in.readString();
        billboard_meal_pay = in.readString();
    }

    /**
     * The platform uses this to rebuild instances from a Parcel or to allocate a typed array.
     * newArray returns an array of nulls of the requested size.
     */
    public static final Creator<BillBoardDetailEntity> CREATOR = new Creator<BillBoardDetailEntity>() {
        @Override
        public BillBoardDetailEntity createFromParcel(Parcel in) {
            return new BillBoardDetailEntity(in);
        }

        @Override
        public BillBoardDetailEntity[] newArray(int size) {
            return new BillBoardDetailEntity[size];
        }
    };

    /**
     * Reports that the marshalled data holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the twenty-nine values in the fixed order that the Parcel constructor reads. The
     * flags argument is not used, and each string is written as-is, null included.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // adult_flg leads the stream. A reader that reads one value more or fewer before any field
        // shifts every field after it.
        dest.writeString(adult_flg);
        dest.writeString(billboard_display);
        dest.writeString(billboard_genre_name);
        dest.writeString(photo_billboard_src);
        dest.writeString(billboard_sexto);
        dest.writeString(billboard_subject);
        dest.writeString(billboard_body);
        dest.writeString(billboard_photo);
        dest.writeString(billboard_photo_thumbnail);
        dest.writeString(billboard_photo_src);
        dest.writeString(sound_service_use);
        dest.writeString(billboard_tel_use);
        dest.writeString(billboard_sound);
        dest.writeString(billboard_sound_src);
        dest.writeString(billboard_post_time);
        dest.writeString(billboard_mail_count);
        dest.writeString(billboard_mail_count_max);
        dest.writeString(billboard_send_mail);
        dest.writeString(billboard_memo);
        dest.writeString(age_attestation_status);
        dest.writeString(age_attestation_msg);
        dest.writeString(billboard_tel_no);
        dest.writeString(billboard_tel_action_msg);
        dest.writeString(billboard_tel_action);
        // Writes the element count, then each SceneTagEntity through its own writeToParcel. A null
        // list is written as a marker that createTypedArrayList turns back into null.
        dest.writeTypedList(billboard_scene);
        dest.writeString(billboard_meal_eat);
        dest.writeString(billboard_meal_shop);
        dest.writeString(billboard_meal_people);
        dest.writeString(billboard_meal_pay);
    }

    /**
     * Getters return the stored text unchanged. Numeric-looking values such as
     * billboard_mail_count stay strings, so callers must convert them themselves.
     */
    public String getadult_flg() {
        return adult_flg;
    }

    public String getbillboard_display() {
        return billboard_display;
    }

    public String getbillboard_genre_name() {
        return billboard_genre_name;
    }

    public String getphoto_billboard_src() {
        return photo_billboard_src;
    }

    public String getbillboard_sexto() {
        return billboard_sexto;
    }

    public String getbillboard_subject() {
        return billboard_subject;
    }

    public String getbillboard_body() {
        return billboard_body;
    }

    public String getbillboard_photo() {
        return billboard_photo;
    }

    public String getbillboard_photo_thumbnail() {
        return billboard_photo_thumbnail;
    }

    public String getbillboard_photo_src() {
        return billboard_photo_src;
    }

    public String getsound_service_use() {
        return sound_service_use;
    }

    public String getbillboard_tel_use() {
        return billboard_tel_use;
    }

    public String getbillboard_sound() {
        return billboard_sound;
    }

    public String getbillboard_sound_src() {
        return billboard_sound_src;
    }

    public String getbillboard_post_time() {
        return billboard_post_time;
    }

    public String getbillboard_mail_count() {
        return billboard_mail_count;
    }

    public String getbillboard_mail_count_max() {
        return billboard_mail_count_max;
    }

    public String getbillboard_send_mail() {
        return billboard_send_mail;
    }

    public String getbillboard_memo() {
        return billboard_memo;
    }

    public String getage_attestation_status() {
        return age_attestation_status;
    }

    public String getage_attestation_msg() {
        return age_attestation_msg;
    }

    public String getbillboard_tel_no() {
        return billboard_tel_no;
    }

    public String getbillboard_tel_action_msg() {
        return billboard_tel_action_msg;
    }

    public String getbillboard_tel_action() {
        return billboard_tel_action;
    }

    /**
     * Each setter replaces one field without validation and touches no other field. Related values
     * such as billboard_tel_use and billboard_tel_no are set independently of each other.
     */
    public void setadult_flg(String adult_flg) {
        this.adult_flg = adult_flg;
    }

    public void setbillboard_display(String billboard_display) {
        this.billboard_display = billboard_display;
    }

    public void setbillboard_genre_name(String billboard_genre_name) {
        this.billboard_genre_name = billboard_genre_name;
    }

    public void setphoto_billboard_src(String photo_billboard_src) {
        this.photo_billboard_src = photo_billboard_src;
    }

    public void setbillboard_sexto(String billboard_sexto) {
        this.billboard_sexto = billboard_sexto;
    }

    public void setbillboard_subject(String billboard_subject) {
        this.billboard_subject = billboard_subject;
    }

    public void setbillboard_body(String billboard_body) {
        this.billboard_body = billboard_body;
    }

    public void setbillboard_photo(String billboard_photo) {
        this.billboard_photo = billboard_photo;
    }

    public void setbillboard_photo_thumbnail(String billboard_photo_thumbnail) {
        this.billboard_photo_thumbnail = billboard_photo_thumbnail;
    }

    public void setbillboard_photo_src(String billboard_photo_src) {
        this.billboard_photo_src = billboard_photo_src;
    }

    public void setsound_service_use(String sound_service_use) {
        this.sound_service_use = sound_service_use;
    }

    public void setbillboard_tel_use(String billboard_tel_use) {
        this.billboard_tel_use = billboard_tel_use;
    }

    public void setbillboard_sound(String billboard_sound) {
        this.billboard_sound = billboard_sound;
    }

    public void setbillboard_sound_src(String billboard_sound_src) {
        this.billboard_sound_src = billboard_sound_src;
    }

    public void setbillboard_post_time(String billboard_post_time) {
        this.billboard_post_time = billboard_post_time;
    }

    public void setbillboard_mail_count(String billboard_mail_count) {
        this.billboard_mail_count = billboard_mail_count;
    }

    public void setbillboard_mail_count_max(String billboard_mail_count_max) {
        this.billboard_mail_count_max = billboard_mail_count_max;
    }

    public void setbillboard_send_mail(String billboard_send_mail) {
        this.billboard_send_mail = billboard_send_mail;
    }

    public void setbillboard_memo(String billboard_memo) {
        this.billboard_memo = billboard_memo;
    }

    public void setage_attestation_status(String age_attestation_status) {
        this.age_attestation_status = age_attestation_status;
    }

    public void setage_attestation_msg(String age_attestation_msg) {
        this.age_attestation_msg = age_attestation_msg;
    }

    public void setbillboard_tel_no(String billboard_tel_no) {
        this.billboard_tel_no = billboard_tel_no;
    }

    public void setbillboard_tel_action_msg(String billboard_tel_action_msg) {
        this.billboard_tel_action_msg = billboard_tel_action_msg;
    }

    public void setbillboard_tel_action(String billboard_tel_action) {
        this.billboard_tel_action = billboard_tel_action;
    }

    /**
     * Stores the given list by reference. Null is accepted and is written to a Parcel as null.
     */
    public void setBillboard_scene(List<SceneTagEntity> billboard_scene) {
        this.billboard_scene = billboard_scene;
    }

    /**
     * Returns the stored list itself, not a copy. Adding to or removing from it changes this
     * entity and what writeToParcel writes next.
     */
    public List<SceneTagEntity> getBillboard_scene() {
        return billboard_scene;
    }

    /**
     * The four meal accessors are plain get/set pairs like the rest. Their fields are the last
     * four values in the Parcel order, after the scene list.
     */
    public void setBillboard_meal_eat(String billboard_meal_eat) {
        this.billboard_meal_eat = billboard_meal_eat;
    }

    public String getBillboard_meal_eat() {
        return billboard_meal_eat;
    }

    public void setBillboard_meal_shop(String billboard_meal_shop) {
        this.billboard_meal_shop = billboard_meal_shop;
    }

    public String getBillboard_meal_shop() {
        return billboard_meal_shop;
    }

    public void setBillboard_meal_people(String billboard_meal_people) {
        this.billboard_meal_people = billboard_meal_people;
    }

    public String getBillboard_meal_people() {
        return billboard_meal_people;
    }

    public void setBillboard_meal_pay(String billboard_meal_pay) {
        this.billboard_meal_pay = billboard_meal_pay;
    }

    public String getBillboard_meal_pay() {
        return billboard_meal_pay;
    }

}
