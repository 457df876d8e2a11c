/*
 * Drives the board's post editor through its real screens, with the stub server behind them, to
 * check when a write is stopped. The first test fills in only the title and dismisses the
 * required-item prompt. It then adds the body and expects the genre's refusal, checking that the
 * editor stays open and the server still holds one post of the member. The second test raises a
 * point cost in the server's settings and expects the shortage prompt on each of two taps. Screens
 * are reached with `BoardSteps` and `AppDriver`, each step waiting for the screen or dialog before
 * the next.
 */
package jp.co.elvirel.happymailapp.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BoardEditActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.routes.BoardRoutes;

/** The board's writing rules: a post lacking its body is held back; a second public post in a genre is refused. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardWriteRulesTest {
    @Test
    public void emptyBodyAndSecondPostInGenreAreRefused() {
        AppDriver d = new AppDriver();
        MainTabActivity main = BoardSteps.boardTab(d, "08000000005", "takumi2024", "カフェ好きな方とメル友になりたいです");
        BoardSteps.genre(main, "メル友募集");
        AppDriver.click(main.findViewById(R.id.maintab_board_edit_btn));
        // `follow` waits up to 10000 ms for the editor the tap starts.
        BoardEditActivity edit = d.follow(BoardEditActivity.class, 10000);
        // Waits until the editor shows the chosen genre, so the writes below go to the right
        // genre.
        BoardSteps.await(edit, "メル友募集");
        BoardSteps.write(d, edit, R.id.fragment_boardedit_frame_title, "映画の話をしませんか");
        AppDriver.click(edit.findViewById(R.id.fragment_boardedit_btn_write));
        // The body is still empty here, so the tap stops at this confirmation; OK dismisses it
        // before the body is filled in.
        BoardSteps.awaitDialog(edit.getString(R.string.confirm_msg_register_required_item));
        BoardSteps.answer(R.id.common_yesnodialog_tv_ok);
        BoardSteps.write(d, edit, R.id.fragment_boardedit_frame_body, "おすすめを教えてください。");
        AppDriver.click(edit.findViewById(R.id.fragment_boardedit_btn_write));
        // This refusal comes only after the title and body are both set, so the editor's own check
        // has passed.
        BoardSteps.awaitDialog("「メル友募集」には公開中の投稿があります。投稿履歴から訂正してください。");
        // The refusal does not close the editor.
        assertFalse(edit.isFinishing());
        // Exactly one stored post for member 100005 means the second write was not saved; the
        // dialog shows that a public post in the genre already existed.
        assertEquals(1, BoardRoutes.posts(AppDriver.state()).values().stream().filter(p -> p.memberId.equals("100005")).count());
    }

    /** A member short of the points a post costs is told so on each tap of write, not only on the first. */
    @Test
    public void shortOfPointsIsToldOnEachWrite() {
        AppDriver d = new AppDriver();
        MainTabActivity main = BoardSteps.boardTab(d, "08000000005", "takumi2024", "カフェ好きな方とメル友になりたいです");
        // Sets the `action_points` entry "62` to 500 in the stub server's settings after login and
        // before the editor opens, so it holds for the writes below.
        AppDriver.state().settings.getAsJsonObject("action_points").addProperty("62", 500);
        BoardSteps.genre(main, "メル友募集");
        AppDriver.click(main.findViewById(R.id.maintab_board_edit_btn));
        BoardEditActivity edit = d.follow(BoardEditActivity.class, 10000);
        BoardSteps.await(edit, "メル友募集");
        BoardSteps.write(d, edit, R.id.fragment_boardedit_frame_title, "映画の話をしませんか");
        BoardSteps.write(d, edit, R.id.fragment_boardedit_frame_body, "おすすめを教えてください。");
        // Two taps, each answered with "no", so the second checks that the prompt comes back after
        // the first was dismissed.
        for (int tap = 0; tap < 2; tap++) {
            AppDriver.click(edit.findViewById(R.id.fragment_boardedit_btn_write));
            BoardSteps.awaitDialog(edit.getString(R.string.confirm_title_shortage_point));
            // Answering "no" leaves the editor open for the next tap.
            BoardSteps.answer(R.id.common_yesnodialog_tv_no);
        }
    }
}
