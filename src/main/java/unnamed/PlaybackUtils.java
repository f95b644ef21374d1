/*
 * Small bounding helpers for playback values.
 */
package unnamed;

public final class PlaybackUtils {
    public static int atMost(int value, int max) {
        // atMost(7, 5) is 5 and atMost(3, 5) is 3.
        return value > max ? max : value;
    }

    /**
     * Keeps the speech rate in 0.5..2.0. The callers give no bounds; these keep speech
     * understandable.
     */
    public static float clampSpeed(float speed) {
        // clampSpeed(3.0f) gives 2.0f, clampSpeed(0.2f) gives 0.5f, and 1.2f passes through
        // unchanged.
        return Math.max(0.5f, Math.min(speed, 2.0f));
    }
}
