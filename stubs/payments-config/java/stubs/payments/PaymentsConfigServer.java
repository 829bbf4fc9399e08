/*
 * Stand-in for the payments SDK's remote configuration server (the two hosts in
 * app.config.ConfigEndpoint) and for the server of the payments wrapper page that the
 * configuration points at. A small HTTP server on localhost, on a port chosen at start; the
 * setting config.ConfigManager.CONFIG_URL_SETTING points the SDK at it.
 *
 * GET <config path> answers the configuration: for each configuration endpoint (ALT1, ALT2) the
 * URL of the wrapper page and of the post-purchase wrapper page on this server, built from the Host
 * the request was sent to; the API features the native side offers the pages (API_FEATURES: card
 * scanning, the internal browser; not the 3-D Secure browser) and card scanning turned on.
 * GET and HEAD <wrapper path> answer the plain wrapper page, with an ETag computed from the page.
 * GET <post-purchase wrapper path> answers a plain post-purchase wrapper page.
 */
package stubs.payments;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class PaymentsConfigServer {

    public static final String CONFIG_PATH = "/mobile-sdk/sdk-client-configuration/v2/configuration/config.json";
    private static final String WRAPPER_PREFIX = "/mobile-sdk/payments-wrapper/";
    private static final String WRAPPER_FILE = "/index.html";
    private static final String POST_PURCHASE_PREFIX = "/mobile-sdk/post-purchase-wrapper/";
    /** The API features in the configuration: name and the versions offered. */
    public static final String API_FEATURES =
            "[{\"name\":\"card-scanning\",\"versions\":[1]},{\"name\":\"internal-browser\",\"versions\":[1,2]}]";
    private static final String[] ALTERNATIVES = {"ALT1", "ALT2"};

    private final HttpServer server;

    private PaymentsConfigServer(HttpServer server) {
        this.server = server;
    }

    public static PaymentsConfigServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        PaymentsConfigServer stub = new PaymentsConfigServer(server);
        server.createContext("/", stub::handle);
        server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public String configUrl() {
        return baseUrl() + CONFIG_PATH;
    }

    /**
     * The URL of the wrapper page that the configuration gives for the endpoint (ALT1 or ALT2).
     */
    public String wrapperUrl(String alternative) {
        return baseUrl() + wrapperPath(alternative);
    }

    private static String wrapperPath(String alternative) {
        return WRAPPER_PREFIX + alternative.toLowerCase() + WRAPPER_FILE;
    }

    /**
     * The URL of the post-purchase wrapper page that the configuration gives for the endpoint.
     */
    public String postPurchaseWrapperUrl(String alternative) {
        return baseUrl() + postPurchasePath(alternative);
    }

    private static String postPurchasePath(String alternative) {
        return POST_PURCHASE_PREFIX + alternative.toLowerCase() + WRAPPER_FILE;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (CONFIG_PATH.equals(path) && "GET".equals(method)) {
                String host = exchange.getRequestHeaders().getFirst("Host");
                send(exchange, 200, "application/json", configuration(host), method);
            } else if (path.startsWith(WRAPPER_PREFIX) && path.endsWith(WRAPPER_FILE)
                    && ("GET".equals(method) || "HEAD".equals(method))) {
                String alternative = path.substring(WRAPPER_PREFIX.length(), path.length() - WRAPPER_FILE.length());
                String page = wrapperPage(alternative);
                exchange.getResponseHeaders().set("ETag", "\"" + sha1(page) + "\"");
                send(exchange, 200, "text/html; charset=utf-8", page, method);
            } else if (path.startsWith(POST_PURCHASE_PREFIX) && path.endsWith(WRAPPER_FILE) && "GET".equals(method)) {
                String alternative = path.substring(POST_PURCHASE_PREFIX.length(), path.length() - WRAPPER_FILE.length());
                send(exchange, 200, "text/html; charset=utf-8", postPurchasePage(alternative), method);
            } else {
                send(exchange, 404, "text/plain", "Not found: " + method + " " + path, method);
            }
        } finally {
            exchange.close();
        }
    }

    private static String configuration(String host) {
        StringBuilder urls = new StringBuilder();
        StringBuilder postPurchaseUrls = new StringBuilder();
        for (String alternative : ALTERNATIVES) {
            if (urls.length() > 0) {
                urls.append(',');
                postPurchaseUrls.append(',');
            }
            urls.append(assetUrl(alternative, host, wrapperPath(alternative)));
            postPurchaseUrls.append(assetUrl(alternative, host, postPurchasePath(alternative)));
        }
        return "{\"configuration\":{\"assets\":[{\"name\":\"paymentsWrapper\",\"urls\":[" + urls + "]},"
                + "{\"name\":\"postPurchaseWrapper\",\"urls\":[" + postPurchaseUrls + "]}],"
                + "\"apiFeatures\":" + API_FEATURES + ",\"cardScanning\":{\"enabled\":true}}}";
    }

    private static String assetUrl(String alternative, String host, String path) {
        return "{\"alternative\":\"" + alternative + "\",\"endpoint\":{\"protocol\":\"http\",\"host\":\""
                + host + "\",\"path\":\"" + path + "\"}}";
    }

    /**
     * A plain post-purchase wrapper page: it says hello on the message bus and answers each request
     * (initialize, authorization request, render operation) with its response, the way the real
     * wrapper talks to the SDK.
     */
    private static String postPurchasePage(String alternative) {
        return "<!DOCTYPE html>\n"
                + "<html><head><meta charset=\"utf-8\"><title>Post-purchase wrapper (" + alternative + ")</title></head>\n"
                + "<body>\n<script>\n"
                + "(function () {\n"
                + "  var bus = window.KlarnaNativeHookMessageHandler;\n"
                + "  var count = 0;\n"
                + "  function post(action, params) {\n"
                + "    bus.postMessage(JSON.stringify({action: action, sender: 'KlarnaPostPurchaseWrapper',\n"
                + "      receiver: 'Native', messageId: 'pp' + (++count), params: params}));\n"
                + "  }\n"
                + "  var answers = {PostPurchaseInitialize: 'PostPurchaseInitializeResponse',\n"
                + "    PostPurchaseAuthorizationRequest: 'PostPurchaseAuthorizationRequestResponse',\n"
                + "    PostPurchaseRenderOperation: 'PostPurchaseRenderOperationResponse'};\n"
                + "  window.__KlarnaNativeHook = {receiveMessage: function (message) {\n"
                + "    var answer = answers[message.action];\n"
                + "    if (!answer) { return; }\n"
                + "    post(answer, answer === 'PostPurchaseRenderOperationResponse'\n"
                + "      ? {renderOperationResult: 'OPERATION_COMPLETED'} : {});\n"
                + "  }};\n"
                + "  post('handshake', {});\n"
                + "})();\n"
                + "</script>\n</body></html>\n";
    }

    /**
     * A plain wrapper page: it says hello on the message bus and answers each payment action with
     * its response, the way the real wrapper talks to the SDK.
     */
    private static String wrapperPage(String alternative) {
        return "<!DOCTYPE html>\n"
                + "<html><head><meta charset=\"utf-8\"><title>Payments wrapper (" + alternative + ")</title></head>\n"
                + "<body>\n<script>\n"
                + "(function () {\n"
                + "  var bus = window.KlarnaNativeHookMessageHandler;\n"
                + "  var count = 0;\n"
                + "  function post(action, receiver, params) {\n"
                + "    bus.postMessage(JSON.stringify({action: action, sender: 'KlarnaPaymentsWrapper',\n"
                + "      receiver: receiver, messageId: 'w' + (++count), params: params}));\n"
                + "  }\n"
                + "  window.__KlarnaNativeHook = {receiveMessage: function (message) {\n"
                + "    if (message.action !== 'actionToComponent' || !message.params.actionType) { return; }\n"
                + "    var type = message.params.actionType;\n"
                + "    var params = {actionType: type + 'Response', showForm: 'true'};\n"
                + "    if (type === 'authorize' || type === 'reauthorize' || type === 'finalize') {\n"
                + "      params.approved = 'true';\n"
                + "      params.authToken = 'auth-' + message.messageId;\n"
                + "      params.finalizeRequired = String(message.params.autoFinalize === 'false');\n"
                + "    }\n"
                + "    post('actionToNative', message.sender, params);\n"
                + "  }};\n"
                + "  post('handshake', 'Native', {});\n"
                + "})();\n"
                + "</script>\n</body></html>\n";
    }

    private static void send(HttpExchange exchange, int status, String type, String body, String method)
            throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(method)) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String sha1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
