/*
 * Base callback for asynchronous HTTP requests: the worker passes the HttpResponse to
 * handleResponse, which reads the body and sends a success or failure message, while
 * sendStartMessage and sendFinishMessage bracket the request. Messages go through the Handler made
 * in the constructor, which exists only if the constructing thread had a Looper; otherwise they
 * are handled at once on the sending thread. Subclasses override the on* hooks, which do nothing
 * by default.
 */
package com.norsarix.http.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;

public class AsyncResponseHandler {
    public void onStart() {}
    public void onFinish() {}
    /**
     * Drops the status code and forwards to the one-argument version, so a subclass may override
     * either form.
     */
    public void onSuccess(int responseCode, String content) {
        this.onSuccess(content);
    }
    public void onSuccess(String content) {}
    public void onFailure(Throwable t, String content) {}

    /**
     * Values of Message.what; handleMessage dispatches on them and ignores any other value.
     */
    private static final int SUCCESS_MESSAGE = 0;
    private static final int FAILURE_MESSAGE = 1;
    private static final int START_MESSAGE = 2;
    private static final int FINISH_MESSAGE = 3;

    private Handler handler;

    public AsyncResponseHandler() {
        // With no Looper on this thread, handler stays null and sendMessage dispatches
        // synchronously instead.
        if(Looper.myLooper() != null) {
            this.handler = new ResponseMessageHandler(this);
        }
    }

    protected void handleMessage(Message message) {
        Object[] object;
        switch (message.what){
            case SUCCESS_MESSAGE:
                object = (Object[]) message.obj;
                this.onSuccess(((Integer) object[0]).intValue(), (String) object[1]);
                break;
            case FAILURE_MESSAGE:
                object = (Object[]) message.obj;
                this.onFailure((Throwable) object[0], (String) object[1]);
                break;
            case START_MESSAGE:
                this.onStart();
                break;
            case FINISH_MESSAGE:
                this.onFinish();
                break;
            default:
                break;
        }
    }

    protected void sendFailureMessage(Throwable tr, byte[] responseBody) {
        this.sendMessage(this.obtainMessage(FAILURE_MESSAGE, new Object[]{
                tr, responseBody
        }));
    }

    /**
     * Takes a pooled Message from the Handler when one exists; otherwise builds a plain Message
     * with the same what and obj for inline handling.
     */
    protected final Message obtainMessage(int responseMessage, Object response) {
        Message msg = null;
        if(this.handler != null) {
            msg = this.handler.obtainMessage(responseMessage, response);
        } else {
            msg = new Message();
            msg.what = responseMessage;
            msg.obj = response;
        }

        return msg;
    }

    /**
     * Buffers the entity and decodes it as UTF-8; an IOException while reading reports failure
     * with a null body and stops. A status of 300 or more, e.g. 404 with an error page, fails with
     * an HttpResponseException plus that body; a lower status succeeds with code and body, the
     * body null when there is no entity.
     */
    void handleResponse(HttpResponse response) {
        StatusLine status = response.getStatusLine();
        String responseBody = null;

        try {
            HttpEntity entity = response.getEntity();
            if(entity != null) {
                responseBody = EntityUtils.toString(new BufferedHttpEntity(entity), "UTF-8");
            }
        } catch (IOException ex) {
            this.sendFailureMessage(ex, (String) null);
            return;
        }

        if(status.getStatusCode() >= 300) {
            this.sendFailureMessage(new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()), responseBody);
        } else {
            this.sendMessage(this.obtainMessage(SUCCESS_MESSAGE, new Object[]{
                    new Integer(status.getStatusCode()), responseBody
            }));
        }
    }


    /**
     * With a Handler the message is queued for the Handler's thread; without one handleMessage
     * runs right now on the caller's thread.
     */
    protected final void sendMessage(Message message) {
        if(this.handler != null) {
            this.handler.sendMessage(message);
        } else {
            this.handleMessage(message);
        }
    }

    protected final void sendFailureMessage(Throwable tr, String responseBody) {
        this.sendMessage(this.obtainMessage(FAILURE_MESSAGE, new Object[]{
                tr, responseBody
        }));
    }

    protected final void sendStartMessage() {
        this.sendMessage(this.obtainMessage(START_MESSAGE, null));
    }

    protected final void sendFinishMessage() {
        this.sendMessage(this.obtainMessage(FINISH_MESSAGE, null));
    }

}
