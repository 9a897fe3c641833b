/*
 * Drives a gateway search screen: the constructor asks the model for a pairing token and starts a
 * LAN scan straight away, and both results come back through handleMessage in either order.
 * Message 103 marks a gateway as found and 105 stores the token, and each then tries openList,
 * which goes on only once both have arrived and the screen is still running. Message 104 or 106
 * shows the error and closes the screen. Leaving for the list shuts down the presenter and the
 * model first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.tuyaconfig.base.activity.zigbee.ZigbeeGatewayListActivity;
import com.tuya.smart.tuyaconfig.base.model.IScanZigbeeGateway;
import com.syteno.stencil.utils.ActivityUtils;

/**
 * The gateway search page: gets a pairing token and searches the LAN; once a gateway is found
 * and the page is still in front, the gateway list follows with the token.
 */
public class ScanZigbeeGatewayPresenter extends BasePresenter {

    private final Context context;
    private final IScanZigbeeGateway view;
    private final DeviceTypeModel model;
    private String token;
    private boolean found;

    public ScanZigbeeGatewayPresenter(Context context, IScanZigbeeGateway view) {
        super(context);
        this.context = context;
        this.view = view;
        // The model posts its results to this presenter's mHandler, so they arrive in
        // handleMessage.
        model = new DeviceTypeModel(context, mHandler);
        model.requestToken();
        model.startScan();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 103:
                // The found and token flags persist between messages, so whichever of 103 and 105
                // arrives second is the one that opens the list.
                found = true;
                openList();
                break;
            case 105:
                token = model.getGatewayToken();
                openList();
                break;
            case 104:
            case 106:
                view.showToast(((Result) msg.obj).getError());
                view.finishActivity();
                break;
        }
        // Every message is still passed to the base class, including codes not handled here.
        return super.handleMessage(msg);
    }

    private void openList() {
        // All three checks must pass; if the screen is not running, nothing opens now, but a later
        // 103 or 105 message will try again.
        if (!found || token == null || !view.getRunningState()) {
            return;
        }
        Intent intent = new Intent(context, ZigbeeGatewayListActivity.class);
        intent.putExtra("token", token);
        // Shuts down the presenter and model before the list screen starts.
        onDestroy();
        ActivityUtils.startActivity((Activity) context, intent, 0, true);
    }

    public void onBackPressed() {
        onDestroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }
}
