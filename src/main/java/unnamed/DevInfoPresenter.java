/*
 * Reads a device id from the hosting activity's launch intent and asks a model to load that
 * device's info. The model is built with the presenter's handler, so its replies come back through
 * handleMessage. A message with what 2 passes the result's list to the view. A message with what 1
 * shows the result's error as a toast.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.base.model.IDevInfoModel;
import com.tuya.smart.panel.base.view.IDevInfoView;

import java.util.ArrayList;

public class DevInfoPresenter extends BasePresenter {

    private IDevInfoModel devInfoModel;
    private Context context;
    private final IDevInfoView devInfoView;

    public DevInfoPresenter(Context context, IDevInfoView devInfoView) {
        this.context = context;
        this.devInfoView = devInfoView;
        devInfoModel = new DevInfoModel(context, mHandler);
    }

    public void loadDevInfo() {
        // The context passed to the constructor must be an Activity, or this cast throws.
        Activity activity = (Activity) context;
        Intent intent = activity.getIntent();

        final String devId = intent.getStringExtra("intent_devid");
        // A missing or empty id skips the load, so the view never receives data.
        if (!TextUtils.isEmpty(devId)) {
            devInfoModel.loadDevInfo(devId);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                devInfoView.updateData((ArrayList) ((Result) (msg.obj)).getObj());
                break;

            case 1:
                ToastUtil.showToast(context, ((Result) msg.obj).getError());
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        devInfoModel.onDestroy();
    }
}
