/*
 * Decides whether a failed request is tried again: never after three attempts, never for an
 * unknown host or an interrupted I/O, and otherwise only when the context does not mark the
 * request as sent.
 */
package com.norsarix.http.client;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.UnknownHostException;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

final class RetryHandler implements HttpRequestRetryHandler {
    private static final int MAX_RETRIES = 3;

    public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        // executionCount counts the attempts made so far: a count of 3 may still retry, while 4
        // stops.
        if(executionCount > MAX_RETRIES) {
            return false;
        }
        if(exception instanceof UnknownHostException || exception instanceof InterruptedIOException) {
            return false;
        }
        Boolean sent = (Boolean) context.getAttribute(ExecutionContext.HTTP_REQ_SENT);
        // A missing flag is treated as not sent, so such a failure is retried.
        return sent == null || !sent.booleanValue();
    }
}
