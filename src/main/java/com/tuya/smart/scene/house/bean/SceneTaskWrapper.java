/*
 * Wraps an SDK SceneTask and adds run state. Entity and action data are read through from the task
 * on each call. The success, time-out and online flags and the device icon live here and are set
 * as the run reports back. All flags start false.
 */
package com.tuya.smart.scene.house.bean;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;
import java.util.Map;

/**
 * One action of a scene being run, with how its run went: the device answered, timed out, or is
 * offline.
 */
public class SceneTaskWrapper {

    private final SceneTask task;
    /**
     * Stays false until setExecuteSuccess is called, so a task not yet reported reads as not
     * succeeded.
     */
    private boolean executeSuccess;
    private boolean timeOut;
    private boolean online;
    private String devIconUrl;

    public SceneTaskWrapper(SceneTask task) {
        // The task must not be null, because every read-through getter calls into it.
        this.task = task;
    }

    public String getEntityId() {
        return task.getEntityId();
    }

    public String getEntityName() {
        return task.getEntityName();
    }

    public String getActionExecutor() {
        return task.getActionExecutor();
    }

    public Map<String, Object> getExecutorProperty() {
        return task.getExecutorProperty();
    }

    public Map<String, List<String>> getActionDisplayNew() {
        return task.getActionDisplayNew();
    }

    public boolean isExecuteSuccess() {
        return executeSuccess;
    }

    public void setExecuteSuccess(boolean executeSuccess) {
        this.executeSuccess = executeSuccess;
    }

    public boolean isTimeOut() {
        return timeOut;
    }

    public void setTimeOut(boolean timeOut) {
        this.timeOut = timeOut;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getDevIconUrl() {
        return devIconUrl;
    }

    public void setDevIconUrl(String devIconUrl) {
        this.devIconUrl = devIconUrl;
    }
}
