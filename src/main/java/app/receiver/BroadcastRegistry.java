/*
 * Shares one broadcast receiver, registered on the context from ContextUtil, among a set of
 * listeners. The receiver is registered while the registry is set active or has listeners, and
 * unregistered when neither holds. Subclasses implement onReceive, and notifyListeners passes a
 * value to every listener. The public methods are synchronized on the registry.
 */
package app.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import common.ContextUtil;
import common.ReceiverOwner;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class BroadcastRegistry {
    protected final Set listeners = new HashSet();
    private final Context context;
    private final IntentFilter filter;
    private ReceiverImpl receiver = null;
    private volatile boolean registered = false;
    public final ReceiverOwner owner;

    protected BroadcastRegistry(ReceiverOwner owner, IntentFilter filter, Context context) {
        this.owner = owner;
        this.filter = filter;
        this.context = ContextUtil.getApplicationContext(context);
    }

    // Keeps the receiver registered only while it is forced active or has listeners.
    private final void updateRegistration() {
        // The null check keeps the receiver from being registered twice.
        if ((registered || !listeners.isEmpty()) && receiver == null) {
            receiver = new ReceiverImpl(this);
            context.registerReceiver(receiver, filter);
        }

        if (!registered && listeners.isEmpty() && receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    protected abstract void onReceive(Context context, Intent intent);

    /**
     * Registration is re-checked only here, so a change in the listener set takes effect on the
     * next call.
     */
    public final synchronized void setActive(boolean registered) {
        this.registered = registered;
        updateRegistration();
    }

    public final synchronized void notifyListeners(Object value) {
        // Loops over a copy, so a change to the set during a callback does not break the loop;
        // each element must be a ListenerCallback or the cast fails.
        for (Iterator iterator = new HashSet(listeners).iterator(); iterator.hasNext(); ) {
            ListenerCallback listener = (ListenerCallback) iterator.next();
            listener.onUpdate(value);
        }
    }

    public final synchronized boolean isRegistered() {
        // Reports whether a receiver is actually registered, not the value last passed to
        // setActive.
        return receiver != null;
    }
}
