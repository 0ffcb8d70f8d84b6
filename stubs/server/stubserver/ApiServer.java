package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's API server: answers the requests of ApisInterface, ad/dialog and
 * buryPoint from the catalogue in stubs/server/data.json (see Catalogue) and serves the files
 * in stubs/server/files. Answers use the envelope {"code","msg","data"}; relative "files/..."
 * urls in them become absolute urls of this server. The catalogue, users, locks and bury points
 * live once per JVM and are shared by all servers started in it.
 */
public class ApiServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Map<String, String> TYPES = Map.of("png", "image/png", "jpg", "image/jpeg",
            "obj", "text/plain; charset=utf-8", "html", "text/html; charset=utf-8", "mp4", "video/mp4",
            "apk", "application/vnd.android.package-archive");

    private final HttpServer server;
    private final ExecutorService executor;

    private ApiServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    /** Starts a server on port (0 = any free port); fails if data.json or files/ are missing. */
    public static ApiServer start(int port) throws IOException {
        Catalogue.get();
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ApiServer");
            t.setDaemon(true);
            return t;
        });
        ApiServer api = new ApiServer(server, executor);
        server.createContext("/", api::handle);
        server.setExecutor(executor);
        server.start();
        return api;
    }

    public static void main(String[] args) throws IOException {
        ApiServer api = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("ApiServer running at " + api.baseUrl());
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://localhost:" + getPort() + "/";
    }

    /** The recorded bury points, oldest first (a live list). */
    public static List<Map<String, Object>> buryPoints() {
        return Catalogue.get().buryPoints;
    }

    /** The recorded locks as "kind:id" (kind model, particle, roll or wallpaper), oldest first (a live list). */
    public static List<String> locks() {
        return Catalogue.get().locks;
    }

    public static void setGlobalAd(boolean on) {
        Catalogue.get().setGlobalAd(on);
    }

    public static void setAdScene(String scene, int isHide, String rate) {
        Catalogue.get().setAdScene(scene, isHide, rate);
    }

    public static void setAppVersion(String version, int isUpdate) {
        Catalogue.get().setAppVersion(version, isUpdate);
    }

    /** The app version with the APK's path, relative to the server ("files/app.apk"). */
    public static void setAppVersion(String version, int isUpdate, String updatePath) {
        Catalogue.get().setAppVersion(version, isUpdate);
        Catalogue.get().setUpdatePath(updatePath);
    }

    /** The guide video paths app/videos answers, relative to the server. */
    public static void setVideos(String... paths) {
        Catalogue.get().setVideos(paths);
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().substring(1);
        int code = 200;
        try {
            if (path.startsWith("files/")) {
                code = sendFile(ex, path.substring("files/".length()));
                return;
            }
            JsonObject envelope = new JsonObject();
            String msg = "ok";
            JsonElement data = null;
            try {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                data = absolute(Catalogue.get().answer(method, path, query(ex.getRequestURI().getRawQuery()), body));
            } catch (Catalogue.ApiError e) {
                code = e.code;
                msg = e.getMessage();
            }
            envelope.addProperty("code", code);
            envelope.addProperty("msg", msg);
            envelope.add("data", data == null ? JsonNull.INSTANCE : data);
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            code = 500;
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            System.out.println("ApiServer " + method + " " + ex.getRequestURI() + " -> " + code);
            ex.close();
        }
    }

    private int sendFile(HttpExchange ex, String name) throws IOException {
        File file = new File(new File(Catalogue.DIR, "files"), name);
        if (name.contains("/") || name.contains("..") || !file.isFile()) {
            send(ex, 404, "text/plain; charset=utf-8", ("no file " + name).getBytes(StandardCharsets.UTF_8));
            return 404;
        }
        String type = TYPES.getOrDefault(name.substring(name.lastIndexOf('.') + 1), "application/octet-stream");
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, file.length());
        try (OutputStream out = ex.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
        return 200;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A copy of value with every string starting with "files/" made an absolute url of this server. */
    private JsonElement absolute(JsonElement value) {
        if (value == null) {
            return null;
        }
        if (value.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> e : value.getAsJsonObject().entrySet()) {
                out.add(e.getKey(), absolute(e.getValue()));
            }
            return out;
        }
        if (value.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : value.getAsJsonArray()) {
                out.add(absolute(e));
            }
            return out;
        }
        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString() && value.getAsString().startsWith("files/")) {
            return new JsonPrimitive(baseUrl() + value.getAsString());
        }
        return value;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }
}
