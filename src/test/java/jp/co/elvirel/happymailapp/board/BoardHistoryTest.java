/*
 * Stops たくみ's own post from his post history and waits for the stub server's post record to
 * change. It then switches the history's frame and checks the post still shows and stays stopped.
 */
package jp.co.elvirel.happymailapp.board;

import static org.junit.Assert.assertEquals;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BoardHistoryActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.routes.BoardRoutes;

/** The writer's history: a published post is stopped, then shows among the stopped ones. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardHistoryTest {
    @Test
    public void stopsOwnPost() {
        AppDriver d = new AppDriver();
        MainTabActivity main = BoardSteps.boardTab(d, "08000000005", "takumi2024", "カフェ好きな方とメル友になりたいです");
        AppDriver.click(main.findViewById(R.id.maintab_board_header_history_btn));
        BoardHistoryActivity history = d.follow(BoardHistoryActivity.class, 10000);
        BoardSteps.await(history, "映画好きな人と話したい");
        // first takes the first shown stop button, which is the one on the top row.
        AppDriver.click(BoardSteps.first(history, R.id.btn_stop));
        // Confirms the yes/no dialog the stop button opens.
        BoardSteps.answer(R.id.common_yesnodialog_tv_yes);
        BoardRoutes.Post mine = BoardRoutes.posts(AppDriver.state()).values().stream()
                .filter(p -> p.memberId.equals("100005")).findFirst().get();
        // The stop has reached the server when interested turns "1".
        AppDriver.waitUntil(() -> mine.interested.equals("1"), 10000);
        AppDriver.click(history.findViewById(R.id.fragment_boardhistory_publish_frame));
        BoardSteps.await(history, "映画好きな人と話したい");
        // Switching the frame and listing again leaves the post stopped.
        assertEquals("1", mine.interested);
    }
}
