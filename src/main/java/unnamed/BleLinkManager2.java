/*
 * Keeps a list of devices waiting to be linked over BLE and pairs them with what the scanner
 * finds. addScanLinkTasks turns device ids into BLELinkBean entries in pendingLinks, and
 * scanOrMatch either starts a scan or matches at once. Each scanner onDeviceFound call runs
 * matchScannedDevices, which hands beans whose UUID matches a found device to BleLinkManager's
 * queue. configListener closes the loop: errors and disconnects put the device back into
 * pendingLinks and scan again. The remaining public methods forward straight to BleLinkManager.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.ble.BLELinkPresenter;
import com.tuya.smart.ble.bean.BLELinkBean;
import com.tuya.smart.ble.bean.BLEScanDevBean;
import com.tuya.smart.ble.manager.BLEScanner;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.router.ActionBusiness;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.event.EventSender;

import java.util.ArrayList;
import java.util.List;

/**
 * 开放给各app的管理bluetooth le配置联外设的管理类
 */
public final class BleLinkManager2 {
    private static BleLinkManager2 instance;
    /**
     * Once enableAutoScan sets this flag, nothing here clears it. While set, it keeps scanning
     * going after errors, disconnects and stopLinkTasks.
     */
    private boolean autoScanEnabled = false;

    /**
     * 配网链路的回调
     */
    BLELinkBean.OnBLEConfigListener configListener = new BLELinkBean.OnBLEConfigListener() {
        // configListener is shared by every BLELinkBean this class creates, so one listener
        // handles all devices. On success, the device is recorded as configured, dropped from the
        // scanner's config list, reported, announced as relinked and online, and has its firmware
        // version checked.
        @Override
        public void onConfigSuccess(String id, String uuid, String localKey) {
            BleLinkManager.getInstance().onConfigSuccess(id, uuid);
            BLEScanner.getInstance().removeConfigDevice(uuid);
            linkEventReporter.reportConfigSuccess(id, uuid);
            EventSender.sendDevRelink(id);
            BleEventSender.sendOnlineEvent(id, true);
            checkFirmwareVersion(id);
        }

        @Override
        public void onError(String id, String uuid, String localKey, String code, String msg) {
            Log.d("BLEManagerHuohuo", "mConfigListener errorCode " + code + " errorMsg:" + msg);
            // Failures go to linkEventReporter only when id is null. Devices that do have an id
            // are recovered by handleConnectError instead.
            if (id == null) {
                linkEventReporter.reportConfigFailure(uuid, code, msg);
            }
            // Recovery requeues the device and scans again. The search is restarted separately
            // only when auto-scan is on and BleLinkManager is not configuring.
            handleConnectError(id, uuid);
            if (autoScanEnabled && !BleLinkManager.getInstance().isConfiguring()) {
                enableAutoScan();
            }
        }

        @Override
        public void onDisConnect(String id, String uuid, String localkey, boolean isgattNull) {
            Log.d("BLEManagerHuohuo", "mConfigListener onDisConnect devId " + id + " isOtaOver:" + isgattNull);
            // The offline event is sent for every disconnect, including when id is null.
            BleEventSender.sendOnlineEvent(id, false);
            if (id == null) {
                linkEventReporter.reportConfigFailure(uuid, "1001", "disconnect");
            }
            handleDisconnect(id, uuid);
            if (autoScanEnabled && !BleLinkManager.getInstance().isConfiguring()) {
                enableAutoScan();
            }
        }
    };
    /**
     * Links waiting for the scanner to find a device with the same UUID. A bean leaves this list
     * when matchScannedDevices hands it to BleLinkManager or when stopLinkTasks clears the list.
     */
    private List<BLELinkBean> pendingLinks = new ArrayList<>();
    /**
     * 配置全过程监控
     */
    private BleConfigAction linkEventReporter = new BleConfigAction();

    private BleLinkManager2() {
        // The scan listener is installed when the single instance is created, so every found
        // device triggers a match pass against pendingLinks.
        BLEScanner.getInstance().setOnScanListener(new BLEScanner.OnScanListener() {
            @Override
            public void onSearchFinished() {
            }

            @Override
            public void onDeviceFound() {
                matchScannedDevices();
            }
        });
    }

