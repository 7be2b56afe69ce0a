/*
 * Exercises the SDK's two HTTP clients, NetworkRequestManager and DefaultNetWork, against the
 * StubServer's echo path, whose answer contains the request's method and body as JSON. Both
 * callbacks append to one shared results list. The helper next waits for the nth entry, so
 * requests are made one at a time and read in order. Server modes switch the echo path to a
 * failing or an empty answer to check how each client reports failure.
 */
package com.ixvovo.openadsdk;

import static com.ixvovo.openadsdk.FanTiTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvovo.openadsdk.net.AdNetResponse;
import com.ixvovo.openadsdk.net.DefaultNetWork;
import com.ixvovo.openadsdk.net.NetCallback;
import com.ixvovo.openadsdk.net.NetRequest;
import com.ixvovo.openadsdk.net.NetworkRequestManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    private static final String URL = "https://api.fanti.invalid/fanti/echo?q=1";
    private StubServer server;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = FanTiTestSupport.startServer();
        // Clearing the received requests makes get(0) below refer to this test's first request.
        server.received.clear();
        FanTiTestSupport.initSdk();
    }

    @After
    public void tearDown() {
        // Modes are reset after each test so that a FAIL or EMPTY mode does not carry into the
        // next one.
        server.resetModes();
    }

    private final NetworkRequestManager.INetCallback netCallback = new NetworkRequestManager.INetCallback() {
        @Override
        public void onSuccess(String response) {
            results.add(response);
        }

        @Override
        public void onFailed(int errorCode, String msg) {
            results.add("failed " + errorCode);
        }
    };

    private final NetCallback callback = new NetCallback() {
        @Override
        public void onSuccess(AdNetResponse response) {
            results.add(response.getResponseBody());
        }

        @Override
        public void onFailed(int code, String msg) {
            results.add("failed " + code + " " + msg);
        }
    };

    /**
     * Returns the count-th result once it exists; a request that never reports makes await fail
     * after 5 s.
     */
    private String next(int count) throws InterruptedException {
        await(() -> results.size() >= count);
        return results.get(count - 1);
    }

    @Test
    public void networkRequestManagerReachesServerAndReportsFailure() throws Exception {
        NetworkRequestManager.getInstance().requestData("POST", URL, "{\"a\":1}", netCallback);
        String answer = next(1);
        // The echoed body sits inside the answer as a JSON string, so its quotes arrive escaped.
        assertTrue(answer, answer.contains("\"method\":\"POST\"") && answer.contains("{\\\"a\\\":1}"));
        StubServer.Request got = server.receivedUnder("/fanti/echo").get(0);
        assertEquals("application/json", got.header("Content-Type"));
        assertEquals("1", got.param("q"));

        // A GET sends no body: the given text is dropped and the echo shows an empty body.
        NetworkRequestManager.getInstance().requestData("GET", URL, "ignored", new HashMap<>(), netCallback);
        String get = next(2);
        assertTrue(get, get.contains("\"method\":\"GET\"") && get.contains("\"body\":\"\""));

        server.mode("/fanti/echo", StubServer.Mode.FAIL);
        NetworkRequestManager.getInstance().requestData("POST", URL, "{}", netCallback);
        assertEquals("failed 500", next(3));
    }

    @Test
    public void defaultNetWorkReportsBodyEmptyAnswerAndFailure() throws Exception {
        DefaultNetWork client = new DefaultNetWork();
        client.sendRequest(new NetRequest("POST", URL, new HashMap<>(), "hello"), callback);
        assertTrue(next(1).contains("\"body\":\"hello\""));

        server.mode("/fanti/echo", StubServer.Mode.EMPTY);
        client.sendRequest(new NetRequest("GET", URL, new HashMap<>(), null), callback);
        // DefaultNetWork reports an empty answer as a failure carrying the 200 status and the
        // message data is empty!.
        assertEquals("failed 200 data is empty!", next(2));

        server.mode("/fanti/echo", StubServer.Mode.FAIL);
        client.sendRequest(new NetRequest("POST", URL, new HashMap<>(), "x"), callback);
        // Only the prefix is checked here, since the message after the 500 code is not pinned.
        assertTrue(next(3).startsWith("failed 500"));
    }
}
