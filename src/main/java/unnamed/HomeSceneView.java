/*
 * Builds a pager of pinned manual scenes that a host drives through TuyaProxy action strings.
 * getInstance stores the host activity in a static weak reference, the "getView" action inflates
 * the layout and creates a ScenePresenter, and the presenter calls back into the ISceneListView
 * methods such as updateSceneList. One shared instance keeps the views, adapter and presenter
 * until the "onDestroy" action runs release, which drops them so the next getInstance starts
 * fresh. getInstance must run before createView, because createView reads the activity from that
 * weak reference.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.router.TuyaProxy;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.view.ISceneListView;
import com.tuya.smart.scene.house.adapter.HomeScenePagerAdapter;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.scene.house.widget.ViewPagerIndicator;
import com.tuya.smart.scene.matrix.activity.MatrixSceneExecuteActivity;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.FamilyDialogUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeSceneView implements TuyaProxy, ISceneListView {
    /**
     * Replaced on every getInstance call, even when the existing instance is reused.
     */
    private static WeakReference<Activity> activityRef;
    private static HomeSceneView instance;
    private Activity activity;
    private View rootView;
    private RelativeLayout sceneLayout;
    private ViewPager scenePager;
    private HomeScenePagerAdapter pagerAdapter;
    private LinearLayout dotLayout;
    private ViewPagerIndicator indicator;

    private ScenePresenter presenter;

    private HomeSceneView(){}

    public static HomeSceneView getInstance(Activity activity) {
        activityRef = new WeakReference<>(activity);
        if (instance == null) {
            instance = new HomeSceneView();
        }
        return instance;
    }

    public void loadScenes() {
        // Null before the first createView and after release; in those states nothing is reloaded.
        if (presenter != null) {
            presenter.reloadScenes();
        }
    }

    public View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        activity = activityRef.get();
        rootView = inflater.inflate(R.layout.scene_house_home_view, container, attachToRoot);
        // Views come first because initAdapter attaches to scenePager, and the presenter must
        // exist before reloadScenes runs below.
        initViews();
        initPresenter();
        initAdapter();
        presenter.reloadScenes();
        return rootView;
    }

    private void initViews() {
        sceneLayout = (RelativeLayout) rootView.findViewById(R.id.home_scene_lay);
        scenePager = (ViewPager) rootView.findViewById(R.id.scenePager);
        dotLayout = (LinearLayout) rootView.findViewById(R.id.dot_lay);
        indicator = new ViewPagerIndicator(activity, dotLayout,0);
        scenePager.addOnPageChangeListener(indicator);
    }
    private void initAdapter() {
        pagerAdapter = new HomeScenePagerAdapter(activity);
        scenePager.setAdapter(pagerAdapter);
        pagerAdapter.setGridItemClickListener(new HomeScenePagerAdapter.GridItemClickListener() {
            @Override
            public void onItemClick(SmartSceneBean sceneMenuBean) {
                // Admin rights are read on each click from the current home, so they follow
                // whichever home is current at that moment.
                HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneCommonUtil.getCurrentHomeId()).getHomeBean();
                // A scene with an id goes to the presenter along with the admin flag; a scene
                // without an id opens the manual editor only for admins, and otherwise shows the
                // no-permission dialog.
                if (null != sceneMenuBean.getId()) {
                    presenter.handleSceneClick(sceneMenuBean, homeBean.isAdmin());
                } else {
                    //判断是否拥有管理权限
                    if (homeBean.isAdmin()) {
                        presenter.openManualEdit(sceneMenuBean);
                    } else {
                        showNoPermissionDialog();
                    }
                }
            }
        });
    }

    @Override
    public void setBgs(ArrayList<String> bgList) {

    }

    @Override
    public void invoke(String action, Object... params) {
        // Action strings other than these two are ignored.
        switch (action) {
            case "onDestroy":
                release();
                break;
            case "getSceneList":
                loadScenes();
                break;
        }
    }

    @Override
    public Object invokeForResult(String action, Object... params) {
        Object res = null;
        switch (action) {
            case "getView":
                // params must hold a LayoutInflater, a ViewGroup and a boolean, in that order; any
                // other action returns null.
                res = createView((LayoutInflater) params[0], (ViewGroup) params[1], (boolean) params[2]);
                break;
        }
        return res;
    }

    private void initPresenter() {
        // An existing presenter is kept when the view is created again.
        if (presenter == null) {
            presenter = new ScenePresenter(activity, this);
        }
    }

    public void release() {

        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        // activity is set only by createView, so the weak reference is cleared only after a view
        // has been built.
        if (activity != null) {
            activityRef.clear();
            activityRef = null;
        }
        // Dropping the shared instance makes the next getInstance build a new one.
        instance = null;
    }

    @Override
    public void loadStart() {

    }

    @Override
    public void loadFinish() {

    }

    @Override
    public void updateSceneList(Map<String, List<SmartSceneBean>> dataMap) {
        // Only the manual list is used, and from it only the scenes marked top are shown.
        List<SmartSceneBean> manualList = dataMap.get("manual");
        List<SmartSceneBean> show3D = new ArrayList<>();
        for (SmartSceneBean menu : manualList) {
            if (menu.isTop()) {
                show3D.add(menu);
            }
        }
        pagerAdapter.resetData(show3D);
        rootView.setVisibility(View.VISIBLE);

        // Six scenes fit on one page, so dots appear only past six. With 7 pinned scenes the page
        // count is 7 / 6 + 1 = 2; with 12 it is 12 / 6 + 0 = 2.
        if (show3D.size() > 6) {
            dotLayout.setVisibility(View.VISIBLE);
            indicator.resetDot(show3D.size() / 6 + (show3D.size() % 6 > 0 ? 1 : 0));
            // Each branch sets the scene area height in dp through setSceneHeight.
            setSceneHeight(169);
        } else if (show3D.size() > 3 && show3D.size() <= 6) {
            dotLayout.setVisibility(View.GONE);
            setSceneHeight(159);
        } else if (show3D.size() > 0 && show3D.size() <= 3) {
            dotLayout.setVisibility(View.GONE);
            setSceneHeight(78);
        } else {
            // With no pinned scenes the whole view is hidden; it is shown again by the next update
            // that contains pinned scenes.
            rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateFail(int index1, int index2, String msg) {

    }

    @Override
    public void removeScene(SceneMenuBean sceneMenu) {

    }

    @Override
    public void showNoPermissionDialog() {
        FamilyDialogUtils.showConfirmDialog(
                activity,
                activity.getString(R.string.ty_member_not_operate),
                activity.getString(R.string.ty_contact_manager),
                activity.getString(R.string.ty_smart_scene_pop_know),
                null);
    }

    @Override
    public void showExecuteDialog(SmartSceneBean sceneBean) {
        Intent intent = new Intent(activity, MatrixSceneExecuteActivity.class);
        // The scene is sent as a JSON string and the presenter's scene map as a Serializable; 5 is
        // the request code passed to ActivityUtils.
        intent.putExtra("extra_execute_scene", JSONObject.toJSONString(sceneBean));
        intent.putExtra("extra_scene_contain", (Serializable) presenter.getSceneMap());
        ActivityUtils.startActivity(activity, intent, 5, false);
    }

    private void setSceneHeight(float height) {
        ViewGroup.LayoutParams layoutParams = sceneLayout.getLayoutParams();
        layoutParams.height = dpToPx(activity, height);
        sceneLayout.setLayoutParams(layoutParams);
    }

    private int dpToPx(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;

        // Adding 0.5 before truncating rounds to the nearest pixel: 159 dp at density 1.5 is
        // 238.5, plus 0.5 gives 239.
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(activity, msg);
    }

    @Override
    public void showToast(int resId) {
        ToastUtil.showToast(activity, resId);
    }
}
