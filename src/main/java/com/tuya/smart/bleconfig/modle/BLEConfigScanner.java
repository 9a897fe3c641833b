/*
 * Runs one Bluetooth LE search at a time through BleSearchClient and turns each new advertisement
 * into a ScanDeviceBean for the registered OnScanListener. The scanning flag gates startScan and
 * stopScan, and callbacks b and c clear it. Each found device is moved onto a single named worker
 * thread. There its raw scan record becomes an id, repeats are dropped through scannedIds, and
 * BleConfigAction2 returns either a bean or null.
 */
package com.tuya.smart.bleconfig.modle;

import android.annotation.TargetApi;
import android.os.Build;

import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bleconfig.bean.ScanDeviceBean;
import com.syteno.stencil.app.StencilApp;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import unnamed.BleConfigAction2;
import unnamed.BleSearchClient;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BLEConfigScanner {

    /**
     * Search length, 180000 ms (3 minutes); it is the only value given to the request builder.
     */
    protected static int scanTimeout = 180000;// 3 min

    private OnScanListener scanListener;

    private boolean scanning = false;

    private BleSearchClient bluetoothClient = null;

    /**
     * One thread named bleConfigThread; handleSearchResult runs only here, one found device after
     * another.
     */
    private Scheduler scheduler = Schedulers.from(Executors.newSingleThreadExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "bleConfigThread");
                }
            }));

    private List<String> scannedIds;

    private BleConfigAction2 deviceParser;

    public BLEConfigScanner() {
        bluetoothClient = new BleSearchClient(StencilApp.context);
        scannedIds = new ArrayList<String>();
        deviceParser = new BleConfigAction2();
    }


    public void setScanListener(OnScanListener mOnScanListener) {
        scanListener = mOnScanListener;
    }


    private SearchRequest buildSearchRequest() {
        return new SearchRequest.Builder()
                .a(scanTimeout).build();
    }


    /**
     * Joins each signed byte in decimal with no separator: {2, -1, 16} gives "2-116", and a null
     * record gives "".
     */
    private static String bytesToId(byte[] scanRecord) {
        String id;
        StringBuilder stringBuilder = new StringBuilder();
        if (scanRecord != null) {
            for (byte b : scanRecord) {
                stringBuilder.append(b);
            }
        }
        id = stringBuilder.toString();
        return id;
    }

    private void handleSearchResult(SearchResult device) {
        String id = bytesToId(device.scanRecord);

        // The id is stored before parsing, so a record the parser rejects is also skipped on later
        // sightings until clearScannedIds runs.
        if (scannedIds.contains(id)) {
            return;
        }

        scannedIds.add(id);

        ScanDeviceBean deviceBean = deviceParser.matchScanResult(device);
        // With no match or no listener, the device is dropped silently.
        if (deviceBean != null && scanListener != null) {
            scanListener.onDeviceFound(deviceBean);
        }
    }

    public void startScan() {
        L.d("BLEScannerjsmith", "start scan ... mIsScanning " + scanning);
        // A call during a running search does nothing. Callbacks b and c clear the flag so a later
        // startScan can search again.
        if (!scanning) {
            scanning = true;
            bluetoothClient.startSearch(buildSearchRequest(), new SearchResponse() {
                @Override
                public void a() {
                    scanning = true;
                }

                @Override
                public void onDeviceFounded(final SearchResult device) {
                    Observable.just(device).observeOn(scheduler)
                            .subscribe(new Consumer<SearchResult>() {
                                public void accept(SearchResult searchResult) throws Exception {
                                    handleResult(searchResult);
                                }

                                void handleResult(SearchResult searchResult) throws Exception {
                                    handleSearchResult(searchResult);
                                }
                            });
                }

                @Override
                public void b() {
                    scanning = false;
                }

                @Override
                public void c() {
                    scanning = false;
                }

            });

        }
    }


    public void stopScan() {
        if (scanning) {
            // Clearing the flag first means a repeated stopScan does not call the client again.
            scanning = false;
            bluetoothClient.stopSearch();
        }
    }

    public void clearScannedIds() {
        scannedIds.clear();
    }


    public interface OnScanListener {
        public void onDeviceFound(ScanDeviceBean device);
    }

}
