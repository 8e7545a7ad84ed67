// Stand-in for the hot-apps server: a small HTTP server on 127.0.0.1 that serves the list in
// hot_apps.json beside it, the placeholder icons in icons/, and under /go/<package> a redirect to
// that package's Play page. The start and the tests run it on the port of the app's
// promotion_hot_apps_url setting.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class HotAppsServer {
    private static HttpServer server;

    /**
     * Starts the server unless it already runs.
     */
    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", HotAppsServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/go/")) {
            exchange.getResponseHeaders().add("Location",
                    "https://play.google.com/store/apps/details?id=" + path.substring("/go/".length()));
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
            return;
        }
        byte[] body = null;
        if (path.equals("/hot_apps.json") || path.matches("/icons/[a-z_]+\\.png")) {
            body = read(HotAppsServer.class.getResourceAsStream(path.substring(1)));
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().add("Content-Type", path.endsWith(".png") ? "image/png" : "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] read(InputStream is) throws IOException {
        if (is == null) {
            return null;
        }
        try (InputStream in = is) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
