/*
 * Holds one fixed-phrase template used when composing a message: a category, a subject and a body,
 * all strings. Instances are created directly or restored from a Parcel. writeToParcel and the
 * private reading constructor handle the three fields in the same order (category, subject, body).
 * The Parcel stores values by position, not by name, so that shared order is what puts each value
 * back in its own field. Getters and setters expose each field without validation.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

/**
 * メッセージ送付時の定型文データEntity。
 * ＊Parcelable なので取り回ししたいときにそのまま渡せる。
 */
public class FixWordEntity extends SuperBaseModel implements Parcelable {
	
	private String fixword_category;
	private String fixword_subject;
	private String fixword_body;

    /*-----------------------------------------
     * Constructor
     *-----------------------------------------*/
	public FixWordEntity(String fixword_category,
						 String fixword_subject,
						 String fixword_body
	){
		this.fixword_category	= fixword_category;
		this.fixword_subject 	= fixword_subject;
		this.fixword_body		= fixword_body;
	}
	
    /*-----------------------------------------
     * Parcelable の実装
     *-----------------------------------------*/
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the reading constructor; swapping two writes here alone
        // would swap subject and body after a round trip.
        dest.writeString(fixword_category);
        dest.writeString(fixword_subject);
        dest.writeString(fixword_body);
    }

    /**
     * Android looks up this factory by the field name CREATOR when unparcelling, so it must stay
     * public, static and named this way.
     */
    public static final Creator<FixWordEntity> CREATOR = new Creator<FixWordEntity>() {
        public FixWordEntity createFromParcel(Parcel in) {
            return new FixWordEntity(in);
        }
        public FixWordEntity[] newArray(int size) {
            return new FixWordEntity[size];
        }
    };

    private FixWordEntity(Parcel in){
        fixword_category	= in.readString();
        fixword_subject		= in.readString();
        fixword_body		= in.readString();
    }    
    
    /*-----------------------------------------
     * getter/setter
     *-----------------------------------------*/
    public String getfixword_category(){
    	return this.fixword_category;
    }
    
    public String getfixword_subject(){
    	return this.fixword_subject;
    }

    public String getfixword_body(){
    	return this.fixword_body;
    }

    /**
     * The setters store whatever they receive, null included; nothing here checks or trims the
     * text.
     */
    public void setfixword_category(String fixword_category){
    	this.fixword_category = fixword_category;
    }
    
    public void setfixword_subject(String fixword_subject){
    	this.fixword_subject = fixword_subject;
    }

    public void setfixword_body(String fixword_body){
    	this.fixword_body = fixword_body;
    }
    
}
