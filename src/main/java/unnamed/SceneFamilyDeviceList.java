/*
 * Adapts FamilyDeviceListManager for scenes by supplying the scene layout and the ids of its view
 * pager and sliding tab strip.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.scene.R;
import com.syteno.stencil.manager.FamilyDeviceListManager;

public class SceneFamilyDeviceList extends FamilyDeviceListManager {
    public SceneFamilyDeviceList(Activity context) {
        super(context);
    }

    /**
     * All three resource ids come from the scene module's R class, so they must exist in that
     * module's resources.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.scene_activity_family_dev_list;
    }

    @Override
    protected int getViewPagerResId() {
        return R.id.viewpager;
    }

    @Override
    protected int getPagerSlidingTabResId() {
        return R.id.pager_sliding_tab;
    }
}
