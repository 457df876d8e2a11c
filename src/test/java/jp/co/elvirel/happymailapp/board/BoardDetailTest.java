/*
 * Opens はるか's post from たくみ's board list. It checks both the detail screen and the stub server,
 * which records each reader of a post.
 */
package jp.co.elvirel.happymailapp.board;

import static org.junit.Assert.assertTrue;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.activity.BoardDetailActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.routes.BoardRoutes;

/** A post tapped in the list opens its detail, and the server counts the reader. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardDetailTest {
    @Test
    public void rowOpensThePost() {
        AppDriver d = new AppDriver();
        MainTabActivity main = BoardSteps.boardTab(d, "08000000005", "takumi2024", "カフェ好きな方とメル友になりたいです");
        AppDriver.tap(main, "カフェ好きな方とメル友になりたいです");
        BoardDetailActivity detail = d.follow(BoardDetailActivity.class, 10000);
        // Waiting for the body makes sure the detail has loaded before the writer's name and the
        // reader record are checked.
        BoardSteps.await(detail, "休日はカフェ巡りをしています。おすすめのお店を教えてください。");
        assertTrue(AppDriver.texts(detail).contains("はるか"));
        // The post is found by its writer, はるか (100001), and must list たくみ (100005) among its
        // readers.
        assertTrue(BoardRoutes.posts(AppDriver.state()).values().stream()
                .anyMatch(p -> p.memberId.equals("100001") && p.readers.contains("100005")));
    }
}
