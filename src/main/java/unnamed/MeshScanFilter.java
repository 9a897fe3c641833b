/*
 * Parses a BLE advertisement's length-type-value structures into a SearchDeviceBean. The last
 * complete-name entry becomes the mesh name, and the manufacturer entry with the mesh company id
 * becomes the payload. A record without that entry yields null, whatever else it holds.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;

import com.tuya.smart.tuyamesh.bean.SearchDeviceBean;

import java.nio.charset.Charset;

/**
 * Reads a mesh device's advertisement: the local name is its mesh name, and the manufacturer data
 * of company 0x0211 holds its vendor id, mesh address, product key (two bytes each, low first)
 * and firmware version (major and minor nibbles).
 */
public final class MeshScanFilter {
    private static final int COMPANY_ID = 0x0211;

    private MeshScanFilter() {
    }

    /**
     * Returns null when the record carries no mesh data; a given device supplies the address in
     * place of mac, and a local name in the record wins over devName.
     */
    public static SearchDeviceBean parse(BluetoothDevice device, byte[] scanRecord, String mac, String devName, int rssi) {
        if (scanRecord == null) {
            return null;
        }
        String meshName = devName;
        byte[] meshData = null;
        int i = 0;
        while (i < scanRecord.length) {
            int len = scanRecord[i] & 0xFF;
            // A zero length ends the data, and a structure running past the array end stops the
            // walk instead of throwing; whatever was read so far is kept.
            if (len == 0 || i + 1 + len > scanRecord.length) {
                break;
            }
            int type = scanRecord[i + 1] & 0xFF;
            if (type == 0x09) {
                // The name spans len - 1 bytes because the length byte also counts the type byte.
                meshName = new String(scanRecord, i + 2, len - 1, Charset.forName("UTF-8"));
            } else if (type == 0xFF && len >= 10
                    && ((scanRecord[i + 2] & 0xFF) | ((scanRecord[i + 3] & 0xFF) << 8)) == COMPANY_ID) {
                // len counts the type byte and the two company-id bytes, so the payload is len - 3
                // bytes starting at i + 4; len >= 10 guarantees the seven bytes read below.
                meshData = new byte[len - 3];
                System.arraycopy(scanRecord, i + 4, meshData, 0, meshData.length);
            }
            // Skips the length byte plus len bytes to reach the next structure.
            i += len + 1;
        }
        if (meshData == null) {
            return null;
        }
        SearchDeviceBean bean = new SearchDeviceBean();
        bean.setMacAdress(device != null ? device.getAddress() : mac);
        bean.setMeshName(meshName);
        bean.setRssi(rssi);
        bean.setScanRecord(scanRecord);
        bean.setVendorId(word(meshData, 0));
        bean.setMeshAddress(word(meshData, 2));
        bean.setProductId(new byte[]{meshData[4], meshData[5]});
        // Splits one byte into two nibbles; e.g. 0x23 gives "2.3".
        bean.setVersion(((meshData[6] & 0xF0) >> 4) + "." + (meshData[6] & 0x0F));
        return bean;
    }

    private static int word(byte[] data, int offset) {
        // Little-endian: e.g. bytes 0x11, 0x02 give 0x0211.
        return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8);
    }
}
