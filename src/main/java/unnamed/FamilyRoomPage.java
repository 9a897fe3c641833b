/*
 * Concrete RoomTabPage for the whole-home and room lists. It supplies the family device-list
 * layout with its pager and tab-strip ids, then finds the header and a tool row inside that
 * layout. The settings icon and the tool row are made visible only when a listener or a tool is
 * added.
 */
package unnamed;

import android.app.Activity;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.syteno.stencil.R;

/**
 * 全屋/房间的页面封装对象
 */

public class FamilyRoomPage extends RoomTabPage {
    private AppBarLayout headerLayout;
    private LinearLayout toolsLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_family_dev_list;
    }

    @Override
    protected int getViewPagerId() {
        return R.id.viewpager;
    }

    @Override
    protected int getTabStripId() {
        return R.id.pager_sliding_tab;
    }

    public FamilyRoomPage(Activity activity) {
        super(activity);
        // rootView is already inflated by the superclass constructor, which calls getLayoutId
        // first, so these lookups can run here.
        headerLayout = (AppBarLayout) rootView.findViewById(R.id.abl_header);
        toolsLayout = (LinearLayout) rootView.findViewById(R.id.ll_tools);
    }

    public void setSettingListener(View.OnClickListener listener) {
        rootView.findViewById(R.id.iv_room_set).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.iv_room_set).setOnClickListener(listener);
    }

    public AppBarLayout getHeader() {
        return headerLayout;
    }

    public void addTool(View toolView){
        toolsLayout.setVisibility(View.VISIBLE);
        toolsLayout.addView(toolView);
    }

    public LinearLayout getTools(){
        return toolsLayout;
    }
}
