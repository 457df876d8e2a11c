package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import stubserver.Req;
import stubserver.Res;
import stubserver.Routes;
import stubserver.State;
import stubserver.State.Member;
import stubserver.State.Photo;

/**
 * Pictures, movies, portraits and age verification: the member's profile, album and message
 * pictures (State.Photo, served at /img/<id>), movies (served at /mov/<id>), portrait (nigaoe)
 * requests, and the identity documents sent for the age check with the review's result.
 */
public final class MediaRoutes {
    private MediaRoutes() {
    }

    /** At most this many profile pictures and profile movies (the slots of PictureTop / MovieTop). */
    private static final int PROFILE_MAX = 5;
    /** The message stamps everyone may send: picture ids below the members' ids, drawn by /img as plain squares. */
    private static final int STAMP_FIRST = 9001, STAMPS = 8;
    /** What a portrait costs a male member (women's are free): checked by prepare_action, paid on the request. */
    private static final int PORTRAIT_POINTS = 50;
    private static final String AGREEMENT = "<rb>他人の写真・わいせつな写真は掲載できません。</rb>\n"
            + "ご本人が写っている写真を登録してください。\n<r>規約に違反する写真は削除されます。</r>";

    /** What the server keeps beside a picture: its picture_type, date, partner, portrait state. */
    private static final class Pic {
        String type;
        String date = State.now();
        /** member_seq_id a message picture was sent to. */
        String to = "";
        /** Portrait requests: 1 received, 2 drawing, 3 checking, 4 finished, -1/-2 photo refused. */
        String status = "";
        /** Portrait requests: the picture the portrait is drawn from. */
        String source = "";
    }

    private static final class Movie {
        final long id;
        final String memberId;
        String type;
        String to = "";
        byte[] bytes;
        String contentType;

        Movie(long id, String memberId) {
            this.id = id;
            this.memberId = memberId;
        }
    }

    /**
     * The age check: 0 nothing sent, 1 under review, 2 refused (notice until read), 3 passed. The
     * member's profile field age_attestation_status follows it for the other parts: "1" passed,
     * "2" under review, "0" or "" not passed.
     */
    private static final class Attestation {
        String status = "0";
        String ngMsg = "";
        boolean ngUnread;
        final List<Req.Part> files = new ArrayList<>();
    }

