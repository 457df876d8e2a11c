/*
 * Records one purchase log entry as seven text values and carries it across Android components
 * through a Parcel. Values come either from the public constructor or from CREATOR, which calls
 * the private Parcel constructor. The Parcel constructor reads the fields in the same order that
 * writeToParcel writes them, from seq_id through updated_on, so a new field has to be added at the
 * same position in both. The accessors read and replace fields without checks.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

public class PurchaseLogEntity extends SuperBaseModel implements Parcelable
{
	/**
	 * Must remain public, static and named CREATOR so the platform can find it when unparceling.
	 */
	public static transient final Parcelable.Creator< PurchaseLogEntity > CREATOR
			= new Parcelable.Creator< PurchaseLogEntity >()
	{
		public PurchaseLogEntity createFromParcel( Parcel in )
		{
			return new PurchaseLogEntity( in );
		}

		public PurchaseLogEntity[] newArray(int size)
		{
			return new PurchaseLogEntity[ size ];
		}
	};

	/**
	 * constructor
	 *
	 * @param seq_id
	 * @param producitem_typet_id
	 * @param item_price
	 * @param item_point
	 * @param item_description
	 * @param created_on
	 * @param updated_on
	 */

	public PurchaseLogEntity
	(
			String seq_id,
			String producitem_typet_id,
			String item_price,
			String item_point,
			String item_description,
			String created_on,
			String updated_on
	)
    {
		// producitem_typet_id is taken second, which matches its position in the Parcel layout
		// below.
		this.seq_id = seq_id;
		this.producitem_typet_id = producitem_typet_id;
		this.item_price = item_price;
		this.item_point = item_point;
		this.item_description = item_description;
		this.created_on = created_on;
		this.updated_on = updated_on;
    }

	private PurchaseLogEntity( Parcel in )
	{
		// The order mirrors writeToParcel; any mismatch shifts every later value by one string.
		seq_id = in.readString();
		producitem_typet_id = in.readString();
		item_price = in.readString();
		item_point = in.readString();
		item_description = in.readString();
		created_on = in.readString();
		updated_on = in.readString();
	}

	@Override
	public int describeContents()
	{
		// Returns 0 because only strings go into the Parcel, with no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		// flags is not consulted, so the written layout is the same in every case.
		dest.writeString( seq_id );
		dest.writeString( producitem_typet_id );
		dest.writeString( item_price );
		dest.writeString( item_point );
		dest.writeString( item_description );
		dest.writeString( created_on );
		dest.writeString( updated_on );
	}

    private String  seq_id;
    private String  producitem_typet_id;

    /**
     * Price and point stay as strings, so any arithmetic on them has to parse them first.
     */
    private String  item_price;
    private String  item_point;
    private String  item_description;
    private String  created_on;
    private String  updated_on;

    public String  getseq_id() {
        return seq_id;}

    public String  getproducitem_typet_id() {
        return producitem_typet_id;}

    public String  getitem_price() {
        return item_price;}

    public String  getitem_point() {
        return item_point;}

    public String  getitem_description() {
        return item_description;}

    public String  getcreated_on() {
        return created_on;}

    public String  getupdated_on() {
        return updated_on;}

    public void setseq_id(String value) {
        seq_id = value;}

    public void setproducitem_typet_id(String value) {
        producitem_typet_id = value;}

    public void setitem_price(String value) {
        item_price = value;}

    public void setitem_point(String value) {
        item_point = value;}

    public void setitem_description(String value) {
        item_description = value;}

    public void setcreated_on(String value) {
        created_on = value;}

    public void setupdated_on(String value) {
        updated_on = value;}

}
