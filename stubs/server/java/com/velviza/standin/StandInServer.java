/*
 * Stand-in for the CRM service the app talks to (test code, not part of the app; the real service
 * can't be had here). An HTTPS server on loopback with a certificate for localhost made at start.
 * start() makes the JVM trust it and sets "velviza.server", which HTTPHandler uses in place of the
 * scheme and host of every request URL. Replies are always HTTP 200 with compact JSON (a page,
 * such as the app store's, as HTML).
 */
package com.velviza.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class StandInServer {
    private static final String PASSWORD = "standin";
    private static HttpsServer server;
    private static String base;
    private static SSLContext client;
    private static String trustStorePath;
    private static volatile boolean paidPlan;
    private static volatile Integer trialDaysLeft;
    private static volatile String storeVersion;
    /** Session key to the signed-in user. */
    static final Map<String, JsonObject> SESSIONS = new ConcurrentHashMap<>();
    static final Store STORE = new Store();
    private static final AtomicInteger ACTIVE = new AtomicInteger();
    private static volatile long lastAnswered;
    private static final Map<String, Map<String, String>> RECEIVED = new ConcurrentHashMap<>();
    private static volatile java.util.List<String> privileges;

    private StandInServer() {
    }

    /**
     * Starts the service (once per class loader; later calls reuse it) and returns its base,
     * "https://localhost:port", which it also puts in the system property "velviza.server".
     */
    public static synchronized String start() throws Exception {
        if (server == null) {
            SSLContext ssl = makeSslContext();
            server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin-server");
                t.setDaemon(true);
                return t;
            }));
            server.createContext("/", StandInServer::handle);
            server.start();
            base = "https://localhost:" + server.getAddress().getPort();
        }
        // Set on every start: another copy of this class (a test sandbox's) may have pointed the
        // JVM at its own server since.
        trust();
        System.setProperty("velviza.server", base);
        return base;
    }

    /** Only tests call this: the firm then has a paid plan (mobile access); otherwise it is on the free plan. */
    public static void setPaidPlan(boolean paid) {
        paidPlan = paid;
    }

    static boolean isPaidPlan() {
        return paidPlan || trialDaysLeft != null;
    }

    /**
     * Only tests call this: the firm is then in the trial of the paid plan with these days left
     * (0 or fewer: the grace period after it), and the service sends the plan alert; null ends it.
     */
    public static void setTrialDaysLeft(Integer days) {
        trialDaysLeft = days;
    }

    static Integer trialDaysLeft() {
        return trialDaysLeft;
    }

    /** For tests: the app store's page then shows this version of the app; null gives back data/store.json's. */
    public static void setStoreVersion(String version) {
        storeVersion = version;
    }

    static String storeVersion() {
        return storeVersion;
    }

    /** For tests that wait for the app's calls: true when no call is open and none ended in the last millis. */
    public static boolean quietFor(long millis) {
        return ACTIVE.get() == 0 && System.currentTimeMillis() - lastAnswered >= millis;
    }

    /** Forgets every record and session (the data files stay). */
    public static void reset() {
        STORE.clear();
        SESSIONS.clear();
    }

    /** For tests: keeps a record of an app (e.g. "leads") as if the app had saved it; returns it with its id. */
    public static JsonObject save(String family, String json) {
        String idKey = Api.APPS.containsKey(family) ? Api.APPS.get(family)[1] : "id";
        return STORE.save(family, idKey, JsonParser.parseString(json).getAsJsonObject());
    }

    /** For tests: the form fields (query and body merged) of the last call of a route such as "contacts:save"; null if none came. */
    public static Map<String, String> received(String route) {
        return RECEIVED.get(route);
    }

    /**
     * For tests: the signed-in user then holds just these privileges and is no super user (from
     * the next sign-in on); null gives back the data file's.
     */
    public static void setPrivileges(String... codes) {
        privileges = codes == null ? null : java.util.List.of(codes);
    }

    static java.util.List<String> privileges() {
        return privileges;
    }

    /** For tests: the live (not deleted) records of a family, in creation order. */
    public static java.util.List<JsonObject> records(String family) {
        return STORE.find(family, false, x -> true);
    }

    static String base() {
        return base;
    }

    /** A certificate for localhost made with keytool, served by the server and trusted by this JVM. */
    private static SSLContext makeSslContext() throws Exception {
        File dir = Files.createTempDirectory("standin").toFile();
        File keys = new File(dir, "server.p12");
        File trust = new File(dir, "trust.p12");
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "localhost", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", keys.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, null);
        trustStore.setCertificateEntry("localhost", keyStore.getCertificate("localhost"));
        try (OutputStream out = new FileOutputStream(trust)) {
            trustStore.store(out, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD.toCharArray());
        SSLContext server = SSLContext.getInstance("TLS");
        server.init(kmf.getKeyManagers(), null, null);
        // The JVM's default SSL context may exist already (made before the properties were set), so
        // the client side is also set as the default context.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trustStore);
        client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        trustStorePath = trust.getPath();
        return server;
    }

    /** Makes this JVM's HTTPS clients trust the certificate (system properties and default context). */
    private static void trust() {
        System.setProperty("javax.net.ssl.trustStore", trustStorePath);
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        SSLContext.setDefault(client);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
    }

    private static void handle(HttpExchange ex) {
        ACTIVE.incrementAndGet();
        try (ex) {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // "/app/dao/v6/contacts" -> "contacts"; "/app/logout&v=1&sessionKey=.." -> "logout" plus
            // those parameters.
            String path = ex.getRequestURI().getRawPath();
            String segment = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> params = new LinkedHashMap<>();
            int amp = segment.indexOf('&');
            if (amp >= 0) {
                parse(segment.substring(amp), params);
                segment = segment.substring(0, amp);
            }
            parse(ex.getRequestURI().getRawQuery(), params);
            parse(body, params);
            String family = Api.family(segment);
            RECEIVED.put(family + ":" + params.getOrDefault("a", ""), params);
            if (System.getProperty("standin.log") != null) {
                System.out.println("[standin] " + segment + " " + params);
            }
            String session = params.get("sessionKey");
            JsonObject user = session == null || session.isEmpty() ? null : SESSIONS.get(session);
            // A user of several firms keeps each firm's records apart.
            Store.FIRM.set(user != null && user.has("firms") ? Store.str(user.getAsJsonObject("firm"), "firmId") + ":" : "");
            Object answer;
            if (user == null && session != null && !session.isEmpty()) {
                answer = Api.error("98", "Session expired");
            } else {
                answer = Api.answer(new Req(family, params.getOrDefault("a", ""), params, user));
            }
            byte[] out = (answer instanceof byte[]) ? (byte[]) answer
                    : (answer instanceof JsonElement ? answer.toString() : new Gson().toJson(answer))
                            .getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "text/html;charset=UTF-8" : "application/json;charset=UTF-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lastAnswered = System.currentTimeMillis();
            ACTIVE.decrementAndGet();
        }
    }

    /** Adds "&name=value&..." pairs (URL-encoded UTF-8); a repeated name keeps its last value. */
    private static void parse(String text, Map<String, String> params) {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.remove(name);
            params.put(name, value);
        }
    }

    /** A data file from stubs/server/data (on the test class path). */
    static JsonObject data(String name) {
        InputStream in = StandInServer.class.getResourceAsStream("/" + name);
        if (in == null) {
            throw new IllegalStateException("no data file " + name);
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
