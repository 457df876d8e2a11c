/*
 * Covers both answers to the 18+ dialog the board shows when it opens. Accepting clears the
 * pending declaration on the stub server, so a later genre switch brings no dialog. Declining logs
 * out and drops the device's record on the server.
 */
package jp.co.elvirel.happymailapp.board;

import static org.junit.Assert.assertNull;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.StartActivity;
import jp.co.elvirel.happymailapp.context.HpmContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.routes.BoardRoutes;

/** The 18+ declaration the server asks of はるか and だいき (their seed entries): declared once, or declined with a logout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardDeclarationTest {
    /**
     * The exact question both tests wait for in the dialog, so any change in its wording fails
     * them.
     */
    private static final String ASKED = "当サービスは18歳以上の方のみご利用いただけます。あなたは18歳以上ですか？";

    @Test
    public void declaredOnceTheBoardAsksNoMore() {
        AppDriver d = new AppDriver();
        MainTabActivity main = BoardSteps.boardTab(d, "08000000001", "haruka2024", "映画好きな人と話したい");
        BoardSteps.awaitDialog(ASKED);
        AppDriver.tap(main, "18歳以上です");
        // Waits on the server, not the screen: はるか's declaration entry goes to null once her
        // answer is stored.
        AppDriver.waitUntil(() -> BoardRoutes.declaration(AppDriver.state(), AppDriver.state().member("100001")) == null, 10000);
        BoardSteps.genre(main, "ごはん");
        BoardSteps.await(main, "美味しいお店を一緒に開拓しましょう");
        // No dialog after the genre switch means the question was not asked again.
        assertNull(AppDriver.dialog());
    }

    @Test
    public void declinedLogsOut() {
        AppDriver d = new AppDriver();
        MainTabActivity main = BoardSteps.boardTab(d, "08000000008", "daiki2024", "カフェ好きな方とメル友になりたいです");
        // Read before logging out, because the check afterwards looks up the server's record by
        // this device id.
        String device = HpmContext.getInstance().getHpmDeviceId();
        BoardSteps.awaitDialog(ASKED);
        AppDriver.tap(main, "ログアウト");
        d.follow(StartActivity.class, 10000);
        // Null means the server no longer links this device to a member.
        assertNull(AppDriver.state().byDevice(device));
    }
}
