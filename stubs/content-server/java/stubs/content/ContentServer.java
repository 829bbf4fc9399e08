/*
 * Stand-in for the content server that the makeup SDK calls (app/endpoints/NetworkManager builds
 * its URLs): a small HTTP server on 127.0.0.1 that answers the service endpoints under
 * /service/sdk/, /service/V2/ and /service/channel/ (ServiceAnswers), the download URLs under
 * /download/ (Downloads) and the SDK's init request, all from the content data in
 * stubs/content-server/data (ContentData). Parameters are read from the query and from a form
 * body alike, since the SDK sends POST forms by default and GET queries where it asks for them.
 * Downloads also answer HEAD and one byte range (Range: bytes=a-b gives 206 with Content-Range),
 * as download2's length check and part downloads ask for them.
 *
 * The init request (app/download/InitHandler) is the licence check, and it stays in force: the
 * answer at INIT_PATH is always HTTP 600, which InitHandler.checkResponseCode turns into
 * AuthorizationFailedException(600), whatever key the request carries.
 *
 * start() binds DEFAULT_PORT, the port that the shipped src/main/assets/perfectlib/config.json
 * names in DOMAINS, or a free port when that one is taken; start(port) binds the port given (0 for
 * any). sdkConfig() gives config.json (the SDK reads it as Base64 of the JSON) pointing DOMAINS at
 * the port actually bound, for the file the SDK reads before its assets
 * (<external storage>/renvivel/mcsdk/config.json).
 */
