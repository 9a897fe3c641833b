/*
 * Adds found mesh sub-devices to the current home's Bluetooth mesh and reports progress to its
 * BaseModel owner through resultSuccess and resultError codes. The constructor copies the found
 * devices into two lists. startAddMesh builds an activator from three things: the first mesh of
 * the current home, a timeout scaled by device count, and a listener that collects each added
 * DeviceBean into subDevices. stop and onDestroy cancel the MeshManager and stop the activator.
 * createMesh is a separate path that asks the home to create a new mesh and reports the outcome.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.bluemesh.mesh.config.ITuyaBlueMeshActivator;
import com.tuya.smart.bluemesh.mesh.config.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.bluemesh.model.IAddMeshModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyamesh.bean.SearchDeviceBean;
import com.syteno.stencil.manager.FamilyManager;

import java.util.ArrayList;

public class MeshAddModel extends BaseModel implements IAddMeshModel {

    private static final String TAG = "AddMeshDeviceModel lumi";

    /**
     * Devices the activator reported as added. The listener in startAddMesh fills this list and
     * onDestroy clears it.
     */
    private ArrayList<DeviceBean> subDevices = new ArrayList<>();
    /**
     * Copy of the constructor's devices that is handed to the activator as its search list.
     */
    private ArrayList<SearchDeviceBean> foundDevices = new ArrayList<>();
    /**
     * Second copy of the same devices that is not passed to the activator; getFoundDevices returns
     * this one.
     */
    private ArrayList<SearchDeviceBean> allFoundDevices = new ArrayList<>();
    private ITuyaBlueMeshActivator activator;

    public MeshAddModel(Context ctx, SafeHandler handler, ArrayList<SearchDeviceBean> foundDevice) {

        super(ctx, handler);
        foundDevices.addAll(foundDevice);
        allFoundDevices.addAll(foundDevice);

    }


    /**
     * Unlike stop, this leaves activator set, so a later stop call would cancel and stop it a
     * second time.
     */
    @Override
    public void onDestroy() {
        subDevices.clear();
        if (null != activator) {
            MeshManager.getInstance().cancel();
            activator.stopActivator();
        }
    }

    /**
     * Nulls activator after stopping, so repeated calls do nothing until startAddMesh creates a
     * new one.
     */
    public void stop() {
        if (null != activator) {
            MeshManager.getInstance().cancel();
            activator.stopActivator();
            activator = null;
        }

    }

    /**
     * Builds a home instance for the current home id on every call and takes the first entry of
     * its mesh list, so the home needs at least one mesh. startAddMesh and getMeshCode each call
     * this more than once.
     */
    public BlueMeshBean getMeshBean() {
        ITuyaHome tuyaHome = TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId());
        BlueMeshBean meshBean = tuyaHome.getHomeBean().getMeshList().get(0);
        return meshBean;
    }

    public void startAddMesh() {
        L.d(TAG, "addMeshDevice :" + getMeshBean().getCode() + "  pw:" + getMeshBean().getMeshId());

        // base timeout plus 15 for every device beyond the fifth
        int timeOut = 100;
        // For example, 8 found devices give 100 + 3 * 15 = 145, while five or fewer devices keep
        // 100.
        if (foundDevices.size() > 5) {
            int delay = foundDevices.size() - 5;
            timeOut += delay * 15;
        }

        ActivatorBuilder builder = new ActivatorBuilder()
                .setSearchDevices(foundDevices)
                .setVersion("1.0")
                .setBlueMeshBean(getMeshBean())
                .setTimeOut(timeOut)
                .setListener(new ITuyaBlueMeshActivatorListener() {
                    @Override
                    public void onSuccess(DeviceBean deviceBean) {
                        L.d(TAG, "subDevBean onSuccess: " + deviceBean.getName());
                        subDevices.add(deviceBean);
                        // Each added device reports 19 with no payload; the owner reads the
                        // collected devices through getSubDevices.
                        resultSuccess(19, null);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // Errors are only logged; the owner learns that the run ended only through
                        // onFinish.
                        L.d(TAG, "config mesh error" + errorCode + " " + errorMsg);
                    }

                    @Override
                    public void onFinish() {
                        L.d(TAG, "config mesh onFinish： ");
                        resultSuccess(22, null);
                    }

                });

        // Overwrites any earlier activator reference; stop and onDestroy act only on the newest
        // one.
        activator = BlueMeshActivatorFactory.getInstance().createActivator(builder);
        activator.startActivator();
    }


    public ArrayList<DeviceBean> getSubDevices() {
        return subDevices;
    }

    public ArrayList<SearchDeviceBean> getFoundDevices() {
        return allFoundDevices;
    }

    public String getMeshCode() {
        L.d(TAG, "code:" + getMeshBean().getCode());
        return getMeshBean().getCode();
    }

    /**
     * The result arrives asynchronously: 17 with the new BlueMeshBean on success, or 18 with the
     * error code and message on failure.
     */
    public void createMesh(String meshName) {
        L.d(TAG, "createMesh:" + meshName);
        TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId())
                .createBlueMesh(meshName, new ITuyaResultCallback<BlueMeshBean>() {
                    @Override
                    public void onSuccess(BlueMeshBean result) {
                        L.d(TAG, "createMesh success id:" + result.getMeshId() + " name：" + result.getName());
                        resultSuccess(17, result);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        L.e(TAG, "createMesh fail:" + errorCode + " " + errorMessage);
                        resultError(18, errorCode, errorMessage);
                    }
                });
    }

}
