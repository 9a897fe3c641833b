/*
 * Holds a product's description as plain fields; the nested SchemaInfo keeps the schema as JSON
 * text, and getSchemaMap parses it with fastjson on every call into a map keyed by data-point id
 * in list order, which is empty when the schema is null.
 */
package com.tuya.smart.sdk.bean;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.security.device.bean.UiInfo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the vendor SDK's product description: capability, panel (UiInfo) and data-point
 * schema (a JSON list of SchemaBean).
 */
public class ProductBean {

    /** The data-point schema of a product, as JSON text. */
    public static class SchemaInfo {
        private String schema;
        private String schemaExt;

        public String getSchema() {
            return schema;
        }

        public void setSchema(String schema) {
            this.schema = schema;
        }

        public String getSchemaExt() {
            return schemaExt;
        }

        public void setSchemaExt(String schemaExt) {
            this.schemaExt = schemaExt;
        }

        /** The schema keyed by data-point id, in schema order. */
        public Map<String, SchemaBean> getSchemaMap() {
            Map<String, SchemaBean> map = new LinkedHashMap<>();
            if (schema != null) {
                List<SchemaBean> list = JSON.parseArray(schema, SchemaBean.class);
                for (SchemaBean bean : list) {
                    map.put(bean.getId(), bean);
                }
            }
            return map;
        }
    }

    private String id;
    private String name;
    private String category;
    private int capability;
    private int attribute;
    private long i18nTime;
    private UiInfo uiInfo;
    private Map<String, Object> panelConfig;
    private SchemaInfo schemaInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getCapability() {
        return capability;
    }

    public void setCapability(int capability) {
        this.capability = capability;
    }

    public int getAttribute() {
        return attribute;
    }

    public void setAttribute(int attribute) {
        this.attribute = attribute;
    }

    public long getI18nTime() {
        return i18nTime;
    }

    public void setI18nTime(long i18nTime) {
        this.i18nTime = i18nTime;
    }

    public UiInfo getUiInfo() {
        return uiInfo;
    }

    public void setUiInfo(UiInfo uiInfo) {
        this.uiInfo = uiInfo;
    }

    public Map<String, Object> getPanelConfig() {
        return panelConfig;
    }

    public void setPanelConfig(Map<String, Object> panelConfig) {
        this.panelConfig = panelConfig;
    }

    public SchemaInfo getSchemaInfo() {
        return schemaInfo;
    }

    public void setSchemaInfo(SchemaInfo schemaInfo) {
        this.schemaInfo = schemaInfo;
    }
}
