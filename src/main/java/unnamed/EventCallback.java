/*
 * One-method listener held by MainActivity; EventReceiver calls it once per broadcast.
 */
package unnamed;

/**
 * Takes each status snapshot of the read-aloud service, a Map.
 */
public interface EventCallback {
    void onEvent(Object event);
}
