/*
 * Holds one purchasable item as eight text values (ids, title, description, price, point and two
 * timestamps) and moves it between Android components through a Parcel. The public constructor
 * fills every field from the caller's values, while CREATOR rebuilds an instance through the
 * private Parcel constructor. writeToParcel and the Parcel constructor must handle the fields in
 * the same sequence, because a Parcel stores values by position, not by name. The getters and
 * setters read and write fields directly with no checks.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

public class PurchaseItemEntity extends SuperBaseModel implements Parcelable
{
	/**
	 * The platform looks this field up by name when unparceling, so it must stay public, static
	 * and named CREATOR.
	 */
	public static transient final Parcelable.Creator< PurchaseItemEntity > CREATOR
			= new Parcelable.Creator< PurchaseItemEntity >()
	{
		public PurchaseItemEntity createFromParcel( Parcel in )
		{
			return new PurchaseItemEntity( in );
		}

		public PurchaseItemEntity[] newArray(int size)
		{
			// Only allocates the array; each slot starts as null until the caller stores entries
			// in it.
			return new PurchaseItemEntity[ size ];
		}
	};

	/**
	 * constructor
	 *
	 * @param seq_id
	 * @param product_id
	 * @param product_title
	 * @param product_description
	 * @param product_price
	 * @param product_point
	 * @param created_on
	 * @param updated_on
	 */

	public PurchaseItemEntity
	(
			String seq_id,
			String product_id,
			String product_title,
			String product_description,
			String product_price,
			String product_point,
			String created_on,
			String updated_on
	)
    {
		// Values are neither copied nor validated, so null or empty strings are stored as given
		// and later written to the Parcel unchanged.
		this.seq_id = seq_id;
		this.product_id = product_id;
		this.product_title = product_title;
		this.product_description = product_description;
		this.product_price = product_price;
		this.product_point = product_point;
		this.created_on = created_on;
		this.updated_on = updated_on;
    }

	private PurchaseItemEntity( Parcel in )
	{
		// Reads in exactly the order writeToParcel writes, seq_id first and updated_on last;
		// swapping two lines here would put, for example, the price into product_title with no
		// error.
		seq_id = in.readString();
		product_id = in.readString();
		product_title = in.readString();
		product_description = in.readString();
		product_price = in.readString();
		product_point = in.readString();
		created_on = in.readString();
		updated_on = in.readString();
	}

	@Override
	public int describeContents()
	{
		// Zero means the flattened form holds no file descriptors, which holds because only
		// strings are written.
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		// writeString accepts null and readString returns null for it, so null fields survive the
		// round trip.
		dest.writeString( seq_id );
		dest.writeString( product_id );
		dest.writeString( product_title );
		dest.writeString( product_description );
		dest.writeString( product_price );
		dest.writeString( product_point );
		dest.writeString( created_on );
		dest.writeString( updated_on );
	}

    /**
     * Price and point are kept as text and nothing in this class parses them, so a caller
     * converting them to numbers must handle bad or missing values.
     */
    private String  seq_id;
    private String  product_id;
	private String  product_title;
    private String  product_description;
    private String  product_price;
    private String  product_point;
    private String  created_on;
    private String  updated_on;

    public String  getseq_id() {
        return seq_id;}

    public String  getproduct_id() {
        return product_id;}

	public String  getproduct_title() {
		return product_title;}

    public String  getproduct_description() {
        return product_description;}

    public String  getproduct_price() {
        return product_price;}

    public String  getproduct_point() {
        return product_point;}

    public String  getcreated_on() {
        return created_on;}

    public String  getupdated_on() {
        return updated_on;}

    public void setseq_id(String value) {
        seq_id = value;}

    public void setproduct_id(String value) {
        product_id = value;}

	public void setproduct_title(String value) {
		product_title = value;}

    public void setproduct_description(String value) {
        product_description = value;}

    public void setproduct_price(String value) {
        product_price = value;}

    public void setproduct_point(String value) {
        product_point = value;}

    public void setcreated_on(String value) {
        created_on = value;}

    public void setupdated_on(String value) {
        updated_on = value;}

}
