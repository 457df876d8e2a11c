/*
 * Answers the app's start, register, login, logout, device transfer and identity-check requests,
 * each handler reading form fields from Req, reading and changing members, devices and per-member
 * or shared maps held in State, and returning Res or throwing Res.ApiError with a numbered
 * message. Some calls depend on earlier ones: register.php stores a one-time id pair that a later
 * login with kbn "1" must decrypt to; birthday_check.php must pass before nickname_compare.php;
 * password_change.php needs those two or password_check.php, and then clears every passed check.
 * get_transfer_token.php keeps a token that set_transfer_token.php removes on its first use. All
 * of this state lives only in memory.
 */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stubserver.Req;
import stubserver.Res;
import stubserver.Routes;
import stubserver.State;
import stubserver.State.Member;

/**
 * Start, register, log in and out, and moving the account to another device: the URL settings,
 * start-up data, master data, login, the register flow, SMS auth, password and passcode checks,
 * transfer tokens and the HTML pages.
 */
public final class EntryRoutes {
    private EntryRoutes() {
    }

    private static final String NO_LOGIN_DATA = "ログイン情報が見つかりません。";

    public static void register(Routes r, State s) {
        r.add("urls", q -> urls(q, s));
        r.add("get_startup_info.php", q -> startup(q, s));
        for (String name : new String[]{"get_area", "prof_layout", "prof_item"}) {
            byte[] gz = gzip("/master/" + name + ".json");
            r.add(name + ".php.gz", q -> Res.bytes(gz, "application/x-gzip"));
        }
        // the lock holds ("1") unless the support lifted it for the device ("0", see page
        // passcodeinq); a passcode set or removed on the device ends such a lift
        r.add("passcode_status.php", q -> Res.ok("flg", passcodeReleased(s).contains(q.get("device_id")) ? "0" : "1"));
        r.add("passcode_setting.php", q -> {
            passcodeReleased(s).remove(q.get("device_id"));
            return Res.ok();
        });
        r.add("start_image_change.php", q -> Res.ok("image_change_flg", s.settings.get("start_image_change").getAsString()));
        r.add("android_clash.php", q -> {
            // A crash report goes nowhere else: it is printed to standard error and kept in an
            // in-memory list under "crash_reports", so it is lost when the server stops.
            System.err.println("stub-server: crash report from " + q.get("device_id") + ":\n" + q.get("error_log"));
            s.shared("crash_reports", ArrayList::new).add(q.form);
            return Res.ok();
        });
        r.add("login.php", q -> login(q, s));
        // the member accepts the policy change of her important notices (their page's https://policy-close link)
        r.add("policy_close.php", q -> {
            Member m = s.auth(q);
            flags(s, m, "login").getAsJsonArray("important_noti_url").forEach(n -> accepted(s, m).add(n.getAsString()));
            return Res.ok();
        });
        r.add("logout.php", q -> {
            s.signOut(q.get("token", ""));
            return Res.ok();
        });
        r.add("register.php", q -> registerAccount(q, s));
        r.add("nickname_check.php", q -> {
            checkNickname(q.get("nickname", ""), null, s);
            return Res.ok();
        });
        r.add("register_area_list.php", q -> areaList());
        r.add("register_flow_profile_input.php", q -> profileInput(q, s));
        r.add("register_flow_about_you.php", q -> aboutYou(q, s));
        r.add("register_flow_preferences.php", q -> preferences(q, s));
        r.add("alert_strings.php", q -> {
            s.auth(q);
            JsonElement a = s.settings.getAsJsonObject("alert_strings").get(q.get("type", ""));
            if (a == null) throw new Res.ApiError(100, "不明な種類です。");
            return Res.ok(a.getAsJsonObject());
        });
        r.add("sms_send.php", q -> smsSend(q, s));
        r.add("sms_verify.php", q -> smsVerify(q, s));
        r.add("sms_result.php", q -> smsResult(q, s));
        r.add("birthday_check.php", q -> birthdayCheck(q, s));
        r.add("nickname_compare.php", q -> nicknameCompare(q, s));
        r.add("password_check.php", q -> passwordCheck(q, s));
        r.add("password_change.php", q -> passwordChange(q, s));
        r.add("get_profile.php", q -> profile(q, s));
        r.add("get_badge_number.php", q -> {
            Member m = s.auth(q);
            JsonObject n = new JsonObject();
            for (String k : new String[]{"message", "info", "ashiato", "like", "type", "new_info", "support", "attestation", "gofun"}) {
                n.addProperty(k, String.valueOf(s.badges.containsKey(k) ? s.badges.get(k).applyAsInt(m) : 0));
            }
            return Res.ok("number", n);
        });
        r.add("register_apns.php", q -> registerPush(q, s));
        r.add("repro_userprofile.php", q -> {
            Member m = s.auth(q);
            return Res.ok("userprofile", Res.obj("member_id", m.memberId, "sex", m.sex(), "age", State.years(m.birthday),
                    "residence", m.get("member_residence"), "points", m.points));
        });
        // a link into the app was opened (its type and tab; BaseFragmentActivity.handleDeepLink)
        r.add("repro_push.php", q -> {
            reproPushes(s, s.auth(q)).add(Map.of("push_type", q.get("push_type", ""), "push_date", q.get("push_date", "")));
            return Res.ok();
        });
        r.add("list_profile_tutorial.php", q -> tutorialList(q, s));
        r.add("tutorial_end.php", q -> {
            tutorials(s, s.auth(q)).add(q.get("from_page", ""));
            return Res.ok();
        });
        r.add("video_call_status.php", q -> Res.ok("video_status",
                videoCalls(s).getOrDefault(q.get("sender_seq_id") + ">" + q.get("receiver_seq_id"), 0)));
        r.add("get_transfer_token.php", q -> {
            Member m = s.byDevice(q.get("device_id"));
            if (m == null) throw new Res.ApiError(108, NO_LOGIN_DATA);
            // The transfer code is eight random digits held only in memory; set_transfer_token.php
            // removes it, so each code works once.
            String token = s.digits(8);
            transfers(s).put(token, q.get("device_id"));
            return Res.ok("onetime_token", token);
        });
        r.add("set_transfer_token.php", q -> setTransfer(q, s));
        r.dir("html", q -> page(q, s));
    }

