/*
 * Reads the stub server's state for the profile tests: likes as the routes report them, and member
 * 100005's pickups as slash-joined strings for substring checks such as "100001/like".
 */
package jp.co.elvirel.happymailapp.profiles;

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.AppDriver;
import stubserver.routes.ProfilesRoutes;

final class ProfilesRoutesAccess {
    static Object likes() {
        return ProfilesRoutes.likes(AppDriver.state());
    }

    static Object picks() {
        List<String> out = new ArrayList<>();
        for (String[] p : AppDriver.state().<List<String[]>>of(AppDriver.state().member("100005"), "pickups", ArrayList::new)) out.add(String.join("/", p));
        return out;
    }
}
