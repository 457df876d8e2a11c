/*
 * Wraps the star-row layout in a FrameLayout and implements Checkable by forwarding to the row's
 * checkbox, so a list that checks its rows drives that box. toggle does nothing, so only
 * setChecked changes the state.
 */
package jp.co.elvirel.happymailapp.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.FrameLayout;

import jp.co.elvirel.happymailapp.R;

public class ProfileEditStarRowItem extends FrameLayout implements Checkable {
    private CheckBox radioButton_;

    public ProfileEditStarRowItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initialize();
    }

    public ProfileEditStarRowItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initialize();
    }

    public ProfileEditStarRowItem(Context context) {
        super(context);
        this.initialize();
    }

    /**
     * Every constructor calls this, so radioButton_ is set before isChecked or setChecked can run;
     * the layout is inflated without a root and then added as the only child.
     */
    private void initialize() {
        this.addView(this.inflate(this.getContext(), R.layout.listrow_profileedit_star, null));
        radioButton_ = (CheckBox) this.findViewById(R.id.listrow_profileedit_star_check);
    }

    @Override
    public boolean isChecked() {
        return radioButton_.isChecked();
    }

    @Override
    public void setChecked(boolean isChecked) {
        this.radioButton_.setChecked(isChecked);
    }

    /**
     * Leaves the checked state unchanged; a caller that relies on toggle sees no effect.
     */
    @Override
    public void toggle() {
        // Do not touch.
    }
}
