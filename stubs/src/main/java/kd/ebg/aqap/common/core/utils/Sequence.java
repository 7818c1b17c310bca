/* Stand-in for the host platform's Sequence: 14-digit numbers, unique and rising. */
package kd.ebg.aqap.common.core.utils;

import java.util.concurrent.atomic.AtomicLong;

public class Sequence {
    private static final AtomicLong LAST = new AtomicLong(System.currentTimeMillis() * 10);

    public static String gen14Sequence() {
        return String.valueOf(LAST.incrementAndGet());
    }
}
