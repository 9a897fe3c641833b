package com.tuya.smart.tuyaconfig.base.view;

/**
 * The help choice shown after a failed pairing.
 */
public interface IConfigHelpView {
}
