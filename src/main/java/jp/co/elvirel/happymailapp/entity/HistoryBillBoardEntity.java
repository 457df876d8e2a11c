/*
 * Holds one entry from a member's billboard posting history: genre, interest, genre code, area,
 * insertion rank, nickname, genre name and subject, post time, view count and id, a list of scene
 * tags, a repost time, a point notice, three flag strings, and a thumbnail URL and age. Every
 * value except the scene list is a string. It is Parcelable: writeToParcel and the private reading
 * constructor walk the nineteen fields in one fixed order, with the typed scene list in the
 * middle. A new field must therefore be added at the same position in both. Three boolean helpers
 * turn the flag strings into booleans, and only "1" counts as true.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

/**
 * ビルボードを定義した Entity。
 *
 * ＊Parcelable なので取り回ししたいときにそのまま渡せる。
 */
public class HistoryBillBoardEntity extends SuperBaseModel implements Parcelable {
    // member variable.
    private String history_billboard_genre;
    private String history_billboard_interested;
    private String history_billboard_genre_code;
    private String history_billboard_area;
    private String history_billboard_insertion_rank;
    private String history_billboard_nickname;
    private String history_billboard_genre_name;
    private String history_billboard_genre_subject;
    private String history_billboard_post_time;
    private String history_billboard_view_count;
    private String history_billboard_id;
	/**
	 * Scene tags for this entry; the list reference from the constructor or setter is stored
	 * without copying.
	 */
	private List<SceneTagEntity> billboard_scene;
	private String republic_time; //再投稿可能時間
	private String point_msg; //ポイント付与のお知らせ
    /**
     * This field and the next two are flag strings read by isBillBoardReviewing, isPhotoUp and
     * isSoundUp; only the exact value "1" counts as set, so "0", "" or null all read as false.
     */
    private String history_billboard_rank_flag;
    private String history_billboard_photo;
    private String history_billboard_sound;
    private String member_thumbnail;
    private String member_age;

    /**
     * Constructor.
     *
     * @param genre
     * @param interested
     * @param genre_code
     * @param area
     * @param insertion_rank
     * @param nickname
     * @param genre_name
     * @param genre_subject
     * @param post_time
     * @param view_count
	 * @param _id
	 * @param history_billboard_rank_flag
	 * @param history_billboard_photo
	 * @param history_billboard_sound
	 * @param thumbnail_url
	 * @param age
     *
     */
    public HistoryBillBoardEntity(
		    String genre,
		    String interested,
		    String genre_code,
		    String area,
		    String insertion_rank,
            String nickname,
            String genre_name,
            String genre_subject,
            String post_time,
		    String view_count,
		    String _id,
		    List<SceneTagEntity> billboard_cene,
			String _republic_time,
			String _point_msg,
	        String history_billboard_rank_flag,
			String history_billboard_photo,
			String history_billboard_sound,
			String thumbnail_url,
			String age
            ){
		// Arguments map to fields in declaration order. The list parameter billboard_cene is
		// stored as billboard_scene, thumbnail_url goes to member_thumbnail and age goes to
		// member_age. Nothing is copied or checked for null.
		history_billboard_genre 			= genre;
		history_billboard_interested 		= interested;
		history_billboard_genre_code 		= genre_code;
		history_billboard_area 				= area;
		history_billboard_insertion_rank 	= insertion_rank;
		history_billboard_nickname 			= nickname;
		history_billboard_genre_name 		= genre_name;
	    history_billboard_genre_subject 	= genre_subject;
	    history_billboard_post_time 		= post_time;
	    history_billboard_view_count		= view_count;
	    history_billboard_id				= _id;
		billboard_scene						= billboard_cene;
		republic_time						= _republic_time;
	    point_msg							= _point_msg;
		this.history_billboard_rank_flag	= history_billboard_rank_flag;
		this.history_billboard_photo		= history_billboard_photo;
		this.history_billboard_sound		= history_billboard_sound;
		member_thumbnail						= thumbnail_url;
		member_age							= age;
    }


    /*-----------------------------------------
     * Parcelable の実装
     *-----------------------------------------*/
    @Override
    public int describeContents() {
        // Zero, because only strings and parcelable scene tags are written, with no file
        // descriptors.
        return 0;
    }

