package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;
import stubserver.Req;
import stubserver.Res;
import stubserver.Routes;
import stubserver.State;
import stubserver.State.Member;

/**
 * Messages between members (list, conversation, text, stamps, photos, movies, sounds, pins,
 * saving, deleting, read receipts, fixed sentences and examples), memos about members, voice
 * and video calls (with the token service the Twilio SDKs ask),
 * and the real-time events: an MQTT broker (moquette) on 127.0.0.1, port = HTTP port +
 * settings.mqtt.port_offset, that the server publishes new messages, badges, types and read receipts to.
 */
public final class MessagesRoutes {
    private MessagesRoutes() {
    }

    /** One message. Attachments are media ids ("" when none); opened is "" until the receiver reads it. */
    public static final class Msg {
        public long seq;
        public String from;
        public String to;
        public String body = "";
        public String photo = "";
        public String movie = "";
        public String sound = "";
        public String stamp = "";
        public String fixed = "";
        public String messageType = "0";
        public LocalDateTime created = LocalDateTime.now();
        public String opened = "";
        public final Set<String> hidden = new HashSet<>();

        boolean between(String a, String b) {
            return from.equals(a) && to.equals(b) || from.equals(b) && to.equals(a);
        }
    }

    /** A movie or sound sent in a message (photos are State.Photo of kind "message"). */
    static final class Media {
        final long id;
        final String owner;
        final byte[] bytes;
        final String type;

        Media(long id, String owner, byte[] bytes, String type) {
            this.id = id;
            this.owner = owner;
            this.bytes = bytes;
            this.type = type;
        }
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
    private static final Map<State, Server> BROKERS = new IdentityHashMap<>();
    private static final String TABS = "all unread unreply reply saved";

    public static void register(Routes r, State s) {
        s.badges.put("message", m -> (int) messages(s).stream().filter(x -> x.to.equals(m.id) && x.opened.isEmpty()
                && !x.hidden.contains(m.id)).count());
        r.add("list_message.php", q -> listMessage(q, s));
        r.add("message_detail.php", q -> detail(q, s));
        r.add("message_append.php", q -> {
            Member me = s.auth(q);
            Member other = partner(s, q.get("to_seq_id"));
            Msg m = messages(s).stream().filter(x -> String.valueOf(x.seq).equals(q.get("seq_id")) && x.between(me.id, other.id)
                    && !x.hidden.contains(me.id)).findFirst().orElseThrow(() -> new Res.ApiError(192, "メッセージが見つかりません。"));
            open(s, me, other, List.of(m));
            JsonObject o = row(q, s, m, other);
            callState(s, me, other).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
            return Res.ok(o);
        });
        r.add("send_message.php", q -> send(q, s));
        r.add("check_text_limit.php", q -> {
            s.auth(q);
            checkText(q.get("text", ""), s.settings.getAsJsonObject("messages").get("template_max").getAsInt());
            return Res.ok();
        });
        r.add("message_save.php", q -> {
            Member me = s.auth(q);
            Set<String> saved = s.of(me, "saved_messages", HashSet::new);
            String other = partner(s, q.get("to_seq_id")).id;
            if ("1".equals(q.get("save"))) saved.add(other);
            else saved.remove(other);
            return Res.ok();
        });
        r.add("delete_message.php", q -> {
            Member me = s.auth(q);
            for (String other : targets(q, s, me)) hide(s, me, x -> x.between(me.id, other));
            return Res.ok();
        });
        r.add("delete_message_option.php", q -> {
            Member me = s.auth(q);
            hide(s, me, x -> x.from.equals(me.id) && String.valueOf(x.seq).equals(q.get("seq_id")));
            return Res.ok();
        });
        r.add("pin_message.php", q -> pin(q, s));
        r.add("get_badge_number_message.php", q -> {
            Member me = s.auth(q);
            int mypage = 0;
            for (String k : new String[]{"ashiato", "info", "support", "new_info", "attestation", "gofun"}) mypage += badge(s, me, k);
            return Res.ok("number", Res.obj("message", String.valueOf(badge(s, me, "message")), "mypage", String.valueOf(mypage),
                    "type", String.valueOf(badge(s, me, "type"))));
        });
        r.add("get_delete_system_message.php", q -> {
            s.auth(q);
            return Res.ok("dialog", s.settings.getAsJsonObject("messages").get("system_message_dialog"));
        });
        r.add("delete_system_message.php", q -> {
            s.auth(q);
            return Res.ok();
        });
        r.add("get_fixword.php", q -> {
            s.auth(q);
            return Res.ok("fixword", s.settings.getAsJsonObject("messages").get("fixwords"));
        });
        r.add("message_common_ex.php", q -> {
            s.auth(q);
            JsonArray ex = s.settings.getAsJsonObject("messages").getAsJsonArray("comment_examples");
            int n = Math.floorMod(q.getInt("ex_number", 1) - 1, ex.size());
            return Res.ok("comment_body", ex.get(n), "ex_number", String.valueOf((n + 1) % ex.size() + 1));
        });
        r.add("member_comment_ex.php", q -> {
            s.auth(q);
            return Res.ok("comment_body", s.settings.getAsJsonObject("messages").get("comment_examples"), "ex_number", q.get("ex_number", "1"));
        });
        r.add("upload_sound.php", q -> {
            Member me = s.auth(q);
            Req.Part file = q.files.get("upload_file");
            if (file == null || file.bytes.length == 0) throw new Res.ApiError(161, "ファイルがありません。");
            long id = s.nextId();
            media(s).put(id, new Media(id, me.id, file.bytes, file.contentType == null ? "audio/wav" : file.contentType));
            attach(s, me, q.get("member_seq_id"), "sound", String.valueOf(id));
            return Res.ok("sound_id", String.valueOf(id), "available_point", String.valueOf(me.points));
        });
        r.add("get_sound_url.php", q -> soundUrl(q, s));
        for (String action : new String[]{"7", "28", "29"}) ProfilesRoutes.COSTS.put(action, (st, m) -> cost(st, m, "message"));
        ProfilesRoutes.COSTS.put("23", (st, m) -> cost(st, m, "open_sound")); // prepare_action of a partner's voice checks what get_sound_url charges
        r.dir("msgmedia", q -> {
            Media m = media(s).get(parseLong(q.lastSegment()));
            if (m == null) throw new Res.ApiError(404, "not found");
            return Res.bytes(m.bytes, m.type);
        });
        // memos
        r.add("memocategorylist.php", q -> Res.ok("memocategory_msg", "", "memocategory", categories(s, s.auth(q), "1".equals(q.get("target_type")))));
        r.add("update_memocategorylist.php", q -> {
            Member me = s.auth(q);
            List<JsonObject> cats = categoryList(s, me);
            for (JsonElement e : JsonParser.parseString(q.get("memocategory", "[]")).getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                String name = c.get("memocategory_name").getAsString().trim();
                if (name.isEmpty()) throw new Res.ApiError(141, "カテゴリ名を入力してください。");
                for (JsonObject old : cats) {
                    if (old.get("memocategory_no").equals(c.get("memocategory_no"))) {
                        old.addProperty("memocategory_name", name);
                        old.add("memocategory_img", c.get("memocategory_img"));
                    }
                }
            }
            return Res.ok();
        });
        r.add("memolist.php", q -> memoList(q, s));
        r.add("edit_memo.php", q -> {
            Member me = s.auth(q);
            String id = partner(s, q.get("member_seq_id")).id;
            JsonArray list = new JsonArray();
            JsonObject memo = memos(s, me).get(id);
            // One row always: with no memo yet, an empty body and no category (editMemoSuccess reads row 0).
            list.add(memo != null ? Res.obj("member_seq_id", id, "body", memo.get("body"), "memocategory_no", memo.get("memocategory_no"))
                    : Res.obj("member_seq_id", id, "body", "", "memocategory_no", ""));
            return Res.ok("memo", list);
        });
        r.add("writing_memo.php", q -> {
            Member me = s.auth(q);
            String id = partner(s, q.get("member_seq_id")).id;
            String body = q.get("body", "");
            if (body.trim().isEmpty()) throw new Res.ApiError(142, "メモを入力してください。");
            if (body.length() > s.settings.getAsJsonObject("messages").get("memo_max").getAsInt()) throw new Res.ApiError(143, "メモが長すぎます。");
            String cat = q.get("memocategory_no", "");
            if (categoryList(s, me).stream().noneMatch(c -> c.get("memocategory_no").getAsString().equals(cat))) {
                throw new Res.ApiError(144, "カテゴリを選択してください。");
            }
            memos(s, me).put(id, Res.obj("body", body, "memocategory_no", cat, "date", LocalDateTime.now().format(TIME)));
            return Res.ok();
        });
        // the old app version's memos (its saveData.xml), sent once after login: {"to_member_seq_id", "body"}, no category
        r.add("send_memo.php", q -> {
            Member me = s.auth(q);
            JsonObject memo = JsonParser.parseString(q.get("memo", "{}")).getAsJsonObject();
            String id = partner(s, memo.get("to_member_seq_id").getAsString()).id;
            memos(s, me).put(id, Res.obj("body", memo.get("body").getAsString(), "memocategory_no", "", "date", LocalDateTime.now().format(TIME)));
            return Res.ok();
        });
        r.add("delete_memo.php", q -> {
            Member me = s.auth(q);
            Map<String, JsonObject> memos = memos(s, me);
            if ("1".equals(q.get("delete_type"))) ids(q.get("member_seq_id", "")).forEach(memos::remove);
            else memos.keySet().removeIf(id -> memoMatches(memos.get(id), q));
            return Res.ok();
        });
        calls(r, s);
    }

