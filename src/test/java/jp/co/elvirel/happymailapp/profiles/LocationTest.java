/*
 * Logs in on a device whose location service is on and whose location permissions are granted,
 * allows the app's location question, and checks that the server stores the choice and that the
 * "near" order ranks the search list by distance.
 */
package jp.co.elvirel.happymailapp.profiles;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;

import java.util.List;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * On a device with location on and allowed, the member allows disclosing the location
 * (the server stores it), and the "near" order lists members by distance.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h2000dp")
public class LocationTest {
    private final AppDriver d = new AppDriver();

    @Test
    public void disclosedLocationOrdersTheListByDistance() {
        shadowOf((LocationManager) AppDriver.app().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Setting the app.log system property streams the app's log to standard output.
        if (Boolean.getBoolean("app.log")) org.robolectric.shadows.ShadowLog.stream = System.out;
        // Starting from "0" lets the wait below see the server change it to "1".
        AppDriver.server().state().member("100005").set("disclose_location", "0");
        MainTabActivity main = d.loginToMain("08000000005", "takumi2024");
        // This login does not set the preference that searchTab uses to skip the question, so the
        // question is the first dialog.
        assertTrue(AppDriver.awaitDialog().contains("HappyMailが位置情報を利用します"));
        AppDriver.tap(main, "許可する");
        AppDriver.waitUntil(() -> "1".equals(AppDriver.state().member("100005").get("disclose_location")), 10000);
        // Another dialog may follow the answer; it is closed only when present.
        if (AppDriver.dialog() != null) AppDriver.dialog().dismiss();

        AppDriver.click(main.findViewById(R.id.layoutOrderTypeRange));
        AppDriver.awaitDialog();
        AppDriver.tap(main, "許可する");
        // Polls until one pair of rows is in distance order, since the list is read before the
        // reordered load arrives.
        AppDriver.waitUntil(() -> AppDriver.texts(main).indexOf("20代半ば 神奈川県") < AppDriver.texts(main).indexOf("30代前半 大阪府"), 10000);
        List<String> shown = AppDriver.texts(main);
        // With both pairs checked, the order holds across all four rows, not only the pair the
        // wait saw.
        assertTrue(shown.indexOf("20代後半 東京都") < shown.indexOf("20代半ば 神奈川県"));
        assertTrue(shown.indexOf("30代前半 大阪府") < shown.indexOf("30代半ば 福岡県"));
    }
}
