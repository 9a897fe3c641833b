/*
 * Plain holder of what each pairing mode shows: a help page address and a tip for each of EZ, AP
 * and QR.
 */
package com.tuya.smart.tuyaconfig.base.bean;

/**
 * What a category shows while it is added: the help pages and the tip of each mode.
 */
public class ConfigDisplayBean {
    /**
     * Any of these may be null when it was never set; nothing here checks them.
     */
    private String ezHelpUrl;
    private String apHelpUrl;
    private String qrHelpUrl;
    private String ezTip;
    private String apTip;
    private String qrTip;

    public String getEzHelpUrl() {
        return ezHelpUrl;
    }

    public void setEzHelpUrl(String ezHelpUrl) {
        this.ezHelpUrl = ezHelpUrl;
    }

    public String getApHelpUrl() {
        return apHelpUrl;
    }

    public void setApHelpUrl(String apHelpUrl) {
        this.apHelpUrl = apHelpUrl;
    }

    public String getQrHelpUrl() {
        return qrHelpUrl;
    }

    public void setQrHelpUrl(String qrHelpUrl) {
        this.qrHelpUrl = qrHelpUrl;
    }

    public String getEzTip() {
        return ezTip;
    }

    public void setEzTip(String ezTip) {
        this.ezTip = ezTip;
    }

    public String getApTip() {
        return apTip;
    }

    public void setApTip(String apTip) {
        this.apTip = apTip;
    }

    public String getQrTip() {
        return qrTip;
    }

    public void setQrTip(String qrTip) {
        this.qrTip = qrTip;
    }
}
