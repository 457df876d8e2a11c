package jp.co.elvirel.happymailapp.board;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BoardConditionActivity;
import jp.co.elvirel.happymailapp.activity.CommonTextEditActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.SearchConditionEditActivity;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;

import org.robolectric.shadows.ShadowLog;

/** The board tests' way through the app: to the board tab, its tabs and rows, and back from a screen. */
final class BoardSteps {
    private BoardSteps() {
    }

    /** Logs in (a seed member) and opens the board tab, until its first page shows the given text. */
    static MainTabActivity boardTab(AppDriver d, String loginId, String password, String shown) {
        return openBoard(login(d, loginId, password), shown);
    }

    static MainTabActivity login(AppDriver d, String loginId, String password) {
        if (Boolean.getBoolean("app.log")) ShadowLog.stream = System.out;
        MainTabActivity main = d.loginToMain(loginId, password);
        // the device has shown the board tutorial before (the tutorial test shows it)
        PreferenceUtils.updatePreference(AppDriver.app(), "tutorial_flg_need_board_list", false);
        return main;
    }

    static MainTabActivity openBoard(MainTabActivity main, String shown) {
        AppDriver.click(main.findViewById(R.id.maintab_footer_frame_board));
        await(main, shown);
        return main;
    }

    /** Taps a row of the screen that opens a text edit screen, types the text there and goes back. */
    static void write(AppDriver d, Activity a, int row, String text) {
        AppDriver.click(a.findViewById(row));
        CommonTextEditActivity edit = d.follow(CommonTextEditActivity.class, 5000);
        AppDriver.type(edit, R.id.fragment_common_textedit_et, text);
        back(edit, a);
    }

    /** Runs the app until the activity shows the text. */
    static void await(Activity a, String text) {
        try {
            AppDriver.waitUntil(() -> AppDriver.texts(a).contains(text), 15000);
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown; shown: " + AppDriver.texts(a)
                    + (AppDriver.dialog() == null ? "" : " dialog: " + AppDriver.texts(AppDriver.dialog())));
        }
    }

    /** Runs the app until a dialog shows the text. */
    static void awaitDialog(String text) {
        try {
            AppDriver.waitUntil(() -> AppDriver.dialog() != null && AppDriver.texts(AppDriver.dialog()).contains(text), 10000);
        } catch (AssertionError e) {
            throw new AssertionError("no dialog shows \"" + text + "\"" + (AppDriver.dialog() == null ? "" : "; shown: " + AppDriver.texts(AppDriver.dialog())));
        }
    }

    /** Taps the view of that id in the dialog shown (e.g. R.id.common_yesnodialog_tv_yes). */
    static void answer(int id) {
        AppDriver.waitUntil(() -> AppDriver.dialog() != null && AppDriver.dialog().findViewById(id) != null
                && AppDriver.dialog().findViewById(id).isShown(), 5000);
        AppDriver.click(AppDriver.dialog().findViewById(id));
        AppDriver.settle(300);
    }

    /** Taps a button; a pressable button (a frame) passes the tap to the view inside that listens. */
    static void press(View button) {
        for (View v : views(button)) {
            if (v.hasOnClickListeners()) {
                AppDriver.click(v);
                return;
            }
        }
        throw new AssertionError("nothing listens in " + button);
    }

    /** The first shown view of that id (e.g. a button of a list row). */
    static View first(Activity a, int id) {
        View v = AppDriver.shown(a.getWindow().getDecorView(), id);
        if (v == null) throw new AssertionError("no view " + a.getResources().getResourceEntryName(id) + " shown");
        return v;
    }

    /** Taps the genre tab of that name. */
    static void genre(MainTabActivity main, String name) {
        TabLayout tabs = main.findViewById(R.id.maintab_board_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (name.contentEquals(tabs.getTabAt(i).getText())) {
                AppDriver.click(tabs.getTabAt(i).view);
                return;
            }
        }
        throw new AssertionError("no genre tab " + name);
    }

    /** The list of the genre page shown. */
    /** Opens the board's condition screen from the board tab and sets the age range there (not searched yet). */
    static BoardConditionActivity ageCondition(AppDriver d, MainTabActivity main, String low, String high) {
        AppDriver.click(main.findViewById(R.id.maintab_board_header_cond_btn));
        BoardConditionActivity cond = d.follow(BoardConditionActivity.class, 10000);
        await(cond, "年齢");
        AppDriver.tap(cond, "年齢");
        SearchConditionEditActivity age = d.follow(SearchConditionEditActivity.class, 5000);
        AppDriver.tap((ListView) age.findViewById(R.id.common_scope_selector_lv_left), low);
        AppDriver.tap((ListView) age.findViewById(R.id.common_scope_selector_lv_right), high);
        back(age, cond);
        return cond;
    }

    static ListView list(MainTabActivity main) {
        View list = AppDriver.shown(main.findViewById(R.id.maintab_board_pager), R.id.board_list_list_view);
        if (list == null) throw new AssertionError("no board list shown");
        return (ListView) list;
    }

    /** Presses back on a screen the parent started for a result, and hands the result to the parent. */
    static void back(Activity child, Activity parent) {
        child.onBackPressed();
        AppDriver.settle(200);
        if (!child.isFinishing()) throw new AssertionError("back did not close " + child + ": " + AppDriver.texts(child));
        returnResult(child, parent);
    }

    /**
     * Hands the result a finished screen set to the parent that started it; the parent was in the
     * background meanwhile and comes back to the front, as on a device.
     */
    static void returnResult(Activity child, Activity parent) {
        AppDriver.returnTo(parent, () -> shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent()));
    }

    static java.util.List<View> views(View root) {
        java.util.List<View> out = new java.util.ArrayList<>();
        out.add(root);
        for (int i = 0; i < out.size(); i++) {
            if (out.get(i) instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) out.get(i);
                for (int j = 0; j < g.getChildCount(); j++) out.add(g.getChildAt(j));
            }
        }
        return out;
    }
}
