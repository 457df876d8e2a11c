/*
 * Holds five account strings and carries them across Android Parcel boundaries. The public
 * constructor fills them, writeToParcel writes them out, and CREATOR rebuilds an instance through
 * the private Parcel constructor.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

public class AccountEntity extends SuperBaseModel implements Parcelable {
    private String token_;
    private String seqId_;
    private String edit_;
    private String phoneNo_;
    private String currentLocation_;

    public AccountEntity(String token, String seqId, String edit, String phoneNo,
                         String currentLocation) {
        super();
        token_ = token;
        seqId_ = seqId;
        edit_ = edit;
        phoneNo_ = phoneNo;
        currentLocation_ = currentLocation;
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them: token, seqId, edit,
     * phoneNo, currentLocation. Reordering either side shifts every later value into the wrong
     * field. Values written as null are read back as null.
     */
    private AccountEntity(Parcel in) {
        token_ = in.readString();
        seqId_ = in.readString();
        edit_ = in.readString();
        phoneNo_ = in.readString();
        currentLocation_ = in.readString();
    }

    /**
     * The platform uses this to rebuild instances from a Parcel. newArray only allocates an array
     * of nulls of the requested size.
     */
    public static final Creator<AccountEntity> CREATOR = new Creator<AccountEntity>() {
        @Override
        public AccountEntity createFromParcel(Parcel in) {
            return new AccountEntity(in);
        }

        @Override
        public AccountEntity[] newArray(int size) {
            return new AccountEntity[size];
        }
    };

    /**
     * Zero means the marshalled data holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token_);
        dest.writeString(seqId_);
        dest.writeString(edit_);
        dest.writeString(phoneNo_);
        dest.writeString(currentLocation_);

    }
}
