/*
 * Lists selectable ListSelectorNormalModel entries for profile editing, each as a row with a
 * title, a check box and an optional icon. getView builds a new row for every entry with a
 * non-empty title and sets the title color and check box from the model's checked flag. Entries
 * whose item value is "obi" are drawn as a gray bold row without check box or icons. Entries with
 * an empty title get a placeholder layout, and icons appear only when the adapter was built with
 * needIcons true.
 */
package jp.co.elvirel.happymailapp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.emoji.widget.EmojiTextView;

import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.model.ListSelectorNormalModel;
import jp.co.elvirel.happymailapp.utils.EmojiUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class ProfileEditNormalAdapter extends BaseAdapter {

    private Context context_;
    private List<ListSelectorNormalModel> profileDataList_;
    private LayoutInflater inflater_;
    /**
     * Holder of the row built last; each getView replaces it.
     */
    private ViewHolder holder_;
    private boolean needIcons_;
    /**
     * Screen density, used to turn the 23dp height of "obi" rows into pixels.
     */
    float scale;

    public ProfileEditNormalAdapter(Context context, List<ListSelectorNormalModel> profileDataList) {
        context_ = context;
        setNormalDatas(profileDataList);
        inflater_ = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        needIcons_ = false;
        scale = HpmContext.getInstance().getResources().getDisplayMetrics().density;
    }

    /**
     * Same as the two-argument constructor, but lets the caller turn icons on.
     */
    public ProfileEditNormalAdapter(Context context, List<ListSelectorNormalModel> profileDataList, boolean needIcons) {
        context_ = context;
        setNormalDatas(profileDataList);
        inflater_ = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        needIcons_ = needIcons;
        scale = HpmContext.getInstance().getResources().getDisplayMetrics().density;
    }

    /**
     * Swaps the list by reference without notifying observers, so the list view shows the new data
     * only after notifyDataSetChanged.
     */
    public void setNormalDatas(List<ListSelectorNormalModel> profileDataList) {
        profileDataList_ = profileDataList;
    }

    @Override
    public int getCount() {
        return profileDataList_.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; only the position identifies an entry.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        try {

            ListSelectorNormalModel model = profileDataList_.get(position);
            // A null title throws here, and the catch returns convertView. Each non-empty title
            // inflates a new row regardless of convertView.
            if (!model.getTitle().equals("")) {
                holder_ = new ViewHolder();

                row = inflater_.inflate(R.layout.listrow_profileedit_normal, parent, false);

                holder_.tvTitle_ = (EmojiTextView) row.findViewById(R.id.listrow_profileedit_normal_tv_title);
                holder_.checkBox_ = (CheckBox) row.findViewById(R.id.listrow_profileedit_normal_check);
                holder_.ivIcon_ = (ImageView) row.findViewById(R.id.listrow_profileedit_normal_iv_icon);
                holder_.tvNoneIcon_ = (TextView) row.findViewById(R.id.listrow_profileedit_normal_tv_no_icon);
                holder_.frame_ = (LinearLayout) row.findViewById(R.id.listrow_profileedit_normal_row);

                // Stores the position on the check box, so code holding only the check box can map
                // it back to its list entry.
                holder_.checkBox_.setTag(position);

                if (needIcons_) {
                    // An empty icon name shows the no-icon text in place of the image; the name
                    // must not be null.
                    if (model.getIconFileName().equals("")) {
                        holder_.tvNoneIcon_.setVisibility(View.VISIBLE);
                        holder_.ivIcon_.setVisibility(View.GONE);
                    } else {
                        holder_.ivIcon_.setVisibility(View.VISIBLE);
                        holder_.tvNoneIcon_.setVisibility(View.GONE);

                        // Looks up a drawable by name in this app's package. An unknown name gives
                        // id 0, so getDrawable throws Resources.NotFoundException, which is caught
                        // and logged.
                        Drawable img = HpmContext.getInstance().getResources().getDrawable(HpmContext.getInstance().getResources().getIdentifier(model.getIconFileName(), "drawable", context_.getPackageName()));
                        holder_.ivIcon_.setImageDrawable(img);
                    }
                } else {
                    holder_.tvNoneIcon_.setVisibility(View.GONE);
                    holder_.ivIcon_.setVisibility(View.GONE);
                }

                holder_.tvTitle_.setText(EmojiUtils.emojiUnescaper(model.getTitle()));
                // Checked entries get a blue title and a ticked box, others a black title and an
                // unticked box; both states are set explicitly.
                if (model.isChecked()) {
                    holder_.tvTitle_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_blue_1));
                    holder_.checkBox_.setChecked(true);
                } else {
                    holder_.tvTitle_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_black));
                    holder_.checkBox_.setChecked(false);
                }

                // "obi" rows override the settings above: they hide the check box and icons and
                // use a bold gray 14dp title on a light gray background. Their height is 23dp in
                // pixels, for example 23*2.0 = 46 px at density 2.0.
                if (model.getItemVal() != null && model.getItemVal().equals("obi")) {
                    holder_.checkBox_.setVisibility(View.GONE);
                    holder_.ivIcon_.setVisibility(View.GONE);
                    holder_.tvNoneIcon_.setVisibility(View.GONE);

                    holder_.tvTitle_.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    holder_.tvTitle_.setTypeface(Typeface.DEFAULT_BOLD);
                    holder_.tvTitle_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_gray_1));

                    holder_.frame_.setBackgroundColor(HpmContext.getInstance().getResources().getColor(R.color.color_light_gray_3));
                    holder_.frame_.getLayoutParams().height = (int) (23 * scale);
                }
                row.setTag(holder_);

            } else {
                // Entries with an empty title show the listrow_null layout and get no holder.
                row = inflater_.inflate(R.layout.listrow_null, parent, false);
            }
        } catch (Exception e) {
            LogUtils.e("Mylog", getClass().getSimpleName() + ":getView@" + Log.getStackTraceString(e));
        }

        return row;
    }

    private class ViewHolder {
        private EmojiTextView tvTitle_;
        private ImageView ivIcon_;
        private TextView tvNoneIcon_;
        private CheckBox checkBox_;
        private LinearLayout frame_;
    }
}
