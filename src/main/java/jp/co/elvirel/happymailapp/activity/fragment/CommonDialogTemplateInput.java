/*
 * Shows a full-width dialog with an edit box, close, save, send, clear and sample buttons, and
 * reports the user's choice with the current text to a callback set by setSelectCallBacks: 0 for
 * close, 1 for send, 2 for save. The text from the "input_edit_text" argument is held in mText and
 * only written into the field in onActivityCreated. A TextWatcher marks send and save as selected
 * whenever the field is non-empty, and their click handlers act only when selected. The sample
 * button requests a sample comment for mExNum; a success replaces the text and the number on the
 * button, and a failure shows an error dialog on the host activity.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import org.jetbrains.annotations.NotNull;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.callback.MessageInputDialogCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.CustomButtonClose;
import jp.co.elvirel.happymailapp.customview.PressableButton;
import jp.co.elvirel.happymailapp.customview.PressableImageButton;
import jp.co.elvirel.happymailapp.model.MessageCommentExResponse;
import jp.co.elvirel.happymailapp.utils.EmojiUtils;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;

/**
 * テンプレート入力ダイアログ
 */
public class CommonDialogTemplateInput extends DialogFragment {
    /**
     * Its content drives the selected state of send and save through mTextWatcher and is passed to
     * the callback on every button result.
     */
    private EditText mEditText;

    private CustomButtonClose mBtnClose;
    /**
     * Selected state works as an enabled flag: it is true only while the field holds at least one
     * character.
     */
    private Button mBtnSend;
    private Button mBtnSave;
    private PressableImageButton mBtnClear;
    private PressableButton mBtnUseEx;

    /**
     * Read from the arguments in onCreateDialog and applied to the field later, once
     * onActivityCreated runs.
     */
    private String mText;
    /**
     * Sent with each sample request and shown on the sample button; starts at "1" and is replaced
     * by the ex_number of each successful response.
     */
    private String mExNum = "1";

