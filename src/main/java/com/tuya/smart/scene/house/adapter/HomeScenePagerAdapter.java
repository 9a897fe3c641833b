/*
 * Splits the scene list into pages of six, each page a three-column GridView built on demand with
 * its own BaseAdapter over that slice. resetData replaces the scenes and tells the pager. Because
 * getItemPosition always answers POSITION_NONE, every page is then built again from the new list.
 * A tap on a cell passes that cell's scene to the listener, if one is set, and the grid itself is
 * the key object the pager keeps for each page.
 */
package com.tuya.smart.scene.house.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The scene strip of the home screen: pages of six scenes in three columns; a tap hands the
 * scene on.
 */
public class HomeScenePagerAdapter extends PagerAdapter {

    public interface GridItemClickListener {
        void onItemClick(SmartSceneBean sceneMenuBean);
    }

    private static final int PAGE_SIZE = 6;

    private final Activity mActivity;
    private final List<SmartSceneBean> mScenes = new ArrayList<>();
    private GridItemClickListener mListener;

    public HomeScenePagerAdapter(Activity activity) {
        mActivity = activity;
    }

    public void resetData(List<SmartSceneBean> scenes) {
        mScenes.clear();
        mScenes.addAll(scenes);
        notifyDataSetChanged();
    }

    public void setGridItemClickListener(GridItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        // Rounds up: 13 scenes give (13 + 5) / 6 = 3 pages, 12 give 2, and none give 0.
        return (mScenes.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // For page 2 of 13 scenes this is items 12 to 13, a single scene, so the last page holds
        // the remainder. The slice is a subList view of mScenes, not a copy.
        final List<SmartSceneBean> page = mScenes.subList(position * PAGE_SIZE, Math.min(mScenes.size(), (position + 1) * PAGE_SIZE));
        GridView grid = new GridView(mActivity);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return page.size();
            }

            @Override
            public Object getItem(int i) {
                return page.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Rows are reused, so a new row is inflated only when the grid has none to
                    // hand back.
                    convertView = LayoutInflater.from(mActivity).inflate(R.layout.scene_item_home_scene, parent, false);
                }
                SmartSceneBean bean = page.get(i);
                ((TextView) convertView.findViewById(R.id.tv_scene_name)).setText(bean.getName());
                // The cover is loaded only when the scene has a background.
                if (!TextUtils.isEmpty(bean.getBackground())) {
                    ((SimpleDraweeView) convertView.findViewById(R.id.iv_scene_cover)).setImageURI(Uri.parse(bean.getBackground()));
                }
                return convertView;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                if (mListener != null) {
                    mListener.onItemClick(page.get(i));
                }
            }
        });
        container.addView(grid);
        // Returning the grid itself lets isViewFromObject match a page by identity.
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the grid that instantiateItem added and returned.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Pages are built again when the scenes change. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
