/*
 * Carries the title, body and two button labels of an age verification alert. Values are set
 * through the constructor, the setters or the public fields directly, and are copied across
 * Android Parcel boundaries.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

public class AgeVerificationEntity extends SuperBaseModel implements Parcelable {

    /**
     * These fields are public and also have getters and setters, so callers may read or change
     * them either way.
     */
    public String title;
    public String body;
    public String button_1;
    public String button_2;

    /**
     * All four strings stay null until they are set.
     */
    public AgeVerificationEntity() {
    }

    /**
     * The alert_ parameters map one-to-one onto title, body, button_1 and button_2.
     */
    public AgeVerificationEntity(String alert_title, String alert_body, String alert_button_1, String alert_button_2) {
        this.title = alert_title;
        this.body = alert_body;
        this.button_1 = alert_button_1;
        this.button_2 = alert_button_2;
    }

    /**
     * Reads title, body, button_1 and button_2, the same order writeToParcel writes them. Values
     * written as null come back as null.
     */
    private AgeVerificationEntity(Parcel in) {
        title = in.readString();
        body = in.readString();
        button_1 = in.readString();
        button_2 = in.readString();
    }

    public static final Creator<AgeVerificationEntity> CREATOR = new Creator<AgeVerificationEntity>() {
        @Override
        public AgeVerificationEntity createFromParcel(Parcel in) {
            return new AgeVerificationEntity(in);
        }

        @Override
        public AgeVerificationEntity[] newArray(int size) {
            return new AgeVerificationEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must be read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(body);
        dest.writeString(button_1);
        dest.writeString(button_2);
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getButton_1() {
        return button_1;
    }

    public String getButton_2() {
        return button_2;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setButton_1(String button_1) {
        this.button_1 = button_1;
    }

    public void setButton_2(String button_2) {
        this.button_2 = button_2;
    }
}
