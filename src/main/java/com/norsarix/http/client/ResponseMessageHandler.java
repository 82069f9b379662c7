/*
 * An Android Handler that passes every message it receives to the AsyncResponseHandler it was
 * built with, on the thread of its looper.
 */
package com.norsarix.http.client;

import android.os.Handler;
import android.os.Message;

final class ResponseMessageHandler extends Handler {
    private final AsyncResponseHandler responseHandler;

    ResponseMessageHandler(AsyncResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    public void handleMessage(Message message) {
        this.responseHandler.handleMessage(message);
    }
}
