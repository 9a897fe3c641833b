package com.tuya.smart.home.sdk.bean.scene.condition;

import com.tuya.smart.home.sdk.bean.scene.condition.property.IProperty;

import java.util.List;

/**
 * Stand-in for the vendor SDK's condition type offered for automations (temperature, humidity...):
 * its property (range or choices) and the operators it allows.
 */
public class ConditionListBean {

    private long id;
    private String type;
    private String name;
    private int entityType;
    private String entityName;
    private IProperty property;
    private List<String> operators;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public IProperty getProperty() {
        return property;
    }

    public void setProperty(IProperty property) {
        this.property = property;
    }

    public List<String> getOperators() {
        return operators;
    }

    public void setOperators(List<String> operators) {
        this.operators = operators;
    }
}
