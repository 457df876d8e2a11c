/*
 * Checks the footmark screen against the stub server. Seed members open my profile through visit()
 * to leave footmarks, and the test opens the list from my page. It then checks the unread badge,
 * the received and my-footmarks tabs, blocking from edit mode and the empty state. Every test logs
 * in afresh, and screen and server changes are polled with waitUntil for up to 10 seconds each.
 */
package jp.co.elvirel.happymailapp.userlists;

import static jp.co.elvirel.happymailapp.userlists.UserlistsDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.OtherProfileActivity;
import jp.co.elvirel.happymailapp.src.footmark.FootMarkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Footmarks: who opened my profile shows on my page's footmark list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FootMarkTest {
    @Test
    public void footmarkLeftOnMeIsListedAndReadOnReturn() throws Exception {
        AppDriver d = new AppDriver();
        MainTabActivity main = login(d);
        visit(1);
        // One visit gives exactly one unread footmark in the server's ashiato badge.
        assertEquals(1, badge("ashiato"));
        AppDriver.tapMypageMenu(main, "mypage_footprints_btn");
        FootMarkActivity foot = d.follow(FootMarkActivity.class, 10000);
        waitForText(foot, "はるか");
        // The badge is expected to clear only after leaving the list, so it is polled after going
        // back to the main tab.
        d.back(foot, main);
        AppDriver.waitUntil(() -> badge("ashiato") == 0, 10000);
    }

    /** The other tab lists the footmarks I left: opening her profile from the list leaves one. */
    @Test
    public void profileOpenedFromTheListShowsInMyFootmarksTab() throws Exception {
        AppDriver d = new AppDriver();
        MainTabActivity main = login(d);
        visit(1);
        AppDriver.tapMypageMenu(main, "mypage_footprints_btn");
        FootMarkActivity foot = d.follow(FootMarkActivity.class, 10000);
        waitForText(foot, "はるか");
        AppDriver.click(foot.findViewById(R.id.footmark_btn_self));
        AppDriver.waitUntil(() -> foot.findViewById(R.id.layout_empty_state_self).isShown(), 10000);
        assertFalse(AppDriver.texts(foot).contains("はるか"));
        AppDriver.click(foot.findViewById(R.id.footmark_btn_receive));
        waitForText(foot, "はるか");
        AppDriver.settle(1000); // the tab's list reloads
        AppDriver.tap(foot, "はるか");
        OtherProfileActivity profile = d.follow(OtherProfileActivity.class, 10000);
        AppDriver.settle(1000);
        // Opening her profile left my footmark on her, so the self tab now lists her.
        d.back(profile, foot);
        AppDriver.click(foot.findViewById(R.id.footmark_btn_self));
        waitForText(foot, "はるか");
    }

    /** Edit mode: the checked rows go on the block list and off the footmark list. */
    @Test
    public void blockingCheckedRowsTakesThemOffTheList() throws Exception {
        AppDriver d = new AppDriver();
        MainTabActivity main = login(d);
        visit(1);
        // Two visits give two rows, so the test can check that only the checked row is blocked.
        visit(2);
        AppDriver.tapMypageMenu(main, "mypage_footprints_btn");
        FootMarkActivity foot = d.follow(FootMarkActivity.class, 10000);
        waitForText(foot, "みさき");
        edit(foot);
        // In edit mode the tap checks はるか's row; 無視 then blocks the checked rows once the dialog
        // is confirmed.
        AppDriver.tap(foot, "はるか");
        AppDriver.tap(foot, "無視");
        yes();
        AppDriver.waitUntil(() -> list("deny").contains(HARUKA), 10000);
        AppDriver.waitUntil(() -> !AppDriver.texts(foot).contains("はるか"), 10000);
        // みさき was not checked, so she stays listed and stays off the deny set.
        assertTrue(AppDriver.texts(foot).contains("みさき"));
        assertFalse(list("deny").contains(MISAKI));
    }

    /** With footmarks left on (the default), my empty footmarks tab says there are none yet. */
    @Test
    public void emptyMyFootmarksTabSaysNoneYet() throws Exception {
        AppDriver d = new AppDriver();
        MainTabActivity main = login(d);
        AppDriver.tapMypageMenu(main, "mypage_footprints_btn");
        FootMarkActivity foot = d.follow(FootMarkActivity.class, 10000);
        // No profile is opened in this test, so the self tab has no rows.
        AppDriver.click(foot.findViewById(R.id.footmark_btn_self));
        View empty = foot.findViewById(R.id.layout_empty_state_self);
        AppDriver.waitUntil(empty::isShown, 10000);
        assertEquals("まだ足あとはありません", ((TextView) empty.findViewById(R.id.title)).getText().toString());
    }
}
