/*
 * Routes BLE scan results and configuration requests to registered providers through the router's
 * action mechanism. matchScanResult offers each scanned device to every provider recorded in
 * ProviderRegistry2, with one synchronous request per provider, and stops at the first provider
 * that returns a ScanDeviceBean. That bean carries the provider name and config action that
 * sendDeviceConfig later uses for a one-way request.
 */
package unnamed;

import android.content.Context;

import com.inuker.bluetooth.library.search.SearchResult;
import com.tuya.smart.bleconfig.bean.ScanDeviceBean;
import com.tuya.smart.router.ActionBusiness;

import java.util.Map;

/**
 * 方案匹配处理
 */
public class BleConfigAction2 extends ActionBusiness {

    /**
     * 返回非null表示匹配成功，如果都不匹配返回null
     */
    public ScanDeviceBean matchScanResult(SearchResult searchResult) {
        ScanDeviceBean scanDeviceBean = null;
        Map<String, String> registerMap = ProviderRegistry2.getInstance().getProviders();

        // The iteration order is the registry HashMap's order, not registration order, so when
        // several providers could accept a device, which one wins is not fixed.
        for (Map.Entry<String, String> entry : registerMap.entrySet()) {
            String provideName = entry.getKey();
            ActionParams actionParams = new ActionParams(provideName, entry.getValue());
            actionParams.setParam("key_scan_data", searchResult.scanRecord);
            actionParams.setParam("key_scan_dev_name", searchResult.getName());
            actionParams.setParam("key_scan_rssi", searchResult.rssi);
            actionParams.setParam("key_scan_address", searchResult.getAddress());

            // A null result means this provider declined. The loop then tries the next one, and if
            // none accepts, null is returned.
            scanDeviceBean = syncRequest(actionParams, ScanDeviceBean.class);
            if (scanDeviceBean != null) {
                //如果方案匹配成功，跳出循环
                break;
            }
        }
        return scanDeviceBean;
    }

    /**
     * 将scanBean中的信息发送到约定的provider中
     * 仅发送，无返回，不解析
     */
    public void sendDeviceConfig(ScanDeviceBean scanDeviceBean, String data, Context context, String helpUrl) {
        ActionParams actionParams = new ActionParams(scanDeviceBean.getProviderName(), scanDeviceBean.getConfigAction());
        actionParams.setContext(context);
        actionParams.setParam("id", scanDeviceBean.getId());
        actionParams.setParam("data", data);
        actionParams.setParam("helpUrl", helpUrl);
        sendAction(actionParams);
    }

    public void startMeshClient() {
        ActionParams actionParams = new ActionParams("MeshProvider", "startMeshClient");
        sendAction(actionParams);
    }

}
