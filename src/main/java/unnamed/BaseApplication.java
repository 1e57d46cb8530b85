package unnamed;

import android.app.Application;

/**
 * Base class of the app's application object.
 */
public class BaseApplication extends Application {
}
