/*
 * Base RecyclerView holder that also binds items of type T through ItemBindable, handing the row
 * view to the superclass.
 */
package jp.co.elvirel.happymailapp.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder implements ItemBindable<T> {
    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
