/*
 * Describes one memo category and makes it Parcelable. It keeps the category's number, image, file
 * name, display name and count, all as strings. writeToParcel and the private Parcel constructor
 * reached through CREATOR handle the five strings in one fixed order: number, image, file name,
 * name, count. The accessor names mix lower- and upper-case spellings, such as getmemocategory_no
 * and setMemocategory_file_name, so callers must use each name exactly as it is written.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

public class MemoCategoryEntity extends SuperBaseModel implements Parcelable {

	private String memocategory_no;
	private String memocategory_img;
	private String memocategory_file_name;
	private String memocategory_name;
	/**
	 * The count is kept as a string, not a number. Callers that need arithmetic must parse it
	 * themselves. It is null if the object was built with null or parcelled from a null value.
	 */
	private String memocategory_count;

	public MemoCategoryEntity (String memocategory_no, String memocategory_img
    		, String memocategory_file_name, String memocategory_name, String memocategory_count) {
		super();
		this.memocategory_no=memocategory_no;
		this.memocategory_img=memocategory_img;
		this.memocategory_file_name=memocategory_file_name;
		this.memocategory_name=memocategory_name;
		this.memocategory_count=memocategory_count;
	}

	/**
	 * readString returns null for a string that was written as null, so null fields survive the
	 * round trip. The reads must stay in the same order as writeToParcel, or each value lands in
	 * the next field.
	 */
	private MemoCategoryEntity(Parcel in) {
		memocategory_no = in.readString();
		memocategory_img = in.readString();
		memocategory_file_name = in.readString();
		memocategory_name = in.readString();
		memocategory_count = in.readString();
	}
	
	@Override
	public int describeContents() {
		// Returning 0 reports that the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(memocategory_no);
		dest.writeString(memocategory_img);
		dest.writeString(memocategory_file_name);
		dest.writeString(memocategory_name);
		dest.writeString(memocategory_count);
	}
	
	public static final transient Parcelable.Creator<MemoCategoryEntity> CREATOR
			= new Parcelable.Creator<MemoCategoryEntity>() {
		public MemoCategoryEntity createFromParcel(Parcel in) {
			return new MemoCategoryEntity(in);
		}

		public MemoCategoryEntity[] newArray(int size) {
			return new MemoCategoryEntity[size];
		}
	};
	
	// setter, getter メソッド-----------------------------------------------------------------
	public String getmemocategory_no(){
		return this.memocategory_no;
	}
	public String getmemocategory_img(){
		return this.memocategory_img;
	}
	
	public String getmemocategory_file_name(){
		return this.memocategory_file_name;
	}
	public String getmemocategory_name(){
		return this.memocategory_name;
	}

	/**
	 * The count is returned exactly as stored, with no parsing and no default value.
	 */
	public String getMemocategory_count(){
		return this.memocategory_count;
	}
	// setter, getter メソッド-----------------------------------------------------------------
	/**
	 * @param memocategory_count the memocategory_count to set
	 */
	public void setMemocategory_count(String memocategory_count) {
		this.memocategory_count = memocategory_count;
	}
	// setter, getter メソッド-----------------------------------------------------------------
	public void setmemocategory_no(String memocategory_no){
		this.memocategory_no=memocategory_no;
	}
	public void setmemocategory_img(String memocategory_img){
		this.memocategory_img=memocategory_img;
	}
	public void setMemocategory_file_name(String memocategory_file_name){
		this.memocategory_file_name=memocategory_file_name;
	}
	public void setmemocategory_name(String memocategory_name){
		this.memocategory_name=memocategory_name;
	}
}
