/*
 * Builds the family switcher's rows from the SDK's home list and reports through the shared
 * SafeHandler by message code. loadData and reloadData share query and differ only in the code
 * sent when the rows are ready. checkFamilyItem switches the current family in FamilyManager and
 * re-marks the rows. getItems hands out the live items list, so callers see each rebuild without
 * asking again.
 */
package unnamed;

import android.content.Context;

import com.syteno.stencil.manager.FamilyManager;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.family.adapter.item.IHomeFuncItem;
import com.tuya.smart.homepage.family.model.IHomeFuncModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the family switcher: the user's families (the current one checked), then the manage
 * entry. Loading answers 10102 (show the dialog), reloading 10101, choosing a family 10100.
 */
public class HomeFuncModel extends BaseModel implements IHomeFuncModel {
    private final List<IHomeFuncItem> items = new ArrayList<>();

    public HomeFuncModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public List<IHomeFuncItem> getItems() {
        return items;
    }

    /**
     * Makes the family current; true when it was not already, so the list will reload.
     */
    @Override
    public boolean checkFamilyItem(FuncItem familyItem) {
        // Ids are compared as numbers. Choosing the family that is already current changes nothing
        // and sends no message.
        if (familyItem.getId() == FamilyManager.getInstance().getCurrentHomeId()) {
            return false;
        }
        FamilyManager.getInstance().shiftCurrentFamily(familyItem.getId(), familyItem.getTitle());
        // Only FuncItem rows carry a selection, so the manage row is skipped. Selection follows
        // equals, so exactly the rows equal to familyItem end up checked.
        for (IHomeFuncItem item : items) {
            if (item instanceof FuncItem) {
                ((FuncItem) item).setSelected(item.equals(familyItem));
            }
        }
        // Sent only after FamilyManager and the rows are updated, so the handler already sees the
        // new current family.
        mHandler.sendEmptyMessage(10100);
        return true;
    }

    @Override
    public void clearData() {
        items.clear();
    }

    @Override
    public void loadData() {
        query(10102);
    }

    @Override
    public void reloadData() {
        query(10101);
    }

    private void query(final int what) {
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homes) {
                // The rows are cleared only on success, so a failed query leaves the previous rows
                // in place.
                items.clear();
                long current = FamilyManager.getInstance().getCurrentHomeId();
                for (HomeBean home : homes) {
                    FuncItem item = new FuncItem();
                    item.setId(home.getHomeId());
                    item.setTitle(home.getName());
                    // Rows are marked against FamilyManager's current id at the time of the
                    // answer. If no home matches, no row is checked.
                    item.setSelected(home.getHomeId() == current);
                    items.add(item);
                }
                // The manage row is always appended last, so an empty home list still yields one
                // row.
                TitleFuncItem manage = new TitleFuncItem();
                manage.setTitle(mContext.getString(R.string.home_family_manage));
                items.add(manage);
                mHandler.sendEmptyMessage(what);
            }

            @Override
            public void onError(String errorCode, String error) {
                // A failure is reported under the same code the query was asked with, 10102 or
                // 10101, so the caller can tell a load from a reload.
                resultError(what, errorCode, error);
            }
        });
    }
}
