/*
 * Drives the app as the seeded member through notices, support inquiries, web-view pages, the
 * call-number setting and the Repro log, checking both what the screens show and what the stub
 * server's state records. Most tests log in through AccountDriver, reach a screen by launching it
 * or by tapping through my page, and poll with AppDriver.waitUntil until the loaded data shows.
 * Server state is read and changed directly through AppDriver.state() and the stub routes, so a
 * test can add notices or messages before the screen asks for them and check the member's stored
 * fields afterwards.
 */
package jp.co.elvirel.happymailapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;

import java.util.List;
import java.util.Map;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.GobackWebviewActivity;
import jp.co.elvirel.happymailapp.activity.InfoDetailActivity;
import jp.co.elvirel.happymailapp.activity.InfoListActivity;
import jp.co.elvirel.happymailapp.activity.InvitePhoneActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.MessageDetailActivity;
import jp.co.elvirel.happymailapp.activity.PopupActivity;
import jp.co.elvirel.happymailapp.activity.ReproLogActivity;
import jp.co.elvirel.happymailapp.activity.SettingTopActivity;
import jp.co.elvirel.happymailapp.activity.SplashActivity;
import jp.co.elvirel.happymailapp.activity.SupportInquireActivity;
import jp.co.elvirel.happymailapp.activity.WebviewActivity;
import jp.co.elvirel.happymailapp.service.MyFirebaseMessagingService;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.Res;
import stubserver.routes.AccountRoutes;
import stubserver.routes.MessagesRoutes;

