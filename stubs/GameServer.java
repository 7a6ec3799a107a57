/*
 * A small stand-in for the game's server, written from the game's callers (Go4comeActivity's
 * send_async_useadultmoda, send_async_merchandising, send_async_access_tshirt, sendScoreToHell and
 * hellOfFameListActivity.loadHellOfFame). They post multipart forms to URL_BASE + *_go4come.php and
 * read the JSON answers below. Scores and t-shirt visits are kept in memory while it runs.
 *
 * Start (root, for port 80):  java stubs/GameServer.java
 * Settings, as a system property (java -Dport=8080 stubs/GameServer.java) or an env var (PORT=8080):
 *   port / PORT          listening port on 127.0.0.1, default 80
 *   sponsors / SPONSORS  countries (ISO codes, comma separated) answered ok 1 for the sponsor screen, default US
 * The game finds it through stubs/hosts, given to its JVM as -Djdk.net.hosts.file.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameServer {
    // Go4comeActivity's URL_MERCHANDISING_EU, URL_MERCHANDISING_OTHERS and european_countries.
    static final String SHOP_EU = "http://shop-eu.go4come.example", SHOP_OTHERS = "http://shop.go4come.example";
    static final Set<String> EU = Set.of("DE", "CZ", "BE", "NL", "GB", "FR", "CH", "AT", "LI", "IT", "PL", "RU",
            "ES", "BG", "HR", "DK", "IE", "FI", "GR", "HU", "LV", "LT", "NO", "PT", "RS", "SK", "SI", "SE", "TR", "UA");
    static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    record Entry(String name, long score, int level, String version, String nation, String time) {}

    static final List<Entry> hell = new ArrayList<>(); // best first; equal scores in the order saved
    static final Map<String, Integer> visits = new HashMap<>();
    static final Set<String> sponsors = new HashSet<>();

    static String setting(String key, String def) {
        String v = System.getProperty(key, System.getenv(key.toUpperCase()));
        return v == null || v.isBlank() ? def : v.trim();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(setting("port", "80"));
        for (String c : setting("sponsors", "US").split(",")) if (!c.isBlank()) sponsors.add(c.trim().toUpperCase());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", GameServer::handle);
        server.start();
        System.out.println("GameServer on 127.0.0.1:" + port + ", sponsors " + sponsors);
    }

    static synchronized void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath(), out;
        int code = 200;
        Map<String, String> f = fields(x);
        String country = f.getOrDefault("country", "").trim().toUpperCase();
        try {
            switch (path) {
                case "/php/save_go4come.php" -> out = save(f);
                case "/php/helloffame_go4come.php" -> out = hallOfFame();
                case "/php/merchandising_go4come.php" -> out = response("url", str(EU.contains(country) ? SHOP_EU : SHOP_OTHERS));
                case "/php/insertstat_go4come.php" -> out = response("visits", "" + visits.merge(country, 1, Integer::sum));
                case "/php/adultmoda_go4come.php" -> out = response("ok", sponsors.contains(country) ? "1" : "0");
                default -> { code = 404; out = "{\"error\":\"no such page\"}"; }
            }
        } catch (NumberFormatException e) {
            code = 400;
            out = "{\"error\":" + str("bad number: " + e.getMessage()) + "}";
        }
        byte[] b = out.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(code, b.length);
        x.getResponseBody().write(b);
        x.close();
        System.out.println(new Date() + " " + x.getRequestMethod() + " " + path + " " + f + " -> " + code + " "
                + (out.length() > 160 ? out.substring(0, 160) + "..." : out));
    }

    // save_go4come.php: keeps the entry, answers its position in the hall of fame (1 = best).
    static String save(Map<String, String> f) {
        long score = Long.parseLong(f.getOrDefault("score", "").trim());
        int level = Integer.parseInt(f.getOrDefault("level", "1").trim());
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        int i = 0;
        while (i < hell.size() && hell.get(i).score >= score) i++;
        hell.add(i, new Entry(f.getOrDefault("name", ""), score, level, f.getOrDefault("version", ""),
                f.getOrDefault("nation", ""), time));
        return response("value", "" + (i + 1));
    }

    // helloffame_go4come.php: the client reads name, time, nation as strings, score and level as ints.
    static String hallOfFame() {
        StringJoiner j = new StringJoiner(",", "{\"hell\":[", "]}");
        for (Entry e : hell)
            j.add("{\"name\":" + str(e.name) + ",\"score\":" + e.score + ",\"level\":" + e.level
                    + ",\"time\":" + str(e.time) + ",\"nation\":" + str(e.nation) + "}");
        return j.toString();
    }

    static String response(String key, String json) {
        return "{\"response\":[{\"" + key + "\":" + json + "}]}";
    }

    static String str(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray())
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return b.append('"').toString();
    }

    // Fields of a multipart/form-data body (commons-httpclient's StringPart), else of an urlencoded
    // or plain key=value body, plus those of the query string.
    static Map<String, String> fields(HttpExchange x) throws IOException {
        Map<String, String> f = new LinkedHashMap<>();
        String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        String type = Objects.toString(x.getRequestHeaders().getFirst("Content-Type"), "");
        decode(x.getRequestURI().getRawQuery(), f);
        int b = type.indexOf("boundary=");
        if (!type.startsWith("multipart/") || b < 0) {
            decode(new String(body.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).trim(), f);
            return f;
        }
        String boundary = "--" + type.substring(b + 9).split(";")[0].replace("\"", "").trim();
        for (String part : body.split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            Matcher m = NAME.matcher(part.substring(0, h));
            String v = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            if (m.find()) f.put(m.group(1), new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return f;
    }

    static void decode(String s, Map<String, String> f) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) f.put(URLDecoder.decode(kv.substring(0, e), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
        }
    }
}
