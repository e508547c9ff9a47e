// Local stand-in for the app's remote servers: the remote config JSON and the two country
// look-ups of AppController, plus the banner images and links that config names. Binds
// 127.0.0.1 only. Run: java stubs.server.ConfigServer [port] [dataDir] (port 0 = any free one);
// point the app at it with -Dapp.server=http://127.0.0.1:PORT (see AppController.serverUrl).
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public final class ConfigServer {
    /** Request path -> file of the data directory. */
    private static final Map<String, String> FILES = new LinkedHashMap<>();

    static {
        FILES.put("/photochupnav2.json", "config.json");
        FILES.put("/json/", "ip-api.json");
        FILES.put("/json.gp", "geoplugin.json");
    }

    private final HttpServer server;
    private final File dataDir;

    private ConfigServer(HttpServer server, File dataDir) {
        this.server = server;
        this.dataDir = dataDir;
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port) serving the files of dataDir. */
    public static ConfigServer start(int port, File dataDir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ConfigServer configServer = new ConfigServer(http, dataDir);
        http.createContext("/", configServer::handle);
        http.start();
        return configServer;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for -Dapp.server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!"GET".equals(exchange.getRequestMethod())) {
                Http.send(exchange, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
            } else if (FILES.containsKey(path)) {
                File file = new File(dataDir, FILES.get(path));
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("${server}", baseUrl());
                Http.send(exchange, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/banner/") && path.endsWith(".png")) {
                Http.send(exchange, 200, "image/png", banner(path.substring("/banner/".length(), path.length() - 4)));
            } else if (path.equals("/landing") || path.equals("/privacy")) {
                String page = "<html><body><h1>" + path.substring(1) + "</h1></body></html>";
                Http.send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            } else {
                Http.send(exchange, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            Http.send(exchange, 500, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** A 640x200 banner image, its colour taken from the name. */
    private static byte[] banner(String name) throws IOException {
        BufferedImage image = new BufferedImage(640, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
        g.fillRect(0, 0, 640, 200);
        g.setColor(Color.WHITE);
        g.drawString(name, 20, 100);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/data");
        ConfigServer server = start(port, dataDir);
        System.out.println("ConfigServer listening on " + server.baseUrl() + " serving " + dataDir.getAbsolutePath());
    }
}
