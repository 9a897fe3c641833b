/*
 * Hosts a personal center page rendered by Mist, with the template name taken from the fragment
 * arguments. onCreateView builds the environment and extra JSON values: status bar height in dp,
 * and the real screen height on Samsung devices. It then downloads the template, creates the
 * MistItem and sizes it to the screen minus action bar and status bar in dp. The rendered view
 * goes into the scroll_content frame. initMenu sets up a hidden toolbar for the "style2" and
 * "family" styles and fades it in on scroll. refreshMist, called through IFragmentRefreshView,
 * renders the same item again into that frame.
 */
package com.tuya.smart.personal.mist.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.tuya.android.mist.api.Env;
import com.tuya.android.mist.api.MistCore;
import com.tuya.android.mist.api.TemplateModel;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.android.mist.flex.node.scroll.MistScrollView;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.mist.controller.PersonCenterController2;
import com.tuya.smart.personal.mist.controller.PersonCenterControllerFamily;
import com.tuya.smart.personal.mist.view.IFragmentRefreshView;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.base.fragment.BaseFragment;

import java.lang.ref.WeakReference;
import java.util.Collections;

import unnamed.AppConfigManager;
import unnamed.FragmentRefreshPresenter;
import unnamed.StatusBarUtils;

public class MistPersonCenterFragment extends BaseFragment implements IFragmentRefreshView {


    private MistItem mMistitem;
    private TemplateModel mHeadModel;
    private View mActionBar;
    /**
     * Held weakly; onCreateView dereferences it directly, so the fragment must be attached while
     * the view is built.
     */
    private WeakReference<Context> mActivity;
    private int mTitleAlpha = 0;
    private FrameLayout mContentView;
    private FrameLayout mScrollView;
    private PersonCenterController2 mPersonCenterController2;
    private PersonCenterControllerFamily mPersonCenterControllerFamily;
    private FragmentRefreshPresenter presenter;

    public MistPersonCenterFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the arguments that onCreateView reads back; a fragment made with the empty constructor
     * has no arguments, and getArguments() would then return null there.
     */
    public static MistPersonCenterFragment newInstance(String templateName, boolean loadMore) {
        MistPersonCenterFragment fragment = new MistPersonCenterFragment();
        Bundle args = new Bundle();
        args.putString("arg_mist_template_name", templateName);
        args.putBoolean("arg_mist_need_scroll", loadMore);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = new WeakReference<Context>(getActivity());
        mContentView = (FrameLayout) inflater.inflate(R.layout.personal_fragment_mist_personal_center, container, false);
        Env mEnv = new Env();
        mEnv.packageName = mActivity.get().getPackageName();
        String mTemplateName = getArguments().getString("arg_mist_template_name");
        JSONObject obj = new JSONObject();

        String brand = Build.BRAND;
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();

        // Only on Samsung devices with API 17 or later: real metrics include the system bars,
        // converted to dp. For example, 2960 px at density 4 gives 740.0.
        if (!TextUtils.isEmpty(brand) && brand.toLowerCase().contains("samsung") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ){
            display.getRealMetrics(dm);
            obj.put("realHeight",(float)dm.heightPixels/dm.density);
        }

        int statusHeight = StatusBarUtils.getStatusBarHeight(TuyaSdk.getApplication());
        // Converts pixels to dp for the template; 96 px at density 3.0 gives 32.0.
        obj.put("statusHeight", (float)statusHeight/this.getResources().getDisplayMetrics().density);

        mHeadModel = new TemplateModel(mTemplateName, null, null);
        // The template is downloaded before the item is created from the same model.
        MistCore.getInstance().downloadTemplate(mActivity.get(), mEnv, Collections.singletonList(mHeadModel));
        mMistitem = MistCore.getInstance().createMistItem(mActivity.get(), mHeadModel, mEnv, obj);

        //toolbar height
        DisplayMetrics metrics = StencilApp.context.getResources().getDisplayMetrics();
        TypedValue typedValue = new TypedValue();
        int actionBarHeight = 0;
        // Stays 0 if the app theme does not resolve actionBarSize.
        if (StencilApp.context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, metrics);
        }
        // status bar height
        int statusBarHeight = 0;
        int resId = StencilApp.context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Falls back to 25 dp rounded up to whole pixels, e.g. density 2.625 gives 65.625, so 66
        // px.
        if (resId > 0) {
            statusBarHeight = StencilApp.context.getResources().getDimensionPixelSize(resId);
        } else {
            statusBarHeight = (int) Math.ceil(25 * metrics.density);
        }

