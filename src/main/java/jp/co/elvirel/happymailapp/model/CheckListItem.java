/*
 * Wraps any item with a checked flag, which is false unless it is set through the two-argument
 * constructor or setChecked. clone uses Object.clone, so the copy is shallow and shares the same
 * item reference.
 */
package jp.co.elvirel.happymailapp.model;

/**
 * チェック付きのリスト用ジェネリックデータモデル
 * @param <T>データクラス
 */
public class CheckListItem<T> implements Cloneable {

	private T item;
	private boolean isChecked = false;
	private boolean refreshFlag = false;

	public CheckListItem(T item) {
		this.item = item;
	}

	public CheckListItem(T item, boolean isChecked) {
		this.item = item;
		this.isChecked = isChecked;
	}

	public T getItem() {
		return item;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * Toggles the flag instead of setting it, so each call flips it: two calls turn false into
	 * true and back to false.
	 */
	public void setRefreshFlag() {
		refreshFlag = !refreshFlag;
	}

	public boolean getRefreshFlag() {
		return refreshFlag;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

}
