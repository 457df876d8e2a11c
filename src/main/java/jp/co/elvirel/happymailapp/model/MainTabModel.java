/*
 * Describes one main-screen tab: the Fragment it shows, an integer id for that fragment, a tab
 * name, icon ids for the active and inactive states, and a label id. The constructor sets every
 * field through its setter, and any field can be replaced later; nothing is validated or derived.
 */
package jp.co.elvirel.happymailapp.model;

import androidx.fragment.app.Fragment;

/**
 * メイン画面のタブデータモデル
 */
public class MainTabModel {

	private int fragmentId_;
	/**
	 * Holds a direct reference to the Fragment instance, which it shares with whoever passed it
	 * in.
	 */
	private Fragment fragment_;
	private String tabName_;
	private int tabOnIconId_;
	private int tabOffIconId_;
	private int tabLabelId_;
	
	/**
	 * コンストラクター
	 * @param fragment フラグメント
	 * @param fragmentId フラグメントID
	 * @param tabName タブ名
	 * @param tabOnIconId アクティブの時のアイコンID
	 * @param tabOffIconId 非アクティブの時のアイコンID
	 * @param tabLabelId ラベルID
	 */
	public MainTabModel(Fragment fragment, int fragmentId, int tabOnIconId, int tabOffIconId, int tabLabelId, String tabName) {		
		// The constructor's argument order differs from the field order: the three int resource
		// ids come before the tab name, which is last.
		setFragment(fragment);
		setFragmentId(fragmentId);
		setTabName(tabName);
		setTabOnIconId(tabOnIconId);
		setTabOffIconId(tabOffIconId);
		setTabLabelId(tabLabelId);
	}

	public int getFragmentId() {
		return fragmentId_;
	}

	public void setFragmentId(int fragmentId) {
		fragmentId_ = fragmentId;
	}

	public String getTabName() {
		return tabName_;
	}

	public void setTabName(String tabName) {
		tabName_ = tabName;
	}

	public Fragment getFragment() {
		return fragment_;
	}

	public void setFragment(Fragment fragment) {
		fragment_ = fragment;
	}

	public int getTabOnIconId() {
		return tabOnIconId_;
	}

	public void setTabOnIconId(int tabOnIconId) {
		tabOnIconId_ = tabOnIconId;
	}

	public int getTabOffIconId() {
		return tabOffIconId_;
	}

	public void setTabOffIconId(int tabOffIconId) {
		tabOffIconId_ = tabOffIconId;
	}

	public int getTabLabelId() {
		return tabLabelId_;
	}

	public void setTabLabelId(int tabLabelId) {
		tabLabelId_ = tabLabelId;
	}
}
