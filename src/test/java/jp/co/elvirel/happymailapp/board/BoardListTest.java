/*
 * Checks the board list from たくみ's side. A genre tab lists only that genre's posts by the other
 * sex. The list comes in pages of ten, and the next page loads when the list is scrolled to its
 * bottom row.
 */
package jp.co.elvirel.happymailapp.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.State;
import stubserver.routes.BoardRoutes;

/** The board tab lists the posts of the other sex by genre, ten at a time. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardListTest {
    @Test
    public void listsPostsByGenre() {
        AppDriver d = new AppDriver();
        MainTabActivity main = BoardSteps.boardTab(d, "08000000005", "takumi2024", "カフェ好きな方とメル友になりたいです");
        // Switching to ごはん replaces the first page, so the カフェ post is no longer listed.
        BoardSteps.genre(main, "ごはん");
        BoardSteps.await(main, "週末ランチに行きませんか");
        assertFalse(AppDriver.texts(main).contains("カフェ好きな方とメル友になりたいです"));
        // a man's post in the same genre is not listed for a man
        assertFalse(AppDriver.texts(main).contains("美味しいお店を一緒に開拓しましょう"));
    }

    @Test
    public void nextTenComeAtTheBottom() {
        AppDriver d = new AppDriver();
        MainTabActivity main = BoardSteps.boardTab(d, "08000000005", "takumi2024", "カフェ好きな方とメル友になりたいです");
        State s = AppDriver.state();
        // Twelve posts by member 100002 in genre "113" go into the stub state before the tab is
        // opened, so the tab's first request returns them.
        for (int i = 1; i <= 12; i++) BoardRoutes.addPost(s, s.member("100002"), "113", "趣味の話 " + i, "本文");
        BoardSteps.genre(main, "趣味・オタク");
        // Waiting for 趣味の話 12, the last one added, shows the fresh list is on screen.
        BoardSteps.await(main, "趣味の話 12");
        ListView list = BoardSteps.list(main);
        // Rows are the adapter's count minus header and footer views; only ten come on the first
        // page.
        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Moving the selection to the last row scrolls the list to its bottom, which should load
        // the next page.
        list.setSelection(list.getAdapter().getCount() - 1);
        // The next page brings the other two, for 12 rows in all.
        AppDriver.waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 12, 10000);
    }
}
