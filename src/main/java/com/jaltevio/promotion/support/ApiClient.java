package com.jaltevio.promotion.support;

import com.jaltevio.promotion.PromotionConfig;
import com.b.a.a.a_2;
import com.b.a.a.q;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ApiClient {

    private static a_2 httpClient = null;

    private final static int cpuCount = Runtime.getRuntime().availableProcessors();
    private final static int corePoolSize = cpuCount + 1;
    private final static int maxPoolSize = cpuCount * 2 + 1;
    /**
     * Pool of cpu+1 core and 2*cpu+1 max threads with a queue of only two tasks; e.g. 4 cores
     * gives 5 core threads, at most 9 threads and 2 waiting tasks, after which the oldest waiting
     * task is dropped without notice.
     */
    private final static ExecutorService executor =
            new ThreadPoolExecutor(corePoolSize,
                    maxPoolSize, 1, TimeUnit.SECONDS,
                    new ArrayBlockingQueue<Runnable>(2),
                    new ThreadPoolExecutor.DiscardOldestPolicy());

    public ApiClient() {
        // the http client is shared and configured only once
        if (httpClient == null) {
            httpClient = new a_2();
            httpClient.a(30);
            httpClient.b(5000);
            httpClient.a(executor);
            setDefaultParams();
        }
    }

    private void setDefaultParams(){
        httpClient.a("app_package_name", PromotionConfig.packageName);
        httpClient.a("access_version_name", PromotionConfig.versionName);
        httpClient.a("access_version_code", "" + PromotionConfig.versionCode);
        httpClient.a("android");
    }


    /**
     * All instances share the static client and its default parameters; the callback gets both
     * this client and the listener.
     */
    public void request(String url, q params, ResponseListener listener) {
        httpClient.a(url, params, new RequestCallback(this, listener));
    }

}
