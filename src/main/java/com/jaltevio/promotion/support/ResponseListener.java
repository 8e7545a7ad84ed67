/*
 * The callbacks of an ApiClient request; a failure carries no detail.
 */
package com.jaltevio.promotion.support;

public interface ResponseListener {

    /**
     * Called on the main thread with the body of a successful answer.
     */
    void onSuccess(String response);

    void onFailure();
}
