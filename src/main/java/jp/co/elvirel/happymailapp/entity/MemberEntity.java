/*
 * Holds a member profile as 42 string fields, covering identity and status, body measurements,
 * graded traits, a thumbnail and the last login time, and moves it between Android components
 * through a Parcel. Only the all-argument constructor and the private Parcel constructor set
 * fields, and writeToParcel writes them in the same order the Parcel constructor reads them. Every
 * value is kept as a String, including age, height and the grades, which look numeric. No parsing,
 * unit conversion or range check happens here, so callers get back exactly the text that was put
 * in.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

public class MemberEntity extends SuperBaseModel implements Parcelable {

	//////////////////////////////////Fields////////////////////////////////////////////////////////
	private String memberSeqId_;// 会員ID
	private String memberStatus_;// 会員ステータス
	private String memberSex_;// 性別
	private String memberResidence_;// 都道府県
	private String memberNickname_;// ニックネーム
	private String memberAge_;// 年齢
	/**
	 * Height, weight and the body-size fields hold whatever text they were given; this class
	 * enforces no unit or number format on them.
	 */
	private String memberHeight_;// 身長
	private String memberWeight_;// 体重
	private String memberOccupation_;// 職業
	private String memberLooks_;// ルックス
	private String memberConstellation_;// 星座
	private String memberBloodType_;// 血液型
	private String memberMaritalStatus_;// 結婚状況
	private String memberSmorkingStatus_;//喫煙
	private String memberDrinkingStatus_;//飲酒
	/**
	 * The interesting-age pair is a low and high bound stored as two separate strings; nothing
	 * here checks that the low value is not above the high one.
	 */
	private String memberInterestingAgeLow_;// 気になる年齢(下限)
	private String memberInterestingAgeHigh_;// 気になる年齢(上限)
	private String memberBodySizeB_;// 体型(バスト)
	private String memberBodySizeH_;// 体型(ヒップ)
	private String memberBodySizeW_;// 体型(ウェスト)
	private String memberBrassiereSize_;// 体型(ブラジャー)
	private String memberComment_;// コメント
	private String memberCoolGrade_;// クール
	private String memberLovelyGrade_;// 可愛さ
	private String memberSexyGrade_;// セクシー
	private String memberSmartGrade_;// スマート
	private String memberCleverGrade_;// 賢さ
	private String memberStyleGrade_;// スタイル
	private String memberRichGrade_; //富裕
	private String memberInterest_;	//趣味
	private String memberIncome_;//収入
	private String memberLocation_;//所在地
	private String memberKindnessGrade_;//優しさ
	private String memberChildren_;//子供
	private String memberHaveCar_;//車
	/**
	 * Like the age range, the favorite-style range is two independent strings with no ordering
	 * check between them.
	 */
	private String memberFavoriteStyleLow_;//好みのスタイル(下限)
	private String memberFavoriteStyleHigh_;//好みのスタイル(上限)
	private String memberSadistGrade_; //サディスト
	private String memberMasochistGrade_; // マゾヒスト
	private String memberLewdGrade_; //助平
	private String memberThumbnail_; // サムネール
	private String memberLastLogedIn_; //最近のログイン日時
	
	//////////////////////////////////Constructors//////////////////////////////////////////////////
	public MemberEntity(String memberSeqId, String memberStatus, String memberSex,
			String memberResidence, String memberNickname, String memberAge,
			String memberHeight, String memberWeight, String memberOccupation,
			String memberLooks, String memberConstellation, String memberBloodType,
			String memberMaritalStatus, String memberSmorkingStatus,
			String memberDrinkingStatus, String memberInterestingAgeLow,
			String memberInterestingAgeHigh, String memberBodySizeB, String memberBodySizeH,
			String memberBodySizeW, String memberBrassiereSize, String memberComment, String memberCoolGrade,
			String memberLovelyGrade, String memberSexyGrade, String memberSmartGrade,
			String memberCleverGrade, String memberStyleGrade, String memberRichGrade,
			String memberInterest, String memberIncome, String memberLocation,
			String memberKindnessGrade, String memberChildren,
			String memberHaveCar, String memberFavoriteStyleLow,
			String memberFavoriteStyleHigh, String memberSadistGrade,
			String memberMasochistGrade, String memberLewdGrade,
			String memberThumbnail, String memberLastLogedIn) {
		super();
		// The constructor takes 42 positional String parameters, all of the same type, so the
		// compiler cannot catch two arguments passed in swapped order; callers must follow the
		// declared parameter order exactly.
		this.memberSeqId_ = memberSeqId;
		this.memberStatus_ = memberStatus;
		this.memberSex_ = memberSex;
		this.memberResidence_ = memberResidence;
		this.memberNickname_ = memberNickname;
		this.memberAge_ = memberAge;
		this.memberHeight_ = memberHeight;
		this.memberWeight_ = memberWeight;
		this.memberOccupation_ = memberOccupation;
		this.memberLooks_ = memberLooks;
		this.memberConstellation_ = memberConstellation;
		this.memberBloodType_ = memberBloodType;
		this.memberMaritalStatus_ = memberMaritalStatus;
		this.memberSmorkingStatus_ = memberSmorkingStatus;
		this.memberDrinkingStatus_ = memberDrinkingStatus;
		this.memberInterestingAgeLow_ = memberInterestingAgeLow;
		this.memberInterestingAgeHigh_ = memberInterestingAgeHigh;
		this.memberBodySizeB_ = memberBodySizeB;
		this.memberBodySizeH_ = memberBodySizeH;
		this.memberBodySizeW_ = memberBodySizeW;
		this.memberBrassiereSize_ = memberBrassiereSize;
		this.memberComment_ = memberComment;
		this.memberCoolGrade_ = memberCoolGrade;
		this.memberLovelyGrade_ = memberLovelyGrade;
		this.memberSexyGrade_ = memberSexyGrade;
		this.memberSmartGrade_ = memberSmartGrade;
		this.memberCleverGrade_ = memberCleverGrade;
		this.memberStyleGrade_ = memberStyleGrade;
		this.memberRichGrade_ = memberRichGrade;
		this.memberInterest_ = memberInterest;
		this.memberIncome_ = memberIncome;
		this.memberLocation_ = memberLocation;
		this.memberKindnessGrade_ = memberKindnessGrade;
		this.memberChildren_ = memberChildren;
		this.memberHaveCar_ = memberHaveCar;
		this.memberFavoriteStyleLow_ = memberFavoriteStyleLow;
		this.memberFavoriteStyleHigh_ = memberFavoriteStyleHigh;
		this.memberSadistGrade_ = memberSadistGrade;
		this.memberMasochistGrade_ = memberMasochistGrade;
		this.memberLewdGrade_ = memberLewdGrade;
		this.memberThumbnail_ = memberThumbnail;
		this.memberLastLogedIn_ = memberLastLogedIn;
	}
	
	//////////////////////////////////Method for Parcelable//////////////////////////////////////////////////
	
	public static final transient Parcelable.Creator<MemberEntity> CREATOR = new Parcelable.Creator<MemberEntity>() {
		// Android locates this rebuilder through the public static field named CREATOR, so that
		// name must not change; createFromParcel delegates to the private Parcel constructor
		// below.
		public MemberEntity createFromParcel(Parcel in) {
			return new MemberEntity(in);
		}

		// Only allocates the array; its slots start as null.
		public MemberEntity[] newArray(int size) {
			return new MemberEntity[size];
		}
	};

	/**
	 * Reads every field with readString in exactly the order writeToParcel wrote them. Because all
	 * 42 values are strings, a misordered read would not throw but would silently place one
	 * field's text into another; for example, swapping the height and weight lines would show the
	 * stored height as the weight. A null written for any field comes back as null.
	 */
	private MemberEntity(Parcel in) {
		memberSeqId_ = in.readString();
		memberStatus_ = in.readString();
		memberSex_ = in.readString();
		memberResidence_ = in.readString();
		memberNickname_ = in.readString();
		memberAge_ = in.readString();
		memberHeight_ = in.readString();
		memberWeight_ = in.readString();
		memberOccupation_ = in.readString();
		memberLooks_ = in.readString();
		memberConstellation_ = in.readString();
		memberBloodType_ = in.readString();
		memberMaritalStatus_ = in.readString();
		memberSmorkingStatus_ = in.readString();
		memberDrinkingStatus_ = in.readString();
		memberInterestingAgeLow_ = in.readString();
		memberInterestingAgeHigh_ = in.readString();
		memberBodySizeB_ = in.readString();
		memberBodySizeH_ = in.readString();
		memberBodySizeW_ = in.readString();
		memberBrassiereSize_ = in.readString();
		memberComment_ = in.readString();
		memberCoolGrade_ = in.readString();
		memberLovelyGrade_ = in.readString();
		memberSexyGrade_ = in.readString();
		memberSmartGrade_ = in.readString();
		memberCleverGrade_ = in.readString();
		memberStyleGrade_ = in.readString();
		memberRichGrade_ = in.readString();
		memberInterest_ = in.readString();
		memberIncome_ = in.readString();
		memberLocation_ = in.readString();
		memberKindnessGrade_ = in.readString();
		memberChildren_ = in.readString();
		memberHaveCar_ = in.readString();
		memberFavoriteStyleLow_ = in.readString();
		memberFavoriteStyleHigh_ = in.readString();
		memberSadistGrade_ = in.readString();
		memberMasochistGrade_ = in.readString();
		memberLewdGrade_ = in.readString();
		memberThumbnail_ = in.readString();
		memberLastLogedIn_ = in.readString();
	}
	
	@Override
	public int describeContents() {
		// Returning 0 declares that no file descriptors are among the flattened values.
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This sequence is the wire format for a member. A new field needs a write here and a read
		// at the same position in the Parcel constructor. Appending after memberLastLogedIn_ on
		// both sides keeps every existing field at its current position, while inserting in the
		// middle shifts every later field unless both sides change together.
		dest.writeString(memberSeqId_);
		dest.writeString(memberStatus_);
		dest.writeString(memberSex_);
		dest.writeString(memberResidence_);
		dest.writeString(memberNickname_);
		dest.writeString(memberAge_);
		dest.writeString(memberHeight_);
		dest.writeString(memberWeight_);
		dest.writeString(memberOccupation_);
		dest.writeString(memberLooks_);
		dest.writeString(memberConstellation_);
		dest.writeString(memberBloodType_);
		dest.writeString(memberMaritalStatus_);
		dest.writeString(memberSmorkingStatus_);
		dest.writeString(memberDrinkingStatus_);
		dest.writeString(memberInterestingAgeLow_);
		dest.writeString(memberInterestingAgeHigh_);
		dest.writeString(memberBodySizeB_);
		dest.writeString(memberBodySizeH_);
		dest.writeString(memberBodySizeW_);
		dest.writeString(memberBrassiereSize_);
		dest.writeString(memberComment_);
		dest.writeString(memberCoolGrade_);
		dest.writeString(memberLovelyGrade_);
		dest.writeString(memberSexyGrade_);
		dest.writeString(memberSmartGrade_);
		dest.writeString(memberCleverGrade_);
		dest.writeString(memberStyleGrade_);
		dest.writeString(memberRichGrade_);
		dest.writeString(memberInterest_);
		dest.writeString(memberIncome_);
		dest.writeString(memberLocation_);
		dest.writeString(memberKindnessGrade_);
		dest.writeString(memberChildren_);
		dest.writeString(memberHaveCar_);
		dest.writeString(memberFavoriteStyleLow_);
		dest.writeString(memberFavoriteStyleHigh_);
		dest.writeString(memberSadistGrade_);
		dest.writeString(memberMasochistGrade_);
		dest.writeString(memberLewdGrade_);
		dest.writeString(memberThumbnail_);
		dest.writeString(memberLastLogedIn_);
	}
}
