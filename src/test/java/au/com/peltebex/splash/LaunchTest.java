package au.com.peltebex.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import au.com.peltebex.AppScenario;
import au.com.peltebex.common.MainActivity;
import au.com.peltebex.start.AppDriver;

import org.junit.Test;

public class LaunchTest extends AppScenario {

    @Test
    public void startShowsSplashRootCheckThenWelcomePager() {
        LaunchActivity launch = AppDriver.launch(AppDriver.launcherIntent());
        assertTrue(shows(launch, "2.2.6(1807)"));
        assertTrue("the root check stays in force", AppDriver.texts(AppDriver.shownDialog().getWindow().getDecorView()).contains("Exit"));
        AppDriver.continueBehindRootCheck(launch);
        AppDriver.idleFor(3000);
        assertTrue(shows(launch, "Skip"));
    }

    @Test
    public void signInReachesMain() {
        MainActivity main = signIn("alice", "alice123", "1234");
        assertTrue(waitForText(main, "Featured Movies"));
        System.out.println(texts(main));
    }
}
