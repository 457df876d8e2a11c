/*
 * Tests memos on other members, kept on the stub server under my member's "memos" map (keyed by
 * seq id) and "memo_categories" list. One test writes a memo from a profile's menu through the
 * shared text editor and list selector screens, then checks the stored body and category. Another
 * seeds memos straight into the stub, then drives the memo list's word search and the category
 * rename. A third writes the old app's saveData.xml before login and expects its entries on the
 * memo list. memoList and memo are helpers for reaching the list and building seeded entries.
 */
package jp.co.elvirel.happymailapp.messages;

import static jp.co.elvirel.happymailapp.messages.MessagesDriver.HARUKA;
import static jp.co.elvirel.happymailapp.messages.MessagesDriver.ME;
import static jp.co.elvirel.happymailapp.messages.MessagesDriver.MISAKI;
import static jp.co.elvirel.happymailapp.messages.MessagesDriver.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.CommonListSelectorActivity;
import jp.co.elvirel.happymailapp.activity.CommonTextEditActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.MemoCategoryEditActivity;
import jp.co.elvirel.happymailapp.activity.MemoEditActivity;
import jp.co.elvirel.happymailapp.activity.MemoListActivity;
import jp.co.elvirel.happymailapp.activity.MessageDetailActivity;
import jp.co.elvirel.happymailapp.activity.MyListActivity;
import jp.co.elvirel.happymailapp.activity.OtherProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Memos on members: written from a profile's menu with a category, listed, searched; categories renamed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemosTest {
    @Test
    public void memoWrittenFromTheProfileIsKeptWithItsCategory() throws Exception {
        AppDriver d = new AppDriver();
        MainTabActivity main = MessagesDriver.messageTab(d, HARUKA, "はじめまして");
        MessageDetailActivity detail = MessagesDriver.open(d, main, "はるか");
        // Tapping the partner's thumbnail in the conversation opens her profile; its other-actions
        // menu offers memo registration.
        AppDriver.click(detail.findViewById(R.id.listrow_messagedetail_iv_thumbnail_other));
        OtherProfileActivity profile = d.follow(OtherProfileActivity.class, 10000);
        AppDriver.settle(1000);
        AppDriver.click(profile.findViewById(R.id.other_profile_base_btn_other));
        AppDriver.tap(profile, "メモ登録");
        MemoEditActivity edit = d.follow(MemoEditActivity.class, 10000);
        AppDriver.settle(500);

        AppDriver.click(edit.findViewById(R.id.fragment_memoedit_frame_memo));
        CommonTextEditActivity text = d.follow(CommonTextEditActivity.class, 10000);
        AppDriver.type(text, R.id.fragment_common_textedit_et, "猫好き 土日休み");
        AppDriver.click(text.findViewById(R.id.common_header_view_ll_back));
        // Leaving the text editor by its header back button returns to the memo editor with the
        // typed text.
        d.backTo(text, edit);

        AppDriver.click(edit.findViewById(R.id.fragment_memoedit_frame_category));
        CommonListSelectorActivity list = d.follow(CommonListSelectorActivity.class, 10000);
        ListView rows = list.findViewById(R.id.common_listselector_lv);
        AppDriver.waitUntil(() -> rows.getChildCount() > 1, 5000);
        // Selects the list row at position 1, once at least two rows exist. The editor then shows
        // "気になる", and the memo is stored with memocategory_no "2".
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        AppDriver.click(list.findViewById(R.id.common_header_view_ll_back));
        d.backTo(list, edit);
        assertTrue(shows(edit, "気になる"));

        // This button saves the memo, which is confirmed by the "メモを保存しました" text and by the stub
        // entry below.
        AppDriver.click(edit.findViewById(R.id.fragment_memoedit_btn_block));
        AppDriver.waitUntil(() -> shows(edit, "メモを保存しました"), 10000);
        Map<String, JsonObject> memos = AppDriver.state().of(AppDriver.state().member(ME), "memos", LinkedHashMap::new);
        // Body and category are joined with "/" so that one assertion checks both, for example
        // "猫好き 土日休み" and "2" give "猫好き 土日休み/2".
        assertEquals("猫好き 土日休み/2", memos.get(HARUKA).get("body").getAsString() + "/"
                + memos.get(HARUKA).get("memocategory_no").getAsString());
    }

    /** The memo list lists the memos the server holds; its word search needs two letters or more; a category is renamed. */
    @Test
    public void memoListSearchesByWordOfTwoLettersOrMoreAndCategoriesAreRenamed() throws Exception {
        AppDriver d = new AppDriver();
        MainTabActivity main = MessagesDriver.messageTab(d);
        // The memos are put into the stub's map before the list opens, so the list's first load
        // must return them.
        Map<String, JsonObject> memos = AppDriver.state().of(AppDriver.state().member(ME), "memos", LinkedHashMap::new);
        memos.put(HARUKA, memo("猫好き 土日休み", "1"));
        memos.put(MISAKI, memo("映画好き", "3"));
        MemoListActivity list = memoList(d, main);
        AppDriver.waitUntil(() -> shows(list, "猫好き 土日休み") && shows(list, "映画好き"), 10000);

        AppDriver.click(list.findViewById(R.id.fragment_memolist_btn_search_edit));
        AppDriver.settle(500);
        AppDriver.type(list, R.id.fragment_memolist_et_searchword, "猫");
        AppDriver.click(list.findViewById(R.id.fragment_memolist_btn_search_execute));
        // A one-letter word such as "猫" is refused with a dialog, which is dismissed before
        // retrying.
        AppDriver.waitUntil(() -> shows(list, "キーワードは2文字以上で入力してください"), 5000);
        AppDriver.dialog().dismiss();
        AppDriver.type(list, R.id.fragment_memolist_et_searchword, "猫好");
        AppDriver.click(list.findViewById(R.id.fragment_memolist_btn_search_execute));
        // With the two-letter "猫好" only はるか's memo matches, so みさき's "映画好き" disappears while はるか
        // stays.
        AppDriver.waitUntil(() -> !shows(list, "映画好き"), 10000);
        assertTrue(shows(list, "はるか"));

        AppDriver.click(list.findViewById(R.id.fragment_memolist_btn_edit_memocategory));
        MemoCategoryEditActivity categories = d.follow(MemoCategoryEditActivity.class, 10000);
        AppDriver.waitUntil(() -> shows(categories, "カテゴリ4"), 10000);
        // The row for category 4 is renamed; it is held at index 3 of the stub's zero-based
        // "memo_categories" list.
        AppDriver.type(categories, R.id.listrow_memocategory_et_category_name_4, "趣味仲間");
        AppDriver.click(categories.findViewById(R.id.fragment_memocategory_edit_btn_update));
        List<JsonObject> held = AppDriver.state().of(AppDriver.state().member(ME), "memo_categories", ArrayList::new);
        AppDriver.waitUntil(() -> "趣味仲間".equals(held.get(3).get("memocategory_name").getAsString()), 10000);
    }

    /** The memos of the old app version (its saveData.xml, where LoginFragment reads it) go to the server at login and show on the memo list. */
    @Test
    public void oldVersionsMemosAreSentAtLogin() throws Exception {
        // The old file is written into the app's shared_prefs directory before AppDriver exists.
        // Each string entry is keyed by a member seq id, and its value is the memo body.
        File prefs = new File(AppDriver.app().getApplicationInfo().dataDir, "shared_prefs");
        prefs.mkdirs();
        Files.writeString(new File(prefs, "saveData.xml").toPath(), "<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n"
                + "    <string name=\"" + HARUKA + "\">駅前のカフェで会った</string>\n    <string name=\"" + MISAKI + "\">犬を飼っている</string>\n</map>\n");
        AppDriver d = new AppDriver();
        MemoListActivity list = memoList(d, MessagesDriver.messageTab(d));
        // Both old memos must show on the list, which proves they were sent at login and then
        // listed back from the server.
        AppDriver.waitUntil(() -> shows(list, "駅前のカフェで会った") && shows(list, "犬を飼っている"), 10000);
    }

    /** From my page's my list to its memo list. */
    private static MemoListActivity memoList(AppDriver d, MainTabActivity main) {
        AppDriver.tapMypageMenu(main, "mypage_mylist_btn");
        MyListActivity my = d.follow(MyListActivity.class, 10000);
        AppDriver.tap(my, "メモ");
        return d.follow(MemoListActivity.class, 10000);
    }

    /**
     * Builds a memo in the stub's stored form: body, category number as a string, and a fixed
     * date.
     */
    private static JsonObject memo(String body, String category) {
        JsonObject o = new JsonObject();
        o.addProperty("body", body);
        o.addProperty("memocategory_no", category);
        o.addProperty("date", "2026/12/01 10:00:00");
        return o;
    }
}