    /** Video call states by "sender>receiver" seq ids (AppConstants.VideoCallStatus values). */
    public static Map<String, Integer> videoCalls(State s) {
        return s.shared("video_calls", HashMap::new);
    }

    /** The links into the app a member opened (repro_push: push_type, push_date as the app sends them), oldest first. */
    public static List<Map<String, String>> reproPushes(State s, Member m) {
        return s.of(m, "repro_pushes", ArrayList::new);
    }

    /** The tutorials (tutorial_end from_page values) a member has finished. */
    public static Set<String> tutorials(State s, Member m) {
        return s.of(m, "tutorials", HashSet::new);
    }

    private static Set<String> passcodeReleased(State s) {
        return s.shared("passcode_released", HashSet::new);
    }

    /** The important notices (names in the member's "login" important_noti_url) she has accepted. */
    private static Set<String> accepted(State s, Member m) {
        return s.of(m, "notices_accepted", HashSet::new);
    }

    /** The pages of the member's important notices not accepted yet (html/important_noti/<name>). */
    private static JsonArray notices(String base, State s, Member m) {
        JsonArray out = new JsonArray();
        for (JsonElement n : flags(s, m, "login").getAsJsonArray("important_noti_url")) {
            if (!accepted(s, m).contains(n.getAsString())) out.add(base + "html/important_noti/" + n.getAsString());
        }
        return out;
    }

    private static Map<String, String> transfers(State s) {
        return s.shared("transfer_tokens", HashMap::new);
    }

    private static Res urls(Req q, State s) {
        String base = q.base();
        return Res.ok("base_url", base, "base_url_v2", base + "v2/", "twilio_url", base,
                "webview_redirect_url", base + "redirect/", "webview_redirect_purchase_url", base + "redirect_purchase/",
                "mail_domain", s.settings.get("mail_domain").getAsString(), "v2_file_android", s.settings.get("v2_file_android"));
    }

