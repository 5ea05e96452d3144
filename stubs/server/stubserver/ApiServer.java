// A small working replacement of the company's API server, for the tests and the start example:
// one HTTP server on loopback (127.0.0.1, a free port) that answers every endpoint the app calls
// (ApiInterface) under the four base paths the app uses, plus plain GET downloads of the photo and
// report links it hands out. Its data is a fresh copy of stubs/server/seed.json per instance; what
// the app sends is kept in memory and changes later answers (see Store).
//
// Use: ApiServer server = ApiServer.start(); System.setProperty("materialtracker.server", server.url());
// ... server.stop();
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {

    /** The base paths the app's code calls; every endpoint is answered under each of them. */
    static final String[] BASE_PATHS = {
        "/DesireInventory/MaterialTrackerAPI/",
        "/Inventory/MaterialTrackerAPI/",
        "/InventoryService/MaterialTrackerAPI/",
        "/StockService/TrackingAPI/",
    };

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern PHOTO = Pattern.compile("/photos/(P\\d+)\\.(jpg|png)");
    private static final Pattern REPORT = Pattern.compile("/reports/MIS_([^/]+)\\.pdf");

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;

    private ApiServer(HttpServer http, ExecutorService executor, Store store) {
        this.http = http;
        this.executor = executor;
        this.store = store;
    }

    /** Binds 127.0.0.1 on a free port with a fresh copy of the seed and starts answering. */
    public static ApiServer start() {
        Store store = Store.load();
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-api-server");
                t.setDaemon(true);
                return t;
            });
            ApiServer server = new ApiServer(http, executor, store);
            store.setBaseUrl(server.url());
            http.createContext("/", server::handle);
            http.setExecutor(executor);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException("cannot start the stub API server", e);
        }
    }

    /** "http://127.0.0.1:<port>". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Matcher photo = PHOTO.matcher(path);
            Matcher report = REPORT.matcher(path);
            if (photo.matches()) {
                Store.Photo p;
                synchronized (store) {
                    p = store.photo(photo.group(1));
                }
                send(ex, p == null ? 404 : 200, p == null ? "text/plain" : p.contentType, p == null ? notFound() : p.data);
            } else if (report.matches()) {
                byte[] pdf;
                synchronized (store) {
                    pdf = store.reportPdf(report.group(1));
                }
                send(ex, pdf == null ? 404 : 200, pdf == null ? "text/plain" : "application/pdf", pdf == null ? notFound() : pdf);
            } else {
                String endpoint = endpoint(path);
                Store.Reply reply = null;
                if (endpoint != null) {
                    Store.Req req = request(ex);
                    synchronized (store) {
                        reply = answer(endpoint, req);
                    }
                }
                if (reply == null) {
                    send(ex, 404, "text/plain", notFound());
                } else {
                    send(ex, 200, "application/json; charset=utf-8", json(reply));
                }
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", ("Internal error: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The endpoint name (e.g. "API_UserValidate.aspx") after one of the base paths, or null. */
    private static String endpoint(String path) {
        for (String base : BASE_PATHS) {
            if (path.regionMatches(true, 0, base, 0, base.length()) && path.indexOf('/', base.length()) < 0) {
                return path.substring(base.length());
            }
        }
        return null;
    }

    /** The answer of an endpoint, or null when no such endpoint exists (404). */
    private Store.Reply answer(String endpoint, Store.Req req) {
        switch (endpoint.toLowerCase(Locale.ROOT)) {
            case "api_comapanyname.aspx": return store.companies();
            case "api_uservalidate.aspx": return store.validateUser(req);
            case "api_loginwithfcmid.aspx": return store.login(req);
            case "api_logoutwithfcmid.aspx": return store.logout(req);
            case "api_checkreceivepending.aspx": return store.counters(req);
            case "api_userlist.aspx": return store.users();
            case "api_notifications.aspx": return store.notifications(req);
            case "api_materialsendlist.aspx": return store.sendList(req);
            case "api_transportoptions.aspx": return store.transportOptions();
            case "api_updatesenddetail.aspx": return store.send(req);
            case "api_materialreceivelist.aspx": return store.receiveList(req);
            case "api_updatereceiveddetail.aspx": return store.receive(req);
            case "api_listofphotos.aspx": return store.senderPhotos(req);
            case "api_materiallastpendinglist.aspx": return store.lastPendingList(req);
            case "api_stausreport.aspx": return store.statusReport(req);
            case "api_materialgroup.aspx": return store.materialGroups();
            case "api_materialname.aspx": return store.materials(req);
            case "api_fromdept.aspx": return store.fromDepartments(req);
            case "api_todept.aspx": return store.toDepartments();
            default: return null;
        }
    }

    private static byte[] json(Store.Reply reply) {
        JsonObject body = new JsonObject();
        body.addProperty("status", reply.status);
        body.addProperty("message", reply.message);
        JsonArray result = new JsonArray();
        for (Map<String, String> row : reply.result) {
            JsonObject o = new JsonObject();
            row.forEach(o::addProperty);
            result.add(o);
        }
        body.add("result", result);
        return GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] notFound() {
        return "Not found".getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    // ---- request parsing: query string, url-encoded form, multipart/form-data ----

    private static Store.Req request(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        List<Store.Upload> files = new ArrayList<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String lower = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (lower.startsWith("multipart/")) {
            String boundary = headerParam(type, "boundary");
            if (boundary != null) {
                parseMultipart(body, boundary, params, files);
            }
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        return new Store.Req(params, files);
    }

    private static void parseForm(String raw, Map<String, String> params) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** A parameter of a header value, e.g. boundary of a Content-Type or name of a Content-Disposition. */
    private static String headerParam(String header, String name) {
        Matcher m = Pattern.compile("(?i)(?:^|;)\\s*" + name + "=(\"([^\"]*)\"|[^;\\s]*)").matcher(header);
        if (!m.find()) {
            return null;
        }
        return m.group(2) != null ? m.group(2) : m.group(1);
    }

    /** Splits a multipart body at its boundary; text parts go to params, parts with a file name to files. */
    static void parseMultipart(byte[] body, String boundary, Map<String, String> params, List<Store.Upload> files) {
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, first, 0);
        if (pos < 0) {
            return;
        }
        pos += first.length;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int start = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            if (start < 0) {
                return;
            }
            start += 2;
            int end = indexOf(body, next, start);
            int headersEnd = indexOf(body, blank, start);
            if (end < 0 || headersEnd < 0) {
                return;
            }
            if (headersEnd <= end) {
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headersEnd + blank.length, Math.max(headersEnd + blank.length, end));
                addPart(headers, content, params, files);
            }
            pos = end + next.length;
        }
    }

    private static void addPart(String headers, byte[] content, Map<String, String> params, List<Store.Upload> files) {
        String name = null, fileName = null, contentType = null;
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String key = line.substring(0, colon).trim(), value = line.substring(colon + 1).trim();
            if (key.equalsIgnoreCase("Content-Disposition")) {
                name = headerParam(value, "name");
                fileName = headerParam(value, "filename");
            } else if (key.equalsIgnoreCase("Content-Type")) {
                contentType = value;
            }
        }
        if (name == null) {
            return;
        }
        if (fileName != null) {
            files.add(new Store.Upload(name, fileName, contentType, content));
        } else {
            params.put(name, new String(content, StandardCharsets.UTF_8));
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
