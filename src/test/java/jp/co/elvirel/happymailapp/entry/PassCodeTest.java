/*
 * Logs a member in, sets a passcode from the settings screen, then sends the app home and reopens
 * it to check that a lock covers the resumed screen and opens only for the code that was set. A
 * wrong code shows a failure dialog and the lock stays up.
 */
package jp.co.elvirel.happymailapp.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.PassCodeActivity;
import jp.co.elvirel.happymailapp.activity.SettingTopActivity;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A passcode set in the settings locks the app when the user comes back to it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PassCodeTest {
    private final AppDriver d = new AppDriver();

    @Test
    public void passcodeLocksTheAppOnReturnAndOnlyTheRightCodeOpensIt() {
        PreferenceUtils.updatePreference(AppDriver.app(), "location_confirm_showed", true); // the search tab's one-time question
        MainTabActivity main = d.loginToMain("08000000005", "takumi2024");
        AppDriver.tapMypageMenu(main, "mypage_setting_btn");
        SettingTopActivity settings = d.follow(SettingTopActivity.class, 10000);
        AppDriver.click(settings.findViewById(R.id.frame_passcode));
        PassCodeActivity passcode = d.follow(PassCodeActivity.class, 10000);
        // The same code is typed twice, the second time as confirmation. The settle between the
        // entries lets the screen take the first before the second is typed.
        AppDriver.type(passcode, R.id.fragment_passcode_ed_passcode, "2580");
        AppDriver.settle(400);
        AppDriver.type(passcode, R.id.fragment_passcode_ed_passcode, "2580");
        assertTrue(AppDriver.awaitDialog().contains(passcode.getString(R.string.confirm_msg_complete_passcode_setting)));
        AppDriver.click(AppDriver.dialog().findViewById(R.id.common_yesnodialog_tv_ok));
        AppDriver.settle(200);
        // Going back to settings makes it the activity that resumes after reopening, so the lock
        // is looked for there.
        d.backTo(passcode, settings);

        AppDriver.home();
        // Home then reopen stands for leaving the app and coming back, which is what raises the
        // lock.
        d.reopen();
        // The lock is a view inside the resumed settings screen, not a new activity, so it is
        // found through settings.
        View lock = settings.findViewById(R.id.activity_default_passcode_lock);
        AppDriver.waitUntil(() -> lock.getVisibility() == View.VISIBLE, 5000);
        AppDriver.type(settings, R.id.fragment_passcode_ed_passcode, "1111");
        assertTrue(AppDriver.awaitDialog().contains(settings.getString(R.string.confirm_msg_failed_passcode_input)));
        AppDriver.click(AppDriver.dialog().findViewById(R.id.common_yesnodialog_tv_ok));
        AppDriver.settle(200);
        // After the failure dialog closes, the lock is still shown.
        assertEquals(View.VISIBLE, lock.getVisibility());
        AppDriver.type(settings, R.id.fragment_passcode_ed_passcode, "2580");
        // The right code hides the lock; the wait fails the test if it stays visible.
        AppDriver.waitUntil(() -> lock.getVisibility() != View.VISIBLE, 5000);
    }
}
