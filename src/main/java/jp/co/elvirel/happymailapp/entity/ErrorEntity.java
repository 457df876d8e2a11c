/*
 * Carries an error number and an error message, built either directly or from a Parcel, and read
 * back through getters. setErrorMsg replaces the message and returns the same instance, so calls
 * can be chained. In the Parcel form the number comes first and the message second, and the
 * private Parcel constructor reads them back in that same order.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

/**
 * エラー情報のEntity。
 * 
 * ＊Parcelable なので取り回ししたいときにそのまま渡せる。
 */
public class ErrorEntity extends SuperBaseModel implements Parcelable {
    // 共通
	private int errorNo_;
	private String errorMsg_;    
    
	public ErrorEntity(int errorNo, String errorMsg){
		errorNo_ = errorNo;
		errorMsg_ = errorMsg;
	}
    
    
	
	
	
    /*-----------------------------------------
     * Parcelable の実装
     *-----------------------------------------*/
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the reads in the Parcel constructor: int first, then string.
        dest.writeInt(errorNo_);
        dest.writeString(errorMsg_);
    }

    public static final Creator<ErrorEntity> CREATOR = new Creator<ErrorEntity>() {
        public ErrorEntity createFromParcel(Parcel in) {
            return new ErrorEntity(in);
        }
        public ErrorEntity[] newArray(int size) {
            return new ErrorEntity[size];
        }
    };

    private ErrorEntity(Parcel in) {
    	errorNo_ = in.readInt();
        errorMsg_ = in.readString();
    }
    // ---------------------------------------------------
	
	
	public int getErrorNo(){
		return errorNo_;
	}
	
	public String getErrorMsg(){
		return errorMsg_;
	}
	/**
	 * Changes this object rather than a copy, so every holder of this reference sees the new
	 * message.
	 */
	public ErrorEntity setErrorMsg(String msg){
		errorMsg_ = msg;
		return this;
	}
    
    @Override
    public int describeContents() {
        // Only an int and a string are written, with no file descriptors, so the content flags are
        // zero.
        return 0;
    }
    
}
