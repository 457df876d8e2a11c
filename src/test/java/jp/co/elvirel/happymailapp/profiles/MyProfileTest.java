/*
 * Opens my own profile from the my page menu, edits a field through ProfileEditActivity and
 * compares the screen with the stub server's record for member 100005. The first test saves a new
 * nickname and expects it both on the page and on the server. The second chooses two blood types
 * back to back, pressing back after each, and then requires the app's cached self profile to equal
 * the server's stored value, so the last choice is not kept only on the device.
 */
package jp.co.elvirel.happymailapp.profiles;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.MyProfileActivity;
import jp.co.elvirel.happymailapp.activity.ProfileEditActivity;
import jp.co.elvirel.happymailapp.context.HpmContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** My profile from my page; a value edited there is saved on the server and shown. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h2000dp")
public class MyProfileTest {
    private final AppDriver d = new AppDriver();

    @Test
    public void nicknameEditedIsSavedAndShown() {
        // searchTab logs in with the location and notification questions already marked as shown.
        MainTabActivity main = ProfileSearchTest.searchTab(d);
        AppDriver.tapMypageMenu(main, "mypage_prof_btn");
        MyProfileActivity my = d.follow(MyProfileActivity.class, 5000);
        AppDriver.waitUntil(() -> AppDriver.texts(my).contains("たくみ"), 10000);
        AppDriver.tapRow(my, "ニックネーム");
        ProfileEditActivity edit = d.follow(ProfileEditActivity.class, 5000);
        AppDriver.type(edit, R.id.fragment_common_textedit_et, "たくみん");
        // The header's right button is what saves the edited value.
        AppDriver.click(edit.findViewById(R.id.common_header_view_btn_right_1));
        AppDriver.waitUntil(edit::isFinishing, 10000);
        // Returns to my profile page, whose text must then show the new nickname.
        d.backTo(edit, my);
        AppDriver.waitUntil(() -> AppDriver.texts(my).contains("たくみん"), 10000);
        assertEquals("たくみん", AppDriver.state().member("100005").nickname());
    }

    @Test
    public void choiceMadeWhileOneIsSavingIsNotKeptUnsent() {
        MainTabActivity main = ProfileSearchTest.searchTab(d);
        AppDriver.tapMypageMenu(main, "mypage_prof_btn");
        MyProfileActivity my = d.follow(MyProfileActivity.class, 5000);
        // Waiting for the current value makes sure the page has loaded before the row is tapped.
        AppDriver.waitUntil(() -> AppDriver.texts(my).contains("A型"), 10000);
        AppDriver.tapRow(my, "血液型");
        ProfileEditActivity edit = d.follow(ProfileEditActivity.class, 5000);
        ListView list = edit.findViewById(R.id.common_listselector_lv);
        // B型 then back sends it; O型 then back comes before its answer (the main looper does not run between)
        for (String type : new String[]{"B型", "O型"}) {
            View row = AppDriver.find(edit, type);
            while (row.getParent() != list) row = (View) row.getParent();
            list.performItemClick(row, list.getPositionForView(row), 0);
            edit.findViewById(R.id.common_header_view_ll_back).performClick();
        }
        // The stored value starts as "1"; any change shows that a save reached the server.
        AppDriver.waitUntil(() -> !"1".equals(AppDriver.state().member("100005").get("member_blood_type")), 10000);
        // Lets the second choice's save, if one was sent, arrive before the compare.
        AppDriver.settle(500);
        // Either type may end up stored; the test only requires that the device and the server
        // agree.
        assertEquals(AppDriver.state().member("100005").get("member_blood_type"),
                HpmContext.getInstance().getSelfProfileEntity().getMember_blood_type());
    }
}
