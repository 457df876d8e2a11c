/*
 * Describes one scene tag: an integer code, a name, a color string and an integer selection flag,
 * all fixed once the object is built. It can be parceled, with each writeInt or writeString call
 * matched one to one by the private Parcel constructor. It can also be cloned into a new instance
 * with the same values. getColor_code turns the stored color string into an Android color int and
 * falls back to a fixed gray when the string is null or cannot be parsed.
 */
package jp.co.elvirel.happymailapp.entity;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

/** シーンタグ一覧用Entity. */
public class SceneTagEntity implements Cloneable, Parcelable{

    /** シーンコード. */
    private final int scene_code;
    /** シーン名. */
    private final String scene_name;
    /** 表示カラー. */
    private final String color_code;
    /** 選択フラグ. */
    private final int selected_flg;

    public SceneTagEntity(int scene_code, String scene_name, String color_code, int selected_flg) {
        this.scene_code = scene_code;
        this.scene_name = scene_name;
        this.color_code = color_code;
        this.selected_flg = selected_flg;
    }

    /**
     * Two ints surround two strings here, in the same order writeToParcel writes them; using
     * readString for an int slot would misread the whole rest of the Parcel.
     */
    private SceneTagEntity(Parcel in) {
        scene_code          = in.readInt();
        scene_name          = in.readString();
        color_code          = in.readString();
        selected_flg        = in.readInt();
    }

    public static final Creator<SceneTagEntity> CREATOR
            = new Creator<SceneTagEntity>() {
        public SceneTagEntity createFromParcel(Parcel in) {
            return new SceneTagEntity(in);
        }
        public SceneTagEntity[] newArray(int size) {
            return new SceneTagEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0; // 今は0固定くらいの理解でOK
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // シリアライズする順番はデシリアライズする順番と同じになる
        dest.writeInt(scene_code);
        dest.writeString(scene_name);
        dest.writeString(color_code);
        dest.writeInt(selected_flg);
    }

    /**
     * Builds a new object through the constructor instead of calling super.clone(), so no
     * CloneNotSupportedException can arise. The strings are shared between the copies, which does
     * no harm because Strings are immutable and every field is final.
     */
    @Override
    public SceneTagEntity clone(){
        return new SceneTagEntity(scene_code,scene_name,color_code,selected_flg);
    }

    public int getScene_code() {
        return scene_code;
    }

    public String getScene_name() {
        return scene_name;
    }

    public int getColor_code() {
        // Gray is the default, and a null color_code returns it without any attempt to parse.
        int parsedColor = Color.parseColor("#4D4D4D"); // 灰色を設定
        if(color_code == null) return parsedColor;
        // Color.parseColor accepts forms such as "#RRGGBB", so "#FF0000" yields opaque red. An
        // unrecognized string throws IllegalArgumentException, which is logged here and leaves the
        // gray default in place.
        try {
            parsedColor = Color.parseColor(color_code);
        } catch (IllegalArgumentException e){
            e.printStackTrace();
        }
        return parsedColor;
    }

    public int getSelected_flg() {
        return selected_flg;
    }

}
