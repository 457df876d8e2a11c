package jp.co.elvirel.happymailapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.LoginActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.MyProfileActivity;
import jp.co.elvirel.happymailapp.activity.ProfileEditActivity;
import jp.co.elvirel.happymailapp.activity.SplashActivity;
import jp.co.elvirel.happymailapp.activity.StartActivity;
import jp.co.elvirel.happymailapp.entity.MyPageMenuEntity;
import jp.co.elvirel.happymailapp.model.ProfileDataRowModel;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;
import stubserver.State;
import stubserver.StubServer;

/**
 * Drives the app in tests as the platform would: starts the stub server, launches activities from
 * the intents the app starts, and runs the main looper while the app waits for the server.
 */
public final class AppDriver {
    /** The test device's Android ID (the app's device id and member_meta.m1 begin with it). */
    public static final String ANDROID_ID = "5e1f0a2b3c4d5e6f";
    private static final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private static StubServer server;
    private Activity current;

    /**
     * A driver on the device as a host gives it: with an Android ID, with frames drawn as the clock
     * moves (else one idle() runs the start screen's endless slideshow for ever), and with spinners
     * that report a selection at layout, as the platform's do.
     */
    public AppDriver() {
        // spinners tell their listener of a selection at layout, as the platform does (not at once)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        ShadowChoreographer.setPaused(true);
        finishAll();
    }

    /**
     * Ends every screen the earlier tests of this JVM left (the process of a test is gone when the
     * next starts): each is paused, stopped and destroyed, so its app-wide registrations end.
     */
    public static void finishAll() {
        for (ActivityController<? extends Activity> c : controllers) {
            try {
                down(c, Lifecycle.State.DESTROYED);
            } catch (RuntimeException ignored) {
                // a screen of an earlier test that cannot be taken further down
            }
        }
        controllers.clear();
    }

    /** Takes a screen down to the state (STARTED: paused, CREATED: stopped, DESTROYED), as the platform does. */
    private static void down(ActivityController<? extends Activity> c, Lifecycle.State to) {
        Lifecycle.State now = ((LifecycleOwner) c.get()).getLifecycle().getCurrentState();
        if (now == Lifecycle.State.RESUMED && to.compareTo(Lifecycle.State.RESUMED) < 0) c.pause();
        if (now.isAtLeast(Lifecycle.State.STARTED) && to.compareTo(Lifecycle.State.STARTED) < 0) c.stop();
        if (now.isAtLeast(Lifecycle.State.CREATED) && to == Lifecycle.State.DESTROYED) c.destroy();
    }

    private static ActivityController<? extends Activity> controllerOf(Activity a) {
        for (ActivityController<? extends Activity> c : controllers) if (c.get() == a) return c;
        return null;
    }

