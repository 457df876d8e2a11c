package jp.co.elvirel.happymailapp.model;

/**
 * 結合データデータモデル
 */
public class DataCombineModel {

	/**
	 * All four fields start as empty strings; the one- and two-argument constructors leave the
	 * second pair empty.
	 */
	private String valueCode1_ = "";
	private String valueStr1_ = "";
	private String valueCode2_ = "";
	private String valueStr2_ = "";

	/**
	 * コンストラクター
	 */
	public DataCombineModel() {		
	}

	/**
	 * コンストラクター
	 * @param valueCode1 ラベルコード
	 */
	public DataCombineModel(String valueCode1) {
		// The code doubles as the label, so new DataCombineModel("3") gives code "3" and label
		// "3".
		setValueCode1(valueCode1);
		setValueStr1(valueCode1);
	}

	/**
	 * コンストラクター
	 * @param valueCode1 ラベルコード
	 * @param valueStr1 ラベル名
	 */
	public DataCombineModel(String valueCode1, String valueStr1) {
		setValueCode1(valueCode1);
		setValueStr1(valueStr1);
	}

	/**
	 * コンストラクター
	 * @param valueCode1 ラベルコード
	 * @param valueCode2 ラベルコード
	 * @param valueStr1 ラベル名
	 * @param valueStr2 ラベル名
	 */
	public DataCombineModel(String valueCode1, String valueCode2, String valueStr1, String valueStr2) {
		// Arguments come as both codes, then both labels, not as code and label pairs.
		setValueCode1(valueCode1);
		setValueCode2(valueCode2);
		setValueStr1(valueStr1);
		setValueStr2(valueStr2);
	}

	/**
	 * ラベル名を取得
	 * @return ラベル名
	 */
	public String getValueStr1() {
		return valueStr1_;
	}

	/**
	 * ラベル名をセット
	 * @param valueStr1 ラベル名
	 */
	public void setValueStr1(String valueStr1) {
		valueStr1_ = valueStr1;
	}

	/**
	 * ラベルコードを取得
	 * @return ラベルコード
	 */
	public String getValueCode1() {
		return valueCode1_;
	}

	/**
	 * ラベルコードをセット
	 * @param valueCode1 ラベルコード
	 */
	public void setValueCode1(String valueCode1) {
		valueCode1_ = valueCode1;
	}

	/**
	 * ラベル名を取得
	 * @return ラベル名
	 */
	public String getValueStr2() {
		return valueStr2_;
	}

	/**
	 * ラベル名をセット
	 * @param valueStr2 ラベル名
	 */
	public void setValueStr2(String valueStr2) {
		valueStr2_ = valueStr2;
	}

	/**
	 * ラベルコードを取得
	 * @return ラベルコード
	 */
	public String getValueCode2() {
		return valueCode2_;
	}

	/**
	 * ラベルコードをセット
	 * @param valueCode2 ラベルコード
	 */
	public void setValueCode2(String valueCode2) {
		valueCode2_ = valueCode2;
	}
}
