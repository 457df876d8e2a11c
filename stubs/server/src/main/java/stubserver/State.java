package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.function.ToIntFunction;

/**
 * The server's in-memory state: members with their profiles and photos, sessions, the devices the
 * app runs on, and a generic store that each part of the server keeps its own data in. It starts
 * from seed.json (server settings and a few other members) and reset() returns it there.
 */
public final class State {
    /** A member. Profile fields (member_nickname, member_sex, ...) are strings in {@link #profile}. */
    public static final class Member {
        /** member_seq_id: the id the app passes around. */
        public final String id;
        /** member_id: the number shown to the member. */
        public String memberId;
        /** What login.php takes as phone_no (the unique_phone_no of the register answer). */
        public String loginId;
        public String email = "";
        public String password = "";
        /** Id of the sign-in service account (Facebook), "" when none. */
        public String snsId = "";
        /** yyyyMMdd */
        public String birthday = "";
        public int points;
        public final JsonObject profile = new JsonObject();
        public final List<Photo> photos = new ArrayList<>();
        /** The member's entry in seed.json (empty for a member registered since), for what other parts seed. */
        public JsonObject seed = new JsonObject();

        Member(String id) {
            this.id = id;
        }

        public String get(String key) {
            JsonElement e = profile.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        public Member set(String key, Object value) {
            profile.addProperty(key, value == null ? "" : String.valueOf(value));
            return this;
        }

        public String sex() {
            return get("member_sex");
        }

        public String nickname() {
            return get("member_nickname");
        }
    }

    /** A picture of a member; bytes null means a plain generated placeholder in {@link #color}. */
    public static final class Photo {
        public final long id;
        public final String memberId;
        /** "profile", "album" or "portrait" */
        public String kind;
        public byte[] bytes;
        public String contentType = "image/png";
        public int color;

        public Photo(long id, String memberId, String kind) {
            this.id = id;
            this.memberId = memberId;
            this.kind = kind;
        }
    }

    /** A device the app runs on, by the device_id it sends. */
    public static final class Device {
        public String memberId;
        public String token;
        public String pushToken;
        /** False after logout: the device is known but does not sign in by itself. */
        public boolean autoLogin;
    }

    /** Server settings from seed.json ("settings"). */
    public JsonObject settings;
    /** Badge counters by BadgeEntity field (message, like, ...); parts register theirs. */
    public final Map<String, ToIntFunction<Member>> badges = new LinkedHashMap<>();

    private final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Device> devices = new HashMap<>();
    private final Map<String, Object> shared = new HashMap<>();
    private final Map<String, Map<String, Object>> perMember = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long seq;

    State() {
        reset();
    }

    /** Back to the seed: every member, session, device and stored item made since is dropped. */
    public synchronized void reset() {
        members.clear();
        sessions.clear();
        devices.clear();
        shared.clear();
        perMember.clear();
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                State.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        settings = seed.getAsJsonObject("settings");
        seq = settings.get("first_id").getAsLong();
        for (JsonElement e : seed.getAsJsonArray("members")) {
            JsonObject o = e.getAsJsonObject();
            Member m = add(o.get("id").getAsString());
            m.seed = o;
            m.memberId = o.get("member_id").getAsString();
            m.loginId = o.get("login_id").getAsString();
            m.email = o.get("email").getAsString();
            m.password = o.get("password").getAsString();
            m.birthday = o.get("birthday").getAsString();
            m.points = o.get("points").getAsInt();
            o.getAsJsonObject("profile").entrySet().forEach(p -> m.profile.add(p.getKey(), p.getValue()));
            m.set("member_age", ageCode(m.birthday)).set("member_last_loged_in", now());
            for (int i = 0; i < o.get("photos").getAsInt(); i++) {
                Photo p = new Photo(nextId(), m.id, "profile");
                p.color = "1".equals(m.sex()) ? 0x4A78C2 : 0xD8578A;
                m.photos.add(p);
            }
        }
    }

