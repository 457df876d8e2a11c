/*
 * Offers day-of-month choices as strings starting at "1", built for 30 days by default and rebuilt
 * through updateDropDownListForActualDays once a year and month are chosen; the unselected row
 * shows "-" in black.
 */
package jp.co.elvirel.happymailapp.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.context.HpmContext;

public class DropDownDayAdapter extends CustomDropDownAdapter<String> {

    public DropDownDayAdapter(Context context) {
        // 日付には[未選択]を表示しない
        super(context, false);
    }

    @Override
    protected List<String> generateDropDownList() {
        return generateDropDownList(30);
    }

    private static List<String> generateDropDownList(int maxDay) {

        List<String> months = new ArrayList<>();
        // Produces maxDay entries from "1" to maxDay; e.g. 28 yields "1" through "28".
        for (int idx = 1; idx <= maxDay; idx++) {
            months.add(String.valueOf(idx));
        }

        return months;
    }

    /**
     * 大の月、小の月、うるう年などを考慮して、実際に選択可能な日付の選択肢を更新する
     * @param year 選択された年
     * @param month 選択された月（1始まり）
     */
    public void updateDropDownListForActualDays(int year, int month) {

        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        // clear() drops the current time's fields so getActualMaximum depends only on the chosen
        // year and month; e.g. February of a leap year yields 29, and those 29 entries are swapped
        // in by replaceAll.
        c.clear();
        c.set(Calendar.YEAR, year);
        // 0始まり
        c.set(Calendar.MONTH, month - 1);

        List<String> updateList = generateDropDownList(c.getActualMaximum(Calendar.DATE));
        replaceAll(updateList);
    }

    @Override
    protected String getUnSelectedItemText() {
        return "-";
    }

    @Override
    protected int getUnSelectedItemColor() {
        return HpmContext.getContext().getResources().getColor(R.color.color_black);
    }
}
