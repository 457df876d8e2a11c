package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import stubserver.Req;
import stubserver.Res;
import stubserver.Routes;
import stubserver.State;
import stubserver.State.Member;

/**
 * The board: genres, the lists of posts by genre and search condition, a post's detail, writing
 * and editing posts with their picture and sound, the writer's history, the saved search
 * conditions, the 18+ age check and declaration, and call requests to a post's writer. Posts start
 * from "board_posts" in seed.json.
 */
public final class BoardRoutes {
    private BoardRoutes() {
    }

    /** Genre code and name; codes 1xx are the pure board, 2xx the adult one (master data). */
    private static final String[][] GENRES = {{"100", "ピュア掲示板"}, {"102", "全国メル友"}, {"104", "メル友募集"},
            {"105", "今すぐ遊ぼう"}, {"107", "恋人募集"}, {"108", "友達募集"}, {"110", "ミドル"}, {"112", "ピュアギャラリー"},
            {"113", "趣味・オタク"}, {"115", "女性限定"}, {"116", "ビデオデート"}, {"117", "ごはん"}, {"200", "大人の掲示板"}};
    /** Scenes a post can be tagged with (scene code, name, colour). */
    private static final String[][] SCENES = {{"1", "今日", "#FF8A65"}, {"2", "週末", "#4FC3F7"}, {"3", "夜", "#9575CD"}};
    private static final String[] MEAL_KINDS = {"eat", "shop", "people", "pay"};
    private static final String[][] MEALS = {{"和食", "洋食", "中華"}, {"居酒屋", "カフェ", "レストラン"}, {"1対1", "グループ"},
            {"割り勘", "ごちそうします"}};
    private static final String[] RECEPTION = {"0", "無制限", "5", "5", "10", "10", "20", "20", "30", "30"};
    private static final String[] TRANSFER = {"0", "転送しない", "1", "転送する"};
    private static final String NOT_FOUND = "この投稿は削除されたか、公開が停止されています。";
    /** The 18+ declaration the server asks: title, body, button 1 (declares, age_verification.php) and 2 (logs out). */
    private static final String[] DECLARATION = {"年齢の確認", "当サービスは18歳以上の方のみご利用いただけます。あなたは18歳以上ですか？",
            "18歳以上です", "ログアウト"};

    /** One post; interested "0" while it is published, "1" once stopped. */
    public static final class Post {
        public final String id;
        public final String memberId;
        public String genre;
        public String subject = "";
        public String body = "";
        public String area = "";
        public String interested = "0";
        public String reception = "0";
        public String transfer = "0";
        public String scenes = "";
        public final String[] meal = {"", "", "", ""};
        public LocalDateTime posted = LocalDateTime.now();
        public final Set<String> readers = new HashSet<>();
        public byte[] photo;
        public String photoType;
        public byte[] sound;
        public String soundType;
        public String cid = "";

        Post(String id, String memberId, String genre) {
            this.id = id;
            this.memberId = memberId;
            this.genre = genre;
        }
    }

    /** A saved search condition of a member. */
    private static final class SavedQuery {
        final String time;
        String name;
        Map<String, String> interest;

        SavedQuery(String time, String name, Map<String, String> interest) {
            this.time = time;
            this.name = name;
            this.interest = interest;
        }
    }

