/*
 * Models one message in a conversation. It holds the sender and receiver, the body and
 * attachments, the other member's profile summary, timestamps, several status flags, and
 * display-only extras. Only the 30 fields taken by the full constructor are parcelled.
 * writeToParcel and the private Parcel constructor handle them in one fixed order, so a change
 * must be made at the same position in both. The flag-like fields are stored as strings and turned
 * into ints by their getters with Integer.parseInt.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.BaseModel;

public class MessageDetailEntity extends BaseModel implements Parcelable {

	private String type;
	private String seq_id;
	private String from_member_seq_id;
	private String to_member_seq_id;
	private String message_body;
	private String attached_photo;
	private String attached_movie;
	private String attached_thumbnail;
	private String attached_stamp;
	private String attached_location;
	private String attached_sound;
	private String attached_msg;
	private String message_type;
	private String member_nickname;
	private String member_seq_id;
	private String member_sex;
	private String member_age;
	private String member_thumbnail;
	private String created_on;
	private String updated_on;
	private String opened_on;
	private String replied_on;
	/**
	 * This field is stored as a string but read as an int. getbokashi parses it, so it must hold
	 * digits such as "1" before that getter is called.
	 */
	private String bokashi;
	private String able_delete;
	private String read_status;
	private String billboard_id;
	private String attached_fixed_phrase;
	private String fixword_no;
    private String mn_replied_on;
	/**
	 * refresh_flag and every field after it up to call_video_icon are public and are not written
	 * to the parcel. A copy rebuilt through CREATOR has all of them null, including the
	 * ButtonEntity and CallMsgEntity references.
	 */
	public String refresh_flag;
	public String is_ballon_direction_right;
	/**
	 * transient leaves these two out of Java serialization. They are not parcelled either, so they
	 * keep their values only on the instance where they were set.
	 */
	public transient String messageDate;
	public transient String sectionDate;
	public String system_msg_mode;
    public ButtonEntity message_body_button1;
    public ButtonEntity message_body_button2;
    public String ok_btn_string;
    public String cancel_btn_string;
    public String fixed_suffix_msg;
    public CallMsgEntity call_video_ng_msg;
    public CallMsgEntity call_voice_ng_msg;
    public String call_voice_icon_display;
    public String call_voice_icon;
    public String call_video_icon_display;
    public String call_video_icon;
	/**
	 * Leaves every field null. The int getters, such as getbokashi, throw NumberFormatException
	 * until the matching setter supplies numeric text.
	 */
	public MessageDetailEntity(){}
	
	/**
	 * Fills the 30 parcelled fields in the order listed; the public display fields stay null here.
	 * The many adjacent String parameters mean a swapped argument still compiles and silently
	 * lands in the wrong field.
	 */
	public MessageDetailEntity (String type, String seq_id, String from_member_seq_id, String to_member_seq_id,
								String message_body, String attached_photo, String attached_movie, String attached_thumbnail,
								String attached_stamp, String attached_location, String attached_sound, String attached_msg,
								String message_type, String member_nickname, String member_seq_id, String member_sex,
								String member_age, String member_thumbnail, String created_on, String updated_on,
								String opened_on, String replied_on, String bokashi, String able_delete,
								String read_status, String billboard_id, String attached_fixed_phrase, String fixword_no
								,String mn_replied_on, String fixed_suffix_msg) {
		super();
		this.type=type;
		this.seq_id=seq_id;
		this.from_member_seq_id=from_member_seq_id;
		this.to_member_seq_id=to_member_seq_id;
		this.message_body=message_body;
		this.attached_photo=attached_photo;
		this.attached_movie=attached_movie;
		this.attached_thumbnail=attached_thumbnail;
		this.attached_stamp=attached_stamp;
		this.attached_location=attached_location;
		this.attached_sound=attached_sound;
		this.attached_msg=attached_msg;
		this.message_type=message_type;
		this.member_nickname=member_nickname;
		this.member_seq_id=member_seq_id;
		this.member_sex=member_sex;
		this.member_age=member_age;
		this.member_thumbnail=member_thumbnail;
		this.created_on=created_on;
		this.updated_on=updated_on;
		this.opened_on=opened_on;
		this.replied_on=replied_on;
		this.bokashi=bokashi;
		this.able_delete=able_delete;
		this.read_status=read_status;
		this.billboard_id=billboard_id;
		this.attached_fixed_phrase=attached_fixed_phrase;
		this.fixword_no=fixword_no;
        this.mn_replied_on=mn_replied_on;
        this.fixed_suffix_msg=fixed_suffix_msg;
	}

	/**
	 * Reads the 30 strings from type to fixed_suffix_msg, in the same order writeToParcel writes
	 * them. If the from_member_seq_id read were skipped, the sender id would go into
	 * to_member_seq_id, and every later field would shift by one slot.
	 */
	private MessageDetailEntity(Parcel in) {
		type = in.readString();
		seq_id = in.readString();
		from_member_seq_id = in.readString();
		to_member_seq_id = in.readString();
		message_body = in.readString();
		attached_photo = in.readString();
		attached_movie = in.readString();
		attached_thumbnail = in.readString();
		attached_stamp = in.readString();
		attached_location = in.readString();
		attached_sound = in.readString();
		attached_msg = in.readString();
		message_type = in.readString();
		member_nickname = in.readString();
		member_seq_id = in.readString();
		member_sex = in.readString();
		member_age = in.readString();
		member_thumbnail = in.readString();
		created_on = in.readString();
		updated_on = in.readString();
		opened_on = in.readString();
		replied_on = in.readString();
		bokashi = in.readString();
		able_delete = in.readString();
		read_status = in.readString();
		billboard_id = in.readString();
		attached_fixed_phrase = in.readString();
		fixword_no = in.readString();
        // These two come last in both the write and the read, after fixword_no. Any new parcelled
        // field has to be added at the same position in both places.
        mn_replied_on = in.readString();
        fixed_suffix_msg = in.readString();
    }
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes only strings. A null field is written as null and comes back as null, and the int
	 * getters below cannot parse it.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type);
		dest.writeString(seq_id);
		dest.writeString(from_member_seq_id);
		dest.writeString(to_member_seq_id);
		dest.writeString(message_body);
		dest.writeString(attached_photo);
		dest.writeString(attached_movie);
		dest.writeString(attached_thumbnail);
		dest.writeString(attached_stamp);
		dest.writeString(attached_location);
		dest.writeString(attached_sound);
		dest.writeString(attached_msg);
		dest.writeString(message_type);
		dest.writeString(member_nickname);
		dest.writeString(member_seq_id);
		dest.writeString(member_sex);
		dest.writeString(member_age);
		dest.writeString(member_thumbnail);
		dest.writeString(created_on);
		dest.writeString(updated_on);
		dest.writeString(opened_on);
		dest.writeString(replied_on);
		dest.writeString(bokashi);
		dest.writeString(able_delete);
		dest.writeString(read_status);
		dest.writeString(billboard_id);
		dest.writeString(attached_fixed_phrase);
		dest.writeString(fixword_no);
        dest.writeString(mn_replied_on);
        dest.writeString(fixed_suffix_msg);
    }
	
	public static final transient Parcelable.Creator<MessageDetailEntity> CREATOR
			= new Parcelable.Creator<MessageDetailEntity>() {
		public MessageDetailEntity createFromParcel(Parcel in) {
			return new MessageDetailEntity(in);
		}

		public MessageDetailEntity[] newArray(int size) {
			return new MessageDetailEntity[size];
		}
	};
	
	// setter, getter メソッド-----------------------------------------------------------------
	public String getType(){
		return this.type;
	}
	public String getseq_id(){
		return this.seq_id;
	}
	public String getfrom_member_seq_id(){
		return this.from_member_seq_id;
	}
	public String getto_member_seq_id(){
		return this.to_member_seq_id;
	}
	public String getmessage_body(){
		return this.message_body;
	}
	public String getattached_photo(){
		return this.attached_photo;
	}
	public String getattached_movie(){
		return this.attached_movie;
	}
	public String getattached_thumbnail(){
		return this.attached_thumbnail;
	}
	public String getattached_stamp(){
		return this.attached_stamp;
	}
	public String getattached_location(){
		return this.attached_location;
	}
	public String getattached_sound(){
		return this.attached_sound;
	}
	public String getattached_msg(){
		return this.attached_msg;
	}
	public String getmessage_type(){
		return this.message_type;
	}
	public String getmember_nickname(){
		return this.member_nickname;
	}
	public String getmember_seq_id(){
		return this.member_seq_id;
	}
	public String getmember_sex(){
		return this.member_sex;
	}
	public String getmember_age(){
		return this.member_age;
	}
	public String getmember_thumbnail(){
		return this.member_thumbnail;
	}
	public String getcreated_on(){
		return this.created_on;
	}
	public String getupdated_on(){
		return this.updated_on;
	}
	public String getopened_on(){
		return this.opened_on;
	}
	public String getreplied_on(){
		return this.replied_on;
	}
	/**
	 * Converts the stored string with Integer.parseInt: "1" gives 1 and "0" gives 0. A null or
	 * non-numeric value throws NumberFormatException instead of returning a default.
	 */
	public int getbokashi(){
		return Integer.parseInt(this.bokashi);
	}
	/**
	 * Follows the same parsing rule as getbokashi, so able_delete must hold numeric text.
	 */
	public int getable_delete(){
		return Integer.parseInt(this.able_delete);
	}
	/**
	 * Follows the same parsing rule as getbokashi. setRead_status must have stored digits such as
	 * "1", not a label.
	 */
	public int getRead_status(){
		return Integer.parseInt(this.read_status);
	}
	
	/**
	 * Parsed like the other flags, so a null billboard_id throws rather than returning 0.
	 */
	public int getbillboard_id(){
		return Integer.parseInt(this.billboard_id);
	}
	
	/**
	 * Returned as text, unlike fixword_no below, which is parsed to an int.
	 */
	public String getattached_fixed_phrase(){
		return this.attached_fixed_phrase;
	}
	/**
	 * Follows the same parsing rule as getbokashi, so fixword_no must hold numeric text before
	 * this getter is called.
	 */
	public int getfixword_no(){
		return Integer.parseInt(this.fixword_no);
	}
	
	// setter, getter メソッド-----------------------------------------------------------------
	public void setType(String type){
		this.type=type;
	}
	public void setseq_id(String seq_id){
		this.seq_id=seq_id;
	}
	public void setfrom_member_seq_id(String from_member_seq_id){
		this.from_member_seq_id=from_member_seq_id;
	}
	public void setto_member_seq_id(String to_member_seq_id){
		this.to_member_seq_id=to_member_seq_id;
	}
	public void setmessage_body(String message_body){
		this.message_body=message_body;
	}
	public void setattached_photo(String attached_photo){
		this.attached_photo=attached_photo;
	}
	public void setattached_movie(String attached_movie){
		this.attached_movie=attached_movie;
	}
	public void setattached_thumbnail(String attached_thumbnail){
		this.attached_thumbnail=attached_thumbnail;
	}
	public void setattached_stamp(String attached_stamp){
		this.attached_stamp=attached_stamp;
	}
	public void setattached_location(String attached_location){
		this.attached_location=attached_location;
	}
	public void setattached_sound(String attached_sound){
		this.attached_sound=attached_sound;
	}
	public void setattached_msg(String attached_msg){
		this.attached_msg=attached_msg;
	}
	public void setmessage_type(String message_type){
		this.message_type=message_type;
	}
	public void setmember_nickname(String member_nickname){
		this.member_nickname=member_nickname;
	}
	public void setmember_seq_id(String member_seq_id){
		this.member_seq_id=member_seq_id;
	}
	public void setmember_sex(String member_sex){
		this.member_sex=member_sex;
	}
	public void setmember_age(String member_age){
		this.member_age=member_age;
	}
	public void setmember_thumbnail(String member_thumbnail){
		this.member_thumbnail=member_thumbnail;
	}
	public void setcreated_on(String created_on){
		this.created_on=created_on;
	}
	public void setupdated_on(String updated_on){
		this.updated_on=updated_on;
	}
	public void setopened_on(String opened_on){
		this.opened_on=opened_on;
	}	
	public void setreplied_on(String replied_on){
		this.replied_on=replied_on;
	}
	public void setbokashi(String bokashi){
		this.bokashi=bokashi;
	}
	public void setable_delete(String able_delete){
		this.able_delete=able_delete;
	}
	/**
	 * Takes the raw string that getRead_status later parses, so pass numeric text.
	 */
	public void setRead_status(String read_status){
		this.read_status=read_status;
	}
	
	public void setbillboard_id(String billboard_id){
		this.billboard_id=billboard_id;
	}
	public void setattached_fixed_phrase(String attached_fixed_phrase){
		this.attached_fixed_phrase=attached_fixed_phrase;
	}
	public void setfixword_no(String fixword_no){
		this.fixword_no=fixword_no;
	}
    /**
     * Unlike the public fields, mn_replied_on and fixed_suffix_msg have accessors and are included
     * in the parcel.
     */
    public void setmn_replied_on(String mn_replied_on){
        this.mn_replied_on=mn_replied_on;
    }
    public String getmn_replied_on(){
        return this.mn_replied_on;
    }
	public void setfixed_suffix_msg(String fixed_suffix_msg){
		this.fixed_suffix_msg=fixed_suffix_msg;
	}
	public String getfixed_suffix_msg(){
		return this.fixed_suffix_msg;
	}
}
