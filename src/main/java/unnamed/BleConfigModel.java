/*
 * Keeps the list of devices found by a BLE config scanner and sends config requests for the
 * devices the user picks, reporting back through the presenter's handler. The scanner callback
 * appends each found device and posts 1013. Device-info events from the SDK event bus rename
 * listed devices and post 1015. addDevice and setDeviceList hand data to BleConfigAction2, stop
 * the scanner and post a delayed 1015 so the view reloads the list. The constructor registers on
 * the event bus, so onDestroy must be called to unregister and stop scanning.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.bleconfig.bean.ScanDeviceBean;
import com.tuya.smart.bleconfig.event.DeviceInfoUpdateEvent;
import com.tuya.smart.bleconfig.modle.BLEConfigScanner;
import com.tuya.smart.bleconfig.modle.IBLEConfigModel;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;

public class BleConfigModel extends BaseModel implements DeviceInfoUpdateEvent, IBLEConfigModel {

    /**
     * Created once in the constructor; its listener is the only place devices enter deviceList.
     */
    private BLEConfigScanner scanner;

    /**
     * Sends every config request, always with the helpUrl given at construction.
     */
    private BleConfigAction2 configHelper;

    // 用于记录每次扫描设备之后的列表,每次扫描设备之前注意要先清空
    private List<ScanDeviceBean> deviceList = new ArrayList<ScanDeviceBean>();

    private String helpUrl = "";

    /**
     * mHandler is the presenter's handler, so messages 1013 and 1015 posted here reach that
     * presenter's handleMessage.
     */
    public BleConfigModel(Context context, String helpUrl, SafeHandler mHandler) {
        super(context, mHandler);
        // Registration makes onEvent receive device-info updates until onDestroy unregisters it.
        TuyaSdk.getEventBus().register(this);
        configHelper = new BleConfigAction2();
        scanner = new BLEConfigScanner();
        scanner.setScanListener(new BLEConfigScanner.OnScanListener() {
            @Override
            public void onDeviceFound(ScanDeviceBean deviceBean) {
                // No id check is made here, so duplicate filtering depends on the scanner's own
                // scanned-id set, which startScan clears.
                deviceList.add(deviceBean);
                // The found bean travels in the message so a view can add a single row instead of
                // reloading the whole list.
                resultSuccess(1013, deviceBean);
            }
        });
        this.helpUrl = helpUrl;
    }

    /**
     * Renames the first listed device whose id is the event's device id, then posts 1015 once.
     */
    @Override
    public void onEvent(ScanDeviceEvent event) {
        boolean hasChange = false;
        for (ScanDeviceBean deviceBean : deviceList) {
            if (deviceBean.getId().equals(event.getScanDevice().getId())) {
                deviceBean.setName(event.getScanDevice().getName());
                hasChange = true;
                break;
            }
        }
        if (hasChange)
            mHandler.sendEmptyMessage(1015);
    }

    @Override
    public void addDevice(ScanDeviceBean bean) {
        // Single mode sends the bean's own data string as the config payload.
        configHelper.sendDeviceConfig(bean, bean.getData(), mContext, helpUrl);
        // Scanning stops as soon as a config request is sent.
        scanner.stopScan();
        //延迟 500ms 刷新列表
        mHandler.sendEmptyMessageDelayed(1015,500);
    }

    @Override
    public void setDeviceList(List<ScanDeviceBean> list) {
        // Collects every bean's data string; JSON.toJSONString turns, for example, two beans into
        // a two-element JSON string array sent as one payload.
        List<String> data = new ArrayList<>();
        for (ScanDeviceBean bean : list) {
            data.add(bean.getData());
        }
        // list.get(0) supplies the bean for the request, so an empty list throws
        // IndexOutOfBoundsException before anything is sent.
        configHelper.sendDeviceConfig(list.get(0), JSON.toJSONString(data), mContext, helpUrl);
        scanner.stopScan();
        // The list and scanned ids are reset after the request; scanning itself only restarts
        // through setScanning.
        startScan();
        //延迟 500ms 刷新列表
        mHandler.sendEmptyMessageDelayed(1015,500);
    }

    @Override
    public void startScan() {
        // Only clears state: the next scan starts from an empty list and the scanner forgets ids
        // it has already reported.
        deviceList.clear();
        scanner.clearScannedIds();
    }

    @Override
    public void setScanning(boolean needClearCache) {
        // This is the call that actually starts the BLE scanner.
        scanner.startScan();
    }

    @Override
    public List<ScanDeviceBean> getDeviceList() {
        // Returns the live list rather than a copy, so callers see later additions and renames.
        return deviceList;
    }

    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        scanner.stopScan();
    }

    /**
     * 将 id 匹配的设备 isbind 值置为 true
     */
    @Override
    public void showError(String id) {
        // Unlike onEvent, every entry with a matching id is marked, not just the first.
        for (ScanDeviceBean bean : deviceList) {
            if (bean.getId().equals(id)) bean.setIsbind(true);
        }
    }
}
