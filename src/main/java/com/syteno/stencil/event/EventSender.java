/*
 * Every public method builds one event model and hands it to send, which posts it on the event bus
 * TuyaSdk.getEventBus returns. The sender keeps no state and knows nothing of who listens.
 * Receivers implement the matching interfaces in this package, such as DeviceRelinkEvent for
 * DevRelinkEventModel or AddSceneTaskEvent for AddSceneTaskEventModel.
 */
package com.syteno.stencil.event;

import android.os.Bundle;

import com.syteno.stencil.event.type.DevConfigSwitchFragmentEventModel;
import com.syteno.stencil.event.type.DevControlPanelEventModel;
import com.syteno.stencil.event.type.DeviceRemovedEventModel;
import com.syteno.stencil.event.type.GroupDissolveEventModel;
import com.syteno.stencil.event.type.GroupNameEditEventModel;
import com.syteno.stencil.event.type.DevRelinkEventModel;
import com.syteno.stencil.event.type.DeviceConfigStatusEventModel;
import com.syteno.stencil.event.type.MessageTipRequestEventModel;
import com.syteno.stencil.event.type.MessageTipResponseEventModel;
import com.syteno.stencil.event.type.MyDeviceListUpdateModel;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.event.type.AddSceneTaskEventModel;
import com.syteno.stencil.event.type.SceneListUpdateEventModel;
import com.syteno.stencil.event.type.UIUpdateEventModel;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.event.type.FriendUpdateEventModel;
import com.syteno.stencil.event.type.PersonalInfoEventModel;
import com.syteno.stencil.event.type.PlaceChooseEventModel;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * Posts the app's events on the SDK event bus.
 */
public class EventSender {

    /**
     * Single funnel for every event, so changing which bus is used touches only this method.
     */
    private static void send(Object event) {
        TuyaSdk.getEventBus().post(event);
    }

    public static void closeBeforeActivity() {
        // The model is built with no arguments, so receivers act on its type alone.
        send(new PageCloseEventModel());
    }

    public static void sendDevControlPanelOpenedEvent(String devId) {
        // Carries only the id of the device whose panel opened.
        send(new DevControlPanelEventModel(devId));
    }

    public static void updateDeviceList() {
        send(new MyDeviceListUpdateModel());
    }

    public static void sendDevConfigChangePage(int switchStatus) {
        // Delegates with a null Bundle, so receivers of the page change must handle a missing
        // bundle.
        sendDevConfigChangePage(switchStatus, null);
    }

    public static void sendDevConfigChangePage(int switchStatus, Bundle bundle) {
        send(new DevConfigSwitchFragmentEventModel(switchStatus, bundle));
    }

    /**
     * sendMessageTipResponse carries the same id and from, so a receiver can pair the user's
     * answer with this request.
     */
    public static void sendMessageTipRequest(String id, int from, String tip, boolean allowCancel) {
        send(new MessageTipRequestEventModel(id, from, tip, allowCancel));
    }

    public static void sendMessageTipResponse(String id, int from, boolean confirmed) {
        send(new MessageTipResponseEventModel(id, from, confirmed));
    }

    public static void sendDeviceConfigStatus(int status) {
        // The status travels as a bare int inside the model.
        send(new DeviceConfigStatusEventModel(status));
    }

    /** The signed-in user's nickname or picture has changed. */
    public static void personalInfoChanged() {
        send(new PersonalInfoEventModel());
    }

    public static void placeChoose(PlaceFacadeBean place) {
        send(new PlaceChooseEventModel(place));
    }

    /** The people sharing devices with the user have changed (type 2: a share renamed). */
    public static void friendUpdate(Object friend, int type) {
        // friend is an untyped Object, so receivers must cast it according to type.
        send(new FriendUpdateEventModel(friend, type));
    }

    /** A device linked again (a BLE device back in reach). */
    public static void sendDevRelink(String devId) {
        send(new DevRelinkEventModel(devId));
    }

    /** A device left its home: removed here, or found removed by its panel. */
    public static void sendDeviceRemovedEvent(String devId, String gwId) {
        // gwId travels alongside devId, and the model receives both exactly as given.
        send(new DeviceRemovedEventModel(devId, gwId));
    }

    public static void notifyGroupDissolve(long groupId) {
        // Only the dissolved group's id is sent.
        send(new GroupDissolveEventModel(groupId));
    }

    public static void groupNameEdit() {
        // Built with no arguments, so receivers learn only that a group name changed and must
        // reload any name they show.
        send(new GroupNameEditEventModel());
    }

    /** An action or condition (its wrapper bean) for the scene being edited. */
    public static void addSceneTaskAction(Object wapperBean) {
        // One model class carries both adds and updates, told apart by the ADD or UPDATE constant,
        // and the wrapper bean rides along as an Object.
        send(new AddSceneTaskEventModel(AddSceneTaskEventModel.ADD, wapperBean));
    }

    public static void updateSceneTaskAction(Object wapperBean) {
        // Same model as addSceneTaskAction, but tagged UPDATE, so receivers replace an entry
        // rather than append one.
        send(new AddSceneTaskEventModel(AddSceneTaskEventModel.UPDATE, wapperBean));
    }

    /** Asks the scene screens to reload (type 909). */
    public static void sendUIUpdateRequest() {
        send(new UIUpdateEventModel(909));
    }

    /** The scene list was loaded. */
    public static void sendUpdateSceneList(Object data) {
        // The model is built with no arguments and data is not put into it, so receivers learn
        // only that the list was loaded.
        send(new SceneListUpdateEventModel());
    }
}
