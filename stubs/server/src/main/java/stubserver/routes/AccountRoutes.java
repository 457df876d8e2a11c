/*
 * Registers this stub's account endpoints and web pages, plus two badge counters. Each handler
 * finds the caller through State.auth and refuses a request by throwing Res.ApiError with a
 * numbered code. Per-member data lives in State.of under fixed names such as "use_point_log",
 * "inquiries", "infos_opened" and "pushes", and the two logs are first filled from
 * settings.account.history. The spend method deducts from a member's balance and logs the use,
 * while push only appends to a per-member list. In this stub, verify_purchase.php and
 * purchase_point.php always refuse with error 301, so a purchase never adds points.
 */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Req;
import stubserver.Res;
import stubserver.Routes;
import stubserver.State;
import stubserver.State.Member;

/**
 * Points and purchases, settings, transfer number, withdrawal, notices, support inquiries and the
 * web pages of these (point menu, purchase page, inquiry, help, leave, ...), on the member's real
 * balance and histories. Other parts spend points through {@link #spend} and queue pushes with
 * {@link #push}.
 */
public final class AccountRoutes {
    private AccountRoutes() {
    }

    /** The support desk's member_seq_id in inquiry threads. */
    private static final String SUPPORT = "0";
    private static final String[] NOTIFY_KEYS = {"notify_device_push", "notify_message", "notify_footprint", "notify_good",
            "notify_announcement", "notify_type", "notify_matching", "notify_inquire", "notify_gofun", "notify_sound",
            "notify_vibration", "notify_disp_content", "notify_disp_on", "notify_disp_off"};
    private static final String[] FUNCTION_KEYS = {"disclose_location", "disclose_ashiato", "disclose_profile",
            "disclose_caricatur", "member_auto_login", "like_on", "type_on"};

