/*
 * Holds one bulletin-board post as a plain data object and carries it between Android components
 * by flattening it into a Parcel. writeToParcel appends the thirteen fields in a fixed order, and
 * the private Parcel constructor, reached through CREATOR, reads them back in that same order. The
 * two sequences must stay in lockstep because a Parcel keeps values by position, not by name. The
 * public constructor fills every field at once, and the setters let callers replace any single
 * field afterwards.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

public class MemberBillboardEntity extends SuperBaseModel implements Parcelable {
	
	private int billboard_id;////返り値.掲示板の番号
	
	private String  billboard_post_time;////返り値.投稿日時
	
	private int billboard_genre_code;////返り値.ジャンルコード
	
	private String billboard_genre_name;////返り値.ジャンル名前
	
	private String billboard_subject;////返り値.タイトル
	
	/**
	 * The counts and flags are primitive ints, so unlike the string fields they cannot hold null
	 * and need no null handling when written.
	 */
	private int billboard_read_count;////返り値.閲覧回数
	
	private int billboard_ret_count;////返り値.レス回数
	
	private int billboard_my_read;////返り値.自分が読んでいるかのフラグ
	
	private int billboard_chance; ////返り値.チャンスフラグ
	
	private int billboard_photo;////返り値.写真の表示, 0=はずす  1=表示
	
	private int billboard_tel_use;////返り値.電話の表示, 0=はずす  1=表示
	
	private int billboard_sound;////返り値.声の表示, 0=はずす  1=表示
	
	/**
	 * The scene tags are the only nested objects here; they are flattened element by element with
	 * writeTypedList and rebuilt through SceneTagEntity.CREATOR, so the element type must itself
	 * be Parcelable.
	 */
	private List<SceneTagEntity> billboard_scene;////返り値.場面タグ

	/**
	 * 全フィールドを指定するコンストラクター
	 */
	public MemberBillboardEntity(int billboard_id, String billboard_post_time,
			int billboard_genre_code, String billboard_genre_name,
			String billboard_subject, int billboard_read_count,
			int billboard_ret_count, int billboard_my_read,
			int billboard_chance, int billboard_photo,
			int billboard_tel_use, int billboard_sound, List<SceneTagEntity> billboard_scene) {
		super();
		this.billboard_id = billboard_id;
		this.billboard_post_time = billboard_post_time;
		this.billboard_genre_code = billboard_genre_code;
		this.billboard_genre_name = billboard_genre_name;
		this.billboard_subject = billboard_subject;
		this.billboard_read_count = billboard_read_count;
		this.billboard_ret_count = billboard_ret_count;
		this.billboard_my_read = billboard_my_read;
		this.billboard_chance = billboard_chance;
		this.billboard_photo = billboard_photo;
		this.billboard_tel_use = billboard_tel_use;
		this.billboard_sound = billboard_sound;
		this.billboard_scene = billboard_scene;
	}

	///////////////////////////////////////Method///////////////////////////////////////////////

	@Override
	public int describeContents() {
		// Returning 0 declares that none of the flattened values is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order of these writes is the wire format. If an extra int were written after
		// billboard_id without a matching read, billboard_post_time would be read starting at that
		// int, and every later field would come back misaligned.
		dest.writeInt(this.billboard_id);
		
		dest.writeString(this.billboard_post_time);
		
		dest.writeInt(this.billboard_genre_code);
		
		dest.writeString(this.billboard_genre_name);
		
		dest.writeString(this.billboard_subject);
		
		dest.writeInt(this.billboard_read_count);
		
		dest.writeInt(this.billboard_ret_count);
		
		dest.writeInt(this.billboard_my_read);
		
		dest.writeInt(this.billboard_chance);
		
		dest.writeInt(this.billboard_photo);
		
		dest.writeInt(this.billboard_tel_use);
		
		dest.writeInt(this.billboard_sound);
		
		// A null list is accepted: writeTypedList then writes a -1 length marker, and
		// createTypedArrayList on the reading side turns that back into null rather than into an
		// empty list.
		dest.writeTypedList(this.billboard_scene);
	}
	

	public void setBillboard_id(int billboard_id) {
	
		this.billboard_id = billboard_id;
	
	}

	public int getBillboard_id() {
	
		return billboard_id;
	
	}

	public void setBillboard_post_time(String billboard_post_time) {
	
		this.billboard_post_time = billboard_post_time;
	
	}

	public String getBillboard_post_time() {
	
		return billboard_post_time;
	
	}

	public void setBillboard_genre_code(int billboard_genre_code) {
	
		this.billboard_genre_code = billboard_genre_code;
	
	}

	public int getBillboard_genre_code() {
	
		return billboard_genre_code;
	
	}

	public void setBillboard_genre_name(String billboard_genre_name) {
	
		this.billboard_genre_name = billboard_genre_name;
	
	}

	public String getBillboard_genre_name() {
	
		return billboard_genre_name;
	
	}

	public void setBillboard_subject(String billboard_subject) {
	
		this.billboard_subject = billboard_subject;
	
	}

	public String getBillboard_subject() {
	
		return billboard_subject;
	
	}

	public void setBillboard_read_count(int billboard_read_count) {
	
		this.billboard_read_count = billboard_read_count;
	
	}

	public int getBillboard_read_count() {
	
		return billboard_read_count;
	
	}

	public void setBillboard_ret_count(int billboard_ret_count) {
	
		this.billboard_ret_count = billboard_ret_count;
	
	}

	public int getBillboard_ret_count() {
	
		return billboard_ret_count;
	
	}

	public void setBillboard_my_read(int billboard_my_read) {
	
		this.billboard_my_read = billboard_my_read;
	
	}

	public int getBillboard_my_read() {
	
		return billboard_my_read;
	
	}

	public void setBillboard_chance(int billboard_chance) {
	
		this.billboard_chance = billboard_chance;
	
	}

	public int getBillboard_chance() {
	
		return billboard_chance;
	
	}

	public void setBillboard_photo(int billboard_photo) {
	
		this.billboard_photo = billboard_photo;
	
	}

	public int getBillboard_photo() {
	
		return billboard_photo;
	
	}

	public void setBillboard_tel_use(int billboard_tel_use) {
	
		this.billboard_tel_use = billboard_tel_use;
	
	}

	public int getBillboard_tel_use() {
	
		return billboard_tel_use;
	
	}

	public void setBillboard_sound(int billboard_sound) {
	
		this.billboard_sound = billboard_sound;
	
	}

	public int getBillboard_sound() {
	
		return billboard_sound;
	
	}

	/**
	 * The list is kept by reference, so later changes the caller makes to it show up in this
	 * entity and in the next Parcel it is written to.
	 */
	public void setBillboard_scene(List<SceneTagEntity> billboard_scene) {
	
		this.billboard_scene = billboard_scene;
	
	}

	/**
	 * Returns the stored list itself, so adding or removing tags through the result changes this
	 * entity.
	 */
	public List<SceneTagEntity> getBillboard_scene() {
	
		return billboard_scene;
	
	}
	
	
	/**
	 * Android finds a Parcelable's rebuilder through a public static field named CREATOR, so this
	 * name must stay as it is; createFromParcel just delegates to the private Parcel constructor.
	 */
	public static final transient Parcelable.Creator<MemberBillboardEntity> CREATOR = new Parcelable.Creator<MemberBillboardEntity>() {
		public MemberBillboardEntity createFromParcel(Parcel in) {
			return new MemberBillboardEntity(in);
		}

		// Only allocates the array; every slot starts as null until filled.
		public MemberBillboardEntity[] newArray(int size) {
			return new MemberBillboardEntity[size];
		}
	};

	/**
	 * Reads in exactly the order writeToParcel wrote: id, post time, genre code, genre name,
	 * subject, the seven int counts and flags, then the tag list. It is private so that instances
	 * are rebuilt this way only through CREATOR.
	 */
	private MemberBillboardEntity(Parcel in) {
		this.billboard_id = in.readInt();
		
		this.billboard_post_time = in.readString();
		
		this.billboard_genre_code = in.readInt();
		
		this.billboard_genre_name = in.readString();
		
		this.billboard_subject = in.readString();
		
		this.billboard_read_count = in.readInt();
		
		this.billboard_ret_count = in.readInt();
		
		this.billboard_my_read = in.readInt();
		
		this.billboard_chance = in.readInt();
		
		this.billboard_photo = in.readInt();
		
		this.billboard_tel_use = in.readInt();
		
		this.billboard_sound = in.readInt();
		
		// リストはここで生成する（未初期化のリストへの読み込みは不可）
		this.billboard_scene = in.createTypedArrayList(SceneTagEntity.CREATOR);
	}
	
}
