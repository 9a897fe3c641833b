/*
 * Lazily creates one manager and, on the first request, one BleSearchClient built on the
 * application context, so every caller shares the same Bluetooth client.
 */
package unnamed;

import com.syteno.stencil.app.StencilApp;

/**
 * Holds the one Bluetooth LE client that links and talks to added devices.
 */
public class BleClientManager {

    private static BleClientManager instance;

    private BleSearchClient client;

    public static synchronized BleClientManager getInstance() {
        if (instance == null) {
            instance = new BleClientManager();
        }
        return instance;
    }

    public BleSearchClient getClient() {
        if (client == null) {
            client = new BleSearchClient(StencilApp.context);
        }
        return client;
    }
}
