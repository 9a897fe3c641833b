/*
 * Forwards member edits to the model and maps the replies onto the view. Message 1 calls
 * updateSuc. Message 2 unpacks the Result and calls updateFail with its error and errorCode. The
 * context is used only to build the model.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.bean.MemberBean;
import com.tuya.smart.family.model.IFamilyMemberModel;
import com.tuya.smart.family.view.IFamilyMemberView;

public class FamilyMemberPresenter extends BasePresenter {
    private IFamilyMemberModel model;
    private IFamilyMemberView view;

    public FamilyMemberPresenter(Context context, IFamilyMemberView view) {

        model = new FamilyMemberModel(context, mHandler);
        this.view = view;
    }

    /**
     * 修改Member信息
     */
    public void updateMember(MemberBean bean) {
        model.updateMember(bean);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                view.updateSuc();
                break;
            case 2:
                Result result = (Result) msg.obj;
                view.updateFail(result.error, result.errorCode);
                break;
        }
        return super.handleMessage(msg);
    }
}
