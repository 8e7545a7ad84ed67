// Stand-in for Google app indexing (not served): like the real client, it refuses to start or end
// an action on a client that is not connected, and indexes nothing.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {

    public static final Api API = new Api();

    public static final AppIndexApi AppIndexApi = new AppIndexApi() {
        @Override
        public void start(GoogleApiClient client, Action action) {
            checkConnected(client);
        }

        @Override
        public void end(GoogleApiClient client, Action action) {
            checkConnected(client);
        }
    };

    private static void checkConnected(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }
}