    /**
     * The user presses Home: every screen still shown is paused and stopped, and a moment later
     * (ProcessLifecycleOwner's 700 ms) the app is in the background.
     */
    public static void home() {
        for (ActivityController<? extends Activity> c : controllers) {
            if (((LifecycleOwner) c.get()).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) down(c, Lifecycle.State.CREATED);
        }
        settle(100);
        waitUntil(() -> !ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED), 5000);
    }

    /** The user comes back to the app after home(): the current screen restarts and resumes. */
    public void reopen() {
        ActivityController<? extends Activity> c = controllerOf(current);
        c.restart();
        c.resume();
        settle(100);
    }

    /**
     * A screen that has finished (by its own code, or the back key) returns to the one that started
     * it, as on the platform: its result goes to the parent's onActivityResult (when it was started
     * for a result), it is destroyed, and the parent comes back (restarted, resumed) and is current.
     */
    public <T extends Activity> T backTo(Activity child, T parent) {
        try {
            shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        } catch (RuntimeException notForResult) {
            // the parent did not start it for a result
        }
        ActivityController<? extends Activity> c = controllerOf(child), p = controllerOf(parent);
        if (c != null) down(c, Lifecycle.State.STARTED);
        if (p != null && !((LifecycleOwner) parent).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) p.restart();
        if (p != null && !((LifecycleOwner) parent).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) p.resume();
        if (c != null) down(c, Lifecycle.State.DESTROYED);
        current = parent;
        settle(100);
        return parent;
    }

    /**
     * The platform's return to a screen that started another for a result (another app: the picker,
     * the camera; or a screen of this app): stopped meanwhile, it gets the result and comes to the
     * front again.
     */
    public static void returnTo(Activity caller, Runnable result) {
        ActivityController<? extends Activity> c = controllerOf(caller);
        if (c == null) throw new AssertionError("not launched by AppDriver: " + caller);
        c.pause().stop();
        result.run();
        c.restart().resume();
        settle(300);
    }

    /** The user presses back on the screen; when that finishes it, it returns to the parent (backTo). */
    public <T extends Activity> T back(Activity child, T parent) {
        ((ComponentActivity) child).getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        return child.isFinishing() ? backTo(child, parent) : parent;
    }

    /** Starts (or resets) the stub server on this machine, on the port the app's settings name. */
    public static StubServer server() {
        try {
            server = StubServer.start(android.net.Uri.parse(app().getString(R.string.api_hpm_base_url)).getPort());
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Posts a form to an endpoint of the stub server as another device's app would (e.g.
     * "get_transfer_token.php", "device_id", id) and returns its JSON answer.
     */
    public static JsonObject post(String endpoint, String... kv) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i + 1 < kv.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + endpoint).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The running stub server's state, as it is (no reset). */
    public static State state() {
        return server.state();
    }

    /**
     * The app's start on this host, which has no Google Play services: launches SplashActivity,
     * cancels the Play services error dialog as a user would (that starts the flow), confirms the
     * error the missing instance-id service gives, and follows the screens to the target.
     */
    public <T extends Activity> T start(Class<T> target) {
        launch(SplashActivity.class, null);
        return pastSplash(target);
    }

    /** From the splash screen shown now (launched, or started by the app), as in start(). */
    public <T extends Activity> T pastSplash(Class<T> target) {
        splashDialogs();
        return follow(target, 20000);
    }

    /** Answers the splash screen's dialogs of this host (Play services, instance id) as start() does; then it fetches the start-up data. */
    public static void splashDialogs() {
        waitUntil(() -> dialog() != null, 10000);
        dialog().cancel();
        waitUntil(() -> dialog() != null, 15000);
        click(dialog().findViewById(R.id.common_yesnodialog_tv_ok));
    }

    /** Server back to the seed, then the start of a new device: the start screen. */
    public StartActivity startFresh() {
        server();
        return start(StartActivity.class);
    }

    /**
     * From a fresh start through the start screen's login button and the app's login screen, with
     * the given login id (phone number or e-mail) and password, to the main screen.
     */
    public MainTabActivity loginToMain(String loginId, String password) {
        // the device has shown the profile tutorial before (the tutorial test shows it)
        PreferenceUtils.updatePreference(app(), "tutorial_flg_need_prof", false);
        login(loginId, password);
        MainTabActivity main = follow(MainTabActivity.class, 20000);
        ready(main);
        return main;
    }

    /**
     * Waits, as a user waits for the spinner, until the screen takes taps again: while it loads or
     * opens a screen, the app drops touches and launches (BaseFragmentActivity's flags).
     */
    public static void ready(BaseFragmentActivity a) {
        waitUntil(() -> !a.isFragmentTrasfering() && !a.isFragmentLoading(), 20000);
    }

    /** From a fresh start to the login screen, where the id and password are sent; returns that screen. */
    public LoginActivity login(String loginId, String password) {
        return login(startFresh(), loginId, password);
    }

    /** From the start screen shown, through its login button, the id and password are sent. */
    public LoginActivity login(StartActivity start, String loginId, String password) {
        click(start.findViewById(R.id.fragment_start_btn_login));
        LoginActivity login = follow(LoginActivity.class, 10000);
        type(login, R.id.fragment_login_id_input, loginId);
        type(login, R.id.fragment_login_pw_input, password);
        click(login.findViewById(R.id.fragment_login_btn_login));
        return login;
    }

    /**
     * From the main screen of the logged-in member me, opens my page, my profile and the edit of its
     * self-introduction row (the row shows no text, so it is found by its title key).
     */
    public ProfileEditActivity openCommentEdit(MainTabActivity main, State.Member me, long ms) throws Exception {
        click(main.findViewById(R.id.maintab_footer_frame_mypage));
        waitUntil(() -> me.nickname().equals(((TextView) main.findViewById(R.id.maintab_mypage_tv_name)).getText().toString()), 10000);
        while (peekStarted() != null) shadowOf(app()).getNextStartedActivity();
        waitUntil(() -> !main.isFragmentTrasfering(), 20000);
        tapMypageMenu(main, "mypage_prof_btn");
        MyProfileActivity prof = follow(MyProfileActivity.class, ms);
        Fragment f = prof.getSupportFragmentManager().findFragmentById(R.id.activity_default_container);
        Field rowsField = f.getClass().getDeclaredField("mProfileRowList");
        rowsField.setAccessible(true);
        List<?> rows = (List<?>) rowsField.get(f);
        waitUntil(() -> !rows.isEmpty(), 10000);
        int comment = 0;
        while (!"member_comment".equals(((ProfileDataRowModel) rows.get(comment)).getTitleKey())) comment++;
        ((ListView) prof.findViewById(R.id.fragment_myprofile_lv_profile)).performItemClick(null, comment, comment);
        return follow(ProfileEditActivity.class, ms);
    }

    /** On the main screen, opens the my page tab and taps its menu cell of that image (R.array.mypage_menu_icons). */
    public static void tapMypageMenu(MainTabActivity main, String image) {
        click(mypageMenuCell(main, image).findViewById(R.id.griditem_mypage_menu_button));
    }

    /** On the main screen, opens the my page tab and returns its menu cell of that image, once the screen takes taps. */
    public static View mypageMenuCell(MainTabActivity main, String image) {
        ready(main);
        click(main.findViewById(R.id.maintab_footer_frame_mypage));
        GridView grid = main.findViewById(R.id.maintab_mypage_svingv_menu);
        waitUntil(() -> grid.getChildCount() > 0, 10000);
        // my page's profile request locks the screen to taps until its answer (the settings' call row depends on it)
        View lock = main.findViewById(R.id.activity_maintab_loading_lock);
        waitUntil(() -> !lock.isShown(), 10000);
        ready(main);
        try {
            Object fragment = main.getSupportFragmentManager().findFragmentById(R.id.maintab_fragment_mypage);
            Field f = fragment.getClass().getDeclaredField("arrayMypageMenuList_");
            f.setAccessible(true);
            List<?> menu = (List<?>) f.get(fragment);
            for (int i = 0; i < menu.size(); i++) {
                if (((MyPageMenuEntity) menu.get(i)).getMenu_image().equals(image)) return grid.getChildAt(i - grid.getFirstVisiblePosition());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new AssertionError("no my page menu cell " + image);
    }

    /** The texts of the dialog shown last, once one shows. */
    public static List<String> awaitDialog() {
        waitUntil(() -> dialog() != null, 10000);
        return texts(dialog());
    }

    /** The dialog shown last, while it is showing (null otherwise). */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Clicks a view as a user's tap would, then lets the app answer. */
    public static void click(View v) {
        if (v == null) {
            throw new AssertionError("no view to click");
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the view showing the text, once it shows: in a dialog of the activity shown (the last
     * shown first), else on its screen. See tap(View, String).
     */
    public static void tap(Activity a, String text) {
        tap(a, text, false);
    }

    /** As tap(a, text), for the text in a row of a list (AdapterView), not in another view of that text (a tab, a title). */
    public static void tapRow(Activity a, String text) {
        tap(a, text, true);
    }

    private static void tap(Activity a, String text, boolean row) {
        tap(text, () -> find(a, text, row), () -> {
            StringBuilder sb = new StringBuilder(texts(a).toString());
            for (Dialog d : dialogs(a)) sb.append(" / dialog ").append(texts(d));
            return sb.toString();
        });
    }

    /** Taps the view showing the text in the dialog, which is shown. */
    public static void tap(Dialog d, String text) {
        if (d == null) throw new AssertionError("no dialog shown to tap \"" + text + "\"");
        tap(d.getWindow().getDecorView(), text);
    }

    /**
     * Taps the view showing the text under the root (a screen, a dialog, a list), once it shows, as
     * the platform hands a touch on: to the nearest clickable view that holds it, or else to the
     * list (AdapterView) whose row holds it, as the row's item click.
     */
    public static void tap(View root, String text) {
        tap(text, () -> find(root, text, false), () -> {
            List<String> out = new ArrayList<>();
            collect(root, out);
            return out.toString();
        });
    }

    private static void tap(String text, Supplier<View> where, Supplier<String> shown) {
        try {
            waitUntil(() -> where.get() != null, 10000);
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" to tap; shown: " + shown.get());
        }
        for (View v = where.get(); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable()) {
                click(v);
                settle(300);
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int at = list.getPositionForView(v);
                list.performItemClick(v, at, list.getItemIdAtPosition(at));
                settle(300);
                return;
            }
        }
        throw new AssertionError("nothing takes a tap at \"" + text + "\"");
    }

    /**
     * Taps the view showing the text (tap(Activity, String)) until the app starts a screen: a tab
     * drops taps while it loads, and a user taps again.
     */
    public static void tapUntilStarted(Activity a, String text) {
        waitUntil(() -> {
            tap(a, text);
            settle(700);
            return peekStarted() != null;
        }, 15000);
    }

    /** The shown dialogs of the activity (or of none), the last shown first. */
    public static List<Dialog> dialogs(Activity a) {
        List<Dialog> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && (d.getOwnerActivity() == null || d.getOwnerActivity() == a)) out.add(0, d);
        }
        return out;
    }

    /** The shown text view with exactly the text: in a dialog of the activity shown (dialogs(a)), else on its screen. */
    public static View find(Activity a, String text) {
        return find(a, text, false);
    }

    private static View find(Activity a, String text, boolean row) {
        for (Dialog d : dialogs(a)) {
            View v = find(d.getWindow().getDecorView(), text, row);
            if (v != null) return v;
        }
        return find(a.getWindow().getDecorView(), text, row);
    }

    /** The shown text view with exactly the text under the root, or null. */
    public static View find(View v, String text) {
        return find(v, text, false);
    }

    /** As find(v, text); in a row of a list (AdapterView) under v only, when row. */
    private static View find(View v, String text, boolean row) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (!row && v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text, row && !(v instanceof AdapterView));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first shown view of that id under the root (the nearest to the root first), or null. */
    public static View shown(View root, int id) {
        List<View> all = new ArrayList<>(List.of(root));
        for (int i = 0; i < all.size(); i++) {
            View v = all.get(i);
            if (v.getId() == id && v.isShown()) return v;
            if (v instanceof ViewGroup) for (int j = 0; j < ((ViewGroup) v).getChildCount(); j++) all.add(((ViewGroup) v).getChildAt(j));
        }
        return null;
    }

    /** Types the text into the activity's field of the given id. */
    public static void type(Activity a, int id, String text) {
        EditText e = a.findViewById(id);
        e.requestFocus();
        e.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Application app() {
        return ApplicationProvider.getApplicationContext();
    }

    /**
     * Launches an activity with the given intent (or a plain one) and makes it current. The screen
     * it covers is paused, then stopped (destroyed when it has finished), as on the platform.
     */
    public <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<? extends Activity> covered = controllerOf(current);
        if (covered != null) down(covered, Lifecycle.State.STARTED);
        ActivityController<T> c = Robolectric.buildActivity(cls, intent == null ? new Intent(app(), cls) : intent).setup();
        controllers.add(c);
        if (covered != null) down(covered, covered.get().isFinishing() ? Lifecycle.State.DESTROYED : Lifecycle.State.CREATED);
        current = c.get();
        settle(100); // its first frames, before a user could tap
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

    /**
     * The next activity the app started, if any, without launching it (a permission request, which
     * the system shows as a dialog over the screen and nobody answers here, is dropped).
     */
    public static Intent peekStarted() {
        Intent next;
        while ((next = shadowOf(app()).peekNextStartedActivity()) != null
                && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            shadowOf(app()).getNextStartedActivity();
        }
        return next;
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
            if (next != null && next.getComponent() == null) {
                // an implicit intent: the activity whose intent filter takes it (URL schemes)
                ResolveInfo r = app().getPackageManager().resolveActivity(next, 0);
                if (r != null) next.setClassName(r.activityInfo.packageName, r.activityInfo.name);
            }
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
                throw new AssertionError("no " + target.getSimpleName() + " started; current: " + current
                        + (dialog() != null ? ", dialog shown: " + texts(dialog()) : ""));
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

    /** Every text shown in a dialog's window, in view order. */
    public static List<String> texts(Dialog d) {
        List<String> out = new ArrayList<>();
        collect(d.getWindow().getDecorView(), out);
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

    /**
     * Draws the activity's window as the screen shows a frame (Robolectric draws nothing by itself;
     * views that do work in onDraw need it).
     */
    public static Bitmap draw(Activity a) {
        View root = a.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        return bmp;
    }

    /** Draws the current activity's window into a PNG file. */
    public static void screenshot(Activity a, File file) throws Exception {
        Bitmap bmp = draw(a);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
