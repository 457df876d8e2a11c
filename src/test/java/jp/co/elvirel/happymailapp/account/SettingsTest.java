/*
 * Drives the settings screens reached from my page and checks that each change reaches the stub
 * server's member record: switches, font size, notification pause, transfer number, password
 * change and withdrawal. Most tests start from openSettings as the seeded member; the password
 * test logs in as another member whose settings show the password row. Saved values are polled on
 * the server's member with waitUntil, because the app sends them after the tap returns.
 */
package jp.co.elvirel.happymailapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BirthDateCheckActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.NewPasswordSettingActivity;
import jp.co.elvirel.happymailapp.activity.PasswordCheckActivity;
import jp.co.elvirel.happymailapp.activity.SettingFontActivity;
import jp.co.elvirel.happymailapp.activity.SettingPushActivity;
import jp.co.elvirel.happymailapp.activity.SettingTopActivity;
import jp.co.elvirel.happymailapp.activity.StartActivity;
import jp.co.elvirel.happymailapp.activity.TransNumberEditActivity;
import jp.co.elvirel.happymailapp.activity.WithdrawActivity;
import jp.co.elvirel.happymailapp.entry.RegisterTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;


/** Settings and leaving. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    private final AppDriver d = new AppDriver();

    /**
     * Logs in, taps my page's settings cell and returns the settings screen the driver follows to.
     */
    private SettingTopActivity openSettings() throws Exception {
        MainTabActivity main = AccountDriver.login(d);
        AppDriver.tapMypageMenu(main, "mypage_setting_btn");
        return d.follow(SettingTopActivity.class, 5000);
    }

    /** The footmark switch is saved at once; the font size chosen on its screen is saved when it returns. */
    @Test
    public void settingTopSavesSwitchAndFont() throws Exception {
        SettingTopActivity top = openSettings();
        // One tap turns the footmark switch off, which the server stores as disclose_ashiato "0".
        top.findViewById(R.id.fragment_setting_tgl_footmark).performClick();
        AppDriver.waitUntil(() -> AccountDriver.me().get("disclose_ashiato").equals("0"), 5000);

        top.findViewById(R.id.fragment_setting_row_font).performClick();
        SettingFontActivity font = d.follow(SettingFontActivity.class, 5000);
        ListView rows = font.findViewById(R.id.fragment_setting_font_lv);
        // The clicked row's view is built from the adapter for position 2, the third font size,
        // stored as font_size "2".
        rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 0);
        font.onBackPressed();
        ShadowActivity shadow = shadowOf(font);
        // The font screen's result, set on back press, is handed to the settings screen with
        // receiveResult, and the settings screen saves the font size from that result.
        shadowOf(top).receiveResult(font.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        AppDriver.waitUntil(() -> AccountDriver.me().get("font_size").equals("2"), 5000);
    }

    /** The message and footmark notification switches and the pause chosen from its list are saved, and the pause shows until when. */
    @Test
    public void pushSettings() throws Exception {
        SettingTopActivity top = openSettings();
        top.findViewById(R.id.fragment_setting_row_push).performClick();
        SettingPushActivity push = d.follow(SettingPushActivity.class, 5000);
        // Each notification switch tapped once is stored as "0" in its own field.
        push.findViewById(R.id.fragment_settingpush_tgl_message).performClick();
        AppDriver.waitUntil(() -> AccountDriver.me().get("notify_message").equals("0"), 5000);
        push.findViewById(R.id.fragment_settingpush_tgl_footmark).performClick();
        AppDriver.waitUntil(() -> AccountDriver.me().get("notify_footprint").equals("0"), 5000);

        push.findViewById(R.id.fragment_settingpush_item_pause_states).performClick();
        // Waiting for the one-hour choice makes sure the pause dialog is up before it is tapped.
        AccountDriver.awaitDialog(push.getString(R.string.string_stop_1hour));
        AppDriver.tap(AppDriver.dialog(), push.getString(R.string.string_stop_1hour));
        // The one-hour pause is stored as notify_pause "1".
        AppDriver.waitUntil(() -> AccountDriver.me().get("notify_pause").equals("1"), 5000);
        TextView pause = push.findViewById(R.id.fragment_settingpush_text_pause_states);
        // The label must equal the server's notify_pause_msg and not be empty, so an empty label
        // and empty message don't pass together.
        AppDriver.waitUntil(() -> pause.getText().toString().equals(AccountDriver.me().get("notify_pause_msg")) && pause.length() > 0, 5000);
    }

    /** The transfer number: a number that is no phone number is refused, a right one is saved and shown. */
    @Test
    public void transferNumber() throws Exception {
        MainTabActivity main = AccountDriver.login(d);
        AppDriver.tapMypageMenu(main, "mypage_phone_btn");
        TransNumberEditActivity edit = d.follow(TransNumberEditActivity.class, 5000);
        EditText number = edit.findViewById(R.id.fragment_transnumber_edit_et_number);
        // A four-digit number is refused, and the stored member_cttel stays empty.
        number.setText("0312");
        edit.findViewById(R.id.fragment_transnumber_edit_btn_update).performClick();
        AccountDriver.awaitDialog("電話番号を正しく入力してください。");
        AccountDriver.okDialog();
        assertEquals("", AccountDriver.me().get("member_cttel"));

        number.setText("09012345678");
        edit.findViewById(R.id.fragment_transnumber_edit_btn_update).performClick();
        // The success dialog shows the saved number, and the server already holds it before OK is
        // tapped.
        AccountDriver.awaitDialog("09012345678");
        assertEquals("09012345678", AccountDriver.me().get("member_cttel"));
        AccountDriver.okDialog();
        TextView now = edit.findViewById(R.id.fragment_transnumber_edit_tv_now_number);
        // After OK the screen's current-number label shows the new number.
        AppDriver.waitUntil(() -> now.getText().toString().equals("09012345678"), 5000);
    }

    /** だいき's settings have the password-change row: his birthday and password let him set a new one, with which he logs in. */
    @Test
    public void passwordChangeThenLoginWithTheNewOne() throws Exception {
        MainTabActivity main = d.loginToMain("08000000008", "daiki2024");
        AppDriver.tapMypageMenu(main, "mypage_setting_btn");
        SettingTopActivity top = d.follow(SettingTopActivity.class, 5000);
        AppDriver.tap(top, "パスワードを変更する");
        BirthDateCheckActivity birth = d.follow(BirthDateCheckActivity.class, 5000);
        // RegisterTest.pick chooses the dropdown entry the predicate accepts; the date has to be
        // the member's birthday for the check to pass.
        RegisterTest.pick(birth, R.id.dropdown_year, "1985"::equals);
        RegisterTest.pick(birth, R.id.dropdown_month, "11"::equals);
        RegisterTest.pick(birth, R.id.dropdown_day, "22"::equals);
        AppDriver.click(birth.findViewById(R.id.btn_next));
        PasswordCheckActivity check = d.follow(PasswordCheckActivity.class, 5000);
        AppDriver.type(check, R.id.edit_txt_password, "daiki2024");
        AppDriver.click(check.findViewById(R.id.btn_next));
        NewPasswordSettingActivity set = d.follow(NewPasswordSettingActivity.class, 5000);
        AppDriver.type(set, R.id.edit_txt_new_password, "daiki2025");
        AppDriver.type(set, R.id.edit_txt_new_password_retyping, "daiki2025");
        AppDriver.click(set.findViewById(R.id.btn_complete));
        // Taps OK on the dialog that confirms the new password.
        AppDriver.tap(set, set.getString(R.string.btn_title_ok));
        // Goes back from each screen to the one before: set to check, check to birth, birth to
        // top, each call's result being the screen the next one goes back from.
        d.backTo(d.backTo(d.backTo(set, check), birth), top);
        d.back(top, main);
        AppDriver.tapMypageMenu(main, "mypage_logout_btn");
        // Logging out leads to the start screen; reaching the main screen with the new password
        // shows the server took it.
        d.login(d.follow(StartActivity.class, 10000), "08000000008", "daiki2025");
        d.follow(MainTabActivity.class, 20000);
    }

    /** Leaving: the leave page's button withdraws the member, who can no longer log in. */
    @Test
    public void withdraw() throws Exception {
        SettingTopActivity top = openSettings();
        top.findViewById(R.id.fragment_confirm_withdrawal).performClick();
        WithdrawActivity leave = d.follow(WithdrawActivity.class, 5000);
        WebView page = leave.findViewById(R.id.fragment_webview_webview);
        // The leave page shows the member's 300-point balance before they leave.
        assertTrue(AccountDriver.fetch(AccountDriver.awaitPage(page, "leave.php")).contains("300pt"));
        AccountDriver.tapLink(page, "退会する");
        AccountDriver.awaitPage(page, "leave_finish.php");
        // After withdrawal the member's status is "99" and their login id finds no member, so they
        // can no longer log in.
        assertEquals("99", AccountDriver.me().get("member_status"));
        assertEquals(null, AppDriver.state().memberByLogin(AccountDriver.ID));
    }
}
