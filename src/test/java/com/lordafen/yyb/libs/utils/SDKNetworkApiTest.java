/*
 * Runs SDKNetworkApi against a local JDK HttpServer that records each request body and replies
 * with whatever answer holds. The tests check that success, server-error and network-error
 * outcomes each reach the matching callback exactly once through the main looper.
 */
package com.lordafen.yyb.libs.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKNetworkApiTest {

    private HttpServer server;
    private String url;
    /**
     * volatile because the server thread reads answer and writes received while the test thread
     * does the opposite.
     */
    private volatile String answer;
    private volatile String received;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/controller/pt.php?";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Posts the entity and returns which callback answered, on the main thread, and with what. */
    private String post(HttpEntity entity) throws InterruptedException {
        List<String> results = new ArrayList<>();
        new SDKNetworkApi(new SDKNetworkApi.SDKNetworkCallback() {
            @Override
            public void onSDKSuccess(JSONObject data) {
                results.add("success " + data);
            }

            @Override
            public void onNetworkError() {
                results.add("network error");
            }

            @Override
            public void onServerError(String msg) {
                results.add("server error " + msg);
            }
        }).postRequest(url, entity);
        // Up to 400 passes of 25 ms, 10 s in all; each pass sleeps for the worker and then idles
        // the main looper so the callback posted through its Handler runs.
        for (int i = 0; i < 400 && results.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void activationReportReachesSuccess() throws Exception {
        Bundle content = new Bundle();
        content.putString("channel", "yyb");
        HttpEntity entity = new HttpEntity(content);
        answer = "{\"state\":1,\"data\":{\"id\":5}}";
        assertEquals("success {\"id\":5}", post(entity));
        // toString rebuilds the same JSON because the singletons and the Bundle are unchanged, so
        // this proves the server received the body as built.
        assertEquals(entity.toString(), received);
        assertEquals("yyb", new JSONObject(received).getString("channel"));
    }

    @Test
    public void serverAndNetworkErrorsReachTheirCallbacks() throws Exception {
        HttpEntity entity = new HttpEntity(new Bundle());
        answer = "{\"state\":0,\"msg\":\"bad sign\"}";
        // A state other than 1 sends the reply's msg to onServerError.
        assertEquals("server error bad sign", post(entity));
        answer = "<html>busy</html>";
        // A body that is not JSON goes to onServerError unchanged.
        assertEquals("server error <html>busy</html>", post(entity));
        // With the server stopped the connection fails, so the IOException path reports a network
        // error.
        server.stop(0);
        assertEquals("network error", post(entity));
    }
}
