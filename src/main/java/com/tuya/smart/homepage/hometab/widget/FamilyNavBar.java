/*
 * Implements a bottom navigation bar with device-list, scene and personal tabs, plus a fourth shop
 * tab when the shop is supported. Construction inflates one of two layouts based on that check,
 * then fills labels and icons from a NavBarConfig. navBarInit must run afterwards: it attaches the
 * click listener, stores the normal and selected colours, and fills or hides the scene tab. Each
 * tab container carries its index as a view tag, and onItem and offItem repaint the tab with that
 * index in the selected or normal colour.
 */
package com.tuya.smart.homepage.hometab.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.family.bean.NavBarConfig;
import com.tuya.smart.sdk.TuyaUser;
import com.syteno.stencil.config.TuyaAppConfig;

import com.syteno.stencil.utils.ViewUtil;

public class FamilyNavBar extends RelativeLayout implements INavBar {
    /**
     * These indexes are set as tags on the tab containers and are the values onItem and offItem
     * switch on. Index 3 has views only when the shop layout was inflated.
     */
    private static final int NAV_INDEX_0 = 0; //主页
    private static final int NAV_INDEX_1 = 1; //场景
    private static final int NAV_INDEX_2 = 2; //个人中心
    private static final int NAV_INDEX_3 = 3; //商城

    private ImageView mIvFirst;
    protected TextView mTvFirst;
    private ImageView mIvCenter;
    protected TextView mTvCenter;
    private ImageView mIvLast;
    protected TextView mTvLast;

    private TextView mTvShop;
    private ImageView mIvShop;

    /**
     * These default ARGB colours apply until navBarInit replaces them with the caller's values.
     */
    protected int mFuncBarTextNormalColor = 0xffac9cac;
    protected int mFuncBarTextSelectColor = 0xffff3b20;

    /**
     * The constructor that takes a NavBarConfig replaces this default before init runs. The other
     * three constructors always use the family default.
     */
    private NavBarConfig mNavBarConfig = NavBarConfig.generateFamily();

    public FamilyNavBar(Context context) {
        super(context);
        init(context);
    }

    public FamilyNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FamilyNavBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FamilyNavBar(Context context, NavBarConfig navBarConfig) {
        super(context);
        mNavBarConfig = navBarConfig;
        init(context);
    }

    private void init(Context context) {
        // navBarInit repeats the same check, and both calls must agree, because mIvShop, mTvShop
        // and rl_shop exist only in the shop layout.
        if (isSupportShop(context)) {
            LayoutInflater.from(context).inflate(R.layout.homepage_layout_nav_shop_family, this, true);
            initTabView();
            initShopView();
        } else {
            LayoutInflater.from(context).inflate(R.layout.homepage_layout_nav_family, this, true);
            initTabView();
        }
    }

    private boolean isSupportShop(Context context) {
        User user = TuyaUser.getUserInstance().getUser();
        // Shop support needs three things: the is_mall_support boolean resource set to true, a
        // logged-in user, and a region code of exactly "AY" or "SH". With no user, the result is
        // false.
        return context.getResources().getBoolean(R.bool.is_mall_support) && user != null &&
                (user.getDomain().getRegionCode().equals("AY") || user.getDomain().getRegionCode().equals("SH"));
    }

    private void initShopView() {
        mIvShop = (ImageView) findViewById(R.id.iv_shop);
        mTvShop = (TextView) findViewById(R.id.tv_shop);

        mIvShop.setImageResource(mNavBarConfig.getShopBean().getSvgResId());
        mTvShop.setText(mNavBarConfig.getShopBean().getNameResId());

        // The tag marks this container with index 3, the value onItem and offItem use for the shop
        // tab.
        findViewById(R.id.rl_shop).setTag(NAV_INDEX_3);
    }

    private void initTabView() {

        mTvFirst = (TextView) findViewById(R.id.tv_nav_0);
        mTvFirst.setText(mNavBarConfig.getDevListBean().getNameResId());
        mIvFirst = (ImageView) findViewById(R.id.iv_nav_0);
        mIvFirst.setImageResource(mNavBarConfig.getDevListBean().getSvgResId());

        mTvLast = (TextView) findViewById(R.id.tv_nav_2);
        mTvLast.setText(mNavBarConfig.getPersonBean().getNameResId());
        mIvLast = (ImageView) findViewById(R.id.iv_nav_2);
        mIvLast.setImageResource(mNavBarConfig.getPersonBean().getSvgResId());

        // The centre views are only looked up here. viewConfig fills their icon and label later,
        // and only when scenes are supported.
        mIvCenter = (ImageView) findViewById(R.id.iv_center);
        mTvCenter = (TextView) findViewById(R.id.tv_center);

        findViewById(R.id.rl_nav_0).setTag(NAV_INDEX_0);
        findViewById(R.id.rl_center).setTag(NAV_INDEX_1);
        findViewById(R.id.rl_nav_2).setTag(NAV_INDEX_2);
    }

