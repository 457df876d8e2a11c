/*
 * Strips named keys from JSON objects, either from a single object or from every object in an
 * array. Both org.json and Gson types are handled. Each method edits its argument in place and
 * returns that same instance. Names that an object lacks are skipped, so a duplicate or unknown
 * name in settingName has no effect.
 */
package jp.co.elvirel.happymailapp.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileJsonUtils {
    private ProfileJsonUtils() {
    }

    /**
     * 将Json里指定的属性删除
     */
    public static JSONObject convertProfileJson(JSONObject json, String[] settingName) throws JSONException {
        for (int j = 0; j < settingName.length; j++) {
            if (json.has(settingName[j])) {
                json.remove(settingName[j]);
            }
        }
        return json;
    }

    /**
     * 将Json里指定的属性删除
     */
    public static JsonObject convertProfileJson(JsonObject json, String[] settingName) {
        for (int j = 0; j < settingName.length; j++) {
            if (json.has(settingName[j])) {
                json.remove(settingName[j]);
            }
        }
        return json;
    }

    /**
     * 将JsonArray里指定的属性删除
     */
    public static JSONArray convertProfileJsonArray(JSONArray jsonArray, String[] settingName) throws JSONException {
        // Each array element must be an object; getJSONObject throws JSONException for any other
        // element. The element is fetched twice per name, and both fetches return the same object
        // that the array holds.
        int size = jsonArray.length();
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < settingName.length; j++) {
                if (jsonArray.getJSONObject(i).has(settingName[j])) {
                    jsonArray.getJSONObject(i).remove(settingName[j]);
                }
            }
        }
        return jsonArray;
    }

    /**
     * 将JsonArray里指定的属性删除
     */
    public static JsonArray convertProfileJsonArray(JsonArray jsonArray, String[] settingName) {
        int size = jsonArray.size();
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < settingName.length; j++) {
                // getAsJsonObject throws IllegalStateException if an element is not a JSON object,
                // so arrays of primitives are not accepted.
                if (jsonArray.get(i).getAsJsonObject().has(settingName[j])) {
                    jsonArray.get(i).getAsJsonObject().remove(settingName[j]);
                }
            }
        }
        return jsonArray;
    }
}
