// Stand-in for Google Play services' API key type (app indexing is not served).
package com.google.android.gms.common.api;

public final class Api {
}
