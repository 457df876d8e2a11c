/*
 * Seeds two members on my server-side block list and opens that list from my page. One row is
 * swiped open and its delete is confirmed. The test then waits for her to leave both the server
 * list and the screen, while the other member stays listed.
 */
package jp.co.elvirel.happymailapp.userlists;

import static jp.co.elvirel.happymailapp.userlists.UserlistsDriver.*;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BlockListActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Blocks: my page's block list shows the members I block, and a swipe unblocks one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlockListTest {
    @Test
    public void blockListUnblocksAMember() throws Exception {
        AppDriver d = new AppDriver();
        MainTabActivity main = login(d);
        // Both are added before the list screen opens, so they are already there when it loads.
        list("deny").add(HARUKA);
        list("deny").add(MISAKI);
        AppDriver.tapMypageMenu(main, "mypage_neglect_btn");
        BlockListActivity blocks = d.follow(BlockListActivity.class, 10000);
        waitForText(blocks, "はるか");
        swipeAndTap(blocks, "はるか", R.id.listrow_denylist_swipe_btn_delete);
        yes();
        AppDriver.waitUntil(() -> !list("deny").contains(HARUKA) && !AppDriver.texts(blocks).contains("はるか"), 10000);
        waitForText(blocks, "みさき");
    }
}
