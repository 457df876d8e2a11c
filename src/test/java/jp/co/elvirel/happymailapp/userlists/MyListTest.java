/*
 * Puts みさき on my server-side no-watch list and opens my list from my page. Its 非表示 entry leads to
 * the no-watch screen. The test then swipes her row open, confirms the delete and waits until both
 * the server list and the screen no longer hold her.
 */
package jp.co.elvirel.happymailapp.userlists;

import static jp.co.elvirel.happymailapp.userlists.UserlistsDriver.*;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.MyListActivity;
import jp.co.elvirel.happymailapp.activity.NoWatchListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** My list and no-watch list: my page's my list opens the members I no-watch, and one is taken off. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyListTest {
    @Test
    public void noWatchListFromMyListReleasesAMember() throws Exception {
        AppDriver d = new AppDriver();
        MainTabActivity main = login(d);
        // Seeded before the screens open, so she is already on the list when they load.
        list("nowatch").add(MISAKI);
        AppDriver.tapMypageMenu(main, "mypage_mylist_btn");
        MyListActivity my = d.follow(MyListActivity.class, 10000);
        waitForText(my, "非表示");
        AppDriver.tap(my, "非表示");
        NoWatchListActivity noWatch = d.follow(NoWatchListActivity.class, 10000);
        waitForText(noWatch, "みさき");
        swipeAndTap(noWatch, "みさき", R.id.listrow_denylist_swipe_btn_delete);
        yes();
        AppDriver.waitUntil(() -> list("nowatch").isEmpty() && !AppDriver.texts(noWatch).contains("みさき"), 10000);
    }
}
