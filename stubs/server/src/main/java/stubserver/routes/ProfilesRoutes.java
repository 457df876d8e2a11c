package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.ToIntBiFunction;

import stubserver.Req;
import stubserver.Res;
import stubserver.Routes;
import stubserver.State;
import stubserver.State.Member;

/**
 * Profiles: the profile search (search conditions, the member list, nickname search, the paging
 * of profiles opened from a list), likes ("types"), the point check of paid actions, the
 * recommendations (pickup) and editing one's own profile.
 *
 * Stores shared with other parts: "likes" and "footmarks" (shared lists of
 * {"from","to","created_on","read"}), per member "nowatch" and "deny" (sets of member seq ids,
 * written by userlists' update_nowatchlist/update_denylist).
 */
public final class ProfilesRoutes {
    private ProfilesRoutes() {
    }

    /** list_profile.php handlers of other parts, by action_type (e.g. userlists' footmark and like lists). */
    public static final Map<Integer, Routes.Handler> LIST_PROFILE = new HashMap<>();

    /** Costs of actions that depend on the member (other parts put theirs here), by action_type; before settings "action_points". */
    public static final Map<String, ToIntBiFunction<State, Member>> COSTS = new HashMap<>();

    /** Action types that need the member's age verification (require_type 38 until MediaRoutes.attested); other parts add theirs. */
    public static final Set<String> ATTESTATION = new HashSet<>();

    private static final String[] INTEREST_KEYS = {"interest_sex", "interest_age_low", "interest_age_high", "interest_residence",
            "interest_height_low", "interest_height_high", "interest_blood_type", "interest_smorking_status", "interest_order"};
    private static final JsonObject AREA = JsonParser.parseReader(new InputStreamReader(
            ProfilesRoutes.class.getResourceAsStream("/master/get_area.json"), StandardCharsets.UTF_8)).getAsJsonObject();

    public static void register(Routes r, State s) {
        r.add("get_interest.php", q -> getInterest(q, s));
        r.add("update_interest.php", q -> updateInterest(q, s));
        r.add("list_profile.php", q -> {
            Routes.Handler other = LIST_PROFILE.get(q.getInt("action_type", 0));
            return other != null ? other.handle(q) : listProfile(q, s);
        });
        r.add("list_nickname.php", q -> listNickname(q, s));
        r.add("get_profile_list.php", q -> profileList(q, s));
        r.add("update_list.php", q -> {
            self(q, s).set("list_view_mode", q.get("action_type", ""));
            return Res.ok();
        });
        r.add("list_type.php", q -> listType(q, s));
        r.add("send_type.php", q -> sendType(q, s));
        r.add("login_type.php", q -> {
            Member m = self(q, s);
            JsonObject pair = mutualToShow(s, m, q.base(), "2".equals(q.get("kbn")));
            if (pair == null) throw new Res.ApiError(100, "お知らせする相互タイプはありません。");
            s.of(m, "mutual_shown", HashSet::new).add(pair.get("member_seq_id").getAsString());
            return Res.ok(pair);
        });
        r.add("prepare_action.php", q -> prepareAction(q, s));
        r.add("set_action.php", q -> setAction(q, s));
        r.add("check_require_point.php", q -> {
            int cost = cost(s, self(q, s), q.get("action_type", ""));
            return Res.ok("title", "ポイントを使用します", "body", cost + "ptを使用して閲覧しますか？");
        });
        r.add("recommend_list.php", q -> recommendList(q, s));
        r.add("recommend_no_type.php", q -> pick(q, s, "dislike"));
        r.add("recommend_skip.php", q -> pick(q, s, "skip"));
        r.add("recommend_back.php", q -> recommendBack(q, s));
        r.add("happytime_end.php", q -> {
            self(q, s).set("happytime_end_time", "");
            return Res.ok();
        });
        r.add("update_profile.php", q -> updateProfile(q, s, false));
        r.add("update_single_profile.php", q -> updateProfile(q, s, true));
    }

    /** The signed-in member; a real current_location of the request becomes their member_location. */
    private static Member self(Req q, State s) {
        Member m = s.auth(q);
        String loc = q.get("current_location", "");
        if (point(loc) != null) m.set("member_location", loc);
        return m;
    }

    @SuppressWarnings("unchecked")
    public static List<JsonObject> likes(State s) {
        return s.shared("likes", ArrayList::new);
    }

