package jp.co.elvirel.happymailapp.userlists;

import static jp.co.elvirel.happymailapp.userlists.UserlistsDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.src.likelist.LikeListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Likes: the likes I got, all marked read from the header. No screen of the app starts
 * LikeListActivity (only MainTabMenuFragment does, which no layout or screen hosts), so the test
 * opens it the way that menu would, once logged in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LikeListTest {
    @Test
    public void likesGotAreListedAndAllMarkedRead() throws Exception {
        AppDriver d = new AppDriver();
        login(d);
        act(1, "send_type.php", "member_seq_id", ME, "from_page", "profile");
        assertEquals(1, badge("like"));
        LikeListActivity likes = d.launch(LikeListActivity.class, null);
        waitForText(likes, "はるか");
        AppDriver.click(likes.findViewById(R.id.common_header_view_btn_right_2));
        yes();
        AppDriver.waitUntil(() -> badge("like") == 0, 10000);
    }

    /** Edit, cancel and edit again in quick taps: delete mode is on, and so is its delete footer. */
    @Test
    public void quickEditCancelEditShowsTheDeleteFooter() throws Exception {
        AppDriver d = new AppDriver();
        login(d);
        act(1, "send_type.php", "member_seq_id", ME, "from_page", "profile");
        LikeListActivity likes = d.launch(LikeListActivity.class, null);
        waitForText(likes, "はるか");
        View edit = likes.findViewById(R.id.common_header_view_btn_right_1);
        AppDriver.click(edit);
        AppDriver.click(edit);
        AppDriver.click(edit);
        AppDriver.settle(1000);
        assertTrue(likes.findViewById(R.id.likelist_receive_frame_delete).isShown());
    }
}
