/*
 * Stub: stand-in for the app's data server, which can't be had here. It serves the files of a
 * folder (by default stubs/server/data: made-up feeds, flags and images) on this machine; JSON is
 * sent with no charset in Content-Type, and a missing file answers 404 with {"message":"..."}.
 * Run it alone with: java stubs/server/dataserver/DataServer.java [port] [folder]
 */
package dataserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class DataServer {

    /** The port that stubs/securekeys/com/u/securekeys/secure-keys.properties names. */
    public static final int PORT = 8089;
    public static final File DATA = new File("stubs/server/data");

    private final HttpServer server;

    public DataServer(int port, File root) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> serve(exchange, root));
    }

    public DataServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private static void serve(HttpExchange exchange, File base) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(base, path);
        int status = 200;
        String type;
        byte[] body;
        if (file.isFile()) {
            type = typeOf(file.getName());
            body = Files.readAllBytes(file.toPath());
        } else {
            status = 404;
            type = "application/json";
            body = ("{\"message\":\"Not found: " + path + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String typeOf(String name) {
        if (name.endsWith(".json")) {
            return "application/json";
        } else if (name.endsWith(".svg")) {
            return "image/svg+xml";
        } else if (name.endsWith(".png")) {
            return "image/png";
        }
        return "application/octet-stream";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        File root = args.length > 1 ? new File(args[1]) : DATA;
        new DataServer(port, root).start();
        System.out.println("Data server on http://127.0.0.1:" + port + "/ serving " + root);
    }
}
