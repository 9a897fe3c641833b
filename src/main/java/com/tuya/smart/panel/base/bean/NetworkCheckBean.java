/*
 * Mutable holder for one row of a network check; the check hands its steps around as lists of
 * these beans, and the screen reads them back, with nothing computed here.
 */
package com.tuya.smart.panel.base.bean;

/**
 * One step of a network check: its name, then its result, the icons of its state and a tip.
 */
public class NetworkCheckBean {
    private String id;
    /**
     * resId and resBackId are two Android resource ids held as plain ints, reading 0 until set.
     */
    private int resId;
    private int resBackId;
    private String checkTips;
    /**
     * checkName and resultCheckName are separate strings, so setting one leaves the other
     * unchanged.
     */
    private String checkName;
    private String resultCheckName;
    /**
     * Both flags start false, so a new step reads as unfinished until setFinishedCheck(true) is
     * called.
     */
    private boolean finishedCheck;
    private boolean showLeft;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getResBackId() {
        return resBackId;
    }

    public void setResBackId(int resBackId) {
        this.resBackId = resBackId;
    }

    public String getCheckTips() {
        return checkTips;
    }

    public void setCheckTips(String checkTips) {
        this.checkTips = checkTips;
    }

    public String getCheckName() {
        return checkName;
    }

    public void setCheckName(String checkName) {
        this.checkName = checkName;
    }

    public String getResultCheckName() {
        return resultCheckName;
    }

    public void setResultCheckName(String resultCheckName) {
        this.resultCheckName = resultCheckName;
    }

    public boolean isFinishedCheck() {
        return finishedCheck;
    }

    public void setFinishedCheck(boolean finishedCheck) {
        this.finishedCheck = finishedCheck;
    }

    public boolean isShowLeft() {
        return showLeft;
    }

    public void setShowLeft(boolean showLeft) {
        this.showLeft = showLeft;
    }
}
