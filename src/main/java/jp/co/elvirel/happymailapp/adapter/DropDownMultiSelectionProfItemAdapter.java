/*
 * Multi-select drop-down of profile items for a profile code: the static generateDropDownList
 * reads the first matching ProfItemInfo and parses its item JSON with Gson into ProfItem objects,
 * which go to the base constructor as the initial items. Rows after 0 get the item's title written
 * over whatever text the base adapter set.
 */
package jp.co.elvirel.happymailapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.model.ProfItem;
import jp.co.elvirel.happymailapp.model.ProfItemInfo;

public class DropDownMultiSelectionProfItemAdapter extends CustomDropDownMultiSelectionAdapter<ProfItem> {

    public DropDownMultiSelectionProfItemAdapter(Context context, String profCodeName) {
        super(context, generateDropDownList(profCodeName), false);
    }

    @Override
    public final View getDropDownView(final int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);

        ViewHolder holder = (ViewHolder) view.getTag();
        // Row 0 is left exactly as the base adapter drew it.
        if (position > 0) {
            holder.textView.setText(getItem(position).title);
        }

        return view;
    }

    /**
     * The no-argument generator returns an empty list; the real items arrive through the
     * constructor.
     */
    @Override
    protected List<ProfItem> generateDropDownList() { return new ArrayList<>(); }

    public static List<ProfItem> generateDropDownList(String profCodeName) {

        List<ProfItem> matchProfItemList = new ArrayList<>();
        List<ProfItemInfo> profItemInfoList = HpmContext.getInstance().getProfItemInfoHelper().getProfileItemList(profCodeName);

        if (!profItemInfoList.isEmpty()) {
            Gson gson = new Gson();
            // Only the first ProfItemInfo is used, and its item value must serialise to a JSON
            // array of ProfItem; Arrays.asList gives a fixed-size list backed by the parsed array.
            ProfItem[] profItemAry = gson.fromJson(profItemInfoList.get(0).item.toString(), ProfItem[].class);
            matchProfItemList = Arrays.asList(profItemAry);
        }

        return matchProfItemList;
    }
}
