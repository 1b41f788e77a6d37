/*
 * Checks the exceptions that F9ExceptionCode builds: the id, the context map and the exact
 * toString text, the expected code and message values, dropping the context when the key or value
 * is null, and the int-code overload.
 */
package com.syratec.foundation.common.exceptions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Collections;

import org.junit.jupiter.api.Test;

public class F9ExceptionCodeTest {

    @Test
    public void buildsExceptionWithIdMessageAndContext() {
        F9RuntimeException e = F9ExceptionCode.f9RuntimeException(F9ExceptionCode.OBJECT_NOT_FOUND, "type", "DISPOSITION");

        assertEquals(2002, e.getId());
        assertEquals(Collections.singletonMap("type", "DISPOSITION"), e.getContext());
        // toString is expected to join the id, the code's message and the context map in this
        // exact layout.
        assertEquals("F9RuntimeException[id:2002 msg:Object cannot be found context:{type=DISPOSITION}]", e.toString());
    }

    @Test
    public void derivesCodesFromTheirBaseAndGeneratesMissingMessages() {
        assertEquals(5003, F9ExceptionCode.SERVICE_ERROR.getCode());
        // The expected values are SERVICE_ERROR's code of 5003 and, for WRONG_STATE, a message of
        // generated text rather than fixed wording.
        assertEquals("Error Code: 3", F9ExceptionCode.WRONG_STATE.getMessage());
    }

    @Test
    public void leavesContextOutWhereKeyOrValueIsNull() {
        // A null key or a null value gives no context map at all, rather than a map holding a null
        // entry.
        assertNull(F9ExceptionCode.f9RuntimeException(F9ExceptionCode.WRONG_STATE, null, "value").getContext());
        assertNull(F9ExceptionCode.f9RuntimeException(F9ExceptionCode.WRONG_STATE, "key", null).getContext());
    }

    @Test
    public void keepsIdAndCauseFromCode() {
        IllegalStateException cause = new IllegalStateException("boom");
        // In the int overload the id is the number as given, and assertSame checks that the cause
        // is the very same object, not a copy.
        F9RuntimeException e = F9ExceptionCode.f9RuntimeException(404, cause);

        assertEquals(404, e.getId());
        assertSame(cause, e.getCause());
    }
}