    public static void register(Routes r, State s) {
        s.badges.put("info", m -> (int) infos(s, m).stream().filter(i -> !opened(s, m).contains(id(i))).count());
        s.badges.put("support", m -> unreadSupport(s, m).size());
        r.add("get_user_point.php", q -> Res.ok("available_point", String.valueOf(s.auth(q).points)));
        r.add("list_purchase_item.php", q -> {
            s.auth(q);
            return Res.ok("item_list", items(s));
        });
        r.add("purchase_point_log.php", q -> {
            Member m = s.auth(q);
            JsonObject item = item(s, q.get("item_type", ""));
            s.of(m, "purchase_started", ArrayList<String>::new).add(item.get("seq_id").getAsString() + " " + State.now());
            return Res.ok();
        });
        // The store's receipts are signed with a key only the store and the real server hold:
        // here no receipt can be verified, so no purchase is credited (the app stays unpaid).
        r.add("verify_purchase.php", q -> {
            s.auth(q);
            throw new Res.ApiError(301, "購入情報を確認できませんでした。");
        });
        r.add("purchase_point.php", q -> {
            s.auth(q);
            throw new Res.ApiError(301, "購入情報を確認できませんでした。");
        });
        r.add("list_purchase_log.php", q -> page(q, purchaseLog(s, s.auth(q)), "purchase_log",
                "購入したポイントの履歴です。"));
        r.add("list_use_point_log.php", q -> page(q, useLog(s, s.auth(q)), "use_point",
                "ポイントを使った履歴です。"));
        r.add("update_function_setting.php", q -> setKeys(s.auth(q), q.get("function_setting"), FUNCTION_KEYS));
        r.add("update_notify.php", q -> setKeys(s.auth(q), q.get("notify_setting"), NOTIFY_KEYS));
        r.add("update_call_setting.php", q -> setKeys(s.auth(q), q.get("call_setting"),
                new String[]{"permission_voice_call", "permission_video_call"}));
        r.add("update_pause.php", q -> pause(s.auth(q), q.getInt("pause_status", -1)));
        r.add("tel_set.php", q -> telSet(s.auth(q)));
        r.add("update_telno.php", q -> {
            Member m = s.auth(q);
            String tel = q.get("member_cttel", "");
            if (!tel.matches("0[0-9]{9,10}")) throw new Res.ApiError(311, "電話番号を正しく入力してください。");
            m.set("member_cttel", tel);
            return Res.ok();
        });
        r.add("clear_fwdtel.php", q -> {
            Member m = s.auth(q);
            m.set("1".equals(q.get("call_type")) ? "member_cttel_video" : "member_cttel", "");
            return Res.ok();
        });
        r.add("talk_setting.php", q -> talkSetting(s.auth(q)));
        r.add("update_talk_setting.php", q -> {
            Member m = s.auth(q);
            if (s.member(q.get("to_seq_id")) == null) throw new Res.ApiError(105, "会員が見つかりません。");
            String tel = q.get("ctTel", "");
            if (!tel.matches("0[0-9]{9,10}")) throw new Res.ApiError(311, "電話番号を正しく入力してください。");
            m.set("member_cttel", tel).set("talk_reception_time", q.get("forward", "0")).set("talk_carrier", q.get("carrier", "0"));
            return Res.ok("msg_body", "通話設定を保存しました。");
        });
        r.add("wv_api.php", q -> wvApi(q, s, s.auth(q)));
        r.add("update_status.php", q -> {
            Member m = s.auth(q);
            if (!"99".equals(q.get("current_status"))) throw new Res.ApiError(321, "変更できない状態です。");
            withdraw(s, m, q.get("token", ""));
            return Res.ok("leave_finish_url", q.base() + "leave_finish.php");
        });
        r.add("withdrawal.php", q -> {
            Member m = s.auth(q);
            withdraw(s, m, q.get("token", ""));
            return Res.ok("available_point", "0", "app_driver_flg", "0");
        });
        r.add("send_tuhou.php", q -> {
            Member m = s.auth(q);
            Member to = s.member(q.get("to_member_seq_id"));
            if (to == null) throw new Res.ApiError(105, "会員が見つかりません。");
            s.shared("reports", ArrayList<String[]>::new).add(new String[]{m.id, to.id, q.get("display_from", ""),
                    q.get("message_seq_id", ""), q.get("tuhou_list", ""), q.get("tuhou_reason", "")});
            return Res.ok("tuhou_url", q.base() + "tuhou.php?to=" + to.id);
        });
        r.add("list_info.php", q -> listInfo(q, s, s.auth(q)));
        r.add("delete_info.php", q -> {
            Member m = s.auth(q);
            String id = q.get("info_seq_id", "");
            if (infos(s, m).stream().noneMatch(i -> id(i).equals(id))) throw new Res.ApiError(331, "お知らせが見つかりません。");
            s.of(m, "infos_deleted", HashSet<String>::new).add(id);
            return Res.ok();
        });
        r.add("list_inquire.php", q -> listInquire(q, s, s.auth(q)));
        r.add("send_inquire.php", q -> sendInquire(q, s, s.auth(q)));
        r.add("dialog_parts.php", q -> {
            s.auth(q);
            String type = q.get("action_type", "");
            return Res.ok("icon_url", q.base() + "img/notice.png", "message", q.get("notification_message", ""),
                    "title", type.equals("33") ? "サポートからのお知らせ" : type.equals("7") ? "メッセージ" : "お知らせ");
        });
        for (String name : new String[]{"pmenu.php", "wv_point_purchase.php", "tab_header.php", "inquiry.php", "help.php",
                "leave.php", "leave_finish.php", "wv_info.php", "wv_guide.php", "wv_user_info.php", "tuhou.php"}) {
            r.add(name, q -> html(q, s, name));
        }
    }

    // ---------------------------------------------------------------- points

    /**
     * Spends a member's points for an action: refused with error 110 when the balance is short (the
     * app's code for it: it offers the point purchase), else taken from the balance and logged for
     * list_use_point_log.
     */
    public static void spend(State s, Member m, int points, String description) {
        if (m.points < points) throw new Res.ApiError(110, "ポイントが不足しています。");
        m.points -= points;
        useLog(s, m).add(0, Res.obj("seq_id", String.valueOf(s.nextId()), "use_point", String.valueOf(points),
                "use_point_description", description, "created_on", State.now(), "updated_on", State.now()));
    }

    private static JsonObject account(State s) {
        return s.settings.getAsJsonObject("account");
    }

    private static JsonArray items(State s) {
        JsonArray out = new JsonArray();
        for (JsonElement e : account(s).getAsJsonArray("purchase_items")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("product_description", o.get("product_title").getAsString() + " (" + o.get("product_price").getAsString() + "円)");
            out.add(o);
        }
        return out;
    }

    private static JsonObject item(State s, String seqId) {
        for (JsonElement e : items(s)) if (e.getAsJsonObject().get("seq_id").getAsString().equals(seqId)) return e.getAsJsonObject();
        throw new Res.ApiError(303, "商品が見つかりません。");
    }

