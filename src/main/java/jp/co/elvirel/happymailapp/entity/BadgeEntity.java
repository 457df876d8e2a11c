/*
 * Carries nine badge counters as strings, filled from the constructor or a Parcel. Most of them
 * are exposed as ints through getters that treat null as zero and parse anything else.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

public class BadgeEntity extends SuperBaseModel implements Parcelable {


    /**
     * Both constructors assign every field after these initialisers run, so the "0" defaults are
     * always replaced. After a Parcel read a field can be null, which the getters turn into 0.
     */
    private String message = "0";
    private String info = "0";
    private String ashiato= "0";
    private String like= "0";

    private String type = "0";
    private String new_info = "0";
    private String support= "0";

    private String attestation = "0";

    private String gofun = "0";

    /**
     * Reads the nine values in writeToParcel's order: message, info, ashiato, like, type,
     * new_info, support, attestation, gofun. A new field must be added at the same position on
     * both sides.
     */
    private BadgeEntity(Parcel in) {
        message = in.readString();
        info = in.readString();
        ashiato = in.readString();
        like = in.readString();
        type = in.readString();
        new_info = in.readString();
        support = in.readString();
        attestation = in.readString();
        gofun = in.readString();
    }

    /**
     * Stores each argument unchecked, including null, which the int getters later read as 0.
     */
    public BadgeEntity(String message, String info, String ashiato, String like, String type, String new_info, String support, String attestation, String gofun) {
        super();
        this.message = message;
        this.info = info;
        this.ashiato = ashiato;
        this.like = like;
        this.type = type;
        this.new_info = new_info;
        this.support = support;
        this.attestation = attestation;
        this.gofun = gofun;
    }

    public static final Creator<BadgeEntity> CREATOR = new Creator<BadgeEntity>() {
        @Override
        public BadgeEntity createFromParcel(Parcel in) {
            return new BadgeEntity(in);
        }

        @Override
        public BadgeEntity[] newArray(int size) {
            return new BadgeEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeString(info);
        dest.writeString(ashiato);
        dest.writeString(like);

        dest.writeString(type);
        dest.writeString(new_info);
        dest.writeString(support);
        dest.writeString(attestation);

        dest.writeString(gofun);
    }

    /**
     * null gives 0 and "7" gives 7. An empty string or non-numeric text makes Integer.parseInt
     * throw NumberFormatException. Every int getter in this class follows the same rule.
     */
    public int getmessage(){
        return message == null? 0 : Integer.parseInt(message);
    }
    public int getinfo(){
        return info == null? 0 : Integer.parseInt(info);
    }
    public int getashiato(){
        return ashiato == null? 0 : Integer.parseInt(ashiato);
    }
    public int gettype(){
        return type == null? 0 : Integer.parseInt(type);
    }
    public int getnew_info(){
        return new_info == null? 0 : Integer.parseInt(new_info);
    }

    public int getSupport() {
        return support == null? 0 : Integer.parseInt(support);
    }
    /**
     * Setters store the text unchecked, so bad input only shows up when the matching getter parses
     * it.
     */
    public void setSupport(String support) {
        this.support = support;
    }

    public int getAttestation() {
        return attestation == null? 0 : Integer.parseInt(attestation);
    }

    public void setmessage(String s){
        this.message = s;
    }

    public void settype(String s){
        this.type = s;
    }

    public int getGofun() {
        return gofun == null? 0 : Integer.parseInt(gofun);
    }

}
