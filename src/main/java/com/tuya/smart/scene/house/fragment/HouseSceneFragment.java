/*
 * Shows the current home's scenes in one list, tap-to-run first and automations after, and
 * switches between that list and a tools page. ScenePresenter loads the scenes and calls back
 * updateSceneList, which rebuilds both lists and redraws. Taps and long presses go back to the
 * presenter or open a dialog, depending on whether the user is admin of the current home. The
 * presenter is created in onCreateView and destroyed in onDestroyView, so it lives as long as the
 * view.
 */
package com.tuya.smart.scene.house.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.view.ISceneListView;
import com.tuya.smart.scene.house.activity.SceneSortActivity;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.scene.matrix.activity.MatrixSceneExecuteActivity;
import com.tuya.smart.scene.mist.fragment.ToolFragment;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.FamilyDialogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.SceneCommonUtil;
import unnamed.ScenePresenter;
import unnamed.ToastUtil;

/**
 * The scene tab of the home screen: the home's tap-to-run scenes and automations (add, sort, run
 * or edit one), and the tools page beside them.
 */
public class HouseSceneFragment extends BaseFragment implements ISceneListView, View.OnClickListener {

    private ScenePresenter mPresenter;
    /**
     * Every row, tap-to-run scenes first and automations after.
     */
    private final List<SmartSceneBean> mScenes = new ArrayList<>();
    /**
     * The automations alone; a row is an automation when its bean is in this list. SmartSceneBean
     * does not override equals, so contains matches the very objects that updateSceneList put into
     * both lists.
     */
    private final List<SmartSceneBean> mSmartScenes = new ArrayList<>();
    private RecyclerView.Adapter<SceneHolder> mAdapter;
    private View mSceneContent;
    private View mToolContent;

