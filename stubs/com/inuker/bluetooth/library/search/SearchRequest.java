package com.inuker.bluetooth.library.search;

/**
 * Stand-in for BluetoothKit's search request: a Bluetooth LE search of a given length.
 */
public class SearchRequest {

    private int duration;

    public int getDuration() {
        return duration;
    }

    public static class Builder {

        private final SearchRequest request = new SearchRequest();

        /** Searches Bluetooth LE devices for the given milliseconds. */
        public Builder a(int duration) {
            request.duration = duration;
            return this;
        }

        public SearchRequest build() {
            return request;
        }
    }
}
