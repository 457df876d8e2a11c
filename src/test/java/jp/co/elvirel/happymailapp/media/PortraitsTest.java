/*
 * Drives the portrait request flow under Robolectric and checks the stub server's state.
 * chooseFirstTaste goes from my page's portrait menu to the taste list, selects the first taste
 * and submits it. The first test then picks the member's single profile photo, enters the request,
 * and checks the new balance, the hidden way to a second request and the pending request's status.
 * The second test logs in as a member with no points and expects the shortage message, with no
 * further screen started.
 */
package jp.co.elvirel.happymailapp.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.PortraitListActivity;
import jp.co.elvirel.happymailapp.activity.PortraitPreviewActivity;
import jp.co.elvirel.happymailapp.activity.PortraitSelectPhotoActivity;
import jp.co.elvirel.happymailapp.activity.PortraitSelectTasteActivity;
import jp.co.elvirel.happymailapp.activity.PortraitTopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import stubserver.State;

/** Portraits. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PortraitsTest {
    @Test
    public void requestPortraitInATasteFromProfilePicture() throws Exception {
        if (Boolean.getBoolean("app.log")) ShadowLog.stream = System.out;
        AppDriver d = new AppDriver();
        // ready waits for the main tab before my page's menu is used.
        MainTabActivity main = MediaDriver.ready(d.loginToMain("08000000005", "takumi2024"));
        State.Member me = AppDriver.state().member("100005");
        PortraitSelectTasteActivity taste = chooseFirstTaste(d, main);
        PortraitSelectPhotoActivity select = d.follow(PortraitSelectPhotoActivity.class, 5000);
        GridView profile = select.findViewById(R.id.fragment_portrait_photoselect_gv_profphoto);
        // Exactly one profile photo is offered, and tapping its thumbnail selects it before entry.
        AppDriver.waitUntil(() -> profile.getChildCount() == 1, 5000);
        profile.getChildAt(0).findViewById(R.id.griditem_gallary_iv_thumbnail).performClick();
        select.findViewById(R.id.fragment_portrait_photoselect_btn_entry).performClick();
        // Entry returns to the main tab, which must load again before its menu is tapped.
        MainTabActivity again = MediaDriver.ready(d.follow(MainTabActivity.class, 8000));
        // The member's balance after the request, read from the stub state.
        assertEquals(250, me.points);

        AppDriver.tapMypageMenu(again, "mypage_portrait_btn");
        PortraitTopActivity top = d.follow(PortraitTopActivity.class, 5000);
        AppDriver.settle(800);
        // one portrait at a time: the request in hand hides the way to another
        assertEquals(View.GONE, top.findViewById(R.id.fragment_portrait_top_ll_nigaoe_select).getVisibility());
        // The portrait button opens the list of requested portraits.
        top.findViewById(R.id.fragment_portrait_top_btn_selectportrait).performClick();
        PortraitListActivity list = d.follow(PortraitListActivity.class, 5000);
        GridView grid = list.findViewById(R.id.fragment_portrait_list_gv_portrait);
        // The list holds only the request just made.
        AppDriver.waitUntil(() -> grid.getChildCount() == 1, 5000);
        grid.getChildAt(0).findViewById(R.id.griditem_gallary_iv_thumbnail).performClick();
        PortraitPreviewActivity preview = d.follow(PortraitPreviewActivity.class, 5000);
        AppDriver.settle(800);
        // The preview shows the status 受付中 (being accepted), so the request is still pending.
        assertTrue(AppDriver.texts(preview).contains("受付中"));
    }

    @Test
    public void tooFewPointsStopsAtTheTaste() throws Exception {
        if (Boolean.getBoolean("app.log")) ShadowLog.stream = System.out;
        AppDriver d = new AppDriver();
        MainTabActivity main = MediaDriver.ready(d.loginToMain("08000000007", "shota2024"));
        Activity taste = chooseFirstTaste(d, main);
        // The shortage message gives 50pt needed and 0pt held, and it is looked for in the taste
        // screen's texts.
        AppDriver.waitUntil(() -> AppDriver.find(taste, "ポイントが不足しています。(必要: 50pt / 所持: 0pt)") != null, 5000);
        // AppDriver.peekStarted returns null, which shows that the select started no next screen.
        assertNull(AppDriver.peekStarted());
    }

    private static PortraitSelectTasteActivity chooseFirstTaste(AppDriver d, MainTabActivity main) throws Exception {
        AppDriver.tapMypageMenu(main, "mypage_portrait_btn");
        PortraitTopActivity top = d.follow(PortraitTopActivity.class, 5000);
        AppDriver.settle(800);
        top.findViewById(R.id.fragment_portrait_top_btn_taste).performClick();
        PortraitSelectTasteActivity taste = d.follow(PortraitSelectTasteActivity.class, 5000);
        ListView tastes = taste.findViewById(R.id.fragment_portrait_selecttaste_lv_taste);
        AppDriver.waitUntil(() -> tastes.getChildCount() > 0, 5000);
        // performItemClick with position 0 and id 0 picks the first taste as a tap would, and
        // select then submits it.
        tastes.performItemClick(tastes.getChildAt(0), 0, 0);
        taste.findViewById(R.id.fragment_portrait_selecttaste_btn_select).performClick();
        return taste;
    }
}
