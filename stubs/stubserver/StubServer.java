/*
 * Stand-in server. It answers, on this machine, for the product's own servers that can't be had
 * (tracking here; the ShareInstall servers in ShareInstallEndpoints, the news and ad servers in NewsEndpoints,
 * the hry app's API in HryEndpoints): HTTPS on 127.0.0.1:443 with the key made by the
 * build, HTTP on 127.0.0.1:80. stubs/hosts points their host names here. It keeps what each address
 * receives and answers from what it is sent and from the data files in stubs/data.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import com.sh.sdk.shareinstall.business.util.Codec;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public final class StubServer {

    /** What one request brought: its query and form fields, and the raw body. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params;
        public final String body;

        Request(String path, Map<String, String> params, String body) {
            this.path = path;
            this.params = params;
            this.body = body;
        }
    }

    interface Handler {
        String answer(Request request) throws Exception;
    }

    /** An answer with an error status. */
    static final class HttpError extends Exception {
        final int status;

        HttpError(int status, String body) {
            super(body);
            this.status = status;
        }
    }

    // Robolectric gives each sandbox its own statics: the "started" mark and what was received
    // live in the JVM-wide system properties, as java.* objects every sandbox can read.
    private static final String STARTED = "stubserver.started";
    private static final String RECEIVED = "stubserver.received";

    private static final Map<String, Handler> HANDLERS = new HashMap<>();

    static {
        HANDLERS.put("/apk/reg.php", StubServer::trackingRegistration);
        ShareInstallEndpoints.register(HANDLERS);
        NewsEndpoints.register(HANDLERS);
        HryEndpoints.register(HANDLERS);
    }

    private StubServer() {
    }

    /** Starts the server once per JVM; later calls do nothing. */
    public static void start() throws Exception {
        synchronized (System.getProperties()) {
            if (System.getProperties().containsKey(STARTED)) {
                return;
            }
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            for (HttpServer server : new HttpServer[]{http, https}) {
                server.createContext("/", StubServer::dispatch);
                server.start();
            }
            System.getProperties().put(STARTED, "true");
        }
    }

    /** Each request received at this path, in order: its fields (query, form, JSON), "scheme", "body", "received_at". */
    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> received(String path) {
        Map<String, List<Map<String, String>>> all;
        synchronized (System.getProperties()) {
            all = (Map<String, List<Map<String, String>>>) System.getProperties()
                    .computeIfAbsent(RECEIVED, k -> new ConcurrentHashMap<>());
        }
        return all.computeIfAbsent(path, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("stubserver.password").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stubserver.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File image = new File(System.getProperty("stubserver.data"), path);
        if (path.startsWith("/img/") && image.isFile()) {
            // a picture that the data files name (stubs/data/img)
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, image.length());
            try (OutputStream out = exchange.getResponseBody(); InputStream in = new FileInputStream(image)) {
                out.write(readAll(in));
            }
            return;
        }
        Handler handler = HANDLERS.get(path);
        int status = 200;
        String answer;
        try {
            String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parseForm(body));
            } else if (type.startsWith("application/json")) {
                params.putAll(jsonFields(body));
            }
            // the SDK's encoded bodies (isGZIP): rOSwHu = the encoded JSON of the fields
            if (params.containsKey("rOSwHu")) {
                params.putAll(jsonFields(Codec.decode(params.remove("rOSwHu"))));
            }
            params.put("remote_ip", exchange.getRemoteAddress().getAddress().getHostAddress());
            Map<String, String> kept = new LinkedHashMap<>(params);
            kept.put("scheme", exchange instanceof HttpsExchange ? "https" : "http");
            kept.put("body", body);
            kept.put("received_at", String.valueOf(System.currentTimeMillis()));
            received(path).add(kept);
            if (handler == null) {
                status = 404;
                answer = "no such address: " + path;
            } else {
                answer = handler.answer(new Request(path, params, body));
            }
        } catch (HttpError e) {
            status = e.status;
            answer = e.getMessage();
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e);
        }
        byte[] bytes = answer.getBytes("UTF-8");
        boolean json = answer.startsWith("{") || answer.startsWith("[");
        exchange.getResponseHeaders().set("Content-Type", (json ? "application/json" : "text/html") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> jsonFields(String json) throws JSONException {
        Map<String, String> fields = new LinkedHashMap<>();
        JSONObject object = new JSONObject(json);
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            fields.put(key, object.optString(key));
        }
        return fields;
    }

    /** A file of stubs/data (the stubserver.data folder). */
    static String data(String name) throws IOException {
        try (InputStream in = new FileInputStream(new File(System.getProperty("stubserver.data"), name))) {
            return new String(readAll(in), "UTF-8");
        }
    }

    static Map<String, String> parseForm(String form) throws UnsupportedEncodingException {
        Map<String, String> fields = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return fields;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return fields;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** tracking.example/apk/reg.php: a first launch's registration; answers how often this uid registered. */
    private static String trackingRegistration(Request request) {
        String uid = request.params.get("uid");
        if (uid == null || uid.isEmpty()) {
            return "{\"code\":1,\"msg\":\"uid missing\"}";
        }
        long times = received(request.path).stream().filter(r -> uid.equals(r.get("uid"))).count();
        return "{\"code\":0,\"uid\":\"" + uid + "\",\"channel\":\"" + request.params.get("channel")
                + "\",\"registrations\":" + times + "}";
    }
}
