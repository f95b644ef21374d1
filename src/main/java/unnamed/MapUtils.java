/*
 * Builds maps that keep their insertion order from key-value pairs.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapUtils {
    /**
     * Builds a map that keeps the entries in the given order.
     */
    public static Map mapOf(KeyValue... entries) {
        Map map = new LinkedHashMap(entries.length);
        for (KeyValue entry : entries) {
            // A repeated key keeps the position of its first entry and takes the later value.
            map.put(entry.key, entry.value);
        }
        return map;
    }
}
