/*
 * Stand-in for the app's own server, which can't be had here: a small HTTP server on this machine
 * (127.0.0.1 only) that answers the URL settings, the endpoints of API.Request, RemoteRepoInterface,
 * TwilioSDKStarterAPI and the HTML pages, doing the work on in-memory state (State) seeded from
 * seed.json. The app's string api_hpm_base_url points at its /urls address.
 *
 * Start it (port 18080 unless -Dstub.port=N or a first argument says otherwise):
 *   mvn -B -ntp -f stubs/server/pom.xml exec:java
 *   java -cp stubs/server/target/stub-server-1.0.jar:<gson jar> stubserver.StubServer [port]
 * Tests in the app's JVM call StubServer.start(18080) and reset(). The MQTT broker of the real-time
 * updates listens beside it on 127.0.0.1, port + 1000 (see MessagesRoutes).
 *
 * Each part of the server registers its endpoints from its own class stubserver.routes.XxxRoutes
 * (static void register(Routes r, State s)), called here in turn.
 *
 * The app ships the master data as R.raw.*_php_gz; after changing src/main/resources/master/*.json
 * rebuild those from the repository root with:
 *   for f in get_area prof_item prof_layout; do
 *     gzip -9nc stubs/server/src/main/resources/master/$f.json > src/main/res/raw/${f}_php_gz; done
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import stubserver.routes.AccountRoutes;
import stubserver.routes.BoardRoutes;
import stubserver.routes.CoreRoutes;
import stubserver.routes.EntryRoutes;
import stubserver.routes.MediaRoutes;
import stubserver.routes.MessagesRoutes;
import stubserver.routes.ProfilesRoutes;
import stubserver.routes.UserlistsRoutes;

public final class StubServer {
    public static final int DEFAULT_PORT = 18080;
    private static final Map<Integer, StubServer> RUNNING = new HashMap<>();

    private final HttpServer http;
    private final Routes routes = new Routes();
    private final State state = new State();

    private StubServer(int port) throws IOException {
        routes.dir("img", this::image);
        CoreRoutes.register(routes, state);
        EntryRoutes.register(routes, state);
        ProfilesRoutes.register(routes, state);
        UserlistsRoutes.register(routes, state);
        MessagesRoutes.register(routes, state);
        BoardRoutes.register(routes, state);
        MediaRoutes.register(routes, state);
        AccountRoutes.register(routes, state);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        MessagesRoutes.startBroker(state, port);
    }

    /** Starts a server on the port, or resets and returns the one this JVM already runs there. */
    public static synchronized StubServer start(int port) {
        StubServer s = RUNNING.get(port);
        if (s != null) {
            s.reset();
            return s;
        }
        try {
            s = new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
        RUNNING.put(port, s);
        return s;
    }

    public synchronized void stop() {
        http.stop(0);
        RUNNING.values().remove(this);
    }

    /** Puts the state back to the seed. */
    public void reset() {
        synchronized (state) {
            state.reset();
        }
    }

    public State state() {
        return state;
    }

    public Routes routes() {
        return routes;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    private void serve(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req r = new Req(ex.getRequestMethod(), ex.getRequestURI().getRawPath(), ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders(), ex.getRequestBody().readAllBytes());
            Routes.Handler h = routes.find(r);
            if (h == null) {
                System.err.println("stub-server: no handler for " + r.method + " " + r.path);
                res = Res.json(404, Res.obj("error_no", 404, "error_msg", "unknown address " + r.path));
            } else {
                synchronized (state) {
                    res = h.handle(r);
                }
            }
        } catch (Res.ApiError e) {
            res = Res.error(e.no, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            res = Res.json(500, Res.obj("error_no", 500, "error_msg", String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(res.body);
        }
    }

    /** /img/<photo id>: the stored picture, or a plain square in the photo's colour (grey when none). */
    private Res image(Req r) throws IOException {
        State.Photo p = null;
        try {
            p = state.photo(Long.parseLong(r.lastSegment().replaceAll("\\..*", "")));
        } catch (NumberFormatException ignored) {
            // e.g. noimage.png
        }
        if (p != null && p.bytes != null) return Res.bytes(p.bytes, p.contentType);
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new Color(p == null ? 0xB0B0B0 : p.color));
        g.fillRect(0, 0, 120, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Res.bytes(out.toByteArray(), "image/png");
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", DEFAULT_PORT);
        start(port);
        System.err.println("stub-server: listening on http://127.0.0.1:" + port + "/ (URL settings at /urls)");
        Thread.currentThread().join();
    }
}
