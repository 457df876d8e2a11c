/*
 * Groups a member's picture thumbnails and moves them across Android components as a Parcelable.
 * It holds album photos, profile portraits and profile photos as lists, plus one main profile
 * photo. writeToParcel writes the three lists and then the single main photo. The private Parcel
 * constructor, reached through CREATOR, reads them back in exactly that order. A new field has to
 * go at the same position in both methods, because a mismatch shifts every later read.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import jp.co.elvirel.happymailapp.api.model.BaseModel;

public class MemberPictEntity extends BaseModel implements Parcelable {

	private List<ThumbnailPictureEntity> member_album_photo_list;
	private List<ThumbnailPictureEntity> member_profile_portrait_list;
	private List<ThumbnailPictureEntity> member_profile_photo_list;
    /**
     * This is a single picture, not a list, so it is parcelled with writeParcelable and
     * readParcelable instead of the typed-list calls used for the other three fields.
     */
    private ThumbnailPictureEntity member_profile_photo_main;

	public MemberPictEntity(List<ThumbnailPictureEntity> member_album_photo_list
			, List<ThumbnailPictureEntity> member_profile_portrait_list
			, List<ThumbnailPictureEntity> member_profile_photo_list
            , ThumbnailPictureEntity member_profile_photo_main){
		super();
		this.member_album_photo_list=member_album_photo_list;
		this.member_profile_portrait_list=member_profile_portrait_list;
		this.member_profile_photo_list=member_profile_photo_list;
        this.member_profile_photo_main=member_profile_photo_main;
	}

	private MemberPictEntity(Parcel in) {
		member_album_photo_list = in.createTypedArrayList(ThumbnailPictureEntity.CREATOR);
		member_profile_portrait_list = in.createTypedArrayList(ThumbnailPictureEntity.CREATOR);
		member_profile_photo_list = in.createTypedArrayList(ThumbnailPictureEntity.CREATOR);
		// readParcelable needs a class loader to rebuild the nested object. Passing the loader of
		// ThumbnailPictureEntity lets it find the class that writeParcelable recorded. A main
		// photo written as null comes back as null.
		member_profile_photo_main = in.readParcelable(ThumbnailPictureEntity.class.getClassLoader());
	}
	
	@Override
	public int describeContents() {
		// Returning 0 reports that no file descriptors are carried, including inside the nested
		// photo.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(member_album_photo_list);
		dest.writeTypedList(member_profile_portrait_list);
		dest.writeTypedList(member_profile_photo_list);
		// The caller's flags are passed on, so the nested photo is written under the same
		// conditions as this object.
		dest.writeParcelable(member_profile_photo_main, flags);
	}
	
	public static final transient Parcelable.Creator<MemberPictEntity> CREATOR
			= new Parcelable.Creator<MemberPictEntity>() {
		public MemberPictEntity createFromParcel(Parcel in) {
			return new MemberPictEntity(in);
		}

		public MemberPictEntity[] newArray(int size) {
			return new MemberPictEntity[size];
		}
	};
	
	// setter, getter メソッド-----------------------------------------------------------------
	public void setMember_album_photo_list(List<ThumbnailPictureEntity> member_album_photo_list){
		this.member_album_photo_list=member_album_photo_list;
	}
	public List<ThumbnailPictureEntity> getMember_album_photo_list(){
		return this.member_album_photo_list;
	}
	public void setMember_profile_portrait_list(List<ThumbnailPictureEntity> member_profile_portrait_list){
		this.member_profile_portrait_list=member_profile_portrait_list;
	}
	public List<ThumbnailPictureEntity> getMember_profile_portrait_list(){
		return this.member_profile_portrait_list;
	}
	public void setMember_profile_photo_list(List<ThumbnailPictureEntity> member_profile_photo_list){
		this.member_profile_photo_list=member_profile_photo_list;
	}
	public List<ThumbnailPictureEntity> getMember_profile_photo_list(){
		return this.member_profile_photo_list;
	}
	public void setMember_profile_photo_main(ThumbnailPictureEntity member_profile_photo_main){
		this.member_profile_photo_main=member_profile_photo_main;
	}
	public ThumbnailPictureEntity getMember_profile_photo_main(){
		return this.member_profile_photo_main;
	}
}
