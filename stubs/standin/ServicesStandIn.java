/*
 * Answers each request by rereading every file in the folder, so articles added or edited while it
 * runs show up at once; the handlers share nothing but that folder and match whole lower-cased
 * words, with no stemming.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the two outside services the app asks, Datamuse and Wikipedia, which can't be
 * reached here: a small HTTP server on this machine that answers the app's three calls from a
 * folder of plain-text articles (file name = title, an optional ".txt" dropped; an image with the
 * same name beside an article is its thumbnail). Everything is computed from the articles:
 * <ul>
 * <li>GET /words?max=N&amp;rel_trg=W: the words found in the same sentences as all words of W,
 * most often first, at most N, W's own words and common function words left out;</li>
 * <li>GET /w/api.php?list=search&amp;srsearch=Q&amp;srlimit=N: the articles holding all words of
 * Q, those holding them most often first, at most N;</li>
 * <li>GET /api/rest_v1/page/summary/TITLE: the title, the first paragraph and the thumbnail's
 * address (served under /thumb/), or 404.</li>
 * </ul>
 * Run it with the folder and, optionally, a port: {@code ServicesStandIn <folder> [port]}.
 */
public class ServicesStandIn {

    private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{N}']+");
    private static final Set<String> IMAGE_TYPES = new HashSet<>(Arrays.asList("png", "jpg", "jpeg", "gif"));
    private static final Set<String> FUNCTION_WORDS = new HashSet<>(Arrays.asList(
            "a", "an", "and", "are", "as", "at", "be", "by", "for", "from", "has", "have", "in", "is",
            "it", "its", "of", "on", "or", "that", "the", "their", "they", "this", "to", "was",
            "were", "which", "with"));

    private final File folder;

    private ServicesStandIn(File folder) {
        this.folder = folder;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Serving " + args[0] + " at http://localhost:" + server.getAddress().getPort());
    }

    /**
     * Starts the server on the loopback address; port 0 takes a free one.
     */
    public static HttpServer start(File folder, int port) throws IOException {
        final ServicesStandIn standIn = new ServicesStandIn(folder);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/words", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = query(exchange);
                sendJson(exchange, 200, standIn.relatedWords(query.get("rel_trg"), Integer.parseInt(query.getOrDefault("max", "100"))));
            }
        });
        server.createContext("/w/api.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Only srsearch and srlimit are read, unlike the MediaWiki API, which also needs
                // action=query and list=search; here any request to this path gets a search
                // answer, and a missing srsearch gives an empty list instead of an error.
                Map<String, String> query = query(exchange);
                sendJson(exchange, 200, standIn.search(query.get("srsearch"), Integer.parseInt(query.getOrDefault("srlimit", "10"))));
            }
        });
        server.createContext("/api/rest_v1/page/summary/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String title = pathRest(exchange, "/api/rest_v1/page/summary/");
                String text = standIn.articles().get(title);
                if (text == null) {
                    sendJson(exchange, 404, "{\"title\":\"Not found.\"}");
                    return;
                }
                JsonObject summary = new JsonObject();
                summary.addProperty("title", title);
                summary.addProperty("extract", text.trim().split("\\n\\s*\\n")[0].replaceAll("\\s+", " "));
                if (standIn.image(title) != null) {
                    JsonObject thumbnail = new JsonObject();
                    // The thumbnail carries only its source, while Wikipedia's summary also gives
                    // its width and height; the address is built from the request's Host header.
                    thumbnail.addProperty("source", "http://" + exchange.getRequestHeaders().getFirst("Host")
                            + "/thumb/" + URLEncoder.encode(title, "UTF-8").replace("+", "%20"));
                    summary.add("thumbnail", thumbnail);
                }
                sendJson(exchange, 200, summary);
            }
        });
        server.createContext("/thumb/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File image = standIn.image(pathRest(exchange, "/thumb/"));
                if (image == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    send(exchange, 200, "image/" + extension(image.getName()), Files.readAllBytes(image.toPath()));
                }
            }
        });
        server.start();
        return server;
    }

    JsonArray relatedWords(String target, int max) throws IOException {
        List<String> targetWords = words(target == null ? "" : target);
        final Map<String, Integer> counts = new HashMap<>();
        for (String text : articles().values()) {
            for (String sentence : text.split("[.!?\\n]+")) {
                List<String> words = words(sentence);
                if (targetWords.isEmpty() || !words.containsAll(targetWords)) {
                    continue;
                }
                for (String word : words) {
                    if (!targetWords.contains(word) && !FUNCTION_WORDS.contains(word)) {
                        counts.put(word, counts.getOrDefault(word, 0) + 1);
                    }
                }
            }
        }
        JsonArray answer = new JsonArray();
        for (String word : mostFirst(counts, max)) {
            JsonObject entry = new JsonObject();
            entry.addProperty("word", word);
            entry.addProperty("score", counts.get(word));
            answer.add(entry);
        }
        return answer;
    }

    JsonObject search(String terms, int limit) throws IOException {
        List<String> termWords = words(terms == null ? "" : terms);
        Map<String, Integer> hits = new HashMap<>();
        for (Map.Entry<String, String> article : articles().entrySet()) {
            List<String> words = words(article.getKey() + "\n" + article.getValue());
            if (!termWords.isEmpty() && words.containsAll(termWords)) {
                int count = 0;
                for (String word : words) {
                    count += termWords.contains(word) ? 1 : 0;
                }
                hits.put(article.getKey(), count);
            }
        }
        JsonArray search = new JsonArray();
        for (String title : mostFirst(hits, limit)) {
            JsonObject hit = new JsonObject();
            // Each hit holds only the title, unlike MediaWiki search results, which also carry the
            // namespace, page id and snippet.
            hit.addProperty("title", title);
            search.add(hit);
        }
        JsonObject query = new JsonObject();
        query.add("search", search);
        JsonObject answer = new JsonObject();
        answer.add("query", query);
        return answer;
    }

    /**
     * Title to text of every article in the folder.
     */
    Map<String, String> articles() throws IOException {
        Map<String, String> articles = new TreeMap<>();
        File[] files = folder.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isFile() && !IMAGE_TYPES.contains(extension(file.getName()))) {
                articles.put(file.getName().replaceFirst("\\.txt$", ""),
                        new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            }
        }
        return articles;
    }

    private File image(String title) {
        for (String type : IMAGE_TYPES) {
            File image = new File(folder, title + "." + type);
            if (image.isFile()) {
                return image;
            }
        }
        return null;
    }

    private static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        Matcher matcher = WORD.matcher(text.toLowerCase(Locale.ROOT));
        while (matcher.find()) {
            words.add(matcher.group());
        }
        return words;
    }

    private static List<String> mostFirst(final Map<String, Integer> counts, int max) {
        List<String> keys = new ArrayList<>(counts.keySet());
        Collections.sort(keys, (a, b) -> counts.get(a).equals(counts.get(b)) ? a.compareTo(b) : counts.get(b) - counts.get(a));
        return keys.subList(0, Math.min(Math.max(max, 0), keys.size()));
    }

    private static String extension(String name) {
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }

    private static String pathRest(HttpExchange exchange, String prefix) throws IOException {
        return URLDecoder.decode(exchange.getRequestURI().getRawPath().substring(prefix.length()), "UTF-8");
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static void sendJson(HttpExchange exchange, int status, Object json) throws IOException {
        send(exchange, status, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
