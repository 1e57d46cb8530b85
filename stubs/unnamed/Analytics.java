// Stand-in for the analytics service: the tracker is configured and nothing is sent.
package unnamed;

import android.content.Context;

public class Analytics {
    public enum TrackerName {
        Notification
    }

    public static Analytics get(Context context) {
        return new Analytics();
    }

    public Analytics setTrackerName(TrackerName trackerName) {
        return this;
    }

    public Analytics setEnabled(boolean enabled) {
        return this;
    }

    public void build() {
    }
}
