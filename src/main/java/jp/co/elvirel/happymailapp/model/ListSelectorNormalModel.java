package jp.co.elvirel.happymailapp.model;

/**
 * リストからseletorリストデータモデル
 */
public class ListSelectorNormalModel {

	private String title_;
	private String itemVal_;
	private int code_;
	private boolean isChecked_;
	private String iconFileName_;

	/**
	 * コンストラクター
	 */
	public ListSelectorNormalModel() {		
		// A code of -1 marks an unset entry; the icon file name and item value stay null here.
		setTitle("");
		setValueCode(-1);
		setIsChecked(false);
	}

	/**
	 * コンストラクター
	 * @param title タイトル
	 * @param code コード
	 * @param isChecked チェック状態
	 */
	public ListSelectorNormalModel(String title, int code, boolean isChecked) {
		setTitle(title);
		setValueCode(code);
		setIsChecked(isChecked);
		// The icon name becomes empty, not null, while the item value stays null.
		setIconFileName("");
	}

	/**
	 * コンストラクター
	 * @param title タイトル
	 * @param code コード
	 * @param iconFileName アイコンURL
	 * @param isChecked チェック状態
	 */
	public ListSelectorNormalModel(String title, int code, String iconFileName, boolean isChecked) {
		setTitle(title);
		setValueCode(code);
		setIsChecked(isChecked);
		setIconFileName(iconFileName);
	}

	/**
	 * コンストラクター
	 * @param title タイトル
	 * @param code コード
	 * @param iconFileName アイコンURL
	 * @param isChecked チェック状態
	 */
	public ListSelectorNormalModel(String title, String itemVal, int code, String iconFileName, boolean isChecked) {
		// This constructor puts itemVal second, before code, unlike the shorter constructors.
		setTitle(title);
		setValueCode(code);
		setIsChecked(isChecked);
		setIconFileName(iconFileName);
		setItemVal(itemVal);
	}

	/**
	 * タイトルを取得
	 * @return タイトル
	 */
	public String getTitle() {
		return title_;
	}

	/**
	 * タイトルを設定
	 * @param title タイトル
	 */
	public void setTitle(String title) {
		title_ = title;
	}

	/**
	 * コードを取得
	 * @return コード
	 */
	public int getValueCode() {
		return code_;
	}

	/**
	 * コードを設定
	 * @param code コード
	 */
	public void setValueCode(int code) {
		// Stored as given, so -1 and other negative codes are accepted.
		code_ = code;
	}

	/**
	 * チェック状態を設定
	 * @param isChecked チェック状態
	 */
	public void setIsChecked(boolean isChecked) {
		isChecked_ = isChecked;
	}

	/**
	 * チェック状態取得
	 * @return チェック状態
	 */
	public boolean isChecked() {
		return isChecked_;
	}

	/**
	 * アイコンURLを取得
	 * @return アイコンURL
	 */
	public String getIconFileName() {
		return iconFileName_;
	}

	/**
	 * アイコンURLを設定
	 * @param iconFileName アイコンURL
	 */
	public void setIconFileName(String iconFileName) {
		iconFileName_ = iconFileName;
	}

	public String getItemVal() {
		return itemVal_;
	}

	public void setItemVal(String itemVal) {
		itemVal_ = itemVal;
	}
}
