package unnamed;

import android.content.Context;

/**
 * Checks a runtime permission; answers PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
 */
public final class PermissionChecker {
    public static int checkPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
