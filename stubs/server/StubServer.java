// Stand-in for every outside server the app calls: HTTPS on the loopback address port 443 (keystore stubs/stub.jks)
// and HTTP on port 80, routing by Host header and path, answering from the data files in stubs/data or in the folder
// given as first argument. Run from the project's root: java stubs/server/StubServer.java [dataDir]

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    static final Map<String, String> FILES = Map.ofEntries(
            Map.entry("backend.example/fortnite/api/v1/setup", "setup.json"),
            Map.entry("backend.example/fortnite/api/v1/store", "store.json"),
            Map.entry("backend.example/fortnite/api/v1/news", "news.json"),
            Map.entry("assets-server.example/fortnite/weapons.json", "weapons.json"),
            Map.entry("app-assets.example/fortnite/cosmetics/cosmetics.json", "cosmetics.json"),
            Map.entry("app-assets.example/fortnite/map/map.json", "map.json"),
            Map.entry("app-assets.example/fortnite/map/challengesMap.json", "challengesMap.json"),
            Map.entry("content.example/fortnite/dances.php", "dances.json"),
            Map.entry("api.example/fortnite/challenges.php/", "challenges.json"),
            Map.entry("www.fortnitechests.info/api/challenges", "chests_challenges.json"),
            Map.entry("www.fortnitechests.info/api/markers", "chests_markers.json"),
            Map.entry("www.fortnitechests.info/api/marker/types", "chests_marker_types.json"),
            Map.entry("moreapps.example/mcpub/android_ban.php", "moreapps.html"));

    static final String[] IMAGES = {"images.example/fortnite/", "assets.example/fortnite/map/images/",
            "www.app-assets.example/fortnite/weapons/", "www.fortnitechests.info/uploads/",
            "www.fortnitechests.info/assets/images/challenges/screenshots/chests/"};

    static Path data;

    record Reply(int status, String type, byte[] body) {
    }

    public static void main(String[] args) throws Exception {
        data = Paths.get(args.length > 0 ? args[0] : "stubs/data");
        char[] password = "stubpass".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/stub.jks")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        for (HttpServer server : new HttpServer[] {https, http}) {
            server.createContext("/", StubServer::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        System.out.println("Stub server on " + loopback.getHostAddress() + " ports 443 and 80, data " + data.toAbsolutePath());
    }

    static void handle(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        String path = exchange.getRequestURI().getPath();
        Reply reply;
        try {
            reply = route(host, path, query(exchange.getRequestURI().getRawQuery()));
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", new byte[0]);
        }
        System.out.println(exchange.getRequestMethod() + " " + host + exchange.getRequestURI() + " -> " + reply.status());
        exchange.getResponseHeaders().set("Content-Type", reply.type());
        exchange.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body());
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    static Reply route(String host, String path, Map<String, String> q) throws IOException {
        String route = host + path;
        switch (route) {
            case "backend.example/fortnite/api/v1/player/alltime":
                return player("username", q.get("username"), q.get("platform"), "alltime");
            case "backend.example/fortnite/api/v1/player/id":
            case "stats-server.example/fortnite/api/v1/player/id":
                return player("accountId", q.get("accountId"), q.get("platform"), "season");
            case "backend.example/fortnite/api/v1/player/alltimeid":
                return player("accountId", q.get("accountId"), q.get("platform"), "alltime");
            case "backend.example/fortnite/api/v1/player/stats/search":
                return ranking(q.get("platform"), q.get("field"), "season");
            case "stats-server.example/fortnite/api/v1/player/stats/alltimesearch":
                return ranking(q.get("platform"), q.get("field"), "alltime");
            // The watch route answers here with JSON that lists streams built from videos.json,
            // unlike YouTube, whose watch page is an HTML page.
            case "www.youtube.com/watch":
                return video(q.get("v"));
            case "textads.example/appop_android/popup.php":
                return popup(q.get("id"), q.get("lang"));
            default:
        }
        if (FILES.containsKey(route)) {
            String file = FILES.get(route);
            return new Reply(200, file.endsWith(".html") ? "text/html; charset=utf-8" : "application/json; charset=utf-8", Files.readAllBytes(data.resolve(file)));
        }
        if (route.startsWith("content.example/videos/")) {
            return stream(path.substring(path.lastIndexOf('/') + 1));
        }
        for (String prefix : IMAGES) {
            if (route.startsWith(prefix)) {
                String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT).replace(' ', '_');
                Path file = data.resolve("img").resolve(name.contains(".") ? name : name + ".png");
                return Files.isRegularFile(file) ? new Reply(200, "image/png", Files.readAllBytes(file)) : notFound();
            }
        }
        return notFound();
    }

    static Reply notFound() {
        return new Reply(404, "text/plain", new byte[0]);
    }

    static Reply json(int status, Object value) {
        StringBuilder out = new StringBuilder();
        write(out, value);
        return new Reply(status, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    static Object read(String file) throws IOException {
        return new Parser(Files.readString(data.resolve(file))).value();
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> players() throws IOException {
        return (List<Map<String, Object>>) read("players.json");
    }

    @SuppressWarnings("unchecked")
    static Reply player(String key, String value, String platform, String numbers) throws IOException {
        for (Map<String, Object> p : players()) {
            if (((String) p.get(key)).equalsIgnoreCase(value) && ((String) p.get("platform")).equalsIgnoreCase(platform)) {
                Map<String, Object> stats = (Map<String, Object>) p.get(numbers);
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("accountId", p.get("accountId"));
                info.put("username", p.get("username"));
                info.put("platform", p.get("platform"));
                Map<String, Object> group = new LinkedHashMap<>();
                for (String mode : new String[] {"solo", "duo", "squad"}) {
                    group.put(mode, stats.get(mode));
                }
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("info", info);
                answer.put("group", group);
                answer.put("lifetimeStats", stats.get("lifetime"));
                return json(200, answer);
            }
        }
        return notFound();
    }

    @SuppressWarnings("unchecked")
    static Reply ranking(String platform, String field, String numbers) throws IOException {
        int split = field == null ? -1 : field.indexOf('_');
        if (split < 0 || !List.of("solo", "duo", "squad").contains(field.substring(0, split))) {
            return json(400, Map.of("error", "unknown field " + field));
        }
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> p : players()) {
            Object value = ((Map<String, Object>) ((Map<String, Object>) p.get(numbers)).get(field.substring(0, split))).get(field.substring(split + 1));
            if (!(value instanceof BigDecimal)) {
                return json(400, Map.of("error", "unknown field " + field));
            }
            if (((String) p.get("platform")).equalsIgnoreCase(platform)) {
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("username", p.get("username"));
                entry.put("accountId", p.get("accountId"));
                entry.put("created_at", p.get("created_at"));
                entry.put(field, value);
                result.add(entry);
            }
        }
        result.sort((a, b) -> ((BigDecimal) b.get(field)).compareTo((BigDecimal) a.get(field)));
        return json(200, Map.of("result", result));
    }

    @SuppressWarnings("unchecked")
    static Reply video(String id) throws IOException {
        Map<String, Object> site = (Map<String, Object>) read("videos.json");
        Object title = ((Map<String, Object>) site.get("videos")).get(id);
        if (title == null) {
            return json(404, Map.of("error", "Video unavailable: " + id));
        }
        List<Object> streams = new ArrayList<>();
        for (Map<String, Object> format : (List<Map<String, Object>>) site.get("formats")) {
            Map<String, Object> stream = new LinkedHashMap<>(format);
            stream.put("url", "https://content.example/videos/" + id + "_" + format.get("height") + "." + format.get("ext"));
            streams.add(stream);
        }
        return json(200, Map.of("streams", streams));
    }

    @SuppressWarnings("unchecked")
    static Reply stream(String name) throws IOException {
        Map<String, Object> site = (Map<String, Object>) read("videos.json");
        int split = name.lastIndexOf('_');
        if (split > 0 && ((Map<String, Object>) site.get("videos")).containsKey(name.substring(0, split))) {
            for (Map<String, Object> format : (List<Map<String, Object>>) site.get("formats")) {
                if (name.substring(split + 1).equals(format.get("height") + "." + format.get("ext"))) {
                    return new Reply(200, "video/" + format.get("ext"), Files.readAllBytes(data.resolve("clip.bin")));
                }
            }
        }
        return notFound();
    }

    @SuppressWarnings("unchecked")
    static Reply popup(String app, String language) throws IOException {
        Map<String, Object> languages = (Map<String, Object>) ((Map<String, Object>) read("textads.json")).get(app);
        if (languages == null) {
            return json(200, Map.of());
        }
        return json(200, languages.getOrDefault(language, languages.get("en")));
    }

    static void write(StringBuilder out, Object value) {
        if (value instanceof Map) {
            out.append('{');
            String separator = "";
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append(separator);
                write(out, entry.getKey());
                out.append(':');
                write(out, entry.getValue());
                separator = ",";
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            String separator = "";
            for (Object item : (List<?>) value) {
                out.append(separator);
                write(out, item);
                separator = ",";
            }
            out.append(']');
        } else if (value instanceof String) {
            out.append('"');
            for (char c : ((String) value).toCharArray()) {
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c < 0x20) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            out.append('"');
        } else {
            out.append(value);
        }
    }

    static class Parser {
        final String text;
        int at;

        Parser(String text) {
            this.text = text;
        }

        char next() {
            while (Character.isWhitespace(text.charAt(at))) {
                at++;
            }
            return text.charAt(at);
        }

        boolean eat(char c) {
            if (next() != c) {
                return false;
            }
            at++;
            return true;
        }

        Object value() {
            if (eat('{')) {
                Map<String, Object> map = new LinkedHashMap<>();
                while (!eat('}')) {
                    String key = (String) value();
                    eat(':');
                    map.put(key, value());
                    eat(',');
                }
                return map;
            }
            if (eat('[')) {
                List<Object> list = new ArrayList<>();
                while (!eat(']')) {
                    list.add(value());
                    eat(',');
                }
                return list;
            }
            if (eat('"')) {
                StringBuilder s = new StringBuilder();
                for (; text.charAt(at) != '"'; at++) {
                    char d = text.charAt(at);
                    if (d == '\\') {
                        d = text.charAt(++at);
                        if (d == 'u') {
                            d = (char) Integer.parseInt(text.substring(at + 1, at + 5), 16);
                            at += 4;
                        } else if ("bfnrt".indexOf(d) >= 0) {
                            d = "\b\f\n\r\t".charAt("bfnrt".indexOf(d));
                        }
                    }
                    s.append(d);
                }
                at++;
                return s.toString();
            }
            for (String word : new String[] {"true", "false", "null"}) {
                if (text.startsWith(word, at)) {
                    at += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = at;
            while (at < text.length() && "+-0123456789.eE".indexOf(text.charAt(at)) >= 0) {
                at++;
            }
            return new BigDecimal(text.substring(start, at));
        }
    }
}
