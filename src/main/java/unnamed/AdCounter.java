package unnamed;

/**
 * The one tap counter shared by every screen; the interstitial is due when it reaches 3.
 */
public class AdCounter {
    /**
     * Static, so the count outlives any single screen for the life of the process; tests reset it
     * before each run.
     */
    public static int clickCount = 0;
}
