package common;

/**
 * Whatever owns a BroadcastRegistry; the registry keeps it so its subclass can reach it.
 */
public interface ReceiverOwner {
}
