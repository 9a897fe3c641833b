/*
 * A handle a provider gives out, driven by action-name strings with free-form arguments. One call
 * form returns nothing, the other returns a result.
 */
package com.tuya.smart.router;

/**
 * A manager that a provider hands out; its caller drives it by action names.
 */
public interface TuyaProxy {

    void invoke(String action, Object... params);

    Object invokeForResult(String action, Object... params);
}
