/*
 * Runs the link as a chain of notifications. startLink connects and asks for info; onFrame splits
 * each notified frame into its type and payload, and each reply sets off the next write. The
 * configuring and paired flags, the info and dp beans, pending publish callbacks and the upgrade
 * image are shared by these callbacks. Failures and drops clear the flags and tell the link bean's
 * config listeners, and publishing or upgrading needs paired.
 */
package com.tuya.smart.ble;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ble.bean.BLEDevInfoBean;
import com.tuya.smart.ble.bean.BLEDpBean;
import com.tuya.smart.ble.bean.BLEDpResponseBean;
import com.tuya.smart.ble.bean.BLELinkBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.manager.FamilyManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import unnamed.BleClientManager;
import unnamed.BleCryptoUtil;
import unnamed.BleSearchClient;
import unnamed.ByteConvertUtil;

/**
 * Links one single-point BLE device: connects, reads its versions, registers a new device with the
 * cloud (which gives its devId and key), pairs with the key, then exchanges data points sealed
 * with that key and takes a firmware image to the device.
 */
public class BLELinkPresenter extends BasePresenter {

    /**
     * onUpgradeProgress(percent): image progress; onUpgradeSuccess(): the device took the image; onUpgradeFailure(code, error): the upgrade failed.
     */
    public interface OnUpgradeListener {
        void onUpgradeProgress(int percent);

        void onUpgradeSuccess();

        void onUpgradeFailure(String code, String error);
    }

    private static final String TAG = "BLELinkPresenter";

    /** Frame types, the first byte of each frame. */
    private static final byte FRAME_INFO = 1;
    private static final byte FRAME_PAIR = 2;
    private static final byte FRAME_DPS = 3;
    private static final byte FRAME_WRITE_DPS = 4;
    private static final byte FRAME_OTA_START = 5;
    private static final byte FRAME_OTA_DATA = 6;
    private static final byte FRAME_OTA_END = 7;

    /**
     * Image bytes per data frame: a 1000-byte image goes out as 256, 256, 256 and 232.
     */
    private static final int OTA_PACKET_SIZE = 256;

    private final BLELinkBean linkBean;
    private final BleSearchClient client;
    /**
     * Set from the scan when the link starts and null before that, which is why fail and onDestroy
     * check it.
     */
    private String mac;
    private boolean configuring;
    private boolean paired;
    private BLEDevInfoBean devInfoBean;
    private BLEDpResponseBean dpResponseBean;
    private final List<BLELinkBean.OnBLENotifyListener> notifyListeners = new ArrayList<>();
    /**
     * Publish callbacks waiting for a dp report, oldest first. Each report answers the first one,
     * and a drop fails them all.
     */
    private final List<IResultCallback> publishCallbacks = new ArrayList<>();
    /**
     * The image being sent and the next offset to send. image is null when no upgrade is running,
     * so stray OTA frames do nothing.
     */
    private byte[] image;
    private int imageOffset;
    private OnUpgradeListener upgradeListener;

    public BLELinkPresenter(Context context, BLELinkBean linkBean) {
        this.linkBean = linkBean;
        client = BleClientManager.getInstance().getClient();
    }

    /** Whether the device is linked and paired. */
    public boolean isPaired() {
        return paired;
    }

    /** Whether a link is being made. */
    public boolean isConfiguring() {
        return configuring;
    }

    public String getUuid() {
        return linkBean.getUuid();
    }

    public String getVirtualDevId() {
        return linkBean.getVirtualDevId();
    }

    public String getMac() {
        return mac;
    }

