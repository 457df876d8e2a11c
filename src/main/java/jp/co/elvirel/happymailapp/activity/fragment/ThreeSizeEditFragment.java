/*
 * Edits three sizes passed in the "data_code" argument. onCreateView splits that argument on '/'
 * into b_, w_ and h_ before inflating, and initControls copies them into three text views, so the
 * split must come first. getDataCode joins the current texts back with '/' and writes "0" for any
 * empty field, so a field the user clears comes back as "0" rather than empty.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

public class ThreeSizeEditFragment extends BaseFragment {

	// 編集用バスト
	private TextView tvB_;
	// 編集用ウェスト
	private TextView tvW_;
	// 編集用ヒップ
	private TextView tvH_;

	private String b_;
	private String w_;
	private String h_;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// 引数からバスト等のデータを取得
		String data_code = getArguments().getString("data_code");
		// data_code must hold three '/'-separated parts, for example "85/60/88". Any extra parts
		// are ignored. Empty parts are kept, so "85/60/" gives an empty hip size.
		String[] values = data_code.split("/", -1);
		b_ = values[0];
		w_ = values[1];
		h_ = values[2];

		View v = inflater.inflate(R.layout.fragment_threesize_edit, container, false);
		ReproUtils.autoMask(v, getClass().getSimpleName());
		initControls(v);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected void setHeaderCallBacks() {

		// All three header handlers are empty, and the callback is registered only when the host
		// is a BaseFragmentActivity.
		CommonHeaderCallBack headerCallBack = new CommonHeaderCallBack() {

			@Override
			public void onRightBtn2Press() {

			}

			@Override
			public void onRightBtn1Press() {

			}

			@Override
			public void onBackBtnPress() {
			}

		};

		// ヘッダーのコールバックをセット
		FragmentActivity parentActivity = getActivity();
		if (parentActivity instanceof BaseFragmentActivity) {
			BaseFragmentActivity activity = (BaseFragmentActivity) parentActivity;
			activity.setHeaderCallBackFromFragment(headerCallBack);
		}

	}

	private void initControls(View v) {

		tvB_ = (TextView) v.findViewById(R.id.fragment_threesize_edit_b);
		tvW_ = (TextView) v.findViewById(R.id.fragment_threesize_edit_w);
		tvH_ = (TextView) v.findViewById(R.id.fragment_threesize_edit_h);

		// テキストフィールドのセット
		tvB_.setText(b_);
		tvW_.setText(w_);
		tvH_.setText(h_);
	}

	@Override
	public String getDataCode() {

		final String noData = "0";

		// For example, the texts "85", "" and "88" give "85/0/88". Only a fully empty text is
		// replaced, so a single space is returned as it is.
		String b = tvB_.getText().toString().equals("") ? noData : tvB_.getText().toString();
		String w = tvW_.getText().toString().equals("") ? noData : tvW_.getText().toString();
		String h = tvH_.getText().toString().equals("") ? noData : tvH_.getText().toString();

		return b + "/" +  w + "/" + h;

	}

}
