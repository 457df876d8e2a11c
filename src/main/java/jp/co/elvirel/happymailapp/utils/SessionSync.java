/*
 * Copies the PHPSESSID session cookie between an Apache DefaultHttpClient cookie store and the
 * WebView CookieManager, so that both sides send the same server session. httpClient2WebView
 * pushes the client's cookie into the WebView, and webView2HttpClient pulls it back into the
 * client. Each method scans its source for cookies named exactly SESSID and writes only those into
 * the other store. Every other cookie is ignored.
 */
package jp.co.elvirel.happymailapp.utils;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;

public class SessionSync {
    /**
     * Fixed URL under which the session cookie is written to the WebView store and later read back
     * from it.
     */
    private final static String COOKIE_URL = "https://app-service.example";
    private final static String SESSID = "PHPSESSID";
    private static final String COOKIE_DOMAIN = ".app-service.example";
    private static final String YOUR_DOMAIN = "app-service.example";

    /**
     * HttpClientとWebViewでセッションを同期する
     */
    public static void httpClient2WebView(DefaultHttpClient client) {
        List<Cookie> cookies = client.getCookieStore().getCookies();
        CookieManager cookieManager = CookieManager.getInstance();
        for (Cookie c : cookies) {
            //ドメインを確認
            String domain = c.getDomain();
            // This is a substring test, so any cookie domain containing the dotted domain passes,
            // while a bare host domain without the leading dot does not.
            if (domain.indexOf(COOKIE_DOMAIN) >= 0) {
                //セッションクッキーの同期
                String cookieName = c.getName();
                if (SessionSync.SESSID.equals(cookieName)) {
                    cookieManager.setCookie(COOKIE_URL, cookieName + "=" + c.getValue());
                    // Sync runs after each matching cookie so the WebView store is flushed before
                    // a page load can read it.
                    CookieSyncManager.getInstance().sync();
                }
            }
        }
    }

    /**
     * WebViewとHttpClientでセッションを同期する
     */
    public static void webView2HttpClient(DefaultHttpClient client) {
        //CookieからPHPSESSIDを取り出す
        CookieManager cookieManager = CookieManager.getInstance();
        // getCookie returns all cookies for the URL as one "name=value; name2=value2" string, or
        // null when there are none.
        String cookieStr = cookieManager.getCookie(SessionSync.COOKIE_URL);
        if (cookieStr == null) {
            return;
        }
        String[] elems = cookieStr.split(";");
        for (String elem : elems) {
            // Example: the element " PHPSESSID=abc" trims to "PHPSESSID=abc" and splits into name
            // PHPSESSID and value abc.
            String[] cookieData = elem.trim().split("=");
            // 値のないクッキーは対象外
            if (cookieData.length < 2) {
                continue;
            }
            String cookieName = cookieData[0];
            String cookieValue = cookieData[1];
            if (SESSID.equals(cookieName)) {
                // The new cookie is scoped to the dotted domain and the root path, so the client
                // attaches it to requests for any path on that host.
                BasicClientCookie cookie = new BasicClientCookie(cookieName, cookieValue);
                cookie.setDomain(COOKIE_DOMAIN);
                cookie.setPath("/");
                client.getCookieStore().addCookie(cookie);
            }
        }
    }
}
