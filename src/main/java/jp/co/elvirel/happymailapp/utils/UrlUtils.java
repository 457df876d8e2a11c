/*
 * Decodes percent-encoded URL text and splits a query string into an ordered map of decoded keys
 * and values.
 */
package jp.co.elvirel.happymailapp.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * URL の文字列操作
 */
public class UrlUtils {

    /**
     * URL デコード (null はそのまま、不正な文字列は元のまま)
     */
    public static String decode(String str) {
        if (str == null) {
            return null;
        }
        try {
            // URLDecoder also turns '+' into a space; a broken escape such as "%zz" throws
            // IllegalArgumentException, and the input is returned unchanged.
            return URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return str;
        }
    }

    /**
     * "a=1&b=2" (先頭の "?" は無視) をキーと値の Map にする。値はデコードする
     */
    public static Map<String, String> extractQueryParams(String query) {
        // Insertion order follows the query; with "a=1&b=2&a=3" the map is {a=3, b=2}.
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null) {
            return params;
        }
        if (query.startsWith("?")) {
            query = query.substring(1);
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            // Only the first '=' splits, so "k=a=b" gives "a=b"; a pair with no '=' maps to "".
            int eq = pair.indexOf('=');
            if (eq < 0) {
                params.put(decode(pair), "");
            } else {
                params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        return params;
    }
}
