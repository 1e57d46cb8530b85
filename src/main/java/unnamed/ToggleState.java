/*
 * Process-wide flag holder that is created on first getInstance call and starts enabled until
 * setEnabled changes it.
 */
package unnamed;

public class ToggleState {

    private static ToggleState instance;
    private boolean enabled = true;

    public static ToggleState getInstance() {
        if (instance == null) {
            instance = new ToggleState();
        }

        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