/** Information and support. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InfoSupportTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own driver.
     */
    private final AppDriver d = new AppDriver();

    /** The notice list shows the operator's notices, newest first; a row opens the notice, which is then read. */
    @Test
    public void noticeListAndDetail() throws Exception {
        AccountDriver.login(d);
        InfoListActivity list = d.launch(InfoListActivity.class, null);
        ListView rows = list.findViewById(R.id.fragment_infolist_lv_info);
        // The list is ready once it holds exactly two rows, the notices this member has before
        // anything is added.
        AppDriver.waitUntil(() -> rows.getCount() == 2, 8000);
        assertTrue(AccountDriver.rowTexts(rows).contains("安全にご利用いただくために"));
        // The info badge counts this member's unread notices: 2 before any row is opened, 1 after
        // the first is read (checked below once the body shows).
        assertEquals(2, AppDriver.state().badges.get("info").applyAsInt(AccountDriver.me()));
        // Position 0 is the top row, the newest notice, since the list is newest first.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        InfoDetailActivity detail = d.follow(InfoDetailActivity.class, 5000);
        TextView body = detail.findViewById(R.id.fragment_infodetail_tv_infobody);
        // The body arrives after the detail screen's own request, so the test waits for the text
        // rather than reading it at once.
        AppDriver.waitUntil(() -> body.getText().toString().equals("外部サイトへの誘導や金銭の要求にはご注意ください。"), 8000);
        assertEquals(1, AppDriver.state().badges.get("info").applyAsInt(AccountDriver.me()));
    }

    /** With 25 notices, scrolling on down loads the next 10 each time until all are shown. */
    @Test
    public void noticeListPagesToTheEnd() throws Exception {
        AccountDriver.login(d);
        // The notices live in the account settings' infos array; 23 added to the existing 2 gives
        // 25, which loads in pages of 10, 10 and 5.
        JsonArray infos = AppDriver.state().settings.getAsJsonObject("account").getAsJsonArray("infos");
        for (int i = 0; i < 23; i++) {
            // Each added notice gets its own seq id, 9100 to 9122, so none repeats another.
            infos.add(Res.obj("info_seq_id", String.valueOf(9100 + i), "created_on", "2026-03-01 10:00:00",
                    "info_subject", "お知らせ" + i, "info_body", "本文"));
        }
        InfoListActivity list = d.launch(InfoListActivity.class, null);
        ListView rows = list.findViewById(R.id.fragment_infolist_lv_info);
        // Only the first page of 10 is shown before any scrolling.
        AppDriver.waitUntil(() -> rows.getCount() == 10, 8000);
        // The user scrolls on down while more rows come.
        AppDriver.waitUntil(() -> {
            // Each poll scrolls 30 pixels further, so the list keeps reaching its end and asking
            // for the next page; the wait ends at 25 rows (10 + 10 + 5), within 15 seconds.
            rows.scrollListBy(30);
            return rows.getCount() == 25;
        }, 15000);
    }

    /**
     * Support, from my page's お問い合わせ cell and its page's link: an empty inquiry is refused on the
     * screen; a written one reaches the support desk, whose receipt shows in the thread and comes as a
     * push, shown as a popup while the app is away.
     */
    @Test
    public void supportInquiryAndItsPushPopup() throws Exception {
        MainTabActivity main = AccountDriver.login(d);
        // The contact cell opens a web view, not the inquiry screen itself.
        AppDriver.tapMypageMenu(main, "mypage_contact_btn");
        WebviewActivity web = d.follow(WebviewActivity.class, 5000);
        WebView page = web.findViewById(R.id.fragment_webview_webview);
        AccountDriver.awaitPage(page, "inquiry.php");
        // tapLink hands the link's href to the web view's client, and the app opens the inquiry
        // screen from that address.
        AccountDriver.tapLink(page, "問い合わせを書く");
        SupportInquireActivity support = d.follow(SupportInquireActivity.class, 5000);
        AppDriver.settle(500);
        // Sending with the message field still empty is refused on the screen with the
        // account_inquire_empty dialog; okDialog closes it so later dialog checks don't find it.
        support.findViewById(R.id.fragment_support_inquire_btn_send).performClick();
        AccountDriver.awaitDialog(support.getString(R.string.account_inquire_empty));
        AccountDriver.okDialog();

        ((EditText) support.findViewById(R.id.fragment_support_inquire_et_message)).setText("ポイントの有効期限を教えてください");
        support.findViewById(R.id.fragment_support_inquire_btn_send).performClick();
        ListView thread = support.findViewById(R.id.fragment_support_inquire_lv);
        // Two rows: the member's own message and the support desk's receipt, whose text is the
        // inquire_receipt setting checked below.
        AppDriver.waitUntil(() -> thread.getCount() == 2, 8000);
        List<String> texts = AccountDriver.rowTexts(thread);
        assertTrue(texts.toString(), texts.contains("ポイントの有効期限を教えてください"));
        assertTrue(texts.contains(AppDriver.state().settings.getAsJsonObject("account").get("inquire_receipt").getAsString()));

        // The server queues one push for the member when it answers the inquiry; its data map is
        // what the messaging service gets below.
        List<Map<String, String>> pushes = AccountRoutes.pushes(AppDriver.state(), AccountDriver.me());
        assertEquals(1, pushes.size());
        // The app goes to the background first, since the popup is what a push shows while the app
        // is away.
        AppDriver.home();
        // The push's data is delivered straight to the app's messaging service, in a RemoteMessage
        // as Firebase would hand it over.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("app").setData(pushes.get(0)).build());
        PopupActivity popup = d.follow(PopupActivity.class, 5000);
        TextView title = popup.findViewById(R.id.fragment_popup_title);
        AppDriver.waitUntil(() -> title.getText().toString().equals("サポートからのお知らせ"), 8000);
        // The popup's show button starts the app again from SplashActivity, the intent checked
        // next.
        popup.findViewById(R.id.fragment_popup_show_btn).performClick();
        Intent next = AppDriver.peekStarted();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }

    /** My page's notices button shows the notices page that in-app action 50 names. */
    @Test
    public void webviewShowsNoticesPage() throws Exception {
        MainTabActivity main = AccountDriver.login(d);
        AppDriver.tapMypageMenu(main, "mypage_info_btn");
        WebviewActivity web = d.follow(WebviewActivity.class, 5000);
        WebView page = web.findViewById(R.id.fragment_webview_webview);
        // awaitPage returns the address the web view asked for, and the check reads that page's
        // HTML by fetching the same address.
        String html = AccountDriver.fetch(AccountDriver.awaitPage(page, "wv_info.php"));
        assertTrue(html, html.contains("メンテナンスのお知らせ"));
    }

    /** The settings' user-information row opens the go-back web view with the member's own data. */
    @Test
    public void gobackWebviewShowsUserInformation() throws Exception {
        MainTabActivity main = AccountDriver.login(d);
        AppDriver.tapMypageMenu(main, "mypage_setting_btn");
        SettingTopActivity top = d.follow(SettingTopActivity.class, 5000);
        top.findViewById(R.id.fragment_setting_row_user_information).performClick();
        GobackWebviewActivity web = d.follow(GobackWebviewActivity.class, 5000);
        WebView page = web.findViewById(R.id.fragment_webview_webview);
        String html = AccountDriver.fetch(AccountDriver.awaitPage(page, "wv_user_info.php"));
        // The page must hold the member number of the member as the server holds them now.
        assertTrue(html, html.contains("会員番号: " + AccountDriver.me().memberId));
    }

    /**
     * Once both have written and both allow voice calls, the message screen's invite-phone button opens
     * the call settings; the number given is saved, a number that is none is refused.
     */
    @Test
    public void invitePhoneSavesCallNumber() throws Exception {
        MainTabActivity main = AccountDriver.login(d);
        // Messages both ways between member 100001 and the logged-in member, since the
        // invite-phone button needs both sides to have written.
        MessagesRoutes.send(AppDriver.state(), "100001", AccountDriver.SEQ_ID, "こんにちは");
        MessagesRoutes.send(AppDriver.state(), AccountDriver.SEQ_ID, "100001", "はじめまして");
        main.findViewById(R.id.maintab_footer_frame_message).performClick();
        // Waits for the first message row to show before tapping it.
        AppDriver.waitUntil(() -> main.findViewById(R.id.listrow_message_swipe_frame) != null, 10000);
        main.findViewById(R.id.listrow_message_swipe_frame).performClick();
        MessageDetailActivity detail = d.follow(MessageDetailActivity.class, 10000);
        View invite = detail.findViewById(R.id.fragment_messagedetail_btn_invite_phone);
        // The tap waits until the button has a click listener, since performClick on a view with
        // none does nothing.
        AppDriver.waitUntil(invite::hasOnClickListeners, 10000);
        invite.performClick();
        InvitePhoneActivity phone = d.follow(InvitePhoneActivity.class, 5000);
        AppDriver.settle(500);
        EditText number = phone.findViewById(R.id.fragment_invite_phone_et_ct_tel_number);
        // A four-digit number is refused with a dialog and the screen stays open.
        number.setText("0901");
        phone.findViewById(R.id.fragment_invite_phone_btn_setting).performClick();
        AccountDriver.awaitDialog("電話番号を正しく入力してください。");
        AccountDriver.okDialog();
        number.setText("09011112222");
        phone.findViewById(R.id.fragment_invite_phone_btn_setting).performClick();
        // A valid number is saved and the screen closes, so isFinishing marks the save before
        // member_cttel is checked.
        AppDriver.waitUntil(phone::isFinishing, 5000);
        assertEquals("09011112222", AccountDriver.me().get("member_cttel"));
    }

    /** The Repro log lists what the device recorded, message as title and time as detail. */
    @Test
    public void reproLogListsRecords() throws Exception {
        // The log is a JSON array of strings stored in the profile_repro_log_list preference, each
        // a time, an ampersand, then the message; the screen shows the part after the ampersand as
        // the row's title and the part before as its detail.
        PreferenceUtils.updatePreference(AppDriver.app(), "profile_repro_log_list",
                "[\"2026/04/02 10:11:12&Tracking...menu_main\",\"2026/04/02 10:11:00&Prof(String)...allow_message > on\"]");
        // No login: the screen reads only the preference, so it is launched directly.
        ReproLogActivity log = d.launch(ReproLogActivity.class, null);
        AppDriver.settle(300);
        List<String> texts = AccountDriver.rowTexts(log.findViewById(R.id.fragment_repro_log_lv));
        assertTrue(texts.toString(), texts.contains("Tracking...menu_main") && texts.contains("2026/04/02 10:11:12")
                && texts.contains("Prof(String)...allow_message > on"));
    }
}
