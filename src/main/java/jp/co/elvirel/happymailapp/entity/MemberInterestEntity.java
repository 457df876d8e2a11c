/*
 * Holds a member identifier and nickname plus ten further string attributes (age, height, weight,
 * marital status, children, smoking, drinking, car, blood type and constellation) and carries them
 * between Android components in a Parcel. writeToParcel writes the twelve strings in declaration
 * order, and the private constructor reached through CREATOR reads them back in that same order.
 * The accessor pairs read or replace one field at a time with no validation. A value changed
 * through a setter is what the next writeToParcel sends.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

public class MemberInterestEntity extends SuperBaseModel implements Parcelable {

	//////////////////////////////////Fields////////////////////////////////////////////////////////
	private String member_seq_id;// 会員seqID

	private String member_name;// ニックネーム

	private String member_favorite_age;// 年齢

	private String member_favorite_height;// 身長

	private String member_favorite_weight;// 体重

	private String member_favorite_marital_status;// 結婚状況

	private String member_favorite_children;// 子供の有無

	private String member_favorite_smorking_status;// 喫煙

	private String member_favorite_drinking_status;// 飲酒

	private String member_favorite_have_car;// 車の有無

	private String member_favorite_blood_type;// 血液型

	private String member_favorite_constellation;// 星座

	/**
	 * All twelve parameters are Strings, so an argument passed in the wrong position compiles
	 * without complaint; callers must follow the declared order exactly.
	 */
	public MemberInterestEntity(
			String member_seq_id, String member_name,
			String member_favorite_age, String member_favorite_height,
			String member_favorite_weight,String member_favorite_marital_status,
			String member_favorite_children,	
			String member_favorite_smorking_status, String member_favorite_drinking_status,
			String member_favorite_have_car,
			String member_favorite_blood_type,
			String member_favorite_constellation) {
		super();
		this.member_seq_id = member_seq_id;
		this.member_name = member_name;
		this.member_favorite_age = member_favorite_age;
		this.member_favorite_height = member_favorite_height;
		this.member_favorite_weight = member_favorite_weight;
		this.member_favorite_marital_status = member_favorite_marital_status;
		this.member_favorite_children = member_favorite_children;
		this.member_favorite_smorking_status = member_favorite_smorking_status;
		this.member_favorite_drinking_status = member_favorite_drinking_status;
		this.member_favorite_have_car = member_favorite_have_car;
		this.member_favorite_blood_type = member_favorite_blood_type;
		this.member_favorite_constellation = member_favorite_constellation;
	}
	
	//////////////////////////////////Method for Parcelable//////////////////////////////////////////////////
	
	public static final transient Parcelable.Creator<MemberInterestEntity> CREATOR = new Parcelable.Creator<MemberInterestEntity>() {
		// Android looks up the public static field named CREATOR to rebuild this type, and
		// createFromParcel hands the Parcel to the private constructor.
		public MemberInterestEntity createFromParcel(Parcel in) {
			return new MemberInterestEntity(in);
		}

		// Allocates an array whose slots all start as null.
		public MemberInterestEntity[] newArray(int size) {
			return new MemberInterestEntity[size];
		}
	};

	/**
	 * Must read in exactly the order writeToParcel writes. Since every value is a String, a
	 * swapped pair, such as blood type and constellation, would not fail but would silently store
	 * each text in the other field.
	 */
	private MemberInterestEntity(Parcel in) {
		member_seq_id = in.readString();
		member_name = in.readString();
		member_favorite_age = in.readString();
		member_favorite_height = in.readString();
		member_favorite_weight = in.readString();
		member_favorite_marital_status = in.readString();
		member_favorite_children = in.readString();
		member_favorite_smorking_status = in.readString();
		member_favorite_drinking_status = in.readString();
		member_favorite_have_car = in.readString();
		member_favorite_blood_type = in.readString();
		member_favorite_constellation = in.readString();
	}
	
	@Override
	public int describeContents() {
		// Returning 0 declares that no file descriptors are among the flattened values.
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order of these twelve writes is the wire format; any added field needs a matching
		// read at the same position in the Parcel constructor, and a null field is written and
		// read back as null.
		dest.writeString(member_seq_id);
		dest.writeString(member_name);
		dest.writeString(member_favorite_age);
		dest.writeString(member_favorite_height);
		dest.writeString(member_favorite_weight);
		dest.writeString(member_favorite_marital_status);
		dest.writeString(member_favorite_children);
		dest.writeString(member_favorite_smorking_status);
		dest.writeString(member_favorite_drinking_status);
		dest.writeString(member_favorite_have_car);
		dest.writeString(member_favorite_blood_type);
		dest.writeString(member_favorite_constellation);
	}
	
	
	/**
	 * Each getter returns the stored String as is, which may be null if null was passed to the
	 * constructor, set through a setter or carried through a Parcel.
	 */
	public String getmember_seq_id() {
		return member_seq_id;
	}

	public String getmember_name() {
		return member_name;
	}

	public String getmember_favorite_age() {
		return member_favorite_age;
	}

	public String getmember_favorite_height() {
		return member_favorite_height;
	}

	public String getmember_favorite_weight() {
		return member_favorite_weight;
	}

	public String getmember_favorite_marital_status() {
		return member_favorite_marital_status;
	}

	public String getmember_favorite_children() {
		return member_favorite_children;
	}

	public String getmember_favorite_smorking_status() {
		return member_favorite_smorking_status;
	}

	public String getmember_favorite_drinking_status() {
		return member_favorite_drinking_status;
	}

	public String getmember_favorite_have_car() {
		return member_favorite_have_car;
	}

	public String getmember_favorite_blood_type() {
		return member_favorite_blood_type;
	}

	public String getmember_favorite_constellation() {
		return member_favorite_constellation;
	}
	
	/**
	 * Each setter replaces one field without checks, and the new value is what the next
	 * writeToParcel call sends.
	 */
	public void setmember_seq_id(String member_seq_id) {
		this.member_seq_id = member_seq_id;
	}

	public void setmember_name(String member_name) {
		this.member_name = member_name;
	}

	public void setmember_favorite_age(String member_favorite_age) {
		this.member_favorite_age = member_favorite_age;
	}

	public void setmember_favorite_height(String member_favorite_height) {
		this.member_favorite_height = member_favorite_height;
	}

	public void setmember_favorite_weight(String member_favorite_weight) {
		this.member_favorite_weight = member_favorite_weight;
	}

	public void setmember_favorite_marital_status(String member_favorite_marital_status) {
		this.member_favorite_marital_status = member_favorite_marital_status;
	}

	public void setmember_favorite_children(String member_favorite_children) {
		this.member_favorite_children = member_favorite_children;
	}

	public void setmember_favorite_smorking_status(String member_favorite_smorking_status) {
		this.member_favorite_smorking_status = member_favorite_smorking_status;
	}

	public void setmember_favorite_drinking_status(String member_favorite_drinking_status) {
		this.member_favorite_drinking_status = member_favorite_drinking_status;
	}

	public void setmember_favorite_have_car(String member_favorite_have_car) {
		this.member_favorite_have_car = member_favorite_have_car;
	}

	public void setmember_favorite_blood_type(String member_favorite_blood_type) {
		this.member_favorite_blood_type = member_favorite_blood_type;
	}

	public void setmember_favorite_constellation(String member_favorite_constellation) {
		this.member_favorite_constellation = member_favorite_constellation;
	}
}
