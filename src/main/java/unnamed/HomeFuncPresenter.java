package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.homepage.family.model.IHomeFuncModel;
import com.tuya.smart.homepage.family.view.IHomeFuncView;

/**
 * Presenter for the home function list; every model result is shown through the view.
 */
public class HomeFuncPresenter extends BasePresenter {
    private IHomeFuncModel model;
    private IHomeFuncView view;

    public HomeFuncPresenter(Context context, IHomeFuncView view) {
        super(context);
        this.view = view;
        model = new HomeFuncModel(context, mHandler);
    }

    public boolean checkFamilyItem(FuncItem funcItem) {
        return model.checkFamilyItem(funcItem);
    }

    public void loadData() {
        // Old data is cleared before loading so the list is not shown twice, whereas reloadData
        // refreshes without clearing.
        model.clearData();
        model.loadData();
    }

    public void reloadData(){
        model.refresh();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 10100:
                view.showFuncList(model.getFuncList());
                break;

            case 10101:
                view.showFuncList(model.getFuncList());
                break;

            // Message 10102 still shows the list it has before showing the empty state.
            case 10102:
                view.showFuncList(model.getFuncList());
                view.showEmpty();
                break;

            default: return super.handleMessage(msg);
        }

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((BaseModel) model).onDestroy();
    }
}
