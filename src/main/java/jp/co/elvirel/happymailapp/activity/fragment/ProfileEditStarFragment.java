/*
 * Shows a single-choice list of star values for one profile item and tracks which one is selected.
 * onCreateView reads the arguments: the selected index in "data_code", the star values in
 * "select_datas", and optionally a master-value array and an ignore list. onActivityCreated builds
 * one row model per star, drops ignored rows when both optional arrays and a non-negative
 * selection are present, and binds the adapter. Tapping an unchecked row rebuilds the rows with
 * the new selection and pushes them to the adapter. getDataCode reports the selection as a string.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.adapter.ProfileEditStarAdapter;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.model.ProfileEditStarModel;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

public class ProfileEditStarFragment extends BaseFragment {
	private String dataCode_;
	private int[] stars_;
	/**
	 * Index into stars_ of the selected row, parsed from "data_code"; -1 or any other out-of-range
	 * value leaves every row unselected.
	 */
	private int selectedRow_;
	private List<ProfileEditStarModel> starsData_;
	private ProfileEditStarAdapter profileEditStarAdapter_;
	private ListView profileEditList_;
	// 追加仕様による必須分岐
	private String titleKey_;
	private String[] itemMasterValue_;
	private String[] ignore_item_;
	private boolean needIgnoreItem_ = false;

	public ProfileEditStarFragment() {
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_profile_edit_star, container, false);
		ReproUtils.autoMask(view, this.getClass().getSimpleName());

		titleKey_ = getArguments().getString("data_key");
		dataCode_ = getArguments().getString("data_code");
		// A "data_code" that is not an integer string throws NumberFormatException here, before
		// the view is returned.
		selectedRow_ = Integer.parseInt(dataCode_);
		String[] starsString = getArguments().getStringArray("select_datas");
		stars_ = new int[starsString.length];
		// Each entry of "select_datas" must parse as an integer; a missing array makes starsString
		// null and the length access fails.
		for (int i = 0; i < starsString.length; i++) stars_[i] = Integer.parseInt(starsString[i]);

		// 追加仕様による必須分岐
		if (getArguments().containsKey("select_profile_item_values")) {
			itemMasterValue_ = getArguments().getStringArray("select_profile_item_values");
		} else {
			itemMasterValue_ = null;
		}

		if (getArguments().containsKey("select_ignore_item")) {
			ignore_item_ = getArguments().getStringArray("select_ignore_item");
		} else {
			ignore_item_ = null;
		}
		// 判定フラグ
		needIgnoreItem_ = false;

		return view;
	}	
	@Override
	public void onActivityCreated(Bundle state) {
		super.onActivityCreated(state);
		// The list is looked up in the activity's whole view hierarchy, so the fragment's view
		// must already be attached by this callback.
		profileEditList_ = (ListView)getActivity().findViewById(R.id.activity_profileedit_lv_star);
		updateStarDatas(selectedRow_);

		// 追加仕様による必須分岐
		// 追加仕様True（有効化）のとき、星配列を除去
		if (checkIgnoreItemEnable()) {
			// The flag is set before filtering because the click listener and changeEnableRadio
			// read it to decide whether to filter again and how to map a tapped position.
			needIgnoreItem_ = true;
			removeIgnoreItem(starsData_, needIgnoreItem_);
		}

		// リスト作成のためのアダプタークラス（星アダプタークラス）呼び出し
		// アダプタークラスで使う星配列を引き継ぐ
		profileEditStarAdapter_ = new ProfileEditStarAdapter(HpmContext.getInstance(),starsData_);
		profileEditList_.setAdapter(profileEditStarAdapter_);
		profileEditList_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CheckBox check = (CheckBox)view.findViewById(R.id.listrow_profileedit_star_check);
				// Tapping the already-checked row does nothing, so a selection can be changed but
				// never cleared.
				if(!check.isChecked()) {
					// 追加仕様による分岐
					// ここで入るのはtrueの場合のみ
					if (needIgnoreItem_) {
						// 星配列で見た時の真の有効範囲の値を返す
						int trueCode = starsData_.get(position).getValueCode();
						// After filtering, list positions no longer match indexes in stars_, so
						// the row's own value code is stored instead of the position.
						changeEnableRadio(trueCode);
					} else {
						// Unfiltered rows are built in stars_ order, so the position equals the
						// index.
						changeEnableRadio(position);
					}
				}
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	private void subFragmentShow() {
	}
	/**
	 * Replaces starsData_ with a new list of every star in stars_ order, marking only the row
	 * whose index equals selectRow.
	 */
	private void updateStarDatas(int selectRow) {
		starsData_ = new ArrayList<ProfileEditStarModel>();
		for(int i = 0 ; i < stars_.length ; i++) {
			ProfileEditStarModel data = null;
			if(selectRow == i ){
				data = new ProfileEditStarModel(i, stars_[i], true);
			} else {
				data = new ProfileEditStarModel(i, stars_[i], false);
			}
			starsData_.add(data);
		}
	}
	@Override
	public String getDataCode() {
		return String.valueOf(selectedRow_);
	}
	private void changeEnableRadio(int selectRow) {
		selectedRow_ = selectRow;
		// The rebuilt list is unfiltered again, which is why the ignored rows are removed a second
		// time before the adapter sees it.
		updateStarDatas(selectedRow_);

		// 追加仕様による分岐
		if (needIgnoreItem_) {
			removeIgnoreItem(starsData_, true);
		}
		profileEditStarAdapter_.setStarDatas(starsData_);
		profileEditStarAdapter_.notifyDataSetChanged();
	}


	private boolean checkIgnoreItemEnable() {
		// 選択肢に選択があること
		if (selectedRow_ >= 0) {
			if (ignore_item_ != null && itemMasterValue_ != null) {
				// 追加仕様のTrueを出す ＝ ２つの入力ができている
				return true;
			}
		}
		// これ以外はFalse
		return false;
	}

	private boolean checkIgnoreItem(ProfileEditStarModel m) {
		// The row's value code is used as an index into the master-value array, so it must be
		// below that array's length.
		String stringData = itemMasterValue_[m.getValueCode()];

		for(int i = 0; i < ignore_item_.length; i++) {
			if (ignore_item_[i].equals(stringData)) {
				return true;
			}
		}
		return false;
	}

	private void removeIgnoreItem(List<ProfileEditStarModel> m, boolean flag) {
		if (flag) {
			// Removal shifts later rows left, so the index is stepped back to test the row that
			// moved into the gap; for [A, B, C] with A and B ignored, i=0 removes A, i becomes -1
			// then 0, and B is removed next.
			for (int i = 0; i < m.size(); i++) {
				if (checkIgnoreItem(m.get(i))) {
					// ここで除外
					m.remove(i);
					// 除外した位置に詰められた次の要素も判定する
					i--;
				}
			}
		}
	}

}