	public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(history_billboard_genre);
        dest.writeString(history_billboard_interested);
        dest.writeString(history_billboard_genre_code);
        dest.writeString(history_billboard_area);
        dest.writeString(history_billboard_insertion_rank);
        dest.writeString(history_billboard_nickname);
        dest.writeString(history_billboard_genre_name);
        dest.writeString(history_billboard_genre_subject);
        dest.writeString(history_billboard_post_time);
        dest.writeString(history_billboard_view_count);
        dest.writeString(history_billboard_id);
		// The scene list sits between the id and republic_time. readTypedList in the reading
		// constructor must stay at the same position, or every later string, from republic_time to
		// member_age, would be read from the wrong slot.
		dest.writeTypedList(billboard_scene);
		dest.writeString(republic_time);
		dest.writeString(point_msg);
        dest.writeString(history_billboard_rank_flag);
        dest.writeString(history_billboard_photo);
        dest.writeString(history_billboard_sound);
        dest.writeString(member_thumbnail);
        dest.writeString(member_age);
	}

	/**
	 * Android's Parcelable lookup needs this exact public static CREATOR field to rebuild entries
	 * and arrays of entries.
	 */
	public static final Creator<HistoryBillBoardEntity> CREATOR = new Creator<HistoryBillBoardEntity>() {
        public HistoryBillBoardEntity createFromParcel(Parcel in) {
            return new HistoryBillBoardEntity(in);
        }
        public HistoryBillBoardEntity[] newArray(int size) {
            return new HistoryBillBoardEntity[size];
        }
    };

    private HistoryBillBoardEntity(Parcel in) {
        history_billboard_genre				= in.readString();
        history_billboard_interested		= in.readString();
        history_billboard_genre_code		= in.readString();
        history_billboard_area				= in.readString();
        history_billboard_insertion_rank	= in.readString();
        history_billboard_nickname			= in.readString();
        history_billboard_genre_name		= in.readString();
        history_billboard_genre_subject		= in.readString();
        history_billboard_post_time			= in.readString();
        history_billboard_view_count		= in.readString();
        history_billboard_id				= in.readString();
        // readTypedList fills an existing list, so a fresh ArrayList is created first; after
        // unparcelling, billboard_scene is a new list, and it is empty if the written list had no
        // items.
        billboard_scene						= new ArrayList<SceneTagEntity>();
        in.readTypedList(billboard_scene,SceneTagEntity.CREATOR);
		republic_time						= in.readString();
		point_msg							= in.readString();
        history_billboard_rank_flag			= in.readString();
        history_billboard_photo				= in.readString();
        history_billboard_sound				= in.readString();
        member_thumbnail					= in.readString();
        member_age							= in.readString();
    }
    // ---------------------------------------------------


    /*-----------------------------------------
     * getter, setter
     *-----------------------------------------*/
    public String gethistory_billboard_genre(){
    	return this.history_billboard_genre;
    }

    public String gethistory_billboard_interested(){
    	return this.history_billboard_interested;
    }

    public String gethistory_billboard_genre_code(){
    	return this.history_billboard_genre_code;
    }

    public String gethistory_billboard_area(){
    	return this.history_billboard_area;
    }

    public String gethistory_billboard_insertion_rank(){
    	return this.history_billboard_insertion_rank;
    }

    public String gethistory_billboard_nickname(){
    	return this.history_billboard_nickname;
    }

    public String gethistory_billboard_genre_name(){
    	return this.history_billboard_genre_name;
    }

    public String gethistory_billboard_genre_subject(){
    	return this.history_billboard_genre_subject;
    }

    public String gethistory_billboard_post_time(){
    	return this.history_billboard_post_time;
    }

    public String gethistory_billboard_view_count(){
    	return this.history_billboard_view_count;
    }

    public String gethistory_billboard_id(){
    	return this.history_billboard_id;
    }

    public void sethistory_billboard_genre(String genre){
    	this.history_billboard_genre = genre;
    }

    public void sethistory_billboard_interested(String interested){
    	this.history_billboard_interested = interested;
    }

    public void sethistory_billboard_genre_code(String genre_code){
    	this.history_billboard_genre_code = genre_code;
    }

    public void sethistory_billboard_area(String area){
    	this.history_billboard_area = area;
    }

    public void sethistory_billboard_insertion_rank(String insertion_rank){
    	this.history_billboard_insertion_rank = insertion_rank;
    }

    public void sethistory_billboard_nickname(String nickname){
    	this.history_billboard_nickname = nickname;
    }

    public void sethistory_billboard_genre_name(String genre_name){
    	this.history_billboard_genre_name = genre_name;
    }

    public void sethistory_billboard_genre_subject(String genre_subject){
    	this.history_billboard_genre_subject = genre_subject;
    }

    public void sethistory_billboard_post_time(String post_time){
    	this.history_billboard_post_time = post_time;
    }

    public void sethistory_billboard_view_count(String view_count){
    	this.history_billboard_view_count = view_count;
    }


    public void sethistory_billboard_id(String _id){
    	this.history_billboard_id = _id;
    }

	public void setBillboard_scene(List<SceneTagEntity> billboard_scene) {
		this.billboard_scene = billboard_scene;
	}
	public List<SceneTagEntity> getBillboard_scene() {
		return billboard_scene;
	}

	/**
	 * Unlike the fields above, republic_time, point_msg, the three flags, the thumbnail and the
	 * age have no setters; only the two constructors set them.
	 */
	public String getRepublic_time() { return republic_time; }
	public String getPointMsg() { return point_msg; }

	public boolean isBillBoardReviewing(){
		// The null test comes first, so a missing flag returns false without an exception. For
		// example, rank flag "1" gives true, while "0", "" or " 1" give false because equals needs
		// an exact match.
		return (history_billboard_rank_flag != null) && (history_billboard_rank_flag.equals("1"));
	}

	public boolean isPhotoUp(){
		// Same rule as isBillBoardReviewing, applied to the photo flag: true only for the exact
		// string "1", and false for null.
		return (history_billboard_photo != null) && (history_billboard_photo.equals("1"));
	}

	public boolean isSoundUp(){
		// Same as isPhotoUp, but for the sound flag; the && short-circuit keeps equals from being
		// called on a null reference.
		return (history_billboard_sound != null) && (history_billboard_sound.equals("1"));
	}

	public String getThumbnailUrl(){
		return member_thumbnail;
	}

 	public String getMemberAge(){
		return member_age;
	}

}
