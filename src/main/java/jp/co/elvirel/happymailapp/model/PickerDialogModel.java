package jp.co.elvirel.happymailapp.model;

/**
 * Pickerダイアログ表示データモデル
 */
public class PickerDialogModel {

	private String pickerTitle_ = "";
	/**
	 * Null until setMenuTitles is called.
	 */
	private String[] menuTitles_ = null;
	/**
	 * Starts at -1, which lies outside any valid row index, until set.
	 */
	private int selectRow_ = -1;
	/**
	 * The first row is shown unless this is set to true.
	 */
	private boolean isHideFirstRow_ = false;
	/**
	 * All three buttons are visible unless turned off.
	 */
	private boolean backBtnVisible_ = true;
	private boolean nextBtnVisible_ = true;
	private boolean doneBtnVisible_ = true;
	/**
	 * Starts false and changes only through setSingleTapSelectMode.
	 */
	private boolean singleTapSelectMode_ = false;

	/**
	 * コンストラクター
	 */
	public PickerDialogModel() {

	}

	/**
	 * ピッカータイトル取得
	 * @return ピッカータイトル
	 */
	public String getPickerTitle() {
		return pickerTitle_;
	}

	/**
	 * ピッカータイトル設定
	 * @param pickerTitle ピッカータイトル
	 */
	public void setPickerTitle(String pickerTitle) {
		pickerTitle_ = pickerTitle;
	}

	/**
	 * メニュータイトル配列を取得
	 * @return メニュータイトル配列
	 */
	public String[] getMenuTitles() {
		return menuTitles_;
	}

	/**
	 * メニュータイトル配列設定
	 * @param menuTitles メニュータイトル配列
	 */
	public void setMenuTitles(String[] menuTitles) {
		// The array is kept by reference, so later edits to it show through.
		menuTitles_ = menuTitles;
	}

	/**
	 * 選択された行インデックス取得
	 * @return 選択された行インデックス
	 */
	public int getSelectRow() {
		return selectRow_;
	}

	/**
	 * 選択される行インデックス設定
	 * @param selectRow 選択される行インデックス
	 */
	public void setSelectRow(int selectRow) {
		// There is no range check against the menu title count.
		selectRow_ = selectRow;
	}

	/**
	 * 項目1を非表示する設定
	 * @param isHideFirstRow 項目1を非表示する場合はtrue
	 */
	public void setIsHideFirstRow(boolean isHideFirstRow) {
		this.isHideFirstRow_ = isHideFirstRow;
	}

	/**
	 * 項目1を非表示か判断する
	 * @return 項目1を非表示の場合はtrue
	 */
	public boolean isHideFirstRow() {
		return this.isHideFirstRow_;
	}

	/**
	 * 戻るボタンの表示状態を取得
	 * @return 戻るボタンを表示する場合はtrue
	 */
	public boolean getBackBtnVisible() {
		return backBtnVisible_;
	}

	/**
	 * 戻るボタンの表示状態を設定
	 * @param backBtnVisible 戻るボタンを表示する場合はtrue
	 */
	public void setBackBtnVisible(boolean backBtnVisible) {
		backBtnVisible_ = backBtnVisible;
	}

	/**
	 * 次へボタンの表示状態を取得
	 * @return 次へボタンを表示する場合はtrue
	 */
	public boolean getNextBtnVisible() {
		return nextBtnVisible_;
	}

	/**
	 * 次へボタンの表示状態を設定
	 * @param nextBtnVisible 次へボタンを表示する場合はtrue
	 */
	public void setNextBtnVisible(boolean nextBtnVisible) {
		nextBtnVisible_ = nextBtnVisible;
	}

	/**
	 * 完了ボタンの表示状態を取得
	 * @return 完了ボタンを表示する場合はtrue
	 */
	public boolean getDoneBtnVisible() {
		return doneBtnVisible_;
	}
	
	/**
	 * 完了ボタンの表示状態を設定
	 * @param doneBtnVisible 完了ボタンを表示する場合はtrue
	 */
	public void setDoneBtnVisible(boolean doneBtnVisible) {
		doneBtnVisible_ = doneBtnVisible;
	}

	/**
	 * 選択の動作モードを取得
	 * @return 単一選択の場合はtrue
	 */
	public boolean getSingleTapSelectMode() {
		return singleTapSelectMode_;
	}

	/**
	 * 選択の動作モードを設定
	 * @param isSingleMode 単一選択の場合はtrue
	 */
	public void setSingleTapSelectMode(boolean isSingleMode) {
		singleTapSelectMode_ = isSingleMode;
	}
}
