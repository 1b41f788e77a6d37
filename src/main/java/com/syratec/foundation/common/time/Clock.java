package com.syratec.foundation.common.time;

/**
 * Source of the current time, in milliseconds, for deadlines such as ExpiredItem's.
 */
public class Clock {

    public static long read() {
        // Wall-clock time, so a system clock change also moves deadlines.
        return System.currentTimeMillis();
    }
}