    private static Res startup(Req q, State s) {
        String base = q.base();
        JsonObject o = s.settings.getAsJsonObject("startup").deepCopy();
        JsonObject wv = new JsonObject();
        for (JsonElement key : s.settings.getAsJsonArray("wv_pages")) wv.addProperty(key.getAsString(), base + "html/" + key.getAsString());
        boolean old = compareVersions(q.get("app_version", "0"), s.settings.get("min_app_version").getAsString()) < 0;
        wv.addProperty("versionup", old ? s.settings.get("store_url").getAsString() : "");
        o.add("wv_url_list", wv);
        // The device_id of this request is encrypted for the real server; member_meta.m1 (the
        // Android ID) finds the device instead.
        String androidId = "";
        try {
            androidId = JsonParser.parseString(q.get("member_meta", "{}")).getAsJsonObject().get("m1").getAsString();
        } catch (RuntimeException ignored) {
            // no meta data: an unknown device
        }
        State.Device d = s.deviceByAndroidId(androidId);
        if (d == null) d = s.deviceByAndroidId(q.get("device_id"));
        Member m = d == null ? null : s.member(d.memberId);
        boolean auto = m != null && d.autoLogin && !"0".equals(m.get("member_auto_login"));
        o.addProperty("srv_phone_no", m == null ? "" : m.loginId);
        o.addProperty("srv_password", auto ? m.password : "");
        o.addProperty("srv_auto_login", auto ? "1" : "0");
        o.addProperty("exist_device_flg", m == null ? "0" : "1");
        String[][] seen = {{"list_profile", "tutorial_profile"}, {"list_billboard", "tutorial_billboard_list"},
                {"writing_billboard", "tutorial_billboard_write"}};
        for (String[] t : seen) if (m != null && tutorials(s, m).contains(t[0])) o.addProperty(t[1], "0");
        o.addProperty("rns", s.token(16));
        for (String k : new String[]{"area_version", "item_version", "layout_version"}) o.add(k, s.settings.get(k));
        o.addProperty("point_service_view", base + "html/login_bonus/");
        o.addProperty("profp_url", base + "html/profp");
        o.addProperty("login_locked_url", base + "html/login_locked");
        o.addProperty("point_shortage_ok_url", base + "html/point_shortage");
        JsonArray notices = m == null ? new JsonArray() : notices(base, s, m);
        o.addProperty("important_noti_url", notices.isEmpty() ? "" : notices.get(0).getAsString());
        return Res.ok(o);
    }

