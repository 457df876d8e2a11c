package jp.co.elvirel.happymailapp.board;

import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BoardConditionActivity;
import jp.co.elvirel.happymailapp.activity.BoardConditionManageActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.State;
import stubserver.parts.BoardRoutes;

/** Job 17: the member's condition saved under a name, then picked from the saved ones, lists by it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardConditionManageTest {
    @Test
    public void savedConditionListsByIt() {
        AppDriver d = new AppDriver();
        MainTabActivity main = BoardSteps.boardTab(d, "08000000005", "takumi2024", "カフェ好きな方とメル友になりたいです");
        // the member searches women in their early thirties (set earlier on the condition screen)
        State s = AppDriver.state();
        BoardRoutes.interest(s, s.member("100005")).put("search_billboard_age_low", "4");
        BoardRoutes.interest(s, s.member("100005")).put("search_billboard_age_high", "4");
        AppDriver.click(main.findViewById(R.id.maintab_board_header_cond_btn));
        BoardConditionActivity cond = d.follow(BoardConditionActivity.class, 10000);
        BoardSteps.await(cond, "30代前半 〜 30代前半");
        BoardSteps.press(cond.findViewById(R.id.fragment_boardcondition_btn_condition_manage));
        BoardConditionManageActivity manage = d.follow(BoardConditionManageActivity.class, 5000);
        AppDriver.tap(manage, manage.getString(R.string.string_new_entry));
        AppDriver.waitUntil(() -> AppDriver.dialog() != null, 5000);
        ((EditText) AppDriver.dialog().findViewById(R.id.common_simple_input_dialog_et_input)).setText("30代");
        BoardSteps.answer(R.id.common_simple_input_dialog_btn_yes);
        AppDriver.waitUntil(manage::isFinishing, 10000);
        BoardSteps.returnResult(manage, cond);
        AppDriver.click(cond.findViewById(R.id.fragment_boardcondition_btn_condition));
        AppDriver.tap(cond, "30代");
        AppDriver.waitUntil(cond::isFinishing, 5000);
        BoardSteps.returnResult(cond, main);
        BoardSteps.await(main, "大阪で一緒に遊べる友達募集");
        assertFalse(AppDriver.texts(main).contains("カフェ好きな方とメル友になりたいです"));
    }
}
