/*
 * Shows the sex and birth date being registered and asks the user to confirm them. The values come
 * from arguments "mSex" and "mBirthDate", with the birth date formatted when it has eight
 * characters. The dialog cannot be cancelled from outside the buttons. OK and cancel each dismiss
 * it first and then call onOk or onCancel on the listener, if one is set.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import jp.co.elvirel.happymailapp.R;

/**
 * アカウント登録の確認ダイアログ。引数は RegisterDataModel を JsonUtils.toBundle にしたもの
 * (mSex "1"/"2"、mBirthDate "yyyyMMdd")で、その内容を見せて登録するかを聞く。
 */
public class RegisterAccountConfirmDialog extends DialogFragment {

    /**
     * 「はい」「いいえ」の選択を受け取る
     */
    public interface OnItemSelectedListener {
        void onOk();

        void onCancel();
    }

    /**
     * Optional; with no listener the buttons only close the dialog.
     */
    private OnItemSelectedListener listener_ = null;

    public void setItemSelectedListener(OnItemSelectedListener listener) {
        listener_ = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_register_account_confirm);
        // Only the two buttons close it.
        setCancelable(false);

        // Any value other than "1", including an empty or missing one, shows the female label.
        String sex = args.getString("mSex", "");
        ((TextView) dialog.findViewById(R.id.dialog_register_account_confirm_tv_sex)).setText(
                "1".equals(sex) ? R.string.register_sex_male : R.string.register_sex_female);
        // For example "19900315" is split into "1990", "03" and "15" for the format string; other
        // lengths are shown as given.
        String birth = args.getString("mBirthDate", "");
        ((TextView) dialog.findViewById(R.id.dialog_register_account_confirm_tv_birthday)).setText(
                birth.length() == 8 ? getString(R.string.register_confirm_birthday_format,
                        birth.substring(0, 4), birth.substring(4, 6), birth.substring(6, 8)) : birth);

        dialog.findViewById(R.id.dialog_register_account_confirm_btn_ok).setOnClickListener(v -> {
            // The dialog is dismissed first, so it is already closed when the listener runs.
            dismissAllowingStateLoss();
            if (listener_ != null) {
                listener_.onOk();
            }
        });
        dialog.findViewById(R.id.dialog_register_account_confirm_btn_cancel).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (listener_ != null) {
                listener_.onCancel();
            }
        });
        return dialog;
    }
}
