/*
 * Base for footer-tab fragments hosted in MainTabActivity. tabCall runs tabShow, which shows the
 * footer and lets matching-popup implementers show their popup. When the shared context asks for
 * it, tabShow also has the host show the age-verification-complete dialog. tabCall2 and tabCall3
 * forward to empty hooks for subclasses. A pause flag makes onResume call onReload only after an
 * onPause, and the banner and footer helpers do nothing under any other activity.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.PromoPhotoBannerController;
import jp.co.elvirel.happymailapp.src.typelog.ShowMatchingPopupView;

/**
 * Footerタブの共通項目処理
 */
public class BaseTabFragment extends BaseFragment {

    /**
     * Set by onPause and cleared by onCreate and by the reload in onResume, so the first resume
     * after creation never reloads.
     */
    private boolean mIsPause = false;

    /**
     * タブ表示
     */
    public void tabCall() {
        tabShow();
    }

    /**
     * タブ表示
     */
    protected void tabShow() {
        showFooterTabLayout();    // フッタータブ表示

        // マツチング中ポップを表示させるかどうかを判定する
        if (this instanceof ShowMatchingPopupView) {
            showMatchingPopupIfNeeded();
        }

        final HpmContext hpmContext = HpmContext.getInstance();

        // 年齢確認画面から戻ってきた場合、完了ダイアログ表示
        if (hpmContext.isNeedShowAgeVfCompDialog()) {
            // requireActivity throws when the fragment is not attached, unlike the getActivity
            // checks in the other helpers.
            FragmentActivity a = requireActivity();
            if (a instanceof MainTabActivity) {
                ((MainTabActivity) a).showAgeVerificationCompletePopup();
            }
        }
    }

    /**
     * タブ表示
     */
    public void tabCall2(String str) {
        tabShow2(str);
    }

    protected void tabShow2(String str) {
    }

    /**
     * タブ表示
     */
    public void tabCall3( boolean bool) {
        tabShow3(bool);
    }

    protected void tabShow3(boolean  resumeFragment) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mIsPause = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // reload only when resuming after a pause
        if (mIsPause) {
            mIsPause = false;
            onReload();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        mIsPause = true;
    }

    /**
     * Lets code in this package set or clear the flag from outside, which decides whether the next
     * onResume reloads.
     */
    void setIsPause(boolean isPause) {
        mIsPause = isPause;
    }

    /**
     * Empty by default. An overriding subclass gets this call from onResume only after a pause.
     */
    protected void onReload() {
    }

    public void onTabHide() {
    }

    protected void addPromoPhotoBanner() {
        // Each banner helper forwards to MainTabActivity and is a no-op when there is no activity
        // or the host is another activity.
        FragmentActivity a = getActivity();
        if (a instanceof MainTabActivity) {
            ((MainTabActivity) a).addPromoPhotoBanner();
        }
    }

    /**
     * add a promo photo banner
     */
    protected void addPromoPhotoBanner(PromoPhotoBannerController.BANNER_POS pos,
            int bannerImgResId, PromoPhotoBannerController.BannerOperationCallback callback) {
        FragmentActivity a = getActivity();
        if (a instanceof MainTabActivity) {
            ((MainTabActivity) a).addPromoPhotoBanner(pos, bannerImgResId, callback);
        }
    }

    /**
     * delete a promo photo banner
     */
    protected void removePromoPhotoBanner() {
        FragmentActivity a = getActivity();
        if (a instanceof MainTabActivity) {
            ((MainTabActivity) a).removePromoPhotoBanner();
        }
    }

    protected void showPromoPhotoBanner() {
        FragmentActivity a = getActivity();
        if (a instanceof MainTabActivity) {
            ((MainTabActivity) a).showPromoPhotoBanner();
        }
    }

    protected void hidePromoPhotoBanner() {
        FragmentActivity a = getActivity();
        if (a instanceof MainTabActivity) {
            ((MainTabActivity) a).hidePromoPhotoBanner();
        }
    }

    /**
     * change text of cur promo banner
     */
    protected void changePromoPhotoBannerText(String text) {
        FragmentActivity a = getActivity();
        if (a instanceof MainTabActivity) {
            ((MainTabActivity) a).changePromoPhotoBannerText(text);
        }
    }

    /**
     * Footerタブ非表示
     */
    protected final void hideFooterTabLayout() {
        FragmentActivity a = getActivity();
        if (a instanceof MainTabActivity) {
            ViewGroup footer = ((MainTabActivity)a).getFooterTabLayout();
            if (footer != null) {
                // GONE removes the footer from layout entirely. A null footer is skipped, and
                // showFooterTabLayout restores it with VISIBLE.
                footer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Footerタブ表示
     */
    protected final void showFooterTabLayout() {
        FragmentActivity a = getActivity();
        if (a instanceof MainTabActivity) {
            ViewGroup footer = ((MainTabActivity)a).getFooterTabLayout();
            if (footer != null) {
                footer.setVisibility(View.VISIBLE);
            }
        }
    }
}
