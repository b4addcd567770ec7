/*
 * Posts a JSON body on a new background thread and reports the outcome through SDKNetworkCallback
 * on the main thread. postRequest serialises the entity on the caller's thread, post does the
 * blocking exchange, and onAnswer sorts the reply. A state of 1 means success; any other reply,
 * including one that is not JSON, is a server error, and only an IOException counts as a network
 * error. Each request gets its own thread, so callbacks from overlapping requests arrive in
 * completion order.
 */
package com.lordafen.yyb.libs.utils;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络请求：子线程POST，主线程回调
 */
public class SDKNetworkApi {

    public interface SDKNetworkCallback {
        void onSDKSuccess(JSONObject data);

        void onNetworkError();

        void onServerError(String msg);
    }

    private final SDKNetworkCallback callback;
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread called
     * postRequest.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SDKNetworkApi(SDKNetworkCallback callback) {
        this.callback = callback;
    }

    public void postRequest(final String url, HttpEntity entity) {
        // The singletons are read here on the calling thread, before the worker thread starts.
        final String body = entity.toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String answer = post(url, body);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onAnswer(answer);
                        }
                    });
                } catch (IOException e) {
                    Logger.e("postRequest " + url + ": " + e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onNetworkError();
                        }
                    });
                }
            }
        }).start();
    }

    private static String post(String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // A connect or read taking over 10 s throws a SocketTimeoutException, an IOException,
            // and so ends in onNetworkError.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Status codes of 400 and above read the error stream, so a 500 reply with a JSON body
            // still reaches onAnswer instead of throwing. getErrorStream can return null, which
            // the loop treats as an empty body.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                answer.write(buffer, 0, n);
            }
            return answer.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    /**
     * state为1时成功，其余为服务器错误
     */
    private void onAnswer(String answer) {
        try {
            JSONObject json = new JSONObject(answer);
            // optInt gives 0 for a missing or non-numeric state, so {"msg":"x"} becomes a server
            // error carrying x.
            if (json.optInt("state") == 1) {
                callback.onSDKSuccess(json.optJSONObject("data"));
            } else {
                callback.onServerError(json.optString("msg"));
            }
        } catch (JSONException e) {
            callback.onServerError(answer);
        }
    }
}