    /** Links to the device heard in the link bean's scan. */
    public void startLink() {
        // Without a scan there is no address to connect to.
        if (linkBean.getConfigBean() == null) {
            fail("10004", "device not scanned");
            return;
        }
        configuring = true;
        // The address is kept for every later write and disconnect and for getMac.
        mac = linkBean.getConfigBean().address;
        client.connect(mac, new BleConnectResponse() {
            @Override
            public void onResponse(int code) {
                // Code 0 means connected. The first frame asks the device for its info, and the
                // reply drives the rest of the chain.
                if (code == 0) {
                    client.write(mac, new byte[]{FRAME_INFO});
                } else {
                    fail("10001", "connect fail");
                }
            }
        }, new BleNotifyResponse() {
            @Override
            public void onNotify(byte[] value) {
                // Each notification is one frame: its first byte is the type and the rest is the
                // payload.
                onFrame(value[0], Arrays.copyOfRange(value, 1, value.length));
            }
        }, new BleConnectStatusListener() {
            @Override
            public void onConnectStatusChanged(String address, int status) {
                // Only a drop is acted on; other status changes are ignored.
                if (status == STATUS_DISCONNECTED) {
                    onDisconnect();
                }
            }
        });
    }

    public BLEDevInfoBean getDevInfoBean() {
        return devInfoBean;
    }

    public BLEDpResponseBean getDpResponseBean() {
        return dpResponseBean;
    }

    public BLELinkBean getLinkBean() {
        return linkBean;
    }

    private void onFrame(byte type, byte[] payload) {
        switch (type) {
            case FRAME_INFO:
                // The payload's first two bytes are the device version and the next two are the
                // protocol version.
                devInfoBean = new BLEDevInfoBean(Arrays.copyOfRange(payload, 0, 2), Arrays.copyOfRange(payload, 2, 4));
                // With no key, the device is new and must be registered to get one; a key from
                // before lets it pair at once.
                if (TextUtils.isEmpty(linkBean.getLoginKey())) {
                    register();
                } else {
                    pair();
                }
                break;
            case FRAME_PAIR:
                // A zero status byte means the device accepted the key.
                if (payload[0] == 0) {
                    paired = true;
                    configuring = false;
                    // After pairing, the device is asked for its data points straight away, so a
                    // dp report follows.
                    client.write(mac, new byte[]{FRAME_DPS});
                    for (BLELinkBean.OnBLEConfigListener listener : linkBean.getConfigListeners()) {
                        listener.onConfigSuccess(getVirtualDevId(), getUuid(), linkBean.getLoginKey());
                    }
                } else {
                    fail("10005", "pair refused");
                }
                break;
            case FRAME_DPS:
                // Reports are sealed with the login key. The decrypted hex text is turned into
                // bytes and parsed into entries.
                String hex = BleCryptoUtil.decryptToString(payload, linkBean.getLoginKey().getBytes(), false);
                dpResponseBean = new BLEDpResponseBean(ByteConvertUtil.toBytes(hex));
                // Loops over a copy, so a listener can register or replace listeners during the
                // report.
                for (BLELinkBean.OnBLENotifyListener listener : new ArrayList<>(notifyListeners)) {
                    listener.onDpsReport(getVirtualDevId());
                }
                // Reports are matched to publishes by order alone: each report, asked for or not,
                // completes the oldest waiting publish.
                if (!publishCallbacks.isEmpty()) {
                    publishCallbacks.remove(0).onSuccess();
                }
                break;
            case FRAME_OTA_START:
            // The device answers the start frame and each data frame, and each answer sends the
            // next packet, or the end frame once all is sent.
            case FRAME_OTA_DATA:
                sendImagePacket();
                break;
            case FRAME_OTA_END:
                // The listener and image are cleared before the callback runs, so the callback can
                // start another upgrade.
                OnUpgradeListener listener = upgradeListener;
                upgradeListener = null;
                image = null;
                if (listener != null) {
                    if (payload[0] == 0) {
                        listener.onUpgradeSuccess();
                    } else {
                        listener.onUpgradeFailure("10006", "image refused");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Registers the new device in the current home; the cloud answers its devId and key. The
     * home is loaded again, so the device is known to the app before it pairs.
     */
    private void register() {
        // Read once, so the bind and the home reload use the same home even if the current home
        // changes in between.
        final long homeId = FamilyManager.getInstance().getCurrentHomeId();
        ApiParams params = new ApiParams("tuya.m.device.ble.bind", "1.0");
        params.setSessionRequire(true);
        params.setGid(homeId);
        params.putPostData("uuid", linkBean.getUuid());
        params.putPostData("productId", linkBean.getConfigBean().getScanDataBean().getProductId());
        params.putPostData("name", linkBean.getConfigBean().getDeviceName());
        // Needs devInfoBean, so this runs only after the info frame.
        params.putPostData("sv", devInfoBean.getDeviceVersionString());
        params.putPostData("pv", devInfoBean.getProtocalVersionString());
        new Business().asyncRequest(params, JSONObject.class, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject result, String apiName) {
                fail(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject result, String apiName) {
                // The devId and key are stored on the link bean, where pairing and all later
                // sealing read them.
                linkBean.setVirtualDevId(result.getString("devId"));
                linkBean.setLoginKey(result.getString("localKey"));
                // Pairing waits for the home details to load, and a load error ends the link like
                // a failed bind.
                TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        pair();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        fail(errorCode, errorMsg);
                    }
                });
            }
        });
    }

