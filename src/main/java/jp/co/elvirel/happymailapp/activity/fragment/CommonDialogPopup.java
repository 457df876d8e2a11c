/*
 * Shows a title and message in a borderless window 80% of the screen wide, then reports SELECT_OK
 * when either a delay runs out or the frame is tapped. onCreateDialog fills the views and posts
 * timeOut_ on a main-thread handler. The tap and timeout paths both go through selectDialogMenu,
 * which cancels the pending timeout and hands the result to the callback at most once. onDestroy
 * cancels any timeout still pending. The callback must be set before the dialog is shown, and the
 * caller is the one that dismisses it.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;

/**
 * 一定時間だけ表示して自動で閉じるポップアップ。
 * args: "title_string"(空なら非表示), "message_string", "data_code"(表示時間 ms)。
 * 時間切れ、またはタップで SELECT_OK (1) をコールバックする(閉じるのは呼び出し側)。
 */
public class CommonDialogPopup extends DialogFragment {

    /**
     * Cleared by selectDialogMenu on first delivery, so one registered callback hears one
     * SELECT_OK even if a tap and the timeout both occur.
     */
    private CommonDialogCallBack selectCallback_ = null;

    /**
     * Bound to the main looper so the timeout runs on the UI thread, the same thread as the tap
     * listener.
     */
    private final Handler handler_ = new Handler(Looper.getMainLooper());

    private final Runnable timeOut_ = new Runnable() {
        @Override
        public void run() {
            selectDialogMenu(CommonDialogCallBack.SELECT_OK);
        }
    };

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CommonDialogYesNo);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.common_popup_dialog);
        // Width is 80% of the display width, for example 1080 px gives 864 px.
        dialog.getWindow().getAttributes().width = (int) (HpmContext.getInstance().getResources().getDisplayMetrics().widthPixels * 0.8);

        // A missing argument Bundle is replaced by an empty one, so every read below falls back to
        // its default.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String title = args.getString("title_string", "");
        TextView tvTitle = dialog.findViewById(R.id.common_popup_dialog_tv_title);
        if (title != null && !title.isEmpty()) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        ((TextView) dialog.findViewById(R.id.common_popup_dialog_tv_message)).setText(args.getString("message_string", ""));

        dialog.findViewById(R.id.common_popup_dialog_frame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialogMenu(CommonDialogCallBack.SELECT_OK);
            }
        });

        // The delay defaults to 2000 ms when "data_code" is absent; a timeout that fires before
        // setSelectCallBacks is called consumes the event with no listener.
        handler_.postDelayed(timeOut_, args.getInt("data_code", 2000));
        return dialog;
    }

    @Override
    public void onDestroy() {
        // Stops the timeout from reaching selectDialogMenu after the fragment is gone.
        handler_.removeCallbacks(timeOut_);
        super.onDestroy();
    }

    /**
     * 時間切れとタップのどちらでも一度だけ呼ぶ。
     */
    public void selectDialogMenu(int type) {
        handler_.removeCallbacks(timeOut_);
        // The field is copied and cleared before the call, so a re-entrant tap or timeout during
        // the callback finds null and does nothing.
        CommonDialogCallBack callBack = selectCallback_;
        selectCallback_ = null;
        if (callBack != null) {
            callBack.onResultCallBack(type);
        }
    }

    public void setSelectCallBacks(CommonDialogCallBack mcb) {
        selectCallback_ = mcb;
    }
}
