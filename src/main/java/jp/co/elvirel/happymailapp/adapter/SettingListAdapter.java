/*
 * Supplies list rows with a title and a checkbox for each ListSettingSelectorModel. A checked
 * model turns its title blue and ticks the box, and an unchecked one turns it black and clears the
 * box. When the flag passed in is true, rows 0, 1 and 2 get small, medium and large title sizes
 * from dimension resources, so the list can act as a font-size picker. Child views are cached in a
 * ViewHolder stored as the row's tag.
 */
package jp.co.elvirel.happymailapp.adapter;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.model.ListSettingSelectorModel;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class SettingListAdapter extends BaseAdapter {
    private List<ListSettingSelectorModel> datas_;

    private LayoutInflater inflater_;

    /**
     * Context used only to resolve the title colours.
     */
    private Context mContext;

    private ViewHolder holder_;

    /**
     * Chooses whether titles are resized by position; a null value throws on unboxing at the size
     * check, and the catch in getView only logs it.
     */
    private final Boolean changeFontSizeFlag_;

    public SettingListAdapter(Context context, List<ListSettingSelectorModel> data, Boolean flag) {
        mContext = context;
        this.setNormalDatas(data);
        this.inflater_  = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.changeFontSizeFlag_ = flag;
    }

    /**
     * Only swaps the reference; the list redraws after notifyDataSetChanged.
     */
    public void setNormalDatas(List<ListSettingSelectorModel> data) {
        this.datas_ = data;
    }

    @Override
    public int getCount() {
        return datas_.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                holder_ = new ViewHolder();
                convertView = inflater_.inflate(R.layout.listrow_setting, parent, false);
                holder_.tvTitle_    = (TextView) convertView.findViewById(R.id.listrow_setting_tv_title);
                holder_.checkBox_   = (CheckBox) convertView.findViewById(R.id.listrow_setting_check);
                // Here the holder is tagged as soon as the row is inflated, so later reuse finds
                // it even if binding then fails.
                convertView.setTag(holder_);
            } else {
                holder_ = (ViewHolder) convertView.getTag();
            }
            ListSettingSelectorModel model = datas_.get(position);
            holder_.tvTitle_.setText(model.getTitle());
            // Both branches set the colour and the check state, so a recycled row never shows the
            // previous row's state.
            if(model.isChecked()) {
                holder_.tvTitle_.setTextColor(ContextCompat.getColor(mContext, R.color.color_blue_1));
                holder_.checkBox_.setChecked(true);
            } else {
                holder_.tvTitle_.setTextColor(ContextCompat.getColor(mContext, R.color.color_black));
                holder_.checkBox_.setChecked(false);
            }
            if (changeFontSizeFlag_) {
                // getDimension returns pixels, which is why the sizes below use COMPLEX_UNIT_PX
                // and are not scaled a second time.
                final float FONT_SIZE_S = HpmContext.getInstance().getResources().getDimension(R.dimen.detail_body_font_size_1);
                final float FONT_SIZE_M = HpmContext.getInstance().getResources().getDimension(R.dimen.detail_body_font_size_2);
                final float FONT_SIZE_L = HpmContext.getInstance().getResources().getDimension(R.dimen.detail_body_font_size_3);

                // Position 0 gets the small size, 1 the medium size and 2 the large size. Any
                // other position is left alone, so a row at position 4 that reuses the view from
                // position 0 keeps the small size.
                String poVal = String.valueOf(position);
                if (poVal.equals("0")) {
                    holder_.tvTitle_.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_S);
                } else if (poVal.equals("1")) {
                    holder_.tvTitle_.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_M);
                } else if (poVal.equals("2")) {
                    holder_.tvTitle_.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_L);
                }
            }
        } catch (Exception e) {
            // Errors are only logged, and the row is returned as it stands.
            LogUtils.e("Mylog", this.getClass().getSimpleName() + ":getView@" + Log.getStackTraceString(e));
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView tvTitle_;
        private CheckBox checkBox_;
    }
}
