/*
 * Checks the point screens as the seeded member with 300 points: the purchase list when no billing
 * store is on the device, the point menu and purchase history while in-app billing is in
 * maintenance, and the use history after a spend recorded on the server. Each test logs in,
 * reaches its screen by my page's point button, a web link or a direct launch, and compares the
 * screens and fetched web pages with the stub server's state. Each test makes its own driver
 * rather than holding one as a field.
 */
package jp.co.elvirel.happymailapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;
import android.widget.ListView;

import java.util.List;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.PointPurchaseHistoryActivity;
import jp.co.elvirel.happymailapp.activity.PointPurchaseListActivity;
import jp.co.elvirel.happymailapp.activity.PointPurchaseTopActivity;
import jp.co.elvirel.happymailapp.activity.UsePointHistoryActivity;
import jp.co.elvirel.happymailapp.context.HpmContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.routes.AccountRoutes;

/** Points. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PointsTest {
    /**
     * My page's point button opens the purchase list with the server's items; with no store on this
     * device billing can't be prepared, and choosing an item ends without a purchase.
     */
    @Test
    public void purchaseListStaysUnpaid() throws Exception {
        AppDriver d = new AppDriver();
        MainTabActivity main = AccountDriver.login(d);
        // myPage waits until the main screen stops transferring, since a tap made while it
        // transfers would be dropped.
        AccountDriver.myPage(main);
        main.findViewById(R.id.maintab_mypage_btn_pointbuy).performClick();
        PointPurchaseListActivity list = d.follow(PointPurchaseListActivity.class, 5000);
        // The purchase items come from the server into HpmContext's list; the wait is on all three
        // being there.
        AppDriver.waitUntil(() -> HpmContext.getInstance().getArrayPurchaseItemList().size() == 3, 8000);
        WebView page = list.findViewById(R.id.fragment_pointpurchaselist_wv_purchase);
        String url = AccountDriver.awaitPage(page, "wv_point_purchase.php");
        // The purchase page's address carries the device id HpmContext holds.
        assertTrue(url, url.contains("device_id=" + HpmContext.getInstance().getHpmDeviceId()));
        WebView header = list.findViewById(R.id.fragment_pointpurchaselist_header);
        // The header page shows the balance in its own element, matched as >300< so a larger
        // number holding 300 doesn't pass.
        assertTrue(AccountDriver.fetch(AccountDriver.awaitPage(header, "tab_header.php")).contains(">300<"));
        // Without a store, billing can't be prepared and this error dialog shows first; it has to
        // be closed before the item link is tapped.
        AccountDriver.awaitDialog(list.getString(R.string.confirm_msg_error_billing_preparation));
        AccountDriver.okDialog();

        // Choosing the 330-point item fails to get billing info; the list screen then finishes and
        // the balance stays at 300.
        AccountDriver.tapLink(page, "330ポイント (3000円)");
        AccountDriver.awaitDialog(list.getString(R.string.confirm_msg_failed_get_billing_info));
        AccountDriver.okDialog();
        assertTrue(list.isFinishing());
        assertEquals(300, AccountDriver.me().points);
    }

    /**
     * While in-app billing is in maintenance, the point button opens the point menu page with the balance;
     * its history link opens the purchase history the server holds.
     */
    @Test
    public void pointMenuAndPurchaseHistory() throws Exception {
        AppDriver d = new AppDriver();
        MainTabActivity main = AccountDriver.login(d);
        // With the maintenance flag set to "1" after login, the point button opens the point menu
        // screen instead of the purchase list.
        AppDriver.state().settings.getAsJsonObject("profile_flags").addProperty("inapp_mainte_flg", "1");
        AccountDriver.myPage(main);
        main.findViewById(R.id.maintab_mypage_btn_pointbuy).performClick();
        PointPurchaseTopActivity top = d.follow(PointPurchaseTopActivity.class, 5000);
        WebView page = top.findViewById(R.id.fragment_pointpurchasetop_webview);
        String url = AccountDriver.awaitPage(page, "pmenu");
        // The menu address ends with the session token as UID and siki=999.
        assertTrue(url, url.endsWith("?UID=" + HpmContext.getSessionToken() + "&siki=999"));
        assertTrue(AccountDriver.fetch(url).contains("所持ポイント: 300pt"));

        AccountDriver.tapLink(page, "購入履歴");
        PointPurchaseHistoryActivity history = d.follow(PointPurchaseHistoryActivity.class, 5000);
        ListView rows = history.findViewById(R.id.fragment_point_purchase_list_lv_history);
        AppDriver.waitUntil(() -> rows.getCount() == 2, 8000);
        List<String> texts = AccountDriver.rowTexts(rows);
        // The two rows' texts together must hold a purchase's time, its 330P and 3000円, and
        // another row's 100P.
        assertTrue(texts.toString(), texts.containsAll(List.of("2026-03-20 22:40:11", "330P", "3000円", "100P")));
    }

    /** The point-use history lists the member's uses, newest first, also one just paid for. */
    @Test
    public void usePointHistory() throws Exception {
        AppDriver d = new AppDriver();
        AccountDriver.login(d);
        // The 10-point spend is recorded on the server before the screen opens, making three rows
        // with the member's existing uses.
        AccountRoutes.spend(AppDriver.state(), AccountDriver.me(), 10, "掲示板閲覧");
        UsePointHistoryActivity uses = d.launch(UsePointHistoryActivity.class, null);
        ListView rows = uses.findViewById(R.id.fragment_use_point_list_lv_history);
        AppDriver.waitUntil(() -> rows.getCount() == 3, 8000);
        List<String> texts = AccountDriver.rowTexts(rows);
        // A row's texts come in order, so the text just before the amount "10" must be the new
        // spend's label; if "10" is missing, indexOf gives -1 and get(-2) fails.
        assertEquals(texts.toString(), "掲示板閲覧", texts.get(texts.indexOf("10") - 1));
        assertTrue(texts.contains("メッセージ送信"));
    }
}
