/*
 * Holds a member's two lists of movie thumbnails, one for the profile and one for the album, and
 * lets them pass between Android components as a Parcelable. writeToParcel writes the profile list
 * and then the album list. The private Parcel constructor, which is reached through CREATOR, reads
 * them back in that same order, so the two methods must always change together.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

public class MemberMovieEntity extends SuperBaseModel implements Parcelable {

	/**
	 * Both lists are stored by direct assignment in the constructor and setters. A null list is
	 * written by writeTypedList and read back as null by createTypedArrayList.
	 */
	private List<ThumbnailMovieEntity> member_profile_movie_list;
	private List<ThumbnailMovieEntity> member_album_movie_list;
	
	public MemberMovieEntity(List<ThumbnailMovieEntity> member_profile_movie_list, List<ThumbnailMovieEntity> member_album_movie_list){
		super();
		this.member_profile_movie_list=member_profile_movie_list;
		this.member_album_movie_list=member_album_movie_list;
	}

	/**
	 * The reads must follow the order of writeToParcel. Swapping them would put the album movies
	 * into the profile list.
	 */
	private MemberMovieEntity(Parcel in) {
		member_profile_movie_list = in.createTypedArrayList(ThumbnailMovieEntity.CREATOR);
		member_album_movie_list = in.createTypedArrayList(ThumbnailMovieEntity.CREATOR);
	}
	
	@Override
	public int describeContents() {
		// The parcel carries no file descriptors, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(member_profile_movie_list);
		dest.writeTypedList(member_album_movie_list);
	}
	
	public static final transient Parcelable.Creator<MemberMovieEntity> CREATOR
			= new Parcelable.Creator<MemberMovieEntity>() {
		public MemberMovieEntity createFromParcel(Parcel in) {
			return new MemberMovieEntity(in);
		}

		public MemberMovieEntity[] newArray(int size) {
			return new MemberMovieEntity[size];
		}
	};
	
	// setter, getter メソッド-----------------------------------------------------------------
	public void setMember_profile_movie_list(List<ThumbnailMovieEntity> member_profile_movie_list){
		this.member_profile_movie_list=member_profile_movie_list;
	}
	public List<ThumbnailMovieEntity> getMember_profile_movie_list(){
		return this.member_profile_movie_list;
	}
	public void setMember_album_movie_list(List<ThumbnailMovieEntity> member_album_movie_list){
		this.member_album_movie_list=member_album_movie_list;
	}
	public List<ThumbnailMovieEntity> getMember_album_movie_list(){
		return this.member_album_movie_list;
	}
}
