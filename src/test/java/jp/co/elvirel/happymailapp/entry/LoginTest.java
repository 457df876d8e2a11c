/*
 * Drives the app under Robolectric through a login and logout and through the login screen's
 * refusals, and checks the stub server's state for which member, if any, is bound to this device.
 * The device id is read from HpmContext after login and looked up again after logout, so the same
 * key shows the binding appearing and then going.
 */
package jp.co.elvirel.happymailapp.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.LoginActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.StartActivity;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Log in and out, and the login screen's refusals. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {
    private final AppDriver d = new AppDriver();

    @Test
    public void logInThenLogOutFromMyPage() {
        PreferenceUtils.updatePreference(AppDriver.app(), "location_confirm_showed", true); // the search tab's one-time question
        // loginToMain returns the main tab screen once logged in; the my-page menu taps below need
        // it.
        MainTabActivity main = d.loginToMain("08000000001", "haruka2024");
        String device = HpmContext.getInstance().getHpmDeviceId();
        // The server ties this device to the member behind the phone number used, id "100001".
        assertEquals("100001", AppDriver.state().byDevice(device).id);
        AppDriver.tapMypageMenu(main, "mypage_logout_btn");
        // Logging out ends on the start screen; follow waits for that activity before the server
        // is checked.
        d.follow(StartActivity.class, 10000);
        // byDevice gives null once no member is bound to the device, so null proves the logout
        // reached the server.
        assertNull(AppDriver.state().byDevice(device));
    }

    @Test
    public void emptyIdAndWrongPasswordAreRefused() {
        AppDriver.click(d.startFresh().findViewById(R.id.fragment_start_btn_login));
        LoginActivity login = d.follow(LoginActivity.class, 10000);
        // The login button is tapped with both fields empty, so the check on the missing ID fires.
        AppDriver.click(login.findViewById(R.id.fragment_login_btn_login));
        assertTrue(AppDriver.awaitDialog().contains(login.getString(R.string.confirm_msg_please_input_login_id)));
        // The first dialog is closed before the second try, so the next awaitDialog reads the
        // dialog the wrong password raises.
        AppDriver.click(AppDriver.dialog().findViewById(R.id.common_yesnodialog_tv_ok));

        AppDriver.type(login, R.id.fragment_login_id_input, "08000000001");
        AppDriver.type(login, R.id.fragment_login_pw_input, "wrong2024");
        AppDriver.click(login.findViewById(R.id.fragment_login_btn_login));
        assertTrue(AppDriver.awaitDialog().contains("ログインIDまたはパスワードが違います。"));
        // A refused login leaves no member bound to this device on the server.
        assertNull(AppDriver.state().byDevice(HpmContext.getInstance().getHpmDeviceId()));
    }
}
