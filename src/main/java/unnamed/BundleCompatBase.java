package unnamed;

import android.os.Bundle;
import android.os.IBinder;

import java.lang.reflect.Method;

/**
 * Below API 18 Bundle has no public binder getter: its hidden getIBinder is reached by
 * reflection. Answers null when the getter or the value is absent.
 */
class BundleCompatBase {
    public static IBinder getBinder(Bundle bundle, String key) {
        try {
            // getMethod sees only public methods; when the getter is absent it throws
            // NoSuchMethodException, caught below.
            Method getIBinder = Bundle.class.getMethod("getIBinder", String.class);
            return (IBinder) getIBinder.invoke(bundle, key);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
