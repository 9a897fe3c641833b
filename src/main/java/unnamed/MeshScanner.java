/*
 * Turns Bluetooth state, cloud mesh creation for the current home and a device search into result
 * codes sent through BaseModel's resultSuccess and resultError. The search collects every found
 * device into searchDevices and reports only once, when the finish callback arrives. That report
 * carries a copy of the list. onDestroy stops any running search through MeshManager.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.bluemesh.mesh.search.ITuyaBlueMeshSearchListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.tuyamesh.bean.SearchDeviceBean;
import com.syteno.stencil.manager.FamilyManager;

import java.util.ArrayList;

/**
 * Model of the mesh scan header: Bluetooth state, the home's mesh creation (17 created, 18
 * failed) and the search for new mesh devices (16 with the devices found, 21 none).
 */
public class MeshScanner extends BaseModel {
    /**
     * Cleared by each startSearch and filled by the search callbacks; getSearchDevices hands out
     * this same list, not a copy.
     */
    private final ArrayList<SearchDeviceBean> searchDevices = new ArrayList<>();

    public MeshScanner(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * -1 without Bluetooth, 1 when it is on, 2 when it is off.
     */
    public int getBluetoothStatus() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return -1;
        }
        return adapter.isEnabled() ? 1 : 2;
    }

    public void createMesh(String meshName) {
        // The mesh is created under whichever home FamilyManager holds as current at call time.
        TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId())
                .createBlueMesh(meshName, new ITuyaResultCallback<BlueMeshBean>() {
                    @Override
                    public void onSuccess(BlueMeshBean result) {
                        resultSuccess(17, result);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        resultError(18, errorCode, errorMessage);
                    }
                });
    }

    /**
     * Searches for devices not yet in a mesh; the result comes when the search time is up.
     */
    public void startSearch() {
        // Clearing first keeps devices from an earlier search out of this one's result.
        searchDevices.clear();
        MeshManager.getInstance().startSearch(new MeshSearcher.SearchBuilder()
                .setMeshName("out_of_mesh")
                .setListener(new ITuyaBlueMeshSearchListener() {
                    @Override
                    public void onSearched(SearchDeviceBean deviceBean) {
                        searchDevices.add(deviceBean);
                    }

                    @Override
                    public void onSearchFinish() {
                        if (searchDevices.isEmpty()) {
                            resultSuccess(21, null);
                        } else {
                            // A copy is sent so that the next search's clear does not empty the
                            // list the receiver holds.
                            resultSuccess(16, new ArrayList<>(searchDevices));
                        }
                    }
                }));
    }

    public ArrayList<SearchDeviceBean> getSearchDevices() {
        return searchDevices;
    }

    @Override
    public void onDestroy() {
        MeshManager.getInstance().stopSearch();
    }
}
