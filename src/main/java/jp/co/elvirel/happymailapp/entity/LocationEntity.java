/*
 * Holds six location values as strings (direction, latitude, longitude, the two deltas and an
 * offset) and carries them across Android components as a Parcel. writeToParcel and the private
 * Parcel constructor use the same field order, and CREATOR links that constructor to the
 * framework's unmarshalling.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

public class LocationEntity extends SuperBaseModel implements Parcelable {
    private String direction_;
    private String latitude_;
    private String longitude_;
    private String latitudeDelta_;
    private String longitudeDelta_;
    private String offset_;

    public static final transient Creator<LocationEntity> CREATOR = new Creator<LocationEntity>() {
        @Override
        public LocationEntity createFromParcel(Parcel parcel) {
            return new LocationEntity(parcel);
        }

        @Override
        public LocationEntity[] newArray(int i) {
            return new LocationEntity[i];
        }
    };

    public LocationEntity(String direction, String latitude, String longitude, String latitudeDelta, String longitudeDelta, String offset) {
        this.direction_ = direction;
        this.latitude_ = latitude;
        this.longitude_ = longitude;
        this.latitudeDelta_ = latitudeDelta;
        this.longitudeDelta_ = longitudeDelta;
        this.offset_ = offset;
    }

    /**
     * The order must stay identical to writeToParcel; values stay strings, so no number parsing or
     * range check happens here.
     */
    private LocationEntity(Parcel in) {
        direction_ = in.readString();
        latitude_ = in.readString();
        longitude_ = in.readString();
        latitudeDelta_ = in.readString();
        longitudeDelta_ = in.readString();
        offset_ = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(direction_);
        parcel.writeString(latitude_);
        parcel.writeString(longitude_);
        parcel.writeString(latitudeDelta_);
        parcel.writeString(longitudeDelta_);
        parcel.writeString(offset_);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
