/*
 * Bluetooth pairing variant: it keeps the EZ type and status model but replaces the Wi-Fi chooser
 * flow by launching the activity registered under bleConfig, passing the help link along.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.tuyaconfig.base.constant.TuyaConfigTypeEnum;
import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.utils.ActivityHashMap;

public class BleConfigPresenter extends BaseDeviceConfigPresenter implements PageCloseEvent {

    public BleConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    @Override
    public void startConfigFlow() {
        Intent intent = new Intent(context, ActivityHashMap.getInstance().getActivityClass("bleConfig"));
        intent.putExtra("helpUrl", statusModel.getHelpUrl());
        // Request code 912 marks this launch when its result comes back to the view.
        view.startActivityForResult(intent, 912, 0, false);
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
    public void switchType(TuyaConfigTypeEnum type) {
        // Any type switch, from startConfigFlow or a delayed config-type event, relaunches the BLE
        // activity; the type argument is ignored and configType stays unchanged.
        startConfigFlow();
    }

    @Override
    public void onEvent(PageCloseEventModel model) {
        // A page-close event exits the whole configuration view.
        view.exit();
    }
}
