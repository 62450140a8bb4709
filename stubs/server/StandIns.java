// Stand-in for the servers the app reads, which can't be reached here: the seven highway sites
// (HTTP, port 80: each site's files from stubs/sites/<host>/, 404 for a file it lacks) and the
// Twitter API (HTTPS, port 443: an app-only bearer token for Basic client credentials, then a
// user's timeline from stubs/twitter/<screen name>.json for a token it issued). It is no sign-in
// service beyond that. It runs as its own process and ends when the process that started it ends.
// Arguments: the stubs folder, the PKCS12 key store holding api.twitter.com's key, its password.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandIns {

    static final Set<String> tokens = ConcurrentHashMap.newKeySet();

    public static void main(String[] args) throws Exception {
        Path stubs = Path.of(args[0]).toAbsolutePath();
        HttpServer sites = HttpServer.create(new InetSocketAddress(80), 0);
        sites.createContext("/", exchange -> serveSite(exchange, stubs.resolve("sites")));
        sites.start();

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[1])) {
            keyStore.load(in, args[2].toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, args[2].toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        HttpsServer twitter = HttpsServer.create(new InetSocketAddress(443), 0);
        twitter.setHttpsConfigurator(new HttpsConfigurator(tls));
        twitter.createContext("/oauth2/token", StandIns::token);
        twitter.createContext("/1.1/statuses/user_timeline.json", exchange -> timeline(exchange, stubs.resolve("twitter")));
        twitter.start();

        ProcessHandle.current().parent().ifPresent(parent -> parent.onExit().join());
        System.exit(0);
    }

    static void serveSite(HttpExchange exchange, Path sites) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").split(":")[0];
        Path site = sites.resolve(host).normalize();
        Path file = site.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (!site.startsWith(sites) || !file.startsWith(site) || !Files.isRegularFile(file)) {
            answer(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = file.toString().toLowerCase().endsWith(".xml") ? "text/xml; charset=utf-8" : "image/png";
        answer(exchange, 200, type, Files.readAllBytes(file));
    }

    static void token(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // Any non-empty Basic value is accepted here, unlike Twitter, which checks the consumer
        // key and secret it encodes.
        if (!exchange.getRequestMethod().equals("POST") || authorization == null
                || !authorization.startsWith("Basic ") || authorization.length() <= 6
                || !body.equals("grant_type=client_credentials")) {
            answer(exchange, 403, "application/json", json("{\"errors\":[{\"code\":99,\"message\":\"Unable to verify your credentials\"}]}"));
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        answer(exchange, 200, "application/json", json("{\"token_type\":\"bearer\",\"access_token\":\"" + token + "\"}"));
    }

    static void timeline(HttpExchange exchange, Path timelines) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ") || !tokens.contains(authorization.substring(7))) {
            answer(exchange, 401, "application/json", json("{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}"));
            return;
        }
        String query = exchange.getRequestURI().getQuery();
        // Only screen_name picks the timeline here, whereas Twitter's user_timeline also accepts
        // user_id.
        String user = query == null ? "" : query.replaceAll("(^|.*&)screen_name=([A-Za-z0-9_]+).*", "$2");
        Path file = timelines.resolve(user + ".json");
        if (!user.matches("[A-Za-z0-9_]+") || !Files.isRegularFile(file)) {
            answer(exchange, 404, "application/json", json("{\"errors\":[{\"code\":34,\"message\":\"Sorry, that page does not exist.\"}]}"));
            return;
        }
        answer(exchange, 200, "application/json; charset=utf-8", Files.readAllBytes(file));
    }

    static byte[] json(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
