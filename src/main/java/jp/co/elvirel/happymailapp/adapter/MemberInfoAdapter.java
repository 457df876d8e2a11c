/*
 * Builds the rows of a member profile list from ProfileDataRowModel items. MULTI rows get a tag
 * layout, and TITLE and plain value rows get a normal layout. For a MULTI row with no title but a
 * value code, getView compares the member's comma-separated interests with a master-data list and
 * moves the shared ones to the front. It then lays them out three per line through getTagRow and
 * setTagLayout, and setTagLayout highlights the shared ones. Pixel heights and text sizes are
 * computed once in the constructor and reused for every row.
 */
package jp.co.elvirel.happymailapp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.FontFitTextView;
import jp.co.elvirel.happymailapp.model.ProfileDataRowModel;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.MasterDataConverter;
import jp.co.elvirel.happymailapp.utils.MyProfileInfoHelper;
import jp.co.elvirel.happymailapp.utils.TextSizeUtils;
import jp.co.elvirel.happymailapp.utils.ViewUtils;

public class MemberInfoAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<ProfileDataRowModel> mItems;
    /**
     * Minimum height for MULTI rows; rowHeight_ is the minimum for normal rows, both converted
     * once through the 320dpi-ratio helper.
     */
    private final int titleHeight_;
    private final int rowHeight_;
    /**
     * Text sizes in pixels, applied with COMPLEX_UNIT_PX; titleRowTextSize_ is used only for the
     * title text of TITLE rows.
     */
    private final float rowTextSize_;
    private final float titleRowTextSize_;

    public MemberInfoAdapter(HpmContext context, List<ProfileDataRowModel> items) {
        // items is kept by reference, so changes the caller makes to that list are what later
        // getView calls read.
        mItems = items;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        titleHeight_ = ViewUtils.getPxFrom320dpiRatio(20);
        rowHeight_ = ViewUtils.getPxFrom320dpiRatio(40);
        rowTextSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_13dp);
        titleRowTextSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_12dp);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position returns id 0, so item ids cannot tell rows apart; only the position
        // identifies an entry.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // row starts as convertView, so if an exception is thrown before inflation the catch block
        // still has something to return. Each successful path inflates a new layout instead of
        // reusing convertView.
        View row = convertView;

        try {
            // A new holder is built on every call and attached to the row with setTag once every
            // view is set up.
            ViewHolder holder = new ViewHolder();
            final ProfileDataRowModel item = mItems.get(position);

            // 行タイプによって表示レイアウトを決めます

            if (item.getRowType().equals(AppConstants.profileDataRowType.MULTI)) {
                // Only MULTI rows reach this layout. getRowType must not be null, or equals throws
                // before inflation and the caught call returns convertView unchanged.
                row = mInflater.inflate(R.layout.listrow_profiledeta_tag, parent, false);

                holder.frame_ = ((LinearLayout) row.findViewById(R.id.listrow_profildata_tag_row));
                holder.tvTitle_ = ((TextView) row.findViewById(R.id.listrow_profildata_tag_tv_title));
                holder.tvValue_ = ((TextView) row.findViewById(R.id.listrow_profildata_tag_tv_value));
                holder.flowLayout_ = (LinearLayout) row.findViewById(R.id.listrow_profildata_tag_container);
                holder.ivArrow_ = ((ImageView) row.findViewById(R.id.listrow_profildata_tag_iv_arrow));

                holder.frame_.setBackgroundResource(R.color.color_white);
                holder.tvTitle_.setBackgroundResource(R.color.color_zero);
                holder.tvValue_.setBackgroundResource(R.color.color_zero);
                // INVISIBLE hides the arrow but keeps its layout slot, so the row width stays the
                // same as rows that show it.
                holder.ivArrow_.setVisibility(View.INVISIBLE);
                holder.frame_.setMinimumHeight(titleHeight_);

                // Converts 2dp to pixels with rounding. At density 3.0, 2*3.0+0.5=6.5 truncates to
                // 6 px, which becomes the left padding when the title is hidden.
                int paddingPx = (int) (2 * HpmContext.getInstance().getResources().getDisplayMetrics().density + 0.5f);

                // 　title文字なしない場合、レイアウトを変えて、タグ表示します
                if (item.getTitleStr() == null || item.getTitleStr().equals("")) {
                    holder.tvTitle_.setVisibility(View.GONE);
                    holder.frame_.setPadding(paddingPx, 0, 0, 0);

                    // 趣味コードをもってなくて、文字だけの場合
                    if (item.getValueCode() == null || item.getValueCode().equals("")) {
                        // With no value code, the raw value string is shown as plain text instead
                        // of tags.
                        holder.tvValue_.setVisibility(View.VISIBLE);
                        holder.flowLayout_.setVisibility(View.GONE);
                        holder.tvValue_.setText(item.getValueStr());
                    } else {
                        holder.tvValue_.setVisibility(View.GONE);
                        holder.flowLayout_.setVisibility(View.VISIBLE);

                        // Looks up a master-data string from the title key, then converts it into
                        // a comma-separated string. Splitting that string gives the list the
                        // member's interests are compared against.
                        String mstDataStr = MasterDataConverter.getProfileValue(HpmContext.getInstance(), MyProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM, item.getTitleKey());
                        String mstDataStr2 = MasterDataConverter.getInterestingStrFromCodeByVal(HpmContext.getInstance(), mstDataStr, 1, item.getTitleKey());
                        String[] split1 = mstDataStr2.split(",");

                        // The member's own interests are split on commas with no trimming, so " a"
                        // and "a" count as different tags.
                        String[] split2 = item.getValueStr().split(",");
                        // Example: value "a,b,c" and master list "b,x" give the set {b}, and the
                        // loop below then orders the tags as b, a, c.
                        HashSet<String> dupeStringSet = findDuplicatedInterest(split2, split1);
                        ArrayList<String> sortedDupeArray = new ArrayList<String>();
                        ArrayList<String> noDupeArray = new ArrayList<String>();
                        ArrayList<String> sortedTempIntrest = new ArrayList<String>();
                        // 重複している趣味を先頭に並べます
                        for (String temp : split2) {
                            // Each occurrence is sorted by set membership, so a shared interest
                            // repeated in the value appears at the front twice and counts twice in
                            // sortedDupeArray. setTagLayout uses that count for highlighting.
                            if (dupeStringSet.contains(temp)) {
                                sortedDupeArray.add(temp);
                            } else {
                                noDupeArray.add(temp);
                            }
                        }
                        sortedTempIntrest.addAll(sortedDupeArray);
                        sortedTempIntrest.addAll(noDupeArray);

                        int interestLength = sortedTempIntrest.size();
                        // Example: 7 tags with 3 columns give 3 lines. index carries over between
                        // calls, so the lines hold indices 0..2, 3..5 and 6.
                        int rowNum = getTagRow(interestLength, 3);
                        int index = 0;
                        for (int i = 0; i < rowNum; i++) {
                            index = setTagLayout(holder.flowLayout_, mInflater, index, interestLength, sortedTempIntrest, sortedDupeArray);
                        }
                    }

                } else {
                    // With a title, the row shows title and value as plain text and hides the tag
                    // container.
                    holder.tvTitle_.setVisibility(View.VISIBLE);
                    holder.tvValue_.setVisibility(View.VISIBLE);
                    holder.flowLayout_.setVisibility(View.GONE);
                    holder.tvTitle_.setText(item.getTitleStr());
                    holder.tvValue_.setText(item.getValueStr());
                }
            } else {
                // TITLE rows and every other non-MULTI row type share the normal layout.
                row = mInflater.inflate(R.layout.listrow_profiledata_normal, parent, false);

                holder.frame_ = ((LinearLayout) row.findViewById(R.id.listrow_profildata_normal_row));
                holder.tvTitle_ = ((TextView) row.findViewById(R.id.listrow_profildata_normal_tv_title));
                holder.tvValue_ = ((TextView) row.findViewById(R.id.listrow_profildata_normal_tv_value));
                holder.ivArrow_ = ((ImageView) row.findViewById(R.id.listrow_profildata_normal_iv_arrow));

                holder.ivArrow_.setVisibility(View.INVISIBLE);
                holder.frame_.setMinimumHeight(rowHeight_);

                holder.tvTitle_.setBackgroundResource(R.color.color_zero);
                holder.tvValue_.setBackgroundResource(R.color.color_zero);

                // タイトルと一般の行レイアウトの場合
                if (item.getRowType().equals(AppConstants.profileDataRowType.TITLE)) {
                    // TITLE rows show only a bold black title on the second-header background. The
                    // frame's layout height is fixed at 21 through the 320dpi helper instead of
                    // the minimum height.
                    holder.tvTitle_.setTextColor(ContextCompat.getColor(HpmContext.getInstance(), R.color.color_black));
                    holder.tvTitle_.setTypeface(Typeface.DEFAULT_BOLD);
                    holder.tvValue_.setVisibility(View.GONE);
                    holder.frame_.getLayoutParams().height = ViewUtils.getPxFrom320dpiRatio(21);
                    holder.frame_.setBackgroundResource(R.color.color_second_header);
                } else {
                    holder.frame_.setBackgroundResource(R.color.color_white);
                    holder.tvValue_.setText(item.getValueStr());
                    // Other rows hide the title and show the value in gray. Padding is 11 above
                    // and below and 3 on the left, each converted through the 320dpi helper, with
                    // 0 on the right.
                    int paddingH = 11;
                    int paddingW = 3;
                    paddingH = ViewUtils.getPxFrom320dpiRatio(paddingH);
                    paddingW = ViewUtils.getPxFrom320dpiRatio(paddingW);
                    holder.tvTitle_.setVisibility(View.GONE);
                    holder.tvValue_.setTextColor(ContextCompat.getColor(HpmContext.getInstance(), R.color.color_gray_1));
                    holder.frame_.setPadding(paddingW, paddingH, 0, paddingH);
                }
                // The title text is set for both cases, although it is hidden on non-TITLE rows.
                holder.tvTitle_.setText(item.getTitleStr());

                if (item.getRowType().equals(AppConstants.profileDataRowType.TITLE)) {
                    // Sizes are applied in pixels after the text is set. The title gets the
                    // 12dp-derived size only on TITLE rows and the 13dp-derived size otherwise,
                    // and the value always gets the 13dp-derived size.
                    if (holder.tvTitle_ != null) {
                        holder.tvTitle_.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleRowTextSize_);
                    }
                } else if (holder.tvTitle_ != null) {
                    holder.tvTitle_.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowTextSize_);
                }
                if (holder.tvValue_ != null) {
                    holder.tvValue_.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowTextSize_);
                }
            }

            row.setTag(holder);
        } catch (Exception e) {
            // Any failure while binding is logged with its stack trace. The row is returned as it
            // stood, which may be convertView or a partly filled new layout.
            LogUtils.e("Mylog", getClass().getSimpleName() + ":getView@" + Log.getStackTraceString(e));
        }

        return row;
    }

    /**
     * 会員情報の重複趣味箇所を取得
     */
    private HashSet<String> findDuplicatedInterest(String[] arr1, String[] arr2) {
        // Returns the set intersection of the two arrays: arr1 becomes a set, and retainAll keeps
        // only strings also present in arr2. Order and repeats are lost in the result.
        ArrayList<String> arrList1 = new ArrayList<>(Arrays.asList(arr1));
        ArrayList<String> arrList2 = new ArrayList<>(Arrays.asList(arr2));

        HashSet<String> dupeSet = new HashSet<>(arrList1);
        HashSet<String> set2 = new HashSet<>(arrList2);

        dupeSet.retainAll(set2);

        return dupeSet;
    }

    /**
     * 趣味ＴＡＧをセットします
     */
    private int setTagLayout(LinearLayout row
            , LayoutInflater inflator
            , int index
            , int size
            , ArrayList<String> intrestList
            , ArrayList<String> dupeList) {
        // Each call inflates one three-cell line and fills cells from index until three are used
        // or index reaches size. It appends the line to row and returns the next index to fill.
        View v = (LinearLayout) inflator.inflate(R.layout.parts_tag_match_frame, null);

        LinearLayout[] valueLayout = new LinearLayout[3];
        valueLayout[0] = ((LinearLayout) v.findViewById(R.id.tag_match_value_1));
        // All cells start hidden, so a final partial line shows only its filled cells.
        valueLayout[0].setVisibility(View.GONE);
        valueLayout[1] = ((LinearLayout) v.findViewById(R.id.tag_match_value_2));
        valueLayout[1].setVisibility(View.GONE);
        valueLayout[2] = ((LinearLayout) v.findViewById(R.id.tag_match_value_3));
        valueLayout[2].setVisibility(View.GONE);


        // Shared interests occupy indices 0 to dupeList.size()-1 of intrestList because getView
        // puts them first, and -1 means there are none. Example: two shared tags give 1, so
        // indices 0 and 1 are drawn in blue with the "on" shape.
        int interstCount = dupeList.size() - 1;

        for (int i = 0; i < 3; i++) {
            if (index == size) {
                break;
            }
            valueLayout[i].setVisibility(View.VISIBLE);
            // The cast requires each cell's text view to be a FontFitTextView.
            FontFitTextView tv = (FontFitTextView) valueLayout[i].findViewById(R.id.parts_tag_match_tv_value);

            tv.setText(intrestList.get(index));

            if (interstCount != -1 && index <= interstCount) {
                tv.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_blue_4));
                tv.setBackgroundResource(R.drawable.shape_radius_tag_on);
            }

            index++;
        }
        row.addView(v);
        return index;
    }

    /**
     * 趣味ＴＡＧ描画行数
     */
    private int getTagRow(int textLength, int column) {
        // Ceiling division; column must not be 0. 7 tags over 3 columns gives 2 remainder 1, so 3
        // lines; 6 gives exactly 2; 0 gives 0.
        return textLength % column == 0 ? textLength / column : (textLength / column) + 1;
    }

    /**
     * Views of one row; flowLayout_ stays null on normal-layout rows.
     */
    private class ViewHolder {
        private LinearLayout frame_;
        private TextView tvTitle_;
        private TextView tvValue_;
        private ImageView ivArrow_;
        private LinearLayout flowLayout_;
    }
}
