/*
 * Returns the service's static status map, read while holding TtsPlaybackService.LOCK.
 */
package unnamed;

import com.lannolix.lannolix_app.TtsPlaybackService;

import java.util.Map;

public final class ServiceStatus {
    /**
     * The service's current status snapshot.
     */
    public static Map current() {
        synchronized (TtsPlaybackService.LOCK) {
            return TtsPlaybackService.state;
        }
    }
}
