/*
 * Shows one kind of scene for reordering and deletion. The presenter posts the list through
 * updateData, dragging reorders mScenes in place, and the next button sends that order to
 * sortScenes. Deleting asks the presenter, and the row goes away only when it calls removeSuc,
 * which uses the scene remembered in mDeleting.
 */
package com.tuya.smart.scene.house.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.scene.house.view.ISceneSortView;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.SceneSortPresenter;
import unnamed.ToastUtil;

/**
 * Sorts (drag a row) and deletes the tap-to-run scenes ("type" 0) or the automations (1); the
 * list comes from the scene list on the event bus.
 */
public class SceneSortActivity extends BaseActivity implements ISceneSortView {

    /**
     * The one list read by the adapter, the drag callback and the sort request, so all three
     * always agree on the order.
     */
    private final List<SmartSceneBean> mScenes = new ArrayList<>();
    private SceneSortPresenter mPresenter;
    private RecyclerView.Adapter<SortHolder> mAdapter;
    /**
     * Scene whose delete button was tapped last. removeSuc removes it by equality.
     */
    private SmartSceneBean mDeleting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_sort);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_smart_scene_sort);
        setMenu(R.menu.toolbar_scene_next, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                mPresenter.sortScenes(mScenes);
                return true;
            }
        });
        RecyclerView rvScene = (RecyclerView) findViewById(R.id.rv_scene_sort);
        rvScene.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RecyclerView.Adapter<SortHolder>() {
            @Override
            public SortHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new SortHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.scene_item_sort, parent, false));
            }

            @Override
            public void onBindViewHolder(SortHolder holder, int position) {
                final SmartSceneBean bean = mScenes.get(position);
                holder.tvName.setText(bean.getName());
                holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Remembered before the request, because removeSuc gets no argument saying
                        // which scene was removed.
                        mDeleting = bean;
                        mPresenter.deleteScene(bean);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mScenes.size();
            }
        };
        rvScene.setAdapter(mAdapter);
        // Drag up and down only. The zero swipe flags mean onSwiped is never reached.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                // The list is swapped before the adapter is told, so a rebind during the move
                // reads the new order. Example: dragging row 0 over row 1 swaps them, and dragging
                // on over row 2 swaps again, carrying the scene to index 2.
                Collections.swap(mScenes, from.getAdapterPosition(), to.getAdapterPosition());
                mAdapter.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
                // Returning true accepts each step, so the drag can go on.
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(rvScene);

        mPresenter = new SceneSortPresenter(this, this);
        // Without a type extra this asks for the tap-to-run list, type 0.
        mPresenter.postUpdate(getIntent().getIntExtra("type", 0));
    }

    @Override
    public void updateData(List<SmartSceneBean> scenes) {
        mScenes.clear();
        mScenes.addAll(scenes);
        // A full refresh, since the whole list has been replaced.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void removeSuc() {
        mScenes.remove(mDeleting);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showToast(int resId) {
        ToastUtil.showToast(this, resId);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    static class SortHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvDelete;

        SortHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_scene_name);
            tvDelete = (TextView) itemView.findViewById(R.id.tv_scene_delete);
        }
    }
}
