package jp.co.elvirel.happymailapp.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import java.util.List;
import java.util.Map;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.activity.OtherProfileActivity;
import jp.co.elvirel.happymailapp.activity.StartActivity;
import jp.co.elvirel.happymailapp.activity.SupportInquireActivity;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.routes.EntryRoutes;

/** A link of the app's scheme opens the screen of its type; one that comes before login, once logged in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h2000dp")
public class LinksTest {
    private final AppDriver d = new AppDriver();

    @Before
    public void shownBefore() {
        PreferenceUtils.updatePreference(AppDriver.app(), "location_confirm_showed", true);
        PreferenceUtils.updatePreference(AppDriver.app(), "noti_confirm_showed", true);
    }

    /** The system hands the link to the screen whose intent filter the manifest gives it. */
    private Activity open(String link) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        ActivityInfo to = AppDriver.app().getPackageManager().resolveActivity(view, 0).activityInfo;
        return d.launch(Class.forName(to.name).asSubclass(Activity.class), view.setClassName(to.packageName, to.name));
    }

    /** Logged in, the support link (33) opens the support screen and is reported; a type the app does not know opens nothing. */
    @Test
    public void linkOpensItsScreenWhileLoggedIn() throws Exception {
        d.loginToMain("08000000005", "takumi2024");
        open("hpmapp://act.service.example/99.1");
        assertNull(AppDriver.peekStarted());
        open("hpmapp://act.service.example/33");
        d.follow(SupportInquireActivity.class, 5000);
        List<Map<String, String>> reported = EntryRoutes.reproPushes(AppDriver.state(), AppDriver.state().member("100005"));
        AppDriver.waitUntil(() -> !reported.isEmpty(), 5000);
        assertEquals(List.of(Map.of("push_type", "33", "push_date", "")), reported);
    }

    /** A link handled once is not opened again when its screen comes back after Back. */
    @Test
    public void linkOpensOnceOnly() throws Exception {
        d.loginToMain("08000000005", "takumi2024");
        Activity splash = open("hpmapp://act.service.example/33");
        d.back(d.follow(SupportInquireActivity.class, 5000), splash);
        AppDriver.settle(300);
        assertNull(AppDriver.peekStarted());
    }

    /** A profile link (71.<member>) opened before login is kept, and her profile opens once the login ends. */
    @Test
    public void linkBeforeLoginOpensOnceLoggedIn() throws Exception {
        PreferenceUtils.updatePreference(AppDriver.app(), "tutorial_flg_need_prof", false);
        AppDriver.server();
        open("hpmapp://act.service.example/71.100004");
        d.login(d.pastSplash(StartActivity.class), "08000000005", "takumi2024");
        OtherProfileActivity hers = d.follow(OtherProfileActivity.class, 20000);
        assertEquals("100004", hers.getIntent().getStringExtra("member_seq_id"));
        AppDriver.waitUntil(() -> AppDriver.texts(hers).contains("料理が得意です。"), 10000);
    }
}
