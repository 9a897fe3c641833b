/*
 * Runs the device scan screen: the constructor builds a DeviceScanModel that reports back through
 * this presenter's handler and registers on the SDK event bus, which onDestroy undoes. startScan
 * hands the uuid and time zone to the model, and handleMessage turns its replies into view calls:
 * message 103 shows the error, and 104 opens the success page with the device id. Activity results
 * and bus events either close the page or refresh the view's uuid and confirm state.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.base.model.IDeviceScanModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceScanView;
import com.syteno.stencil.bean.CommonDeviceBean;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.ScanGpsConfigEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.event.type.ScanGpsConfigEventModel;

public class DeviceScanPresenter extends BasePresenter implements PageCloseEvent, ScanGpsConfigEvent {

    private IDeviceScanView view;

    private Context context;

    private IDeviceScanModel model;

    public DeviceScanPresenter(Context context, IDeviceScanView view) {
        super(context);
        this.view = view;
        this.context = context;
        // The model gets mHandler so that its results come back as messages to handleMessage
        // below.
        model = new DeviceScanModel(context, this.mHandler);
        // Registering here routes PageCloseEventModel and ScanGpsConfigEventModel to the onEvent
        // methods; the matching unregister is in onDestroy.
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }


    public void startScan(String uuid, String timeZone) {
        model.startScan(uuid, timeZone);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 103:
                Result res = (Result) msg.obj;
                ToastUtil.showToast(context, res.getError());
                view.hideLoading();
                break;
            case 104:
                CommonDeviceBean device = (CommonDeviceBean) msg.obj;
                view.hideLoading();
                view.gotoSucc(device.getDevId());
                break;
            // Handled codes return true; any other code is passed to the base presenter and its
            // answer returned.
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0x44d is acted on, and only for the four result codes below; any other
        // pair leaves this activity open.
        if (requestCode == 0x44d) {
            switch (resultCode) {
                case 1012:
                case 1013:
                case 1015:
                // For these codes the child's result code and data are copied onto this activity
                // before it finishes, so its own caller receives the same outcome.
                case 1016:
                    ((Activity) context).setResult(resultCode, data);
                    ((Activity) context).finish();
                    break;
            }
        }
    }

    @Override
    public void onEvent(PageCloseEventModel bean) {
        ((Activity) context).finish();
    }

    @Override
    public void onEvent(ScanGpsConfigEventModel scanGpsConfigEventModel) {
        view.updateUUid(scanGpsConfigEventModel.getUuid());
        view.updateConfirm();
    }
}
