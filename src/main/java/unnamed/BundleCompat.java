package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Helper for accessing features in {@link Bundle}.
 */
public final class BundleCompat {
    /**
     * Get a {@link IBinder} value from a Bundle
     * @param bundle The bundle to get from
     * @param key The key to pass to the getter
     * @return The value, read directly from the bundle on API Level 18 or newer, otherwise
     *         through the fallback helper.  May return null if no value is stored.
     */
    public static IBinder getBinder(Bundle bundle, String key) {
        // Bundle.getBinder exists only from API 18, so older levels go through the fallback
        // helper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return BundleCompatJellybeanMR2.getBinder(bundle, key);
        } else {
            return BundleCompatBase.getBinder(bundle, key);
        }
    }
}
