/*
 * Home-screen version of the family device list: it gives FamilyDeviceListManager the layout,
 * pager and tab ids, and exposes the scrolling header, a tools container that callers fill with
 * their own views, and the room-settings button.
 */
package com.syteno.stencil.manager;

import android.app.Activity;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syteno.stencil.R;

import com.syteno.stencil.utils.ViewUtil;

/**
 * 主页，家庭设备列表manager
 */
public class HomeFamilyDeviceListManager extends FamilyDeviceListManager {

    private AppBarLayout mAppBarLayout;

    private LinearLayout mLinearLayoutTools;

    private ImageView mBtRoomSet;

    public HomeFamilyDeviceListManager(Activity activity) {
        super(activity);
        // These lookups run after super(activity) returns, so mContentView must already hold the
        // inflated layout by then.
        mAppBarLayout = (AppBarLayout) mContentView.findViewById(R.id.abl_header);

        mLinearLayoutTools = (LinearLayout) mContentView.findViewById(R.id.ll_tools);
        mBtRoomSet = (ImageView) mContentView.findViewById(R.id.iv_room_set);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_family_dev_list;
    }

    @Override
    protected int getViewPagerResId() {
        return R.id.viewpager;
    }

    @Override
    protected int getPagerSlidingTabResId() {
        return R.id.pager_sliding_tab;
    }

    /**
     * 设置首页家庭设备列表房间item设置按钮点击事件
     */
    public void setSettingBtClickListener(View.OnClickListener onClickListener) {
        // Looks up the same iv_room_set view that mBtRoomSet holds; attaching a listener also
        // forces the button to be visible.
        mContentView.findViewById(R.id.iv_room_set).setVisibility(View.VISIBLE);
        mContentView.findViewById(R.id.iv_room_set).setOnClickListener(onClickListener);
    }

    /**
     * 获取首页顶部滚动布局 AppBarLayout
     */
    public AppBarLayout getAppBarLayout() {
        return mAppBarLayout;
    }


    /**
     * 添加自定义布局到整个头都会滚动走的布局中去
     */
    public void addToHeadViewGroup(View view) {
        // The container is shown on first use and each call appends another child; a view that
        // already has a parent cannot be added.
        mLinearLayoutTools.setVisibility(View.VISIBLE);
        mLinearLayoutTools.addView(view);
    }

    /**
     * 获取头部自定义布局的容器
     */
    public LinearLayout getHeadViewGroup() {
        return mLinearLayoutTools;
    }


    /**
     * 控制编辑房间按钮是否显示
     */
    public void showRoomSetButton(boolean show) {
        if (show) {
            ViewUtil.show(mBtRoomSet);
        } else {
            ViewUtil.hide(mBtRoomSet);
        }
    }

}
