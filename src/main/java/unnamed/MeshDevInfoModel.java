/*
 * Passes the context and handler to BaseModel and keeps the node's device id and its mesh's id,
 * both fixed when the object is built.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;

/**
 * The model of a mesh node's info page, bound to the node and its mesh.
 */
public class MeshDevInfoModel extends BaseModel {
    private final String meshId;
    private final String devId;

    public MeshDevInfoModel(Context context, SafeHandler handler, String meshId, String devId) {
        super(context, handler);
        this.meshId = meshId;
        this.devId = devId;
    }
}
