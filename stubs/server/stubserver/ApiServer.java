// Replacement for the app's API server, which can't be reached from here. It answers every
// Repository endpoint under /api/ from a JSON data file (sample-data.json beside this folder is
// one), and serves the update file under /files/ and, for any stream under /stream/, an HLS
// playlist of one short silent MP3 segment. "{host}" in the data stands for this server's own
// address.
// Run: java -cp <test class path> stubserver.ApiServer data.json [port]
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApiServer {

    /** The data every answer is computed from; callers may change it while the server runs. */
    public JsonObject data;
    /** Every path asked for, with its query, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer server;

    public ApiServer(String dataJson, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        load(dataJson);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Answers from now on from this data. */
    public void load(String dataJson) {
        data = new JsonParser().parse(dataJson.replace("{host}", "127.0.0.1:" + getPort())).getAsJsonObject();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base url for APIClient's api.url setting. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(query == null ? path : path + "?" + query);
        System.out.println("api server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
        if (path.startsWith("/files/")) {
            send(exchange, 200, "application/vnd.android.package-archive", new byte[data.get("update_size").getAsInt()]);
        } else if (path.startsWith("/stream/") && path.endsWith(".mp3")) {
            // About a second of MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz) that carry silence.
            byte[] frames = new byte[38 * 417];
            for (int i = 0; i < frames.length; i += 417) {
                frames[i] = (byte) 0xFF;
                frames[i + 1] = (byte) 0xFB;
                frames[i + 2] = (byte) 0x90;
                frames[i + 3] = (byte) 0x64;
            }
            send(exchange, 200, "audio/mpeg", frames);
        } else if (path.startsWith("/stream/")) {
            send(exchange, 200, "application/vnd.apple.mpegurl", ("#EXTM3U\n#EXT-X-VERSION:3\n"
                    + "#EXT-X-TARGETDURATION:1\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:1.0,\n"
                    + path.substring("/stream/".length()).replace(".m3u8", "-0.mp3") + "\n#EXT-X-ENDLIST\n")
                    .getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/api/")) {
            JsonElement answer = answer(path.substring("/api/".length()), query);
            if (answer == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The answer of one endpoint: {"success":1,"msg":payload}, or success 0 with a text. */
    private JsonElement answer(String endpoint, String query) {
        switch (endpoint) {
            case "version":
                return ok(data.get("version"));
            case "ad_options":
                return ok(wrap("ad_options", data.get("ad_options")));
            case "ads":
                return ok(wrap("ads", data.get("ads")));
            case "matches":
                return ok(wrap("matches", data.get("matches")));
            case "tweets":
                JsonElement posts = data.getAsJsonObject("tweets").get(param(query, "pk_id"));
                if (posts == null || posts.getAsJsonArray().size() == 0) {
                    JsonObject none = new JsonObject();
                    none.addProperty("success", 0);
                    none.add("msg", data.get("no_tweets"));
                    return none;
                }
                return ok(wrap("match_tweets", posts));
            default:
                return null;
        }
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private static JsonObject ok(JsonElement msg) {
        JsonObject object = new JsonObject();
        object.addProperty("success", 1);
        object.add("msg", msg);
        return object;
    }

    private static String param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        String json = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
        ApiServer server = new ApiServer(json, args.length > 1 ? Integer.parseInt(args[1]) : 8089);
        System.out.println("api server: " + server.getBaseUrl() + " answering from " + args[0]);
    }
}
