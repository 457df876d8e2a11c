/*
 * Feeds an expandable list of areas. Each group row is an AreaDataModel from mParentList, and its
 * children are the AreaCityDataModel list stored in mChildMap under that group's code. Group rows
 * have two looks: an AreaGroupDataModel is drawn as a bold gray header with no arrow or checkbox,
 * while any other area shows a checkbox and an arrow that turns with expansion. Child rows show a
 * city name and its checkbox. Checked rows, whether group or child, get blue title text, and rows
 * are reused through holder objects kept as view tags.
 */
package jp.co.elvirel.happymailapp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.model.AreaCityDataModel;
import jp.co.elvirel.happymailapp.model.AreaDataModel;
import jp.co.elvirel.happymailapp.model.AreaGroupDataModel;

public class AreaExpandableAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Taken from the application context rather than the passed context, so inflated rows are not
     * tied to the caller's theme.
     */
    private LayoutInflater inflater_ = null;
    private List<AreaDataModel> mParentList = null;
    private Map<String, List<AreaCityDataModel>> mChildMap = null;

    public AreaExpandableAdapter(Context context, List<AreaDataModel> parentList, Map<String, List<AreaCityDataModel>> childMap) {
        mContext  = context;
        inflater_ = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mParentList = parentList;
        mChildMap = childMap;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderParent holderParent = null;
        // A recycled view is reused only when it already carries a holder tag; otherwise a new row
        // is inflated and its holder filled in.
        if(convertView == null || convertView.getTag() == null) {
            holderParent = new ViewHolderParent();
            convertView = inflater_.inflate(R.layout.listrow_area_select_parent, null);

            holderParent.frameRow_ = convertView.findViewById(R.id.listrow_area_select_parent_row);
            holderParent.ivArrow_ = convertView.findViewById(R.id.listrow_area_select_parent_iv_arrow);
            holderParent.tvTitle_ = convertView.findViewById(R.id.listrow_area_select_parent_tv_title);
            holderParent.checkBox_ = convertView.findViewById(R.id.listrow_area_select_parent_check);
            // The tag records the group position at the moment the row is first inflated, and a
            // recycled row keeps that first value.
            holderParent.checkBox_.setTag(groupPosition);
        } else {
            holderParent = (ViewHolderParent) convertView.getTag();
        }

        // The same arrow image serves both states: -90 degrees when the group is open and 90
        // degrees when it is closed.
        if(isExpanded) {
            holderParent.ivArrow_.setRotation(-90);
        } else {
            holderParent.ivArrow_.setRotation(90);
        }

        AreaDataModel dataModel = mParentList.get(groupPosition);
        // Both branches set background, arrow and checkbox visibility, typeface, size, color and
        // text, so a recycled row never keeps the style of the other row kind.
        if(dataModel instanceof AreaGroupDataModel) {
            holderParent.frameRow_.setBackgroundColor(HpmContext.getInstance().getResources().getColor(R.color.color_light_gray_3));
            holderParent.ivArrow_.setVisibility(View.INVISIBLE);
            holderParent.checkBox_.setVisibility(View.GONE);
            holderParent.tvTitle_.setTypeface(Typeface.DEFAULT_BOLD);
            holderParent.tvTitle_.setTextSize(TypedValue.COMPLEX_UNIT_PX, HpmContext.getInstance().getResources().getDimension(R.dimen.area_group_name_text_size));
            holderParent.tvTitle_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_gray_1));
            // The two leading spaces indent the header title.
            holderParent.tvTitle_.setText("  " + dataModel.getName());
        } else {
            holderParent.frameRow_.setBackgroundResource(R.drawable.selector_list_row_holdcolor);
            // The arrow shows only for an area whose info has a non-empty in_area_no. A null or
            // empty value hides it but keeps its space, because INVISIBLE is used and not GONE.
            if (TextUtils.isEmpty(dataModel.getInfo().in_area_no)) {
                holderParent.ivArrow_.setVisibility(View.INVISIBLE);
            } else {
                holderParent.ivArrow_.setVisibility(View.VISIBLE);
            }
            holderParent.checkBox_.setVisibility(View.VISIBLE);
            holderParent.checkBox_.setChecked(dataModel.isChecked());

            holderParent.tvTitle_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_black));
            holderParent.tvTitle_.setTypeface(Typeface.DEFAULT);

            holderParent.tvTitle_.setText(dataModel.getName());
            holderParent.tvTitle_.setTextSize(TypedValue.COMPLEX_UNIT_PX, HpmContext.getInstance().getResources().getDimension(R.dimen.area_item_text_size));
            // The check state decides the final title color: blue when checked, black otherwise,
            // overriding the black set above.
            if (dataModel.isChecked()) {
                holderParent.tvTitle_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_blue_1));
            } else {
                holderParent.tvTitle_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_black));
            }
        }

        // Done on both paths, so a freshly inflated row is tagged and can be reused by the check
        // above.
        convertView.setTag(holderParent);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild viewHolderChild = null;
        // Unlike group rows, reuse checks only for null, since every child row gets its holder tag
        // right after inflation.
        if (convertView == null) {
            viewHolderChild = new ViewHolderChild();
            convertView = inflater_.inflate(R.layout.listrow_area_select_child, null);

            viewHolderChild.frameRow_ = convertView.findViewById(R.id.listrow_area_select_child_row);
            viewHolderChild.tvTitle_ = convertView.findViewById(R.id.listrow_area_select_child_tv_title);
            viewHolderChild.checkBox_ = convertView.findViewById(R.id.listrow_area_select_child_check);
            viewHolderChild.checkBox_.setTag(childPosition);

            convertView.setTag(viewHolderChild);
        } else {
            viewHolderChild = (ViewHolderChild) convertView.getTag();
        }

        // getChild returns null when there is no child data for this group, and then the recycled
        // row keeps whatever it showed before.
        final AreaDataModel cityDataModel = (AreaCityDataModel) getChild(groupPosition, childPosition);
        if (cityDataModel != null) {
            viewHolderChild.tvTitle_.setText(cityDataModel.getName());
            viewHolderChild.checkBox_.setChecked(cityDataModel.isChecked());
            if (cityDataModel.isChecked()) {
                viewHolderChild.tvTitle_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_blue_1));
            } else {
                viewHolderChild.tvTitle_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_black));
            }
        }
        return convertView;
    }

    @Override
    public int getGroupCount() {
        return mParentList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int result = 0;
        // Gives 0 when the map is null or empty, when groupPosition is past the end of the parent
        // list, or when no list is stored under the group's code.
        if(mChildMap != null && mChildMap.size() > 0) {
            if (mParentList != null && mParentList.size() > groupPosition) {
                List<AreaCityDataModel> childData = mChildMap.get(mParentList.get(groupPosition).getCode());
                if (childData != null) {
                    result = childData.size();
                }
            }
        }
        return result;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mParentList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if(mChildMap != null && mChildMap.size() > 0) {
            if (mParentList != null && mParentList.size() > groupPosition) {
                // Children are looked up by the group's code, not by its position, so the map keys
                // must match the codes in the parent list.
                List<AreaCityDataModel> childData = mChildMap.get(mParentList.get(groupPosition).getCode());
                if (childData != null) {
                    // childPosition is not checked here, so List.get throws
                    // IndexOutOfBoundsException for a position outside the list.
                    return childData.get(childPosition);
                }
            }
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions: group 3 has id 3, and the child ids inside each group start
        // again at 0.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the views of one group row so that rebinding does not call findViewById again.
     */
    private class ViewHolderParent {
        private LinearLayout frameRow_;
        private ImageView ivArrow_;
        private TextView tvTitle_;
        private CheckBox checkBox_;
    }

    /**
     * Caches the views of one child row for the same reason.
     */
    private class ViewHolderChild {
        private LinearLayout frameRow_;
        private TextView tvTitle_;
        private CheckBox checkBox_;
    }
}
