/*
 * Decides what the board tab shows, in order of priority: the tutorial, then the age check, then
 * the contents. Each onVisible call invokes exactly one of the View methods.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import jp.co.elvirel.happymailapp.board.Util;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;

/**
 * 掲示板画面で表示する内容を判定するPresenter
 */
public class MainTabBoardPresenter {

    private HpmContext mContext;
    private View mView;

    public MainTabBoardPresenter(HpmContext context, View view) {
        mContext = context;
        mView = view;
    }

    /**
     * 状態によって表示する画面を判断する
     *
     * ①Tutorial判定
     * ②Age判定
     * ③Contents表示
     */
    public void onVisible() {
        if (needsTutorial()) {
            mView.gotoTutorial();
        } else if (shouldAgeCheck()) {
            mView.showAgeCheck();
        } else {
            mView.showContents();
        }
    }

    /**
     * チュートリアルが必要か判定する
     * @return チュートリアルが必要ならばtrue
     */
    private boolean needsTutorial() {
        // The tutorial is needed only when the context's tutorial value is set and is neither "0"
        // nor empty, and the stored preference, which defaults to true when absent, still asks for
        // it.
        if (mContext.getTutorial_billboard_list() != null &&
            !mContext.getTutorial_billboard_list().equals("0") &&
            !mContext.getTutorial_billboard_list().equals("")) {

            return PreferenceUtils.getPreference(mContext, "tutorial_flg_need_board_list", true);
        }
        return false;
    }

    /**
     * AgeCheck(BoardAgeCheckFragment)画面が必要か判定する
     * @return AgeCheck画面が必要ならばtrue
     */
    private boolean shouldAgeCheck() {
        // The age check is shown when the context flag asks for it, except when isTaiwanApp is
        // true.
        return mContext.isNeedShowBillboardWebView_ && !Util.isTaiwanApp(mContext);
    }

    // MainTabBoardFragmentが実装する
    public interface View {
        void showAgeCheck();
        void showContents();
        void gotoTutorial();
    }
}
