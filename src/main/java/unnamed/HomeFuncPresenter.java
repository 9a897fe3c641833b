/*
 * Presents the home function items. The constructor builds HomeFuncModel around mHandler, and
 * loadData and reloadData ask it to fetch. handleMessage shows the model's items when it reports
 * back, and onDestroy releases the model after the base presenter.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.homepage.family.model.IHomeFuncModel;
import com.tuya.smart.homepage.family.view.IHomeFuncView;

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
        // Old items are cleared before loading; reloadData skips this step.
        model.clearData();
        model.loadData();
    }

    public void reloadData(){
        model.reloadData();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            // 10100 and 10101 both just redraw the list; unknown codes go to the base presenter.
            case 10100:
                view.showItems(model.getItems());
                break;

            case 10101:
                view.showItems(model.getItems());
                break;

            // Message 10102 shows the list, then the dialog that holds it.
            case 10102:
                view.showItems(model.getItems());
                view.showDialog();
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
