/*
 * Posts each result to its listener through the executor given at construction, so delivery runs
 * on that executor and not on the caller's thread.
 */
package app.delivery;

import java.util.concurrent.Executor;

/**
 * Hands each result to its listener on an executor. Delivery and clearing share one lock, so once
 * the listener is cleared no result reaches it.
 */
public class ResultHandler {

    public interface Listener {
        void onResult(Object result);
    }

    private final Object lock = new Object();
    private final Executor executor;
    private Listener listener;

    public ResultHandler(Executor executor, Listener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public void deliver(ResultData data) {
        // Only queues work on the executor; deliver itself neither locks nor reads the listener.
        executor.execute(new CallbackDelivery(this, data));
    }

    public void clearListener() {
        synchronized (lock) {
            listener = null;
        }
    }

    /**
     * These package accessors give delivery code the same monitor that clearListener holds, so a
     * read of the listener under it sees a clear.
     */
    static Object getLock(ResultHandler handler) {
        return handler.lock;
    }

    static Listener getListener(ResultHandler handler) {
        return handler.listener;
    }
}