    private static boolean liked(State s, Member from, Member to) {
        return likes(s).stream().anyMatch(l -> l.get("from").getAsString().equals(from.id) && l.get("to").getAsString().equals(to.id));
    }

    /** Members that m no longer sees: those m put on the no-watch or block list and those who block m. */
    private static boolean hidden(State s, Member m, Member other) {
        return m == other || s.of(m, "nowatch", LinkedHashSet::new).contains(other.id) || s.of(m, "deny", LinkedHashSet::new).contains(other.id)
                || s.of(other, "deny", LinkedHashSet::new).contains(m.id);
    }

    /**
     * What get_profile.php (EntryRoutes) adds to the profile of m as self sees it: the like,
     * no-watch and block flags, the distance, the points m's pictures cost self and m's board
     * posts (the profile's board row and its count); and self's footmark when m is another member.
     */
    public static void seenBy(State s, Member self, Member m, JsonObject p) {
        JsonArray posts = BoardRoutes.profilePosts(s, self, m);
        if (posts.size() > 0) p.add("member_billboard_pure", posts);
        p.addProperty("billboard_count", posts.size());
        p.addProperty("type_on", liked(s, self, m) ? "1" : "0");
        p.addProperty("member_nowatch_on", s.of(self, "nowatch", LinkedHashSet::new).contains(m.id) ? "1" : "0");
        p.addProperty("member_deny_on", s.of(self, "deny", LinkedHashSet::new).contains(m.id) ? "1" : "0");
        p.addProperty("member_distance", distance(self, m));
        Set<String> paid = s.of(self, "paid_actions", HashSet::new);
        JsonObject points = new JsonObject();
        String[][] kinds = {{"profile_picture_point", "15"}, {"profile_movie_point", "16"}, {"album_picture_point", "17"},
                {"album_movie_point", "18"}, {"profile_portrait_point", "20"}};
        for (String[] k : kinds) points.addProperty(k[0], String.valueOf(paid.stream().anyMatch(x -> x.startsWith(k[1] + ":" + m.id + ":")) ? 0 : cost(s, self, k[1])));
        p.add("require_point", points);
        UserlistsRoutes.footmark(s, self, m);
    }

    // ---- search conditions ----

    private static JsonObject interest(State s, Member m, String name) {
        return s.of(m, name, () -> defaults(m, name));
    }

    private static void reset(JsonObject o, JsonObject to) {
        new ArrayList<>(o.keySet()).forEach(o::remove);
        to.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
    }

    /** The conditions a member starts with: the other sex, any age, ordered by last login. */
    private static JsonObject defaults(Member m, String name) {
        JsonObject o = new JsonObject();
        for (String k : INTEREST_KEYS) o.addProperty(k, "");
        o.addProperty("interest_sex", "1".equals(m.sex()) ? "2" : "1");
        o.addProperty("interest_age_low", "0");
        o.addProperty("interest_age_high", "0");
        o.addProperty("interest_height_low", "0");
        o.addProperty("interest_height_high", "0");
        o.addProperty("interest_order", "2");
        if (name.equals("name_interest")) o.addProperty("interest_nickname", "");
        return o;
    }

    private static Res getInterest(Req q, State s) {
        Member m = self(q, s);
        String reset = q.get("reset", "");
        if (reset.equals("profile")) reset(interest(s, m, "interest"), defaults(m, "interest"));
        if (reset.equals("nickname")) reset(interest(s, m, "name_interest"), defaults(m, "name_interest"));
        // the defaults that are set (the app compares rows with them and can't take an unset one)
        JsonObject set = defaults(m, "interest");
        new ArrayList<>(set.keySet()).stream().filter(k -> str(set, k).isEmpty()).forEach(set::remove);
        return Res.ok("save_query_list", new JsonArray(), "interest", interest(s, m, "interest"),
                "name_interest", interest(s, m, "name_interest"), "default_setting", set, "adult_flg", 0);
    }

