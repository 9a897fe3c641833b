/*
 * Describes the bottom bar's four tabs, each as a pair of string and drawable resource ids.
 * generateFamily is the one factory and fills every tab; callers then read each tab through its
 * getter. A NavBarConfig made with plain new leaves all four tabs null, since nothing else sets
 * them.
 */
package com.tuya.smart.homepage.family.bean;

import com.tuya.smart.homepage.R;

/**
 * Name and icon of each tab of the home navigation bar.
 */
public class NavBarConfig {

    /**
     * One tab: its name and icon resources.
     */
    public static class NavBean {
        /**
         * String resource id of the tab's label, as passed in by generateFamily.
         */
        private final int nameResId;
        /**
         * Drawable resource id of the tab's icon; the field's name is kept as written.
         */
        private final int svgResId;

        public NavBean(int nameResId, int svgResId) {
            this.nameResId = nameResId;
            this.svgResId = svgResId;
        }

        public int getNameResId() {
            return nameResId;
        }

        public int getSvgResId() {
            return svgResId;
        }
    }

    /**
     * Each tab stays null until generateFamily fills it, and the getters return whatever is set.
     */
    private NavBean devListBean;
    private NavBean sceneBean;
    private NavBean personBean;
    private NavBean shopBean;

    /**
     * The family home's bar: devices, scenes, me and the shop.
     */
    public static NavBarConfig generateFamily() {
        NavBarConfig config = new NavBarConfig();
        config.devListBean = new NavBean(R.string.home_nav_home, R.drawable.homepage_nav_home);
        config.sceneBean = new NavBean(R.string.home_nav_scene, R.drawable.homepage_nav_scene);
        config.personBean = new NavBean(R.string.home_nav_me, R.drawable.homepage_nav_me);
        config.shopBean = new NavBean(R.string.home_nav_shop, R.drawable.homepage_nav_shop);
        return config;
    }

    public NavBean getDevListBean() {
        return devListBean;
    }

    public NavBean getSceneBean() {
        return sceneBean;
    }

    public NavBean getPersonBean() {
        return personBean;
    }

    public NavBean getShopBean() {
        return shopBean;
    }
}
