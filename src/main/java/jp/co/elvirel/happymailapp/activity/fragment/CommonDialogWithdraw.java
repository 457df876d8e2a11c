/*
 * Shows a dialog at 80% of the display width with an agree and a cancel image button, reporting 1
 * for agree and 0 for cancel to the callback set by setSelectCallBacks. The agree button starts
 * disabled and only becomes usable after the user taps the checkbox frame. Each tap on the frame
 * flips isChecked_ and then copies it to the checkbox, to the agree button's enabled state and to
 * the label colour, blue when checked and gray when not.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;

/**
 * 退会ダイアログ
 */
public class CommonDialogWithdraw extends DialogFragment {
	private ImageButton btnAgree_;
	private ImageButton btnCancel_;
	private TextView warning_;
	private TextView warning_sub_;
	/**
	 * Its checked state is set from isChecked_ by the frame's click handler.
	 */
	private CheckBox checkBoxAgree_;
	private ConstraintLayout checkBoxAgreeFrame_;
	private AppCompatTextView tvCheckBoxAgree_;

	private CommonDialogCallBack selectCallback_ = null;

	/**
	 * The single source for the agreement state; the checkbox, agree button and label are all
	 * derived from it.
	 */
	private boolean isChecked_ = false;

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.CommonDialogWithdraw);
		// For example a 1000 px wide display gives an 800 px dialog.
		int displayWidth = (int) (HpmContext.getInstance().getResources().getDisplayMetrics().widthPixels * 0.8);

		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN
		);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.common_withdraw_dialog);
		
		// ウィンドウ設定
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.width = displayWidth;

		// ▼ 1.コントロールの取得
		btnAgree_ = dialog.findViewById(R.id.common_withdraw_btn_withdraw);
		// Disabled to match the initial unchecked state, so withdrawal cannot be chosen until
		// agreement is given.
		btnAgree_.setEnabled(false);
		btnCancel_ = dialog.findViewById(R.id.common_withdraw_btn_cancel);
		checkBoxAgree_ = dialog.findViewById(R.id.common_withdraw_cb_agree);
		checkBoxAgree_.setChecked(false);
		checkBoxAgreeFrame_ = dialog.findViewById(R.id.common_withdraw_cl_cb_agree);
		tvCheckBoxAgree_ = dialog.findViewById(R.id.common_withdraw_tv_cb_agree);
		// ▲ 1.コントロールの取得
		// ▼ 2.コントロールとリスナの紐づけ
		//　▼ 2.1 "はい" を押したときの処理
		btnAgree_.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				selectDialogMenu(1);
			}
		});

		//　▼ 2.２ "いいえ" を押したときの処理
		btnCancel_.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				selectDialogMenu(0);
			}
		});

		// チェックボックス
		checkBoxAgreeFrame_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the flag: false becomes true and true becomes false.
				if (!isChecked_) {
					isChecked_ = true;
				} else {
					isChecked_ = false;
				}
				checkBoxAgree_.setChecked(isChecked_);
				// Tying enabled to the flag means unchecking again disables agree.
				btnAgree_.setEnabled(isChecked_);
				// Blue marks the agreed state and gray the unagreed one.
				tvCheckBoxAgree_.setTextColor(isChecked_ ? HpmContext.getInstance().getResources().getColor(R.color.color_blue_1)
						: HpmContext.getInstance().getResources().getColor(R.color.color_gray_2));
			}
		});

		int dialogPadding = HpmContext.getInstance().getResources().getDisplayMetrics().widthPixels;
		return dialog;
	}

	/**
	 * メニュー選択があった場合のCall Back処理
	 */
	public void selectDialogMenu(int type) {
		// With no callback set, taps on agree or cancel do nothing.
		if (selectCallback_ != null) {
			selectCallback_.onResultCallBack(type);
		}
	}

	/**
	 * 親クラス(CallBack側)のCallBackをセットする。
	 */
	public void setSelectCallBacks(CommonDialogCallBack mcb) {
		selectCallback_ = mcb;
	}
}
