/*
 * Sends GET requests through one static AsyncHttpClient, configured by the first ApiClient
 * constructed. It gets 30 connections, a 5000 ms timeout, identifying headers from PromotionConfig
 * and a bounded thread pool, and later instances reuse it unchanged.
 */
package com.jaltevio.promotion.support;

import com.jaltevio.promotion.PromotionConfig;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ApiClient {

    private static AsyncHttpClient httpClient = null;

    private final static int cpuCount = Runtime.getRuntime().availableProcessors();
    private final static int corePoolSize = cpuCount + 1;
    /**
     * With 4 processors, for example, the pool keeps 5 core threads, queues 2 tasks, then grows to
     * 9 threads. Once all 9 are busy and the queue is full, DiscardOldestPolicy drops the oldest
     * queued task to admit the new one.
     */
    private final static int maxPoolSize = cpuCount * 2 + 1;
    private final static ExecutorService executor =
            new ThreadPoolExecutor(corePoolSize,
                    maxPoolSize, 1, TimeUnit.SECONDS,
                    new ArrayBlockingQueue<Runnable>(2),
                    new ThreadPoolExecutor.DiscardOldestPolicy());

    public ApiClient() {
        // the http client is shared and configured only once
        if (httpClient == null) {
            httpClient = new AsyncHttpClient();
            httpClient.setMaxConnections(30);
            httpClient.setTimeout(5000);
            httpClient.setThreadPool(executor);
            setDefaultParams();
        }
    }

    private void setDefaultParams(){
        httpClient.addHeader("app_package_name", PromotionConfig.packageName);
        httpClient.addHeader("access_version_name", PromotionConfig.versionName);
        httpClient.addHeader("access_version_code", "" + PromotionConfig.versionCode);
        httpClient.setUserAgent("android");
    }


    /**
     * All instances share the static client and its default headers; the callback gets both
     * this client and the listener.
     */
    public void request(String url, RequestParams params, ResponseListener listener) {
        httpClient.get(url, params, new RequestCallback(this, listener));
    }

}
