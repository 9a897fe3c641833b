package unnamed;

import com.tuya.smart.bluemesh.mesh.ota.ITuyaBlueMeshOta;

public final class MeshOtaFactory {

    /**
     * create the mesh bluetooth device upgrade
     *
     * @param builder see {@link MeshUpgradeBuilder}
     * @return {@link com.tuya.smart.bluemesh.mesh.ota.ITuyaBlueMeshOta}
     */
    public static ITuyaBlueMeshOta create(MeshUpgradeBuilder builder) {
        // Returns a new OTA instance on every call; nothing is cached or shared.
        return new MeshOtaImpl(builder);
    }
}
