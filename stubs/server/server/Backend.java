// Stand-in for the app's own back end (the JSON POST service under R.string.api_url_base) and for the web services it
// calls beside it (Google Directions/Geocoding, the geocoding host), none of which can be had here. An HTTPS server of
// the JDK on 127.0.0.1:18443 only, with its key in stubs/server/server.p12; state in memory; every reply is computed
// from earlier calls, stubs/server/backend.properties and the stubs/server/*.tsv data.
//   POST /taxion/<method>                       the back end (Accounts, Rides)
//   GET  /google/directions/json, /google/geocode/json, POST /ssgeocoding.svc/ss/GetAddressWithNamePost   (Maps)
//   GET  /outbox                                 what the back end "sent" by SMS/e-mail (validation codes, passwords)
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {
    public static final int PORT = 18443;
    public static final String STORE_PASSWORD = "taxistub";
    public static final Object LOCK = new Object();
    static File dir;
    static final Properties settings = new Properties();

    private Backend() {
    }

    /**
     * Starts the server once per machine port (a second call, also from another class loader, finds the port bound and
     * returns) and points javax.net.ssl.trustStore at stubs/server/truststore.p12, which trusts its certificate.
     */
    public static void start() {
        File d = new File(System.getProperty("backend.dir", "stubs/server")).getAbsoluteFile();
        System.setProperty("javax.net.ssl.trustStore", new File(d, "truststore.p12").getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        synchronized (LOCK) {
            if (dir != null) return;
            final HttpsServer s;
            try {
                s = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
            } catch (BindException e) {
                return; // already running
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            try {
                dir = d;
                try (InputStreamReader r = new InputStreamReader(new FileInputStream(new File(d, "backend.properties")), StandardCharsets.UTF_8)) {
                    settings.load(r);
                }
                KeyStore ks = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(new File(d, "server.p12"))) {
                    ks.load(in, STORE_PASSWORD.toCharArray());
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, STORE_PASSWORD.toCharArray());
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
                s.setHttpsConfigurator(new HttpsConfigurator(ssl));
                s.createContext("/", Backend::handle);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "backend");
                    t.setDaemon(true);
                    return t;
                }));
                // started from a daemon thread, so the server's dispatcher thread is a daemon too
                Thread starter = new Thread(s::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
            } catch (Exception e) {
                s.stop(0);
                dir = null;
                throw new IllegalStateException(e);
            }
        }
    }

    private static void handle(HttpExchange ex) {
        int status = 200;
        Object reply;
        try {
            String path = ex.getRequestURI().getPath();
            byte[] raw = ex.getRequestBody().readAllBytes();
            String body;
            try {
                body = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(raw)).toString();
            } catch (CharacterCodingException e) {
                body = new String(raw, StandardCharsets.ISO_8859_1); // the app's StringEntity bodies
            }
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            synchronized (LOCK) {
                if (path.startsWith("/taxion/")) {
                    String method = path.substring("/taxion/".length());
                    Map<String, Object> req = map(Json.parse(body));
                    reply = Accounts.call(method, req);
                    if (reply == null) reply = Rides.call(method, req);
                } else if (path.equals("/google/directions/json")) {
                    reply = Maps.directions(query);
                } else if (path.equals("/google/geocode/json")) {
                    reply = Maps.geocode(query);
                } else if (path.equals("/ssgeocoding.svc/ss/GetAddressWithNamePost")) {
                    reply = Maps.address(map(Json.parse(body)));
                } else if (path.equals("/outbox")) {
                    reply = Accounts.outbox;
                } else {
                    reply = null;
                }
            }
            if (reply == null) {
                status = 404;
                reply = Json.obj("C", 0, "D", "not found: " + path);
            }
        } catch (Exception e) {
            status = 400;
            reply = Json.obj("C", 0, "D", String.valueOf(e));
        }
        try {
            // a String reply is sent as it is (plain text); anything else as JSON
            byte[] out = (reply instanceof String ? (String) reply : Json.write(reply)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", reply instanceof String ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception ignored) {
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    // ---- helpers shared by the parts of the server

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    /** A request value as text ("" when missing or null); whole numbers without ".0". */
    static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        if (v == null) return "";
        if (v instanceof Double && (Double) v == Math.rint((Double) v) && !((Double) v).isInfinite()) return String.valueOf(((Double) v).longValue());
        return v.toString();
    }

    /** A number from a request value or a text with a decimal comma; 0 when it is no number. */
    static double num(Object v) {
        if (v instanceof Number) return ((Number) v).doubleValue();
        try {
            return Double.parseDouble(String.valueOf(v).trim().replace(',', '.'));
        } catch (Exception e) {
            return 0;
        }
    }

    /** A setting of backend.properties, or of the system property backend.KEY where a run or a test sets one. */
    static String setting(String key) {
        return System.getProperty("backend." + key, settings.getProperty(key, "")).trim();
    }

    static double number(String key) {
        return num(setting(key));
    }

    /** The feature/payment mask of the settings. */
    static String mask() {
        return setting("mask");
    }

    /** The rows of a data file of stubs/server (tab-separated; # lines are comments). */
    static List<String[]> rows(String file) {
        List<String[]> rows = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(new File(dir, file).toPath(), StandardCharsets.UTF_8)) {
                if (!line.isEmpty() && !line.startsWith("#")) rows.add(line.split("\t", -1));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    /** The message of a reply in the app's three languages (keys D, D1, D2; lower case for the handlers reading d). */
    static Map<String, Object> msg(Map<String, Object> reply, boolean lower, String pt, String en, String es) {
        reply.put(lower ? "d" : "D", pt);
        reply.put(lower ? "d1" : "D1", en);
        reply.put(lower ? "d2" : "D2", es);
        return reply;
    }

    static String now() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
    }

    /** Straight-line distance in metres. */
    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The fare of a ride of this length (formula 2 of the app: flag fall + km * price per km, at least the minimum). */
    static double fare(double meters) {
        return Math.max(number("valorMin"), number("bandeirada") + meters / 1000 * number("valorKm"));
    }
}
