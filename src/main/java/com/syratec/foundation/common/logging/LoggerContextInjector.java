/*
 * Fills Log4j's per-thread ThreadContext with request, session and message identifiers so log
 * lines from the current thread carry them. injectContext resets the map, records the client
 * address, transaction id and cookie-derived ids, then lets the session's values overwrite those
 * keys. Message consumers use injectBasicProperties instead. Keys come from the Fields enum, and
 * the string-keyed overloads are deprecated.
 */
package com.syratec.foundation.common.logging;

import com.syratec.foundation.common.security.IUserSession;
import com.syratec.foundation.common.security.SecurityUtil;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Properties;
import java.util.UUID;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.ThreadContext;

public class LoggerContextInjector {
    private static final Logger logger = LogManager.getLogger(LoggerContextInjector.class.getName());

    /**
     * Each constant's name field is the ThreadContext key and also the property name read by
     * injectBasicProperties.
     */
    public enum Fields {
        TX_ID("txId"),
        ORG_ID("orgId"),
        USERNAME("userName"),
        USER_ID("userId"),
        TOKEN_ID("tokenId"),
        LOG_LEVEL("logLevel"),
        IP_ADDRESS("ipAddress"),
        /** Correlation ID carried over from the message properties. */
        CORRELATION_ID("correlationId");

        public final String name;

        private Fields(String name) {
            this.name = name;
        }
    }

    /**
     * The order matters: the session is applied second, so its user and org ids replace those read
     * from cookies.
     */
    public static void injectContext(ServletRequest request, IUserSession session) {
        injectRequestContext(request);
        injectSessionContext(session);
    }

    public static void injectRequestContext(ServletRequest request) {
        if (request == null) {
            return;
        }

        // Clearing here drops every key left on this thread by earlier work; a null request
        // returns before this point and leaves old values in place.
        ThreadContext.clearAll();

        String ipAddress = request.getRemoteAddr();
        if (request instanceof HttpServletRequest) {
            // When an X-Forwarded-For header is present, it replaces the remote address and is
            // stored verbatim.
            String xForwardedFor = ((HttpServletRequest) request).getHeader("X-Forwarded-For");
            if (xForwardedFor != null) {
                ipAddress = xForwardedFor;
            }
        }
        setLogContext(Fields.IP_ADDRESS, ipAddress);

        // The lookup order is the txId request parameter, then a txId header, then
        // f9-transaction-id; if none of these is present, a random UUID is used, so the context
        // always gets a transaction id.
        String txId = request.getParameter("txId");
        if (txId == null && request instanceof HttpServletRequest) {
            txId = ((HttpServletRequest) request).getHeader("txId");
            if (txId == null) {
                txId = ((HttpServletRequest) request).getHeader("f9-transaction-id");
            }
        }
        if (txId == null) {
            txId = UUID.randomUUID().toString();
        }
        setLogContext(Fields.TX_ID, txId);

        try {
            if (request instanceof HttpServletRequest) {
                // A non-numeric cookie makes parseLong throw; the exception is logged at trace
                // level and USER_ID stays unset.
                String userId = SecurityUtil.getCookieValue((HttpServletRequest) request, "f9-agentId");
                if (StringUtils.isNotBlank(userId)) {
                    setLogContext(Fields.USER_ID, Long.parseLong(userId));
                }
            }
        } catch (Exception e) {
            logger.trace(e);
        }
        
        // This block catches only NumberFormatException, so any other exception from the cookie
        // lookup reaches the caller.
        try {
            if (request instanceof HttpServletRequest) {
                String orgId = SecurityUtil.getCookieValue((HttpServletRequest) request, "f9-tenantId");
                if (StringUtils.isNotBlank(orgId)) {
                    setLogContext(Fields.ORG_ID, Long.parseLong(orgId));
                }
            }
        } catch (NumberFormatException e) {
            logger.trace(e);
        }
    }

    public static void injectSessionContext(IUserSession session) {
        if (session == null) {
            return;
        }

        // String.valueOf turns a null getter result into the text null rather than skipping the
        // key.
        setLogContext(Fields.TOKEN_ID, session.getTokenId());
        setLogContext(Fields.USERNAME, session.getUserName());
        setLogContext(Fields.USER_ID, session.getUserId());
        setLogContext(Fields.ORG_ID, session.getOrgId());
    }

    public static void injectOrgContext(long orgId) {
        setLogContext(Fields.ORG_ID, orgId);
    }
    
    private static Collection<Fields> HEADER_FIELDS = EnumSet.of(Fields.TX_ID, Fields.USERNAME, Fields.TOKEN_ID, Fields.ORG_ID);

    public static void injectBasicProperties(Properties properties) {
        if (properties == null) {
            return;
        }

        for (Fields field : HEADER_FIELDS) {
            // Properties.get returns the raw stored object, so non-string values are copied too,
            // converted through String.valueOf.
            Object value = properties.get(field.name);
            if (value != null) {
                setLogContext(field, value);
            }
        }
        // Inherit the correlation id from the message that generated this message.
        if (StringUtils.isNoneBlank(properties.getProperty(Fields.CORRELATION_ID.name))) {
            setCorrelationId(properties.getProperty(Fields.CORRELATION_ID.name));
        }
    }
    
    public static void setCorrelationId(String correlationId) {
        setLogContext(Fields.CORRELATION_ID, correlationId);
    }

    public static void clearCorrelationId() {
        // This stores an empty string rather than removing the key, so the key stays present in
        // the map; clearLogContext does the same.
        setLogContext(Fields.CORRELATION_ID, "");
    }

    public static void setLogContext(Fields field, Object value) {
        ThreadContext.put(field.name , String.valueOf(value));
    }

    @Deprecated
    public static void setLogContext(String key, String value) {
        if (key == null) {
            return;
        }
        ThreadContext.put(key, value);
    }

    public static String getLogContextValue(Fields field) {
        return ThreadContext.get(field.name);
    }

    @Deprecated
    public static String getLogContextValue(String key) {
        if (key == null) {
            return null;
        }
        return ThreadContext.get(key);
    }

    public static void clearLogContext(String key) {
        if (key == null) {
            return;
        }
        ThreadContext.put(key, "");
    }

    public static void clearContext() {
        ThreadContext.clearAll();
    }
}
