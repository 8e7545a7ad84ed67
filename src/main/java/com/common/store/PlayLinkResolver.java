/*
 * A Runnable that resolves a link by following HTTP redirects by hand and then posts the outcome
 * to the given handler. Each hop requests the current URL with automatic redirects off and reads
 * its Location header. The header is resolved against the current URL, so relative locations also
 * work. The loop stops at a Play link, at a missing Location, or after ten hops; ten hops that
 * never reach a Play link also end in 34120.
 */
package com.common.store;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Follows the link's redirects one Location at a time until it reaches a Play link, which is
 * reported as 34119 without being fetched; a link that ends elsewhere or fails is reported as
 * 34120.
 */
class PlayLinkResolver implements Runnable {
    private static final int MAX_REDIRECTS = 10;

    final String link;
    final Handler handler;

    PlayLinkResolver(String link, Handler handler) {
        this.link = link;
        this.handler = handler;
    }

    @Override
    public void run() {
        String url = link;
        try {
            for (int i = 0; i < MAX_REDIRECTS && url != null && !GooglePlayUtils.isGooglePlayLink(url); i++) {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setInstanceFollowRedirects(false);
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                // Only the status is needed here: the call sends the request so that the headers
                // can be read.
                connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                connection.disconnect();
                url = location == null ? null : new URL(new URL(url), location).toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failed hop clears the URL, so the failure code is sent below.
            url = null;
        }

        if (GooglePlayUtils.isGooglePlayLink(url)) {
            Message message = handler.obtainMessage(34119, url);
            handler.sendMessage(message);
        } else {
            handler.sendEmptyMessage(34120);
        }
    }
}
