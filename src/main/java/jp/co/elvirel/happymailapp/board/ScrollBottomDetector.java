/*
 * Reports the end of a scrolled list at most once per total item count, so a load is triggered
 * only once until more items arrive or reset is called.
 */
package jp.co.elvirel.happymailapp.board;

public class ScrollBottomDetector {

	/**
	 * Total at the last report, or -1 after creation or reset. With 20 items and items 12 to 19
	 * visible, onScroll returns true and stores 20; later calls return false until the total
	 * changes.
	 */
	private int maxTotalItemCount = -1;

	public boolean onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// エンティティが存在しなければふるわない
		if (!hasEntities(totalItemCount)) {
			return false;
		}
		// 既にボトムに来て何もしていなければふるわない
		if (maxTotalItemCount == totalItemCount) {
			return false;
		}
		// ボトムに来ればふる
		if (isLastVisible(firstVisibleItem, visibleItemCount, totalItemCount)) {
			maxTotalItemCount = totalItemCount;
			return true;
		}
		// それ以外ならふるわない
		return false;
	}

	public void reset() {
		maxTotalItemCount = -1;
	}

	private boolean hasEntities(int totalItemCount) {
		// アイテムが2つより多いことを確認
		return 2 < totalItemCount;
	}

	private boolean isLastVisible(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		return firstVisibleItem + visibleItemCount == totalItemCount;
	}
}
