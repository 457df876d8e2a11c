/*
 * Holds one message record as seventeen string fields, timestamps and age included, and lets it
 * pass between Android components through Parcelable. writeToParcel writes the fields in a fixed
 * order, and the private Parcel constructor, reached through CREATOR, reads them back in that same
 * order. These two lists together are the whole parcel format, so a field added to one must be
 * added at the same position in the other.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

public class MessageEntity extends SuperBaseModel implements  Parcelable {

    /**
     * Both ids are kept as text, so comparing them means comparing strings, not numbers.
     */
    private String my_seq_id;
    private String to_seq_id;
    private String message_body;
    private String member_nickname;
    private String member_sex;
    private String member_age;
    private String member_thumbnail;
    private String created_on;
    private String updated_on;
    private String opened_on;
    private String replied_on;
    private String member_residence;
    private String gofun_flg;
    private String transfer_call_msg_1;
    private String transfer_call_msg_2;
    private String pinned_on;
    private String taikai_msg;

    /**
     * Leaves every field null; such an instance still parcels, because Parcel.writeString accepts
     * null and readString gives null back.
     */
    public MessageEntity() {
    }

    /**
     * Arguments are assigned by position and all are String, so swapping two at a call site
     * compiles silently and stores each value in the wrong field.
     */
    public MessageEntity(String my_seq_id, String to_seq_id, String message_body, String member_nickname, String member_sex, String member_age, String member_thumbnail, String created_on, String updated_on, String opened_on, String replied_on,String member_residence,String gofun_flg,String transfer_call_msg_1,String transfer_call_msg_2 ,String pinned_on ,String taikai_msg) {
        this.my_seq_id = my_seq_id;
        this.to_seq_id = to_seq_id;
        this.message_body = message_body;
        this.member_nickname = member_nickname;
        this.member_sex = member_sex;
        this.member_age = member_age;
        this.member_thumbnail = member_thumbnail;
        this.created_on = created_on;
        this.updated_on = updated_on;
        this.opened_on = opened_on;
        this.replied_on = replied_on;
        this.member_residence = member_residence;
        this.gofun_flg = gofun_flg;
        this.transfer_call_msg_1 = transfer_call_msg_1;
        this.transfer_call_msg_2 = transfer_call_msg_2;
        this.pinned_on = pinned_on;
        this.taikai_msg = taikai_msg;
    }

    @Override
    public int describeContents() {
        // Zero says no field carries a file descriptor, which holds because only strings are
        // written.
        return 0;
    }

    /**
     * Private, so it is reached only through CREATOR. Reads must follow writeToParcel exactly: if
     * member_sex were read before member_nickname, the nickname text would land in member_sex and
     * every later field would still line up.
     */
    private MessageEntity(Parcel in) {
        my_seq_id = in.readString();
        to_seq_id = in.readString();
        message_body = in.readString();
        member_nickname = in.readString();
        member_sex = in.readString();
        member_age = in.readString();
        member_thumbnail = in.readString();
        created_on = in.readString();
        updated_on = in.readString();
        opened_on = in.readString();
        replied_on = in.readString();
        member_residence = in.readString();
        gofun_flg = in.readString();
        transfer_call_msg_1 = in.readString();
        transfer_call_msg_2 = in.readString();
        pinned_on = in.readString();
        taikai_msg = in.readString();
    }


    /**
     * flags is ignored, since plain strings need no special write mode.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(my_seq_id);
        dest.writeString(to_seq_id);
        dest.writeString(message_body);
        dest.writeString(member_nickname);
        dest.writeString(member_sex);
        dest.writeString(member_age);
        dest.writeString(member_thumbnail);
        dest.writeString(created_on);
        dest.writeString(updated_on);
        dest.writeString(opened_on);
        dest.writeString(replied_on);
        dest.writeString(member_residence);
        dest.writeString(gofun_flg);
        dest.writeString(transfer_call_msg_1);
        dest.writeString(transfer_call_msg_2);
        dest.writeString(pinned_on);
        dest.writeString(taikai_msg);
    }

    /**
     * Android finds this field by its name, so it must stay public, static, final and named
     * CREATOR for the unparcelling to work.
     */
    public static final transient Creator<MessageEntity> CREATOR = new Creator<MessageEntity>() {
        @Override
        public MessageEntity createFromParcel(Parcel in) {
            return new MessageEntity(in);
        }

        @Override
        public MessageEntity[] newArray(int size) {
            // Returns an array of null slots that the framework fills with entries built by
            // createFromParcel.
            return new MessageEntity[size];
        }
    };

    /**
     * Getters return the stored reference unchanged with no default, so any field never set, or
     * parcelled as null, comes back null.
     */
    public String getmy_seq_id() {
        return my_seq_id;
    }

    public String getto_seq_id() {
        return to_seq_id;
    }

    public String getmessage_body() {
        return message_body;
    }

    public String getmember_nickname() {
        return member_nickname;
    }

    public String getmember_sex() {
        return member_sex;
    }

    public String getmember_age() {
        return member_age;
    }

    public String getmember_thumbnail() {
        return member_thumbnail;
    }

    public String getcreated_on() {
        return created_on;
    }

    public String getupdated_on() {
        return updated_on;
    }

    public String getopened_on() {
        return opened_on;
    }

    public String getreplied_on() {
        return replied_on;
    }

    public String getmember_residence() {
        return member_residence;
    }

    public String getGofun_flg() { return gofun_flg; }

    public String getTransfer_call_msg_1() { return transfer_call_msg_1; }

    public String getTransfer_call_msg_2() { return transfer_call_msg_2; }

    public String getPinned_on() { return pinned_on; }

    public String getTaikai_msg() { return taikai_msg; }

    /**
     * Setters overwrite the field with no check, so null or empty strings are stored as given and
     * parcel as given.
     */
    public void setmy_seq_id(String my_seq_id){
        this.my_seq_id=my_seq_id;
    }

    public void setto_seq_id(String to_seq_id){
        this.to_seq_id=to_seq_id;
    }

    public void setmessage_body(String message_body){
        this.message_body=message_body;
    }

    public void setmember_nickname(String member_nickname){
        this.member_nickname = member_nickname;
    }

    public void setmember_sex(String member_sex){
        this.member_sex = member_sex;
    }

    public void setmember_age(String member_age){
        this.member_age = member_age;
    }

    public void setmember_thumbnail(String member_thumbnail){
        this.member_thumbnail = member_thumbnail;
    }

    public void setcreated_on(String created_on){
        this.created_on = created_on;
    }

    public void setupdated_on(String updated_on){
        this.updated_on = updated_on;
    }

    public void setopened_on(String opened_on){
        this.opened_on = opened_on;
    }

    public void setreplied_on(String replied_on){
        this.replied_on = replied_on;
    }

    public void setmember_residence(String member_residence){
        this.member_residence = member_residence;
    }

    public void setGofun_flg(String gofun_flg) {
        this.gofun_flg = gofun_flg;
    }

    public void setTransfer_call_msg_1(String transfer_call_msg_1) {
        this.transfer_call_msg_1 = transfer_call_msg_1;
    }

    public void setTransfer_call_msg_2(String transfer_call_msg_2) {
        this.transfer_call_msg_2 = transfer_call_msg_2;
    }

    public void setPinned_on(String pinned_on) {
        this.pinned_on = pinned_on;
    }
}
