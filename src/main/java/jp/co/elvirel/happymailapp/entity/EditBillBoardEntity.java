/*
 * Holds the editable state of one billboard post: nineteen private strings, a list of scene tags,
 * four lists of meal choices (eat, shop, people and pay) with one id string for each kind, and a
 * republic time string. In the parcel it appears as the nineteen strings first, then the five
 * typed lists, then the five trailing strings, and the Parcel constructor must read them in
 * exactly that order. The meal lists, meal ids and republic_time are public fields, so callers can
 * change them either directly or through the accessors. Of all the getters, only
 * getbillboard_genre_code replaces null, returning an empty string instead.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

public class EditBillBoardEntity extends SuperBaseModel implements Parcelable {
    private String adult_flg;
    private String billboard_genre_code;
    private String billboard_genre_name;
    private String billboard_interested;
    private String billboard_post_time;
    private String billboard_read_count;
    private String billboard_point_msg;
    private String billboard_subject;
    private String billboard_body;
    private String billboard_writing_area;
    private String billboard_forwarding_number;
    private String billboard_forwarding_carrier;
    private String billboard_view_entdate;
    private String billboard_transfer_entdate;
    private String age_attestation_status;
    private String age_attestation_msg1;
    private String age_attestation_msg2;
    private String billboard_photo_src;
    private String billboard_sound_src;
    /**
     * Declared as List, so the constructor and setter keep whatever List implementation is passed
     * in. After unparcelling it is always an ArrayList, because the Parcel constructor creates it
     * that way.
     */
    private List<SceneTagEntity> billboard_scene;
    /**
     * Four lists of BillBoardMealMstEntity, one per kind: eat, shop, people and pay. Each kind
     * also has a billboard_meal_<kind>_id string below, and the lists and ids follow the same kind
     * order in the parcel.
     */
    public ArrayList<BillBoardMealMstEntity> billboard_meal_mst_eat;
    public ArrayList<BillBoardMealMstEntity> billboard_meal_mst_shop;
    public ArrayList<BillBoardMealMstEntity> billboard_meal_mst_people;
    public ArrayList<BillBoardMealMstEntity> billboard_meal_mst_pay;
    /**
     * One string per meal kind. They are written and read after all five lists, in eat, shop,
     * people, pay order.
     */
    public String billboard_meal_eat_id;
    public String billboard_meal_shop_id;
    public String billboard_meal_people_id;
    public String billboard_meal_pay_id;
    /**
     * The last value written to and read from the parcel.
     */
    public String republic_time;

    /**
     * Stores every argument as given, nulls included. The lists are kept by reference rather than
     * copied, so later changes the caller makes to a passed list show through this object and go
     * into its next writeToParcel.
     */
    public EditBillBoardEntity(String adult_flg, String billboard_genre_code, String billboard_genre_name, String billboard_interested, String billboard_post_time, String billboard_read_count, String billboard_point_msg, String billboard_subject, String billboard_body, String billboard_writing_area, String billboard_forwarding_number, String billboard_forwarding_carrier, String billboard_view_entdate, String billboard_transfer_entdate, String age_attestation_status, String age_attestation_msg1, String age_attestation_msg2, String billboard_photo_src, String billboard_sound_src, List<SceneTagEntity> billboard_scene, ArrayList<BillBoardMealMstEntity> billboard_meal_mst_eat, ArrayList<BillBoardMealMstEntity> billboard_meal_mst_shop, ArrayList<BillBoardMealMstEntity> billboard_meal_mst_people, ArrayList<BillBoardMealMstEntity> billboard_meal_mst_pay, String billboard_meal_eat_id, String billboard_meal_shop_id, String billboard_meal_people_id, String billboard_meal_pay_id, String republic_time) {
        this.adult_flg = adult_flg;
        this.billboard_genre_code = billboard_genre_code;
        this.billboard_genre_name = billboard_genre_name;
        this.billboard_interested = billboard_interested;
        this.billboard_post_time = billboard_post_time;
        this.billboard_read_count = billboard_read_count;
        this.billboard_point_msg = billboard_point_msg;
        this.billboard_subject = billboard_subject;
        this.billboard_body = billboard_body;
        this.billboard_writing_area = billboard_writing_area;
        this.billboard_forwarding_number = billboard_forwarding_number;
        this.billboard_forwarding_carrier = billboard_forwarding_carrier;
        this.billboard_view_entdate = billboard_view_entdate;
        this.billboard_transfer_entdate = billboard_transfer_entdate;
        this.age_attestation_status = age_attestation_status;
        this.age_attestation_msg1 = age_attestation_msg1;
        this.age_attestation_msg2 = age_attestation_msg2;
        this.billboard_photo_src = billboard_photo_src;
        this.billboard_sound_src = billboard_sound_src;
        this.billboard_scene = billboard_scene;
        this.billboard_meal_mst_eat = billboard_meal_mst_eat;
        this.billboard_meal_mst_shop = billboard_meal_mst_shop;
        this.billboard_meal_mst_people = billboard_meal_mst_people;
        this.billboard_meal_mst_pay = billboard_meal_mst_pay;
        this.billboard_meal_eat_id = billboard_meal_eat_id;
        this.billboard_meal_shop_id = billboard_meal_shop_id;
        this.billboard_meal_people_id = billboard_meal_people_id;
        this.billboard_meal_pay_id = billboard_meal_pay_id;
        this.republic_time = republic_time;
    }

    /**
     * Mirrors writeToParcel: nineteen strings, then five lists, then five strings. The scalar
     * fields are all strings, so a misordered read does not throw; values just shift, and the body
     * text could end up in billboard_subject, for example.
     */
    private EditBillBoardEntity(Parcel in) {
        this.adult_flg = in.readString();
        this.billboard_genre_code = in.readString();
        this.billboard_genre_name = in.readString();
        this.billboard_interested = in.readString();
        this.billboard_post_time = in.readString();
        this.billboard_read_count = in.readString();
        this.billboard_point_msg = in.readString();
        this.billboard_subject = in.readString();
        this.billboard_body = in.readString();
        this.billboard_writing_area = in.readString();
        this.billboard_forwarding_number = in.readString();
        this.billboard_forwarding_carrier = in.readString();
        this.billboard_view_entdate = in.readString();
        this.billboard_transfer_entdate = in.readString();
        this.age_attestation_status = in.readString();
        this.age_attestation_msg1 = in.readString();
        this.age_attestation_msg2 = in.readString();
        this.billboard_photo_src = in.readString();
        this.billboard_sound_src = in.readString();
        // readTypedList fills an existing list, so the lists must exist first
        this.billboard_scene = new ArrayList<>();
        this.billboard_meal_mst_eat = new ArrayList<>();
        this.billboard_meal_mst_shop = new ArrayList<>();
        this.billboard_meal_mst_people = new ArrayList<>();
        this.billboard_meal_mst_pay = new ArrayList<>();
        // Reads the lists in write order, scene first and then eat, shop, people and pay. Each
        // list must use the CREATOR of its own element type, or the following bytes are read
        // wrongly.
        in.readTypedList(billboard_scene, SceneTagEntity.CREATOR);
        in.readTypedList(billboard_meal_mst_eat, BillBoardMealMstEntity.CREATOR);
        in.readTypedList(billboard_meal_mst_shop, BillBoardMealMstEntity.CREATOR);
        in.readTypedList(billboard_meal_mst_people, BillBoardMealMstEntity.CREATOR);
        in.readTypedList(billboard_meal_mst_pay, BillBoardMealMstEntity.CREATOR);
        // The id strings come after the lists in the parcel, so all five lists must be consumed
        // before these reads.
        this.billboard_meal_eat_id = in.readString();
        this.billboard_meal_shop_id = in.readString();
        this.billboard_meal_people_id = in.readString();
        this.billboard_meal_pay_id = in.readString();
        this.republic_time = in.readString();
    }

    /**
     * The platform finds this field by its name when unparcelling an EditBillBoardEntity. The
     * nested lists are rebuilt with SceneTagEntity.CREATOR and BillBoardMealMstEntity.CREATOR
     * instead.
     */
    public static final transient Creator<EditBillBoardEntity> CREATOR = new Creator<EditBillBoardEntity>() {
        @Override
        public EditBillBoardEntity createFromParcel(Parcel in) {
            return new EditBillBoardEntity(in);
        }

        @Override
        public EditBillBoardEntity[] newArray(int size) {
            return new EditBillBoardEntity[size];
        }
    };

    /**
     * Returns 0 because the parcel holds only strings and typed lists, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Defines the layout that the Parcel constructor mirrors. To add a field, write it and read it
     * at the same position in both methods; appending after republic_time, for example, leaves
     * every earlier position unchanged.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adult_flg);
        dest.writeString(billboard_genre_code);
        dest.writeString(billboard_genre_name);
        dest.writeString(billboard_interested);
        dest.writeString(billboard_post_time);
        dest.writeString(billboard_read_count);
        dest.writeString(billboard_point_msg);
        dest.writeString(billboard_subject);
        dest.writeString(billboard_body);
        dest.writeString(billboard_writing_area);
        dest.writeString(billboard_forwarding_number);
        dest.writeString(billboard_forwarding_carrier);
        dest.writeString(billboard_view_entdate);
        dest.writeString(billboard_transfer_entdate);
        dest.writeString(age_attestation_status);
        dest.writeString(age_attestation_msg1);
        dest.writeString(age_attestation_msg2);
        dest.writeString(billboard_photo_src);
        dest.writeString(billboard_sound_src);
        // writeTypedList writes the element count and then calls each element's own writeToParcel,
        // so every BillBoardMealMstEntity adds two strings. A null list is written as a count of
        // -1, and readTypedList then adds nothing to the fresh list, so null comes back as an
        // empty list.
        dest.writeTypedList(billboard_scene);
        dest.writeTypedList(billboard_meal_mst_eat);
        dest.writeTypedList(billboard_meal_mst_shop);
        dest.writeTypedList(billboard_meal_mst_people);
        dest.writeTypedList(billboard_meal_mst_pay);
        dest.writeString(billboard_meal_eat_id);
        dest.writeString(billboard_meal_shop_id);
        dest.writeString(billboard_meal_people_id);
        dest.writeString(billboard_meal_pay_id);
        dest.writeString(republic_time);
    }

    public String getadult_flg() {
        return adult_flg;
    }

    /**
     * Turns null into an empty string, so callers can compare or concatenate without a null check.
     * A null stored with setbillboard_genre_code also reads back as an empty string.
     */
    public String getbillboard_genre_code() {
        if (billboard_genre_code == null) {
            return "";
        }
        return billboard_genre_code;
    }

    public String getbillboard_genre_name() {
        return billboard_genre_name;
    }

    public String getbillboard_interested() {
        return billboard_interested;
    }

    /**
     * Post time, read count and the entry dates below are kept as raw strings; nothing here parses
     * them or checks their format.
     */
    public String getbillboard_post_time() {
        return billboard_post_time;
    }

    public String getbillboard_read_count() {
        return billboard_read_count;
    }

    public String getbillboard_point_msg() {
        return billboard_point_msg;
    }

    public String getbillboard_subject() {
        return billboard_subject;
    }

    public String getbillboard_body() {
        return billboard_body;
    }

    public String getbillboard_writing_area() {
        return billboard_writing_area;
    }

    public String getbillboard_forwarding_number() {
        return billboard_forwarding_number;
    }

    /**
     * Spelled with a capital B, unlike the neighbouring getters, so callers must use this exact
     * name.
     */
    public String getBillboard_forwarding_carrier() {
        return billboard_forwarding_carrier;
    }

    public String getbillboard_view_entdate() {
        return billboard_view_entdate;
    }

    public String getbillboard_transfer_entdate() {
        return billboard_transfer_entdate;
    }

    public String getage_attestation_status() {
        return age_attestation_status;
    }

    public String getage_attestation_msg1() {
        return age_attestation_msg1;
    }

    public String getage_attestation_msg2() {
        return age_attestation_msg2;
    }

    public String getbillboard_photo_src() {
        return billboard_photo_src;
    }

    public String getbillboard_sound_src() {
        return billboard_sound_src;
    }

    /**
     * Each setter replaces one field with no checking. A null stored here is returned as null by
     * the matching getter; genre code is the only exception.
     */
    public void setadult_flg(String adult_flg) {
        this.adult_flg = adult_flg;
    }

    public void setbillboard_genre_code(String billboard_genre_code) {
        this.billboard_genre_code = billboard_genre_code;
    }

    public void setbillboard_genre_name(String billboard_genre_name) {
        this.billboard_genre_name = billboard_genre_name;
    }

    public void setbillboard_interested(String billboard_interested) {
        this.billboard_interested = billboard_interested;
    }

    public void setbillboard_post_time(String billboard_post_time) {
        this.billboard_post_time = billboard_post_time;
    }

    public void setbillboard_read_count(String billboard_read_count) {
        this.billboard_read_count = billboard_read_count;
    }

    public void setbillboard_point_msg(String billboard_point_msg) {
        this.billboard_point_msg = billboard_point_msg;
    }

    public void setbillboard_subject(String billboard_subject) {
        this.billboard_subject = billboard_subject;
    }

    public void setbillboard_body(String billboard_body) {
        this.billboard_body = billboard_body;
    }

    public void setbillboard_writing_area(String billboard_writing_area) {
        this.billboard_writing_area = billboard_writing_area;
    }

    public void setbillboard_forwarding_number(String billboard_forwarding_number) {
        this.billboard_forwarding_number = billboard_forwarding_number;
    }

    public void setbillboard_forwarding_carrier(String billboard_forwarding_carrier) {
        this.billboard_forwarding_carrier = billboard_forwarding_carrier;
    }

    public void setbillboard_view_entdate(String billboard_view_entdate) {
        this.billboard_view_entdate = billboard_view_entdate;
    }

    public void setbillboard_transfer_entdate(String billboard_transfer_entdate) {
        this.billboard_transfer_entdate = billboard_transfer_entdate;
    }

    public void setage_attestation_status(String age_attestation_status) {
        this.age_attestation_status = age_attestation_status;
    }

    public void setage_attestation_msg1(String age_attestation_msg1) {
        this.age_attestation_msg1 = age_attestation_msg1;
    }

    public void setage_attestation_msg2(String age_attestation_msg2) {
        this.age_attestation_msg2 = age_attestation_msg2;
    }

    public void setbillboard_photo_src(String billboard_photo_src) {
        this.billboard_photo_src = billboard_photo_src;
    }

    public void setbillboard_sound_src(String billboard_sound_src) {
        this.billboard_sound_src = billboard_sound_src;
    }

    /**
     * Keeps the caller's list reference, so the caller's later additions or removals appear here
     * and in the next writeToParcel.
     */
    public void setBillboard_scene(List<SceneTagEntity> billboard_scene) {
        this.billboard_scene = billboard_scene;
    }

    public List<SceneTagEntity> getBillboard_scene() {
        return billboard_scene;
    }

    /**
     * The meal list accessors share their reference with the caller, just like the public fields
     * they wrap. A null set here is written to the parcel as a count of -1.
     */
    public void setBillboard_meal_mst_eat(ArrayList<BillBoardMealMstEntity> billboard_meal_mst_eat) {
        this.billboard_meal_mst_eat = billboard_meal_mst_eat;
    }

    public ArrayList<BillBoardMealMstEntity> getBillboard_meal_mst_eat() {
        return billboard_meal_mst_eat;
    }

    public void setBillboard_meal_mst_shop(ArrayList<BillBoardMealMstEntity> billboard_meal_mst_shop) {
        this.billboard_meal_mst_shop = billboard_meal_mst_shop;
    }

    public ArrayList<BillBoardMealMstEntity> getBillboard_meal_mst_shop() {
        return billboard_meal_mst_shop;
    }

    public void setBillboard_meal_mst_people(ArrayList<BillBoardMealMstEntity> billboard_meal_mst_people) {
        this.billboard_meal_mst_people = billboard_meal_mst_people;
    }

    public ArrayList<BillBoardMealMstEntity> getBillboard_meal_mst_people() {
        return billboard_meal_mst_people;
    }

    public void setBillboard_meal_mst_pay(ArrayList<BillBoardMealMstEntity> billboard_meal_mst_pay) {
        this.billboard_meal_mst_pay = billboard_meal_mst_pay;
    }

    public ArrayList<BillBoardMealMstEntity> getBillboard_meal_mst_pay() {
        return billboard_meal_mst_pay;
    }

    /**
     * Setting an id does not check it against any entry in billboard_meal_mst_eat; the id string
     * and the list are stored independently.
     */
    public void setBillboard_meal_eat_id(String billboard_meal_eat_id) {
        this.billboard_meal_eat_id = billboard_meal_eat_id;
    }

    public String getBillboard_meal_eat_id() {
        return billboard_meal_eat_id;
    }

    public void setBillboard_meal_shop_id(String billboard_meal_shop_id) {
        this.billboard_meal_shop_id = billboard_meal_shop_id;
    }

    public String getBillboard_meal_shop_id() {
        return billboard_meal_shop_id;
    }

    public void setBillboard_meal_people_id(String billboard_meal_people_id) {
        this.billboard_meal_people_id = billboard_meal_people_id;
    }

    public String getBillboard_meal_people_id() {
        return billboard_meal_people_id;
    }

    public void setBillboard_meal_pay_id(String billboard_meal_pay_id) {
        this.billboard_meal_pay_id = billboard_meal_pay_id;
    }

    public String getBillboard_meal_pay_id() {
        return billboard_meal_pay_id;
    }

    /**
     * Has no matching setter; republic_time changes only through the constructor or the public
     * field.
     */
    public String getRepublic_time() {
        return republic_time;
    }
}
