/*
 * Shows a centered dialog 90% of the screen wide, built from the phone-access setting layout, with
 * one image button that sends result 1 to the registered callback. The touch listener draws its
 * own pressed state: a semi-transparent white tint while the finger is down, removed on release or
 * cancel. It counts a tap only when the release lands within the button's width and height.
 * Without a callback, touches just toggle the tint.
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

public class CommonDialogPermissionAccessPhoneSetting extends DialogFragment {

    private CommonDialogCallBack selectCallback_ = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(this.getActivity(), R.style.CommonDialogYesNo);

        // 画面の大きさを取得
        DisplayMetrics dm = HpmContext.getInstance().getResources().getDisplayMetrics();

       // For example, 1080 px of screen width becomes 972 px.
       int dialogWidth = (int) (dm.widthPixels * 0.9);

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.common_permission_access_phone_setting_dialog);

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        layoutParams.width = dialogWidth;

        final ImageView btn = dialog.findViewById(R.id.common_permission_access_phone_setting_btn);

        //最初にsrcをnullにする
        btn.setColorFilter(null);

        //touchのlistnerを指定
        btn.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View view, MotionEvent event) {
                final int action = event.getAction();

                // Removes the pointer-index bits from the action so secondary-pointer events
                // compare correctly with the cases below.
                final int KEYCODE = action & MotionEvent.ACTION_MASK;

                //MotionEventの種類で場合わけ
                switch (KEYCODE) {

                    // The tint uses alpha 100 out of 255, so about 39% white covers the button
                    // while pressed.
                    case MotionEvent.ACTION_DOWN:

                        //タッチした時の処理
                        //viewのcast先は、利用するviewによってかえる。意味がない場合もあるので注意
                        //もし、毎回collcastExceptionがでるようであれば・・disableにしてください。
                        ((ImageView) view).setColorFilter(Color.argb(100, 255, 255, 255));

                        break;

                    // Cancel shares the release path so the tint never sticks, yet the bounds
                    // check below accepts only ACTION_UP.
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
     * Both lifecycle overrides simply call the superclass.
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
     * Forwards to the callback when one is set and is otherwise a no-op; result is always 1 here.
     */
    private void selectDialogMenu(int result) {

        if (selectCallback_ != null) {
            selectCallback_.onResultCallBack(result);
        }
    }

    /**
     * This callback is the only way a tap is reported, since the dialog stays open after it.
     */
    public void setSelectCallBacks(CommonDialogCallBack callback) {
        this.selectCallback_ = callback;
    }
}
