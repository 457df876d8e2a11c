/*
 * Logs a member in on the search tab and drives the search conditions screen to filter the list by
 * area or to search by nickname. searchTab, which the other profile tests also use, marks the
 * location and notification questions as already shown before logging in, so neither dialog blocks
 * the tab. openConditions waits for the list's first load and then opens the conditions screen.
 * The area test checks the filtered list on screen; the nickname test checks both the result
 * screen and what the server stored.
 */
package jp.co.elvirel.happymailapp.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.AreaSelectExpandableActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.SearchConditionActivity;
import jp.co.elvirel.happymailapp.activity.SearchConditionEditActivity;
import jp.co.elvirel.happymailapp.activity.SearchNicknameResultActivity;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/** The profile search tab, its search conditions and the nickname search. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h2000dp")
public class ProfileSearchTest {
    private final AppDriver d = new AppDriver();

    /**
     * A man logged in on the search tab (the device has answered the location question before:
     * LocationTest asks it; and the notification one, which the tab would ask once a location comes).
     */
    static MainTabActivity searchTab(AppDriver d) {
        // This login is the member 100005 whose server record the profile tests read.
        return searchTab(d, "08000000005", "takumi2024");
    }

    /** As searchTab(d), for the member of that login id and password. */
    static MainTabActivity searchTab(AppDriver d, String loginId, String password) {
        if (Boolean.getBoolean("app.log")) ShadowLog.stream = System.out;
        // Both preferences must be set before loginToMain, since the tab would ask its questions
        // on arrival.
        PreferenceUtils.updatePreference(AppDriver.app(), "location_confirm_showed", true);
        PreferenceUtils.updatePreference(AppDriver.app(), "noti_confirm_showed", true);
        return d.loginToMain(loginId, password);
    }

    private SearchConditionActivity openConditions(MainTabActivity main) {
        // A known row being shown means the list has loaded before the conditions link is tapped.
        AppDriver.waitUntil(() -> AppDriver.texts(main).contains("30代半ば 福岡県"), 10000);
        // tapUntilStarted taps repeatedly until an activity starts, rather than relying on a
        // single tap.
        AppDriver.tapUntilStarted(main, "検索条件を設定する");
        return d.follow(SearchConditionActivity.class, 5000);
    }

    @Test
    public void areaConditionNarrowsTheList() {
        MainTabActivity main = searchTab(d);
        SearchConditionActivity cond = openConditions(main);
        AppDriver.tapRow(cond, "地域");
        AreaSelectExpandableActivity area = d.follow(AreaSelectExpandableActivity.class, 5000);
        // The prefecture row comes first so that its ward can then be tapped.
        AppDriver.tapRow(area, "東京都");
        AppDriver.tapRow(area, "新宿区");
        AppDriver.click(area.findViewById(R.id.fragment_areaselect_expandable_btn_enter));
        d.backTo(area, cond);
        // The chosen ward is shown on the conditions screen before the search runs.
        assertTrue(AppDriver.texts(cond).contains("新宿区"));
        AppDriver.tap(cond, "検索する");
        AppDriver.waitUntil(cond::isFinishing, 10000);
        d.backTo(cond, main);
        // This notice marks the list as the conditions search, so the texts read below are the
        // filtered ones.
        AppDriver.waitUntil(() -> AppDriver.texts(main).contains("検索条件で検索中"), 10000);
        List<String> shown = AppDriver.texts(main);
        // The Tokyo row stays while the Osaka and Fukuoka rows are filtered out.
        assertTrue(shown.contains("20代後半 東京都"));
        assertFalse(shown.contains("30代前半 大阪府"));
        assertFalse(shown.contains("30代半ば 福岡県"));
    }

    @Test
    public void nicknameSearchListsTheMatchingMember() {
        MainTabActivity main = searchTab(d);
        SearchConditionActivity cond = openConditions(main);
        // The nickname button switches the screen to nickname search, where the nickname row is
        // tapped.
        AppDriver.click(cond.findViewById(R.id.search_condition_nickname_btn));
        AppDriver.tapRow(cond, "ニックネーム");
        SearchConditionEditActivity edit = d.follow(SearchConditionEditActivity.class, 5000);
        AppDriver.type(edit, R.id.fragment_common_textedit_et, "みさ");
        // The editor has no save here; leaving by the back header still carries the typed text
        // back, as the server check below shows.
        AppDriver.click(edit.findViewById(R.id.common_header_view_ll_back));
        d.backTo(edit, cond);
        AppDriver.tap(cond, "検索する");
        SearchNicknameResultActivity result = d.follow(SearchNicknameResultActivity.class, 10000);
        AppDriver.waitUntil(() -> AppDriver.texts(result).contains("みさき"), 10000);
        // The typed text is part of a nickname, so one member matches and another does not.
        assertFalse(AppDriver.texts(result).contains("はるか"));
        // The search text is also stored on the server as the member's nickname interest.
        assertEquals("みさ", AppDriver.state().of(AppDriver.state().member("100005"), "name_interest", com.google.gson.JsonObject::new)
                .get("interest_nickname").getAsString());
    }
}
