package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Req;
import stubserver.Res;
import stubserver.Routes;
import stubserver.State;
import stubserver.State.Member;

/**
 * The member lists: footmarks and likes (list_profile.php with action_type 10 / 11, which
 * ProfilesRoutes hands over), the type log (typelist.php), the no-watch and block lists, and what
 * the lists do: delete entries, mark them read, put members on or take them off the no-watch and
 * block lists.
 *
 * Records: shared lists "footmarks" (entry's get_profile of another
 * member appends one) and "likes" (profiles' send_type appends one), each entry
 * {"from","to","created_on","read"}. The lists add to an entry: "type_read" (seen in the type log),
 * "del_from" / "del_to" (taken off the sender's / the receiver's lists). Per member sets "nowatch"
 * and "deny" of member seq ids.
 */
public final class UserlistsRoutes {
    private UserlistsRoutes() {
    }

    public static void register(Routes r, State s) {
        ProfilesRoutes.LIST_PROFILE.put(10, q -> listProfile(q, s, footmarks(s)));
        ProfilesRoutes.LIST_PROFILE.put(11, q -> listProfile(q, s, ProfilesRoutes.likes(s)));
        r.add("typelist.php", q -> typeList(q, s));
        r.add("denylist.php", q -> memberList(q, s, "deny"));
        r.add("nowatchlist.php", q -> memberList(q, s, "nowatch"));
        r.add("update_denylist.php", q -> update(q, s, "deny"));
        r.add("update_nowatchlist.php", q -> update(q, s, "nowatch"));
        r.add("delete_eachlist.php", q -> {
            Member me = s.auth(q);
            boolean like = "1".equals(q.get("target_type"));
            if (!like && !"2".equals(q.get("target_type"))) throw new Res.ApiError(100, "不明な種類です。");
            drop(s, me, like ? ProfilesRoutes.likes(s) : footmarks(s), !"2".equals(q.get("target_list_type")),
                    "2".equals(q.get("delete_type")) ? null : ids(q.get("member_seq_id", "")));
            return Res.ok();
        });
        r.add("delete_typelist.php", q -> {
            Member me = s.auth(q);
            String tab = q.get("tab_select", "2");
            List<String> to = "2".equals(q.get("delete_type")) ? null : ids(q.get("to_member_seq_id", ""));
            if (!tab.equals("1")) drop(s, me, ProfilesRoutes.likes(s), true, tab.equals("3") ? mutual(s, me, to) : to);
            if (!tab.equals("2")) drop(s, me, ProfilesRoutes.likes(s), false, tab.equals("3") ? mutual(s, me, to) : to);
            return Res.ok();
        });
        r.add("update_read_on.php", q -> {
            String type = q.get("target_type", "");
            if (type.equals("3")) return MessagesRoutes.readOn(q, s);
            Member me = s.auth(q);
            List<String> from = "1".equals(q.get("read_type")) ? ids(q.get("to_seq_id", "")) : null;
            for (JsonObject e : type.equals("1") ? ProfilesRoutes.likes(s) : footmarks(s)) {
                if (str(e, "to").equals(me.id) && (from == null || from.contains(str(e, "from")))) e.addProperty("read", "1");
            }
            return Res.ok();
        });
        r.add("type_list_read_on.php", q -> {
            Member me = s.auth(q);
            ProfilesRoutes.likes(s).stream().filter(e -> str(e, "to").equals(me.id)).forEach(e -> e.addProperty("type_read", "1"));
            return Res.ok();
        });
        s.badges.put("ashiato", m -> unread(s, m, footmarks(s), "read"));
        s.badges.put("like", m -> unread(s, m, ProfilesRoutes.likes(s), "read"));
        s.badges.put("type", m -> unread(s, m, ProfilesRoutes.likes(s), "type_read"));
    }

    @SuppressWarnings("unchecked")
    public static List<JsonObject> footmarks(State s) {
        return s.shared("footmarks", ArrayList::new);
    }

    /** A footmark: from opened to's profile (left only when from discloses footmarks, disclose_ashiato not "0"). */
    public static void footmark(State s, Member from, Member to) {
        if (from != to && !"0".equals(from.get("disclose_ashiato"))) {
            footmarks(s).add(Res.obj("from", from.id, "to", to.id, "created_on", State.now(), "read", "0"));
            MessagesRoutes.publish(s, to, "/badge", "badge");
        }
    }

