/*
 * Stand-in for the game server that the SDK talks to (the hosts in LGUris): a small HTTP server on
 * 127.0.0.1 with an ephemeral port, answering the SDK's paths in the server's reply format.
 *
 * Every reply is a JSON object with "message", "status", "data" and "server_timestamp" (seconds).
 * A path's handler computes "data" from the request, and "message" is then "success" with status
 * 0; a handler that turns a request down gives "message" "error", its code as status, and
 * data.error_code / error_msg / logid. A file path (FileHandler) answers with the file's bytes.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class GameServer {
    /** The paths the server answers, each with its handler. A new path is one more line here. */
    static final Map<String, Handler> PATHS = new HashMap<>();

    static {
        PATHS.put(PrivacyConfig.PATH, new PrivacyConfig());
        PATHS.put(DeviceUid.PATH, new DeviceUid());
        PATHS.put(OptionConfig.PATH, new OptionConfig());
        PATHS.put(Feedback.QUESTION_TYPES, new Feedback());
        PATHS.put(Feedback.STATUS, new Feedback());
        PATHS.put(Feedback.SUBMIT, new Feedback());
        PATHS.put(Feedback.UPLOAD_IMAGE, new Feedback());
        PATHS.put(Feedback.RECORDS, new Feedback());
        PATHS.put(Feedback.DETAIL, new Feedback());
        PATHS.put(Feedback.VOTE, new Feedback());
        PATHS.put(Feedback.MESSAGE, new Feedback());
        PATHS.put(AccountLogin.PATH, new AccountLogin());
        PATHS.put(DetectionReports.PATH, new DetectionReports());
        PATHS.put(RealName.PATH, new RealName());
        PATHS.put(UpgradePackage.PATH, new UpgradePackage());
    }

    /** Computes a path's "data" from the request, or throws Failure to turn it down. */
    interface Handler {
        JSONObject answer(Request request) throws Failure, JSONException;
    }

    /** A path that answers with a file (an app package) instead of JSON; a Failure still answers in JSON. */
    interface FileHandler extends Handler {
        byte[] file(Request request) throws Failure, IOException;

        @Override
        default JSONObject answer(Request request) {
            throw new UnsupportedOperationException("a file path");
        }
    }

    /** A request turned down, with the server's error code and message. */
    static final class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** What a handler reads: the path, the params (query, then the JSON body's fields) and the server's own base URL. */
    static final class Request {
        final String path;
        final String baseUrl;
        final Map<String, String> params = new HashMap<>();

        Request(HttpExchange exchange) throws IOException, Failure {
            path = exchange.getRequestURI().getPath();
            baseUrl = "http://" + exchange.getRequestHeaders().getFirst("Host");
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                }
            }
            String body = read(exchange.getRequestBody());
            if (!body.isEmpty()) {
                try {
                    JSONObject json = new JSONObject(body);
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        params.put(key, json.optString(key));
                    }
                } catch (JSONException e) {
                    throw new Failure(40000, "the body is not a JSON object");
                }
            }
        }

        /** A param's value, or "" when the request has none. */
        String param(String name) {
            String value = params.get(name);
            return value != null ? value : "";
        }
    }

    private final AtomicLong requests = new AtomicLong();
    private HttpServer server;

    /**
     * Starts the server on 127.0.0.1 and an ephemeral port.
     *
     * @return its base URL, e.g. http://127.0.0.1:40123
     */
    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject reply = new JSONObject();
        try {
            try {
                Request request = new Request(exchange);
                Handler handler = PATHS.get(request.path);
                if (handler == null) {
                    status = 404;
                    throw new Failure(40400, "no such path: " + request.path);
                }
                if (handler instanceof FileHandler) {
                    send(exchange, 200, "application/vnd.android.package-archive", ((FileHandler) handler).file(request));
                    return;
                }
                reply.put("message", "success").put("status", 0).put("data", handler.answer(request));
            } catch (Failure failure) {
                reply.put("message", "error").put("status", failure.code).put("data", new JSONObject()
                        .put("error_code", failure.code)
                        .put("error_msg", failure.getMessage())
                        .put("logid", logid()));
            }
            reply.put("server_timestamp", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        send(exchange, status, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The id of this reply in the server's log: the time and the request's number. */
    private String logid() {
        return String.format("%tY%<tm%<td%<tH%<tM%<tS%06d", System.currentTimeMillis(), requests.incrementAndGet());
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
