package au.com.peltebex.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import au.com.peltebex.R;
import au.com.peltebex.common.MainActivity;
import au.com.peltebex.player.PlaybackScenario;
import au.com.peltebex.player.VelmenixPlayerActivity;
import au.com.peltebex.start.AppDriver;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

public class CastTest extends PlaybackScenario {

    @After
    public void noCastDevice() {
        System.clearProperty("cast.device");
    }

    @Test
    public void playerLoadsTheTitleOnAConnectedCastDeviceWithExpandedControls() throws Exception {
        System.setProperty("cast.device", "Living Room TV");
        MainActivity main = signIn("alice", "alice123", "1234");
        waitForText(main, "Featured Movies");
        useWifi();
        tapText(main, "Cast");
        assertTrue("the cast button names the device", shows(main, "Living Room TV"));
        SessionManager sessions = CastContext.getSharedInstance(main).getSessionManager();

        Activity details = open(main, "The Lighthouse Keeper");
        AppDriver.settle();
        tapText(details, "Play HD");
        tapText(dialog(), "Continue watching");
        VelmenixPlayerActivity player = AppDriver.follow();
        AppDriver.waitForRequests();
        assertTrue(AppDriver.waitUntil(() -> shows(player, "Casting to Living Room TV"), 10000));
        RemoteMediaClient remote = sessions.getCurrentCastSession().getRemoteMediaClient();
        MediaInfo media = remote.getMediaInfo();
        JSONObject custom = media.getCustomData();
        assertEquals("emb-m-1001-HD", media.getContentId());
        assertEquals("m-1001", custom.getString("AssetId"));
        assertEquals("Living Room TV", custom.getString("DeviceName"));
        assertTrue(custom.getString("VelmenixPlayerToken").length() > 0 && remote.isPlaying());

        String notificationTarget = CastContext.getSharedInstance(main).getCastOptions()
                .castMediaOptions.notificationOptions.targetActivityClassName;
        Activity controls = AppDriver.launch(new Intent().setClassName(main, notificationTarget));
        tapText(controls, "Pause");
        assertFalse(remote.isPlaying());
        assertTrue(shows(controls, "Play"));
        AppDriver.tap(controls, R.id.route_button);
        assertTrue("leaving the device closes the controls", controls.isFinishing());
        assertFalse(shows(player, "Casting to Living Room TV"));
    }
}
