/*
 * Takes たくみ (member 100005) through two posts' details. The first post must offer no call button.
 * The second sends a voice call request through a confirm dialog and lands in the conversation.
 * The last check reads the stub server's state, not the screen, so it shows the request reached
 * the server and not only the UI.
 */
package jp.co.elvirel.happymailapp.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import java.util.HashMap;
import java.util.Map;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BoardDetailActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.MessageDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Calling a post's writer: みさき's post forwards calls (転送する), はるか's does not (転送しない). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardCallTest {
    @Test
    public void callRequestToTheWriterOpensTheConversation() {
        // Granted up front so the call flow does not stop on a permission prompt; Robolectric's
        // shadow application grants them without any dialog.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT);
        AppDriver d = new AppDriver();
        MainTabActivity main = BoardSteps.boardTab(d, "08000000005", "takumi2024", "カフェ好きな方とメル友になりたいです");
        AppDriver.tap(main, "カフェ好きな方とメル友になりたいです");
        BoardDetailActivity plain = d.follow(BoardDetailActivity.class, 10000);
        BoardSteps.await(plain, "休日はカフェ巡りをしています。おすすめのお店を教えてください。");
        // shown gives null when no shown view has that id, so the call button must be absent or
        // hidden on this post.
        assertNull(AppDriver.shown(plain.getWindow().getDecorView(), R.id.fragment_billboard_detail_btn_tel));
        // Going back hands the detail's result to main and brings main to the front, so the next
        // tap finds the list rows again.
        d.back(plain, main);

        AppDriver.tap(main, "大阪で一緒に遊べる友達募集");
        BoardDetailActivity detail = d.follow(BoardDetailActivity.class, 10000);
        BoardSteps.await(detail, "音声通話をリクエスト");
        AppDriver.tap(detail, "音声通話をリクエスト");
        BoardSteps.awaitDialog("みさきさんに音声通話をリクエストしますか？");
        AppDriver.tap(detail, "通話する");
        MessageDetailActivity talk = d.follow(MessageDetailActivity.class, 10000);
        BoardSteps.await(talk, "音声通話のリクエストが届きました");
        // The stub keeps call requests per member in a map made on first use; the entry under
        // "100002/0" must hold "いつでも", the value the request carried.
        Map<String, String> asked = AppDriver.state().of(AppDriver.state().member("100005"), "call_requests", HashMap::new);
        assertEquals("いつでも", asked.get("100002/0"));
    }
}
