/*
 * Tests the message tab and the conversation screen against the stub server's message list and
 * member points. Each test opens the tab through MessagesDriver.messageTab with はるか's messages
 * seeded, then opens her conversation. It checks the outcome both on screen and in
 * MessagesRoutes.messages, with the points and saved templates read from my member record. The
 * tests cover reading and sending with read receipts, refused sends, and a first reply built from
 * a fixed sentence that is also saved.
 */
package jp.co.elvirel.happymailapp.messages;

import static jp.co.elvirel.happymailapp.messages.MessagesDriver.HARUKA;
import static jp.co.elvirel.happymailapp.messages.MessagesDriver.ME;
import static jp.co.elvirel.happymailapp.messages.MessagesDriver.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.List;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.MessageDetailActivity;
import jp.co.elvirel.happymailapp.src.message.FixedSentenceListActivity;
import jp.co.elvirel.happymailapp.src.message.FixedSentenceSendMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.routes.MessagesRoutes;
import stubserver.routes.MessagesRoutes.Msg;

/** The message tab lists the conversations; the detail reads them, sends text and shows read receipts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessagesTest {
    @Test
    public void readsSendsAndSeesItRead() throws Exception {
        AppDriver d = new AppDriver();
        // The stub holds the emoji as the numeric reference "&#x1F600;", and the app must show it
        // as the surrogate pair U+1F600.
        MainTabActivity main = MessagesDriver.messageTab(d, HARUKA, "こんにちは&#x1F600;");
        AppDriver.waitUntil(() -> shows(main, "こんにちは\uD83D\uDE00"), 10000);
        MessageDetailActivity detail = MessagesDriver.open(d, main, "はるか");
        assertTrue(shows(detail, "こんにちは\uD83D\uDE00"));
        List<Msg> all = MessagesRoutes.messages(AppDriver.state());
        // Opening the conversation must mark はるか's message as opened on the stub.
        assertFalse("opening the conversation reads it", all.get(0).opened.isEmpty());

        AppDriver.type(detail, R.id.fragment_messagedetail_et_message, "はじめまして\uD83D\uDE0A");
        AppDriver.click(detail.findViewById(R.id.fragment_messagedetail_btn_send));
        AppDriver.waitUntil(() -> shows(detail, "はじめまして\uD83D\uDE0A"), 10000);
        Msg sent = all.get(all.size() - 1);
        assertEquals(ME + ">" + HARUKA + " はじめまして&#x1F60A;", sent.from + ">" + sent.to + " " + sent.body);
        // Sending costs 5 points: たくみ starts with 300, so 300 − 5 = 295.
        assertEquals(295, AppDriver.state().member(ME).points);
        assertTrue(shows(detail, "未読"));

        // The stub marks my message as read by はるか, and the detail must change its "未読" label to
        // "既読".
        MessagesRoutes.read(AppDriver.state(), HARUKA, ME);
        AppDriver.waitUntil(() -> shows(detail, "既読"), 10000);
    }

    /** The rules of sending: nothing goes out for an empty field; a member short of points gets the refusal of the send's prepare, and nothing is sent. */
    @Test
    public void emptyTextIsNotSentAndPointsAreNeeded() throws Exception {
        AppDriver d = new AppDriver();
        MainTabActivity main = MessagesDriver.messageTab(d, HARUKA, "よろしくね");
        MessageDetailActivity detail = MessagesDriver.open(d, main, "はるか");
        // Send with an empty field; after a second of settling the stub still holds only はるか's one
        // message.
        AppDriver.click(detail.findViewById(R.id.fragment_messagedetail_btn_send));
        AppDriver.settle(1000);
        assertEquals(1, MessagesRoutes.messages(AppDriver.state()).size());

        // With 3 points against the 5 needed, the refusal quotes both numbers, no message is added
        // and the points stay at 3.
        AppDriver.state().member(ME).points = 3;
        AppDriver.type(detail, R.id.fragment_messagedetail_et_message, "こんにちは");
        AppDriver.click(detail.findViewById(R.id.fragment_messagedetail_btn_send));
        AppDriver.waitUntil(() -> shows(detail, "ポイントが不足しています。(必要: 5pt / 所持: 3pt)"), 10000);
        assertEquals(1, MessagesRoutes.messages(AppDriver.state()).size());
        assertEquals(3, AppDriver.state().member(ME).points);
    }

    /** A first reply from the fixed sentences: a ready-made one, edited, sent and kept as the member's own first original. */
    @Test
    public void fixedSentenceIsSentAndSavedAsOriginal() throws Exception {
        AppDriver d = new AppDriver();
        MainTabActivity main = MessagesDriver.messageTab(d, HARUKA, "はじめまして");
        MessageDetailActivity detail = MessagesDriver.open(d, main, "はるか");
        // The yes button of the confirmation balloon opens the fixed sentence list, which the
        // first reply offers.
        AppDriver.click(detail.findViewById(R.id.parts_confirmation_balloon_btn_yes));
        FixedSentenceListActivity list = d.follow(FixedSentenceListActivity.class, 10000);
        String ready = "趣味が近そうだったのでメッセージしました。お話しできたら嬉しいです。", text = ready + "映画の話をしませんか？";
        AppDriver.tap(list, ready);
        FixedSentenceSendMessageActivity send = d.follow(FixedSentenceSendMessageActivity.class, 10000);
        AppDriver.settle(500);
        View save = send.findViewById(R.id.fragment_fixed_send_checkbox_btn2);
        AppDriver.click(save);
        // The save checkbox refuses to select while the text is still the unedited ready-made
        // sentence; after the edit, the same click selects it.
        assertFalse("the ready-made sentence unedited is not saved", save.isSelected());
        AppDriver.type(send, R.id.fragment_fixed_send_et, text);
        AppDriver.click(save);
        assertTrue(save.isSelected());
        AppDriver.click(send.findViewById(R.id.fragment_fixed_send_btn));
        AppDriver.waitUntil(send::isFinishing, 10000);
        // The send screen and the list are left in order, so the driver ends on the conversation,
        // which must show the text.
        d.backTo(send, list);
        d.backTo(list, detail);
        AppDriver.waitUntil(() -> shows(detail, text), 10000);
        List<Msg> all = MessagesRoutes.messages(AppDriver.state());
        assertEquals(ME + " " + text, all.get(all.size() - 1).from + " " + all.get(all.size() - 1).body);
        // The edited text is saved as my member's only entry in "original_templates_2".
        assertEquals(List.of(text), AppDriver.state().of(AppDriver.state().member(ME), "original_templates_2", java.util.ArrayList::new));
    }
}
