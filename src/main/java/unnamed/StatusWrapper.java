/*
 * Holds one public, mutable enabled flag, set at construction.
 */
package unnamed;

public class StatusWrapper {

    public boolean enabled;

    public StatusWrapper(boolean status) {
        this.enabled = status;
    }
}
