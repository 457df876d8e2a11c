/*
 * Stand-in for TwoWayGridView (com.jess.ui), a grid widget that no registry serves. The app only
 * fills it through setAdapter, so the platform GridView does the work: rows of adapter views, laid
 * out by the columns the layout gives.
 */
package com.jess.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class TwoWayGridView extends GridView {
    public TwoWayGridView(Context context) {
        super(context);
    }

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoWayGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
