/*
 * Builds a vertical DividerItemDecoration from the app-wide HpmContext that draws the
 * list_divider_vertical drawable. The enclosing class overrides no drawing method, so all of its
 * effect comes from the object that dividerItemDecoration() returns.
 */
package jp.co.elvirel.happymailapp.customview.decoration;

import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.context.HpmContext;

public class RvDividerItemDecoration extends RecyclerView.ItemDecoration {
    public DividerItemDecoration dividerItemDecoration() {
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(HpmContext.getInstance(), DividerItemDecoration.VERTICAL);
        // A null theme means the drawable resolves without any theme's attributes.
        Drawable dividerDrawable = ResourcesCompat.getDrawable(HpmContext.getInstance().getResources(), R.drawable.list_divider_vertical, null);
        dividerItemDecoration.setDrawable(dividerDrawable);
        return dividerItemDecoration;
    }
}
