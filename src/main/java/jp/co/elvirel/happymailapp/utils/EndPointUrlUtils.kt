/*
 * Builds a full API URL from a server-supplied base-URL response and an endpoint file name. The
 * endpoint goes to the v2 base when the response's v2 list names it or holds "*", and to the
 * legacy base with a versioned html path otherwise. The overload adds a URL-encoded query string
 * to whichever URL the first method returns.
 */
package jp.co.elvirel.happymailapp.utils

import android.net.Uri
import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.api.response.UrlResponse
import jp.co.elvirel.happymailapp.context.HpmContext

object EndPointUrlUtils {
    fun getEndPointUrl(baseUrl: UrlResponse, endPoint: String): String {
        val dotsplit = endPoint.split(".")
        // Any endpoint with no dot yields "" with no other effect; for example, "login" returns ""
        // before the base URLs are checked.
        if (dotsplit.size < 2) {
            return ""
        }
        // This fills the passed response in place, so later calls with the same object see the
        // resource default and not the empty string.
        if (baseUrl.base_url.length == 0) {
            baseUrl.base_url =
                HpmContext.getInstance().resources.getString(R.string.api_hpm_default_base_url)
        }
        if (baseUrl.base_url_v2.length == 0) {
            baseUrl.base_url_v2 =
                HpmContext.getInstance().resources.getString(R.string.api_hpm_default_base_url_v2)
        }
        // The v2 match key drops everything from the first dot on, so "get_user.php" becomes
        // "get_user". The three .gz files keep their full name as the key.
        var except_end_ponit = dotsplit[0]
        if (endPoint == "get_area.php.gz") {
            except_end_ponit = "get_area.php.gz"
        }
        if (endPoint == "prof_layout.php.gz") {
            except_end_ponit = "prof_layout.php.gz"
        }
        if (endPoint == "prof_item.php.gz") {
            except_end_ponit = "prof_item.php.gz"
        }
        // A null v2 list sends every endpoint to the legacy branch. A "*" entry sends every dotted
        // endpoint to v2.
        if (baseUrl.v2_file_android?.contains(except_end_ponit) == true
            || baseUrl.v2_file_android?.contains("*") == true
        ) {
            // The v2 URL ends in the match key, so an extension is kept only for the three .gz
            // files. The legacy URL below keeps the endpoint exactly as given.
            return "${baseUrl.base_url_v2}fhmap_an/${except_end_ponit}"
        } else {
            return "${baseUrl.base_url}fhmap_an/html/9.24.0/${endPoint}"
        }
    }

    fun getEndPointUrl(baseUrl: UrlResponse, endPoint: String, queryMap: Map<String, String>?): String {
        var endPointUrl = getEndPointUrl(baseUrl = baseUrl, endPoint = endPoint)
        if (queryMap.isNullOrEmpty()) {
            return endPointUrl
        }
        var paramSymbol = "?"
        // Pairs are appended in key order with values encoded; null values are skipped, and "?" only switches
        // to "&" after the first pair is written.
        queryMap.keys.forEach { key ->
            queryMap[key]?.let { value ->
                endPointUrl += "$paramSymbol${key}=${Uri.encode(value)}"
                paramSymbol = "&"
            }
        }
        return endPointUrl
    }
}