    // ----------------------------------------------------------------------------------------------
    // messages

    /** Every message, oldest first. */
    public static List<Msg> messages(State s) {
        return s.shared("messages", ArrayList::new);
    }

    private static Map<Long, Media> media(State s) {
        return s.shared("message_media", HashMap::new);
    }

    private static Member partner(State s, String id) {
        Member m = s.member(id);
        if (m == null) throw new Res.ApiError(193, "この会員は退会しました。");
        return m;
    }

    /**
     * Another member sends a message: the server-side way of the member on the other side (tests
     * call it on the running server's state, as that member's app would through send_message).
     */
    public static long send(State s, String fromId, String toId, String text) {
        synchronized (s) {
            Msg m = new Msg();
            m.from = partner(s, fromId).id;
            m.to = partner(s, toId).id;
            m.body = text;
            store(s, m);
            return m.seq;
        }
    }

    /** A member reads a conversation (as their app's message_detail does): the writer gets the read receipt. */
    public static void read(State s, String readerId, String partnerId) {
        synchronized (s) {
            Member me = partner(s, readerId);
            open(s, me, partner(s, partnerId), conversation(s, me, partnerId));
        }
    }

    private static void store(State s, Msg m) {
        m.seq = s.nextId();
        messages(s).add(m);
        Member to = s.member(m.to);
        publish(s, to, "/screen/message/detail/" + m.to + "/" + m.from, Res.obj("seq_id_list", List.of(String.valueOf(m.seq))).toString());
        publish(s, to, "/screen/message", "{}");
        publish(s, to, "/badge", "message_append");
        Member from = s.member(m.from);
        if ("0".equals(to.get("notify_message"))) return;
        Map<String, String> data = new HashMap<>();
        data.put("message", Res.obj("action_type", "7", "notification_message", from.nickname() + "さんからメッセージが届きました",
                "from_member_seq_id", from.id, "message_seq_id", to.id, "dialog_api", "dialog_parts.php").toString());
        AccountRoutes.pushes(s, to).add(data);
    }

