/*
 * A full-screen dialog that the back key cannot close. It shows a description and an optional
 * check toggle, and reports the check state when it closes. The check area is shown unless the
 * "intent_need_check_box" argument is false. Tapping the check button or the area flips mIsChecked
 * and swaps the icon. The cancel and close buttons both dismiss, and onDismiss passes the final
 * state to the listener given to setOnDismissListener.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.context.HpmContext;

public class PickUpDescPopup extends DialogFragment {

	/**
	 * Starts unchecked. Its value is reported on every dismissal, whether by cancel or close.
	 */
	private boolean mIsChecked = false;
	private ImageButton mCheckBtn;
	private OnDismissListener mDismissListener;

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		// ダイアログ生成
		final Dialog dialog = new Dialog(requireActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup_desc_pickup);

		// CANCELボタン
		final ImageButton cancelBtn = dialog.findViewById(R.id.btn_cancel);
		cancelBtn.setOnClickListener(v -> dismiss());

		// チェックボタン
		mCheckBtn = dialog.findViewById(R.id.btn_check);
		mCheckBtn.setOnClickListener(v -> switchCheck());

		// パラメータ取得
		boolean hasCheckArea = true;
		Bundle bundle = getArguments();
		if (bundle != null) {
			// A missing bundle or key leaves the check area shown.
			hasCheckArea = bundle.getBoolean("intent_need_check_box", true);
		}

		// チェック表示
		final LinearLayout checkFrame = dialog.findViewById(R.id.area_check);
		if (hasCheckArea) {
			checkFrame.setOnClickListener(v -> switchCheck());
			checkFrame.setVisibility(View.VISIBLE);
		}
		else {
			checkFrame.setVisibility(View.GONE);
		}

		// 閉じる
		final Button closeBtn = dialog.findViewById(R.id.btn_close);
		closeBtn.setOnClickListener(v -> dismiss());

		return dialog;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Non-cancelable, so back presses and outside taps are ignored and only the two buttons
		// close the dialog.
		setCancelable(false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	// 全画面表示
	@Override
	public void onStart() {
		super.onStart();

		final Dialog dialog = getDialog();
		if (dialog == null) {
			return;
		}

		// getDialog or getWindow can return null; in that case the full-screen styling is skipped.
		final Window window = dialog.getWindow();
		if (window == null) {
			return;
		}

		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// A fully transparent background with MATCH_PARENT size lets the layout fill the screen
		// without the default dialog frame.
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	private void switchCheck() {
		// チェック取得
		mIsChecked = !mIsChecked;

		// チェックアイコン変更
		final Resources res = HpmContext.getContext().getResources();
		// The icon is chosen from the already-flipped state, so it always matches mIsChecked.
		Drawable checkIcon = ResourcesCompat.getDrawable(res, mIsChecked ? R.drawable.icon_square_check_on : R.drawable.icon_square_check_off, null);
		mCheckBtn.setBackground(checkIcon);
	}

	@Override
	public void onDismiss(@NonNull DialogInterface dialog) {
		super.onDismiss(dialog);

		// The listener is optional; without one the state is simply dropped.
		if (mDismissListener != null) {
			mDismissListener.onDismiss(mIsChecked);
		}
	}

	public void setOnDismissListener(OnDismissListener listener) {
		mDismissListener = listener;
	}

	@FunctionalInterface
	public interface OnDismissListener {
		/**
		 * Receives the check state as it stood when the dialog was dismissed.
		 */
		void onDismiss(boolean isChecked);
	}
}