    private static Set<String> set(State s, Member m, String name) {
        return s.of(m, name, LinkedHashSet::new);
    }

    /** When each member went on the list, yyyy/MM/dd HH:mm:ss. */
    private static Map<String, String> dates(State s, Member m, String name) {
        return s.of(m, name + "_dates", java.util.HashMap::new);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The ids of "[1,2]" (or "1,2"). */
    static List<String> ids(String list) {
        List<String> out = new ArrayList<>();
        for (String id : list.replaceAll("[\\[\\]\"\\s]", "").split(",")) if (!id.isEmpty()) out.add(id);
        return out;
    }

    /** Members that m doesn't see in lists: those m no-watches or blocks and those who block m. */
    private static boolean hidden(State s, Member m, Member other) {
        return set(s, m, "nowatch").contains(other.id) || set(s, m, "deny").contains(other.id) || set(s, other, "deny").contains(m.id);
    }

    /**
     * The newest entry per other member of a list as me sees it: entries to me (received) or from
     * me (sent), less those me took off the list and members hidden from me.
     */
    private static List<JsonObject> entries(State s, Member me, List<JsonObject> records, boolean received) {
        Map<String, JsonObject> newest = new LinkedHashMap<>();
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonObject e = records.get(i);
            String other = str(e, received ? "from" : "to");
            Member o = s.member(other);
            if (str(e, received ? "to" : "from").equals(me.id) && str(e, received ? "del_to" : "del_from").isEmpty()
                    && o != null && !hidden(s, me, o)) newest.putIfAbsent(other, e);
        }
        return new ArrayList<>(newest.values());
    }

    private static int unread(State s, Member m, List<JsonObject> records, String flag) {
        return (int) entries(s, m, records, true).stream().filter(e -> !"1".equals(str(e, flag))).count();
    }

    /** Takes the entries with the given other members (null: all) off me's received or sent list. */
    private static void drop(State s, Member me, List<JsonObject> records, boolean received, List<String> others) {
        if (others != null && others.isEmpty()) throw new Res.ApiError(100, "対象を選択してください。");
        for (JsonObject e : records) {
            if (str(e, received ? "to" : "from").equals(me.id) && (others == null || others.contains(str(e, received ? "from" : "to")))) {
                e.addProperty(received ? "del_to" : "del_from", "1");
            }
        }
    }

    /** The members who like me and whom I like (of the given ones, null: all). */
    private static List<String> mutual(State s, Member me, List<String> of) {
        List<String> out = new ArrayList<>();
        for (JsonObject e : entries(s, me, ProfilesRoutes.likes(s), true)) {
            String other = str(e, "from");
            if ((of == null || of.contains(other)) && entries(s, me, ProfilesRoutes.likes(s), false).stream()
                    .anyMatch(x -> str(x, "to").equals(other))) out.add(other);
        }
        return out;
    }

    private static JsonObject memo(State s, Member me, String other) {
        Map<String, JsonObject> memos = s.of(me, "memos", LinkedHashMap::new);
        return memos.getOrDefault(other, Res.obj("body", "", "memocategory_no", ""));
    }

    /** The profile row of a footmark / like list (NewListProfileEntity). */
    private static JsonObject row(Req q, State s, Member me, Member o, JsonObject e, boolean received) {
        JsonObject p = s.profile(o, q.base());
        JsonObject memo = memo(s, me, o.id);
        p.addProperty("created_on", str(e, "created_on"));
        p.addProperty("action_created_on", str(e, "created_on"));
        p.addProperty("action_updated_on", str(e, "created_on").replace('-', '/'));
        p.addProperty("opened_on", received && !"1".equals(str(e, "read")) ? "0" : "1");
        p.addProperty("member_memo", str(memo, "body"));
        p.addProperty("member_memocategory", str(memo, "memocategory_no"));
        p.addProperty("member_distance", ProfilesRoutes.distance(me, o));
        p.addProperty("member_high_quality_thumbnail", str(p, "member_thumbnail"));
        return p;
    }

