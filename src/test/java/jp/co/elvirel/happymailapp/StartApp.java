package jp.co.elvirel.happymailapp;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not a test: its name keeps it out of the normal test run). Starts
 * the stub server, launches the manifest's launcher activity with the real Application (as a device
 * without Google Play services: see AppDriver.start), follows the screens it opens until the app is idle, prints the texts on the screen shown and writes a
 * screenshot to app/target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("app.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        AppDriver.server();
        AppDriver driver = new AppDriver();
        Activity shown = driver.start(Activity.class);
        long idleSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - idleSince < 3000) {
            AppDriver.settle(200);
            Intent next = AppDriver.peekStarted();
            if (next != null) {
                shown = driver.follow(Activity.class, 1000);
                idleSince = System.currentTimeMillis();
            }
        }
        System.out.println("Screen: " + shown.getClass().getSimpleName());
        for (String text : AppDriver.texts(shown)) {
            System.out.println("  " + text);
        }
        File png = new File("target/start-screen.png");
        AppDriver.screenshot(shown, png);
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
