// Stands in for the app's company backend: a small REST server on 127.0.0.1 that serves the
// endpoints of api/CalviNorApi.kt, api/AuthApi.kt, api/SocialAdvocacyApi.kt and the app's raw
// OkHttp calls, keeping its state in memory (seeded from stubs/backend/seed.json).
//
// Start: see stubs/backend/README.md. Port: -Dbackend.port / env BACKEND_PORT (default 8089;
// 0 picks a free port). Seed user: alice@example.com / alice-pass (also bob@example.com / bob-pass).
package backend;

import static backend.Json.list;
import static backend.Json.map;
import static backend.Json.obj;
import static backend.Json.str;
import static backend.Store.found;
import static backend.Store.has;
import static backend.Store.mark;
import static backend.Store.matches;
import static backend.Store.newestFirst;
import static backend.Store.now;
import static backend.Store.strings;

import backend.Json.ApiException;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import io.getstream.chat.android.client.ChatClient;
import io.getstream.chat.android.client.models.User;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.imageio.ImageIO;

public final class BackendServer {

    public static final int DEFAULT_PORT = 8089;

    private HttpServer server;
    private final Store store;
    private final List<Route> routes = new ArrayList<>();
    private final String baseUrl;
    private final List<String> requests = new ArrayList<>();

    private BackendServer(int port, Map<String, Object> seed) throws IOException {
        listen(port);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        store = new Store(seed, baseUrl);
        registerRoutes();
    }

    private void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    /** Starts a server on 127.0.0.1 at the given port (0 picks a free one) with the seed data. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port, readSeed());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address the app is to call, e.g. http://127.0.0.1:8089. */
    public String baseUrl() {
        return baseUrl;
    }

    /** The devices registered so far (device id, push token, user), as the stand-in keeps them: copies, for tests. */
    public List<Map<String, Object>> devices() {
        synchronized (store) {
            return store.devices.values().stream().map(LinkedHashMap::new).collect(Collectors.toList());
        }
    }

