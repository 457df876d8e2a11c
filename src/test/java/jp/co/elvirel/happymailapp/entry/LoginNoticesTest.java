package jp.co.elvirel.happymailapp.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.account.AccountDriver;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.SplashActivity;
import jp.co.elvirel.happymailapp.activity.StartActivity;
import jp.co.elvirel.happymailapp.activity.SupportInquireActivity;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The server's notices after login: a restricted account, an important notice (policy change), the login bonus. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginNoticesTest {
    private final AppDriver d = new AppDriver();

    @Before
    public void deviceHasAnsweredTheLocationQuestion() {
        PreferenceUtils.updatePreference(AppDriver.app(), "location_confirm_showed", true);
    }

    /** みさき's account is restricted: the notice's お問い合わせ opens the support screen; back, it shows again, and ログアウト ends at the start screen. */
    @Test
    public void restrictedAccount() {
        MainTabActivity main = d.loginToMain("08000000002", "misaki2024");
        String device = HpmContext.getInstance().getHpmDeviceId();
        assertTrue(AppDriver.awaitDialog().contains("ご利用制限のお知らせ"));
        AppDriver.tapUntilStarted(main, "お問い合わせ");
        SupportInquireActivity support = d.follow(SupportInquireActivity.class, 10000);
        d.back(support, main);
        assertTrue(AppDriver.awaitDialog().contains("規約違反の報告があったため、ご利用を制限しています。"));
        AppDriver.tap(main, "ログアウト");
        d.follow(StartActivity.class, 10000);
        assertNull(AppDriver.state().byDevice(device));
    }

    /**
     * あや's notice of a policy change: the start shows it for her device (閉じる goes on), her login
     * again; 同意する accepts it (policy_close.php), and the server sends it no more.
     */
    @Test
    public void importantNoticeUntilAccepted() throws Exception {
        AppDriver.server();
        AppDriver.state().signIn(AppDriver.state().member("100004"), AppDriver.ANDROID_ID);
        PreferenceUtils.updatePreference(AppDriver.app(), "tutorial_flg_need_prof", false);
        d.launch(SplashActivity.class, null);
        AppDriver.splashDialogs();
        AccountDriver.tapLink(notice(), "閉じる");
        d.follow(MainTabActivity.class, 20000);
        WebView again = notice();
        assertTrue(AccountDriver.fetch(again.getUrl()).contains("利用規約改定のお知らせ"));
        AccountDriver.tapLink(again, "同意する");
        AppDriver.waitUntil(() -> AppDriver.post("login.php", "phone_no", "08000000004", "password", "aya67890", "device_id", "aya-tablet")
                .getAsJsonArray("important_noti_url").isEmpty(), 5000);
    }

    /** けんた's first login of the day: the bonus page the start fetched shows the server's bonus, which his points got; a tap closes it. */
    @Test
    public void loginBonus() {
        d.loginToMain("08000000006", "kenta2024");
        AppDriver.waitUntil(() -> AppDriver.dialog() != null && AppDriver.dialog().findViewById(R.id.login_bonus_wv_dialog_webview) != null, 10000);
        WebView page = AppDriver.dialog().findViewById(R.id.login_bonus_wv_dialog_webview);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("10ポイントをプレゼント"));
        assertEquals(160, AppDriver.state().member("100006").points);
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        AppDriver.waitUntil(() -> !page.isShown(), 5000);
    }

    /** The web view of the notice popup shown now, once it has asked for its page. */
    private static WebView notice() {
        AppDriver.waitUntil(() -> AppDriver.dialog() != null && AppDriver.dialog().findViewById(R.id.dialog_webview) != null
                && ((WebView) AppDriver.dialog().findViewById(R.id.dialog_webview)).getUrl() != null, 10000);
        return AppDriver.dialog().findViewById(R.id.dialog_webview);
    }
}
