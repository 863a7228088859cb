/*
 * Stand-in for the portal's back end (the hosts that net/HttpManger, RestClient and the screens
 * name), which can't be had here. It listens on this machine on the HTTPS ports that those URLs
 * use, stubs/hosts maps their host names to 127.0.0.1 (-Djdk.net.hosts.file) and stubs/trust.p12
 * trusts its certificate stubs/server.p12 (-Djavax.net.ssl.trustStore); plain HTTP, to any host or
 * address, reaches it as the proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8080). It takes the requests as the app
 * sends them ({"header": ..., "body": AES text with Constants.NET_KEY}, or query and form
 * parameters), answers each path from the data files stubs/portal-data*.json (one a part), and
 * keeps what the app sends:
 *   "reply": the answer, where "${name}" is replaced by the request's parameter of that name;
 *   "save": a store that the request's parameters are added to, with the fields of "with" (filled
 *   in as "reply" is) added, where the back end would give a record fields of its own;
 *   "from": stores whose records that match "where" (as for "list") lend the request their fields
 *   that it does not send, as a back end looks up what a request names (a booked slot's charge);
 *   "update": {"store", "where", "set"}: the records of a store whose fields equal all of "where"
 *   (filled in as "reply" is) take the fields of "set", as a back end changes what it keeps;
 *   "list": a store whose records go into the answer's body under "into" (default "list"), only
 *   those whose fields equal the non-empty values of "where" (filled in as "reply" is) if given;
 *   a value of "where" that begins with "~" matches the fields that hold the rest (a search);
 *   "seed": records that the store of "list" (else of "merge") holds from the start, as the back
 *   end's own data;
 *   "merge": a store whose records are merged into the answer's body in turn (the later ones'
 *   fields win); with "where", only those that match it as for "list": the record of the person
 *   that the request names, then what was saved for that person since;
 *   "else": with "where", the rule used instead when no record matches in the first store of
 *   "from", else in that of "merge" (the back end's answer for one it doesn't know);
 *   "by" and "cases": where the request's parameter named by "by" has a value that "cases" holds,
 *   the rule under that value is used instead (which may again have "by" and "cases");
 *   "text": a page sent as it stands instead of the JSON answer ("${name}" replaced as above).
 * "${#}" is replaced by a running number, where the back end gives each record an id of its own.
 * The signed-in user's id, which the app sends only AES-encrypted in the request's header, is the
 * parameter "userId" where the body has none.
 * The answer is AES text when the request's body was, else plain JSON.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.utils.AesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PortalServer {
    private static final int[] HTTPS_PORTS = {443, 8443, 11111, 13002};
    /** Plain HTTP comes through this port as the proxy (-Dhttp.proxyHost), whatever host or address the code names. */
    private static final int HTTP_PORT = 8080;
    /** Plain HTTP that Apache's DefaultHttpClient sends straight to a named host's port: it ignores the proxy setting. */
    private static final int[] DIRECT_HTTP_PORTS = {8081};
    private static final String PASSWORD = "standin";
    /** Where a test asks the running stand-in for the records of a store. */
    private static final String RECORDS = "/standin/records?store=";

    private static PortalServer running;
    /** The last number that "${#}" gave. */
    private static int serial;

    private final JsonObject paths = new JsonObject();
    private final Map<String, List<JsonObject>> stores = new HashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private PortalServer() {
    }

    public PortalServer(File... data) throws IOException {
        for (File file : data) {
            try (FileReader reader = new FileReader(file, StandardCharsets.UTF_8)) {
                JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(e -> paths.add(e.getKey(), e.getValue()));
            }
        }
        for (String key : paths.keySet()) {
            JsonObject rule = paths.getAsJsonObject(key);
            if (rule.has("seed")) {
                rule.getAsJsonArray("seed").forEach(r -> stores.computeIfAbsent(rule.get(rule.has("list") ? "list" : "merge").getAsString(), k -> new ArrayList<>()).add(r.getAsJsonObject()));
            }
        }
    }

    /**
     * Starts the stand-in in a JVM of its own, once a test JVM, and waits until it answers: inside
     * Robolectric's sandbox, whose TLS provider comes first in the whole JVM, the JDK's HTTPS server
     * can't finish a handshake. Where its port is taken already, the one that holds it is used.
     */
    public static synchronized PortalServer start() throws Exception {
        if (running == null) {
            running = new PortalServer();
            if (!answers()) {
                String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
                Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                        "-Dstandin.dir=" + System.getProperty("standin.dir", "stubs"), PortalServer.class.getName())
                        .inheritIO().start();
                Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
                for (int i = 0; i < 300 && !answers(); i++) {
                    Thread.sleep(100);
                }
            }
        }
        return running;
    }

    private static boolean answers() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), HTTP_PORT), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void main(String[] args) throws Exception {
        File dir = new File(System.getProperty("standin.dir", "stubs"));
        PortalServer server = new PortalServer(dir.listFiles((d, name) -> name.startsWith("portal-data") && name.endsWith(".json")));
        server.listen(new File(dir, "server.p12"));
        System.out.println("portal stand-in listening on 127.0.0.1");
    }

    /** The records that the app has sent to a store, oldest first, asked of the running stand-in. */
    public List<JsonObject> records(String store) throws IOException {
        URL url = new URL("http://127.0.0.1:" + HTTP_PORT + RECORDS + URLEncoder.encode(store, StandardCharsets.UTF_8));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
        try (InputStream in = connection.getInputStream()) {
            List<JsonObject> list = new ArrayList<>();
            JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray()
                    .forEach(e -> list.add(e.getAsJsonObject()));
            return list;
        }
    }

    private void listen(File keyStore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        // the JDK's own TLS, also where Robolectric puts Conscrypt first among the providers
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        InetAddress local = InetAddress.getLoopbackAddress();
        for (int port : HTTPS_PORTS) {
            HttpsServer server;
            try {
                server = HttpsServer.create(new InetSocketAddress(local, port), 0);
            } catch (BindException e) {
                continue;
            }
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            serve(server);
        }
        try {
            serve(HttpServer.create(new InetSocketAddress(local, HTTP_PORT), 0));
        } catch (BindException e) {
            // another loader's stand-in has it
        }
        for (int port : DIRECT_HTTP_PORTS) {
            try {
                serve(HttpServer.create(new InetSocketAddress(local, port), 0));
            } catch (BindException e) {
                // another loader's stand-in has it
            }
        }
    }

    private void serve(HttpServer server) {
        server.createContext("/", this::handle);
        server.start();
        servers.add(server);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().equals(RECORDS.substring(0, RECORDS.indexOf('?')))) {
            String store = URLDecoder.decode(exchange.getRequestURI().getRawQuery().substring(6), StandardCharsets.UTF_8);
            byte[] bytes;
            synchronized (this) {
                bytes = new Gson().toJson(stores.getOrDefault(store, new ArrayList<>())).getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
            return;
        }
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject params = new JsonObject();
        addQuery(params, exchange.getRequestURI().getRawQuery());
        boolean encrypted = false;
        JsonElement sent = parse(text);
        if (sent != null && sent.isJsonObject() && sent.getAsJsonObject().has("body")) {
            JsonElement body = sent.getAsJsonObject().get("body");
            String plain = body.isJsonPrimitive() ? AesUtil.decrypt(body.getAsString(), Constants.NET_KEY) : null;
            encrypted = plain != null;
            JsonElement inner = encrypted ? parse(plain) : body;
            if (inner != null && inner.isJsonObject()) {
                inner.getAsJsonObject().entrySet().forEach(e -> params.add(e.getKey(), e.getValue()));
            }
            JsonElement header = sent.getAsJsonObject().get("header");
            header = header != null && header.isJsonPrimitive() ? parse(header.getAsString()) : header;
            String user = header != null && header.isJsonObject() && header.getAsJsonObject().has("userId")
                    ? AesUtil.decrypt(header.getAsJsonObject().get("userId").getAsString(), Constants.NET_KEY) : null;
            if (user != null && !params.has("userId")) {
                params.addProperty("userId", user);
            }
        } else if (sent != null && sent.isJsonObject()) {
            sent.getAsJsonObject().entrySet().forEach(e -> params.add(e.getKey(), e.getValue()));
        } else {
            addQuery(params, text);
        }
        JsonObject rule = rule(exchange.getRequestURI().getPath());
        int status = 200;
        JsonElement reply;
        if (rule == null) {
            status = 404;
            reply = JsonParser.parseString("{\"header\":{\"result\":\"404\",\"msg\":\"no such path\"},\"body\":{}}");
        } else {
            reply = answer(rule, params);
        }
        String out = rule != null && rule.has("text") ? fill(rule.get("text"), params).getAsString() : new Gson().toJson(reply);
        if (encrypted) {
            out = AesUtil.encrypt(out, Constants.NET_KEY);
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The rule for a path: the longest key of the data file that the path ends with. */
    private JsonObject rule(String path) {
        String best = null;
        for (String key : paths.keySet()) {
            if (path.endsWith(key) && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best == null ? null : paths.getAsJsonObject(best);
    }

    private synchronized JsonElement answer(JsonObject rule, JsonObject params) {
        while (rule.has("by")) {
            JsonElement value = params.get(rule.get("by").getAsString());
            if (value == null || !value.isJsonPrimitive() || !rule.getAsJsonObject("cases").has(value.getAsString())) {
                break;
            }
            rule = rule.getAsJsonObject("cases").getAsJsonObject(value.getAsString());
        }
        JsonObject where = rule.has("where") ? fill(rule.get("where").deepCopy(), params).getAsJsonObject() : new JsonObject();
        Predicate<JsonObject> matches = record -> where.entrySet().stream().allMatch(e -> e.getValue().getAsString().isEmpty() || e.getValue().equals(record.get(e.getKey()))
                || e.getValue().getAsString().startsWith("~") && record.has(e.getKey())
                && record.get(e.getKey()).getAsString().contains(e.getValue().getAsString().substring(1)));
        if (rule.has("from")) {
            for (JsonElement store : rule.getAsJsonArray("from")) {
                for (JsonObject record : stores.computeIfAbsent(store.getAsString(), k -> new ArrayList<>())) {
                    if (matches.test(record)) {
                        record.entrySet().stream().filter(e -> !params.has(e.getKey())).forEach(e -> params.add(e.getKey(), e.getValue().deepCopy()));
                    }
                }
            }
        }
        JsonElement known = rule.has("from") ? rule.getAsJsonArray("from").get(0) : rule.get("merge");
        if (rule.has("else") && stores.computeIfAbsent(known.getAsString(), k -> new ArrayList<>()).stream().noneMatch(matches)) {
            return answer(rule.getAsJsonObject("else"), params);
        }
        if (rule.has("save")) {
            JsonObject record = params.deepCopy();
            if (rule.has("with")) {
                fill(rule.get("with").deepCopy(), params).getAsJsonObject().entrySet().forEach(e -> record.add(e.getKey(), e.getValue()));
            }
            stores.computeIfAbsent(rule.get("save").getAsString(), k -> new ArrayList<>()).add(record);
        }
        if (rule.has("update")) {
            JsonObject update = fill(rule.get("update").deepCopy(), params).getAsJsonObject();
            for (JsonObject record : stores.computeIfAbsent(update.get("store").getAsString(), k -> new ArrayList<>())) {
                if (update.getAsJsonObject("where").entrySet().stream().allMatch(e -> e.getValue().equals(record.get(e.getKey())))) {
                    update.getAsJsonObject("set").entrySet().forEach(e -> record.add(e.getKey(), e.getValue()));
                }
            }
        }
        JsonElement reply = fill(rule.has("reply") ? rule.get("reply").deepCopy() : new JsonObject(), params);
        JsonObject body = reply.isJsonObject() && reply.getAsJsonObject().has("body")
                && reply.getAsJsonObject().get("body").isJsonObject()
                ? reply.getAsJsonObject().getAsJsonObject("body") : null;
        if (body != null && rule.has("list")) {
            JsonArray list = new JsonArray();
            for (JsonObject record : stores.computeIfAbsent(rule.get("list").getAsString(), k -> new ArrayList<>())) {
                if (matches.test(record)) {
                    list.add(record.deepCopy());
                }
            }
            String into = rule.has("into") ? rule.get("into").getAsString() : "list";
            if (body.has(into) && body.get(into).isJsonArray()) {
                body.getAsJsonArray(into).addAll(list);
            } else {
                body.add(into, list);
            }
        }
        if (body != null && rule.has("merge")) {
            for (JsonObject record : stores.computeIfAbsent(rule.get("merge").getAsString(), k -> new ArrayList<>())) {
                if (matches.test(record)) {
                    record.entrySet().forEach(e -> body.add(e.getKey(), e.getValue().deepCopy()));
                }
            }
        }
        return reply;
    }

    /** Replaces "${name}" in the answer's strings by the request's parameter of that name. */
    private static JsonElement fill(JsonElement e, JsonObject params) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String k : new ArrayList<>(o.keySet())) {
                o.add(k, fill(o.get(k), params));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, fill(a.get(i), params));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            for (String k : params.keySet()) {
                JsonElement v = params.get(k);
                if (s.contains("${" + k + "}")) {
                    s = s.replace("${" + k + "}", v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
            if (s.contains("${#}")) {
                s = s.replace("${#}", String.valueOf(++serial));
            }
            return new JsonPrimitive(s);
        }
        return e;
    }

    private static JsonElement parse(String text) {
        try {
            return text == null || text.isEmpty() ? null : JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void addQuery(JsonObject params, String query) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.addProperty(key, value);
            } catch (IllegalArgumentException e) {
                // not a form pair (a multipart upload's file bytes): nothing to keep
            }
        }
    }
}
