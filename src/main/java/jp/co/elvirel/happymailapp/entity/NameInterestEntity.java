/*
 * Holds a set of search conditions as text fields, one per condition, many of them paired as low
 * and high ends of a range, and moves them across Android Parcels. resetEntity fills the fields
 * with defaults, mostly "0", and keeps only the sex and residence it is given.
 * setInterestDataByKey then applies one key/value pair at a time. It splits "low/high" scope
 * values into the two ends and also copies weight values into the male and female weight fields.
 * writeToParcel and the private Parcel constructor share one fixed field order, so CREATOR can
 * rebuild a written instance field for field.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * Every field is a String, numeric bounds such as ages, heights and incomes included. Nothing in
 * this class parses or compares them, so a value like "abc", or a low end above its high end, is
 * stored exactly as given.
 */
public class NameInterestEntity extends SuperBaseModel implements
		Parcelable {
	//年齢の上限
	private String interest_age_high;
	//年齢の下限
	private String interest_age_low;
    //血液型
	private String interest_blood_type;
    //バスト
	private String interest_body_size_b_high;
	//バスト
	private String interest_body_size_b_low;
	//ヒップ
	private String interest_body_size_h_high;
	//ヒップ
	private String interest_body_size_h_low;
	//ウエスト
	private String interest_body_size_w_high;
	//ウエスト
	private String interest_body_size_w_low;
	//ブラジャーサイズ
	private String interest_brassiere_size_high;
	//ブラジャーサイズ
	private String interest_brassiere_size_low;
	//キャリア
	private String interest_carrier;
	//子供
	private String interest_childre;
	//コメント
	private String interest_comment;
	//コメントワード
	private String interest_comment_word;
    //星座
	private String interest_constellation;
	//お酒
	private String interest_drinking_status;
	//車情報
	private String interest_have_car;
	//身長
	private String interest_height_high;
	//身長
	private String interest_height_low;
	//世帯収入
	private String interest_income_high;
	//世帯収入
	private String interest_income_low;
	//ご興味・ご関心のこと
	private String interest_interest;
	//年齢条件
	private String interest_interesting_age_condition;
	//外見・雰囲気条件
	private String interest_interesting_style_condition;
	//外見
	private String interest_looks;
	//男性の外見
	private String interest_looks_male;
	//女性の外見
	private String interest_looks_female;
	//婚姻状況
	private String interest_marital_status;
	//マッチ等級
	private String interest_match_grade;
	//男のマッチングレベル
	private String interest_match_grade_male;
	//女性のマッチ等級
	private String interest_match_grade_female;
	//ステータスムービー
	private String interest_movie_status;
	//職業
	private String interest_occupation;
	//男性職業
	private String interest_occupation_male;
	//女性の職業
	private String interest_occupation_female;
	//順序
	private String interest_order;
	//写真状況
	private String interest_picture_status;
	//最近の活動
	private String interest_recent_activity;
	//居住地
	private String interest_residence;
	//性別
	private String interest_sex;
	//喫煙状態
	private String interest_smorking_status;
	//声
	private String interest_voice;
	//体重の上限
	private String interest_weight_high;
	//体重の下限
	private String interest_weight_low;
	//男体重
	private String interest_weight_high_male;
	//女性体重
	private String interest_weight_high_female;
	//男体重
	private String interest_weight_low_male;
	//女性体重
	private String interest_weight_low_female;
	//掲示板書き込み
	private String interest_writing_billboard;
	//ニックネーム
	private String interest_nickname;

    /**
     * Receive data
     */
    public static final transient Parcelable.Creator<NameInterestEntity> CREATOR = new Parcelable.Creator<NameInterestEntity>() {

	// CREATOR is how a Parcel rebuilds this type; it hands the parcel straight to the private
	// constructor, which must consume it in the order writeToParcel produced it.
	@Override
	public NameInterestEntity createFromParcel(Parcel source) {
	    return new NameInterestEntity(source);
	}

	@Override
	public NameInterestEntity[] newArray(int size) {
	    // Returns a new array of the requested length whose slots are all null, as the Parcelable
	    // contract expects; the parcel machinery fills it afterwards.
	    return new NameInterestEntity[size];
	}

    };

    @Override
    public int describeContents() {
	// 0 because nothing written by writeToParcel is a file descriptor; the 51 values it writes are
	// plain strings.
	return 0;
    }

    /**
     * Send data
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
	// Write order is the wire format. The Parcel constructor reads these 51 strings back purely by
	// position, with no keys. Inserting, removing or reordering a line here needs the same change
	// there, or each later field would land in its neighbour. A null field is written as null and
	// read back as null.
	dest.writeString(interest_age_high);
	dest.writeString(interest_age_low);
	dest.writeString(interest_blood_type);
	dest.writeString(interest_body_size_b_high);
	dest.writeString(interest_body_size_b_low);
	dest.writeString(interest_body_size_h_high);
	dest.writeString(interest_body_size_h_low);
	dest.writeString(interest_body_size_w_high);
	dest.writeString(interest_body_size_w_low);
	dest.writeString(interest_brassiere_size_high);
	dest.writeString(interest_brassiere_size_low);
	dest.writeString(interest_carrier);
	dest.writeString(interest_childre);
	dest.writeString(interest_comment);
	dest.writeString(interest_comment_word);
	dest.writeString(interest_constellation);
	dest.writeString(interest_drinking_status);
	dest.writeString(interest_have_car);
	dest.writeString(interest_height_high);
	dest.writeString(interest_height_low);
	dest.writeString(interest_income_high);
	dest.writeString(interest_income_low);
	dest.writeString(interest_interest);
	dest.writeString(interest_interesting_age_condition);
	dest.writeString(interest_interesting_style_condition);
	dest.writeString(interest_looks);
	dest.writeString(interest_looks_male);
	dest.writeString(interest_looks_female);
	dest.writeString(interest_marital_status);
	dest.writeString(interest_match_grade);
	dest.writeString(interest_match_grade_male);
	dest.writeString(interest_match_grade_female);
	dest.writeString(interest_movie_status);
	dest.writeString(interest_occupation);
	dest.writeString(interest_occupation_male);
	dest.writeString(interest_occupation_female);
	dest.writeString(interest_order);
	dest.writeString(interest_picture_status);
	dest.writeString(interest_recent_activity);
	dest.writeString(interest_residence);
	dest.writeString(interest_sex);
	dest.writeString(interest_smorking_status);
	dest.writeString(interest_voice);
	dest.writeString(interest_weight_high);
	dest.writeString(interest_weight_low);
	dest.writeString(interest_weight_high_male);
	dest.writeString(interest_weight_high_female);
	dest.writeString(interest_weight_low_male);
	dest.writeString(interest_weight_low_female);
	dest.writeString(interest_writing_billboard);
	// Nickname is written last and read last; a new field added after it must also be read after
	// it.
	dest.writeString(interest_nickname);
    }

    /**
     * The only way to build an instance shown here, reached through CREATOR. readString returns
     * values strictly in sequence, so this list mirrors writeToParcel line for line.
     */
    private NameInterestEntity(Parcel source) {
    	// The first read gets the first string written, interest_age_high. A parcel written with a
    	// different field order would still read without error, but values would end up in the
    	// wrong fields.
    	interest_age_high = source.readString();
    	interest_age_low = source.readString();
    	interest_blood_type = source.readString();
    	interest_body_size_b_high = source.readString();
    	interest_body_size_b_low = source.readString();
    	interest_body_size_h_high = source.readString();
    	interest_body_size_h_low = source.readString();
    	interest_body_size_w_high = source.readString();
    	interest_body_size_w_low = source.readString();
    	interest_brassiere_size_high = source.readString();
    	interest_brassiere_size_low = source.readString();
    	interest_carrier = source.readString();
    	interest_childre = source.readString();
    	interest_comment = source.readString(); 
    	interest_comment_word = source.readString(); 
    	interest_constellation = source.readString(); 
    	interest_drinking_status = source.readString(); 
    	interest_have_car = source.readString(); 
    	interest_height_high = source.readString();
    	interest_height_low = source.readString(); 
    	interest_income_high = source.readString(); 
    	interest_income_low = source.readString(); 
    	interest_interest = source.readString(); 
    	interest_interesting_age_condition = source.readString(); 
    	interest_interesting_style_condition = source.readString();
    	interest_looks = source.readString();
    	interest_looks_male = source.readString();
    	interest_looks_female = source.readString();
    	interest_marital_status = source.readString(); 
    	interest_match_grade = source.readString(); 
    	interest_match_grade_male = source.readString(); 
    	interest_match_grade_female = source.readString();
    	interest_movie_status = source.readString(); 
    	interest_occupation = source.readString(); 
    	interest_occupation_male = source.readString();
    	interest_occupation_female = source.readString();
    	interest_order = source.readString(); 
    	interest_picture_status = source.readString(); 
    	interest_recent_activity = source.readString();
    	interest_residence = source.readString(); 
    	interest_sex = source.readString(); 
    	interest_smorking_status = source.readString(); 
    	interest_voice = source.readString(); 
    	interest_weight_high = source.readString();
    	interest_weight_low = source.readString();
    	interest_weight_high_male = source.readString();
    	interest_weight_high_female = source.readString();
    	interest_weight_low_male = source.readString();
    	interest_weight_low_female = source.readString(); 
    	interest_writing_billboard = source.readString();
    	// Reading stops after the 51st string, matching the count written; any data beyond it in
    	// the parcel is left for the caller.
    	interest_nickname = source.readString();
    }


	/**
	 * Plain assignment with no check against interest_age_low. setInterestDataByKey calls it for
	 * the interest_age_high key and with the text after the slash of interest_age_scope, which may
	 * be "".
	 */
	public void setinterest_age_high(String interest_age_high) {
		this.interest_age_high = interest_age_high;
	}

	/**
	 * Receives the text before the slash of interest_age_scope, or the whole value when that value
	 * has no slash.
	 */
	public void setinterest_age_low(String interest_age_low) {
		this.interest_age_low = interest_age_low;
	}

	public void setinterest_blood_type(String interest_blood_type) {
		this.interest_blood_type = interest_blood_type;
	}

	public void setinterest_body_size_b_high(String interest_body_size_b_high) {
		this.interest_body_size_b_high = interest_body_size_b_high;
	}

	public void setinterest_body_size_b_low(String interest_body_size_b_low) {
		this.interest_body_size_b_low = interest_body_size_b_low;
	}

	public void setinterest_body_size_h_high(String interest_body_size_h_high) {
		this.interest_body_size_h_high = interest_body_size_h_high;
	}

	public void setinterest_body_size_h_low(String interest_body_size_h_low) {
		this.interest_body_size_h_low = interest_body_size_h_low;
	}

	public void setinterest_body_size_w_high(String interest_body_size_w_high) {
		this.interest_body_size_w_high = interest_body_size_w_high;
	}

	public void setinterest_body_size_w_low(String interest_body_size_w_low) {
		this.interest_body_size_w_low = interest_body_size_w_low;
	}

	public void setinterest_brassiere_size_high(
			String interest_brassiere_size_high) {
		this.interest_brassiere_size_high = interest_brassiere_size_high;
	}

	public void setinterest_brassiere_size_low(String interest_brassiere_size_low) {
		this.interest_brassiere_size_low = interest_brassiere_size_low;
	}

	/**
	 * Capital I, unlike most setters here; setInterestDataByKey calls it under this exact name for
	 * the interest_carrier key.
	 */
	public void setInterest_carrier(String interest_carrier) {
		this.interest_carrier = interest_carrier;
	}

	public void setinterest_childre(String interest_childre) {
		this.interest_childre = interest_childre;
	}

	public void setinterest_comment(String interest_comment) {
		this.interest_comment = interest_comment;
	}

	public void setinterest_comment_word(String interest_comment_word) {
		this.interest_comment_word = interest_comment_word;
	}

	public void setinterest_constellation(String interest_constellation) {
		this.interest_constellation = interest_constellation;
	}

	public void setinterest_drinking_status(String interest_drinking_status) {
		this.interest_drinking_status = interest_drinking_status;
	}

	public void setinterest_have_car(String interest_have_car) {
		this.interest_have_car = interest_have_car;
	}

	/**
	 * Fed by the interest_height_high key and by the high half of interest_height_scope; "150/170"
	 * stores "170" here.
	 */
	public void setinterest_height_high(String interest_height_high) {
		this.interest_height_high = interest_height_high;
	}

	public void setinterest_height_low(String interest_height_low) {
		this.interest_height_low = interest_height_low;
	}

	/**
	 * Fed by the interest_income_high key and by the text after the slash of
	 * interest_income_scope.
	 */
	public void setinterest_income_high(String interest_income_high) {
		this.interest_income_high = interest_income_high;
	}

	public void setinterest_income_low(String interest_income_low) {
		this.interest_income_low = interest_income_low;
	}

	public void setinterest_interest(String interest_interest) {
		this.interest_interest = interest_interest;
	}

	public void setinterest_interesting_age_condition(
			String interest_interesting_age_condition) {
		this.interest_interesting_age_condition = interest_interesting_age_condition;
	}

	public void setinterest_interesting_style_condition(
			String interest_interesting_style_condition) {
		this.interest_interesting_style_condition = interest_interesting_style_condition;
	}

	public void setinterest_looks(String interest_looks) {
		this.interest_looks = interest_looks;
	}

	public void setinterest_looks_male(String interest_looks_male) {
		this.interest_looks_male = interest_looks_male;
	}

	public void setinterest_looks_female(String interest_looks_female) {
		this.interest_looks_female = interest_looks_female;
	}

	public void setinterest_marital_status(String interest_marital_status) {
		this.interest_marital_status = interest_marital_status;
	}

	public void setinterest_match_grade(String interest_match_grade) {
		this.interest_match_grade = interest_match_grade;
	}

	public void setinterest_match_grade_male(String interest_match_grade_male) {
		this.interest_match_grade_male = interest_match_grade_male;
	}

	public void setinterest_match_grade_female(String interest_match_grade_female) {
		this.interest_match_grade_female = interest_match_grade_female;
	}

	public void setinterest_movie_status(String interest_movie_status) {
		this.interest_movie_status = interest_movie_status;
	}

	public void setinterest_occupation(String interest_occupation) {
		this.interest_occupation = interest_occupation;
	}

	public void setinterest_occupation_male(String interest_occupation_male) {
		this.interest_occupation_male = interest_occupation_male;
	}

	public void setinterest_occupation_female(String interest_occupation_female) {
		this.interest_occupation_female = interest_occupation_female;
	}

	/**
	 * interest_order is the one field resetEntity does not assign, so a value set here through the
	 * interest_order key survives a reset.
	 */
	public void setinterest_order(String interest_order) {
		this.interest_order = interest_order;
	}

	public void setinterest_picture_status(String interest_picture_status) {
		this.interest_picture_status = interest_picture_status;
	}

	public void setinterest_recent_activity(String interest_recent_activity) {
		this.interest_recent_activity = interest_recent_activity;
	}

	public void setinterest_residence(String interest_residence) {
		this.interest_residence = interest_residence;
	}

	public void setinterest_sex(String interest_sex) {
		this.interest_sex = interest_sex;
	}

	public void setinterest_smorking_status(String interest_smorking_status) {
		this.interest_smorking_status = interest_smorking_status;
	}

	public void setInterest_voice(String interest_voice) {
		this.interest_voice = interest_voice;
	}

	public void setinterest_weight_high(String interest_weight_high) {
		this.interest_weight_high = interest_weight_high;
	}

	public void setinterest_weight_low(String interest_weight_low) {
		this.interest_weight_low = interest_weight_low;
	}

	/**
	 * Besides direct calls, filled by setInterestDataByKey from interest_weight_scope and
	 * interest_weight_high. Those keys write the same text to the plain, male and female high
	 * weights.
	 */
	public void setinterest_weight_high_male(String interest_weight_high_male) {
		this.interest_weight_high_male = interest_weight_high_male;
	}

	public void setinterest_weight_high_female(
			String interest_weight_high_female) {
		this.interest_weight_high_female = interest_weight_high_female;
	}

	/**
	 * Likewise filled from interest_weight_scope and interest_weight_low together with the plain
	 * and female low weights.
	 */
	public void setinterest_weight_low_male(String interest_weight_low_male) {
		this.interest_weight_low_male = interest_weight_low_male;
	}

	public void setinterest_weight_low_female(String interest_weight_low_female) {
		this.interest_weight_low_female = interest_weight_low_female;
	}

	public void setinterest_writing_billboard(String interest_writing_billboard) {
		this.interest_writing_billboard = interest_writing_billboard;
	}

	public void setinterest_nickname(String interest_nickname) {
		this.interest_nickname = interest_nickname;
	}

	/**
	 * Sets defaults: "0" for the conditions, "" for interest_comment_word and interest_nickname,
	 * and the two arguments for sex and residence, stored as given, null included. interest_order
	 * is not assigned and keeps its previous value.
	 */
	public void resetEntity(String sex ,String residence)
	{
		// "0" is text, not a number. After a reset each range reads low "0" and high "0" until
		// setInterestDataByKey overwrites it.
		interest_age_high                   = "0";//年齢の上限
		interest_age_low                    = "0";//年齢の下限
		interest_blood_type                 = "0";//血液型
		interest_body_size_b_high           = "0";//スリーサイズバスト
		interest_body_size_b_low            = "0";//スリーサイズバスト
		interest_body_size_h_high           = "0";//スリーサイズヒップ
		interest_body_size_h_low            = "0";//スリーサイズヒップ
		interest_body_size_w_high           = "0";//スリーサイズウエスト
		interest_body_size_w_low            = "0";//スリーサイズウエスト
		interest_brassiere_size_high        = "0";//ブラジャーサイズ
		interest_brassiere_size_low         = "0";//ブラジャーサイズ
		interest_carrier                    = "0";//キャリア
		interest_childre                    = "0";//子供情報
		interest_comment                    = "0";//コメント種類
		// An empty string rather than "0", here and for the nickname at the end, unlike the fields
		// around it.
		interest_comment_word               = "";//一言メッセージ
		this.interest_constellation         = "0";//星座
		interest_drinking_status            = "0";//お酒
		this.interest_have_car              = "0";//車情報
		interest_height_high                = "0";//身長
		interest_height_low                 = "0";//身長
		this.interest_income_high           = "0";//世帯収入
		this.interest_income_low            = "0";//世帯収入
		this.interest_interest              = "0";//ご興味・ご関心のこと
		this.interest_interesting_age_condition = "0";//どんな年齢の方に興味がありますか？
		this.interest_interesting_style_condition = "0";//どんな外見・雰囲気に興味がありますか？
		this.interest_looks                 = "0";//外見
		this.interest_looks_male			= "0";//男の外見
		this.interest_looks_female			= "0";//女性の外見
		this.interest_marital_status        = "0";//結婚状態
		this.interest_match_grade           = "0";//マッチランク
		this.interest_match_grade_male      = "0";//男マッチランク
		this.interest_match_grade_female    = "0";//女マッチランク
		this.interest_movie_status          = "0";//ムービー状態
		this.interest_occupation            = "0";//職業
		this.interest_occupation_male       = "0";//男性業界
		this.interest_occupation_female		= "0";//女性業界		
		this.interest_picture_status        = "0";//写真状態
		this.interest_recent_activity       = "0";//最近の活動
		// Residence and sex come from the caller, so a reset keeps these two conditions while
		// setting the rest to their defaults.
		this.interest_residence             = residence;//どこに住んでいますか？
		this.interest_sex                   = sex ;//性別
		this.interest_match_grade           = "0";//マッチランク
		this.interest_smorking_status       = "0";//タバコ
		this.interest_voice					= "0";//声種類
		this.interest_weight_high           = "0";//体重
		this.interest_weight_low            = "0";//体重
		this.interest_weight_high_male      = "0";//男体重
		this.interest_weight_high_female    = "0";//女性の体重
		this.interest_weight_low_male       = "0";//男体重
		this.interest_weight_low_female     = "0";//女性の体重
		this.interest_writing_billboard     = "0";//掲示板書き込み
		this.interest_nickname              = "";//ニックネーム
	    
	    
	}
	
	/**
	 * データをkey and valueにEntityにセットする（ただしkeyとフィールド名は同じにする）
	 * @param _key		キー
	 * @param _data		データ
	 */
	public void setInterestDataByKey(String _key , String _data)
	{
		// Compares the key against a fixed chain of exact, case-sensitive names and runs the first
		// branch that matches, so at most one branch runs per call. A null _key throws
		// NullPointerException at this first equals. The scope keys also need a non-null _data,
		// because they call indexOf on it.
		if(_key.equals("interest_sex")){setinterest_sex(_data);}
		//年齢（変換あり）
		else if(_key.equals("interest_age_scope"))	{
		    // A "low/high" value is split on the first and second parts, e.g. "20/35" gives low
		    // "20" and high "35". Any parts after a second slash are ignored. The split keeps
		    // trailing empty strings, so "20/" gives low "20" and high "". A
		    // leading slash such as "/35" gives low "".
		    if (_data.indexOf("/")>=0){
		        // The indexOf test guarantees at least two elements, so array[1] always exists.
		        // Without it, "20".split("/", -1) would give a single element and array[1] would
		        // throw.
		        String[] array = _data.split("/", -1);
			    setinterest_age_low(array[0]);
			    setinterest_age_high(array[1]);
		    }
		    else
		    {
		    	// No slash: the whole value becomes the low end and the high end is set to "", so
		    	// "20" gives low "20" and high "".
		    	setinterest_age_low(_data);
		    	setinterest_age_high("");
		    }
		}
		else if(_key.equals("interest_age_low")){setinterest_age_low(_data);}
		else if(_key.equals("interest_age_high")){setinterest_age_high(_data);}
		//居住地
		else if(_key.equals("interest_residence")){setinterest_residence(_data);}
		//身長（変換あり）
	    else if(_key.equals("interest_height_scope")){
	        // Same "low/high" split rule as the age scope: "150/170" gives height low "150" and
	        // high "170", and an empty text after the slash gives high "".
	        if (_data.indexOf("/")>=0){
	            String[] array = _data.split("/", -1);
	            setinterest_height_low(array[0]);
	            setinterest_height_high(array[1]);
	        }
	        else
	        {
	        	// Height without a slash, e.g. "160": low "160", high "".
	        	setinterest_height_low(_data);
		    	setinterest_height_high("");
	        }
	    }
		else if(_key.equals("interest_height_low")){setinterest_height_low(_data);}
		else if(_key.equals("interest_height_high")){setinterest_height_high(_data);}
		//体重（変換あり）
	    else if(_key.equals("interest_weight_scope")){
	        // Unlike age and height, the weight scope fills three pairs at once. "55/70" sets
	        // interest_weight_low, interest_weight_low_male and interest_weight_low_female to
	        // "55", and the three matching high fields to "70".
	        if (_data.indexOf("/")>=0){
	            String[] array = _data.split("/", -1);
	            setinterest_weight_low(array[0]);
	            setinterest_weight_high(array[1]);
	            setinterest_weight_low_male(array[0]);
	            setinterest_weight_high_male(array[1]);
	            setinterest_weight_low_female(array[0]);
	            setinterest_weight_high_female(array[1]);
	        }
	        else
	        {
	        	// With no slash, e.g. "55", the three low weights get "55" and the three high
	        	// weights are set to "".
	        	setinterest_weight_low(_data);
	        	setinterest_weight_low_male(_data);
	        	setinterest_weight_low_female(_data);
	        	setinterest_weight_high("");
	        	setinterest_weight_high_male("");
	        	setinterest_weight_high_female("");
	        }
	    }
		else if(_key.equals("interest_weight_low")){
	        // A single bound key fans out the same way, so after this branch the plain, male and
	        // female low weights hold the same text.
	        setinterest_weight_low(_data);
	        setinterest_weight_low_male(_data);
	        setinterest_weight_low_female(_data);
        }
		else if(_key.equals("interest_weight_high")){
			// Mirror of the low branch: "70" goes into the plain, male and female high weights.
			setinterest_weight_high(_data);
			setinterest_weight_high_male(_data);
            setinterest_weight_high_female(_data);
	    }
		//外観レベル
		else if(_key.equals("interest_looks")){setinterest_looks(_data);}
		else if(_key.equals("interest_looks_male")){setinterest_looks_male(_data);}
		else if(_key.equals("interest_looks_female")){setinterest_looks_female(_data);}
		//職場情報
		else if(_key.equals("interest_occupation")){setinterest_occupation(_data);}
		else if(_key.equals("interest_occupation_male")){setinterest_occupation_male(_data);}
		else if(_key.equals("interest_occupation_female")){setinterest_occupation_female(_data);}
		//世帯収入（変換あり）
		 else if(_key.equals("interest_income_scope")){
		        // "100/300" gives income low "100" and high "300". With no slash, the whole text
		        // becomes the low bound and the high bound is set to "".
		        if (_data.indexOf("/")>=0){
		            String[] array = _data.split("/", -1);
		            setinterest_income_low(array[0]);
		            setinterest_income_high(array[1]);
		        }
		        else
		        {
		        	setinterest_income_low(_data);
		        	setinterest_income_high("");
		        }
		    }
		    else if(_key.equals("interest_income_low")){setinterest_income_low(_data);}
		    else if(_key.equals("interest_income_high")){setinterest_income_high(_data);}
		//写真状態
		else if(_key.equals("interest_picture_status")){setinterest_picture_status(_data);}
		//ムービー状態
		else if(_key.equals("interest_movie_status")){setinterest_movie_status(_data);}
		//ブラジャーサイズ（變換あり）
		else if(_key.equals("interest_brassiere_size_scope"))
		{
		    // Same split as the other scopes: text before the first slash is the low size, text
		    // between the first and any second slash is the high size.
		    if (_data.indexOf("/")>=0){
		        String[] array = _data.split("/", -1);
			    setinterest_brassiere_size_low(array[0]);
			    setinterest_brassiere_size_high(array[1]);
		    }
		    else{
		    	setinterest_brassiere_size_low(_data);
		    	setinterest_brassiere_size_high("");
		    }
		}
		else if(_key.equals("interest_brassiere_size_low")){setinterest_brassiere_size_low(_data);}
		else if(_key.equals("interest_brassiere_size_high")){setinterest_brassiere_size_high(_data);}
		//スリーサイズB（変換あり）
		else if(_key.equals("interest_body_size_b_scope"))
		{
		    // Bust pair: "80/90" gives low "80" and high "90"; a value with no slash sets only the
		    // low end and puts "" in the high end.
		    if (_data.indexOf("/")>=0){
		        String[] array = _data.split("/", -1);
			    setinterest_body_size_b_low(array[0]);
			    setinterest_body_size_b_high(array[1]);
		    }
		    else
		    {
	        	setinterest_body_size_b_low(_data);
	        	setinterest_body_size_b_high("");
	        }
		}
		else if(_key.equals("interest_body_size_b_low")){setinterest_body_size_b_low(_data);}
		else if(_key.equals("interest_body_size_b_high")){setinterest_body_size_b_high(_data);}
		//スリーサイズW（變換あり）
		else if(_key.equals("interest_body_size_w_scope"))
		{
		    // Waist pair. This chain checks b, w, h, while the fields and the parcel use b, h, w.
		    // The difference has no effect, since each key matches only one branch.
		    if (_data.indexOf("/")>=0){
		        String[] array = _data.split("/", -1);
			    setinterest_body_size_w_low(array[0]);
			    setinterest_body_size_w_high(array[1]);
		    }
		    else
		    {
	        	setinterest_body_size_w_low(_data);
	        	setinterest_body_size_w_high("");
	        }
		}
		else if(_key.equals("interest_body_size_w_low")){setinterest_body_size_w_low(_data);}
		else if(_key.equals("interest_body_size_w_high")){setinterest_body_size_w_high(_data);}
		//スリーサイズH（變換あり）
		else if(_key.equals("interest_body_size_h_scope"))
		{
		    // Hip pair, split by the same rule as the bust and waist scopes.
		    if (_data.indexOf("/")>=0){
		        String[] array = _data.split("/", -1);
			    setinterest_body_size_h_low(array[0]);
			    setinterest_body_size_h_high(array[1]);
		    }
		    else
		    {
	        	setinterest_body_size_h_low(_data);
	        	setinterest_body_size_h_high("");
	        }
		}
		else if(_key.equals("interest_body_size_h_low")){setinterest_body_size_h_low(_data);}
		else if(_key.equals("interest_body_size_h_high")){setinterest_body_size_h_high(_data);}
		
		//どんな年齢の方に興味がありますか？
		else if(_key.equals("interest_interesting_age_condition")){setinterest_interesting_age_condition(_data);}
		//どんな外見・雰囲気に興味がありますか？
		else if(_key.equals("interest_interesting_style_condition")){	setinterest_interesting_style_condition(_data);	}
		//結婚状態
		else if(_key.equals("interest_marital_status")){	setinterest_marital_status(_data);	}
		//子供情報
		else if(_key.equals("interest_childre")){	setinterest_childre(_data);	}
		//キャリア
		else if(_key.equals("interest_carrier")){	setInterest_carrier(_data);	}
		//血液型
		else if(_key.equals("interest_blood_type")){	setinterest_blood_type(_data);	}
		//星座
		else if(_key.equals("interest_constellation")){	setinterest_constellation(_data);	}
		//コメント種類
		else if(_key.equals("interest_comment")){	setinterest_comment(_data);	}
		//タバコ
		else if(_key.equals("interest_smorking_status")){	setinterest_smorking_status(_data);	}
		//お酒
		else if(_key.equals("interest_drinking_status")){	setinterest_drinking_status(_data);	}
		//車情報
		else if(_key.equals("interest_have_car")){	setinterest_have_car(_data);	}
		//最近の活動
		else if(_key.equals("interest_recent_activity")){	setinterest_recent_activity(_data);	}
		//掲示板書き込み
		else if(_key.equals("interest_writing_billboard")){	setinterest_writing_billboard(_data);	}
		//ニックネーム
		else if(_key.equals("interest_nickname")){	setinterest_nickname(_data);	}
		//マッチランク
		else if(_key.equals("interest_match_grade")){	setinterest_match_grade(_data);	}
		//男マッチランク
		else if(_key.equals("interest_match_grade_male")){	setinterest_match_grade_male(_data);	}
		//女マッチランク
		else if(_key.equals("interest_match_grade_female")){	setinterest_match_grade_female(_data);	}
		//ご興味・ご関心のこと
		else if(_key.equals("interest_interest")){	setinterest_interest(_data);	}
		//一言メッセージ
		else if(_key.equals("interest_comment_word")){	setinterest_comment_word(_data);}
		//順序
		else if(_key.equals("interest_order")){	setinterest_order(_data); }
		else
		{
			// Any key not matched above, including a differently cased name or a key for a field
			// with no branch here such as interest_weight_high_male, only logs an error naming the
			// key. No field is changed.
			LogUtils.e( "Mylog" ,"★★★★★★★★★★★★★★setInterestDataByKey"+this.getClass().getSimpleName()+":_key"+"が設定されていません！！！@"+ _key );
		}
	}
}
