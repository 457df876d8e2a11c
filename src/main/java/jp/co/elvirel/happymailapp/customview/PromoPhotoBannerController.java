/*
 * Manages a single photo promotion banner laid over an activity without a fragment. add inflates
 * the banner, sets its layout params and button handlers, and hands it to a
 * TopLevelViewController. move, show, hide, changeBannerText and remove then act on that same
 * view. The banner is held only through a WeakReference, so each operation first checks it and
 * does nothing once it has been removed or collected. Cancel and register taps go to the callback
 * last passed to add, and to none after remove.
 */
package jp.co.elvirel.happymailapp.customview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.DisplayUtil;
import jp.co.elvirel.happymailapp.utils.ViewUtils;

/**
 * フラグメント生成しないので、クラス管理
 */

public class PromoPhotoBannerController {

    public interface BannerOperationCallback {

        public void onCancel();
        public void onRegister();

    }


    public enum BANNER_POS {
        TOP,    // 上
        BOTTOM, // 下
    }
    /**
     * Read at tap time rather than captured at setup, so a later add redirects the clicks of an
     * existing banner.
     */
    private BannerOperationCallback mCallback;
    private final TopLevelViewController mTopViewController;

    private WeakReference<View> mView;

    public PromoPhotoBannerController(Activity activity) {
        mTopViewController = new TopLevelViewController(activity);
    }

    private View getBanner() {
        return (mView == null) ? null : mView.get();
    }

    /**
     * バナーを追加 既に追加されているものがある場合は位置のみ変更
     * @param pos       表示位置
     * @param offsetPx  表示位置からの相対位置(pixel)
     */
    public void add(BANNER_POS pos, int offsetPx, BannerOperationCallback callback) {
        // A second add while a banner is live only repositions it, keeping its contents and text.
        if (getBanner() != null) {
            // 表示中なら位置のみ変える
            move(pos, offsetPx);

        } else {
            // 表示していなければ生成して追加
            View view = createView(pos, offsetPx);
            mView = new WeakReference<>(view);
            setupContents(view);

            mTopViewController.add(view);
        }

        show();
        // The callback is replaced after show, also when the banner already existed.
        mCallback = callback;
    }

    /**
     * バナーを削除
     * 表示されていないなら何もしない
     */
    public void remove() {
        View view = getBanner();
        if (view == null) return;

        mTopViewController.remove(view);
        // After clear, getBanner returns null, so move, show, hide and changeBannerText do nothing
        // until the next add.
        mView.clear();  // 中身をクリアするだけ。view自体はgcに任せる
        mCallback = null;
    }

    /**
     * バナー位置を移動
     * @param pos       表示位置
     * @param offsetPx  表示位置からの相対位置(pixel)
     */
    public void move(BANNER_POS pos, int offsetPx) {
        View view = getBanner();
        if (view == null) return;

        setupParam(view, pos, offsetPx);
    }

    /**
     * バナー列を表示
     */
    public void show() {
        View view = getBanner();
        if (view == null) return;

        view.setVisibility(View.VISIBLE);
    }

    /**
     * バナー列を非表示
     */
    public void hide() {
        View view = getBanner();
        if (view == null) return;

        view.setVisibility(View.GONE);
    }

    private View createView(BANNER_POS pos, int offsetPx) {
        LayoutInflater inflater = (LayoutInflater) (HpmContext.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE));

        // Inflated with no parent, so the view has no layout params yet; setupParam supplies
        // FrameLayout ones.
        View view = inflater.inflate(R.layout.bnr_promo_photo, null, false);

        setupParam(view, pos, offsetPx);

        return view;
    }

    private void setupParam(View view, BANNER_POS pos, int offsetPx) {

        FrameLayout.LayoutParams param;
        // Later moves reuse the existing params, which are the FrameLayout params set here.
        if (view.getLayoutParams() == null) {
            param = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
        } else {
            param = (FrameLayout.LayoutParams) view.getLayoutParams();
        }
        param.leftMargin  = HORIZONTAL_MARGIN;
        param.rightMargin = HORIZONTAL_MARGIN;

        switch (pos) {
            case TOP   :
                param.gravity = Gravity.TOP;
                // The offset is measured from below the status bar; for example, offset 20 with a
                // 72 px status bar gives a top margin of 92 px.
                param.topMargin = offsetPx + mTopViewController.getStatusBarHeight();
                break;
            case BOTTOM:
                param.gravity = Gravity.BOTTOM;
                // The bottom offset likewise starts above the navigation bar.
                param.bottomMargin = offsetPx + DisplayUtil.getNavigationBarHeight();
                break;
        }

        view.setLayoutParams(param);
    }


    /**
     * Computed once, when the class is loaded, from the density of HpmContext's context.
     */
    private static final int HORIZONTAL_MARGIN = dpToPx(10);

    private static int dpToPx(int dp) {
        return (int) DisplayUtil.dpToPx(HpmContext.getContext(), dp);
    }

    private void setupContents(View parent) {
        ImageButton cancelButton = parent.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(v -> {
            // A local copy makes the null check and the call use the same reference.
            BannerOperationCallback callback = mCallback;
            if (callback != null) callback.onCancel();
        });

        Button registerButton = parent.findViewById(R.id.btn_register);
        registerButton.setOnClickListener(v -> {
            BannerOperationCallback callback = mCallback;
            if (callback != null) callback.onRegister();
        });
        ViewUtils.setPressableViewTouchListener(registerButton);
    }



    public void changeBannerText( String str ){
        View view = getBanner();
        if (view == null) return;

        TextView tvBnrTxt = view.findViewById(R.id.txt_bnr);
        // Does nothing if the banner has no view with this ID.
        if( tvBnrTxt!=null )tvBnrTxt.setText(str);

    }

}