    private static Res send(Req q, State s) {
        Member me = s.auth(q);
        JsonObject in = JsonParser.parseString(q.get("message", "{}")).getAsJsonObject();
        Member to = partner(s, str(in, "to_seq_id"));
        Msg m = new Msg();
        m.from = me.id;
        m.to = to.id;
        m.body = str(in, "message_body");
        m.stamp = str(in, "attached_stamp");
        m.fixed = str(in, "attached_fixed_phrase");
        JsonObject settings = s.settings.getAsJsonObject("messages");
        if (m.stamp.isEmpty()) checkText(m.body, settings.get("message_max").getAsInt());
        charge(s, me, "message");
        int slot = q.getInt("template_save_flg", 0);
        if (slot > 0 && slot <= 2) {
            String flg = templateFlg(s, me, to);
            List<String> own = originals(s, me, flg);
            while (own.size() < slot) own.add("");
            own.set(slot - 1, m.body);
        }
        store(s, m);
        return Res.ok("seq_id", String.valueOf(m.seq), "available_point", String.valueOf(me.points));
    }

    private static void checkText(String text, int max) {
        if (text.trim().isEmpty()) throw new Res.ApiError(131, "メッセージを入力してください。");
        if (text.length() > max) throw new Res.ApiError(132, max + "文字以内で入力してください。");
    }

    /** Points a member pays for an action: settings.messages.points, paid by male members. */
    private static int cost(State s, Member me, String action) {
        JsonElement cost = s.settings.getAsJsonObject("messages").getAsJsonObject("points").get(action);
        return cost == null || !"1".equals(me.sex()) ? 0 : cost.getAsInt();
    }

    private static void charge(State s, Member me, String action) {
        int points = cost(s, me, action);
        if (points > 0) AccountRoutes.spend(s, me, points, action.equals("message") ? "メッセージ送信" : "ボイス再生");
    }

    private static int badge(State s, Member me, String key) {
        return s.badges.containsKey(key) ? s.badges.get(key).applyAsInt(me) : 0;
    }

    /** The conversation of two members as one of them sees it, newest first. */
    private static List<Msg> conversation(State s, Member me, String other) {
        List<Msg> list = new ArrayList<>();
        for (Msg m : messages(s)) if (m.between(me.id, other) && !m.hidden.contains(me.id)) list.add(0, m);
        return list;
    }

    /** The partners a member has a conversation with, by tab, pinned first, then newest first. */
    private static List<String> partners(State s, Member me, String tab) {
        Map<String, Msg> last = new LinkedHashMap<>();
        for (Msg m : messages(s)) {
            if (m.hidden.contains(me.id) || !(m.from.equals(me.id) || m.to.equals(me.id))) continue;
            last.put(m.from.equals(me.id) ? m.to : m.from, m);
        }
        Set<String> pinned = s.of(me, "pinned_messages", HashSet::new);
        Set<String> saved = s.of(me, "saved_messages", HashSet::new);
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, Msg> e : last.entrySet()) {
            boolean replied = e.getValue().from.equals(me.id);
            boolean ok = switch (tab) {
                case "unread" -> unread(s, me, e.getKey()) > 0;
                case "unreply" -> !replied;
                case "reply" -> replied;
                case "saved" -> saved.contains(e.getKey());
                default -> true;
            };
            if (ok) out.add(e.getKey());
        }
        out.sort(Comparator.<String, Boolean>comparing(p -> !pinned.contains(p)).thenComparing(p -> -last.get(p).seq));
        return out;
    }

    private static long unread(State s, Member me, String other) {
        return conversation(s, me, other).stream().filter(m -> m.to.equals(me.id) && m.opened.isEmpty()).count();
    }

    private static Res listMessage(Req q, State s) {
        Member me = s.auth(q);
        String tab = q.get("tab", "all");
        if (!TABS.contains(tab)) throw new Res.ApiError(100, "不明な一覧です。");
        int offset = q.getInt("offset", 0);
        int count = Math.max(1, q.getInt("count", 10));
        List<String> all = partners(s, me, tab);
        Set<String> pinned = s.of(me, "pinned_messages", HashSet::new);
        JsonArray list = new JsonArray();
        for (String id : all.subList(Math.min(offset, all.size()), Math.min(offset + count, all.size()))) {
            Member p = s.member(id);
            Msg last = conversation(s, me, id).get(0);
            JsonObject prof = s.profile(p, q.base());
            list.add(Res.obj("my_seq_id", me.id, "to_seq_id", id, "message_body", summary(last), "member_nickname", p.nickname(),
                    "member_sex", p.sex(), "member_age", p.get("member_age"), "member_thumbnail", prof.get("member_thumbnail"),
                    "created_on", last.created.format(TIME), "updated_on", last.created.format(TIME),
                    "opened_on", unread(s, me, id) == 0 ? "1" : "0", "replied_on", last.from.equals(me.id) ? "1" : "0",
                    "member_residence", p.get("member_residence"), "gofun_flg", "0", "transfer_call_msg_1", "",
                    "transfer_call_msg_2", "", "pinned_on", pinned.contains(id) ? "1" : "0", "taikai_msg", ""));
        }
        return Res.ok("page", String.valueOf(offset / count + 1), "pages", String.valueOf((all.size() + count - 1) / count),
                "per_page", String.valueOf(count), "all_count", String.valueOf(all.size()),
                "no_profile_image", me.photos.stream().anyMatch(p -> p.kind.equals("profile")) ? "0" : "1",
                "message_list", list, "age_popup", MediaRoutes.agePopup(s, me));
    }

