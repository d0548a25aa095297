package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * STAND-IN, not the real services: one small HTTPS server on localhost that stands for the app's outside hosts (the
 * OAuth2 account server, the config server, the consent and user-data services, the mail-account info, the tracking
 * pixel endpoints and the Sentry store). It keeps its users and documents in plain files under its data folder,
 * checks what it is sent and answers from that, and writes each request it receives to its log.
 * Run: java stubs/server/src/main/java/stubs/StubServer.java [port] [data folder] [log file]
 */
public final class StubServer {

    private static final String PASSWORD = "stand-in";

    private final HttpsServer server;
    private final Path data;
    private final Path logFile;
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String[]> users = new HashMap<>();
    private final Map<String, String> clients = new HashMap<>();
    private final Map<String, Map<String, String>> codes = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>();
    private final Map<String, String> accessScopes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws Exception {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8443,
                Paths.get(args.length > 1 ? args[1] : "stubs/server/data"),
                Paths.get(args.length > 2 ? args[2] : "target/stub-server.log"));
        System.out.println("Stand-in server on " + stub.baseUrl());
    }

    public static StubServer start(int port, Path data, Path logFile) throws Exception {
        return new StubServer(port, data, logFile);
    }

    private StubServer(int port, Path data, Path logFile) throws Exception {
        this.data = data;
        this.logFile = logFile;
        for (String line : Files.readAllLines(data.resolve("users.txt"))) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length >= 2 && !fields[0].startsWith("#")) {
                users.put(fields[0].toLowerCase(), fields);
            }
        }
        for (String line : Files.readAllLines(data.resolve("clients.txt"))) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length == 2 && !fields[0].startsWith("#")) {
                clients.put(fields[0], fields[1]);
            }
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(data.resolveSibling("tls").resolve("localhost.p12"))) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        Files.createDirectories(logFile.toAbsolutePath().getParent());
        server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "https://localhost:" + server.getAddress().getPort();
    }

    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        byte[] body = exchange.getRequestBody().readAllBytes();
        record(method + " " + exchange.getRequestURI());
        try {
            if (path.equals("/oauth2/token") && method.equals("POST")) {
                token(exchange, form(new String(body, StandardCharsets.UTF_8)));
            } else if (path.equals("/oauth2/token") && method.equals("DELETE")) {
                boolean revoked = refreshTokens.remove(exchange.getRequestHeaders().getFirst("refresh_token")) != null;
                record("REVOKED " + revoked);
                send(exchange, revoked ? 204 : 400, null);
            } else if (path.equals("/oauth2/authorize")) {
                authorize(exchange, form(exchange.getRequestURI().getRawQuery()));
            } else if (path.equals("/config/app-settings")) {
                document(exchange, data.resolve("app-settings.json"));
            } else if (path.startsWith("/config/iap/")) {
                document(exchange, data.resolve("iap-config-" + path.substring("/config/iap/".length()) + ".json"));
            } else if (path.startsWith("/tracking/")) {
                // The tracking cookie: set on a request that brings none, logged when one comes back.
                String cookie = exchange.getRequestHeaders().getFirst("Cookie");
                if (cookie == null) {
                    exchange.getResponseHeaders().set("Set-Cookie", "uid=" + hex(8) + "; Path=/tracking");
                } else {
                    record("COOKIE " + path + " " + cookie);
                }
                send(exchange, 204, null);
            } else if (path.matches("/sentry/api/[^/]+/store/?")) {
                record("SENTRY " + new String(unpack(body), StandardCharsets.UTF_8));
                send(exchange, 200, "{\"id\":\"" + hex(16) + "\"}");
            } else {
                String user = bearerUser(exchange);
                if (user == null) {
                    send(exchange, 401, "{\"error\":\"invalid_token\"}");
                } else if (path.equals("/context/mobile")) {
                    send(exchange, 200, read(data.resolve("mobile-context.json")).replace("{base}", baseUrl()));
                } else if (!scopeAllows(exchange, path)) {
                    send(exchange, 403, "{\"error\":\"insufficient_scope\"}");
                } else if (path.equals("/mailaccountinfo")) {
                    send(exchange, 200, "{\"email\":\"" + flag(users.get(user), "primary", user) + "\"}");
                } else if (path.equals("/traco/consent")) {
                    document(exchange, data.resolve("consent").resolve(user + ".json"));
                } else if (path.equals("/mobsi/userdata")) {
                    document(exchange, data.resolve("userdata").resolve(user + ".json"));
                } else {
                    send(exchange, 404, null);
                }
            }
        } catch (RuntimeException e) {
            record("ERROR " + e);
            send(exchange, 500, null);
        }
    }

    private void token(HttpExchange exchange, Map<String, String> form) throws IOException {
        String client = client(exchange.getRequestHeaders().getFirst("Authorization"));
        if (client == null) {
            // An unknown client or a wrong secret gets 400 here, while an OAuth2 server answers a
            // failed Basic client login with 401.
            send(exchange, 400, "{\"error\":\"invalid_client\"}");
            return;
        }
        String grant = String.valueOf(form.get("grant_type"));
        String user;
        if (grant.equals("password")) {
            String[] account = users.get(String.valueOf(form.get("username")).toLowerCase());
            String reason = account == null ? "ACCOUNT_NOT_FOUND"
                    : !account[1].equals(form.get("password")) ? "PASSWORD_WRONG"
                    : flag(account, "status", null);
            if (reason != null) {
                String extra = reason.equals("USE_AUTHORIZATION_CODE_GRANT")
                        ? ",\"eue_brand\":\"" + flag(account, "brand", "") + "\"" : "";
                send(exchange, 400, "{\"error\":\"invalid_grant\",\"error_description\":\"Perm." + reason + "\"" + extra + "}");
                return;
            }
            user = account[0].toLowerCase();
        } else if (grant.equals("authorization_code")) {
            Map<String, String> code = codes.remove(String.valueOf(form.get("code")));
            if (code == null || !code.get("client").equals(client)
                    || !code.get("redirect_uri").equals(form.get("redirect_uri"))
                    || !code.get("challenge").equals(s256(String.valueOf(form.get("code_verifier"))))) {
                send(exchange, 400, "{\"error\":\"invalid_grant\",\"error_description\":\"code, redirect_uri or code_verifier\"}");
                return;
            }
            user = code.get("user");
        } else if (grant.equals("refresh_token")) {
            user = refreshTokens.get(String.valueOf(form.get("refresh_token")));
            if (user == null) {
                send(exchange, 400, "{\"error\":\"invalid_grant\",\"error_description\":\"unknown refresh token\"}");
                return;
            }
        } else {
            send(exchange, 400, "{\"error\":\"unsupported_grant_type\"}");
            return;
        }
        String access = "at-" + hex(12);
        accessTokens.put(access, user);
        String scope = form.getOrDefault("scope", "");
        accessScopes.put(access, scope);
        String refresh = grant.equals("refresh_token") ? form.get("refresh_token") : "rt-" + hex(16);
        refreshTokens.put(refresh, user);
        record("TOKEN " + grant + " " + user + " scope=" + scope);
        // expires_in is always 3600, yet nothing here ever expires an access token, unlike an
        // OAuth2 server, which stops accepting it once that time has passed.
        send(exchange, 200, "{\"access_token\":\"" + access + "\",\"token_type\":\"Bearer\",\"expires_in\":3600,"
                + "\"refresh_token\":\"" + refresh + "\",\"scope\":\"" + scope + "\"}");
    }

    private void authorize(HttpExchange exchange, Map<String, String> query) throws IOException {
        String redirect = query.get("redirect_uri");
        // Every bad request gets 400 here, and redirect_uri is not compared with a URI registered
        // for the client; an OAuth2 server checks that URI and sends errors such as a wrong
        // response_type back to it as a redirect.
        if (redirect == null || !clients.containsKey(query.get("client_id")) || !"code".equals(query.get("response_type"))
                || !"S256".equals(query.get("code_challenge_method"))) {
            send(exchange, 400, "{\"error\":\"invalid_request\"}");
            return;
        }
        // The user comes from login_hint alone, with no sign-in step or password, where a real
        // authorization endpoint first has the user sign in.
        String[] account = users.get(String.valueOf(query.get("login_hint")).toLowerCase());
        String state = "&state=" + URLEncoder.encode(String.valueOf(query.get("state")), StandardCharsets.UTF_8);
        String location;
        if (account == null || flag(account, "status", "").equals("ACCOUNT_LOCKED")) {
            location = redirect + "?error=access_denied" + state;
        } else {
            String code = "code-" + hex(12);
            Map<String, String> grant = new HashMap<>();
            grant.put("client", query.get("client_id"));
            grant.put("redirect_uri", redirect);
            grant.put("challenge", query.get("code_challenge"));
            grant.put("user", account[0].toLowerCase());
            // Codes stay valid until redeemed, while an OAuth2 server lets an unused code expire
            // after a short time.
            codes.put(code, grant);
            location = redirect + "?code=" + code + state;
        }
        exchange.getResponseHeaders().set("Location", location);
        send(exchange, 302, null);
    }

    private void document(HttpExchange exchange, Path file) throws IOException {
        if (Files.isRegularFile(file)) {
            send(exchange, 200, read(file));
        } else {
            send(exchange, 404, "{\"error\":\"not_found\"}");
        }
    }

    private String client(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return null;
        }
        String[] pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()),
                StandardCharsets.UTF_8).split(":", 2);
        return pair.length == 2 && pair[1].equals(clients.get(pair[0])) ? pair[0] : null;
    }

    private String bearerUser(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null) {
            return null;
        }
        return accessTokens.get(authorization.replaceFirst("(?i)^Bearer\\s+", "").trim());
    }

    /** A service answers only a token whose scope names it, e.g. "traco" for /traco/consent. */
    private boolean scopeAllows(HttpExchange exchange, String path) {
        String token = exchange.getRequestHeaders().getFirst("Authorization").replaceFirst("(?i)^Bearer\\s+", "").trim();
        String service = path.substring(1).split("/")[0];
        return java.util.Arrays.asList(accessScopes.getOrDefault(token, "").split(" ")).contains(service);
    }

    /** Flags are the user's fields after login and password, written as name=value. */
    private static String flag(String[] account, String name, String otherwise) {
        for (int i = 2; account != null && i < account.length; i++) {
            if (account[i].startsWith(name + "=")) {
                return account[i].substring(name.length() + 1);
            }
        }
        return otherwise;
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> values = new LinkedHashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    private static String s256(String verifier) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.ISO_8859_1));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A Sentry body may come gzipped, base64 of gzip, or plain. */
    private static byte[] unpack(byte[] body) throws IOException {
        byte[] raw = body;
        if (raw.length > 1 && (raw[0] & 0xff) != 0x1f) {
            try {
                raw = Base64.getDecoder().decode(new String(body, StandardCharsets.US_ASCII).trim());
            } catch (IllegalArgumentException notBase64) {
                return body;
            }
        }
        if (raw.length > 1 && (raw[0] & 0xff) == 0x1f && (raw[1] & 0xff) == 0x8b) {
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(raw))) {
                return in.readAllBytes();
            }
        }
        return body;
    }

    private String hex(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        StringBuilder out = new StringBuilder();
        for (byte b : value) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }

    private static String read(Path file) throws IOException {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    private void record(String line) {
        log.add(line);
        try {
            Files.write(logFile, (line + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            System.err.println("stand-in log: " + e);
        }
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
        if (json != null) {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
