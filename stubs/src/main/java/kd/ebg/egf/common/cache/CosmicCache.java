/* Stand-in for the host platform's shared cache: an in-memory map whose entries expire. */
package kd.ebg.egf.common.cache;

import java.util.AbstractMap.SimpleEntry;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class CosmicCache {
    private static final Map<String, SimpleEntry<String, Long>> ENTRIES = new ConcurrentHashMap<>();

    public static String get(String key) {
        SimpleEntry<String, Long> entry = ENTRIES.get(key);
        if (entry == null || entry.getValue() < System.currentTimeMillis()) {
            return null;
        }
        return entry.getKey();
    }

    /** Keeps an unexpired value already stored under the key. */
    public static synchronized void putIfAbsentWithExpire(String key, String value, long timeout, TimeUnit unit) {
        if (get(key) == null) {
            ENTRIES.put(key, new SimpleEntry<>(value, System.currentTimeMillis() + unit.toMillis(timeout)));
        }
    }
}
