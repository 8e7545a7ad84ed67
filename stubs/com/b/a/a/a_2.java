// Stand-in for the shrunk name of the HTTP client that ApiClient drives, handing on to
// android-async-http's AsyncHttpClient; default parameters go with every request.
package com.b.a.a;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class a_2 {
    private final AsyncHttpClient client = new AsyncHttpClient();
    private final Map<String, String> defaultParams = new LinkedHashMap<>();

    /** Maximum connections. */
    public void a(int maxConnections) {
        client.setMaxConnections(maxConnections);
    }

    /** Connect and response timeout, in milliseconds. */
    public void b(int timeout) {
        client.setTimeout(timeout);
    }

    public void a(ExecutorService threadPool) {
        client.setThreadPool(threadPool);
    }

    /** A parameter sent with every request. */
    public void a(String key, String value) {
        defaultParams.put(key, value);
    }

    /** The user agent. */
    public void a(String userAgent) {
        client.setUserAgent(userAgent);
    }

    /** GET with the default parameters added to params. */
    public void a(String url, q params, ResponseHandlerInterface handler) {
        for (Map.Entry<String, String> entry : defaultParams.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        client.get(url, params, handler);
    }
}
