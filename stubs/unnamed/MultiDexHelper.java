// Stand-in for the multidex installer. From API 21 the runtime loads every dex file of the app
// itself, so there is nothing left to install.
package unnamed;

import android.content.Context;

public final class MultiDexHelper {
    public static void install(Context context) {
    }
}
