/*
 * Singleton that configures BLE devices one at a time and then routes control calls to per-device
 * presenters. enqueue adds BLELinkBeans, deduplicated by scanned UUID; startNextInQueue starts the
 * head only while no presenter is configuring, and onConfigSuccess drops that UUID from the queue
 * and starts the next. Presenters live in a list shared by all callers and are found by UUID or by
 * non-empty virtual device id for dps publishing, pairing completion, upgrades, listeners, RSSI
 * and online status. It also compares firmware versions with a stored "soft|pv" string and builds
 * dp JSON from a presenter's last dp response.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.inuker.bluetooth.library.connect.response.BleReadRssiResponse;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ble.BLELinkPresenter;
import com.tuya.smart.ble.bean.BLEDevInfoBean;
import com.tuya.smart.ble.bean.BLEDpBean;
import com.tuya.smart.ble.bean.BLEDpResponseBean;
import com.tuya.smart.ble.bean.BLELinkBean;
import com.tuya.smart.router.ActionBusiness;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.business.StencilHomeBusiness;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BleLinkManager {
    private static BleLinkManager instance;
    /**
     * One presenter per linked device; entries are found by getUuid() or a non-empty
     * getVirtualDevId(), and leave only through the clear, remove or completePairing paths.
     */
    private List<BLELinkPresenter> presenters = new ArrayList<>();
    /**
     * Pending configurations; the head is the one started, and it leaves the list only through
     * clearLinkQueue, not when it starts.
     */
    private List<BLELinkBean> linkQueue = new ArrayList<>();
    /**
     * Built on the first updateFirmwareInfo call and reused afterwards.
     */
    private StencilHomeBusiness homeBusiness;
    private BleLinkManager(){
    }
    public static final BleLinkManager getInstance(){
        if(instance == null){
            instance = new BleLinkManager();
        }
        return instance;
    }
    /**
     * True as soon as any presenter reports configuring; an empty list gives false, which lets
     * startNextInQueue proceed.
     */
    public boolean isConfiguring() {
        boolean isConfiging = false;
        for (BLELinkPresenter linkManager : presenters) {
            if (linkManager.isConfiguring()) {
                isConfiging = true;
                break;
            }
        }
        return isConfiging;
    }
    /**
     * The head is read, not removed, so calling this again while nothing is configuring and before
     * that device succeeds starts the same entry again.
     */
    public void startNextInQueue(){
        if(linkQueue.isEmpty()){
            L.d("BLELinkManagerHuohuo","queue is empty.");
        }else{
            if(isConfiguring()){
                L.d("BLELinkManagerHuohuo","is config ing.");
            }else{
                BLELinkBean linkBean = linkQueue.get(0);
                startConfig(linkBean);
            }
        }
    }
    /**
     * Rejects a bean whose scanned UUID string equals one already queued; both beans need non-null
     * nested scan data. Accepted beans go to the tail and wait for startNextInQueue.
     */
    public void enqueue(BLELinkBean linkBean){
        boolean has = false;
        for (BLELinkBean bleLinkBean : linkQueue) {
            if(bleLinkBean.getConfigBean().getScanDataBean().getDevUuIdString().equals(linkBean.getConfigBean().getScanDataBean().getDevUuIdString())){
                has = true;
                break;
            }
        }
        if(!has){
            L.d("BLELinkManagerHuohuo","add a linkBean " + linkBean);
            linkQueue.add(linkBean);
        }else{
            L.e("BLELinkManagerHuohuo","add linkBean fail " + linkBean);
        }
    }
    /**
     * A presenter is reused per UUID. If the reused one already reports isPaired() true, the device is
     * treated as configured and the queue advances without restarting it.
     */
    private void startConfig(BLELinkBean linkBean) {
        BLELinkPresenter curLinkManger = findPresenterByUuid(linkBean.getUuid());
        if(curLinkManger == null){
            L.d("BLELinkManagerHuohuo","startConfigQueue new a BLELinkPresenter... " + linkBean);
            curLinkManger = new BLELinkPresenter(StencilApp.context,linkBean);
            // Adding the presenter before startLink makes it visible to isConfiguring and to the
            // UUID lookups used by the listener and pairing methods.
            presenters.add(curLinkManger);
        }else{
            if(curLinkManger.isPaired()){
                // onConfigSuccess removes every queue entry with this UUID, the current head
                // included, then starts the next, e.g. queue [A, B] with A's presenter paired
                // leaves [B] and starts B.
                onConfigSuccess(linkBean.getVirtualDevId(),linkBean.getUuid());
                return;
            }
            L.d("BLELinkManagerHuohuo","startConfigQueue  an old BLELinkPresenter... ");
        }
        curLinkManger.startLink();
    }
    /**
     * Dropping the device's queue entries first is what lets startNextInQueue move past it instead
     * of starting it again.
     */
    public void onConfigSuccess(String devId, String uuid) {
        L.e("BLELinkManagerHuohuo","tool manager onConfigSuccess devId " + devId + " uuid " + uuid + " clear linkqueue,start next scan..");
        clearLinkQueue(uuid);
        startNextInQueue();
    }
    private void clearLinkQueue(String uuid) {
        L.d("BLELinkManagerHuohuo","clearLinkQueue: " + uuid);
        // Matches are collected and removed afterwards because removing inside the for-each would
        // throw ConcurrentModificationException; duplicates with this UUID all go.
        List<BLELinkBean> clearList = new ArrayList<>();
        for (BLELinkBean linkBean : linkQueue) {
            if(linkBean.getUuid().equals(uuid)){
                clearList.add(linkBean);
            }
        }
        linkQueue.removeAll(clearList);
    }
    /**
     * Presenters with an empty getVirtualDevId() never match, so unconfigured presenters survive this cleanup.
     */
    private void clearLinkPresenterCache(String devId) {
        L.d("BLELinkManagerHuohuo","clearLinkPresenterCache " + devId);
        List<BLELinkPresenter> clearList = new ArrayList<>();
        for (BLELinkPresenter linkPresenter : presenters) {
            if(!TextUtils.isEmpty(linkPresenter.getVirtualDevId())
                    && linkPresenter.getVirtualDevId().equals(devId)){
                // onDestroy runs before the presenter leaves the list; removal waits for removeAll
                // for the same iteration reason as clearLinkQueue.
                linkPresenter.onDestroy();
                clearList.add(linkPresenter);
            }
        }
        presenters.removeAll(clearList);
    }
    /**
     * Destroys and removes every presenter bound to devId; an empty devId matches none, since
     * presenters with empty ids are skipped.
     */
    private void clearLinkPresenterWithDestroy(String devId) {
        L.d("BLELinkManagerHuohuo","clearLinkPresenterWithDestroy " + devId);
        List<BLELinkPresenter> clearList = new ArrayList<>();
        for (BLELinkPresenter linkPresenter : presenters) {
            if(!TextUtils.isEmpty(linkPresenter.getVirtualDevId())
                    && linkPresenter.getVirtualDevId().equals(devId)){
                clearList.add(linkPresenter);
                linkPresenter.onDestroy();
            }
        }
        presenters.removeAll(clearList);
    }
    /**
     * Sets the listener on every presenter bound to devId, not only the first; with no match the
     * listener is dropped without notice.
     */
    public void setNotifyListener(String devId,BLELinkBean.OnBLENotifyListener listener){
        for (BLELinkPresenter linkPresenter : presenters) {
            if(!TextUtils.isEmpty(linkPresenter.getVirtualDevId())
                    && linkPresenter.getVirtualDevId().equals(devId)){
                linkPresenter.setNotifyListener(listener);
            }
        }
    }
    /**
     * Cleans by two keys, queue entries by UUID and presenters by virtual device id, so both must
     * be passed for a full removal.
     */
    public void removeLinkDevice(String devId,String uuid){
        clearLinkQueue(uuid);
        clearLinkPresenterWithDestroy(devId);
    }
    /**
     * Same queue cleanup as removeLinkDevice, with presenters handled by clearLinkPresenterCache.
     */
    public void removeLinkDeviceCache(String devId, String uuid) {
        clearLinkQueue(uuid);
        clearLinkPresenterCache(devId);
    }
    /**
     * Takes the first match; getUuid() must not return null or equals throws.
     */
    private BLELinkPresenter findPresenterByUuid(String uuid) {
        BLELinkPresenter found = null;
        for (BLELinkPresenter linkManager : presenters) {
            if(linkManager.getUuid().equals(uuid)){
                found = linkManager;
                break;
            }
        }
        return found;
    }
    /**
     * Info from the first presenter bound to devId, or null when none is, which makes
     * checkFirmwareVersion do nothing.
     */
    private BLEDevInfoBean getDevInfoBean(String devId){
        BLEDevInfoBean desBean = null;
        for (BLELinkPresenter presenter : presenters) {
            if(!TextUtils.isEmpty(presenter.getVirtualDevId())
                    && presenter.getVirtualDevId().equals(devId)){
                desBean = presenter.getDevInfoBean();
                break;
            }
        }
        return desBean;
    }
    /**
     * First presenter whose non-empty virtual id equals virtualDevId; null when none, and always
     * null for an empty id.
     */
    private BLELinkPresenter findPresenterByDevId(String virtualDevId) {
        BLELinkPresenter foundPresenter = null;
        for (BLELinkPresenter linkPresenter : presenters) {
            if(!TextUtils.isEmpty(linkPresenter.getVirtualDevId())
                    && linkPresenter.getVirtualDevId().equals(virtualDevId)){
                foundPresenter = linkPresenter;
                break;
            }
        }
        return foundPresenter;
    }
    /**
     * Null when no presenter is bound to virtualDevId.
     */
    public BLELinkBean getLinkBean(String virtualDevId){
        BLELinkPresenter foundPresenter = findPresenterByDevId(virtualDevId);
        return foundPresenter != null ? foundPresenter.getLinkBean() : null;
    }
    /**
     * Returns "" when no presenter has this devId.
     */
    private String getDeviceAddress(String devId){
        BLELinkPresenter linkBean = null;
        for (BLELinkPresenter bean : presenters) {
            // Calling equals on devId makes presenters with a null virtual id simply fail the
            // match, but devId itself must be non-null.
            if(devId.equals(bean.getVirtualDevId())){
                linkBean = bean;
                break;
            }
        }
        return linkBean != null ? linkBean.getMac() : "";
    }

    public boolean publishDps(String virtualDevId, String dps, String uuid, IResultCallback iControlCallback) {
        L.d("BLELinkManagerHuohuo","publishDps dps " +dps + " uuid " +uuid + " virtualDevId " + virtualDevId);
        BLELinkPresenter curLinkManger = null;
        // The UUID is tried first when given, then the virtual device id, so either key alone is
        // enough to reach a presenter.
        if(!TextUtils.isEmpty(uuid)){
            curLinkManger = findPresenterByUuid(uuid);
        }
        if(curLinkManger == null){
            curLinkManger = findPresenterByDevId(virtualDevId);
        }
        if(curLinkManger != null ){
            curLinkManger.publishDps(virtualDevId,dps, iControlCallback);
            // True only means a presenter was found and given the dps; the outcome is left to
            // iControlCallback.
            return true;
        }
        L.e("BLELinkManagerHuohuo","publishDps dps can not found curLinkManger..");
        return false;
    }

    /**
     * A paired presenter is dropped from the list after disconnect(callback), so later lookups by this UUID
     * find nothing.
     */
    public boolean completePairing(String uuid,IResultCallback iControlCallback) {
        BLELinkPresenter curLinkManger = findPresenterByUuid(uuid);
        if(curLinkManger != null && curLinkManger.isPaired()){
            curLinkManger.disconnect(iControlCallback);
            presenters.remove(curLinkManger);
            return true;
        }
        // Both misses, no presenter and an unpaired one, report the same onError with an empty
        // code.
        if(iControlCallback != null){
            iControlCallback.onError("","none pair..");
        }
        return false;
    }

    /**
     * False when no presenter has this UUID; the listener is then never called.
     */
    public boolean startUpgrade(String uuid,String binPackagePath,BLELinkPresenter.OnUpgradeListener listener) {
        BLELinkPresenter bleLinkPresenter = findPresenterByUuid(uuid);
        if(bleLinkPresenter != null){
            bleLinkPresenter.startUpgrade(binPackagePath,listener);
            return true;
        }
        return false;
    }

    /**
     * A worked case: a presenter found with isPaired() false returns 11.
     */
    public int queryOnlineStatus(String virtualDevId) {
        // An empty virtualDevId never matches a presenter, so it yields 10.
        BLELinkPresenter found = findPresenterByDevId(virtualDevId);
        int ret = 0;
        // 10: no linked device, 12: paired, 11: not paired
        if(found == null){
            ret = 10;
        }else{
            ret = found.isPaired() ?
                    12 : 11;
        }
        L.d("BLELinkManagerHuohuo","queryLinkOnlineStatusByDevId ret " + ret);
        return ret;
    }

    public int getRssi(final ActionParams actionParams, final ActionBusiness.ActionResponseListener listener){
        // String.valueOf turns a missing param into the text "null", which matches no presenter
        // and ends in the -1 path.
        String devId = String.valueOf(actionParams.getParam("devId"));
        String address = getDeviceAddress(devId);
        if(!TextUtils.isEmpty(address)){
            // The read is asynchronous: 0 is returned at once and listener later gets the RSSI
            // value as data, with the response code not checked.
            BleClientManager.getInstance().getClient().readRssi(address, new BleReadRssiResponse() {
                @Override
                public void onResponse(int code, Integer data) {
                    if(listener != null){
                        ActionResponse response = ActionResponse.fromObject(data, actionParams);
                        listener.onResponse(response);
                    }
                }
            });
            return 0;
        }
        // With no known address the listener still gets a response, carrying 0 as its data, before
        // -1 is returned.
        if(listener != null){
            ActionResponse response = ActionResponse.fromObject(0, actionParams);
            listener.onResponse(response);
        }
        return -1;
    }

    /**
     * False when no presenter has this UUID, so listeners can attach only after startConfig has
     * created the presenter.
     */
    public boolean registerNotifyListener(String uuid,BLELinkBean.OnBLENotifyListener listener) {
        BLELinkPresenter curLinkManger = findPresenterByUuid(uuid);
        if(curLinkManger == null){
            L.e("BLELinkManagerHuohuo","registerOnBLENotifyListener ,can not found curLinkManger...");
            return false;
        }
        curLinkManger.registerNotifyListener(listener);
        return true;
    }

    /**
     * Same UUID lookup as registerNotifyListener; false means the listener was not attached.
     */
    public boolean registerConfigListener(String uuid, BLELinkBean.OnBLEConfigListener linkManagerListener) {
        BLELinkPresenter linkManager = findPresenterByUuid(uuid);
        if(linkManager != null){
            linkManager.registerConfigListener(linkManagerListener);
            return true;
        }
        return false;
    }

    /**
     * False means no presenter has this UUID and nothing was removed.
     */
    public boolean unregisterConfigListener(String uuid, BLELinkBean.OnBLEConfigListener linkManagerListener) {
        BLELinkPresenter linkManager = findPresenterByUuid(uuid);
        if(linkManager != null){
            linkManager.unregisterConfigListener(linkManagerListener);
            return true;
        }
        return false;
    }

    public boolean checkFirmwareVersion(String devId){
        boolean ret = false;
        BLEDevInfoBean devInfoBean = getDevInfoBean(devId);
        if(devInfoBean != null){
            String curSoftVersion = devInfoBean.getDeviceVersionString();
            String curPvVersion = devInfoBean.getProtocalVersionString();
            String versionConfig = PreferencesGlobalUtil.getString("ble_v" + devId);
            if(!TextUtils.isEmpty(versionConfig)){
                // The stored value is read as "soft|pv", with the pipe escaped because split takes
                // a regex. E.g. stored "1.0|2.1" with current 1.1 and 2.1 differs in the first
                // part, so saveDeviceVersion runs at once and the server is updated; equal parts
                // skip both.
                String[] versions = versionConfig.split("\\|");
                if(versions.length == 2){
                    if(!versions[0].equals(curSoftVersion)
                            || !versions[1].equals(curPvVersion)){
                        BleCryptoUtil.saveDeviceVersion(devId,curSoftVersion,curPvVersion);
                        updateFirmwareInfo(devId,curSoftVersion,curPvVersion);
                    }
                }else{
                    // A stored value that does not split into exactly two parts, such as "1.0", is
                    // sent to the server without the immediate saveDeviceVersion call, as is a
                    // missing one.
                    updateFirmwareInfo(devId,curSoftVersion,curPvVersion);
                }
            }else{
                updateFirmwareInfo(devId,curSoftVersion,curPvVersion);
            }
        }
        // ret is never reassigned, so the result is false on every path.
        return ret;
    }
    private void updateFirmwareInfo(final String devId,final String softVer,final String pvVer){
        if(homeBusiness == null){
            homeBusiness = new StencilHomeBusiness();
        }
        homeBusiness.firmwareUpgradeInfoUpdate(devId, softVer, pvVer, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean jsonObject, String apiName) {

            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean jsonObject, String apiName) {
                BleCryptoUtil.saveDeviceVersion(devId,softVer,pvVer);
            }
        });
    }
    public String getDpsJson(String devId){
        String s;
        DeviceBean devWrapperBean = TuyaSmartDevice.getInstance().getDev(devId);
        BLELinkPresenter presenter = findPresenterByDevId(devId);
        // Either a missing presenter or a device missing from TuyaSmartDevice gives "{}".
        if(presenter == null || devWrapperBean == null){
            if(presenter == null){
                L.e("BLELinkManagerHuohuo","presenter not found.");
            }else {
                L.e("BLELinkManagerHuohuo","devWrapperBean not found.");
            }
            L.e("BLELinkManagerHuohuo","return a  empty bundle.");
            return "{}";
        }
        Map<String,Object> realDpMap = new HashMap<>();
        BLEDpResponseBean responseBean = presenter.getDpResponseBean();
        if(responseBean != null){
            List<BLEDpBean> dpList = responseBean.getDpList();
            // Keys come from the device's cached dps and values from the presenter's last BLE dp
            // response, e.g. keys "1" and "2" with only id 1 in the response give
            // {"1":value,"2":""}.
            for (Map.Entry<String, Object> set : devWrapperBean.getDps().entrySet()) {
                String key = set.getKey();
                fillDpValue(key,realDpMap,dpList,devWrapperBean.getSchemaMap());
            }
        }else{
            L.e("BLELinkManagerHuohuo","responseBean is null,none status not found.");
        }
        // An empty map, as when the device has no dps or responseBean is null, gives "{}".
        s = realDpMap.isEmpty() ? "{}" : JSONObject.toJSONString(realDpMap);
        return s;
    }
    /**
     * Linear search by id, compared as text so a numeric id 1 matches key "1"; a dp absent from
     * the response is stored as an empty string rather than left out.
     */
    private static void fillDpValue(String dpId, Map<String, Object> realDpMap, List<BLEDpBean> dpList, Map<String, SchemaBean> schemaBeanMap) {
        BLEDpBean desBean = null;
        for (BLEDpBean dpBean : dpList) {
            if(String.valueOf(dpBean.getId()).equals(dpId)){
                desBean = dpBean;
                break;
            }
        }
        if(desBean != null){
            Object value;
            // type 4 is an enum dp, resolved through its schema
            if(desBean.getType() == 4){
                // The schema map is keyed by the id as a string, the same form used for realDpMap
                // keys.
                value = desBean.getDpValueEnum(schemaBeanMap.get(String.valueOf(desBean.getId())));
            }else{
                value = desBean.getDpValueExceptEnum();
            }
            realDpMap.put(dpId,value);
        }else{
            realDpMap.put(dpId,"");
        }
    }
}