    /**
     * 处理蓝牙连接中断
     */
    private void handleDisconnect(String virtualDevId, String bleUuid) {
        // The existing link bean is read before its cache entry is removed, so resetOrAddLink can
        // reuse it.
        BLELinkBean disConnectBean = BleLinkManager.getInstance().getLinkBean(virtualDevId);
        BleLinkManager.getInstance().removeLinkDeviceCache(virtualDevId, bleUuid);
        //移除
        BLEScanner.getInstance().removeFoundDevice(bleUuid);
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(virtualDevId);
        // Only devices still present in the home data are relinked. A missing DeviceBean means the
        // disconnect is only logged.
        if (deviceBean != null) {
            Log.d("BLEManagerHuohuo", "a device disconnect,not delete ,research... ");
            resetOrAddLink(virtualDevId, disConnectBean);
            scanOrMatch();
        } else {
            Log.d("BLEManagerHuohuo", "a device disconnect,maybe delete do not care... ");
        }

    }

    /**
     * 连接错误
     */
    private void handleConnectError(String virtualDevId, String bleUuid) {
        BLELinkBean disConnectBean = BleLinkManager.getInstance().getLinkBean(virtualDevId);
        // Unlike handleDisconnect, this calls removeLinkDevice and always requeues the device,
        // without checking the home data.
        BleLinkManager.getInstance().removeLinkDevice(virtualDevId, bleUuid);
        //移除
        BLEScanner.getInstance().removeFoundDevice(bleUuid);
        resetOrAddLink(virtualDevId, disConnectBean);
        scanOrMatch();
    }

    /**
     * 单例获取
     */
    public static BleLinkManager2 getInstance() {
        // The instance is created on first use, and its constructor registers the scan listener,
        // so that listener exists only after the first call.
        if (instance == null) {
            instance = new BleLinkManager2();
        }
        return instance;
    }


    /**
     * 自动搜索开关
     */
    public void enableAutoScan() {
        autoScanEnabled = true;
        // Turning auto-scan on starts a search immediately, even when nothing is pending.
        BLEScanner.getInstance().startSearch();
    }


    /**
     * 添加搜索与配网对象
     *
     * @param idJsonString 设备ID的JSON数组
     */
    public void addScanLinkTasks(String idJsonString) {
        Log.d("BLEManagerHuohuo", "addAScanLinkTask idJsonString" + idJsonString);
        // idJsonString must be a JSON array of strings, such as ["a","b"]. Each id becomes a link
        // task if its device is known, and a single scanOrMatch follows for the whole batch.
        List<String> idList = JSONArray.parseArray(idJsonString, String.class);
        for (String id : idList) {
            addNewLinkTask(id);
        }
        scanOrMatch();
    }

    /**
     * 中断正在配网的进程
     */
    public void stopLinkTasks() {
        // Only links not yet handed over are cleared; devices already queued in BleLinkManager are
        // left alone.
        pendingLinks.clear();
        if (!autoScanEnabled) {
            //不是自动扫描，结束搜索
            BLEScanner.getInstance().stopSearch();
        }
    }

    /**
     * 重置或新增配网对象
     */
    private void resetOrAddLink(String virtualDevId, BLELinkBean linkBean) {
        if (linkBean != null) {
            Log.d("BLEManagerHuohuo", "addAScanLinkTask linkBean reset scan info.." + linkBean.getUuid());
            // A reused bean keeps its keys and listener; only its scan info is reset before it is
            // queued again.
            linkBean.resetScanInfo();
            addLinkTask(linkBean);
        } else {
            Log.e("BLEManagerHuohuo", "addAScanLinkTask linkBean is null .. addANewScanLinkTask..");
            // Without a previous bean, a new one is built from the device cache. This yields null
            // for an unknown device, and addLinkTask then only logs it.
            addNewLinkTask(virtualDevId);
        }
    }

    /**
     * 添加配网任务
     *
     * @param virtualDevId 设备ID
     */
    private void addNewLinkTask(String virtualDevId) {
        Log.d("BLEManagerHuohuo", "addANewScanLinkTask " + virtualDevId);
        addLinkTask(createLinkBean(virtualDevId));
    }

