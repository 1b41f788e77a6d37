package com.syratec.foundation.common.security;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * Reads security values, such as the agent and tenant cookies, from a request.
 */
public class SecurityUtil {

    /**
     * @return the value of the request's cookie of that name, or null where there is none
     */
    public static String getCookieValue(HttpServletRequest request, String name) {
        Cookie[] cookies = request.getCookies();
        // getCookies returns null, not an empty array, when the request carries no cookies.
        if (cookies == null) {
            return null;
        }
        for (Cookie cookie : cookies) {
            // The first cookie with that exact, case-sensitive name wins.
            if (cookie.getName().equals(name)) {
                return cookie.getValue();
            }
        }
        return null;
    }
}
