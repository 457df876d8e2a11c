/*
 * Offers year choices as strings from 100 years before the current year up to the current year, in
 * ascending order.
 */
package jp.co.elvirel.happymailapp.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class DropDownYearAdapter extends CustomDropDownAdapter<String> {

    public static final int MAX_SELECTABLE_YEAR = 100;

    public DropDownYearAdapter(Context context) {
        super(context, true);
    }

    @Override
    protected List<String> generateDropDownList() {

        List<String> years = new ArrayList<>();

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());

        int currentYear = calendar.get(Calendar.YEAR);
        // Counts idx down from 100 to 0, giving 101 entries: with current year Y the list starts
        // at Y-100 and ends at Y.
        for (int idx = MAX_SELECTABLE_YEAR; idx >= 0; idx--) {
            String year = String.valueOf(currentYear - idx);
            years.add(year);
        }

        return years;
    }

}
