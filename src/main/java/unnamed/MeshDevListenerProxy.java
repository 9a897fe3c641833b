/*
 * Routes named calls to add or remove a device listener on the shared MeshClientManager, with the
 * device id as argument 0 and the listener as argument 1. Other names, publishDps included, do
 * nothing, and invokeForResult always returns null.
 */
package unnamed;

import com.tuya.smart.router.TuyaProxy;
import com.tuya.smart.sdk.api.IDevListener;

public class MeshDevListenerProxy implements TuyaProxy {
    @Override
    public void invoke(String name, Object... objects) {

        if ("registerMeshDevListener".equals(name)) {
            MeshClientManager.getInstance().addDevListener((String) objects[0], (IDevListener) objects[1]);
        } else if ("unregisterMeshDevListener".equals(name)) {
            MeshClientManager.getInstance().removeDevListener((String) objects[0], (IDevListener) objects[1]);
        } else if ("publishDps".equals(name)) {
        }
    }

    @Override
    public Object invokeForResult(String name, Object... objects) {
        return null;
    }
}
