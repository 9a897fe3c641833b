package unnamed;

/**
 * A status change pushed from a mesh node.
 */
public class MeshDeviceStatusEvent {
}
