/*
 * Runs the library once as a caller would and prints each result. It compares two versions, prints
 * an exception built from a code, and checks an item before and after its time to live. It then
 * starts Jetty on a loopback port with one servlet at /context and sends it one GET that carries a
 * forwarded address, a txId parameter and agent and tenant cookies. The servlet builds an
 * ExampleSession over that same request, fills the thread's Log4j context, and writes the context
 * back as the reply. The server is stopped in a finally block whether or not the request succeeds.
 */
package com.syratec.foundation.common;

import com.syratec.foundation.common.collection.ExpiredItem;
import com.syratec.foundation.common.exceptions.F9ExceptionCode;
import com.syratec.foundation.common.logging.LoggerContextInjector;
import com.syratec.foundation.common.security.IUserSession;
import com.syratec.foundation.common.security.SecurityUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.ThreadContext;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Example that plays the library's caller: it uses Version, F9ExceptionCode and ExpiredItem, then
 * sends one request to an embedded servlet that fills Log4j's ThreadContext with
 * LoggerContextInjector and writes the context back.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        Version installed = new Version("2.10");
        Version required = new Version("2.10.3");
        // VersionTest expects "2.10" to be less than "2.10.3", so this line should print true.
        System.out.println(installed + " isLess " + required + ": " + installed.isLess(required));

        System.out.println(F9ExceptionCode.f9RuntimeException(F9ExceptionCode.OBJECT_NOT_FOUND, "type", "DISPOSITION"));

        // The ttl is 100 and the sleep below is 150, so the first check should print false and the
        // second true; ExpiredItemTest uses the same pattern with 200 and 250.
        ExpiredItem<String> item = new ExpiredItem<>("item", 100);
        System.out.println("isExpired within ttl: " + item.isExpired());
        Thread.sleep(150);
        System.out.println("isExpired after ttl: " + item.isExpired());

        Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
                // ThreadContext is per thread, so reading it in the same doGet call shows exactly
                // what injectContext has just put there for this request.
                LoggerContextInjector.injectContext(request, new ExampleSession(request));
                response.getWriter().print(ThreadContext.getImmutableContext());
            }
        }), "/context");
        server.setHandler(context);
        server.start();
        try {
            // The real port is known only after start(), so it must be read here; the connector is
            // the one created from the InetSocketAddress that was passed to Server.
            int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/context?txId=tx-1").openConnection();
            connection.setRequestProperty("X-Forwarded-For", "192.0.2.10");
            // Both cookie values must be numeric, because ExampleSession parses them with
            // Long.parseLong; a missing or non-numeric cookie throws inside doGet.
            connection.setRequestProperty("Cookie", "f9-agentId=42; f9-tenantId=7");
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                // The servlet uses print with no newline, so the whole context map arrives as a
                // single line.
                System.out.println("ThreadContext: " + reader.readLine());
            }
        } finally {
            server.stop();
        }
    }

    /**
     * The signed-in agent's session, found from the request's agent and tenant cookies.
     */
    private static class ExampleSession implements IUserSession {
        /**
         * Only the request is kept, and each getter reads its cookie again on every call.
         */
        private final HttpServletRequest request;

        ExampleSession(HttpServletRequest request) {
            this.request = request;
        }

        @Override
        public String getTokenId() {
            // Both the token and the name are derived from the agent cookie; for example,
            // f9-agentId=42 gives "token-42" and "agent42".
            return "token-" + getUserId();
        }

        @Override
        public String getUserName() {
            return "agent" + getUserId();
        }

        @Override
        public long getUserId() {
            // getCookieValue returns null when the cookie is absent, and Long.parseLong then
            // throws NumberFormatException.
            return Long.parseLong(SecurityUtil.getCookieValue(request, "f9-agentId"));
        }

        @Override
        public long getOrgId() {
            return Long.parseLong(SecurityUtil.getCookieValue(request, "f9-tenantId"));
        }
    }
}
