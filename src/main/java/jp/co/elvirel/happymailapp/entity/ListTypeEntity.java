/*
 * Holds one member's list entry with age, residence, five picture strings and five thumbnail
 * strings, and parcels those strings in a fixed order through writeToParcel and the private Parcel
 * constructor. It also carries per-instance state that is never parceled: the type_on flag and one
 * int per picture and thumbnail slot named as a task id, set only through setters.
 * getThumbnailCount derives how many thumbnail slots are filled by scanning them in order.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

public class ListTypeEntity extends SuperBaseModel implements Parcelable {
    /**
     * Starts false and is not written to the Parcel, so a copy rebuilt through CREATOR always has
     * type_on false, whatever the sender held.
     */
    private boolean type_on = false;
    private String member_age;
    private String member_residence;
    private String member_pict_1;
    private String member_pict_2;
    private String member_pict_3;
    private String member_pict_4;
    private String member_pict_5;
    private String member_thum_1;
    private String member_thum_2;
    private String member_thum_3;
    private String member_thum_4;
    private String member_thum_5;
    private String member_seq_id;
    /**
     * These ten ints are not parceled either; after a round trip through a Parcel each one reads
     * back as 0, the Java default.
     */
    private int member_pict_1_taskId;
    private int member_pict_2_taskId;
    private int member_pict_3_taskId;
    private int member_pict_4_taskId;
    private int member_pict_5_taskId;
    private int member_thum_1_taskId;
    private int member_thum_2_taskId;
    private int member_thum_3_taskId;
    private int member_thum_4_taskId;
    private int member_thum_5_taskId;
    private String member_last_loged_in;

    /**
     * Android finds this public static field by name to rebuild entries; createFromParcel hands
     * the Parcel to the private constructor.
     */
    public static final transient Creator<ListTypeEntity> CREATOR = new Creator<ListTypeEntity>() {
        @Override
        public ListTypeEntity createFromParcel(Parcel parcel) {
            return new ListTypeEntity(parcel);
        }

        @Override
        public ListTypeEntity[] newArray(int i) {
            return new ListTypeEntity[i];
        }
    };

    /**
     * The only public constructor; type_on stays false and every task id stays 0 until their
     * setters are called.
     */
    public ListTypeEntity(String member_age, String member_residence, String member_pict_1, String member_pict_2, String member_pict_3, String member_pict_4, String member_pict_5, String member_thum_1, String member_thum_2, String member_thum_3, String member_thum_4, String member_thum_5, String member_seq_id, String member_last_loged_in){
        this.member_age = member_age;
        this.member_residence = member_residence;
        this.member_pict_1 = member_pict_1;
        this.member_pict_2 = member_pict_2;
        this.member_pict_3 = member_pict_3;
        this.member_pict_4 = member_pict_4;
        this.member_pict_5 = member_pict_5;
        this.member_thum_1 = member_thum_1;
        this.member_thum_2 = member_thum_2;
        this.member_thum_3 = member_thum_3;
        this.member_thum_4 = member_thum_4;
        this.member_thum_5 = member_thum_5;
        this.member_seq_id = member_seq_id;
        this.member_last_loged_in = member_last_loged_in;
    }

    /**
     * Reads the fourteen strings in the same order writeToParcel writes them; type_on and the task
     * ids keep their defaults because nothing is read for them.
     */
    private ListTypeEntity(Parcel in) {
        member_age = in.readString();
        member_residence = in.readString();
        member_pict_1 = in.readString();
        member_pict_2 = in.readString();
        member_pict_3 = in.readString();
        member_pict_4 = in.readString();
        member_pict_5 = in.readString();
        member_thum_1 = in.readString();
        member_thum_2 = in.readString();
        member_thum_3 = in.readString();
        member_thum_4 = in.readString();
        member_thum_5 = in.readString();
        member_seq_id = in.readString();
        member_last_loged_in = in.readString();
    }

    /**
     * Writes the strings in the same order as the public constructor's parameters, which also
     * fixes the order the reader must use.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(member_age);
        parcel.writeString(member_residence);
        parcel.writeString(member_pict_1);
        parcel.writeString(member_pict_2);
        parcel.writeString(member_pict_3);
        parcel.writeString(member_pict_4);
        parcel.writeString(member_pict_5);
        parcel.writeString(member_thum_1);
        parcel.writeString(member_thum_2);
        parcel.writeString(member_thum_3);
        parcel.writeString(member_thum_4);
        parcel.writeString(member_thum_5);
        parcel.writeString(member_seq_id);
        parcel.writeString(member_last_loged_in);
    }

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Lowercase-prefixed accessors return the stored string as is, which may be null or empty.
     */
    public String getmember_age() {
        return member_age;
    }

    public String getmember_residence() {
        return member_residence;
    }

    public boolean isType_on() {
        return type_on;
    }

    public void setType_on(boolean type_on) {
        this.type_on = type_on;
    }

    public String getmember_pict_1() {
        return member_pict_1;
    }

    public String getmember_pict_2() {
        return member_pict_2;
    }

    public String getmember_pict_3() {
        return member_pict_3;
    }

    public String getmember_pict_4() {
        return member_pict_4;
    }

    public String getmember_pict_5() {
        return member_pict_5;
    }

    public String getmember_thum_1() {
        return member_thum_1;
    }

    public String getmember_thum_2() {
        return member_thum_2;
    }

    public String getmember_thum_3() {
        return member_thum_3;
    }

    public String getmember_thum_4() {
        return member_thum_4;
    }

    public String getmember_thum_5() {
        return member_thum_5;
    }

    public String getmember_seq_id() {
        return member_seq_id;
    }

    /**
     * A task id is stored independently of its picture or thumbnail string; setting one does not
     * change the other.
     */
    public int getMember_pict_1_taskId() {
        return member_pict_1_taskId;
    }

    public void setMember_pict_1_taskId(int member_pict_1_taskId) {
        this.member_pict_1_taskId = member_pict_1_taskId;
    }

    public int getMember_pict_2_taskId() {
        return member_pict_2_taskId;
    }

    public void setMember_pict_2_taskId(int member_pict_2_taskId) {
        this.member_pict_2_taskId = member_pict_2_taskId;
    }

    public int getMember_pict_3_taskId() {
        return member_pict_3_taskId;
    }

    public void setMember_pict_3_taskId(int member_pict_3_taskId) {
        this.member_pict_3_taskId = member_pict_3_taskId;
    }

    public int getMember_pict_4_taskId() {
        return member_pict_4_taskId;
    }

    public void setMember_pict_4_taskId(int member_pict_4_taskId) {
        this.member_pict_4_taskId = member_pict_4_taskId;
    }

    public int getMember_pict_5_taskId() {
        return member_pict_5_taskId;
    }

    public void setMember_pict_5_taskId(int member_pict_5_taskId) {
        this.member_pict_5_taskId = member_pict_5_taskId;
    }

    public int getMember_thum_1_taskId() {
        return member_thum_1_taskId;
    }

    public void setMember_thum_1_taskId(int member_thum_1_taskId) {
        this.member_thum_1_taskId = member_thum_1_taskId;
    }

    public int getMember_thum_2_taskId() {
        return member_thum_2_taskId;
    }

    public void setMember_thum_2_taskId(int member_thum_2_taskId) {
        this.member_thum_2_taskId = member_thum_2_taskId;
    }

    public int getMember_thum_3_taskId() {
        return member_thum_3_taskId;
    }

    public void setMember_thum_3_taskId(int member_thum_3_taskId) {
        this.member_thum_3_taskId = member_thum_3_taskId;
    }

    public int getMember_thum_4_taskId() {
        return member_thum_4_taskId;
    }

    public void setMember_thum_4_taskId(int member_thum_4_taskId) {
        this.member_thum_4_taskId = member_thum_4_taskId;
    }

    public int getMember_thum_5_taskId() {
        return member_thum_5_taskId;
    }

    public void setMember_thum_5_taskId(int member_thum_5_taskId) {
        this.member_thum_5_taskId = member_thum_5_taskId;
    }

    public void setmember_age(String age) {
        this.member_age = age;
    }

    public void setmember_residence(String residence) {
        this.member_residence = residence;
    }

    public void setmember_pict_1(String pict_1) {
        this.member_pict_1 = pict_1;
    }

    public void setmember_pict_2(String pict_2) {
        this.member_pict_2 = pict_2;
    }

    public void setmember_pict_3(String pict_3) {
        this.member_pict_3 = pict_3;
    }

    public void setmember_pict_4(String pict_4) {
        this.member_pict_4 = pict_4;
    }

    public void setmember_pict_5(String pict_5) {
        this.member_pict_5 = pict_5;
    }

    public void setmember_thum_1(String thum_1) {
        this.member_thum_1 = thum_1;
    }

    public void setmember_thum_2(String thum_2) {
        this.member_thum_2 = thum_2;
    }

    public void setmember_thum_3(String thum_3) {
        this.member_thum_3 = thum_3;
    }

    public void setmember_thum_4(String thum_4) {
        this.member_thum_4 = thum_4;
    }

    public void setmember_thum_5(String thum_5) {
        this.member_thum_5 = thum_5;
    }

    public String getmember_last_loged_in() {
        return member_last_loged_in;
    }

    public void setmember_last_loged_in(String member_last_loged_in) {
        this.member_last_loged_in = member_last_loged_in;
    }

    /**
     * Stores the id as given; unlike ListProfileEntity, this class has no no-argument constructor
     * that supplies a default.
     */
    public void setmember_seq_id(String seq_id) {
        this.member_seq_id = seq_id;
    }

    /**
     * Counts filled thumbnails by stopping at the first empty slot, so it assumes filled slots run
     * contiguously from slot 1: with thum_1 "a", thum_2 "b" and thum_3 "" it returns 2 without
     * looking at thum_4 or thum_5, and an empty thum_1 gives 0 even if later slots are set. Every
     * slot it reaches must be non-null, since equals is called on the field itself. Picture slots
     * are not counted.
     */
    public int getThumbnailCount() {
        if (member_thum_1.equals("")) {
            return 0;
        } else if (member_thum_2.equals("")) {
            return 1;
        } else if (member_thum_3.equals("")) {
            return 2;
        } else if (member_thum_4.equals("")) {
            return 3;
        } else if (member_thum_5.equals("")) {
            return 4;
        }
        // Reached only when all five thumbnails are non-empty.
        return 5;
    }
}
