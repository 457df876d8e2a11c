/*
 * A clickable text span drawn in the text color given at construction, on a transparent
 * background; subclasses supply onClick.
 */
package jp.co.elvirel.happymailapp.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * スパンをタッチした時のユーティリティクラス
 *
 */
public abstract class TouchableSpan extends ClickableSpan {

    private int mNormalTextColor;
    private boolean mIsPressed;

    public TouchableSpan(int textColor) {
        mNormalTextColor = textColor;
    }

    public void setPressed(boolean isSelected) {
        mIsPressed = isSelected;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        int textColor = mNormalTextColor;
        // Alpha 0 makes the background fully transparent. setColor replaces the link color applied
        // by the base call, while its underline stays.
        int bgColor = 0x00FFFFFF;
        ds.setColor(textColor);
        ds.bgColor = bgColor;
    }
}
