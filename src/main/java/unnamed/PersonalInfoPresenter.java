/*
 * Drives a personal-information screen: it pulls menu entries from the model into the view and
 * routes menu taps to phone binding, password change, gesture, temperature-unit, time-zone and
 * account-removal flows. It also runs the avatar flow of camera or gallery pick, crop, compress
 * and upload. Results from the info model and the upload model arrive as handler messages in
 * handleMessage, which saves user changes, shows errors, closes the loading dialog and posts
 * message 20 to rebuild the menu. Activity results must be passed into onActivityResult, where
 * request codes 1 (camera), 2 (crop), 3 (storage permission) and 4 (time zone) chain the steps. A
 * crop result that is waiting for storage permission is held in pendingCropData.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.mistbase.bean.MistConfigBean;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.activity.ChooseTimeZoneActivity;
import com.tuya.smart.personal.base.activity.TerminateHybridBrowserActivity;
import com.tuya.smart.personal.base.model.IPersonalInfoView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.enums.TempUnitEnum;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.app.Constant;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.component.crop.CropActivity;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.type.TemperatureUpdateModel;
import com.syteno.stencil.extra.AccountConfirmExtra;
import com.syteno.stencil.global.model.AvatarUploadModel;
import com.syteno.stencil.provider.TuyaGWDetailContentProvider;
import com.syteno.stencil.utils.ActivityHashMap;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.CheckPermissionUtils;
import com.syteno.stencil.utils.FamilyDialogUtils;
import com.syteno.stencil.utils.ImageUtil;
import com.syteno.stencil.utils.LoginHelper;
import com.syteno.stencil.utils.StorageUtil;
import com.syteno.stencil.utils.TemperatureUtils;
import com.syteno.stencil.utils.UmengHelper;
import com.syteno.stencil.utils.UrlParser;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PersonalInfoPresenter extends BasePresenter {
    /**
     * Host screen, used as the context, as the starter of activities whose results come back
     * through onActivityResult, and finished on logout.
     */
    private final Activity activity;

    /**
     * Built with the shared handler, so its async results reach handleMessage.
     */
    private PersonalInfoModel infoModel;

    private IPersonalInfoView view;

    /**
     * Style config shared across screens; the empty or "style0" styleName selects the legacy
     * screens, any other value the template-driven ones.
     */
    private MistConfigBean mistConfig;

    private String styleName;

    /**
     * Created on first upload by getAvatarUploadModel and released in onDestroy only if it was
     * created.
     */
    private AvatarUploadModel avatarUploadModel;

    public PersonalInfoPresenter(Activity activity, IPersonalInfoView view) {
        this.activity = activity;
        this.view = view;
        this.infoModel = new PersonalInfoModel(activity, mHandler);

        AppConfigManager configLoader = AppConfigManager.getInstance();
        // Loads the style JSON only when no earlier screen has, so later presenters reuse the same
        // config.
        if (!configLoader.isLoaded()) {
            configLoader.load(activity, "mist_style1_config.json");
        }

        mistConfig = configLoader.getConfig();
        styleName = mistConfig.getStyleName();
    }

    /**
     * Called for message 20 after any setting changes, so the menu shows current values.
     */
    public void refreshItemList() {
        view.updateItemList(infoModel.getMenuList());
    }

    /**
     * The loading dialog shown here is closed in handleMessage, by saveNickName on message 2 or by
     * an error branch.
     */
    public void changeNickName(String titleName) {
        LoadingDialogUtil.showLoading(activity, R.string.loading);
        infoModel.updateNickName(titleName);
    }

    /**
     * Runs on message 2: stores the confirmed name on the cached user, saves it, notifies
     * listeners, then posts 20 to refresh the menu.
     */
    private void saveNickName(String nickName) {
        User user = TuyaSmartUserManager.getInstance().getUser();
        user.setNickName(nickName);
        TuyaSmartUserManager.getInstance().saveUser(user);
        EventSender.personalInfoChanged();
        LoadingDialogUtil.dismissLoading();
        mHandler.sendEmptyMessage(20);
    }

    /**
     * Dispatches on the item's tag; unknown tags reach default and do nothing. The user is read
     * once for the account checks in the phone, password and gesture branches.
     */
    public void onMenuItemClick(IMenuBean bean) {
        User user = TuyaSmartUserManager.getInstance().getUser();
        switch (bean.getTag()) {
            case "bind_phone":
                String uri;

                // No mobile on the account opens the bind flow; an existing one opens the
                // change-number flow.
                if (TextUtils.isEmpty(user.getMobile())) {
                    uri = UrlParser.getProtocolUrl("bind_cellphone");
                } else {
                    uri = UrlParser.getProtocolUrl("bind_cellphone_change");
                }
                // Legacy style opens the protocol URL; other styles open the template screen in
                // "phone_bind" mode.
                if (TextUtils.isEmpty(styleName) || "style0".equals(styleName)) {
                    UrlParser urlParser = new UrlParser(uri);
                    urlParser.startActivity(activity);
                } else {
                    Map tempdata = new HashMap();
                    tempdata.put("mode", "phone_bind");

                    // The _template_ extras name the template from the config and pass a
                    // serializable data map, with the template JSON left empty.
                    Intent tempintent = new Intent(activity,
                            ActivityHashMap.getInstance().getActivityClass("bind_cellphonestyle1"));
                    tempintent.putExtra("_title_", activity.getString(R.string.mobile_binding));
                    tempintent.putExtra("_template_id_", mistConfig.getPhoneBind().getName());
                    tempintent.putExtra("_template_json_", "");
                    tempintent.putExtra("_template_data_", (Serializable) tempdata);
                    tempintent.putExtra("_scroll_", false);
                    tempintent.putExtra("_needlogin_", true);
                    tempintent.putExtra("style", mistConfig.getStyleName());
                    ActivityUtils.startActivity(activity, tempintent, 0, false);
                }
                break;
            case "nick_name":
                // 昵称更改
                view.reNickName(infoModel.getNickName());
                break;
            case "change_password":
                // Mobile wins over email as the account for the password change; with neither, the
                // user is asked to bind a phone.
                if (!TextUtils.isEmpty(user.getMobile())) {
                    String strAccount = StatusBarUtils.getAccountFromMobile(user.getMobile());
                    // Account type 1 (mobile) goes with mode 2 into the account-confirm screen.
                    int accountType = 1; // 1：手机号；0：邮箱
                    if (TextUtils.isEmpty(styleName) || "style0".equals(styleName)) {
                        AccountConfirmExtra.gotoAccountConfirmActivityForResult(activity, strAccount, user.getPhoneCode(), 2, accountType, 0);
                    } else {
                        // Template variant carries the same account, country code and mode 2 in
                        // its data map, with isPhoneType true for a mobile account.
                        Map data = new HashMap();
                        data.put("username", strAccount);
                        data.put("countryCode", user.getPhoneCode());
                        data.put("mode", 2);
                        data.put("isPhoneType", true);
                        Intent intent1 = new Intent(activity,
                                ActivityHashMap.getInstance().getActivityClass("change_password"));
                        intent1.putExtra("_title_", activity.getString(R.string.ty_login_modify_password));
                        intent1.putExtra("_template_id_", mistConfig.getChangePassword().getName());
                        intent1.putExtra("_template_json_", "");
                        intent1.putExtra("_template_data_", (Serializable) data);
                        intent1.putExtra("_scroll_", false);
                        intent1.putExtra("_needlogin_", true);
                        intent1.putExtra("style", mistConfig.getStyleName());
                        ActivityUtils.startActivityForResult(activity, intent1, 0, 0, false);
                    }

                } else if (!TextUtils.isEmpty(user.getEmail())) {
                    String strAccount = user.getEmail();
                    int accountType = 0;
                    if (TextUtils.isEmpty(styleName) || "style0".equals(styleName)) {
                        AccountConfirmExtra.gotoAccountConfirmActivityForResult(activity, strAccount, user.getPhoneCode(), 2, accountType, 0);
                    } else {
                        Map data = new HashMap();
                        data.put("username", strAccount);
                        data.put("countryCode", user.getPhoneCode());
                        data.put("mode", 2);
                        // isPhoneType false marks the email account; the country code is still
                        // passed.
                        data.put("isPhoneType", false);
                        Intent intent1 = new Intent(activity,
                                ActivityHashMap.getInstance().getActivityClass("change_password"));
                        intent1.putExtra("_title_", activity.getString(R.string.ty_login_modify_password));
                        intent1.putExtra("_template_id_", mistConfig.getChangePassword().getName());
                        intent1.putExtra("_template_json_", "");
                        intent1.putExtra("_template_data_", (Serializable) data);
                        intent1.putExtra("_scroll_", false);
                        intent1.putExtra("_needlogin_", true);
                        intent1.putExtra("style", mistConfig.getStyleName());
                        ActivityUtils.startActivityForResult(activity, intent1, 0, 0, false);

                    }

                } else {
                    showBindPhoneDialog();
                }
                break;
            case "change_gesture":
                GestureHelper.gotoChangeGesture(activity);
                break;
            case "gesture_password":
                // Gesture setup needs a bound email or mobile; without one the bind prompt
                // replaces the item's target.
                if (TextUtils.isEmpty(user.getEmail()) && TextUtils.isEmpty(user.getMobile())) {
                    showBindPhoneDialog();
                } else {
                    UrlParser parser = new UrlParser(bean.getTarget());
                    parser.startActivity(activity);
                }
                break;
            case "temperature_unit":
                // Index 0 is Celsius and 1 Fahrenheit; onChoose relies on this order for both the
                // enum and the stored sign.
                final String temperunit[] = {"℃", "℉"};
                // Preselects the current unit. A stored "℉" gives position 1; a sign matching
                // neither keeps Celsius at 0.
                int position = 0;
                for (int i = 0; i < temperunit.length; i++) {
                    if (TextUtils.equals(temperunit[i], TemperatureUtils.getTempUnitSign())) {
                        position = i;
                        break;
                    }
                }
                DialogUtil.showSingleChoiceDialog(activity, TuyaSdk.getApplication().getString(R.string.temperature_unit),
                        temperunit, position, new DialogUtil.SingleChoiceDialogInterface() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                // Do nothing
                            }

                            @Override
                            public void onChoose(DialogInterface dialogInterface, final int position) {
                                TempUnitEnum tempUnitEnum;
                                if (position == 0) {
                                    tempUnitEnum = TempUnitEnum.Celsius;
                                } else {
                                    tempUnitEnum = TempUnitEnum.Fahrenheit;
                                }
                                // The unit is changed on the server first; the local sign, the
                                // update event and the menu refresh happen only on success, and a
                                // failure is only logged, leaving the old unit in place.
                                TuyaSmartUserManager.getInstance().setTempUnit(tempUnitEnum, new IResultCallback() {
                                    @Override
                                    public void onError(String s, String s1) {
                                        Log.i("PersonalInfoPresenter", "errorMsg is: " + s1);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        TemperatureUtils.setTempUnit(temperunit[position]);
                                        TuyaSdk.getEventBus().post(new TemperatureUpdateModel());
                                        mHandler.sendEmptyMessage(20);
                                    }

                                });
                            }
                        });
                break;
            case "timezone":
                // Request code 4 brings the result to onActivityResult, which asks the model to
                // update the time zone.
                Intent intent1 = new Intent(activity, ChooseTimeZoneActivity.class);
                activity.startActivityForResult(intent1, 4);
                break;
            case "terminate_account":
                // Bottom sheet with a confirm entry; only onThirdItemClick acts, opening the
                // account-termination web page, while the other callbacks do nothing.
                FamilyDialogUtils.showBottomPopupWindow(activity, true,
                        activity.getString(R.string.second_confirm_terminate_account),
                        activity.getString(R.string.terminate_account_introductions),
                        null,
                        null,
                        activity.getString(R.string.ty_confirm),
                        "",
                        new FamilyDialogUtils.PopWindowListener() {
                            @Override
                            public void onFirstItemClick() {
                            }

                            @Override
                            public void onSecondItemClick() {

                            }

                            @Override
                            public void onThirdItemClick() {
                                Intent intent = new Intent(activity, TerminateHybridBrowserActivity.class);
                                String url = "https://help.example/faq/logoff";
                                intent.putExtra("Uri", url);
                                ActivityUtils.startActivity(activity, intent, 0, false);
                            }

                            @Override
                            public void onCancel() {

                            }
                        },
                        activity.getWindow().getDecorView().findViewById(android.R.id.content));
                break;
            default:
                break;
        }

    }

    /**
     * Asks a user without a mobile or email to bind a phone; both buttons log an analytics event,
     * and the positive one opens the legacy or template bind screen by style.
     */
    private void showBindPhoneDialog() {
        DialogUtil.createDialog(activity, activity.getString(R.string.ty_bind_phone_num),
                activity.getString(R.string.ty_not_bind_phone_num),
                activity.getString(R.string.ty_bind_phone_num_now),
                activity.getString(R.string.cancel), null, new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        switch (which) {
                            case AlertDialog.BUTTON_NEGATIVE:
                                UmengHelper.event(activity, "event_person_info_change_cancel");
                                break;
                            case AlertDialog.BUTTON_POSITIVE:
                                UmengHelper.event(activity, "event_person_info_change_key_bind");
                                if (TextUtils.isEmpty(styleName) || styleName.equals("style0")) {
                                    ActivityUtils.gotoActivity(activity, ActivityHashMap.getInstance().getActivityClass("bind_cellphone"),
                                            0, false);
                                } else {
                                    Map data = new HashMap();
                                    data.put("mode", "phone_bind");
                                    Intent intent = new Intent(activity,
                                            ActivityHashMap.getInstance().getActivityClass("bind_cellphonestyle1"));
                                    intent.putExtra("_title_", activity.getString(R.string.mobile_binding));
                                    intent.putExtra("_template_id_", mistConfig.getPhoneBind().getName());
                                    intent.putExtra("_template_json_", "");
                                    intent.putExtra("_template_data_", (Serializable) data);
                                    intent.putExtra("_scroll_", false);
                                    intent.putExtra("_needlogin_", true);
                                    intent.putExtra("style", 2);

                                    ActivityUtils.startActivity(activity, intent, 0, false);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
    }

    /**
     * The view and model are told first, other activities are closed and login state cleared
     * before the login screen is chosen: style1, style2 and family use the template login,
     * anything else, empty included, the legacy one. The current activity is finished last.
     */
    public void logout() {
        view.onLogout(null);
        infoModel.logout();
        Constant.finishOtherActivity();
        LoginHelper.onLogout(TuyaSdk.getApplication());
        Intent intent;
        if (!TextUtils.isEmpty(styleName) && ("style1".equals(styleName) || "style2".equals(styleName) || "family".equals(styleName))) {
            intent = new Intent(activity, ActivityHashMap.getInstance().getActivityClass("login_registerstyle1"));
        } else {
            intent = new Intent(activity, ActivityHashMap.getInstance().getActivityClass("login_register"));
        }
        if (!(activity instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            ActivityUtils.overridePendingTransition(activity, 0);
        }
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Drops any crop still waiting for permission, so a later grant cannot upload it after
     * teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        infoModel.onDestroy();

        if (this.avatarUploadModel != null) {
            this.avatarUploadModel.onDestroy();
        }
        this.pendingCropData = null;
    }

    /**
     * Handles results from the info and upload models and the internal refresh message 20. msg.obj
     * is cast to Result before the switch, so each message sent here must carry a Result or null.
     */
    @Override
    public boolean handleMessage(Message msg) {
        Result result = (Result) msg.obj;
        switch (msg.what) {
            // Error branch that also closes a pending loading dialog, unlike 5, which only shows
            // the toast.
            case 1:
                ToastUtil.showToast(activity, ((Result) msg.obj).error);
                LoadingDialogUtil.dismissLoading();
                break;
            case 2:
                saveNickName((String) ((Result) msg.obj).getObj());
                break;
            // Messages 3 and 4 both record the logout event, with flag 0 plus the error text for 3
            // and flag 1 for 4.
            case 3:
                HashMap<String, String> config = new HashMap<>();
                config.put("logout", "0");
                config.put("msg", result.getError());
                UmengHelper.event(activity, "setting_logout", config);
                break;
            case 4:
                HashMap<String, String> config1 = new HashMap<>();
                config1.put("logout", "1");
                UmengHelper.event(activity, "setting_logout", config1);
                break;
            case 5:
                ToastUtil.showToast(activity, ((Result) msg.obj).error);
                break;
            case 6:
                // Forwards to 20 so the menu is rebuilt on the same path as other changes.
                mHandler.sendEmptyMessage(20);
                break;
            case 20:
                refreshItemList();
                break;
            case 10000:
                ToastUtil.showToast(activity, ((Result) msg.obj).error);
                LoadingDialogUtil.dismissLoading();
                break;
            // Upload done: the returned head-picture value is saved on the cached user, broadcast,
            // shown in the view, and the loading dialog from uploadCroppedAvatar is closed.
            case 20001:
                String headPic = (String) ((Result) msg.obj).getObj();
                User user = TuyaSmartUserManager.getInstance().getUser();
                user.setHeadPic(headPic);
                TuyaSmartUserManager.getInstance().saveUser(user);
                EventSender.personalInfoChanged();
                view.updateHeadPic(headPic);
                LoadingDialogUtil.dismissLoading();
                break;
        }
        // The base class still receives every message after the local handling.
        return super.handleMessage(msg);
    }

    /**
     * Camera opens only when the permission call returns true, passing request code 13; the
     * gallery choice opens the crop screen with no input. The dialog is dismissed for any click,
     * including ids matching neither button.
     */
    public View.OnClickListener createPhotoOptionListener(final Dialog dialog) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (R.id.choose_from_camera == view.getId()) {
                    if (CheckPermissionUtils.requestPermission(activity, Manifest.permission.CAMERA,
                            13,
                            activity.getString(R.string.ty_set_photo))) {
                        startCamera();
                    }
                } else if (R.id.choose_from_local == view.getId()) {
                    cropImage(null);
                }
                dialog.dismiss();
            }
        };
    }


    /**
     * Returns null when there is no external cache directory. From Android 7.0 a content URI from
     * the "<package>.provider" FileProvider is used, since file URIs can't be handed to another
     * app there; older versions get a plain file URI.
     */
    private static Uri getOutputUri(@NonNull Context context, File fileSave) {
        File getImage = context.getExternalCacheDir();
        Uri outputFileUri = null;
        if (getImage != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                outputFileUri = FileProvider.getUriForFile(context,
                        context.getApplicationContext().getPackageName() + ".provider", fileSave);
            } else {
                outputFileUri = Uri.fromFile(fileSave);
            }
        }
        return outputFileUri;
    }

    /**
     * Removes an earlier capture and makes sure the folder exists, so the camera writes a fresh
     * file that request code 1 then sends to cropping.
     */
    private void startCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File temp = new File(getCameraTempPath());
        if (temp.exists()) {
            FileUtil2.deleteFile(temp);
        }
        ensureHeadPicDir();
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getOutputUri(activity, temp));
        activity.startActivityForResult(cameraIntent, 1);

    }

    /**
     * Request code 2 brings the crop back; a null file leaves the intent without data (gallery
     * pick). It asks for a 50x50 result returned inline, read later from the "data" extra.
     */
    private void cropImage(File file) {
        Intent cropIntent = new Intent("com.syteno.action.CROP");
        if (file != null) {
            Uri uri = Uri.fromFile(file);
            cropIntent.setData(uri);
        }

        cropIntent.putExtra("return-data", true);
        cropIntent.putExtra("outputX", 50);
        cropIntent.putExtra("outputY", 50);
        cropIntent.setClass(activity, CropActivity.class);
        activity.startActivityForResult(cropIntent, 2);
    }

    /**
     * Head-picture cache folder ending in a separator. For uid "abc" the camera file is "<dir>abc"
     * and the crop file "<dir>tempabc".
     */
    private String getHeadPicDir() {
        return StorageUtil.getTuyaDeletableCacheDirectory() + TuyaGWDetailContentProvider.CACHE_HEADPIC_PATH + File.separator;
    }

    private String getCameraTempPath() {
        return getHeadPicDir() + TuyaUser.getUserInstance().getUser().getUid();
    }

    private String getCropTempPath() {
        return getHeadPicDir() + "temp" + TuyaUser.getUserInstance().getUser().getUid();
    }

    private void ensureHeadPicDir() {
        File tempPath = new File(getHeadPicDir());
        if (!tempPath.exists()) {
            tempPath.mkdirs();
        }
    }


    /**
     * Any result other than OK returns before the switch, so a cancelled camera, crop or
     * permission screen does nothing. Request code 0 is ignored, and codes not listed show a
     * network-error toast.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CheckPermissionUtils checkPermissionUtils = new CheckPermissionUtils(activity);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                cropImage(new File(getCameraTempPath()));
                break;
            case 2:
                // Passes 3 as the request code, so returning from the permission screen lands in
                // case 3; until then the crop intent is parked.
                boolean permission = checkPermissionUtils.checkSinglePermission(Manifest.permission.READ_EXTERNAL_STORAGE, 3);
                if (permission) {
                    uploadCroppedAvatar(data);
                } else {
                    pendingCropData = data;
                }
                break;
            case 4:
                infoModel.updateTimeZone();
                break;
            case 3:
                // Back from the storage permission screen: once granted, the crop held back for
                // it is uploaded.
                if (checkPermissionUtils.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    resumePendingCrop();
                }
                break;
            case 0:
                break;
            default:
                ToastUtil.showToastById(activity, R.string.ty_network_error);
                break;
        }
    }

    /**
     * Only the latest parked crop is kept; it is cleared after upload and in onDestroy.
     */
    private Intent pendingCropData;

    /**
     * Clears the field after uploading, so repeated calls upload at most once.
     */
    public void resumePendingCrop() {
        if (pendingCropData != null) {
            uploadCroppedAvatar(pendingCropData);
            pendingCropData = null;
        }
    }



    /**
     * A missing bundle or "data" extra is caught and ends in the load-failure toast, as does a
     * failed write of the compressed bytes. The upload name joins uid, current millis and a random
     * 0–99: uid "u1", millis 5000 and 7 give "u150007".
     */
    public void uploadCroppedAvatar(Intent data) {
        Bitmap bitmap = null;
        try {
            bitmap = (Bitmap) data.getExtras().get("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            byte[] compressed = ImageUtil.compressImageOnByteArray(bitmap, 200);
            if (FileUtil2.writeFile(compressed, getCropTempPath())) {
                String filename = TuyaUser.getUserInstance().getUser().getUid()
                        + System.currentTimeMillis()
                        + (int) (Math.random() * 100);
                // Closed again by handleMessage when the upload model reports back, as in the
                // 20001 branch.
                LoadingDialogUtil.showLoading(activity, R.string.loading);
                getAvatarUploadModel().upload(filename, new File(getCropTempPath()));
            } else {
                ToastUtil.showToastById(activity, R.string.image_load_failure);
            }
        } else {
            ToastUtil.showToastById(activity, R.string.image_load_failure);
        }
    }

    /**
     * Created with the shared handler, so upload results arrive as messages in handleMessage.
     */
    private AvatarUploadModel getAvatarUploadModel() {
        if (avatarUploadModel == null) {
            avatarUploadModel = new AvatarUploadModel(activity, mHandler);
        }
        return avatarUploadModel;
    }

    /**
     * Opens the camera directly, without the permission call made in createPhotoOptionListener.
     */
    public void takePhoto() {
        startCamera();
    }

}