    /** proc "H": the profile search conditions; "N": the nickname search conditions. */
    private static Res updateInterest(Req q, State s) {
        Member m = self(q, s);
        JsonObject sent;
        try {
            sent = JsonParser.parseString(q.get("interest", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Res.ApiError(100, "検索条件を読み取れませんでした。");
        }
        JsonObject o = interest(s, m, "N".equals(q.get("proc")) ? "name_interest" : "interest");
        sent.entrySet().forEach(e -> o.addProperty(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString()));
        return Res.ok();
    }

    private static boolean matches(State s, Member self, Member m, JsonObject c) {
        if (hidden(s, self, m)) return false;
        String sex = str(c, "interest_sex");
        if ((sex.equals("1") || sex.equals("2")) && !sex.equals(m.sex())) return false;
        if (!inRange(State.ageOrder(m.get("member_age")), State.ageOrder(str(c, "interest_age_low")), State.ageOrder(str(c, "interest_age_high")))) return false;
        if (!inRange(m.get("member_height"), str(c, "interest_height_low"), str(c, "interest_height_high"))) return false;
        if (!oneOf(m.get("member_blood_type"), str(c, "interest_blood_type"))) return false;
        if (!oneOf(m.get("member_smorking_status"), str(c, "interest_smorking_status"))) return false;
        String nickname = str(c, "interest_nickname");
        if (!nickname.isEmpty() && !m.nickname().contains(nickname)) return false;
        return inArea(m, str(c, "interest_residence"));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Codes low..high, where "0" or "" on either side means no bound. */
    private static boolean inRange(String value, String low, String high) {
        int v = num(value);
        return (num(low) <= 0 || v >= num(low)) && (num(high) <= 0 || (v > 0 && v <= num(high)));
    }

    /** A comma list of codes, where "", "0" or a list holding "0" means any. */
    private static boolean oneOf(String value, String list) {
        List<String> codes = Arrays.asList(list.split(","));
        return list.isEmpty() || codes.contains("0") || codes.contains(value);
    }

    /** Prefecture codes, city codes or area groups ("A1"...); "" and "A0" mean everywhere. */
    private static boolean inArea(Member m, String list) {
        if (list.isEmpty() || list.equals("A0")) return true;
        for (String code : list.split(",")) {
            if (code.equals(m.get("member_residence")) || code.equals(m.get("member_city"))) return true;
            for (JsonElement e : AREA.getAsJsonArray("area1")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("area_no").getAsString().equals(code) && a.get("in_area_no").getAsString().equals(m.get("member_residence"))) return true;
            }
        }
        return false;
    }

    private static int num(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The members matching the conditions, in the order they ask for (1 nearest, 2 last login, 3 newest). */
    private static List<Member> search(State s, Member self, JsonObject c) {
        List<Member> out = new ArrayList<>();
        for (Member m : s.members()) if (matches(s, self, m, c)) out.add(m);
        String order = str(c, "interest_order");
        Comparator<Member> cmp = order.equals("1") ? Comparator.comparingDouble(m -> km(self, m))
                : order.equals("3") ? Comparator.comparingLong((Member m) -> Long.parseLong(m.id)).reversed()
                : Comparator.comparing((Member m) -> m.get("member_last_loged_in")).reversed();
        out.sort(cmp);
        return out;
    }

    /** A profile as a list row (ListProfileEntity) seen by self. */
    private static JsonObject row(State s, Member self, Member m, String base) {
        JsonObject o = s.profile(m, base);
        o.addProperty("member_distance", distance(self, m));
        o.addProperty("type_sita_flag", liked(s, self, m) ? "1" : "0");
        o.addProperty("type_on", liked(s, self, m) ? "1" : "0");
        o.addProperty("member_high_quality_thumbnail", o.get("member_thumbnail").getAsString());
        int pict = num(o.get("profile_pictures").getAsString());
        o.add("prof_icon", Res.obj("prof_pict", pict > 0 ? 1 : 0, "prof_movie", 0, "billboard_all", 0, "billboard_pict", 0,
                "billboard_voice", 0, "album_pict", num(o.get("album_pictures").getAsString()) > 0 ? 1 : 0, "album_movie", 0));
        return o;
    }

    /** A page of rows; page is the next page's index (what the app asks for next). */
    private static JsonObject page(State s, Member self, List<Member> found, int offset, int count, String base) {
        JsonArray rows = new JsonArray();
        int per = Math.max(count, 1);
        for (int i = Math.max(offset, 0); i < Math.min(found.size(), offset + per); i++) rows.add(row(s, self, found.get(i), base));
        return Res.obj("page", offset / per + 1, "pages", (found.size() + per - 1) / per, "per_page", per,
                "all_count", found.size(), "profile_list", rows);
    }

    private static boolean searching(JsonObject c, Member self) {
        JsonObject d = defaults(self, "interest");
        for (String k : INTEREST_KEYS) {
            if (!k.equals("interest_order") && !str(c, k).equals(str(d, k)) && !(str(c, k).isEmpty() && str(d, k).equals("0"))) return true;
        }
        return false;
    }

    /** The last search's members, which get_profile_list pages through. */
    private static void remember(State s, Member self, List<Member> found) {
        List<String> ids = s.of(self, "search_result", ArrayList::new);
        ids.clear();
        found.forEach(m -> ids.add(m.id));
    }

    private static Res listProfile(Req q, State s) {
        Member self = self(q, s);
        JsonObject c = interest(s, self, "interest");
        List<Member> found = search(s, self, c);
        remember(s, self, found);
        JsonObject o = page(s, self, found, q.getInt("offset", 0), q.getInt("count", 48), q.base());
        o.addProperty("search_box_msg", searching(c, self) ? "検索条件で検索中" : "");
        o.addProperty("query_set", c.toString());
        o.addProperty("point_service_flg", "0");
        o.addProperty("age_popup", "0");
        return Res.ok(o);
    }

    private static Res listNickname(Req q, State s) {
        Member self = self(q, s);
        JsonObject c = interest(s, self, "name_interest");
        if (str(c, "interest_nickname").trim().isEmpty()) throw new Res.ApiError(131, "ニックネームを入力してください。");
        List<Member> found = search(s, self, c);
        remember(s, self, found);
        return Res.ok(page(s, self, found, q.getInt("offset", 0), q.getInt("count", 48), q.base()));
    }

    /**
     * Profiles of the member's last search, by 1-based position: minus 0 gives offset and the next
     * count-1 positions, minus 1 the count positions ending just before offset, in list order.
     */
    private static Res profileList(Req q, State s) {
        Member self = self(q, s);
        List<String> ids = s.of(self, "search_result", ArrayList::new);
        int offset = q.getInt("offset", 1), count = q.getInt("count", 5);
        int from = q.getInt("minus", 0) == 0 ? offset - 1 : offset - count;
        JsonArray list = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(ids.size(), from + count); i++) {
            Member m = s.member(ids.get(i));
            JsonObject p = row(s, self, m, q.base());
            p.addProperty("member_nowatch_on", s.of(self, "nowatch", LinkedHashSet::new).contains(m.id) ? "1" : "0");
            p.addProperty("member_deny_on", s.of(self, "deny", LinkedHashSet::new).contains(m.id) ? "1" : "0");
            list.add(p);
        }
        return Res.ok("all_count", String.valueOf(ids.size()), "page", "1", "pages", "1", "per_page", String.valueOf(count),
                "available_point", String.valueOf(self.points), "profile_list", list);
    }

    // ---- types (likes) and paid actions ----

    /** The members of the other sex not liked yet (search_type_residence "" = anywhere), newest login first. */
    private static Res listType(Req q, State s) {
        Member self = self(q, s);
        String residence = q.get("search_type_residence", "");
        List<Member> found = new ArrayList<>();
        for (Member m : s.members()) {
            if (!hidden(s, self, m) && !m.sex().equals(self.sex()) && !liked(s, self, m)
                    && (residence.isEmpty() || residence.equals(m.get("member_residence")))) found.add(m);
        }
        boolean newest = "2".equals(q.get("search_type_order"));
        found.sort(newest ? Comparator.comparingLong((Member m) -> Long.parseLong(m.id)).reversed()
                : Comparator.comparing((Member m) -> m.get("member_last_loged_in")).reversed());
        int offset = q.getInt("offset", 0), count = Math.max(q.getInt("count", 20), 1);
        JsonArray type = new JsonArray();
        for (int i = offset; i < Math.min(found.size(), offset + count); i++) {
            Member m = found.get(i);
            JsonObject t = Res.obj("member_seq_id", m.id, "member_age", m.get("member_age"), "member_residence", m.get("member_residence"),
                    "member_last_loged_in", m.get("member_last_loged_in"), "type_on", false);
            List<State.Photo> photos = m.photos;
            for (int p = 0; p < Math.min(5, photos.size()); p++) {
                String url = q.base() + "img/" + photos.get(p).id;
                t.addProperty("member_pict_" + (p + 1), url);
                t.addProperty("member_thum_" + (p + 1), url);
            }
            type.add(t);
        }
        JsonArray orders = new JsonArray();
        orders.add(Res.obj("order_id", "1", "order_name", "ログイン順"));
        orders.add(Res.obj("order_id", "2", "order_name", "登録順"));
        return Res.ok("page", String.valueOf(offset / count + 1), "pages", String.valueOf((found.size() + count - 1) / count),
                "per_page", String.valueOf(count), "all_count", found.size(), "search_type_default_residence", self.get("member_residence"),
                "type", type, "search_type_order_list", orders);
    }

    private static int setting(State s, String key, int def) {
        JsonElement e = s.settings.get(key);
        return e == null ? def : e.getAsInt();
    }

    /** Points an action costs (seed settings "action_points" by action_type; 0 when not listed). */
    private static int cost(State s, Member m, String actionType) {
        if (COSTS.containsKey(actionType)) return COSTS.get(actionType).applyAsInt(s, m);
        JsonObject points = s.settings.getAsJsonObject("action_points");
        return points != null && points.has(actionType) ? points.get(actionType).getAsInt() : 0;
    }

    /** Free likes left today (settings "free_type_count"). */
    private static int freeTypes(State s, Member m) {
        String today = LocalDate.now().toString();
        long used = likes(s).stream().filter(l -> l.get("from").getAsString().equals(m.id)
                && l.get("created_on").getAsString().startsWith(today)).count();
        return (int) Math.max(0, setting(s, "free_type_count", 3) - used);
    }

    private static int typeCost(State s, Member m) {
        return freeTypes(s, m) > 0 ? 0 : cost(s, m, "70");
    }

    private static Res prepareAction(Req q, State s) {
        Member m = self(q, s);
        String type = q.get("action_type", "");
        if (!q.get("member_seq_id", "0").matches("0?")) target(q, s);
        if (ATTESTATION.contains(type) && !MediaRoutes.attested(s, m)) {
            return Res.ok("require_type", 38, "require_point", 0, "require_msg", "年齢確認が必要です。", "available_point", String.valueOf(m.points));
        }
        int cost = type.equals("70") ? typeCost(s, m) : cost(s, m, type);
        boolean paid = s.of(m, "paid_actions", HashSet::new).contains(type + ":" + q.get("member_seq_id") + ":" + q.get("target_id", ""));
        boolean short_ = !paid && m.points < cost;
        return Res.ok("require_type", short_ ? 37 : 0, "require_point", paid ? 0 : cost,
                "require_msg", short_ ? "ポイントが不足しています。(必要: " + cost + "pt / 所持: " + m.points + "pt)" : "",
                "available_point", String.valueOf(m.points));
    }

    private static Member target(Req q, State s) {
        Member t = s.member(q.get("member_seq_id", ""));
        if (t == null) throw new Res.ApiError(105, "会員が見つかりません。");
        return t;
    }

    /** Pays for a paid action (viewing a picture, a movie, ...), once per member, action and target. */
    private static Res setAction(Req q, State s) {
        Member m = self(q, s);
        Member t = target(q, s);
        String type = q.get("action_type", "");
        Set<String> paid = s.of(m, "paid_actions", HashSet::new);
        String key = type + ":" + t.id + ":" + q.get("target_id", "");
        int cost = cost(s, m, type);
        if (!paid.contains(key)) {
            AccountRoutes.spend(s, m, cost, "閲覧");
            paid.add(key);
        }
        s.shared("actions", ArrayList::new).add(Res.obj("from", m.id, "to", t.id, "action_type", type,
                "target_id", q.get("target_id", ""), "created_on", State.now()));
        return Res.ok("seq_id", String.valueOf(s.nextId()), "available_point", String.valueOf(m.points));
    }

    /** A like: free while free likes are left today, then it costs action_points "70". */
    private static Res sendType(Req q, State s) {
        Member m = self(q, s);
        Member t = target(q, s);
        if (t == m) throw new Res.ApiError(132, "自分にはタイプできません。");
        if (hidden(s, m, t)) throw new Res.ApiError(133, "このお相手にはタイプできません。");
        if (liked(s, m, t)) throw new Res.ApiError(134, "既にタイプ済みです。");
        int cost = typeCost(s, m);
        AccountRoutes.spend(s, m, cost, "タイプ");
        String page = q.get("from_page", "");
        likes(s).add(Res.obj("from", m.id, "to", t.id, "from_page", page, "created_on", State.now(), "read", "0"));
        if (page.equals("recommend")) picks(s, m).add(new String[]{t.id, "like", LocalDate.now().toString()});
        MessagesRoutes.publish(s, t, "/screen/type", "{}");
        MessagesRoutes.publish(s, t, "/badge", "badge");
        boolean matching = liked(s, t, m);
        return Res.ok("typed_flg", "1", "matching_flag", matching ? "1" : "0",
                "typed_msg", matching ? t.nickname() + "さんとマッチングしました！" : t.nickname() + "さんにタイプしました",
                "free_count", String.valueOf(freeTypes(s, m)), "current_pickup_count", String.valueOf(pickupsLeft(s, m)),
                "recommend_message", "", "refresh_msg", "", "available_point", String.valueOf(m.points),
                "happytime_end_popup", "0", "paid_notice_popup_flg", cost(s, m, "70") > 0 ? "1" : "0");
    }

    /**
     * The mutual type not yet shown to me (LoginTypeResponse): the one my last type made (justSent:
     * login_type.php kbn "2"), or the newest of mine (kbn "1" / "", login's login_type_detail).
     */
    public static JsonObject mutualToShow(State s, Member me, String base, boolean justSent) {
        Set<String> shown = s.of(me, "mutual_shown", HashSet::new);
        for (int i = likes(s).size() - 1; i >= 0; i--) {
            JsonObject l = likes(s).get(i);
            if (!l.get("from").getAsString().equals(me.id)) continue;
            Member t = s.member(l.get("to").getAsString());
            if (t != null && liked(s, t, me) && !hidden(s, me, t) && !shown.contains(t.id)) {
                boolean list = EntryRoutes.flags(s, me, "login").get("typelist_flg").getAsInt() == 1;
                return Res.obj("member_seq_id", t.id, "top_img", base + "img/login_type_top.png",
                        "my_member_thumbnail", s.profile(me, base).get("member_thumbnail"), "my_member_sex", me.sex(),
                        "to_member_thumbnail", s.profile(t, base).get("member_thumbnail"), "to_member_sex", t.sex(),
                        "type_msg", t.nickname() + "さんと相互タイプになりました！", "profile_btn", base + "img/login_type_profile.png",
                        "other_msg", list ? "タイプ一覧で相互タイプのお相手を確かめましょう" : "", "type_btn", base + "img/login_type_list.png");
            }
            if (justSent) return null;
        }
        return null;
    }

    // ---- recommendations (pickup) ----

    /** What the member did on the pickup cards: {member id, "like"|"dislike"|"skip", date}. */
    private static List<String[]> picks(State s, Member m) {
        return s.of(m, "pickups", ArrayList::new);
    }

    private static int pickupsLeft(State s, Member m) {
        String today = LocalDate.now().toString();
        long used = picks(s, m).stream().filter(p -> p[2].equals(today)).count();
        return (int) Math.max(0, setting(s, "pickup_max", 10) - used);
    }

    /** Members of the other sex not liked, disliked or skipped yet, up to the pickups left today. */
    private static Res recommendList(Req q, State s) {
        Member m = self(q, s);
        Set<String> done = new HashSet<>();
        picks(s, m).forEach(p -> done.add(p[0]));
        JsonArray list = new JsonArray();
        int left = pickupsLeft(s, m);
        for (Member o : s.members()) {
            if (list.size() >= left) break;
            if (hidden(s, m, o) || o.sex().equals(m.sex()) || done.contains(o.id) || liked(s, m, o)) continue;
            JsonObject p = s.profile(o, q.base());
            list.add(Res.obj("member_seq_id", o.id, "member_age", o.get("member_age"), "member_sex", o.sex(),
                    "member_thumbnail", p.get("member_thumbnail").getAsString(), "member_residence", o.get("member_residence"),
                    "member_nickname", o.nickname(), "beginner_flg", o.get("beginner_flg")));
        }
        return Res.ok("available_point", String.valueOf(m.points), "free_type_text", "", "init_free_type_count", String.valueOf(freeTypes(s, m)),
                "init_max_pickup_count", String.valueOf(left), "today_limit_msg", "", "profile_list", list,
                "popup_nothing_msg", list.size() == 0 ? "今日のピックアップは以上です。" : "", "happytime_flg", "0",
                "happytime_end_time", m.get("happytime_end_time"), "happytime_pict_text_1", "", "happytime_pict_text_2", "",
                "happytime_end_popup", "0", "age_popup", "0");
    }

    private static Member pickTarget(Req q, State s, Member m) {
        Member t = s.member(q.get("to_member_seq_id", ""));
        if (t == null) throw new Res.ApiError(105, "会員が見つかりません。");
        if (!m.id.equals(q.get("my_member_seq_id", m.id))) throw new Res.ApiError(101, "セッションが無効です。もう一度ログインしてください。");
        return t;
    }

    private static Res pick(Req q, State s, String what) {
        Member m = self(q, s);
        Member t = pickTarget(q, s, m);
        if (pickupsLeft(s, m) == 0) throw new Res.ApiError(135, "今日のピックアップは以上です。");
        picks(s, m).removeIf(p -> p[0].equals(t.id));
        picks(s, m).add(new String[]{t.id, what, LocalDate.now().toString()});
        return Res.ok("current_pickup_count", String.valueOf(pickupsLeft(s, m)), "refresh_msg", "");
    }

    /** Takes back the last dislike or skip, when it was of that member. */
    private static Res recommendBack(Req q, State s) {
        Member m = self(q, s);
        Member t = pickTarget(q, s, m);
        List<String[]> picks = picks(s, m);
        String[] last = picks.isEmpty() ? null : picks.get(picks.size() - 1);
        if (last == null || !last[0].equals(t.id) || last[1].equals("like")) throw new Res.ApiError(136, "戻せるお相手がいません。");
        picks.remove(picks.size() - 1);
        return Res.ok("current_pickup_count", String.valueOf(pickupsLeft(s, m)), "refresh_msg", "");
    }

    // ---- my profile ----

    /** update_profile (several keys) and update_single_profile (one or two): member_*, hope_* and settings keys, not seq id or sex. */
    private static Res updateProfile(Req q, State s, boolean single) {
        Member m = self(q, s);
        JsonObject p;
        try {
            p = JsonParser.parseString(q.get("profile", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Res.ApiError(100, "プロフィールを読み取れませんでした。");
        }
        if (single && p.size() == 0) throw new Res.ApiError(100, "更新する項目がありません。");
        if (p.has("member_nickname")) {
            String nickname = p.get("member_nickname").getAsString();
            if (nickname.trim().isEmpty()) throw new Res.ApiError(116, "ニックネームを入力してください。");
            for (Member o : s.members()) {
                if (o != m && nickname.equals(o.nickname())) throw new Res.ApiError(118, "このニックネームは既に使われています。");
            }
        }
        for (Map.Entry<String, JsonElement> e : p.entrySet()) {
            String k = e.getKey();
            if (k.equals("member_seq_id") || k.equals("member_sex")) continue;
            if (k.startsWith("member_") || k.startsWith("hope_") || s.settings.getAsJsonObject("profile_defaults").has(k)) {
                m.set(k, e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
            }
        }
        return single ? Res.ok("member_nickname", m.nickname()) : Res.ok();
    }

    // ---- location ----

    private static double[] point(String loc) {
        String[] p = loc == null ? new String[0] : loc.split(",");
        if (p.length != 2) return null;
        try {
            double lat = Double.parseDouble(p[0].trim()), lng = Double.parseDouble(p[1].trim());
            return lat == 0 && lng == 0 ? null : new double[]{lat, lng};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in km between two members' member_location, or MAX_VALUE when either is unknown or hidden. */
    private static double km(Member a, Member b) {
        double[] x = point(a.get("member_location")), y = point(b.get("member_location"));
        if (x == null || y == null || !"1".equals(b.get("disclose_location"))) return Double.MAX_VALUE;
        double dLat = Math.toRadians(y[0] - x[0]), dLng = Math.toRadians(y[1] - x[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(x[0])) * Math.cos(Math.toRadians(y[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    /** member_distance of b as a seen by a: km with two decimals, "" when unknown. */
    public static String distance(Member a, Member b) {
        double d = km(a, b);
        return d == Double.MAX_VALUE ? "" : String.format("%.2f", d);
    }
}
