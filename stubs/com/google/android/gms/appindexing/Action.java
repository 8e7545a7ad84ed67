// Stand-in for Google app indexing's action (not served).
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Action {

    /**
     * All four arguments are ignored.
     */
    public static Action newAction(String type, String title, Uri webUrl, Uri appUrl) {
        return new Action();
    }
}
