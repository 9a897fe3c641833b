package com.tuya.smart.android.device.bean;

/**
 * Stand-in for the vendor SDK's timer of a device (timerId in the cloud): at the time ("HH:mm") on the days of loops
 * (seven 0/1 from Sunday; all 0 is once) it sets the data points of value (JSON); status 1 is on.
 */
public class AlarmTimerBean {
    private String timerId;
    private String time;
    private String loops;
    private String value;
    private int status;

    public String getTimerId() {
        return timerId;
    }

    public void setTimerId(String timerId) {
        this.timerId = timerId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLoops() {
        return loops;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
