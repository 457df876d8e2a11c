/*
 * Shows a full-screen startup connection-error dialog that the user cannot cancel, built from a
 * startup-info response restored from the fragment arguments as JSON. onCreateDialog builds the
 * layout and wires the close button to end the whole app. It then fills in the error message and
 * adds one tappable link row for each usable link entry. onStart stretches the window to fill the
 * screen over a transparent background. If the arguments cannot be parsed, the dialog is dismissed
 * straight after it is created.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.api.response.GetStartUpInfoResponse;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.LinkEntity;
import jp.co.elvirel.happymailapp.utils.JsonUtils;
import jp.co.elvirel.happymailapp.utils.ViewUtils;

import org.json.JSONException;

/**
 * 起動時、接続エラーが発生した際に表示するダイアログです。
 */
public class ConnectionFailedDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireActivity throws IllegalStateException when the fragment is not attached, so the
        // dialog can only be built while it has a host activity.
        Context context = requireActivity();
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_connection_failed);

        // 閉じるボタン
        Button closeButton = dialog.findViewById(R.id.btn_close);
        // The close button ends the app rather than dismissing. Because setCancelable(false)
        // blocks back and outside touches, this button is the only exit.
        closeButton.setOnClickListener((view) -> finishApp());
        ViewUtils.setPressableViewTouchListener(closeButton);

        // A missing argument bundle throws here. A bundle that fails JSON parsing yields null
        // instead.
        GetStartUpInfoResponse res = getStartUpInfoResFromBundle();
        // On a parse failure the bare dialog is returned with no message or links, after dismiss
        // has been requested.
        if (res == null) {
            dismiss();
            return dialog;
        }

        // エラーメッセージ
        TextView errorMsgTextView = dialog.findViewById(R.id.txt_error_msg);
        errorMsgTextView.setText(res.error_msg);

        // リンクテキスト
        ViewGroup body = dialog.findViewById(R.id.dialog_body);
        List<LinkEntity> links = res.linkList;
        // A null or empty link list leaves the body with only the views from the layout.
        if (links != null && !links.isEmpty()) {
            addLinkTextToView(body, links);
        }

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Blocks the back key and outside touches from closing the dialog, so the close button is
        // the only way out.
        setCancelable(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        final Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null) {
            return;
        }

        // 全画面表示にする
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The transparent background and MATCH_PARENT size let the layout draw its own frame
        // across the whole screen. These run in onStart because the window of a dialog about to be
        // shown is configured here.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Missing arguments are treated as a caller error and throw. A JSON error is logged and
     * returns null, so onCreateDialog can dismiss instead of crashing.
     */
    @Nullable
    private GetStartUpInfoResponse getStartUpInfoResFromBundle() {
        Bundle args = getArguments();
        if (args == null) {
            throw new IllegalArgumentException("need argument");
        }
        try {
            return JsonUtils.fromBundle(args, GetStartUpInfoResponse.class);
        } catch (JSONException e) {
            Log.e("", "", e);
            return null;
        }
    }

    /**
     * finishAffinity finishes this activity and the ones below it in the task that share its
     * affinity. System.exit(0) then ends the process.
     */
    private void finishApp() {
        Activity activity = requireActivity();
        ActivityCompat.finishAffinity(activity);
        System.exit(0);
    }

    /**
     * Skips null entries and entries lacking text or URL. Each remaining entry gets its own
     * inflated row, appended to the end of viewGroup in list order, so three valid entries give
     * three rows below the existing content.
     */
    private void addLinkTextToView(@NonNull ViewGroup viewGroup, @NonNull List<LinkEntity> links) {
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        for (LinkEntity link : links) {
            if (link == null) {
                continue;
            }
            String text = link.getText();
            String url = link.getUrl();
            if (text == null || url == null) {
                continue;
            }

            // Inflating with a null parent means the row's root layout params are not applied;
            // addView then gives it the default params of viewGroup.
            View view = inflater.inflate(R.layout.layout_dialog_link_text, null);
            TextView linkText = view.findViewById(R.id.txt_link);
            setupLink(linkText, text, url);
            viewGroup.addView(view);
        }
    }

    /**
     * One URLSpan covers the whole text, from 0 to text.length(). LinkMovementMethod routes taps
     * to the span, which opens the URL.
     */
    private void setupLink(@NonNull TextView textView, @NonNull String text, @NonNull String url) {
        SpannableString sp = new SpannableString(text);
        sp.setSpan(new URLSpan(url) {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The paint is recolored after super so the app's blue replaces the default link
                // color, and the underline is turned off.
                ds.setColor(HpmContext.getContext().getResources().getColor(R.color.color_hmapp_blue));
                ds.setUnderlineText(false);
            }
        }, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(sp);
    }
}
