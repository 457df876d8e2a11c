/*
 * Carries one memo: the member it belongs to, the memo text and the number of the category it is
 * filed under. All three fields are strings. writeToParcel writes them in a fixed order (member
 * id, body, category number), and the private constructor that CREATOR calls reads them back in
 * that same order.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

public class MemoEntity extends SuperBaseModel implements Parcelable {

	private String member_seq_id;
	private String body;
	private String memocategory_no;

	public MemoEntity (String member_seq_id, String body, String memocategory_no) {
		super();
		this.member_seq_id=member_seq_id;
		this.body=body;
		this.memocategory_no=memocategory_no;
	}

	/**
	 * The order here must mirror writeToParcel. Swapping the first two reads, for example, would
	 * load the memo text into member_seq_id.
	 */
	private MemoEntity(Parcel in) {
		member_seq_id = in.readString();
		body = in.readString();
		memocategory_no = in.readString();
	}
	
	@Override
	public int describeContents() {
		// Returning 0 reports that none of the three strings involves a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(member_seq_id);
		dest.writeString(body);
		dest.writeString(memocategory_no);

	}
	
	public static final transient Parcelable.Creator<MemoEntity> CREATOR
			= new Parcelable.Creator<MemoEntity>() {
		public MemoEntity createFromParcel(Parcel in) {
			return new MemoEntity(in);
		}

		public MemoEntity[] newArray(int size) {
			return new MemoEntity[size];
		}
	};
	
	// setter, getter メソッド-----------------------------------------------------------------
	public String getmember_seq_id(){
		return this.member_seq_id;
	}
	public String getbody(){
		return this.body;
	}
	public String getmemocategory_no(){
		return this.memocategory_no;
	}
	// setter, getter メソッド-----------------------------------------------------------------
	public void setmember_seq_id(String member_seq_id){
		this.member_seq_id=member_seq_id;
	}
	public void setbody(String body){
		this.body=body;
	}
	public void setmemocategory_no(String memocategory_no){
		this.memocategory_no=memocategory_no;
	}
}
