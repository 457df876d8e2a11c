package jp.co.elvirel.happymailapp.messages;

import android.app.Activity;
import android.view.View;


import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.LoginActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.SplashActivity;
import jp.co.elvirel.happymailapp.activity.StartActivity;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;
import jp.co.elvirel.happymailapp.activity.MessageDetailActivity;

import org.robolectric.shadows.ShadowLog;

import stubserver.routes.MessagesRoutes;

/** What the message tests do as the user (たくみ, male, 300 points) and as the members writing to him. */
final class MessagesDriver {
    private MessagesDriver() {
    }

    static final String ME = "100005", HARUKA = "100001", MISAKI = "100002";

    /** Logs たくみ in, lets the given members (seq id, text pairs) write to him, and opens the message tab. */
    static MainTabActivity messageTab(AppDriver d, String... fromAndText) throws Exception {
        newProcess();
        // the device has answered the search tab's location question before
        PreferenceUtils.updatePreference(AppDriver.app(), "location_confirm_showed", true);
        MainTabActivity main = d.loginToMain("08000000005", "takumi2024");
        for (int i = 0; i + 1 < fromAndText.length; i += 2) MessagesRoutes.send(AppDriver.state(), fromAndText[i], ME, fromAndText[i + 1]);
        AppDriver.click(main.findViewById(R.id.maintab_footer_frame_message));
        AppDriver.settle(500);
        return main;
    }

    /** The app's log on standard output with -Dapp.log=true (context.TestHpmContext sets the process back). */
    static void newProcess() {
        if (Boolean.getBoolean("app.log")) ShadowLog.stream = System.out;
    }

    /** Answers "yes" in the yes/no dialog the app shows. */
    static void yes() {
        AppDriver.waitUntil(() -> AppDriver.dialog() != null && AppDriver.dialog().findViewById(R.id.common_yesnodialog_tv_yes) != null
                && AppDriver.dialog().findViewById(R.id.common_yesnodialog_tv_yes).isShown(), 10000);
        AppDriver.click(AppDriver.dialog().findViewById(R.id.common_yesnodialog_tv_yes));
        AppDriver.settle(300);
    }

    /** Opens the conversation of the list row showing the nickname. */
    static MessageDetailActivity open(AppDriver d, MainTabActivity main, String nickname) {
        AppDriver.tap(main, nickname);
        MessageDetailActivity detail = d.follow(MessageDetailActivity.class, 10000);
        AppDriver.settle(1000);
        return detail;
    }

    /** Whether the view (e.g. a badge) shows the text in one of its visible parts. */
    static boolean shows(View v, String text) {
        return v.isShown() && AppDriver.find(v, text) != null;
    }

    /**
     * The app's start from its launcher with the intent given (e.g. a notification's), through the
     * start screen's login as たくみ, to the main screen (AppDriver.loginToMain with an intent).
     */
    static MainTabActivity startAndLogin(AppDriver d, android.content.Intent intent) throws Exception {
        newProcess();
        PreferenceUtils.updatePreference(AppDriver.app(), "tutorial_flg_need_prof", false);
        PreferenceUtils.updatePreference(AppDriver.app(), "location_confirm_showed", true);
        d.launch(SplashActivity.class, intent);
        AppDriver.click(d.pastSplash(StartActivity.class).findViewById(R.id.fragment_start_btn_login));
        Activity login = d.follow(LoginActivity.class, 10000);
        AppDriver.type(login, R.id.fragment_login_id_input, "08000000005");
        AppDriver.type(login, R.id.fragment_login_pw_input, "takumi2024");
        AppDriver.click(login.findViewById(R.id.fragment_login_btn_login));
        return d.follow(MainTabActivity.class, 20000);
    }

    static boolean shows(Activity a, String text) {
        return AppDriver.texts(a).contains(text) || (AppDriver.dialog() != null && AppDriver.texts(AppDriver.dialog()).contains(text));
    }
}