    private static Res login(Req q, State s) throws Exception {
        Member m;
        if ("1".equals(q.get("sns_type"))) {
            // sign-in service (Facebook) stand-in: its account id is accepted only when not empty
            String sns = q.get("sns_id", "");
            m = sns.isEmpty() ? null : s.memberByLogin(sns);
            if (m == null || !sns.equals(m.snsId)) throw new Res.ApiError(108, NO_LOGIN_DATA);
        } else {
            String id = q.get("phone_no", "");
            String domain = q.get("domain", "");
            m = s.memberByLogin(domain.isEmpty() ? id : id + "@" + domain);
            if (m == null) throw new Res.ApiError(108, "ログインIDまたはパスワードが違います。");
            check(s, m, "login", m.password.equals(q.get("password")), s.settings.get("login_lock_count").getAsInt(),
                    108, 171, "ログインIDまたはパスワードが違います。");
            if ("1".equals(q.get("kbn")) && !oneTimeIdMatches(q.get("ridp", ""), m, s)) {
                throw new Res.ApiError(109, "登録情報を確認できませんでした。");
            }
        }
        String deviceId = q.get("device_id", "");
        String token = s.signIn(m, deviceId);
        s.device(deviceId).pushToken = q.get("device_token");
        JsonObject o = flags(s, m, "login");
        // a mutual type made while the member was away, not shown yet (login_type.php shows it)
        JsonObject mutual = ProfilesRoutes.mutualToShow(s, m, q.base(), false);
        if (mutual != null) {
            o.addProperty("login_type", "1");
            o.add("login_type_detail", mutual);
        }
        o.add("important_noti_url", notices(q.base(), s, m));
        // the login bonus (point_service_flg "1"): the settings' points, at the member's first login of the day
        if ("1".equals(o.get("point_service_flg").getAsString())) {
            boolean first = s.of(m, "login_bonus_days", HashSet<String>::new).add(LocalDate.now().toString());
            if (first) m.points += s.settings.get("login_bonus_points").getAsInt();
            o.addProperty("point_service_flg", first ? "1" : "0");
        }
        // a happy time of happytime_seconds (her seed entry) starts at the member's first login (its
        // end in Japan time, as HappyTimeUtils reads it); happytime_end.php clears it
        boolean[] started = s.of(m, "happytime_started", () -> new boolean[1]);
        if (m.seed.has("happytime_seconds") && !started[0]) {
            started[0] = true;
            m.set("happytime_end_time", ZonedDateTime.now(ZoneId.of("Asia/Tokyo")).plusSeconds(m.seed.get("happytime_seconds").getAsLong())
                    .format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss")));
            o.addProperty("happytime_popup_flg", "1");
        }
        o.addProperty("happytime_end_time", m.get("happytime_end_time"));
        o.addProperty("seq_id", m.id);
        o.addProperty("unique_phone_no", m.loginId);
        o.addProperty("token", token);
        o.addProperty("device_id", deviceId);
        o.addProperty("member_id", m.memberId);
        o.addProperty("push_login", q.get("push_login", "0"));
        o.addProperty("hmmt", MessagesRoutes.hmmt(q, s, m, token));
        return Res.ok(o);
    }

    /** A copy of the settings' section ("login", "profile_flags"), with the member's own values of it in seed.json. */
    public static JsonObject flags(State s, Member m, String section) {
        JsonObject o = s.settings.getAsJsonObject(section).deepCopy();
        if (m.seed.has(section)) m.seed.getAsJsonObject(section).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    /**
     * The one-time id of the register answer, as the register flow's login sends it: Base64 of
     * AES/ECB/PKCS5Padding with the key ridk + the last four characters of the login id.
     */
    private static boolean oneTimeIdMatches(String ridp, Member m, State s) {
        String[] rid = s.of(m, "one_time_id", () -> new String[2]);
        if (rid[0] == null || ridp.isEmpty()) return false;
        try {
            String key = rid[1] + m.loginId.substring(m.loginId.length() - 4);
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return rid[0].equals(new String(c.doFinal(Base64.getMimeDecoder().decode(ridp)), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return false;
        }
    }

    private static Res registerAccount(Req q, State s) {
        String password = q.get("password", "");
        checkPassword(password, s);
        String sex = q.get("member_sex", "");
        if (!sex.equals("1") && !sex.equals("2")) throw new Res.ApiError(112, "性別を選択してください。");
        String birthday = q.get("member_birthday", "");
        int years = State.years(birthday);
        if (years < 0) throw new Res.ApiError(113, "生年月日を正しく入力してください。");
        if (years < 18) throw new Res.ApiError(114, "18歳未満の方はご利用いただけません。");
        String phone = q.get("phone_no", "");
        if (!phone.isEmpty() && s.memberByLogin(phone) != null) throw new Res.ApiError(115, "この電話番号は登録済みです。");
        String nickname = q.get("member_nickname", "");
        if (!nickname.isEmpty()) checkNickname(nickname, null, s);
        Member m = s.create(password, birthday, sex);
        if (!phone.isEmpty()) m.loginId = phone;
        if (!nickname.isEmpty()) m.set("member_nickname", nickname);
        if (!q.get("member_residence", "").isEmpty()) m.set("member_residence", q.get("member_residence")).set("member_area", q.get("member_residence"));
        if (!q.get("member_age", "").isEmpty()) m.set("member_age", q.get("member_age"));
        String deviceId = q.get("device_id", "");
        String token = s.signIn(m, deviceId);
        linkAndroidId(q, s, deviceId);
        String[] rid = s.of(m, "one_time_id", () -> new String[2]);
        rid[0] = s.token(16);
        rid[1] = s.token(12);
        return Res.ok("seq_id", m.id, "token", token, "phone_no", m.loginId, "rid", rid[0], "ridk", rid[1],
                "s_flg", s.settings.get("register_sms_auth").getAsString(), "t_flg", 0);
    }

    private static void linkAndroidId(Req q, State s, String deviceId) {
        try {
            JsonObject meta = JsonParser.parseString(q.get("member_meta", "{}")).getAsJsonObject();
            if (meta.has("m1")) s.alias(meta.get("m1").getAsString(), s.device(deviceId));
        } catch (RuntimeException ignored) {
            // no meta data
        }
    }

    private static void checkPassword(String password, State s) {
        if (password.length() < s.settings.get("password_min").getAsInt() || password.length() > s.settings.get("password_max").getAsInt()
                || !password.matches("[a-zA-Z0-9]*[a-zA-Z][a-zA-Z0-9]*") || !password.matches(".*[0-9].*")) {
            throw new Res.ApiError(111, "パスワードは半角英字と数字を含む6〜16文字で入力してください。");
        }
    }

    private static void checkNickname(String nickname, Member self, State s) {
        if (nickname.trim().isEmpty()) throw new Res.ApiError(116, "ニックネームを入力してください。");
        if (nickname.length() > s.settings.get("nickname_max").getAsInt()) throw new Res.ApiError(117, "ニックネームが長すぎます。");
        for (Member m : s.members()) {
            if (m != self && nickname.equals(m.nickname())) throw new Res.ApiError(118, "このニックネームは既に使われています。");
        }
    }

    /** The residences of the register screen: the prefectures of the area master. */
    private static Res areaList() throws IOException {
        JsonObject area = JsonParser.parseString(new String(read("/master/get_area.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray residences = new JsonArray();
        for (JsonElement e : area.getAsJsonArray("area1")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("in_area_sort").getAsInt() != 0) continue;
            residences.add(Res.obj("country_code", "81", "residence_name", a.get("area_name").getAsString(),
                    "residence_code", a.get("in_area_no").getAsString()));
        }
        JsonArray countries = new JsonArray();
        countries.add(Res.obj("country_name", "日本", "country_code", "81"));
        return Res.ok("country_list", countries, "residence_list", residences);
    }

    private static Res profileInput(Req q, State s) {
        Member m = s.auth(q);
        String nickname = q.get("member_nickname", "");
        checkNickname(nickname, m, s);
        if (State.ageOrder(q.get("member_age", "")).equals("0") || q.getInt("member_residence", 0) <= 0) {
            throw new Res.ApiError(119, "年齢と居住地を選択してください。");
        }
        m.set("member_nickname", nickname).set("member_age", q.get("member_age"))
                .set("member_residence", q.get("member_residence")).set("member_area", q.get("member_residence"));
        return Res.ok();
    }

    private static Res aboutYou(Req q, State s) {
        Member m = s.auth(q);
        String sex = "1".equals(m.sex()) ? "_male" : "_female";
        m.set("member_occupation", q.get("member_occupation")).set("member_occupation" + sex, q.get("member_occupation"))
                .set("member_income", q.get("member_income")).set("member_height", q.get("member_height"))
                .set("member_weight", q.get("member_weight")).set("member_weight" + sex, q.get("member_weight"))
                .set("member_interest", codes(q.get("member_interest"))).set("member_meeting_purpose", codes(q.get("member_meeting_purpose")));
        return Res.ok();
    }

    private static Res preferences(Req q, State s) {
        Member m = s.auth(q);
        for (String k : new String[]{"hope_age_low", "hope_age_high", "hope_height_low", "hope_height_high", "hope_style"}) {
            if (q.has(k)) m.set(k, q.get(k));
        }
        return Res.ok();
    }

    /** {"1":1,"3":3} (the app's JSONObject of chosen codes) as "1,3". */
    private static String codes(String json) {
        List<String> out = new ArrayList<>();
        try {
            JsonParser.parseString(json).getAsJsonObject().keySet().forEach(out::add);
        } catch (RuntimeException ignored) {
            // nothing chosen
        }
        return String.join(",", out);
    }

    /**
     * The SMS that can't be sent: a code for the member of this device, logged here and kept in
     * smsCodes (what the SMS would carry), with a verification_id for sms_verify. The number comes
     * as the sign-in service takes it (+81 and the number without its leading 0) or as dialled.
     */
    private static Res smsSend(Req q, State s) {
        Member m = s.auth(q);
        String phone = q.get("phone_no", "").replaceFirst("^\\+81", "0");
        if (!phone.matches("0[0-9]{9,10}")) throw new Res.ApiError(121, "電話番号を正しく入力してください。");
        String code = s.digits(6);
        String id = s.token(20);
        smsCodes(s).put(id, new String[]{m.id, phone, code});
        // No SMS is sent: the six-digit code is only printed to standard error and kept in
        // smsCodes, so whoever tests must read it from the server log and type it into the app.
        System.err.println("stub-server: SMS to " + phone + ": code " + code);
        return Res.ok("verification_id", id);
    }

    /** SMS codes sent, by verification_id: {member seq id, phone number, code}. */
    public static Map<String, String[]> smsCodes(State s) {
        return s.shared("sms_codes", HashMap::new);
    }

    private static Res smsVerify(Req q, State s) {
        Map<String, String[]> codes = smsCodes(s);
        String[] sent = codes.get(q.get("verification_id", ""));
        if (sent == null || !sent[2].equals(q.get("code"))) throw new Res.ApiError(122, "認証コードが違います。");
        codes.remove(q.get("verification_id"));
        s.member(sent[0]).set("member_sms_auth", "1").set("member_cttel", sent[1]);
        return Res.ok("uid", sent[0]);
    }

    /**
     * The app's report of the SMS auth of the member of seq_id (signed in on this device): a
     * success counts only for the uid that sms_verify answered for this member's code.
     */
    private static Res smsResult(Req q, State s) {
        Member m = s.auth(q);
        if (!m.id.equals(q.get("seq_id", m.id))) throw new Res.ApiError(101, "セッションが無効です。もう一度ログインしてください。");
        if ("1".equals(q.get("sms_result")) && !(m.id.equals(q.get("uid")) && "1".equals(m.get("member_sms_auth")))) {
            throw new Res.ApiError(122, "認証コードが違います。");
        }
        return Res.ok();
    }

    /** The member a device belongs to, signed in or not (the forgotten-password steps run logged out). */
    private static Member deviceOwner(Req q, State s) {
        State.Device d = s.device(q.get("device_id", ""));
        Member m = s.member(d.memberId);
        if (m == null) throw new Res.ApiError(108, NO_LOGIN_DATA);
        return m;
    }

    /**
     * An identity check (login, birthday, nickname, password): passed, or refused with failNo;
     * after limit failures in a row it is refused with lockNo, even when right.
     */
    private static void check(State s, Member m, String check, boolean ok, int limit, int failNo, int lockNo, String msg) {
        int[] n = s.of(m, check + "_failures", () -> new int[1]);
        if (n[0] < limit && ok) {
            n[0] = 0;
            passed(s, m).add(check);
            return;
        }
        throw ++n[0] >= limit ? new Res.ApiError(lockNo, "一定回数以上間違えたため、ロックされました。") : new Res.ApiError(failNo, msg);
    }

    private static void check(State s, Member m, String check, boolean ok, int failNo, int lockNo, String msg) {
        check(s, m, check, ok, s.settings.get("check_lock_count").getAsInt(), failNo, lockNo, msg);
    }

    private static Set<String> passed(State s, Member m) {
        return s.of(m, "checks_passed", HashSet::new);
    }

    private static Res birthdayCheck(Req q, State s) {
        Member m = deviceOwner(q, s);
        check(s, m, "birthday", m.birthday.equals(q.get("member_birthday")), 201, 202, "生年月日が一致しません。");
        return Res.ok();
    }

    private static Res nicknameCompare(Req q, State s) {
        Member m = deviceOwner(q, s);
        if (!passed(s, m).contains("birthday")) throw new Res.ApiError(205, "先に生年月日を確認してください。");
        check(s, m, "nickname", !m.nickname().isEmpty() && m.nickname().equals(q.get("nickname")), 204, 202, "ニックネームが一致しません。");
        return Res.ok();
    }

    private static Res passwordCheck(Req q, State s) {
        Member m = s.auth(q);
        check(s, m, "password", m.password.equals(q.get("password")), 196, 197, "パスワードが違います。");
        return Res.ok();
    }

    /** A new password, after the current one was given (logged in) or birthday and nickname (forgotten). */
    private static Res passwordChange(Req q, State s) {
        Member m = deviceOwner(q, s);
        Set<String> ok = passed(s, m);
        if (!ok.contains("password") && !(ok.contains("birthday") && ok.contains("nickname"))) {
            throw new Res.ApiError(206, "本人確認ができていません。");
        }
        checkPassword(q.get("password", ""), s);
        m.password = q.get("password");
        ok.clear();
        return Res.ok();
    }

    private static Res profile(Req q, State s) {
        Member self = s.auth(q);
        String id = q.get("member_seq_id", "");
        Member m = id.isEmpty() ? self : s.member(id);
        if (m == null) throw new Res.ApiError(105, "会員が見つかりません。");
        String base = q.base();
        JsonObject p = s.profile(m, base);
        p.add("member_movie", MediaRoutes.memberMovie(s, m, base));
        ProfilesRoutes.seenBy(s, self, m, p);
        // the viewer's own flags
        JsonObject o = flags(s, self, "profile_flags");
        if (!self.get("billboard_18").isEmpty()) o.addProperty("billboard_18", self.get("billboard_18"));
        if (MediaRoutes.attested(s, self)) o.addProperty("ico_attestation", "1");
        o.addProperty("age_popup", MediaRoutes.agePopup(s, self));
        o.addProperty("seq_id", m.id);
        o.add("profile", p);
        o.addProperty("available_point", String.valueOf(m == self ? m.points : 0));
        o.addProperty("no_profile_image", p.get("member_thumbnail").getAsString().isEmpty() ? "1" : "0");
        JsonObject pict = p.getAsJsonObject("member_pict");
        o.add("myprofile_profile_photo_list", pict.get("member_profile_photo_list"));
        o.add("myprofile_profile_photo_main", pict.get("member_profile_photo_main"));
        o.addProperty("no_image_url", p.get("no_image_url").getAsString());
        o.add("member_comment", Res.obj("status", 0, "notice", ""));
        return Res.ok(o);
    }

    /**
     * The profile tutorial: members of the other sex, last logged in first, with the tutorial's
     * texts (settings "tutorial_profile") and its pictures (plain squares of this server).
     */
    private static Res tutorialList(Req q, State s) {
        Member self = s.auth(q);
        int count = q.getInt("count", 48);
        List<Member> others = new ArrayList<>();
        for (Member m : s.members()) if (!m.sex().equals(self.sex())) others.add(m);
        others.sort((a, b) -> b.get("member_last_loged_in").compareTo(a.get("member_last_loged_in")));
        JsonArray list = new JsonArray();
        others.stream().limit(count).forEach(m -> list.add(s.profile(m, q.base())));
        JsonObject t = s.settings.getAsJsonObject("tutorial_profile");
        JsonObject p = t.getAsJsonObject("p_content").deepCopy();
        for (String n : new String[]{"p1", "p4", "p6", "p7"}) {
            // Each of the four tutorial screens gets a top and a bottom picture URL under img/ on
            // this server's own base address.
            p.addProperty(n + "_top_img", q.base() + "img/tutorial_" + n + "_top.png");
            p.addProperty(n + "_bottom_img", q.base() + "img/tutorial_" + n + "_bottom.png");
        }
        return Res.ok("profile_list", list, "p_content", p, "search_box_msg", t.get("search_box_msg"), "all_count", others.size(),
                "page", "1", "pages", "1", "per_page", String.valueOf(count), "point_service_flg", "0", "point_service_msg", "");
    }

    private static Res registerPush(Req q, State s) {
        String deviceId = q.get("device_uid", "");
        State.Device d = s.device(deviceId);
        d.pushToken = q.get("device_token");
        linkAndroidId(q, s, deviceId);
        Member m = s.byDevice(deviceId);
        return Res.ok("seq_id", m == null ? "" : m.id, "token", m == null ? "" : d.token);
    }

    private static Res setTransfer(Req q, State s) {
        String oldDevice = transfers(s).remove(q.get("onetime_token", ""));
        if (oldDevice == null) throw new Res.ApiError(120, "引き継ぎコードが無効です。");
        State.Device d = s.device(oldDevice);
        // the account moves: the old device's session ends and this device takes its device id
        if (d.token != null) s.signOut(d.token);
        d.autoLogin = true;
        s.alias(q.get("device_id"), d);
        return Res.ok("device_id", oldDevice);
    }

    /**
     * The web pages (/html/<name>/...). "reg" registers a member from the sign-in service's
     * profile (Facebook stand-in) and leads to "regfin", where the app logs in.
     */
    private static Res page(Req q, State s) {
        String name = q.segments.size() > 1 ? q.segments.get(1) : "top";
        // Any page name without its own case below is answered with a bare placeholder: one
        // paragraph holding just the name, inside a minimal HTML page.
        String body = "<p>" + name + "</p>";
        if (name.equals("passcodeinq") && q.has("device_id")) {
            // the support's answer to a forgotten passcode: the lock of that device is lifted
            passcodeReleased(s).add(q.get("device_id"));
            body = "<p>パスコードロックを解除しました。アプリを開き直してください。</p>";
        }
        if (name.equals("login_bonus")) {
            // fetched once at the start, with no member: the bonus of today's first login
            body = "<p>ログインボーナス</p><p>本日のログインで" + s.settings.get("login_bonus_points").getAsInt() + "ポイントをプレゼント！</p>";
        }
        if (name.equals("important_noti") && q.segments.size() > 2) {
            JsonObject n = s.settings.getAsJsonObject("important_notices").getAsJsonObject(q.segments.get(2));
            if (n == null) throw new Res.ApiError(100, "お知らせが見つかりません。");
            body = "<h1>" + n.get("title").getAsString() + "</h1><p>" + n.get("body").getAsString()
                    + "</p><a href=\"https://policy-close\">同意する</a><a href=\"https://close\">閉じる</a>";
        }
        if (name.equals("reg")) {
            String sns = q.get("sns_id", "");
            if (sns.isEmpty()) throw new Res.ApiError(108, NO_LOGIN_DATA);
            Member m = s.memberByLogin(sns);
            if (m == null) {
                String sex = "female".equalsIgnoreCase(q.get("gender")) ? "2" : "1";
                // A member created from this page gets a random password of twelve token
                // characters plus "1". She never types it; she logs in through her sns_id.
                m = s.create(s.token(12) + "1", fbBirthday(q.get("birthday", "")), sex);
                m.snsId = sns;
                m.email = q.get("email", "");
                m.set("member_nickname", q.get("first_name", ""));
            }
            body = "<p>登録しました</p><a id=\"next\" href=\"" + q.base() + "html/regfin\">次へ</a>"
                    + "<script>location.href=document.getElementById('next').href;</script>";
        }
        return Res.html("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + name + "</title></head><body>"
                + body + "</body></html>");
    }

    /** Facebook's MM/dd/yyyy birthday as yyyyMMdd. */
    private static String fbBirthday(String b) {
        String[] p = b.split("/");
        return p.length == 3 ? p[2] + p[0] + p[1] : b;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? parse(x[i]) : 0, i < y.length ? parse(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int parse(String n) {
        try {
            return Integer.parseInt(n);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static byte[] read(String resource) throws IOException {
        try (InputStream in = EntryRoutes.class.getResourceAsStream(resource)) {
            return in.readAllBytes();
        }
    }

    private static byte[] gzip(String resource) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
                gz.write(read(resource));
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(resource, e);
        }
    }
}
