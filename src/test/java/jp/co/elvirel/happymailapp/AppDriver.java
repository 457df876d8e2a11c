package jp.co.elvirel.happymailapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * Drives the app in tests as the platform would: starts the stub server, launches activities from
 * the intents the app starts, and runs the main looper while the app waits for the server.
 */
public final class AppDriver {
    private static final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private Activity current;

    /** Starts (or resets) the stub server on this machine, on the port the app's settings name. */
    public static StubServer server() {
        try {
            return StubServer.start(android.net.Uri.parse(app().getString(R.string.api_hpm_base_url)).getPort());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static Application app() {
        return ApplicationProvider.getApplicationContext();
    }

    /** Launches an activity with the given intent (or a plain one) and makes it current. */
    public <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent == null ? new Intent(app(), cls) : intent).setup();
        controllers.add(c);
        current = c.get();
        return c.get();
    }

    /** Runs the main looper (and lets real network threads answer) until the condition holds. */
    public static void waitUntil(BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + timeoutMs + " ms");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for a while, so that replies and posted work arrive. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The next activity the app started, if any, without launching it. */
    public static Intent peekStarted() {
        return shadowOf(app()).peekNextStartedActivity();
    }

    /**
     * Waits until the app starts an activity of the given class (following the screens it
     * starts on the way), launches it and returns it.
     */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T follow(Class<T> target, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                    Activity a = launch(cls, next);
                    if (target.isInstance(a)) {
                        return (T) a;
                    }
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                continue;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no " + target.getSimpleName() + " started; current: " + current);
            }
            settle(100);
        }
    }

    public Activity current() {
        return current;
    }

    /** Every text shown on the screen of the current activity, in view order. */
    public static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = v instanceof EditText ? ((EditText) v).getHint() : null;
            CharSequence s = ((TextView) v).getText();
            if (s != null && s.length() > 0) {
                out.add(s.toString());
            } else if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Draws the current activity's window into a PNG file. */
    public static void screenshot(Activity a, File file) throws Exception {
        View root = a.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
