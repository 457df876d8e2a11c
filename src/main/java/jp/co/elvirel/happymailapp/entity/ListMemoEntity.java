/*
 * Holds one memo entry about a member, with a date, profile details, memo text, category number,
 * comment, a replied-on value and a denial flag, as 13 String fields, and lets it cross Android
 * component boundaries as a Parcelable. Records come from the public constructor or are rebuilt
 * from a Parcel through CREATOR, and writeToParcel and the private Parcel constructor must handle
 * the fields in the same order. A clone method returns a copy through the superclass clone.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

/**
 * Implementing Cloneable lets Object.clone, when reached through the superclass, copy the fields
 * instead of throwing CloneNotSupportedException.
 */
public class ListMemoEntity extends SuperBaseModel implements Parcelable, Cloneable {

    /**
     * 掲示板日付
     */
    private String member_date;
    /**
     * 投稿者
     */
    private String member_name;
    /**
     * 性別
     */
    private String member_sex;
    /**
     * ログインアイコンの色
     */
    private String member_login_icon_color;
    /**
     * 年齢
     */
    private String member_age;
    /**
     * 居住地
     */
    private String member_residence;
    /**
     * サムネイル
     */
    private String member_thumbnail;
    /**
     * 会員SEQ ID
     */
    private String member_seq_id;
    /**
     * 感想内容
     */
    private String member_memo;
    /**
     * カテゴリNO
     */
    private String member_memocategory_no;
    /**
     * コメント
     */
    private String member_comment;

    /**
     * Unlike its neighbours it has no doc comment; it is the 12th value in the parcel, just before
     * denied_flag.
     */
    private String replied_on;
    /**
     * 拒否フラグ
     */
    private String denied_flag;

    /**
     * コンストラクタ
     */
    public ListMemoEntity(String member_date, String member_name, String member_sex, String member_login_icon_color, String member_age, String member_residence, String member_thumbnail, String member_seq_id, String member_memo, String member_memocategory_no, String member_comment, String replied_on, String denied_flag) {
        // Parameter order matches the parcel order, though only writeToParcel and the Parcel
        // constructor have to agree; no argument is checked for null.
        this.member_date = member_date;
        this.member_name = member_name;
        this.member_sex = member_sex;
        this.member_login_icon_color = member_login_icon_color;
        this.member_age = member_age;
        this.member_residence = member_residence;
        this.member_thumbnail = member_thumbnail;
        this.member_seq_id = member_seq_id;
        this.member_memo = member_memo;
        this.member_memocategory_no = member_memocategory_no;
        this.member_comment = member_comment;
        this.replied_on = replied_on;
        this.denied_flag = denied_flag;
    }

    /**
     * Reads the 13 Strings back in the order writeToParcel writes them; e.g. swapping the reads of
     * replied_on and denied_flag would silently exchange their values, because both are Strings
     * and nothing checks them.
     */
    private ListMemoEntity(Parcel in) {
        this.member_date = in.readString();
        this.member_name = in.readString();
        this.member_sex = in.readString();
        this.member_login_icon_color = in.readString();
        this.member_age = in.readString();
        this.member_residence = in.readString();
        this.member_thumbnail = in.readString();
        this.member_seq_id = in.readString();
        this.member_memo = in.readString();
        this.member_memocategory_no = in.readString();
        this.member_comment = in.readString();
        this.replied_on = in.readString();
        this.denied_flag = in.readString();
    }

    /**
     * Returns 0 to report that the written contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field as a String, nulls included; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.member_date);
        dest.writeString(this.member_name);
        dest.writeString(this.member_sex);
        dest.writeString(this.member_login_icon_color);
        dest.writeString(this.member_age);
        dest.writeString(this.member_residence);
        dest.writeString(this.member_thumbnail);
        dest.writeString(this.member_seq_id);
        dest.writeString(this.member_memo);
        dest.writeString(this.member_memocategory_no);
        dest.writeString(this.member_comment);
        dest.writeString(this.replied_on);
        dest.writeString(this.denied_flag);
    }

    /**
     * Getters return the stored references directly, so any of them may be null.
     */
    public String getmember_date() {
        return member_date;
    }

    public String getmember_name() {
        return member_name;
    }

    public String getmember_sex() {
        return member_sex;
    }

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

    public String getmember_seq_id() {
        return member_seq_id;
    }

    public String getmember_memo() {
        return member_memo;
    }

    public String getmember_memocategory_no() {
        return member_memocategory_no;
    }

    public String getmember_comment() {
        return member_comment;
    }

    /**
     * Returned as raw text; what values count as replied or denied is left to the caller.
     */
    public String getReplied_on() {
        return replied_on;
    }

    public String getDenied_flag() {
        return denied_flag;
    }

    /**
     * Setters overwrite the field with no validation, so null or empty values are accepted and
     * parcelled as is.
     */
    public void setmember_date(String member_date) {
        this.member_date = member_date;
    }

    public void setmember_name(String member_name) {
        this.member_name = member_name;
    }

    public void setmember_sex(String member_sex) {
        this.member_sex = member_sex;
    }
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

    public void setmember_seq_id(String member_seq_id) {
        this.member_seq_id = member_seq_id;
    }

    public void setmember_memo(String member_memo) {
        this.member_memo = member_memo;
    }

    public void setmember_memocategory_no(String member_memocategory_no) {
        this.member_memocategory_no = member_memocategory_no;
    }

    public void setmember_comment(String member_comment) {
        this.member_comment = member_comment;
    }

    public void setReplied_on(String replied_on) {
        this.replied_on = replied_on;
    }

    public void setDenied_flag(String denied_flag) {
        this.denied_flag = denied_flag;
    }


    /**
     * Android looks up this public static field named CREATOR to rebuild entries from a Parcel.
     */
    public static final transient Parcelable.Creator<ListMemoEntity> CREATOR = new Parcelable.Creator<ListMemoEntity>() {
        public ListMemoEntity createFromParcel(Parcel in) {
            return new ListMemoEntity(in);
        }

        public ListMemoEntity[] newArray(int size) {
            return new ListMemoEntity[size];
        }
    };

    /**
     * Casts the superclass clone to this type; every field here is a String, which is immutable,
     * so a setter on the copy replaces only the copy's reference. The throws clause stays, so
     * callers still have to handle CloneNotSupportedException.
     */
    @Override
    public ListMemoEntity clone() throws CloneNotSupportedException {
        return (ListMemoEntity) super.clone();
    }
}