    /** Footmarks (action_type 10) or likes (11): direction "1" those I left, "2" those left on me. */
    private static Res listProfile(Req q, State s, List<JsonObject> records) {
        Member me = s.auth(q);
        boolean received = !"1".equals(q.get("direction"));
        List<JsonObject> list = entries(s, me, records, received);
        int offset = Math.max(0, q.getInt("offset", 0)), count = Math.max(1, q.getInt("count", 10));
        JsonArray rows = new JsonArray();
        for (JsonObject e : list.subList(Math.min(offset, list.size()), Math.min(offset + count, list.size()))) {
            rows.add(row(q, s, me, s.member(str(e, received ? "from" : "to")), e, received));
        }
        String today = LocalDate.now().toString();
        long all = records.stream().filter(e -> str(e, received ? "to" : "from").equals(me.id)).count();
        long todays = records.stream().filter(e -> str(e, received ? "to" : "from").equals(me.id) && str(e, "created_on").startsWith(today)).count();
        return Res.ok("all_count", list.size(), "page", offset / count + 1, "pages", (list.size() + count - 1) / count, "per_page", count,
                "profile_list", rows, "all_act_count", String.valueOf(all), "today_act_count", String.valueOf(todays), "point_service_flg", "0");
    }

    /** The type log: tab_select "1" types I sent (type_sita), "2" received (type_sareta), "3" mutual (type_ryoomoi). */
    private static Res typeList(Req q, State s) {
        Member me = s.auth(q);
        String tab = q.get("tab_select", "2");
        List<JsonObject> likes = ProfilesRoutes.likes(s);
        List<JsonObject> list = entries(s, me, likes, !tab.equals("1"));
        if (tab.equals("3")) {
            List<String> both = mutual(s, me, null);
            list.removeIf(e -> !both.contains(str(e, "from")));
        }
        List<String> sent = new ArrayList<>();
        likes.stream().filter(e -> str(e, "from").equals(me.id)).forEach(e -> sent.add(str(e, "to")));
        int offset = Math.max(0, q.getInt("offset", 0)), count = Math.max(1, q.getInt("count", 10));
        JsonArray rows = new JsonArray();
        for (JsonObject e : list.subList(Math.min(offset, list.size()), Math.min(offset + count, list.size()))) {
            Member o = s.member(str(e, tab.equals("1") ? "to" : "from"));
            JsonObject p = s.profile(o, q.base());
            JsonObject memo = memo(s, me, o.id);
            p.addProperty("member_date", str(e, "created_on").replace('-', '/'));
            p.addProperty("member_name", o.nickname());
            p.addProperty("member_mikakunin_flg", "0");
            p.addProperty("member_mikakunin_msg", "");
            p.addProperty("my_member_seq_id", me.id);
            p.addProperty("to_member_seq_id", o.id);
            p.addProperty("member_memo", str(memo, "body"));
            p.addProperty("member_memocategory", str(memo, "memocategory_no"));
            // the row's button: type back ("1", received and not liked yet) or message ("2", mutual)
            p.addProperty("member_btflag", tab.equals("3") ? "2" : tab.equals("2") && !sent.contains(o.id) ? "1" : "");
            p.addProperty("opened_on", tab.equals("2") && !"1".equals(str(e, "type_read")) ? "0" : "1");
            p.addProperty("replied_on", MessagesRoutes.messages(s).stream().anyMatch(m -> m.from.equals(me.id) && m.to.equals(o.id)) ? "1" : "");
            rows.add(p);
        }
        return Res.ok(Res.obj("tab_select", tab, "mikakunin_msg", "", "all_count", list.size(), "page", String.valueOf(offset / count + 1),
                "pages", String.valueOf((list.size() + count - 1) / count), "per_page", String.valueOf(count), "age_popup", "0",
                "no_profile_image", me.photos.isEmpty() ? "1" : "0", tab.equals("1") ? "type_sita" : tab.equals("2") ? "type_sareta" : "type_ryoomoi", rows));
    }

