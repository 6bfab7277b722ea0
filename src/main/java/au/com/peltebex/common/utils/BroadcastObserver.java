/*
 * Base for objects that listen to local broadcasts between startObserving and stopObserving. The
 * isObserving flag lets each subclass hook run only on a real state change, so repeated starts or
 * stops register or unregister once.
 */
package au.com.peltebex.common.utils;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

public abstract class BroadcastObserver {

    protected boolean isObserving = false;

    protected Context context;

    protected LocalBroadcastManager localBroadcastManager;

    /**
     * Available to subclasses for sending or subscribing; this class never releases it.
     */
    protected BroadcastHelper broadcastHelper;

    public BroadcastObserver(Context context) {
        this.context = context;
        this.localBroadcastManager = LocalBroadcastManager.getInstance(context);
        this.broadcastHelper = new BroadcastHelper(context);
    }

    protected abstract void onRegisterReceiver(Context context, LocalBroadcastManager localBroadcastManager);

    protected abstract void onUnregisterReceiver(Context context, LocalBroadcastManager localBroadcastManager);

    public final void startObserving() {
        if (!isObserving) {
            isObserving = true;
            onRegisterReceiver(context, localBroadcastManager);
        }
    }

    public final void stopObserving() {
        if (isObserving) {
            isObserving = false;
            onUnregisterReceiver(context, localBroadcastManager);
        }
    }

}
