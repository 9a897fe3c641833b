/*
 * Multi-choice list of scenes whose picks the presenter turns into actions. onCreate reads the
 * earlier choice and asks the presenter for the list, and updateData fills the rows and checks the
 * earlier picks again. The next button collects the checked rows and hands them to buildSceneTasks
 * with the task type. Subclasses change only getListType and getTaskType.
 */
package com.tuya.smart.scene.house.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.scene.house.view.IChooseSmartView;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ChooseSmartPresenter;

/**
 * Chooses the tap-to-run scenes an action runs. The scenes already chosen come in the page data
 * ("_template_data_": "scenes"); choosing again replaces them.
 */
public class ChooseManualActivity extends BaseActivity implements IChooseSmartView {

    /**
     * Kept in the same order as the list rows, so row index i is mScenes.get(i).
     */
    private final List<SmartSceneBean> mScenes = new ArrayList<>();
    private ChooseSmartPresenter mPresenter;
    private ListView mLvScene;
    /**
     * Actions chosen earlier. Null when the page data or its scenes entry is missing.
     */
    private List<SceneTask> mChosen;

    /** The scene list asked for: 0 tap-to-run, 1 automations. */
    protected int getListType() {
        return 0;
    }

    /** The actions the choice replaces: 1 running scenes, 2 switching automations. */
    protected int getTaskType() {
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_choose_scene);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_smart_scene);
        Map data = (Map) getIntent().getSerializableExtra("_template_data_");
        mChosen = data == null ? null : (List<SceneTask>) data.get("scenes");
        mLvScene = (ListView) findViewById(R.id.lv_scene_choose);
        mLvScene.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        setMenu(R.menu.toolbar_scene_next, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                List<SmartSceneBean> chosen = new ArrayList<>();
                for (int i = 0; i < mScenes.size(); i++) {
                    if (mLvScene.isItemChecked(i)) {
                        chosen.add(mScenes.get(i));
                    }
                }
                // The flag tells the presenter whether an earlier choice existed. It is true only
                // for a non-empty list.
                mPresenter.buildSceneTasks(chosen, mChosen != null && !mChosen.isEmpty(), getTaskType());
                return true;
            }
        });
        mPresenter = new ChooseSmartPresenter(this, this);
        mPresenter.postType(getListType());
    }

    @Override
    public void updateData(List<SmartSceneBean> scenes) {
        mScenes.clear();
        mScenes.addAll(scenes);
        List<String> names = new ArrayList<>();
        for (SmartSceneBean bean : scenes) {
            names.add(bean.getName());
        }
        // A new adapter clears every check, so earlier picks are restored just below. Example:
        // scenes s1, s2, s3 and one chosen task with entity id s2 check row 1.
        mLvScene.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        // The null test in the loop condition skips the restore entirely when nothing was chosen
        // before.
        for (int i = 0; i < mScenes.size() && mChosen != null; i++) {
            for (SceneTask task : mChosen) {
                if (mScenes.get(i).getId().equals(task.getEntityId())) {
                    mLvScene.setItemChecked(i, true);
                }
            }
        }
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
}
