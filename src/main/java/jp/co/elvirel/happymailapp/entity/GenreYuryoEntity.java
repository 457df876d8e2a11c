/*
 * Pairs a genre code with a yuryo value, both strings, and can travel inside a Parcel. The write
 * method and the private reading constructor both handle genre_code before yuryo. The Parcel keeps
 * no field names, so that order is what matches the values up again when they are read back.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

/**
 * ジャンルコードに対する料金データEntity。
 * ＊Parcelable なので取り回ししたいときにそのまま渡せる。
 */
public class GenreYuryoEntity extends SuperBaseModel implements Parcelable {
	
	/*-----------------------------------------
	 * member valiable
	 *-----------------------------------------*/
	private String genre_code;
	/**
	 * Kept as the string it was given; no numeric parsing or range check happens in this class.
	 */
	private String yuryo;
	

    /*-----------------------------------------
     * Constructor
     *-----------------------------------------*/
	public GenreYuryoEntity(String genre_code,
						 String yuryo
	){
		this.genre_code	= genre_code;
		this.yuryo	= yuryo;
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
        // Must stay in the same order as the reads in the Parcel constructor: genre_code first,
        // then yuryo.
        dest.writeString(genre_code);
        dest.writeString(yuryo);
    }

    public static final Creator<GenreYuryoEntity> CREATOR = new Creator<GenreYuryoEntity>() {
        public GenreYuryoEntity createFromParcel(Parcel in) {
            return new GenreYuryoEntity(in);
        }
        public GenreYuryoEntity[] newArray(int size) {
            return new GenreYuryoEntity[size];
        }
    };

    private GenreYuryoEntity(Parcel in){
        genre_code	= in.readString();
        yuryo		= in.readString();
    }    
    
    /*-----------------------------------------
     * getter/setter
     *-----------------------------------------*/
    public String getgenre_code(){
    	return this.genre_code;
    }
    
    public String getyuryo(){
    	return this.yuryo;
    }

    /**
     * The setters replace values in place with no validation, so null or empty strings may be
     * stored.
     */
    public void setgenre_code(String genre_code){
    	this.genre_code = genre_code;
    }
    
    public void setyuryo(String yuryo){
    	this.yuryo = yuryo;
    }
}
