/*
 * Tracks internet and Wi-Fi connectivity by listening for the system CONNECTIVITY_ACTION
 * broadcast. It rebroadcasts app-level connected or disconnected actions only when a state
 * actually flips. The constructor seeds both flags from ConnectivityUtils, so the first system
 * broadcast after registration reports only real changes. The receiver updates each flag
 * separately and calls the optional listener once per broadcast in which either flag changed. The
 * BroadcastObserver base drives registration through the onRegisterReceiver and
 * onUnregisterReceiver hooks.
 */
package au.com.peltebex.common.utils.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;

import au.com.peltebex.common.constants.BroadcastAction;
import au.com.peltebex.common.utils.BroadcastObserver;

public class ConnectivityObserver extends BroadcastObserver{
    public interface OnConnectivityChangeListener {
        void onConnected(boolean internetConnected, boolean wifiConnected);
    }

    /**
     * Last known states; after the constructor seeds them, only the receiver writes them.
     */
    private boolean connectedInternet = false;
    private boolean connectedWifi = false;

    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {

            // Collected so a broadcast that changes both flags notifies the listener once with
            // both new values, not twice.
            boolean hasStateUpdated = false;

            // Example: internet goes from false to true while Wi-Fi is unchanged, giving one
            // INTERNET_CONNECTED broadcast and one onConnected(true, false).
            if (ConnectivityUtils.isConnected(context) != connectedInternet){
                connectedInternet = ConnectivityUtils.isConnected(context);
                broadcastHelper.broadcast(connectedInternet ? BroadcastAction.INTERNET_CONNECTED : BroadcastAction.INTERNET_DISCONNECTED);
                hasStateUpdated = true;
            }

            if (ConnectivityUtils.isConnectedWifi(context) != connectedWifi){
                connectedWifi = ConnectivityUtils.isConnectedWifi(context);
                broadcastHelper.broadcast(connectedWifi ? BroadcastAction.WIFI_CONNECTED : BroadcastAction.WIFI_DISCONNECTED);
                hasStateUpdated = true;
            }

            if (hasStateUpdated) {
                if (connectivityChangeListener != null)
                    connectivityChangeListener.onConnected(connectedInternet, connectedWifi);
            }
        }
    };
    private OnConnectivityChangeListener connectivityChangeListener;

    public ConnectivityObserver(Context context) {
        super(context);
        connectedWifi = ConnectivityUtils.isConnectedWifi(context);
        connectedInternet = ConnectivityUtils.isConnected(context);
    }

    @Override
    protected void onRegisterReceiver(Context context, LocalBroadcastManager localBroadcastManager) {
        // Registered on the Context rather than the LocalBroadcastManager, because connectivity
        // changes arrive as system-wide broadcasts. Outgoing events go through broadcastHelper.
        context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onUnregisterReceiver(Context context, LocalBroadcastManager localBroadcastManager) {
        // Must follow a matching registration; Context.unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        context.unregisterReceiver(connectivityReceiver);
    }

    /**
     * Replaces any previous listener; passing null stops callbacks while the app-level broadcasts
     * continue.
     */
    public void setConnectivityChangeListener(OnConnectivityChangeListener connectivityChangeListener) {
        this.connectivityChangeListener = connectivityChangeListener;
    }
}