    private static String summary(Msg m) {
        if (!m.photo.isEmpty()) return "写真が届きました";
        if (!m.movie.isEmpty()) return "動画が届きました";
        if (!m.sound.isEmpty()) return "ボイスが届きました";
        return m.body.isEmpty() && !m.stamp.isEmpty() ? "スタンプが届きました" : m.body;
    }

    /** template_flg: "1" no message yet (first message), "2" only the partner has written (first reply), else "0". */
    private static String templateFlg(State s, Member me, Member other) {
        List<Msg> conv = conversation(s, me, other.id);
        if (conv.isEmpty()) return "1";
        return conv.stream().noneMatch(m -> m.from.equals(me.id)) ? "2" : "0";
    }

    private static List<String> originals(State s, Member me, String templateFlg) {
        return s.of(me, "original_templates_" + templateFlg, ArrayList::new);
    }

    private static Res detail(Req q, State s) {
        Member me = s.auth(q);
        if (!me.id.equals(q.get("my_seq_id", me.id))) throw new Res.ApiError(101, "セッションが無効です。もう一度ログインしてください。");
        Member other = partner(s, q.get("to_seq_id"));
        int offset = q.getInt("offset", 0);
        int count = Math.max(1, q.getInt("count", 10));
        String flg = templateFlg(s, me, other);
        List<Msg> conv = conversation(s, me, other.id);
        List<Msg> page = conv.subList(Math.min(offset, conv.size()), Math.min(offset + count, conv.size()));
        open(s, me, other, page);
        JsonArray list = new JsonArray();
        for (Msg m : page) list.add(row(q, s, m, other));
        JsonArray own = new JsonArray();
        List<String> originals = originals(s, me, flg);
        for (int i = 0; i < originals.size(); i++) {
            if (!originals.get(i).isEmpty()) own.add(Res.obj("id", flg + "_" + (i + 1), "msg", originals.get(i)));
        }
        JsonObject declaration = BoardRoutes.declaration(s, me);
        JsonElement ask = declaration == null ? new JsonArray() : declaration;
        JsonObject o = Res.obj("template_flg", flg, "age_verification_1", ask, "age_verification_2", ask,
                "my_seq_id", me.id, "my_nickname", me.nickname(), "to_seq_id", other.id, "to_member_id", other.memberId,
                "member_nickname", other.nickname(), "member_thumbnail", s.profile(other, q.base()).get("member_thumbnail"),
                "member_sex", other.sex(), "page", String.valueOf(offset / count + 1), "per_page", String.valueOf(count),
                "pages", String.valueOf((conv.size() + count - 1) / count), "all_count", String.valueOf(conv.size()),
                "available_point", String.valueOf(me.points), "message_info", "", "billboard_id", "", "notice_msg", "",
                "fixword", "", "fixword_no", "", "tips_url", "",
                "message_save", s.of(me, "saved_messages", HashSet::new).contains(other.id) ? "1" : "0", "yc_msg", "",
                "age_verification_flg", 0, "add_type", Res.obj("type1", "1", "type2", "1", "type3", "1", "type4", "1", "type5", "1",
                        "type6", "1", "type7", mutual(s, me, other) && "1".equals(me.get("permission_voice_call"))
                                && "1".equals(other.get("permission_voice_call")) ? "1" : "2"),
                "call_video_button_add_text", "", "call_voice_button_add_text", "", "message_original", own, "template_body", "",
                "message_template", s.settings.getAsJsonObject("messages").get("templates"), "member_info", new JsonArray(),
                "billboard_scene", new JsonArray(), "age_attestation_status", "1", "age_toast_msg", "", "message_list", list);
        callState(s, me, other).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return Res.ok(o);
    }

    /** The receiver reads: unread messages to me get their opened time, and the sender hears of it. */
    private static void open(State s, Member me, Member other, List<Msg> shown) {
        Msg newest = null;
        for (Msg m : shown) {
            if (m.to.equals(me.id) && m.opened.isEmpty()) {
                m.opened = LocalDateTime.now().format(TIME);
                if (newest == null || m.seq > newest.seq) newest = m;
            }
        }
        if (newest != null) {
            publish(s, other, "/screen/message/detail/" + other.id + "/" + me.id + "/open",
                    Res.obj("seq_id", String.valueOf(newest.seq), "opened_date", newest.opened).toString());
            publish(s, me, "/badge", "badge");
        }
    }

    /** A message as MessageDetailEntity; member_* are the partner's. */
    private static JsonObject row(Req q, State s, Msg m, Member other) {
        String base = q.base();
        String thumb = "";
        if (!m.photo.isEmpty()) thumb = base + "img/" + m.photo;
        return Res.obj("type", "0", "seq_id", String.valueOf(m.seq), "from_member_seq_id", m.from, "to_member_seq_id", m.to,
                "message_body", m.body, "attached_photo", m.photo, "attached_movie", m.movie, "attached_thumbnail", thumb,
                "attached_stamp", m.stamp.isEmpty() ? "" : base + "img/" + m.stamp, "attached_location", "", "attached_sound", m.sound, "attached_msg", "",
                "message_type", m.messageType, "member_nickname", other.nickname(), "member_seq_id", other.id,
                "member_sex", other.sex(), "member_age", other.get("member_age"),
                "member_thumbnail", s.profile(other, base).get("member_thumbnail"), "created_on", m.created.format(TIME),
                "updated_on", m.created.format(TIME), "opened_on", m.opened.isEmpty() ? "0" : "1", "replied_on", "0",
                "bokashi", "0", "able_delete", m.from.equals(other.id) ? "0" : "1", "read_status", m.from.equals(other.id) ? "0" : "1",
                "billboard_id", "0", "attached_fixed_phrase", m.fixed, "fixword_no", "0", "mn_replied_on", "", "fixed_suffix_msg", "");
    }

