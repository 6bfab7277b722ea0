package au.com.peltebex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import au.com.peltebex.AppScenario;
import au.com.peltebex.apigee.ApigeeManager;
import au.com.peltebex.common.BPMPageHelper;
import au.com.peltebex.data.Entitlement;
import au.com.peltebex.network.RequestFactoryTest;
import au.com.peltebex.start.AppDriver;

import com.android.volley.VolleyError;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

public class RenewTokenTest extends AppScenario {

    private static Object entitlements() {
        return RequestFactoryTest.send((l, e) -> ApigeeManager.getInstance().getRequestFactory().getEntitlementsRequest("u-1001", l, e));
    }

    /**
     * A page's request refused with 401 renews the token through UserManager's refresh, then runs
     * again; a refresh the server refuses ends in the page's failure; after renewTokenLimit renewals
     * a 401 no longer renews.
     */
    @Test
    public void expiredTokenRenewsThenRequestRunsAgain() {
        RequestFactoryTest.logIn("alice", "alice123");
        BPMPageHelper page = new BPMPageHelper(Robolectric.setupActivity(FragmentActivity.class));
        String[] outcome = new String[1];
        StandInServer.expireTokens();
        VolleyError refused = (VolleyError) entitlements();
        assertEquals(401, refused.networkResponse.statusCode);
        page.handleError(refused, () -> outcome[0] = "renewed", () -> outcome[0] = "failed");
        assertTrue(AppDriver.waitUntil(() -> outcome[0] != null, 10000));
        assertEquals("renewed", outcome[0]);
        assertTrue(entitlements() instanceof Entitlement[]);

        StandInServer.stop();
        AppDriver.startServer();
        VolleyError unknown = (VolleyError) entitlements();
        outcome[0] = null;
        page.handleError(unknown, () -> outcome[0] = "renewed", () -> outcome[0] = "failed");
        assertTrue(AppDriver.waitUntil(() -> outcome[0] != null, 10000));
        assertEquals("failed", outcome[0]);
        assertEquals("Failed to renew user session", ShadowToast.getTextOfLatestToast());
        assertFalse(RenewTokenExecutor.shouldRenewToken(unknown));
    }
}
