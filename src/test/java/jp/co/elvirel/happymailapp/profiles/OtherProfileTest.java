package jp.co.elvirel.happymailapp.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.OtherProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 9: another member's profile, opened from the search list, and a type (like) sent from it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h2000dp")
public class OtherProfileTest {
    private final AppDriver d = new AppDriver();

    /** From the search list to あや's profile (100004), as the server holds it. */
    private OtherProfileActivity ayasProfile() {
        MainTabActivity main = ProfileSearchTest.searchTab(d);
        AppDriver.waitUntil(() -> AppDriver.texts(main).contains("30代後半 福岡県"), 10000);
        Ui.tapItem(main, "30代後半 福岡県");
        OtherProfileActivity other = d.follow(OtherProfileActivity.class, 10000);
        AppDriver.waitUntil(() -> AppDriver.texts(other).contains("料理が得意です。"), 10000);
        return other;
    }

    @Test
    public void typeFromTheProfileIsSent() {
        OtherProfileActivity other = ayasProfile();
        AppDriver.click(other.findViewById(R.id.other_profile_base_btn_type));
        AppDriver.waitUntil(() -> ProfilesRoutesAccess.likes().toString().contains("\"from\":\"100005\",\"to\":\"100004\""), 10000);
    }

    /** With no free type left today and no points, the server's price check refuses and the app says why. */
    @Test
    public void typeWithoutFreeTypesOrPointsIsRefused() {
        OtherProfileActivity other = ayasProfile();
        AppDriver.state().settings.addProperty("free_type_count", 0);
        AppDriver.state().member("100005").points = 0;
        AppDriver.click(other.findViewById(R.id.other_profile_base_btn_type));
        assertTrue(AppDriver.awaitDialog().toString().contains("ポイントが不足しています。(必要: 2pt / 所持: 0pt)"));
        assertEquals("[]", ProfilesRoutesAccess.likes().toString());
    }
}
