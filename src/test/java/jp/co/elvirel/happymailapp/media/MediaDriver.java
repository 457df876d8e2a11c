package jp.co.elvirel.happymailapp.media;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** What the media tests do as the user and as the device: taps, the system picker's answer, results. */
final class MediaDriver {
    private MediaDriver() {
    }

    /**
     * The main screen once it takes taps: BaseFragmentActivity drops every touch and launch while
     * a screen of it loads (the search tab's list, shown first after login).
     */
    static MainTabActivity ready(MainTabActivity main) {
        int[] lists = {R.id.maintab_profsearch_gv_profilelist, R.id.maintab_profsearch_gv_big_profilelist, R.id.maintab_profsearch_lv_profilelist};
        AppDriver.waitUntil(() -> {
            boolean searching = false, listed = main.findViewById(R.id.profsearch_result_none).getVisibility() == View.VISIBLE;
            for (int id : lists) {
                RecyclerView list = main.findViewById(id);
                searching |= list.isShown();
                listed |= list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            }
            return (listed || !searching) && !main.isFragmentTrasfering() && !main.isFragmentLoading();
        }, 10000);
        return main;
    }

    /** A tap on the view, or on the part of it that takes taps (pressable buttons pass theirs to a child). */
    static void press(View v) {
        View target = clickable(v);
        if (target == null) throw new AssertionError("nothing takes taps in " + v);
        target.performClick();
        AppDriver.settle(300);
    }

    private static View clickable(View v) {
        if (v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        }
        return null;
    }

    /** Taps the view showing the text, in a shown dialog or else on the activity's screen. */
    static void tap(Activity a, String text) {
        try {
            AppDriver.waitUntil(() -> find(a, text) != null, 5000);
        } catch (AssertionError e) {
            StringBuilder sb = new StringBuilder("no " + text + " on " + AppDriver.texts(a));
            for (Dialog dlg : ShadowDialog.getShownDialogs()) sb.append(" / dialog ").append(dlg.isShowing()).append(AppDriver.texts(dlg));
            throw new AssertionError(sb.toString());
        }
        View v = find(a, text);
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                AppDriver.settle(300);
                return;
            }
            if (c.isClickable()) {
                c.performClick();
                AppDriver.settle(300);
                return;
            }
        }
        throw new AssertionError("nothing to tap at " + text);
    }

    /** Taps the view of that id in a shown dialog. */
    static void tap(Activity a, int id) {
        AppDriver.waitUntil(() -> inDialog(a, id) != null, 5000);
        inDialog(a, id).performClick();
        AppDriver.settle(300);
    }

    /** The dialogs an activity shows now. */
    private static List<Dialog> dialogs(Activity a) {
        List<Dialog> out = new ArrayList<>();
        for (Dialog dlg : ShadowDialog.getShownDialogs()) {
            if (dlg.isShowing() && (dlg.getOwnerActivity() == null || dlg.getOwnerActivity() == a)) out.add(dlg);
        }
        return out;
    }

    private static View inDialog(Activity a, int id) {
        for (Dialog dlg : dialogs(a)) {
            View v = dlg.findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    static View find(Activity a, String text) {
        for (Dialog dlg : dialogs(a)) {
            View v = find(dlg.getWindow().getDecorView(), text);
            if (v != null) return v;
        }
        return find(a.getWindow().getDecorView(), text);
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** A picture file on the device, as a camera or another app would have left it. */
    static File photo(String name, int width, int height) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.rgb(200, 120, 40));
        File f = new File(AppDriver.app().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** The system picker's answer: the file the user chose, to the activity that opened it. */
    static void pick(Activity a, File f) throws Exception {
        ShadowActivity sa = shadowOf(a);
        AppDriver.waitUntil(() -> sa.peekNextStartedActivityForResult() != null, 5000);
        ShadowActivity.IntentForResult asked = sa.getNextStartedActivityForResult();
        returnTo(a, () -> sa.receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f))));
    }

    /** A screen that finished by its own code returns to the one that started it. */
    static <T extends Activity> T back(AppDriver d, Activity done, T caller) {
        try {
            AppDriver.waitUntil(done::isFinishing, 5000);
        } catch (AssertionError e) {
            StringBuilder sb = new StringBuilder("not finished: " + AppDriver.texts(done));
            for (Dialog dlg : dialogs(done)) sb.append(" / dialog ").append(AppDriver.texts(dlg));
            throw new AssertionError(sb.toString());
        }
        return d.backTo(done, caller);
    }

    /**
     * The platform's return from another app (the picker, the camera) to the screen that opened
     * it: stopped meanwhile, it gets the result and comes to the front again.
     */
    @SuppressWarnings("unchecked")
    static void returnTo(Activity caller, Runnable result) throws Exception {
        Field f = AppDriver.class.getDeclaredField("controllers");
        f.setAccessible(true);
        for (ActivityController<?> c : (List<ActivityController<?>>) f.get(null)) {
            if (c.get() != caller) continue;
            c.pause().stop();
            result.run();
            c.restart().start().resume();
        }
        AppDriver.settle(300);
    }
}
