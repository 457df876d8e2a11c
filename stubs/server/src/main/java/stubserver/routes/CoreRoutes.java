package stubserver.routes;

import stubserver.Res;
import stubserver.Routes;
import stubserver.State;
import stubserver.State.Member;

/**
 * The common screens: the one-line comment (member_comment) that the common text edit screen checks
 * and saves.
 */
public final class CoreRoutes {
    private CoreRoutes() {
    }

    public static void register(Routes r, State s) {
        r.add("check_profile_comment.php", q -> {
            s.auth(q);
            checkComment(q.get("member_comment", ""));
            return Res.ok();
        });
        r.add("update_profile_comment.php", q -> {
            Member m = s.auth(q);
            String comment = q.get("member_comment", "");
            checkComment(comment);
            m.set("member_comment", comment);
            return Res.ok();
        });
    }

    /** A comment may not carry contact details (a mail address, a URL or a phone number). */
    private static void checkComment(String comment) {
        String flat = comment.replaceAll("[\\s\\-ー－]", "");
        if (comment.matches("(?s).*[\\w.+-]+@[\\w-]+\\.[\\w.-]+.*") || comment.matches("(?s).*(https?://|www\\.).*")
                || flat.matches("(?s).*\\d{10,}.*")) {
            throw new Res.ApiError(179, "自己紹介文に連絡先（メールアドレス・URL・電話番号）は書き込めません。");
        }
    }
}