    public static void register(Routes r, State s) {
        r.add("get_genre.php", q -> genres(q, s));
        r.add("list_billboard2.php", q -> list(q, s));
        r.add("get_interest_billboard.php", q -> interestAnswer(q, s));
        r.add("update_interest_billboard.php", q -> {
            Map<String, String> interest = interest(s, s.auth(q));
            JsonObject o = json(q.get("interest_billboard", "{}"));
            for (String k : interest.keySet()) if (o.has(k)) interest.put(k, o.get(k).getAsString());
            return Res.ok();
        });
        r.add("save_query_billboard.php", q -> saveQuery(q, s));
        r.add("delete_save_query.php", q -> {
            if (!queries(s, s.auth(q)).removeIf(e -> e.time.equals(q.get("save_query_time")))) {
                throw new Res.ApiError(151, "保存した条件が見つかりません。");
            }
            return Res.ok();
        });
        r.add("get_billboard_search.php", q -> {
            JsonArray ids = new JsonArray(), names = new JsonArray();
            for (String[] sc : SCENES) {
                ids.add(sc[0]);
                names.add(sc[1]);
            }
            return Res.ok("pure_search_item", Res.obj("ID", ids, "NAME", names));
        });
        r.add("get_billboard.php", q -> detail(q, s));
        r.add("check_writing_billboard.php", q -> {
            if (s.auth(q).nickname().isEmpty()) throw new Res.ApiError(160, "ニックネームを登録してから書き込んでください。");
            return Res.ok();
        });
        r.add("edit_billboard.php", q -> edit(q, s));
        r.add("writing_billboard.php", q -> write(q, s));
        r.add("upload_billboard.php", q -> {
            Post p = own(s, s.auth(q), q.get("billboard_id"));
            if (p.cid.isEmpty() || !p.cid.equals(q.get("cid"))) throw new Res.ApiError(165, "アップロードできませんでした。もう一度投稿してください。");
            media(q, p);
            return Res.ok();
        });
        r.add("history_billboard.php", q -> history(q, s));
        r.add("update_history_billboard.php", q -> {
            Member m = s.auth(q);
            for (String id : ids(q.get("billboard_id", "[]"))) own(s, m, id).interested = "0".equals(q.get("type")) ? "1" : "0";
            return Res.ok();
        });
        r.add("delete_history_billboard.php", q -> {
            Member m = s.auth(q);
            for (String id : ids(q.get("history_billboard_id", "[]"))) posts(s).remove(own(s, m, id).id);
            return Res.ok();
        });
        r.add("billboard_flag_check.php", q -> {
            Member m = s.auth(q);
            for (String id : ids(q.get("billboard_id", "[]"))) {
                Post p = posts(s).get(id);
                if (p == null || !p.memberId.equals(m.id)) throw new Res.ApiError(191, "選択した投稿は既に削除されています。");
            }
            return Res.ok();
        });
        r.add("delete_billboard_sound.php", q -> {
            own(s, s.auth(q), q.get("billboard_id")).sound = null;
            return Res.ok();
        });
        r.add("get_profile_billboard.php", q -> profileBoard(q, s));
        r.add("billboard_18.php", q -> {
            Member m = s.auth(q);
            String action = q.get("action", "");
            if (!Arrays.asList("1", "2", "3").contains(action)) throw new Res.ApiError(100, "不明な操作です。");
            if (action.equals("1")) m.set("billboard_18", "0");
            return Res.ok();
        });
        r.add("wv_billboard_18.php", q -> ageCheckPage(q, s));
        // the 18+ declaration's answer: action 1 board list or profile board, 2 board edit, 3 conversation
        r.add("age_verification.php", q -> {
            Member m = s.auth(q);
            if (!Arrays.asList("1", "2", "3").contains(q.get("action", ""))) throw new Res.ApiError(100, "不明な操作です。");
            s.of(m, "age_declared", () -> new String[1])[0] = q.get("action");
            return Res.ok();
        });
        // a call request to a post's writer (the detail's call button), kept as a conversation's call request
        r.add("send_data_talk_billboard.php", q -> {
            Member me = s.auth(q);
            Post p = posts(s).get(q.get("billboard_id", ""));
            if (p == null || !p.interested.equals("0") || !p.memberId.equals(q.get("to_seq_id"))) throw new Res.ApiError(150, NOT_FOUND);
            if (!telAction(s, me, p).equals("1".equals(q.get("call_type")) ? "4" : "1")) {
                throw new Res.ApiError(171, s.member(p.memberId).nickname() + "さんには通話をリクエストできません。");
            }
            String time = s.settings.getAsJsonObject("messages").getAsJsonArray("reception_times").get(0).getAsString();
            MessagesRoutes.requestCall(s, me.id, p.memberId, q.get("call_type"), time);
            return Res.ok();
        });
        r.dir("board_media", q -> {
            Post p = posts(s).get(q.segments.size() > 1 ? q.segments.get(1) : "");
            boolean photo = q.lastSegment().equals("photo");
            byte[] b = p == null ? null : photo ? p.photo : p.sound;
            if (b == null) throw new Res.ApiError(404, "no such file");
            return Res.bytes(b, photo ? p.photoType : p.soundType);
        });
    }

    /** Every post by id; starts from seed.json's board_posts. */
    public static Map<String, Post> posts(State s) {
        return s.shared("board_posts", () -> {
            Map<String, Post> posts = new LinkedHashMap<>();
            try (InputStream in = BoardRoutes.class.getResourceAsStream("/seed.json")) {
                JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                for (JsonElement e : seed.getAsJsonArray("board_posts")) {
                    JsonObject o = e.getAsJsonObject();
                    Member m = s.member(o.get("member").getAsString());
                    Post p = new Post(String.valueOf(s.nextId()), m.id, o.get("genre").getAsString());
                    p.subject = o.get("subject").getAsString();
                    p.body = o.get("body").getAsString();
                    p.area = m.get("member_residence");
                    p.posted = LocalDateTime.now().minusHours(o.get("hours_ago").getAsLong());
                    if (o.has("transfer")) p.transfer = o.get("transfer").getAsString();
                    posts.put(p.id, p);
                }
            } catch (java.io.IOException ex) {
                throw new IllegalStateException(ex);
            }
            return posts;
        });
    }