    private static void hide(State s, Member me, Predicate<Msg> which) {
        for (Msg m : messages(s)) if (which.test(m)) m.hidden.add(me.id);
    }

    /** The partners a list action names: the to ids of "[..]" for one by one, or every partner of the tab for all. */
    private static List<String> targets(Req q, State s, Member me) {
        String type = q.get("delete_type", q.get("read_type", "1"));
        if ("1".equals(type)) {
            List<String> my = ids(q.get("my_seq_id", "")), to = ids(q.get("to_seq_id", ""));
            if (to.isEmpty() || my.stream().anyMatch(id -> !id.equals(me.id))) throw new Res.ApiError(100, "対象を選択してください。");
            return to;
        }
        String[] tabs = TABS.split(" ");
        String code = q.get("action_type", "");
        int i = code.lastIndexOf('.');
        int tab = i < 0 ? 0 : Math.min(parseInt(code.substring(i + 1)) - 1, tabs.length - 1);
        return partners(s, me, tabs[Math.max(tab, 0)]);
    }

    private static Res pin(Req q, State s) {
        Member me = s.auth(q);
        Set<String> pinned = s.of(me, "pinned_messages", HashSet::new);
        List<String> to = ids(q.get("to_seq_id", ""));
        if (to.isEmpty()) throw new Res.ApiError(100, "対象を選択してください。");
        if ("1".equals(q.get("register_flg"))) {
            Set<String> after = new HashSet<>(pinned);
            after.addAll(to);
            int max = s.settings.getAsJsonObject("messages").get("pin_max").getAsInt();
            if (after.size() > max) throw new Res.ApiError(151, "ピン留めできるのは" + max + "件までです。");
            pinned.addAll(to);
        } else {
            to.forEach(pinned::remove);
        }
        return Res.ok();
    }

    /** update_read_on.php for the message list (target_type "3"); other targets belong to the user lists. */
    public static Res readOn(Req q, State s) {
        Member me = s.auth(q);
        for (String other : targets(q, s, me)) {
            Member p = s.member(other);
            if (p != null) open(s, me, p, conversation(s, me, other));
        }
        return Res.ok();
    }

    // ----------------------------------------------------------------------------------------------
    // photos, movies and sounds in messages

    /**
     * A photo, movie or sound sent in a message becomes a message: MediaRoutes calls this when
     * upload_picture.php / upload_movie.php store a picture_type / movie_type 2 file for toSeqId;
     * upload_sound.php here does the same for voices.
     */
    public static void attach(State s, Member from, String toSeqId, String kind, String id) {
        Msg m = new Msg();
        m.from = from.id;
        m.to = partner(s, toSeqId).id;
        if (kind.equals("picture")) m.photo = id;
        else if (kind.equals("movie")) m.movie = id;
        else m.sound = id;
        store(s, m);
    }

    /** A voice of a message: only the two members of the conversation may play it; the receiver pays points "open_sound". */
    private static Res soundUrl(Req q, State s) {
        Member me = s.auth(q);
        String id = q.get("sound_id", "");
        Msg m = messages(s).stream().filter(x -> !x.hidden.contains(me.id) && (x.from.equals(me.id) || x.to.equals(me.id))
                && x.sound.equals(id)).findFirst().orElseThrow(() -> new Res.ApiError(162, "ファイルが見つかりません。"));
        if (m.to.equals(me.id)) charge(s, me, "open_sound");
        return Res.ok("sound_url", q.base() + "msgmedia/" + id, "available_point", me.points);
    }

    // ----------------------------------------------------------------------------------------------
    // memos

    private static Map<String, JsonObject> memos(State s, Member me) {
        return s.of(me, "memos", LinkedHashMap::new);
    }

    private static List<JsonObject> categoryList(State s, Member me) {
        return s.of(me, "memo_categories", () -> {
            List<JsonObject> l = new ArrayList<>();
            s.settings.getAsJsonObject("messages").getAsJsonArray("memo_categories").forEach(e -> l.add(e.getAsJsonObject().deepCopy()));
            return l;
        });
    }

    /** The member's categories with their counts; the list screen (target "1") also gets "all" (no "0") first. */
    private static JsonArray categories(State s, Member me, boolean withAll) {
        JsonArray out = new JsonArray();
        Map<String, JsonObject> memos = memos(s, me);
        if (withAll) {
            out.add(Res.obj("memocategory_no", "0", "memocategory_img", "", "memocategory_file_name", "", "memocategory_name", "すべて",
                    "memocategory_count", String.valueOf(memos.size())));
        }
        for (JsonObject c : categoryList(s, me)) {
            JsonObject o = c.deepCopy();
            String no = c.get("memocategory_no").getAsString();
            o.addProperty("memocategory_file_name", "");
            o.addProperty("memocategory_count", String.valueOf(memos.values().stream()
                    .filter(m -> m.get("memocategory_no").getAsString().equals(no)).count()));
            out.add(o);
        }
        return out;
    }

    private static boolean memoMatches(JsonObject memo, Req q) {
        String cat = q.get("memocategory_no", "0");
        String word = q.get("memosearch_word", "");
        return (cat.isEmpty() || cat.equals("0") || memo.get("memocategory_no").getAsString().equals(cat))
                && memo.get("body").getAsString().contains(word);
    }

