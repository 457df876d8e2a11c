package jp.co.elvirel.happymailapp.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubserver.State;

/** What the account tests do as the user: log in, open my page's menu, read dialogs and web pages, tap a page's link. */
public final class AccountDriver {
    private AccountDriver() {
    }

    /** たくみ (male, 300 points, with a purchase and a use history in the seed). */
    static final String ID = "08000000005", PASSWORD = "takumi2024", SEQ_ID = "100005";

    static MainTabActivity login(AppDriver d) {
        if (Boolean.getBoolean("app.log")) ShadowLog.stream = System.out;
        MainTabActivity main = d.loginToMain(ID, PASSWORD);
        AppDriver.settle(1000);
        return main;
    }

    /** The logged-in member as the server holds it now. */
    static State.Member me() {
        return AppDriver.state().member(SEQ_ID);
    }

    /**
     * Opens my page's tab, once the screen takes taps: while the search tab loads its list the main
     * screen is "transferring" and the app's launch helpers drop taps.
     */
    static void myPage(MainTabActivity main) {
        AppDriver.waitUntil(() -> !main.isFragmentTrasfering(), 20000);
        main.findViewById(R.id.maintab_footer_frame_mypage).performClick();
        AppDriver.settle(800);
        AppDriver.waitUntil(() -> !main.isFragmentTrasfering(), 20000);
    }

    /** The texts of the dialogs shown now. */
    static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        for (Dialog dlg : ShadowDialog.getShownDialogs()) {
            if (dlg.isShowing()) collect(dlg.getWindow().getDecorView(), out);
        }
        return out;
    }

    /** Waits for a shown dialog with the text and returns all its texts. */
    static List<String> awaitDialog(String text) {
        try {
            AppDriver.waitUntil(() -> dialogTexts().stream().anyMatch(t -> t.contains(text)), 8000);
        } catch (AssertionError e) {
            throw new AssertionError("no dialog with " + text + "; shown: " + dialogTexts());
        }
        return dialogTexts();
    }

    /** The texts of a list's rows as its adapter draws them. */
    static List<String> rowTexts(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) collect(list.getAdapter().getView(i, null, (ViewGroup) list), out);
        return out;
    }

    /** Taps OK on the shown simple dialog. */
    static void okDialog() {
        for (Dialog dlg : ShadowDialog.getShownDialogs()) {
            View ok = dlg.isShowing() ? dlg.findViewById(R.id.common_yesnodialog_tv_ok) : null;
            if (ok != null && ok.isShown()) {
                ok.performClick();
                AppDriver.settle(300);
                return;
            }
        }
        throw new AssertionError("no OK in " + dialogTexts());
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Waits until the web view was asked for a page whose address holds the part, and returns the address. */
    static String awaitPage(WebView wv, String part) {
        AppDriver.waitUntil(() -> wv.getUrl() != null && wv.getUrl().contains(part), 8000);
        return wv.getUrl();
    }

    /** The page at the address, as the web view would get it from the stub server. */
    public static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Taps the link with the text on the web view's page: the web view hands its address to the app's client. */
    public static void tapLink(WebView wv, String text) throws Exception {
        String page = fetch(wv.getUrl());
        Matcher m = Pattern.compile("<a href=\"([^\"]*)\">" + Pattern.quote(text) + "</a>").matcher(page);
        if (!m.find()) throw new AssertionError("no link " + text + " in " + page);
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, m.group(1));
        AppDriver.settle(300);
    }
}