        // mist height
        float mistWidth = 1.0f * metrics.widthPixels / metrics.density;
        // Size in dp for layout. Take 1080 x 1920 px at density 2.625, a 168 px action bar and a
        // 63 px status bar: width 411.43, height (1920 - 231) / 2.625 = 643.43.
        float mistHeight = 1.0f * (metrics.heightPixels - actionBarHeight - statusBarHeight) / metrics.density;
        mMistitem.buildDisplayNode(mistWidth, mistHeight);


        // The item is rendered against mContentView, then added to the scroll_content frame; the
        // tag ties the frame to its MistItem.
        View render = mMistitem.render(mActivity.get(), mContentView);
        mScrollView = (FrameLayout) mContentView.findViewById(R.id.scroll_content);
        mScrollView.setTag(mMistitem);
        mScrollView.addView(render);


        mActionBar = mContentView.findViewById(R.id.action_bar_layout);
        // Runs after mActionBar is looked up, since both style branches hide it.
        initMenu(mMistitem, render);





        // Created last with this fragment as its view, so the presenter can call refreshMist once
        // the item exists.
        presenter = new FragmentRefreshPresenter(getActivity(),this);

        return mContentView;
    }

    /**
     * The two style branches differ only in the toolbar's starting background, transparent or
     * white. In both, the toolbar is hidden, menu clicks return true with no other action, and
     * render is cast to MistScrollView, so the template root must be one. Other styles leave the
     * action bar as inflated.
     */
    protected void initMenu(MistItem item , View render) {
        if (AppConfigManager.getInstance().getConfig().getStyleName().equals("style2")){
            initToolbar(mContentView);
            mActionBar.setVisibility(View.GONE);
            Toolbar.OnMenuItemClickListener listener = new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return true;
                }
            };
            setMenu(R.menu.personal_toolbar_mist2_personal_center, listener);
            mToolBar.setTitle(R.string.ty_personal_data);
            // 0xFFFFFF has zero alpha, so the title starts fully transparent until scrolling
            // raises it.
            mToolBar.setTitleTextColor(0xFFFFFF);
            mToolBar.setBackgroundColor(Color.TRANSPARENT);
            mToolBar.setVisibility(View.GONE);
            mContentView.findViewById(R.id.v_title_down_line).setVisibility(View.GONE);
            ((MistScrollView)render).setOnScrollListener(new MistScrollView.onScrollListener() {
                @Override
                public void onScrollChanged(int l, int t, int oldl, int oldt) {
                    onScrollChangeDeal(t);
                }
            });
        }else if (AppConfigManager.getInstance().getConfig().getStyleName().equals("family")){
            initToolbar(mContentView);
            mActionBar.setVisibility(View.GONE);
            Toolbar.OnMenuItemClickListener listener = new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return true;
                }
            };
            setMenu(R.menu.personal_toolbar_mist2_personal_center, listener);
            mToolBar.setTitle(R.string.ty_personal_data);
            mToolBar.setTitleTextColor(0xFFFFFF);
            mToolBar.setBackgroundColor(Color.WHITE);
            mToolBar.setVisibility(View.GONE);
            mContentView.findViewById(R.id.v_title_down_line).setVisibility(View.GONE);
            ((MistScrollView)render).setOnScrollListener(new MistScrollView.onScrollListener() {
                @Override
                public void onScrollChanged(int l, int t, int oldl, int oldt) {
                    onScrollChangeDeal(t);
                }
            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Clamps the vertical scroll offset to 0..230 and uses it as the alpha byte. For t = 100, the
     * title becomes 0x64FFFFFF and the background 0x64000000, a translucent black. Any t above 230
     * gives alpha 0xE6.
     */
    private void onScrollChangeDeal(int t) {
        mTitleAlpha = t;
        if (mTitleAlpha > 230){
            mTitleAlpha = 230;
        }else if(mTitleAlpha < 0){
            mTitleAlpha  = 0;
        }

        mToolBar.setTitleTextColor(0xFFFFFF | (mTitleAlpha << 24));
        mToolBar.setBackgroundColor(mTitleAlpha << 24);
    }

    @Override
    protected String getPageName() {
        return MistPersonCenterFragment.class.getSimpleName();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void refreshMist() {

        // Renders the existing item again without rebuilding its display node, then replaces the
        // frame's children; this needs onCreateView to have run.
        View render = mMistitem.render(mActivity.get(), mContentView);
        mScrollView.removeAllViews();
        mScrollView.setTag(mMistitem);
        mScrollView.addView(render);
    }
}