    public static HouseSceneFragment newInstance() {
        return new HouseSceneFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.scene_fragment_house, container, false);
        mSceneContent = view.findViewById(R.id.ll_scene_content);
        mToolContent = view.findViewById(R.id.fl_tool_content);
        view.findViewById(R.id.tv_tab_scene).setOnClickListener(this);
        view.findViewById(R.id.tv_tab_tool).setOnClickListener(this);
        view.findViewById(R.id.tv_add_scene).setOnClickListener(this);
        view.findViewById(R.id.tv_sort_scene).setOnClickListener(this);
        RecyclerView rvScene = (RecyclerView) view.findViewById(R.id.rv_scene);
        rvScene.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new RecyclerView.Adapter<SceneHolder>() {
            @Override
            public SceneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new SceneHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.scene_item_scene, parent, false));
            }

            @Override
            public void onBindViewHolder(SceneHolder holder, int position) {
                final SmartSceneBean bean = mScenes.get(position);
                // Checked on every bind by a scan of mSmartScenes, and the result is captured for
                // both click handlers.
                final boolean smart = mSmartScenes.contains(bean);
                holder.tvName.setText(bean.getName());
                holder.tvType.setText(smart ? R.string.ty_automatic : R.string.ty_scene);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSceneClick(bean, smart);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onSceneLongClick(bean, smart);
                        // Returning true consumes the press, so the row's click handler does not
                        // also fire.
                        return true;
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mScenes.size();
            }
        };
        rvScene.setAdapter(mAdapter);
        // Built after the adapter, since loadScenes may answer through updateSceneList, which
        // redraws mAdapter.
        mPresenter = new ScenePresenter(getActivity(), this);
        mPresenter.loadScenes(true);
        return view;
    }

    private void onSceneClick(SmartSceneBean bean, boolean smart) {
        // Read from the current home on every tap, so a change of role takes effect without
        // reloading the list.
        boolean isAdmin = TuyaHomeSdk.newHomeInstance(SceneCommonUtil.getCurrentHomeId()).getHomeBean().isAdmin();
        if (!smart) {
            // Tap-to-run scenes go to the presenter together with the role, and the presenter
            // decides what a non-admin may do.
            mPresenter.handleSceneClick(bean, isAdmin);
        } else if (isAdmin) {
            // Only the id is set on the menu bean that is passed on.
            SceneMenuBean menuBean = new SceneMenuBean();
            menuBean.setId(bean.getId());
            mPresenter.openSmartEdit(menuBean);
        } else {
            // Non-admins cannot edit automations and get the no-permission dialog instead.
            showNoPermissionDialog();
        }
    }

    /**
     * A long press edits a tap-to-run scene (an automation opens its editor on a tap).
     */
    private void onSceneLongClick(SmartSceneBean bean, boolean smart) {
        if (!smart) {
            if (TuyaHomeSdk.newHomeInstance(SceneCommonUtil.getCurrentHomeId()).getHomeBean().isAdmin()) {
                mPresenter.openManualEdit(bean);
            } else {
                showNoPermissionDialog();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_tab_scene) {
            mSceneContent.setVisibility(View.VISIBLE);
            mToolContent.setVisibility(View.GONE);
        } else if (id == R.id.tv_tab_tool) {
            // The tools page is built on its first opening.
            if (getChildFragmentManager().findFragmentById(R.id.fl_tool_content) == null) {
                // commitNow adds the fragment at once, so the lookup on a later tap finds it and
                // no second copy is added.
                getChildFragmentManager().beginTransaction()
                        .add(R.id.fl_tool_content, ToolFragment.newInstance("scene_useful_tools", true))
                        .commitNow();
            }
            mSceneContent.setVisibility(View.GONE);
            mToolContent.setVisibility(View.VISIBLE);
        } else if (id == R.id.tv_add_scene) {
            mPresenter.openAddScene();
        } else if (id == R.id.tv_sort_scene) {
            ActivityUtils.gotoActivity(getActivity(), SceneSortActivity.class, 0, false);
        }
    }

    @Override
    public void loadStart() {
    }

    @Override
    public void loadFinish() {
    }

    @Override
    public void updateSceneList(Map<String, List<SmartSceneBean>> dataMap) {
        mScenes.clear();
        mSmartScenes.clear();
        // Both keys must be present, because addAll of a missing list throws NullPointerException.
        // Manual scenes go in first so they lead the list.
        mScenes.addAll(dataMap.get("manual"));
        mSmartScenes.addAll(dataMap.get("smart"));
        // Automations are added to mScenes as the same objects, which lets contains in
        // onBindViewHolder find them.
        mScenes.addAll(mSmartScenes);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateFail(int index1, int index2, String msg) {
        // Only the message is shown; the two indexes are not used.
        ToastUtil.showToast(getActivity(), msg);
    }

    @Override
    public void removeScene(SceneMenuBean sceneMenu) {
    }

    @Override
    public void setBgs(ArrayList<String> bgList) {
    }

    @Override
    public void showNoPermissionDialog() {
        FamilyDialogUtils.showConfirmDialog(getActivity(), getString(R.string.ty_member_not_operate),
                getString(R.string.ty_contact_manager), getString(R.string.ty_smart_scene_pop_know), null);
    }

    @Override
    public void showExecuteDialog(SmartSceneBean sceneBean) {
        Intent intent = new Intent(getActivity(), MatrixSceneExecuteActivity.class);
        // The scene travels as a JSON string and the presenter's scene map as a Serializable
        // extra; the cast fails at run time if that map is not Serializable.
        intent.putExtra("extra_execute_scene", JSONObject.toJSONString(sceneBean));
        intent.putExtra("extra_scene_contain", (Serializable) mPresenter.getSceneMap());
        ActivityUtils.startActivity(getActivity(), intent, 5, false);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(getActivity(), msg);
    }

    @Override
    public void showToast(int resId) {
        ToastUtil.showToast(getActivity(), resId);
    }

    @Override
    public void onDestroyView() {
        // Stops the presenter before the view goes, and onCreateView makes a new one.
        mPresenter.onDestroy();
        super.onDestroyView();
    }

    static class SceneHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvType;

        SceneHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_scene_name);
            tvType = (TextView) itemView.findViewById(R.id.tv_scene_type);
        }
    }
}