    private static JsonObject history(State s, Member m) {
        JsonElement h = account(s).getAsJsonObject("history").get(m.id);
        return h == null ? new JsonObject() : h.getAsJsonObject();
    }

    /** The member's purchases, newest first (PurchaseLogEntity). */
    private static List<JsonObject> purchaseLog(State s, Member m) {
        return s.of(m, "purchase_log", () -> {
            List<JsonObject> log = new ArrayList<>();
            JsonArray seeded = history(s, m).getAsJsonArray("purchase");
            for (int i = seeded == null ? -1 : seeded.size() - 1; i >= 0; i--) {
                JsonObject p = seeded.get(i).getAsJsonObject(), it = item(s, p.get("item_seq_id").getAsString());
                log.add(Res.obj("seq_id", String.valueOf(s.nextId()), "producitem_typet_id", it.get("product_id"),
                        "item_price", it.get("product_price"), "item_point", it.get("product_point"),
                        "item_description", it.get("product_title"), "created_on", p.get("created_on"), "updated_on", p.get("created_on")));
            }
            return log;
        });
    }

    /** The member's point uses, newest first (UsePointEntity). */
    private static List<JsonObject> useLog(State s, Member m) {
        return s.of(m, "use_point_log", () -> {
            List<JsonObject> log = new ArrayList<>();
            JsonArray seeded = history(s, m).getAsJsonArray("use");
            for (int i = seeded == null ? -1 : seeded.size() - 1; i >= 0; i--) {
                JsonObject u = seeded.get(i).getAsJsonObject().deepCopy();
                u.addProperty("seq_id", String.valueOf(s.nextId()));
                u.add("updated_on", u.get("created_on"));
                log.add(u);
            }
            return log;
        });
    }

    /** One page (offset, count) of a log, with the paging fields of the List*LogResponse classes. */
    private static Res page(Req q, List<JsonObject> log, String key, String notice) {
        int count = Math.max(1, q.getInt("count", 100)), offset = Math.max(0, q.getInt("offset", 0));
        JsonArray rows = new JsonArray();
        for (int i = offset; i < Math.min(log.size(), offset + count); i++) rows.add(log.get(i));
        return Res.ok(key, rows, "all_count", log.size(), "notice_msg", notice, "page", String.valueOf(offset / count + 1),
                "pages", String.valueOf((log.size() + count - 1) / count), "per_page", String.valueOf(count));
    }

    // ---------------------------------------------------------------- settings

    /** Sets the profile keys of a JSON object ({"notify_sound":"0"}); a key not in allowed is refused. */
    private static Res setKeys(Member m, String json, String[] allowed) {
        JsonObject o;
        try {
            o = JsonParser.parseString(json == null ? "" : json).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Res.ApiError(312, "設定の形式が正しくありません。");
        }
        for (String k : o.keySet()) if (!List.of(allowed).contains(k)) throw new Res.ApiError(313, "変更できない設定です: " + k);
        o.entrySet().forEach(e -> m.set(e.getKey(), e.getValue().getAsString()));
        return Res.ok();
    }

    /** Pause of push notifications: 0 none, 1 for an hour, 2 until the next 8:00. */
    private static Res pause(Member m, int status) {
        LocalDateTime now = LocalDateTime.now(), until;
        if (status == 0) until = null;
        else if (status == 1) until = now.plusHours(1);
        else if (status == 2) until = now.toLocalDate().atTime(8, 0).plusDays(now.getHour() < 8 ? 0 : 1);
        else throw new Res.ApiError(314, "停止の種類が正しくありません。");
        String msg = until == null ? "" : until.format(DateTimeFormatter.ofPattern("M月d日 H:mm")) + "まで停止中";
        m.set("notify_pause", status).set("notify_pause_msg", msg);
        return Res.ok("msg", msg);
    }

    private static Res telSet(Member m) {
        return Res.ok("tel_description", "通話の着信を転送する電話番号を設定できます。", "tel_description2", "番号は相手に知らされません。",
                "tel_description3", "", "tel_description4", "", "tel_description5", "",
                "member_cttel", m.get("member_cttel"), "twilio_billboard_flag", "1");
    }

