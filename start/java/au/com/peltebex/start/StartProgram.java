package au.com.peltebex.start;

import android.app.Activity;

import au.com.peltebex.R;
import au.com.peltebex.splash.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see README): Robolectric builds the manifest's launcher activity and lets it
 * run against the stand-in server on this machine; prints the activity in front and its texts and
 * saves screenshots under target/start/, first the splash, then the welcome pager, then, as a
 * guest, the main screen with the server's data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() {
        AppDriver.startServer();
        File out = new File("target/start");

        LaunchActivity launch = AppDriver.launch(AppDriver.launcherIntent());
        AppDriver.idleFor(500);
        AppDriver.report(launch, new File(out, "1-splash.png"));

        AppDriver.continueBehindRootCheck(launch);
        AppDriver.idleFor(3000);
        AppDriver.report(launch, new File(out, "2-welcome.png"));

        AppDriver.tap(launch, R.id.skip_button);
        AppDriver.tap(launch, R.id.explore_app_btn);
        Activity main = AppDriver.follow();
        AppDriver.waitUntil(() -> AppDriver.texts(main.getWindow().getDecorView()).size() > 8, 10000);
        AppDriver.settle();
        AppDriver.report(main, new File(out, "3-main.png"));
    }
}