    /**
     * While null, selectDialogMenu drops every button result.
     */
    private MessageInputDialogCallBack selectCallback_ = null;

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CommonDialogYesNo);
        int displayWidth = HpmContext.getInstance().getResources().getDisplayMetrics().widthPixels * 1;

        // Window features must be requested before setContentView adds content, so this order is
        // required.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.common_template_input_dialog);

        // ウィンドウ設定
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = displayWidth;

        Bundle bundle = getArguments();
        // The arguments bundle must be set before the dialog is created; the text is only stored
        // here.
        mText = bundle.getString("input_edit_text");

        // ▼ 1.コントロールの取得
        mEditText = dialog.findViewById(R.id.common_template_input_dialog_etv);
        // Cleared before the watcher is attached, so this change fires no callback and both
        // buttons keep their default unselected state.
        mEditText.setText("");
        mEditText.addTextChangedListener(mTextWatcher);

        mBtnClose = dialog.findViewById(R.id.common_template_input_dialog_btn_close);
        mBtnSave = dialog.findViewById(R.id.common_template_input_dialog_btn_save);
        mBtnSend = dialog.findViewById(R.id.common_template_input_dialog_btn_send);
        mBtnClear = dialog.findViewById(R.id.common_template_input_dialog_btn_clear);
        mBtnUseEx = dialog.findViewById(R.id.common_template_input_dialog_btn_use_sample);
        // Formats the initial mExNum ("1") into the button label.
        showmBtnUseExText();

        // ▼ 2.コントロールとリスナの紐づけ
        //　▼ 2.1 BUTTON１を押したときの処理
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // With an empty field save is unselected, so the tap is ignored and no result is
                // sent.
                if (mBtnSave.isSelected()) {
                    selectDialogMenu(2, mEditText.getText().toString());
                }
            }
        });

        //　▼ 2.２ BUTTON２を押したときの処理
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (mBtnSend.isSelected()) {
                    selectDialogMenu(1, mEditText.getText().toString());
                }
            }
        });

        //　▼ 2.3 Xボタン (CLOSEボタン)を押したときの処理
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Close reports 0 even when the field is empty; the dialog does not dismiss itself
                // here.
                selectDialogMenu(0, mEditText.getText().toString());
            }
        });

        //　▼ 2.4 Xボタン (CLEARボタン)を押したときの処理
        mBtnClear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Clearing fires the watcher, which unselects send and save.
                mEditText.setText("");
            }
        });

        //　▼ 2.5 サンプルを押したときの処理
        mBtnUseEx.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                callRequestGetMessageCommonEx();
            }
        });
        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateDialog, so mEditText exists; this setText fires the watcher, so a
        // non-empty argument such as "hi" selects send and save at once.
        mEditText.setText(mText);
    }

    /**
     * メニュー選択があった場合のCall Back処理
     */
    public void selectDialogMenu(int type, String text) {
        if (selectCallback_ != null) {
            selectCallback_.onResultCallBack(type, text);
        }
    }

    /**
     * 親クラス(CallBack側)のCallBackをセットする。
     */
    public void setSelectCallBacks(MessageInputDialogCallBack mcb) {
        selectCallback_ = mcb;
    }

    /**
     * Keeps send and save in step with the field; only afterTextChanged acts.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 入力の有無で送信・保存ボタンの選択状態を切り替える
            if (s.toString().length() > 0) {
                // The checks only skip setSelected calls that would not change the state.
                if (!mBtnSend.isSelected()) {
                    mBtnSend.setSelected(true);
                }
                if (!mBtnSave.isSelected()) {
                    mBtnSave.setSelected(true);
                }
            } else {
                if (mBtnSend.isSelected()) {
                    mBtnSend.setSelected(false);
                }
                if (mBtnSave.isSelected()) {
                    mBtnSave.setSelected(false);
                }
            }
        }
    };

    private void callRequestGetMessageCommonEx() {
        // The request carries the endpoint built from the stored URL response and the script path,
        // the device id, the session token and the current sample number.
        Requestor.getInstance()
                .message_common_ex(
                        EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "message_common_ex.php"),
                        HpmContext.getInstance().getHpmDeviceId(),
                        HpmContext.getSessionToken(),
                        mExNum
                )
                .enqueue(new APIEvent<MessageCommentExResponse>() {
                    @Override
                    public void onSuccess(@NotNull MessageCommentExResponse response) {
                        CommonDialogTemplateInput.this.getCommentExSuccess(response);
                    }

                    @Override
                    public void onFailure(@NotNull BaseModel model) {
                        CommonDialogTemplateInput.this.getCommentExAbort(model);
                    }
                });
    }

    private void getCommentExSuccess(MessageCommentExResponse response) {
        if (response != null) {
            // Replacing mExNum means the next tap sends the number the server returned, and the
            // label shows it.
            mExNum = response.ex_number;
            setmEditText(response.comment_body);
            showmBtnUseExText();
        }
    }

    private void setmEditText(String text) {
        if (text != null) {
            // A null or empty body leaves the current text as it is, though mExNum and the label
            // are still updated.
            if (!text.equals("")) {
                // The body goes through EmojiUtils.emojiEscaper before display, and setText fires
                // the watcher, selecting send and save for a non-empty result.
                mEditText.setText(EmojiUtils.emojiEscaper(text));
            }
        }
    }

    private void showmBtnUseExText() {
        mBtnUseEx.setText(HpmContext.getInstance().getResources().getString(R.string.notice_register_comment_ex_btn, mExNum));
    }

    private void getCommentExAbort(BaseModel model) {
        Activity activity = getActivity();
        // No error dialog is shown when the dialog has no host activity, the host is finishing, or
        // the host is not a BaseFragmentActivity.
        if (!(activity instanceof BaseFragmentActivity) || (activity == null || activity.isFinishing())) {
            return;
        }

        BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) activity;
        baseFragmentActivity.showSimpleErrorDialog(model, null);
    }
}
