/*
 * Opens the page given as "prof_sample_url" in a WebView inside a centered dialog 95% of the
 * screen wide. JavaScript is on, and the request carries the headers from
 * WebviewUtils.getWebViewHeaderMap. The close button reports SELECT_NG through selectDialogMenu,
 * and the caller dismisses the dialog. onDestroy stops, detaches and destroys the WebView.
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
import android.webkit.WebViewClient;

import androidx.fragment.app.DialogFragment;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.WebviewUtils;

/**
 * プロフィールのサンプルページ("prof_sample_url")を表示するダイアログ。
 * 閉じるボタンで SELECT_NG (0) をコールバックする(閉じるのは呼び出し側)。
 */
public class ProfileSampleWebViewDialog extends DialogFragment {

    private WebView webView_ = null;
    private CommonDialogCallBack selectCallback_ = null;

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CommonDialogYesNo);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The mask is FULLSCREEN only, so the LAYOUT_IN_SCREEN bit in the value has no effect.
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        );
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.profile_sample_webview_dialog);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // Width is 95% of the display width, for example 720 px gives 684 px.
        lp.width = (int) (HpmContext.getInstance().getResources().getDisplayMetrics().widthPixels * 0.95);

        webView_ = dialog.findViewById(R.id.profile_sample_webview_dialog_webview);
        webView_.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView_.setWebViewClient(new WebViewClient());
        String url = getArguments() == null ? null : getArguments().getString("prof_sample_url");
        // When the argument is missing or empty, nothing is loaded and the view stays blank.
        if (url != null && !url.isEmpty()) {
            webView_.loadUrl(url, WebviewUtils.getWebViewHeaderMap(HpmContext.getInstance()));
        }

        dialog.findViewById(R.id.profile_sample_webview_dialog_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialogMenu(CommonDialogCallBack.SELECT_NG);
            }
        });
        return dialog;
    }

    @Override
    public void onDestroy() {
        // The null check plus clearing the field means teardown runs at most once per WebView.
        if (webView_ != null) {
            webView_.stopLoading();
            webView_.setWebViewClient(null);
            webView_.destroy();
            webView_ = null;
        }
        super.onDestroy();
    }

    /**
     * Passes the result on each call; the callback is not cleared, so repeated taps report
     * repeatedly.
     */
    public void selectDialogMenu(int type) {
        if (selectCallback_ != null) {
            selectCallback_.onResultCallBack(type);
        }
    }

    public void setSelectCallBacks(CommonDialogCallBack mcb) {
        selectCallback_ = mcb;
    }
}
