/*
 * Shows a family's rooms and devices as paged tabs inside a pull-to-refresh container, under a
 * strip of "tools" that holds a head view and a scene view. onCreateView builds everything in a
 * fixed order: initView creates the layout, room page, presenter, adapter, swipe layout and head
 * view, then initMenu wires the toolbar, initLoad adds the scene view and a notice request is
 * sent. The presenter then drives the screen through the view callbacks (updateData, loadStart,
 * loadFinish, clearUICache, network tip). The static sHomeId remembers the home the head view last
 * loaded, and mIsAttached gates the loading dialog.
 */
package com.tuya.smart.homepage.family.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.tuya.android.mist.flex.node.text.MistFontManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.family.adapter.RoomDevAdapter;
import com.tuya.smart.homepage.family.bean.HomeItemUIBean;
import com.tuya.smart.homepage.family.manager.HomeFuncManager;
import com.tuya.smart.homepage.family.manager.SwipeSlideManager;
import com.tuya.smart.homepage.family.view.IFamilyHomeListFragmentView;
import com.tuya.smart.router.TuyaProxy;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.bean.RoomUIBean;
import com.syteno.stencil.config.TuyaAppConfig;
import com.syteno.stencil.manager.FamilyManager;
import com.syteno.stencil.utils.ActivityHashMap;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.EnvUtils;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.syteno.stencil.utils.TYRCTFileUtil;
import com.syteno.stencil.utils.ViewUtil;
import com.syteno.stencil.widget.swipetoloadlayout.OnRefreshListener;
import com.syteno.stencil.widget.swipetoloadlayout.SwipeToLoadLayout;

import java.io.File;
import java.util.List;

import unnamed.AppRouteBusiness;
import unnamed.DensityUtil;
import unnamed.FamilyHomePresenter;
import unnamed.FamilyRoomPage;
import unnamed.HomeHeadView;
import unnamed.LoadingDialogUtil;

/**
 * 首页设备列表Fragment
 */

public class FamilyMistDeviceListFragment extends BaseFragment implements IFamilyHomeListFragmentView {

