/*
 * Shows a general confirmation dialog at 95% of the display width, with title and message taken
 * from the "title_string" and "message_string" arguments; an empty or missing value hides its
 * section. The dialog shows either a single OK button or a yes and no pair depending on setOkOnly;
 * yes and OK report 1 and no reports 0 to the callback from setSelectCallBack. Button titles,
 * typefaces, message gravity and the OK-only flag are stored by setters and read only in
 * onCreateDialog, so they must be set before the dialog is created. A layout listener caps the
 * message scroll area at 60% of the display height.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.fragment.app.DialogFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.TerminalUtils;
import jp.co.elvirel.happymailapp.utils.TextSizeUtils;

public class CommonDialogYesNo extends DialogFragment {

    /**
     * Its height is capped by the layout listener when the message is tall.
     */
    private ScrollView scrollView_ = null;

    private CommonDialogCallBack selectCallback_ = null;

    /**
     * Defaults to false, which shows the yes and no buttons.
     */
    private boolean isOkOnly_;

    // ボタンのタイトルとフォントスタイル
    private String yesBtnTitle_ = "";
    /**
     * An empty title keeps the text from the layout.
     */
    private String noBtnTitle_ = "";
    /**
     * Passed to setTypeface, where 0 equals Typeface.NORMAL.
     */
    private int textStyleBtnYes = 0;
    private int textStyleBtnNo = 0;

    // メッセージの位置
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({Gravity.CENTER, Gravity.START, Gravity.END})
    public @interface GravityFlags {
    }
    
    /**
     * Applied to the message text only; defaults to centred.
     */
    private int mMsgGravity = Gravity.CENTER;

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CommonDialogYesNo);
        int displayWidth = (int) (HpmContext.getInstance().getResources().getDisplayMetrics().widthPixels * 0.95);
        // The width is written into the window attributes before the window is configured.
        dialog.getWindow().getAttributes().width = displayWidth;
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.common_yesno_dialog);

        scrollView_ = dialog.findViewById(R.id.common_yesnodialog_scrollview);

        // ▼ 1.コントロールの取得
        String titleText = getArguments() == null ? "" : getArguments().getString("title_string", "");
        String messageText = getArguments() == null ? "" : getArguments().getString("message_string", "");

        // タイトル設定
        TextView titleTextView = dialog.findViewById(R.id.common_yesnodialog_tv_title);
        final LinearLayout frameTitle = dialog.findViewById(R.id.common_yesnodialog_frame_title);
        if (titleText != null && !titleText.isEmpty()) {
            frameTitle.setVisibility(View.VISIBLE);
            titleTextView.setText(titleText);
        } else {
            frameTitle.setVisibility(View.GONE);
        }

        // ▼ コンテンツ
        final ViewGroup framentMag = dialog.findViewById(R.id.frame_msg);
        // メッセージ設定
        if (messageText != null && !messageText.isEmpty()) {
            TextView messageTextView = dialog.findViewById(R.id.common_yesnodialog_tv_message);
            // Reads the same argument again; it matches messageText.
            messageTextView.setText(getArguments().getString("message_string"));
            framentMag.setVisibility(View.VISIBLE);
            // The size is in pixels, so COMPLEX_UNIT_PX keeps it from being scaled again.
            float size = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_15dp);
            messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            messageTextView.setGravity(mMsgGravity);

            // メッセージの高さが画面の6割以上ならスクロール領域の高さを画面の6割に制限
            TextView finalMessageTextView = messageTextView;
            // The listener runs on every global layout pass of the view tree, so the cap is
            // checked again after each layout.
            messageTextView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                Activity activity = getActivity();

                // Once the dialog is detached there is no activity to measure the display with, so
                // nothing changes.
                if (activity != null) {
                    Point dSize = TerminalUtils.getDisplaySize(activity.getWindowManager());
                    // For example with a display 2000 px high the limit is 1200; a message 1500 px
                    // tall sets the scroll view to 1200 px, while a 900 px one leaves it
                    // unchanged.
                    if (dSize.y * 0.6 <= finalMessageTextView.getHeight()) {
                        scrollView_.getLayoutParams().height = (int) (dSize.y * 0.6);
                    }
                }
            });
        } else {
            framentMag.setVisibility(View.GONE);
        }

        final LinearLayout frameOkOnly = dialog.findViewById(R.id.common_yesnodialog_frame_okonly);
        final LinearLayout frameYesOrNo = dialog.findViewById(R.id.common_yesnodialog_frame_yesno);
        // Only one of the two button frames is visible at a time.
        if (isOkOnly_) {
            frameOkOnly.setVisibility(View.VISIBLE);
            frameYesOrNo.setVisibility(View.GONE);
        } else {
            frameOkOnly.setVisibility(View.GONE);
            frameYesOrNo.setVisibility(View.VISIBLE);
        }

        final Button btnYes = dialog.findViewById(R.id.common_yesnodialog_tv_yes);
        final Button btnNo = dialog.findViewById(R.id.common_yesnodialog_tv_no);
        Button btnOk = dialog.findViewById(R.id.common_yesnodialog_tv_ok);

        // ボタン スタイル設定
        btnYes.setTypeface(null, textStyleBtnYes);
        btnNo.setTypeface(null, textStyleBtnNo);

        // ボタンのタイトル設定
        if (!yesBtnTitle_.isEmpty()) {
            btnYes.setText(yesBtnTitle_);
        }

        if (!noBtnTitle_.isEmpty()) {
            btnNo.setText(noBtnTitle_);
        }

        // ▼ 2.コントロールとリスナの紐づけ
        //　▼ 2.1 "はい" を押したときの処理
        btnYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                selectDialogMenu(1);
            }
        });

        //　▼ 2.２ "いいえ" を押したときの処理
        btnNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                selectDialogMenu(0);
            }
        });

        // OK reports the same 1 as yes, so the callback cannot tell them apart.
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                selectDialogMenu(1);
            }
        });

        return dialog;
    }

    /**
     * メニュー選択があった場合のCall Back処理
     */
    public void selectDialogMenu(int type) {
        // With no callback set, button taps do nothing.
        if (selectCallback_ != null) {
            selectCallback_.onResultCallBack(type);
        }
    }

    /**
     * 親クラス(CallBack側)のCallBackをセットする。
     */
    public void setSelectCallBack(CommonDialogCallBack mcb) {
        selectCallback_ = mcb;
    }

    /**
     * OKボタンしかないかできめる
     */
    public void setOkOnly(boolean isOkOnly) {
        // Only read when the dialog is created.
        isOkOnly_ = isOkOnly;
    }

    public void setBtnYesTitle(String title) {
        yesBtnTitle_ = title;
    }

    public void setBtnNoTitle(String title) {
        noBtnTitle_ = title;
    }

    // ボタンのフォントスタイル設定
    public void setBtnTextStyle(int styleYes, int styleNo) {
        // Values are typeface styles, used by setTypeface in onCreateDialog.
        textStyleBtnYes = styleYes;
        textStyleBtnNo = styleNo;
    }

    // テキストの位置設定
    public void setMsgGravity(int msgGravity) {
        // Meant for Gravity.CENTER, START or END as listed in GravityFlags; only applied when the
        // dialog is created.
        this.mMsgGravity = msgGravity;
    }
}
