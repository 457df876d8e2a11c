package jp.co.elvirel.happymailapp.board;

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

/** The condition on screen saved under a name, then picked from the saved ones, lists by it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardConditionManageTest {
    @Test
    public void savedConditionListsByIt() {
        AppDriver d = new AppDriver();
        MainTabActivity main = BoardSteps.boardTab(d, "08000000005", "takumi2024", "カフェ好きな方とメル友になりたいです");
        // the member sets women in their late twenties and saves that straight away, without searching
        BoardConditionActivity cond = BoardSteps.ageCondition(d, main, "20代後半", "20代後半");
        BoardSteps.await(cond, "20代後半 〜 20代後半");
        BoardSteps.press(cond.findViewById(R.id.fragment_boardcondition_btn_condition_manage));
        BoardConditionManageActivity manage = d.follow(BoardConditionManageActivity.class, 5000);
        AppDriver.tap(manage, manage.getString(R.string.string_new_entry));
        AppDriver.waitUntil(() -> AppDriver.dialog() != null, 5000);
        ((EditText) AppDriver.dialog().findViewById(R.id.common_simple_input_dialog_et_input)).setText("同世代");
        BoardSteps.answer(R.id.common_simple_input_dialog_btn_yes);
        AppDriver.waitUntil(manage::isFinishing, 10000);
        BoardSteps.returnResult(manage, cond);
        BoardSteps.await(cond, "20代後半 〜 20代後半");
        AppDriver.click(cond.findViewById(R.id.fragment_boardcondition_btn_condition));
        AppDriver.tap(cond, "同世代");
        AppDriver.waitUntil(cond::isFinishing, 5000);
        BoardSteps.returnResult(cond, main);
        // the server lists by the saved condition: はるか (28) only, not みさき (31)
        AppDriver.waitUntil(() -> AppDriver.texts(main).contains("カフェ好きな方とメル友になりたいです")
                && !AppDriver.texts(main).contains("大阪で一緒に遊べる友達募集"), 15000);
    }
}
