// Plain stand-in for the two servers the app talks to (not rebuilt here): the game API (register,
// addGames, updateProfile, getFriendsProgress) and the cross-promotion GET /getGames, on this
// machine's loopback. It keeps what it is sent for the run. The promoted games' pictures are its own
// plain placeholders (promo/N.png), served here at the promotion setting's base_url.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;

public class StandInServer {
    private final HttpServer server;
    private final Gson gson = new Gson();
    /** The last result of each level, by level number, as addGames sent it. */
    private final Map<Integer, JsonObject> games = new TreeMap<>();
    private final List<String> tokens = new ArrayList<>();
    /** Friends' progress by map (1-4): level number -> the friends who passed it. */
    private final Map<Integer, JsonObject> friendsProgress = new TreeMap<>();
    private JsonObject profile = new JsonObject();
    /** The promotion setting's base_url, where this stand-in serves the promoted games' pictures. */
    private final String promoBaseUrl = promoBaseUrl();

    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public StandInServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<JsonObject> getGames() {
        return new ArrayList<>(games.values());
    }

    public synchronized JsonObject getProfile() {
        return profile;
    }

    /** Records that a signed-in friend passed this level of the map, as that friend's app reports it. */
    public synchronized void addFriendProgress(int map, int levelNumber, String friendId) {
        JsonObject levels = friendsProgress.computeIfAbsent(map, m -> new JsonObject());
        if (!levels.has(String.valueOf(levelNumber))) {
            levels.add(String.valueOf(levelNumber), new JsonArray());
        }
        JsonObject friend = new JsonObject();
        friend.addProperty("id", friendId);
        levels.getAsJsonArray(String.valueOf(levelNumber)).add(friend);
    }

    /** The token header of each request, in order (null where none was sent). */
    public synchronized List<String> getTokens() {
        return new ArrayList<>(tokens);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        tokens.add(exchange.getRequestHeaders().getFirst("token"));
        if (exchange.getRequestURI().getPath().startsWith("/promo/")) {
            sendPicture(exchange, exchange.getRequestURI().getPath().substring(1));
            return;
        }
        JsonElement body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonElement.class);
        String reply;
        switch (exchange.getRequestURI().getPath()) {
            case "/register":
                JsonObject info = new JsonObject();
                info.addProperty("token", UUID.randomUUID().toString());
                info.addProperty("map2MaxUnlockedLevel", profile.has("map2MaxUnlockedLevel") ? profile.get("map2MaxUnlockedLevel").getAsInt() : 0);
                info.addProperty("gems", profile.has("gems") ? profile.get("gems").getAsInt() : 0);
                info.add("games", gson.toJsonTree(games.values()));
                reply = info.toString();
                break;
            case "/addGames":
                for (JsonElement game : body.getAsJsonArray()) {
                    games.put(game.getAsJsonObject().get("levelNumber").getAsInt(), game.getAsJsonObject());
                }
                reply = null;
                break;
            case "/updateProfile":
                profile = body.getAsJsonObject();
                reply = profile.toString();
                break;
            case "/getFriendsProgress":
                JsonObject progress = friendsProgress.get(body.getAsJsonObject().get("map").getAsInt());
                reply = progress == null ? "{}" : progress.toString();
                break;
            case "/getGames":
                reply = promoGames().toString();
                break;
            default:
                notFound(exchange);
                return;
        }
        send(exchange, "application/json", reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
    }

    /** A placeholder picture beside this class (promo/N.png), or 404. */
    private static void sendPicture(HttpExchange exchange, String name) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream(name)) {
            if (in == null) {
                notFound(exchange);
            } else {
                send(exchange, "image/png", in.readAllBytes());
            }
        }
    }

    /** The promotion setting's base_url (promo.properties). */
    private static String promoBaseUrl() throws IOException {
        Properties settings = new Properties();
        try (InputStream in = StandInServer.class.getResourceAsStream("/io/evroro/crosspromolib/api/promo.properties")) {
            settings.load(in);
        }
        return settings.getProperty("base_url");
    }

    private JsonArray promoGames() {
        JsonArray list = new JsonArray();
        String[][] promoted = {
                {"Smart Puzzles", "com.jalsario.smart.puzzles", "1"},
                {"Word Puzzles", "com.jalsario.word.puzzles", "1"},
                {"Number Puzzles", "com.jalsario.number.puzzles", "2"}};
        for (String[] game : promoted) {
            JsonObject item = new JsonObject();
            item.addProperty("name", game[0]);
            item.addProperty("packageName", game[1]);
            item.addProperty("priority", Integer.parseInt(game[2]));
            item.addProperty("rating", "4.5");
            // One picture a game, the same for each of the library's picture addresses.
            String picture = promoBaseUrl + "promo/" + list.size() + ".png";
            for (String url : new String[]{"iconUrl", "verticalUrl", "horizontalUrl", "universalUrl", "buttonUrl"}) {
                item.addProperty(url, picture);
            }
            list.add(item);
        }
        return list;
    }

    /** Runs the stand-in on the given port (18080 by default) until stopped. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        new StandInServer(port).start();
        System.out.println("Stand-in server on 127.0.0.1:" + port);
    }
}
