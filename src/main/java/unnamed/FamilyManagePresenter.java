/*
 * Runs the family list screen. loadFamilies and saveFamilies forward to the model, and the model's
 * messages return to handleMessage: 1 carries the family list, 2 reports a saved order, and 3
 * reports a save failure with its error and code. The view is cast to Activity and used to open
 * the setting page for an existing family or the add-family template page, so the view object must
 * itself be an Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.activity.AddFamilyActivity;
import com.tuya.smart.family.activity.FamilySettingOlderActivity;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.model.IFamilyManageModel;
import com.tuya.smart.family.view.IFamilyManageView;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.List;

/**
 * 家庭管理逻辑处理，不处理model以外的业务
 */
public class FamilyManagePresenter extends BasePresenter {
    private IFamilyManageModel model;
    private IFamilyManageView view;
    private Activity activity;

    public FamilyManagePresenter(Context context, IFamilyManageView view){
        model = new FamilyManageModel(context, mHandler);
        this.view = view;
        // The Activity is taken from the view, not from the context argument. A view that is not
        // an Activity fails here with a ClassCastException.
        activity = (Activity) view;
    }

    public void loadFamilies(){
        model.loadFamilies();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 1:
                //获取家庭列表成功
                Result result = (Result) msg.obj;
                List<FamilyBean> beans = (List<FamilyBean>) result.obj;
                view.updateData(beans);
                break;
            case 2:
                view.saveSuc();
                break;
            case 3:
                Result result1 = (Result) msg.obj;
                view.saveFail(result1.error, result1.errorCode);
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * 保存家庭
     */
    public void saveFamilies(List<FamilyBean> mDataList) {
        // The list goes to saveFamilyOrder exactly as the caller ordered it, and the result
        // returns as message 2 or 3.
        model.saveFamilyOrder(mDataList);
    }

    /**
     * 打开家庭设置页面（编辑已有家庭）
     * @param familyBean 编辑的家庭
     */
    public void openFamilySettingPage(FamilyBean familyBean){
        Intent intent = new Intent(activity, FamilySettingOlderActivity.class);
        intent.putExtra("familyBean", familyBean);
        ActivityUtils.startActivityForResult(activity, intent, 5,
                0, false);
    }

    public void openAddFamilyPage(){
        // Unlike the setting page, the add page is started through TemplateNavigator with the
        // family_add_family.mist template and a null params map.
        TemplateNavigator.startTemplateWithLogin(AddFamilyActivity.class, activity,
                "family_add_family.mist", null, 20000);
    }
}
