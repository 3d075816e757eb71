/*
 * Unit-checks three small helpers under Robolectric: the endless-scroll trigger, a broadcast
 * registry that registers its receiver only while it is needed, and a result handler that stops
 * delivering once its listener is cleared. Each test drives the helper directly and records its
 * callbacks in a local list. The assertions compare those lists against the exact expected order.
 */
package com.MelleZo.JanuaryPhotoEditor_26;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.config.EndlessScrollListener;
import app.delivery.ResultData;
import app.delivery.ResultHandler;
import app.receiver.BroadcastRegistry;
import app.receiver.ListenerCallback;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void endlessScrollAsksForTheNextPageOnceUntilTheListGrows() {
        final List<Integer> pages = new ArrayList<>();
        EndlessScrollListener listener = new EndlessScrollListener(null) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                pages.add(page);
            }
        };
        // (0,10,10) asks for page 2; repeating the same call asks nothing, because the listener
        // waits until the third argument grows.
        listener.checkLoadMore(0, 10, 10);
        listener.checkLoadMore(0, 10, 10);
        assertEquals(List.of(2), pages);
        // The third argument grew to 20, which ends the wait, but with a first argument of 3 no
        // new page is needed yet.
        listener.checkLoadMore(3, 10, 20);
        assertEquals(List.of(2), pages);
        // With (10,10,20), the first two arguments together reach the third, so page 3 is asked
        // for.
        listener.checkLoadMore(10, 10, 20);
        assertEquals(List.of(2, 3), pages);

        // resetState returns the page count to its start, so the same (0,10,10) asks for page 2
        // again.
        listener.resetState();
        listener.checkLoadMore(0, 10, 10);
        assertEquals(List.of(2, 3, 2), pages);
    }

    @Test
    public void registryKeepsItsReceiverOnlyWhileActiveOrListenedTo() {
        final List<String> received = new ArrayList<>();
        final List<Object> updates = new ArrayList<>();
        // A local subclass supplies onReceive and a listen switch, so the test can control whether
        // the inherited listeners list is empty.
        class Registry extends BroadcastRegistry {
            Registry() {
                super(null, new IntentFilter("app.TEST"), RuntimeEnvironment.getApplication());
            }

            @Override
            protected void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }

            void listen(boolean on) {
                // The list is cleared first, so repeated listen calls leave at most one listener.
                listeners.clear();
                if (on) {
                    listeners.add((ListenerCallback) updates::add);
                }
            }
        }
        Registry registry = new Registry();
        registry.setActive(true);
        assertTrue(registry.isRegistered());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("app.TEST"));
        Ui.idle();
        assertEquals(List.of("app.TEST"), received);

        registry.listen(true);
        // While a listener is attached, deactivating keeps the receiver registered, and
        // notifyListeners still reaches the listener.
        registry.setActive(false);
        assertTrue(registry.isRegistered());
        registry.notifyListeners("v");
        assertEquals(List.of("v"), updates);

        registry.listen(false);
        // With no listener and the registry inactive, the receiver is unregistered, so the second
        // broadcast is not received and the count stays at 1.
        registry.setActive(false);
        assertFalse(registry.isRegistered());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("app.TEST"));
        Ui.idle();
        assertEquals(1, received.size());
    }

    @Test
    public void deliveryReachesTheListenerUntilItIsCleared() {
        final List<Object> results = new ArrayList<>();
        // Runnable::run makes delivery run inline on the caller, so the results can be checked
        // right after deliver returns.
        ResultHandler handler = new ResultHandler(Runnable::run, results::add);
        handler.deliver(new ResultData("first"));
        handler.clearListener();
        handler.deliver(new ResultData("second"));
        assertEquals(List.of("first"), results);
    }
}
