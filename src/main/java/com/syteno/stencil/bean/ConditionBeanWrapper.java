/*
 * Plain holder for one condition as it is being edited. It wraps the list entry it came from and
 * adds the values, the operators, any extra info, and the operator and value the user picked.
 * Nothing here checks that choosedOperator is one of operators or that chooseKey is one of
 * rangeKeys.
 */
package com.syteno.stencil.bean;

import java.util.List;

/**
 * One condition type with its choices or range, the operators it allows, and what was chosen.
 */
public class ConditionBeanWrapper {

    private ConditionActionRespBean actionRespBean;
    private long id;
    private String type;
    private String actDetail;
    private List<Object> rangeKeys;
    private List<String> rangeValues;
    /**
     * The operators this condition allows; choosedOperator is meant to be picked from these.
     */
    private List<String> operators;
    private ConditionExtraInfoBean extraInfo;
    private String entityId;
    /**
     * A field of its own, separate from actionRespBean's entityName; setting one does not change
     * the other.
     */
    private String entityName;
    private String choosedOperator;
    private Object chooseKey;

    /**
     * The only constructor, so every wrapper starts from a list entry, although the other fields
     * are still unset at that point.
     */
    public ConditionBeanWrapper(ConditionActionRespBean actionRespBean) {
        this.actionRespBean = actionRespBean;
    }

    public ConditionActionRespBean getActionRespBean() {
        return actionRespBean;
    }

    public void setActionRespBean(ConditionActionRespBean actionRespBean) {
        this.actionRespBean = actionRespBean;
    }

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

    public String getActDetail() {
        return actDetail;
    }

    public void setActDetail(String actDetail) {
        this.actDetail = actDetail;
    }

    public List<Object> getRangeKeys() {
        return rangeKeys;
    }

    public void setRangeKeys(List<Object> rangeKeys) {
        this.rangeKeys = rangeKeys;
    }

    public List<String> getRangeValues() {
        return rangeValues;
    }

    public void setRangeValues(List<String> rangeValues) {
        this.rangeValues = rangeValues;
    }

    public List<String> getOperators() {
        return operators;
    }

    public void setOperators(List<String> operators) {
        this.operators = operators;
    }

    public ConditionExtraInfoBean getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(ConditionExtraInfoBean extraInfo) {
        this.extraInfo = extraInfo;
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

    public String getChoosedOperator() {
        return choosedOperator;
    }

    public void setChoosedOperator(String choosedOperator) {
        this.choosedOperator = choosedOperator;
    }

    public Object getChooseKey() {
        return chooseKey;
    }

    public void setChooseKey(Object chooseKey) {
        this.chooseKey = chooseKey;
    }
}
