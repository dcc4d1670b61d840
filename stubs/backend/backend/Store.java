// Stands in for the app's company backend (part of the local stand-in server, see README.md here).
// The server's state, loaded from seed.json and kept in memory, and the views of its records as
// the signed-in user sees them (liked, following, score...).
package backend;

import static backend.Json.list;
import static backend.Json.map;
import static backend.Json.obj;
import static backend.Json.str;

import backend.Json.ApiException;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

final class Store {

    final Map<String, Object> organization;
    final Map<String, Object> customer;
    final Map<String, Object> terms;
    final Map<String, Object> staticNavigation;
    final Map<String, Object> widgetData;
    final List<Map<String, Object>> accounts;
    final List<Map<String, Object>> instances;
    final List<Map<String, Object>> searchTabs;
    final List<Map<String, Object>> mobileConfigurations;
    final List<Map<String, Object>> streams;
    final List<Map<String, Object>> appDirectories;
    final List<Map<String, Object>> shareableContents;
    final List<Map<String, Object>> notifications;
    /** Texts known in several languages (language to text): what the translation endpoint reads. */
    final List<Map<String, Object>> translationMemory;
    final Map<String, Map<String, Object>> users;
    final Map<String, Map<String, Object>> communities;
    final Map<String, Map<String, Object>> posts;
    final Map<String, Map<String, Object>> comments;
    final Map<String, Map<String, Object>> contents;
    final Map<String, Map<String, Object>> appEntries;
    final Map<String, Map<String, Object>> documents;
    /** Uploaded and saved media, by id; uploaded bytes are in files. */
    final Map<String, Map<String, Object>> media = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    /** Signed-in state: access token, refresh token and session cookie to user id. */
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> refreshTokens = new HashMap<>();
    /** The organization that a refresh token was issued in: its new token is for that organization too. */
    final Map<String, Map<String, Object>> refreshOrganizations = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    /** Registered devices by device id, pending uploads by upload id. */
    final Map<String, Map<String, Object>> devices = new LinkedHashMap<>();
    final Map<String, String> uploads = new HashMap<>();
    /** Social network authorizations under way: the request (state) and then the code the network sends back, to its user and network. */
    final Map<String, String> oauthCodes = new HashMap<>();
    /** Shares by user id, then shareable content id, then the network shared to, to the text shared with it. */
    final Map<String, Map<String, Map<String, String>>> shares = new HashMap<>();
    /** Acknowledged reads by user id, then content id, then the time. */
    final Map<String, Map<String, String>> reads = new HashMap<>();

    /** The server's address, against which a picture's address relative to the server resolves. */
    final String baseUrl;

    Store(Map<String, Object> seed, String baseUrl) {
        this.baseUrl = baseUrl;
        organization = obj(seed.get("organization"));
        customer = obj(seed.get("customer"));
        terms = obj(seed.get("terms"));
        staticNavigation = obj(seed.get("staticNavigation"));
        widgetData = obj(seed.get("widgetData"));
        accounts = records(seed, "accounts");
        instances = records(seed, "instances");
        searchTabs = records(seed, "searchTabs");
        mobileConfigurations = records(seed, "mobileConfigurations");
        streams = records(seed, "streams");
        appDirectories = records(seed, "appDirectories");
        shareableContents = records(seed, "shareableContents");
        notifications = records(seed, "notifications");
        translationMemory = records(seed, "translationMemory");
        users = byId(seed, "users");
        communities = byId(seed, "communities");
        posts = byId(seed, "posts");
        comments = byId(seed, "comments");
        contents = byId(seed, "contents");
        appEntries = byId(seed, "appDirectoryEntries");
        documents = byId(seed, "documents");
    }

