package jp.co.elvirel.happymailapp.profiles;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.OtherRecommendProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The pickup cards of the recommendation tab: like, dislike, rewind, skip. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h2000dp")
public class RecommendTest {
    private final AppDriver d = new AppDriver();

    /**
     * Taps the button, while it is shown and enabled (a disabled one takes no tap), until the server
     * holds its result: the tab drops taps while it loads, and a user taps again.
     */
    private static void tapUntil(Activity a, int button, BooleanSupplier done) {
        View b = a.findViewById(button);
        AppDriver.waitUntil(() -> {
            if (b.isShown() && b.isEnabled()) AppDriver.click(b);
            AppDriver.settle(1000);
            return done.getAsBoolean();
        }, 15000);
    }

    /** The pickup tab with the server's cards (はるか, 100001, on top) in place of the tutorial's, its popup closed. */
    private MainTabActivity pickupTab() {
        MainTabActivity main = ProfileSearchTest.searchTab(d);
        AppDriver.click(main.findViewById(R.id.layoutOrderTypePickUp));
        AppDriver.waitUntil(() -> main.findViewById(R.id.fragment_tutorial_recommend_btn_close) != null, 10000);
        AppDriver.click(main.findViewById(R.id.fragment_tutorial_recommend_btn_close));
        AppDriver.waitUntil(() -> AppDriver.texts(main).contains("無料タイプあと3人/表示あと10人"), 10000);
        if (AppDriver.dialog() != null) AppDriver.tap(main, "閉じる");
        AppDriver.waitUntil(() -> AppDriver.texts(main).contains("はるか"), 10000);
        return main;
    }

    @Test
    public void likeDislikeRewindSkipReachTheServer() {
        MainTabActivity main = pickupTab();
        tapUntil(main, R.id.maintab_recommend_like_button, () -> ProfilesRoutesAccess.picks().toString().contains("100001/like"));
        AppDriver.waitUntil(() -> AppDriver.texts(main).contains("無料タイプあと2人/表示あと9人"), 10000);
        assertTrue(ProfilesRoutesAccess.likes().toString().contains("\"from\":\"100005\",\"to\":\"100001\""));

        tapUntil(main, R.id.maintab_recommend_dislike_button, () -> ProfilesRoutesAccess.picks().toString().contains("100002/dislike"));
        AppDriver.waitUntil(() -> !AppDriver.texts(main).contains("みさき"), 10000);

        tapUntil(main, R.id.maintab_recommend_rewind_button, () -> !ProfilesRoutesAccess.picks().toString().contains("100002/dislike"));
        AppDriver.waitUntil(() -> AppDriver.texts(main).contains("みさき"), 10000);

        tapUntil(main, R.id.maintab_recommend_skip_button, () -> ProfilesRoutesAccess.picks().toString().contains("100002/skip"));
        AppDriver.waitUntil(() -> !AppDriver.texts(main).contains("みさき"), 10000);
    }

    /**
     * ゆい's happy time, which ends seconds after her login: its popup's OK opens the pickup tab, which
     * counts down; at its end the tab shows the end popup and the server's happy time is over.
     */
    @Test
    public void happyTimeCountsDownToItsEnd() {
        MainTabActivity main = ProfileSearchTest.searchTab(d, "08000000003", "yui12345");
        AppDriver.awaitDialog();
        AppDriver.click(AppDriver.dialog().findViewById(R.id.common_yesnodialog_happytime_btn));
        AppDriver.waitUntil(() -> main.findViewById(R.id.fragment_tutorial_recommend_btn_close) != null, 10000);
        AppDriver.click(main.findViewById(R.id.fragment_tutorial_recommend_btn_close));
        TextView left = main.findViewById(R.id.maintab_recommend_remain_time);
        AppDriver.waitUntil(() -> left.isShown() && left.getText().toString().matches("<残り 00:\\d\\d"), 10000);
        AppDriver.waitUntil(() -> AppDriver.dialogs(main).stream()
                .anyMatch(end -> AppDriver.shown(end.getWindow().getDecorView(), R.id.common_yesnodialog_frame_happytime_end) != null), 30000);
        AppDriver.waitUntil(() -> AppDriver.state().member("100003").get("happytime_end_time").isEmpty(), 5000);
        assertFalse(main.findViewById(R.id.maintab_recommend_happytime).isShown());
    }

    /** OtherRecommendProfile: the top card opens the member's profile; its like swipes the card and reaches the server. */
    @Test
    public void likeFromTheCardsProfilePage() {
        MainTabActivity main = pickupTab();
        AppDriver.tapUntilStarted(main, "はるか");
        OtherRecommendProfileActivity page = d.follow(OtherRecommendProfileActivity.class, 10000);
        AppDriver.waitUntil(() -> AppDriver.texts(page).contains("休日はカフェ巡りをしています。"), 10000);
        AppDriver.click(page.findViewById(R.id.other_recommend_profile_btn_like));
        assertTrue(page.isFinishing());
        d.backTo(page, main);
        AppDriver.waitUntil(() -> {
            AppDriver.settle(500);
            return ProfilesRoutesAccess.picks().toString().contains("100001/like");
        }, 15000);
        AppDriver.waitUntil(() -> AppDriver.texts(main).contains("無料タイプあと2人/表示あと9人"), 10000);
    }
}
