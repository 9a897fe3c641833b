package com.inuker.bluetooth.library.search;

/**
 * Stand-in for BluetoothKit's search result: one advertisement heard, with its sender's name,
 * address and signal strength.
 */
public class SearchResult {

    public byte[] scanRecord;
    public int rssi;
    /**
     * Keeps the name and address itself; BluetoothKit's result holds a BluetoothDevice instead.
     */
    private final String name;
    private final String address;

    public SearchResult(String name, String address, int rssi, byte[] scanRecord) {
        this.name = name;
        this.address = address;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
