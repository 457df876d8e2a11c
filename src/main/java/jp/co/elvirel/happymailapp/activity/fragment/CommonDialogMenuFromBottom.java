/*
 * Supplies the bottom variant of the base menu dialog, using the CommonDialogFromBottom style and
 * Gravity.BOTTOM; all other behaviour is inherited.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.view.Gravity;

import jp.co.elvirel.happymailapp.R;

/**
 * 下から出るメニュー選択ダイアログ
 */
public class CommonDialogMenuFromBottom extends CommonDialogMenu {

    @Override
    protected int getDialogStyle() {
        return R.style.CommonDialogFromBottom;
    }

    @Override
    protected int getDialogGravity() {
        return Gravity.BOTTOM;
    }
}
