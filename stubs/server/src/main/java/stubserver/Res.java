package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * An answer: JSON (the app's answers carry error_no, 0 on success, and error_msg), or bytes with
 * their content type (gzip'd master data, HTML pages, images).
 */
public final class Res {
    /** Refusal that a handler throws; the frame answers it as {"error_no":no,"error_msg":msg}. */
    public static final class ApiError extends RuntimeException {
        public final int no;

        public ApiError(int no, String msg) {
            super(msg);
            this.no = no;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final int status;
    final String type;
    final byte[] body;

    public Res(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    /** A JSON object from key/value pairs; values go through Gson, JsonElements as they are. */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    /** Success: error_no 0 and an empty error_msg, then the given pairs. */
    public static Res ok(Object... kv) {
        return ok(obj(kv));
    }

    public static Res ok(JsonObject o) {
        JsonObject out = obj("error_no", 0, "error_msg", "");
        o.entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
        return json(200, out);
    }

    public static Res error(int no, String msg) {
        return json(200, obj("error_no", no, "error_msg", msg));
    }

    public static Res json(int status, JsonElement e) {
        return new Res(status, "application/json; charset=UTF-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    public static Res html(String html) {
        return new Res(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    public static Res bytes(byte[] body, String type) {
        return new Res(200, type, body);
    }
}