    private static Res memoList(Req q, State s) {
        Member me = s.auth(q);
        int offset = q.getInt("offset", 0);
        int count = Math.max(1, q.getInt("count", 15));
        List<Map.Entry<String, JsonObject>> all = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : memos(s, me).entrySet()) {
            if (memoMatches(e.getValue(), q) && s.member(e.getKey()) != null) all.add(0, e);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonObject> e : all.subList(Math.min(offset, all.size()), Math.min(offset + count, all.size()))) {
            Member p = s.member(e.getKey());
            JsonObject prof = s.profile(p, q.base());
            list.add(Res.obj("member_date", e.getValue().get("date"), "member_name", p.nickname(), "member_sex", p.sex(),
                    "member_login_icon_color", "0", "member_age", p.get("member_age"), "member_residence", p.get("member_residence"),
                    "member_thumbnail", prof.get("member_thumbnail"), "member_seq_id", p.id, "member_memo", e.getValue().get("body"),
                    "member_memocategory_no", e.getValue().get("memocategory_no"), "member_comment", p.get("member_comment"),
                    "replied_on", conversation(s, me, p.id).stream().anyMatch(m -> m.from.equals(me.id)) ? "1" : "0", "denied_flag", "0"));
        }
        return Res.ok("memo", list, "all_count", all.size(), "page", offset / count + 1, "pages", (all.size() + count - 1) / count);
    }

    // ----------------------------------------------------------------------------------------------
    // calls

    /** Voice and video call state of a conversation: "0" refused by the partner, "1" may ask, "2" may call. */
    private static JsonObject callState(State s, Member me, Member other) {
        JsonObject o = new JsonObject();
        boolean mutual = mutual(s, me, other);
        Set<String> agreed = s.of(other, "call_agreed", HashSet::new);
        for (String kind : new String[]{"voice", "video"}) {
            String icon = !"1".equals(other.get("permission_" + kind + "_call")) ? "0"
                    : mutual || agreed.contains(me.id + "/" + kind) ? "2" : "1";
            o.addProperty("call_" + kind + "_icon", icon);
            o.addProperty("call_" + kind + "_icon_display", "1");
            o.add("call_" + kind + "_ng_msg", Res.obj("title", "通話できません", "body", other.nickname() + "さんは通話を受け付けていません。"));
            o.add("call_" + kind + "_msg", Res.obj("title", kind.equals("voice") ? "音声通話" : "ビデオ通話",
                    "body", other.nickname() + "さんに発信しますか？"));
        }
        return o;
    }

    /** Both members have written in the conversation. */
    private static boolean mutual(State s, Member me, Member other) {
        List<Msg> conv = conversation(s, me, other.id);
        return conv.stream().anyMatch(m -> m.from.equals(me.id)) && conv.stream().anyMatch(m -> m.from.equals(other.id));
    }

    private static Map<String, JsonObject> invites(State s) {
        return s.shared("call_invites", HashMap::new);
    }

    private static void calls(Routes r, State s) {
        r.add("pre_call.php", q -> {
            Member me = s.auth(q);
            Member other = partner(s, q.get("to_seq_id"));
            String kind = "1".equals(q.get("call_type")) ? "video" : "voice";
            if (!"2".equals(callState(s, me, other).get("call_" + kind + "_icon").getAsString())) {
                throw new Res.ApiError(171, other.nickname() + "さんとはまだ通話できません。");
            }
            charge(s, me, kind + "_call");
            return Res.ok();
        });
        r.add("send_invite_message.php", q -> {
            invite(s, s.auth(q), byIdentity(s, q.get("receiver_seq_id")), q.get("is_voice_call", "1"), q.get("room_name", ""),
                    q.get("member_thumbnail", ""));
            return Res.ok();
        });
        r.add("received_invite_message.php", q -> {
            Member me = s.auth(q);
            JsonObject invite = invites(s).remove(me.id);
            if (invite == null) throw new Res.ApiError(172, "着信はありません。");
            return Res.ok(invite);
        });
        r.add("send_call_sid.php", q -> {
            s.auth(q);
            s.shared("call_sids", ArrayList::new).add(q.form);
            return Res.ok();
        });
        r.add("video_call_in_progress.php", q -> {
            s.auth(q);
            s.shared("video_rooms", HashSet::new).add(q.get("room_id", ""));
            return Res.ok();
        });
        r.add("video_call_hangup.php", q -> {
            s.auth(q);
            EntryRoutes.videoCalls(s).put(q.get("sender_seq_id") + ">" + q.get("receiver_seq_id"), 0);
            s.shared("hangups", ArrayList::new).add(q.get("status", "0"));
            return Res.ok();
        });
        r.add("data_talk_setting.php", q -> {
            s.auth(q);
            JsonArray times = s.settings.getAsJsonObject("messages").getAsJsonArray("reception_times");
            return Res.ok("title", "通話リクエスト", "body", "受付時間を選んでください。", "reception_time_list", times, "default_reception_time_index", 0);
        });
        r.add("update_data_talk_setting.php", q -> {
            requestCall(s, s.auth(q).id, q.get("to_seq_id"), q.get("call_type"), q.get("forward", ""));
            return Res.ok();
        });
        // a phone call to a partner who asked for one (CallPhone): dialled from the member's
        // registered number (update_telno) on the service's line to the partner
        r.add("voice_call.php", q -> {
            Member me = s.auth(q);
            Member other = takesCalls(partner(s, q.get("to_seq_id")));
            Map<String, String> asked = s.of(other, "call_requests", HashMap::new);
            String time = asked.getOrDefault(me.id + "/0", asked.get(me.id + "/1"));
            if (time == null) throw new Res.ApiError(173, other.nickname() + "さんからの通話リクエストはありません。");
            s.of(me, "phone_call_to", () -> new String[1])[0] = other.id;
            String tel = me.get("member_cttel");
            return Res.ok("limited_call_num", String.format("050%08d", Long.parseLong(other.memberId)),
                    "limited_call_msg", other.nickname() + "さん（受付時間: " + time + "）に通話料金の上限つきの番号で発信します。",
                    "inquiry_call_msg", "通話料金のお問い合わせ", "inquiry_call_num", "0120-000-000",
                    "update_cttel_msg", tel.isEmpty() ? "電話番号が登録されていません。" : "登録済みの電話番号: " + tel + "（この番号から発信してください）");
        });
        r.add("check_voice_call.php", q -> {
            Member me = s.auth(q);
            String to = s.of(me, "phone_call_to", () -> new String[1])[0];
            if (to == null) throw new Res.ApiError(173, "通話の相手が選ばれていません。");
            takesCalls(partner(s, to));
            if (me.get("member_cttel").isEmpty()) throw new Res.ApiError(175, "電話番号を登録してから発信してください。");
            return Res.ok();
        });
        r.add("update_data_call_status.php", q -> {
            Member me = s.auth(q);
            Member other = partner(s, q.get("to_seq_id"));
            String kind = "1".equals(q.get("call_type")) ? "video" : "voice";
            if ("1".equals(q.get("button_type"))) s.of(me, "call_agreed", HashSet::new).add(other.id + "/" + kind);
            else s.of(me, "call_agreed", HashSet::new).remove(other.id + "/" + kind);
            return Res.ok();
        });
        r.add("data_video_call_agree.php", q -> {
            Member me = s.auth(q);
            boolean agreed = "1".equals(me.get("video_call_agree"));
            JsonObject msg = Res.obj("title", "ビデオ通話", "body", "ビデオ通話のご利用にあたって");
            return Res.ok("call_video_first_msg_flag", agreed ? "0" : "1", "call_video_first_msg_1", msg, "call_video_first_msg_2", msg,
                    "call_video_first_msg_3", msg);
        });
        r.add("update_data_video_call_agree.php", q -> {
            s.auth(q).set("video_call_agree", "1");
            return Res.ok();
        });
        // the call service the Twilio SDKs are given (twilio_url of the URL settings)
        r.add("accessToken.php", q -> {
            Member m = byIdentity(s, q.get("identity"));
            s.shared("access_tokens", ArrayList::new).add(m.memberId);
            return Res.bytes(accessToken(s, m.memberId, q.get("room_name")).getBytes(StandardCharsets.UTF_8), "text/plain");
        });
        r.add("register-binding.php", q -> {
            s.shared("bindings", HashMap::new).put(q.get("identity", ""), q.query);
            return Res.ok();
        });
        r.add("send-notification.php", q -> {
            notify(s, q.json().getAsJsonObject());
            return Res.ok();
        });
    }

    /** A call request: a message of type 2 and the requester's reception time (tests call it as the partner's app would). */
    public static void requestCall(State s, String fromSeqId, String toSeqId, String callType, String forward) {
        synchronized (s) {
            Member me = partner(s, fromSeqId), other = partner(s, toSeqId);
            Msg m = new Msg();
            m.from = me.id;
            m.to = other.id;
            m.messageType = "2";
            m.body = ("1".equals(callType) ? "ビデオ" : "音声") + "通話のリクエストが届きました";
            s.of(me, "call_requests", HashMap::new).put(other.id + "/" + callType, forward);
            store(s, m);
        }
    }

    /** The member, when they take voice calls (their call setting). */
    private static Member takesCalls(Member m) {
        if (!"1".equals(m.get("permission_voice_call"))) throw new Res.ApiError(174, m.nickname() + "さんは通話を受け付けていません。");
        return m;
    }

    /** A call invite waiting for its receiver (received_invite_message); a video call is "in progress" until hung up. */
    private static void invite(State s, Member from, Member to, String isVoice, String room, String thumbnail) {
        invites(s).put(to.id, Res.obj("sender_seq_id", from.memberId, "sender_prof_seq_id", from.id, "is_voice_call", isVoice,
                "room_name", room, "member_thumbnail", thumbnail, "member_nickname", from.nickname(),
                "member_sex", "1".equals(from.sex()) ? 1 : 2, "created_on", LocalDateTime.now().format(TIME)));
        if ("0".equals(isVoice)) EntryRoutes.videoCalls(s).put(from.memberId + ">" + to.memberId, 1);
    }

    /**
     * The Notify service of the call SDK (send-notification): the push to the identity's device,
     * carrying the notification's Data and, as the app reads pushes, its Body as the message.
     */
    private static void notify(State s, JsonObject n) {
        Member to = byIdentity(s, str(n, "identity"));
        Map<String, String> data = new HashMap<>();
        if (n.has("Data")) n.getAsJsonObject("Data").entrySet().forEach(e -> data.put(e.getKey(), e.getValue().getAsString()));
        data.put("twi_title", str(n, "Title"));
        data.put("twi_body", str(n, "Body"));
        data.put("message", Res.obj("action_type", "", "notification_message", str(n, "Body"), "from_member_seq_id", "",
                "message_seq_id", "", "dialog_api", "").toString());
        AccountRoutes.pushes(s, to).add(data);
    }

    /**
     * Another member calls by video, as their app's call screen does: the invite, then the Notify
     * push that rings the receiver's device.
     */
    public static void callByVideo(State s, String fromSeqId, String toSeqId) {
        synchronized (s) {
            Member from = partner(s, fromSeqId), to = partner(s, toSeqId);
            invite(s, from, to, "0", from.memberId, "");
            notify(s, Res.obj("identity", to.memberId, "Title", "Join " + from.memberId + " in room " + from.memberId,
                    "Body", from.nickname() + "さんからビデオ通話の着信があります。",
                    "Data", Res.obj("fromIdentity", from.memberId, "roomName", from.memberId)));
        }
    }

    /** A member by the identity the call screens use (member_id; a seq id is taken too). */
    private static Member byIdentity(State s, String identity) {
        for (Member m : s.members()) if (m.memberId.equals(identity) || m.id.equals(identity)) return m;
        throw new Res.ApiError(105, "会員が見つかりません。");
    }

    /** A JWT access token (HS256, the server's own secret) granting voice and video to the identity. */
    private static String accessToken(State s, String identity, String room) throws Exception {
        // Unlike a real Twilio access token, which is signed with an API key secret that Twilio
        // holds and names real key and account SIDs in iss and sub, this one is signed with a
        // random secret kept only in this server's state and carries fixed placeholder SIDs. It
        // has the same header, jti, one-hour exp and grants layout as a Twilio token, but Twilio's
        // own servers would reject it.
        String secret = s.shared("twilio_secret", () -> new String[]{s.token(32)})[0];
        long now = System.currentTimeMillis() / 1000;
        JsonObject grants = Res.obj("identity", identity, "voice", Res.obj("incoming", Res.obj("allow", true)),
                "video", room == null ? new JsonObject() : Res.obj("room", room));
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String head = b64.encodeToString(Res.obj("typ", "JWT", "alg", "HS256", "cty", "twilio-fpa;v=1").toString().getBytes(StandardCharsets.UTF_8));
        String body = b64.encodeToString(Res.obj("jti", "SK-" + now, "iss", "SK-stub", "sub", "AC-stub", "iat", now, "exp", now + 3600,
                "grants", grants).toString().getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return head + "." + body + "." + b64.encodeToString(mac.doFinal((head + "." + body).getBytes(StandardCharsets.UTF_8)));
    }

    // ----------------------------------------------------------------------------------------------
    // MQTT

    /** Starts the broker of a server: 127.0.0.1, its HTTP port + settings.mqtt.port_offset. */
    public static void startBroker(State s, int httpPort) {
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        // MQTT over TLS only, with the stub server's self-signed certificate for 127.0.0.1 (a classpath resource)
        p.setProperty("port", "disabled");
        p.setProperty("ssl_port", String.valueOf(httpPort + s.settings.getAsJsonObject("mqtt").get("port_offset").getAsInt()));
        p.setProperty("jks_path", "mqtt-broker.jks");
        p.setProperty("key_store_password", "stubserver");
        p.setProperty("key_manager_password", "stubserver");
        p.setProperty("websocket_port", "disabled");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("allow_anonymous", "false");
        Server broker = new Server();
        try {
            // notes which member's app has subscribed to its topics (tests wait for it before an event)
            AbstractInterceptHandler subscribed = new AbstractInterceptHandler() {
                @Override
                public String getID() {
                    return "stub-server";
                }

                @Override
                public void onSubscribe(InterceptSubscribeMessage msg) {
                    synchronized (s) {
                        s.of(byIdentity(s, msg.getUsername()), "mqtt_subscribed", () -> new boolean[1])[0] = true;
                    }
                }

                @Override
                public void onSessionLoopError(Throwable error) {
                }
            };
            broker.startServer(new MemoryConfig(p), List.of(subscribed), null, (clientId, user, pass) -> {
                synchronized (s) {
                    for (Member m : s.members()) {
                        if (m.memberId.equals(user)) return pass != null && Arrays.equals(mqttPass(s, m).getBytes(StandardCharsets.UTF_8), pass);
                    }
                    return false;
                }
            }, null);
        } catch (Exception e) {
            throw new IllegalStateException("MQTT broker on port " + p.getProperty("ssl_port"), e);
        }
        synchronized (BROKERS) {
            BROKERS.put(s, broker);
        }
    }

    private static String mqttPass(State s, Member m) {
        return s.of(m, "mqtt_pass", () -> new String[]{s.token(20)})[0];
    }

    /** Whether the member's app has subscribed to its topics since the server's state was set. */
    public static boolean subscribed(State s, Member m) {
        return s.of(m, "mqtt_subscribed", () -> new boolean[1])[0];
    }

    /** Publishes to a member's topic (settings.mqtt.topic_base + "/user/" + member_id + topic). */
    static void publish(State s, Member to, String topic, String payload) {
        Server broker;
        synchronized (BROKERS) {
            broker = BROKERS.get(s);
        }
        if (broker == null || to == null) return;
        String base = s.settings.getAsJsonObject("mqtt").get("topic_base").getAsString();
        broker.internalPublish(MqttMessageBuilders.publish().topicName(base + "/user/" + to.memberId + topic).retained(false)
                .qos(MqttQoS.AT_LEAST_ONCE).payload(Unpooled.copiedBuffer(payload.getBytes(StandardCharsets.UTF_8))).build(), "stub-server");
    }

    /**
     * The login answer's hmmt: Base64 of AES/ECB/PKCS5Padding over {"host","port","user","pass"},
     * keyed by the first 16 bytes of SHA-256 of the session token (the app's EncryptionUtils).
     */
    public static String hmmt(Req q, State s, Member m, String token) throws Exception {
        JsonObject mqtt = s.settings.getAsJsonObject("mqtt");
        int port = URI.create(q.base()).getPort() + mqtt.get("port_offset").getAsInt();
        String json = Res.obj("host", mqtt.get("host").getAsString(), "port", String.valueOf(port), "user", m.memberId,
                "pass", mqttPass(s, m)).toString();
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(token.getBytes(StandardCharsets.UTF_8)), 16);
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return Base64.getEncoder().encodeToString(c.doFinal(json.getBytes(StandardCharsets.UTF_8)));
    }

    // ----------------------------------------------------------------------------------------------

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** "[1,2]" (the app's id lists) as ids. */
    private static List<String> ids(String list) {
        List<String> out = new ArrayList<>();
        for (String id : list.replaceAll("[\\[\\]\" ]", "").split(",")) if (!id.isEmpty()) out.add(id);
        return out;
    }

    private static int parseInt(String n) {
        try {
            return Integer.parseInt(n.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long parseLong(String n) {
        try {
            return Long.parseLong(n.replaceAll("\\..*", ""));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
