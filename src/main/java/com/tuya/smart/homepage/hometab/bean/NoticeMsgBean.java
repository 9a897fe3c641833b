/*
 * Carries one notice as four plain fields with no checks. The id stays 0 and the strings stay null
 * until they are set.
 */
package com.tuya.smart.homepage.hometab.bean;

/**
 * A notice from the cloud: its id, title, content (a page address) and button text.
 */
public class NoticeMsgBean {
    /**
     * Stays 0 when a notice is built but never filled.
     */
    private long id;
    private String title;
    private String content;
    private String buttonText;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }
}
