/*
 * Stand-in for the ads/config server that the site grid asks for its site list (prefs key
 * url_client_config). It answers a POST to /config with the JSON file it is given.
 * Run: java stubs/configserver/ConfigServer.java [port] [json file]
 */
package configserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ConfigServer {

    public static HttpServer start(int port, String jsonFile) throws IOException {
        final byte[] json = Files.readAllBytes(Paths.get(jsonFile));
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/config", exchange -> {
            final boolean post = "POST".equals(exchange.getRequestMethod());
            exchange.getRequestBody().readAllBytes();
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(post ? 200 : 405, post ? json.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (post) {
                    out.write(json);
                }
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        final int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        final String file = args.length > 1 ? args[1] : "stubs/configserver/client_config.json";
        start(port, file);
        System.out.println("Config server on http://127.0.0.1:" + port + "/config serving " + file);
    }
}
