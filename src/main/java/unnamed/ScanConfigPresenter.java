/*
 * Scan-based pairing variant: it keeps the EZ type and status model, but startConfigFlow launches
 * the activity registered under scan instead of the Wi-Fi chooser, and a page-close event exits
 * the view.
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

public class ScanConfigPresenter extends BaseDeviceConfigPresenter implements PageCloseEvent {

    public ScanConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    @Override
    public void startConfigFlow() {
        Intent intent = new Intent(context, ActivityHashMap.getInstance().getActivityClass("scan"));
        // Launched with request code 0; unlike the BLE variant, no help link is attached.
        view.startActivityForResult(intent, 0, 0, false);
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
    public void onEvent(PageCloseEventModel eventModel) {
        view.exit();
    }
}
