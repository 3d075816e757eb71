/*
 * One method, so a lambda can serve as a listener.
 */
package app.receiver;

/**
 * A listener of a BroadcastRegistry; notifyListeners hands each one the new value.
 */
public interface ListenerCallback {
    void onUpdate(Object value);
}
