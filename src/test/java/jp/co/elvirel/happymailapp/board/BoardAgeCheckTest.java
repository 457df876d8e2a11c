package jp.co.elvirel.happymailapp.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.StartActivity;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The 18+ age check: a member the server asks to confirm (しょうた, billboard_18 "1" in his seed
 * entry's profile_flags) sees the check page first; "over 18" opens the posts, "under 18" logs out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardAgeCheckTest {
    @Test
    public void over18OpensThePosts() throws Exception {
        AppDriver d = new AppDriver();
        MainTabActivity main = ageCheck(d);
        tapLink(main.findViewById(R.id.maintab_board_agecheck_wv), "18歳以上です");
        BoardSteps.await(main, "カフェ好きな方とメル友になりたいです");
        assertEquals("0", AppDriver.state().member("100007").get("billboard_18"));
    }

    @Test
    public void under18LogsOut() throws Exception {
        AppDriver d = new AppDriver();
        WebView page = ageCheck(d).findViewById(R.id.maintab_board_agecheck_wv);
        String device = Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("device_id");
        tapLink(page, "18歳未満です");
        d.follow(StartActivity.class, 10000);
        assertNull(AppDriver.state().byDevice(device));
    }

    /** Logs in as しょうた, whom the server asks to confirm the age, and opens the board tab: the check page shows. */
    private static MainTabActivity ageCheck(AppDriver d) {
        PreferenceUtils.updatePreference(AppDriver.app(), "tutorial_flg_need_prof", false);
        d.login("08000000007", "shota2024");
        MainTabActivity main = d.follow(MainTabActivity.class, 20000);
        PreferenceUtils.updatePreference(AppDriver.app(), "tutorial_flg_need_board_list", false);
        AppDriver.click(main.findViewById(R.id.maintab_footer_frame_board));
        AppDriver.waitUntil(() -> main.findViewById(R.id.maintab_board_agecheck_wv) != null
                && shadowOf((WebView) main.findViewById(R.id.maintab_board_agecheck_wv)).getLastLoadedUrl() != null, 10000);
        return main;
    }

    /** The user taps the link of that text on the page the web view shows; the web view hands it to its client. */
    private static void tapLink(WebView page, String text) throws Exception {
        String html = new String(new URL(shadowOf(page).getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
        Matcher link = Pattern.compile("href=\"([^\"]*)\">" + text).matcher(html);
        if (!link.find()) throw new AssertionError("no link " + text + " in " + html);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link.group(1));
        AppDriver.settle(200);
    }
}
