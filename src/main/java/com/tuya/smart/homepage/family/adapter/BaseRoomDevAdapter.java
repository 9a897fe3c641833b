/*
 * Drives a ViewPager of room pages, where each page is a vertical RecyclerView of the items that
 * the subclass's filter assigns to that room. updateRoomUIData sets the tabs, and
 * updateHomeUIBeanData feeds items to the room lists already built. instantiateItem builds a page
 * on demand and reuses the room's adapter if one exists. Every adapter that generateListAdapter
 * returns must also implement IDevListAdapter, because the pager casts to it.
 */
package com.tuya.smart.homepage.family.adapter;

import android.app.Activity;
import android.support.v4.util.LongSparseArray;
import android.support.v4.view.PagerAdapter;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.syteno.stencil.adapter.IDevListAdapter;
import com.syteno.stencil.bean.RoomUIBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the room tabs: one list per room, showing the items that the subclass filters into it.
 * Each room keeps its list adapter in mAdapterMap until the subclass changes the row style.
 */
public abstract class BaseRoomDevAdapter<T> extends PagerAdapter {
    protected final Activity mContext;
    /**
     * Keyed by room id, so a room keeps its adapter while its page is destroyed and rebuilt. In
     * this class, entries are removed only by clear.
     */
    protected final LongSparseArray<RecyclerView.Adapter> mAdapterMap = new LongSparseArray<>();
    private final List<RoomUIBean> mRooms = new ArrayList<>();
    /**
     * Pages that are built, keyed by position and used to check scroll state. A position missing
     * here has no page.
     */
    private final SparseArray<RecyclerView> mPages = new SparseArray<>();
    private List<T> mItems = new ArrayList<>();
    private RecyclerView.OnScrollListener mScrollListener;

    public BaseRoomDevAdapter(Activity context) {
        mContext = context;
    }

    /**
     * Picks the row style for this many items; true when it changed.
     */
    protected abstract boolean adapterTypePrepare(int devCounts);

    protected abstract boolean useDiffNotify();

    public abstract RecyclerView.Adapter generateListAdapter(int devCounts, long roomId);

    public abstract List<T> filter(List<T> items, long roomId);

    public void onDestroy() {
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        // Only pages built after this call get the listener.
        mScrollListener = listener;
    }

    /**
     * Takes the rooms; true when they differ from the ones shown (ids, names or order).
     */
    public boolean updateRoomUIData(List<RoomUIBean> rooms) {
        // Compares the sizes first, then each id and name pairwise in order; String.valueOf makes
        // two null names compare equal. Example: ids 1, 2 against shown ids 2, 1 differ at index
        // 0, so the rooms are replaced.
        boolean changed = rooms.size() != mRooms.size();
        for (int i = 0; !changed && i < rooms.size(); i++) {
            RoomUIBean room = rooms.get(i);
            changed = room.getId() != mRooms.get(i).getId()
                    || !String.valueOf(room.getName()).equals(String.valueOf(mRooms.get(i).getName()));
        }
        // Only the stored list changes here, and calling notifyDataSetChanged is left to the
        // caller.
        if (changed) {
            mRooms.clear();
            mRooms.addAll(rooms);
        }
        return changed;
    }

    /**
     * Takes the items and updates the room lists shown.
     */
    @SuppressWarnings("unchecked")
    public void updateHomeUIBeanData(List<T> items) {
        List<T> oldItems = mItems;
        // Copied so that later changes to the caller's list do not reach the pager. The previous
        // list is kept for the diff below.
        mItems = new ArrayList<>(items);
        // A changed row style invalidates every page, so all pages are rebuilt instead of being
        // updated row by row.
        if (adapterTypePrepare(mItems.size())) {
            notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < mRooms.size(); i++) {
            long roomId = mRooms.get(i).getId();
            IDevListAdapter<T> adapter = (IDevListAdapter<T>) mAdapterMap.get(roomId);
            // A room whose page was never built has no adapter yet, and it gets filtered data when
            // instantiateItem builds it.
            if (adapter == null) {
                continue;
            }
            List<T> newData = filter(mItems, roomId);
            if (useDiffNotify()) {
                // The diff is computed from the room's old and new filtered rows before setData
                // and dispatched after it. That way the adapter already holds the new data when
                // RecyclerView asks for the changed rows.
                DiffUtil.DiffResult result = adapter.calcDiffResult(filter(oldItems, roomId), newData);
                adapter.setData(newData);
                result.dispatchUpdatesTo((RecyclerView.Adapter) adapter);
            } else {
                adapter.setData(newData);
                ((RecyclerView.Adapter) adapter).notifyDataSetChanged();
            }
        }
    }

    /**
     * Drops the rooms, items and cached adapters without notifying the pager, and leaves built
     * pages in mPages.
     */
    public void clear() {
        mRooms.clear();
        mItems = new ArrayList<>();
        mAdapterMap.clear();
    }

    /**
     * True when the list of the page is scrolled to its top (or the page is not built).
     */
    public boolean hasCurrentListOnTop(int page) {
        RecyclerView list = mPages.get(page);
        // canScrollVertically(-1) is false when the list cannot move further up, meaning it sits
        // at its top.
        return list == null || !list.canScrollVertically(-1);
    }

    @Override
    public int getCount() {
        return mRooms.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mRooms.get(position).getName();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object instantiateItem(ViewGroup container, int position) {
        long roomId = mRooms.get(position).getId();
        List<T> data = filter(mItems, roomId);
        RecyclerView.Adapter adapter = mAdapterMap.get(roomId);
        if (adapter == null) {
            // A room's first build sizes its adapter by that room's row count, and later builds
            // reuse the adapter whatever the count is by then.
            adapter = generateListAdapter(data.size(), roomId);
            mAdapterMap.put(roomId, adapter);
        }
        ((IDevListAdapter<T>) adapter).setData(data);
        RecyclerView list = new RecyclerView(mContext);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        list.setAdapter(adapter);
        if (mScrollListener != null) {
            list.addOnScrollListener(mScrollListener);
        }
        container.addView(list);
        mPages.put(position, list);
        return list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Removes the record only if it still points at this view, so a newer page already built
        // at the same position is kept.
        if (mPages.get(position) == object) {
            mPages.remove(position);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Pages are built again whenever the rooms change.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