    /** A new published post of the member (newest first), as writing_billboard makes it. */
    public static Post addPost(State s, Member m, String genre, String subject, String body) {
        Post p = new Post(String.valueOf(s.nextId()), m.id, genre);
        p.subject = subject;
        p.body = body;
        p.area = m.get("member_residence");
        posts(s).put(p.id, p);
        return p;
    }

    /** The posts, newest first. */
    private static List<Post> newest(State s) {
        List<Post> all = new ArrayList<>(posts(s).values());
        all.sort((a, b) -> b.posted.compareTo(a.posted));
        return all;
    }

    private static Res genres(Req q, State s) {
        s.auth(q);
        boolean forWriting = "1".equals(q.get("type"));
        JsonArray pure = new JsonArray(), adult = new JsonArray();
        for (String[] g : GENRES) {
            if (forWriting && g[0].equals("100")) continue;
            (g[0].startsWith("1") ? pure : adult).add(Res.obj("genre_code", g[0], "genre_name", g[1],
                    "genre_group", g[0].substring(0, 1), "genre_info", "", "genre_scene", scenes("1,2,3")));
        }
        JsonArray types = new JsonArray();
        types.add(Res.obj("0", "ピュア掲示板"));
        types.add(Res.obj("1", "大人の掲示板"));
        return Res.ok("adult_flg", "0", "genre_pure", pure, "genre_adult", adult, "genre_type", types);
    }

    private static String genreName(String code) {
        for (String[] g : GENRES) if (g[0].equals(code)) return g[1];
        return "";
    }

    private static JsonArray scenes(String codes) {
        JsonArray a = new JsonArray();
        for (String[] sc : SCENES) {
            if (Arrays.asList(codes.split(",")).contains(sc[0])) {
                a.add(Res.obj("scene_code", Integer.parseInt(sc[0]), "scene_name", sc[1], "color_code", sc[2], "selected_flg", 0));
            }
        }
        return a;
    }

    // ---- search conditions ----

    /** The member's current board search condition (keys of get_interest_billboard). */
    public static Map<String, String> interest(State s, Member m) {
        return s.of(m, "board_interest", () -> defaults(m));
    }

    private static Map<String, String> defaults(Member m) {
        Map<String, String> d = new LinkedHashMap<>();
        for (String k : ("sex janl chance area city profile_area profile_city age_low age_high height_low height_high "
                + "weight_low weight_high body_size_b_low body_size_b_high body_size_w_low body_size_w_high body_size_h_low "
                + "body_size_h_high brassiere_size_low brassiere_size_high looks_male looks_female occupation_male "
                + "occupation_female match_grade_male match_grade_female marital_status smorking_status drinking_status "
                + "blood_type picture_status movie_status voice interest meeting_purpose keyword keyword_word scene").split(" ")) {
            d.put("search_billboard_" + k, k.endsWith("_low") || k.endsWith("_high") || k.equals("chance") ? "0" : "");
        }
        d.put("search_billboard_sex", "1".equals(m.sex()) ? "2" : "1");
        d.put("search_billboard_janl", "100");
        return d;
    }

    private static List<SavedQuery> queries(State s, Member m) {
        return s.of(m, "board_queries", ArrayList::new);
    }

    private static Res interestAnswer(Req q, State s) {
        Member m = s.auth(q);
        // reset "billboard": the default condition, kept only when the member searches with it
        Map<String, String> interest = "billboard".equals(q.get("reset")) ? defaults(m) : interest(s, m);
        JsonArray saved = new JsonArray();
        for (SavedQuery sq : queries(s, m)) saved.add(Res.obj("save_query_time", sq.time, "save_query_name", sq.name));
        return Res.ok("adult_flg", "0", "save_query_list", saved, "interest_billboard", Res.GSON.toJsonTree(interest),
                "default_setting", Res.GSON.toJsonTree(defaults(m)));
    }