    public static void register(Routes r, State s) {
        r.add("upload_picture.php", q -> uploadPicture(q, s));
        r.add("list_picture.php", q -> listPicture(q, s));
        r.add("update_picture.php", q -> updatePicture(q, s));
        r.add("delete_picture.php", q -> {
            Member m = s.auth(q);
            List<String> kinds = kinds(q.get("picture_type", ""), true);
            Set<String> ids = ids(q.get("picture_id"));
            if (!m.photos.removeIf(p -> kinds.contains(p.kind) && ids.contains(String.valueOf(p.id)))) throw notFound();
            return Res.ok("available_point", String.valueOf(m.points));
        });
        r.add("get_picture_url.php", q -> {
            Member self = s.auth(q);
            Photo p = visiblePhoto(q, s, self);
            boolean own = p.memberId.equals(self.id);
            return Res.ok("picture_url", q.base() + "img/" + p.id, "picture_list", new JsonArray(),
                    "footer_flg", own ? "1" : "0", "available_point", String.valueOf(self.points));
        });
        r.add("get_picture_detail.php", q -> {
            Member m = s.auth(q);
            Photo p = ownPhoto(m, q.get("picture_id"), "profile", "profile_hidden");
            return Res.ok("picture_url", q.base() + "img/" + p.id, "btn_disp_flg", 1,
                    "btn_main_flg", p == mainPhoto(m) ? 0 : 1);
        });
        r.add("upload_movie.php", q -> uploadMovie(q, s));
        r.add("list_movie.php", q -> listMovie(q, s));
        r.add("get_movie_url.php", q -> {
            Member self = s.auth(q);
            Movie v = movie(s, q.get("movie_id", ""));
            if (v == null) throw notFound();
            if (!v.memberId.equals(self.id) && !(v.type.equals("2") ? v.to.equals(self.id) : !v.type.equals("1"))) {
                throw new Res.ApiError(306, "この動画は表示できません。");
            }
            return Res.ok("movie_url", q.base() + "mov/" + v.id, "available_point", String.valueOf(self.points));
        });
        r.add("delete_movie.php", q -> {
            Member m = s.auth(q);
            Set<String> ids = ids(q.get("movie_id"));
            String type = q.get("movie_type", "");
            if (!movies(s, m).removeIf(v -> v.type.equals(type) && ids.contains(String.valueOf(v.id)))) throw notFound();
            return Res.ok();
        });
        r.dir("mov", q -> {
            Movie v = movie(s, q.lastSegment());
            if (v == null) throw notFound();
            return Res.bytes(v.bytes, v.contentType);
        });
        r.add("nigaoe.php", q -> {
            Member m = s.byDevice(q.get("device_id"));
            if (m == null) throw new Res.ApiError(101, "セッションが無効です。もう一度ログインしてください。");
            boolean pending = m.photos.stream().anyMatch(p -> p.kind.equals("nigaoe")
                    && Arrays.asList("1", "2", "3").contains(pic(s, m, p).status));
            return Res.ok("entry_flg", pending ? "0" : "1", "title", pending ? "似顔絵を作成中です" : "",
                    "body", pending ? "完成までお待ちください。完成すると似顔絵一覧に表示されます。" : "");
        });
        r.add("send_attestation.php", q -> sendAttestation(q, s));
        r.add("age_certificate.php", q -> {
            Attestation a = attestation(s, s.auth(q));
            return Res.ok("picture_status", a.status, "picture_ng_msg", a.ngMsg, "picture_ng_thumbnail", "");
        });
        r.add("delete_age_certificate_msg.php", q -> {
            Attestation a = attestation(s, s.auth(q));
            a.ngUnread = false;
            if (a.status.equals("2")) a.status = "0";
            return Res.ok();
        });
        r.add("check_attestation.php", q -> {
            Attestation a = attestation(s, s.auth(q));
            return Res.ok("attestation_on", a.status.equals("3") ? "1" : "0", "attestation_wait", a.status.equals("1") ? "1" : "0");
        });
        r.add("update_display_once.php", q -> {
            Member m = s.byDevice(q.get("device_id"));
            if (m == null) throw new Res.ApiError(101, "セッションが無効です。もう一度ログインしてください。");
            displayedOnce(s, m).add(q.get("display_once", ""));
            return Res.ok();
        });
        s.badges.put("attestation", m -> attestation(s, m).ngUnread ? 1 : 0);
        // the portrait tastes of PortraitSelectTaste (action types 40, 42..45)
        for (String type : new String[]{"40", "42", "43", "44", "45"}) ProfilesRoutes.COSTS.put(type, MediaRoutes::portraitCost);
    }

    private static int portraitCost(State s, Member m) {
        return "1".equals(m.sex()) ? PORTRAIT_POINTS : 0;
    }

    /** True once the member's identity document passed the age check. */
    public static boolean attested(State s, Member m) {
        return attestation(s, m).status.equals("3");
    }

    /**
     * The review of the documents a member sent, which the service's staff make (nothing in the
     * app does): passed, or refused with the reason shown to the member. A pass is published to
     * the member's "ageverification" topic, and her next list or profile answer carries age_popup
     * "1" once.
     */
    public static void review(State s, Member m, boolean passed, String reason) {
        Attestation a = attestation(s, m);
        if (!a.status.equals("1")) throw new IllegalStateException("nothing under review");
        a.status = passed ? "3" : "2";
        m.set("age_attestation_status", passed ? "1" : "0");
        a.ngMsg = passed ? "" : reason;
        a.ngUnread = !passed;
        if (!passed) return;
        synchronized (s) {
            s.of(m, "age_popup", () -> new boolean[1])[0] = true;
        }
        MessagesRoutes.publish(s, m, "/ageverification", "{}");
    }

