/*
 * Holds a country's name and code, with a getter and a setter for each. writeToParcel writes the
 * name and then the code. The private Parcel constructor, reached only through CREATOR, reads them
 * back in that same order.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

public class CountryEntity extends SuperBaseModel {
    private String country_name;
    private String country_code;

    public CountryEntity(String country_name, String country_code) {
        this.country_name = country_name;
        this.country_code = country_code;
    }

    private CountryEntity(Parcel in) {
        this.country_name = in.readString();
        this.country_code = in.readString();
    }

    /**
     * Builds instances from a parcel through the private constructor. newArray returns an array of
     * the requested size in which every slot is null.
     */
    public static final transient Parcelable.Creator<CountryEntity> CREATOR = new Parcelable.Creator<CountryEntity>() {
        @Override
        public CountryEntity createFromParcel(Parcel in) {
            return new CountryEntity(in);
        }

        @Override
        public CountryEntity[] newArray(int size) {
            return new CountryEntity[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the parcel layout; the constructor above relies on the name coming
     * before the code.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(country_name);
        dest.writeString(country_code);
    }

    public String getcountry_name() {
        return country_name;
    }

    public String getcountry_code() {
        return country_code;
    }

    public void setcountry_name(String country_name) {
        this.country_name = country_name;
    }

    public void setcountry_code(String country_code) {
        this.country_code = country_code;
    }
}
