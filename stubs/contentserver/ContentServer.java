/*
 * Stand-in for the app's content server, which cannot be had: a small HTTP server (the JDK's
 * com.sun.net.httpserver) that answers every call the app makes, each answer computed from a
 * content set on disk, never a fixed reply.
 *
 * The content set (default stubs/content) is the tree the app keeps in its content folder:
 * Json/, <topicId>.html, the local pages, Content/Calcdumps/, customscript/ and ~/media/.... Its
 * server/ folder holds what only the server knows and is left out of the download: server.json
 * (sync date, full-update flag, app version, video account and policy key), news.json,
 * media.json (quiz and case-study lists) and media/ (video renditions, posters, news pictures).
 *
 * A call is told by the last segment of its path, whatever prefix the app puts before it, and the
 * video playback call by its path shape:
 *   topicsyncdate, appversion, contentsize, downloadcontent?content=Full|Min, setuseroption?content=,
 *   media?mediatype=quiz|casestudies[&lastupdateddate=], news?pageno=&type=&filterby=[&lastupdateddate=],
 *   topicidbyname?topicname=&url=, videokey,
 *   playback/v1/accounts/<account>/videos/<videoId> (header BCOV-Policy);
 * files under /files/ (server/media/) and /~/ (the content's ~/ tree).
 *
 * Run from the checkout: java -cp <gson jar> stubs/contentserver/ContentServer.java <port> [contentDir]
 * (or compiled: java -cp <classes>:<gson jar> contentserver.ContentServer <port> [contentDir]).
 */
package contentserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ContentServer {
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter QUERY_DATE = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss");
    /** The folder the Settings screen deletes for "images online"; the minimum package leaves it out. */
    private static final String IMAGES = "~/media/manual/veterinary/images/";
    private static final String SERVER_DATA = "server/";
    private static final int NEWS_PAGE_SIZE = 10;
    private static final Pattern PLAYBACK = Pattern.compile(".*/playback/v1/accounts/([^/]+)/videos/([^/]+)");
    private static final Map<String, String> TYPES = Map.of("json", "application/json; charset=utf-8",
            "html", "text/html; charset=utf-8", "xhtml", "application/xhtml+xml", "js", "application/javascript",
            "png", "image/png", "mp4", "video/mp4", "mp3", "audio/mpeg", "zip", "application/zip");

    private final HttpServer server;
    private final File contentDir;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static void main(String[] args) throws IOException {
        if (args.length == 0) {
            System.err.println("usage: ContentServer <port> [contentDir]");
            System.exit(2);
        }
        File contentDir = new File(args.length > 1 ? args[1] : "stubs/content");
        ContentServer server = start(Integer.parseInt(args[0]), contentDir);
        System.out.println("Content server at " + server.getBaseUrl() + " serving " + contentDir.getAbsolutePath());
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free port. */
    public static ContentServer start(int port, File contentDir) throws IOException {
        return new ContentServer(port, contentDir);
    }

    private ContentServer(int port, File contentDir) throws IOException {
        if (!new File(contentDir, SERVER_DATA + "server.json").isFile()) {
            throw new FileNotFoundException("Not a content set: " + contentDir.getAbsolutePath());
        }
        this.contentDir = contentDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        try {
            Matcher playback = PLAYBACK.matcher(path);
            if (playback.matches()) {
                playback(exchange, playback.group(1), playback.group(2));
            } else if (path.startsWith("/files/")) {
                sendFile(exchange, new File(contentDir, SERVER_DATA + "media/" + path.substring("/files/".length())));
            } else if (path.startsWith("/~/")) {
                sendFile(exchange, new File(contentDir, path.substring(1)));
            } else {
                endpoint(exchange, path.substring(path.lastIndexOf('/') + 1), query);
            }
        } catch (RuntimeException e) {
            sendError(exchange, 500, e.toString());
        } finally {
            exchange.close();
        }
    }

    private void endpoint(HttpExchange exchange, String name, Map<String, String> query) throws IOException {
        JsonObject server = readJson(SERVER_DATA + "server.json").getAsJsonObject();
        JsonObject answer = new JsonObject();
        switch (name) {
            case "topicsyncdate":
                answer.addProperty("TopicSyncDate", contentDate(server).format(DATE_TIME));
                answer.addProperty("UpdateFull", server.get("UpdateFull").getAsString());
                sendJson(exchange, 200, answer);
                break;
            case "appversion":
                answer.addProperty("appversion", server.get("AppVersion").getAsString());
                sendJson(exchange, 200, answer);
                break;
            case "contentsize":
                answer.addProperty("FullContentSize", zip(path -> true).length);
                answer.addProperty("ImageContentSize", zip(path -> path.startsWith(IMAGES)).length);
                answer.addProperty("MinContentSize", zip(path -> !path.startsWith(IMAGES)).length);
                sendJson(exchange, 200, answer);
                break;
            case "downloadcontent":
                String content = query.getOrDefault("content", "");
                if (!isPackage(content)) {
                    sendError(exchange, 400, "content must be Full or Min");
                } else {
                    boolean full = content.equalsIgnoreCase("Full");
                    send(exchange, 200, "application/zip", zip(path -> full || !path.startsWith(IMAGES)));
                }
                break;
            case "setuseroption":
                sendJson(exchange, 200, gson.toJsonTree(isPackage(query.get("content"))));
                break;
            case "media":
                sendJson(exchange, 200, media(query));
                break;
            case "news":
                news(exchange, server, query);
                break;
            case "topicidbyname":
                topicIdByName(exchange, query);
                break;
            case "videokey":
                answer.addProperty("AccountId", server.get("VideoAccountId").getAsString());
                answer.addProperty("PolicyKey", server.get("VideoPolicyKey").getAsString());
                sendJson(exchange, 200, answer);
                break;
            default:
                sendError(exchange, 404, "No such call: " + exchange.getRequestURI().getPath());
        }
    }

    private static boolean isPackage(String content) {
        return "Full".equalsIgnoreCase(content) || "Min".equalsIgnoreCase(content);
    }

    /** The quiz or case-study list: media.json items of that Type, updated on or after lastupdateddate. */
    private JsonArray media(Map<String, String> query) throws IOException {
        String type = query.getOrDefault("mediatype", "");
        LocalDateTime since = since(query);
        JsonArray items = new JsonArray();
        for (JsonObject item : objects(readJson(SERVER_DATA + "media.json"))) {
            if (type.equalsIgnoreCase(item.get("Type").getAsString()) && !date(item, "LastUpdatedDate").isBefore(since)) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * One page of news, newest first, of one type ("All" for every type), published within the
     * filterby window before the content set's date ("Latest" for no window).
     */
    private void news(HttpExchange exchange, JsonObject server, Map<String, String> query) throws IOException {
        LocalDateTime date = contentDate(server);
        Map<String, LocalDateTime> windows = Map.of("Latest", LocalDateTime.MIN, "Past Day", date.minusDays(1),
                "Past Week", date.minusWeeks(1), "Past Month", date.minusMonths(1));
        LocalDateTime from = windows.get(query.getOrDefault("filterby", "Latest"));
        if (from == null) {
            sendError(exchange, 400, "filterby must be one of " + windows.keySet());
            return;
        }
        String type = query.getOrDefault("type", "All");
        LocalDateTime since = since(query);
        List<JsonObject> news = objects(readJson(SERVER_DATA + "news.json")).stream()
                .filter(item -> type.equals("All") || type.equalsIgnoreCase(item.get("Type").getAsString()))
                .filter(item -> !date(item, "PublishDate").isBefore(from) && !date(item, "LastUpdatedDate").isBefore(since))
                .sorted(Comparator.comparing((JsonObject item) -> date(item, "PublishDate")).reversed())
                .collect(Collectors.toList());
        int first = (Integer.parseInt(query.getOrDefault("pageno", "1")) - 1) * NEWS_PAGE_SIZE;
        JsonArray page = new JsonArray();
        for (JsonObject item : news.subList(Math.min(first, news.size()), Math.min(first + NEWS_PAGE_SIZE, news.size()))) {
            item.addProperty("ImageUrl", base(exchange) + "files/" + item.get("ImageUrl").getAsString());
            page.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("TotalCount", news.size());
        answer.add("News", page);
        sendJson(exchange, 200, answer);
    }

    /** The topic whose web address is the clicked url, or else whose title is topicname. */
    private void topicIdByName(HttpExchange exchange, Map<String, String> query) throws IOException {
        List<JsonObject> topics = new ArrayList<>();
        for (JsonObject section : objects(readJson("Json/sections.json").getAsJsonObject().get("Sections"))) {
            String chapters = "Json/" + section.get("SectionId").getAsString() + ".json";
            for (JsonObject chapter : objects(readJson(chapters).getAsJsonObject().get("Chapters"))) {
                topics.addAll(objects(chapter.get("Topics")));
            }
        }
        String url = query.getOrDefault("url", "").replaceAll("/+$", "");
        String name = query.getOrDefault("topicname", "");
        JsonObject found = topics.stream().filter(topic -> url.equalsIgnoreCase(topic.get("Url").getAsString()))
                .findFirst().orElse(topics.stream().filter(topic -> name.equalsIgnoreCase(topic.get("Title").getAsString()))
                        .findFirst().orElse(null));
        if (found == null) {
            sendError(exchange, 404, "No topic at " + url + " or named " + name);
        } else {
            JsonObject answer = new JsonObject();
            answer.add("TopicId", found.get("TopicId"));
            sendJson(exchange, 200, answer);
        }
    }

    /**
     * A video of Json/video.json, for the account and policy key that videokey gives: its MP4
     * renditions (server/media/videos/<id>/*.mp4) with their sizes, and its poster image.
     */
    private void playback(HttpExchange exchange, String account, String videoId) throws IOException {
        JsonObject server = readJson(SERVER_DATA + "server.json").getAsJsonObject();
        if (!account.equals(server.get("VideoAccountId").getAsString())) {
            sendError(exchange, 404, "No account " + account);
            return;
        }
        if (!server.get("VideoPolicyKey").getAsString().equals(exchange.getRequestHeaders().getFirst("BCOV-Policy"))) {
            sendError(exchange, 403, "Wrong policy key for account " + account);
            return;
        }
        JsonObject video = objects(readJson("Json/video.json")).stream()
                .filter(item -> videoId.equals(item.get("VideoId").getAsString())).findFirst().orElse(null);
        if (video == null) {
            sendError(exchange, 404, "Video not found: video_id=" + videoId);
            return;
        }
        String files = "videos/" + videoId + "/";
        File[] renditions = new File(contentDir, SERVER_DATA + "media/" + files).listFiles((dir, file) -> file.endsWith(".mp4"));
        renditions = renditions == null ? new File[0] : renditions;
        Arrays.sort(renditions);
        JsonArray sources = new JsonArray();
        for (File rendition : renditions) {
            JsonObject source = new JsonObject();
            source.addProperty("container", "MP4");
            source.addProperty("src", base(exchange) + "files/" + files + rendition.getName());
            source.addProperty("size", rendition.length());
            sources.add(source);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("id", videoId);
        answer.add("name", video.get("Name"));
        answer.addProperty("poster", base(exchange) + "files/" + files + "poster.png");
        answer.add("sources", sources);
        sendJson(exchange, 200, answer);
    }

    /** The content folder as a zip of the files whose path (relative, with '/') passes the filter. */
    private byte[] zip(Predicate<String> include) throws IOException {
        Path root = contentDir.toPath();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '/');
                if (!name.startsWith(SERVER_DATA) && include.test(name)) {
                    ZipEntry entry = new ZipEntry(name);
                    entry.setTime(file.toFile().lastModified());
                    zip.putNextEntry(entry);
                    Files.copy(file, zip);
                    zip.closeEntry();
                }
            }
        }
        return bytes.toByteArray();
    }

    private static LocalDateTime contentDate(JsonObject server) {
        return LocalDateTime.parse(server.get("TopicSyncDate").getAsString());
    }

    private static LocalDateTime date(JsonObject item, String key) {
        return LocalDateTime.parse(item.get(key).getAsString());
    }

    /** The lastupdateddate query ("yyyyMMddTHHmmss"), or no limit. */
    private static LocalDateTime since(Map<String, String> query) {
        String date = query.get("lastupdateddate");
        return date == null ? LocalDateTime.MIN : LocalDateTime.parse(date, QUERY_DATE);
    }

    private static List<JsonObject> objects(JsonElement array) {
        List<JsonObject> objects = new ArrayList<>();
        if (array != null && array.isJsonArray()) {
            array.getAsJsonArray().forEach(element -> objects.add(element.getAsJsonObject()));
        }
        return objects;
    }

    private JsonElement readJson(String file) throws IOException {
        try (Reader reader = Files.newBufferedReader(new File(contentDir, file).toPath(), StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, JsonElement.class);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    /** Where the client reached this server, so the links in an answer lead back here. */
    private String base(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return host == null ? getBaseUrl() : "http://" + host + "/";
    }

    private void sendFile(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            sendError(exchange, 404, "No file " + exchange.getRequestURI().getPath());
            return;
        }
        String name = file.getName();
        String type = TYPES.getOrDefault(name.substring(name.lastIndexOf('.') + 1), "application/octet-stream");
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private void sendError(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("Message", message);
        sendJson(exchange, status, error);
    }

    private void sendJson(HttpExchange exchange, int status, JsonElement body) throws IOException {
        send(exchange, status, TYPES.get("json"), gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }
}
