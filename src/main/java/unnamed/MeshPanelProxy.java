/*
 * Creates panel presenters for the router: invokeForResult switches on the call name, casts the
 * positional arguments and passes them to one of three factory methods. Each factory method builds
 * a new presenter on every call. The constructor ignores its activity and keeps no state, so every
 * instance behaves the same.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.router.TuyaProxy;

/**
 * Router factory for panel presenters, chosen by name. Unknown names return null and "invoke" ignores
 * every call.
 */
public class MeshPanelProxy implements TuyaProxy {
    public MeshPanelProxy(Activity activity) {
    }

    @Override
    public void invoke(String name, Object... objects) {
    }

    @Override
    public Object invokeForResult(String name, Object... objects) {
        Object object = null;
        switch (name) {
            // Arguments are read by position: activity, mesh id, device id.
            case "getMeshPanel":
                object = createMeshPanelPresenter(
                        (Activity) objects[0],
                        (String) objects[1],
                        (String) objects[2]
                );
                break;
            case "getMeshGroupPanel":
                // Argument 3 must be a boxed Long: the cast to long unboxes it, so an Integer
                // there fails with ClassCastException and a null fails with NullPointerException.
                object = createMeshGroupPanelPresenter(
                        (Activity) objects[0],
                        (String) objects[1],
                        (String) objects[2],
                        (long) objects[3]
                );
                break;
            case "getTYRCTMeshPanelPresenter":
                // Takes the same three arguments as getMeshPanel but builds a
                // TyrctMeshPanelPresenter.
                object = createTyrctMeshPanelPresenter(
                        (Activity) objects[0],
                        (String) objects[1],
                        (String) objects[2]
                );
                break;
        }
        return object;
    }

    public MeshPanelPresenter createMeshPanelPresenter(Activity mActivity, String meshId, String devId) {
        return new MeshPanelPresenter(mActivity, meshId, devId);
    }

    public BlueMeshGroupPanelPresenter createMeshGroupPanelPresenter(Activity mActivity, String meshId, String devId, long groupId) {
        return new BlueMeshGroupPanelPresenter(mActivity, meshId, devId, groupId);
    }

    public TyrctMeshPanelPresenter createTyrctMeshPanelPresenter(Activity mActivity, String meshId, String devId) {
        return new TyrctMeshPanelPresenter(mActivity, meshId, devId);
    }
}
