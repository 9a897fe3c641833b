/*
 * Saves the address picked on the map. A null bean is reported as success straight away by posting
 * message 1 to the handler. Otherwise the model updates the family location, and the outcome
 * arrives as message 1 on success or 2 on failure.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.model.IMapModel;
import com.tuya.smart.family.view.IMapView;

/**
 * 家庭管理逻辑处理，不处理model以外的业务
 */
public class MapPresenter extends BasePresenter {
    private IMapModel model;
    private IMapView mapView;

    public MapPresenter(Context context, IMapView view){
        model = new MapModel(context, mHandler);
        mapView = view;
    }

    /**
     * 保存当前采集到的地址
     */
    public void saveAddress(FamilyBean bean){
        if(bean == null){
            // An empty message goes down the same success path that a model reply would, so the
            // view calls saveAddressSuc either way.
            mHandler.sendEmptyMessage(1);
        }else {
            model.updateFamilyLocation(bean);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 1:
                mapView.saveAddressSuc();
                break;


            //保存地址失败
            case 2:
                Result result = (Result) msg.obj;
                String error = result.error;
                String errorCode = result.errorCode;
                mapView.saveAddressFail(error, errorCode);
                break;
        }
        return super.handleMessage(msg);
    }


}
