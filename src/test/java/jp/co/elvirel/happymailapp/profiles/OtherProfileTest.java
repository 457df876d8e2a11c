package jp.co.elvirel.happymailapp.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.List;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.OtherProfileActivity;
import jp.co.elvirel.happymailapp.activity.OtherProfileBoardActivity;
import stubserver.routes.BoardRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Another member's profile, opened from the search list, a type (like) sent from it, and her board posts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h2000dp")
public class OtherProfileTest {
    private final AppDriver d = new AppDriver();

    /** From the search list to あや's profile (100004), as the server holds it. */
    private OtherProfileActivity ayasProfile() {
        return ayasProfile(ProfileSearchTest.searchTab(d));
    }

    private OtherProfileActivity ayasProfile(MainTabActivity main) {
        AppDriver.waitUntil(() -> AppDriver.texts(main).contains("30代半ば 福岡県"), 10000);
        AppDriver.tapUntilStarted(main, "30代半ば 福岡県");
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

    /**
     * あや typed me (from her device); my type back makes a mutual type: the server tells of it, the
     * popup shows it, and its profile button opens her profile.
     */
    @Test
    public void typingBackShowsTheMutualTypePopup() {
        MainTabActivity main = ProfileSearchTest.searchTab(d);
        String token = AppDriver.post("login.php", "phone_no", "08000000004", "password", "aya67890", "device_id", "aya").get("token").getAsString();
        AppDriver.post("send_type.php", "token", token, "device_id", "aya", "member_seq_id", "100005", "from_page", "profile");
        OtherProfileActivity other = ayasProfile(main);
        AppDriver.click(other.findViewById(R.id.other_profile_base_btn_type));
        AppDriver.waitUntil(() -> AppDriver.dialog() != null && AppDriver.texts(AppDriver.dialog()).contains("あやさんと相互タイプになりました！"), 10000);
        View profile = AppDriver.shown(AppDriver.dialog().getWindow().getDecorView(), R.id.login_type_dialog_btn_profile);
        assertTrue(profile.isEnabled());
        AppDriver.click(profile);
        OtherProfileActivity hers = d.follow(OtherProfileActivity.class, 10000);
        assertEquals("100004", hers.getIntent().getStringExtra("member_seq_id"));
        AppDriver.waitUntil(() -> AppDriver.texts(hers).contains("料理が得意です。"), 10000);
    }

    /** Her profile's board row counts the posts she holds on the server and opens their list. */
    @Test
    public void boardRowListsHerPosts() {
        MainTabActivity main = ProfileSearchTest.searchTab(d);
        BoardRoutes.addPost(AppDriver.state(), AppDriver.state().member("100004"), "108", "週末に映画を観に行きませんか", "一緒に観る方を探しています。");
        OtherProfileActivity other = ayasProfile(main);
        AppDriver.waitUntil(() -> AppDriver.texts(other).contains("掲示板の投稿を見る(2件)"), 10000);
        AppDriver.tap(other, "掲示板の投稿を見る(2件)");
        OtherProfileBoardActivity board = d.follow(OtherProfileBoardActivity.class, 10000);
        AppDriver.waitUntil(() -> AppDriver.texts(board).containsAll(List.of("週末に映画を観に行きませんか", "真剣にお付き合いできる方")), 10000);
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
