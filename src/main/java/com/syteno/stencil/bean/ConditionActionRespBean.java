/*
 * Plain holder for one entry in the condition list. It carries the entity's name, sub-id and
 * numeric type, along with the data point schema (SchemaBean) that describes the values it takes.
 */
package com.syteno.stencil.bean;

import com.tuya.smart.android.device.bean.SchemaBean;

/**
 * A condition type as the condition list offers it.
 */
public class ConditionActionRespBean {

    private SchemaBean property;
    private String entitySubId;
    private int entityType;
    private String entityName;

    public SchemaBean getProperty() {
        return property;
    }

    public void setProperty(SchemaBean property) {
        this.property = property;
    }

    public String getEntitySubId() {
        return entitySubId;
    }

    public void setEntitySubId(String entitySubId) {
        this.entitySubId = entitySubId;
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
}
