/*
 * Splits a decrypted report into BLEDpBeans, each with a one-byte id, a one-byte type, a two-byte
 * big-endian length and that many value bytes.
 */
package com.tuya.smart.ble.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The data points a BLE device reported, parsed from its id, type, length, value entries.
 */
public class BLEDpResponseBean {

    private final List<BLEDpBean> dpList = new ArrayList<>();

    public BLEDpResponseBean(byte[] data) {
        int i = 0;
        // Stops when fewer than four header bytes remain; 01 01 00 01 01 gives dp 1, type bool,
        // value 01.
        while (i + 4 <= data.length) {
            int len = ((data[i + 2] & 0xFF) << 8) | (data[i + 3] & 0xFF);
            dpList.add(new BLEDpBean(data[i] & 0xFF, data[i + 1], Arrays.copyOfRange(data, i + 4, i + 4 + len)));
            i += 4 + len;
        }
    }

    public List<BLEDpBean> getDpList() {
        return dpList;
    }
}
