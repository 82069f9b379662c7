/*
 * Robolectric tests that run AsyncHttpClient against a local ContentServer and record each
 * AsyncResponseHandler callback as a string in events. Each test sends one request and waits for
 * the finish callback while draining the main looper. It then checks the order and content of the
 * recorded calls, or what the server received.
 */
package com.norsarix.http.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpResponseException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.qualelio.meizhi.host.ContentServer;
import com.qualelio.meizhi.model.AppInfo;

@RunWith(RobolectricTestRunner.class)
public class AsyncHttpClientTest {
    private ContentServer server;
    private final List<String> events = new ArrayList<String>();

    /**
     * Each callback appends one entry. onStart also records whether it ran on the main looper, and
     * onFailure records the exception type and HTTP status, which assumes every failure in these
     * tests is an HttpResponseException.
     */
    private final AsyncResponseHandler recorder = new AsyncResponseHandler() {
        public void onStart() {
            events.add("start:" + (Looper.myLooper() == Looper.getMainLooper()));
        }
        public void onSuccess(String content) {
            events.add("success:" + content);
        }
        public void onFailure(Throwable t, String content) {
            events.add("failure:" + t.getClass().getSimpleName() + ":" + ((HttpResponseException) t).getStatusCode());
        }
        public void onFinish() {
            events.add("finish");
        }
    };

    @Before
    public void startServer() throws Exception {
        server = ContentServer.start();
        // Points the standard proxy properties at the content server so that requests to the
        // example host names can be answered locally; stopServer clears them so later tests start
        // without a proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * Polls up to 500 times at 10 ms, about five seconds, and idles the main looper on each round
     * so that posted callbacks run. If finish never arrives, the assertion message lists every
     * event recorded.
     */
    private void awaitFinish() throws InterruptedException {
        for (int i = 0; i < 500 && !events.contains("finish"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(events.toString(), events.contains("finish"));
    }

    @Test
    public void getWithParamsCallsStartSuccessFinishOnTheMainLooperAndParses() throws Exception {
        RequestParams params = new RequestParams();
        params.put("type", "2");
        new AsyncHttpClient().get("http://tv.service.example/?m=Edu&a=contentListByType&version=2.1&from=qipo", params, recorder);
        awaitFinish();

        // There must be exactly three events, in the order start, success, finish, and the start
        // must have run on the main looper.
        assertEquals(3, events.size());
        assertEquals("start:true", events.get(0));
        assertTrue(events.get(1).startsWith("success:["));
        assertEquals("finish", events.get(2));
        // Parses the success body back into AppInfo objects, which shows it is a non-empty list in
        // which every app has a name.
        List<AppInfo> apps = AppInfo.parseApps(events.get(1).substring("success:".length()));
        assertTrue(apps.size() > 0);
        for (AppInfo app : apps) {
            assertNotNull(app.getName());
        }
    }

    @Test
    public void postSendsItsForm() throws Exception {
        RequestParams params = new RequestParams();
        params.put("address", "功能建议");
        params.put("content", "多一些绘本");
        new AsyncHttpClient().post("http://tv.server.example/?m=Edu&a=feedback&version=2.1&from=qipo", params, recorder);
        awaitFinish();

        // The server must have stored exactly one feedback form, with both non-ASCII fields
        // arriving intact.
        assertEquals(1, server.getFeedback().size());
        assertEquals("功能建议", server.getFeedback().get(0).get("address"));
        assertEquals("多一些绘本", server.getFeedback().get(0).get("content"));
        assertTrue(events.get(1).startsWith("success:"));
    }

    @Test
    public void statusOf300OrMoreReachesOnFailure() throws Exception {
        new AsyncHttpClient().get("http://files.content.example/img/none.png", recorder);
        awaitFinish();

        // A missing file answered with 404 reaches onFailure as an HttpResponseException carrying
        // that status, recorded as the second event after start.
        assertEquals("failure:HttpResponseException:404", events.get(1));
    }
}
