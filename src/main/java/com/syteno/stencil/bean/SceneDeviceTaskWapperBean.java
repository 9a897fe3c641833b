/*
 * Binds an SDK SceneTask to its row bean, plus a long tempId. The wrapper travels through
 * EventSender's scene events as an untyped Object, so receivers must cast it back.
 */
package com.syteno.stencil.bean;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

/**
 * A scene action with the row that shows it; tempId tells apart actions added on this screen, which have no id yet.
 */
public class SceneDeviceTaskWapperBean {

    private SceneTask task;
    private SceneDeviceTaskBean deviceTaskBean;
    /**
     * 0 until set, so code that tells new actions apart by tempId must give each one a distinct
     * value.
     */
    private long tempId;

    public SceneTask getTask() {
        return task;
    }

    public void setTask(SceneTask task) {
        this.task = task;
    }

    public SceneDeviceTaskBean getDeviceTaskBean() {
        return deviceTaskBean;
    }

    public void setDeviceTaskBean(SceneDeviceTaskBean deviceTaskBean) {
        this.deviceTaskBean = deviceTaskBean;
    }

    public long getTempId() {
        return tempId;
    }

    public void setTempId(long tempId) {
        this.tempId = tempId;
    }
}
