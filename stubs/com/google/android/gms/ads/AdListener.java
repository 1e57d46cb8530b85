// Stand-in for the ad service's listener: only the close callback that the app uses.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
