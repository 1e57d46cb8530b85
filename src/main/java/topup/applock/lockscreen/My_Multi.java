/*
 * Application class that installs multidex support through MultiDexHelper as soon as the base
 * context is attached, before the application's onCreate runs.
 */
package topup.applock.lockscreen;

import android.content.Context;

import unnamed.BaseApplication;
import unnamed.MultiDexHelper;

public class My_Multi extends BaseApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDexHelper.install(this);
    }
}
