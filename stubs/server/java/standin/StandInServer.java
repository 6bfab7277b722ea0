/*
 * Stand-in for the app's media API, which can't be had here: an HTTP server on 127.0.0.1 serving
 * the paths that ApigeeRequestFactory names, from stubs/server/data/catalog.json (read relative to
 * the working directory, or from the system property standin.data). Each user's wishlist,
 * entitlements, PIN, devices, credit and the like live in memory for as long as the server runs.
 * Sign-in is a plain stand-in that accepts the data file's users. Its path "licence" answers the
 * player stand-in for the player tokens it issued, registering devices up to the limit. Purchases
 * and voucher redemptions go to a Billing, which refuses (unpaid) unless a test installs another
 * one. Start it with StandInServer.start() (or its main), which returns the base URL to give the
 * app through the system property apigee.host, and the player through velmenix.licence (base
 * URL + "licence").
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class StandInServer {

    /**
     * Takes payment of cents from a user. Returns null when paid, otherwise the reason shown.
     */
    public interface Billing {
        String charge(String uid, String item, long cents);
    }

    private interface Handler {
        Object handle(Call call) throws Exception;
    }

    private static class Fail extends RuntimeException {
        final int status;
        final JsonObject body;

        Fail(int status, JsonObject body) {
            this.status = status;
            this.body = body;
        }
    }

    private static class Token {
        final String uid;
        final String refresh;
        long expires;

        Token(String uid, String refresh, long expires) {
            this.uid = uid;
            this.refresh = refresh;
            this.expires = expires;
        }
    }

    private static class Call {
        final List<String> args = new ArrayList<>();
        final Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();
        String auth;
        JsonObject user;

        String arg(int i) {
            return args.get(i);
        }

        String b(String key) {
            return s(body, key);
        }
    }

    private static final String PREFIX = "/v2/bpm/";
    private static final String[] RENDITIONS = {"HD", "SD"};
    private static final long DAY = 86400000L;
    private static final int DEVICE_LIMIT = 5;
    private static final String[] PROFILE = {"firstName", "lastName", "email", "accountPin", "defaultPaymentMethod"};
    private static final Gson GSON = new Gson();
    private static final Billing UNPAID = (uid, item, cents) -> "Payment declined: no billing service is connected to this server.";
    private static volatile Billing billing = UNPAID;
    private static StandInServer running;
    private static int lastPort;

    private final HttpServer http;
    private final String base;
    private final JsonObject data;
    private final String secret = UUID.randomUUID().toString();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, JsonObject> assets = new LinkedHashMap<>();
    private final Map<String, JsonObject> parents = new HashMap<>();
    /** Each asset id by its digits alone: deep links name an asset by a numeric id. */
    private final Map<String, String> numeric = new HashMap<>();
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, String> ssoTokens = new HashMap<>();
    /** Each player token issued: whose, for which device and embed code. */
    private final Map<String, JsonObject> playerTokens = new HashMap<>();
    private final JsonArray events = new JsonArray();

    /**
     * Starts the server (once; later calls return the same URL) and returns its base URL, e.g.
     * http://127.0.0.1:PORT/v2/bpm/. After a stop it comes back on the same port when it can.
     */
    public static synchronized String start() throws IOException {
        if (running == null) {
            HttpServer http;
            try {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", lastPort), 0);
            } catch (IOException e) {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            }
            running = new StandInServer(http);
            lastPort = http.getAddress().getPort();
        }
        return running.base;
    }

    /**
     * Stops the server; its in-memory state is dropped and the next start reads the data afresh.
     */
    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    /**
     * For tests only: installs the billing that purchases and vouchers are charged to. Null puts
     * back the refusing one.
     */
    public static void setBilling(Billing paying) {
        billing = paying == null ? UNPAID : paying;
    }

    /**
     * For tests only: every access token issued so far expires now (refresh tokens stay valid).
     */
    public static synchronized void expireTokens() {
        if (running != null) {
            synchronized (running) {
                for (Token token : running.tokens.values()) {
                    token.expires = 0;
                }
            }
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start());
    }

    private StandInServer(HttpServer http) throws IOException {
        this.http = http;
        base = "http://127.0.0.1:" + http.getAddress().getPort() + PREFIX;
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(
                System.getProperty("standin.data", "stubs/server/data/catalog.json"))), StandardCharsets.UTF_8)).getAsJsonObject();
        index();
        routes();
        http.createContext(PREFIX, this::exchange);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
    }

    // ---- data ----

    private void index() {
        for (JsonElement m : data.getAsJsonArray("movies")) {
            put(m.getAsJsonObject(), "movie", null);
        }
        // A run of short films made from one template, so that a genre holds more than a page of titles.
        JsonObject shorts = data.getAsJsonObject("shorts");
        for (int i = 1; i <= shorts.get("count").getAsInt(); i++) {
            JsonObject movie = shorts.getAsJsonObject("template").deepCopy();
            movie.addProperty("id", "m-" + (3000 + i));
            movie.addProperty("name", s(movie, "name") + " " + i);
            put(movie, "movie", null);
        }
        for (JsonElement s : data.getAsJsonArray("series")) {
            JsonObject series = put(s.getAsJsonObject(), "series", null);
            for (JsonElement se : series.getAsJsonArray("seasons")) {
                JsonObject season = put(se.getAsJsonObject(), "season", series);
                season.addProperty("name", s(series, "name") + " Season " + season.get("seasonNumber").getAsInt());
                for (JsonElement e : season.getAsJsonArray("episodes")) {
                    put(e.getAsJsonObject(), "episode", season);
                }
            }
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            users.put(s(u, "uid"), u);
            for (String list : new String[]{"wishlist", "bookmarks", "devices", "vouchers", "owned", "history"}) {
                if (!u.has(list)) {
                    u.add(list, new JsonArray());
                }
            }
            if (u.has("entitlements")) {
                for (JsonElement g : u.getAsJsonArray("entitlements")) {
                    JsonObject grant = g.getAsJsonObject();
                    int days = grant.get("days").getAsInt();
                    String offer = s(grant, "offer");
                    entitle(u, offer, now - 2 * DAY, days == 0 ? 0 : now + days * DAY,
                            days == 0 ? (offer.startsWith("s-") ? "season-pass" : "buy") : "rent", grant.get("price").getAsDouble(), s(u, "defaultPaymentMethod"));
                }
            }
        }
    }

    /**
     * Indexes an asset; seasons and episodes take what they lack from their parent.
     */
    private JsonObject put(JsonObject asset, String type, JsonObject parent) {
        asset.addProperty("type", type);
        if (parent != null) {
            parents.put(s(asset, "id"), parent);
            for (String key : new String[]{"classification", "color", "genres", "rent", "buy", "directors", "actors"}) {
                if (!asset.has(key) && parent.has(key)) {
                    asset.add(key, parent.get(key));
                }
            }
        }
        assets.put(s(asset, "id"), asset);
        numeric.put(s(asset, "id").replaceAll("\\D", ""), s(asset, "id"));
        return asset;
    }

    private JsonObject asset(String id) {
        JsonObject asset = assets.get(id);
        if (asset == null) {
            throw fail(404, "No title with id " + id + ".");
        }
        return asset;
    }

    /** The asset an embed code plays: "emb-" + id + "-" + rendition (or "trailer"). */
    private static String assetIdOf(String embed) {
        return embed.substring(4, embed.lastIndexOf('-'));
    }

    /** The asset's length in ms (the data gives seconds). */
    private long durationMs(String id) {
        return asset(id).get("duration").getAsLong() * 1000;
    }

    private List<JsonObject> ofType(String type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject asset : assets.values()) {
            if (type.equals(s(asset, "type"))) {
                list.add(asset);
            }
        }
        return list;
    }

    private List<JsonObject> children(JsonObject asset) {
        List<JsonObject> list = new ArrayList<>();
        for (String key : new String[]{"seasons", "episodes"}) {
            if (asset.has(key)) {
                for (JsonElement child : asset.getAsJsonArray(key)) {
                    list.add(child.getAsJsonObject());
                    list.addAll(children(child.getAsJsonObject()));
                }
            }
        }
        return list;
    }

    private List<String> people(JsonObject asset, boolean directors) {
        List<String> names = new ArrayList<>();
        JsonElement list = asset.get(directors ? "directors" : "actors");
        if (list != null && list.isJsonPrimitive()) {
            names.add(list.getAsString());
        } else if (list != null) {
            for (JsonElement person : list.getAsJsonArray()) {
                names.add(person.isJsonObject() ? s(person.getAsJsonObject(), "name") : person.getAsString());
            }
        }
        return names;
    }

    // ---- views of assets ----

    private String image(int width, int height, JsonObject asset) {
        return base + "images/" + width + "x" + height + "/" + s(asset, "color") + ".png";
    }

    /**
     * An asset as the app reads it. Series keep their seasons and episodes only when full.
     */
    private JsonObject view(JsonObject asset, boolean full) {
        JsonObject view = asset.deepCopy();
        String type = s(asset, "type");
        boolean movie = "movie".equals(type);
        view.add("images", obj("slickUrl", movie ? image(200, 300, asset) : image(320, 180, asset),
                "slickThumbsUrl", movie ? image(100, 150, asset) : image(160, 90, asset),
                "keyartUrl", image(960, 540, asset), "keyartThumbsUrl", image(320, 180, asset)));
        JsonArray consumes = new JsonArray();
        if (movie || "episode".equals(type)) {
            for (String rendition : RENDITIONS) {
                String id = s(asset, "id"), restriction = "HD".equals(rendition) ? s(asset, "hdRestricted") : null;
                consumes.add(obj("offerId", id + "-" + rendition, "productId", asset.has("thanks") ? "promo-thanks-" + id : id,
                        "assetId", id, "assetName", s(asset, "name"), "embedCode", "emb-" + id + "-" + rendition,
                        "renditionType", rendition, "renditionName", rendition, "restrictedPlayback", restriction != null,
                        "restrictedReason", restriction, "availability_window", arr(obj("availability-window-start", "2015-01-01T00:00:00",
                                "availability-window-end", "2035-01-01T00:00:00"))));
            }
        }
        view.add("renditions", obj("isHD", true, "isSD", true, "isCC", true, "isTrailer", movie, "consume", consumes));
        if ("season".equals(type)) {
            view.addProperty("altName", "Season " + asset.get("seasonNumber").getAsInt());
            view.addProperty("episodesTotal", asset.getAsJsonArray("episodes").size());
            view.addProperty("episodesAvailable", asset.getAsJsonArray("episodes").size());
        }
        if ("series".equals(type)) {
            view.addProperty("seasons_total", asset.getAsJsonArray("seasons").size());
        }
        for (String key : new String[]{"seasons", "episodes"}) {
            if (view.has(key) && !full) {
                view.remove(key);
            } else if (view.has(key)) {
                JsonArray list = new JsonArray();
                for (JsonElement child : asset.getAsJsonArray(key)) {
                    list.add(view(child.getAsJsonObject(), true));
                }
                view.add(key, list);
            }
        }
        return view;
    }

    private JsonArray views(Iterable<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject asset : list) {
            array.add(view(asset, false));
        }
        return array;
    }

    private JsonArray views(JsonArray ids) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : ids) {
            list.add(asset(id.getAsString()));
        }
        return views(list);
    }

    private JsonObject item(JsonObject asset) {
        return obj("id", s(asset, "id"), "name", s(asset, "name"), "type", s(asset, "type"),
                "images", obj("slickUrl", "movie".equals(s(asset, "type")) ? image(200, 300, asset) : image(320, 180, asset)));
    }

    private JsonObject page(Call call, String title, String type, List<JsonObject> list) {
        int offset = Math.min(list.size(), Integer.parseInt(call.query.getOrDefault("offset", "0")));
        int limit = Integer.parseInt(call.query.getOrDefault("limit", "0"));
        List<JsonObject> part = list.subList(offset, limit > 0 ? Math.min(list.size(), offset + limit) : list.size());
        return obj("content", obj("title", title, "collectionTitle", title, "type", type, "assetsTotal", list.size(),
                "resultsTotal", list.size(), "assets", views(part)));
    }

    // ---- entitlements and offers ----

    private String sign(String offer, String product) {
        return Integer.toHexString((offer + "|" + product + "|" + secret).hashCode());
    }

    private static boolean active(JsonObject record) {
        long end = record.get("endTimestamp").getAsLong();
        return end <= 0 || end > System.currentTimeMillis();
    }

    private JsonObject entitlement(JsonObject user, String offer) {
        JsonObject found = null;
        if (user != null) {
            for (JsonElement e : user.getAsJsonArray("owned")) {
                JsonObject record = e.getAsJsonObject();
                if (offer.equals(s(record, "entitlementId")) && active(record)
                        && (found == null || record.get("endTimestamp").getAsLong() <= 0)) {
                    found = record;
                }
            }
        }
        return found;
    }

    /**
     * Grants an offer (a season grants each of its episodes) and writes the payment history.
     */
    private JsonObject entitle(JsonObject user, String offer, long start, long end, String product, double price, String method) {
        List<String> offers = new ArrayList<>();
        JsonObject asset;
        if ("season-pass".equals(product)) {
            asset = asset(offer);
            for (JsonObject episode : children(asset)) {
                for (String rendition : RENDITIONS) {
                    offers.add(s(episode, "id") + "-" + rendition);
                }
            }
        } else {
            asset = asset(offer.substring(0, offer.lastIndexOf('-')));
            offers.add(offer);
        }
        String uuid = UUID.randomUUID().toString();
        for (String granted : offers) {
            user.getAsJsonArray("owned").add(obj("uuid", uuid, "description", s(asset, "name") + " (" + product + ")",
                    "startTimestamp", start, "endTimestamp", end, "entitlementId", granted,
                    "asset", granted.substring(0, granted.lastIndexOf('-')), "productId", product));
        }
        JsonObject card = method == null ? null : paymentMethod(user, method);
        user.getAsJsonArray("history").add(obj("invoiceId", "INV-" + uuid.substring(0, 8), "referenceId", uuid, "transactionId", uuid,
                "transactionType", "PURCHASE", "paymentMethodType", card == null ? "VOUCHER" : s(card, "type"), "timestamp", start,
                "creditCardNumber", card != null && card.has("creditCard") ? s(card.getAsJsonObject("creditCard"), "number") : null,
                "amount", price, "currency", "AUD", "status", "COMPLETED", "productDescription", product, "ppvAssetName", s(asset, "name"),
                "metadata", arr(obj("name", "PRODUCT_TYPE", "value", end > 0 ? "Rental" : "Purchase"),
                        obj("name", "RENDITION", "value", offer.endsWith("-SD") ? "sd" : "hd"))));
        return obj("uuid", uuid, "status", "COMPLETED", "merchantProductId", product, "ppvAssetId", s(asset, "id"),
                "ppvAssetName", s(asset, "id") + "|" + s(asset, "type") + "|" + s(asset, "name"), "ppvPurchaseId", uuid,
                "startTimestamp", start, "endTimestamp", end, "productId", product, "pricingDetails", "AUD " + price,
                "productDescription", product, "paymentMethodType", card == null ? "VOUCHER" : s(card, "type"),
                "firstBillingCurrency", "AUD", "firstBillAmount", price);
    }

    private static double price(JsonObject asset, String product) {
        double price = asset.get("season-pass".equals(product) ? "pass" : product.startsWith("rent") ? "rent"
                : product.startsWith("buy") ? "buy" : "thanks").getAsDouble();
        return Math.round((product.endsWith("-SD") ? price - 1 : price) * 100) / 100.0;
    }

    private JsonObject button(JsonObject asset, String type, String label, String product, String rendition, JsonObject user) {
        String id = s(asset, "id"), offer = "season-pass".equals(product) ? id : id + "-" + rendition;
        double price = product == null ? 0 : price(asset, product);
        return obj("type", type, "labelText", label, "price", price,
                "hasEnoughVoucherCredit", user != null && user.get("credit").getAsLong() >= Math.round(price * 100),
                "viewPeriodInfo", "rent".equals(type) ? "You have 7 days to watch this rental." : "thanks-rent".equals(type)
                        ? "You have 1 day to watch this rental." : null,
                "consume", arr(obj("renditionType", rendition, "offerId", offer, "productId", product, "assetId", id,
                        "assetName", s(asset, "name"), "signature", product == null ? null : sign(offer, product),
                        "entitlementId", offer, "embedCode", "emb-" + offer)));
    }

    private JsonArray buttons(JsonObject asset, JsonObject user) {
        JsonArray list = new JsonArray();
        String type = s(asset, "type");
        if ("season".equals(type)) {
            for (JsonObject episode : children(asset)) {
                if (entitlement(user, s(episode, "id") + "-HD") == null) {
                    list.add(button(asset, "season-pass", "Season pass", "season-pass", "HD", user));
                    break;
                }
            }
        } else if ("movie".equals(type) || "episode".equals(type)) {
            for (String rendition : RENDITIONS) {
                JsonObject record = entitlement(user, s(asset, "id") + "-" + rendition);
                if (record != null) {
                    JsonObject play = button(asset, "play", "Play " + rendition, null, rendition, user);
                    long end = record.get("endTimestamp").getAsLong();
                    play.addProperty("expiryDate", end > 0 ? format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", end) : null);
                    list.add(play);
                }
            }
            boolean entitled = list.size() > 0;
            for (int i = 0; !entitled && i < 4; i++) {
                String kind = i < 2 ? "rent" : "buy", rendition = RENDITIONS[i % 2];
                list.add(button(asset, kind, (i < 2 ? "Rent " : "Buy ") + rendition, kind + "-" + rendition, rendition, user));
                if (i == 3 && asset.has("thanks")) {
                    list.add(button(asset, "thanks-rent", "Rent SD", "promo-thanks-rent", "SD", user));
                }
            }
            if ("movie".equals(type)) {
                String id = s(asset, "id");
                list.add(obj("type", "trailer", "labelText", "Trailer", "consume", arr(obj("renditionType", "trailer",
                        "assetId", id + "-trailer", "assetName", s(asset, "name") + " trailer", "embedCode", "emb-" + id + "-trailer"))));
            }
        }
        return list;
    }

    private static JsonObject paymentMethod(JsonObject user, String id) {
        for (JsonElement method : user.getAsJsonArray("paymentMethods")) {
            if (id.equals(s(method.getAsJsonObject(), "paymentMethodId"))) {
                return method.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- users ----

    private JsonObject issue(String uid) {
        String access = "at-" + UUID.randomUUID(), refresh = "rt-" + UUID.randomUUID();
        tokens.put(access, new Token(uid, refresh, System.currentTimeMillis() + 3600 * 1000L));
        refreshTokens.put(refresh, uid);
        return obj("uuid", uid, "access_token", access, "refresh_token", refresh, "expires_in", 3600);
    }

    private static String bearer(Call call) {
        return call.auth != null && call.auth.startsWith("Bearer ") ? call.auth.substring(7) : null;
    }

    /**
     * The user the bearer token belongs to; null without a token, 401 for an unknown or expired one.
     */
    private JsonObject tokenUser(Call call) {
        if (bearer(call) == null) {
            return null;
        }
        Token token = tokens.get(bearer(call));
        if (token == null || token.expires < System.currentTimeMillis()) {
            throw fail(401, "The access token is invalid or has expired.");
        }
        return users.get(token.uid);
    }

    private JsonObject preferences(JsonObject user) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> e : user.getAsJsonObject("preferences").entrySet()) {
            list.add(obj("name", e.getKey(), "value", e.getValue().getAsString()));
        }
        return obj("preferences", list, "hasMore", false);
    }

    private JsonObject devices(JsonObject user) {
        long next = user.has("nextDelete") ? user.get("nextDelete").getAsLong() : 0;
        return obj("devices", user.get("devices"), "device_limit", DEVICE_LIMIT,
                "next_delete_time", next > System.currentTimeMillis() ? format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", next) : "");
    }

    private JsonObject device(JsonObject user, String id) {
        for (JsonElement device : user.getAsJsonArray("devices")) {
            if (id.equals(s(device.getAsJsonObject(), "public_device_id"))) {
                return device.getAsJsonObject();
            }
        }
        throw fail(404, "No such device.");
    }

    private String pin(Call call) {
        String pin = call.b("value");
        if (pin == null || !pin.matches("\\d{4}")) {
            throw fail(400, "The account PIN must be 4 digits.");
        }
        return pin;
    }

    private JsonObject library(JsonObject user) {
        Map<String, Map<String, JsonObject>> lists = new HashMap<>();
        for (String key : new String[]{"movies purchases", "movies rentals", "series purchases", "series rentals"}) {
            lists.put(key, new LinkedHashMap<>());
        }
        for (JsonElement e : user.getAsJsonArray("owned")) {
            JsonObject record = e.getAsJsonObject(), asset = asset(s(record, "asset"));
            if (active(record)) {
                boolean movie = "movie".equals(s(asset, "type"));
                while (!movie && parents.containsKey(s(asset, "id"))) {
                    asset = parents.get(s(asset, "id"));
                }
                lists.get((movie ? "movies " : "series ") + (record.get("endTimestamp").getAsLong() > 0 ? "rentals" : "purchases"))
                        .put(s(asset, "id"), asset);
            }
        }
        lists.get("movies rentals").keySet().removeAll(lists.get("movies purchases").keySet());
        JsonObject content = new JsonObject();
        for (Map.Entry<String, Map<String, JsonObject>> e : lists.entrySet()) {
            String[] key = e.getKey().split(" ");
            if (!content.has(key[0])) {
                content.add(key[0], new JsonObject());
            }
            content.getAsJsonObject(key[0]).add(key[1], views(e.getValue().values()));
        }
        return obj("content", content);
    }

    // ---- search ----

    private List<JsonObject> search(String type, String text, boolean suggest) {
        List<JsonObject> found = new ArrayList<>();
        String q = text == null ? "" : text.toLowerCase(Locale.ROOT);
        for (JsonObject asset : ofType(type)) {
            String haystack = suggest ? s(asset, "name") : s(asset, "name") + " " + s(asset, "longSynopsis") + " " + asset.get("genres")
                    + " " + people(asset, false) + " " + people(asset, true);
            if (!q.isEmpty() && haystack.toLowerCase(Locale.ROOT).contains(q) && (!suggest || found.size() < 5)) {
                found.add(asset);
            }
        }
        return found;
    }

    private JsonObject items(String key, List<JsonObject> list) {
        JsonArray items = new JsonArray();
        for (JsonObject asset : list) {
            items.add(item(asset));
        }
        return obj("content", obj(key, items));
    }

    private Set<String> matchingPeople(String text) {
        Set<String> names = new TreeSet<>();
        for (JsonObject asset : assets.values()) {
            if ("movie".equals(s(asset, "type")) || "series".equals(s(asset, "type"))) {
                names.addAll(people(asset, false));
                names.addAll(people(asset, true));
            }
        }
        names.removeIf(name -> text == null || text.isEmpty() || !name.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT)));
        return names;
    }

    private List<JsonObject> titlesOf(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject asset : assets.values()) {
            if (("movie".equals(s(asset, "type")) || "series".equals(s(asset, "type")))
                    && (people(asset, false).contains(name) || people(asset, true).contains(name))) {
                list.add(asset);
            }
        }
        return list;
    }

    // ---- routes ----

    private void on(String route, Handler handler) {
        routes.put(route, handler);
    }

    private void routes() {
        on("GET images/*/*", c -> {
            String[] size = c.arg(0).split("x");
            int width = Math.min(1280, Integer.parseInt(size[0])), height = Math.min(1280, Integer.parseInt(size[1]));
            int[] pixels = new int[width * height];
            Arrays.fill(pixels, Integer.parseInt(c.arg(1).replace(".png", ""), 16));
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            image.setRGB(0, 0, width, height, pixels, 0, width);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        });

        // sign-in stand-in
        on("POST raa/authenticate", c -> {
            JsonObject user = null;
            for (JsonObject u : users.values()) {
                if (s(u, "username").equalsIgnoreCase(String.valueOf(c.b("username"))) && s(u, "password").equals(c.b("password"))) {
                    user = u;
                }
            }
            if (c.auth == null || !c.auth.startsWith("Basic ") || user == null) {
                throw new Fail(401, obj("responseCode", 1, "responseMessage", "Invalid username or password.",
                        "message", "Invalid username or password."));
            }
            String sso = "sso-" + UUID.randomUUID();
            ssoTokens.put(sso, s(user, "uid"));
            return obj("responseCode", 0, "responseMessage", "OK", "data", obj("artifactName", "SSO", "artifactValue", sso,
                    "FQUN", s(user, "username"), "amlbcookieValue", UUID.randomUUID().toString()));
        });
        on("POST oauth/token", c -> {
            String uid = "refresh_token".equals(c.query.get("grant_type")) ? refreshTokens.remove(c.query.get("refresh_token"))
                    : c.auth != null && c.auth.startsWith("SSO ") ? ssoTokens.get(c.auth.substring(4)) : null;
            if (uid == null) {
                throw fail(401, "Invalid or expired credentials.");
            }
            return issue(uid);
        });
        on("DELETE oauth/token", c -> {
            Token token = bearer(c) == null ? null : tokens.remove(bearer(c));
            if (token != null) {
                refreshTokens.remove(token.refresh);
            }
            return obj("revoked", token != null);
        });

        // catalogue
        on("GET discover/*", c -> {
            String kind = c.arg(0), type = "movie".equals(kind) ? "movie" : "series";
            JsonArray collections = new JsonArray(), genres = new JsonArray();
            for (JsonElement id : data.getAsJsonObject("discover").getAsJsonArray(kind)) {
                for (JsonElement col : data.getAsJsonArray("collections")) {
                    if (id.equals(col.getAsJsonObject().get("id"))) {
                        collections.add(obj("sortOrder", collections.size(), "title", s(col.getAsJsonObject(), "title"),
                                "url", PREFIX + "collections/" + id.getAsString()));
                    }
                }
            }
            Set<String> names = new TreeSet<>();
            for (JsonObject asset : ofType(type)) {
                for (JsonElement genre : asset.getAsJsonArray("genres")) {
                    names.add(genre.getAsString());
                }
            }
            for (String genre : names) {
                genres.add(obj("sortOrder", genres.size(), "title", genre, "url", PREFIX + "genres/" + kind + "/" + genre));
            }
            if (collections.size() == 0) {
                throw fail(404, "Nothing to discover for " + kind + ".");
            }
            return obj("content", obj("collections", collections, "genres", genres));
        });
        on("GET screens/featured", c -> {
            JsonArray blocks = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("featured")) {
                JsonObject block = e.getAsJsonObject();
                blocks.add(obj("title", s(block, "title"), "type", s(block, "type"), "sortOrder", blocks.size(),
                        "assets", views(block.getAsJsonArray("assets"))));
            }
            return obj("content", blocks);
        });
        on("GET screens/thanks", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject movie : ofType("movie")) {
                if (movie.has("thanks")) {
                    list.add(movie);
                }
            }
            return page(c, "Thanks", "movie", list);
        });
        on("GET collections/*", c -> {
            for (JsonElement e : data.getAsJsonArray("collections")) {
                JsonObject col = e.getAsJsonObject();
                if (c.arg(0).equals(s(col, "id"))) {
                    List<JsonObject> list = new ArrayList<>();
                    for (JsonElement id : col.getAsJsonArray("assets")) {
                        list.add(asset(id.getAsString()));
                    }
                    return page(c, s(col, "title"), s(col, "type"), list);
                }
            }
            throw fail(404, "No such collection.");
        });
        on("GET genres/*/*", c -> {
            String type = "movie".equals(c.arg(0)) ? "movie" : "series";
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject asset : ofType(type)) {
                if (asset.getAsJsonArray("genres").contains(new JsonPrimitive(c.arg(1)))) {
                    list.add(asset);
                }
            }
            if (list.isEmpty()) {
                throw fail(404, "No such genre.");
            }
            return page(c, c.arg(1), type, list);
        });
        on("GET assets", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (String id : c.query.getOrDefault("ids", "").split(",")) {
                if (assets.containsKey(id)) {
                    list.add(assets.get(id));
                }
            }
            return page(c, "Details", null, list);
        });
        on("GET assets/*", c -> obj("content", view(asset(c.arg(0)), true)));
        on("GET series/*", c -> {
            JsonObject series = asset(c.arg(0));
            // A season or an episode names its series.
            while (parents.containsKey(s(series, "id"))) {
                series = parents.get(s(series, "id"));
            }
            if (!"series".equals(s(series, "type"))) {
                throw fail(404, "No series with id " + c.arg(0) + ".");
            }
            return obj("content", view(series, true));
        });
        on("GET assets/*/reviews", c -> {
            asset(c.arg(0));
            JsonArray items = new JsonArray();
            JsonElement reviews = data.getAsJsonObject("reviews").get(c.arg(0));
            for (JsonElement e : reviews == null ? new JsonArray() : reviews.getAsJsonArray()) {
                JsonArray r = e.getAsJsonArray();
                items.add(obj("title", r.get(2).getAsString(), "field_critic", en("value", r.get(0)), "field_publication", en("value", r.get(1)),
                        "field_quote", en("value", r.get(2)), "field_freshness", en("value", r.get(3)), "field_review_date", en("value", r.get(4)),
                        "field_review_link", en("url", base + "assets/" + c.arg(0) + "/reviews")));
            }
            return obj("totalHits", items.size(), "_embedded", obj("item", items));
        });
        on("GET assets/*/purchase-options", c -> {
            JsonObject asset = asset(c.arg(0)), user = tokenUser(c), buttons = new JsonObject();
            buttons.add(s(asset, "id"), buttons(asset, user));
            for (JsonObject child : children(asset)) {
                buttons.add(s(child, "id"), buttons(child, user));
            }
            boolean hasMethod = user != null && user.getAsJsonArray("paymentMethods").size() > 0;
            return obj("content", obj("entry", obj("isAgeCheckPassed", true, "hasDefaultPaymentMethod", hasMethod && user.has("defaultPaymentMethod"),
                    "hasPaymentMethod", hasMethod, "hasPinBeenSet", user != null && user.has("accountPin"),
                    "needTCToBeAccepted", user != null && !user.getAsJsonObject("preferences").has("TERMS_AND_CONDITIONS_ACCEPTED_VERSION")),
                    "buttons", buttons));
        });
        on("GET people", c -> {
            String name = c.query.get("name");
            JsonArray programmes = new JsonArray(), series = new JsonArray(), programmeRoles = new JsonArray(), seriesRoles = new JsonArray();
            for (JsonObject asset : titlesOf(name)) {
                boolean movie = "movie".equals(s(asset, "type"));
                (movie ? programmes : series).add(s(asset, "id"));
                for (String role : new String[]{"actor", "director"}) {
                    if (people(asset, "director".equals(role)).contains(name)) {
                        (movie ? programmeRoles : seriesRoles).add(obj("id", s(asset, "id"), "role", role));
                    }
                }
            }
            if (programmes.size() + series.size() == 0) {
                throw fail(404, "No such person.");
            }
            return obj("title", name, "programme_ids", programmes, "series_ids", series, "season_ids", new JsonArray(),
                    "programme_roles", programmeRoles, "series_roles", seriesRoles, "season_roles", new JsonArray());
        });

        // search
        on("GET search/movie", c -> items("movies", search("movie", c.query.get("q"), false)));
        on("GET search/tv", c -> items("series", search("series", c.query.get("q"), false)));
        on("GET search/movie/suggest", c -> items("movies", search("movie", c.query.get("q"), true)));
        on("GET search/tv/suggest", c -> items("series", search("series", c.query.get("q"), true)));
        on("GET search/people/suggest", c -> {
            JsonArray people = new JsonArray();
            for (String name : matchingPeople(c.query.get("q"))) {
                people.add(obj("id", name, "name", name, "type", "person"));
            }
            return obj("content", obj("people", people));
        });
        on("GET search/people", c -> {
            JsonObject people = new JsonObject();
            for (String name : matchingPeople(c.query.get("q"))) {
                people.add(name, items("titles", titlesOf(name)).getAsJsonObject("content").get("titles"));
            }
            return obj("content", obj("people", people));
        });
        on("GET search/people/titles", c -> {
            Set<JsonObject> titles = new LinkedHashSet<>();
            for (String name : matchingPeople(c.query.get("q"))) {
                titles.addAll(titlesOf(name));
            }
            return items("titles", new ArrayList<>(titles));
        });
        on("POST events", c -> {
            events.add(c.body);
            return obj("received", events.size());
        });

        // the user's own data; users/{uid}/... needs that user's bearer token
        on("GET users/*/profile", c -> {
            JsonArray attributes = new JsonArray();
            for (String name : PROFILE) {
                if (c.user.has(name)) {
                    attributes.add(obj("name", name, "value", s(c.user, name)));
                }
            }
            return obj("attributes", attributes);
        });
        on("POST users/*/profile", c -> {
            for (JsonElement e : c.body.getAsJsonArray("attributes")) {
                String name = s(e.getAsJsonObject(), "name");
                if (Arrays.asList(PROFILE).contains(name)) {
                    c.user.addProperty(name, s(e.getAsJsonObject(), "value"));
                }
            }
            return new JsonObject();
        });
        on("GET users/*/preferences", c -> preferences(c.user));
        on("POST users/*/preferences", c -> {
            for (JsonElement e : c.body.getAsJsonArray("preferences")) {
                c.user.getAsJsonObject("preferences").addProperty(s(e.getAsJsonObject(), "name"), s(e.getAsJsonObject(), "value"));
            }
            return preferences(c.user);
        });
        on("GET users/*/pin", c -> {
            if (!c.user.has("accountPin")) {
                throw fail(404, "No account PIN is set.");
            }
            return obj("value", s(c.user, "accountPin"));
        });
        on("POST users/*/pin", c -> {
            String pin = pin(c);
            if (c.user.has("accountPin")) {
                throw fail(409, "An account PIN is already set.");
            }
            c.user.addProperty("accountPin", pin);
            return new JsonObject();
        });
        on("PUT users/*/pin", c -> {
            String pin = pin(c);
            if (!c.user.has("accountPin")) {
                throw fail(404, "No account PIN is set.");
            }
            c.user.addProperty("accountPin", pin);
            return preferences(c.user);
        });
        on("GET users/*/devices", c -> devices(c.user));
        on("PUT users/*/devices/*", c -> {
            String nickname = c.b("nickname");
            if (nickname == null || nickname.trim().isEmpty() || nickname.length() > 50) {
                throw fail(400, "A nickname has 1 to 50 characters.");
            }
            device(c.user, c.arg(1)).addProperty("nickname", nickname);
            return devices(c.user);
        });
        on("DELETE users/*/devices/*", c -> {
            JsonObject device = device(c.user, c.arg(1));
            if (c.user.has("nextDelete") && c.user.get("nextDelete").getAsLong() > System.currentTimeMillis()) {
                throw fail(403, "Only one device can be removed every 30 days.");
            }
            c.user.getAsJsonArray("devices").remove(device);
            c.user.addProperty("nextDelete", System.currentTimeMillis() + 30 * DAY);
            return devices(c.user);
        });
        on("GET users/*/player-token", c -> {
            String embed = c.query.getOrDefault("embedCode", ""), offer = c.query.getOrDefault("entitlementId", "");
            if (!embed.endsWith("-trailer") && (entitlement(c.user, offer) == null || !embed.equals("emb-" + offer))) {
                throw fail(403, "This title is not in your library.");
            }
            String token = "et-" + UUID.randomUUID();
            playerTokens.put(token, obj("uid", s(c.user, "uid"), "deviceId", c.query.get("deviceId"), "embed", embed));
            return obj("embedToken", token);
        });
        // The licence service behind the player: a stream opens with a token issued here for that
        // embed code, on a registered device or on one that is registered now, under the limit.
        on("GET licence", c -> {
            String embed = c.query.getOrDefault("embedCode", "");
            JsonObject grant = playerTokens.get(c.query.getOrDefault("token", ""));
            if (grant == null || !embed.equals(s(grant, "embed"))) {
                throw new Fail(401, obj("code", 401, "error", "No player token was issued for this title."));
            }
            JsonObject user = users.get(s(grant, "uid"));
            String deviceId = s(grant, "deviceId");
            if (deviceId != null) {
                try {
                    device(user, deviceId);
                } catch (Fail notRegistered) {
                    if (user.getAsJsonArray("devices").size() >= DEVICE_LIMIT) {
                        throw new Fail(403, obj("code", 22, "error", "You have reached your device limit."));
                    }
                    user.getAsJsonArray("devices").add(obj("public_device_id", deviceId, "nickname", "Android device",
                            "user_agent", "Android", "registration_time", format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", System.currentTimeMillis())));
                }
            }
            return obj("duration", durationMs(assetIdOf(embed)));
        });
        on("GET users/*/payment-methods", c -> obj("defaultPaymentMethod", s(c.user, "defaultPaymentMethod"),
                "paymentMethods", c.user.get("paymentMethods"), "currencyCredits", new JsonArray()));
        Handler setDefault = c -> {
            String id = c.b("paymentMethodId");
            if (id == null || paymentMethod(c.user, id) == null) {
                throw fail(404, "No such payment method.");
            }
            c.user.addProperty("defaultPaymentMethod", id);
            return preferences(c.user);
        };
        on("POST users/*/payment-methods/default", setDefault);
        on("PUT users/*/payment-methods/default", setDefault);
        on("GET users/*/payment-history", c -> c.user.get("history"));
        on("GET users/*/vouchers", c -> obj("remainingCents", arr(obj("name", "default", "balance", c.user.get("credit"))),
                "remainingUnits", new JsonArray(), "vouchers", c.user.get("vouchers")));
        on("POST users/*/vouchers", c -> {
            String code = c.b("code");
            JsonObject voucher = null;
            for (JsonElement e : data.getAsJsonArray("vouchers")) {
                if (s(e.getAsJsonObject(), "code").equalsIgnoreCase(String.valueOf(code))) {
                    voucher = e.getAsJsonObject();
                }
            }
            if (voucher == null) {
                throw fail(404, "The voucher code you entered was invalid.");
            }
            for (JsonElement e : c.user.getAsJsonArray("vouchers")) {
                if (s(voucher, "code").equals(s(e.getAsJsonObject(), "code"))) {
                    throw fail(409, "This voucher has already been redeemed.");
                }
            }
            String refusal = billing.charge(s(c.user, "uid"), "voucher " + s(voucher, "code"), 0);
            if (refusal != null) {
                throw fail(402, refusal);
            }
            long now = System.currentTimeMillis(), cents = voucher.get("cents").getAsLong();
            c.user.addProperty("credit", c.user.get("credit").getAsLong() + cents);
            JsonObject redeemed = obj("uuid", UUID.randomUUID().toString(), "status", "REDEEMED", "codeId", s(voucher, "code"),
                    "codeType", "CREDIT", "tier", "default", "promotionId", "standin", "endUserId", s(c.user, "uid"), "code", s(voucher, "code"),
                    "registeredTime", now, "expiresTime", now + 365 * DAY, "totalAmount", cents, "remainingAmount", cents, "amountIsCents", true);
            c.user.getAsJsonArray("vouchers").add(redeemed);
            return redeemed;
        });
        on("GET users/*/purchases", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : c.user.getAsJsonArray("owned")) {
                JsonObject r = e.getAsJsonObject();
                list.add(obj("uuid", s(r, "uuid"), "status", active(r) ? "ACTIVE" : "EXPIRED", "merchantProductId", s(r, "productId"),
                        "ppvAssetId", s(r, "asset"), "ppvAssetName", s(asset(s(r, "asset")), "name"), "ppvPurchaseId", s(r, "uuid"),
                        "startTimestamp", r.get("startTimestamp"), "endTimestamp", r.get("endTimestamp"), "productId", s(r, "productId"),
                        "productDescription", s(r, "description")));
            }
            return list;
        });
        on("POST users/*/purchases", c -> {
            JsonObject query = c.body.has("paymentQuery") ? c.body.getAsJsonObject("paymentQuery") : new JsonObject();
            String offer = s(query, "contentOffer"), product = s(query, "productId"), method = s(query, "paymentMethodId");
            if (offer == null || product == null || !sign(offer, product).equals(s(query, "signature"))) {
                throw fail(400, "This offer is not valid.");
            }
            JsonObject asset = asset("season-pass".equals(product) ? offer : offer.substring(0, Math.max(0, offer.lastIndexOf('-'))));
            if (!s(asset, "id").equals(c.query.get("assetId"))) {
                throw fail(400, "This offer is not for this title.");
            }
            if (c.user.has("accountPin") && !s(c.user, "accountPin").equals(c.b("pin"))) {
                throw fail(403, "The account pin entered is invalid.");
            }
            double price = price(asset, product);
            long cents = Math.round(price * 100), credit = c.user.get("credit").getAsLong(), fromCredit = Math.min(credit, cents);
            if (cents > fromCredit && (method == null || paymentMethod(c.user, method) == null)) {
                throw fail(402, "Please add a payment method to pay the balance.");
            }
            String refusal = billing.charge(s(c.user, "uid"), s(asset, "name") + " (" + product + ")", cents - fromCredit);
            if (refusal != null) {
                throw fail(402, refusal);
            }
            c.user.addProperty("credit", credit - fromCredit);
            long now = System.currentTimeMillis();
            long end = product.startsWith("rent") ? now + 7 * DAY : product.contains("thanks") ? now + DAY : 0;
            return arr(entitle(c.user, offer, now, end, product, price, cents > fromCredit ? method : null));
        });
        on("GET users/*/entitlements", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : c.user.getAsJsonArray("owned")) {
                JsonObject r = e.getAsJsonObject().deepCopy();
                r.addProperty("active", active(r));
                list.add(r);
            }
            return list;
        });
        on("GET users/*/library", c -> library(c.user));
        on("GET users/*/bookmarks", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : c.user.getAsJsonArray("bookmarks")) {
                String embed = s(e.getAsJsonObject(), "embed"), id = assetIdOf(embed);
                list.add(obj("assetId", embed, "programmeId", id, "duration", durationMs(id),
                        "watched", e.getAsJsonObject().get("watched").getAsLong() * 1000, "timestamp", System.currentTimeMillis() - DAY));
            }
            return list;
        });
        on("GET users/*/wishlist", c -> {
            List<JsonObject> movies = new ArrayList<>(), series = new ArrayList<>();
            for (JsonElement id : c.user.getAsJsonArray("wishlist")) {
                JsonObject asset = asset(id.getAsString());
                ("movie".equals(s(asset, "type")) ? movies : series).add(asset);
            }
            return obj("content", obj("movies", views(movies), "series", views(series)));
        });
        on("GET users/*/wishlist/ids", c -> {
            JsonArray ids = new JsonArray();
            String only = c.query.get("assetId");
            for (JsonElement id : c.user.getAsJsonArray("wishlist")) {
                if (only == null || only.equals(id.getAsString())) {
                    ids.add(obj("assetId", id.getAsString()));
                }
            }
            if (only != null && ids.size() == 0) {
                throw fail(404, "This title is not in your wishlist.");
            }
            return obj("content", ids);
        });
        on("POST users/*/wishlist", c -> {
            String id = s(asset(String.valueOf(c.b("asset_id"))), "id");
            if (c.user.getAsJsonArray("wishlist").contains(new JsonPrimitive(id))) {
                throw fail(409, "This title is already in your wishlist.");
            }
            c.user.getAsJsonArray("wishlist").add(id);
            return obj("assetId", id);
        });
        on("DELETE users/*/wishlist/*", c -> {
            if (!c.user.getAsJsonArray("wishlist").remove(new JsonPrimitive(c.arg(1)))) {
                throw fail(409, "This title is not in your wishlist.");
            }
            JsonArray ids = new JsonArray();
            for (JsonElement id : c.user.getAsJsonArray("wishlist")) {
                ids.add(obj("assetId", id.getAsString()));
            }
            return obj("content", ids);
        });
    }

    // ---- HTTP ----

    private void exchange(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Object result;
            synchronized (this) {
                result = route(exchange);
            }
            if (result instanceof byte[]) {
                out = (byte[]) result;
                type = "image/png";
            } else {
                out = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail fail) {
            status = fail.status;
            out = GSON.toJson(fail.body).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            out = GSON.toJson(obj("code", 500, "message", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    private Object route(HttpExchange exchange) throws Exception {
        Call call = new Call();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            call.query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            String text = bytes.toString("UTF-8").trim();
            if (text.startsWith("{")) {
                call.body = JsonParser.parseString(text).getAsJsonObject();
            }
        }
        call.auth = exchange.getRequestHeaders().getFirst("Authorization");
        String[] path = exchange.getRequestURI().getPath().substring(PREFIX.length()).split("/");
        for (Map.Entry<String, Handler> route : routes.entrySet()) {
            String[] key = route.getKey().split(" "), pattern = key[1].split("/");
            boolean match = key[0].equals(exchange.getRequestMethod()) && pattern.length == path.length;
            call.args.clear();
            for (int i = 0; match && i < pattern.length; i++) {
                if ("*".equals(pattern[i])) {
                    call.args.add(numeric.getOrDefault(path[i], path[i]));
                } else {
                    match = pattern[i].equals(path[i]);
                }
            }
            if (match) {
                if ("users".equals(path[0])) {
                    call.user = tokenUser(call);
                    if (call.user == null) {
                        throw fail(401, "Sign in first.");
                    }
                    if (!call.arg(0).equals(s(call.user, "uid"))) {
                        throw fail(403, "This account belongs to another user.");
                    }
                }
                return route.getValue().handle(call);
            }
        }
        throw fail(404, "No such path: " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
    }

    // ---- JSON helpers ----

    private static String decode(String text) throws UnsupportedEncodingException {
        return URLDecoder.decode(text, "UTF-8");
    }

    private static String s(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static Fail fail(int status, String message) {
        return new Fail(status, obj("code", status, "message", message));
    }

    private static String format(String pattern, long time) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }

    private static JsonObject en(String key, JsonElement value) {
        JsonObject entry = new JsonObject();
        entry.add(key, value);
        return obj("en", arr(entry));
    }

    private static JsonObject en(String key, String value) {
        return en(key, GSON.toJsonTree(value));
    }

    private static JsonObject obj(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            object.add((String) pairs[i], pairs[i + 1] instanceof JsonElement ? (JsonElement) pairs[i + 1] : GSON.toJsonTree(pairs[i + 1]));
        }
        return object;
    }

    private static JsonArray arr(JsonElement... items) {
        JsonArray array = new JsonArray();
        for (JsonElement item : items) {
            array.add(item);
        }
        return array;
    }
}
