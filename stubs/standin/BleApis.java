package standin;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.sdk.bean.ProductBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the BLE part of the vendor's cloud: binds a single-point BLE device to a home
 * (giving its devId and pairing key), keeps the versions devices run and the firmware published
 * for BLE products, and tells a device whether an upgrade is due.
 */
public final class BleApis {

    /** A firmware image published for a product, served from a file. */
    public static final class Firmware {
        public final String version;
        public final File file;
        public final long size;
        public final String md5;
        public final String desc;

        Firmware(String version, File file, long size, String md5, String desc) {
            this.version = version;
            this.file = file;
            this.size = size;
            this.md5 = md5;
            this.desc = desc;
        }
    }

    private final HomeApis homes;
    private final Map<String, Firmware> firmware = new HashMap<>();

    private BleApis(HomeApis homes) {
        this.homes = homes;
    }

    static BleApis install(Cloud cloud, HomeApis homes) {
        final BleApis b = new BleApis(homes);
        cloud.install("tuya.m.device.ble.bind", p -> b.bind(p));
        cloud.install("tuya.m.device.ble.upgrade.info", p -> b.upgradeInfo(b.device(HomeApis.text(p, "devId"))));
        cloud.install("tuya.m.device.version.update", p -> {
            b.device(HomeApis.text(p, "devId")).verSw = HomeApis.text(p, "softVer");
            return true;
        });
        return b;
    }

    /** A new device of the product, named as it advertised, in the home the phone is adding to. */
    private Object bind(ApiParams p) throws Cloud.CloudError {
        if (homes.membership(p.getGid()) == null) {
            throw new Cloud.CloudError("NO_PERMISSION", "Not a member of the home");
        }
        String productId = HomeApis.text(p, "productId");
        if (homes.product(productId) == null) {
            throw new Cloud.CloudError("PRODUCT_NOT_EXISTS", "No such product " + productId);
        }
        CloudDevice device = homes.addDevice(p.getGid(), productId, HomeApis.text(p, "name"));
        device.uuid = HomeApis.text(p, "uuid");
        device.verSw = HomeApis.text(p, "sv");
        device.localKey = Long.toHexString(Double.doubleToLongBits(Math.random())).substring(0, 16);
        // the device's data points, as its product lists them, until it reports their values
        ProductBean.SchemaInfo schemaInfo = homes.product(productId).getSchemaInfo();
        for (SchemaBean schema : schemaInfo == null ? new ArrayList<SchemaBean>() : schemaInfo.getSchemaMap().values()) {
            String type = schema.getSchemaType();
            device.dps.put(schema.getId(), "bool".equals(type) ? (Object) false
                    : "value".equals(type) || "bitmap".equals(type) ? (Object) 0
                    : "enum".equals(type) ? JSON.parseObject(schema.getProperty()).getJSONArray("range").get(0) : "");
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("devId", device.devId);
        result.put("localKey", device.localKey);
        return result;
    }

    private CloudDevice device(String devId) throws Cloud.CloudError {
        CloudDevice device = homes.device(devId);
        if (device == null || homes.membership(device.homeId) == null) {
            throw new Cloud.CloudError("DEVICE_NOT_EXISTS", "No such device");
        }
        return device;
    }

    private Object upgradeInfo(CloudDevice device) {
        Firmware fw = firmware.get(device.productId);
        Map<String, Object> gw = new LinkedHashMap<>();
        gw.put("currentVersion", device.verSw);
        boolean needUpgrade = fw != null && compare(fw.version, device.verSw) > 0;
        if (needUpgrade) {
            gw.put("url", fw.file.toURI().toString());
            gw.put("fileSize", fw.size);
            gw.put("md5", fw.md5);
            gw.put("desc", fw.desc);
            gw.put("version", fw.version);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("needUpgrade", needUpgrade);
        result.put("gw", gw);
        return result;
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /**
     * The vendor publishes a firmware image for a product; its first two bytes are its version
     * (digits in the nibbles, e.g. 0x01 0x02 is 1.2). The image is served from a file.
     */
    public Firmware publishFirmware(String productId, byte[] image, String desc) throws IOException {
        File file = File.createTempFile("fw-" + productId + "-", ".bin");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(image);
        }
        String md5;
        try {
            md5 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(image));
        } catch (Exception e) {
            throw new IOException(e);
        }
        Firmware fw = new Firmware(version(image[0]) + "." + version(image[1]), file, image.length, md5, desc);
        firmware.put(productId, fw);
        return fw;
    }

    private static String version(byte b) {
        int high = (b >> 4) & 0x0f;
        return (high > 0 ? String.valueOf(high) : "") + (b & 0x0f);
    }
}
