package jp.co.elvirel.happymailapp.userlists;

import static jp.co.elvirel.happymailapp.userlists.UserlistsDriver.*;
import static org.junit.Assert.assertEquals;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.src.typelog.TypeLogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Type log: the types I got, typing one back, the pair then in the mutual tab, all seen once I leave. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TypeLogTest {
    @Test
    public void typingBackMakesTheMemberMutual() throws Exception {
        AppDriver d = new AppDriver();
        MainTabActivity main = login(d);
        act(1, "send_type.php", "member_seq_id", ME, "from_page", "profile");
        act(2, "send_type.php", "member_seq_id", ME, "from_page", "profile");
        assertEquals(2, badge("type"));
        AppDriver.tapMypageMenu(main, "mypage_type_btn");
        TypeLogActivity log = d.follow(TypeLogActivity.class, 10000);
        waitForText(log, "みさき");
        waitForText(log, "はるか");
        AppDriver.click(inRow(log, "はるか", R.id.btn_send_type));
        // after the type animation the list reloads: no type-back button for her any more
        AppDriver.waitUntil(() -> !inRow(log, "はるか", R.id.btn_send_type).isShown(), 10000);
        // the mutual type's popup covers the list until it is closed
        AppDriver.waitUntil(() -> AppDriver.dialog() != null && AppDriver.texts(AppDriver.dialog()).contains("はるかさんと相互タイプになりました！"), 10000);
        AppDriver.click(AppDriver.shown(AppDriver.dialog().getWindow().getDecorView(), R.id.login_type_dialog_btn_close));
        AppDriver.tap(log, "相互タイプ");
        AppDriver.waitUntil(() -> AppDriver.texts(log).contains("はるか") && !AppDriver.texts(log).contains("みさき"), 10000);
        // leaving the type log marks the types I got as seen: the badge goes
        d.back(log, main);
        AppDriver.waitUntil(() -> badge("type") == 0, 10000);
    }
}
