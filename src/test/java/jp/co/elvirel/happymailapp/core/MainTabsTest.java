/*
 * Runs the app's main screen under Robolectric against the stub server, logging in through the
 * real screens each time. The tests cover tab switching, footer badges read from the server state,
 * my page's menu, the tab shown only to flagged members, a server-ended session, and the
 * self-introduction edit. Before each test, preferences are set so no location question or board
 * tutorial interrupts the screens. Server state is changed directly through `State` and the
 * routes' helpers, or through `AppDriver.post`. Started activities are drained before a tap whose
 * launch is checked, so `peekStarted` and `follow` see only that tap's intent.
 */
package jp.co.elvirel.happymailapp.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.List;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BoardEditActivity;
import jp.co.elvirel.happymailapp.activity.CommonListSelectorActivity;
import jp.co.elvirel.happymailapp.activity.CommonTextEditActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.MyProfileActivity;
import jp.co.elvirel.happymailapp.activity.ProfileEditActivity;
import jp.co.elvirel.happymailapp.activity.SettingTopActivity;
import jp.co.elvirel.happymailapp.activity.SplashActivity;
import jp.co.elvirel.happymailapp.activity.WebviewActivity;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.src.footmark.FootMarkActivity;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import stubserver.State;
import stubserver.routes.MessagesRoutes;

