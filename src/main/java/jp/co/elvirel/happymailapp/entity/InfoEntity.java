/*
 * Holds one notice as strings: its own sequence id, sender and recipient member ids, an info id, a
 * subject, a body and a second body field, a type, a member's nickname, id, sex, age and
 * thumbnail, and created and opened timestamps. Instances come from the fifteen-argument
 * constructor or from a Parcel via CREATOR. writeToParcel and the private reading constructor list
 * the fifteen fields in one fixed order, which the Parcel relies on because it stores values by
 * position. Getters and setters give access to every field without validation.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

/**
 * お知らせ本体のEntity。
 * 
 * ＊Parcelable なので取り回ししたいときにそのまま渡せる。
 */
public class InfoEntity extends SuperBaseModel implements Parcelable {
	/*-----------------------------------------
    * member variable
    *-----------------------------------------*/
	private String seq_id;
	/**
	 * from_member_seq_id, to_member_seq_id and member_seq_id are three separate fields;
	 * member_seq_id is set on its own and is not derived from the other two.
	 */
	private String from_member_seq_id;
	private String to_member_seq_id;
	private String info_seq_id;
	private String info_subject;
	private String info_body;
	private String info_body_s;
	private String info_type;
	private String member_nickname;
	private String member_seq_id;
	private String member_sex;
	private String member_age;
	private String member_thumbnail;
	/**
	 * Both timestamps are kept as the strings received; this class does no date parsing or
	 * comparison.
	 */
	private String created_on;
	private String opened_on;
	
    /*-----------------------------------------
    * Constructor
    *-----------------------------------------*/
	public InfoEntity(String seq_id,
					   String from_id,
					   String to_id,
					   String info_seq_id,
					   String info_subject,
					   String info_body,
					   String info_body_s,
					   String info_type,
					   String nickname,
					   String member_seq_id,
					   String member_sex,
					   String member_age,
					   String member_thumbnail,
					   String created_on,
					   String opened_on
	){
		this.seq_id				= seq_id;
		// The parameters from_id, to_id and nickname are stored in from_member_seq_id,
		// to_member_seq_id and member_nickname; every other parameter has the same name as its
		// field.
		this.from_member_seq_id	= from_id;
		this.to_member_seq_id	= to_id;
		this.info_seq_id		= info_seq_id;
		this.info_subject		= info_subject;
		this.info_body			= info_body;
		this.info_body_s		= info_body_s;
		this.info_type		    = info_type;
		this.member_nickname	= nickname;
		this.member_seq_id      = member_seq_id;
		this.member_sex			= member_sex;
		this.member_age			= member_age;
		this.member_thumbnail	= member_thumbnail;
		this.created_on			= created_on;
		this.opened_on			= opened_on;
	}

    /*-----------------------------------------
     * Parcelable の実装
     *-----------------------------------------*/
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in InfoEntity(Parcel) field for field. For example,
        // dropping info_body_s here but not there would put info_type's value into info_body_s on
        // the way back and shift every later field by one.
        dest.writeString(seq_id);
        dest.writeString(from_member_seq_id);
        dest.writeString(to_member_seq_id);
        dest.writeString(info_seq_id);
        dest.writeString(info_subject);
        dest.writeString(info_body);
        dest.writeString(info_body_s);
        dest.writeString(info_type);
        dest.writeString(member_nickname);
        dest.writeString(member_seq_id);
        dest.writeString(member_sex);
        dest.writeString(member_age);
        dest.writeString(member_thumbnail);
        dest.writeString(created_on);
        dest.writeString(opened_on);
    }

    /**
     * CREATOR must be public, static and named exactly this way for Android to unparcel this type.
     */
    public static final Creator<InfoEntity> CREATOR = new Creator<InfoEntity>() {
        public InfoEntity createFromParcel(Parcel in) {
            return new InfoEntity(in);
        }
        public InfoEntity[] newArray(int size) {
            return new InfoEntity[size];
        }
    };

    /**
     * Reads in the same order as writeToParcel; readString gives back null wherever writeString
     * was given null.
     */
    private InfoEntity(Parcel in) {
        seq_id					= in.readString();
        from_member_seq_id		= in.readString();
        to_member_seq_id		= in.readString();
        info_seq_id				= in.readString();
        info_subject			= in.readString();
        info_body				= in.readString();
        info_body_s				= in.readString();
        info_type			    = in.readString();
        member_nickname			= in.readString();
        member_seq_id           = in.readString();
        member_sex				= in.readString();
        member_age				= in.readString();
        member_thumbnail		= in.readString();
        created_on				= in.readString();
        opened_on				= in.readString();
    }
    // ---------------------------------------------------

    /*-----------------------------------------
     * getter/setter
     *-----------------------------------------*/
    public String getseq_id(){
    	return this.seq_id;
    }
    
    public String getfrom_member_seq_id(){
    	return this.from_member_seq_id;
    }

    public String getto_member_seq_id(){
    	return this.to_member_seq_id;
    }
    
    public String getinfo_seq_id(){
    	return this.info_seq_id;
    }

    public String getinfo_subject(){
    	return this.info_subject;
    }
    
    public String getinfo_body(){
    	return this.info_body;
    }

    public String getinfo_body_s(){
    	return this.info_body_s;
    }
    
    public String getinfo_type(){
    	return this.info_type;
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
    
    public String getopened_on(){
    	return this.opened_on;
    }

    public void setseq_id(String seq_id){
    	this.seq_id = seq_id;
    }
    
    /**
     * Some setter parameter names differ from the fields (id, nickname, sex, age, thumbnail_url),
     * but each setter assigns the field named in its method name.
     */
    public void setfrom_member_seq_id(String id){
    	this.from_member_seq_id = id;
    }

    public void setto_member_seq_id(String id){
    	this.to_member_seq_id = id;
    }
    
    public void setinfo_seq_id(String info_seq_id){
    	this.info_seq_id = info_seq_id;
    }

    public void setinfo_subject(String info_subject){
    	this.info_subject = info_subject;
    }
    
    public void setinfo_body(String info_body){
    	this.info_body = info_body;
    }

    public void setinfo_body_s(String info_body_s){
    	this.info_body_s = info_body_s;
    }
    
    public void setinfo_type(String info_type){
    	this.info_type = info_type;
    }
    
    public void setmember_nickname(String nickname){
    	this.member_nickname = nickname;
    }
    
    public void setmember_seq_id(String member_seq_id){
    	this.member_seq_id = member_seq_id;
    }
    
    public void setmember_sex(String sex){
    	this.member_sex = sex;
    }
    
    public void setmember_age(String age){
    	this.member_age = age;
    }

    public void setmember_thumbnail(String thumbnail_url){
    	this.member_thumbnail = thumbnail_url;
    }
    
    public void setcreated_on(String created_on){
    	this.created_on = created_on;
    }
    
    public void setopened_on(String opened_on){
    	this.opened_on = opened_on;
    }
    
    @Override
    public int describeContents() {
        // Only strings are flattened, with no file descriptors, so the flags are zero.
        return 0;
    }

}
