/*
 * Lazily created singleton that wraps an ActivatorBuilder in a new mesh activator, either the
 * standard one or the legacy Wi-Fi one.
 */
package unnamed;

import com.tuya.smart.bluemesh.mesh.config.ITuyaBlueMeshActivator;

public final class BlueMeshActivatorFactory  {

    /**
     * The holder class is initialized on first getInstance, which gives lazy, thread-safe
     * creation.
     */
    static class InstanceHolder {
        private static BlueMeshActivatorFactory INSTANCE = new BlueMeshActivatorFactory();
    }

    public static BlueMeshActivatorFactory getInstance() {
        return BlueMeshActivatorFactory.InstanceHolder.INSTANCE;
    }

    private BlueMeshActivatorFactory() {
    }

    /**
     * Each call returns a new activator; nothing is cached.
     */
    public ITuyaBlueMeshActivator createActivator(ActivatorBuilder activatorBuilder) {
        return new BaseMeshActivator(activatorBuilder);
    }

    public ITuyaBlueMeshActivator createLegacyActivator(ActivatorBuilder activatorBuilder) {
        return new MeshWifiActivator(activatorBuilder);
    }
}
