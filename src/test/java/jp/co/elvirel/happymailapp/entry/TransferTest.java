package jp.co.elvirel.happymailapp.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.GetTokenActivity;
import jp.co.elvirel.happymailapp.activity.LoginActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.SetTokenActivity;
import jp.co.elvirel.happymailapp.activity.SplashActivity;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The account moves between devices by a one-time transfer token. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransferTest {
    private final AppDriver d = new AppDriver();

    /**
     * On the running app's login screen the user asks the old app for a token; its link with the
     * token reaches the running app, which takes the account over and shows the main screen.
     */
    @Test
    public void thisDeviceTakesOverTheAccount() {
        PreferenceUtils.updatePreference(AppDriver.app(), "tutorial_flg_need_prof", false);
        AppDriver.click(d.startFresh().findViewById(R.id.fragment_start_btn_login));
        LoginActivity login = d.follow(LoginActivity.class, 10000);
        AppDriver.tap(login, "以前のアプリから引き継ぐ");
        // the old app takes this link and answers with a token of the member signed in there
        assertEquals("hpmgettoken://get_token?from=hpmsettoken", shadowOf(AppDriver.app()).getNextStartedActivity().getDataString());
        String oldPhone = "9a8b7c6d5e4f3a2b-old-phone";
        String oldSession = AppDriver.state().signIn(AppDriver.state().member("100003"), oldPhone);
        String token = AppDriver.post("get_transfer_token.php", "device_id", oldPhone).get("onetime_token").getAsString();

        d.launch(SetTokenActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("hpmsettoken://set_token?token=" + token)));
        d.follow(SplashActivity.class, 10000);
        d.pastSplash(MainTabActivity.class);
        assertEquals("100003", HpmContext.getInstance().getSeqId());
        assertEquals(oldPhone, HpmContext.getInstance().getHpmDeviceId());
        assertEquals(101, AppDriver.post("get_badge_number.php", "device_id", oldPhone, "token", oldSession).get("error_no").getAsInt());
    }

    /** This app hands its token to the new app's link; once used, the same token is refused and the refusal shown. */
    @Test
    public void handsOutTokenAndRefusesItOnceUsed() {
        d.loginToMain("08000000001", "haruka2024");
        String myDevice = HpmContext.getInstance().getHpmDeviceId();
        d.launch(GetTokenActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("hpmgettoken://get_token?from=hpmsettoken")));
        AppDriver.waitUntil(() -> AppDriver.peekStarted() != null, 10000);
        Intent link = AppDriver.peekStarted();
        // the link is for the new phone's app, which takes the account with its token
        assertEquals(myDevice, AppDriver.post("set_transfer_token.php", "device_id", "new-phone-0001", "onetime_token",
                link.getData().getQueryParameter("token")).get("device_id").getAsString());
        d.follow(SetTokenActivity.class, 10000);
        assertTrue(AppDriver.awaitDialog().contains("引き継ぎコードが無効です。"));
    }
}
