/*
 * Supplies the relation labels that the add-share-member screen offers, read from string
 * resources. The model holds no other state and has nothing to release.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.personal.base.model.share.ISharedMemberAddModel;
import com.syteno.stencil.R;

import java.util.ArrayList;

public class ShareRelationModel extends BaseModel implements ISharedMemberAddModel {

    /**
     * Kept for getRelationList's resource lookups.
     */
    private Context context;

    public ShareRelationModel(Context context, SafeHandler handler) {
        super(context, handler);
        this.context = context;


    }

    /**
     * No requests or listeners are held, so there is nothing to release.
     */
    @Override
    public void onDestroy() {

    }


    /**
     * Returns eight labels in fixed order: the relation heading resource first, then items one to
     * seven. A new list is built on each call, so callers may modify it.
     */
    public ArrayList<String> getRelationList() {
        ArrayList<String> relationList = new ArrayList<>();
        relationList.add(context.getString(R.string.ty_add_share_relation));
        relationList.add(context.getString(R.string.ty_add_share_relation_item1));
        relationList.add(context.getString(R.string.ty_add_share_relation_item2));
        relationList.add(context.getString(R.string.ty_add_share_relation_item3));
        relationList.add(context.getString(R.string.ty_add_share_relation_item4));
        relationList.add(context.getString(R.string.ty_add_share_relation_item5));
        relationList.add(context.getString(R.string.ty_add_share_relation_item6));
        relationList.add(context.getString(R.string.ty_add_share_relation_item7));
        return relationList;
    }

}