    /**
     * Translates each text run of the content (HTML tags are kept as they are) through the
     * translation memory; a run it does not know in the target language fails the whole call.
     */
    String translate(String content, String targetLang) {
        StringBuilder out = new StringBuilder();
        for (String run : content.split("(?=<)|(?<=>)")) {
            String text = run.trim();
            if (text.isEmpty() || run.startsWith("<")) {
                out.append(run);
                continue;
            }
            String translated = translationMemory.stream()
                    .filter(entry -> entry.values().stream().anyMatch(v -> text.equals(str(v))))
                    .map(entry -> str(entry.get(targetLang)))
                    .filter(t -> t != null)
                    .findFirst()
                    .orElseThrow(() -> new ApiException(422, "translationUnavailable",
                            "No " + targetLang + " translation for \"" + text + "\""));
            out.append(run, 0, run.indexOf(text)).append(translated).append(run.substring(run.indexOf(text) + text.length()));
        }
        return out.toString();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> records(Map<String, Object> seed, String key) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : list(seed.get(key))) {
            out.add((Map<String, Object>) o);
        }
        return out;
    }

    private static Map<String, Map<String, Object>> byId(Map<String, Object> seed, String key) {
        Map<String, Map<String, Object>> out = new LinkedHashMap<>();
        for (Map<String, Object> r : records(seed, key)) {
            out.put(str(r.get("id")), r);
        }
        return out;
    }

    static String newId(String prefix) {
        return prefix + "-" + UUID.randomUUID().toString().substring(0, 8);
    }

    static String now() {
        return Instant.now().truncatedTo(ChronoUnit.MILLIS).toString();
    }

    static <T> T found(T value, String what) {
        if (value == null) {
            throw new ApiException(404, "notFound", what + " not found");
        }
        return value;
    }

    static List<String> strings(Object value) {
        return list(value).stream().map(String::valueOf).collect(Collectors.toList());
    }

    /** Adds or removes a value in one of a record's own lists; the list is created when absent. */
    @SuppressWarnings("unchecked")
    static void mark(Map<String, Object> record, String key, String value, boolean on) {
        List<Object> values = (List<Object>) record.computeIfAbsent(key, k -> new ArrayList<>());
        values.remove(value);
        if (on) {
            values.add(value);
        }
    }

    static boolean has(Map<String, Object> record, String key, String value) {
        return strings(record.get(key)).contains(value);
    }

    static boolean matches(String query, Object... fields) {
        // "*" asks for everything, as the app's omnisearch/tabs request does
        if (query == null || query.isBlank() || query.trim().equals("*")) {
            return true;
        }
        StringBuilder text = new StringBuilder();
        for (Object f : fields) {
            text.append(Json.text(f)).append(' ');
        }
        return text.toString().toLowerCase(Locale.ROOT).contains(query.trim().toLowerCase(Locale.ROOT));
    }

    static Comparator<Map<String, Object>> newestFirst(String dateKey) {
        return Comparator.comparing((Map<String, Object> r) -> String.valueOf(r.getOrDefault(dateKey, ""))).reversed();
    }

    // ---- sign-in

    Map<String, Object> issueToken(String userId, String baseUrl) {
        return issueToken(userId, baseUrl, organization);
    }

    /** A token for the user in one organization. */
    Map<String, Object> issueToken(String userId, String baseUrl, Map<String, Object> organization) {
        String token = "t-" + UUID.randomUUID();
        String refresh = "r-" + UUID.randomUUID();
        tokens.put(token, userId);
        refreshTokens.put(refresh, userId);
        refreshOrganizations.put(refresh, organization);
        // the organization's cell: this server under another host name, as a cell host is not the base host
        return map("cellUrl", baseUrl.replace("127.0.0.1", "localhost"), "organizationId", organization.get("id"), "organizationName", organization.get("name"),
                "organizationSlug", organization.get("slug"), "refreshToken", refresh, "token", token);
    }

    Map<String, Object> refresh(String refresh, String baseUrl) {
        String userId = refreshTokens.remove(refresh);
        if (userId == null) {
            throw new ApiException(401, "invalidRefreshToken", "Unknown or used refresh token");
        }
        return issueToken(userId, baseUrl, refreshOrganizations.remove(refresh));
    }

    /** E-mail, Google, and the organization's SAML identity provider: its sign-in page on this server. */
    List<Object> identityProviders(String baseUrl) {
        Map<String, Object> saml = obj(organization.get("_samlProvider"));
        return List.of(map("name", "E-mail", "type", "EMAIL", "url", null, "state", UUID.randomUUID().toString()),
                map("name", "Google", "type", "GOOGLE", "url", null, "state", UUID.randomUUID().toString()),
                map("name", saml.get("name"), "type", "SAML", "url", baseUrl + "/saml/sso", "state", UUID.randomUUID().toString()));
    }

    /**
     * The account named by the e-mail of a Google ID token (a JWT: header.claims.signature, base64url), or null. Google
     * signs it and the backend checks that with Google's keys, which can't be had here: the claims are read as they stand.
     */
    Map<String, Object> googleAccount(String idToken) {
        return accountNamedBy(idToken, "email");
    }

    /**
     * The account named by the user name (preferred_username) of an access token that Microsoft's identity platform
     * issued (a JWT), or null; as for Google's, its signature can't be checked here.
     */
    Map<String, Object> microsoftAccount(String accessToken) {
        return accountNamedBy(accessToken, "preferred_username");
    }

    private Map<String, Object> accountNamedBy(String jwt, String claim) {
        String[] parts = jwt == null ? new String[0] : jwt.split("\\.");
        if (parts.length < 2) {
            return null;
        }
        Object claims = Json.parse(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        String email = str(obj(claims).get(claim));
        return accounts.stream().filter(a -> email != null && email.equalsIgnoreCase(str(a.get("email")))).findFirst().orElse(null);
    }

    /** The organization of that id or slug: the seed's, or one that an account is also in (served with the seed's content), else null. */
    Map<String, Object> organization(String idOrSlug) {
        return Stream.concat(Stream.of(organization), accounts.stream().flatMap(a -> list(a.get("_otherOrganizations")).stream().map(Json::obj)))
                .filter(o -> idOrSlug != null && (idOrSlug.equals(o.get("id")) || idOrSlug.equals(o.get("slug")))).findFirst().orElse(null);
    }

    /** Whether the seed names a picture at this address on the server (a gallery image's file, e.g. "/images/lyon-team.png"). */
    boolean namesPicture(String address) {
        return widgetData.values().stream().flatMap(w -> list(obj(w).get("images")).stream())
                .flatMap(image -> list(obj(image).get("content")).stream()).anyMatch(file -> address.equals(obj(file).get("url")))
                || contents.values().stream().anyMatch(c -> address.equals(c.get("thumbnail")));
    }

    boolean isOrganization(String idOrSlug) {
        return organization(idOrSlug) != null;
    }

    /** A record of the seed's organization (its login guidelines, its customer) as the organization of that id or slug has it: under its own id, name and slug, with its own features where it names them. */
    Map<String, Object> asOrganization(Map<String, Object> record, String idOrSlug) {
        Map<String, Object> org = organization(idOrSlug);
        Map<String, Object> out = Json.publicCopy(record);
        for (String key : List.of("id", "uid", "uuid")) {
            if (out.containsKey(key)) {
                out.put(key, org.get("id"));
            }
        }
        out.put("name", org.get("name"));
        out.put("slug", org.get("slug"));
        if (out.containsKey("enabledFeatures") && org.containsKey("enabledFeatures")) {
            out.put("enabledFeatures", org.get("enabledFeatures"));
        }
        return out;
    }

    // ---- views

    Map<String, Object> user(String id) {
        return found(users.get(id), "User " + id);
    }

    Map<String, Object> userView(String id) {
        Map<String, Object> u = users.get(id);
        if (u == null) {
            return null;
        }
        Map<String, Object> out = Json.publicCopy(u);
        out.put("settings", map("notificationPreferences", map("mobilePushEnabled", Boolean.TRUE.equals(u.get("_pushEnabled"))),
                "hasAcceptedTerms", Boolean.TRUE.equals(u.get("_acceptedTerms"))));
        return out;
    }

    Map<String, Object> userSimple(String id) {
        Map<String, Object> u = user(id);
        return map("id", id, "organizationId", organization.get("id"), "email", u.get("email"), "fullName", u.get("fullName"),
                "firstName", u.get("firstName"), "lastName", u.get("lastName"), "departmentName", u.get("_department"),
                "jobTitle", u.get("_jobTitle"), "locationName", u.get("_location"), "profilePictureUrl", null);
    }

    List<String> followers(String communityId) {
        return users.values().stream().filter(u -> has(u, "_follows", communityId))
                .map(u -> str(u.get("id"))).collect(Collectors.toList());
    }

    boolean follows(String userId, String communityId) {
        return has(user(userId), "_follows", communityId);
    }

    /** Whether the user follows the post's community or one it was shared into. */
    boolean followsPost(String userId, Map<String, Object> p) {
        return follows(userId, str(p.get("externalKey")))
                || list(p.get("_sharedIn")).stream().anyMatch(s -> follows(userId, str(obj(s).get("communityId"))));
    }

    boolean isAdmin(String userId) {
        return Boolean.TRUE.equals(user(userId).get("isSuperAdmin"));
    }

    boolean canContribute(String userId, Map<String, Object> community) {
        return "open".equals(community.get("privacy")) || follows(userId, str(community.get("id")));
    }

    boolean canPin(String userId, String communityId) {
        return isAdmin(userId) || follows(userId, communityId);
    }

    Map<String, Object> communityView(Map<String, Object> c, String userId) {
        String id = str(c.get("id"));
        boolean following = follows(userId, id);
        boolean restricted = "restricted".equals(c.get("privacy"));
        List<String> members = followers(id);
        Map<String, Object> out = Json.publicCopy(c);
        out.put("uid", id);
        out.put("uuid", id);
        out.put("following", following);
        out.put("notificationsEnabled", has(user(userId), "_notifications", id));
        out.put("isRequestPending", has(c, "_requests", userId));
        out.put("canContribute", canContribute(userId, c));
        out.put("canFollow", !restricted || following);
        out.put("canMarkRelevant", canPin(userId, id));
        out.put("canPin", canPin(userId, id));
        out.put("canReadDescription", true);
        out.put("canReadPosts", !restricted || following);
        out.put("canRequestAccess", restricted && !following && !has(c, "_requests", userId));
        out.put("memberCount", String.valueOf(members.size()));
        out.put("members", members.stream().map(this::userView).collect(Collectors.toList()));
        out.put("instanceDetails", map("id", c.get("instance")));
        return out;
    }

    /**
     * A community as a post names it (postedTo, pinnedIn): with the user's following and rights in it. The app keeps
     * the following through the follow state it builds from canFollow and notificationsEnabled, so these come too.
     */
    Map<String, Object> postedIn(Map<String, Object> c, String userId) {
        Map<String, Object> view = communityView(c, userId);
        Map<String, Object> out = Json.publicCopy(c);
        for (String key : List.of("following", "notificationsEnabled", "canFollow", "canMarkRelevant", "canPin")) {
            out.put(key, view.get(key));
        }
        return out;
    }

    List<Map<String, Object>> liveComments(String contentId) {
        return comments.values().stream().filter(c -> contentId.equals(c.get("content")) && !"DELETED".equals(c.get("status")))
                .collect(Collectors.toList());
    }

    Map<String, Object> postView(Map<String, Object> p, String userId) {
        String id = str(p.get("id"));
        String author = str(p.get("_author"));
        Map<String, Object> votes = obj(p.get("_votes"));
        long up = votes.values().stream().filter("up"::equals).count();
        long down = votes.values().stream().filter("down"::equals).count();
        List<Map<String, Object>> postComments = liveComments(id);
        Map<String, Object> community = communities.get(str(p.get("externalKey")));
        List<Object> pinned = new ArrayList<>();
        for (Object o : list(p.get("_pinnedIn"))) {
            Map<String, Object> pin = obj(o);
            Map<String, Object> in = communities.get(str(pin.get("communityId")));
            if (in != null) {
                pinned.add(map("pinnedAt", pin.get("at"), "pinnedBy", userView(str(pin.get("by"))), "pinnedIn", postedIn(in, userId)));
            }
        }
        // the post's own community first, then the communities it was shared into
        List<Object> visible = new ArrayList<>();
        if (community != null) {
            visible.add(map("postedAt", p.get("publicationDate"), "postedBy", userView(author), "postedTo", postedIn(community, userId)));
        }
        for (Object o : list(p.get("_sharedIn"))) {
            Map<String, Object> share = obj(o);
            Map<String, Object> in = communities.get(str(share.get("communityId")));
            if (in != null) {
                visible.add(map("postedAt", share.get("at"), "postedBy", userView(str(share.get("by"))), "postedTo", postedIn(in, userId)));
            }
        }
        Map<String, Object> out = Json.publicCopy(p);
        out.put("uid", id);
        out.put("uuid", id);
        out.put("authorDetails", userView(author));
        out.put("canEdit", userId.equals(author));
        out.put("canDelete", userId.equals(author) || isAdmin(userId));
        out.put("liked", has(p, "_likedBy", userId));
        out.put("likes", list(p.get("_likedBy")).size());
        if ("IDEA".equals(p.get("postType"))) { // ideas are voted on; the other posts are liked
            out.put("score", map("total", up - down, "votesUp", up, "votesDown", down));
            out.put("userVote", votes.get(userId));
        }
        out.put("isPinned", !pinned.isEmpty());
        out.put("pinnedInCommunitiesDetails", pinned);
        out.put("comments", postComments.size());
        out.put("hasRelevantComment", postComments.stream().anyMatch(c -> Boolean.TRUE.equals(c.get("_relevant"))));
        out.put("attachmentsCount", list(p.get("files")).size() + list(p.get("images")).size());
        out.put("instanceDetails", map("id", p.get("instance")));
        out.put("visibleInCommunitiesCount", visible.size());
        out.put("visibleInCommunitiesDetails", visible);
        if (community != null) {
            out.put("parentContentDetails", map("id", community.get("id"), "uid", community.get("id"), "uuid", community.get("id"),
                    "instance", community.get("instance"), "postTypes", community.get("postTypes"),
                    "thumbnail", community.get("thumbnail"), "title", community.get("title")));
        }
        return out;
    }

    Map<String, Object> commentView(Map<String, Object> c, String userId) {
        String id = str(c.get("id"));
        String author = str(c.get("_author"));
        Map<String, Object> out = Json.publicCopy(c);
        out.put("uid", id);
        out.put("uuid", id);
        out.put("authorProperties", userView(author));
        Map<String, Object> on = posts.containsKey(str(c.get("content"))) ? posts.get(str(c.get("content"))) : contents.get(str(c.get("content")));
        out.put("instance", on == null ? null : on.get("instance"));
        out.put("canEdit", userId.equals(author));
        out.put("canHide", userId.equals(author) || isAdmin(userId));
        out.put("liked", has(c, "_likedBy", userId));
        out.put("likes", list(c.get("_likedBy")).size());
        out.put("markedAsRelevant", Boolean.TRUE.equals(c.get("_relevant")) ? 1 : 0);
        out.put("answersNumber", comments.values().stream()
                .filter(r -> id.equals(r.get("parent")) && !"DELETED".equals(r.get("status"))).count());
        return out;
    }

    Map<String, Object> contentView(Map<String, Object> c, String userId) {
        String id = str(c.get("id"));
        Map<String, Object> out = Json.publicCopy(c);
        out.put("uid", id);
        out.put("uuid", id);
        out.put("authorDetails", userView(str(c.get("_author"))));
        out.put("writerDetails", userView(str(c.get("_author"))));
        out.put("liked", has(c, "_likedBy", userId));
        out.put("likes", list(c.get("_likedBy")).size());
        out.put("comments", liveComments(id).size());
        out.put("instanceDetails", map("id", c.get("instance")));
        out.computeIfPresent("thumbnail", (k, url) -> URI.create(baseUrl).resolve(str(url)).toString());
        return out;
    }

    Map<String, Object> notificationView(Map<String, Object> group) {
        List<Object> actions = new ArrayList<>();
        for (Object o : list(group.get("actions"))) {
            Map<String, Object> action = Json.publicCopy(obj(o));
            action.put("senderDetails", userView(str(obj(o).get("_sender"))));
            actions.add(action);
        }
        return map("notification", Json.copy(group.get("notification")), "actions", actions);
    }

    /** How the user is reached, as the profile's e-mail, call and chat buttons read it: each field with the address it hands on. */
    List<Object> contactFields(String userId) {
        Map<String, Object> u = user(userId);
        List<Object> out = new ArrayList<>();
        out.add(field(userId, "email", "email", "E-mail", "contactId", u.get("email"), "url", "mailto:" + u.get("email")));
        if (u.get("_phone") != null) {
            out.add(field(userId, "phone", "phone", "Phone", "contactId", u.get("_phone"), "url", "tel:" + str(u.get("_phone")).replace(" ", "")));
        }
        if (u.get("_chat") != null) {
            out.add(field(userId, "chat", "chat", "Chat", "url", u.get("_chat")));
        }
        return out;
    }

    /** What the profile lists about the user, as the app reads a field: its name as the value, the user's as the values. */
    List<Object> profileFields(String userId) {
        Map<String, Object> u = user(userId);
        List<Object> out = new ArrayList<>();
        for (String[] f : new String[][] {{"E-mail", "email"}, {"Department", "_department"}, {"Location", "_location"}}) {
            if (u.get(f[1]) != null) {
                out.add(field(userId, f[1].replace("_", ""), "text", f[0], "value", map("lang", "en", "value", f[0]),
                        "values", List.of(map("lang", "en", "value", u.get(f[1])))));
            }
        }
        return out;
    }

    private Map<String, Object> field(String userId, String key, String type, Object title, Object... more) {
        Map<String, Object> out = map("id", userId + "-" + key, "organizationId", organization.get("id"), "userId", userId, "type", type,
                "title", map("lang", "en", "value", title));
        out.putAll(map(more));
        return out;
    }

    Map<String, Object> profile(String userId) {
        List<Object> reports = new ArrayList<>();
        for (Map<String, Object> u : users.values()) {
            if (userId.equals(u.get("_manager"))) {
                reports.add(map("user", userSimple(str(u.get("id"))), "isSelf", false, "hasMoreReport", false));
            }
        }
        Map<String, Object> out = userSimple(userId);
        out.put("coverPictureUrl", null);
        out.put("contactFields", contactFields(userId));
        out.put("profileFields", profileFields(userId));
        out.put("organizationChart", map("user", userSimple(userId), "isSelf", true, "hasMoreReport", false, "reports", reports));
        return out;
    }
}