    /** The paths asked for so far (e.g. "v1/refresh-token"), in their order: a copy, for tests. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** What a user has shared: by shareable content id, the networks shared to and the text shared with each; copies, for tests. */
    public Map<String, Map<String, String>> shares(String userId) {
        synchronized (store) {
            Map<String, Map<String, String>> out = new LinkedHashMap<>();
            store.shares.getOrDefault(userId, Map.of()).forEach((id, networks) -> out.put(id, new LinkedHashMap<>(networks)));
            return out;
        }
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    /** Runs again after {@link #stop()}, at the same address and with the state it had, as a service that restarts. */
    public void restart() throws IOException {
        listen(URI.create(baseUrl).getPort());
    }

    public static void main(String[] args) throws IOException {
        String setting = System.getProperty("backend.port", System.getenv("BACKEND_PORT"));
        BackendServer s = start(setting == null || setting.isBlank() ? DEFAULT_PORT : Integer.parseInt(setting.trim()));
        System.out.println("Backend stand-in listening on " + s.baseUrl());
    }

    /** The seed file: -Dbackend.seed, else stubs/backend/seed.json from the working folder or above. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> readSeed() throws IOException {
        String setting = System.getProperty("backend.seed", System.getenv("BACKEND_SEED"));
        Path path = setting != null ? Path.of(setting) : null;
        for (Path dir = Path.of("").toAbsolutePath(); path == null && dir != null; dir = dir.getParent()) {
            Path candidate = dir.resolve("stubs/backend/seed.json");
            if (Files.isRegularFile(candidate)) {
                path = candidate;
            }
        }
        if (path == null) {
            throw new IOException("stubs/backend/seed.json not found; set -Dbackend.seed");
        }
        return (Map<String, Object>) Json.parse(Files.readString(path));
    }

    // ---- HTTP plumbing

    private interface Handler {
        Object handle(Req r) throws IOException;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final boolean auth;
        final Handler handler;

        Route(String method, String pattern, boolean auth, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(pattern);
            this.auth = auth;
            this.handler = handler;
        }
    }

    /** One request: path groups, query values, JSON body and the signed-in user. */
    private static final class Req {
        HttpExchange exchange;
        Matcher path;
        Map<String, List<String>> query = new LinkedHashMap<>();
        byte[] raw;
        Map<String, Object> body;
        String userId;
        String token;

        String queryParam(String key) {
            List<String> v = query.get(key);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<String> queryParams(String key) {
            return query.getOrDefault(key, List.of());
        }

        String pathGroup(int group) {
            return URLDecoder.decode(path.group(group), StandardCharsets.UTF_8);
        }

        String bodyField(String key) {
            return str(body.get(key));
        }
    }

    /** A reply that is not JSON, or that carries headers. */
    private static final class Raw {
        final int status;
        final byte[] bytes;
        final String type;
        final Map<String, String> headers = new LinkedHashMap<>();

        Raw(int status, byte[] bytes, String type) {
            this.status = status;
            this.bytes = bytes;
            this.type = type;
        }
    }

    private void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, true, handler));
    }

    private void open(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, false, handler));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Object reply;
        int status = 200;
        try {
            reply = dispatch(exchange);
        } catch (ApiException e) {
            status = e.status;
            reply = e.body();
        } catch (RuntimeException e) {
            status = 500;
            reply = new ApiException(500, "backendError", String.valueOf(e)).body();
        }
        Raw raw = reply instanceof Raw ? (Raw) reply
                : new Raw(status, Json.write(reply == null ? map() : reply).getBytes(StandardCharsets.UTF_8), "application/json");
        exchange.getResponseHeaders().set("Content-Type", raw.type);
        raw.headers.forEach((k, v) -> exchange.getResponseHeaders().add(k, v));
        exchange.sendResponseHeaders(raw.status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(raw.bytes);
        }
    }

    private Object dispatch(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getRawPath().replaceAll("^/+|/+$", "").replaceAll("/{2,}", "/");
        synchronized (requests) {
            requests.add(path);
        }
        boolean pathFound = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!m.matches()) {
                continue;
            }
            pathFound = true;
            if (!route.method.equals(exchange.getRequestMethod())) {
                continue;
            }
            Req r = new Req();
            r.exchange = exchange;
            r.path = m;
            parseQuery(uri.getRawQuery(), r.query);
            try (InputStream in = exchange.getRequestBody()) {
                r.raw = in.readAllBytes();
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            r.body = type != null && type.startsWith("multipart/") ? map()
                    : obj(Json.parse(new String(r.raw, StandardCharsets.UTF_8)));
            synchronized (store) {
                if (route.auth) {
                    authenticate(r);
                }
                Object reply = route.handler.handle(r);
                String callId = r.queryParam("callId") != null ? r.queryParam("callId") : r.bodyField("callId");
                if (callId != null && reply instanceof Map && ((Map<?, ?>) reply).containsKey("callId")) {
                    obj(reply).put("callId", callId);
                }
                return reply;
            }
        }
        throw new ApiException(pathFound ? 405 : 404, "notFound", exchange.getRequestMethod() + " /" + path + " is not served");
    }

    private static void parseQuery(String raw, Map<String, List<String>> out) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            out.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    /** Accepts "Authorization: Bearer TOKEN" (or the bare token, as the terms call sends it). */
    private void authenticate(Req r) {
        String header = r.exchange.getRequestHeaders().getFirst("Authorization");
        String token = header == null ? null : header.replaceFirst("(?i)^Bearer\\s+", "").trim();
        String userId = token == null ? null : store.tokens.get(token);
        if (userId == null) {
            throw new ApiException(401, "authError", header == null ? "Missing credentials" : "Invalid or expired token");
        }
        r.userId = userId;
        r.token = token;
    }

    private static int max(String value, int fallback) {
        try {
            return value == null ? fallback : Math.max(1, Integer.parseInt(value));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** One page of a list response: the cursor is the offset of the next page. */
    private static Map<String, Object> page(List<?> items, String cursor, Object maxResults, String cursorKey) {
        int from = 0;
        try {
            from = cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
        } catch (NumberFormatException e) {
            throw new ApiException(400, "invalidCursor", "Invalid cursor " + cursor);
        }
        int size = max(str(maxResults), 20);
        int to = Math.min(items.size(), from + size);
        boolean more = to < items.size();
        Map<String, Object> out = map("callId", UUID.randomUUID().toString(), cursorKey, more ? String.valueOf(to) : null, "more", more);
        out.put("items", from >= items.size() ? List.of() : new ArrayList<>(items.subList(from, to)));
        return out;
    }

    private static Map<String, Object> page(List<?> items, String cursor, Object maxResults) {
        return page(items, cursor, maxResults, "cursor");
    }

    private static boolean flag(String value) {
        return "true".equalsIgnoreCase(value);
    }

    private Map<String, Object> ok() {
        return map();
    }

    /** One token for each organization that a signed-in account belongs to. */
    private List<Object> organizationTokens(Map<String, Object> account) {
        List<Object> tokens = new ArrayList<>(List.of(store.issueToken(str(account.get("userId")), baseUrl)));
        for (Object other : Json.list(account.get("_otherOrganizations"))) {
            tokens.add(store.issueToken(str(account.get("userId")), baseUrl, Json.obj(other)));
        }
        return tokens;
    }

    // ---- the endpoints

    private void registerRoutes() {
        registerAuth();
        registerCommunity();
        registerContent();
        registerUser();
        registerMisc();
    }

    private void registerAuth() {
        open("GET", "v2/organizations/([^/]+)/login-guidelines", r -> {
            if (!store.isOrganization(r.pathGroup(1))) {
                throw new ApiException(404, "notFound", "Organization " + r.pathGroup(1) + " not found");
            }
            return store.asOrganization(store.organization, r.pathGroup(1));
        });
        open("POST", "v1/login/email", r -> {
            String email = r.bodyField("email");
            String password = r.bodyField("password");
            for (Map<String, Object> account : store.accounts) {
                if (email != null && email.equalsIgnoreCase(str(account.get("email"))) && String.valueOf(account.get("password")).equals(password)) {
                    return organizationTokens(account);
                }
            }
            throw new ApiException(401, "invalidCredentials", "Wrong e-mail or password");
        });
        open("GET", "v1/login", r -> {
            Map<String, Object> account = "GOOGLE".equals(r.queryParam("providerType")) ? store.googleAccount(r.queryParam("code"))
                    : "MICROSOFT".equals(r.queryParam("providerType")) ? store.microsoftAccount(r.queryParam("code")) : null;
            if (account == null) {
                throw new ApiException(401, "providerUnavailable", "Sign-in with " + r.queryParam("providerType") + " is not available here; use e-mail");
            }
            return organizationTokens(account);
        });
        open("POST", "v1/refresh-token", r -> store.refresh(r.bodyField("refreshToken"), baseUrl));
        open("GET", "v1/get-token", r -> {
            String cookie = r.exchange.getRequestHeaders().getFirst("Cookie");
            Matcher m = Pattern.compile("(?:^|;\\s*)session=([^;]+)").matcher(cookie == null ? "" : cookie);
            String userId = m.find() ? store.sessions.get(m.group(1)) : null;
            if (userId == null) {
                throw new ApiException(401, "invalidSession", "Unknown session");
            }
            return store.issueToken(userId, baseUrl);
        });
        // the organization's SAML identity provider: its user is signed in there already, so its page sends the browser
        // straight back to the app's endpoint with a session that v1/get-token takes
        open("GET", "saml/sso", r -> {
            String session = "s-" + UUID.randomUUID();
            store.sessions.put(session, str(obj(store.organization.get("_samlProvider")).get("signedInUser")));
            Raw raw = new Raw(302, new byte[0], "text/html");
            raw.headers.put("Location", baseUrl + "/redirect?token=" + session);
            return raw;
        });
        open("GET", "v1/providers", r -> {
            if (!store.isOrganization(r.queryParam("organizationId"))) {
                throw new ApiException(404, "notFound", "Organization not found");
            }
            return store.identityProviders(baseUrl);
        });
        open("GET", "v1/urls", r -> {
            if (!store.isOrganization(r.queryParam("slug"))) {
                throw new ApiException(404, "notFound", "Organization not found");
            }
            return store.identityProviders(baseUrl);
        });
        open("GET", "v1/organizations", r -> {
            String email = r.queryParam("email");
            boolean known = store.accounts.stream().anyMatch(a -> email != null && email.equalsIgnoreCase(str(a.get("email"))));
            if (!known) {
                throw new ApiException(404, "notFound", "No organization for " + email);
            }
            return store.identityProviders(baseUrl);
        });
        Handler cookie = r -> {
            String session = "s-" + UUID.randomUUID();
            store.sessions.put(session, r.userId);
            Raw raw = new Raw(200, "{}".getBytes(StandardCharsets.UTF_8), "application/json");
            raw.headers.put("Set-Cookie", "session=" + session + "; Path=/; HttpOnly");
            return raw;
        };
        route("GET", "service/user/cookie", cookie);
        route("POST", "service/user/cookie", cookie);
        route("GET", "v1/termsandconditions/get", r -> {
            String customerId = r.queryParam("customerId");
            if (!store.isOrganization(customerId)) {
                throw new ApiException(404, "notFound", "Organization " + customerId + " not found");
            }
            return map("termsAndConditions", map("customer", customerId, "description", map("en", store.terms.get("description")),
                    "redirectUrl", store.terms.get("redirectUrl") == null ? null : map("en", store.terms.get("redirectUrl"))));
        });
        route("GET", "v1/user/hasacceptedTerms", r -> {
            store.user(r.userId).put("_acceptedTerms", flag(r.queryParam("hasAccepted")));
            return ok();
        });
        route("GET", "v1/user/device/init", r -> {
            String deviceId = r.queryParam("deviceId");
            if (deviceId != null) {
                store.devices.computeIfAbsent(deviceId, k -> new LinkedHashMap<>())
                        .putAll(map("deviceId", deviceId, "userId", r.userId, "platform", r.queryParam("platform"), "initializedAt", now()));
            }
            return store.userView(r.userId);
        });
        route("POST", "v1/user/device/register", r -> {
            String deviceId = found(r.bodyField("deviceId"), "deviceId");
            Map<String, Object> device = store.devices.computeIfAbsent(deviceId, k -> new LinkedHashMap<>());
            device.putAll(r.body);
            device.put("userId", r.userId);
            return ok();
        });
        route("DELETE", "v1/user/device/unregister", r -> {
            Map<String, Object> device = store.devices.get(r.queryParam("deviceId"));
            if (device != null && r.userId.equals(device.get("userId"))) {
                store.devices.remove(r.queryParam("deviceId"));
            }
            return ok();
        });
        route("GET", "v1/chat/token", r -> {
            // the chat service (the in-process stand-in) is told the organization's users, as a server syncs them
            ChatClient.upsertUsers(store.users.values().stream().map(u -> {
                User user = new User(str(u.get("id")));
                user.getExtraData().put("name", str(u.get("fullName")));
                return user;
            }).collect(Collectors.toList()));
            return map("token", "chat-" + r.userId + "-" + UUID.randomUUID(),
                    "expirationDate", Instant.parse(now()).plusSeconds(3600).toString());
        });
    }

    private Map<String, Object> post(String id) {
        return found(store.posts.get(id), "Post " + id);
    }

    private Map<String, Object> comment(String id) {
        return found(store.comments.get(id), "Comment " + id);
    }

    private Map<String, Object> community(String id) {
        return found(store.communities.get(id), "Community " + id);
    }

    private List<Map<String, Object>> postViews(Stream<Map<String, Object>> posts, String userId) {
        return posts.sorted(newestFirst("publicationDate")).map(p -> store.postView(p, userId)).collect(Collectors.toList());
    }

    private List<Map<String, Object>> communityViews(Map<String, Object> body, String userId) {
        boolean followingOnly = Boolean.TRUE.equals(body.get("followingOnly"));
        List<String> instances = strings(body.get("instanceId"));
        String query = str(body.get("query"));
        return store.communities.values().stream()
                .filter(c -> !followingOnly || store.follows(userId, str(c.get("id"))))
                .filter(c -> instances.isEmpty() || instances.contains(str(c.get("instance"))))
                .filter(c -> matches(query, c.get("title"), c.get("description")))
                .map(c -> store.communityView(c, userId)).collect(Collectors.toList());
    }

    private void registerCommunity() {
        route("GET", "v1/community/get", r -> store.communityView(community(r.queryParam("uid")), r.userId));
        route("POST", "v1/community/list", r -> page(communityViews(r.body, r.userId), r.bodyField("cursor"), r.body.get("maxResults")));
        route("POST", "v1/community/searchForPosting", r -> page(communityViews(r.body, r.userId).stream()
                .filter(c -> Boolean.TRUE.equals(c.get("canContribute"))).collect(Collectors.toList()), r.bodyField("cursor"), r.body.get("maxResults")));
        route("POST", "v1/community/([^/]+)/follow", r -> {
            Map<String, Object> c = community(r.pathGroup(1));
            if ("restricted".equals(c.get("privacy")) && !store.follows(r.userId, r.pathGroup(1))) {
                throw new ApiException(403, "forbidden", "This community is restricted: request access");
            }
            mark(store.user(r.userId), "_follows", r.pathGroup(1), true);
            return ok();
        });
        route("DELETE", "v1/community/([^/]+)/unfollow", r -> {
            community(r.pathGroup(1));
            mark(store.user(r.userId), "_follows", r.pathGroup(1), false);
            mark(store.user(r.userId), "_notifications", r.pathGroup(1), false);
            return ok();
        });
        route("POST", "v1/community/notifications/(enable|disable)", r -> {
            community(r.bodyField("id"));
            mark(store.user(r.userId), "_notifications", r.bodyField("id"), "enable".equals(r.pathGroup(1)));
            return ok();
        });
        route("POST", "v1/community/request/save", r -> {
            mark(community(r.bodyField("communityKey")), "_requests", r.userId, true);
            return ok();
        });
        route("GET", "v1/community/post/get", r -> store.postView(post(r.queryParam("uid")), r.userId));
        route("GET", "v1/community/post/list", r -> {
            String communityId = r.queryParam("contentId");
            List<String> types = r.queryParams("postType");
            List<String> tags = r.queryParams("tags");
            Stream<Map<String, Object>> posts = store.posts.values().stream()
                    .filter(p -> communityId == null || communityId.equals(p.get("externalKey")))
                    .filter(p -> !flag(r.queryParam("followingOnly")) || store.followsPost(r.userId, p))
                    .filter(p -> types.isEmpty() || types.stream().anyMatch(t -> t.equalsIgnoreCase(str(p.get("postType")))))
                    .filter(p -> tags.isEmpty() || strings(p.get("tags")).stream().anyMatch(tags::contains))
                    .filter(p -> matches(r.queryParam("query"), p.get("title"), p.get("content")));
            List<Map<String, Object>> views = postViews(posts, r.userId).stream()
                    .filter(p -> !flag(r.queryParam("isPinned")) || Boolean.TRUE.equals(p.get("isPinned")))
                    .filter(p -> !flag(r.queryParam("hasRelevant")) || Boolean.TRUE.equals(p.get("hasRelevantComment")))
                    .collect(Collectors.toList());
            return page(views, r.queryParam("cursor"), r.queryParam("maxResults"));
        });
        route("POST", "v1/community/post/search", r -> {
            List<String> instances = strings(r.body.get("instanceId"));
            boolean followingOnly = Boolean.TRUE.equals(r.body.get("followingOnly"));
            return page(postViews(store.posts.values().stream()
                    .filter(p -> instances.isEmpty() || instances.contains(str(p.get("instance"))))
                    .filter(p -> !followingOnly || store.followsPost(r.userId, p)), r.userId),
                    r.bodyField("cursor"), r.body.get("maxResults"));
        });
        route("POST", "v1/community/post/save", r -> {
            Map<String, Object> c = community(r.bodyField("externalKey"));
            if (!store.canContribute(r.userId, c)) {
                throw new ApiException(403, "forbidden", "You cannot post in this community");
            }
            String id = r.bodyField("id");
            Map<String, Object> p;
            if (id == null) {
                id = Store.newId("p");
                p = map("id", id, "publicationDate", now(), "_author", r.userId, "_likedBy", new ArrayList<>(),
                        "_votes", new LinkedHashMap<>(), "_pinnedIn", new ArrayList<>(), "version", 0L);
                store.posts.put(id, p);
            } else {
                p = post(id);
                if (!r.userId.equals(p.get("_author"))) {
                    throw new ApiException(403, "forbidden", "Only the author can edit this post");
                }
            }
            for (String key : List.of("externalKey", "content", "customer", "eventEndDate", "eventStartDate", "files", "images",
                    "instance", "links", "mentions", "postStatus", "tags", "title", "postType")) {
                if (r.body.containsKey(key)) {
                    p.put(key, r.body.get(key));
                }
            }
            p.put("version", ((Number) p.getOrDefault("version", 0L)).longValue() + 1);
            return store.postView(p, r.userId);
        });
        route("DELETE", "v1/community/post/delete", r -> {
            Map<String, Object> p = post(r.queryParam("uid"));
            if (!r.userId.equals(p.get("_author")) && !store.isAdmin(r.userId)) {
                throw new ApiException(403, "forbidden", "Only the author can delete this post");
            }
            store.posts.remove(r.queryParam("uid"));
            store.comments.values().removeIf(c -> r.queryParam("uid").equals(c.get("content")));
            return ok();
        });
        route("POST", "v1/community/post/(like|unlike)", r -> {
            Map<String, Object> p = post(r.queryParam("uid"));
            mark(p, "_likedBy", r.userId, "like".equals(r.pathGroup(1)));
            return store.postView(p, r.userId);
        });
        route("PUT", "v1/community/post/([^/]+)/vote/([^/]+)", r -> {
            Map<String, Object> p = post(r.pathGroup(1));
            String vote = r.pathGroup(2);
            Map<String, Object> votes = obj(p.computeIfAbsent("_votes", k -> new LinkedHashMap<>()));
            if ("1".equals(vote) || "up".equalsIgnoreCase(vote)) {
                votes.put(r.userId, "up");
            } else if ("-1".equals(vote) || "down".equalsIgnoreCase(vote)) {
                votes.put(r.userId, "down");
            } else if ("0".equals(vote) || "none".equalsIgnoreCase(vote)) {
                votes.remove(r.userId);
            } else {
                throw new ApiException(400, "invalidVote", "Unknown vote " + vote);
            }
            return store.postView(p, r.userId);
        });
        route("POST", "v1/community/post/(pin|unpin)", r -> {
            Map<String, Object> p = post(r.bodyField("uid"));
            String communityId = r.bodyField("communityId") != null ? r.bodyField("communityId") : str(p.get("externalKey"));
            community(communityId);
            if (!store.canPin(r.userId, communityId)) {
                throw new ApiException(403, "forbidden", "You cannot pin posts in this community");
            }
            List<Object> pins = list(p.computeIfAbsent("_pinnedIn", k -> new ArrayList<>()));
            pins.removeIf(o -> communityId.equals(obj(o).get("communityId")));
            if ("pin".equals(r.pathGroup(1))) {
                pins.add(map("communityId", communityId, "by", r.userId, "at", now()));
            }
            return store.postView(p, r.userId);
        });
        route("GET", "v1/comment/list", r -> {
            String contentId = found(r.queryParam("content"), "content");
            String parent = r.queryParam("parent");
            List<Map<String, Object>> items = store.liveComments(contentId).stream()
                    .filter(c -> parent == null ? c.get("parent") == null : parent.equals(c.get("parent")))
                    .sorted(newestFirst("createdAt"))
                    .map(c -> store.commentView(c, r.userId)).collect(Collectors.toList());
            String sort = r.queryParam("sortOrder");
            if (sort != null && !sort.startsWith("-")) {
                java.util.Collections.reverse(items);
            }
            return page(items, r.queryParam("cursor"), r.queryParam("maxResults"));
        });
        route("POST", "v1/comment/save", r -> {
            String contentId = found(r.bodyField("content"), "content");
            if (!store.posts.containsKey(contentId) && !store.contents.containsKey(contentId)) {
                throw new ApiException(404, "notFound", "Content " + contentId + " not found");
            }
            String id = r.bodyField("id");
            Map<String, Object> c;
            if (id == null) {
                id = Store.newId("c");
                c = map("id", id, "createdAt", now(), "status", "LIVE", "_author", r.userId, "_likedBy", new ArrayList<>(),
                        "_relevant", false, "version", 0L);
                store.comments.put(id, c);
            } else {
                c = comment(id);
                if (!r.userId.equals(c.get("_author"))) {
                    throw new ApiException(403, "forbidden", "Only the author can edit this comment");
                }
                c.put("updatedAt", now());
            }
            for (String key : List.of("content", "files", "images", "links", "mentions", "parent", "status", "text")) {
                if (r.body.containsKey(key)) {
                    c.put(key, r.body.get(key));
                }
            }
            c.put("version", ((Number) c.getOrDefault("version", 0L)).longValue() + 1);
            return store.commentView(c, r.userId);
        });
        route("POST", "v1/comment/(like|unlike)", r -> {
            Map<String, Object> c = comment(r.queryParam("uid"));
            mark(c, "_likedBy", r.userId, "like".equals(r.pathGroup(1)));
            return store.commentView(c, r.userId);
        });
        route("POST", "v1/comment/(markRelevant|unmarkRelevant)", r -> {
            Map<String, Object> c = comment(r.queryParam("uid"));
            Map<String, Object> p = store.posts.get(str(c.get("content")));
            if (p != null && !store.canPin(r.userId, str(p.get("externalKey")))) {
                throw new ApiException(403, "forbidden", "You cannot mark comments relevant here");
            }
            c.put("_relevant", "markRelevant".equals(r.pathGroup(1)));
            return ok();
        });
    }

    private Map<String, Object> content(String id) {
        return found(store.contents.get(id), "Content " + id);
    }

    private List<Map<String, Object>> contentViews(Stream<Map<String, Object>> contents, String userId) {
        return contents.sorted(newestFirst("publicationDate")).map(c -> store.contentView(c, userId)).collect(Collectors.toList());
    }

    private Map<String, Object> widget(String contentId, String widgetId) {
        content(contentId);
        return obj(store.widgetData.get(contentId + "/" + widgetId));
    }

    /** Copies of documents as the app gets them: a file's address relative to the server (a seed picture's) resolved against its base URL. */
    @SuppressWarnings("unchecked")
    private List<Object> served(List<Object> documents) {
        List<Object> out = (List<Object>) Json.copy(documents);
        out.forEach(d -> list(obj(d).get("content")).forEach(file -> obj(file).computeIfPresent("url", (k, url) -> URI.create(baseUrl).resolve(str(url)).toString())));
        return out;
    }

    /** A picture: a PNG of that size in one colour of the key (a user id, a picture's name). */
    private static byte[] png(String key, int width, int height) throws IOException {
        BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(new Color(key.hashCode()));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        return png.toByteArray();
    }

    private Map<String, Object> stream(String configurationId) {
        return found(store.streams.stream().filter(s -> configurationId != null
                && configurationId.equals(obj(s.get("configuration")).get("id"))).findFirst().orElse(null), "Stream " + configurationId);
    }

    private List<Map<String, Object>> streamContents(Map<String, Object> stream, String userId) {
        return strings(stream.get("contentIds")).stream().map(store.contents::get).filter(c -> c != null)
                .map(c -> store.contentView(c, userId)).collect(Collectors.toList());
    }

    private void registerContent() {
        route("GET", "v1/content/get", r -> store.contentView(content(r.queryParam("uid")), r.userId));
        route("POST", "v1/content/(like|unlike)", r -> {
            Map<String, Object> c = content(r.queryParam("uid"));
            mark(c, "_likedBy", r.userId, "like".equals(r.pathGroup(1)));
            return store.contentView(c, r.userId);
        });
        route("POST", "v1/content/list", r -> {
            List<String> types = strings(r.body.get("type"));
            List<String> instances = strings(r.body.get("instanceId"));
            List<String> ids = strings(r.body.get("ids"));
            return page(contentViews(store.contents.values().stream()
                    .filter(c -> types.isEmpty() || types.contains(str(c.get("type"))))
                    .filter(c -> instances.isEmpty() || instances.contains(str(c.get("instance"))))
                    .filter(c -> ids.isEmpty() || ids.contains(str(c.get("id")))), r.userId), r.bodyField("cursor"), r.body.get("maxResults"));
        });
        route("POST", "v1/stream/list", r -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> s : store.streams) {
                Map<String, Object> configuration = obj(s.get("configuration"));
                List<Map<String, Object>> contents = streamContents(s, r.userId);
                int limit = max(str(configuration.get("limit")), contents.size() + 1);
                items.add(map("configuration", Json.copy(configuration),
                        "contents", contents.subList(0, Math.min(limit, contents.size()))));
            }
            // the app's order: highest priority first, then by creation date and id
            items.sort(Comparator.comparing((Map<String, Object> a) -> -((Number) obj(a.get("configuration")).getOrDefault("priority", 0L)).longValue())
                    .thenComparing(a -> str(obj(a.get("configuration")).get("createdAt"))).thenComparing(a -> str(obj(a.get("configuration")).get("id"))));
            return page(items, r.bodyField("cursor"), r.body.get("maxResults"));
        });
        route("POST", "v1/stream/content/list", r -> page(streamContents(stream(r.bodyField("configurationId")), r.userId),
                r.bodyField("cursor"), r.body.get("maxResults")));
        route("GET", "v1/widget/video/get", r -> map("callId", r.queryParam("callId"), "contentId", r.queryParam("contentId"), "widgetId", r.queryParam("widgetId"),
                "videos", Json.copy(list(widget(r.queryParam("contentId"), r.queryParam("widgetId")).get("videos")))));
        route("POST", "v1/widget/files/list", r -> {
            Map<String, Object> out = page(list(widget(r.bodyField("contentId"), r.bodyField("widgetId")).get("files")), r.bodyField("cursor"), r.body.get("maxResults"));
            out.remove("callId");
            return out;
        });
        route("POST", "v1/widget/image_gallery/list", r -> {
            Map<String, Object> out = page(served(list(widget(r.bodyField("contentId"), r.bodyField("widgetId")).get("images"))), r.bodyField("cursor"), r.body.get("maxResults"));
            out.remove("callId");
            return out;
        });
        // the seed's pictures (its gallery images, at /images/{name}): each a PNG in a colour of its name
        open("GET", "images/([^/]+)", r -> new Raw(200, png(found(store.namesPicture("/images/" + r.pathGroup(1)) ? r.pathGroup(1) : null, "Picture " + r.pathGroup(1)), 320, 240), "image/png"));
        route("GET", "v2/organizations/([^/]+)/contents/([^/]+)/acknowledge-reads/me", r -> {
            content(r.pathGroup(2));
            return map("contentId", r.pathGroup(2), "confirmedAt", store.reads.getOrDefault(r.userId, Map.of()).get(r.pathGroup(2)));
        });
        route("PUT", "v2/organizations/([^/]+)/contents/([^/]+)/acknowledge-reads/me", r -> {
            content(r.pathGroup(2));
            String at = store.reads.computeIfAbsent(r.userId, k -> new LinkedHashMap<>()).computeIfAbsent(r.pathGroup(2), k -> now());
            return map("contentId", r.pathGroup(2), "confirmedAt", at);
        });
        route("POST", "v1/search/content", r -> {
            List<String> instances = strings(r.body.get("instanceIds"));
            List<String> types = strings(r.body.get("type"));
            return page(contentViews(store.contents.values().stream()
                    .filter(c -> instances.isEmpty() || instances.contains(str(c.get("instance"))))
                    .filter(c -> types.isEmpty() || types.contains(str(c.get("type"))))
                    .filter(c -> matches(r.bodyField("query"), c.get("title"), c.get("excerpt"), c.get("template"))), r.userId),
                    r.bodyField("cursor"), r.body.get("maxResults"));
        });
        route("POST", "v1/search/post", r -> {
            List<String> instances = strings(r.body.get("instanceIds"));
            return page(postViews(store.posts.values().stream()
                    .filter(p -> instances.isEmpty() || instances.contains(str(p.get("instance"))))
                    .filter(p -> matches(r.bodyField("query"), p.get("title"), p.get("content"))), r.userId), r.bodyField("cursor"), r.body.get("maxResults"));
        });
        route("POST", "v1/omnisearch/tabs", r -> map("callId", r.bodyField("callId"), "tabs", store.searchTabs.stream()
                .filter(t -> matches(r.bodyField("query"), t.get("localizedName"), t.get("template"))).map(Json::publicCopy).collect(Collectors.toList())));
        route("POST", "v1/omnisearch/search", r -> {
            String query = r.bodyField("query");
            List<String> sources = list(r.body.get("sources")).stream().map(s -> str(obj(s).get("source"))).collect(Collectors.toList());
            if (sources.isEmpty()) {
                sources = List.of("posts", "articles", "communities");
            }
            List<Map<String, Object>> items = new ArrayList<>();
            for (String source : sources) {
                if ("posts".equals(source)) {
                    store.posts.values().stream().filter(p -> matches(query, p.get("title"), p.get("content"))).sorted(newestFirst("publicationDate"))
                            .forEach(p -> items.add(searchItem("post", store.postView(p, r.userId), p.get("title"), p.get("content"), p.get("publicationDate"))));
                } else if ("articles".equals(source)) {
                    store.contents.values().stream().filter(c -> matches(query, c.get("title"), c.get("excerpt"), c.get("template")))
                            .sorted(newestFirst("publicationDate"))
                            .forEach(c -> items.add(searchItem("article", store.contentView(c, r.userId), c.get("title"), c.get("excerpt"), c.get("publicationDate"))));
                } else if ("communities".equals(source)) {
                    store.communities.values().stream().filter(c -> matches(query, c.get("title"), c.get("description")))
                            .forEach(c -> items.add(searchItem("community", store.communityView(c, r.userId), c.get("title"), c.get("description"), null)));
                }
            }
            Map<String, Object> out = page(items, r.bodyField("wCursor"), r.body.get("maxResults"), "wCursor");
            out.put("callId", r.bodyField("callId"));
            out.put("facets", List.of());
            return out;
        });
    }

    private static Map<String, Object> searchItem(String kind, Map<String, Object> item, Object title, Object text, Object date) {
        String snippet = Json.text(text).trim();
        return map(kind, item, "title", Json.text(title).trim(), "snippet", map("snippet", snippet.length() > 140 ? snippet.substring(0, 140) : snippet),
                "metadata", map("createTime", date, "updateTime", date));
    }

    private void checkOrganization(String organizationId) {
        if (!store.isOrganization(organizationId)) {
            throw new ApiException(404, "notFound", "Organization " + organizationId + " not found");
        }
    }

    private void registerUser() {
        // the cell's profile pictures: a user who has none of their own gets a square in a colour of their id
        route("GET", "serve/profilepicture/([^/]+)/([^/]+)", r -> {
            found(store.isOrganization(r.pathGroup(1)) ? store.users.get(r.pathGroup(2)) : null, "User " + r.pathGroup(2));
            return new Raw(200, png(r.pathGroup(2), 64, 64), "image/png");
        });
        route("GET", "v1/user/get", r -> found(store.userView(r.queryParam("uid") == null ? r.userId : r.queryParam("uid")), "User " + r.queryParam("uid")));
        route("GET", "v1/user/list", r -> {
            List<String> ids = r.queryParams("ids");
            List<Map<String, Object>> items = store.users.keySet().stream().filter(id -> ids.isEmpty() || ids.contains(id))
                    .map(store::userView).collect(Collectors.toList());
            return page(items, r.queryParam("cursor"), r.queryParam("maxResults"));
        });
        route("GET", "v2/organizations/([^/]+)/users/([^/]+)/profile", r -> {
            checkOrganization(r.pathGroup(1));
            store.user(r.pathGroup(2));
            return store.profile(r.pathGroup(2));
        });
        route("GET", "v2/organizations/([^/]+)/users", r -> {
            checkOrganization(r.pathGroup(1));
            String sortBy = r.queryParam("sortBy") == null ? "fullName" : r.queryParam("sortBy");
            // The app sends the keywords as an operator and its text ("contains:ann").
            String blob = r.queryParam("blob") == null ? null : r.queryParam("blob").replaceFirst("^contains:", "");
            List<Map<String, Object>> items = store.users.values().stream()
                    .filter(u -> matches(blob, u.get("fullName"), u.get("email"), u.get("_jobTitle"), u.get("_department"), u.get("_location")))
                    .map(u -> store.userSimple(str(u.get("id"))))
                    .sorted((a, b) -> String.valueOf(a.get(sortBy)).compareToIgnoreCase(String.valueOf(b.get(sortBy))))
                    .collect(Collectors.toList());
            if (r.queryParam("sortOrder") != null && r.queryParam("sortOrder").toLowerCase().startsWith("desc")) {
                java.util.Collections.reverse(items);
            }
            return page(items, r.queryParam("cursor"), r.queryParam("maxResults"), "nextCursor");
        });
        route("GET", "v2/organizations/([^/]+)/users/([^/]+)/mobile-configurations", r -> {
            checkOrganization(r.pathGroup(1));
            String userId = r.pathGroup(2).equals("me") ? r.userId : r.pathGroup(2);
            store.user(userId);
            return map("items", store.mobileConfigurations.stream()
                    .filter(c -> list(c.get("_users")).isEmpty() || has(c, "_users", userId))
                    .sorted((a, b) -> Long.compare(((Number) a.get("priority")).longValue(), ((Number) b.get("priority")).longValue()))
                    .map(Json::publicCopy).collect(Collectors.toList()));
        });
        route("GET", "v2/organizations/([^/]+)/map/navigations/mobile-navigation", r -> {
            checkOrganization(r.pathGroup(1));
            Map<String, Object> out = Json.publicCopy(store.staticNavigation);
            out.put("callId", UUID.randomUUID().toString());
            return out;
        });
        route("GET", "v1/customer/get", r -> {
            String id = r.queryParam("id") == null ? str(store.customer.get("id")) : r.queryParam("id");
            checkOrganization(id);
            return store.asOrganization(store.customer, id);
        });
        route("GET", "v1/instance/list", r -> page(store.instances, r.queryParam("cursor"), r.queryParam("maxResults")));
        route("POST", "v1/notification/setRead", r -> {
            Map<String, Object> group = found(store.notifications.stream()
                    .filter(g -> r.userId.equals(g.get("_user")) && str(obj(g.get("notification")).get("id")).equals(r.bodyField("uid")))
                    .findFirst().orElse(null), "Notification " + r.bodyField("uid"));
            obj(group.get("notification")).put("isRead", true);
            return store.notificationView(group);
        });
    }

    private List<Map<String, Object>> shareables() {
        return store.shareableContents.stream().map(Json::publicCopy).collect(Collectors.toList());
    }

    private Map<String, Object> upload(Req r) {
        String uploadId = r.pathGroup(1);
        if (!r.userId.equals(store.uploads.remove(uploadId))) {
            throw new ApiException(404, "notFound", "Unknown upload " + uploadId);
        }
        String type = r.exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (!b.find()) {
            throw new ApiException(400, "badRequest", "Expected a multipart body");
        }
        byte[] body = r.raw;
        byte[] boundary = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, headerEnd < 0 ? body.length : headerEnd);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (headers.contains("name=\"file\"")) {
                Matcher ct = Pattern.compile("(?i)Content-Type:\\s*([^\\r\\n]+)").matcher(headers);
                String fileName = URLDecoder.decode(name.find() ? name.group(1) : "file", StandardCharsets.UTF_8);
                String mime = ct.find() ? ct.group(1).trim() : "application/octet-stream";
                String id = Store.newId("m");
                store.files.put(id, Arrays.copyOfRange(body, headerEnd + 4, next - 2));
                store.fileTypes.put(id, mime);
                String url = baseUrl + "/files/" + id;
                Map<String, Object> media = map("id", id, "uid", id, "uuid", id, "name", map("en", fileName), "source", "local",
                        "content", List.of(map("fileId", id, "blobKey", id, "lang", "en", "mimeType", mime, "name", fileName,
                                "servingUrl", url, "url", url, "value", url)));
                store.media.put(id, media);
                return map("callId", UUID.randomUUID().toString(), "more", false, "items", List.of(media));
            }
            start = next;
        }
        throw new ApiException(400, "badRequest", "No \"file\" part in the upload");
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The folder that holds a document of the library: "/" for "/handbook.pdf", "/policies" for "/policies/travel.pdf". */
    private static String parentFolder(Map<String, Object> document) {
        String path = String.valueOf(document.getOrDefault("docPath", "/"));
        return path.substring(0, Math.max(path.lastIndexOf('/'), 1));
    }

    /** A document's kind as the app's search types name it: a drillable one is a folder, else an image or other by its files' type. */
    private static String kind(Map<String, Object> document) {
        if (Boolean.TRUE.equals(obj(document.get("properties")).get("drillable"))) return "FOLDER";
        return list(document.get("content")).stream().anyMatch(c -> String.valueOf(obj(c).get("mimeType")).startsWith("image/")) ? "IMAGE" : "OTHER";
    }

    private void registerMisc() {
        route("POST", "v1/translate/get", r -> map("callId", r.bodyField("callId"),
                "contentText", store.translate(found(r.bodyField("contentText"), "contentText"), found(r.bodyField("targetLang"), "targetLang"))));
        route("GET", "v1/misc/urlinfo", r -> {
            URI url = URI.create(found(r.queryParam("url"), "url"));
            return map("url", url.toString(), "title", url.getHost(), "description", url.getPath(), "images", List.of(), "lang", "en");
        });
        route("GET", "v1/directory/list", r -> page(store.appDirectories.stream()
                .filter(d -> r.queryParam("instance") == null || r.queryParam("instance").equals(d.get("instance")))
                .map(Json::publicCopy).collect(Collectors.toList()), r.queryParam("cursor"), r.queryParam("maxResults")));
        route("POST", "v1/directory/entry/list", r -> {
            boolean favorites = Boolean.TRUE.equals(r.body.get("userFavoritesOnly"));
            return page(store.appEntries.values().stream()
                    .filter(e -> r.bodyField("directory") == null || r.bodyField("directory").equals(e.get("directory")))
                    .filter(e -> !favorites || has(e, "_favoriteOf", r.userId))
                    .map(Json::publicCopy).collect(Collectors.toList()), r.bodyField("cursor"), r.body.get("maxResults"));
        });
        route("POST", "v1/document/list", r -> {
            Predicate<Map<String, Object>> query = d -> matches(r.bodyField("query"), d.get("name"), d.get("description"));
            // the documents right inside the folder asked for (the library's root "/" by default), of the kinds asked for
            String folder = r.bodyField("docPath") == null || r.bodyField("docPath").equals("/") ? "/" : r.bodyField("docPath").replaceAll("/$", "");
            List<Object> kinds = list(r.body.get("searchTypes"));
            return page(store.documents.values().stream().filter(query).filter(d -> folder.equals(parentFolder(d)))
                    .filter(d -> kinds.isEmpty() || kinds.contains(kind(d))).map(Json::publicCopy).collect(Collectors.toList()),
                    r.bodyField("cursor"), r.body.get("maxResults"));
        });
        route("GET", "v1/document/provider/list", r -> map("callId", r.queryParam("callId"), "providers",
                List.of(map("id", "local", "categories", List.of(map("id", "LIBRARY", "canPick", true, "rootPath", "/"))))));
        route("GET", "v1/document/myfiles/uploadUrl/get", r -> {
            String uploadId = Store.newId("up");
            store.uploads.put(uploadId, r.userId);
            return map("uploadUrl", baseUrl + "/upload/" + uploadId, "accessToken", r.token);
        });
        route("POST", "upload/([^/]+)", this::upload);
        open("GET", "files/([^/]+)", r -> {
            byte[] bytes = found(store.files.get(r.pathGroup(1)), "File " + r.pathGroup(1));
            return new Raw(200, bytes, store.fileTypes.get(r.pathGroup(1)));
        });
        route("POST", "v1/media/saveMulti", r -> {
            List<Object> items = new ArrayList<>();
            for (Object o : list(r.body.get("items"))) {
                Map<String, Object> media = new LinkedHashMap<>(obj(o));
                String id = Store.newId("m");
                media.putAll(map("id", id, "uid", id, "uuid", id));
                store.media.put(id, media);
                items.add(media);
            }
            return map("callId", r.bodyField("callId"), "more", false, "items", items);
        });
        route("GET", "v2/organizations/([^/]+)/social-advocacy/shareable-contents", r -> {
            checkOrganization(r.pathGroup(1));
            List<String> statuses = r.queryParams("statuses");
            String contentId = r.queryParam("contentInternalId");
            return map("items", shareables().stream()
                    .filter(s -> statuses.isEmpty() || statuses.stream().anyMatch(st -> st.equalsIgnoreCase(str(s.get("status")))))
                    .filter(s -> contentId == null || contentId.equals(obj(s.get("link")).get("contentInternalId")))
                    .collect(Collectors.toList()));
        });
        route("POST", "v2/organizations/([^/]+)/social-advocacy/dashboard", r -> {
            checkOrganization(r.pathGroup(1));
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> s : shareables()) {
                String id = str(s.get("id"));
                List<String> sharers = store.shares.entrySet().stream().filter(e -> e.getValue().containsKey(id))
                        .map(Map.Entry::getKey).collect(Collectors.toList());
                Map<String, String> mine = store.shares.getOrDefault(r.userId, Map.of()).getOrDefault(id, Map.of());
                items.add(map("shareableContent", s, "firstSharers", sharers.stream().limit(3).map(store::userView).collect(Collectors.toList()),
                        "stats", map("likeCount", 0, "commentCount", 0, "sharerCount", sharers.size()),
                        "sharedByCurrentUser", map("linkedin", mine.containsKey("linkedin"), "twitter", mine.containsKey("twitter"),
                                "facebook", mine.containsKey("facebook"))));
            }
            return page(items, r.bodyField("cursor"), r.body.get("maxResults"));
        });
        route("POST", "v2/organizations/([^/]+)/social-advocacy/shares", r -> {
            checkOrganization(r.pathGroup(1));
            String id = r.bodyField("shareableContentId");
            String network = r.bodyField("socialNetworkId");
            found(store.shareableContents.stream().filter(s -> str(s.get("id")).equals(id)).findFirst().orElse(null), "Shareable content " + id);
            boolean authorized = list(store.user(r.userId).get("socialNetworkAccesses")).stream()
                    .anyMatch(a -> String.valueOf(network).equals(obj(a).get("socialNetworkId")));
            if (!authorized) {
                throw new ApiException(403, "socialNetworkNotAuthorized", "Connect your " + network + " account first");
            }
            store.shares.computeIfAbsent(r.userId, k -> new LinkedHashMap<>()).computeIfAbsent(id, k -> new LinkedHashMap<>()).put(network, r.bodyField("comment"));
            return ok();
        });
        route("GET", "v2/organizations/([^/]+)/social-advocacy/social-network/oauth-authorize/([^/]+)", r -> {
            checkOrganization(r.pathGroup(1));
            if (r.queryParam("code") == null) {
                // to the network's consent page, which sends the user back here with a code for this request (state)
                String state = Store.newId("state");
                store.oauthCodes.put(state, r.userId + " " + r.pathGroup(2));
                String back = baseUrl.replace("127.0.0.1", "localhost") + "/" + r.path.group(); // the cell host
                return redirect(baseUrl + "/oauth/" + r.pathGroup(2) + "/authorize?state=" + state + "&redirect_uri=" + URLEncoder.encode(back, StandardCharsets.UTF_8));
            }
            if (!(r.userId + " " + r.pathGroup(2)).equals(store.oauthCodes.remove(r.queryParam("code")))) {
                throw new ApiException(400, "invalidCode", "Unknown authorization code " + r.queryParam("code"));
            }
            Map<String, Object> u = store.user(r.userId);
            List<Object> accesses = list(u.computeIfAbsent("socialNetworkAccesses", k -> new ArrayList<>()));
            accesses.removeIf(a -> r.pathGroup(2).equals(obj(a).get("socialNetworkId")));
            accesses.add(map("socialNetworkId", r.pathGroup(2), "authorizationRefreshRequired", false, "userName", u.get("fullName")));
            return ok();
        });
        // the network's consent step (a stand-in of its page): the page asks the user to allow the access; her answer (its
        // form, GET, allow=yes) sends her back to redirect_uri with a code for the request (state)
        open("GET", "oauth/([^/]+)/authorize", r -> {
            if (r.queryParam("allow") == null) {
                String page = "<html><body><h1>" + r.pathGroup(1) + "</h1><p>Allow your organization to share on your behalf?</p><form method=\"get\">"
                        + "<input type=\"hidden\" name=\"state\" value=\"" + r.queryParam("state") + "\"><input type=\"hidden\" name=\"redirect_uri\" value=\""
                        + r.queryParam("redirect_uri") + "\"><button name=\"allow\" value=\"yes\">Allow</button></form></body></html>";
                return new Raw(200, page.getBytes(StandardCharsets.UTF_8), "text/html");
            }
            String code = Store.newId("code");
            store.oauthCodes.put(code, found(store.oauthCodes.remove(r.queryParam("state")), "Authorization request " + r.queryParam("state")));
            return redirect(r.queryParam("redirect_uri") + "?code=" + code);
        });
    }

    private static Raw redirect(String location) {
        Raw raw = new Raw(302, new byte[0], "text/html");
        raw.headers.put("Location", location);
        return raw;
    }
}
