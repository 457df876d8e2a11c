/*
 * Shows a dialog at 95% of the display width whose height wraps its content, loading the address
 * given to setLoadUrl into a WebView. The WebViewClient given to setWebViewClient is attached to
 * the view, so page events go to the caller's client. Both setters are read only in onCreateDialog
 * and must be called before the dialog is created.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.context.HpmContext;

/**
 * WebView読み込みダイアログ
 */
public class CommonDialogWebview extends DialogFragment {

    private WebView webView_ = null;

    private String webViewUrl_ = "";

    private WebViewClient mWebViewClient;
    /**
     * Created only when an address is loaded, from the WebView and the dialog's
     * update_notice_frame layout.
     */
    private FrameVisibleController frameController_ = null;

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CommonDialogYesNo);
        // For example a 1080 px wide display gives a 1026 px dialog.
        int displayWidth = (int) (HpmContext.getInstance().getResources().getDisplayMetrics().widthPixels * 0.95);

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.common_webview_dialog);

        // ウィンドウ設定
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = displayWidth;
        // Lets the dialog height follow its content instead of the theme's default.
        lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;

        // ▼ 1.コントロールの取得
        webView_ = dialog.findViewById(R.id.dialog_webview);

        // WebViewセット
        if (webViewUrl_ != null && !webViewUrl_.isEmpty()) {
            webView_.loadUrl(webViewUrl_);
            frameController_ = new FrameVisibleController(
                webView_,
                    (LinearLayout) dialog.findViewById(R.id.update_notice_frame));
        }
        // Whatever client was last passed to setWebViewClient is used, including none.
        webView_.setWebViewClient(mWebViewClient);
        return dialog;
    }

    public void setWebViewClient(WebViewClient wvc) {
        // Only stored; it takes effect when the dialog is next created.
        mWebViewClient = wvc;
    }

    public void setLoadUrl(String url) {
        webViewUrl_ = url;
    }
}
