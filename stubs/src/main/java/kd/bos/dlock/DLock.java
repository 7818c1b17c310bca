/* Stand-in for the host platform's distributed lock: one lock per key, held within this JVM; unlock releases the key. */
package kd.bos.dlock;

import java.util.concurrent.ConcurrentHashMap;

public class DLock {
    private static final ConcurrentHashMap<String, DLock> HELD = new ConcurrentHashMap<>();
    private final String key;

    private DLock(String key) {
        this.key = key;
    }

    public static DLock create(String key, String desc) {
        return new DLock(key);
    }

    public boolean tryLock() {
        return HELD.putIfAbsent(key, this) == null;
    }

    /** Releases the lock named by the key, whoever holds it. */
    public void unlock() {
        HELD.remove(key);
    }
}
