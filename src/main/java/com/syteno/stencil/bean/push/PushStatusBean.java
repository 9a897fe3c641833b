/*
 * Result type of StencilHomeBusiness.pushStatusGet; the flag stays a String, so compare it with
 * "1" rather than parse it.
 */
package com.syteno.stencil.bean.push;

/**
 * Whether this phone gets push messages: "1" yes, "0" no.
 */
public class PushStatusBean {

    private String isPushEnable;

    public String getIsPushEnable() {
        return isPushEnable;
    }

    public void setIsPushEnable(String isPushEnable) {
        this.isPushEnable = isPushEnable;
    }
}