/**
 * The main tabs switch, the footer badges show what the server holds, my page's menu opens its
 * screens, and the common text edit and list selector screens hand their value back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTabsTest {
    /**
     * `FOOTER` and `TABS` are index-aligned: footer frame i shows fragment i (0 search, 1 board, 2
     * message, 3 my page).
     */
    private static final int[] FOOTER = {R.id.maintab_footer_frame_search, R.id.maintab_footer_frame_board,
            R.id.maintab_footer_frame_message, R.id.maintab_footer_frame_mypage};
    private static final int[] TABS = {R.id.maintab_fragment_search, R.id.maintab_fragment_board,
            R.id.maintab_fragment_message, R.id.maintab_fragment_mypage};

    /**
     * JUnit makes a new instance per test, so each test gets its own driver.
     */
    private final AppDriver d = new AppDriver();

    @Before
    public void deviceHasAnsweredTheLocationQuestion() {
        // With `-Dapp.log=true`, Robolectric's log output goes to stdout.
        if (Boolean.getBoolean("app.log")) ShadowLog.stream = System.out;
        // else the search tab asks it as the main screen opens
        PreferenceUtils.updatePreference(AppDriver.app(), "location_confirm_showed", true);
        // and it has shown the board's tutorials before (else the board tab opens them)
        PreferenceUtils.updatePreference(AppDriver.app(), "tutorial_flg_need_board_list", false);
        PreferenceUtils.updatePreference(AppDriver.app(), "tutorial_flg_need_board_write", false);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tabsSwitchBadgesShowServerCountsMenuOpensScreens() {
        // Logs in through the app's screens and returns once the main tabs are open.
        MainTabActivity main = d.loginToMain("08000000005", "takumi2024");
        State s = AppDriver.state();
        // Two messages to member 100005 are put straight into the server state; they are why the
        // message badge must read "2" below.
        MessagesRoutes.send(s, "100001", "100005", "はじめまして");
        MessagesRoutes.send(s, "100002", "100005", "よろしくお願いします");

        // Visits each of the four tabs once; after each tap, exactly the tapped tab's fragment
        // must be visible and the other three hidden.
        for (int tab : new int[]{1, 2, 0, 3}) {
            AppDriver.click(main.findViewById(FOOTER[tab]));
            // Lets the fragment transaction run before the hidden states are read.
            AppDriver.settle(300);
            for (int i = 0; i < TABS.length; i++) {
                Fragment f = main.getSupportFragmentManager().findFragmentById(TABS[i]);
                assertEquals("tab " + i + " shown after tapping tab " + tab, i == tab, !f.isHidden());
            }
        }

        // my page fetches the profile, then the badge numbers, and the footer shows them
        View messageBadge = main.findViewById(R.id.maintab_footer_badge_message);
        // The counts arrive after network round trips, so the check polls for up to 10 s.
        AppDriver.waitUntil(() -> messageBadge.findViewById(R.id.common_badge_frame).getVisibility() == View.VISIBLE, 10000);
        assertEquals("2", ((TextView) messageBadge.findViewById(R.id.common_badge_tv_count)).getText().toString());
        State.Member me = s.member("100005");
        // Expected my-page count: the server's badge functions for these six keys summed for this
        // member, with a missing key counting 0. Only whether the badge shows is checked, not its
        // number.
        int mypage = Arrays.stream(new String[]{"ashiato", "info", "support", "new_info", "attestation", "gofun"})
                .mapToInt(k -> s.badges.containsKey(k) ? s.badges.get(k).applyAsInt(me) : 0).sum();
        View mypageBadge = main.findViewById(R.id.maintab_footer_badge_mypage).findViewById(R.id.common_badge_frame);
        assertEquals(mypage > 0, mypageBadge.getVisibility() == View.VISIBLE);

        // Each row pairs a my-page menu item with the activity its tap must start.
        Object[][] menu = {{"mypage_prof_btn", MyProfileActivity.class}, {"mypage_footprints_btn", FootMarkActivity.class},
                {"mypage_setting_btn", SettingTopActivity.class}, {"mypage_info_btn", WebviewActivity.class}};
        // (taps are ignored while the search tab loads its list)
        AppDriver.waitUntil(() -> !main.isFragmentTrasfering(), 20000);
        // For each item: clear earlier starts, tap, wait for the screen, finish it and return to
        // main, so the next tap starts from the main screen again.
        for (Object[] item : menu) {
            drainStarted();
            AppDriver.tapMypageMenu(main, (String) item[0]);
            Activity screen = d.follow((Class<? extends Activity>) item[1], 5000);
            screen.finish();
            d.backTo(screen, main);
        }

        // the board's post editor takes its title from the common text edit screen and its genre from the list selector
        AppDriver.click(main.findViewById(R.id.maintab_footer_frame_search));
        // Leaves the board tab and comes back, then waits until the board fragment's view has its
        // edit button.
        AppDriver.click(main.findViewById(R.id.maintab_footer_frame_board));
        AppDriver.waitUntil(() -> main.findViewById(R.id.maintab_board_edit_btn) != null, 10000);
        // Clears pending starts so `follow` below sees the editor the tap opens.
        drainStarted();
        AppDriver.click(main.findViewById(R.id.maintab_board_edit_btn));
        BoardEditActivity edit = d.follow(BoardEditActivity.class, 10000);
        AppDriver.click(edit.findViewById(R.id.fragment_boardedit_frame_title));
        // Tapping the title row opens the common text edit; its header back hands the typed text
        // back to the editor.
        CommonTextEditActivity text = d.follow(CommonTextEditActivity.class, 5000);
        AppDriver.type(text, R.id.fragment_common_textedit_et, "週末にカフェ巡りしませんか");
        AppDriver.click(text.findViewById(R.id.common_header_view_ll_back));
        d.backTo(text, edit);
        assertEquals("週末にカフェ巡りしませんか", ((TextView) edit.findViewById(R.id.fragment_boardedit_tv_title)).getText().toString());

        AppDriver.click(edit.findViewById(R.id.fragment_boardedit_frame_genre));
        CommonListSelectorActivity list = d.follow(CommonListSelectorActivity.class, 5000);
        ListView rows = list.findViewById(R.id.common_listselector_lv);
        // Waits for at least three rows, since the third (position 2) is picked.
        AppDriver.waitUntil(() -> rows.getChildCount() > 2, 5000);
        // Clicks the third row with position 2 and id 2, as a user tap would report them.
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        AppDriver.click(list.findViewById(R.id.common_header_view_ll_back));
        d.backTo(list, edit);
        // The expected genre is the third entry of the `select_datas` extra the selector was
        // started with, so no genre name is written into the test.
        assertEquals(list.getIntent().getStringArrayExtra("select_datas")[2],
                ((TextView) edit.findViewById(R.id.fragment_boardedit_tv_genre)).getText().toString());
    }

    /** あや's login says typelist_flg 1: the type list is her sixth main tab, and it lists the type she got. */
    @Test
    public void typeListTabOfAMemberWithTheFlag() {
        MainTabActivity main = d.loginToMain("08000000004", "aya67890");
        // A second member logs in straight against the server (not through the app) so its token
        // can send a type to member 100004 with `send_type.php`. That type is what the list must
        // show.
        String token = AppDriver.post("login.php", "phone_no", "08000000005", "password", "takumi2024", "device_id", "takumi").get("token").getAsString();
        AppDriver.post("send_type.php", "token", token, "device_id", "takumi", "member_seq_id", "100004", "from_page", "profile");
        View tab = main.findViewById(R.id.maintab_footer_frame_typelist);
        // The tab must be both shown and enabled for this member.
        assertTrue(tab.isShown() && tab.isEnabled());
        AppDriver.click(tab);
        Fragment list = main.getSupportFragmentManager().findFragmentById(R.id.maintab_fragment_typelist);
        // Polls until the fragment is visible and its view holds the sender's nickname.
        AppDriver.waitUntil(() -> !list.isHidden() && AppDriver.find(list.getView(), "たくみ") != null, 10000);
    }

    /** A session the server has ended is refused when my page refreshes, and the app starts again from its launcher. */
    @Test
    public void sessionEndedOnTheServerRestartsTheApp() {
        MainTabActivity main = d.loginToMain("08000000005", "takumi2024");
        State s = AppDriver.state();
        // Ends on the server the session of the device id the app uses, so the app's next request
        // with that token is refused.
        s.signOut(s.device(HpmContext.getInstance().getHpmDeviceId()).token);
        // Clears earlier starts so only a start caused by the tap is seen.
        drainStarted();
        AppDriver.click(main.findViewById(R.id.maintab_footer_frame_mypage));
        // The app may start an activity at once or show a dialog first; a shown dialog is
        // confirmed, and either way the next started activity must be `SplashActivity` with main
        // finishing.
        AppDriver.waitUntil(() -> AppDriver.peekStarted() != null || AppDriver.dialog() != null, 10000);
        if (AppDriver.dialog() != null) AppDriver.click(AppDriver.dialog().findViewById(R.id.common_yesnodialog_tv_ok));
        assertEquals(SplashActivity.class.getName(), AppDriver.peekStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /**
     * The server checks the self-introduction sent from the common text edit: contact details are
     * refused with its own message and the comment stays as it was; a plain one is saved.
     */
    @Test
    public void commentWithContactDetailsIsRefused() throws Exception {
        MainTabActivity main = d.loginToMain("08000000005", "takumi2024");
        State.Member me = AppDriver.state().member("100005");
        // Kept to prove the refused comment left the stored one unchanged.
        String before = me.get("member_comment");
        ProfileEditActivity edit = d.openCommentEdit(main, me, 5000);
        AppDriver.type(edit, R.id.fragment_common_textedit_et, "連絡はhanako@example.comまでどうぞ");
        // The header's right button sends the comment to the server.
        AppDriver.click(edit.findViewById(R.id.common_header_view_btn_right_1));
        // All dialog texts joined with "|", so a failed check shows everything the dialog said.
        String shown = String.join("|", AppDriver.awaitDialog());
        assertTrue(shown, shown.contains("自己紹介文に連絡先"));
        assertEquals(before, me.get("member_comment"));

        // Dismisses the refusal, then sends a plain comment on the same screen.
        AppDriver.click(AppDriver.dialog().findViewById(R.id.common_yesnodialog_tv_ok));
        AppDriver.type(edit, R.id.fragment_common_textedit_et, "休日はカフェ巡りをしています");
        AppDriver.click(edit.findViewById(R.id.common_header_view_btn_right_1));
        // After a save the screen may close or show a dialog; a shown dialog is confirmed, then
        // the server state is polled until it holds the new comment.
        AppDriver.waitUntil(() -> edit.isFinishing() || AppDriver.dialog() != null, 10000);
        if (AppDriver.dialog() != null) AppDriver.click(AppDriver.dialog().findViewById(R.id.common_yesnodialog_tv_ok));
        AppDriver.waitUntil(() -> "休日はカフェ巡りをしています".equals(me.get("member_comment")), 10000);
    }

    /** A comment changed and then left with the header's back asks first whether to throw the change away. */
    @Test
    public void changedCommentAsksBeforeBack() throws Exception {
        MainTabActivity main = d.loginToMain("08000000005", "takumi2024");
        ProfileEditActivity edit = d.openCommentEdit(main, AppDriver.state().member("100005"), 5000);
        AppDriver.type(edit, R.id.fragment_common_textedit_et, "休日はカフェ巡りをしています");
        AppDriver.click(edit.findViewById(R.id.common_header_view_ll_back));
        // Only leaving with the header's back after a change is checked here; the dialog must
        // carry the discard confirmation.
        assertTrue(AppDriver.awaitDialog().contains(edit.getString(R.string.string_confirm_input_discard)));
    }

    /**
     * Pops every activity start the shadow application recorded, so `peekStarted` returns null
     * until the next start.
     */
    private static void drainStarted() {
        while (AppDriver.peekStarted() != null) shadowOf(AppDriver.app()).getNextStartedActivity();
    }
}
