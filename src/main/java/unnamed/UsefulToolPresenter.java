/*
 * Backs a tools screen that lists scenes, device sharing and, when enabled, third-party
 * integrations. getToolItems builds the item list once. The share query and the scene callbacks
 * later fill sub-items of items found by id, then ask the view to redraw. Clicks are routed by
 * item id or sub-item key to ToolBusiness, which opens screens or fetches an integration URL. As
 * an ISceneListView it takes scene results, and isDtroy stops updates once onDestroy has run.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.PersonBean;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.view.ISceneListView;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.scene.matrix.activity.MatrixSceneExecuteActivity;
import com.tuya.smart.scene.mist.bean.ToolItemBean;
import com.tuya.smart.scene.mist.bean.ToolSubItemBean;
import com.tuya.smart.scene.mist.view.IUserfulToolView;
import com.tuya.smart.sdk.TuyaDeviceShare;
import com.tuya.smart.sdk.api.IQueryUserShareListCallback;
import com.syteno.stencil.config.TuyaAppConfig;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.UrlParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsefulToolPresenter extends BasePresenter implements ISceneListView {
    /**
     * May be null until setView is called; notifyViewUpdate then skips the redraw.
     */
    private IUserfulToolView toolView;
    /**
     * Filled on the first getToolItems call. Later updates change the sub-items of these same
     * items in place, so the list returned earlier reflects them.
     */
    private List<ToolItemBean> toolItems = new ArrayList<>();
    /**
     * Set by onDestroy; while true, share and scene updates are dropped.
     */
    private boolean isDtroy = false;
    private ToolBusiness integrationBusiness = new ToolBusiness();
    private Activity activity;

    public UsefulToolPresenter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setView(IUserfulToolView toolView) {
        this.toolView = toolView;
    }

    /**
     * Builds only while the list is empty, so repeated calls return the same list. The order is
     * scene, share, then the integration group, which is added only if at least one of the three
     * support flags is on. For example, only IFTTT support gives three items, the last with one
     * sub-item.
     */
    public List<ToolItemBean> getToolItems() {
        if (toolItems.isEmpty()) {
            ToolItemBean itemBeanScene = new ToolItemBean();
            itemBeanScene.setId("id_scene");
            itemBeanScene.setTitle(activity.getResources().getString(R.string.ty_smart_scene));
            itemBeanScene.setSubTitle(activity.getResources().getString(R.string.ty_smart_scene_edit_explain));
            toolItems.add(itemBeanScene);

            ToolItemBean itemBeanShare = new ToolItemBean();
            itemBeanShare.setId("id_share");
            itemBeanShare.setTitle(activity.getResources().getString(R.string.ty_share_add_device));
            itemBeanShare.setSubTitle(activity.getResources().getString(R.string.no_share_content));
            toolItems.add(itemBeanShare);

            // Two flags come from the app config bean and the third from a boolean resource.
            boolean isSupportEcho = TuyaAppConfig.getAppConfigBean(activity).isSupportEcho();
            boolean isSupportGoogleHome = TuyaAppConfig.getAppConfigBean(activity).isSupportGoogleHome();
            boolean isSupportIfTTT = activity.getResources().getBoolean(R.bool.is_ifttt_support);

            List<ToolSubItemBean> subItemBeanList = new ArrayList<>();

            if (isSupportEcho) {
                ToolSubItemBean subItemBean = new ToolSubItemBean();
                // The image name and the object share one key, the value onSubItemClick switches
                // on.
                subItemBean.setTitle("amazon echo");
                subItemBean.setDeaImage("ty_amazon_echo");
                subItemBean.setObject("ty_amazon_echo");
                subItemBeanList.add(subItemBean);
            }

            if (isSupportGoogleHome) {
                ToolSubItemBean subItemBean = new ToolSubItemBean();
                subItemBean.setTitle("google home");
                subItemBean.setDeaImage("ty_google_home");
                subItemBean.setObject("ty_google_home");
                subItemBeanList.add(subItemBean);
            }

            if (isSupportIfTTT) {
                ToolSubItemBean subItemBean = new ToolSubItemBean();
                subItemBean.setTitle("IFTTT");
                subItemBean.setDeaImage("ty_ifttt");
                subItemBean.setObject("ty_ifttt");
                subItemBeanList.add(subItemBean);
            }


            if (!subItemBeanList.isEmpty()) {
                ToolItemBean itemBeanOthers = new ToolItemBean();
                itemBeanOthers.setTitle(activity.getResources().getString(R.string.integration));
                itemBeanOthers.setSubTitle(activity.getResources().getString(R.string.ty_tool_integration_tip));
                itemBeanOthers.setId("id_other_platform");
                itemBeanOthers.setItems(subItemBeanList);
                toolItems.add(itemBeanOthers);
            }
        }


        return toolItems;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDtroy = true;
    }

    public void refreshTools() {
        queryShareUsers();

    }

    /**
     * Queries the users sharing with the current home. On error nothing changes; on success the
     * share item is refilled.
     */
    private void queryShareUsers() {
        TuyaDeviceShare.getInstance().queryUserShareList(HomeIdProvider.getHomeId(), new IQueryUserShareListCallback() {
            @Override
            public void onError(String errorCode, String error) {

            }

            @Override
            public void onSuccess(List<PersonBean> mBeans) {
                updateShareItems(mBeans);
            }
        });
    }

    /**
     * Rebuilds the share item's sub-items in place: it reuses or creates the list, clears it, then
     * adds one entry per user carrying the PersonBean as object. getToolItems must have run first,
     * or findToolItem returns null and nothing changes. A null user list leaves the share item
     * emptied and the view not notified.
     */
    private void updateShareItems(List<PersonBean> mBeans) {
        if (!isDtroy) {
            ToolItemBean itemBean = findToolItem("id_share");
            if (itemBean != null) {
                List<ToolSubItemBean> itemBeanList = itemBean.getItems();
                if (itemBeanList == null) {
                    itemBeanList = new ArrayList<>();
                    itemBean.setItems(itemBeanList);
                } else {
                    itemBeanList.clear();
                }

                if (mBeans != null) {
                    int count = 0;

                    for (PersonBean personBean : mBeans) {
                        ++count;
                        ToolSubItemBean subItemBean = new ToolSubItemBean();
                        subItemBean.setTitle(personBean.getName());
                        subItemBean.setObject(personBean);
                        subItemBean.setDeaImage("ty_useful_default_user_icon");
                        itemBeanList.add(subItemBean);

                        // The check runs after each add, so at most four users are listed; six
                        // users give four entries.
                        if (count > 3) {
                            break;
                        }
                    }

                    notifyViewUpdate();
                }
            }
        }

    }

    private void notifyViewUpdate() {
        if (toolView != null) {
            toolView.updateView();
        }

    }

    /**
     * Searches linearly by id and returns the first match, or null when none matches or the list
     * is still empty.
     */
    private ToolItemBean findToolItem(String id) {
        ToolItemBean bean = null;
        for (ToolItemBean toolItemBean : toolItems) {
            if (toolItemBean.getId().equals(id)) {
                bean = toolItemBean;
                break;
            }
        }


        return bean;
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(activity, msg);
    }

    @Override
    public void showToast(int resId) {
        ToastUtil.showToast(activity, resId);
    }

    @Override
    public void loadStart() {

    }

    @Override
    public void loadFinish() {

    }

    /**
     * Creates or clears the scene item's sub-item list, then redraws, unless onDestroy has already
     * run.
     */
    @Override
    public void updateSceneList(Map<String, List<SmartSceneBean>> data) {
        if (!isDtroy) {
            ToolItemBean itemBean = findToolItem("id_scene");
            if (itemBean != null) {
                List<ToolSubItemBean> itemBeanList = itemBean.getItems();
                if (itemBeanList == null) {
                    itemBeanList = new ArrayList<>();
                    itemBean.setItems(itemBeanList);
                } else {
                    itemBeanList.clear();
                }


                notifyViewUpdate();
            }
        }
    }

    @Override
    public void updateFail(int fromPos, int toPos, String msg) {

    }

    @Override
    public void showNoPermissionDialog() {

    }

    @Override
    public void setBgs(ArrayList<String> bgs) {

    }

    /**
     * Starts the execute screen with the scene serialized by fastjson's JSONObject.toJSONString
     * and an empty scene map.
     */
    @Override
    public void showExecuteDialog(SmartSceneBean sceneBean) {
        Intent intent = new Intent(activity, MatrixSceneExecuteActivity.class);
        intent.putExtra("extra_execute_scene", JSONObject.toJSONString(sceneBean));
        intent.putExtra("extra_scene_contain", new HashMap<String, SmartSceneBean>());
        ActivityUtils.startActivity(activity, intent, 5, false);
    }

    @Override
    public void removeScene(SceneMenuBean removeBean) {
    }

    public void onSceneMenu(SceneMenuBean sceneMenuBean) {
    }

    /**
     * Routes by item id: the integration group opens the integration screen, the share item opens
     * the friends screen, and the scene item does nothing.
     */
    public void onToolClick(ToolItemBean itemBean) {
        switch (itemBean.getId()) {
            case "id_other_platform":
                integrationBusiness.openGoogleIfttt(activity);
                break;
            case "id_scene":
                break;
            case "id_share":
                integrationBusiness.openFriends(activity);
                break;

        }
    }

    public void onShareUserClick(PersonBean mPersonBean) {
        integrationBusiness.openShareEdit(activity, mPersonBean);
    }

    /**
     * Takes a sub-item key, fetches that integration's URL through ToolBusiness and hands it to
     * UrlParser to open. An unknown key or an empty URL opens nothing.
     */
    public void onSubItemClick(String deaId) {
        String url = "";
        switch (deaId) {
            case "ty_amazon_echo":
                url = integrationBusiness.getEchoUrl();
                break;
            case "ty_google_home":
                url = integrationBusiness.getGoogleUrl();
                break;
            case "ty_ifttt":
                url = integrationBusiness.getIftttUrl();
                break;
        }

        if (!TextUtils.isEmpty(url)) {
            UrlParser urlParser = new UrlParser(url);
            urlParser.startActivity(activity);
        }

    }
}
