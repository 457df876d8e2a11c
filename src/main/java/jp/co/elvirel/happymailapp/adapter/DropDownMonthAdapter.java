/*
 * Supplies the month choices for a custom drop-down: the strings "1" through "12", built anew on
 * each call, with "-" as the text for no selection.
 */
package jp.co.elvirel.happymailapp.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DropDownMonthAdapter extends CustomDropDownAdapter<String> {

    public DropDownMonthAdapter(Context context) {
        // 月には[未選択]を表示しない
        super(context, false);
    }

    @Override
    protected List<String> generateDropDownList() {
        // 1 to 12
        List<String> months = new ArrayList<>();
        for (int idx = 1; idx <= 12; idx++) {
            // No zero padding, so index 3 gives "3" and not "03".
            months.add(String.valueOf(idx));
        }
        return months;
    }

    @Override
    protected String getUnSelectedItemText() {
        return "-";
    }
}