    /**
     * The argument Bundle is empty, and nothing in this class reads arguments back.
     */
    public static FamilyMistDeviceListFragment newInstance() {
        FamilyMistDeviceListFragment fragment = new FamilyMistDeviceListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private static final String TAG = "FamilyFragment";
    private RoomDevAdapter mRoomDevAdapter;
    private View mNetworkTip;
    private HomeFuncManager mHomeFuncManager;

    private FamilyRoomPage mHomeFamilyDeviceListManager;
    private FamilyHomePresenter mPresenter;
    private SwipeToLoadLayout mSwipeRefreshLayout = null;

    private HomeHeadView mHomeHeadViewManager;
    private TuyaProxy mSceneManager;

    private static final int NUM_300 = 300;

    private LayoutInflater mInflater;
    private ViewGroup mContainer;
    private static final int DP_VALUE = 10;
    private static final int NUM_2 = 2;

    /**
     * Being static, the value is shared by every instance of this fragment for the life of the
     * process, so a new instance compares against whatever a previous one stored.
     */
    private static long sHomeId = 0L;//头部视图上次加载的家庭ID

    /**
     * Set in onAttach and cleared in onDetach; loadStart checks it so the loading dialog is only
     * shown while the fragment has a context.
     */
    private boolean mIsAttached = false;

    private View mContentView;

    /**
     * Must run after mHomeFamilyDeviceListManager and mPresenter exist, which initView guarantees:
     * the page's root view is added here and the refresh listener calls the presenter.
     */
    private void initSwipeRefreshLayout() {
        mSwipeRefreshLayout = mContentView.findViewById(R.id.swipe_layout_container);
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no network the refresh ends at once through loadFinish(false), which stops
                // the spinner and dismisses any loading dialog instead of leaving the refresh
                // running.
                if (NetworkUtil.isNetworkAvailable(getContext())) {
                    mPresenter.refreshData();
                    if (mSceneManager != null) {
                        // mSceneManager is assigned by addHeadScene, so it is null only until the
                        // first scene view has been added.
                        mSceneManager.invoke("getSceneList");
                    }

                    if (mHomeHeadViewManager != null) {
                        mHomeHeadViewManager.loadHome(FamilyManager.getInstance().getCurrentHomeId());
                        // Recording the id here lets clearUICache skip reloading the head view for
                        // a home it already shows.
                        sHomeId = FamilyManager.getInstance().getCurrentHomeId();
                    }

                } else {
                    loadFinish(false);
                }
            }
        });
        // The page's root is both the swipe layout's child and the target it watches for pull
        // gestures.
        mSwipeRefreshLayout.addView(mHomeFamilyDeviceListManager.getRootView());
        mSwipeRefreshLayout.setTargetView(mHomeFamilyDeviceListManager.getRootView());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done in onCreate, before any view is built, so the icon font is registered with the text
        // manager before content that uses it renders.
        loadIconfontTypeface();
    }

    /**
     * 发起消息提醒请求
     */
    private void checkNoticeTipsFromServer() {
        if (mPresenter != null) {
            mPresenter.requestNotice();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded with no null check; mPresenter only exists once onCreateView has run.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setFamilyName(String name) {
        setTitle(name);
    }

    protected void initMenu() {
        // mToolBar is a field inherited from BaseFragment.
        mToolBar = (Toolbar) mContentView.findViewById(com.syteno.stencil.R.id.toolbar_top_view);
        setMenu(R.menu.homepage_toolbar_devices_support_scene);
        mToolBar.setTitleTextColor(Color.BLACK);
        mToolBar.setBackgroundColor(Color.WHITE);
        mToolBar.findViewById(R.id.toolbar_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHomeFuncManager.loadData();
            }
        });

        mContentView.findViewById(R.id.v_title_down_line).setVisibility(View.GONE);
        mNetworkTip = mContentView.findViewById(R.id.tv_network_tip);

        // The menu item's action view is replaced by an inflated ImageButton, and its clicks go
        // through preventRepeatedClick.
        final MenuItem addItem = mToolBar.getMenu().findItem(R.id.action_add_device);

        LayoutInflater inflate = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ImageButton addDeviceBt = (ImageButton) inflate.inflate(R.layout.homepage_action_layout_device_menu, null);
        addDeviceBt.setImageResource(R.drawable.homepage_ty_family_add_device);
        addItem.setActionView(addDeviceBt);
        addItem.getActionView().setClickable(true);

        ViewUtil.preventRepeatedClick(addDeviceBt, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long homeId = FamilyManager.getInstance().getCurrentHomeId();
                HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
                // If no home bean is available for the current id, the presenter handler runs
                // without the admin check; only a loaded home whose user is not admin gets the
                // dialog instead.
                if(homeBean == null) {
                    mPresenter.onMemberClick();
                    return;
                }

                if(!homeBean.isAdmin()) {
                    DialogUtil.showMessageDialog(getActivity(), getActivity().getString(R.string.ty_member_not_operate), getActivity().getString(R.string.ty_contact_manager));
                } else {
                    mPresenter.onMemberClick();
                }
            }
        });

        // A current home id of 0 is treated as no home, and the title is then left as it is.
        if ((0 != FamilyManager.getInstance().getCurrentHomeId())) {
            setFamilyName(FamilyManager.getInstance().getCurFamilyName());
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater and container are kept because addHeadScene inflates new scene views with
        // them later, including from clearUICache and updateSceneView.
        mInflater = inflater;
        mContainer = container;
        // Order matters: initView creates the presenter and room page that initMenu's handlers,
        // initLoad and checkNoticeTipsFromServer rely on.
        mContentView = initView(inflater, container);
        initMenu();
        initLoad();
        checkNoticeTipsFromServer();
        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onCancel2();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void clearUICache() {

        // The tools container holds the head view at index 0 and the scene view at index 1. With
        // two children the old scene view is swapped for a fresh one (2 → removeViewAt(1) → 1 →
        // addHeadScene → 2); with one child only the scene is added; any other count changes
        // nothing.
        if (mHomeFamilyDeviceListManager.getTools().getChildCount() == NUM_2) {
            mHomeFamilyDeviceListManager.getTools().removeViewAt(1);
            addHeadScene();
        } else if (mHomeFamilyDeviceListManager.getTools().getChildCount() == 1) {
            addHeadScene();
        }

        mRoomDevAdapter.clear();
        mHomeFamilyDeviceListManager.clearPages();
        mHomeFamilyDeviceListManager.notifyTabsChanged();
        mRoomDevAdapter.notifyDataSetChanged();
        if (mHomeHeadViewManager != null) {
            // The head view reloads only when the current home differs from sHomeId; sHomeId
            // itself is not updated in this method.
            if (sHomeId != FamilyManager.getInstance().getCurrentHomeId()) {
                L.i(TAG, "update dashboard");
                mHomeHeadViewManager.loadHome(FamilyManager.getInstance().getCurrentHomeId());
            }
        }
    }

    /**
     * 重新添加场景视图
     */
    @Override
    public void updateSceneView() {
        // Same swap of the scene view as in clearUICache, but the rooms and devices are kept.
        if (mHomeFamilyDeviceListManager.getTools().getChildCount() == NUM_2) {
            mHomeFamilyDeviceListManager.getTools().removeViewAt(1);
            addHeadScene();
        } else if (mHomeFamilyDeviceListManager.getTools().getChildCount() == 1) {
            addHeadScene();
        }
    }

    @Override
    public void sceneLoadFinish() {
    }

    private void addHeadScene() {

        // Each call obtains a new scene manager and replaces the previous one, so getSceneList on
        // refresh goes to the manager that built the current scene view.
        mSceneManager = new AppRouteBusiness().getSceneManager(getActivity());
        // getView is invoked by name with the saved inflater, container and false, and the result
        // is cast to View.
        View sceneView = (View) mSceneManager.invokeForResult("getView", mInflater, mContainer, false);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        // Adds a top padding of DP_VALUE (10) dp, converted to pixels for the screen density.
        sceneView.setPadding(0, DensityUtil.dip2px(getContext(), DP_VALUE), 0, 0);
        sceneView.setLayoutParams(layoutParams);
        mHomeFamilyDeviceListManager.addTool(sceneView);
    }


    private void initLoad() {
        // The presenter's cancel runs before the scene view is added to the tools.
        mPresenter.cancel();
        addHeadScene();
    }

    /**
     * 加载字体
     * */
    private void loadIconfontTypeface() {
        Typeface typeface = null;
        // The downloaded font is used only if the path is non-empty, the file exists and creation
        // does not throw; otherwise typeface stays null and nothing is registered, since this
        // branch does not fall back to the bundled asset.
        if (EnvUtils.needUseDownloadIconFont()) {
            String fontpath = TYRCTFileUtil.getFontsFileName();
            if (!TextUtils.isEmpty(fontpath)) {
                File file = new File(fontpath);
                if (file.exists()) {
                    try {
                        typeface = Typeface.createFromFile(fontpath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/iconfont.ttf");
        }
        if (typeface != null) {
            // Registered under the name "iconfont" with normal style, for text rendered through
            // MistFontManager.
            MistFontManager.getInstance().setTypeface("iconfont", Typeface.NORMAL, typeface);
        }
    }

    private View initView(LayoutInflater inflater, ViewGroup container) {
        // Assigned here as well as by the caller because initSwipeRefreshLayout reads mContentView
        // before initView returns.
        mContentView = inflater.inflate(R.layout.homepage_fragment_devlist, container, false);
        mHomeFamilyDeviceListManager = new FamilyRoomPage(getActivity());
        mPresenter = new FamilyHomePresenter(this, this);
        initSwipeRefreshLayout();
        mRoomDevAdapter = new RoomDevAdapter(getActivity());
        mRoomDevAdapter.setPresenter(mPresenter);
        mHomeFamilyDeviceListManager.bindAdapter(mRoomDevAdapter);
        mHomeFamilyDeviceListManager.setSettingListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the room page's settings control go to the presenter's getNext.
                mPresenter.getNext();
            }
        });

        // The head view is added to the tools here, taking index 0, before initLoad adds the scene
        // view at index 1.
        initHeadViews(inflater, container);

        mHomeFuncManager = new HomeFuncManager(getActivity(), new HomeFuncManager.OnFuncChooseListener() {
            @Override
            public void onTitleFuncClick() {
                ActivityUtils.gotoActivity(getActivity(),
                        ActivityHashMap.getInstance().getActivityClass("family_manage"),
                        0, false);
            }
        });

        // The slide manager watches the header and the list's scroll and enables pull-to-refresh
        // only through these callbacks; the list-on-top check is asked of the current page.
        SwipeSlideManager swipeSlideManager = new SwipeSlideManager(
                mHomeFamilyDeviceListManager.getHeader(),
                new SwipeSlideManager.OnSwipeRefreshEnable() {
                    @Override
                    public void onRefreshEnable(boolean enable) {
                        // 开启/关闭下拉刷新，正在刷新时不关闭
                        if (mSwipeRefreshLayout != null) {
                            if (enable) {
                                mSwipeRefreshLayout.setRefreshEnabled(true);
                            } else {
                                if (!mSwipeRefreshLayout.isRefreshing()) {
                                    // 取消下拉刷新
                                    mSwipeRefreshLayout.setRefreshEnabled(false);
                                }
                            }
                        }
                    }

                },
                new SwipeSlideManager.OnListStatusListener() {
                    @Override
                    public boolean isListOnTop() {
                        boolean hasCurrentListOnTop = mRoomDevAdapter.hasCurrentListOnTop(mHomeFamilyDeviceListManager.getCurrentPage());
                        return hasCurrentListOnTop;
                    }
                }
        );
        mRoomDevAdapter.setOnScrollListener(swipeSlideManager.getOnScrollListener());

        return mContentView;
    }

    private void initHeadViews(LayoutInflater inflater, ViewGroup container) {
        // sceneHead is 1 when the app config does not support scene shortcuts and 0 otherwise; the
        // value goes to the head view's constructor.
        boolean hideSceneHead = !TuyaAppConfig.getAppConfigBean(getActivity()).isSupportSceneShortCut();
        int sceneHead = 0;
        if (hideSceneHead) {
            sceneHead = 1;
        }
        mHomeHeadViewManager = new HomeHeadView(getActivity(), sceneHead);
        View headView = mHomeHeadViewManager.createView(inflater, container, false);
        mHomeFamilyDeviceListManager.addTool(headView);

        if (mHomeHeadViewManager != null) {
            // The first load uses the id saved under "extra_current_family_id" in global
            // preferences, not FamilyManager's current id, and sHomeId records it.
            long homeid = PreferencesGlobalUtil.getLong("extra_current_family_id");
            mHomeHeadViewManager.loadHome(homeid);
            sHomeId = homeid;
        }
    }

    public void onBackPressed() {
        mPresenter.cancelDeal();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mIsAttached = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mIsAttached = false;
        // Managers are released here rather than in onDestroyView, and a loading dialog still
        // showing is dismissed so it does not outlive the fragment.
        mHomeFuncManager.onDestroy();
        mPresenter.onDestroy();
        if (LoadingDialogUtil.isShowing()) {
            LoadingDialogUtil.dismissLoading();
        }
    }

    @Override
    public void showBackGroundTip() {

    }

    @Override
    public void hideBackGroundTip() {

    }

    public void updateDeviceData(List<HomeItemUIBean> myDevices) {

    }


    @Override
    public void updateData(List<RoomUIBean> beans, List<HomeItemUIBean> devs) {
        if (mRoomDevAdapter != null) {
            // The count is read before the update so a first fill can be spotted. Tabs and list
            // are refreshed only when updateRoomUIData reports a room change; on a first load
            // (oldCounts 0, rooms changed) the first page is also selected.
            int oldCounts = mRoomDevAdapter.getCount();
            L.e("BaseRoomDevAdapter", "updateData " + beans.size() + " dev count " + devs.size());
            boolean roomUpdata = mRoomDevAdapter.updateRoomUIData(beans);
            mRoomDevAdapter.updateHomeUIBeanData(devs);
            if (roomUpdata) {
                L.e("BaseRoomDevAdapter", "room update ... ");
                mHomeFamilyDeviceListManager.notifyTabsChanged();
                mRoomDevAdapter.notifyDataSetChanged();
                if (oldCounts == 0) {
                    mHomeFamilyDeviceListManager.selectFirstPage();
                }
            }
        }
    }

    @Override
    public void loadStart() {
        if (mIsAttached) {
            try {
                // A BadTokenException, thrown when the window token is no longer valid, is
                // swallowed so a failed dialog does not crash the screen.
                LoadingDialogUtil.showLoading(getContext(), "");
            } catch (WindowManager.BadTokenException ignore) {
            }
        }
    }

    @Override
    public void loadFinish(boolean isMeshScan) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        /**
         * 将场景视图置于最前
         */
        if (mHomeFamilyDeviceListManager.getTools().getChildCount() == NUM_2) {
            // Raised to the front at once and again 300 ms later on the main thread; the delayed
            // run checks the child count again because the tools may change within that time.
            mHomeFamilyDeviceListManager.getTools().getChildAt(1).bringToFront();
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mHomeFamilyDeviceListManager.getTools().getChildCount() == NUM_2) {
                    mHomeFamilyDeviceListManager.getTools().getChildAt(1).bringToFront();
                }
            }
        }, NUM_300);
        if (LoadingDialogUtil.isShowing()) {
            LoadingDialogUtil.dismissLoading();
        }
    }


    @Override
    public void showNetWorkTipView(int tipRes) {
        // Shows the tip view that initMenu looked up; tipRes does not change which view is shown.
        ViewUtil.show(mNetworkTip);
    }

    @Override
    public void hideNetWorkTipView() {
        ViewUtil.hide(mNetworkTip);
    }

    @Override
    protected String getPageName() {
        // The page name reported to BaseFragment for this screen.
        return "MistDeviceListFragment";
    }
}
