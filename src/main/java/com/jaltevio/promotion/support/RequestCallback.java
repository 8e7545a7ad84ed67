/*
 * Connects the async HTTP client's text handler to ResponseListener. Status code and headers are
 * dropped, and on failure the error body and the throwable are discarded as well.
 */
package com.jaltevio.promotion.support;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Hands an ApiClient answer on to its listener: the body on success, else a failure.
 */
class RequestCallback extends TextHttpResponseHandler {
    final ApiClient client;
    final ResponseListener listener;

    RequestCallback(ApiClient client, ResponseListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        listener.onSuccess(responseString);
    }

    /**
     * Every non-success status and every network error ends up here.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        listener.onFailure();
    }
}
