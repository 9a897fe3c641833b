/*
 * A holder that cannot be instantiated and carries only the enum of data point value kinds.
 */
package unnamed;

/**
 * Kinds of mesh data point values.
 */
public final class MeshParseHelper {

    private MeshParseHelper() {
    }

    public enum DpType {
        BOOL, VALUE, ENUM, STRING
    }
}
