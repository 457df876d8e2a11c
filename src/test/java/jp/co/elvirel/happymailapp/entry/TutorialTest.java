/*
 * Logs in a member whose device still needs the profile tutorial and steps through each of its
 * masks to the main screen. tapHole waits for a mask, draws the activity so the mask adds its
 * hole, then clicks the hole. At the end the server records the tutorial as seen and the local
 * preference turns the tutorial off.
 */
package jp.co.elvirel.happymailapp.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.TutorialProfileFirstActivity;
import jp.co.elvirel.happymailapp.activity.TutorialProfileThirdActivity;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;
import stubserver.routes.EntryRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The profile tutorial a device shows at its first login, step by step to the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TutorialTest {
    private final AppDriver d = new AppDriver();

    @Test
    public void profileTutorialLeadsToMainScreen() {
        // login is used rather than loginToMain because the tutorial, not the main tabs, comes
        // next; the tutorial flag is left at its default.
        d.login("08000000005", "takumi2024");
        TutorialProfileFirstActivity first = d.follow(TutorialProfileFirstActivity.class, 20000);
        tapHole(first, R.id.fragment_tutorial_prof03_mask);
        // the member's profile details show under the tutorial
        AppDriver.waitUntil(() -> AppDriver.texts(first).contains("休日はカフェ巡りをしています。"), 10000);
        AppDriver.click(first.findViewById(R.id.fragment_tutorial_prof04_btn_next));
        // redrawing the mask adds no more views to it
        ViewGroup mask = first.findViewById(R.id.fragment_tutorial_prof05_mask);
        AppDriver.settle(600);
        // Two draws one after the other must leave the child count unchanged; if each draw added a
        // hole, the second draw would raise the count by one.
        AppDriver.draw(first);
        int views = mask.getChildCount();
        AppDriver.draw(first);
        assertEquals(views, mask.getChildCount());
        tapHole(first, R.id.fragment_tutorial_prof05_mask);
        AppDriver.click(first.findViewById(R.id.fragment_tutorial_prof06_btn_next));
        TutorialProfileThirdActivity third = d.follow(TutorialProfileThirdActivity.class, 10000);
        // The third step's screen text shows that nearby members are listed.
        assertTrue(AppDriver.texts(third).contains("近くの会員を表示中"));
        AppDriver.click(third.findViewById(R.id.fragment_tutorial_prof07_btn_next));
        d.follow(MainTabActivity.class, 10000);
        // The server keeps "list_profile" among member 100005's seen tutorials.
        assertTrue(EntryRoutes.tutorials(AppDriver.state(), AppDriver.state().member("100005")).contains("list_profile"));
        // The default passed here is true, so a missing key would fail the check; only a stored
        // false passes.
        assertFalse(PreferenceUtils.getPreference(AppDriver.app(), "tutorial_flg_need_prof", true));
    }

    /** Taps the hole of a tutorial mask (the last child it adds when drawn), once the mask shows. */
    private static void tapHole(Activity a, int id) {
        // The mask can be absent until its step's layout is in place, so the wait checks for null
        // before visibility.
        AppDriver.waitUntil(() -> a.findViewById(id) != null && a.findViewById(id).getVisibility() == View.VISIBLE, 15000);
        ViewGroup mask = a.findViewById(id);
        AppDriver.settle(300);
        // Drawing right before the click puts the hole in place as the mask's last child.
        AppDriver.draw(a);
        AppDriver.click(mask.getChildAt(mask.getChildCount() - 1));
    }
}
