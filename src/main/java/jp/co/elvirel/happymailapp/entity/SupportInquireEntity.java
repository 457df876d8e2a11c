/*
 * Holds one support inquiry message as fourteen strings. These cover the ids of the message,
 * sender, recipient and inquiry; the body; the member's nickname, id, sex, age and thumbnail; the
 * attached photo and thumbnail; and the created and opened timestamps. It travels between Android
 * components as a Parcel. writeToParcel writes the fields in declaration order, and the private
 * Parcel constructor, reached through CREATOR, reads them back in the same order. Every accessor
 * reads or replaces a field without checks.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

public class SupportInquireEntity extends SuperBaseModel implements Parcelable
{
	/**
	 * Must stay public, static and named CREATOR so the platform can find it.
	 */
	public static transient final Parcelable.Creator< SupportInquireEntity > CREATOR
			= new Parcelable.Creator< SupportInquireEntity >()
	{
		public SupportInquireEntity createFromParcel( Parcel in )
		{
			return new SupportInquireEntity( in );
		}

		public SupportInquireEntity[] newArray(int size)
		{
			// Only allocates the array; every slot starts as null.
			return new SupportInquireEntity[ size ];
		}
	};

	/**
	 * constructor
	 *
	 * @param seq_id
	 * @param from_member_seq_id
	 * @param to_member_seq_id
	 * @param inquire_seq_id
	 * @param inquire_body
	 * @param member_nickname
	 * @param member_seq_id
	 * @param member_sex
	 * @param member_age
	 * @param member_thumbnail
	 * @param attached_photo
	 * @param attached_thumbnail
	 * @param created_on
	 * @param opened_on
	 */

	public SupportInquireEntity
	(
			String seq_id,
			String from_member_seq_id,
			String to_member_seq_id,
			String inquire_seq_id,
			String inquire_body,
			String member_nickname,
			String member_seq_id,
			String member_sex,
			String member_age,
			String member_thumbnail,
			String attached_photo,
			String attached_thumbnail,
			String created_on,
			String opened_on
	)
    {
		// All fourteen arguments are strings, so swapping two of them at a call site still
		// compiles; callers must pass them in the declared order.
		this.seq_id = seq_id;
		this.from_member_seq_id = from_member_seq_id;
		this.to_member_seq_id = to_member_seq_id;
		this.inquire_seq_id = inquire_seq_id;
		this.inquire_body = inquire_body;
		this.member_nickname = member_nickname;
		this.member_seq_id = member_seq_id;
		this.member_sex = member_sex;
		this.member_age = member_age;
		this.member_thumbnail = member_thumbnail;
		this.attached_photo = attached_photo;
		this.attached_thumbnail = attached_thumbnail;
		this.created_on = created_on;
		this.opened_on = opened_on;
    }

	private SupportInquireEntity( Parcel in )
	{
		// The fourteen reads follow the same order as the fourteen writes in writeToParcel. A
		// missing or extra read shifts every later field; drop the attached_photo read, for
		// example, and attached_photo would receive attached_thumbnail's value.
		seq_id = in.readString();
		from_member_seq_id = in.readString();
		to_member_seq_id = in.readString();
		inquire_seq_id = in.readString();
		inquire_body = in.readString();
		member_nickname = in.readString();
		member_seq_id = in.readString();
		member_sex = in.readString();
		member_age = in.readString();
		member_thumbnail = in.readString();
		attached_photo = in.readString();
		attached_thumbnail = in.readString();
		created_on = in.readString();
		opened_on = in.readString();
	}

	@Override
	public int describeContents()
	{
		// Returns 0 because only strings are written, so no file descriptors are flagged.
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		// A new field needs a write here and a read at the same position in the Parcel
		// constructor; null values are written and come back as null.
		dest.writeString( seq_id );
		dest.writeString( from_member_seq_id );
		dest.writeString( to_member_seq_id );
		dest.writeString( inquire_seq_id );
		dest.writeString( inquire_body );
		dest.writeString( member_nickname );
		dest.writeString( member_seq_id );
		dest.writeString( member_sex );
		dest.writeString( member_age );
		dest.writeString( member_thumbnail );
		dest.writeString( attached_photo );
		dest.writeString( attached_thumbnail );
		dest.writeString( created_on );
		dest.writeString( opened_on );
	}

    /**
     * Values that look numeric, such as the ids and member_age, are kept as text, and nothing here
     * parses them.
     */
    private String  seq_id;
    private String  from_member_seq_id;
    private String  to_member_seq_id;
    private String  inquire_seq_id;
    private String  inquire_body;
    private String  member_nickname;
    private String  member_seq_id;
    private String  member_sex;
    private String  member_age;
    private String  member_thumbnail;
    private String  attached_photo;
    private String  attached_thumbnail;
    /**
     * created_on and opened_on are stored as raw strings with no format check.
     */
    private String  created_on;
    private String  opened_on;

    public String  getseq_id() {
        return seq_id;}

    public String  getfrom_member_seq_id() {
        return from_member_seq_id;}

    public String  getto_member_seq_id() {
        return to_member_seq_id;}

    public String  getinquire_seq_id() {
        return inquire_seq_id;}

    public String  getinquire_body() {
        return inquire_body;}

    public String  getmember_nickname() {
        return member_nickname;}

    public String  getmember_seq_id() {
        return member_seq_id;}

    public String  getmember_sex() {
        return member_sex;}

    public String  getmember_age() {
        return member_age;}

    public String  getmember_thumbnail() {
        return member_thumbnail;}

    /**
     * The attachment accessors use a capitalized name style unlike the other accessors, so callers
     * must use these exact method names.
     */
    public String  getAttached_photo() {
        return attached_photo;
    }

    public void setAttached_photo(String attached_photo) {
       this.attached_photo = attached_photo;
    }

    public String  getAttached_thumbnail() {
        return attached_thumbnail;
    }

    public void setAttached_thumbnail(String attached_thumbnail) {
        this.attached_thumbnail = attached_thumbnail;
    }

    public String  getcreated_on() {
        return created_on;}

    public String  getopened_on() {
        return opened_on;}

    /**
     * Each setter replaces one value with no validation, and null is accepted.
     */
    public void setseq_id(String value) {
        seq_id = value;}

    public void setfrom_member_seq_id(String value) {
        from_member_seq_id = value;}

    public void setto_member_seq_id(String value) {
        to_member_seq_id = value;}

    public void setinquire_seq_id(String value) {
        inquire_seq_id = value;}

    public void setinquire_body(String value) {
        inquire_body = value;}

    public void setmember_nickname(String value) {
        member_nickname = value;}

    public void setmember_seq_id(String value) {
        member_seq_id = value;}

    public void setmember_sex(String value) {
        member_sex = value;}

    public void setmember_age(String value) {
        member_age = value;}

    public void setmember_thumbnail(String value) {
        member_thumbnail = value;}

    public void setcreated_on(String value) {
        created_on = value;}

    public void setopened_on(String value) {
        opened_on = value;}

}
