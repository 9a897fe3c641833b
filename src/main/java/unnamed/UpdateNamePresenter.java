/*
 * Handles naming for rooms and families. Public methods forward to FamilyRoomModel, which reports
 * back through this presenter's handler, and handleMessage maps each code to an IUpdateNameView
 * callback. sendOtherSaved and showKeyboard post codes 8 and 22 to the same handler. Their
 * callbacks therefore run later on the handler's thread, queued among the model's results.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IUpdateNameModel;
import com.tuya.smart.family.view.IUpdateNameView;

import java.util.List;

public class UpdateNamePresenter extends BasePresenter {

    private IUpdateNameModel model;
    private IUpdateNameView view;

    public UpdateNamePresenter(Context context, IUpdateNameView iUpdateNameView) {
        this.view = iUpdateNameView;
        model = new FamilyRoomModel(context, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The codes are: 1 for a saved room bean, 2 for the list of room names, 3 for an update,
        // 4, 5 and 7 for errors that all go to updateFail, 6 for a room update, 8 for another item
        // saved, and 22 to show the keyboard.
        switch (msg.what) {
            case 1:
                Result result = (Result) msg.obj;
                TRoomBean roomBean = (TRoomBean) result.getObj();
                view.saveSuc(roomBean);
                break;
            case 2:
                Result result1 = (Result) msg.obj;
                // This is an unchecked cast; the list arrives as a plain object inside the Result.
                List<String> nameList = (List<String>) result1.obj;
                view.updateRoomNames(nameList);
                break;
            case 3:
                view.updateSuc();
                break;
            case 4:
                Result result2 = (Result) msg.obj;
                view.updateFail(result2.error);
                break;
            case 5:
                Result result3 = (Result) msg.obj;
                view.updateFail(result3.error);
                break;
            case 6://更新成功
                view.updateRoomSuc();
                break;
            case 7:
                Result result4 = (Result) msg.obj;
                view.updateFail(result4.error);
                break;
            case 8:
                view.saveOtherSuc();
                break;
            case 22:
                view.showKeyBord();
                break;
            default:
                break;
        }
        // Every code, including unknown ones, is also passed on to the superclass.
        return super.handleMessage(msg);
    }

    public void saveRoomName(long gid, String name) {
        model.addRoom2(gid, name);
    }

    public void loadRoomNames() {
        model.loadRoomCheckList();
    }

    @Override
    public void onDestroy() {
        // Only the model is cleared here, so the view reference stays set after teardown.
        super.onDestroy();
        model = null;
    }

    public void updateFamily(FamilyBean familyBean) {
        model.updateFamily(familyBean);
    }

    public void sendOtherSaved(String name) {
        mHandler.sendEmptyMessage(8);
    }

    public void updateRoomName(long roomId, String name) {
        model.updateRoomName(roomId, name);
    }

    public void showKeyboard() {
        mHandler.sendEmptyMessage(22);
    }
}