    private void pair() {
        // The pair payload is the key's bytes in the platform's default charset.
        client.write(mac, frame(FRAME_PAIR, linkBean.getLoginKey().getBytes()));
    }

    private void fail(String code, String msg) {
        // Ends the attempt: logs it, clears configuring, drops the connection if an address is
        // known, and passes the code to every config listener.
        L.e(TAG, "link " + getUuid() + " failed: " + code + " " + msg);
        configuring = false;
        if (mac != null) {
            client.disconnect(mac);
        }
        for (BLELinkBean.OnBLEConfigListener listener : linkBean.getConfigListeners()) {
            listener.onError(getVirtualDevId(), getUuid(), linkBean.getLoginKey(), code, msg);
        }
    }

    private void onDisconnect() {
        paired = false;
        configuring = false;
        // Pending publishes each get an offline error and the list is emptied.
        for (IResultCallback callback : publishCallbacks) {
            callback.onError("11001", "device offline");
        }
        publishCallbacks.clear();
        if (upgradeListener != null) {
            // The field is cleared before the callback, so the failure is reported only once.
            OnUpgradeListener listener = upgradeListener;
            upgradeListener = null;
            listener.onUpgradeFailure("10001", "disconnect");
        }
        for (BLELinkBean.OnBLEConfigListener listener : linkBean.getConfigListeners()) {
            listener.onDisConnect(getVirtualDevId(), getUuid(), linkBean.getLoginKey(), false);
        }
    }

    /** Publishes data points given as JSON (dp id to value), typed by the device's schema. */
    public void publishDps(String virtualDevId, String dps, IResultCallback callback) {
        // The callback is optional, and every path checks it for null.
        if (!paired) {
            if (callback != null) {
                callback.onError("11001", "device offline");
            }
            return;
        }
        // Each dp id in the JSON is looked up in this device's schema to type its value.
        DeviceBean deviceBean = TuyaSmartDevice.getInstance().getDev(virtualDevId);
        Map<String, SchemaBean> schemaMap = deviceBean.getSchemaMap();
        ByteArrayOutputStream tlv = new ByteArrayOutputStream();
        for (Map.Entry<String, Object> entry : JSONObject.parseObject(dps).entrySet()) {
            SchemaBean schemaBean = schemaMap.get(entry.getKey());
            byte[] dp = schemaBean == null ? null : BLEDpBean.toBytes(schemaBean, entry.getValue());
            // One unknown id or unsupported type stops the whole publish before anything is
            // written.
            if (dp == null) {
                if (callback != null) {
                    callback.onError("11002", "dp " + entry.getKey() + " not in schema");
                }
                return;
            }
            // Entries are joined in the order the parsed JSON gives its keys.
            tlv.write(dp, 0, dp.length);
        }
        // The joined entries are sealed with the login key. The result comes back as hex text and
        // is turned into bytes for the frame.
        String sealed = BleCryptoUtil.encryptBytes(tlv.toByteArray(), linkBean.getLoginKey().getBytes());
        if (callback != null) {
            // Queued before the write, so the report that answers it finds it waiting.
            publishCallbacks.add(callback);
        }
        client.write(mac, frame(FRAME_WRITE_DPS, ByteConvertUtil.toBytes(sealed)));
    }

