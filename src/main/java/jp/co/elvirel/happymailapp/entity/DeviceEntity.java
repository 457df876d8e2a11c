/*
 * Bundles six device strings (id, uid, token, name, model and version) and passes them through a
 * Parcel. No accessors are declared, so within this class only writeToParcel reads the fields once
 * the public constructor has set them. CREATOR rebuilds an object on the receiving side through
 * the private Parcel constructor.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

public class DeviceEntity extends SuperBaseModel implements Parcelable {

    private String deviceId_;

    private String deviceUid_;

    private String deviceToken_;

    private String deviceName_;

    private String deviceModel_;

    private String deviceVersion_;

    public DeviceEntity(String deviceId_, String deviceUid_, String deviceToken_, String deviceName_, String deviceModel_, String deviceVersion_) {
        this.deviceId_ = deviceId_;
        this.deviceUid_ = deviceUid_;
        this.deviceToken_ = deviceToken_;
        this.deviceName_ = deviceName_;
        this.deviceModel_ = deviceModel_;
        this.deviceVersion_ = deviceVersion_;
    }

    /**
     * Reads six strings in the order writeToParcel writes them. A mismatch would not throw; it
     * would shift values between fields, so the token could land in deviceUid_, for example.
     */
    private DeviceEntity(Parcel in) {
        this.deviceId_ = in.readString();
        this.deviceUid_ = in.readString();
        this.deviceToken_ = in.readString();
        this.deviceName_ = in.readString();
        this.deviceModel_ = in.readString();
        this.deviceVersion_ = in.readString();
    }

    public static final transient Creator<DeviceEntity> CREATOR = new Creator<DeviceEntity>() {
        @Override
        public DeviceEntity createFromParcel(Parcel in) {
            return new DeviceEntity(in);
        }

        @Override
        public DeviceEntity[] newArray(int size) {
            return new DeviceEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId_);
        dest.writeString(deviceUid_);
        dest.writeString(deviceToken_);
        dest.writeString(deviceName_);
        dest.writeString(deviceModel_);
        dest.writeString(deviceVersion_);
    }
}
