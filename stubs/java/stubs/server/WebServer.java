/*
 * Local stand-in for the web sites the private browser opens and downloads from, for runs and
 * tests (no run may reach an outside address). It binds 127.0.0.1 only and serves pages and
 * files put into it, or files under a folder, by path. Downloads get a Content-Length and honour
 * "Range: bytes=a-" so the browser's DownloadService can resume a paused download, unless told to
 * answer every request with the whole body, as servers without ranges do.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class WebServer {

    private static final class Resource {
        final String contentType;
        final byte[] body;

        Resource(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final File root;
    private final Map<String, Resource> resources = new ConcurrentHashMap<>();
    private volatile int chunkDelayMillis;
    private volatile boolean ranges = true;

    private WebServer(int port, File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "web-stand-in");
            t.setDaemon(true);
            return t;
        }));
    }

    /** Starts a server on 127.0.0.1 (port 0 picks a free one); root may be null. */
    public static WebServer start(int port, File root) throws IOException {
        WebServer webServer = new WebServer(port, root);
        webServer.server.start();
        return webServer;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The absolute URL of path on this server, e.g. url("/files/a.pdf"). */
    public String url(String path) {
        return "http://127.0.0.1:" + getPort() + (path.startsWith("/") ? path : "/" + path);
    }

    public void stop() {
        server.stop(0);
    }

    /** Slows bodies down: each 8 KiB waits this long before it is sent (0, the default: no wait). */
    public void setChunkDelay(int millis) {
        chunkDelayMillis = millis;
    }

    /** Whether "Range" requests get only the bytes asked for (true, the default) or the whole body. */
    public void setRanges(boolean on) {
        ranges = on;
    }

    /** Serves body at path with the given content type. */
    public void put(String path, String contentType, byte[] body) {
        resources.put(path.startsWith("/") ? path : "/" + path, new Resource(contentType, body));
    }

    /** Serves an HTML page at path. */
    public void putPage(String path, String html) {
        put(path, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private Resource find(String path) throws IOException {
        Resource r = resources.get(path);
        if (r != null) {
            return r;
        }
        if (path.endsWith("/") && resources.containsKey(path + "index.html")) {
            return resources.get(path + "index.html");
        }
        if (root != null) {
            File f = new File(root, path.substring(1)).getCanonicalFile();
            if (f.getPath().startsWith(root.getCanonicalPath()) && f.isFile()) {
                return new Resource(guessType(f.getName()), Files.readAllBytes(f.toPath()));
            }
        }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            Resource r = find(ex.getRequestURI().getPath());
            if (r == null) {
                byte[] body = "<html><body><h1>404 Not Found</h1></body></html>".getBytes(StandardCharsets.UTF_8);
                Http.send(ex, 404, "text/html; charset=UTF-8", body);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", r.contentType);
            ex.getResponseHeaders().set("Accept-Ranges", ranges ? "bytes" : "none");
            boolean head = method.equals("HEAD");
            int from = 0;
            int status = 200;
            String range = ex.getRequestHeaders().getFirst("Range");
            if (ranges && range != null && range.startsWith("bytes=") && range.indexOf('-') > 6) {
                from = Integer.parseInt(range.substring(6, range.indexOf('-')));
                if (from >= r.body.length) {
                    ex.getResponseHeaders().set("Content-Range", "bytes */" + r.body.length);
                    ex.sendResponseHeaders(416, -1);
                    return;
                }
                status = 206;
                ex.getResponseHeaders().set("Content-Range",
                        "bytes " + from + "-" + (r.body.length - 1) + "/" + r.body.length);
            }
            int length = r.body.length - from;
            if (head) {
                ex.getResponseHeaders().set("Content-Length", String.valueOf(length));
                ex.sendResponseHeaders(status, -1);
                return;
            }
            ex.sendResponseHeaders(status, length == 0 ? -1 : length);
            if (length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    for (int at = from; at < r.body.length; at += 8192) {
                        if (chunkDelayMillis > 0) {
                            Thread.sleep(chunkDelayMillis);
                        }
                        out.write(r.body, at, Math.min(8192, r.body.length - at));
                        out.flush();
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        } catch (RuntimeException e) {
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static String guessType(String name) {
        String n = name.toLowerCase(Locale.US);
        if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html; charset=UTF-8";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".txt")) return "text/plain; charset=UTF-8";
        return "application/octet-stream";
    }

    /** Serves a folder until killed: java stubs.server.WebServer port folder. */
    public static void main(String[] args) throws Exception {
        WebServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? new File(args[1]) : null);
        System.out.println("Web stand-in at " + s.url("/"));
        Thread.currentThread().join();
    }
}
