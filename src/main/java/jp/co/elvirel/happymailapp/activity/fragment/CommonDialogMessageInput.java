/*
 * Shows a full-width, centered message-entry dialog. Its text box is pre-filled from the
 * arguments, and its scroll area grows with the text until it hits a cap tied to screen height.
 * Each edit sets the send button's selected state, which is on only while the text is non-empty,
 * and schedules a one-shot layout check through resizeLayout. Send reports result 1 with the text,
 * but only while it is selected; close reports result 0 with the text. Both go through the
 * callback given to setSelectCallBacks. onCreateDialog must run before onActivityCreated, which
 * fills in the kept text and uses the views found there.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.callback.MessageInputDialogCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.CustomButtonClose;

public class CommonDialogMessageInput extends DialogFragment {
    /**
     * When null, selectDialogMenu does nothing, so the buttons have no effect beyond the dialog's
     * own UI.
     */
    private MessageInputDialogCallBack selectCallback_ = null;

    private EditText mEditText;
    private Button mBtnSend;
    private CustomButtonClose mBtnClose;
    private String mText;
    /**
     * Height cap in pixels for the scroll area: 60% of screen height, so a 2000 px tall screen
     * gives 1200.
     */
    private int mEditTextHeight;
    /**
     * True while the scroll area is pinned to its capped height, so resizeLayout changes layout
     * params only when the line count crosses the cap rather than on every edit.
     */
    private boolean mLineMaxFlag;
    private NestedScrollView mScrollView;

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Send is gated by the selected state, not by setEnabled; the click handler checks
            // isSelected, so pressing send with an empty box does nothing.
            if (editable.toString().length() > 0) {
                if (!mBtnSend.isSelected()) {
                    mBtnSend.setSelected(true);
                }
            } else {
                if (mBtnSend.isSelected()) {
                    mBtnSend.setSelected(false);
                }
            }
            // Runs on every change, including the setText in onActivityCreated, so the cap is
            // applied or released as lines are added or removed.
            resizeLayout(mEditTextHeight);
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CommonDialogYesNo);
        DisplayMetrics dm = HpmContext.getInstance().getResources().getDisplayMetrics();

        // Multiplying by 1 keeps the full screen width.
        int dialogWidth = dm.widthPixels * 1;
        mEditTextHeight = (int) (dm.heightPixels * 0.6);

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Makes the window shrink when the soft keyboard appears, rather than letting the keyboard
        // cover the input area.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        dialog.setContentView(R.layout.common_message_input_dialog);

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        layoutParams.width = dialogWidth;

        Bundle bd = getArguments();
        // Expects arguments holding "input_edit_text"; the value is only shown later, in
        // onActivityCreated.
        mText = bd.getString("input_edit_text");

        mEditText = (EditText) dialog.findViewById(R.id.common_message_input_dialog_etv);
        // The box is cleared before the watcher is attached, so this reset neither toggles send
        // nor schedules a resize.
        mEditText.setText("");
        mEditText.addTextChangedListener(mTextWatcher);

        mScrollView = (NestedScrollView) dialog.findViewById(R.id.common_message_input_dialog_sv);
        // Starts at wrap-content height, which matches mLineMaxFlag being false.
        mScrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mBtnClose = (CustomButtonClose) dialog.findViewById(R.id.common_message_input_dialog_btn_close);
        mBtnSend = dialog.findViewById(R.id.common_message_input_dialog_btn_send);
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBtnSend.isSelected()) {
                    selectDialogMenu(1,mEditText.getText().toString());
                }
            }
        });

        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close reports result 0 with the current text, even when it is empty; this
                // handler does not dismiss the dialog itself.
                selectDialogMenu(0,mEditText.getText().toString());
            }
        });

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Setting the text here fires the watcher, which selects send if the text is non-empty and
        // schedules its own resize check alongside the one below.
        mEditText.setText(mText);
        mLineMaxFlag = false;

        resizeLayout(mEditTextHeight);
    }

    public void selectDialogMenu(int result, String text) {

        if (selectCallback_ != null) {
            selectCallback_.onResultCallBack(result, text);
        }
    }

    public void setSelectCallBacks(MessageInputDialogCallBack callback) {
        this.selectCallback_ = callback;
    }

    /**
     * Waits for the next layout pass so that getLayout and the line count reflect the current
     * text, then removes the listener so each call acts once.
     */
    private void resizeLayout(final int height) {
        mEditText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Layout layout = mEditText.getLayout();
                if (layout != null) {
                    int lineCount = layout.getLineCount();
                    // Counts the lines that fit in the cap: a height of 1200 with a line height of
                    // 70 gives 17, so the capped height is 17 × 70 = 1190 px.
                    int lineMaxNo = height / mEditText.getLineHeight();

                    // At or above that count, the scroll area gets a fixed height and the
                    // NestedScrollView scrolls the text; below it, the area goes back to wrapping
                    // its content.
                    if (lineCount >= lineMaxNo) {
                        if (!mLineMaxFlag) {
                            mLineMaxFlag = true;
                            mScrollView.getLayoutParams().height = (mEditText.getLineHeight() * lineMaxNo);
                            mScrollView.setLayoutParams(mScrollView.getLayoutParams());
                        }
                    } else {
                        if (mLineMaxFlag) {
                            mLineMaxFlag = false;
                            mScrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        }
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mEditText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    // Older name of the same removal, for versions below Jelly Bean.
                    mEditText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

}
