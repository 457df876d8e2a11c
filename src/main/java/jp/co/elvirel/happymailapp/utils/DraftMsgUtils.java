/*
 * Saves, reads and deletes unsent profile text drafts in per-user preferences. Nickname and
 * comment drafts each use one preference key, while memo drafts are kept per target user as one
 * JSON object, mapping key_of_user to text, under a single key. The AssociatedWithUser methods
 * handle the memo and fall back to the plain methods for other keys or when key_of_user is null or
 * empty; keys other than these three are ignored.
 */
package jp.co.elvirel.happymailapp.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class DraftMsgUtils {

    public static void save(String key,  String val){
        if(val == null || key == null) return;
        // member_memo is not handled here, so a memo with no user key is not saved.
        switch (key) {
            case "member_nickname":
            case "member_comment":
                UserUniquePreferenceUtils.set(getPrefKey(key),val);
                break;
        }
    }
    public static void saveAssociatedWithUser(String key, String val, String key_of_user){
        if(val == null || key == null) return;
        if(key_of_user == null || key_of_user.isEmpty()) {
            save(key, val);
            return;
        }
        switch (key) {
            case "member_memo":
                JSONObject json;
                String pref_key = getPrefKey(key);
                try{
                    String memoValues = UserUniquePreferenceUtils.get(pref_key);
                    // A missing, empty or unparsable stored value starts a fresh object; in the
                    // unparsable case the next save replaces everything previously stored.
                    if(memoValues == null || memoValues.isEmpty()) json = new JSONObject();
                    else json = new JSONObject(memoValues);
                }catch (JSONException e){
                    json = new JSONObject();
                }
                try {
                    // Adds or replaces this user's memo: with {"7":"a"} stored, saving "hi" for
                    // "42" writes {"7":"a","42":"hi"}.
                    json.put(key_of_user, val);
                    UserUniquePreferenceUtils.set(pref_key, json.toString());
                }catch (JSONException e){
                }
                break;
            default:
                save(key, val);
                break;
        }
    }
    public static String get(String key){
        if(key == null) return null;
        switch (key) {
            case "member_nickname":
            case "member_comment":
                return UserUniquePreferenceUtils.get(getPrefKey(key), null);
        }
        return null;
    }

    public static String getAssociatedWithUser(String key, String key_of_user) {
        if (key == null) return null;
        if (key_of_user == null || key_of_user.isEmpty()) {
            return get(key);
        }
        switch (key) {
            case "member_memo":
                String pref_key = getPrefKey(key);
                String memoValues = UserUniquePreferenceUtils.get(pref_key, null);
                if (memoValues == null) return null;
                try {
                    JSONObject json = new JSONObject(memoValues);
                    // get throws when the user has no memo, which is returned as null; a
                    // non-string value comes back as its toString text.
                    return json.get(key_of_user).toString();
                } catch (JSONException e) {
                    return null;
                }
            default:
                return get(key);
        }
    }

    public static void delete(String key){
        if(key == null) return;
        switch (key) {
            case "member_nickname":
            case "member_comment":
                UserUniquePreferenceUtils.delete(getPrefKey(key));
                break;
        }

    }
    public static void deleteAssociatedWithUser(String key, String key_of_user){
        if(key == null) return;
        if(key_of_user == null || key_of_user.isEmpty()) {
            delete(key);
            return;
        }
        JSONObject json;
        switch (key) {
            case "member_memo":
                String pref_key = getPrefKey(key);
                String memoValues = UserUniquePreferenceUtils.get(pref_key, null);
                if (memoValues != null) {
                    try {
                        json = new JSONObject(memoValues);
                        // Removing a user with no entry leaves the object unchanged, but it is
                        // still written back.
                        json.remove(key_of_user);
                        UserUniquePreferenceUtils.set(pref_key, json.toString());
                    } catch (JSONException e) {
                    }
                }
                break;
            default:
                delete(key);
                break;
        }

    }
    private static String getPrefKey(String key){
        switch (key){
            case "member_nickname": return "draft_nickname";
            case "member_memo": return "draft_member_memo";
            case "member_comment": return "draft_member_comment";
        }
        // The public methods reach this only with the three keys above.
        return null;
    }
}