    /**
     * 添加配网任务
     *
     * @param curLink 配网对象
     */
    private void addLinkTask(BLELinkBean curLink) {
        // A bean is added only once, as judged by contains, and only when it has both a login key
        // and a virtual device id. A null bean falls into the else branch and is just logged.
        if (curLink != null && !pendingLinks.contains(curLink)) {
            if (TextUtils.isEmpty(curLink.getLoginKey())) {
                Log.e("BLEManagerHuohuo", "addScanLinkTask fail ,segment fault getLoginKey is null. ");
            } else if (TextUtils.isEmpty(curLink.getVirtualDevId())) {
                Log.e("BLEManagerHuohuo", "addScanLinkTask fail ,segment fault getVirtualDevId is null. ");
            } else {
                pendingLinks.add(curLink);
            }
        } else {
            Log.e("BLEManagerHuohuo", "addScanLinkTask fail ,already have. or curLink " + curLink);
        }
    }

    /**
     * 搜索或配网动作选择
     */
    private void scanOrMatch() {
        Log.d("BLEManagerHuohuo", "scanOrMatch " + pendingLinks.size());
        // With nothing pending, no scan is started. If a scan is already running, the devices
        // found so far are matched now instead of waiting for the next onDeviceFound.
        if (!pendingLinks.isEmpty()) {
            if (BLEScanner.getInstance().isScanning()) {
                matchScannedDevices();
            } else {
                BLEScanner.getInstance().startSearch();
            }
        }
    }

    /**
     * 搜索到设备后，对已搜索到的设备做匹配，确定需要进行配网的对象
     */
    private void matchScannedDevices() {
        // Found devices are compared with pending beans by UUID string; devices without scan data
        // never match.
        List<BLEScanDevBean> configDevBeenList = BLEScanner.getInstance().getFoundDevices();
        boolean hasStartConfig = false;
        for (BLEScanDevBean scanBean : configDevBeenList) {
            List<BLELinkBean> matchList = new ArrayList<>();
            for (BLELinkBean linkBean : pendingLinks) {
                // One found device can match several pending beans, and all of them are enqueued.
                // They are collected in matchList and removed only after the inner loop, because
                // removing from pendingLinks while iterating over it would break the loop.
                if (scanBean.getScanDataBean() != null && scanBean.getScanDataBean().getDevUuIdString().equals(linkBean.getUuid())) {
                    linkBean.setDevBean(scanBean);
                    BleLinkManager.getInstance().enqueue(linkBean);
                    matchList.add(linkBean);
                }
            }
            if (!matchList.isEmpty()) {
                hasStartConfig = true;
                pendingLinks.removeAll(matchList);
                // startNextInQueue is called once for each found device that matched.
                BleLinkManager.getInstance().startNextInQueue();
            }
        }
        // Scanning stops whenever a configuration was started, even if other links are still
        // pending; otherwise it stops only when nothing is pending and auto-scan is off. For
        // example, with two pending beans of which one is found, the scan stops and the other
        // waits for a later scanOrMatch.
        if (hasStartConfig) {
            BLEScanner.getInstance().stopSearch();
        } else if (pendingLinks.isEmpty() && !autoScanEnabled) {
            BLEScanner.getInstance().stopSearch();
        }
    }

    /**
     * 创建配网对象
     */
    private BLELinkBean createLinkBean(String virtualDevId) {
        //拉去已经添加过对象
        DeviceBean dev = TuyaSmartDevice.getInstance().getDev(virtualDevId);
        // Returns null for a device not in the cache; addLinkTask then logs it and ignores it.
        if (dev == null) {
            //什么都不添加，表明该设备还没添加到homeBean中
            return null;
        } else {
            BLELinkBean linkBean = new BLELinkBean();
            linkBean.setLoginKey(dev.getLocalKey());
            linkBean.setUuid(dev.getUuid());
            linkBean.setVirtualDevId(virtualDevId);
            linkBean.registerOnBLEConfigListener(configListener);
            return linkBean;
        }
    }

