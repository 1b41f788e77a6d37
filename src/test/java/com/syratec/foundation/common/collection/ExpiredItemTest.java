/*
 * Checks that an item with a ttl of 200 is live at once and expired after sleeping 250, and that
 * resetTtl(60_000) makes it live again.
 */
package com.syratec.foundation.common.collection;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class ExpiredItemTest {

    @Test
    public void expiresAfterItsTtlAndIsValidAgainAfterReset() throws InterruptedException {
        ExpiredItem<String> item = new ExpiredItem<>("value", 200);
        assertFalse(item.isExpired());

        Thread.sleep(250);
        assertTrue(item.isExpired());

        item.resetTtl(60_000);
        assertFalse(item.isExpired());
    }
}
