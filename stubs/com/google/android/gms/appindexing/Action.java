// Stand-in for the app-indexing service's action: built and dropped, nothing is reported.
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Action {
    public static Action newAction(String type, String name, Uri webUrl, Uri appUri) {
        return new Action();
    }
}
