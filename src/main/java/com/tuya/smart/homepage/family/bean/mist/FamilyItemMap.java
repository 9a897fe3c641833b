/*
 * Derives display rules for a home device row from a HomeItemUIBean: whether to show its room, and
 * which colors its status tip uses. The tip is styled strongly when the device is offline or has a
 * DP timer error, and the timer-error case gets its own background color.
 */
package com.tuya.smart.homepage.family.bean.mist;

import android.text.TextUtils;

import com.tuya.smart.homepage.family.bean.HomeItemUIBean;

import unnamed.HomeItemManager;

public class FamilyItemMap implements IItemMap {
    HomeItemUIBean mHomeItemUIBean;

    private static final String STRONG_TIP_BG_COLOR = "#565768";
    private static final String STRONG_TIP_FONT_COLOR = "#ffffff";
    private static final String NORMAL_TIP_BG_COLOR = "#00000000";
    private static final String NORMAL_TIP_FONT_COLOR = "#999999";
    private static final String ERROR_TIP_BG_COLOR = "#ffb93c";

    public FamilyItemMap(HomeItemUIBean item){
        mHomeItemUIBean = item;
    }

    @Override
    public boolean showRoomInfo() {
        // For example, an online device with no timer error and rooms [2] gives true, while rooms
        // [-1] or an offline device gives false.
        return  hasBelongRoom() && mHomeItemUIBean.isOnline() && !isDpTimerError();
    }

    @Override
    public boolean isStrongTipBg() {
        return  !mHomeItemUIBean.isOnline()
                || isDpTimerError();
    }

    @Override
    public String getStatusTipColor() {
        // The font color depends only on isStrongTipBg, so it is chosen even when the status tip
        // is empty.
        return isStrongTipBg() ? STRONG_TIP_FONT_COLOR : NORMAL_TIP_FONT_COLOR;
    }

    private boolean isDpTimerError(){
       return HomeItemManager.isDpTimerError(mHomeItemUIBean.getErrorCode());
    }

    @Override
    public String getStatusTipBgColor() {

        // A null or empty tip always gets the normal background, even for an offline device.
        if(TextUtils.isEmpty(mHomeItemUIBean.getStatusTip()) || !isStrongTipBg()){
            return NORMAL_TIP_BG_COLOR;
        }
        // For example, an offline device with a non-empty tip and no timer error returns
        // STRONG_TIP_BG_COLOR, while a timer error returns ERROR_TIP_BG_COLOR whatever the online
        // state.
        return isDpTimerError() ? ERROR_TIP_BG_COLOR : STRONG_TIP_BG_COLOR;
    }

    private boolean hasBelongRoom(){
        // The room list must not be null, because isEmpty is called on it directly.
        if(mHomeItemUIBean.getRoomBelongList().isEmpty()){
            return false;
        }

        // A lone -1 entry counts as no room, but -1 mixed with other ids, such as [-1, 4], still
        // returns true.
        if(mHomeItemUIBean.getRoomBelongList().size() == 1
                && mHomeItemUIBean.getRoomBelongList().get(0) == -1){
            return false;
        }

        return true;
    }
}
