/*
 * Runs one timed BLE scan through BluetoothClient and parses each result with MeshScanFilter. Only
 * devices whose mesh name equals the builder's reach the listener, and each MAC address only once
 * per search. The response field marks the live search, and callbacks from a response that is no
 * longer current are ignored. That is how stopSearch and a restart silence an older scan.
 */
package unnamed;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.tuya.smart.bluemesh.mesh.search.ITuyaBlueMeshSearchListener;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyamesh.bean.SearchDeviceBean;

import java.util.HashSet;
import java.util.Set;

/**
 * A BLE search for the devices advertising the builder's mesh name, each reported once, for the
 * builder's time (milliseconds); the listener hears onSearchFinish when the time is up.
 */
public class MeshSearchImpl {
    private final MeshSearcher.SearchBuilder builder;
    private final BluetoothClient client = new BluetoothClient(TuyaSdk.getApplication());
    /**
     * MAC addresses already reported in the current search; reset by startSearch.
     */
    private final Set<String> found = new HashSet<>();
    private SearchResponse response;

    public MeshSearchImpl(MeshSearcher.SearchBuilder builder) {
        this.builder = builder;
    }

    public void startSearch() {
        found.clear();
        response = new SearchResponse() {
            @Override
            public void a() {
            }

            @Override
            public void onDeviceFounded(SearchResult result) {
                SearchDeviceBean bean = MeshScanFilter.parse(null, result.scanRecord, result.getAddress(), result.getName(), result.rssi);
                // The response == this check drops results from a search that was stopped or
                // replaced. found.add is false for a MAC seen before, so repeated advertisements
                // are reported once.
                if (response == this && bean != null && bean.getMeshName().equals(builder.getMeshName())
                        && found.add(bean.getMacAdress()) && builder.getListener() != null) {
                    builder.getListener().onSearched(bean);
                }
            }

            @Override
            public void b() {
                // Only the current response reports the finish, and clearing response first turns
                // a later stopSearch into a no-op.
                if (response == this) {
                    response = null;
                    ITuyaBlueMeshSearchListener listener = builder.getListener();
                    if (listener != null) {
                        listener.onSearchFinish();
                    }
                }
            }

            @Override
            public void c() {
            }
        };
        // The builder's time-out goes into the request; results then arrive through response.
        client.search(new SearchRequest.Builder().a(builder.getTimeOut()).build(), response);
    }

    /**
     * Stops the search; the listener hears nothing more, not even the finish.
     */
    public void stopSearch() {
        if (response != null) {
            // Clearing response before stopping makes any callback the client still delivers fail
            // the response == this check.
            response = null;
            client.stopSearch();
        }
    }
}