    /** The no-watch ("nowatch") or block ("deny") list, newest first, as ListMemoEntity rows. */
    private static Res memberList(Req q, State s, String name) {
        Member me = s.auth(q);
        List<String> ids = new ArrayList<>();
        for (String id : set(s, me, name)) if (s.member(id) != null) ids.add(0, id);
        int offset = Math.max(0, q.getInt("offset", 0)), count = Math.max(1, q.getInt("count", 15));
        JsonArray rows = new JsonArray();
        for (String id : ids.subList(Math.min(offset, ids.size()), Math.min(offset + count, ids.size()))) {
            Member o = s.member(id);
            JsonObject memo = memo(s, me, id);
            rows.add(Res.obj("member_date", dates(s, me, name).getOrDefault(id, ""), "member_name", o.nickname(), "member_sex", o.sex(),
                    "member_login_icon_color", "0", "member_age", o.get("member_age"), "member_residence", o.get("member_residence"),
                    "member_thumbnail", s.profile(o, q.base()).get("member_thumbnail"), "member_seq_id", id, "member_memo", str(memo, "body"),
                    "member_memocategory_no", str(memo, "memocategory_no"), "member_comment", o.get("member_comment"), "replied_on", "0",
                    "denied_flag", set(s, me, "deny").contains(id) ? "1" : "0"));
        }
        return Res.ok(name, rows, "all_count", ids.size(), "page", offset / count + 1, "pages", (ids.size() + count - 1) / count,
                name + "_msg", "", name + "_msg_detail", "",
                "alert_dialog", Res.obj("title", "ブロック解除", "body", "ブロックを解除してプロフィールを表示しますか？"));
    }

    /**
     * Puts members on (update_type "1", "4" all) or takes them off ("2", "3" all) the no-watch or
     * block list. "All" names no ids: action_type names the list they come from (10.1 / 10.2
     * footmarks received / left, 73.1-3 type log tabs, 74.x message partners, 85.2 memos of
     * memocategory_no / memosearch_word, 91.2 / 92.2 the block / no-watch list itself).
     */
    private static Res update(Req q, State s, String name) {
        Member me = s.auth(q);
        String type = q.get("update_type", "1");
        Set<String> set = set(s, me, name);
        List<String> ids = type.equals("3") || type.equals("4") ? all(q, s, me) : ids(q.get("member_seq_id", ""));
        if (type.equals("3") && ids.isEmpty()) ids = new ArrayList<>(set);
        if (ids.isEmpty()) throw new Res.ApiError(100, "対象を選択してください。");
        for (String id : ids) {
            if (s.member(id) == null || id.equals(me.id)) throw new Res.ApiError(105, "会員が見つかりません。");
            if (type.equals("1") || type.equals("4")) {
                set.add(id);
                dates(s, me, name).put(id, State.now().replace('-', '/'));
            } else {
                set.remove(id);
            }
        }
        return Res.ok("all_count", set.size());
    }

    private static List<String> all(Req q, State s, Member me) {
        String code = q.get("action_type", "");
        List<String> out = new ArrayList<>();
        if (code.startsWith("10.") || code.startsWith("73.")) {
            boolean foot = code.startsWith("10."), received = code.endsWith(".1");
            for (JsonObject e : entries(s, me, foot ? footmarks(s) : ProfilesRoutes.likes(s), foot ? received : !code.endsWith(".2"))) {
                out.add(str(e, received || code.endsWith(".3") ? "from" : "to"));
            }
            if (code.equals("73.3")) out.retainAll(mutual(s, me, null));
        } else if (code.startsWith("74.")) {
            for (MessagesRoutes.Msg m : MessagesRoutes.messages(s)) {
                String other = m.from.equals(me.id) ? m.to : m.to.equals(me.id) ? m.from : null;
                if (other != null && !m.hidden.contains(me.id) && !out.contains(other)) out.add(other);
            }
        } else if (code.equals("85.2")) {
            String cat = q.get("memocategory_no", ""), word = q.get("memosearch_word", "");
            Map<String, JsonObject> memos = s.of(me, "memos", LinkedHashMap::new);
            memos.forEach((id, m) -> {
                if ((cat.isEmpty() || cat.equals("0") || str(m, "memocategory_no").equals(cat)) && str(m, "body").contains(word)) out.add(id);
            });
        } else if (code.equals("91.2") || code.equals("92.2")) {
            out.addAll(set(s, me, code.equals("91.2") ? "deny" : "nowatch"));
        }
        return out;
    }
}
