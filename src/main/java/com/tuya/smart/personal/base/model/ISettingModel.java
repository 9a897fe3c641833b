/*
 * Implemented by the model SettingActivity drives: the push state comes back as message 909, while
 * the rows, languages and cache paths are read directly.
 */
package com.tuya.smart.personal.base.model;

import com.syteno.stencil.bean.MenuBean;

import java.util.List;

/**
 * The settings screen: its rows, the push switch, the app's language and its caches. Code 909:
 * the push switch has changed.
 */
public interface ISettingModel {

    List<MenuBean> getMenuList();

    void loadPushStatus();

    void setPushEnabled(boolean open);

    String[] getLanguages();

    int getLanguageIndex();

    void setLanguageIndex(int languageIndex);

    List<String> getCachePaths();
}
