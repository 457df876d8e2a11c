/*
 * Covers the app's first screens in three cases: a device unknown to the server lands on the start
 * screen, a device the server already binds to a member logs in by itself, and Play services'
 * dialog answered by its button still leads on to the start screen. The second test seeds the
 * server's state before the app starts, so the automatic login has a member to find.
 */
package jp.co.elvirel.happymailapp.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.SplashActivity;
import jp.co.elvirel.happymailapp.activity.StartActivity;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start, for a new device and for a device whose member stays logged in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    private final AppDriver d = new AppDriver();

    @Test
    public void newDeviceOpensStartScreen() {
        StartActivity start = d.startFresh();
        // Both the register and the login button labels must be among the screen's texts.
        assertTrue(AppDriver.texts(start).containsAll(java.util.List.of("新規登録(無料)", "ログイン")));
    }

    @Test
    public void knownDeviceLogsInByItselfToMainScreen() {
        AppDriver.server();
        // Member 100002 is signed in under AppDriver.ANDROID_ID, the id this device reports,
        // before the app starts, so its start finds a session.
        AppDriver.state().signIn(AppDriver.state().member("100002"), AppDriver.ANDROID_ID);
        // With the profile tutorial flag off, the login lands on the main tabs instead of the
        // tutorial.
        PreferenceUtils.updatePreference(AppDriver.app(), "tutorial_flg_need_prof", false);
        d.start(MainTabActivity.class);
        // The app's context and the server's device binding must both name member 100002.
        assertEquals("100002", HpmContext.getInstance().getSeqId());
        assertEquals("100002", AppDriver.state().byDevice(HpmContext.getInstance().getHpmDeviceId()).id);
    }

    /** Play services' dialog answered by its button (the store opens) instead of a cancel: back from it, the start goes on. */
    @Test
    public void playServicesButtonThenBackStillOpensStartScreen() {
        AppDriver.server();
        d.launch(SplashActivity.class, null);
        AppDriver.waitUntil(() -> AppDriver.dialog() != null, 10000);
        // The positive button opens the store, so the app leaves the foreground without
        // cancelling.
        AppDriver.click(((AlertDialog) AppDriver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppDriver.home();
        d.reopen();
        // After reopening, a second dialog is awaited and confirmed before the start screen can
        // come.
        AppDriver.waitUntil(() -> AppDriver.dialog() != null, 15000);
        AppDriver.click(AppDriver.dialog().findViewById(R.id.common_yesnodialog_tv_ok));
        d.follow(StartActivity.class, 20000);
    }
}
