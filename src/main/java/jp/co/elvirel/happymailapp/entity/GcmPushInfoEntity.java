/*
 * Holds the fields of one push notification as strings: an action type, the notification text, the
 * sending member's id, a message id and a dialog API value. It implements Java Serializable rather
 * than Parcelable, so it can go through any channel that accepts Serializable objects. The
 * no-argument constructor fills every field with an empty string. The five-argument constructor
 * stores its arguments as given, so null values are possible there.
 */
package jp.co.elvirel.happymailapp.entity;

import java.io.Serializable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

/**
 * プッシュ通知情報Entity。
 */
public class GcmPushInfoEntity extends SuperBaseModel implements Serializable {
	
    /*-----------------------------------------
     * member variable.
     *-----------------------------------------*/
	private String action_type;
	private String notification_message;
	private String from_member_seq_id;
	private String message_seq_id;
	private String dialog_api;
	
    /*-----------------------------------------
     * Constructor
     *-----------------------------------------*/
	public GcmPushInfoEntity(){
		
		// Until a setter runs, each getter returns an empty string rather than null.
		this.action_type			= "";
		this.notification_message	= "";
		this.from_member_seq_id		= "";
		this.message_seq_id			= "";
		this.dialog_api				= "";
	}
    /*-----------------------------------------
     * Constructor
     *-----------------------------------------*/
	/**
	 * GcmPushInfoEntity
	 * 
	 * @param action_type	String
	 * @param notification_message	String
	 * @param member_seq_id	String
	 * @param message_seq_id	String
	 * @param dialog_api	String
	 */
	public GcmPushInfoEntity(String action_type,
						 String notification_message,
						 String member_seq_id,
						 String message_seq_id,
						 String dialog_api
	){
		this.action_type			= action_type;
		this.notification_message	= notification_message;
		// The argument named member_seq_id is stored in from_member_seq_id, which
		// getfrom_member_seq_id returns.
		this.from_member_seq_id		= member_seq_id;
		this.message_seq_id			= message_seq_id;
		this.dialog_api				= dialog_api;
	}

    /*-----------------------------------------
     * getter/setter
     *-----------------------------------------*/
    public String getaction_type(){
    	return this.action_type;
    }
    
    public String getnotification_message(){
    	return this.notification_message;
    }

    public String getfrom_member_seq_id(){
    	return this.from_member_seq_id;
    }
    
    public String getmessage_seq_id(){
    	return this.message_seq_id;
    }
    
    public String getdialog_api(){
    	return this.dialog_api;
    }
    
    public void setaction_type(String action_type){
    	this.action_type = action_type;
    }
    
    public void setnotification_message(String notification_message){
    	this.notification_message = notification_message;
    }

    /**
     * Uses the same mapping as the constructor: the parameter member_seq_id sets the
     * from_member_seq_id field.
     */
    public void setfrom_member_seq_id(String member_seq_id){
    	this.from_member_seq_id = member_seq_id;
    }
    
    public void setmessage_seq_id(String message_seq_id){
    	this.message_seq_id = message_seq_id;
    }
    
    public void setdialog_api(String dialog_api){
    	this.dialog_api = dialog_api;
    }
}
