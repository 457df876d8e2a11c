/*
 * Shows a dialog at 95% of the display width with a WebView and yes and no buttons, reporting 1
 * for yes and 0 for no to the callback set by setSelectCallBacks. The string passed to setLoadUrl
 * is rendered as HTML markup through loadDataWithBaseURL, not fetched as an address. It is read
 * only in onCreateDialog, so it must be set before the dialog is created.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;

public class CommonDialogUpdateNotice extends DialogFragment {
    // WebView
    private WebView webView_ = null;

    private Button btnYes_;
    private Button btnNo_;

    /**
     * An empty string skips loading, leaving the WebView blank.
     */
    private String webViewUrl_ = "";

    private CommonDialogCallBack selectCallback_ = null;

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CommonDialogYesNo);
        // The width is truncated to int, e.g. 1080 px becomes 1026.
        int displayWidth = (int) (HpmContext.getInstance().getResources().getDisplayMetrics().widthPixels * 0.95);

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.common_update_notice_dialog);

        // ウィンドウ設定
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = displayWidth;

        // ▼ 1.コントロールの取得
        webView_ = dialog.findViewById(R.id.update_notice_webview);
        btnYes_ = dialog.findViewById(R.id.update_notice_tv_yes);
        btnNo_ = dialog.findViewById(R.id.update_notice_tv_no);

        // ▼ 2.コントロールとリスナの紐づけ
        //　▼ 2.1 "はい" を押したときの処理
        btnYes_.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                selectDialogMenu(1);
            }
        });

        //　▼ 2.２ "いいえ" を押したときの処理
        btnNo_.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                selectDialogMenu(0);
            }
        });

        // WebViewセット
        if (!webViewUrl_.equals("")) {
            // The string is handed over as HTML content in UTF-8 with no base URL, so relative
            // links in it have no base to resolve against.
            webView_.loadDataWithBaseURL(null, webViewUrl_, "text/html", "utf-8", null);
        }

        return dialog;
    }


    /**
     * メニュー選択があった場合のCall Back処理
     */
    public void selectDialogMenu(int type) {
        // With no callback set, taps on yes or no do nothing.
        if (selectCallback_ != null) {
            selectCallback_.onResultCallBack(type);
        }
    }

    /**
     * 親クラス(CallBack側)のCallBackをセットする。
     */
    public void setSelectCallBacks(CommonDialogCallBack mcb) {
        selectCallback_ = mcb;
    }

    public void setLoadUrl(String url) {
        // Only stored; a call after the dialog is built does not reload the WebView.
        webViewUrl_ = url;
    }
}
