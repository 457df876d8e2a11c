/*
 * Shows the "message_string" text with yes and no buttons and a "don't show again" checkbox. Yes
 * stores the checkbox choice in preferences, then reports SELECT_OK. No reports SELECT_NG and
 * ignores the checkbox. Neither button dismisses the dialog. This class writes
 * confirm_beginner_not_display but never reads it.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;

/**
 * 初心者の相手へメッセージを送る前の確認ダイアログ ("message_string")。
 * OK で SELECT_OK、キャンセルで SELECT_NG を返す。「次回から表示しない」に印を付けて OK すると
 * 設定 confirm_beginner_not_display を立て、以後このダイアログは出ない
 */
public class CommonDialogConfirmBeginner extends DialogFragment {

    private CommonDialogCallBack selectCallback_ = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CommonDialogYesNo);
        // The width is 95% of the screen width. For example, 1080 px gives 1026.
        dialog.getWindow().getAttributes().width = (int) (HpmContext.getInstance().getResources().getDisplayMetrics().widthPixels * 0.95);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.common_confirm_beginner_dialog);

        // Missing arguments or a missing key give an empty message. Unlike the other dialogs, the
        // message view stays visible when the message is empty.
        String messageText = getArguments() == null ? "" : getArguments().getString("message_string", "");
        ((TextView) dialog.findViewById(R.id.common_confirm_beginner_dialog_tv_message)).setText(messageText);

        // The checkbox is captured for the click lambda and read only when Yes is tapped.
        final CheckBox cbNotDisplay = dialog.findViewById(R.id.common_confirm_beginner_dialog_cb_not_display);
        dialog.findViewById(R.id.common_confirm_beginner_dialog_btn_yes).setOnClickListener(v -> {
            if (cbNotDisplay.isChecked()) {
                // Only true is ever written here. Leaving the box unchecked never resets a value
                // stored earlier.
                PreferenceUtils.updatePreference(HpmContext.getInstance(), "confirm_beginner_not_display", true);
            }
            // The preference is written before the callback runs, so the callback can already read
            // it.
            selectDialogMenu(CommonDialogCallBack.SELECT_OK);
        });
        dialog.findViewById(R.id.common_confirm_beginner_dialog_btn_no).setOnClickListener(v -> selectDialogMenu(CommonDialogCallBack.SELECT_NG));
        return dialog;
    }

    /**
     * Does nothing while no callback is set.
     */
    public void selectDialogMenu(int type) {
        if (selectCallback_ != null) {
            selectCallback_.onResultCallBack(type);
        }
    }

    public void setSelectCallBacks(CommonDialogCallBack callBack) {
        selectCallback_ = callBack;
    }
}
