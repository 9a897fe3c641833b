/*
 * Holds the app's template configuration after it is read: a style name and one PageBean per
 * screen (guide, login, register, password recovery, SMS login, phone binding, password change,
 * device list). It is a plain bean whose getters and setters do no checks and make no copies. A
 * page that is never set stays null, so readers must handle a missing page.
 */
package com.tuya.smart.mistbase.bean;

/**
 * The app's template configuration: its style and the template of each page.
 */
public class MistConfigBean {

    /**
     * A name only; nothing here reads or checks it.
     */
    private String styleName;
    private PageBean guide;
    private PageBean login;
    private PageBean register;
    private PageBean foundPassword;
    private PageBean smsLogin;
    private PageBean phoneBind;
    private PageBean changePassword;
    /**
     * Holds two templates in the order given on getDevList.
     */
    private PageBean devList;

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public PageBean getGuide() {
        return guide;
    }

    public void setGuide(PageBean guide) {
        this.guide = guide;
    }

    public PageBean getLogin() {
        return login;
    }

    public void setLogin(PageBean login) {
        this.login = login;
    }

    public PageBean getRegister() {
        return register;
    }

    public void setRegister(PageBean register) {
        this.register = register;
    }

    public PageBean getFoundPassword() {
        return foundPassword;
    }

    public void setFoundPassword(PageBean foundPassword) {
        this.foundPassword = foundPassword;
    }

    public PageBean getSmsLogin() {
        return smsLogin;
    }

    public void setSmsLogin(PageBean smsLogin) {
        this.smsLogin = smsLogin;
    }

    public PageBean getPhoneBind() {
        return phoneBind;
    }

    public void setPhoneBind(PageBean phoneBind) {
        this.phoneBind = phoneBind;
    }

    public PageBean getChangePassword() {
        return changePassword;
    }

    public void setChangePassword(PageBean changePassword) {
        this.changePassword = changePassword;
    }

    /** The home's device list: the one-per-row template, then the two-per-row one. */
    public PageBean getDevList() {
        return devList;
    }

    public void setDevList(PageBean devList) {
        this.devList = devList;
    }
}
