package jp.co.elvirel.happymailapp.model;

/**
 * リストから単一効果選択データモデル
 */
public class ListSettingSelectorModel {

	private String title_;
	private boolean isChecked_;

	/**
	 * コンストラクター　.
	 */
	public ListSettingSelectorModel() {		
		// The title starts empty, not null.
		setTitle("");
		setIsChecked(false);
	}

	/**
	 * コンストラクター
	 * @param title タイトル
	 * @param isChecked チェック状態
	 */
	public ListSettingSelectorModel(String title, boolean isChecked) {
		// The title is stored as given, null included.
		setTitle(title);
		setIsChecked(isChecked);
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
	 * チェック状態を設定
	 * @param isChecked チェック状態
	 */
	public void setIsChecked(boolean isChecked) {
		isChecked_ = isChecked;
	}

	/**
	 * チェック状態を取得
	 * @return くチェック状態
	 */
	public boolean isChecked() {
		return isChecked_;
	}
}
