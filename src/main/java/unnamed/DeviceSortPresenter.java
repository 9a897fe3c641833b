/*
 * Backs the device sorting screen by pairing a sort model and a details model on one handler.
 * Loaded details (101) go to this view for reordering. A sorted list returned by the sort model
 * (1500) is not shown here. It is posted on the SDK event bus as a type-1003 DashBoardData, which
 * DashBoardPresenter picks up to redraw the dashboard. This presenter's own event handler ignores
 * every update.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.homepage.dashboard.bean.DashBoardBean;
import com.tuya.smart.homepage.dashboard.event.UpdateEvent;
import com.tuya.smart.homepage.dashboard.model.IDeviceInfoSortModel;
import com.tuya.smart.homepage.dashboard.model.IGetDeviceDetailsModel;
import com.tuya.smart.homepage.dashboard.view.IDeviceInfoSortView;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;

public class DeviceSortPresenter extends BasePresenter implements UpdateEvent {
    private IDeviceInfoSortModel sortModel;
    private IGetDeviceDetailsModel detailsModel;
    private IDeviceInfoSortView view;


    public DeviceSortPresenter(Context context, IDeviceInfoSortView view) {
        sortModel = new DeviceInfoSortModel(context, this.mHandler);
        detailsModel = new DeviceDetailsModel(context, this.mHandler);
        this.view = view;
        initEventBus();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Starts as an empty list, so a failed request (201) hands the view an empty list rather
        // than null, unlike DashBoardPresenter.
        ArrayList<DashBoardBean> list = new ArrayList<>();
        switch (msg.what) {
            case 101: // device detail list loaded
                try {
                    String jsonStr = ((Result) msg.obj).getObj().toString();
                    list = (ArrayList) JSON.parseArray(jsonStr, DashBoardBean.class);
                    view.updateData(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 201: // request failed
                view.updateData(list);
                break;
            case 1500: // sorted list loaded
                try {
                    String jsonStr = ((Result) msg.obj).getObj().toString();
                    list = (ArrayList) JSON.parseArray(jsonStr, DashBoardBean.class);
                    // Broadcasting instead of calling a view lets any registered dashboard
                    // presenter redraw with the new order.
                    TuyaSdk.getEventBus().post(new DashBoardData(1003, list));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return super.handleMessage(msg);
    }

    public void loadDetails(long id, int id1, JSONObject tempUnit) {
        detailsModel.loadDashBoard(id, id1, tempUnit);
    }

    /**
     * The sorted result comes back later as message 1500, not as a return value.
     */
    public void sortDevices(ArrayList<DashBoardBean> fav_dashboard_list) {
        sortModel.sortDashBoard(fav_dashboard_list);
    }

    @Override
    public void onDestroy() {
        // Unregisters from the bus before the base teardown runs.
        unRegisterEventBus();
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(DashBoardData updateModel) {

    }
}
