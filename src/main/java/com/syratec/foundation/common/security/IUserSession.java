package com.syratec.foundation.common.security;

/**
 * The signed-in user's session, as LoggerContextInjector reads it; the library's caller implements it.
 */
public interface IUserSession {

    String getTokenId();

    String getUserName();

    /**
     * Overrides any user id read from the f9-agentId cookie, as the injector tests show.
     */
    long getUserId();

    long getOrgId();
}
