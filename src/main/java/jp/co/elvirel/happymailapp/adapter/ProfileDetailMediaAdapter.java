/*
 * Shows profile media thumbnails in a list, one cell per ProfileMediaDataRowModel. getView reuses
 * convertView through a ViewHolder and first hides both frames. Depending on the media type, it
 * then shows either the success frame with a lazily loaded thumbnail or the check frame with the
 * model's required text. Frame sizes, margins and the text size are converted to pixels once in
 * the constructor and written onto each cell's layout params on every bind.
 */
package jp.co.elvirel.happymailapp.adapter;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.RadiusImageView;
import jp.co.elvirel.happymailapp.model.ProfileMediaDataRowModel;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.TextSizeUtils;
import jp.co.elvirel.happymailapp.utils.ViewUtils;
import jp.co.elvirel.happymailapp.wrapper.LazyLoadImageWrapper;

public class ProfileDetailMediaAdapter extends ArrayAdapter<ProfileMediaDataRowModel> {

    private Context mContext;
    private int mResource;
    private List<ProfileMediaDataRowModel> mItems;
    /**
     * Holder of the cell currently being bound; it is reassigned on every getView call, so it is
     * only meaningful during that call.
     */
    private ViewHolder mViewHolder;
    private LayoutInflater mInflater;
    /**
     * Starts false for each new instance, so the constructor always computes the sizes, and it
     * stays true afterwards.
     */
    private boolean isInitSize = false;
    private int framePayCheckSize;
    private int frameMargin;
    private int framePaySuccessSize;
    private float tvCheckSize;

    public ProfileDetailMediaAdapter(HpmContext context, int layoutResourceId,
                                     List<ProfileMediaDataRowModel> datas) {
        // The list goes to ArrayAdapter and is also kept as mItems, which getView reads by
        // position.
        super(context, layoutResourceId, datas);

        mContext = context;
        mResource = layoutResourceId;
        mItems = datas;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 1回だけ作って後は使いまわす
        if (!isInitSize) {
            framePayCheckSize = ViewUtils.getPxFrom320dpiRatio(78);
            tvCheckSize = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_11dp);
            framePaySuccessSize = ViewUtils.getPxFrom320dpiRatio(78);
            frameMargin = ViewUtils.getPxFrom320dpiRatio(10);
            isInitSize = true;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        try {

            if (row == null) {
                // Inflated with a null parent, so the root's layout params come only from what the
                // list view assigns. The holder is built only for new cells and read back from the
                // tag for reused ones.
                row = mInflater.inflate(mResource, null);
                mViewHolder = new ViewHolder();
                mViewHolder.framePayCheck = (LinearLayout) row.findViewById(R.id.parts_media_thumbnail_frame_pay_check);
                mViewHolder.tvCheck = (TextView) row.findViewById(R.id.listrow_profildata_media_thumbnail_tv);
                mViewHolder.framePaySuccess = (LinearLayout) row.findViewById(R.id.parts_media_thumbnail_frame_pay_success);
                mViewHolder.ivThumbnai = (RadiusImageView) row.findViewById(R.id.listrow_profildata_media_thumbnail_iv);
                row.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) row.getTag();
            }

            final ProfileMediaDataRowModel model = mItems.get(position);
            // Both frames are hidden first so a recycled cell does not keep its previous item's
            // frame. Types outside both case groups leave both hidden.
            mViewHolder.framePayCheck.setVisibility(View.GONE);
            mViewHolder.framePaySuccess.setVisibility(View.GONE);
            switch (model.getMediaType()) {
                case ProfMainPict:
                case ProfPict:
                case PortraitPict:
                case AlbumPict:
                case ProfMovie:
                case AlbumMovie:

                    // The first group of types shows the success frame and starts loading the
                    // thumbnail from the model's URL into the image view.
                    mViewHolder.framePaySuccess.setVisibility(View.VISIBLE);
                    String imageUrl = model.getImageUrl();
                    LazyLoadImageWrapper.loadThumbnailImage(mContext, imageUrl, mViewHolder.ivThumbnai);
                    break;
                case ReqPointProfPict:
                case ReqPointPortraitPict:
                case ReqPointAlbumPict:
                case ReqPointProfMovie:
                case ReqPointAlbumMovie:

                    // The ReqPoint types show the check frame with the model's text instead of an
                    // image. The thumbnail is not cleared, so a recycled cell keeps its old image
                    // inside the hidden frame.
                    mViewHolder.framePayCheck.setVisibility(View.VISIBLE);
                    mViewHolder.tvCheck.setText(model.getRequireText());
                    break;
                default:
                    break;
            }
            // Runs on every bind: both frames become squares of side 78 with margins of 10, all
            // converted through the 320dpi helper. The casts need margin-capable params from the
            // frames' parents; if a cast fails, the exception is caught and logged.
            if (isInitSize) {
                ViewGroup.LayoutParams layoutParams1 = mViewHolder.framePayCheck.getLayoutParams();
                ViewGroup.LayoutParams layoutParams2 = mViewHolder.framePaySuccess.getLayoutParams();
                layoutParams1.width = framePayCheckSize;
                layoutParams1.height = framePayCheckSize;
                layoutParams2.width = framePaySuccessSize;
                layoutParams2.height = framePaySuccessSize;
                ViewGroup.MarginLayoutParams marginLayoutParams1 = (ViewGroup.MarginLayoutParams) layoutParams1;
                marginLayoutParams1.topMargin = frameMargin;
                marginLayoutParams1.bottomMargin = frameMargin;
                marginLayoutParams1.leftMargin = frameMargin;
                marginLayoutParams1.rightMargin = frameMargin;
                ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) layoutParams2;
                marginLayoutParams2.topMargin = frameMargin;
                marginLayoutParams2.bottomMargin = frameMargin;
                marginLayoutParams2.leftMargin = frameMargin;
                marginLayoutParams2.rightMargin = frameMargin;
                mViewHolder.tvCheck.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvCheckSize);
            }

        } catch (Exception e) {
            // Failures are logged, and the cell is returned as far as it was bound.
            LogUtils.e("Mylog", getClass().getSimpleName() + ":getView@" + Log.getStackTraceString(e));
        }
        return row;
    }

    private class ViewHolder {
        LinearLayout framePayCheck;
        TextView tvCheck;
        LinearLayout framePaySuccess;
        RadiusImageView ivThumbnai;
    }
}
