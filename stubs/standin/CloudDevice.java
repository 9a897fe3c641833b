/*
 * Keeps a device's data points, online flag and signal as plain fields in this process. It answers
 * publishes, reads and signal queries by posting reports straight to the phone-side SDK on the
 * main thread, so no physical device or network link takes part.
 */
package standin;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for one device bound to the vendor's cloud: it holds its data points, applies the
 * ones published to it (checked against its product's schema) and reports them back to the
 * phone, as the real device does over the cloud's MQTT link, on the main thread.
 */
public final class CloudDevice {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final String devId;
    public final String productId;
    public String name;
    public String uuid;
    public String localKey;
    public String iconUrl;
    public String meshId;
    public String nodeId;
    public String verSw = "1.0.0";
    /** The firmware's protocol and baseline versions, as the device told them when it activated. */
    public String pv;
    public String bv;
    public long homeId;
    public long time;
    public boolean online = true;
    /** The Wi-Fi signal the device answers a signal query with, in dBm. */
    public int signal = -50;
    public final Map<String, Object> dps = new LinkedHashMap<>();
    public final Map<String, Object> properties = new HashMap<>();
    private final ProductBean product;

    CloudDevice(String devId, ProductBean product) {
        this.devId = devId;
        this.product = product;
        this.productId = product.getId();
    }

    public ProductBean getProduct() {
        return product;
    }

    /**
     * Applies published data points: each must be in the product's schema, of its type, and the
     * device must be online. Then reports them back.
     */
    void publish(String dpsJson) throws Cloud.CloudError {
        if (!online) {
            throw new Cloud.CloudError("DEVICE_OFFLINE", "The device is offline");
        }
        JSONObject values;
        try {
            values = JSON.parseObject(dpsJson);
        } catch (RuntimeException e) {
            throw new Cloud.CloudError("PARAM_ILLEGAL", "Data points are not JSON");
        }
        if (values == null || values.isEmpty()) {
            throw new Cloud.CloudError("PARAM_ILLEGAL", "No data points");
        }
        Map<String, SchemaBean> schema = product.getSchemaInfo() == null ? null : product.getSchemaInfo().getSchemaMap();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (schema != null && !accepts(schema.get(entry.getKey()), entry.getValue())) {
                throw new Cloud.CloudError("DP_ILLEGAL", "Data point " + entry.getKey() + " does not take " + entry.getValue());
            }
        }
        dps.putAll(values);
        report(values);
    }

    private static boolean accepts(SchemaBean schema, Object value) {
        if (schema == null || "ro".equals(schema.getMode())) {
            return false;
        }
        JSONObject property = schema.getProperty() == null ? new JSONObject() : JSON.parseObject(schema.getProperty());
        String type = schema.getSchemaType() != null ? schema.getSchemaType() : property.getString("type");
        if ("bool".equals(type)) {
            return value instanceof Boolean;
        }
        if ("value".equals(type)) {
            if (!(value instanceof Number)) {
                return false;
            }
            long v = ((Number) value).longValue();
            return (!property.containsKey("min") || v >= property.getLongValue("min"))
                    && (!property.containsKey("max") || v <= property.getLongValue("max"));
        }
        if ("enum".equals(type)) {
            return property.getJSONArray("range") == null || property.getJSONArray("range").contains(value);
        }
        return true;
    }

    /** Reports data points to the phone, as the device does when they change. */
    public void report(Map<String, Object> values) {
        final String json = JSON.toJSONString(values);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                TuyaSmartDevice.getInstance().dpReport(devId, json);
            }
        });
    }

    /** Reports the data points asked for (all when dpId is empty). */
    void reportDp(String dpId) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            if (dpId == null || dpId.isEmpty() || dpId.equals(entry.getKey())) {
                values.put(entry.getKey(), entry.getValue());
            }
        }
        report(values);
    }

    /** Answers a data query: a signal query (reqType sigQry) with the Wi-Fi signal. */
    void query(String data) throws Cloud.CloudError {
        final String reqType;
        try {
            reqType = JSON.parseObject(data).getString("reqType");
        } catch (RuntimeException e) {
            throw new Cloud.CloudError("PARAM_ILLEGAL", "The query is not JSON");
        }
        if (!"sigQry".equals(reqType)) {
            throw new Cloud.CloudError("PARAM_ILLEGAL", "Unknown query " + reqType);
        }
        JSONObject answer = new JSONObject();
        answer.put("reqType", reqType);
        answer.put("data", "{\"signal\":" + signal + "}");
        final String json = answer.toJSONString();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                TuyaSmartDevice.getInstance().dataReport(devId, json);
            }
        });
    }

    /** Goes on or off line, and tells the phone. */
    public void setOnline(final boolean online) {
        this.online = online;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                TuyaSmartDevice.getInstance().onlineReport(devId, online);
            }
        });
    }
}
