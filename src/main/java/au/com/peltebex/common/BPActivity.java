/*
 * Base activity that wires shared services into each screen. It takes the request factory at
 * construction and registers the user and bookmark managers with the retainable manager. It
 * restores their state in onCreate and saves it again in onSaveInstanceState. Connectivity
 * observing runs only between onResume and onPause, and the base context is wrapped by Calligraphy
 * so its font settings apply.
 */
package au.com.peltebex.common;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import au.com.peltebex.account.UserManager;
import au.com.peltebex.apigee.ApigeeManager;
import au.com.peltebex.bookmark.BookmarkManager;
import au.com.peltebex.common.utils.BroadcastHelper;
import au.com.peltebex.common.utils.connectivity.ConnectivityObserver;
import au.com.peltebex.network.request.RequestFactory;

import com.telstra.tm.android.TMMobile;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BPActivity extends AppCompatActivity {

    protected RequestFactory requestFactory;
    protected ConnectivityObserver connectivityObserver;
    protected BroadcastHelper broadcastHelper;

    private RetainableManager retainableManager = RetainableManager.getInstance();

    public BPActivity() {
        requestFactory = ApigeeManager.getInstance().getRequestFactory();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The managers are registered before restoring, so that onRestoreInstanceState has both to
        // hand the saved state to; savedInstanceState is null on a first launch.
        restoreManagersData(savedInstanceState);

        connectivityObserver = new ConnectivityObserver(this);
        broadcastHelper = new BroadcastHelper(this);
    }

    private void restoreManagersData(@Nullable Bundle savedInstanceState) {
        retainableManager.addRetainable(UserManager.getInstance(this));
        retainableManager.addRetainable(BookmarkManager.getInstance());
        retainableManager.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        connectivityObserver.startObserving();
        TMMobile.tmCollectLifecycleData(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the observing started in onResume, so it does not run while the activity is
        // paused.
        connectivityObserver.stopObserving();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Manager state goes into the bundle that onCreate later passes back to
        // onRestoreInstanceState.
        retainableManager.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so the wrapped context is already in place when
        // layouts inflate.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
