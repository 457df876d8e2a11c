/*
 * Supplies the top variant of the base menu dialog, using Gravity.TOP with the same
 * CommonDialogYesNo style as the centred variant.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.view.Gravity;

import jp.co.elvirel.happymailapp.R;

/**
 * 上から出るメニュー選択ダイアログ
 */
public class CommonDialogMenuFromTop extends CommonDialogMenu {

    @Override
    protected int getDialogStyle() {
        return R.style.CommonDialogYesNo;
    }

    @Override
    protected int getDialogGravity() {
        return Gravity.TOP;
    }
}
