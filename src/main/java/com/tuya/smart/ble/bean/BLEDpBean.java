/*
 * Converts data points between schema-typed app values and the device's id, type, length, value
 * entries. toBytes builds an entry to send, and the getters read an entry parsed from a report.
 * Values and bitmaps go as four big-endian bytes, enums as a one-byte index into the schema's
 * range.
 */
package com.tuya.smart.ble.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.common.utils.HexUtil;

import java.io.ByteArrayOutputStream;

/**
 * One data point as a BLE device sends it: id, type (0 raw, 1 bool, 2 value, 3 string, 4 enum,
 * 5 bitmap) and its value bytes; on the air each is id, type, two length bytes, value.
 */
public class BLEDpBean {

    private final int id;
    private final int type;
    private final byte[] value;

    public BLEDpBean(int id, int type, byte[] value) {
        this.id = id;
        this.type = type;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    /** An enum value is its index in the schema's range; without a schema, the index. */
    public Object getDpValueEnum(SchemaBean schemaBean) {
        // Only the first byte is read, as an unsigned index, and an empty value counts as index 0.
        int index = value.length == 0 ? 0 : value[0] & 0xFF;
        if (schemaBean == null) {
            return index;
        }
        JSONArray range = JSONObject.parseObject(schemaBean.getProperty()).getJSONArray("range");
        // An index past the range gives null; index 3 with a three-item range is one.
        return index < range.size() ? range.getString(index) : null;
    }

    public Object getDpValueExceptEnum() {
        switch (type) {
            case 1:
                return value.length > 0 && value[0] != 0;
            case 2:
            case 5:
                // Joins the bytes big-endian, so 00 00 01 2C gives 300; with more than four bytes
                // the leading ones are pushed out of the int.
                int v = 0;
                for (byte b : value) {
                    v = (v << 8) | (b & 0xFF);
                }
                return v;
            case 3:
                // Decoded with the platform's default charset, the same one toBytes uses to
                // encode.
                return new String(value);
            default:
                // Raw, enum and any other type fall back to hex text.
                return HexUtil.bytesToHexString(value);
        }
    }

    /**
     * One data point from the app, as the schema types it, in the device's form; null when its
     * schema type is unknown.
     */
    public static byte[] toBytes(SchemaBean schemaBean, Object dpValue) {
        int type;
        byte[] bytes;
        // A raw schema counts as raw whatever its schemaType says.
        String schemaType = "raw".equals(schemaBean.getType()) ? "raw" : schemaBean.getSchemaType();
        if ("bool".equals(schemaType)) {
            type = 1;
            bytes = new byte[]{(byte) (Boolean.parseBoolean(String.valueOf(dpValue)) ? 1 : 0)};
        } else if ("value".equals(schemaType) || "bitmap".equals(schemaType)) {
            type = "value".equals(schemaType) ? 2 : 5;
            int v = Integer.parseInt(String.valueOf(dpValue));
            bytes = new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
        } else if ("string".equals(schemaType)) {
            type = 3;
            bytes = String.valueOf(dpValue).getBytes();
        } else if ("enum".equals(schemaType)) {
            type = 4;
            JSONArray range = JSONObject.parseObject(schemaBean.getProperty()).getJSONArray("range");
            // indexOf gives -1 for a value not in the range, which is written as the byte 0xFF.
            bytes = new byte[]{(byte) range.indexOf(String.valueOf(dpValue))};
        } else if ("raw".equals(schemaType)) {
            type = 0;
            String hex = String.valueOf(dpValue);
            // Two hex digits make one byte, so "0a1f" gives 0A 1F; an odd last digit is dropped.
            bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
        } else {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Only the id's low 8 bits are written; the length follows in two bytes, high byte first.
        out.write(Integer.parseInt(schemaBean.getId()));
        out.write(type);
        out.write(bytes.length >> 8);
        out.write(bytes.length);
        out.write(bytes, 0, bytes.length);
        return out.toByteArray();
    }
}
