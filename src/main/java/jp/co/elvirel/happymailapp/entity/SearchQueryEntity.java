/*
 * Stores a saved search query's time and name as two strings and passes them through a Parcel. The
 * public constructor or CREATOR fills them. writeToParcel writes the time and then the name, and
 * the private Parcel constructor reads them back in that same order.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

public class SearchQueryEntity extends SuperBaseModel implements Parcelable
{
	/**
	 * Public static CREATOR is what the platform uses to rebuild instances from a Parcel.
	 */
	public static transient final Creator< SearchQueryEntity > CREATOR
			= new Creator< SearchQueryEntity >()
	{
		public SearchQueryEntity createFromParcel( Parcel in )
		{
			return new SearchQueryEntity( in );
		}

		public SearchQueryEntity[] newArray( int size )
		{
			return new SearchQueryEntity[ size ];
		}
	};

    /**
     * constructor
	 *
     * @param save_query_time
     * @param save_query_name
     */

    public SearchQueryEntity
	(
		String save_query_time,
		String save_query_name
	)
    {
        this.save_query_time = save_query_time;
        this.save_query_name = save_query_name;
    }

	private SearchQueryEntity( Parcel in )
	{
		// Reads the time first and then the name, matching writeToParcel; a swap would show the
		// time as the query name.
		save_query_time = in.readString();
		save_query_name = in.readString();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		dest.writeString( save_query_time );
		dest.writeString( save_query_name );
	}

    /**
     * Both values are held as plain strings, and the time is neither parsed nor checked here.
     */
    private String  save_query_time;
    private String  save_query_name;

    public String  getsave_query_time() {
        return save_query_time;}

    public String  getsave_query_name() {
        return save_query_name;}

    public void setsave_query_time(String value) {
        save_query_time = value;}

    public void setsave_query_name(String value) {
        save_query_name = value;}

}
