package jp.co.elvirel.happymailapp.profiles;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import jp.co.elvirel.happymailapp.AppDriver;

/** Taps by the text a user reads. */
final class Ui {
    private Ui() {
    }

    /** Taps the shown view whose text is exactly the given one, in the activity or in the dialog shown last. */
    static void tap(Activity a, String text) {
        View v = AppDriver.dialog() != null ? find(AppDriver.dialog().getWindow().getDecorView(), text) : null;
        AppDriver.click(v != null ? v : find(a.getWindow().getDecorView(), text));
    }

    /** Taps the row of a list (ListView, ExpandableListView) that shows the given text. */
    static void tapRow(Activity a, String text) {
        try {
            AppDriver.waitUntil(() -> row(a.getWindow().getDecorView(), text) != null, 10000);
        } catch (AssertionError e) {
            throw new AssertionError("no row " + text + " in " + AppDriver.texts(a));
        }
        View row = row(a.getWindow().getDecorView(), text);
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown child of a list (AdapterView) that holds a view with the given text. */
    private static View row(View v, String text) {
        if (v.getVisibility() != View.VISIBLE || !(v instanceof ViewGroup)) return null;
        ViewGroup g = (ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            View found = v instanceof AdapterView ? (find(c, text) != null ? c : null) : row(c, text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Taps the item of the list shown that holds the text (its nearest clickable view: a RecyclerView
     * row) until the app starts a screen: a tab drops taps while it loads, and a user taps again.
     */
    static void tapItem(Activity a, String text) {
        AppDriver.waitUntil(() -> {
            View v = find(a.getWindow().getDecorView(), text);
            if (v == null) throw new AssertionError("no item " + text + " in " + AppDriver.texts(a));
            while (!v.hasOnClickListeners()) v = (View) v.getParent();
            AppDriver.click(v);
            AppDriver.settle(1000);
            return AppDriver.peekStarted() != null;
        }, 15000);
    }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
