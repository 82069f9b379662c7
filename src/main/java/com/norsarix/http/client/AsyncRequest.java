/*
 * Runs one HTTP request on the given client and context, and reports its course to an optional
 * AsyncResponseHandler. The handler gets a start message, then either the handled response or, for
 * an IOException, a failure message, and then a finish message. Every handler call is guarded by a
 * null check, so with no handler the request still runs but nothing is reported.
 */
package com.norsarix.http.client;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

final class AsyncRequest implements Runnable {
    private final AbstractHttpClient client;
    private final HttpContext context;
    private final HttpUriRequest request;
    private final AsyncResponseHandler responseHandler;

    AsyncRequest(AbstractHttpClient client, HttpContext context, HttpUriRequest request, AsyncResponseHandler responseHandler) {
        this.client = client;
        this.context = context;
        this.request = request;
        this.responseHandler = responseHandler;
    }

    public void run() {
        if(this.responseHandler != null) {
            this.responseHandler.sendStartMessage();
        }
        try {
            HttpResponse response = this.client.execute(this.request, this.context);
            // If the thread is interrupted while execute is running, the response is dropped
            // without a callback; the finish message below is still sent.
            if(!Thread.currentThread().isInterrupted() && this.responseHandler != null) {
                this.responseHandler.handleResponse(response);
            }
        } catch (IOException e) {
            if(this.responseHandler != null) {
                this.responseHandler.sendFailureMessage(e, (String) null);
            }
        }
        // Reached after both the success path and the IOException path.
        if(this.responseHandler != null) {
            this.responseHandler.sendFinishMessage();
        }
    }
}
