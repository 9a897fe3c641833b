/*
 * Dismisses a mesh group. When BlueMeshCache holds a session for the mesh, MeshGroupOperator first
 * takes the group's local id off its nodes over the mesh, and the cloud dismissal runs only if
 * that succeeds; without a session the cloud dismissal runs at once.
 */
package unnamed;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.tuyamesh.bean.TuyaBlueMeshBean;

/**
 * One group of a mesh: its nodes answer to the group's local id.
 */
public class MeshGroup {
    private final String meshId;
    private final GroupBean groupBean;

    public MeshGroup(String meshId, GroupBean groupBean) {
        this.meshId = meshId;
        this.groupBean = groupBean;
    }

    /**
     * While the phone is linked into the mesh, every node first leaves the group's local id; the
     * group is then dismissed in the cloud.
     */
    public void dismissGroup(final IResultCallback callback) {
        TuyaBlueMeshBean session = BlueMeshCache.getInstance().getMeshBean(meshId);
        if (session == null) {
            TuyaHomeSdk.newGroupInstance(groupBean.getId()).dismissGroup(callback);
            return;
        }
        new MeshGroupOperator().removeAllFromGroup(session, groupBean.getProductId(), groupBean.getLocalId(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // A failed mesh step stops here, so the group stays in the cloud and the callback
                // hears the mesh error.
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                TuyaHomeSdk.newGroupInstance(groupBean.getId()).dismissGroup(callback);
            }
        });
    }
}
