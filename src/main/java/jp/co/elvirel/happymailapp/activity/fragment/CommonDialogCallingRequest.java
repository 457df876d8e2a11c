/*
 * Shows a call request dialog at 90% of the screen width. Three optional texts come from the
 * arguments, and each is hidden when empty. The icon and the call button's label depend on the
 * voice/video flag, which defaults to voice. The flag is read only in onCreateDialog, so
 * setVoiceMode must run before the dialog is shown. Each button passes its constant to the
 * callback through selectDialogMenu. No button dismisses the dialog, so the callback's owner
 * closes it. With no callback set, taps do nothing.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;

/**
 * 通話リクエストダイアログ
 * Shows a partner's voice or video call request (title_string, message_string, notice_text).
 * The call button reports 1, the decline button 0 and the close button SELECT_CANCEL (3).
 */
public class CommonDialogCallingRequest extends DialogFragment {

    /**
     * Stays null until setSelectCallBacks is called. While it is null, every button tap is
     * ignored.
     */
    private CommonDialogCallBack selectCallback_ = null;

    /** true: 音声通話、false: ビデオ通話 */
    private boolean isVoiceMode_ = true;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CommonDialogYesNo);
        // The no-title feature is requested before setContentView, as Android requires.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.common_calling_request_dialog);
        // This dialog's width is 90% of the screen, set after the content view. For example, 1080
        // px gives 972.
        dialog.getWindow().getAttributes().width =
                (int) (HpmContext.getInstance().getResources().getDisplayMetrics().widthPixels * 0.9);

        // With no arguments, an empty Bundle is used, so each lookup below yields "" and its view
        // is hidden.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        setText(dialog.findViewById(R.id.common_calling_request_tv_title), args.getString("title_string", ""));
        setText(dialog.findViewById(R.id.common_calling_request_tv_message), args.getString("message_string", ""));
        setText(dialog.findViewById(R.id.common_calling_request_tv_notice), args.getString("notice_text", ""));

        ImageView ivIcon = dialog.findViewById(R.id.common_calling_request_iv_icon);
        // The same flag picks both the icon and the call button's label, so the two always match.
        ivIcon.setImageResource(isVoiceMode_ ? R.drawable.ic_action_voice_calling_request_ok
                : R.drawable.ic_action_video_calling_request_ok);
        Button btnCall = dialog.findViewById(R.id.common_calling_request_btn_call);
        btnCall.setText(isVoiceMode_ ? R.string.btn_title_confirmation_voicecall
                : R.string.btn_title_confirmation_videocall);

        btnCall.setOnClickListener(v -> selectDialogMenu(CommonDialogCallBack.SELECT_OK));
        dialog.findViewById(R.id.common_calling_request_btn_reject)
                .setOnClickListener(v -> selectDialogMenu(CommonDialogCallBack.SELECT_NG));
        dialog.findViewById(R.id.common_calling_request_btn_close)
                .setOnClickListener(v -> selectDialogMenu(CommonDialogCallBack.SELECT_CANCEL));
        return dialog;
    }

    /**
     * Sets the text, then uses GONE rather than INVISIBLE for null or empty text, so the empty
     * view takes no space.
     */
    private void setText(TextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Passes the result on and leaves the dialog open.
     */
    private void selectDialogMenu(int result) {
        if (selectCallback_ != null) {
            selectCallback_.onResultCallBack(result);
        }
    }

    /**
     * Takes effect only if called before the dialog is created. Later calls do not redraw the icon
     * or the label.
     */
    public void setVoiceMode(boolean isVoice) {
        this.isVoiceMode_ = isVoice;
    }

    public void setSelectCallBacks(CommonDialogCallBack callback) {
        this.selectCallback_ = callback;
    }
}
