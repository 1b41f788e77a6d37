/*
 * Runtime exception carrying a numeric id and an optional key-value context alongside the message
 * and cause. Constructors chain to the message-only, cause-only or message-and-cause forms and
 * then overwrite id. F9ExceptionCode overloads take the enum's code and, unless one is given, its
 * message. The setters return this, so they can be chained after construction.
 */
package com.syratec.foundation.common.exceptions;

import java.util.HashMap;
import java.util.Map;

public class F9RuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;
    
    /** -1 is the default value */
    private long id = -1;

    private Map<String,?> context;

    public F9RuntimeException() {
        super();
        // Calling initCause with null fixes the cause as absent, so a later initCause call throws
        // IllegalStateException.
        initCause(null);
    }

    public F9RuntimeException(String reasonText) {
        super(reasonText);
        initCause(null);
    }

    public F9RuntimeException(Throwable cause) {
        super(cause);
        // Only this cause-only form defaults id to the INTERNAL_SERVER_ERROR code, 500, which the
        // id-and-cause constructor then overwrites; the message-and-cause form keeps -1.
        id = F9ExceptionCode.INTERNAL_SERVER_ERROR.getCode();
    }

    public F9RuntimeException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public F9RuntimeException(long id, String text) {
        this(text);
        this.id = id;
    }

    public F9RuntimeException(long id, String text, Map<String,?> context) {
        this(text);
        this.id = id;
        this.context = context;
    }

    public F9RuntimeException(long id, Throwable cause) {
        this(cause);
        this.id = id;
    }

    public F9RuntimeException(long id, String msg, Throwable cause) {
        this(msg, cause);
        this.id = id;
    }
    
    public F9RuntimeException(F9ExceptionCode code) {
        this(code.getCode(),code.getMessage());
    }
    
    public F9RuntimeException(F9ExceptionCode code, String message) {
        this(code.getCode(),message);
    }
    
    public F9RuntimeException(F9ExceptionCode code, Throwable cause) {
        this(code.getMessage(),cause);
        this.id = code.getCode();
    }
    
    public F9RuntimeException(F9ExceptionCode code, String message, Throwable cause) {
        this(code.getCode(),message,cause);
    }

    public long getId() {
        return id;
    }

    public F9RuntimeException setId(long id) {
        this.id = id;
        return this;
    }

    public Map<String,?> getContext() {
        return context;
    }

    public F9RuntimeException setContext(Map<String,Object> context) {
        this.context = context;
        return this;
    }

    public F9RuntimeException addContext(String key, Object value) {
        if (context == null) {
            // The map is created on first use, and a repeated key replaces the earlier value.
            context = new HashMap<String,Object>();
        }
        ((Map<String,Object>) context).put(key, value);
        return this;
    }

    @Override
    public String toString() {
        // Produces for example F9RuntimeException[id:401 msg:Invalid credentials], with the
        // context appended only when it is non-empty.
        StringBuilder buf = new StringBuilder("F9RuntimeException[");
        buf.append("id:").append(id);
        if (getMessage() != null) {
            buf.append(" msg:").append(getMessage());
        }
        if (context != null && !context.isEmpty()) {
            buf.append(" context:").append(context);
        }
        buf.append("]");
        return buf.toString();
    }

}
