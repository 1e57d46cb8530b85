/*
 * Reads an IBinder directly through Bundle.getBinder, which needs API level 18.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.os.IBinder;

@TargetApi(18)
class BundleCompatJellybeanMR2 {
    public static IBinder getBinder(Bundle bundle, String key) {
        return bundle.getBinder(key);
    }
}