    @Override
    public void setVisibilityOfRedDot(boolean visibility) {
        // GONE rather than INVISIBLE, so a hidden dot takes no layout space.
        findViewById(R.id.v_red_dot).setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setNavOnClickListener(View.OnClickListener clickListener) {

    }

    @Override
    public void navBarInit(View.OnClickListener mClickListener, int normalColor, int selectColor) {
        this.mFuncBarTextNormalColor = normalColor;
        this.mFuncBarTextSelectColor = selectColor;

        findViewById(R.id.rl_nav_0).setOnClickListener(mClickListener);
        findViewById(R.id.rl_center).setOnClickListener(mClickListener);
        findViewById(R.id.rl_nav_2).setOnClickListener(mClickListener);
        if (isSupportShop(getContext())) {
            findViewById(R.id.rl_shop).setOnClickListener(mClickListener);
            this.mIvShop.setColorFilter(mFuncBarTextNormalColor);
        }
        // Initial state: the first tab is painted selected, while the last and shop icons get the
        // normal colour.
        this.mIvFirst.setColorFilter(mFuncBarTextSelectColor);
        this.mTvFirst.setTextColor(mFuncBarTextSelectColor);
        this.mIvLast.setColorFilter(mFuncBarTextNormalColor);

        // viewConfig reads the colours stored above, so it must run after they are set.
        viewConfig();
    }

    /**
     * 根据应用配置显示场景
     */
    private void viewConfig() {

        // 场景
        if (TuyaAppConfig.getAppConfigBean(getContext()).isSupportScene()) {
            this.mIvCenter.setImageResource(mNavBarConfig.getSceneBean().getSvgResId());
            this.mIvCenter.setColorFilter(mFuncBarTextNormalColor);
            this.mTvCenter.setText(mNavBarConfig.getSceneBean().getNameResId());
        } else {
            // The scene container is hidden here. Index 1 still reaches onItem and offItem, which
            // only recolour its views.
            ViewUtil.setViewGone(findViewById(R.id.rl_center));
        }
    }

    @Override
    public void onItem(int index, boolean needCountPage) {
        switch (index) {

            case NAV_INDEX_0:
                mTvFirst.setTextColor(mFuncBarTextSelectColor);
                this.mIvFirst.setColorFilter(mFuncBarTextSelectColor);
                break;
            case NAV_INDEX_1:
                mTvCenter.setTextColor(mFuncBarTextSelectColor);
                this.mIvCenter.setColorFilter(mFuncBarTextSelectColor);
                break;
            case NAV_INDEX_2:
                mTvLast.setTextColor(mFuncBarTextSelectColor);
                this.mIvLast.setColorFilter(mFuncBarTextSelectColor);
                break;
            case NAV_INDEX_3:
                mIvShop.setColorFilter(mFuncBarTextSelectColor);
                mTvShop.setTextColor(mFuncBarTextSelectColor);
                break;
            default:
        }
    }

    @Override
    public void offItem(int index) {
        switch (index) {
            case NAV_INDEX_0:
                mTvFirst.setTextColor(mFuncBarTextNormalColor);
                this.mIvFirst.setColorFilter(mFuncBarTextNormalColor);
                break;
            case NAV_INDEX_1:
                mTvCenter.setTextColor(mFuncBarTextNormalColor);
                this.mIvCenter.setColorFilter(mFuncBarTextNormalColor);
                break;
            case NAV_INDEX_2:
                mTvLast.setTextColor(mFuncBarTextNormalColor);
                this.mIvLast.setColorFilter(mFuncBarTextNormalColor);
                break;
            case NAV_INDEX_3:
                mIvShop.setColorFilter(mFuncBarTextNormalColor);
                mTvShop.setTextColor(mFuncBarTextNormalColor);
                break;
            default:
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
