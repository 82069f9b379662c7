/*
 * Adds each default header from the client's clientHeaderMap to an outgoing request. A name the
 * request already carries is skipped, so a header set on the request itself wins over the client
 * default.
 */
package com.norsarix.http.client;

import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

final class RequestInterceptor implements HttpRequestInterceptor {
    private final AsyncHttpClient client;

    RequestInterceptor(AsyncHttpClient client) {
        this.client = client;
    }

    public void process(HttpRequest request, HttpContext context) {
        Iterator iterator = this.client.clientHeaderMap.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry header = (Map.Entry) iterator.next();
            if(!request.containsHeader((String) header.getKey())) {
                request.addHeader((String) header.getKey(), (String) header.getValue());
            }
        }
    }
}