package stubs.content;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ContentServer {

    /** The port that the shipped config.json points the SDK at. */
    public static final int DEFAULT_PORT = 18093;
    /** Where the SDK's init request is answered (InitRequestFactory builds it on a DOMAINS entry). */
    public static final String INIT_PATH = "/service/V2/init";
    /** The init answer: an authorization code that InitHandler maps to AuthorizationFailedException. */
    public static final int INIT_REFUSAL = 600;
    /** The content data folder, relative to the project root, unless -Dstubs.content.data names one. */
    public static final String DATA_FOLDER = "stubs/content-server/data";

    private final ContentData data;
    private final Downloads downloads;
    private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private ExecutorService executor;

    private ContentServer(ContentData data) {
        this.data = data;
        this.downloads = new Downloads(data);
        new ServiceAnswers(data, downloads).register(endpoints);
    }

    /** A server over the content data in DATA_FOLDER (or -Dstubs.content.data); not started. */
    public static ContentServer create() throws IOException {
        return create(Paths.get(System.getProperty("stubs.content.data", DATA_FOLDER)));
    }

    /** A server over the content data in the given folder; not started. */
    public static ContentServer create(Path dataFolder) throws IOException {
        return new ContentServer(ContentData.load(dataFolder));
    }

    /**
     * Starts on DEFAULT_PORT, or on a free port when DEFAULT_PORT is taken, and returns the base
     * URL (http://127.0.0.1:<port>).
     */
    public String start() throws IOException {
        try {
            return start(DEFAULT_PORT);
        } catch (BindException e) {
            return start(0);
        }
    }

    /** Starts on the given port (0: a free one) and returns the base URL. */
    public synchronized String start(int port) throws IOException {
        if (server != null) {
            throw new IllegalStateException("already started at " + baseUrl());
        }
        HttpServer created = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "content-server");
            thread.setDaemon(true);
            return thread;
        });
        created.setExecutor(executor);
        created.createContext("/", this::handle);
        created.start();
        server = created;
        return baseUrl();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    public synchronized String baseUrl() {
        if (server == null) {
            throw new IllegalStateException("not started");
        }
        return "http://" + host();
    }

    /** host:port, the form of a domain without a scheme (as DomainConfig's heServerDomain). */
    public synchronized String host() {
        if (server == null) {
            throw new IllegalStateException("not started");
        }
        return InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** The requests answered so far, each as "METHOD path?parameters", in the order received. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /**
     * config.json for the SDK (SdkConfigLoader reads Base64 of the JSON) pointing DOMAINS at this
     * server: the data folder's sdk-config.json with DOMAINS replaced.
     */
    public String sdkConfig() throws IOException {
        JsonObject config = JsonParser.parseString(new String(
                Files.readAllBytes(data.dir.resolve("sdk-config.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray domains = new JsonArray();
        domains.add(baseUrl());
        config.add("DOMAINS", domains);
        return Base64.getEncoder().encodeToString(config.toString().getBytes(StandardCharsets.UTF_8));
    }

    public void writeSdkConfig(File file) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Can't create " + parent);
        }
        Files.write(file.toPath(), sdkConfig().getBytes(StandardCharsets.US_ASCII));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> parameters = parameters(exchange);
            StringBuilder request = new StringBuilder(exchange.getRequestMethod()).append(' ').append(path);
            for (Map.Entry<String, String> parameter : parameters.entrySet()) {
                request.append(request.indexOf("?") < 0 ? '?' : '&').append(parameter.getKey()).append('=').append(parameter.getValue());
            }
            requests.add(request.toString());
            Query query = new Query(parameters, "http://" + host());
            Answer answer;
            Endpoint endpoint = endpoints.get(path);
            if (path.equals(INIT_PATH)) {
                answer = refuseInit(query);
            } else if (endpoint != null) {
                try {
                    answer = endpoint.answer(query);
                } catch (BadRequest e) {
                    answer = Answer.error(e.getMessage());
                }
            } else if (path.startsWith(Downloads.PREFIX)) {
                answer = downloads.answer(path.substring(Downloads.PREFIX.length()));
                if (answer == null) {
                    answer = Answer.bytes(404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
                    answer = range(exchange, answer);
                }
            } else {
                answer = Answer.bytes(404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
            send(exchange, answer);
        } catch (RuntimeException e) {
            send(exchange, Answer.bytes(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)));
        } finally {
            exchange.close();
        }
    }

    /**
     * The licence check stays in force: the init request is always refused, with the reason taken
     * from the request (no key, or a key this stand-in does not accept).
     */
    private static Answer refuseInit(Query query) {
        String key = query.get("apikey");
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "NotAllowed");
        answer.addProperty("errorMessage", key == null || key.isEmpty()
                ? "No API key: this SDK is not licensed for this server."
                : "The API key is not accepted by this server.");
        return new Answer(INIT_REFUSAL, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The part of a file that a Range header asks for (one range, "bytes=start-end" or
     * "bytes=start-", as the SDK's part downloads and length check send): 206 with Content-Range,
     * or 416 when it lies outside the file; the whole file without a Range header.
     */
    private static Answer range(HttpExchange exchange, Answer file) {
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range == null || !range.matches("bytes=[0-9]+-[0-9]*")) {
            return file;
        }
        int length = file.body.length;
        String[] bounds = range.substring("bytes=".length()).split("-", -1);
        long start = Long.parseLong(bounds[0]);
        long end = bounds[1].isEmpty() ? length - 1 : Math.min(Long.parseLong(bounds[1]), length - 1);
        if (start >= length || end < start) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
            return Answer.bytes(416, "text/plain", ("Range not satisfiable: " + range).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        byte[] part = new byte[(int) (end - start + 1)];
        System.arraycopy(file.body, (int) start, part, 0, part.length);
        return Answer.bytes(206, file.type, part);
    }

    private static void send(HttpExchange exchange, Answer answer) throws IOException {
        if (answer.status == 304) {
            exchange.sendResponseHeaders(304, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", answer.type);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(answer.body.length));
            exchange.sendResponseHeaders(answer.status, -1);
            return;
        }
        exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.body);
        }
    }

    /** The query's parameters, then a form body's; the first value of a name is kept. */
    private static Map<String, String> parameters(HttpExchange exchange) throws IOException {
        Map<String, String> parameters = new LinkedHashMap<>();
        addParameters(parameters, exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if ("POST".equals(exchange.getRequestMethod())
                && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
            try (InputStream in = exchange.getRequestBody()) {
                addParameters(parameters, new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        return parameters;
    }

    private static void addParameters(Map<String, String> parameters, String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8);
            String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
            if (!name.isEmpty()) {
                parameters.putIfAbsent(name, value);
            }
        }
    }

    /** One service endpoint: computes the answer to a request. */
    interface Endpoint {
        Answer answer(Query query);
    }

    /** A request that lacks a parameter or names something the endpoint does not know. */
    static final class BadRequest extends RuntimeException {
        BadRequest(String message) {
            super(message);
        }
    }

    /** A request's parameters, and the base URL that the answer's download URLs start with. */
    static final class Query {
        final Map<String, String> parameters;
        final String base;

        Query(Map<String, String> parameters, String base) {
            this.parameters = parameters;
            this.base = base;
        }

        String get(String name) {
            return parameters.get(name);
        }

        String require(String name) {
            String value = parameters.get(name);
            if (value == null || value.trim().isEmpty()) {
                throw new BadRequest("missing parameter " + name);
            }
            return value.trim();
        }

        /**
         * A list of guids: a JSON array (["a","b"], as JsonUtils.toJsonArray sends) or a comma
         * separated list (a,b); required and not empty.
         */
        List<String> guids(String name) {
            String value = require(name);
            List<String> guids = new ArrayList<>();
            if (value.startsWith("[")) {
                try {
                    for (JsonElement element : JsonParser.parseString(value).getAsJsonArray()) {
                        guids.add(element.getAsString().trim());
                    }
                } catch (RuntimeException e) {
                    throw new BadRequest("parameter " + name + " is not a JSON array of guids");
                }
            } else {
                for (String guid : value.split(",")) {
                    guids.add(guid.trim());
                }
            }
            guids.removeIf(String::isEmpty);
            if (guids.isEmpty()) {
                throw new BadRequest("parameter " + name + " names no guid");
            }
            return guids;
        }

        /** A version parameter as a number; with none given, any version is served. */
        float version(String name) {
            String value = parameters.get(name);
            return value == null ? Float.MAX_VALUE : ContentData.version(value);
        }

        /**
         * The page that offset and limit ask for (PageRequest's names); the whole list when they
         * are absent.
         */
        JsonArray page(JsonArray all) {
            int offset = number("offset", 0);
            int limit = number("limit", -1);
            if (offset == 0 && limit < 0) {
                return all;
            }
            JsonArray page = new JsonArray();
            for (int i = offset; i < all.size() && (limit < 0 || page.size() < limit); i++) {
                page.add(all.get(i));
            }
            return page;
        }

        private int number(String name, int absent) {
            String value = parameters.get(name);
            if (value == null || value.isEmpty()) {
                return absent;
            }
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                throw new BadRequest("parameter " + name + " is not a number");
            }
        }
    }

    /** An HTTP answer: status, content type and body. */
    static final class Answer {
        final int status;
        final String type;
        final byte[] body;

        Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Answer json(JsonObject json) {
            return new Answer(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Answer notModified() {
            return new Answer(304, "application/json", new byte[0]);
        }

        static Answer error(String message) {
            JsonObject json = new JsonObject();
            json.addProperty("status", "ERROR");
            json.addProperty("errorMessage", message);
            return json(json);
        }

        static Answer bytes(int status, String type, byte[] body) {
            return new Answer(status, type, body);
        }
    }
}