    private Member add(String id) {
        Member m = new Member(id);
        settings.getAsJsonObject("profile_defaults").entrySet().forEach(p -> m.profile.add(p.getKey(), p.getValue()));
        m.set("member_seq_id", id);
        members.put(id, m);
        return m;
    }

    /** A new member, with a new id, member number and login id (an 11-digit number). */
    public synchronized Member create(String password, String birthday, String sex) {
        long n = nextId();
        Member m = add(String.valueOf(n));
        m.memberId = String.valueOf(5000000 + n);
        m.loginId = String.format("080%08d", n);
        m.password = password;
        m.birthday = birthday;
        m.set("member_sex", sex).set("member_age", ageCode(birthday)).set("member_last_loged_in", now());
        return m;
    }

    public Collection<Member> members() {
        return members.values();
    }

    public Member member(String id) {
        return id == null ? null : members.get(id);
    }

    /** The member whose login id, e-mail or Facebook id this is, or null. */
    public Member memberByLogin(String login) {
        if (login == null || login.isEmpty()) return null;
        for (Member m : members.values()) {
            if (login.equals(m.loginId) || login.equalsIgnoreCase(m.email) || login.equals(m.snsId)) return m;
        }
        return null;
    }

    /** Signs the member in on this device: a new session token, and the device linked to them. */
    public String signIn(Member m, String deviceId) {
        String token = token(16);
        sessions.put(token, m.id);
        Device d = device(deviceId);
        if (d.token != null) sessions.remove(d.token);
        d.memberId = m.id;
        d.token = token;
        d.autoLogin = true;
        m.set("member_last_loged_in", now());
        return token;
    }

    public void signOut(String token) {
        String id = sessions.remove(token);
        for (Device d : devices.values()) {
            if (token.equals(d.token)) {
                d.token = null;
                d.autoLogin = false;
            }
        }
        if (id == null) throw new Res.ApiError(101, "セッションが無効です。もう一度ログインしてください。");
    }

    /**
     * The member a request comes from: by its session token when the request has a token field,
     * else by its device_id. Refused with error 101 (the app restarts into the start screen).
     */
    public Member auth(Req r) {
        Member m;
        if (r.has("token")) m = member(sessions.get(r.get("token")));
        else m = byDevice(r.get("device_id"));
        if (m == null) throw new Res.ApiError(101, "セッションが無効です。もう一度ログインしてください。");
        return m;
    }

    /** The member signed in on this device, or null. */
    public Member byDevice(String deviceId) {
        Device d = deviceId == null ? null : devices.get(deviceId);
        return d == null || d.token == null ? null : member(d.memberId);
    }

    public Device device(String deviceId) {
        return devices.computeIfAbsent(deviceId == null ? "" : deviceId, k -> new Device());
    }

    /**
     * The device a start-up request comes from. Its device_id is encrypted for the real server, so
     * it is found by the Android ID in member_meta (m1), which the app's device ids begin with.
     */
    public Device deviceByAndroidId(String androidId) {
        if (androidId == null || androidId.isEmpty()) return null;
        Device exact = devices.get(androidId);
        if (exact != null && exact.memberId != null) return exact;
        for (Map.Entry<String, Device> e : devices.entrySet()) {
            if (e.getKey().startsWith(androidId) && e.getValue().memberId != null) return e.getValue();
        }
        return null;
    }

    /** Links another device key (an Android ID, a transferred device id) to a device record. */
    public void alias(String key, Device d) {
        if (key != null && !key.isEmpty()) devices.put(key, d);
    }

    public synchronized long nextId() {
        return ++seq;
    }

