/*
 * Pairs the SDK's SceneCondition with the SceneDeviceConditionBean a row shows, so the two move
 * together. EventSender.addSceneTaskAction and updateSceneTaskAction accept such a wrapper as a
 * plain Object.
 */
package com.syteno.stencil.bean;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;

/**
 * A scene condition with the row that shows it.
 */
public class SceneDeviceConditionWapperBean {

    /**
     * Null until set; the wrapper does not check that it matches the row bean.
     */
    private SceneCondition conditionReqBean;
    private SceneDeviceConditionBean deviceTaskBean;

    public SceneCondition getConditionReqBean() {
        return conditionReqBean;
    }

    public void setConditionReqBean(SceneCondition conditionReqBean) {
        this.conditionReqBean = conditionReqBean;
    }

    public SceneDeviceConditionBean getDeviceTaskBean() {
        return deviceTaskBean;
    }

    public void setDeviceTaskBean(SceneDeviceConditionBean deviceTaskBean) {
        this.deviceTaskBean = deviceTaskBean;
    }
}
