/*
 * Wraps one Apache DefaultHttpClient, set up in the constructor with pool limits, timeouts and
 * http/https schemes, and runs every request on a cached thread pool so callers never block. The
 * get methods add the encoded RequestParams to the URL's query, post sends them as the body, and
 * both pass the built request to sendRequest. sendRequest wraps it in an AsyncRequest together
 * with the caller's AsyncResponseHandler and submits it. Futures submitted with a non-null Context
 * are recorded per context in requestMap, which is what cancelRequests walks to interrupt them.
 */
package com.norsarix.http.client;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.net.ProxySelector;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.HttpEntity;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

public final class AsyncHttpClient {
    /**
     * Used for both the per-route and the total connection limit, so at most 10 pooled connections
     * exist across all hosts together.
     */
    private static int DEFAULT_MAX_CONNECTIONS = 10;
    /**
     * Milliseconds: 10 * 1000 = 10 seconds, used alike for waiting on a pooled connection,
     * connecting and reading.
     */
    private static int DEFAULT_SOCKET_TIMEOUT = 10 * 1000;

    private final DefaultHttpClient httpClient;
    /**
     * One context is shared by every request; SyncBasicHttpContext synchronizes attribute access,
     * which matters because several pool threads use it at once.
     */
    private final HttpContext httpContext;
    private ThreadPoolExecutor threadPool;
    /**
     * Package-visible rather than private, so other classes in this package can reach it; it
     * starts empty.
     */
    final Map clientHeaderMap;
    /**
     * Maps a Context to a list of WeakReferences to its Futures; weak keys let a context that is
     * unreferenced elsewhere be collected along with its entry.
     */
    private final Map requestMap;

    public AsyncHttpClient() {
        BasicHttpParams httpParams = new BasicHttpParams();

        // This timeout bounds the wait for a free pooled connection, separate from the socket
        // timeouts set below.
        ConnManagerParams.setTimeout(httpParams, DEFAULT_SOCKET_TIMEOUT);
        ConnManagerParams.setMaxConnectionsPerRoute(httpParams, new ConnPerRouteBean(DEFAULT_MAX_CONNECTIONS));
        ConnManagerParams.setMaxTotalConnections(httpParams, DEFAULT_MAX_CONNECTIONS);

        HttpConnectionParams.setSoTimeout(httpParams, DEFAULT_SOCKET_TIMEOUT);
        HttpConnectionParams.setConnectionTimeout(httpParams, DEFAULT_SOCKET_TIMEOUT);
        // Disables Nagle's algorithm so small requests are sent at once instead of being held for
        // batching.
        HttpConnectionParams.setTcpNoDelay(httpParams, true);
        HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setUserAgent(httpParams, String.format("android-async-http/%s (http://loopj.com/android-async-http)", "1.4.1"));

        // Only these two schemes get a socket factory, so URLs with any other scheme have no route
        // in this client.
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        // A thread-safe manager is needed because pool threads run requests on the single
        // httpClient concurrently.
        ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(httpParams, schemeRegistry);

        this.httpContext = new SyncBasicHttpContext(new BasicHttpContext());
        this.httpClient = new DefaultHttpClient(cm, httpParams);
        // Each URI is routed through whatever proxy the platform's default ProxySelector picks for
        // it.
        this.httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(schemeRegistry, ProxySelector.getDefault()));
        this.httpClient.addRequestInterceptor(new RequestInterceptor(this));
        this.httpClient.addResponseInterceptor(new ResponseInterceptor(this));
        this.httpClient.setHttpRequestRetryHandler(new RetryHandler());

        // newCachedThreadPool creates threads on demand and reuses idle ones; concurrency is
        // bounded in practice by the connection limit above, not by the pool.
        this.threadPool = (ThreadPoolExecutor) Executors.newCachedThreadPool();

        this.requestMap = new WeakHashMap();
        this.clientHeaderMap = new HashMap();
    }

    /**
     * Submits at once; when context is non-null the Future is appended to that context's list,
     * created on first use, so cancelRequests(context) can find it later. With a null context
     * nothing is recorded.
     */
    private void sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, AsyncResponseHandler responseHandler, Context context) {
        AsyncRequest request = new AsyncRequest(client, httpContext, uriRequest, responseHandler);
        Future future = threadPool.submit(request);
        if(context != null) {
            List requestList = (List) this.requestMap.get(context);
            if(requestList == null) {
                requestList = new LinkedList();
                this.requestMap.put(context, requestList);
            }
            requestList.add(new WeakReference(future));
        }
    }

    /**
     * Adds params with '?' or, when the URL already has a query, with '&': base 'a?x=1' plus b=2
     * gives 'a?x=1&b=2'. Null params leave the URL as given.
     */
    private void sendGetRequest(String urlString, RequestParams params, AsyncResponseHandler responseHandler) {
        if (params != null) {
            String paramString = params.getParamString();
            if (urlString.indexOf("?") == -1) {
                urlString = urlString + "?" + paramString;
            } else {
                urlString = urlString + "&" + paramString;
            }
        }

        HttpGet httpGet = new HttpGet(urlString);

        sendRequest(this.httpClient, this.httpContext, httpGet, null, responseHandler,
                null);
    }

    /**
     * Cancels with interruption every Future whose weak reference is still set, skipping cleared
     * ones, then removes the context's entry so a second call finds nothing. An unknown context
     * only reaches the remove.
     */
    public final void cancelRequests(Context context) {
        List requestList = (List) this.requestMap.get(context);
        if(requestList != null) {
            Iterator iterator = requestList.iterator();
            while(iterator.hasNext()) {
                Future request = (Future) ((WeakReference)iterator.next()).get();
                if(request != null) {
                    request.cancel(true);
                }
            }
        }

        this.requestMap.remove(context);
    }

    public final void get(String url, AsyncResponseHandler responseHandler) {
        this.sendGetRequest(url, null, responseHandler);
    }

    public final void get(String url, RequestParams params, AsyncResponseHandler responseHandler) {
         this.sendGetRequest(url, params, responseHandler);
    }

    /**
     * The params become the request body; with null params, or a null entity from getEntity, the
     * POST is sent with no body.
     */
    public final void post(String url, RequestParams params, AsyncResponseHandler responseHandler) {
        HttpEntity entity = null;
        if(params != null) {
            entity = params.getEntity();
        }

        HttpPost httpPost = new HttpPost(url);
        if(entity != null) {
            httpPost.setEntity(entity);
        }

        sendRequest(this.httpClient, this.httpContext, httpPost, null, responseHandler, null);
    }

}
