/*
 * Backs a menu list whose rows come from three parallel arrays of title, icon drawable resource
 * and text colour resource, all read at the same position. getCount uses the title array's length,
 * so the icon and colour arrays need at least that many entries. Each row's frame forwards taps to
 * the OnClickListener with the row's position, while getItem and getItemId carry no data.
 */
package jp.co.elvirel.happymailapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class MainTabProfSearchMenuAdapter extends BaseAdapter {

    /*フィールド群*/
    private String[] menuTitles_;
    private int[] menuColors_;
    private int[] menuIcons_;
    private LayoutInflater inflater_;
    /**
     * Holds only the holder from the latest getView call; each call replaces it.
     */
    private ViewHolder holder_;

    private OnClickListener onClickListener_;
    public interface OnClickListener {
        void  onClick(int pos);
    }

    /*コンストラクタ*/
    public MainTabProfSearchMenuAdapter(Context context, String[] menuTitles, int[] menuIcons, int[] menuColores, OnClickListener onClickListener) {
        inflater_ = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.menuTitles_ = menuTitles;
        this.menuIcons_ = menuIcons;
        this.menuColors_ = menuColores;
        this.onClickListener_ = onClickListener;
    }
    /*ビューホルダー*/
    private class ViewHolder {
        private FrameLayout frame_;
        private TextView tvMenuTitle_;
        private ImageView ivIcon_;
    }

    /*各行をリターン*/
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        try {
            // A fresh row is inflated on every call and any recycled convertView is discarded, so
            // each row gets its own holder and click listener.
            convertView = inflater_.inflate(R.layout.listrow_common_menudialog_fromtop, parent, false);
            holder_ = new ViewHolder();
            holder_.frame_    = (FrameLayout) convertView.findViewById(R.id.listrow_common_menudialog_fromtop_frame);
            holder_.tvMenuTitle_ = (TextView) convertView.findViewById(R.id.listrow_common_menudialog_fromtop_fromtop_tv_title);
            holder_.ivIcon_      = (ImageView) convertView.findViewById(R.id.listrow_common_menudialog_fromtop_fromtop_iv_icon);
            convertView.setTag(holder_);
            // The anonymous listener captures this call's position, which is the index handed to
            // onClick.
            holder_.frame_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener_.onClick(position);
                }
            });
            holder_.tvMenuTitle_.setText(menuTitles_[position]);
            holder_.tvMenuTitle_.setTextColor(HpmContext.getInstance().getResources().getColor(menuColors_[position]));
            holder_.ivIcon_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(menuIcons_[position]));

        } catch (Exception e) {
            // Any failure, such as an icon or colour array shorter than the titles, is only
            // logged; the row is returned as far as it was filled, or the incoming convertView if
            // inflation itself failed.
            LogUtils.e("Mylog", getClass().getSimpleName() + ":getView@" + Log.getStackTraceString(e));
        }
        return convertView;
    }

    @Override
    public int getCount(){
        return menuTitles_.length;
    }

    @Override
    public Object getItem(int position){
        return null;
    }

    @Override
    public long getItemId(int position){
        return 0;
    }

}
