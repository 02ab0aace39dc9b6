/*
 * Adds an Accept header for JSON to every request this interceptor sees. Once a session id is
 * stored, it also adds a Cookie header holding that id and a no-cache header. The id lives in a
 * static field, so all instances share it.
 */
package com.prirofen.server.actions;

import retrofit.RequestInterceptor;

public class RestAPIHeaders implements RequestInterceptor {

    /**
     * A null value means no session, which is the starting state and the state clearSessionId
     * restores.
     */
    private static String sessionId;

    public static void setSessionId(final String sessionId)
    {
        RestAPIHeaders.sessionId = sessionId;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void clearSessionId() {
        RestAPIHeaders.sessionId = null;
    }

    @Override
    public void intercept(final RequestFacade request)
    {
        request.addHeader("Accept", "application/json");
        if(RestAPIHeaders.sessionId != null) {
            request.addHeader("Cookie", RestAPIHeaders.sessionId);
            request.addHeader("Cache-Control", "no-cache");
        }
    }
}
