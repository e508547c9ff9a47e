// Local stand-in for the app's password-recovery mail endpoint (GET /lock/fpmail.php?email=..&password=..,
// called by SetPinActivity and SetPatternActivity): instead of sending a mail it appends one line
// "email<TAB>code" per request to a mailbox file and answers {"status":"sent"}. Binds 127.0.0.1 only.
// Run: java stubs.server.MailServer [port] [mailboxFile] (port 0 = any free one); point the app at it
// with -Dapp.mail=http://127.0.0.1:PORT (see SetPinActivity.mailUrl).
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Map;

public final class MailServer {
    private final HttpServer server;
    private final File mailbox;

    private MailServer(HttpServer server, File mailbox) {
        this.server = server;
        this.mailbox = mailbox;
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port) writing each request to the mailbox file. */
    public static MailServer start(int port, File mailbox) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        MailServer mailServer = new MailServer(http, mailbox);
        http.createContext("/", mailServer::handle);
        http.start();
        return mailServer;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for -Dapp.mail. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public File mailbox() {
        return mailbox;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = Http.query(exchange.getRequestURI().getRawQuery());
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "{\"status\":\"method not allowed\"}");
            } else if (!path.equals("/lock/fpmail.php") || !query.containsKey("email")) {
                send(exchange, 404, "{\"status\":\"no such path\"}");
            } else {
                String line = query.get("email") + "\t" + query.getOrDefault("password", "") + "\n";
                if (mailbox.getParentFile() != null) {
                    mailbox.getParentFile().mkdirs();
                }
                Files.write(mailbox.toPath(), line.getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                send(exchange, 200, "{\"status\":\"sent\"}");
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        Http.send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File mailbox = new File(args.length > 1 ? args[1] : "target/mailbox.txt");
        MailServer server = start(port, mailbox);
        System.out.println("MailServer listening on " + server.baseUrl() + " writing to " + mailbox.getAbsolutePath());
    }
}
