/*
 * Stand-in for the shop's HTTP API servers, which can't be had here: a small server on this machine
 * (127.0.0.1) that answers each request path with the JSON stored for that path under a folder given
 * at its start (nothing stored there: 404 with an empty body), and records every request (method,
 * path and parameters) so that a run can read what the app sent. A request's params keep the last
 * value of each name; its values keep every value, in order, for a name that a request repeats
 * (pro_ids, cartId...).
 *
 * The app reaches it when the system property shop.api is its base() (see MyString.api): every
 * address that a request names, e.g. "https://api.tradehub.example/app/", then becomes
 * http://127.0.0.1:PORT/api.tradehub.example/app/, so the answer to .../app/index/getmain.htm is the
 * file FOLDER/api.tradehub.example/app/index/getmain.htm, and the answer to
 * https://cashier.mall.example/funds/all is FOLDER/cashier.mall.example/funds/all.
 *
 * Run alone: java -cp target/classes backend.ApiStandIn FOLDER [PORT]  (prints each request).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class ApiStandIn {

    /** One request as the server saw it. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final Map<String, List<String>> values;

        Request(String method, String path, Map<String, List<String>> values) {
            this.method = method;
            this.path = path;
            this.values = values;
            this.params = new LinkedHashMap<>();
            values.forEach((k, v) -> params.put(k, v.get(v.size() - 1)));
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    private final Path root;
    private final HttpServer server;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean print;

    public ApiStandIn(Path root, int port) throws IOException {
        this.root = root.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** What shop.api is set to for the app to reach this server. */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The requests received so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        Map<String, List<String>> values = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), values);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(new String(body, StandardCharsets.ISO_8859_1), type, values);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), values);
        }
        Request r = new Request(ex.getRequestMethod(), URLDecoder.decode(path, StandardCharsets.UTF_8), values);
        requests.add(r);
        if (print) {
            System.out.println(r);
        }
        Path file = root.resolve(r.path.replaceFirst("^/+", "")).normalize();
        byte[] answer = null;
        if (file.startsWith(root) && Files.isRegularFile(file)) {
            answer = Files.readAllBytes(file);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
        if (answer != null) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(answer);
            }
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static void parseForm(String form, Map<String, List<String>> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            add(into, URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Text fields keep their value; a file field is recorded by its file name. */
    private static void parseMultipart(String body, String type, Map<String, List<String>> into) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String head = part.substring(0, end);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            java.util.regex.Matcher fileName = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            String value = part.substring(end + 4).replaceFirst("\r\n$", "");
            add(into, name.group(1), fileName.find() ? fileName.group(1)
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static void add(Map<String, List<String>> into, String name, String value) {
        into.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: backend.ApiStandIn FOLDER [PORT]");
            System.exit(2);
        }
        ApiStandIn s = new ApiStandIn(Paths.get(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        s.print = true;
        System.out.println("API stand-in at " + s.base() + " answering from " + s.root + " (set -Dshop.api=" + s.base() + ")");
    }
}