    /** save_type "0" keeps the current condition under a new name (3 at most), "1" overwrites the one of save_query_time. */
    private static Res saveQuery(Req q, State s) {
        Member m = s.auth(q);
        String name = q.get("save_query_name", "").trim();
        if (name.isEmpty() || name.length() > 8) throw new Res.ApiError(152, "条件名は1〜8文字で入力してください。");
        List<SavedQuery> list = queries(s, m);
        Map<String, String> now = new LinkedHashMap<>(interest(s, m));
        if ("1".equals(q.get("save_type"))) {
            SavedQuery sq = list.stream().filter(e -> e.time.equals(q.get("save_query_time"))).findFirst()
                    .orElseThrow(() -> new Res.ApiError(151, "保存した条件が見つかりません。"));
            sq.name = name;
            sq.interest = now;
        } else {
            if (list.size() >= 3) throw new Res.ApiError(153, "保存できる条件は3件までです。");
            list.add(new SavedQuery(q.get("save_query_time", State.now()), name, now));
        }
        return Res.ok();
    }

    // ---- lists ----

    /**
     * list_billboard2: published posts of others in the genre (100 = every pure genre), by the
     * member's search condition (search_type "1"), a saved one (save_query_time) or, with none,
     * by the other sex; newest first, count from offset. "offset" answers how many came.
     */
    private static Res list(Req q, State s) {
        Member me = s.auth(q);
        String genre = q.get("billboard_genre", "100");
        Map<String, String> cond = null;
        String saved = q.get("save_query_time", "");
        if (!saved.isEmpty()) {
            cond = queries(s, me).stream().filter(e -> e.time.equals(saved)).findFirst()
                    .orElseThrow(() -> new Res.ApiError(151, "保存した条件が見つかりません。")).interest;
        } else if ("1".equals(q.get("search_type"))) {
            cond = interest(s, me);
        }
        Predicate<Post> match = matcher(s, me, cond);
        List<Post> hits = new ArrayList<>();
        for (Post p : newest(s)) {
            if (p.interested.equals("0") && !p.memberId.equals(me.id) && p.genre.startsWith("1")
                    && (genre.equals("100") || genre.isEmpty() || p.genre.equals(genre)) && match.test(p)) {
                hits.add(p);
            }
        }
        int offset = Math.max(0, q.getInt("offset", 0));
        int count = q.getInt("count", 10);
        List<Post> page = hits.subList(Math.min(offset, hits.size()), Math.min(offset + Math.max(count, 0), hits.size()));
        JsonArray items = new JsonArray();
        for (Post p : page) items.add(listItem(s, me, p, q.base()));
        return Res.ok("billboard_wrap_genre_name", "ピュア掲示板", "billboard_genre_name", genreName(genre),
                "age_attestation_status", attested(s, me) ? "1" : "0", "age_attestation_msg", attested(s, me) ? "" : "年齢確認がお済みでない方は一部の機能が使えません。",
                "billboard_description_msg", "", "genre_description_msg", "", "genre_info", "", "adult_flg", "0",
                "offset", String.valueOf(page.size()), "query_set", cond == null ? "0" : "1",
                "billboard_total_search_count", hits.size(), "age_verification", declaration(s, me), "billboard_search_result", items,
                "age_popup", MediaRoutes.agePopup(s, me));
    }

    private static Predicate<Post> matcher(State s, Member me, Map<String, String> c) {
        if (c == null) return p -> !s.member(p.memberId).sex().equals(me.sex());
        return p -> {
            Member w = s.member(p.memberId);
            String sex = c.getOrDefault("search_billboard_sex", "");
            String janl = c.getOrDefault("search_billboard_janl", "");
            String area = c.getOrDefault("search_billboard_area", "");
            String scene = c.getOrDefault("search_billboard_scene", "");
            return (sex.isEmpty() || sex.equals("0") || sex.equals(w.sex()))
                    && (janl.isEmpty() || janl.equals("100") || Arrays.asList(janl.split(",")).contains(p.genre))
                    && (area.isEmpty() || area.equals("0") || area.equals(p.area))
                    && (scene.isEmpty() || Arrays.stream(scene.split(",")).anyMatch(sc -> Arrays.asList(p.scenes.split(",")).contains(sc)))
                    && inRange(State.ageOrder(w.get("member_age")), State.ageOrder(c.get("search_billboard_age_low")), State.ageOrder(c.get("search_billboard_age_high")))
                    && inRange(w.get("member_height"), c.get("search_billboard_height_low"), c.get("search_billboard_height_high"));
        };
    }

    /** A code within low..high, where "0" or "" is open. */
    private static boolean inRange(String value, String low, String high) {
        int v = number(value);
        return (number(low) <= 0 || v >= number(low)) && (number(high) <= 0 || (v > 0 && v <= number(high)));
    }

