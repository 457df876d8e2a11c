/*
 * Shows a centered dialog 90% of the screen wide with a single image button that reports result 1
 * to the callback when tapped. The button's touch listener handles both press feedback and tap
 * detection. A translucent white filter goes on at touch down and comes off on up or cancel. The
 * callback fires only when the finger lifts inside the button's bounds. With no callback set, a
 * tap only changes the highlight.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;

public class CommonDialogPermissionAccessPhone extends DialogFragment {

    private CommonDialogCallBack selectCallback_ = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(this.getActivity(), R.style.CommonDialogYesNo);

        // 画面の大きさを取得
        DisplayMetrics dm = HpmContext.getInstance().getResources().getDisplayMetrics();

        // A 1080 px wide screen gives 972 px.
        int dialogWidth = (int) (dm.widthPixels * 0.9);

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.common_permission_access_phone_dialog);

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        layoutParams.width = dialogWidth;

        final ImageView btn = dialog.findViewById(R.id.common_permission_access_phone_btn);

        //最初にsrcをnullにする
        btn.setColorFilter(null);

        //touchのlistnerを指定
        btn.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View view, MotionEvent event) {
                final int action = event.getAction();

                // Masking strips the pointer-index bits, so multi-touch variants still match the
                // action constants below.
                final int KEYCODE = action & MotionEvent.ACTION_MASK;

                //MotionEventの種類で場合わけ
                switch (KEYCODE) {

                    // Alpha 100 of 255 lays roughly 39% white over the image as press feedback.
                    case MotionEvent.ACTION_DOWN:

                        //タッチした時の処理
                        //viewのcast先は、利用するviewによってかえる。意味がない場合もあるので注意
                        //もし、毎回collcastExceptionがでるようであれば・・disableにしてください。
                        ((ImageView) view).setColorFilter(Color.argb(100, 255, 255, 255));

                        break;

                    // Cancel falls through to up so the highlight is always cleared, but only a
                    // real up inside the bounds can select.
                    case MotionEvent.ACTION_CANCEL:

                    case MotionEvent.ACTION_UP:

                        //指を離した(スワイプを含む)時の処理
                        btn.setColorFilter(null);

                        // Only lifting the finger on the button counts as a tap.
                        if (KEYCODE == MotionEvent.ACTION_UP
                                && event.getX() >= 0 && event.getX() < view.getWidth()
                                && event.getY() >= 0 && event.getY() < view.getHeight()) {

                            selectDialogMenu(1);
                        }

                        break;

                    default:
                        //その他のMotionEvent
                        break;
                }

                //他のViewにも処理を止めずに続行させる場合は、falseを返す
                return true;
            }
        });

        return dialog;
    }

    /**
     * onResume and onPause only delegate to the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The only caller passes 1, and nothing happens when no callback is set.
     */
    private void selectDialogMenu(int result) {

        if (selectCallback_ != null) {
            selectCallback_.onResultCallBack(result);
        }
    }

    /**
     * Taps reach the caller only through this callback; the dialog does not dismiss itself on a
     * tap.
     */
    public void setSelectCallBacks(CommonDialogCallBack callback) {
        this.selectCallback_ = callback;
    }
}
