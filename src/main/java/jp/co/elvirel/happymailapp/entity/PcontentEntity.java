/*
 * Holds text and image strings for seven numbered sections and lets the object travel inside an
 * Android Parcel, for example in an Intent or Bundle. Sections 1, 4, 6 and 7 each carry a top
 * image, a text and a bottom image, and sections 2, 3 and 5 carry only a text, giving fifteen
 * strings. The public constructor and the setters fill the fields, writeToParcel flattens them,
 * and CREATOR rebuilds a copy through the private Parcel constructor. For that copy to be correct,
 * the write and read sequences must stay aligned field for field.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

public class PcontentEntity extends SuperBaseModel implements Parcelable {
    private String p1_top_img;
    private String p1_text;
    private String p1_bottom_img;
    private String p2_text;
    private String p3_text;
    private String p4_top_img;
    private String p4_text;
    private String p4_bottom_img;
    private String p5_text;
    private String p6_top_img;
    private String p6_text;
    private String p6_bottom_img;
    private String p7_top_img;
    private String p7_text;
    private String p7_bottom_img;

    /**
     * Arguments are stored exactly as passed, with no checks, so any of them may be null. With
     * fifteen String parameters in a row, swapping two arguments still compiles and simply puts a
     * value in the wrong slot.
     */
    public PcontentEntity(String p1_top_img, String p1_text, String p1_bottom_img, String p2_text, String p3_text, String p4_top_img, String p4_text, String p4_bottom_img, String p5_text, String p6_top_img, String p6_text, String p6_bottom_img, String p7_top_img, String p7_text, String p7_bottom_img) {
        this.p1_top_img = p1_top_img;
        this.p1_text = p1_text;
        this.p1_bottom_img = p1_bottom_img;
        this.p2_text = p2_text;
        this.p3_text = p3_text;
        this.p4_top_img = p4_top_img;
        this.p4_text = p4_text;
        this.p4_bottom_img = p4_bottom_img;
        this.p5_text = p5_text;
        this.p6_top_img = p6_top_img;
        this.p6_text = p6_text;
        this.p6_bottom_img = p6_bottom_img;
        this.p7_top_img = p7_top_img;
        this.p7_text = p7_text;
        this.p7_bottom_img = p7_bottom_img;
    }

    /**
     * Reads the fifteen strings in the same order writeToParcel writes them. Every field is a
     * String, so a mismatch in order would not fail; it would silently shift values, for example
     * moving p1_text into p1_top_img. A null written by writeString comes back here as null.
     */
    private PcontentEntity(Parcel parcel){
        this.p1_top_img = parcel.readString();
        this.p1_text = parcel.readString();
        this.p1_bottom_img = parcel.readString();
        this.p2_text = parcel.readString();
        this.p3_text = parcel.readString();
        this.p4_top_img = parcel.readString();
        this.p4_text = parcel.readString();
        this.p4_bottom_img = parcel.readString();
        this.p5_text = parcel.readString();
        this.p6_top_img = parcel.readString();
        this.p6_text = parcel.readString();
        this.p6_bottom_img = parcel.readString();
        this.p7_top_img = parcel.readString();
        this.p7_text = parcel.readString();
        this.p7_bottom_img = parcel.readString();
    }

    /**
     * Zero means the flattened form contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(p1_top_img);
        parcel.writeString(p1_text);
        parcel.writeString(p1_bottom_img);
        parcel.writeString(p2_text);
        parcel.writeString(p3_text);
        parcel.writeString(p4_top_img);
        parcel.writeString(p4_text);
        parcel.writeString(p4_bottom_img);
        parcel.writeString(p5_text);
        parcel.writeString(p6_top_img);
        parcel.writeString(p6_text);
        parcel.writeString(p6_bottom_img);
        parcel.writeString(p7_top_img);
        parcel.writeString(p7_text);
        parcel.writeString(p7_bottom_img);
    }

    /**
     * Android looks up this static CREATOR field to unparcel the class. createFromParcel hands the
     * Parcel to the private constructor, and newArray only allocates an array of nulls of the
     * requested size.
     */
    public static final transient Creator<PcontentEntity> CREATOR = new Creator<PcontentEntity>() {
        public PcontentEntity createFromParcel(Parcel parcel) {
            return new PcontentEntity(parcel);
        }

        public PcontentEntity[] newArray(int size) {
            return new PcontentEntity[size];
        }
    };

    /**
     * The accessors below read or replace one field directly without validation, so a setter may
     * store null, which writeToParcel then carries through unchanged.
     */
    public String getP1_top_img() {
        return p1_top_img;
    }

    public void setP1_top_img(String p1_top_img) {
        this.p1_top_img = p1_top_img;
    }

    public String getP1_text() {
        return p1_text;
    }

    public void setP1_text(String p1_text) {
        this.p1_text = p1_text;
    }

    public String getP1_bottom_img() {
        return p1_bottom_img;
    }

    public void setP1_bottom_img(String p1_bottom_img) {
        this.p1_bottom_img = p1_bottom_img;
    }

    public String getP2_text() {
        return p2_text;
    }

    public void setP2_text(String p2_text) {
        this.p2_text = p2_text;
    }

    public String getP3_text() {
        return p3_text;
    }

    public void setP3_text(String p3_text) {
        this.p3_text = p3_text;
    }

    public String getP4_top_img() {
        return p4_top_img;
    }

    public void setP4_top_img(String p4_top_img) {
        this.p4_top_img = p4_top_img;
    }

    public String getP4_text() {
        return p4_text;
    }

    public void setP4_text(String p4_text) {
        this.p4_text = p4_text;
    }

    public String getP4_bottom_img() {
        return p4_bottom_img;
    }

    public void setP4_bottom_img(String p4_bottom_img) {
        this.p4_bottom_img = p4_bottom_img;
    }

    public String getP5_text() {
        return p5_text;
    }

    public void setP5_text(String p5_text) {
        this.p5_text = p5_text;
    }

    public String getP6_top_img() {
        return p6_top_img;
    }

    public void setP6_top_img(String p6_top_img) {
        this.p6_top_img = p6_top_img;
    }

    public String getP6_text() {
        return p6_text;
    }

    public void setP6_text(String p6_text) {
        this.p6_text = p6_text;
    }

    public String getP6_bottom_img() {
        return p6_bottom_img;
    }

    public void setP6_bottom_img(String p6_bottom_img) {
        this.p6_bottom_img = p6_bottom_img;
    }

    public String getP7_top_img() {
        return p7_top_img;
    }

    public void setP7_top_img(String p7_top_img) {
        this.p7_top_img = p7_top_img;
    }

    public String getP7_text() {
        return p7_text;
    }

    public void setP7_text(String p7_text) {
        this.p7_text = p7_text;
    }

    public String getP7_bottom_img() {
        return p7_bottom_img;
    }

    public void setP7_bottom_img(String p7_bottom_img) {
        this.p7_bottom_img = p7_bottom_img;
    }
}
