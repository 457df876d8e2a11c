/*
 * Wraps a single image string and makes it Parcelable. The private constructor reads back the one
 * string that writeToParcel writes, and setimg can replace the value after construction.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

public class BillboardTutorialEntity extends SuperBaseModel implements Parcelable {
    private String img;

    public BillboardTutorialEntity(String img) {
       this.img = img;
    }

    private BillboardTutorialEntity(Parcel in) {
        this.img = in.readString();
    }

    /**
     * The platform finds this field by its name when it unparcels the class, so it must stay
     * public static final and keep the name CREATOR.
     */
    public static final transient Creator<BillboardTutorialEntity> CREATOR = new Creator<BillboardTutorialEntity>() {
        @Override
        public BillboardTutorialEntity createFromParcel(Parcel in) {
            return new BillboardTutorialEntity(in);
        }

        @Override
        public BillboardTutorialEntity[] newArray(int size) {
            return new BillboardTutorialEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(img);
    }

    public String getimg() {
        return img;
    }

    public void setimg(String img) {
        this.img = img;
    }
}
