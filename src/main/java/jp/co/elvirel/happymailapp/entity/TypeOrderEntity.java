/*
 * Holds an order type as an id and a name, both strings, and makes it Parcelable so Android can
 * pass it between components. writeToParcel writes order_id then order_name, and the private
 * Parcel constructor, reached through CREATOR, reads them back in that order.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

/**
 * Entity model for an order type (Models are like database tables)
 *
 */
public class TypeOrderEntity extends SuperBaseModel implements Parcelable {

    private String order_id;
    private String order_name;

    public TypeOrderEntity(String order_id, String order_name) {
        this.order_id = order_id;
        this.order_name = order_name;
    }

    /**
     * Reads order_id first; reversing the two reads would swap the id and the name without any
     * error being raised.
     */
    private TypeOrderEntity(Parcel in) {
        this.order_id = in.readString();
        this.order_name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.order_id);
        dest.writeString(this.order_name);
    }

    public static final transient Parcelable.Creator<TypeOrderEntity> CREATOR = new Parcelable.Creator<TypeOrderEntity>() {
        @Override
        public TypeOrderEntity createFromParcel(Parcel source) {
            return new TypeOrderEntity(source);
        }

        @Override
        public TypeOrderEntity[] newArray(int size) {
            // Returns an array of the given length filled with nulls, which the framework then
            // fills with rebuilt objects.
            return new TypeOrderEntity[size];
        }
    };

    /**
     * Getters and setters.
     *
     */

    public String getorder_id() {
        return this.order_id;
    }

    public String getorder_name() {
        return this.order_name;
    }

    public void setorder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setorder_name(String order_name) {
        this.order_name = order_name;
    }


}
