/*
 * Asks for one line of text in a dialog 95% of the screen wide, with an optional title, message,
 * preset text, length limit and button labels. The setters store values in fields that
 * onCreateDialog reads, so they must be called before the dialog is shown. The OK button sends the
 * text as it is at tap time, and the cancel button sends null. Both pass through selectDialogMenu
 * to the callback. The callback is not cleared after use, so each tap reports again until the
 * caller dismisses the dialog.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.callback.SimpleStringCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;

/**
 * 一行入力ダイアログ ("title_string", "message_string")。
 * OK で入力された文字列、キャンセルで null を返す。閉じるのは呼び出し側
 */
public class CommonDialogSimpleInput extends DialogFragment {

    private SimpleStringCallBack selectCallback_ = null;

    /**
     * An empty label keeps the button text from the layout; see the isEmpty checks in
     * onCreateDialog.
     */
    private String yesBtnTitle_ = "";
    private String noBtnTitle_ = "";
    /**
     * Preset text for the field; setDefInputText turns null into "".
     */
    private String defInputText_ = "";
    // 入力できる最大文字数 (0 以下は制限なし)
    private int editTextRange_ = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CommonDialogYesNo);
        // Width is 95% of the display width, for example 1080 px gives 1026 px.
        dialog.getWindow().getAttributes().width = (int) (HpmContext.getInstance().getResources().getDisplayMetrics().widthPixels * 0.95);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.common_simple_input_dialog);

        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String titleText = args.getString("title_string", "");
        String messageText = args.getString("message_string", "");

        // An empty title hides the whole title frame, not only its text view.
        if (titleText != null && !titleText.isEmpty()) {
            ((TextView) dialog.findViewById(R.id.common_simple_input_dialog_tv_title)).setText(titleText);
        } else {
            dialog.findViewById(R.id.common_simple_input_dialog_frame_title).setVisibility(View.GONE);
        }
        TextView tvMessage = dialog.findViewById(R.id.common_simple_input_dialog_tv_message);
        // An empty message hides the message view so it takes no space.
        if (messageText != null && !messageText.isEmpty()) {
            tvMessage.setText(messageText);
        } else {
            tvMessage.setVisibility(View.GONE);
        }

        final EditText etInput = dialog.findViewById(R.id.common_simple_input_dialog_et_input);
        // With a limit of 20 the field accepts at most 20 characters; a limit of 0 adds no filter.
        if (editTextRange_ > 0) {
            etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(editTextRange_)});
        }
        etInput.setText(defInputText_);
        // Puts the cursor after the preset text.
        etInput.setSelection(etInput.getText().length());

        Button btnYes = dialog.findViewById(R.id.common_simple_input_dialog_btn_yes);
        Button btnNo = dialog.findViewById(R.id.common_simple_input_dialog_btn_no);
        if (!yesBtnTitle_.isEmpty()) {
            btnYes.setText(yesBtnTitle_);
        }
        if (!noBtnTitle_.isEmpty()) {
            btnNo.setText(noBtnTitle_);
        }
        // The text is read when the button is tapped, not when the dialog is built.
        btnYes.setOnClickListener(v -> selectDialogMenu(etInput.getText().toString()));
        // null marks a cancel, so it can be told apart from an OK with an empty field, which sends
        // "".
        btnNo.setOnClickListener(v -> selectDialogMenu(null));
        return dialog;
    }

    /**
     * Delivers every call with no guard against repeats, so a double tap reports twice.
     */
    public void selectDialogMenu(String inputText) {
        if (selectCallback_ != null) {
            selectCallback_.onResultCallBack(inputText);
        }
    }

    public void setSelectCallBacks(SimpleStringCallBack callBack) {
        selectCallback_ = callBack;
    }

    public void setBtnYesTitle(String title) {
        yesBtnTitle_ = title;
    }

    public void setBtnNoTitle(String title) {
        noBtnTitle_ = title;
    }

    public void setDefInputText(String text) {
        defInputText_ = text == null ? "" : text;
    }

    public void setEditTextRange(int range) {
        editTextRange_ = range;
    }
}
