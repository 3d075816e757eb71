/*
 * Links Android's BroadcastReceiver to BroadcastRegistry. Each onReceive is passed on unchanged,
 * with its Context and Intent, to the registry given at construction.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The receiver a BroadcastRegistry registers: it hands each broadcast to the registry.
 */
final class ReceiverImpl extends BroadcastReceiver {
    private final BroadcastRegistry registry;

    ReceiverImpl(BroadcastRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        registry.onReceive(context, intent);
    }
}
