/*
 * Stands in for the app's content servers (the banner/resource host, the material and font hosts):
 * a small HTTP file server on 127.0.0.1 that serves the files under a folder by path.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

public class FileServer {
    private final File root;
    private HttpServer server;

    public FileServer(File root) {
        this.root = root;
    }

    public void start() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        addContexts(server);
        server.start();
    }

    /**
     * Answers every path from the root; a server built on this one adds its own paths instead.
     */
    void addContexts(HttpServer server) {
        server.createContext("/", this::handle);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * Sends the file named by the request path below the context's path, or 404.
     */
    void handle(HttpExchange exchange) throws IOException {
        try {
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8")
                    .substring(exchange.getHttpContext().getPath().length());
            File file = new File(root, path);
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            String type = Files.probeContentType(file.toPath());
            if (type == null && file.getName().endsWith(".json")) {
                type = "application/json";
            }
            exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
            exchange.sendResponseHeaders(200, file.length());
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(file.toPath(), out);
            }
        } finally {
            exchange.close();
        }
    }
}
