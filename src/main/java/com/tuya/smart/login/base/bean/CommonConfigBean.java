/*
 * Holds two page addresses from the cloud config, the privacy policy and the help page, as plain
 * strings that stay null until set.
 */
package com.tuya.smart.login.base.bean;

/**
 * The app's pages kept by the cloud: the privacy policy and the help page.
 */
public class CommonConfigBean {

    private String privacy;
    private String faq;

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getFaq() {
        return faq;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }
}
