/*
 * Reuses the shared yes/no layout in its OK-only form. The title and message come from the
 * arguments, and each one's enclosing frame is hidden when its text is empty. The OK label can be
 * replaced with setOkBtnTitle before creation. A tap on OK forwards the result to the callback set
 * through setSelectCallBacks. selectDialogMenu is public, so other code can report a result the
 * same way the button does.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;

/**
 * タイトル・メッセージと OK ボタンだけの確認ダイアログ ("title_string", "message_string")。
 * OK で SELECT_OK を返す。閉じるのは呼び出し側
 */
public class CommonDialogConfirm extends DialogFragment {

    private CommonDialogCallBack selectCallback_ = null;

    /**
     * An empty or null value keeps the layout's label. Any other value replaces it when the dialog
     * is built.
     */
    private String okBtnTitle_ = "";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CommonDialogYesNo);
        // The width is 95% of the screen width, truncated. For example, 1080 px gives 1026.
        dialog.getWindow().getAttributes().width = (int) (HpmContext.getInstance().getResources().getDisplayMetrics().widthPixels * 0.95);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.common_yesno_dialog);

        // An empty Bundle is used when there are no arguments, so both texts default to "" and
        // their frames are hidden.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String titleText = args.getString("title_string", "");
        String messageText = args.getString("message_string", "");

        LinearLayout frameTitle = dialog.findViewById(R.id.common_yesnodialog_frame_title);
        // The whole title frame is hidden, not only the text view, so no empty header space
        // remains.
        if (titleText != null && !titleText.isEmpty()) {
            ((TextView) dialog.findViewById(R.id.common_yesnodialog_tv_title)).setText(titleText);
        } else {
            frameTitle.setVisibility(View.GONE);
        }
        View frameMsg = dialog.findViewById(R.id.frame_msg);
        // The message frame is handled the same way as the title frame, hiding its container when
        // the text is empty.
        if (messageText != null && !messageText.isEmpty()) {
            ((TextView) dialog.findViewById(R.id.common_yesnodialog_tv_message)).setText(messageText);
        } else {
            frameMsg.setVisibility(View.GONE);
        }

        // OK のみ
        dialog.findViewById(R.id.common_yesnodialog_frame_okonly).setVisibility(View.VISIBLE);
        // The layout holds both button rows. The yes/no row is hidden so that only OK is shown.
        dialog.findViewById(R.id.common_yesnodialog_frame_yesno).setVisibility(View.GONE);
        Button btnOk = dialog.findViewById(R.id.common_yesnodialog_tv_ok);
        if (okBtnTitle_ != null && !okBtnTitle_.isEmpty()) {
            btnOk.setText(okBtnTitle_);
        }
        btnOk.setOnClickListener(v -> selectDialogMenu(CommonDialogCallBack.SELECT_OK));
        return dialog;
    }

    /**
     * Does nothing while no callback is set. The dialog stays open either way.
     */
    public void selectDialogMenu(int type) {
        if (selectCallback_ != null) {
            selectCallback_.onResultCallBack(type);
        }
    }

    public void setSelectCallBacks(CommonDialogCallBack callBack) {
        selectCallback_ = callBack;
    }

    public void setOkBtnTitle(String title) {
        okBtnTitle_ = title;
    }
}