    private static int number(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static JsonObject listItem(State s, Member me, Post p, String base) {
        Member w = s.member(p.memberId);
        JsonObject o = Res.obj("billboard_id", p.id, "billboard_genre_code", p.genre, "billboard_genre_name", genreName(p.genre),
                "billboard_subject", p.subject, "billboard_write_date", p.posted.format(DateTimeFormatter.ofPattern("MM/dd HH:mm")),
                "billboard_read_count", String.valueOf(p.readers.size()), "billboard_my_read", p.readers.contains(me.id) ? "1" : "0",
                "billboard_chance", "0", "billboard_photo", p.photo == null ? "0" : "1", "billboard_tel_use", p.transfer,
                "billboard_sound", p.sound == null ? "0" : "1", "member_seq_id", w.id, "member_name", w.nickname(),
                "member_sex", w.sex(), "member_login_icon_color", "", "member_age", label("member_age", w.get("member_age")),
                "member_residence", prefecture(w.get("member_residence")),
                "member_thumbnail", s.profile(w, base).get("member_thumbnail").getAsString(), "member_memocategory", "", "member_memo", "",
                "billboard_scene", scenes(p.scenes));
        for (String k : new String[]{"billboard_other_pure", "billboard_other_adult", "billboard_other_pure_photo", "billboard_other_adult_photo",
                "billboard_other_pure_sound", "billboard_other_adult_sound", "member_profile_portrait"}) o.addProperty(k, "");
        for (String k : new String[]{"portrait", "photo", "movie"}) o.addProperty("member_profile_" + k + "_count", "0");
        o.addProperty("member_album_photo_count", "0");
        o.addProperty("member_album_movie_count", "0");
        return o;
    }

    // ---- a post ----

    private static Post own(State s, Member m, String id) {
        Post p = posts(s).get(id == null ? "" : id.trim());
        if (p == null || !p.memberId.equals(m.id)) throw new Res.ApiError(191, "選択した投稿は既に削除されています。");
        return p;
    }

    private static Res detail(Req q, State s) {
        Member me = s.auth(q);
        Post p = posts(s).get(q.get("billboard_id", ""));
        if (p == null || (!p.interested.equals("0") && !p.memberId.equals(me.id))) throw new Res.ApiError(150, NOT_FOUND);
        if (!p.memberId.equals(me.id)) p.readers.add(me.id);
        Member w = s.member(p.memberId);
        String base = q.base();
        JsonObject prof = s.profile(w, base);
        prof.addProperty("member_name", w.nickname());
        prof.addProperty("member_age", label("member_age", w.get("member_age")));
        prof.addProperty("member_residence_prefectures", prefecture(w.get("member_residence")));
        JsonObject o = post(p, base);
        o.add("member_prof_list", prof);
        for (Object[] kv : new Object[][]{{"adult_flg", "0"}, {"billboard_mail_count", "0"}, {"billboard_mail_count_max", p.reception},
                {"billboard_sexto", w.sex()}, {"billboard_tel_no", ""}, {"billboard_tel_action", telAction(s, me, p)},
                {"billboard_tel_action_msg", ""},
                {"billboard_tel_use", p.transfer}, {"billboard_photo", p.photo == null ? "0" : "1"}, {"sound_service_use", "1"},
                {"billboard_sound", p.sound == null ? "0" : "1"}, {"billboard_memo", ""}, {"billboard_display", "1"},
                {"photo_billboard_src", o.get("billboard_photo_src").getAsString()}, {"to_sex", w.sex()},
                {"age_attestation_status", attested(s, me) ? "1" : "0"}, {"age_attestation_msg", ""}, {"twilio_billboard_flag", "1"},
                {"billboard_send_mail", "0"}}) {
            o.addProperty((String) kv[0], (String) kv[1]);
        }
        for (int i = 0; i < 4; i++) o.addProperty("billboard_meal_" + MEAL_KINDS[i], mealName(i, p.meal[i]));
        return Res.ok(o);
    }

    /** The fields a post shares between its detail and its edit screen. */
    private static JsonObject post(Post p, String base) {
        String media = base + "board_media/" + p.id + "/";
        return Res.obj("billboard_genre_code", p.genre, "billboard_genre_name", genreName(p.genre), "billboard_subject", p.subject,
                "billboard_body", p.body, "billboard_post_time", p.posted.format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm")),
                "billboard_photo_src", p.photo == null ? "" : media + "photo", "billboard_sound_src", p.sound == null ? "" : media + "sound",
                "billboard_scene", scenes(p.scenes));
    }

    private static String mealName(int kind, String id) {
        int i = number(id) - 1;
        return i >= 0 && i < MEALS[kind].length ? MEALS[kind][i] : "";
    }

    /** edit_billboard: what the writing screen shows, for a new post (no billboard_id) or one of the member's own. */
    private static Res edit(Req q, State s) {
        Member me = s.auth(q);
        String id = q.get("billboard_id", "");
        Post p = id.isEmpty() ? null : own(s, me, id);
        String genre = p != null ? p.genre : q.get("get_genre", "");
        JsonObject o = p != null ? post(p, q.base()) : Res.obj("billboard_genre_code", genre, "billboard_genre_name", genreName(genre),
                "billboard_subject", "", "billboard_body", "", "billboard_post_time", "", "billboard_photo_src", "",
                "billboard_sound_src", "", "billboard_scene", new JsonArray());
        boolean ok = attested(s, me);
        for (String[] kv : new String[][]{{"adult_flg", "0"}, {"billboard_interested", p == null ? "" : p.interested},
                {"billboard_read_count", p == null ? "0" : String.valueOf(p.readers.size())},
                {"billboard_writing_area", p == null ? me.get("member_residence") : p.area}, {"billboard_forwarding_number", ""},
                {"billboard_forwarding_carrier", "docomo"}, {"billboard_view_entdate", ""}, {"billboard_transfer_entdate", ""},
                {"age_attestation_status", ok ? "1" : "0"}, {"age_attestation_msg1", ok ? "" : "通話の転送は年齢確認後にご利用いただけます。"},
                {"age_attestation_msg2", ok ? "" : "写真・音声の投稿は年齢確認後にご利用いただけます。"}, {"billboard_tel_settings_flag", "0"},
                {"billboard_tel_settings_text", ""}, {"republic_time", ""}, {"transfer_set", "0"}, {"twilio_billboard_flag", "1"},
                {"str_docomo", "docomo"}, {"str_other", "その他"}, {"billboard_nowatch_count", "0"}, {"billboard_tel_msg", ""}}) {
            o.addProperty(kv[0], kv[1]);
        }
        for (int i = 0; i < 4; i++) {
            JsonArray ids = new JsonArray(), names = new JsonArray();
            for (int j = 0; j < MEALS[i].length; j++) {
                ids.add(String.valueOf(j + 1));
                names.add(MEALS[i][j]);
            }
            o.add("billboard_meal_mst_" + MEAL_KINDS[i], Res.obj("MEAL_ID", ids, "MEAL_NAME", names));
            o.addProperty("billboard_meal_" + MEAL_KINDS[i] + "_id", p == null ? "" : p.meal[i]);
        }
        JsonArray areas = new JsonArray();
        prefectures().forEach((code, name) -> areas.add(Res.obj(code, name)));
        o.add("billboard_writing_area_list", areas);
        o.add("billboard_reception_count", pairs(RECEPTION));
        o.add("billboard_transfer_settings", pairs(TRANSFER));
        o.add("billboard_position_settings", pairs(new String[]{"0", "送信しない"}));
        o.add("billboard_position_diff", pairs(new String[]{"0", "なし"}));
        JsonArray yuryo = new JsonArray();
        for (String[] g : GENRES) if (g[0].startsWith("1") && !g[0].equals("100")) yuryo.add(Res.obj("genre_code", g[0], "yuryo", "0"));
        o.add("genre_yuryo_list", yuryo);
        o.add("age_verification", declaration(s, me));
        return Res.ok(o);
    }

    private static JsonArray pairs(String[] kv) {
        JsonArray a = new JsonArray();
        for (int i = 0; i + 1 < kv.length; i += 2) a.add(Res.obj(kv[i], kv[i + 1]));
        return a;
    }

    /**
     * writing_billboard: a new post (empty billboard_id) or a change of one of the member's own,
     * from the "billboard" JSON and the picture/sound parts. A member holds one published post
     * per genre; pictures and sounds need the age verification.
     */
    private static Res write(Req q, State s) {
        Member me = s.auth(q);
        JsonObject b = json(q.get("billboard", "{}"));
        String subject = str(b, "billboard_subject").trim(), body = str(b, "billboard_body").trim();
        if (subject.isEmpty() || subject.length() > 30) throw new Res.ApiError(161, "タイトルは1〜30文字で入力してください。");
        if (body.isEmpty() || body.length() > 800) throw new Res.ApiError(162, "本文は1〜800文字で入力してください。");
        if (!q.files.isEmpty() && !attested(s, me)) throw new Res.ApiError(164, "写真・音声の投稿は年齢確認後にご利用いただけます。");
        String id = q.get("billboard_id", "");
        Post p;
        if (id.isEmpty()) {
            String genre = str(b, "billboard_genre");
            if (!genre.startsWith("1") || genre.equals("100") || genreName(genre).isEmpty()) throw new Res.ApiError(163, "ジャンルを選択してください。");
            for (Post o : posts(s).values()) {
                if (o.memberId.equals(me.id) && o.genre.equals(genre) && o.interested.equals("0")) {
                    throw new Res.ApiError(166, "「" + genreName(genre) + "」には公開中の投稿があります。投稿履歴から訂正してください。");
                }
            }
            p = addPost(s, me, genre, subject, body);
            p.reception = str(b, "billboard_reception_count").isEmpty() ? "0" : str(b, "billboard_reception_count");
        } else {
            p = own(s, me, id);
            p.subject = subject;
            p.body = body;
        }
        if (!str(b, "billboard_area").isEmpty()) p.area = str(b, "billboard_area");
        p.transfer = str(b, "billboard_transfer_settings").isEmpty() ? "0" : str(b, "billboard_transfer_settings");
        for (int i = 0; i < 4; i++) p.meal[i] = str(b, "billboard_meal_" + MEAL_KINDS[i]);
        p.scenes = q.get("billboard_scene_code", "").replaceAll("[\\[\\]\" ]", "");
        media(q, p);
        p.cid = s.token(8);
        return Res.ok("billboard_id", p.id, "cid", p.cid);
    }

    private static void media(Req q, Post p) {
        Req.Part photo = q.files.get("upload_picture"), sound = q.files.get("upload_sound");
        if (photo != null) {
            p.photo = photo.bytes;
            p.photoType = photo.contentType == null ? "image/jpeg" : photo.contentType;
        }
        if (sound != null) {
            p.sound = sound.bytes;
            p.soundType = sound.contentType == null ? "audio/wav" : sound.contentType;
        }
    }

    /** history_billboard: the member's own posts, published (tab_select "1") or stopped ("2"). */
    private static Res history(Req q, State s) {
        Member me = s.auth(q);
        String wanted = "2".equals(q.get("tab_select")) ? "1" : "0";
        List<Post> mine = new ArrayList<>();
        int published = 0, stopped = 0;
        for (Post p : newest(s)) {
            if (!p.memberId.equals(me.id)) continue;
            if (p.interested.equals("0")) published++;
            else stopped++;
            if (p.interested.equals(wanted)) mine.add(p);
        }
        int offset = Math.max(0, q.getInt("offset", 0)), count = Math.max(0, q.getInt("count", 10));
        JsonArray items = new JsonArray();
        String thumb = s.profile(me, q.base()).get("member_thumbnail").getAsString();
        for (Post p : mine.subList(Math.min(offset, mine.size()), Math.min(offset + count, mine.size()))) {
            items.add(Res.obj("history_billboard_id", p.id, "history_billboard_genre", genreName(p.genre), "history_billboard_genre_code", p.genre,
                    "history_billboard_genre_name", genreName(p.genre), "history_billboard_genre_subject", p.subject,
                    "history_billboard_interested", p.interested, "history_billboard_area", prefecture(p.area),
                    "history_billboard_insertion_rank", "", "history_billboard_rank_flag", "0", "history_billboard_nickname", me.nickname(),
                    "history_billboard_post_time", p.posted.format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm")),
                    "history_billboard_view_count", String.valueOf(p.readers.size()), "history_billboard_photo", p.photo == null ? "0" : "1",
                    "history_billboard_sound", p.sound == null ? "0" : "1", "member_thumbnail", thumb,
                    "member_age", label("member_age", me.get("member_age")), "billboard_scene", scenes(p.scenes), "republic_time", "", "point_msg", ""));
        }
        return Res.ok("history_billboard_total_count", published + stopped, "history_billboard_interested_count", published,
                "history_billboard_stop_interested_count", stopped, "adult_flg", 0, "history_billboard", items);
    }

    private static Res profileBoard(Req q, State s) {
        Member me = s.auth(q);
        Member w = s.member(q.get("member_seq_id"));
        if (w == null) throw new Res.ApiError(105, "会員が見つかりません。");
        JsonArray pure = profilePosts(s, me, w);
        return Res.ok("billboard_pure_title", "ピュア掲示板", "billboard_pure_count", String.valueOf(pure.size()),
                "billboard_adult_title", "大人の掲示板", "billboard_adult_count", "0", "billboard_pure", pure, "billboard_adult", new JsonArray(),
                "adult_flg", "0", "billboard_18", me.get("billboard_18").isEmpty()
                        ? EntryRoutes.flags(s, me, "profile_flags").get("billboard_18").getAsString() : me.get("billboard_18"),
                "age_verification", declaration(s, me));
    }

    /** w's published posts as me sees them, newest first (also get_profile's member_billboard_pure). */
    static JsonArray profilePosts(State s, Member me, Member w) {
        JsonArray pure = new JsonArray();
        for (Post p : newest(s)) {
            if (!p.memberId.equals(w.id) || !p.interested.equals("0")) continue;
            pure.add(Res.obj("billboard_id", p.id, "billboard_post_time", p.posted.format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm")),
                    "billboard_genre_code", p.genre, "billboard_genre_name", genreName(p.genre), "billboard_subject", p.subject,
                    "billboard_read_count", String.valueOf(p.readers.size()), "billboard_ret_count", "0",
                    "billboard_my_read", p.readers.contains(me.id) ? "1" : "0", "billboard_chance", "0",
                    "billboard_photo", p.photo == null ? "0" : "1", "billboard_tel_use", p.transfer,
                    "billboard_sound", p.sound == null ? "0" : "1", "billboard_scene", scenes(p.scenes)));
        }
        return pure;
    }

    /** The 18+ page: each choice is a link the app catches by its "action" (1 over 18, 2 under 18, 3 verify). */
    private static Res ageCheckPage(Req q, State s) {
        if (s.byDevice(q.get("device_id")) == null) throw new Res.ApiError(101, "セッションが無効です。もう一度ログインしてください。");
        String link = q.base() + "html/board_age?action=";
        return Res.html("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>年齢確認</title></head><body>"
                + "<p>ここから先は18歳以上の方のみご利用いただけます。</p>"
                + "<a id=\"over18\" href=\"" + link + "1\">18歳以上です</a> <a id=\"under18\" href=\"" + link + "2\">18歳未満です</a> "
                + "<a id=\"verify\" href=\"" + link + "3\">年齢確認をする</a></body></html>");
    }

    /**
     * A post's billboard_tel_action for its reader: "0" no call button (転送しない, or her own post),
     * "1" voice when the writer takes voice calls, "4" video when she takes only video calls, "3"
     * greyed when she takes none.
     */
    private static String telAction(State s, Member me, Post p) {
        Member w = s.member(p.memberId);
        if (!p.transfer.equals("1") || w == me) return "0";
        return "1".equals(w.get("permission_voice_call")) ? "1" : "1".equals(w.get("permission_video_call")) ? "4" : "3";
    }

    /**
     * The 18+ declaration block the board's answers and a conversation's carry: asked of a member
     * whose seed.json entry has "age_verification" "1" until age_verification.php keeps her answer,
     * else null.
     */
    public static JsonObject declaration(State s, Member m) {
        if (!m.seed.has("age_verification") || !"1".equals(m.seed.get("age_verification").getAsString())
                || s.of(m, "age_declared", () -> new String[1])[0] != null) return null;
        return Res.obj("title", DECLARATION[0], "body", DECLARATION[1], "button_1", DECLARATION[2], "button_2", DECLARATION[3]);
    }

    // ---- helpers ----

    /** Whether the member's age verification is done (the profile field MediaRoutes keeps for the other parts). */
    private static boolean attested(State s, Member m) {
        return "1".equals(m.get("age_attestation_status"));
    }

    private static JsonObject json(String text) {
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Res.ApiError(100, "送信内容を読み取れませんでした。");
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Ids as the app sends them: [12,34], ["12", "34"] or a single id. */
    private static List<String> ids(String text) {
        List<String> out = new ArrayList<>();
        for (String id : text.replaceAll("[\\[\\]\" ]", "").split(",")) if (!id.isEmpty()) out.add(id);
        return out;
    }

    private static Map<String, String> labels;
    private static Map<String, String> prefectures;

    /** The title of a prof_item choice (e.g. member_age "11" is "20代半ば"), "" when unknown. */
    private static synchronized String label(String item, String val) {
        if (labels == null) {
            labels = new HashMap<>();
            JsonObject items = master("prof_item");
            for (String k : items.keySet()) {
                JsonElement list = items.getAsJsonObject(k).get("item");
                if (list == null || !list.isJsonArray()) continue;
                for (JsonElement e : list.getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    labels.put(k + "=" + o.get("val").getAsString(), o.get("title").getAsString());
                }
            }
        }
        return labels.getOrDefault(item + "=" + val, "");
    }

    /** Prefecture codes ("13") and names, in the area master's order. */
    private static synchronized Map<String, String> prefectures() {
        if (prefectures == null) {
            prefectures = new LinkedHashMap<>();
            for (JsonElement e : master("get_area").getAsJsonArray("area1")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("in_area_sort").getAsInt() == 0) prefectures.put(a.get("in_area_no").getAsString(), a.get("area_name").getAsString());
            }
        }
        return prefectures;
    }

    private static String prefecture(String code) {
        return prefectures().getOrDefault(code.startsWith("A") ? code.substring(1) : code, "");
    }

    private static JsonObject master(String name) {
        try (InputStream in = BoardRoutes.class.getResourceAsStream("/master/" + name + ".json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
