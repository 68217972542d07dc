/*
 * Stand-in for the company backend of both programs (ZT and ZTI), which can't be had here.
 * A small HTTP server on loopback that answers every request from a data folder: one answer file per endpoint,
 * sign-in and the signed-in user against the folder's users.json, writes recorded under its writes/ folder.
 * No answer is built in; README "Backend stand-in" describes the folder and the rules.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer implements HttpHandler {

    /** A request whose name holds one of these camel-case words is a write, unless its first word is get or check. */
    private static final Set<String> WRITE_WORDS = Set.of("save", "add", "update", "delete", "submit", "complete",
            "edit", "set", "send", "share", "clock", "click", "read", "reset", "upload", "remove");
    /** The envelope code of a refused ZTI sign-in (0 is success; 40001 and 40002 mean other things to the app). */
    static final int REFUSED = 1;
    private static final String JSON = "application/json;charset=UTF-8";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Supplier<Path> data;

    /** Answers from the folder that data gives at each request, so a test can switch folders while it runs. */
    public BackendServer(Supplier<Path> data) {
        this.data = data;
    }

    /** Starts a server on 127.0.0.1:port. */
    public static HttpServer start(int port, Supplier<Path> data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new BackendServer(data));
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    /** java -cp ... backend.BackendServer dataDir [port] */
    public static void main(String[] args) throws IOException {
        Path dir = Paths.get(args[0]).toAbsolutePath().normalize();
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 18089;
        start(port, () -> dir);
        System.out.println("backend stand-in on http://127.0.0.1:" + port + "/ answering from " + dir);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            answer(ex, data.get().toAbsolutePath().normalize());
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void answer(HttpExchange ex, Path dir) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/", "");
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> files = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
        if (type.startsWith("multipart/")) {
            multipart(body, type, params, files, dir, base);
        } else if (type.contains("json")) {
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
        } else {
            form(new String(body, StandardCharsets.UTF_8), params);
        }
        String method = params.get("method");
        String name = method != null ? method : path.substring(path.lastIndexOf('/') + 1);
        boolean zt = path.endsWith(".do");
        if (zt && name.equals("userLoginForAPP")) {
            send(ex, 200, JSON, ztSignIn(dir, params.get("userId")).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.equals("user/login")) {
            send(ex, 200, JSON, ztiSignIn(dir, params.get("account"), params.get("password")).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject user = path.equals("user/info") ? ztiUser(dir, ex.getRequestHeaders().getFirst("Authorization")) : null;
        if (user != null) {
            send(ex, 200, JSON, ztiAnswer(user).getBytes(StandardCharsets.UTF_8));
            return;
        }
        boolean write = !files.isEmpty() || isWrite(name);
        if (write) {
            record(dir, ex, path, name, params, files);
        }
        Path file = find(dir, path, method);
        if (file != null && !file.toString().endsWith(".json")) {
            String kind = URLConnection.guessContentTypeFromName(file.toString());
            kind = kind == null ? "application/octet-stream" : kind.startsWith("text/") ? kind + ";charset=UTF-8" : kind;
            send(ex, 200, kind, Files.readAllBytes(file));
        } else if (file != null) {
            send(ex, 200, JSON, page(Files.readString(file), params).getBytes(StandardCharsets.UTF_8));
        } else if (write) {
            String url = files.isEmpty() ? null : files.values().iterator().next();
            JsonObject done = new JsonObject();
            if (zt) {
                done.addProperty("msg", "Y");
                done.addProperty("success", true);
                if (url != null) {
                    done.addProperty("filePath", url);
                }
            } else {
                done.addProperty("code", 0);
                done.addProperty("message", "");
                done.addProperty("data", url);
            }
            send(ex, 200, JSON, GSON.toJson(done).getBytes(StandardCharsets.UTF_8));
        } else {
            String missing = method != null ? path + "/" + method + ".json" : path + ".json";
            send(ex, 404, "text/plain;charset=UTF-8", ("no answer file " + missing).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The answer file: path/method.json for ZT's ?method=, else path.json, else the static file path (or path/index.html). */
    private static Path find(Path dir, String path, String method) {
        Path file = method != null ? dir.resolve(path).resolve(method + ".json") : dir.resolve(path + ".json");
        if (method == null && !Files.isRegularFile(file)) {
            file = dir.resolve(path);
            if (Files.isDirectory(file)) {
                file = file.resolve("index.html");
            }
        }
        file = file.normalize();
        return file.startsWith(dir) && Files.isRegularFile(file) ? file : null;
    }

    static boolean isWrite(String name) {
        String[] words = name.split("(?=[A-Z])|_");
        String first = words[0].toLowerCase(Locale.ROOT);
        if (first.equals("get") || first.equals("check")) {
            return false;
        }
        for (String word : words) {
            if (WRITE_WORDS.contains(word.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    /** ZT: users.json "zt" holds {userId, sessionId}; the entry is the answer, an unknown userId gets "failure". */
    private static String ztSignIn(Path dir, String userId) throws IOException {
        for (JsonElement user : users(dir, "zt")) {
            if (String.valueOf(userId).equals(user.getAsJsonObject().get("userId").getAsString())) {
                return GSON.toJson(user);
            }
        }
        return "failure";
    }

    /** ZTI: users.json "zti" holds {account, password (as the app sends it), user (UserInfo with token)}. */
    private static String ztiSignIn(Path dir, String account, String password) throws IOException {
        for (JsonElement entry : users(dir, "zti")) {
            JsonObject user = entry.getAsJsonObject();
            if (user.get("account").getAsString().equals(account) && user.get("password").getAsString().equals(password)) {
                return ztiAnswer(user.get("user"));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", REFUSED);
        answer.addProperty("message", "账号或密码错误");
        answer.add("data", null);
        return GSON.toJson(answer);
    }

    /** ZTI: the "zti" entry's user whose token the request's authorization ("Bearer <token>") carries, else null. */
    private static JsonObject ztiUser(Path dir, String authorization) throws IOException {
        for (JsonElement entry : users(dir, "zti")) {
            JsonObject user = entry.getAsJsonObject().getAsJsonObject("user");
            if (("Bearer " + user.get("token").getAsString()).equals(authorization)) {
                return user;
            }
        }
        return null;
    }

    /** ZTI's envelope of an answer: {"code":0,"message":"","data":data}. */
    private static String ztiAnswer(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("message", "");
        answer.add("data", data);
        return GSON.toJson(answer);
    }

    private static JsonArray users(Path dir, String program) throws IOException {
        Path file = dir.resolve("users.json");
        JsonArray users = Files.isRegularFile(file)
                ? JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonArray(program) : null;
        return users != null ? users : new JsonArray();
    }

    /** A top-level array is paged by start/limit (ZT), an envelope's data.array by page/size (ZTI, pages from 1). */
    static String page(String text, Map<String, String> params) {
        JsonElement json;
        try {
            json = JsonParser.parseString(text);
        } catch (JsonParseException e) {
            return text;
        }
        Integer start = number(params.get("start"));
        Integer limit = number(params.get("limit"));
        if (json.isJsonArray() && start != null && limit != null) {
            return GSON.toJson(slice(json.getAsJsonArray(), start, limit));
        }
        Integer page = number(params.get("page"));
        Integer size = number(params.get("size"));
        JsonElement data = json.isJsonObject() ? json.getAsJsonObject().get("data") : null;
        if (data != null && data.isJsonObject() && data.getAsJsonObject().get("array") instanceof JsonArray
                && page != null && size != null && size > 0) {
            JsonObject list = data.getAsJsonObject();
            JsonArray all = list.getAsJsonArray("array");
            int from = Math.max(page, 1);
            list.add("array", slice(all, (from - 1) * size, size));
            list.addProperty("page", from);
            list.addProperty("size", size);
            list.addProperty("totalPage", (all.size() + size - 1) / size);
            list.addProperty("totalSize", all.size());
            return GSON.toJson(json);
        }
        return text;
    }

    private static JsonArray slice(JsonArray all, int from, int count) {
        JsonArray part = new JsonArray();
        for (int i = Math.max(from, 0); i < all.size() && i < from + count; i++) {
            part.add(all.get(i));
        }
        return part;
    }

    private static Integer number(String text) {
        try {
            return text == null ? null : Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Appends one JSON line to writes/writes.jsonl. */
    private static synchronized void record(Path dir, HttpExchange ex, String path, String name,
            Map<String, String> params, Map<String, String> files) throws IOException {
        JsonObject line = new JsonObject();
        line.addProperty("method", ex.getRequestMethod());
        line.addProperty("path", path);
        line.addProperty("name", name);
        line.add("params", GSON.toJsonTree(params));
        line.add("files", GSON.toJsonTree(files));
        line.addProperty("cookie", ex.getRequestHeaders().getFirst("Cookie"));
        line.addProperty("authorization", ex.getRequestHeaders().getFirst("Authorization"));
        Path log = dir.resolve("writes/writes.jsonl");
        Files.createDirectories(log.getParent());
        Files.writeString(log, GSON.toJson(line) + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    private static void form(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Fields join the params; each file is stored as writes/uploads/<n>-<name> and its URL on this server kept. */
    private static void multipart(byte[] body, String type, Map<String, String> params, Map<String, String> files,
            Path dir, String base) throws IOException {
        byte[] boundary = ("--" + attribute(type, "boundary")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int start = at + boundary.length + 2;
            int next = indexOf(body, boundary, start);
            int head = indexOf(body, blank, start);
            if (next < 0 || head < 0) {
                break;
            }
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, head + blank.length, next - 2);
            String field = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName == null) {
                params.put(field, new String(content, StandardCharsets.UTF_8));
            } else {
                files.put(field, base + "/" + store(dir, fileName, content));
            }
            at = next;
        }
    }

    private static synchronized String store(Path dir, String fileName, byte[] content) throws IOException {
        Path uploads = dir.resolve("writes/uploads");
        Files.createDirectories(uploads);
        String stored;
        try (var listed = Files.list(uploads)) {
            stored = (listed.count() + 1) + "-" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        }
        Files.write(uploads.resolve(stored), content);
        return "writes/uploads/" + stored;
    }

    private static String attribute(String header, String key) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + key + "=\"?([^\";]*)\"?").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
    }
}
