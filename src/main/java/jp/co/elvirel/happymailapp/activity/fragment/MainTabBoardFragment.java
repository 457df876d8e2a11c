/*
 * Hosts the board tab and swaps a child fragment into its wrapper: either an age check or the
 * board contents, or else opens the tutorial. MainTabBoardPresenter makes the choice; this class
 * creates it in onCreateView, and it calls back through the View methods. onVisible is requested
 * only once the tab has been shown and the fragment has started, as tracked by the Visibility
 * flags. Those flags are only ever set, never cleared, so each later tabShow or onStart asks
 * again. The age check reports success through gotoContents, which shows the contents.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.board.BoardAgeCheckFragment;
import jp.co.elvirel.happymailapp.board.BoardContentsFragment;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.src.typelog.ShowMatchingPopupView;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

/**
 * MainTabBoardFragment.
 *
 * 掲示板の年齢確認画面(BoardAgeCheckFragment)とコンテンツ画面(BoardContentsFragment)を
 * 出し分けるためのFragment
 *
 * 出し分けの判定は以下で行っている
 * @see MainTabBoardPresenter#onVisible()
 */
public class MainTabBoardFragment extends BaseTabFragment implements MainTabBoardPresenter.View, BoardAgeCheckFragment.Delegate, ShowMatchingPopupView {

    private static final String TAG = "MainTabBoardFragment";

    private MainTabBoardPresenter mPresenter;

    private BoardAgeCheckFragment mAgeCheckFragment;
    private BoardContentsFragment mContentsFragment;
    /**
     * Both flags start false and are only ever set to true, never reset, within this class.
     */
    private Visibility mVisibility = new Visibility();

    private static class Visibility {

        private boolean tabShow = false;
        private boolean onStart = false;

        public void tabShow() {
            tabShow = true;
        }

        public void onStart() {
            onStart = true;
        }

        /**
         * タブ、Fragmentまわり共に「表示」状態であればvisibleを返す
         * @return visible
         */
        public boolean isVisible() {
            return tabShow && onStart;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle b) {
        LogUtils.d(TAG, "onCreateView()");

        /* Presenter */
        mPresenter = new MainTabBoardPresenter(HpmContext.getInstance(), this);

        /* Fragment */
        if (mAgeCheckFragment == null) {
            mAgeCheckFragment = new BoardAgeCheckFragment();
            // Lets the age check report back through gotoContents.
            mAgeCheckFragment.setDelegate(this);
        }

        if (mContentsFragment == null) {
            mContentsFragment = new BoardContentsFragment();
        }

        return layoutInflater.inflate(R.layout.fragment_maintab_board, viewGroup,false);
    }

    @Override
    protected void tabShow() {
        super.tabShow();
        LogUtils.d(TAG, "tabShow()");

        mVisibility.tabShow();

        // The tracking event is sent on every tabShow, whether or not the board becomes visible.
        ReproUtils.trackEvent("billboard_list_main");

        // タブ、Fragmentまわりの両方が「表示」状態になった時のみ処理する
        if (mVisibility.isVisible()) {
            LogUtils.d(TAG, "tabShow() visible!");
            mPresenter.onVisible();
        }
    }

    @Override
    public void onStart() {
        LogUtils.d(TAG, "onStart()");
        super.onStart();

        // Either tabShow or onStart may come first; whichever completes the pair triggers
        // onVisible.
        mVisibility.onStart();

        if (mVisibility.isVisible()) {
            LogUtils.d(TAG, "onStart() visible!");
            mPresenter.onVisible();
        }
    }

    /* MainTabBoardPresenter.View */

    @Override
    public void showAgeCheck() {
        if (mAgeCheckFragment == null) {
            return;
        }

        LogUtils.d(TAG, "showAgeCheck()");

        // replace removes whatever child is already in the wrapper. Committing with state loss
        // allowed lets this run even after the state has been saved, though the change is then not
        // kept in that saved state.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.maintab_board_wrapper, mAgeCheckFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void showContents() {
        if (mContentsFragment == null) {
            return;
        }

        LogUtils.d(TAG, "showContents()");

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.maintab_board_wrapper, mContentsFragment);
        transaction.commitAllowingStateLoss();

        // The contents are refreshed when an age-verification refresh or a board refresh is
        // pending, or when no genre result is held. Both flags are cleared before the refresh, so
        // one request triggers one refresh.
        if (HpmContext.getInstance().isNeedRefreshForAgeVf() || HpmContext.getInstance().isRefreshBoard() || HpmContext.getInstance().getGetGenreResult() == null) {
            HpmContext.getInstance().setRefreshBoard(false);
            HpmContext.getInstance().setRefreshForAgeVf(false);
            mContentsFragment.refresh();
        }
    }

    @Override
    public void gotoTutorial() {
        LogUtils.d(TAG, "gotoTutorial()");
        // Opens the tutorial screen with the key "list_billboard".
        gotoTutorialBillBoardActivity("list_billboard");
    }

    /* AgeCheckFragment.Delegate */

    @Override
    public void gotoContents() {
        LogUtils.d(TAG, "gotoContents()");

        // Goes through showContents, so the same refresh check applies after the age check has
        // passed.
        showContents();
    }

    /* Life Cycle Methods */

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These lifecycle overrides only log and then defer to the superclass.
        LogUtils.d(TAG, "onSaveInstanceState()");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        LogUtils.d(TAG, "onResume()");
        super.onResume();
    }

    @Override
    public void onPause() {
        LogUtils.d(TAG, "onPause()");
        super.onPause();
    }

    @Override
    public void onStop() {
        LogUtils.d(TAG, "onStop()");
        super.onStop();
    }

}
