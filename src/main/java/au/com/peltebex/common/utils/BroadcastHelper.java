/*
 * Sends and receives in-process broadcasts through LocalBroadcastManager, keyed by
 * BroadcastAction. One shared receiver is registered with a filter per subscribed action; when an
 * intent arrives it maps the action string back to a BroadcastAction and calls the single listener
 * stored for it. Senders build an intent from the action id plus optional extras. Calling release
 * unregisters the shared receiver from every action at once.
 */
package au.com.peltebex.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import au.com.peltebex.common.constants.BroadcastAction;

import java.util.HashMap;
import java.util.Map;

public class BroadcastHelper {

    public interface OnActionListener {
        void onAction(BroadcastAction action, Intent intent);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents whose action string maps to no BroadcastAction, or that have no listener,
            // are ignored.
            final BroadcastAction action = BroadcastAction.from(intent.getAction());
            if (action != null) {
                final OnActionListener onActionListener = onActionListenerMap.get(action);
                if (onActionListener != null) {
                    onActionListener.onAction(action, intent);
                }
            }
        }
    };

    private Map<BroadcastAction, OnActionListener> onActionListenerMap = new HashMap<>();

    private Context context;

    public BroadcastHelper(Context context) {
        this.context = context;
    }

    public void subscribe(BroadcastAction broadcastAction, OnActionListener onActionListener) {
        // The receiver is registered only the first time an action is subscribed; subscribing
        // again just replaces the listener, so each action holds at most one listener.
        if (!onActionListenerMap.containsKey(broadcastAction)) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
            localBroadcastManager.registerReceiver(broadcastReceiver, new IntentFilter(broadcastAction.actionId));
        }
        onActionListenerMap.put(broadcastAction, onActionListener);
    }

    public void broadcast(BroadcastAction broadcastAction) {
        broadcast(broadcastAction, null);
    }


    public void broadcastString(BroadcastAction broadcastAction, String key, String value) {

        Bundle bundle = new Bundle();
        // Receivers read this value from the intent's extras under the same key.
        bundle.putString(key, value);
        broadcast(broadcastAction, bundle);
    }

    public void broadcast(BroadcastAction broadcastAction, Bundle bundle) {
        Intent intent = new Intent(broadcastAction.actionId);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void release() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
    }
}
