package jp.co.elvirel.happymailapp.model;

/**
 * 現在地設定の地域データモデル
 */
public class DistrictVoModel {

	/**
	 * Holds a code and a name for each of three levels: city, area and prefecture.
	 */
	private String cityCode_ = "";
	private String cityName_ = "";
	/**
	 * Area code and area name start as null, while the city and prefecture fields start as empty
	 * strings.
	 */
	private String areaCode_;
	private String prefectureCode_ = "";
	private String prefectureName_ = "";
	private String areaName_;

	/**
	 * コンストラクター
	 */
	public DistrictVoModel() {		
	}

	/**
	 * 「市・区・群」コードを取得
	 * @return 「市・区・群」コード
	 */
	public String getCityCode() {
		return cityCode_;
	}

	/**
	 * 「市・区・群」コードを設置
	 * @param cityCode 「市・区・群」コード
	 */
	public void setCityCode(String cityCode) {
		cityCode_ = cityCode;
	}

	/**
	 * 「市・区・群」名称を取得
	 * @return「市・区・群」名称
	 */
	public String getCityName() {
		return cityName_;
	}

	/**
	 * 「市・区・群」名称を設置
	 * @param cityName「市・区・群」名称
	 */
	public void setCityName(String cityName) {
		cityName_ = cityName;
	}

	/**
	 * 「エリア」コードを取得
	 * @return 「エリア」コード
	 */
	public String getAreaCode() {
		return areaCode_;
	}

	/**
	 * 「エリア」コードを設置
	 * @param areaCode 「エリア」コード
	 */
	public void setAreaCode(String areaCode) {
		// Stored as given; null is accepted.
		this.areaCode_ = areaCode;
	}

	/**
	 * 「都道府県」コードを取得
	 * @return 「都道府県」コード
	 */
	public String getPrefectureCode() {
		return prefectureCode_;
	}

	/**
	 * 「都道府県」コードを設置
	 * @param prefectureCode 「都道府県」コード
	 */
	public void setPrefectureCode(String prefectureCode) {
		prefectureCode_ = prefectureCode;
	}

	/**
	 * 「都道府県」名称を取得
	 * @return「都道府県」名称
	 */
	public String getPrefectureName() {
		return prefectureName_;
	}

	/**
	 * 「都道府県」名称を設置
	 * @param prefectureName「都道府県」名称
	 */
	public void setPrefectureName(String prefectureName) {
		prefectureName_ = prefectureName;
	}
	
	/**
	 * 「エリア」名称を取得
	 * @return 「エリア」名称
	 */
	public String getAreaName() {
		return areaName_;
	}
	
	/**
	 * 「エリア」名称を設置
	 * @param areaName 「エリア」名称
	 */
	public void setAreaName(String areaName) {
		areaName_ = areaName;
	}
}
