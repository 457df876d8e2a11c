/*
 * Checks that an example sentence from the server becomes the self-introduction. The test logs in
 * as たくみ, opens the comment editor, picks the example from the list and confirms it, then walks
 * back to the editor and saves. Success is judged on the stub's member record, by waiting until
 * member_comment equals the chosen text.
 */
package jp.co.elvirel.happymailapp.messages;




import java.util.List;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.CommentSentenceListActivity;
import jp.co.elvirel.happymailapp.activity.ConfirmUseCommentSentenceActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.ProfileEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.State;

/** A comment example of the server, chosen and confirmed over the text already written, becomes the self-introduction. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentSentenceTest {
    @Test
    public void exampleSentenceReplacesTheCommentAndIsSaved() throws Exception {
        AppDriver d = new AppDriver();
        // newProcess is called directly here because this test logs in through loginToMain rather
        // than MessagesDriver.messageTab.
        MessagesDriver.newProcess();
        MainTabActivity main = d.loginToMain("08000000005", "takumi2024");
        State.Member me = AppDriver.state().member(MessagesDriver.ME);
        ProfileEditActivity edit = d.openCommentEdit(main, me, 10000);
        AppDriver.click(edit.findViewById(R.id.fragment_common_textedit_btn_use_sample));
        CommentSentenceListActivity list = d.follow(CommentSentenceListActivity.class, 10000);
        String example = "仕事帰りにご飯に行ける人を探しています。よろしくお願いします。";
        AppDriver.tap(list, example);
        ConfirmUseCommentSentenceActivity confirm = d.follow(ConfirmUseCommentSentenceActivity.class, 10000);
        AppDriver.click(confirm.findViewById(R.id.btn_confirm));
        // Confirming over existing text asks a yes/no question, which is answered yes.
        MessagesDriver.yes();
        AppDriver.waitUntil(confirm::isFinishing, 10000);
        // Each screen is waited on until it finishes, and backTo then returns the driver to the
        // screen below it.
        d.backTo(confirm, list);
        AppDriver.waitUntil(list::isFinishing, 10000);
        d.backTo(list, edit);
        AppDriver.settle(300);
        AppDriver.click(edit.findViewById(R.id.common_header_view_btn_right_1));
        // Saving may either finish the editor at once or first show a dialog; the OK is tapped
        // only when a dialog appeared.
        AppDriver.waitUntil(() -> edit.isFinishing() || AppDriver.dialog() != null, 10000);
        if (AppDriver.dialog() != null) AppDriver.click(AppDriver.dialog().findViewById(R.id.common_yesnodialog_tv_ok));
        AppDriver.waitUntil(() -> example.equals(me.get("member_comment")), 10000);
    }
}
