/*
 * Keeps seven type values as strings and exposes them as ints, parsing the text again on every
 * read. The setters and the Parcel path store the text unchanged.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

public class AddTypeEntity extends SuperBaseModel implements Parcelable {

    private String type1;
    private String type2;
    private String type3;
    private String type4;
    private String type5;
    private String type6;
    private String type7;

    /**
     * All seven values stay null here, so calling gettypeN before the matching settypeN throws.
     */
    public AddTypeEntity(){
        super();
    }

    public AddTypeEntity(String type1, String type2, String type3, String type4, String type5, String type6, String type7) {
        super();
        this.type1 = type1;
        this.type2 = type2;
        this.type3 = type3;
        this.type4 = type4;
        this.type5 = type5;
        this.type6 = type6;
        this.type7 = type7;
    }

    /**
     * Reads type1 through type7, the same order writeToParcel writes them. Changing one side
     * without the other mixes up the values.
     */
    private AddTypeEntity(Parcel in) {
        type1 = in.readString();
        type2 = in.readString();
        type3 = in.readString();
        type4 = in.readString();
        type5 = in.readString();
        type6 = in.readString();
        type7 = in.readString();
    }

    public static final Creator<AddTypeEntity> CREATOR = new Creator<AddTypeEntity>() {
        @Override
        public AddTypeEntity createFromParcel(Parcel in) {
            return new AddTypeEntity(in);
        }

        @Override
        public AddTypeEntity[] newArray(int size) {
            return new AddTypeEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type1);
        dest.writeString(type2);
        dest.writeString(type3);
        dest.writeString(type4);
        dest.writeString(type5);
        dest.writeString(type6);
        dest.writeString(type7);
    }

    /**
     * Parses the stored text on each call. "12" gives 12, while null, "" or text such as "1.5"
     * make Integer.parseInt throw NumberFormatException. The other six getters follow the same
     * rule for their own field.
     */
    public int gettype1(){
        return Integer.parseInt(type1);
    }
    public int gettype2(){
        return Integer.parseInt(type2);
    }
    public int gettype3(){
        return Integer.parseInt(type3);
    }
    public int gettype4(){
        return Integer.parseInt(type4);
    }
    public int gettype5(){
        return Integer.parseInt(type5);
    }
    public int gettype6(){
        return Integer.parseInt(type6);
    }
    public int gettype7(){
        return Integer.parseInt(type7);
    }

    /**
     * Each setter keeps the raw string without checking it. A value that is not a number only
     * fails later, when the matching getter parses it.
     */
    public void settype1(String s){
        this.type1 = s;
    }
    public void settype2(String s){
        this.type2 = s;
    }
    public void settype3(String s){
        this.type3 = s;
    }
    public void settype4(String s){
        this.type4 = s;
    }
    public void settype5(String s){
        this.type5 = s;
    }
    public void settype6(String s){
        this.type6 = s;
    }
    public void settype7(String s){
        this.type7 = s;
    }
}
