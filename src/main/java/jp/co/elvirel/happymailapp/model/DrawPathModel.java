package jp.co.elvirel.happymailapp.model;

import android.graphics.Path;

/**
 * 画像編集でのペンサイズデータモデル
 */
public class DrawPathModel {

	/**
	 * Zero and null when built with the no-argument constructor.
	 */
	private int strokeWidth_;
	/**
	 * The Path is kept by reference, so drawing into it later changes what this model returns.
	 */
	private Path allPath_;

	/**
	 * コンストラクター
	 */
	public DrawPathModel() {		
	}

	/**
	 * コンストラクター
	 * @param strokeWidth ペンサイズ
	 * @param allPath パスデータ
	 */
	public DrawPathModel(int strokeWidth, Path allPath) {
		setStrokeWidth(strokeWidth);
		setAllPath(allPath);
	}

	/**
	 * ペンサイズを取得
	 * @return ペンサイズ
	 */
	public int getStrokeWidth() {
		return strokeWidth_;
	}

	/**
	 * ペンサイズを設定
	 * @param strokeWidth ペンサイズ
	 */
	public void setStrokeWidth(int strokeWidth) {
		this.strokeWidth_ = strokeWidth;
	}

	/**
	 * パスデータ取得
	 * @return パスデータ
	 */
	public Path getAllPath() {
		return allPath_;
	}

	/**
	 * パスデータ設置
	 * @param allPath パスデータ
	 */
	public void setAllPath(Path allPath) {
		this.allPath_ = allPath;
	}
}
