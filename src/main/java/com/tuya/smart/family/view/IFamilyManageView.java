/*
 * Callbacks to the family list screen: the families to show and the result of saving their order.
 */
package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.FamilyBean;

import java.util.List;

/**
 * The family list screen.
 */
public interface IFamilyManageView {

    void updateData(List<FamilyBean> families);

    void saveSuc();

    void saveFail(String error, String errorCode);
}
