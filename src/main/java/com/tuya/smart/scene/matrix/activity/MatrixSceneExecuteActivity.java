/*
 * Displays the progress of running one scene as a list of its tasks, with the scene's name above
 * and a confirm button below. onCreate runs initView before initPresenter, because initPresenter
 * hands the scene map to the adapter that initView creates. initPresenter parses the scene from
 * the intent and builds a SceneExecutePresenter with this activity as its view. The presenter then
 * drives the screen through the ISceneExecuteView methods at the bottom: scene name, whole-list
 * refresh, single-row refresh and content heights. The lifecycle methods register and unregister
 * the activity with Constant, and the presenter is released in onDestroy.
 */
package com.tuya.smart.scene.matrix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.view.ISceneExecuteView;
import com.tuya.smart.scene.house.bean.SceneTaskWrapper;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.scene.matrix.adapter.MatrixSceneExecuteAdapter;
import com.syteno.stencil.app.Constant;
import com.syteno.stencil.utils.UmengHelper;

import java.util.List;
import java.util.Map;

import unnamed.SceneExecutePresenter;

public class MatrixSceneExecuteActivity extends AppCompatActivity implements ISceneExecuteView {

    /**
     * The execute-scene extra carries the scene as a JSON string, which fastjson parses into a
     * SmartSceneBean. The scene-contain extra carries a serializable map of scenes by id, which
     * the adapter uses to name tasks that act on other scenes.
     */
    public static final String EXTRA_EXECUTE_SCENE = "extra_execute_scene";
    public static final String EXTRA_SCENE_CONTAIN = "extra_scene_contain";

    private TextView mTvSceneName;
    private RecyclerView mRvTaskList;
    private RelativeLayout mRlContent;

    private MatrixSceneExecuteAdapter mAdapter;
    private SceneExecutePresenter mPresenter;
    private Map<String, SmartSceneBean> mSmartSceneBeanMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_matrix_execute);
        initView();
        initPresenter();
        Constant.attachActivity(this);
    }

    @Override
    protected void onStart() {
        Constant.attachForeActivity(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        Constant.detachForeActivity(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity is detached and destroyed, so it stops
        // calling back into a view that is going away.
        mPresenter.onDestroy();
        Constant.detachActivity(this);
        super.onDestroy();
    }

    private void initPresenter() {
        String scene = getIntent().getStringExtra(EXTRA_EXECUTE_SCENE);
        SmartSceneBean sceneBean = JSONObject.parseObject(scene, SmartSceneBean.class);
        // The cast is unchecked, so the extra must hold a Map of SmartSceneBean values. The
        // adapter copies its entries into its own map.
        mSmartSceneBeanMap = (Map<String, SmartSceneBean>) getIntent().getSerializableExtra(EXTRA_SCENE_CONTAIN);
        mAdapter.setSceneMap(mSmartSceneBeanMap);
        mPresenter = new SceneExecutePresenter(this, this, sceneBean);
        // From here on the presenter holds this activity as its view, and its updates arrive
        // through the interface methods below.
        mPresenter.updateLayout();
    }

    private void initView() {
        mTvSceneName = (TextView) findViewById(R.id.tv_scene_name);
        mRvTaskList = (RecyclerView) findViewById(R.id.rv_scene_task);
        mRvTaskList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MatrixSceneExecuteAdapter(this);
        mRvTaskList.setAdapter(mAdapter);
        // The confirm button logs an analytics event, returns RESULT_OK to the caller and closes
        // the screen.
        findViewById(R.id.tv_known).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengHelper.event(MatrixSceneExecuteActivity.this, "ty_event_smart_feedback_ok");
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        mRlContent = (RelativeLayout) findViewById(R.id.rl_content);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    public void resetContentLayoutHeight(int contentHeight, int listHeight) {
        ViewGroup.LayoutParams layoutParams = mRlContent.getLayoutParams();
        layoutParams.height = contentHeight;
        mRlContent.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams listLayoutParams = (RelativeLayout.LayoutParams) mRvTaskList.getLayoutParams();
        listLayoutParams.height = listHeight;
        mRvTaskList.setLayoutParams(listLayoutParams);
    }

    @Override
    public void updateSceneTaskList(List<SceneTaskWrapper> taskWrapperList) {
        // updateData already notifies a full change after copying the list.
        mAdapter.updateData(taskWrapperList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateSceneName(String sceneName) {
        mTvSceneName.setText(sceneName);
    }

    @Override
    public void updateSceneTaskListItem(int position) {
        // The position indexes the list last passed to updateSceneTaskList, so it must be in range
        // of that list.
        mAdapter.notifyItemChanged(position);
    }
}
