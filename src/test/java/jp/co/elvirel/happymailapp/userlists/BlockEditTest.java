/*
 * Drives the block flow against the stub server. A seeded member's footmark leads to her profile,
 * and the profile's other-actions menu opens the block edit screen. Confirming there puts her on
 * my server-side block list. The memo is written straight into the server state before the screens
 * load, so the edit screen can be checked to show it.
 */
package jp.co.elvirel.happymailapp.userlists;

import static jp.co.elvirel.happymailapp.userlists.UserlistsDriver.*;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BlockEditActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.OtherProfileActivity;
import jp.co.elvirel.happymailapp.src.footmark.FootMarkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.Res;
import stubserver.State;

/**
 * Block edit: from a footmark to her profile, whose menu opens the block screen (with my
 * memo about her), which blocks her.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlockEditTest {
    @Test
    public void blockFromAProfileGoesOnTheBlockList() throws Exception {
        AppDriver d = new AppDriver();
        MainTabActivity main = login(d);
        visit(1);
        State s = AppDriver.state();
        // The server state is shared with the stub server, so it is written under its lock, as
        // badge() and list() in UserlistsDriver also do.
        synchronized (s) {
            s.<Map<String, JsonObject>>of(s.member(ME), "memos", LinkedHashMap::new).put(HARUKA, Res.obj("body", "駅で会った", "memocategory_no", "1"));
        }
        AppDriver.tapMypageMenu(main, "mypage_footprints_btn");
        FootMarkActivity foot = d.follow(FootMarkActivity.class, 10000);
        waitForText(foot, "はるか");
        AppDriver.tap(foot, "はるか");
        OtherProfileActivity profile = d.follow(OtherProfileActivity.class, 10000);
        AppDriver.settle(1000);
        AppDriver.click(profile.findViewById(R.id.other_profile_base_btn_other));
        AppDriver.settle(500);
        AppDriver.tap(profile, "ブロック登録");
        BlockEditActivity edit = d.follow(BlockEditActivity.class, 10000);
        waitForText(edit, "駅で会った");
        // The click goes to the inner button view nested inside the block button's layout, not to
        // the outer layout.
        AppDriver.click(edit.findViewById(R.id.fragment_block_btn_block).findViewById(R.id.cutsom_pressble_button_btn));
        yes();
        // Blocking goes through the server, so the deny set is polled for up to 10 seconds rather
        // than checked once.
        AppDriver.waitUntil(() -> list("deny").contains(HARUKA), 10000);
    }
}
