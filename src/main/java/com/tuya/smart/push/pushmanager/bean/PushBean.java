/*
 * Carries one parsed push message as plain strings plus the options map. It does no parsing or
 * checking itself, so every field may be null until it is set.
 */
package com.tuya.smart.push.pushmanager.bean;

import java.util.Map;

/**
 * A push message as parsed from "tuya://$c?a=..&cc=..&ct=..&p=..&link=..&type=..&ts=..&msgId=..&devId=..":
 * its kind (c), action (a), title (ct), text (cc), options (p: media, shake, url), link, type,
 * time, message id and device.
 */
public class PushBean {
    private String c;
    private String a;
    private String ct;
    private String cc;
    /**
     * The values are untyped Objects, so a reader must check or cast each option, such as media,
     * shake or url.
     */
    private Map<String, Object> p;
    private String link;
    private String type;
    /**
     * Kept as the text from the message; nothing here turns it into a number or a date.
     */
    private String ts;
    private String msgId;
    private String devId;
    /** Whether it came over a phone maker's own channel, which opens its screen at once. */
    private boolean specialChannel;

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public Map<String, Object> getP() {
        return p;
    }

    public void setP(Map<String, Object> p) {
        this.p = p;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    /**
     * Defaults to false, as the field has no setter among these methods.
     */
    public boolean isSpecialChannel() {
        return specialChannel;
    }
}
