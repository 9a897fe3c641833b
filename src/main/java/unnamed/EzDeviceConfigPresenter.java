/*
 * Configures devices in EZ mode, giving its base presenter TuyaConfigTypeEnum.EZ and an
 * EzStatusModel. Starting the flow, and any type switch whatever its target, opens the mesh config
 * from the host activity, and a page-close bus event exits the view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.tuyaconfig.base.constant.TuyaConfigTypeEnum;
import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;

public class EzDeviceConfigPresenter extends BaseDeviceConfigPresenter implements PageCloseEvent {

    public EzDeviceConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    @Override
    public void startConfigFlow() {
        MeshBusiness meshBusiness = new MeshBusiness();
        // The context is cast to Activity, so this presenter must be built with an Activity.
        meshBusiness.openMeshConfig((Activity) context);
    }

    @Override
    public TuyaConfigTypeEnum getConfigType() {
        return TuyaConfigTypeEnum.EZ;
    }

    @Override
    public IDeviceStatusModel createStatusModel(Context context) {
        return new EzStatusModel(context);
    }

    @Override
    public void switchType(TuyaConfigTypeEnum switchType) {
        // The requested type is ignored; every switch restarts the mesh flow.
        startConfigFlow();
    }

    @Override
    public void onEvent(PageCloseEventModel bean) {
        view.exit();
    }
}
