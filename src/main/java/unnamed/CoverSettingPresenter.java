/*
 * Loads a list of cover strings through CoverSettingModel and passes the outcome to the view. The
 * model is given this presenter's mHandler, so its results come back as messages that
 * handleMessage sorts by their what code.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.house.model.ICoverSettingModel;
import com.tuya.smart.scene.house.view.ICoverSettingView;

import java.util.List;

public class CoverSettingPresenter extends BasePresenter {

    private ICoverSettingModel coverModel;
    private ICoverSettingView coverView;

    public CoverSettingPresenter(Context context, ICoverSettingView coverView) {
        coverModel = new CoverSettingModel(context, mHandler);
        this.coverView = coverView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // What 1 carries a Result whose object is the loaded list of strings; what 2 carries a
            // Result whose error text goes to getBgFail.
            case 1:
                Result res = (Result)msg.obj;
                List<String> data = (List<String>)res.getObj();
                coverView.updateData(data);
                break;
            case 2:
                res = (Result)msg.obj;
                coverView.getBgFail(res.error);
                break;
        }

        return super.handleMessage(msg);
    }

    public void loadCovers() {
        coverModel.loadCovers();
    }
}
