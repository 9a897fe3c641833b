/*
 * Posts uiId, type and phase to the cloud API tuya.m.ui.get. asyncRequest then hands the answer,
 * parsed as a UiBean, to the listener.
 */
package com.syteno.stencil.business;

import com.syteno.stencil.bean.UiBean;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;

/**
 * Asks the cloud where to fetch a panel bundle.
 */
public class GwUpdateBussiness extends Business {

    public void updateGWUI(String uiId, String uiType, String uiPhase, ResultListener<UiBean> listener) {
        ApiParams params = new ApiParams("tuya.m.ui.get", "1.0");
        params.putPostData("uiId", uiId);
        params.putPostData("type", uiType);
        params.putPostData("phase", uiPhase);
        // Unlike the calls in StencilHomeBusiness, this request sets no session requirement.
        asyncRequest(params, UiBean.class, listener);
    }
}
