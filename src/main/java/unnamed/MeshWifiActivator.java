/*
 * Takes a Wi-Fi-capable mesh device through search, mesh connection, token request and Wi-Fi
 * configuration as a message-driven sequence on mHandler. startActivator prepares the activator
 * and validates the SSID. handleMessage then reacts to each message code by moving to the next
 * step, retrying after three seconds on connection errors, or reporting success or failure to the
 * listener. The Wi-Fi configurer, token handler and connector are all built with the same
 * mHandler. stopActivator tears all three down and drops any queued retry.
 */
package unnamed;

import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.business.GwBusiness;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.sdk.TuyaActivator;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyamesh.bean.SearchDeviceBean;

public class MeshWifiActivator extends BaseMeshActivator {
    private final WifiConfigModel wifiConfigurer;
    private final ActivatorBuilder activatorBuilder;
    private final BlueMeshBean meshBean;
    /**
     * Stays null until initConnect runs for a device that joined the mesh; startSearch and the
     * connection-error cases depend on it.
     */
    private MeshConnector meshConnector;
    private long homeId;
    private MeshTokenHandler tokenHandler;
    public MeshWifiActivator(ActivatorBuilder builder) {
        super(builder);
        activatorBuilder = builder;
        // The Wi-Fi configurer and the token handler share this activator's mHandler.
        wifiConfigurer = new WifiConfigModel(builder, mHandler);
        meshBean = builder.getBlueMeshBean();
        homeId = builder.getHomeId();
        tokenHandler = new MeshTokenHandler(TuyaSdk.getApplication(), mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // once stopped, all further messages are swallowed
        if (stopped) {
            return true;
        }
        L.d("TuyaBlueMeshWifiActivatorImpl", "msg code: " + MeshUtils.toHexString(msg.what));

        // Cases that end in break also pass the message on to super.handleMessage, while cases
        // that return true skip it.
        switch (msg.what) {

            case 33:
                L.d("TuyaBlueMeshWifiActivatorImpl", "start_search");
                startSearch();
                break;
            case 21:
                L.d("TuyaBlueMeshWifiActivatorImpl", "start_config_wifi");
                super.startActivator();
                break;
            case 1:
                SearchDeviceBean searchDeviceBean = (SearchDeviceBean) ((Result) msg.obj).getObj();
                L.d("TuyaBlueMeshWifiActivatorImpl", "config_mesh_success:" + searchDeviceBean.getMacAdress());
                // A device joined the mesh, so a connector is built for its mesh address and
                // connecting starts at once.
                initConnect(searchDeviceBean.getMeshAddress());
                startSearch();
                return true;
            case 241:
            case 244:
            case 245:
                // Retry loop: disconnect, then post 33 after 3000 ms, which reconnects through
                // startSearch.
                meshConnector.disconnect();
                L.d("TuyaBlueMeshWifiActivatorImpl", "config_error and try next after 3000ms");
                mHandler.sendEmptyMessageDelayed(33, 3000L);
                return true;
            case 246:
                L.d("TuyaBlueMeshWifiActivatorImpl", "connect_success");
                SearchDeviceBean searchDeviceBean1 = (SearchDeviceBean) ((Result) msg.obj).getObj();
                // Once connected, a mesh token is requested for this node; on success the device
                // and token go to the Wi-Fi configurer.
                requestMeshToken(searchDeviceBean1);
                break;
            case 19:
                L.d("TuyaBlueMeshWifiActivatorImpl", "config_wifi_success");
                // The payload here is the token string, which the token handler then checks.
                configWifi((String) ((Result) msg.obj).getObj());
                break;
            case 20:
                L.d("TuyaBlueMeshWifiActivatorImpl", "check_wifi_error");
            // Case 20 has no break, so it logs and then reports exactly like 51: onError followed
            // by onFinish.
            case 51:
                if (listener != null) {
                    listener.onError(((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
                    listener.onFinish();
                }
                break;
            case 50:
                // Everything is stopped before the gateway location update and the listener
                // callbacks run.
                stopActivator();
                DeviceBean subDevBean = (DeviceBean) ((Result) msg.obj).getObj();
                new GwBusiness().gwLocationUpdate(subDevBean.getDevId());
                if (listener != null) {
                    listener.onSuccess(subDevBean);
                    listener.onFinish();
                }
                break;
            case 22:
                L.d("TuyaBlueMeshWifiActivatorImpl", "disconnect error or config wifi error");
                if (listener != null) {
                    // Unlike 51, this reports onError without onFinish and leaves the rest to
                    // onConfigError.
                    listener.onError(((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
                }
                onConfigError();
                return true;
        }

        return super.handleMessage(msg);
    }

    private void requestMeshToken(SearchDeviceBean searchDeviceBean) {
        // The node id is the device's mesh address in hex, and the auth key and uuid come from
        // ThirdControlLoader.
        String nodeId = MeshUtils.toHexString(searchDeviceBean.getMeshAddress());
        MeshAuthKey.Key authKeyUuid = ThirdControlLoader.getAuthKeyUuid();
        String productId = MeshUtils.formatProductId(searchDeviceBean.getProductId());
        String version = searchDeviceBean.getVersion();
        L.d("TuyaBlueMeshWifiActivatorImpl", "nodeId: " + nodeId + "  productId:  " + productId + "  version:" + version);
        TuyaActivator.getInstance()
                .getMeshToken(homeId, productId, meshBean.getMeshId(), nodeId, authKeyUuid.getUuid(), authKeyUuid.getAuthKey(), version, new ITuyaActivatorGetToken() {
                    @Override
                    public void onSuccess(String token) {
                        L.d("TuyaBlueMeshWifiActivatorImpl", "configWifiInfo onSuccess");
                        wifiConfigurer.startActivator(searchDeviceBean, token);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        // A token failure ends the run directly through the listener, and no retry
                        // is scheduled.
                        L.d("TuyaBlueMeshWifiActivatorImpl", "configWifiInfo onFailure " + errorCode + " " + errorMsg);
                        if (listener != null) {
                            listener.onError(errorCode, errorMsg);
                            listener.onFinish();
                        }
                    }
                });
    }

    private void configWifi(String token) {
        tokenHandler.startCheck(token);
    }

    private void initConnect(int meshAddress) {
        L.d("TuyaBlueMeshWifiActivatorImpl", "initConnect  blueMeshBean: " + meshBean.getCode() + "  meshAddress:" + meshAddress);
        // Replaces the mesh bean's code and password with the builder's values before the
        // connector is built from that bean.
        meshBean.setCode(activatorBuilder.getCode());
        meshBean.setPassword(activatorBuilder.getPassword());
        meshConnector = new MeshConnector(meshBean, meshAddress, mHandler);
    }

    private void startSearch() {
        // Clears stopped before connecting, and relies on initConnect having already created
        // meshConnector.
        stopped = false;
        meshConnector.startConnect();
    }

    @Override
    public void stopActivator() {
        super.stopActivator();
        wifiConfigurer.onDestroy();
        tokenHandler.onDestroy();
        // meshConnector is still null here if no device has joined the mesh yet.
        if (meshConnector != null) {
            meshConnector.onDestroy();
        }
        // Removes any delayed retry posted by the connection-error cases, so it is never delivered
        // after stopping.
        mHandler.removeMessages(33);
    }

    @Override
    public void startActivator() {
        // prepareActivator runs before the SSID check, and each later step follows from the
        // messages that reach handleMessage.
        prepareActivator();
        wifiConfigurer.validateSsid();
    }
}
