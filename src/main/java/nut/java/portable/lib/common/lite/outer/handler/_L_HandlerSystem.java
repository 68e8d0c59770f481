/*
 * Static helpers that read the system clocks and the os.name property, end the process, and
 * convert between nanoseconds, milliseconds, seconds, minutes and hours by fixed factors.
 * Conversions to coarser units use long integer division, which truncates toward zero. Conversions
 * to finer units multiply with no range check.
 */
package nut.java.portable.lib.common.lite.outer.handler;

import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.AccessPoint;
import nut.java.portable.reflect.common.IncompleteCoverage;

@API
public class _L_HandlerSystem extends _L_Handler {

    /**
     * Protected, so code outside the package can use this handler only through a subclass.
     */
    protected _L_HandlerSystem() {
    }

    // ------------------------------------------------------------------------
    // Time
    // ------------------------------------------------------------------------

    public static long nanoTime() {
        // Relative clock: only the difference between two calls has meaning, unlike
        // currentTimeMillis below.
        return System.nanoTime();
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    // Convert to

    public static long nanosToMillis(long nanos) {
        // Truncates toward zero, e.g. 1_999_999 ns gives 1 ms and -1_999_999 gives -1.
        return nanos / 1_000_000L;
    }

    public static long nanosToSeconds(long nanos) {
        return nanos / 1_000_000_000L;
    }

    public static long nanosToMinutes(long nanos) {
        return nanos / 60_000_000_000L;
    }

    public static long nanosToHours(long nanos) {
        return nanos / 3_600_000_000_000L;
    }

    public static long millisToNanos(long millis) {
        // Long multiplication wraps silently, so results stay exact only up to about
        // 9_223_372_036_854 ms.
        return millis * 1_000_000L;
    }

    public static long millisToSeconds(long millis) {
        return millis / 1_000L;
    }

    public static long millisToMinutes(long millis) {
        return millis / 60_000L;
    }

    public static long millisToHours(long millis) {
        return millis / 3_600_000L;
    }

    public static long secondsToNanos(long seconds) {
        return seconds * 1_000_000_000L;
    }

    public static long secondsToMillis(long seconds) {
        return seconds * 1_000L;
    }

    public static long minutesToNanos(long minutes) {
        return minutes * 60_000_000_000L;
    }

    public static long minutesToMillis(long minutes) {
        return minutes * 60_000L;
    }

    public static long hoursToNanos(long hours) {
        // Exact only while hours times 3.6e12 fits in a long, i.e. up to 2_562_047 hours.
        return hours * 3_600_000_000_000L;
    }

    public static long hoursToMillis(long hours) {
        return hours * 3_600_000L;
    }

    // ------------------------------------------------------------------------
    // Environment
    // ------------------------------------------------------------------------

    public static String osName() {
        // Returns whatever the JVM reports for the os.name system property.
        return System.getProperty("os.name");
    }

    // ------------------------------------------------------------------------
    // Exceptional flow
    // ------------------------------------------------------------------------

    @IncompleteCoverage
    @AccessPoint
    public static void exit(int status) {
        // Starts JVM shutdown with the given status and does not return normally.
        System.exit(status);
    }

}
