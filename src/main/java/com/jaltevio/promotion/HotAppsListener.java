/*
 * Wraps the caller's listener for the hot-apps request. A body that parses as a JSON array
 * replaces PromotionHelper's shared list before the caller hears of success. A parse error goes
 * down the same failure path as a network error.
 */
package com.jaltevio.promotion;

import com.jaltevio.promotion.support.ResponseListener;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Keeps the fetched list; an answer that is not a JSON array counts as a failure.
 */
class HotAppsListener implements ResponseListener {
    final ResponseListener listener;

    HotAppsListener(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        try {
            PromotionHelper.hotApps = new JSONArray(response);
        } catch (JSONException e) {
            e.printStackTrace();
            onFailure();
            return;
        }
        if (listener != null) {
            listener.onSuccess(response);
        }
    }

    @Override
    public void onFailure() {
        if (listener != null) {
            listener.onFailure();
        }
    }
}
