/*
 * Shows cover images in a two-column grid and reports the one the user taps. Images come from the
 * "defaultBg" extra when it has entries; otherwise the presenter loads them and calls updateData
 * or getBgFail. A tap posts a SceneUpdateEvent with EVENT_CHECK_COVER and the chosen string under
 * "cover" on the SDK event bus, then closes the screen.
 */
package com.tuya.smart.scene.house.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.adapter.CoverSettingAdapter;
import com.tuya.smart.scene.house.view.ICoverSettingView;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CoverSettingPresenter;
import unnamed.DensityUtil;
import unnamed.SceneUpdateEvent;
import unnamed.ToastUtil;

public class CoverSettingActivity extends BaseActivity implements CoverSettingAdapter.OnItemClickListener, ICoverSettingView {


    public static final String TAG = CoverSettingActivity.class.getSimpleName();
    public static final int EVENT_CHECK_COVER = 2000;
    private RecyclerView mRcv_cover;
    private CoverSettingAdapter mAdapter;
    private CoverSettingPresenter mPresenter;
    /**
     * Kept in step with the adapter's data so that a tapped position maps to the same string; both
     * paths that fill the adapter also set this field.
     */
    private List<String> mImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_cover_setting);
        initToolbar();
        setTitle(R.string.ty_set_cover);
        setDisplayHomeAsUpEnabled();
        initView();
        initData();

    }

    private void initView() {
        mRcv_cover = (RecyclerView) findViewById(R.id.rcv_cover);
    }

    private void initData() {
        mRcv_cover.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new CoverSettingAdapter(this);
        mRcv_cover.setAdapter(mAdapter);
        // 8 dp is converted to pixels, and SpaceItemDecoration decides how the gap is split
        // between the columns.
        mRcv_cover.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(this, 8.0F)));
        mPresenter = new CoverSettingPresenter(this, this);
        ArrayList<String> defautBg = getIntent().getStringArrayListExtra("defaultBg");
        if (defautBg != null && defautBg.size() > 0) {
            mImages = defautBg;
            mAdapter.updataData(defautBg);
        } else {
            mPresenter.loadCovers();
        }
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void OnItemClick(int position) {
        // The position indexes mImages, so it must come from the list currently shown.
        String integer = mImages.get(position);
        Map map = new HashMap<>();
        map.put("cover", integer);
        TuyaSdk.getEventBus().post(new SceneUpdateEvent(EVENT_CHECK_COVER, map));
        finish();
    }

    @Override
    public void updateData(List<String> images) {
        mImages = images;
        mAdapter.updataData(images);
    }

    @Override
    public void getBgFail(String err) {
        ToastUtil.showToast(this, err);
    }

    /**
     * Puts the whole gap on one side of each column: even positions (the left column in this
     * two-column grid) get the space on their right, and odd positions get it on their left. With
     * 8 dp, the two columns end up 16 dp apart with no margin at the outer edges.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.right = space;
                outRect.left = 0;
            } else {
                outRect.right = 0;
                outRect.left = space;
            }
        }
    }
}
