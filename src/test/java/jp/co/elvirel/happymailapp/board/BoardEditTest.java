/*
 * Covers the write screen in three tests: a new post with a picture, an edit of an existing post
 * from the history, and how a scene tag looks after it is tapped on and off. The post tests end by
 * reading the stub server's posts, so they check what the app sent and not only what it showed.
 * writeScreen first marks たくみ's age check as passed in the server state, then opens the 恋人募集 genre
 * and its write button.
 */
package jp.co.elvirel.happymailapp.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BoardEditActivity;
import jp.co.elvirel.happymailapp.activity.BoardHistoryActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.PhotoTrimActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import stubserver.routes.BoardRoutes;

/** Writing a post with a picture, from the board tab's genre; editing it from the history. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardEditTest {
    @Test
    public void writesPostWithPicture() throws Exception {
        AppDriver d = new AppDriver();
        BoardEditActivity edit = writeScreen(d);
        // 恋人募集 on the write screen confirms the genre carried over from the tab.
        BoardSteps.await(edit, "恋人募集");
        // Title and body each open a text edit screen; write types the text there and returns it
        // through the activity result.
        BoardSteps.write(d, edit, R.id.fragment_boardedit_frame_title, "一緒に出かけませんか");
        BoardSteps.write(d, edit, R.id.fragment_boardedit_frame_body, "週末に水族館へ行きたいです。");
        AppDriver.click(edit.findViewById(R.id.fragment_boardedit_btn_photo_upload));
        // Choosing the library starts the system picker for a result, which Robolectric records
        // rather than runs.
        AppDriver.tap(AppDriver.dialog(), edit.getString(R.string.string_select_library));
        // the system picker answers with the picture the user chose
        Bitmap bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // A plain 64×48 colour is enough; the picture's content is never checked.
        bmp.eraseColor(Color.rgb(40, 160, 90));
        // Written under the app's external files dir so a file Uri can point at a real JPEG.
        File f = new File(AppDriver.app().getExternalFilesDir(null), "aquarium.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShadowActivity se = shadowOf(edit);
        // Waits until the edit screen has actually started the picker, so the result below answers
        // that request; getNextStartedActivityForResult also takes it off the queue.
        AppDriver.waitUntil(() -> se.peekNextStartedActivityForResult() != null, 5000);
        // Passing back the recorded request intent lets Robolectric match the result to the
        // request code the edit screen used.
        se.receiveResult(se.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // The picked picture opens the trim screen.
        PhotoTrimActivity trim = d.follow(PhotoTrimActivity.class, 5000);
        // Gives the trim screen time to load the bitmap before the trim is confirmed.
        AppDriver.settle(500);
        // The header's right button confirms the trim, and its result carries the picture back to
        // the edit screen.
        AppDriver.click(trim.findViewById(R.id.common_header_view_btn_right_1));
        BoardSteps.returnResult(trim, edit);
        AppDriver.click(edit.findViewById(R.id.fragment_boardedit_btn_write));
        // The edit screen finishes once the server has taken the post.
        AppDriver.waitUntil(edit::isFinishing, 15000);
        BoardRoutes.Post p = BoardRoutes.posts(AppDriver.state()).values().stream()
                .filter(e -> e.memberId.equals("100005") && e.genre.equals("107")).findFirst().orElse(null);
        assertNotNull(p);
        assertEquals("一緒に出かけませんか", p.subject);
        assertEquals("週末に水族館へ行きたいです。", p.body);
        // A photo on the stored post shows the picture was uploaded with it.
        assertNotNull(p.photo);
    }

    @Test
    public void editsOwnPostFromHistory() {
        AppDriver d = new AppDriver();
        MainTabActivity main = BoardSteps.boardTab(d, "08000000005", "takumi2024", "カフェ好きな方とメル友になりたいです");
        AppDriver.click(main.findViewById(R.id.maintab_board_header_history_btn));
        BoardHistoryActivity history = d.follow(BoardHistoryActivity.class, 10000);
        BoardSteps.await(history, "映画好きな人と話したい");
        AppDriver.tap(history, "映画好きな人と話したい");
        BoardEditActivity edit = d.follow(BoardEditActivity.class, 10000);
        // Waiting for the body shows the edit screen loaded the existing post, not a blank form.
        BoardSteps.await(edit, "最近観た映画の話をしましょう。");
        BoardSteps.write(d, edit, R.id.fragment_boardedit_frame_title, "映画好きな人と話したいです");
        View write = edit.findViewById(R.id.fragment_boardedit_btn_write);
        // The screen shows one of two write buttons; whichever one is on screen is pressed.
        AppDriver.click(write.isShown() ? write : edit.findViewById(R.id.fragment_boardedit_adult_btn_write));
        AppDriver.waitUntil(edit::isFinishing, 15000);
        // The post on the server now carries the new title.
        assertTrue(BoardRoutes.posts(AppDriver.state()).values().stream()
                .anyMatch(p -> p.memberId.equals("100005") && p.subject.equals("映画好きな人と話したいです")));
    }

    @Test
    public void deselectedSceneTagIsOutlinedInGrey() {
        BoardEditActivity edit = writeScreen(new AppDriver());
        BoardSteps.await(edit, "夜");
        // The first tap selects 今日 and the second deselects it.
        AppDriver.tap(edit, "今日");
        AppDriver.tap(edit, "今日");
        View tag = AppDriver.find(edit, "今日");
        // The tag is drawn into a bitmap of its laid-out size so its pixels can be read.
        Bitmap drawn = Bitmap.createBitmap(tag.getWidth(), tag.getHeight(), Bitmap.Config.ARGB_8888);
        tag.draw(new Canvas(drawn));
        // the default style's grey outline, not the colour the last scene tag set
        int edge = drawn.getPixel(0, tag.getHeight() / 2);
        // A left-edge pixel at mid height with equal red, green and blue is grey; any tint fails,
        // with the pixel's hex value as the message.
        assertTrue(Integer.toHexString(edge), Color.red(edge) == Color.green(edge) && Color.green(edge) == Color.blue(edge));
    }

    /** たくみ, whose age check has passed, opens the write screen from the board tab's 恋人募集 genre. */
    private static BoardEditActivity writeScreen(AppDriver d) {
        MainTabActivity main = BoardSteps.login(d, "08000000005", "takumi2024");
        // Set in the server state before the board opens, so the app reads たくみ's age check as
        // passed.
        AppDriver.state().member("100005").set("age_attestation_status", "1");
        BoardSteps.openBoard(main, "カフェ好きな方とメル友になりたいです");
        BoardSteps.genre(main, "恋人募集");
        AppDriver.click(main.findViewById(R.id.maintab_board_edit_btn));
        return d.follow(BoardEditActivity.class, 10000);
    }
}
