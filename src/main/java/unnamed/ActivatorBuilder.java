/*
 * Collects the parameters for a mesh activation run in one mutable object, using chained setters
 * that each return this. setBlueMeshBean is the only setter that fills more than its own field: it
 * also copies the mesh id, password and code out of the bean. The Wi-Fi credentials set here are
 * read by WifiConfigModel when it is constructed.
 */
package unnamed;

import com.tuya.smart.bluemesh.mesh.config.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.tuyamesh.bean.SearchDeviceBean;

import java.util.List;

public class ActivatorBuilder {
    private List<SearchDeviceBean> searchDevices;
    private BlueMeshBean blueMeshBean;
    private String meshId;
    private String password;
    private String code;
    /**
     * Used when setTimeOut is never called; setTimeOut replaces it with any int, including zero or
     * a negative value.
     */
    private int timeOut = 100;
    private ITuyaBlueMeshActivatorListener listener;
    /**
     * Package-private, unlike the other fields, so classes in this package can read it directly as
     * well as through getHomeId.
     */
    long homeId;
    private String version;
    private String deviceName;
    private String wifiSsid;
    private String wifiPassword;

    public String getCode() {
        return code;
    }

    public ActivatorBuilder() {
    }

    public BlueMeshBean getBlueMeshBean() {
        return blueMeshBean;
    }

    /**
     * The mesh id, password and code are copied at call time, so later changes to the bean's own
     * fields do not show up in this builder. A null bean is stored first and then throws
     * NullPointerException on getMeshId, leaving the three copied fields at their previous values.
     */
    public ActivatorBuilder setBlueMeshBean(BlueMeshBean mBlueMeshBean) {
        this.blueMeshBean = mBlueMeshBean;
        meshId = mBlueMeshBean.getMeshId();
        password = mBlueMeshBean.getPassword();
        code = mBlueMeshBean.getCode();
        return this;
    }

    public long getHomeId() {
        return homeId;
    }

    public ActivatorBuilder setHomeId(long homeId) {
        this.homeId = homeId;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public ActivatorBuilder setTimeOut(int timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public ITuyaBlueMeshActivatorListener getListener() {
        return listener;
    }

    public ActivatorBuilder setListener(ITuyaBlueMeshActivatorListener listener) {
        this.listener = listener;
        return this;
    }

    public String getMeshId() {
        return meshId;
    }

    public List<SearchDeviceBean> getSearchDevices() {
        return searchDevices;
    }

    public ActivatorBuilder setSearchDevices(List<SearchDeviceBean> searchDevices) {
        this.searchDevices = searchDevices;
        return this;
    }

    public String getVersion() {
        return version;
    }

    public ActivatorBuilder setVersion(String version) {
        this.version = version;
        return this;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getWifiSsid() {
        return wifiSsid;
    }

    public ActivatorBuilder setWifiSsid(String wifiSsid) {
        this.wifiSsid = wifiSsid;
        return this;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public ActivatorBuilder setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
        return this;
    }
}
