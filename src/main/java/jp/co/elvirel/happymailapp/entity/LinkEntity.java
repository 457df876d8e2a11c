/*
 * Pairs a display text with a URL as two final strings that can be written to and rebuilt from an
 * Android Parcel.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

public class LinkEntity extends SuperBaseModel implements Parcelable {

    private final String text;
    private final String url;

    public LinkEntity(String text, String url) {
        this.text = text;
        this.url = url;
    }

    public static final Creator<LinkEntity> CREATOR = new Creator<LinkEntity>() {
        public LinkEntity createFromParcel(Parcel source) {
            return new LinkEntity(source);
        }

        public LinkEntity[] newArray(int size) {
            return new LinkEntity[size];
        }
    };

    /**
     * Reads text first and url second, the same order writeToParcel writes them. Both fields are
     * final, so this constructor must assign each of them exactly once.
     */
    public LinkEntity(Parcel in) {
        this.text = in.readString();
        this.url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeString(this.url);
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