    private static Res talkSetting(Member m) {
        List<String> times = List.of("いつでも", "9:00〜18:00", "18:00〜24:00");
        List<String> carriers = List.of("docomo", "au", "SoftBank", "その他");
        return Res.ok("cttel_no", m.get("member_cttel"), "talk_explain_url", "", "carrier_list", carriers,
                "default_carrier_index", Math.min(parse(m.get("talk_carrier")), carriers.size() - 1),
                "reception_time_list", times, "default_reception_time_index", Math.min(parse(m.get("talk_reception_time")), times.size() - 1),
                "set_tel_msg", "電話を受ける番号を設定してください。", "incoming_tel_msg", "着信は 050-0000-0000 から届きます。");
    }

    private static int parse(String n) {
        try {
            return Math.max(0, Integer.parseInt(n));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- web pages and withdrawal

    /** The page of an in-app action (action_type[.message_seq_id]) and its header title. */
    private static Res wvApi(Req q, State s, Member m) {
        String type = q.get("action_type", ""), no = q.get("message_seq_id", "0"), base = q.base(), uid = "?UID=" + q.get("token", "");
        String[] page;
        switch (type) {
            case "50": case "51": page = new String[]{type.equals("50") ? "運営からのお知らせ" : "新着情報", "wv_info.php" + uid}; break;
            case "52": page = new String[]{"ポイント", "html/pmenu" + uid}; break;
            case "53": case "64": page = new String[]{"お問い合わせ", "html/inquiry_base_url/inquiry.php" + uid}; break;
            case "63": page = new String[]{"退会手続き", "leave.php" + uid}; break;
            case "65": page = new String[]{no.equals("2") ? "コミュニティガイドライン" : "安全への取り組み", "wv_guide.php?no=" + no}; break;
            case "66": page = new String[]{"利用者情報", "wv_user_info.php" + uid}; break;
            default: throw new Res.ApiError(322, "このページは表示できません。");
        }
        return Res.ok("header_title", page[0], "wv_url", URLEncoder.encode(base + page[1], StandardCharsets.UTF_8));
    }

    /** Withdrawal: the member's session ends and they can no longer log in. */
    private static void withdraw(State s, Member m, String token) {
        m.set("member_status", "99");
        m.password = "";
        m.email = "";
        m.snsId = "";
        m.loginId = "withdrawn:" + m.id;
        if (!token.isEmpty()) s.signOut(token);
    }

    /** The member a page is for, by its UID (session token), token or device_id. */
    private static Member pageMember(Req q, State s) {
        if (q.has("UID") && !q.has("token")) q.query.put("token", q.get("UID"));
        return s.auth(q);
    }

    private static String a(String href, String text) {
        return "<p><a href=\"" + href + "\">" + text + "</a></p>";
    }

    private static Res html(Req q, State s, String name) {
        String base = q.base(), act = "http://act.service.example/";
        StringBuilder b = new StringBuilder();
        String title;
        if (name.equals("help.php")) {
            title = "よくある質問";
            b.append("<p>ポイントの購入、退会、通知の設定については設定画面をご覧ください。</p>")
                    .append(a(act + "33.0", "サポート窓口に問い合わせる"));
        } else if (name.equals("wv_guide.php")) {
            title = "2".equals(q.get("no")) ? "コミュニティガイドライン" : "安全への取り組み";
            b.append("<p>").append(title).append(": 相手を尊重し、個人情報の交換や金銭のやり取りはしないでください。</p>");
        } else if (name.equals("leave_finish.php")) {
            title = "退会完了";
            b.append("<p>退会手続きが完了しました。ご利用ありがとうございました。</p>").append(a(act + "98.0", "トップへ"));
        } else if (name.equals("tuhou.php")) {
            Member to = s.member(q.get("to"));
            title = "通報";
            b.append("<p>").append(to == null ? "" : esc(to.nickname())).append("さんを通報しました。運営事務局が確認します。</p>");
        } else {
            Member m = pageMember(q, s);
            switch (name) {
                case "pmenu.php":
                    title = "ポイント";
                    b.append("<p id=\"point\">所持ポイント: ").append(m.points).append("pt</p>")
                            .append(a(base + "html/pmenu?pg=IN_APP_PURCHASE", "アプリ内課金で購入")).append(a(act + "70.0", "購入履歴"));
                    break;
                case "wv_point_purchase.php":
                    title = "ポイント購入";
                    if ("genzan".equals(q.get("pg"))) {
                        b.append("<p id=\"point\">所持ポイント: ").append(m.points).append("pt</p>");
                        for (JsonObject u : useLog(s, m)) b.append("<p>").append(u.get("created_on").getAsString()).append(" ")
                                .append(esc(u.get("use_point_description").getAsString())).append(" -").append(u.get("use_point").getAsString()).append("pt</p>");
                    } else {
                        for (JsonElement e : items(s)) {
                            JsonObject it = e.getAsJsonObject();
                            b.append(a(base + "wv_point_purchase.php?pg=confirm&product_id=" + it.get("product_id").getAsString(),
                                    it.get("product_description").getAsString()));
                        }
                    }
                    break;
                case "tab_header.php":
                    title = "ポイント";
                    b.append("<p id=\"title\">ポイント選択</p><p>所持ポイント: <span id=\"point\">").append(m.points).append("</span>pt</p>")
                            .append("<script>function changeTitleTab(t){document.getElementById('title').textContent=t;}")
                            .append("function updatePoint(p){document.getElementById('point').textContent=p;}</script>");
                    break;
                case "inquiry.php":
                    title = "お問い合わせ";
                    for (JsonObject i : inquiries(s, m)) b.append("<p>").append(i.get("created_on").getAsString()).append(" ")
                            .append(esc(i.get("inquire_body").getAsString())).append("</p>");
                    b.append(a(act + "33.0", "問い合わせを書く")).append(a(base + "help.php", "よくある質問"));
                    break;
                case "leave.php":
                    title = "退会手続き";
                    b.append("<p>").append(esc(m.nickname())).append("さんの所持ポイント ").append(m.points)
                            .append("pt は退会すると失われます。</p>").append(a(act + "97.0", "退会する"));
                    break;
                case "wv_info.php":
                    title = "お知らせ";
                    for (JsonObject i : infos(s, m)) b.append("<h3>").append(esc(i.get("info_subject").getAsString())).append("</h3><p>")
                            .append(esc(i.get("info_body").getAsString())).append("</p>");
                    break;
                default:
                    title = "利用者情報";
                    b.append("<p>会員番号: ").append(m.memberId).append("</p><p>ニックネーム: ").append(esc(m.nickname()))
                            .append("</p><p>メールアドレス: ").append(esc(m.email)).append("</p>");
            }
        }
        return Res.html("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body>"
                + b + "</body></html>");
    }

    private static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---------------------------------------------------------------- notices

    private static String id(JsonObject info) {
        return info.get("info_seq_id").getAsString();
    }

    private static Set<String> opened(State s, Member m) {
        return s.of(m, "infos_opened", HashSet::new);
    }

    /** The operator's notices the member has not deleted, newest first. */
    private static List<JsonObject> infos(State s, Member m) {
        Set<String> deleted = s.of(m, "infos_deleted", HashSet::new);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : account(s).getAsJsonArray("infos")) {
            if (!deleted.contains(id(e.getAsJsonObject()))) out.add(0, e.getAsJsonObject());
        }
        return out;
    }

    /** A page of notices (InfoEntity), or the one of info_seq_id, which is then read. */
    private static Res listInfo(Req q, State s, Member m) {
        String one = q.get("info_seq_id", "");
        List<JsonObject> all = infos(s, m), rows = new ArrayList<>();
        int offset = Math.max(0, q.getInt("offset", 0)), count = q.getInt("count", 10);
        for (int i = 0; i < all.size(); i++) {
            if (one.isEmpty() ? i >= offset && i < offset + count : id(all.get(i)).equals(one)) rows.add(all.get(i));
        }
        if (!one.isEmpty() && rows.isEmpty()) throw new Res.ApiError(331, "お知らせが見つかりません。");
        JsonArray list = new JsonArray();
        for (JsonObject i : rows) {
            String body = i.get("info_body").getAsString();
            list.add(Res.obj("seq_id", id(i), "info_seq_id", id(i), "from_member_seq_id", SUPPORT, "to_member_seq_id", m.id,
                    "info_subject", i.get("info_subject"), "info_body", body, "info_body_s", i.get("info_subject"), "info_type", "1",
                    "member_nickname", "運営事務局", "member_seq_id", SUPPORT, "member_sex", "", "member_age", "", "member_thumbnail", "",
                    "created_on", i.get("created_on"), "opened_on", opened(s, m).contains(id(i)) ? "1" : "0"));
        }
        if (!one.isEmpty()) opened(s, m).add(one);
        int per = Math.max(1, count);
        return Res.ok("info_list", list, "all_count", all.size(), "page", offset / per + 1, "pages", (all.size() + per - 1) / per, "per_page", per);
    }

    // ---------------------------------------------------------------- support inquiries

    /** The member's inquiry thread, newest first (SupportInquireEntity). */
    private static List<JsonObject> inquiries(State s, Member m) {
        return s.of(m, "inquiries", ArrayList::new);
    }

    private static List<JsonObject> unreadSupport(State s, Member m) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : inquiries(s, m)) if (SUPPORT.equals(i.get("from_member_seq_id").getAsString()) && i.get("opened_on").getAsString().isEmpty()) out.add(i);
        return out;
    }

    private static Res listInquire(Req q, State s, Member m) {
        List<JsonObject> all = inquiries(s, m);
        int offset = Math.max(0, q.getInt("offset", 0)), count = Math.max(1, q.getInt("count", 50));
        JsonArray rows = new JsonArray();
        for (int i = offset; i < Math.min(all.size(), offset + count); i++) rows.add(all.get(i).deepCopy());
        for (JsonObject i : unreadSupport(s, m)) i.addProperty("opened_on", State.now());
        return Res.ok("add_btn_flg", "1", "agreement", account(s).get("inquire_agreement"), "inquire_list", rows,
                "all_count", all.size(), "page", offset / count + 1, "pages", (all.size() + count - 1) / count, "per_page", count);
    }

    /**
     * A member's inquiry: stored in the thread of inquire_seq_id (a new thread when empty), and the
     * support desk's receipt notice follows it, with a push to the member's device.
     */
    private static Res sendInquire(Req q, State s, Member m) {
        String body;
        try {
            body = JsonParser.parseString(q.get("message", "")).getAsJsonObject().get("message_body").getAsString();
        } catch (RuntimeException e) {
            body = "";
        }
        if (body.trim().isEmpty()) throw new Res.ApiError(341, "お問い合わせ内容を入力してください。");
        List<JsonObject> thread = inquiries(s, m);
        String threadId = q.get("inquire_seq_id", "");
        if (!threadId.isEmpty() && thread.stream().noneMatch(i -> i.get("inquire_seq_id").getAsString().equals(threadId))) {
            throw new Res.ApiError(342, "お問い合わせが見つかりません。");
        }
        String tid = threadId.isEmpty() ? String.valueOf(s.nextId()) : threadId;
        JsonObject mine = inquiry(s, m, m, tid, body);
        thread.add(0, mine);
        thread.add(0, inquiry(s, m, null, tid, account(s).get("inquire_receipt").getAsString()));
        MessagesRoutes.publish(s, m, "/badge", "badge");
        push(s, m, "33", tid, "サポートからお問い合わせの受付のお知らせが届きました。");
        return Res.ok("seq_id", mine.get("seq_id"), "available_point", String.valueOf(m.points));
    }

    private static JsonObject inquiry(State s, Member m, Member from, String tid, String body) {
        String fromId = from == null ? SUPPORT : from.id;
        return Res.obj("seq_id", String.valueOf(s.nextId()), "from_member_seq_id", fromId, "to_member_seq_id", from == null ? m.id : SUPPORT,
                "inquire_seq_id", tid, "inquire_body", body, "member_nickname", from == null ? "サポート" : from.nickname(),
                "member_seq_id", fromId, "member_sex", from == null ? "" : from.sex(), "member_age", from == null ? "" : from.get("member_age"),
                "member_thumbnail", "", "attached_photo", "", "attached_thumbnail", "", "created_on", State.now(),
                "opened_on", from == null ? "" : State.now());
    }

    // ---------------------------------------------------------------- pushes

    /**
     * The pushes the server sends a member (the data of a Firebase message: "message" holds the
     * JSON the app's MyFirebaseMessagingService reads). No push service runs here; they wait in
     * this list, oldest first.
     */
    public static List<Map<String, String>> pushes(State s, Member m) {
        return s.of(m, "pushes", ArrayList::new);
    }

    public static void push(State s, Member m, String actionType, String messageSeqId, String text) {
        if ("0".equals(m.get("notify_device_push"))) return;
        Map<String, String> data = new HashMap<>();
        data.put("message", Res.GSON.toJson(Res.obj("action_type", actionType, "notification_message", text,
                "from_member_seq_id", SUPPORT, "message_seq_id", messageSeqId, "dialog_api", "dialog_parts.php")));
        pushes(s, m).add(data);
    }
}
