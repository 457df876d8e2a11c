/*
 * Keeps five point values as strings: three for the profile portrait, picture and movie, and two
 * for the album picture and movie. It moves them through a Parcel. Instances come from the public
 * constructor or from CREATOR through the private Parcel constructor. The Parcel constructor and
 * writeToParcel both walk the fields in declaration order, from profile_portrait_point to
 * album_movie_point, and must stay aligned.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

public class RequirePointEntity extends SuperBaseModel implements Parcelable
{
	/**
	 * The platform looks this field up by name, so it must stay public, static and named CREATOR.
	 */
	public static transient final Parcelable.Creator< RequirePointEntity > CREATOR
			= new Parcelable.Creator< RequirePointEntity >()
	{
		public RequirePointEntity createFromParcel( Parcel in )
		{
			return new RequirePointEntity( in );
		}

		public RequirePointEntity[] newArray(int size)
		{
			return new RequirePointEntity[ size ];
		}
	};

	/**
	 * constructor
	 *
	 * @param profile_portrait_point
	 * @param profile_picture_point
	 * @param profile_movie_point
	 * @param album_picture_point
	 * @param album_movie_point
	 */

	public RequirePointEntity
	(
			String profile_portrait_point,
			String profile_picture_point,
			String profile_movie_point,
			String album_picture_point,
			String album_movie_point
	)
    {
		// Values are stored as given; null or non-numeric strings are not rejected here.
		this.profile_portrait_point = profile_portrait_point;
		this.profile_picture_point = profile_picture_point;
		this.profile_movie_point = profile_movie_point;
		this.album_picture_point = album_picture_point;
		this.album_movie_point = album_movie_point;
    }

	private RequirePointEntity( Parcel in )
	{
		// Mirrors writeToParcel, with the two album values read after the three profile values.
		profile_portrait_point = in.readString();
		profile_picture_point = in.readString();
		profile_movie_point = in.readString();
		album_picture_point = in.readString();
		album_movie_point = in.readString();
	}

	@Override
	public int describeContents()
	{
		// Returns 0 because only strings are written, so there are no file descriptors to flag.
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		dest.writeString( profile_portrait_point );
		dest.writeString( profile_picture_point );
		dest.writeString( profile_movie_point );
		dest.writeString( album_picture_point );
		dest.writeString( album_movie_point );
	}

	/**
	 * Points are held as text and nothing here converts them, so a caller that sums or compares
	 * them must parse each one.
	 */
	private String profile_portrait_point;
	private String profile_picture_point;
	private String profile_movie_point;
	private String album_picture_point;
	private String album_movie_point;

	public String getprofile_portrait_point() {
		return profile_portrait_point;
	}

	public String getprofile_picture_point() {
		return profile_picture_point;
	}

	public String getprofile_movie_point() {
		return profile_movie_point;
	}

	public String getalbum_picture_point() {
		return album_picture_point;
	}

	public String getalbum_movie_point() {
		return album_movie_point;
	}


	public void setprofile_portrait_point(String value) {
		profile_portrait_point = value;}

	public void setprofile_picture_point(String value) {
		profile_picture_point = value;}

	public void setprofile_movie_point(String value) {
		profile_movie_point = value;}

	public void setalbum_picture_point(String value) {
		album_picture_point = value;}

	public void setalbum_movie_point(String value) {
		album_movie_point = value;}

}
