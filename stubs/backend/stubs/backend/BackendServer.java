// Stand-in for the app's backend, which can't be had: a small working replacement that speaks the
// app's request/response format (encryption included), keeps users, sessions, applications and
// holdings in memory and computes its answers from them and from the data files in ../data.
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * HTTPS server on 127.0.0.1 (the app's server is https; its document uploader only speaks https), with a
 * certificate for 127.0.0.1 made at start and a trust store holding it, which {@link #configureApp} hands
 * to the app's JVM. Routes are the paths of the app's constant classes (unnamed.ApiConstants
 * and its siblings: AppConfig.baseUrl + "api/..."). Answers are {"info":{"status","message"},"data"}
 * with status 100 for success; a missing or wrong field gives another status and a message, a
 * missing or unknown session HTTP 401. Start: {@code start(0)} in-process, or {@link #main}.
 */
public final class BackendServer {
    static final Logger LOG = Logger.getLogger("backend");

    interface Handler {
        JsonObject handle(Req r) throws Fail;
    }

    /** An error answer: the app shows the message; 401 ends the session. */
    static final class Fail extends Exception {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    final Crypto crypto = new Crypto();
    final Store store = new Store();
    final Data data;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Boolean> open = new LinkedHashMap<>();
    private HttpServer http;
    private File trustStore;
    private final AtomicInteger answering = new AtomicInteger();
    private volatile long lastAnswered;

    private BackendServer(String dataDir) {
        data = new Data(dataDir);
        Login.register(this);
        Home.register(this);
        Credit.register(this);
        Loans.register(this);
        Gold.register(this);
        Cards.register(this);
        Services.register(this);
    }

    /** A route that needs a session (Bearer token of a logged-in user). */
    void route(Handler h, String... paths) {
        for (String p : paths) {
            routes.put(p, h);
        }
    }

    /** A route open to a caller without a session (login, look-ups). */
    void openRoute(Handler h, String... paths) {
        for (String p : paths) {
            routes.put(p, h);
            open.put(p, true);
        }
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(System.getProperty("backend.data", "stubs/backend/data"));
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(s.tls()));
        s.http = https;
        s.http.setExecutor(Executors.newFixedThreadPool(4));
        s.http.createContext("/", s::serve);
        s.http.start();
        LOG.info("backend on " + s.baseUrl());
        return s;
    }

    static final char[] TLS_PASSWORD = "backend".toCharArray();

    /**
     * The server's TLS context: a key pair and self-signed certificate for 127.0.0.1 (keytool, into a
     * temporary directory), and beside it the trust store that holds the certificate for the app.
     */
    private SSLContext tls() throws IOException {
        File dir = Files.createTempDirectory("backend-tls").toFile();
        File keys = new File(dir, "backend.p12");
        try {
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                    "-keystore", keys.getPath(), "-storepass", new String(TLS_PASSWORD))
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (p.waitFor() != 0) {
                throw new IOException("keytool could not make the server's certificate");
            }
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(keys)) {
                ks.load(in, TLS_PASSWORD);
            }
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("backend", ks.getCertificate("backend"));
            trustStore = new File(dir, "trust.p12");
            try (FileOutputStream out = new FileOutputStream(trustStore)) {
                trust.store(out, TLS_PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, TLS_PASSWORD);
            SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
            ctx.init(kmf.getKeyManagers(), null, null);
            // The JDK's TLS tables (named groups) are built on first use from the security providers of
            // that moment: built now, before a Robolectric sandbox puts Conscrypt first, which refuses some.
            ctx.createSSLEngine();
            return ctx;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException("no TLS for the backend: " + e, e);
        }
    }

    private static BackendServer shared;

    /**
     * One server for all tests of this class loader, started on first use with the app pointed at
     * it: the app reads app.api.base once, so a later server on another port would not be reached.
     */
    public static synchronized BackendServer shared() throws IOException {
        if (shared == null) {
            shared = start(0).configureApp();
        }
        return shared;
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value of the app's setting app.api.base. */
    public String baseUrl() {
        return "https://127.0.0.1:" + port() + "/";
    }

    /** The value of the app's setting app.rsa.public. */
    public String publicKey() {
        return crypto.publicKeyPkcs1();
    }

    /** The JVM settings by which the app trusts this server's certificate (javax.net.ssl.trustStore...). */
    public Map<String, String> trustSettings() {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("javax.net.ssl.trustStore", trustStore.getPath());
        m.put("javax.net.ssl.trustStoreType", "PKCS12");
        m.put("javax.net.ssl.trustStorePassword", new String(TLS_PASSWORD));
        return m;
    }

    /** Points the app (same JVM) at this server: sets app.api.base, app.rsa.public and the trust store. */
    public BackendServer configureApp() {
        System.setProperty("app.api.base", baseUrl());
        System.setProperty("app.rsa.public", publicKey());
        trustSettings().forEach(System::setProperty);
        return this;
    }

    /** The OTP last sent to a mobile number, as the user would read it from the SMS. */
    public String lastOtp(String mobile) {
        return store.lastOtp(mobile);
    }

    /** No call is being answered, and none was in the last {@code millis} ms (a client's next call may follow an answer). */
    public boolean quietFor(long millis) {
        return answering.get() == 0 && System.currentTimeMillis() - lastAnswered >= millis;
    }

    /** The payment gateway reports an order paid (tests play the gateway; nothing else marks an order paid). */
    public void markPaid(String orderId, String paymentId) {
        store.markPaid(orderId, paymentId);
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        StringBuilder trust = new StringBuilder();
        s.trustSettings().forEach((k, v) -> trust.append(" -D").append(k).append('=').append(v));
        System.out.println("backend: -Dapp.api.base=" + s.baseUrl() + " -Dapp.rsa.public=" + s.publicKey() + trust);
        Thread.currentThread().join();
    }

    private void serve(HttpExchange ex) throws IOException {
        answering.incrementAndGet();
        try {
            answer(ex);
        } finally {
            lastAnswered = System.currentTimeMillis();
            answering.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        int http = 200;
        JsonObject answer;
        Req r = null;
        try {
            r = read(ex);
            Handler h = find(r);
            if (h == null) {
                throw new Fail(404, "no such endpoint: " + r.path);
            }
            if (!open.containsKey(r.route) && r.user() == null) {
                throw new Fail(401, "Session expired, please log in again");
            }
            answer = h.handle(r);
            if (!answer.has("info") && !answer.has("html") && !answer.has("text")) {
                answer.add("info", info(100, "Success"));
            }
        } catch (Fail f) {
            http = f.status == 401 || f.status == 404 ? f.status : 200;
            answer = new JsonObject();
            answer.add("info", info(f.status, f.getMessage()));
        } catch (RuntimeException e) {
            LOG.warning("failed " + ex.getRequestURI() + ": " + e);
            http = 500;
            answer = new JsonObject();
            answer.add("info", info(500, "Something went wrong, please try again"));
        }
        if (r != null && r.devicePublicKey != null && answer.has("data")) {
            try {
                // the app replaces the whole reply by the decrypted payload, so the payload is the whole reply
                String[] enc = crypto.encryptAnswer(answer.toString(), r.devicePublicKey);
                JsonObject d = new JsonObject();
                d.addProperty("encryptedM", enc[0]);
                d.addProperty("encryptedS", enc[1]);
                answer.add("data", d);
            } catch (Exception e) {
                LOG.warning("cannot encrypt for the device key: " + e);
            }
        }
        String raw = answer.has("html") ? "html" : answer.has("text") ? "plain" : null;
        byte[] out = (raw != null ? answer.get(raw.equals("html") ? "html" : "text").getAsString() : answer.toString()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", raw != null ? "text/" + raw + "; charset=utf-8" : "application/json");
        ex.sendResponseHeaders(http, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Handler find(Req r) {
        String p = r.path;
        while (true) {
            if (routes.containsKey(p)) {
                r.route = p;
                r.rest = r.path.substring(Math.min(r.path.length(), p.length() + 1));
                return routes.get(p);
            }
            int i = p.lastIndexOf('/');
            if (i <= 0) {
                return null;
            }
            p = p.substring(0, i);
        }
    }

    static JsonObject ok(String message) {
        return answer(100, message);
    }

    static JsonObject answer(int status, String message) {
        JsonObject a = new JsonObject();
        a.add("info", info(status, message));
        return a;
    }

    static JsonObject info(int status, String message) {
        JsonObject i = new JsonObject();
        i.addProperty("status", status);
        i.addProperty("message", message);
        return i;
    }

    private Req read(HttpExchange ex) throws IOException, Fail {
        Req r = new Req(this);
        r.remote = ex.getRemoteAddress().getAddress().getHostAddress();
        r.path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        for (Map.Entry<String, java.util.List<String>> e : ex.getRequestHeaders().entrySet()) {
            r.headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
        }
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    r.body.addProperty(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        byte[] raw = readAll(ex.getRequestBody());
        String type = r.headers.getOrDefault("content-type", "");
        if (type.startsWith("multipart/form-data")) {
            Multipart.parse(raw, type, r);
        } else if (raw.length > 0) {
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                JsonObject o = JsonParser.parseString(text).getAsJsonObject();
                if (o.has("encryptedS") && o.has("encryptedM")) {
                    try {
                        o = JsonParser.parseString(crypto.decryptRequest(o.get("encryptedS").getAsString(), o.get("encryptedM").getAsString())).getAsJsonObject();
                    } catch (Exception e) {
                        throw new Fail(400, "The request could not be decrypted");
                    }
                    if (o.has("publicKey")) {
                        r.devicePublicKey = o.remove("publicKey").getAsString();
                    }
                }
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    r.body.add(e.getKey(), e.getValue());
                }
            } else {
                for (String kv : text.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) {
                        r.body.addProperty(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                                URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                    }
                }
            }
        }
        return r;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
