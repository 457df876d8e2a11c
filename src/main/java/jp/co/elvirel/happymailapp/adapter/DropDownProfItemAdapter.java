/*
 * Single-choice drop-down of profile items for a profile code, built the same way: the first
 * ProfItemInfo's item JSON is parsed with Gson into ProfItem objects, each row shown by its title.
 * findItemIndex maps a stored val back to a row position so a saved value can be selected again.
 */
package jp.co.elvirel.happymailapp.adapter;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.model.ProfItem;
import jp.co.elvirel.happymailapp.model.ProfItemInfo;

public class DropDownProfItemAdapter extends CustomDropDownAdapter<ProfItem> {

    public DropDownProfItemAdapter(Context context, String profCodeName) {
        super(context, generateDropDownList(profCodeName), false);
    }

    @Override
    protected List<ProfItem> generateDropDownList() {
        return new ArrayList<>();
    }

    public static List<ProfItem> generateDropDownList(String profileCode) {

        List<ProfItem> dummyList = new ArrayList<>();
        List<ProfItemInfo> profItemInfoList = HpmContext.getInstance().getProfItemInfoHelper().getProfileItemList(profileCode);

        // A code with no matching info gives an empty list, so the drop-down holds no profile
        // items.
        if (profItemInfoList.size() > 0) {
            Gson gson = new Gson();
            ProfItem[] profItemAry = gson.fromJson(profItemInfoList.get(0).item.toString(), ProfItem[].class);
            dummyList = Arrays.asList(profItemAry);
        }

        return dummyList;
    }

    public final int findItemIndex(String targetVal) {
        int index = -1;
        // Starts at 1 when default selection is off to skip the placeholder row; returns the first
        // row whose val equals targetVal, with Objects.equals letting null match null, or -1 when
        // none does.
        for (int i = (isEnableDefaultSelection()) ? 0 : 1; i < getCount(); i++) {
            String val = getItem(i).val;
            if (Objects.equals(val, targetVal)) {
                index = i;
                break;
            }
        }

        return index;
    }

    @Override
    protected String getItemText(ProfItem item) {
        return item.title;
    }
}
