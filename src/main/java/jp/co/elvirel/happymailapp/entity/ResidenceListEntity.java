/*
 * Holds one residence entry as three strings: a country code, a residence name and a residence
 * code. CREATOR, the private Parcel constructor and writeToParcel all handle the fields in the
 * same order: country_code, residence_name, residence_code. The getters and setters expose each
 * field without checks.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

public class ResidenceListEntity extends SuperBaseModel
{
	/**
	 * Rebuilds an instance through the private Parcel constructor; the field must keep the name
	 * CREATOR to be found.
	 */
	public static transient final Parcelable.Creator< ResidenceListEntity > CREATOR
			= new Parcelable.Creator< ResidenceListEntity >()
	{
		public ResidenceListEntity createFromParcel( Parcel in )
		{
			return new ResidenceListEntity( in );
		}

		public ResidenceListEntity[] newArray(int size)
		{
			return new ResidenceListEntity[ size ];
		}
	};

	/**
	 * constructor
	 *
	 * @param country_code
	 * @param residence_name
	 * @param residence_code
	 */

	public ResidenceListEntity
	(
			String country_code,
			String residence_name,
			String residence_code
	)
    {
		this.country_code = country_code;
		this.residence_name = residence_name;
		this.residence_code = residence_code;
    }

	private ResidenceListEntity( Parcel in )
	{
		// The read order matches writeToParcel exactly; reordering either side would mix up the
		// names and the codes.
		country_code = in.readString();
		residence_name = in.readString();
		residence_code = in.readString();
	}

	public void writeToParcel( Parcel dest, int flags )
	{
		// Written in the constructor's argument order so the layout matches what the private
		// constructor reads.
		dest.writeString( country_code );
		dest.writeString( residence_name );
		dest.writeString( residence_code );
	}

    private String  country_code;
    private String  residence_name;
    private String  residence_code;

    public String  getcountry_code() {
        return country_code;}

    public String  getresidence_name() {
        return residence_name;}

    public String  getresidence_code() {
        return residence_code;}

    public void setcountry_code(String value) {
        country_code = value;}

    public void setresidence_name(String value) {
        residence_name = value;}

    public void setresidence_code(String value) {
        residence_code = value;}

	/**
	 * Returns 0 because only strings are written.
	 */
	public int describeContents()
	{
		return 0;
	}
}
