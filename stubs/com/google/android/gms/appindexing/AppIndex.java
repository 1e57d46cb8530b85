// Stand-in for the app-indexing service's API token.
package com.google.android.gms.appindexing;

public final class AppIndex {
    public static final Object API = new Object();
}
