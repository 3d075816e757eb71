/*
 * Hands a result to its handler's listener while holding the handler's lock. The listener check
 * and the call then cannot interleave with other code holding that lock.
 */
package app.delivery;

final class CallbackDelivery implements Runnable {

    final ResultHandler owner;
    final ResultData item;

    CallbackDelivery(ResultHandler handler, ResultData result) {
        owner = handler;
        item = result;
    }

    @Override
    public final void run() {
        synchronized (ResultHandler.getLock(owner)) {
            // With no listener set, the result is dropped.
            if (ResultHandler.getListener(owner) != null) {
                ResultHandler.getListener(owner).onResult(item.getResult());
            }
        }
    }
}
