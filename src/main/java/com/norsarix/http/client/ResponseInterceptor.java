/*
 * Replaces a response entity whose Content-Encoding is gzip, in any letter case, with a
 * GzipDecompressingEntity wrapper, so later readers see plain bytes. Responses with no entity, no
 * encoding header or another encoding pass through unchanged.
 */
package com.norsarix.http.client;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.client.entity.GzipDecompressingEntity;
import org.apache.http.protocol.HttpContext;

final class ResponseInterceptor implements HttpResponseInterceptor {
    private final AsyncHttpClient client;

    ResponseInterceptor(AsyncHttpClient client) {
        this.client = client;
    }

    public void process(HttpResponse response, HttpContext context) {
        HttpEntity entity = response.getEntity();
        if(entity == null) {
            return;
        }
        Header encoding = entity.getContentEncoding();
        if(encoding != null && "gzip".equalsIgnoreCase(encoding.getValue())) {
            response.setEntity(new GzipDecompressingEntity(entity));
        }
    }
}