    /** age_popup of a list or profile answer: "1" once after the staff's review passed (the app then shows its popup), else "0". */
    public static String agePopup(State s, Member m) {
        boolean[] due = s.of(m, "age_popup", () -> new boolean[1]);
        boolean once = due[0];
        due[0] = false;
        return once ? "1" : "0";
    }

    /** The display_once kinds (popups, banners) a member has been shown. */
    public static Set<String> displayedOnce(State s, Member m) {
        return s.of(m, "display_once", HashSet::new);
    }

    /** A member's age check, as their profile field says it stands (a seed member may start verified). */
    private static Attestation attestation(State s, Member m) {
        return s.of(m, "attestation", () -> {
            Attestation a = new Attestation();
            String field = m.get("age_attestation_status");
            a.status = field.equals("1") ? "3" : field.equals("2") ? "1" : "0";
            return a;
        });
    }

    private static Map<Long, Pic> pics(State s, Member m) {
        return s.of(m, "pictures", HashMap::new);
    }

    private static Pic pic(State s, Member m, Photo p) {
        return pics(s, m).computeIfAbsent(p.id, k -> {
            Pic x = new Pic();
            x.type = p.kind.equals("album") ? "3" : "0";
            return x;
        });
    }

    private static List<Movie> movies(State s, Member m) {
        return s.of(m, "movies", () -> seeded(s, m));
    }

