/*
 * Checks Version's ordering, its parse errors and its major-release match, using only its public
 * comparison methods and constructor.
 */
package com.syratec.foundation.common;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syratec.foundation.common.exceptions.F9RuntimeException;

import org.junit.jupiter.api.Test;

public class VersionTest {

    @Test
    public void ordersVersionsSegmentBySegment() {
        assertTrue(new Version("1.2.3").isGreaterOrEquals(new Version("1.2.3")));
        // Segments are compared as numbers, not as text: 10 is greater than 9, so 1.10 is at least
        // 1.9.9 even though "1.10" sorts before "1.9.9" as a string.
        assertTrue(new Version("1.10").isGreaterOrEquals(new Version("1.9.9")));
        assertTrue(new Version("1.2").isLess(new Version("1.10")));
        assertFalse(new Version("2.0").isLess(new Version("1.99")));
        assertTrue(new Version("2.10.3").isGreaterOrEquals(new Version("2.10")));
        assertTrue(new Version("2.10").isLess(new Version("2.10.3")));
        assertFalse(new Version("2.10").isGreaterOrEquals(new Version("2.10.3")));
        assertTrue(new Version("2.10").isGreaterOrEquals(new Version("2.10.0")));
    }

    @Test
    public void refusesEmptyAndNonNumericVersions() {
        // An empty or null string raises F9RuntimeException, but a non-numeric segment such as
        // "2a" surfaces as the parser's NumberFormatException.
        assertThrows(F9RuntimeException.class, () -> new Version(""));
        assertThrows(F9RuntimeException.class, () -> new Version(null));
        assertThrows(NumberFormatException.class, () -> new Version("1.2a"));
    }

    @Test
    public void sameMajorReleaseTreatsZeroAsAnyAndNullAsDifferent() {
        // A third segment is not considered, a 0 in the second segment matches any minor, as in
        // 1.0 against 1.5, and a null argument gives false rather than an error.
        assertTrue(new Version("1.2").isSameMajorRelease(new Version("1.2.7")));
        assertTrue(new Version("1.0").isSameMajorRelease(new Version("1.5")));
        assertFalse(new Version("1.2").isSameMajorRelease(new Version("1.3")));
        assertFalse(new Version("1.2").isSameMajorRelease(null));
    }
}
