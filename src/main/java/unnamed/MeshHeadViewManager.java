/*
 * Asks the router once, when built, for the mesh module's view manager, then calls it by method
 * name: getView builds the header and onDestroy releases it. When the router returns no instance,
 * both calls do nothing and the header is null.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.router.ActionBusiness;
import com.tuya.smart.router.TuyaProxy;

/**
 * The mesh search header of the category list, from the mesh module's view manager
 * (MeshProvider "newMeshViewManager"); none when the module gives none.
 */
public class MeshHeadViewManager extends ActionBusiness {

    private final TuyaProxy meshViewManager;

    public MeshHeadViewManager(Activity activity) {
        ActionParams actionParams = new ActionParams("MeshProvider", "newMeshViewManager");
        actionParams.setContext(activity);
        meshViewManager = syncGetInstance(actionParams);
    }

    public View createMeshHeadView(LayoutInflater inflater, ViewGroup parent, boolean isJustMesh) {
        if (meshViewManager == null) {
            return null;
        }
        return (View) meshViewManager.invokeForResult("getView", inflater, parent, isJustMesh);
    }

    public void release() {
        if (meshViewManager != null) {
            meshViewManager.invoke("onDestroy");
        }
    }
}
