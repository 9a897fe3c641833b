/*
 * Supplies the fixed list of network-check steps. Each call builds a new list of three beans with
 * ids "1" to "3", resource ids of 0 and no tips, each named from one of three string resources.
 * Nothing is cached; the model holds only the context.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.NetworkCheckBean;
import com.tuya.smart.panel.base.view.INetworkCheck;

import java.util.ArrayList;
import java.util.List;

public class NetworkCheckModel extends BaseModel implements INetworkCheck.INetworkCheckModelView {
    private Context mContext;

    public NetworkCheckModel(Context context) {
        super(context);
        // The context is kept to resolve the step names from string resources whenever the list is
        // built.
        this.mContext = context;
    }


    @Override
    public List<NetworkCheckBean> getNetworkCheckList() {
        return buildCheckList();
    }


    /**
     * Public, and also reached through getNetworkCheckList; both return a new mutable list, so a
     * caller's changes do not affect later calls.
     */
    public List<NetworkCheckBean> buildCheckList() {
        List<NetworkCheckBean> networkCheckBeans = new ArrayList<>();
        NetworkCheckBean bean1 = new NetworkCheckBean();
        bean1.setId("1");
        bean1.setResId(0);
        bean1.setResBackId(0);
        bean1.setCheckTips(null);
        bean1.setCheckName(mContext.getString(R.string.ty_device_network_detect_pre_1));
        networkCheckBeans.add(bean1);

        NetworkCheckBean bean2 = new NetworkCheckBean();
        bean2.setId("2");
        bean2.setResId(0);
        bean2.setResBackId(0);
        bean2.setCheckTips(null);
        bean2.setCheckName(mContext.getString(R.string.ty_device_network_detect_pre_2));
        networkCheckBeans.add(bean2);

        NetworkCheckBean bean3 = new NetworkCheckBean();
        bean3.setId("3");
        bean3.setResId(0);
        bean3.setResBackId(0);
        bean3.setCheckTips(null);
        bean3.setCheckName(mContext.getString(R.string.ty_device_network_detect_pre_3));
        networkCheckBeans.add(bean3);

        return networkCheckBeans;
    }

    /**
     * Nothing to release: the model registers no listeners and holds nothing but the context.
     */
    @Override
    public void onDestroy() {

    }
}
