/*
 * Tests pinning and deleting conversations in the message list's edit mode, checked against the
 * stub server's state. The edit helper enters edit mode, checks one row by nickname, taps the
 * action and answers yes. The tests then wait for the member's "pinned_messages" set or a
 * message's hidden set to change, and for the list to match. The refusal test selects all four
 * rows at once to hit the server's three-pin limit.
 */
package jp.co.elvirel.happymailapp.messages;

import static jp.co.elvirel.happymailapp.messages.MessagesDriver.HARUKA;
import static jp.co.elvirel.happymailapp.messages.MessagesDriver.ME;
import static jp.co.elvirel.happymailapp.messages.MessagesDriver.MISAKI;
import static jp.co.elvirel.happymailapp.messages.MessagesDriver.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.routes.MessagesRoutes;

/** Pinning and deleting conversations in the message list's edit mode. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListActionsTest {
    @Test
    public void pinAndDeleteConversations() throws Exception {
        AppDriver d = new AppDriver();
        MainTabActivity main = MessagesDriver.messageTab(d, HARUKA, "はるかです", MISAKI, "みさきです");
        AppDriver.waitUntil(() -> shows(main, "はるか") && shows(main, "みさき"), 10000);

        edit(main, "はるか", "ピン留め");
        // Fetches my member's "pinned_messages" set, created empty if absent, and waits until it
        // holds はるか's seq id.
        Set<String> pinned = AppDriver.state().of(AppDriver.state().member(ME), "pinned_messages", HashSet::new);
        AppDriver.waitUntil(() -> pinned.contains(HARUKA), 10000);
        AppDriver.waitUntil(() -> main.findViewById(R.id.listrow_message_pin) != null && main.findViewById(R.id.listrow_message_pin).isShown(), 10000);

        edit(main, "みさき", "削除");
        // みさき's message is index 1 because it was sent second; deleting adds my id to its hidden
        // set rather than removing it.
        AppDriver.waitUntil(() -> MessagesRoutes.messages(AppDriver.state()).get(1).hidden.contains(ME), 10000);
        AppDriver.waitUntil(() -> shows(main, "はるか") && !shows(main, "みさき"), 10000);
        // はるか's message, at index 0, must keep an empty hidden set, which shows that the delete
        // touched only the checked row.
        assertTrue(MessagesRoutes.messages(AppDriver.state()).get(0).hidden.isEmpty());
    }

    /** The server pins at most three conversations and its refusal is shown. */
    @Test
    public void pinningMoreThanThreeIsRefused() throws Exception {
        AppDriver d = new AppDriver();
        // Four members write one message each, so select-all later checks four rows, one more than
        // the limit allows.
        MainTabActivity main = MessagesDriver.messageTab(d, HARUKA, "1", MISAKI, "2", "100003", "3", "100004", "4");
        // Waits for あや's row as the sign that the rows have loaded.
        AppDriver.waitUntil(() -> shows(main, "あや"), 10000);
        AppDriver.click(main.findViewById(R.id.maintab_message_btn_edit));
        AppDriver.click(main.findViewById(R.id.frame_select_all));
        AppDriver.tap(main, "ピン留め");
        MessagesDriver.yes();
        AppDriver.waitUntil(() -> shows(main, "ピン留めできるのは3件までです。"), 10000);
        // After the refusal nothing is pinned: the server pins none of the batch, not the first
        // three.
        assertEquals(0, AppDriver.state().of(AppDriver.state().member(ME), "pinned_messages", HashSet::new).size());
    }

    /** Edit mode, the row of the nickname checked, the action of the dialog tapped. */
    private static void edit(MainTabActivity main, String nickname, String action) {
        AppDriver.click(main.findViewById(R.id.maintab_message_btn_edit));
        // The settle lets edit mode finish laying out before a row is tapped.
        AppDriver.settle(300);
        AppDriver.tap(main, nickname);
        AppDriver.tap(main, action);
        MessagesDriver.yes();
    }
}
