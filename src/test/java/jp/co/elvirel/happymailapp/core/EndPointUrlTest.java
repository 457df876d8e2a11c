/*
 * Checks how `EndPointUrlUtils.getEndPointUrl` builds a request address: the v2 host is used for
 * files the server lists (or all files when the list is "*"), the v1 host for the others, and
 * query pairs are appended.
 */
package jp.co.elvirel.happymailapp.core;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

import jp.co.elvirel.happymailapp.api.response.UrlResponse;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;

/** How every request's address is built from the URL settings the server hands out. */
public class EndPointUrlTest {

    /**
     * The first string becomes the v1 base, the sixth the v2 base, and the given names the v2 file
     * list; the other four are empty.
     */
    private static UrlResponse urls(String... v2Files) {
        return new UrlResponse("http://h/", "", "", "", "", "http://h2/", new ArrayList<>(Arrays.asList(v2Files)));
    }

    @Test
    public void v2FilesDropTheirExtensionExceptMasterDataOthersStayOnV1() {
        UrlResponse u = urls("login", "get_area.php.gz");
        // "login" is listed, so "login.php" goes to the v2 host without its extension.
        assertEquals("http://h2/fhmap_an/login", EndPointUrlUtils.INSTANCE.getEndPointUrl(u, "login.php"));
        // Listed with its full name, it keeps ".php.gz" on the v2 host.
        assertEquals("http://h2/fhmap_an/get_area.php.gz", EndPointUrlUtils.INSTANCE.getEndPointUrl(u, "get_area.php.gz"));
        // An unlisted file stays on the v1 host under the `html/9.24.0/` path.
        assertEquals("http://h/fhmap_an/html/9.24.0/logout.php", EndPointUrlUtils.INSTANCE.getEndPointUrl(u, "logout.php"));
        assertEquals("http://h2/fhmap_an/logout", EndPointUrlUtils.INSTANCE.getEndPointUrl(urls("*"), "logout.php"));
        // A name without ".php" gives an empty address.
        assertEquals("", EndPointUrlUtils.INSTANCE.getEndPointUrl(u, "login"));
    }

    @Test
    public void queryPairsFollowOneQuestionMarkInOrder() {
        Map<String, String> q = new LinkedHashMap<>();
        q.put("a", "1");
        q.put("b", "2");
        // An empty map adds no "?".
        assertEquals("http://h/fhmap_an/html/9.24.0/x.php?a=1&b=2", EndPointUrlUtils.INSTANCE.getEndPointUrl(urls(), "x.php", q));
        assertEquals("http://h/fhmap_an/html/9.24.0/x.php", EndPointUrlUtils.INSTANCE.getEndPointUrl(urls(), "x.php", new LinkedHashMap<>()));
    }
}
