/*
 * updateData gets the cover strings, and getBgFail gets an error message.
 */
package com.tuya.smart.scene.house.view;

import java.util.List;

/**
 * The cover picker.
 */
public interface ICoverSettingView {

    void updateData(List<String> images);

    void getBgFail(String err);
}
