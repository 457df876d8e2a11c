/*
 * Row view that inflates the listrow_profileedit_normal layout into itself and exposes that
 * layout's check box through Checkable. isChecked and setChecked read and write the box directly.
 * All three constructors end in initialize, which finds the check box that both methods use.
 */
package jp.co.elvirel.happymailapp.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.FrameLayout;

import jp.co.elvirel.happymailapp.R;

public class ProfileEditNormalRowItem extends FrameLayout implements Checkable {

    private CheckBox radioButton_;

    public ProfileEditNormalRowItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initialize();
    }

    public ProfileEditNormalRowItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize();
    }

    public ProfileEditNormalRowItem(Context context) {
        super(context);

        initialize();
    }

    private void initialize() {
        addView(inflate(getContext(), R.layout.listrow_profileedit_normal, null));

        radioButton_ = (CheckBox) findViewById(R.id.listrow_profileedit_normal_check);
    }

    @Override
    public boolean isChecked() {
        return radioButton_.isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        radioButton_.setChecked(checked);
    }

    @Override
    public void toggle() {
    }
}
