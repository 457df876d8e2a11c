/*
 * Carries a push notification's badge, alert and sound as three strings and passes them between
 * components as a Parcel. Either the constructor or CREATOR sets the fields. writeToParcel writes
 * them as badge, alert, sound, and the private Parcel constructor reads them back in that same
 * order.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

public class PushEntity extends SuperBaseModel implements Parcelable {
    /**
     * コンストラクタ
     *
     * @param pushBadge  badge番号
     * @param pushAlert  アラート
     * @param pushSound サウンド
     */
    public PushEntity(String pushBadge,
                      String pushAlert,
                      String pushSound ) {
        this.pushBadge_ = pushBadge;
        this.pushAlert_ = pushAlert;
        this.pushSound_ = pushSound;
    }

    /**
     * Public static CREATOR is the name the platform looks for when it rebuilds a PushEntity from
     * a Parcel.
     */
    public static transient final Creator<PushEntity> CREATOR
            = new Creator<PushEntity>() {
        public PushEntity createFromParcel(Parcel in) {
            return new PushEntity(in);
        }

        public PushEntity[] newArray(int size) {
            return new PushEntity[size];
        }
    };
    private PushEntity(Parcel in) {
        // Follows the same order as writeToParcel; reading alert before badge would swap the two
        // values.
        pushBadge_          = in.readString();
        pushAlert_          = in.readString();
        pushSound_         = in.readString();
    }

    @Override
    public int describeContents() {
        return 0; // 今は0固定くらいの理解でOK
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // シリアライズする順番はデシリアライズする順番と同じになる
        dest.writeString(pushBadge_);
        // Alert and sound follow badge, and null strings stay null across the round trip.
        dest.writeString(pushAlert_);
        dest.writeString(pushSound_);
    }

    /**
     * push Badge番号
     */
    private String pushBadge_;

    /**
     * push アラート
     */
    private String pushAlert_;

    /**
     * push サウンド
     */
    private String pushSound_;
}
