/*
 * Skeleton entity that stores one string key, extends SuperBaseModel and implements Android's
 * Parcelable, so it can be handed between components and rebuilt through its CREATOR factory.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

/**
 * Entity のひな形。
 *
 * ＊Parcelable なので取り回ししたいときにそのまま渡せる。
 */
public class EntityTemplate extends SuperBaseModel implements Parcelable {
    // member variable.

    private String KEY;


    /**
     * Constructor.
     * @param key
     */
    public EntityTemplate(String key) {
        // The key is stored exactly as given, with no null or empty check.
        KEY = key;
    }
    // ---------------------------------------------------



    /*-----------------------------------------
     * Parcelable の実装
     *-----------------------------------------*/
    @Override
    public int describeContents() {
        // Zero tells Parcelable that the flattened form carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Android finds this public static field by its exact name to rebuild instances and arrays
     * from a Parcel.
     */
    public static final Creator<EntityTemplate> CREATOR = new Creator<EntityTemplate>() {
        public EntityTemplate createFromParcel(Parcel in) {
            return new EntityTemplate(in);
        }
        public EntityTemplate[] newArray(int size) {
            return new EntityTemplate[size];
        }
    };

    private EntityTemplate(Parcel in) {
    }
    // ---------------------------------------------------

}
