package stubserver;

import java.util.HashMap;
import java.util.Map;

/**
 * The registry of handlers. The app builds every endpoint's address as
 * base_url + "fhmap_an/html/9.24.0/" + name (for example "login.php"), or, for the names listed in
 * v2_file_android, base_url_v2 + "fhmap_an/" + name without its extension; so an endpoint is found
 * by the last segment of the path, with ".php" added when that segment has no dot. Other
 * addresses (HTML pages, images) are found by their first path segment.
 */
public final class Routes {
    public interface Handler {
        Res handle(Req r) throws Exception;
    }

    private final Map<String, Handler> names = new HashMap<>();
    private final Map<String, Handler> dirs = new HashMap<>();

    /** An endpoint, by the name the app passes to EndPointUrlUtils (e.g. "login.php"). */
    public void add(String name, Handler h) {
        names.put(name, h);
    }

    /** A family of addresses under one first path segment (e.g. "html" for /html/top). */
    public void dir(String firstSegment, Handler h) {
        dirs.put(firstSegment, h);
    }

    Handler find(Req r) {
        String last = r.lastSegment();
        Handler h = names.get(last);
        if (h == null && last.indexOf('.') < 0) h = names.get(last + ".php");
        if (h == null && !r.segments.isEmpty()) h = dirs.get(r.segments.get(0));
        return h;
    }
}