    /** A seed member's profile movies (seed.json members' "movies": how many), each a few placeholder bytes. */
    private static List<Movie> seeded(State s, Member m) {
        List<Movie> list = new ArrayList<>();
        for (int i = m.seed.has("movies") ? m.seed.get("movies").getAsInt() : 0; i > 0; i--) {
            Movie v = new Movie(s.nextId(), m.id);
            v.type = "0";
            v.bytes = new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};
            v.contentType = "video/mp4";
            list.add(v);
        }
        return list;
    }

    /**
     * What get_profile.php (EntryRoutes) tells of m's movies, as ProfileEntity's member_movie: her
     * profile and album movies (movie_type 0 and 3), with the still list_movie shows for each; null
     * when she has none (her profile then shows no movie row).
     */
    public static JsonObject memberMovie(State s, Member m, String base) {
        JsonObject o = new JsonObject();
        int count = 0;
        for (String type : new String[]{"0", "3"}) {
            JsonArray list = new JsonArray();
            for (Movie v : movies(s, m)) {
                if (v.type.equals(type)) list.add(Res.obj("movie_id", String.valueOf(v.id), "thumbnail", still(base, v), "src", base + "mov/" + v.id));
            }
            o.add(type.equals("0") ? "member_profile_movie_list" : "member_album_movie_list", list);
            count += list.size();
        }
        return count == 0 ? null : o;
    }

    /** The still of a movie: the server's plain placeholder image. */
    private static String still(String base, Movie v) {
        return base + "img/movie_" + v.id + ".png";
    }

    private static Movie movie(State s, String id) {
        for (Member m : s.members()) {
            for (Movie v : movies(s, m)) if (String.valueOf(v.id).equals(id)) return v;
        }
        return null;
    }

    private static Res.ApiError notFound() {
        return new Res.ApiError(305, "指定されたデータが見つかりません。");
    }

    /** The Photo kinds a picture_type lists; another member sees only the public ones. */
    private static List<String> kinds(String type, boolean own) {
        switch (type) {
            case "0":
            case "1":
                return own ? Arrays.asList("profile", "profile_hidden") : Arrays.asList("profile");
            case "2":
                return Arrays.asList("private");
            case "3":
                return Arrays.asList("album");
            case "4":
            case "5":
                return own ? Arrays.asList("nigaoe", "portrait") : Arrays.asList("portrait");
            case "6":
                return Arrays.asList("stamp");
            default:
                if (type.matches("1[0-5]")) return Arrays.asList("nigaoe");
                throw new Res.ApiError(100, "不明な種類です。");
        }
    }

    /** Ids sent as "12", "[12]", "[\"12\", \"34\"]" or "[12,34]". */
    private static Set<String> ids(String list) {
        Set<String> out = new HashSet<>();
        Matcher m = Pattern.compile("\\d+").matcher(list == null ? "" : list);
        while (m.find()) out.add(m.group());
        return out;
    }

    private static Photo mainPhoto(Member m) {
        return m.photos.stream().filter(p -> p.kind.equals("profile")).findFirst().orElse(null);
    }

    private static Photo ownPhoto(Member m, String id, String... kinds) {
        for (Photo p : m.photos) {
            if (String.valueOf(p.id).equals(id) && Arrays.asList(kinds).contains(p.kind)) return p;
        }
        throw notFound();
    }

    /** A picture the member may see: their own, another's public one, or one sent to them. */
    private static Photo visiblePhoto(Req q, State s, Member self) {
        Photo p;
        try {
            p = s.photo(Long.parseLong(q.get("picture_id", "")));
        } catch (NumberFormatException e) {
            p = null;
        }
        if (p == null) throw notFound();
        Member owner = s.member(p.memberId);
        boolean ok = p.memberId.equals(self.id) || Arrays.asList("profile", "album", "portrait").contains(p.kind)
                || p.kind.equals("private") && pic(s, owner, p).to.equals(self.id);
        if (!ok) throw new Res.ApiError(306, "この画像は表示できません。");
        return p;
    }

    private static boolean isImage(byte[] bytes) {
        System.setProperty("java.awt.headless", "true");
        try {
            return ImageIO.read(new ByteArrayInputStream(bytes)) != null;
        } catch (Exception e) {
            return false;
        }
    }

    private static Res uploadPicture(Req q, State s) {
        Member m = s.auth(q);
        String type = q.get("picture_type", "");
        List<String> kinds = kinds(type, true);
        Req.Part f = q.files.get("upload_file");
        if (f == null || f.bytes.length == 0) throw new Res.ApiError(310, "画像を選択してください。");
        if (!isImage(f.bytes)) throw new Res.ApiError(312, "画像ファイルを読み込めませんでした。");
        if (kinds.contains("profile") && m.photos.stream().filter(p -> kinds.contains(p.kind)).count() >= PROFILE_MAX) {
            throw new Res.ApiError(311, "プロフィール写真は" + PROFILE_MAX + "枚まで登録できます。");
        }
        Photo p = null;
        if (type.matches("1[0-5]")) {
            // a photo sent again for a portrait whose photo was refused keeps its request
            String id = q.get("picture_id", "");
            p = m.photos.stream().filter(x -> x.kind.equals("nigaoe") && String.valueOf(x.id).equals(id)).findFirst().orElse(null);
        }
        Pic meta;
        if (p == null && kinds.contains("nigaoe")) {
            if (m.points < portraitCost(s, m)) throw new Res.ApiError(110, "ポイントが不足しています。");
            m.points -= portraitCost(s, m);
        }
        if (p == null) {
            p = new Photo(s.nextId(), m.id, kinds.get(0));
            p.color = "1".equals(m.sex()) ? 0x4A78C2 : 0xD8578A;
            m.photos.add(p);
            meta = pic(s, m, p);
            meta.type = type;
            if (p.kind.equals("nigaoe")) meta.source = q.get("picture_id", "");
        } else {
            meta = pic(s, m, p);
        }
        p.bytes = f.bytes;
        p.contentType = f.contentType == null ? "image/jpeg" : f.contentType;
        if (p.kind.equals("nigaoe")) meta.status = "1";
        if (p.kind.equals("private")) {
            Member to = s.member(q.get("member_seq_id"));
            if (to == null) {
                m.photos.remove(p);
                throw new Res.ApiError(105, "会員が見つかりません。");
            }
            meta.to = to.id;
            MessagesRoutes.attach(s, m, to.id, "picture", String.valueOf(p.id));
        }
        return Res.ok("picture_id", String.valueOf(p.id), "available_point", String.valueOf(m.points));
    }

    private static Res listPicture(Req q, State s) {
        Member self = s.auth(q);
        String who = q.get("member_seq_id", "0");
        Member owner = who.isEmpty() || who.equals("0") ? self : s.member(who);
        if (owner == null) throw new Res.ApiError(105, "会員が見つかりません。");
        List<String> kinds = kinds(q.get("picture_type", ""), owner == self);
        List<Photo> all = new ArrayList<>();
        for (Photo p : owner.photos) if (kinds.contains(p.kind)) all.add(p);
        if (kinds.contains("stamp")) {
            for (int i = 0; i < STAMPS; i++) all.add(new Photo(STAMP_FIRST + i, "", "stamp"));
        }
        Photo main = mainPhoto(owner);
        String base = q.base();
        JsonArray list = new JsonArray();
        int offset = Math.max(0, q.getInt("offset", 0));
        int count = q.getInt("count", 0);
        if (count <= 0) count = Math.max(1, all.size());
        for (int i = offset; i < Math.min(all.size(), offset + count); i++) {
            Photo p = all.get(i);
            Pic meta = p.kind.equals("stamp") ? new Pic() : pic(s, owner, p);
            if (p.kind.equals("stamp")) meta.type = "6";
            String disp = p.kind.equals("profile_hidden") ? "0" : "1";
            String isMain = p == main ? "1" : "0";
            String url = base + "img/" + p.id;
            list.add(Res.obj("member_seq_id", owner.id, "picture_id", String.valueOf(p.id), "thumbnail_url", url,
                    "picture_type", meta.type, "picture_date", meta.date, "prof_status_disp", disp, "prof_picture_disp", disp,
                    "prof_status_main", isMain, "prof_picture_main", isMain, "prof_status_ios", "0", "prof_picture_ios_status", "0",
                    "prof_picture_status", "1", "picture_status", p.kind.equals("portrait") ? "4" : meta.status,
                    "picture_public", p.kind.equals("portrait") && owner.get("disclose_caricatur").equals(String.valueOf(p.id)) ? "1" : "0",
                    "picture_genre", p.kind.equals("nigaoe") || p.kind.equals("portrait") ? meta.type : ""));
        }
        JsonObject o = paging(all.size(), offset, count);
        o.addProperty("per_page", String.valueOf(count));
        o.add("picture_list", list);
        o.addProperty("available_point", self.points);
        o.addProperty("prof_agreement", AGREEMENT);
        o.addProperty("prof_picture_ng", "0");
        o.addProperty("prof_picture_ng_msg", "");
        o.addProperty("prof_picture_ng_thumbnail", "");
        o.addProperty("prof_picture_review_thumbnail", "");
        return Res.ok(o);
    }

    private static JsonObject paging(int total, int offset, int count) {
        return Res.obj("all_count", total, "page", offset / count + 1, "pages", (total + count - 1) / count);
    }

    /** update_type 1 makes the picture the main one (and public), 2 public, 3 hidden, 4 clears the refusal notice. */
    private static Res updatePicture(Req q, State s) {
        Member m = s.auth(q);
        String type = q.get("update_type", "");
        if (type.equals("4")) return Res.ok();
        Photo p = ownPhoto(m, q.get("picture_id"), "profile", "profile_hidden");
        switch (type) {
            case "1":
                m.photos.remove(p);
                m.photos.add(0, p);
                p.kind = "profile";
                break;
            case "2":
                p.kind = "profile";
                break;
            case "3":
                p.kind = "profile_hidden";
                break;
            default:
                throw new Res.ApiError(100, "不明な種類です。");
        }
        return Res.ok();
    }

    private static Res uploadMovie(Req q, State s) {
        Member m = s.auth(q);
        String type = q.get("movie_type", "");
        if (!type.matches("[0-3]")) throw new Res.ApiError(100, "不明な種類です。");
        Req.Part f = q.files.get("upload_file");
        if (f == null || f.bytes.length == 0) throw new Res.ApiError(313, "動画を選択してください。");
        String name = f.filename.toLowerCase();
        if (!(f.contentType != null && f.contentType.startsWith("video/")) && !name.matches(".*\\.(mp4|3gp|mov|webm|mkv)")) {
            throw new Res.ApiError(313, "動画ファイルを選択してください。");
        }
        List<Movie> list = movies(s, m);
        if (type.equals("0") && list.stream().filter(v -> v.type.equals("0")).count() >= PROFILE_MAX) {
            throw new Res.ApiError(314, "プロフィール動画は" + PROFILE_MAX + "本まで登録できます。");
        }
        Movie v = new Movie(s.nextId(), m.id);
        v.type = type;
        v.bytes = f.bytes;
        v.contentType = f.contentType == null ? "video/mp4" : f.contentType;
        if (type.equals("2")) {
            Member to = s.member(q.get("member_seq_id"));
            if (to == null) throw new Res.ApiError(105, "会員が見つかりません。");
            v.to = to.id;
        }
        list.add(v);
        if (type.equals("2")) MessagesRoutes.attach(s, m, v.to, "movie", String.valueOf(v.id));
        return Res.ok("movie_id", String.valueOf(v.id), "available_point", String.valueOf(m.points));
    }

    private static Res listMovie(Req q, State s) {
        Member self = s.auth(q);
        String who = q.get("member_seq_id", "0");
        Member owner = who.isEmpty() || who.equals("0") ? self : s.member(who);
        if (owner == null) throw new Res.ApiError(105, "会員が見つかりません。");
        String type = q.get("movie_type", "");
        List<Movie> all = new ArrayList<>();
        for (Movie v : movies(s, owner)) if (v.type.equals(type) && (owner == self || !type.equals("2"))) all.add(v);
        int offset = Math.max(0, q.getInt("offset", 0));
        int count = q.getInt("count", 0);
        if (count <= 0) count = Math.max(1, all.size());
        JsonArray list = new JsonArray();
        for (int i = offset; i < Math.min(all.size(), offset + count); i++) {
            Movie v = all.get(i);
            list.add(Res.obj("member_seq_id", owner.id, "movie_id", String.valueOf(v.id), "thumbnail_url", still(q.base(), v)));
        }
        JsonObject o = paging(all.size(), offset, count);
        o.addProperty("per_page", count);
        o.addProperty("available_point", self.points);
        o.add("movie_list", list);
        return Res.ok(o);
    }

    private static Res sendAttestation(Req q, State s) {
        Member m = s.auth(q);
        Attestation a = attestation(s, m);
        if (a.status.equals("1")) throw new Res.ApiError(320, "ただいま審査中です。結果をお待ちください。");
        if (a.status.equals("3")) throw new Res.ApiError(321, "年齢確認は完了しています。");
        List<Req.Part> files = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            Req.Part f = q.files.get("file_data_" + i);
            if (f == null) continue;
            if (!isImage(f.bytes)) throw new Res.ApiError(312, "画像ファイルを読み込めませんでした。");
            files.add(f);
        }
        if (files.isEmpty()) throw new Res.ApiError(310, "画像を選択してください。");
        a.files.clear();
        a.files.addAll(files);
        a.status = "1";
        m.set("age_attestation_status", "2");
        a.ngMsg = "";
        a.ngUnread = false;
        return Res.ok();
    }
}
