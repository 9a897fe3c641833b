/*
 * Builds the overflow menu for a device or group panel as ordered groups of menu beans, choosing a
 * builder from an integer scene. Entries are gated on the current home's admin flag, the device's
 * Wi-Fi flag and the panel position text. getMenus first refreshes the position and Wi-Fi flag and
 * then dispatches. The builders read those values from static fields rather than parameters, so
 * they must run after that refresh. It also lists third-party control entries for the device, each
 * added only when PanelAttributeConfig reports support for it.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.tuya.smart.panel.base.model.IThirdControlPanelMore;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.config.PanelAttributeConfig;
import com.syteno.stencil.manager.FamilyManager;
import com.syteno.stencil.utils.MenuUtils;

import java.util.ArrayList;
import java.util.List;

public class DevicePanelMenuModel extends BaseModel implements IThirdControlPanelMore {

    /**
     * Shared by every instance and read by the static builders; getMenus overwrites it on each
     * call, turning null or empty input into an empty string.
     */
    private static String panelPosition = "";
    /**
     * Set only from the current home's bean in the constructor; when no bean is found, the value
     * left by an earlier instance, or false, remains.
     */
    private static boolean admin;
    /**
     * Updated in getMenus only when the device bean is found, so an unknown id keeps the previous
     * device's value.
     */
    private static boolean wifiDevice;

    public DevicePanelMenuModel(Context context) {
        super(context);
        // Runs once per instance, so a later change of current home is not seen until another
        // instance is built.
        loadHomeAdmin();
    }

    private void loadHomeAdmin() {
        // Uses the home that FamilyManager reports as current; if the SDK has no cached bean for
        // it, admin is left unchanged.
        final long homeId = FamilyManager.getInstance().getCurrentHomeId();
        final HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(homeId);
        if (homeBean != null) {
            admin = homeBean.isAdmin();
        }
    }

    /**
     * Reads the shared static flag, so it reflects the last home bean found by any instance's
     * constructor.
     */
    public boolean isAdmin() {
        return admin;
    }

    private void setPanelPosition(String location) {
        if (!TextUtils.isEmpty(location)) {
            panelPosition = location;
        } else {
            panelPosition = "";
        }
    }

    @Override
    public List<MenuBean> getMenus(Context context, String devId, int scene, String devName, String panelPosition) {
        // Must come before the dispatch, because every builder that shows a position entry reads
        // the static field this sets rather than its own argument.
        setPanelPosition(panelPosition);
        // Looked up through the home data instance; the ZigBee builder does its own lookup through
        // TuyaSmartDevice instead.
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (dev != null) {
            wifiDevice = dev.isWifiDevice();
        }
        List<MenuBean> menuList;
        // Scene 5 and any value not listed fall through to an empty list rather than an error; for
        // example, scene 5 returns no groups at all.
        switch (scene) {
            case 1:
                menuList = buildZigBeeDeviceMenus(context, devId, devName);
                break;
            case 2:
                menuList = buildDeviceMenus(context, devId, devName);
                break;
            case 3:
                menuList = buildGroupMenus(context, devId, devName);
                break;
            case 4:
                menuList = buildSharedDeviceMenus(devId, devName);
                break;
            case 6:
                menuList = buildBasicDeviceMenus(devId, devName);
                break;
            case 7:
                menuList = buildGroupMenusLite(context, devId, devName);
                break;
            case 8:
                menuList = buildCategoryDeviceMenus(devId, devName);
                break;
            case 9:
                menuList = buildDeviceMenusFull(devId, devName);
                break;
            default:
                menuList = new ArrayList<>();
                break;
        }
        return menuList;
    }

    /**
     * Adds a row labelled from the app strings that targets the Echo panel action; only the group
     * builder reaches it, through addPanelSupportMenus.
     */
    private static void addEchoMenu(ArrayList<IMenuBean> commReportMenuList) {
        commReportMenuList.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_echo),
                "1", String.valueOf(R.id.panel_action_echo)));
    }

    /**
     * Same as the Echo row, but targets the Google Home panel action.
     */
    private static void addGoogleHomeMenu(ArrayList<IMenuBean> commReportMenuList) {
        commReportMenuList.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_gh),
                "1", String.valueOf(R.id.panel_action_google_home)));
    }


    /**
     * Group one holds rename, position, network check, share and info. Group two holds feedback
     * and update. A null device bean leaves out the network check and update.
     */
    private static List<MenuBean> buildZigBeeDeviceMenus(Context context, String devId, String devName) {
        // Besides a null bean, a bean for which isZigBeeSubDev is true also hides the network
        // check and update entries.
        final DeviceBean deviceBean = TuyaSmartDevice.getInstance().getDev(devId);
        final ArrayList<IMenuBean> iMenuBeanList01 = new ArrayList<>();
        iMenuBeanList01.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), devName, "1",
                String.valueOf(R.id.action_rename)));
        // Position shows for every admin, and for other users only when a position text exists;
        // for example, a non-admin with an empty position gets no position row.
        if (admin || !TextUtils.isEmpty(panelPosition)) {
            iMenuBeanList01.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position), panelPosition, "1",
                    String.valueOf(R.id.action_dev_position)));
        }
        if (deviceBean != null && !deviceBean.isZigBeeSubDev()) {
            iMenuBeanList01.add(new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1",
                    String.valueOf(R.id.action_dev_network_check)));
        }
        // Sharing needs both flags, so an admin on a non-Wi-Fi device gets no share entry.
        if (admin && wifiDevice) {
            iMenuBeanList01.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1",
                    String.valueOf(R.id.action_share)));
        }
        iMenuBeanList01.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1",
                String.valueOf(R.id.action_dev_info)));

        TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        final ArrayList<IMenuBean> iMenuBeanList02 = new ArrayList<>();
        iMenuBeanList02.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.feedback_title), "1",
                String.valueOf(R.id.action_feedback)));
        // Unlike the full device builder, the update entry here needs a bean that is not a
        // sub-device, besides admin rights.
        if (admin && deviceBean != null && !deviceBean.isZigBeeSubDev()) {
            iMenuBeanList02.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update), "1",
                    String.valueOf(R.id.action_check_update)));
        }

        final ArrayList<ArrayList<IMenuBean>> menuListList = new ArrayList<>();
        menuListList.add(iMenuBeanList01);
        menuListList.add(iMenuBeanList02);

        // The two lists go in as ordered groups, group one first; MenuUtils does the conversion to
        // MenuBean.
        return MenuUtils.IMenuBeansChangeToMenuBeans(menuListList);
    }

    /**
     * Scene 4 builds a single group: a row titled by the beshared string carrying the device name,
     * which passes "0" where the other rows pass "1", then feedback. No admin, position or Wi-Fi
     * checks apply.
     */
    private static List<MenuBean> buildSharedDeviceMenus(String devId, String devName) {
        final ArrayList<IMenuBean> iMenuBeans = new ArrayList<>();
        Context context = TuyaSdk.getApplication();
        iMenuBeans.add(new IMenuBean(context.getString(R.string.ty_share_beshared), devName,
                "0", String.valueOf(R.id.action_dev_from)));
        iMenuBeans.add(new IMenuBean(context.getString(R.string.feedback_title), null,
                "1", String.valueOf(R.id.action_feedback)));

        final ArrayList<ArrayList<IMenuBean>> menuLists = new ArrayList<>();
        menuLists.add(iMenuBeans);
        return MenuUtils.IMenuBeansChangeToMenuBeans(menuLists);
    }

    /**
     * Scene 9 matches buildDeviceMenus without the share and group-creation entries; update
     * requires admin rights only.
     */
    private List<MenuBean> buildDeviceMenusFull(String devId, String devName) {
        final ArrayList<IMenuBean> iMenuBeans01 = new ArrayList<>();
        Context context = TuyaSdk.getApplication();
        iMenuBeans01.add(new IMenuBean(context.getString(R.string.rename_device), devName, "1", String.valueOf(R.id.action_rename)));
        if (admin || !TextUtils.isEmpty(panelPosition)) {
            iMenuBeans01.add(new IMenuBean(context.getString(R.string.device_position), panelPosition, "1",
                    String.valueOf(R.id.action_dev_position)));
        }
        // No device bean is consulted here, so ZigBee sub-devices get the network check too,
        // unlike scene 1.
        iMenuBeans01.add(new IMenuBean("", context.getString(R.string.ty_device_network_check_immediately), "1",
                String.valueOf(R.id.action_dev_network_check)));
        iMenuBeans01.add(new IMenuBean(context.getString(R.string.ty_equipment_information), "1",
                String.valueOf(R.id.action_dev_info)));

        final ArrayList<IMenuBean> iMenuBeans02 = new ArrayList<>();
        iMenuBeans02.add(new IMenuBean(context.getString(R.string.feedback_title), "1",
                String.valueOf(R.id.action_feedback)));
        if (admin) {
            iMenuBeans02.add(new IMenuBean(context.getString(R.string.check_update), "1",
                    String.valueOf(R.id.action_check_update)));
        }

        final ArrayList<ArrayList<IMenuBean>> menuLists = new ArrayList<>();
        menuLists.add(iMenuBeans01);
        menuLists.add(iMenuBeans02);
        return MenuUtils.IMenuBeansChangeToMenuBeans(menuLists);
    }

    /**
     * Scene 6 has no network check, share or feedback. Admins also get group creation at the end
     * of group one. Group two holds only update, so a non-admin gets an empty second group.
     */
    private List<MenuBean> buildBasicDeviceMenus(String devId, String devName) {
        final ArrayList<IMenuBean> iMenuBeanList01 = new ArrayList<>();
        Context context = TuyaSdk.getApplication();
        iMenuBeanList01.add(new IMenuBean(context.getString(R.string.rename_device), devName, "1",
                String.valueOf(R.id.action_rename)));
        if (admin || !TextUtils.isEmpty(panelPosition)) {
            iMenuBeanList01.add(new IMenuBean(context.getString(R.string.device_position), panelPosition, "1",
                    String.valueOf(R.id.action_dev_position)));
        }
        iMenuBeanList01.add(new IMenuBean(context.getString(R.string.ty_equipment_information), "1",
                String.valueOf(R.id.action_dev_info)));

        if (admin) {
            iMenuBeanList01.add(new IMenuBean(context.getString(R.string.group_create), "1",
                    String.valueOf(R.id.action_add_group)));
        }

        final ArrayList<IMenuBean> iMenuBeanList02 = new ArrayList<>();
        if (admin) {
            iMenuBeanList02.add(new IMenuBean(context.getString(R.string.check_update), "1",
                    String.valueOf(R.id.action_check_update)));
        }

        final ArrayList<ArrayList<IMenuBean>> menuLists = new ArrayList<>();
        menuLists.add(iMenuBeanList01);
        menuLists.add(iMenuBeanList02);
        return MenuUtils.IMenuBeansChangeToMenuBeans(menuLists);
    }

    private List<MenuBean> buildCategoryDeviceMenus(String devId, String devName) {
        final ArrayList<IMenuBean> iMenuBeanList01 = new ArrayList<>();
        Context context = TuyaSdk.getApplication();
        final DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        iMenuBeanList01.add(new IMenuBean(context.getString(R.string.rename_device), devName, "1",
                String.valueOf(R.id.action_rename)));
        if (admin || !TextUtils.isEmpty(panelPosition)) {
            iMenuBeanList01.add(new IMenuBean(context.getString(R.string.device_position), panelPosition, "1",
                    String.valueOf(R.id.action_dev_position)));
        }

        iMenuBeanList01.add(new IMenuBean(context.getString(R.string.ty_equipment_information), "1",
                String.valueOf(R.id.action_dev_info)));

        final ArrayList<IMenuBean> iMenuBeanList02 = new ArrayList<>();
        // Both conditions gate the whole check, so a missing bean or a non-admin user leaves group
        // two empty.
        if (admin && devBean != null) {
            // no update entry when the first category code ends in "04"
            String[] parentInfoList = devBean.getCategory().split(",");
            String panelType = parentInfoList[0];
            if (!panelType.endsWith("04")) {
                iMenuBeanList02.add(new IMenuBean(context.getString(R.string.check_update), "1",
                        String.valueOf(R.id.action_check_update)));
            }
        }

        final ArrayList<ArrayList<IMenuBean>> menuLists = new ArrayList<>();
        menuLists.add(iMenuBeanList01);
        menuLists.add(iMenuBeanList02);
        return MenuUtils.IMenuBeansChangeToMenuBeans(menuLists);
    }

    /**
     * Scene 2 is the standard device menu, and its labels come from the application context, not
     * the passed one. Every user gets rename, network check, info and feedback; admins add group
     * creation, plus share when the device is Wi-Fi.
     */
    private static List<MenuBean> buildDeviceMenus(Context contet, String devId, String devName) {
        final ArrayList<IMenuBean> iMenuBeanList01 = new ArrayList<>();
        Context context = TuyaSdk.getApplication();
        iMenuBeanList01.add(new IMenuBean(context.getString(R.string.rename_device), devName, "1",
                String.valueOf(R.id.action_rename)));
        if (admin || !TextUtils.isEmpty(panelPosition)) {
            iMenuBeanList01.add(new IMenuBean(context.getString(R.string.device_position), panelPosition, "1",
                    String.valueOf(R.id.action_dev_position)));
        }
        iMenuBeanList01.add(new IMenuBean("", context.getString(R.string.ty_device_network_check_immediately), "1",
                String.valueOf(R.id.action_dev_network_check)));
        // Share and group creation sit between the network check and info, so info stays last in
        // group one.
        if (admin) {
            if (wifiDevice) {
                iMenuBeanList01.add(new IMenuBean(context.getString(R.string.menu_title_share), "1",
                        String.valueOf(R.id.action_share)));
            }
            iMenuBeanList01.add(new IMenuBean(context.getString(R.string.group_create), "1",
                    String.valueOf(R.id.action_add_group)));
        }
        iMenuBeanList01.add(new IMenuBean(context.getString(R.string.ty_equipment_information), "1",
                String.valueOf(R.id.action_dev_info)));

        TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        final ArrayList<IMenuBean> iMenuBeanList02 = new ArrayList<>();
        iMenuBeanList02.add(new IMenuBean(context.getString(R.string.feedback_title), "1",
                String.valueOf(R.id.action_feedback)));
        if (admin) {
            iMenuBeanList02.add(new IMenuBean(context.getString(R.string.check_update), "1",
                    String.valueOf(R.id.action_check_update)));
        }

        final ArrayList<ArrayList<IMenuBean>> menuLists = new ArrayList<>();
        menuLists.add(iMenuBeanList01);
        menuLists.add(iMenuBeanList02);
        return MenuUtils.IMenuBeansChangeToMenuBeans(menuLists);
    }

    /**
     * Scene 3 is the group menu: rename and position use group-specific strings and targets, and
     * admins can edit members. Echo and Google Home rows are appended for the bean found for the
     * id, which is passed on as returned, possibly null.
     */
    private static List<MenuBean> buildGroupMenus(Context context, String devId, String devName) {
        final ArrayList<IMenuBean> iMenuBeanList01 = new ArrayList<>();
        iMenuBeanList01.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_rename), devName, "1", String.valueOf(R.id.action_group_rename)));
        if (admin || !TextUtils.isEmpty(panelPosition)) {
            iMenuBeanList01.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_position), panelPosition, "1", String.valueOf(R.id.action_group_position)));
        }
        if (admin) {
            iMenuBeanList01.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_edit_devices), "1", String.valueOf(R.id.action_edit_group)));
        }

        final DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        addPanelSupportMenus(context, dev, iMenuBeanList01);
        final ArrayList<IMenuBean> iMenuBeanList02 = new ArrayList<>();
        // Feedback is the only entry of group two, whatever the user's role.
        iMenuBeanList02.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.feedback_title), "1", String.valueOf(R.id.action_feedback)));

        final ArrayList<ArrayList<IMenuBean>> menuLists = new ArrayList<>();
        menuLists.add(iMenuBeanList01);
        menuLists.add(iMenuBeanList02);

        return MenuUtils.IMenuBeansChangeToMenuBeans(menuLists);
    }

    /**
     * Scene 7 is the group menu cut to a single group, with no Echo, Google Home or feedback rows.
     */
    private static List<MenuBean> buildGroupMenusLite(Context context, String devId, String devName) {
        final ArrayList<IMenuBean> iMenuBeanList01 = new ArrayList<>();
        iMenuBeanList01.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_rename), devName, "1", String.valueOf(R.id.action_group_rename)));
        if (admin || !TextUtils.isEmpty(panelPosition)) {
            iMenuBeanList01.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_position), panelPosition, "1", String.valueOf(R.id.action_group_position)));
        }
        if (admin) {
            iMenuBeanList01.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_edit_devices), "1", String.valueOf(R.id.action_edit_group)));
        }

        final ArrayList<ArrayList<IMenuBean>> menuLists = new ArrayList<>();
        menuLists.add(iMenuBeanList01);

        return MenuUtils.IMenuBeansChangeToMenuBeans(menuLists);
    }

    /**
     * Echo is added before Google Home, each only when PanelAttributeConfig reports support for
     * the device.
     */
    private static void addPanelSupportMenus(Context context, DeviceBean dev, ArrayList<IMenuBean> iMenuBeanList01) {
        if (PanelAttributeConfig.isSupportEcho(context, dev)) {
            addEchoMenu(iMenuBeanList01);
        }
        if (PanelAttributeConfig.isSupportGoogleHome(context, dev)) {
            addGoogleHomeMenu(iMenuBeanList01);
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public List<ThirdControlBean> getThirdControls(Context context, String devId) {
        return buildThirdControlBeans(context, devId);
    }

    /**
     * Returns zero to three entries in the fixed order Echo, Google Home, IFTTT; the names are
     * literal strings, not resources.
     */
    private List<ThirdControlBean> buildThirdControlBeans(Context context, String devId) {
        List<ThirdControlBean> controlBeans = new ArrayList<>();
        // Unlike the menu path, this reads none of the static flags, so it can run before or
        // without getMenus.
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (PanelAttributeConfig.isSupportEcho(context, dev)) {
            ThirdControlBean echo = new ThirdControlBean();
            // Each entry gets a name, a drawable and the click value "1"; the Echo and Google Home
            // entries also target the same action ids that the group menu rows use.
            echo.setControlName("Amazon Echo");
            echo.setResId(R.drawable.panel_echo);
            echo.setClick("1");
            echo.setTarget(R.id.panel_action_echo);
            controlBeans.add(echo);
        }
        if (PanelAttributeConfig.isSupportGoogleHome(context, dev)) {
            ThirdControlBean echo = new ThirdControlBean();
            echo.setControlName("Google Home");
            echo.setResId(R.drawable.panel_google);
            echo.setClick("1");
            echo.setTarget(R.id.panel_action_google_home);
            controlBeans.add(echo);
        }
        if (PanelAttributeConfig.isSupportIFTTT(context, dev)) {
            ThirdControlBean echo = new ThirdControlBean();
            echo.setControlName("IFTTT");
            echo.setResId(R.drawable.panel_ifttt);
            echo.setClick("1");
            controlBeans.add(echo);
        }
        return controlBeans;
    }


}
