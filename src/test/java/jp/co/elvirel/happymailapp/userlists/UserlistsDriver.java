package jp.co.elvirel.happymailapp.userlists;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;

import org.robolectric.shadows.ShadowLog;

import stubserver.State;

/** What the member-list tests do: log in as たくみ, let seed members act through the server, tap texts and dialogs. */
final class UserlistsDriver {
    private UserlistsDriver() {
    }

    /** たくみ (who logs in), はるか (08000000001) and みさき (08000000002). */
    static final String ME = "100005", HARUKA = "100001", MISAKI = "100002";

    static MainTabActivity login(AppDriver d) {
        if (Boolean.getBoolean("app.log")) ShadowLog.stream = System.out;
        MainTabActivity main = d.loginToMain("08000000005", "takumi2024");
        AppDriver.settle(500);
        return main;
    }

    /** Seed member n (はるか 1, みさき 2) signs in on her own device and calls the endpoint. */
    static JsonObject act(int n, String endpoint, String... kv) throws Exception {
        String device = "device-of-" + n;
        String password = n == 1 ? "haruka2024" : "misaki2024";
        String token = post("login.php", "phone_no", "0800000000" + n, "password", password, "device_id", device).get("token").getAsString();
        StringBuilder body = new StringBuilder("token=" + token + "&device_id=" + device);
        for (int i = 0; i + 1 < kv.length; i += 2) body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
        return post(endpoint, body.toString());
    }

    private static JsonObject post(String endpoint, String... kv) throws Exception {
        String body = kv.length == 1 ? kv[0] : "";
        for (int i = 0; i + 1 < kv.length; i += 2) body += (i == 0 ? "" : "&") + kv[i] + "=" + URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8);
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.app().getString(R.string.api_hpm_base_url).replace("urls", endpoint)).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        JsonObject o = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        if (o.get("error_no").getAsInt() != 0) throw new AssertionError(endpoint + ": " + o);
        return o;
    }

    /** Seed member n opens my profile (get_profile.php), which leaves a footmark. */
    static void visit(int n) throws Exception {
        act(n, "get_profile.php", "member_seq_id", ME);
    }

    /** The server's badge count of that key for me. */
    static int badge(String key) {
        State s = AppDriver.state();
        synchronized (s) {
            return s.badges.get(key).applyAsInt(s.member(ME));
        }
    }

    /** My no-watch ("nowatch") or block ("deny") list on the server. */
    static Set<String> list(String name) {
        State s = AppDriver.state();
        synchronized (s) {
            return s.of(s.member(ME), name, java.util.LinkedHashSet::new);
        }
    }

    static void waitForText(Activity a, String text) {
        AppDriver.waitUntil(() -> AppDriver.texts(a).contains(text), 10000);
    }

    /** The view of that id in the list row that shows the text. */
    static View inRow(Activity a, String text, int id) {
        for (View v = AppDriver.find(a.getWindow().getDecorView(), text); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.findViewById(id) != null) return v.findViewById(id);
        }
        throw new AssertionError("no row showing " + text + " in " + AppDriver.texts(a));
    }

    /** Swipes the list row that shows the text to the left, as a finger would, and taps the button it uncovers. */
    static void swipeAndTap(Activity a, String text, int buttonId) {
        View button = inRow(a, text, buttonId);
        int[] p = new int[2];
        button.getLocationInWindow(p);
        float y = p[1] + button.getHeight() / 2f, x = a.getWindow().getDecorView().getWidth() / 2f;
        long t0 = android.os.SystemClock.uptimeMillis();
        float[] xs = {x, x - 5, x - 40, x - button.getWidth(), x - button.getWidth()};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            a.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + i * 20, action, xs[i], y, 0));
        }
        AppDriver.settle(600);
        button.getLocationInWindow(p);
        float bx = p[0] + button.getWidth() / 2f;
        a.dispatchTouchEvent(MotionEvent.obtain(t0 + 1000, t0 + 1000, MotionEvent.ACTION_DOWN, bx, y, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t0 + 1000, t0 + 1050, MotionEvent.ACTION_UP, bx, y, 0));
        AppDriver.settle(300);
    }

    /** Answers yes (or OK) on the yes/no dialog shown last. */
    static void yes() {
        AppDriver.waitUntil(() -> AppDriver.dialog() != null, 10000);
        View yes = AppDriver.dialog().findViewById(R.id.common_yesnodialog_tv_yes);
        AppDriver.click(yes != null && yes.isShown() ? yes : AppDriver.dialog().findViewById(R.id.common_yesnodialog_tv_ok));
        AppDriver.settle(300);
    }

    /** Taps the header's right button 1 (edit). */
    static void edit(Activity a) {
        AppDriver.click(a.findViewById(R.id.common_header_view_btn_right_1));
        AppDriver.settle(300);
    }
}