    /** Random letters and digits. */
    public String token(int length) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    public String digits(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    /** A part's own global object (a list of posts, ...), made on first use, dropped by reset(). */
    @SuppressWarnings("unchecked")
    public synchronized <T> T shared(String name, Supplier<T> init) {
        return (T) shared.computeIfAbsent(name, k -> init.get());
    }

    /** A part's own object for one member, made on first use, dropped by reset(). */
    @SuppressWarnings("unchecked")
    public synchronized <T> T of(Member m, String name, Supplier<T> init) {
        return (T) perMember.computeIfAbsent(m.id, k -> new HashMap<>()).computeIfAbsent(name, k -> init.get());
    }

    public Photo photo(long id) {
        for (Member m : members.values()) {
            for (Photo p : m.photos) if (p.id == id) return p;
        }
        return null;
    }

    /** The member's profile as the app reads it (ProfileEntity), with picture addresses. */
    public JsonObject profile(Member m, String base) {
        JsonObject o = m.profile.deepCopy();
        JsonObject pict = new JsonObject();
        JsonObject main = null;
        for (String kind : new String[]{"profile", "album", "portrait"}) {
            JsonArray list = new JsonArray();
            for (Photo p : m.photos) {
                if (!p.kind.equals(kind)) continue;
                JsonObject pj = picture(p, base);
                list.add(pj);
                if (main == null && kind.equals("profile")) main = pj;
            }
            pict.add(kind.equals("profile") ? "member_profile_photo_list"
                    : kind.equals("album") ? "member_album_photo_list" : "member_profile_portrait_list", list);
        }
        pict.add("member_profile_photo_main", main);
        o.add("member_pict", pict);
        String thumb = main == null ? "" : main.get("thumbnail").getAsString();
        o.addProperty("member_thumbnail", thumb);
        o.addProperty("profile_picture_url", thumb);
        o.addProperty("picture_id", main == null ? "" : main.get("picture_id").getAsString());
        o.addProperty("profile_pictures", String.valueOf(pict.getAsJsonArray("member_profile_photo_list").size()));
        o.addProperty("album_pictures", String.valueOf(pict.getAsJsonArray("member_album_photo_list").size()));
        o.addProperty("no_image_url", base + "img/noimage.png");
        return o;
    }

    /** A picture as ThumbnailPictureEntity. */
    public JsonObject picture(Photo p, String base) {
        String url = base + "img/" + p.id;
        return Res.obj("picture_id", String.valueOf(p.id), "thumbnail", url, "thumbnail2", url, "src", url, "src2", url);
    }

    public static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** Whole years since a yyyyMMdd birthday, -1 when it can't be read. */
    public static int years(String birthday) {
        try {
            return Period.between(LocalDate.parse(birthday, DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** The last age of each prof_item "member_age" bracket in the master's (age) order; the last bracket, 60 and over, has none. */
    private static final int[] AGE_BRACKET_ENDS = {19, 24, 27, 29, 34, 37, 39, 44, 47, 49, 54, 57, 59};
    private static List<String> ageCodes;

    /** The member_age code of prof_item "member_age" for a birthday (as RegisterProfileFirstFragment maps ages). */
    public static String ageCode(String birthday) {
        int y = years(birthday);
        if (y < 0) return "";
        int i = 0;
        while (i < AGE_BRACKET_ENDS.length && y > AGE_BRACKET_ENDS[i]) i++;
        return ageCodes().get(i);
    }

    /**
     * The place of an age code (member_age, or a condition's age low/high, which take the same codes)
     * in prof_item's "member_age" list, 1 the youngest, as a string: "0" for "", "0" (any) and unknown
     * codes. Age ranges compare these, as the codes are not in age order.
     */
    public static String ageOrder(String code) {
        return String.valueOf(ageCodes().indexOf(code) + 1);
    }

    private static synchronized List<String> ageCodes() {
        if (ageCodes == null) {
            ageCodes = new ArrayList<>();
            JsonObject items = JsonParser.parseReader(new InputStreamReader(
                    State.class.getResourceAsStream("/master/prof_item.json"), StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement e : items.getAsJsonObject("member_age").getAsJsonArray("item")) ageCodes.add(e.getAsJsonObject().get("val").getAsString());
        }
        return ageCodes;
    }
}