    /**
     * UUID匹配配网
     */
    public void startLinkByUuid(String devUUId) {
        BLEScanDevBean scanDevBean = null;
        // This searches the scanner's config-device list, not its found-device list, and takes the
        // first UUID match.
        for (BLEScanDevBean devBean : BLEScanner.getInstance().getConfigDevices()) {
            if (devUUId.equals(devBean.getScanDataBean().getDevUuIdString())) {
                scanDevBean = devBean;
                break;
            }
        }
        if (scanDevBean != null) {
            startLinkForScanDevice(scanDevBean);
        } else {
            // An unknown UUID is reported as failure "10003" instead of starting a link.
            linkEventReporter.reportConfigFailure(devUUId, "10003", "bean not found");
        }

    }

    /**
     * 配网过程
     */
    private void startLinkForScanDevice(BLEScanDevBean bleScanDevBean) {
        // Links started this way get no login key or virtual device id and bypass pendingLinks and
        // its checks. They are queued and started directly, and the search is paused.
        BLELinkBean bleLinkBean = new BLELinkBean();
        bleLinkBean.registerOnBLEConfigListener(configListener);
        bleLinkBean.setDevBean(bleScanDevBean);
        bleLinkBean.setUuid(bleScanDevBean.getScanDataBean().getDevUuIdString());
        BleLinkManager.getInstance().enqueue(bleLinkBean);
        BleLinkManager.getInstance().startNextInQueue();
        BLEScanner.getInstance().pauseSearch();
    }

    /**
     * 蓝牙指令发送
     */
    public boolean publishDps(String virtualDevId, String dps, String uuid, IResultCallback iControlCallback) {
        Log.d("BLEManagerHuohuo", "publishDps dps " + dps + " uuid " + uuid + " virtualDevId " + virtualDevId);
        return BleLinkManager.getInstance().publishDps(virtualDevId, dps, uuid, iControlCallback);
    }

    public boolean publishDpsByUuid(String uuid, IResultCallback iControlCallback) {
        return BleLinkManager.getInstance().completePairing(uuid, iControlCallback);
    }

    /**
     * 发送action给provider
     */
    public int sendAction(ActionParams actionParams, ActionBusiness.ActionResponseListener listener) {
        return BleLinkManager.getInstance().getRssi(actionParams, listener);
    }


    /**
     * 已添加设备的连接状态
     */
    public int getLinkStatus(String virtualDevId) {
        // BleFirmwarePresenter compares this value with 12 before requesting upgrade info.
        return BleLinkManager.getInstance().queryOnlineStatus(virtualDevId);
    }

    /**
     * 镜像开始升级入口
     */
    public boolean startUpgrade(String uuid, String path, BLELinkPresenter.OnUpgradeListener listener) {
        return BleLinkManager.getInstance().startUpgrade(uuid, path, listener);
    }

    /**
     * 检查镜像版本
     */
    public void checkFirmwareVersion(String virtualDevId) {
        BleLinkManager.getInstance().checkFirmwareVersion(virtualDevId);
    }

    /**
     * The value returned is BleLinkManager's dps JSON for the device.
     */
    public String getLinkState(String virtualDevId) {
        return BleLinkManager.getInstance().getDpsJson(virtualDevId);
    }

    /**
     * 注册通知监听
     */
    public boolean addNotifyListener(String uuid, BLELinkBean.OnBLENotifyListener listener) {
        return BleLinkManager.getInstance().registerNotifyListener(uuid, listener);
    }

    public boolean addConfigListener(String uuid, BLELinkBean.OnBLEConfigListener linkManagerListener) {
        return BleLinkManager.getInstance().registerConfigListener(uuid, linkManagerListener);
    }

    public void setNotifyListener(String virtualDevId, BLELinkBean.OnBLENotifyListener onBLEConfigListener) {
        BleLinkManager.getInstance().setNotifyListener(virtualDevId, onBLEConfigListener);
    }

    public boolean removeConfigListener(String uuid, BLELinkBean.OnBLEConfigListener linkManagerListener) {
        return BleLinkManager.getInstance().unregisterConfigListener(uuid, linkManagerListener);
    }

}
