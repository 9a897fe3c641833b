package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.builder.TuyaGwSubDevActivatorBuilder;

/**
 * Stand-in for the vendor SDK's gateway activator factory: sub-devices through a gateway.
 */
public interface ITuyaGwActivator {
    ITuyaActivator newSubDevActivator(TuyaGwSubDevActivatorBuilder builder);
}