    /** Ends a paired link, leaving the device free. */
    public void disconnect(IResultCallback callback) {
        // Clears paired and reports success at once, without waiting for the drop to be reported.
        client.disconnect(mac);
        paired = false;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Sends the firmware image at the path to the device: its size and MD5, then its packets. */
    public void startUpgrade(String binPackagePath, OnUpgradeListener listener) {
        if (!paired) {
            listener.onUpgradeFailure("11001", "device offline");
            return;
        }
        try {
            image = readFile(new File(binPackagePath));
        } catch (IOException e) {
            listener.onUpgradeFailure("10007", "image unreadable");
            return;
        }
        upgradeListener = listener;
        imageOffset = 0;
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int size = image.length;
        // The header is the size as four big-endian bytes, then the 16-byte MD5; a 1000-byte image
        // starts 00 00 03 E8.
        head.write(size >> 24);
        head.write(size >> 16);
        head.write(size >> 8);
        head.write(size);
        byte[] md5 = md5(image);
        head.write(md5, 0, md5.length);
        // Nothing more is sent until the device answers, and that answer sends the first packet.
        client.write(mac, frame(FRAME_OTA_START, head.toByteArray()));
    }

    private void sendImagePacket() {
        if (image == null) {
            return;
        }
        // Past the end, the end frame goes out instead, and the device's end reply gives the
        // result.
        if (imageOffset >= image.length) {
            client.write(mac, new byte[]{FRAME_OTA_END});
            return;
        }
        int end = Math.min(image.length, imageOffset + OTA_PACKET_SIZE);
        byte[] packet = Arrays.copyOfRange(image, imageOffset, end);
        imageOffset = end;
        // Progress is taken after the offset moves: for 1000 bytes it reads 25, 51, 76, 100 at
        // offsets 256, 512, 768, 1000.
        upgradeListener.onUpgradeProgress(imageOffset * 100 / image.length);
        client.write(mac, frame(FRAME_OTA_DATA, packet));
    }

    public void registerNotifyListener(BLELinkBean.OnBLENotifyListener listener) {
        // A listener already registered is not added again.
        if (!notifyListeners.contains(listener)) {
            notifyListeners.add(listener);
        }
    }

    /** Makes the listener the only one hearing this device's data points. */
    public void setNotifyListener(BLELinkBean.OnBLENotifyListener listener) {
        // Replaces all listeners registered so far.
        notifyListeners.clear();
        notifyListeners.add(listener);
    }

    public void registerConfigListener(BLELinkBean.OnBLEConfigListener listener) {
        linkBean.registerOnBLEConfigListener(listener);
    }

    public void unregisterConfigListener(BLELinkBean.OnBLEConfigListener listener) {
        linkBean.unregisterOnBLEConfigListener(listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any connection and clears both flags; config listeners stay registered on the link
        // bean.
        if (mac != null) {
            client.disconnect(mac);
        }
        paired = false;
        configuring = false;
    }

    private static byte[] frame(byte type, byte[] payload) {
        // A frame is the type byte followed by the payload, so type 2 with 3 payload bytes makes 4
        // bytes.
        byte[] frame = new byte[payload.length + 1];
        frame[0] = type;
        System.arraycopy(payload, 0, frame, 1, payload.length);
        return frame;
    }

    private static byte[] readFile(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[4096];
            int n;
            // Reads to the end of the stream, so the whole file is held in memory.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            // Every Java platform must provide MD5, so this is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
