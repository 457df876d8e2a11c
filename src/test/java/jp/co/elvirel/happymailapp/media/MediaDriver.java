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

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;

import org.robolectric.shadows.ShadowActivity;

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

    /** Taps the view of that id in a shown dialog. */
    static void tap(Activity a, int id) {
        AppDriver.waitUntil(() -> inDialog(a, id) != null, 5000);
        inDialog(a, id).performClick();
        AppDriver.settle(300);
    }

    private static View inDialog(Activity a, int id) {
        for (Dialog dlg : AppDriver.dialogs(a)) {
            View v = dlg.findViewById(id);
            if (v != null && v.isShown()) return v;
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
        AppDriver.returnTo(a, () -> sa.receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f))));
    }

    /** A screen that finished by its own code returns to the one that started it. */
    static <T extends Activity> T back(AppDriver d, Activity done, T caller) {
        try {
            AppDriver.waitUntil(done::isFinishing, 5000);
        } catch (AssertionError e) {
            StringBuilder sb = new StringBuilder("not finished: " + AppDriver.texts(done));
            for (Dialog dlg : AppDriver.dialogs(done)) sb.append(" / dialog ").append(AppDriver.texts(dlg));
            throw new AssertionError(sb.toString());
        }
        return d.backTo(done, caller);
    }
}
