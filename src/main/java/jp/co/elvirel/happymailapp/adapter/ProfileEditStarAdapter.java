/*
 * Supplies list rows that each show a checkbox and five star images for one ProfileEditStarModel.
 * Each row's checkbox mirrors the model's checked flag, and its first N stars are filled, where N
 * is the model's star count. Rows are recycled: a ViewHolder caches the six child views and is
 * stored as the row's tag once the row has been bound. getItem and getItemId carry no data, so
 * callers read models from the list they passed in.
 */
package jp.co.elvirel.happymailapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.model.ProfileEditStarModel;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class ProfileEditStarAdapter extends BaseAdapter {
    /**
     * Backing list, held by reference, so getCount and getView always read the caller's current
     * list.
     */
    private List<ProfileEditStarModel> starData_;

    private LayoutInflater inflater_;

    /**
     * Holder of the row being bound; it is overwritten on every getView call, so it is only
     * meaningful during one call.
     */
    private ViewHolder holder_;

    public ProfileEditStarAdapter(Context context, List<ProfileEditStarModel> data) {
        this.setStarDatas(data);
        this.inflater_ = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only swaps the reference; the list view redraws only after notifyDataSetChanged is called on
     * this adapter.
     */
    public void setStarDatas(List<ProfileEditStarModel> data) {
        this.starData_ = data;
    }

    @Override
    public int getCount() {
        // A null list makes size() throw here, outside any catch.
        return starData_.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so list clicks must look the model up in the backing list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any exception while binding is logged below, and the row is returned as far as it got,
        // which is null if inflation itself failed.
        try {
            if (convertView == null) {
                holder_ = new ViewHolder();
                // Passing parent with attachToRoot false gives the row its layout parameters
                // without adding it, since the list view attaches rows itself.
                convertView = inflater_.inflate(R.layout.listrow_profileedit_star, parent, false);

                holder_.ivStar1_ = (ImageView) convertView.findViewById(R.id.listrow_profileedit_iv_star1);
                holder_.ivStar2_ = (ImageView) convertView.findViewById(R.id.listrow_profileedit_iv_star2);
                holder_.ivStar3_ = (ImageView) convertView.findViewById(R.id.listrow_profileedit_iv_star3);
                holder_.ivStar4_ = (ImageView) convertView.findViewById(R.id.listrow_profileedit_iv_star4);
                holder_.ivStar5_ = (ImageView) convertView.findViewById(R.id.listrow_profileedit_iv_star5);
                holder_.checkBox_ = (CheckBox) convertView.findViewById(R.id.listrow_profileedit_star_check);

                holder_.checkBox_.setTag(position);
            } else {
                // A recycled row carries the holder that was stored as its tag when it was last
                // bound.
                holder_ = (ViewHolder) convertView.getTag();
            }

            // A position past the end of a list that shrank without notification throws here, and
            // the catch only logs it.
            ProfileEditStarModel _model = starData_.get(position);

            if (_model.isChecked()) {
                holder_.checkBox_.setChecked(true);
            } else {
                holder_.checkBox_.setChecked(false);
            }

            // Every star is first set to the empty star, so a recycled row keeps none of its old stars.
            holder_.ivStar1_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.icon_star_out));
            holder_.ivStar2_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.icon_star_out));
            holder_.ivStar3_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.icon_star_out));
            holder_.ivStar4_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.icon_star_out));
            holder_.ivStar5_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.icon_star_out));

            // Cases fall through, so a count fills that star and every lower one. A count of 3
            // sets stars 3, 2 and 1. Counts outside 1 to 5 fill no star.
            switch (_model.getStarCount()) {
                case 5:
                    holder_.ivStar5_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.icon_star));
                case 4:
                    holder_.ivStar4_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.icon_star));
                case 3:
                    holder_.ivStar3_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.icon_star));
                case 2:
                    holder_.ivStar2_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.icon_star));
                case 1:
                    holder_.ivStar1_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.icon_star));
            }

            // The tag is stored only after binding, so a row whose binding threw has no holder to
            // reuse.
            convertView.setTag(holder_);
        } catch (Exception e) {
            LogUtils.e("Mylog", this.getClass().getSimpleName() + ":getView@" + Log.getStackTraceString(e));
        }
        return convertView;
    }

    /**
     * Caches the child views so that findViewById runs once per inflated row rather than on every
     * bind.
     */
    private class ViewHolder {
        private ImageView ivStar1_;
        private ImageView ivStar2_;
        private ImageView ivStar3_;
        private ImageView ivStar4_;
        private ImageView ivStar5_;
        private CheckBox checkBox_;
    }
}
