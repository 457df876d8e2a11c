/*
 * Holds the outcome of a geolocation request: a success flag and a list of GeoLocationEntity
 * results, set and read through plain accessors. The flag is false and the list is null until
 * their setters are called.
 */
package jp.co.elvirel.happymailapp.model;

import java.util.List;

import jp.co.elvirel.happymailapp.entity.GeoLocationEntity;

/**
 * geoLocationリクエストの結果データモデル
 */
public class GeoCodingResultModel {

	private boolean isRequestSuccess_;
	/**
	 * The list is kept as the reference passed in, so later changes made by the caller show
	 * through the getter.
	 */
	private List<GeoLocationEntity> arrayGeoEntityList_;

	/**
	 * リクエスト成功失敗
	 * @return 成功の場合はtrue
	 */
	public boolean isRequestSuccess() {
		return isRequestSuccess_;
	}

	/**
	 * リクエスト成功失敗設定
	 * @param isRequestSuccess リクエスト成功の時はtrue
	 */
	public void setRequestSuccess(boolean isRequestSuccess) {
		this.isRequestSuccess_ = isRequestSuccess;
	}

	/**
	 * 「geolocation」リストのエンティティーを取得
	 * @return 「geolocation」リストのエンティティー
	 */
	public List<GeoLocationEntity> getArrayGeoEntityList() {
		return arrayGeoEntityList_;
	}

	/**
	 * 「geolocation」リストのエンティティーをセット
	 * @param arrayGeoEntityList 「geolocation」リストのエンティティー
	 */
	public void setArrayGeoEntityList(List<GeoLocationEntity> arrayGeoEntityList) {
		this.arrayGeoEntityList_ = arrayGeoEntityList;
	}
}
