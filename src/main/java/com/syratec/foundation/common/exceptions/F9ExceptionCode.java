package com.syratec.foundation.common.exceptions;

import java.util.Objects;

/**
 * Codes carry no uniqueness check; derived security codes, for example BASE_SECURITY_CODE plus 2
 * giving 2002, share the 2000 range with the 2000 base itself. MAX_SECURITY_CODE is only a plain
 * value and does not bound the derived codes.
 */
public enum F9ExceptionCode {

    INTERNAL_ERROR (-1),

    WRONG_STATE (3),

    INVALID_PARAMETER_VALUE(4),

    // Security codes are based at 2000
    BASE_SECURITY_CODE                          (2000),
    // Service related codes are based at 5000
    BASE_SERVICE_CODE                            (5000),
    NOT_AUTHORIZED                              (403,"Action not authorized. For example, no permission granted by administrator"),
    INVALID_CREDENTIALS                         (401,"Invalid credentials"), 
    F9_RUNTIME_EXCEPTION                        (435,"Unknown Runtime Error"),
    INTERNAL_SERVER_ERROR                       (500,"Internal Server Error"),
    BAD_REQUEST_ERROR                           (400),

    /**
     * Base constants must be declared before the constants that refer to them, since enum
     * constants initialize in order.
     */
    OBJECT_NOT_FOUND                            (BASE_SECURITY_CODE,2, "Object cannot be found"),
    /**
     * 2023 sits below 2999, which UNABLE_TO_ACQUIRE_DISTRIBUTED_LOCK derives from the same base.
     */
    MAX_SECURITY_CODE                           (2023),
    INVALID_ACCOUNT                             (BASE_SECURITY_CODE,3,"Invalid account"),
    PASSWORD_EXPIRED                            (BASE_SECURITY_CODE,4,"Password expired"),
    ACCOUNT_LOCKED                              (BASE_SECURITY_CODE,5,"Account locked out"),
    NO_ROLES_ASSIGNED                           (BASE_SECURITY_CODE,7,"No Roles Assigned"),
    NO_PERMISSIONS_ASSIGNED                     (BASE_SECURITY_CODE,8,"No Permissions Assigned"),
    EXISTING_SESSION_USE_FORCE_LOGIN            (BASE_SECURITY_CODE,9,"User already logged-in. Use Force Login to force logout existing session and to create new session."),
    NO_VALID_APPLICATION_ROLE_ASSIGNED          (BASE_SECURITY_CODE,10,"Customer has not been assigned a valid application role."),
    USER_ACCOUNT_NOT_ACTIVE                     (BASE_SECURITY_CODE,11,"Login failed - your account is no longer active"),
    USER_PWD_EXPIRED                            (BASE_SECURITY_CODE,12),
    USER_PWD_CHANGE_NEEDED                      (BASE_SECURITY_CODE,13),
    USER_SECURITY_QUESTION_CHANGE_NEEDED        (BASE_SECURITY_CODE,14),
    EXISTING_SESSION_ON_ACTIVE_CALL             (BASE_SECURITY_CODE,15, "Cannot force logout existing user session. This User is on active call."),
    CAN_NOT_RUN_WEB_CLIENT                      (BASE_SECURITY_CODE,16, "You are not authorized to use this application. Please contact your system administrator."),
    CAN_NOT_RUN_WEB_CLIENT_RUN_JAVA_AGENT       (BASE_SECURITY_CODE,17, "You are authorized to use only Five9 Java applications. Please contact your system administrator."),
    FREEDOM_NOT_ENABLED							(BASE_SECURITY_CODE,18, "You are not authorized to use this application. Please contact your system administrator."),
    AGENT_APP_CONCURRENCY_EXCEEDED              (BASE_SECURITY_CODE,19, "Maximum number of users exceeded. Please contact your system administrator."),
    SAML_AUTH_FAILED                            (BASE_SECURITY_CODE, 20, "SAML Authorization failied"),
    CONTINUOUS_LOGIN_FAILED                            (BASE_SECURITY_CODE, 21, "Login attempts limit exceeded. Please contact your system administrator."),
    WARN_INVALID_REQUEST_ADDRESS       (BASE_SECURITY_CODE,22, "The IP address for the computer with which you are logging in is not within any trusted IP range. Please consult your Five9 administrator."),

