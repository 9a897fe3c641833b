/*
 * Works through the queue strictly one device at a time. provisionNext starts a device, and every
 * way out of it calls provisionNext again: success, link or send failure, or a cloud error. When
 * the queue is empty, finish is called. The Bluetooth steps run in MeshConnector callbacks, while
 * the cloud registration moves onto the SafeHandler through message 1. The shared stopped flag
 * ends the chain: once set, provisionNext and handleMessage do nothing and listener calls are
 * dropped. finish stops the activator before telling the listener, so onFinish fires at most once
 * per run.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.bluemesh.mesh.config.ITuyaBlueMeshActivator;
import com.tuya.smart.bluemesh.mesh.config.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.bluemesh.IAddSubDevCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyamesh.bean.SearchDeviceBean;
import com.tuya.smart.tuyamesh.blemesh.action.BlueMeshAction;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Joins the builder's scanned devices to its mesh one after another: links to each new device
 * with the default mesh name and password, gives it the mesh's name, password and the next free
 * node address (message 1 with the device), then registers it in the cloud. The listener hears
 * each device added or failed, and the finish once all are done or the builder's time-out
 * (seconds) is up.
 */
public class BaseMeshActivator implements ITuyaBlueMeshActivator, Handler.Callback {
    private static final String TAG = "BaseMeshActivator";
    /**
     * First byte of the frame that hands a linked device its mesh credentials and its address.
     */
    public static final byte PROVISION = 0x22;

    protected final ActivatorBuilder builder;
    protected final SafeHandler mHandler = new SafeHandler(this);
    protected final ITuyaBlueMeshActivatorListener listener;
    /**
     * Set by stopActivator, including the call made by finish; cleared only by prepareActivator.
     */
    protected boolean stopped;
    /**
     * Devices still waiting to join, taken from the front.
     */
    private final List<SearchDeviceBean> queue = new ArrayList<>();
    /**
     * The node address the next device will get. It rises by one for each device tried, even when
     * that device fails.
     */
    private int nextAddress;
    private MeshConnector connector;

    /**
     * Ends the run when the builder's time-out is up, even if devices remain queued or one is
     * still joining. Later callbacks for that device are then ignored through stopped.
     */
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            L.d(TAG, "time out, " + queue.size() + " left");
            finish();
        }
    };

    public BaseMeshActivator(ActivatorBuilder builder) {
        this.builder = builder;
        this.listener = builder.getListener();
    }

    /**
     * Queues the builder's devices, takes the first free address after the mesh's nodes and starts
     * the time-out.
     */
    protected void prepareActivator() {
        stopped = false;
        queue.clear();
        queue.addAll(builder.getSearchDevices());
        nextAddress = 1;
        for (DeviceBean device : TuyaHomeSdk.getDataInstance().getMeshDeviceList(builder.getMeshId())) {
            // If the mesh's nodes read as 3 and 7 through MeshUtils.toInt, nextAddress becomes 8;
            // with no nodes it stays 1.
            nextAddress = Math.max(nextAddress, MeshUtils.toInt(device.getNodeId()) + 1);
        }
        // Removing any pending time-out first keeps a restarted run from having two of them.
        mHandler.removeCallbacks(timeout);
        // The time-out is in seconds, so a builder value of 30 posts the runnable 30000 ms later.
        mHandler.postDelayed(timeout, builder.getTimeOut() * 1000L);
    }

    @Override
    public void startActivator() {
        prepareActivator();
        provisionNext();
    }

    private void provisionNext() {
        if (stopped) {
            return;
        }
        if (queue.isEmpty()) {
            finish();
            return;
        }
        final SearchDeviceBean device = queue.remove(0);
        // The address is taken before linking, so a device that fails still uses up its address.
        final int address = nextAddress++;
        // A new connector is made for each device. The field always points to the current one,
        // which is the one onDeviceFailed and stopActivator act on.
        connector = new MeshConnector();
        connector.link(device.getMacAdress(), "out_of_mesh", "123456", new BlueMeshAction.IAction() {
            @Override
            public void a() {
                // The credentials are the mesh code and the password joined by one zero byte,
                // encoded in UTF-8.
                byte[] creds = (builder.getCode() + "\0" + builder.getPassword()).getBytes(Charset.forName("UTF-8"));
                byte[] frame = new byte[creds.length + 3];
                frame[0] = PROVISION;
                // The address is written low byte first into frame[1] and frame[2], so 0x0105
                // becomes 0x05 then 0x01, and only 16 bits are sent. A 4-byte code and a 6-byte
                // password give 11 credential bytes and a 14-byte frame.
                frame[1] = (byte) address;
                frame[2] = (byte) (address >> 8);
                System.arraycopy(creds, 0, frame, 3, creds.length);
                connector.send(frame, new BlueMeshAction.IAction() {
                    @Override
                    public void a() {
                        // The link is dropped before the cloud step. The device keeps its new
                        // address and mesh name, which are needed for registering it.
                        connector.disconnect();
                        device.setMeshAddress(address);
                        device.setMeshName(builder.getCode());
                        // Posting moves the cloud registration onto the handler's thread, where
                        // handleMessage picks it up as message 1.
                        mHandler.sendMessage(Message.obtain(mHandler, 1, new Result(device)));
                    }

                    @Override
                    public void a(String code, String error) {
                        onDeviceFailed(code, error);
                    }
                });
            }

            @Override
            public void a(String code, String error) {
                onDeviceFailed(code, error);
            }
        });
    }

    /**
     * The device being joined failed after its mesh was given; the run goes on with the next.
     */
    protected void onConfigError() {
        // Unlike onDeviceFailed, this neither disconnects nor tells the listener; it only moves on
        // to the next device.
        provisionNext();
    }

    private void onDeviceFailed(String code, String error) {
        // The link is closed even after a stop. The following provisionNext returns at once when
        // stopped.
        connector.disconnect();
        if (!stopped && listener != null) {
            listener.onError(code, error);
        }
        provisionNext();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A registration message that arrives after a stop is consumed and dropped.
        if (stopped) {
            return true;
        }
        if (msg.what == 1) {
            SearchDeviceBean device = (SearchDeviceBean) ((Result) msg.obj).getObj();
            // The vendor id and mesh address are converted by MeshUtils.toHexString before going
            // to the cloud with the mac and version.
            MeshManager.getInstance().getMesh(builder.getMeshId()).addSubDev(builder.getDeviceName(),
                    MeshUtils.toHexString(device.getVendorId()), device.getMacAdress(),
                    MeshUtils.toHexString(device.getMeshAddress()), device.getVersion(), new IAddSubDevCallback() {
                        @Override
                        public void onSuccess(DeviceBean deviceBean) {
                            if (!stopped && listener != null) {
                                listener.onSuccess(deviceBean);
                            }
                            // Both outcomes move on to the next device, so one cloud failure does
                            // not end the run.
                            provisionNext();
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            if (!stopped && listener != null) {
                                listener.onError(errorCode, errorMsg);
                            }
                            provisionNext();
                        }
                    });
            return true;
        }
        // Other message codes are left unhandled for the handler.
        return false;
    }

    private void finish() {
        // The stopped check makes finish act only once, whether the empty queue or the time-out
        // comes first. After a stopActivator called from outside, onFinish is never called.
        if (!stopped) {
            stopActivator();
            if (listener != null) {
                listener.onFinish();
            }
        }
    }

    @Override
    public void stopActivator() {
        stopped = true;
        mHandler.removeCallbacks(timeout);
        // connector is null until the first device starts linking.
        if (connector != null) {
            connector.onDestroy();
        }
    }
}
