/*
 * Holds a status code plus three optional texts (a notice, a review title and a review message)
 * and passes them between Android components through a Parcel. writeToParcel writes the int and
 * then the three strings, and the private constructor reached through CREATOR reads them back in
 * the same order.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

public class MemberCommentStatusEntity extends SuperBaseModel implements Parcelable {
	
	private int status;////返り値.現在のステータス
	
	private String notice;////返り値.テキスト, nullの可能性があり
	
	private String review_title;////返り値.タイトル, nullの可能性があり
	
	private String review_msg;////返り値.レビュー, nullの可能性があり

	/**
	 * 空のコンストラクター
	 */
	public MemberCommentStatusEntity() {
		super();
	}

	/**
	 * 全フィールドを指定するコンストラクター
	 */
	public MemberCommentStatusEntity(int status, String notice,
			String review_title, String review_msg) {
		super();
		this.status = status;
		this.notice = notice;
		this.review_title = review_title;
		this.review_msg = review_msg;
	}

	///////////////////////////////////////Method///////////////////////////////////////////////	

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(status);
		// writeString accepts null, and readString in the Parcel constructor returns null for it,
		// so the nullable texts survive a round trip unchanged.
		dest.writeString(notice);
		dest.writeString(review_title);
		dest.writeString(review_msg);
	}

	public void setStatus(int status) {
	
		this.status = status;
	
	}

	public int getStatus() {
	
		return status;
	
	}

	public void setNotice(String notice) {
	
		this.notice = notice;
	
	}

	public String getNotice() {
	
		return notice;
	
	}

	public void setReview_title(String review_title) {
	
		this.review_title = review_title;
	
	}

	public String getReview_title() {
	
		return review_title;
	
	}

	public void setReview_msg(String review_msg) {
	
		this.review_msg = review_msg;
	
	}

	public String getReview_msg() {
	
		return review_msg;
	
	}
	
	public static final transient Parcelable.Creator<MemberCommentStatusEntity> CREATOR = new Parcelable.Creator<MemberCommentStatusEntity>() {
		public MemberCommentStatusEntity createFromParcel(Parcel in) {
			return new MemberCommentStatusEntity(in);
		}

		public MemberCommentStatusEntity[] newArray(int size) {
			return new MemberCommentStatusEntity[size];
		}
	};

	/**
	 * The read order must match writeToParcel exactly: status first, then notice, review_title and
	 * review_msg.
	 */
	private MemberCommentStatusEntity(Parcel in) {
		status = in.readInt();
		notice = in.readString();
		review_title = in.readString();
		review_msg = in.readString();
	}

}