    /**
     * Derives 2999 by adding 999 to the security base.
     */
    UNABLE_TO_ACQUIRE_DISTRIBUTED_LOCK       (BASE_SECURITY_CODE,999, "Unable to acquire Distributed Lock in configured timeout"),
    
    /**
     * Service codes derive from 5000, so this one is 5001.
     */
    SERVICE_MIGRATED_RETRY_REQUEST               (BASE_SERVICE_CODE, 1,"Service migrated please retry your request."),
    SERVICE_UNAVAILABLE                          (BASE_SERVICE_CODE, 2,"The service attempting to be accessed is currently unavailable. Please consult your Five9 administrator."),
    SERVICE_ERROR                                (BASE_SERVICE_CODE, 3, "The service attempting to be accessed has encountered an error. Please consult your Five9 administrator."),
    RABBIT_MQ_ERROR                              (BASE_SERVICE_CODE, 4, "RabbitMQ service attempting to be accessed has encountered an error. Please consult your Five9 administrator.");
    
    private final long code;
    private final String message;

    private F9ExceptionCode(long code) {
        this.code = code;
        this.message = null;
    }

    /**
     * @param code - the code for this enum
     * @param message - the message
     */
    private F9ExceptionCode(long code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * The final code is the base code plus the relative code, for example 5000 + 3 = 5003.
     */
    private F9ExceptionCode(F9ExceptionCode baseCode, long code) {
        this.code = baseCode.code + code;
        this.message = null;
    }


    /**
     * @param baseCode - F9ExceptionCode whose code is added to the given code
     * @param code - the code for this enum, relative to the base code
     * @param message - the message
     */
    private F9ExceptionCode(F9ExceptionCode baseCode, long code, String message) {
        this.code = baseCode.code + code;
        this.message = message;
    }

    /**
     * @return the exception code
     */
    public long getCode(){
        return this.code;
    }

    /**
     * Codes without text get a generated message, for example "Error Code: 3" for WRONG_STATE.
     */
    public String getMessage() {
        return (message != null) ? message : "Error Code: " + code;
    }

    /**
     * Constructs a F9RuntimeException with an specified ID and Added context EX:
     * f9RuntimeException(F9ExceptionCode.OBJECT_NOT_FOUND, "type", DISPOSITION_TYPE.name())
     * @param exceptionCode the future Exception's ID
     * @param contextKey key for context entry, if either this or value is NULL `addContext` doesn't happen
     * @param contextValue value for context entry, if either this or value is NULL `addContext` doesn't happen
     * @return the exception
     */
    public static final F9RuntimeException f9RuntimeException(final F9ExceptionCode exceptionCode, final String contextKey, final String contextValue) {
        // The exception's id and message come from the enum; context is attached only when both
        // key and value are non-null.
        final F9RuntimeException exp = new F9RuntimeException(exceptionCode);
        if (Objects.nonNull(contextKey) && Objects.nonNull(contextValue)) {
            exp.addContext(contextKey, contextValue);
        }
        return exp;
    }

    /**
     * Constructs a F9RuntimeException with an specified ID
     * @param exceptionCode the future Exception's ID
     * @return the exception
     */
    public static final F9RuntimeException f9RuntimeException(final F9ExceptionCode exceptionCode) {
        return new F9RuntimeException(exceptionCode);
    }

    /**
     * Constructs a F9RuntimeException with an specified ID and cause
     * @param code            - the exception's ID
     * @param cause           the cause (which is saved for later retrieval by the {@link Throwable#getCause()} method).  (A null value is
     *                        permitted, and indicates that the cause is nonexistent or unknown.)
     * @return the exception
     */
    public static final F9RuntimeException f9RuntimeException(final long code, final Throwable cause) {
        return new F9RuntimeException(code, cause);
    }

}
