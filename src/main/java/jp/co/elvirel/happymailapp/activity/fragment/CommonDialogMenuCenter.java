/*
 * Supplies the centred variant of the base menu dialog, using the CommonDialogYesNo style and
 * Gravity.CENTER; all other behaviour is inherited.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.view.Gravity;

import jp.co.elvirel.happymailapp.R;

/**
 * 画面中央に出るメニュー選択ダイアログ
 */
public class CommonDialogMenuCenter extends CommonDialogMenu {

    @Override
    protected int getDialogStyle() {
        return R.style.CommonDialogYesNo;
    }

    @Override
    protected int getDialogGravity() {
        return Gravity.CENTER;
    }
}
