// Stand-in for a vault server on 127.0.0.1: token look-up and secrets from a properties file.
package vault;

import com.sun.net.httpserver.HttpServer;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import org.json.JSONObject;

public final class VaultServer {

    /** A secret's key is its path, with the namespace and '/' in front when one is sent. */
    public static HttpServer start(final int port, final Properties secrets, final long ttlSeconds) throws IOException {
        final String token = System.getenv("VAULT_TOKEN");
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v1/", exchange -> {
            final String path = exchange.getRequestURI().getPath().substring("/v1/".length());
            final String namespace = exchange.getRequestHeaders().getFirst("X-Vault-Namespace");
            final String value = secrets.getProperty(namespace == null ? path : namespace + "/" + path);
            final JSONObject data = new JSONObject();
            int status = 200;
            if (token == null || !token.equals(exchange.getRequestHeaders().getFirst("X-Vault-Token"))) {
                status = 403;
            } else if (path.equals("auth/token/lookup-self")) {
                data.put("ttl", ttlSeconds);
            } else if (value != null) {
                data.put("value", value);
            } else {
                status = 404;
            }
            // Every answer, error or not, comes wrapped as a data object; Vault itself answers a
            // 403 or 404 with an errors array instead.
            final byte[] body = new JSONObject().put("data", data).toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Usage: VaultServer port file [ttlSeconds] */
    public static void main(final String[] args) throws IOException {
        final Properties secrets = new Properties();
        try (Reader reader = new FileReader(args[1], StandardCharsets.UTF_8)) {
            secrets.load(reader);
        }
        final HttpServer server = start(Integer.parseInt(args[0]), secrets, args.length > 2 ? Long.parseLong(args[2]) : 0);
        System.out.println("Vault stand-in listening on http://127.0.0.1:" + server.getAddress().getPort());
    }
}
