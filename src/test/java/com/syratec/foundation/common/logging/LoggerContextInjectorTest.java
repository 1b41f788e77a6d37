/*
 * Exercises LoggerContextInjector against Log4j's ThreadContext, using Mockito requests and
 * sessions. It covers filling the context from a request, the fallbacks when values are missing, a
 * session overriding cookie ids, copying from Properties, and setting or clearing single fields.
 * ThreadContext belongs to the running thread, and no test here clears it afterwards. So each test
 * either overwrites every field it checks or calls clearContext first; otherwise values left by an
 * earlier test could pass or fail an assertion.
 */
package com.syratec.foundation.common.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.syratec.foundation.common.logging.LoggerContextInjector.Fields;
import com.syratec.foundation.common.security.IUserSession;

import java.util.Properties;
import java.util.UUID;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.logging.log4j.ThreadContext;
import org.junit.jupiter.api.Test;

public class LoggerContextInjectorTest {

    /**
     * Unstubbed Mockito methods return null, so headers and parameters are absent unless a test
     * stubs them; only the remote address and the two cookies are set here.
     */
    private static HttpServletRequest request(String agentId, String tenantId) {
        HttpServletRequest request = mock(HttpServletRequest.class);
        when(request.getRemoteAddr()).thenReturn("127.0.0.1");
        when(request.getCookies()).thenReturn(new Cookie[] {
            new Cookie("f9-agentId", agentId), new Cookie("f9-tenantId", tenantId)});
        return request;
    }

    @Test
    public void fillsContextFromRequest() {
        // The stale key should be gone after injection, which shows that injectRequestContext
        // clears the whole context before filling it.
        ThreadContext.put("stale", "old");
        HttpServletRequest request = request("42", "7");
        // A stubbed X-Forwarded-For wins over the remote address, and the txId parameter wins over
        // the txId header.
        when(request.getHeader("X-Forwarded-For")).thenReturn("203.0.113.5");
        when(request.getParameter("txId")).thenReturn("tx-param");
        when(request.getHeader("txId")).thenReturn("tx-header");

        LoggerContextInjector.injectRequestContext(request);

        assertEquals("203.0.113.5", LoggerContextInjector.getLogContextValue(Fields.IP_ADDRESS));
        assertEquals("tx-param", LoggerContextInjector.getLogContextValue(Fields.TX_ID));
        assertEquals("42", LoggerContextInjector.getLogContextValue(Fields.USER_ID));
        assertEquals("7", LoggerContextInjector.getLogContextValue(Fields.ORG_ID));
        assertNull(ThreadContext.get("stale"));
    }

    @Test
    public void fallsBackForAddressAndTxIdAndSkipsNonNumericCookies() {
        // Non-numeric cookies are expected to leave USER_ID and ORG_ID unset instead of throwing.
        HttpServletRequest request = request("agent", "tenant");
        // With no forwarded header the remote address is used, and with no txId parameter or
        // header the f9-transaction-id header supplies TX_ID.
        when(request.getHeader("f9-transaction-id")).thenReturn("tx-f9");
        LoggerContextInjector.injectRequestContext(request);

        assertEquals("127.0.0.1", LoggerContextInjector.getLogContextValue(Fields.IP_ADDRESS));
        assertEquals("tx-f9", LoggerContextInjector.getLogContextValue(Fields.TX_ID));
        assertNull(LoggerContextInjector.getLogContextValue(Fields.USER_ID));
        assertNull(LoggerContextInjector.getLogContextValue(Fields.ORG_ID));

        // Once stubbed, the txId header outranks f9-transaction-id, giving the order: parameter,
        // txId header, f9-transaction-id, then a generated id.
        when(request.getHeader("txId")).thenReturn("tx-header");
        LoggerContextInjector.injectRequestContext(request);
        assertEquals("tx-header", LoggerContextInjector.getLogContextValue(Fields.TX_ID));

        // A bare mock has no headers, parameters or cookies, so TX_ID is generated;
        // UUID.fromString throws unless the value has UUID form, which is the real check here.
        LoggerContextInjector.injectRequestContext(mock(HttpServletRequest.class));
        assertNotNull(UUID.fromString(LoggerContextInjector.getLogContextValue(Fields.TX_ID)));
    }

    @Test
    public void sessionOverridesCookieIds() {
        IUserSession session = mock(IUserSession.class);
        when(session.getTokenId()).thenReturn("token");
        when(session.getUserName()).thenReturn("alice");
        when(session.getUserId()).thenReturn(100L);
        when(session.getOrgId()).thenReturn(200L);

        // The session's 100 and 200 replace the cookie values 42 and 7.
        LoggerContextInjector.injectContext(request("42", "7"), session);

        assertEquals("100", LoggerContextInjector.getLogContextValue(Fields.USER_ID));
        assertEquals("200", LoggerContextInjector.getLogContextValue(Fields.ORG_ID));
        assertEquals("token", LoggerContextInjector.getLogContextValue(Fields.TOKEN_ID));
        assertEquals("alice", LoggerContextInjector.getLogContextValue(Fields.USERNAME));
    }

    @Test
    public void copiesOnlyHeaderFieldsAndNonBlankCorrelationId() {
        // The context is cleared first because earlier tests on this thread may have left USER_ID
        // or CORRELATION_ID set.
        LoggerContextInjector.clearContext();
        Properties properties = new Properties();
        properties.put("txId", "tx");
        properties.put("userName", "alice");
        properties.put("tokenId", "token");
        // orgId is given as a Long and is read back as "7", while userId is given as the String
        // "42" and is expected not to be copied.
        properties.put("orgId", 7L);
        properties.put("userId", "42");
        // A blank correlationId is skipped; the later call with "corr" shows that a non-blank
        // value is copied.
        properties.put("correlationId", " ");

        LoggerContextInjector.injectBasicProperties(properties);

        assertEquals("tx", LoggerContextInjector.getLogContextValue(Fields.TX_ID));
        assertEquals("alice", LoggerContextInjector.getLogContextValue(Fields.USERNAME));
        assertEquals("token", LoggerContextInjector.getLogContextValue(Fields.TOKEN_ID));
        assertEquals("7", LoggerContextInjector.getLogContextValue(Fields.ORG_ID));
        assertNull(LoggerContextInjector.getLogContextValue(Fields.USER_ID));
        assertNull(LoggerContextInjector.getLogContextValue(Fields.CORRELATION_ID));

        properties.put("correlationId", "corr");
        LoggerContextInjector.injectBasicProperties(properties);
        assertEquals("corr", LoggerContextInjector.getLogContextValue(Fields.CORRELATION_ID));
    }

    @Test
    public void setsReadsAndClearsSingleFields() {
        LoggerContextInjector.setCorrelationId("corr");
        LoggerContextInjector.clearCorrelationId();
        // Clearing one field leaves an empty string that reads back as "", while clearContext
        // below removes the key, so it reads as null.
        assertEquals("", LoggerContextInjector.getLogContextValue(Fields.CORRELATION_ID));

        LoggerContextInjector.injectOrgContext(9);
        // clearLogContext takes the raw key "orgId", the same key that Fields.ORG_ID reads.
        LoggerContextInjector.clearLogContext("orgId");
        assertEquals("", LoggerContextInjector.getLogContextValue(Fields.ORG_ID));

        LoggerContextInjector.clearContext();
        assertNull(LoggerContextInjector.getLogContextValue(Fields.CORRELATION_ID));
    }
}
