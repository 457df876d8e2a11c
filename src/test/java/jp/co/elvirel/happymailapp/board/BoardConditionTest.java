/*
 * Sets the age range 30代前半 to 30代半ば from the board tab and searches. It then checks both the
 * condition the stub server stored and the list that comes back.
 */
package jp.co.elvirel.happymailapp.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BoardConditionActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A search condition set on the condition screen narrows the board list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardConditionTest {
    @Test
    public void ageConditionNarrowsList() {
        AppDriver d = new AppDriver();
        MainTabActivity main = BoardSteps.boardTab(d, "08000000005", "takumi2024", "カフェ好きな方とメル友になりたいです");
        BoardConditionActivity cond = BoardSteps.ageCondition(d, main, "30代前半", "30代半ば");
        BoardSteps.press(cond.findViewById(R.id.fragment_boardcondition_btn_execute_search));
        AppDriver.waitUntil(cond::isFinishing, 10000);
        // The server keeps the board search condition per member, and its low bound must be code
        // "4". The null guard turns a missing member into a plain assertion failure instead of a
        // NullPointerException.
        assertEquals("4", AppDriver.state().member("100005") == null ? null
                : stubserver.routes.BoardRoutes.interest(AppDriver.state(), AppDriver.state().member("100005")).get("search_billboard_age_low"));
        // The condition screen has finished; passing its result back makes main list again under
        // the new condition.
        BoardSteps.returnResult(cond, main);
        BoardSteps.await(main, "大阪で一緒に遊べる友達募集");
        // 28-year-old はるか's post falls below the range.
        assertFalse(AppDriver.texts(main).contains("カフェ好きな方とメル友になりたいです"));
        // 30代前半 (code 4) to 30代半ば (code 12) leaves out a woman of 20代半ば (code 11)
        assertFalse(AppDriver.texts(main).contains("週末ランチに行きませんか"));
    }
}
