// Stand-in for the shrunk name of the HTTP client's request parameters: android-async-http's
// RequestParams.
package com.b.a.a;

import com.loopj.android.http.RequestParams;

public class q extends RequestParams {
}
