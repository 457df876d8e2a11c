/*
 * Shows a full-screen account-deleted notice that the user cannot cancel. Both of its buttons only
 * dismiss it and report nothing back.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import jp.co.elvirel.happymailapp.R;

/**
 * Dialog 「アカウント削除のお知らせ」
 */

public class DialogAccountDeleted extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = new Dialog(getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_account_deleted);
        //「×」ボタン
        ImageButton dismissButton = mDialog.findViewById(R.id.btn_cancel);
        // The "×" and "OK" buttons behave the same; neither sends a result to the caller.
        dismissButton.setOnClickListener(view -> dismiss());
        //「OK」ボタン
        Button okButton = mDialog.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(view -> dismiss());
        return mDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // With cancel disabled, back and outside touches are ignored, so only the two buttons
        // close the dialog.
        setCancelable(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        final Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }

        Window dialogWindow = dialog.getWindow();

        // The full-screen flag, transparent background and MATCH_PARENT size let the layout's own
        // background and margins form the visible card.
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
