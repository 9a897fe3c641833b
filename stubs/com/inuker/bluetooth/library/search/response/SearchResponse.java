package com.inuker.bluetooth.library.search.response;

import com.inuker.bluetooth.library.search.SearchResult;

/**
 * Stand-in for BluetoothKit's search callback: a() started, b() stopped at its end, c() cancelled.
 */
public interface SearchResponse {

    void a();

    void onDeviceFounded(SearchResult device);

    void b();

    void c();
}
