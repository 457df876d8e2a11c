/*
 * Holds one id and name pair and lets it travel through an Android Parcel. writeToParcel writes
 * the id and then the name, and the private Parcel constructor reads them back in that same order.
 * CREATOR is how the platform rebuilds instances from a parcel.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BillBoardMealMstEntity implements Parcelable {

    private String meal_id;
    private String meal_name;

    public BillBoardMealMstEntity(String meal_id, String meal_name) {
        this.meal_id = meal_id;
        this.meal_name = meal_name;
    }

    private BillBoardMealMstEntity(Parcel in) {
        this.meal_id = in.readString();
        this.meal_name = in.readString();
    }

    /**
     * The platform looks this field up by the name CREATOR. EditBillBoardEntity passes it to
     * readTypedList for each of its four meal lists.
     */
    public static final Creator<BillBoardMealMstEntity> CREATOR = new Creator<BillBoardMealMstEntity>() {
        @Override
        public BillBoardMealMstEntity createFromParcel(Parcel in) {
            return new BillBoardMealMstEntity(in);
        }

        @Override
        public BillBoardMealMstEntity[] newArray(int size) {
            return new BillBoardMealMstEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(meal_id);
        dest.writeString(meal_name);
    }

    public String getMeal_id() {
        return meal_id;
    }

    public String getMeal_name() {
        return meal_name;
    }

}
