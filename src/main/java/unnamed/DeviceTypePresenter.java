/*
 * Presenter of the category screen. The model it builds shares this presenter's handler, so the
 * model's results arrive in handleMessage, where 101 shows an error and 102 refreshes the list.
 * init registers for page-close events from the SDK bus, which finish the screen; onDestroy stops
 * the model and unregisters.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;
import com.tuya.smart.tuyaconfig.base.view.IDeviceTypeView;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;

/**
 * The category list: loads it, and opens a category's config the way its capability asks
 * (TuyaConfigProvider "afterToCategory").
 */
public class DeviceTypePresenter extends BasePresenter implements PageCloseEvent {

    private final IDeviceTypeView view;
    private final DeviceTypeModel typeModel;

    public DeviceTypePresenter(Context context, IDeviceTypeView view) {
        super(context);
        this.view = view;
        typeModel = new DeviceTypeModel(context, mHandler);
    }

    /** Loads the categories into the view. */
    public void start() {
        typeModel.loadDeviceTypes();
    }

    /** Registers the subclass's event handlers on the SDK bus; onDestroy unregisters them. */
    public void init() {
        TuyaSdk.getEventBus().register(this);
    }

    public static void startDeviceTypeConfig(Context context, DeviceTypeBeanWrapper typeBeanWrapper) {
        // The context is cast to Activity, so a context that is not an Activity throws
        // ClassCastException.
        new AppRouteBusiness().goToCategory((Activity) context, typeBeanWrapper);
    }

    public void openDeviceTypeConfig(Context context, DeviceTypeBeanWrapper typeBeanWrapper) {
        startDeviceTypeConfig(context, typeBeanWrapper);
    }

    @Override
    public void onEvent(PageCloseEventModel model) {
        view.finishActivity();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                // The message object is a Result that carries the model's error.
                view.showToast(((Result) msg.obj).getError());
                break;
            case 102:
                view.updateTypeList(typeModel.getDeviceTypeList());
                break;
        }
        // Every code, handled here or not, then goes to the base handler; codes 1 and 103 to 106
        // get no handling in this presenter.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        typeModel.onDestroy();
        // Checked first because onDestroy can run without init ever having been called.
        if (TuyaSdk.getEventBus().isRegistered(this)) {
            TuyaSdk.getEventBus().unregister(this);
        }
    }
}
