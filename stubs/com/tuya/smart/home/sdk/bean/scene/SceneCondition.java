package com.tuya.smart.home.sdk.bean.scene;

import com.tuya.smart.home.sdk.bean.scene.condition.rule.Rule;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor SDK's scene condition: an entity (device, weather of a place, timer with
 * entity type 6) and its expression, e.g. [["$dp1", "==", true]] or [{"loops", "time", "date"}].
 */
public class SceneCondition implements Serializable {

    private String id;
    private String entityId;
    private String entityName;
    private int entityType;
    private String entitySubIds;
    private List<Object> expr = new ArrayList<>();
    private String exprDisplay;
    private String iconUrl;
    private ConditionExtraInfoBean extraInfo;

    /** A weather condition of the given type ("temp", "humidity"...) at a place. */
    public static SceneCondition createWeatherCondition(PlaceFacadeBean place, String type, Rule rule) {
        SceneCondition condition = new SceneCondition();
        condition.setEntityType(3);
        condition.setEntityId(place.getCityId());
        condition.setEntityName(place.getCity());
        condition.setEntitySubIds(type);
        condition.setExpr(rule.getExpr());
        return condition;
    }

    /** A condition on one data point of a device. */
    public static SceneCondition createDevCondition(DeviceBean device, String dpId, Rule rule) {
        SceneCondition condition = new SceneCondition();
        condition.setEntityType(1);
        condition.setEntityId(device.getDevId());
        condition.setEntityName(device.getName());
        condition.setIconUrl(device.getIconUrl());
        condition.setEntitySubIds(dpId);
        condition.setExpr(rule.getExpr());
        return condition;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public String getEntitySubIds() {
        return entitySubIds;
    }

    public void setEntitySubIds(String entitySubIds) {
        this.entitySubIds = entitySubIds;
    }

    public List<Object> getExpr() {
        return expr;
    }

    public void setExpr(List<Object> expr) {
        this.expr = expr;
    }

    public String getExprDisplay() {
        return exprDisplay;
    }

    public void setExprDisplay(String exprDisplay) {
        this.exprDisplay = exprDisplay;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public ConditionExtraInfoBean getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(ConditionExtraInfoBean extraInfo) {
        this.extraInfo = extraInfo;
    }
}
